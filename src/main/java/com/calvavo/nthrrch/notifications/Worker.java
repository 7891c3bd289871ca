/*
 * Background job that posts one notification from the id, title and details that Scheduler placed
 * in its input data; tapping the notification opens AppActivity.
 */
package com.calvavo.nthrrch.notifications;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.work.Data;
import androidx.work.WorkerParameters;

import com.calvavo.nthrrch.AppActivity;
import com.calvavo.nthrrch.R;

public class Worker extends androidx.work.Worker {

    public Worker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        // Without permission the job still reports success, so WorkManager does not retry it and
        // the notification is simply dropped.
        if (!Authorization.isNotificationsEnabled(context))
        {
            return Result.success();
        }

        Data inputData = getInputData();
        // A missing id falls back to 0.
        int id = inputData.getInt(Scheduler.DataIDKey, 0);
        String title = inputData.getString(Scheduler.DataTitleKey);
        String details = inputData.getString(Scheduler.DataDetailsKey);

        // The id doubles as the request code, so notifications with different ids keep separate
        // pending intents.
        PendingIntent pendingIntent = PendingIntent.getActivity(context,
                id,
                new Intent(getApplicationContext(), AppActivity.class),
                PendingIntent.FLAG_MUTABLE);

        Notification notification = new NotificationCompat.Builder(context, Scheduler.ChannelID)
                .setSmallIcon(R.drawable.notifications_icon)
                .setContentTitle(title)
                .setContentText(details)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setContentIntent(pendingIntent)
                .setSound(Scheduler.getNotificationSoundUri())
                .setAutoCancel(true)
                .build();

        final NotificationManagerCompat managerCompat = NotificationManagerCompat.from(context);
        try
        {
            // Posting with an id that is already shown replaces that notification. A
            // SecurityException from a revoked permission is swallowed, so the job still succeeds.
            managerCompat.notify(id, notification);
        }
        catch(SecurityException ex)
        {}

        return Result.success();
    }
}
