/*
 * Shows a notification whose tap reopens the current Unity activity's class. The notification id
 * is fixed per kind: 1 for "explore", 2 for "heart", and 3 for every notification below Oreo. A
 * new notification therefore replaces the previous one of the same kind instead of stacking. On
 * Oreo and later, any channel other than those two posts nothing.
 */
package com.lanretix.tantan.mm;

import android.app.Activity;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class NotificationShow {
    public static void ShowNotification(String title, String body, String channel) {
        Activity t_activity = UnityPlayer.currentActivity;
        if (t_activity != null) {
            Log.d("unity:", "not null");
            Context t_context = t_activity.getApplicationContext();
            if (t_context != null) {

                //알림핸들러 호출할 클래스 이동
                PendingIntent pIntent = PendingIntent.getActivity(t_activity, 0, new Intent(t_activity.getApplicationContext(), t_activity.getClass()), PendingIntent.FLAG_UPDATE_CURRENT);
                Log.d("context:","not null");
                // From Oreo on, channel must be non-null, since equals is called on it, and it
                // must match a channel already created by NotificationManager.createChannel.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ) {
                    if (channel.equals("explore")) {
                        Notification.Builder t_builder = new Notification.Builder(t_context, channel)
                                .setContentTitle(title)
                                .setContentText(body)
                                .setSmallIcon(t_context.getResources().getIdentifier(t_context.getApplicationContext().getPackageName() + ":drawable/app_icon", null, null))
                                .setAutoCancel(true)
                                .setContentIntent(pIntent);
                        ((android.app.NotificationManager) t_context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(1, t_builder.build());
                    } else if (channel.equals("heart")) {
                        Notification.Builder t_builder = new Notification.Builder(t_context, channel)
                                .setContentTitle(title)
                                .setContentText(body)
                                .setSmallIcon(t_context.getResources().getIdentifier(t_context.getApplicationContext().getPackageName() + ":drawable/app_icon", null, null))
                                .setAutoCancel(true)
                                .setContentIntent(pIntent);
                        ((android.app.NotificationManager) t_context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(2, t_builder.build());
                    }
                    } else {
                        // Below Oreo the channel argument is ignored entirely.
                        Notification.Builder t_builder = new Notification.Builder(t_context)
                                .setContentTitle(title)
                                .setContentText(body)
                                .setSmallIcon(t_context.getResources().getIdentifier(t_context.getApplicationContext().getPackageName() + ":drawable/app_icon", null, null))
                                .setAutoCancel(true)
                                .setContentIntent(pIntent);
                        ((android.app.NotificationManager) t_context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(3, t_builder.build());
                    }
            }
        }
    }
}
