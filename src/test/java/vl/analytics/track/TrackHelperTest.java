/*
 * Robolectric tests that run TrackHelper's public calls against a local AnalyticsServer and
 * inspect both the stored preferences and the JSON packets the server received. Results arrive off
 * the test thread, so every asynchronous check goes through waitFor. ready initializes the tracker
 * and waits for the token and device id. start adds a START and waits for FIRST_RUN to be stored.
 * sent filters the received packets by action. Each test gets a fresh device and server from
 * newDevice and stops the server afterwards.
 */
package vl.analytics.track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vl.analytics.track.TrackerTestSupport.waitFor;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import server.AnalyticsServer;
import vl.analytics.R;
import vl.analytics.sqlite.DBHelper;
import vl.analytics.util.SharePreferenceUtil;

/**
 * The analytics jobs as the game calls them, against the analytics server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackHelperTest {
    private Application app;
    private AnalyticsServer server;
    private SharePreferenceUtil stored;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = TrackerTestSupport.newDevice(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void ready() throws InterruptedException {
        TrackHelper.init(app, "moomin");
        stored = TrackHelper.getSharePreferenceUtil();
        // Token and device id arrive independently, so both are awaited.
        waitFor(() -> !stored.getString("ACCESS_TOKEN").isEmpty() && !stored.getString("DEVICE_ID").isEmpty());
    }

    private void start() throws InterruptedException {
        ready();
        TrackHelper.startEvent();
        waitFor(() -> stored.getLong("FIRST_RUN") != 0);
    }

    private List<JsonObject> sent(String action) {
        List<JsonObject> packets = new ArrayList<>();
        // The server thread appends to received, so the list is read under its lock.
        synchronized (server.received) {
            for (JsonObject packet : server.received) {
                if (packet.get("action").getAsString().equals(action)) {
                    packets.add(packet);
                }
            }
        }
        return packets;
    }

    @Test
    public void initStoresAppVersionAdvertisingIdAndServerToken() throws Exception {
        ready();
        assertEquals("moomin", stored.getString("APP_ID"));
        // Version name 1.0 and code 1 come from the test app's package info. With no Android id
        // set, the stored device id is the advertising id. The token is Bearer followed by 36
        // hex-and-hyphen characters.
        assertEquals("1.0", stored.getString("VER_NAME"));
        assertEquals(1, stored.getInt("VER_CODE"));
        assertFalse(TrackHelper.ADID().isEmpty());
        assertEquals(TrackHelper.ADID(), stored.getString("DEVICE_ID"));
        assertTrue(stored.getString("ACCESS_TOKEN").matches("Bearer [0-9a-f-]{36}"));
    }

    @Test
    public void initTakesAndroidIdBeforeAdvertisingId() throws Exception {
        // With an Android id present, it becomes the device id and ADID stays empty.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "android-7");
        ready();
        assertEquals("android-7", stored.getString("DEVICE_ID"));
        assertEquals("", TrackHelper.ADID());
    }

    @Test
    public void startGoesOutOnceAndKeepsServersSessionAndFirstRun() throws Exception {
        start();
        TrackHelper.finishEvent();
        waitFor(() -> sent("END").size() == 1);
        // START went out exactly once. END carries the 36-character session the server assigned
        // and the stored first run.
        assertEquals(1, sent("START").size());
        assertEquals(stored.getString("DEVICE_ID"), sent("START").get(0).get("device_id").getAsString());
        assertEquals(36, Tracker.SessionID.length());
        JsonObject end = sent("END").get(0);
        assertEquals(Tracker.SessionID, end.get("session_id").getAsString());
        assertEquals(stored.getLong("FIRST_RUN"), end.get("first_run").getAsLong());
    }

    @Test
    public void startGoesOutWhenTheServerAnswersAfterAFailedFirstTokenFetch() throws Exception {
        // The server is down at init, so the first token fetch fails. The START queued meanwhile
        // must still go out, exactly once, after a server listens again on the port taken from
        // sdk_domain.
        server.stop();
        TrackHelper.init(app, "moomin");
        stored = TrackHelper.getSharePreferenceUtil();
        TrackHelper.startEvent();
        // The pause lets the failed fetch happen before the server comes back.
        Thread.sleep(1000);
        server = new AnalyticsServer(URI.create(app.getString(R.string.sdk_domain)).getPort());
        waitFor(() -> sent("START").size() == 1);
    }

    @Test
    public void purchaseCarriesItsItemAndKeepsPurchaseTime() throws Exception {
        ready();
        TrackHelper.purchaseEvent("heart_pack", 2, 0.99, 2000);
        // The test relies on TIME_PURCHASE being stored only once the PURCHASE packet has reached
        // the server.
        waitFor(() -> stored.getLong("TIME_PURCHASE") != 0);
        JsonObject item = sent("PURCHASE").get(0).getAsJsonObject("item");
        assertEquals("heart_pack", item.get("label").getAsString());
        assertEquals(2, item.get("quantity").getAsInt());
        assertEquals(0.99, item.get("usd").getAsDouble(), 0);
        assertEquals(2000, item.get("mmk").getAsDouble(), 0);
    }

    @Test
    public void topUpCarriesAmountsOnlyAndEndNoItem() throws Exception {
        ready();
        TrackHelper.topUpEvent(4.99, 10000);
        TrackHelper.finishEvent();
        waitFor(() -> sent("END").size() == 1);
        JsonObject item = sent("TOP_UP").get(0).getAsJsonObject("item");
        // Top-up items omit label and quantity, and END carries no item key.
        assertFalse(item.has("label"));
        assertFalse(item.has("quantity"));
        assertEquals(4.99, item.get("usd").getAsDouble(), 0);
        assertEquals(10000, item.get("mmk").getAsDouble(), 0);
        assertFalse(sent("END").get(0).has("item"));
    }

    @Test
    public void userAndFcmTokenGoOnLaterPacketsWithSendTokenAfterTokenlessStart() throws Exception {
        start();
        TrackHelper.userID("player-7");
        TrackHelper.tokenFCM(app, "moomin", "fcm-1");
        // The FCM token came after a START that had none, so a separate SEND_TOKEN packet carries
        // it, together with the user id set just before.
        waitFor(() -> sent("SEND_TOKEN").size() == 1);
        JsonObject sendToken = sent("SEND_TOKEN").get(0);
        assertEquals("player-7", sendToken.get("user_id").getAsString());
        assertEquals("fcm-1", sendToken.get("device_token").getAsString());
        assertFalse(sent("START").get(0).has("device_token"));
    }

    @Test
    public void noSendTokenWhenStartAlreadyHadOne() throws Exception {
        TrackHelper.tokenFCM(app, "moomin", "fcm-1");
        start();
        TrackHelper.tokenFCM(app, "moomin", "fcm-2");
        TrackHelper.finishEvent();
        waitFor(() -> sent("END").size() == 1);
        // A token known before START rides on it and no SEND_TOKEN is sent; a later token simply
        // goes on the following packets, such as END.
        assertEquals("fcm-1", sent("START").get(0).get("device_token").getAsString());
        assertTrue(sent("SEND_TOKEN").isEmpty());
        assertEquals("fcm-2", sent("END").get(0).get("device_token").getAsString());
    }

    @Test
    public void sendDataFcmStoresKeysAndProductInfoGivesVersion() throws Exception {
        ready();
        TrackHelper.sendDataFCM("api-key", "sender-1");
        // The keys are stored at once, with no waiting; productInfo reports version code 1.
        assertEquals("api-key", stored.getString("API_KEY_FCM"));
        assertEquals("sender-1", stored.getString("SENDER_ID_FCM"));
        assertEquals("App version: 1", TrackHelper.productInfo());
    }

    @Test
    public void offlineEventWaitsInSqliteUntilSyncData() throws Exception {
        ready();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager network = shadowOf(connectivity);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // Clearing the active network makes Connectivity report offline, so the purchase lands in
        // SQLite straight away instead of being sent.
        network.setActiveNetworkInfo(null);
        TrackHelper.purchaseEvent("heart_pack", 1, 0.99, 2000);
        DBHelper database = new DBHelper(app);
        assertEquals("PURCHASE", database.readDatabase().get(0).getAction());

        network.setActiveNetworkInfo(online);
        // syncData empties the table before it returns, while the send itself finishes later.
        TrackHelper.syncData();
        assertTrue(database.readDatabase().isEmpty());
        waitFor(() -> sent("PURCHASE").size() == 1);
        assertEquals("heart_pack", sent("PURCHASE").get(0).getAsJsonObject("item").get("label").getAsString());
    }
}
