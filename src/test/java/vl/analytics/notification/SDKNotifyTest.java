/*
 * Checks how SDKNotify.checkData classifies a push payload against the times stored for the app.
 * setUp stores login and purchase times of 1600. Each push carries its JSON under the vl-analytics
 * key, with its own app id and times.
 */
package vl.analytics.notification;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Map;

import server.AnalyticsServer;
import vl.analytics.model.DataNotify;
import vl.analytics.track.TrackHelper;
import vl.analytics.track.TrackerTestSupport;
import vl.analytics.util.SharePreferenceUtil;

@RunWith(RobolectricTestRunner.class)
public class SDKNotifyTest {
    private Application app;
    private AnalyticsServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = TrackerTestSupport.newDevice(app);
        SharePreferenceUtil stored = TrackHelper.getTracker(app, "moomin").getSharePreferenceUtil();
        // Both stored times are 1600, the threshold every case below is measured against.
        stored.setLong("TIME_LOGIN", 1600);
        stored.setLong("TIME_PURCHASE", 1600);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static Map<String, String> push(String appId, long timeLogin, long timePurchase) {
        return Collections.singletonMap("vl-analytics", "{\"notification\":{\"title\":\"Hearts\",\"body\":\"Come back\"},"
                + "\"data\":{\"app_id\":\"" + appId + "\",\"time_login\":" + timeLogin + ",\"time_purchase\":" + timePurchase + "}}");
    }

    private int status(Map<String, String> push) {
        return SDKNotify.checkData(app, "moomin", push).getStatus();
    }

    @Test
    public void showsPushNewerThanStoredLogin() {
        // Login time 1700 is newer than the stored 1600, so the push is shown with the title and
        // body from its notification part.
        DataNotify shown = SDKNotify.checkData(app, "moomin", push("moomin", 1700, 0));
        assertEquals(DataNotify.STATUS_SHOW, shown.getStatus());
        assertEquals("Hearts", shown.getTitle());
        assertEquals("Come back", shown.getBody());
    }

    @Test
    public void showsOnNewerPurchaseOrNoTimesAndNotOlderOrOtherApp() {
        // Purchase 1700 beats 1600 and is shown, and zero for both times is also shown. 1500 and
        // 1600 are not shown, because a time equal to the stored purchase time is not newer.
        // Another app id is never shown, even with newer times.
        assertEquals(DataNotify.STATUS_SHOW, status(push("moomin", 1500, 1700)));
        assertEquals(DataNotify.STATUS_SHOW, status(push("moomin", 0, 0)));
        assertEquals(DataNotify.STATUS_NOT_SHOW, status(push("moomin", 1500, 1600)));
        assertEquals(DataNotify.STATUS_NOT_SHOW, status(push("other", 1700, 1700)));
    }

    @Test
    public void pushWithoutSdkEntryIsTheApps() {
        // A payload without the vl-analytics key is left to the app.
        assertEquals(DataNotify.STATUS_FROM_APP, status(Collections.singletonMap("title", "From the game")));
    }
}
