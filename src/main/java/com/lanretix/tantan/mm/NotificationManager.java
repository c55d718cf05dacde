/*
 * Creates two notification channels, each in its own group, and offers a helper that posts a
 * notification on a named channel. Both depend on a manager looked up from the system service
 * through getManager. From Oreo on, createChannel must run before anything is posted to "heart" or
 * "explore", because the system does not show a notification whose channel does not exist. The
 * class shares its simple name with the platform's NotificationManager, so the platform type is
 * always written with its full package name.
 */
package com.lanretix.tantan.mm;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class NotificationManager {
    /**
     * With source retention the annotation only documents which ids a String parameter should
     * hold; the compiler does not restrict the value. The lowercase values are the channel ids
     * that NotificationShow compares against.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Channel{
        String HEART = "heart";
        String EXPLORE = "explore";
    }

    /**
     * The capitalised names serve as group id, group name and display-name prefix, giving channel
     * names such as "Heart_Notice".
     */
    private static final String HEART = "Heart";
    private static final String EXPLORE = "Explore";

    /**
     * Posts title and text under the given id, on the given channel from Oreo on.
     */
    public static void sendNotification(Context context,int id,@Channel String channel, String title,String text){
        Notification.Builder t_builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            t_builder = new Notification.Builder(context, channel);
        } else {
            t_builder = new Notification.Builder(context);
        }
        // The small icon is found by the drawable name app_icon in the app's own package at
        // runtime; getIdentifier returns 0 when no such drawable exists.
        t_builder.setContentTitle(title)
                .setContentText(text)
                .setSmallIcon(context.getResources().getIdentifier(context.getApplicationContext().getPackageName() + ":drawable/app_icon", null, null))
                .setAutoCancel(true);
        // Posting again with the same id replaces the earlier notification instead of adding one.
        getManager(context).notify(id, t_builder.build());
    }


    public static void createChannel(){
        Activity t_activity = UnityPlayer.currentActivity;

        if (t_activity != null)
        {
            Log.d("unity : ", "unity not null");
            Context t_context = t_activity.getApplicationContext();
            if(t_context != null)
            {
                Log.d("unity.context : ", "not null");
                // Below Oreo, channels do not exist and the method does nothing. Calling it again
                // is allowed: an existing channel keeps its importance, and only its name and
                // description are updated.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                {
                    Log.d("Version:","oreo");
                    NotificationChannelGroup heart_group = new NotificationChannelGroup(HEART,HEART);
                    getManager(t_context).createNotificationChannelGroup(heart_group);

                    NotificationChannelGroup explore_group = new NotificationChannelGroup(EXPLORE,EXPLORE);
                    getManager(t_context).createNotificationChannelGroup(explore_group);

                    NotificationChannel ncharge = new NotificationChannel(Channel.HEART, HEART+"_Notice", android.app.NotificationManager.IMPORTANCE_HIGH);
                    ncharge.setDescription("if HeartCount is Full, Receive notification");
                    ncharge.setGroup(HEART);
                    ncharge.setLightColor(Color.RED);
                    ncharge.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                    getManager(t_context).createNotificationChannel(ncharge);

                    NotificationChannel nexplore = new NotificationChannel(Channel.EXPLORE,EXPLORE+"_Notice",android.app.NotificationManager.IMPORTANCE_HIGH);
                    nexplore.setDescription("if Explore finished, Receive notification");
                    nexplore.setGroup(EXPLORE);
                    nexplore.setLightColor(Color.GREEN);
                    nexplore.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                    getManager(t_context).createNotificationChannel(nexplore);
                }
            }
        }
    }

    /**
     * Fetches the system service on every call; createChannel calls it four times.
     */
    private static android.app.NotificationManager getManager(Context context){

        return (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

}
