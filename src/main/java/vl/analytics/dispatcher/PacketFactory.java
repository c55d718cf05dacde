/*
 * Turns queued event tracks into request packets, one per event, in list order. Each packet
 * combines the event's action, time, session id and item with app and device values that are read
 * from shared preferences on every build. Because of that, values stored after an earlier send,
 * such as FIRST_RUN or DEVICE_ID, appear in later packets. Optional fields are set only when their
 * stored value is non-empty or non-zero. The preferences object is also exposed so the dispatcher
 * can write server results back to the same store.
 */
package vl.analytics.dispatcher;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import vl.analytics.device.DeviceHelp;
import vl.analytics.model.EventTrack;
import vl.analytics.track.Tracker;
import vl.analytics.util.LogUtil;
import vl.analytics.util.SharePreferenceUtil;

final class PacketFactory {

    private SharePreferenceUtil sharedPreferences;

    public PacketFactory(SharePreferenceUtil sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    public SharePreferenceUtil getSharedPreferences() {
        return sharedPreferences;
    }

    /**
     * Builds the api gets from the given list of event tracks.
     *
     * @param eventTracks the list to process
     * @return the packets, one per event track
     */
    public List<Packet> buildPackets(List<EventTrack> eventTracks) {

        List<Packet> packets;
        // An empty queue yields an immutable empty list, so the dispatcher's loop sends nothing.
        if (eventTracks.isEmpty()) {
            return Collections.emptyList();
        }

        packets = new ArrayList<Packet>();

        for (int i = 0; i < eventTracks.size(); i++) {

            Packet packet = buildPacketForGet(eventTracks.get(i));
            LogUtil.w(packet.toString());
            packets.add(packet);
        }

        return packets;
    }


    Packet buildPacketForGet(EventTrack eventTrack) {

        String adID = sharedPreferences.getString("AD_ID");
        String verName = sharedPreferences.getString("VER_NAME");
        int verCode = sharedPreferences.getInt("VER_CODE");
        String appID = sharedPreferences.getString("APP_ID");
        int versionAOS = DeviceHelp.getVersionInt();
        String modelDevice = DeviceHelp.getModel();
        String tokenFcm = sharedPreferences.getString("TOKEN_FCM");
        String referrer = sharedPreferences.getString("REFERRER");
        String userId = sharedPreferences.getString("USER_ID");
        String deviceId = sharedPreferences.getString("DEVICE_ID");
        //First run
        long firstRun = sharedPreferences.getLong("FIRST_RUN");

        // Version fields travel as strings: SDK level 33 and a stored VER_CODE of 12 become "33"
        // and "12", and the platform is always "Android".
        Packet packet = new Packet(eventTrack.getAction(), adID,
                String.valueOf(versionAOS), String.valueOf(verCode)
                , "Android", modelDevice, eventTrack.getDateTime(), appID,
                eventTrack.getSessionId(), verName, eventTrack.getItem());

        if (eventTrack.getAction().equals("START")) {
            // The stored install referrer is attached only to START events.
            if (!referrer.isEmpty()) {
                packet.setReferrer(referrer);
            }
        }


        if (!tokenFcm.isEmpty()) {
            packet.setDeviceToken(tokenFcm);
        }

        if (!userId.isEmpty()) {
            packet.setUserId(userId);
        }

        if (!deviceId.isEmpty()) {
            packet.setDeviceId(deviceId);
        }


        // A non-START event with no session id of its own falls back to the id DefaultPacketSender
        // saved from the last START response.
        if (!eventTrack.getAction().equals("START")) {
            if (TextUtils.isEmpty(eventTrack.getSessionId())) {
                packet.setSessionId(Tracker.SessionID);
            }
        }


        // 0 means no START response has stored FIRST_RUN yet, so the field is left unset.
        if (firstRun != 0) {
            packet.setFirstRun(firstRun);
        }


        return packet;
    }
}
