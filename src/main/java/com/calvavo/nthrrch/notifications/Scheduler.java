/*
 * Creates the notification channel and queues background jobs that later post notifications.
 * Construction registers the channel with a custom sound, fills a static table mapping text keys
 * to localized strings, and obtains WorkManager. Each schedule call packs an id, title and details
 * into work input data, resolving keys through that table, and tags the job with the channel ID so
 * resetAll can cancel every job queued here. Worker reads the same data keys back when the job
 * runs.
 */
package com.calvavo.nthrrch.notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioAttributes;
import android.net.Uri;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.calvavo.nthrrch.R;

import dev.axmol.lib.AxmolEngine;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class Scheduler {

    /**
     * These input data keys are shared with Worker, which reads them back, so renaming one side
     * alone loses that field.
     */
    public static final String DataIDKey = "id";
    public static final String DataTitleKey = "title";
    public static final String DataDetailsKey = "details";
    /**
     * Serves both as the notification channel ID and as the tag on every job queued by this class.
     */
    public static final String ChannelID = "com.calvavo.nthrrch.NotificationChannel";
    /**
     * Static, so all instances share it; each construction overwrites the same twelve keys.
     */
    private static final Map<String, String> notificationStrings = new HashMap<String, String>(12);

    private WorkManager _manager;

    public Scheduler() {
        Context activity = AxmolEngine.getActivity();
        NotificationChannel channel = new NotificationChannel(ChannelID, activity.getString(R.string.notification_channel_name), NotificationManager.IMPORTANCE_DEFAULT);

        final AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .build();
        // The channel's sound applies to notifications posted on this channel.
        channel.setSound(getNotificationSoundUri(), audioAttributes);

        NotificationManager manager = activity.getSystemService(NotificationManager.class);
        manager.createNotificationChannel(channel);

        Context context = AxmolEngine.getActivity();
        if(context != null)
        {
            notificationStrings.put("PushNotification.Request.Title",   context.getString(R.string.PushNotification_Request_Title));
            notificationStrings.put("PushNotification.Request.Details", context.getString(R.string.PushNotification_Request_Details));
            notificationStrings.put("PushNotification.DailyBonus.Title",   context.getString(R.string.PushNotification_DailyBonus_Title));
            notificationStrings.put("PushNotification.DailyBonus.Details", context.getString(R.string.PushNotification_DailyBonus_Details));
            notificationStrings.put("PushNotification.Reminder.Title",   context.getString(R.string.PushNotification_Reminder_Title));
            notificationStrings.put("PushNotification.Reminder.Details", context.getString(R.string.PushNotification_Reminder_Details));
            notificationStrings.put("PushNotification.Deposit.Title",   context.getString(R.string.PushNotification_Deposit_Title));
            notificationStrings.put("PushNotification.Deposit.Details", context.getString(R.string.PushNotification_Deposit_Details));
            notificationStrings.put("PushNotification.Business.Title",   context.getString(R.string.PushNotification_Business_Title));
            notificationStrings.put("PushNotification.Business.Details", context.getString(R.string.PushNotification_Business_Details));
            notificationStrings.put("PushNotification.Test.Title",   context.getString(R.string.PushNotification_Test_Title));
            notificationStrings.put("PushNotification.Test.Details", context.getString(R.string.PushNotification_Test_Details));
        }

        // WorkManager.getInstance throws IllegalStateException when WorkManager is not
        // initialized; _manager then stays null and every scheduling and cancel call returns
        // without doing anything.
        try {
            _manager = WorkManager.getInstance();
        } catch (IllegalStateException ignored) {
        }
    }

    private Data createData(int id, String title, String details) {
        return new Data.Builder()
                .putInt(DataIDKey, id)
                .putString(DataTitleKey, title)
                .putString(DataDetailsKey, details)
                .build();
    }
    /**
     * Each argument is either a key into notificationStrings or literal text:
     * "PushNotification.Test.Title" becomes its localized string, while "Hello" passes through
     * unchanged.
     */
    private Data createDataResolved(int id, String title, String details) {
        return createData(id, notificationStrings.getOrDefault(title, title), notificationStrings.getOrDefault(details, details));
    }

    public static Uri getNotificationSoundUri() {
        // Points at the package's notification_sound raw resource by its numeric resource ID.
        return Uri.parse("android.resource://com.calvavo.nthrrch/" + R.raw.notification_sound);
    }

    public void resetAll() {
        if (_manager != null) {
            // Cancels only jobs tagged with ChannelID, which covers every job queued by this
            // class.
            _manager.cancelAllWorkByTag(ChannelID);
        }
    }

    public void scheduleAt(int id, String title, String details, double targetTime) {
        if (_manager == null) {
            return;
        }

        // The target is in epoch seconds, and the current time is converted from milliseconds. For
        // example, a target of 1000.0 with a current time of 940500 ms gives 1000 - 940.5 = 59.5,
        // truncated to 59 seconds.
        long delay = (long) (targetTime - (System.currentTimeMillis() / 1e3));

        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(Worker.class)
                .setInitialDelay(delay, TimeUnit.SECONDS)
                .setInputData(createDataResolved(id, title, details))
                .addTag(ChannelID)
                .build();

        _manager.enqueue(request);
    }

    public void scheduleEveryDay(int id, String title, String details, double time) {
        if (_manager == null) {
            return;
        }

        // The job repeats every day with a five-minute flex interval, which lets WorkManager run
        // each occurrence within the last five minutes of its one-day period.
        PeriodicWorkRequest request =
                new PeriodicWorkRequest.Builder(Worker.class, 1, TimeUnit.DAYS, 5, TimeUnit.MINUTES)
                .setInputData(createDataResolved(id, title, details))
                .addTag(ChannelID)
                .build();

        _manager.enqueue(request);
    }

    public void scheduleAfter(int id, String title, String details, double delaySeconds) {
        if (_manager == null) {
            return;
        }

        // The cast drops the fractional part, so 2.9 seconds becomes 2.
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(Worker.class)
                .setInitialDelay((long) delaySeconds, TimeUnit.SECONDS)
                .setInputData(createDataResolved(id, title, details))
                .addTag(ChannelID)
                .build();

        _manager.enqueue(request);
    }
}
