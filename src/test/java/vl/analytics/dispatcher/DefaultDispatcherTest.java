/*
 * Drives a real DefaultDispatcher with an inline sender to show that a failed send is retried, not
 * lost, and does not hold back the events behind it.
 */
package vl.analytics.dispatcher;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import vl.analytics.common.Connectivity;
import vl.analytics.model.EventTrack;
import vl.analytics.track.TrackerTestSupport;
import vl.analytics.util.SharePreferenceUtil;

@RunWith(RobolectricTestRunner.class)
public class DefaultDispatcherTest {
    @Test
    public void failedPacketStaysQueuedWhenALaterOneIsSent() throws Exception {
        TrackerTestSupport.reset();
        Application app = RuntimeEnvironment.getApplication();
        BaseResponse ok = new Gson().fromJson("{\"data\":{\"created\":1}}", BaseResponse.class);
        List<String> sent = Collections.synchronizedList(new ArrayList<String>());
        // The queue is passed in so the test can watch it drain.
        List<EventTrack> queue = Collections.synchronizedList(new ArrayList<EventTrack>());
        // The first send fails, every later one goes through.
        new DefaultDispatcher(queue, new Connectivity(app), (packet, api) -> sent.add(packet.getAction()) && sent.size() > 1 ? ok : null,
                new PacketFactory(SharePreferenceUtil.getInstance(app, "moomin")), app)
                .submit(Arrays.asList(new EventTrack("TOP_UP", "2026/12/16 10:00:00.000", "s"),
                        new EventTrack("END", "2026/12/16 10:00:01.000", "s")));
        // The dispatcher sends from its worker thread, so the test waits until every event has
        // left the queue.
        TrackerTestSupport.waitFor(queue::isEmpty);
        // sent.add always returns true, so the sender answers null only on its first call. TOP_UP
        // fails and stays queued, END succeeds, then TOP_UP is sent again and succeeds, which
        // gives this order.
        assertEquals(Arrays.asList("TOP_UP", "END", "TOP_UP"), sent);
    }
}
