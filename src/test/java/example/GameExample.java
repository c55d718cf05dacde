/*
 * Runs the plug-in end to end the way Unity drives it, printing the results instead of asserting
 * them. It starts a local AnalyticsServer, opens a session, records a purchase and an end, and
 * waits for the server to hold all three packets and for the purchase time to be stored. It then
 * prints the stored values. Next it creates the notification channels, schedules a heart alarm,
 * fires it by hand and prints every posted notification. The server is stopped in finally, so a
 * failed wait does not leave it running.
 */
package example;

import static org.robolectric.Shadows.shadowOf;
import static vl.analytics.track.TrackerTestSupport.waitFor;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.content.Context;
import android.os.Looper;

import com.lanretix.tantan.mm.AlarmReceiver;
import com.lanretix.tantan.mm.NotificationManager;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import server.AnalyticsServer;
import vl.analytics.track.TrackHelper;
import vl.analytics.track.Tracker;
import vl.analytics.track.TrackerTestSupport;
import vl.analytics.util.SharePreferenceUtil;

/**
 * The game's part, as Unity calls the plug-in: run with `mvn -B -q test -Dtest=GameExample`.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    @Test
    public void play() throws Exception {
        AnalyticsServer server = TrackerTestSupport.newDevice(RuntimeEnvironment.getApplication());
        try {
            Activity game = Robolectric.buildActivity(Activity.class).setup().get();
            UnityPlayer.currentActivity = game;

            TrackHelper.init(game, "moomin");
            TrackHelper.startEvent();
            // The session id comes back from the server asynchronously; waiting here means it is
            // known before the purchase and end are recorded.
            waitFor(() -> !Tracker.SessionID.isEmpty());
            TrackHelper.purchaseEvent("heart_pack", 2, 0.99, 2000);
            TrackHelper.finishEvent();
            SharePreferenceUtil stored = TrackHelper.getSharePreferenceUtil();
            // The three packets are START, PURCHASE and END. TIME_PURCHASE becomes non-zero only
            // after the purchase is processed, so waiting on both avoids printing half-finished
            // state.
            waitFor(() -> server.received.size() == 3 && stored.getLong("TIME_PURCHASE") != 0);

            System.out.println("Session: " + Tracker.SessionID);
            for (String key : new String[] {"APP_ID", "VER_NAME", "DEVICE_ID", "ACCESS_TOKEN"}) {
                System.out.println(key + ": " + stored.getString(key));
            }
            for (String key : new String[] {"FIRST_RUN", "TIME_PURCHASE"}) {
                System.out.println(key + ": " + stored.getLong(key));
            }
            System.out.println("ADID: " + TrackHelper.ADID() + "; " + TrackHelper.productInfo());

            NotificationManager.createChannel();
            AlarmReceiver.SetNotificationAlarm(7, System.currentTimeMillis() + 60000, "Your hearts are full",
                    NotificationManager.Channel.HEART);
            ShadowAlarmManager alarms = shadowOf((AlarmManager) game.getSystemService(Context.ALARM_SERVICE));
            ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
            System.out.println("Alarm at " + alarm.getTriggerAtMs() + ", firing it now");
            // Sending the PendingIntent and idling the main looper replays the alarm going off, so
            // the receiver has posted before the listing below.
            alarm.operation.send();
            shadowOf(Looper.getMainLooper()).idle();

            android.app.NotificationManager posted =
                    (android.app.NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
            for (Notification notification : shadowOf(posted).getAllNotifications()) {
                System.out.println("Notification on " + notification.getChannelId() + ": "
                        + notification.extras.getString(Notification.EXTRA_TITLE) + " - "
                        + notification.extras.getString(Notification.EXTRA_TEXT));
            }
        } finally {
            server.stop();
        }
    }
}
