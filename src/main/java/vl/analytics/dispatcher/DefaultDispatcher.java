/*
 * Queues event tracks and sends them to the API on a background thread. Each submit appends to the
 * shared list and calls launch, which starts a worker only when none is running. While events
 * remain and the device is connected, the worker turns the whole list into packets through
 * PacketFactory and sends each one through PacketSender. It removes each sent event and records
 * the server's timestamps (FIRST_RUN, TIME_PURCHASE, TIME_LOGIN) in shared preferences, where
 * later packets and notification checks read them.
 */
package vl.analytics.dispatcher;

import android.content.Context;

import java.util.List;

import vl.analytics.common.Connectivity;
import vl.analytics.model.EventTrack;
import vl.analytics.util.LogUtil;

/**
 * This implementation of {@link Dispatcher} iterates all packets and sends them
 * to the API server.
 */
public class DefaultDispatcher implements Dispatcher {


    private APIService apiService;

    /**
     * Volatile so that the worker's loop check sees the value launch writes from another thread.
     */
    private volatile boolean mRunning = false;
    private Context context;

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Each pass rebuilds packets from the current list, so events that failed on the last
            // pass are retried together with events added in the meantime.
            while (mRunning) {
                if (mConnectivity.isConnected()) {
                    List<Packet> packets = mPacketFactory
                            .buildPackets(mEventTracks);
                    // Failed events stay at the front, so the event of each packet is at this index.
                    int failed = 0;

                    for (Packet packet : packets) {

                        // A null response counts as a failure; the sender returns null on an I/O
                        // error or when there is no body.
                        BaseResponse baseResponse = mPacketSender.send(packet, apiService);
                        if (baseResponse != null) {

                            if (packet.getAction().equals("START")) {
                                if ((mPacketFactory.getSharedPreferences()
                                        .getLong("FIRST_RUN") == 0)) {
                                    mPacketFactory.getSharedPreferences()
                                            .setLong("FIRST_RUN",
                                                    baseResponse.getData().getFirstRun());
                                }
                            }

                            if (packet.getAction().equals("PURCHASE")) {
                                mPacketFactory.getSharedPreferences()
                                        .setLong("TIME_PURCHASE",
                                                baseResponse.getData().getCreated());
                            }

                            // Every successful send, whatever its action, updates TIME_LOGIN to
                            // the server's created time.
                            mPacketFactory.getSharedPreferences()
                                    .setLong("TIME_LOGIN",
                                            baseResponse.getData().getCreated());
                            //remove event
                            mEventTracks.remove(failed);
                        } else {
                            // With events A, B, C where only A fails: failed becomes 1, B's
                            // success removes index 1, leaving [A, C], and C's success again
                            // removes index 1, leaving [A].
                            failed++;
                        }

                        LogUtil.w("Size event " + mEventTracks.size() + packet.getAction());
                    }

                    // Checked under launch's lock, so a submit that comes meanwhile starts a new worker.
                    synchronized (DefaultDispatcher.this) {
                        if (mEventTracks.isEmpty()) {
                            mRunning = false;
                        }
                    }

                } else {
                    // Without connectivity the worker ends without sending, and the queued events
                    // wait until a later submit starts a new worker.
                    mRunning = false;
                }
            }
        }
    };
    private List<EventTrack> mEventTracks;
    private Connectivity mConnectivity;
    private PacketSender mPacketSender;
    private PacketFactory mPacketFactory;

    DefaultDispatcher(List<EventTrack> list, Connectivity connectivity,
                      PacketSender packetSender, PacketFactory packetFactory, Context context) {
        this.mEventTracks = list;
        this.mConnectivity = connectivity;
        this.mPacketSender = packetSender;
        this.mPacketFactory = packetFactory;
        this.context = context;
        // The API client is fetched once at construction and shared by every send.
        apiService = APIClient.getInstance(context);
    }

    @Override
    public void submit(final EventTrack eventTrack) {
        mEventTracks.add(eventTrack);
        launch();
    }

    @Override
    public void submit(List<EventTrack> eventTracks) {
        mEventTracks.addAll(eventTracks);
        launch();
    }

    /**
     * Returns true when it starts a new worker and false when one is already running; in that case
     * the new events are sent on that worker's next pass if it has not yet stopped.
     */
    private synchronized boolean launch() {
        if (!mRunning) {
            mRunning = true;
            Thread thread = new Thread(mRunnable);
            thread.setPriority(Thread.MAX_PRIORITY);
            thread.setName("Request Api");
            thread.start();
            return true;
        }

        return false;
    }


}
