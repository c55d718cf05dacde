/*
 * Checks the JSON that PacketFactory builds from an EventTrack by serializing each packet with
 * Gson and inspecting its fields. setUp clears state, stores a referrer and sets
 * Tracker.SessionID, as if a START had already been answered.
 */
package vl.analytics.dispatcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vl.analytics.model.EventTrack;
import vl.analytics.track.Tracker;
import vl.analytics.track.TrackerTestSupport;
import vl.analytics.util.SharePreferenceUtil;

@RunWith(RobolectricTestRunner.class)
public class PacketFactoryTest {
    private SharePreferenceUtil stored;
    private PacketFactory factory;

    @Before
    public void setUp() throws Exception {
        TrackerTestSupport.reset();
        stored = SharePreferenceUtil.getInstance(RuntimeEnvironment.getApplication(), "moomin");
        stored.setString("REFERRER", "campaign");
        factory = new PacketFactory(stored);
        Tracker.SessionID = "last-start";
    }

    /**
     * Gson drops null fields, so has() tells whether the packet had a value set.
     */
    private JsonObject packet(String action, String sessionId) {
        return new Gson().toJsonTree(factory.buildPacketForGet(new EventTrack(action, "2026/12/15 10:00:00.000", sessionId)))
                .getAsJsonObject();
    }

    @Test
    public void referrerGoesWithStartOnly() {
        assertEquals("campaign", packet("START", "").get("referrer").getAsString());
        assertFalse(packet("END", "").has("referrer"));
    }

    @Test
    public void eventWithoutSessionTakesLastStartsAndFirstRunOnlyOnceKnown() {
        // END with an empty session takes Tracker.SessionID and END with its own keeps it. START
        // with an empty session keeps the empty value.
        assertEquals("last-start", packet("END", "").get("session_id").getAsString());
        assertEquals("own", packet("END", "own").get("session_id").getAsString());
        assertEquals("", packet("START", "").get("session_id").getAsString());
        // No first_run is sent while FIRST_RUN is unset; storing 1700 makes it appear on the next
        // packet built.
        assertFalse(packet("END", "").has("first_run"));
        stored.setLong("FIRST_RUN", 1700);
        assertEquals(1700, packet("END", "").get("first_run").getAsLong());
    }
}
