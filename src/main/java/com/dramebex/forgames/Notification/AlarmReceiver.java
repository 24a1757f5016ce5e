/*
 * Posts the daily reminder when its alarm broadcast arrives. It makes sure the notification
 * channel exists on Android 8 and later, wraps an Intent for Splash in an immutable PendingIntent,
 * and posts a single auto-cancelling notification under a fixed id.
 */
package com.dramebex.forgames.Notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.dramebex.forgames.Activities.Splash;
import com.dramebex.forgames.R;

/**
 * Receives the daily reminder alarm and posts a notification whose tap opens Splash.
 */
public class AlarmReceiver extends BroadcastReceiver {
    public static final String CHANNEL_ID = "daily_reminder";
    /**
     * Because the id is fixed, a new reminder replaces one still in the shade instead of stacking
     * beside it.
     */
    public static final int NOTIFICATION_ID = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26. Creating a channel whose id already exists does
        // nothing, so the receiver can run this on every broadcast without tracking whether it ran
        // before.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // FLAG_IMMUTABLE is required for PendingIntents on recent Android releases, and the tap
        // only needs to open Splash with no extras.
        PendingIntent open = PendingIntent.getActivity(context, 0, new Intent(context, Splash.class),
                PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText("Your daily spin and scratch card are waiting.")
                .setContentIntent(open)
                .setAutoCancel(true);
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
