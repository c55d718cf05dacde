/*
 * Implementations take events singly or as a list; DefaultDispatcher is the one built here.
 */
package vl.analytics.dispatcher;

import java.util.List;

import vl.analytics.model.EventTrack;

/**
 * Queues events and sends them to the analytics server.
 */
public interface Dispatcher {
    void submit(EventTrack eventTrack);

    void submit(List<EventTrack> eventTracks);
}
