/*
 * Schedules, receives and cancels exact alarms that later post local notifications. Both
 * SetNotificationAlarm overloads build an intent aimed at this receiver that carries the app label
 * as title plus the caller's body and channel. They copy the same values into static fields and
 * register the intent with AlarmManager under the caller's id. onReceive reads the extras back,
 * falls back to the static fields for any missing one, and hands non-empty text to
 * NotificationShow.ShowNotification. Every method does its work only while
 * UnityPlayer.currentActivity and its application context are non-null, and otherwise returns
 * without doing anything.
 */
package com.lanretix.tantan.mm;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent){

        String title;
        String body;
        String channel;

        Log.d("tantan", "BroadcastReceiver");

        // The context passed to onReceive is not used; when no Unity activity is current, the
        // broadcast is dropped and no notification appears.
        Activity t_activity = UnityPlayer.currentActivity;

        if (t_activity != null)
        {
            Log.d("onreceivetantan", "unity not null");
            Context t_context = t_activity.getApplicationContext();
            if (t_context != null)
            {
                Log.d("onreceivecontext", "context not null");

                // Missing extras fall back to the values of the last scheduled alarm
                if (intent.getStringExtra("title") == null) {
                    title = myTitle;
                } else {
                    title = intent.getStringExtra("title");
                }
                Log.d("title",title);

                if(intent.getStringExtra("body") == null){
                    body = myBody;
                }
                else
                    body = intent.getStringExtra("body");
                Log.d("body",body);

                if(intent.getStringExtra("channel") == null){
                    channel = myChannel;
                }
                else
                    channel = intent.getStringExtra("channel");

                Log.d("channel",channel);

                // Title and body must both be non-null and non-empty; channel is not checked here
                // and is passed on as it stands.
                if (title != null && body != null && !title.equals("") && !body.equals("")){
                    NotificationShow.ShowNotification(title,body,channel);
                }
            }
        }
    }

    /**
     * These fallbacks are shared by all alarms and overwritten by every call of either overload.
     * With alarms 1 and 2 pending, both fall back to the values from whichever was scheduled last.
     * They live only in memory, so in a fresh process they are null until a scheduling call runs.
     */
    private static String myTitle;
    private static String myBody;
    private static String myChannel;

    /**
     * triggerAtMillis is wall-clock milliseconds, and id is the pending-intent request code.
     * Calling again with the same id updates that pending intent's extras and replaces its alarm.
     * For example, scheduling id 5 for 10:00 and then for 11:00 leaves one alarm at 11:00 with the
     * second body.
     */
    public static void SetNotificationAlarm(int id, long triggerAtMillis, String body, String channel) {
        Activity t_activity = UnityPlayer.currentActivity;
        if (t_activity != null) {
            Log.d("eventunity", "not null");
            Context t_context = t_activity.getApplicationContext();
            if (t_context != null) {
                Log.d("eventcontext", "not null");

                AlarmManager t_alarm = (AlarmManager) t_context.getSystemService(Context.ALARM_SERVICE);
                if (t_alarm != null) {

                    Log.d("eventnotificationam", "not null");

                    // A time equal to now is still scheduled; any earlier time returns without
                    // scheduling and without any signal to the caller.
                    if(triggerAtMillis >= System.currentTimeMillis()){
                        Log.d("sendAt",String.valueOf(triggerAtMillis));

                        // labelRes is the resource id of the application label, so the title is
                        // always the app name, never a caller value.
                        int t_id = t_context.getApplicationInfo().labelRes;
                        Intent tIntent = new Intent(t_context, AlarmReceiver.class);
                        tIntent.putExtra("title",t_context.getString(t_id));
                        myTitle = t_context.getString(t_id);

                        Log.d("event_title",tIntent.getStringExtra("title"));
                        Log.d("event_title_1",myTitle);

                        tIntent.putExtra("body",body);
                        myBody = body;
                        Log.d("event_body",tIntent.getStringExtra("body"));
                        Log.d("event_body_1",myBody);

                        tIntent.putExtra("channel",channel);
                        myChannel = channel;
                        Log.d("event_channel",tIntent.getStringExtra("channel"));
                        Log.d("event_channel_1",myChannel);
                        PendingIntent pendingIntent = PendingIntent.getBroadcast(t_context,id,tIntent,PendingIntent.FLAG_UPDATE_CURRENT);

                        // From API 23 the alarm fires at the exact time even in Doze; API 19 to 22
                        // use setExact; older releases use set, which was already exact before API
                        // 19.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                            t_alarm.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent);
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                            t_alarm.setExact(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent);
                        } else {

                            t_alarm.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent);

                        }

                    }

                }

            }
        }
    }

    /**
     * Works like the four-argument overload, with two differences. Scheduling happens only when
     * channelList is exactly "" or "True", and the pending intent also carries FLAG_ONE_SHOT.
     * channelList must be non-null, since equals is called on it.
     */
    public static void SetNotificationAlarm(int id, long triggerAtMillis, String body, String channel, String channelList) {
        Activity t_activity = UnityPlayer.currentActivity;
        if (t_activity != null) {
            Log.d("setnotificationunity", "not null");
            Context t_context = t_activity.getApplicationContext();
            if (t_context != null) {
                Log.d("setnotificationcontext", "not null");

                AlarmManager t_alarm = (AlarmManager) t_context.getSystemService(Context.ALARM_SERVICE);
                if (t_alarm != null) {
                    // equals is case-sensitive, so "true" or "False" both take the else branch and
                    // schedule nothing.
                    if (channelList.equals("") || channelList.equals("True")) {
                        Log.d("setnotificationam", "not null");

                        if (triggerAtMillis >= System.currentTimeMillis()) {
                            Log.d("sendAt", String.valueOf(triggerAtMillis));

                            int t_id = t_context.getApplicationInfo().labelRes;
                            Intent tIntent = new Intent(t_context, AlarmReceiver.class);
                            tIntent.putExtra("title", t_context.getString(t_id));
                            myTitle = t_context.getString(t_id);

                            Log.d("setnoti_title", tIntent.getStringExtra("title"));
                            Log.d("setnoti_title_1", myTitle);

                            tIntent.putExtra("body", body);
                            myBody = body;
                            Log.d("setnoti_body", tIntent.getStringExtra("body"));
                            Log.d("setnoti_body_1", myBody);

                            tIntent.putExtra("channel", channel);
                            myChannel = channel;
                            Log.d("setnoti_channel", tIntent.getStringExtra("channel"));
                            Log.d("setnoti_channel_1", myChannel);

                            // FLAG_ONE_SHOT lets the pending intent be sent once; FLAG_UPDATE_CURRENT
                            // rewrites the extras of an existing one with the same id.
                            PendingIntent pendingIntent = PendingIntent.getBroadcast(t_context, id, tIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                Log.d("sdk", "oreo");
                                t_alarm.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent);
                            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                Log.d("versionkitkat", "이상");
                                t_alarm.setExact(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent);
                            } else {
                                Log.d("versionkitkat", "미만");
                                t_alarm.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent);
                            }
                        }
                    } else {
                        Log.d("AlarmSystem", "not Work");
                    }
                }
            }
        }
    }


    /**
     * Cancels the alarm scheduled under id by either overload. Extras are not part of the match,
     * so this intent without title or body still identifies it; FLAG_ONE_SHOT is, so the
     * four-argument overload's alarm is cancelled through a pending intent without it.
     */
    public static void CancelNotificationAlarm(int id) {
        Activity t_activity = UnityPlayer.currentActivity;
        if (t_activity != null) {

            Log.d("cancelnotifi_unity", "not null");

            Context t_context = t_activity.getApplicationContext();
            if (t_context != null) {
                Log.d("cancelnotifi_context", "not null");

                AlarmManager t_alarm = (AlarmManager) t_context.getSystemService(Context.ALARM_SERVICE);
                if (t_alarm != null) {
                    Log.d("cancelnotifiam", "not null");

                    Intent tIntent = new Intent(t_context, AlarmReceiver.class);
                    // Flags 0 match the pending intent made by the four-argument overload, so its
                    // alarm under id is removed here.
                    t_alarm.cancel(PendingIntent.getBroadcast(t_context, id, tIntent, 0));
                    // Only the alarms are cancelled; neither pending intent is cancelled itself,
                    // so both stay reusable for later scheduling under the same id.
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(t_context, id, tIntent, PendingIntent.FLAG_ONE_SHOT);

                    // getBroadcast returns null only when FLAG_NO_CREATE is passed, so without it
                    // this call creates a pending intent if none exists and the else branch is not
                    // reached.
                    if(pendingIntent != null) {
                        Log.d("cancelpendingIntent","not null");
                        t_alarm.cancel(pendingIntent);
                        Log.d("cancel", "ok");
                    }else{
                        Log.d("cancel","no");
                    }
                }

            }
        }
    }
}
