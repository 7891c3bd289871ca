/*
 * Tests local notifications scheduled through Scheduler, which runs them as WorkManager jobs
 * tagged with its channel id and posts them through NotificationManager. Posting is observed by
 * polling the active notifications while driving the main looper. The permission is granted per
 * test, and one test clears the engine's activity reference to show that posting works without the
 * game screen.
 */
package com.calvavo.nthrrch.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.net.Uri;
import android.os.Looper;
import androidx.test.core.app.ApplicationProvider;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import com.calvavo.nthrrch.AppActivity;
import com.calvavo.nthrrch.R;
import dev.axmol.host.AppProcess;
import dev.axmol.lib.AxmolEngine;
import java.lang.reflect.Field;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    private final Application app = ApplicationProvider.getApplicationContext();
    private AppActivity activity;

    @Before
    public void setUp() throws Exception {
        AppProcess.start();
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /**
     * Polls up to 500 times with 10 ms sleeps, idling the main looper each round so posted work
     * completes, and returns null if no notification with that id appeared in about five seconds.
     */
    private Notification awaitNotification(int id) throws InterruptedException {
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        for (int i = 0; i < 500; i++) {
            for (android.service.notification.StatusBarNotification posted : manager.getActiveNotifications()) {
                if (posted.getId() == id) return posted.getNotification();
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return null;
    }

    @Test
    public void scheduledNotificationIsPostedAndOpensTheGame() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Granting the permission is what makes isNotificationsEnabled true; without it the last
        // test expects false.
        assertTrue(Authorization.isNotificationsEnabled());
        Scheduler scheduler = new Scheduler();
        // Delay 0 lets the job run at once; the title argument is a string key that resolves to
        // the title "Daily bonus", while the text is shown as given.
        scheduler.scheduleAfter(7, "PushNotification.DailyBonus.Title", "Come back", 0);

        Notification notification = awaitNotification(7);
        assertEquals("Daily bonus", shadowOf(notification).getContentTitle());
        assertEquals("Come back", shadowOf(notification).getContentText());
        assertEquals(R.drawable.notifications_icon, notification.getSmallIcon().getResId());
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        assertEquals(AppActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        // The channel sound is a resource URI whose last path segment is the raw resource id.
        Uri sound = app.getSystemService(NotificationManager.class).getNotificationChannel(Scheduler.ChannelID).getSound();
        assertEquals(R.raw.notification_sound, Integer.parseInt(sound.getLastPathSegment()));

        scheduler.scheduleAt(8, "a", "b", System.currentTimeMillis() / 1000.0 + 3600);
        scheduler.scheduleEveryDay(9, "a", "b", 0);
        // resetAll cancels the tagged work: the two jobs still waiting end cancelled, the already
        // posted one is not among them, and none stays enqueued.
        scheduler.resetAll();
        List<WorkInfo> work = WorkManager.getInstance(app).getWorkInfosByTag(Scheduler.ChannelID).get();
        assertTrue(work.stream().noneMatch(w -> w.getState() == WorkInfo.State.ENQUEUED));
        assertEquals(2, work.stream().filter(w -> w.getState() == WorkInfo.State.CANCELLED).count());
    }

    @Test
    public void notificationIsPostedAfterTheGameActivityIsGone() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        Scheduler scheduler = new Scheduler();
        // The engine's static activity field is cleared by reflection, as when the game screen is
        // gone.
        Field running = AxmolEngine.class.getDeclaredField("activity");
        running.setAccessible(true);
        running.set(null, null);
        scheduler.scheduleAfter(6, "Hello", "There", 0);
        assertNotNull(awaitNotification(6));
    }

    @Test
    public void withoutPermissionNothingIsPostedAndTheGameCanAskForIt() throws Exception {
        assertFalse(Authorization.isNotificationsEnabled());
        new Scheduler().scheduleAfter(5, "Hello", "There", 0);
        // Waits until every tagged job has finished, so the check below runs only after the job
        // had its chance to post.
        for (int i = 0; i < 500 && WorkManager.getInstance(app).getWorkInfosByTag(Scheduler.ChannelID).get().stream()
                .anyMatch(w -> !w.getState().isFinished()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(0, app.getSystemService(NotificationManager.class).getActiveNotifications().length);

        Authorization.requestPermission();
        // The permission request goes through the activity with request code 100.
        assertEquals(100, shadowOf(activity).getLastRequestedPermission().requestCode);
    }
}
