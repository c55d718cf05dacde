/*
 * Wires a DefaultDispatcher for a Tracker from a fresh event queue, a connectivity check, a packet
 * sender and a PacketFactory that reads the tracker's stored preferences.
 */
package vl.analytics.dispatcher;

import java.util.ArrayList;
import java.util.Collections;

import vl.analytics.common.Connectivity;
import vl.analytics.model.EventTrack;
import vl.analytics.track.Tracker;

public class DefaultDispatcherFactory {

    /**
     * The queue is shared by the worker thread and the callers of submit, so it is synchronized.
     */
    public Dispatcher build(Tracker tracker) {
        // Each call builds a new queue, so dispatchers built separately share no events.
        return new DefaultDispatcher(Collections.synchronizedList(new ArrayList<EventTrack>()),
                new Connectivity(tracker.getContext()), new DefaultPacketSender(),
                new PacketFactory(tracker.getSharePreferenceUtil()), tracker.getContext());
    }
}
