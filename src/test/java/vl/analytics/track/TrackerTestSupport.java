package vl.analytics.track;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import java.lang.reflect.Field;
import java.net.URI;
import java.util.function.BooleanSupplier;

import playservices.AdvertisingIdService;
import server.AnalyticsServer;
import vl.analytics.R;
import vl.analytics.util.SharePreferenceUtil;

/**
 * Robolectric keeps static fields between tests: this clears the SDK's shared instances, puts the
 * Play services stand-in on the device and starts the analytics server stand-in at sdk_domain.
 */
public final class TrackerTestSupport {
    private TrackerTestSupport() {
    }

    public static AnalyticsServer newDevice(Application application) throws Exception {
        reset();
        shadowOf(application).setComponentNameAndServiceForBindService(
                new ComponentName(AdvertisingIdService.PACKAGE, "AdvertisingIdService"), new AdvertisingIdService());
        // getPort gives -1 when sdk_domain names no port, and InetSocketAddress then rejects it;
        // the caller must stop the returned server, or the next newDevice cannot bind the same
        // port.
        return new AnalyticsServer(URI.create(application.getString(R.string.sdk_domain)).getPort());
    }

    public static void reset() throws Exception {
        for (Class<?> type : new Class<?>[] {Tracker.class, SharePreferenceUtil.class}) {
            // If either class lacks a field named instance, getDeclaredField throws
            // NoSuchFieldException and setup fails; a null target in set works only because the
            // field is static.
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // Cleared as well because this static lives outside the instances nulled above.
        Tracker.SessionID = "";
    }

    /** Runs the main looper until the condition holds, for 20 seconds at most. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int wait = 0; !condition.getAsBoolean(); wait++) {
            // The check fails on the 1000th pass, so the 20 ms sleeps give about 20 seconds, plus
            // the time each idle takes.
            assertTrue("timed out", wait < 1000);
            // idle runs the tasks already queued on the main looper, which lets posted callbacks
            // change what the condition sees.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
