/*
 * Posts a local notification with the given title and text from inside a Unity-hosted app, using
 * UnityPlayer's current activity both as the source of the context and as the screen that a tap on
 * the notification reopens. It returns silently when no activity or context is available.
 * Otherwise it creates the "notification" channel on every call, builds the notification with the
 * app's drawable named app_icon, and posts it under a fixed id, so each new call replaces the
 * previous notification instead of adding another.
 */
package com.welmero.tantan.android;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.unity3d.player.UnityPlayer;

public class Notification {

    public static void ShowNotification(String title, String msg) {
        Activity activity = UnityPlayer.currentActivity;
        if (activity == null) {
            return;
        }

        Context context = activity.getApplicationContext();
        if (context == null) {
            return;
        }

        Intent notificationIntent = new Intent();
        // Targets the running activity's own class; SINGLE_TOP with CLEAR_TOP brings an existing
        // instance forward instead of stacking a new one on top.
        notificationIntent.setClass(context, activity.getClass());
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Request code 0 with FLAG_UPDATE_CURRENT means every call reuses one PendingIntent and
        // updates its intent rather than creating another.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // From Oreo a notification without a channel is dropped, so it goes on this channel.
        NotificationManagerCompat.from(context).createNotificationChannel(new NotificationChannelCompat.Builder(
                "notification", NotificationManagerCompat.IMPORTANCE_DEFAULT).setName("Notification").build());

        android.app.Notification notification = new NotificationCompat.Builder(
                context, "notification")
                .setDefaults(
                        android.app.Notification.DEFAULT_ALL)
                .setSmallIcon(
                        context.getResources().getIdentifier(
                                context.getApplicationContext()
                                        .getPackageName()
                                        + ":drawable/app_icon", null, null))
                .setContentTitle(title).setContentText(msg).setAutoCancel(true)
                .setTicker(msg).setContentIntent(pendingIntent).build();

        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        if (manager != null) {
            manager.notify(18, notification);
        }
    }
}
