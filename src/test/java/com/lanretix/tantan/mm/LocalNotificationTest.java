/*
 * Robolectric tests of the game's local notifications: channel creation, alarms scheduled through
 * AlarmReceiver and fired by hand, and direct posts through NotificationShow, NotificationManager
 * and a second Notification class. setUp gives each test a fresh activity as
 * UnityPlayer.currentActivity, plus shadows of the notification and alarm services. fire sends a
 * scheduled alarm's PendingIntent and drains the main looper, so the receiver has posted before
 * the assertions run. The tests show that the posted id comes from the channel, not from the alarm
 * id: heart posts as 2, explore as 1.
 */
package com.lanretix.tantan.mm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.content.Context;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * The local notification jobs, with Unity's current activity set as the game sets it.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalNotificationTest {
    private Activity game;
    private android.app.NotificationManager manager;
    private ShadowNotificationManager posted;
    private ShadowAlarmManager alarms;
    private long later;

    @Before
    public void setUp() {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // The calls under test take no context argument, so the activity is installed here before
        // any of them runs.
        UnityPlayer.currentActivity = game;
        manager = (android.app.NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
        posted = shadowOf(manager);
        alarms = shadowOf((AlarmManager) game.getSystemService(Context.ALARM_SERVICE));
        // One minute ahead keeps alarms in the future, because a past trigger time is not
        // scheduled at all.
        later = System.currentTimeMillis() + 60000;
    }

    private void fire(ShadowAlarmManager.ScheduledAlarm alarm) throws Exception {
        alarm.operation.send();
        // Without idling, the broadcast sent above would still be pending and nothing would be
        // posted yet.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Notification notification, String key) {
        // Title and text are stored as CharSequence extras, so they are compared as strings.
        return notification.extras.getCharSequence(key).toString();
    }

    @Test
    public void createChannelMakesHeartAndExploreInTheirGroups() {
        NotificationManager.createChannel();
        assertEquals("Heart", manager.getNotificationChannel("heart").getGroup());
        assertEquals("Explore", manager.getNotificationChannel("explore").getGroup());
        // Exactly two groups means each channel sits in a group of its own.
        assertEquals(2, manager.getNotificationChannelGroups().size());
    }

    @Test
    public void firedAlarmPostsBodyOnChannelWithAppLabel() throws Exception {
        AlarmReceiver.SetNotificationAlarm(5, later, "Your hearts are full", NotificationManager.Channel.HEART);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // The alarm is exact and set for the requested time, not batched into a window.
        assertEquals(later, alarm.getTriggerAtMs());
        assertEquals(ShadowAlarmManager.WINDOW_EXACT, alarm.getWindowLengthMs());

        fire(alarm);
        // Alarm id 5 is not the notification id: a heart notification is found under 2. The title
        // is the app label, not a value passed to the call.
        Notification notification = posted.getNotification(2);
        assertEquals("heart", notification.getChannelId());
        assertEquals("Moomin", text(notification, Notification.EXTRA_TITLE));
        assertEquals("Your hearts are full", text(notification, Notification.EXTRA_TEXT));
    }

    @Test
    public void channelListSchedulesOnlyForEmptyOrTrue() {
        // The fifth argument gates scheduling. Empty and True schedule, but lowercase true does
        // not, so the check is case-sensitive and the count is 2.
        AlarmReceiver.SetNotificationAlarm(1, later, "a", "heart", "");
        AlarmReceiver.SetNotificationAlarm(2, later, "b", "heart", "True");
        AlarmReceiver.SetNotificationAlarm(3, later, "c", "heart", "true");
        assertEquals(2, alarms.getScheduledAlarms().size());
    }

    @Test
    public void pastAlarmIsNotScheduledAndEmptyBodyPostsNothing() throws Exception {
        // A trigger time one second in the past is dropped when scheduling.
        AlarmReceiver.SetNotificationAlarm(6, System.currentTimeMillis() - 1000, "late", "heart");
        assertTrue(alarms.getScheduledAlarms().isEmpty());

        // An empty body still schedules an alarm, but firing it posts nothing.
        AlarmReceiver.SetNotificationAlarm(7, later, "", "heart");
        fire(alarms.getNextScheduledAlarm());
        assertEquals(0, posted.size());
    }

    @Test
    public void cancelRemovesScheduledAlarmOfEitherOverload() {
        AlarmReceiver.SetNotificationAlarm(8, later, "a", "explore");
        AlarmReceiver.SetNotificationAlarm(10, later, "b", "explore", "");
        // Cancelling by id alone removes alarms made by either overload: the four-argument one for
        // 8 and the five-argument one for 10.
        AlarmReceiver.CancelNotificationAlarm(8);
        AlarmReceiver.CancelNotificationAlarm(10);
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void reschedulingAnIdDeliversTheNewBodyAndChannel() throws Exception {
        AlarmReceiver.SetNotificationAlarm(9, later, "old", "explore", "");
        // Reusing id 9 replaces the first alarm. The alarm that fires carries the new body and the
        // heart channel, so it posts under 2.
        AlarmReceiver.SetNotificationAlarm(9, later, "new", "heart", "");
        fire(alarms.getNextScheduledAlarm());
        assertEquals("new", text(posted.getNotification(2), Notification.EXTRA_TEXT));
    }

    @Test
    public void showNotificationPostsExploreAndHeartOnly() {
        NotificationShow.ShowNotification("Moomin", "Explore finished", "explore");
        NotificationShow.ShowNotification("Moomin", "Hearts full", "heart");
        // An unknown channel name posts nothing, leaving two notifications: explore under 1 and
        // heart under 2.
        NotificationShow.ShowNotification("Moomin", "Other", "other");
        assertEquals(2, posted.size());
        assertEquals("explore", posted.getNotification(1).getChannelId());
        assertEquals("Hearts full", text(posted.getNotification(2), Notification.EXTRA_TEXT));
    }

    @Test
    public void sendNotificationPostsItsIdOnItsChannel() {
        NotificationManager.sendNotification(game, 42, NotificationManager.Channel.EXPLORE, "Explore", "Finished");
        Notification notification = posted.getNotification(42);
        assertEquals("explore", notification.getChannelId());
        assertEquals("Explore", text(notification, Notification.EXTRA_TITLE));
        assertEquals("Finished", text(notification, Notification.EXTRA_TEXT));
        // The app_icon drawable must resolve to a non-zero id, or the comparison below would prove
        // nothing.
        int icon = game.getResources().getIdentifier("com.galratix.games.moomin:drawable/app_icon", null, null);
        assertTrue(icon != 0);
        assertEquals(icon, notification.getSmallIcon().getResId());
    }

    @Test
    public void welmeroNotificationPostsId18() {
        com.welmero.tantan.android.Notification.ShowNotification("Moomin", "Come back");
        // This class posts under the fixed id 18.
        Notification notification = posted.getNotification(18);
        assertEquals("Moomin", text(notification, Notification.EXTRA_TITLE));
        assertEquals("Come back", text(notification, Notification.EXTRA_TEXT));
        // This test never calls createChannel, so the assertion holds only because the call itself
        // leaves its channel registered.
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
    }
}
