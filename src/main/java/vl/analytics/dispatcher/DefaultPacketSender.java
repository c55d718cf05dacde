/*
 * Sends one packet through the Retrofit APIService and returns the parsed response body, or null
 * on an I/O failure or when there is no body. For START packets it also stores the response's
 * session id in Tracker.SessionID, and PacketFactory gives that id to later non-START packets that
 * have none of their own.
 */
package vl.analytics.dispatcher;

import java.io.IOException;

import retrofit2.Response;

import vl.analytics.track.Tracker;
import vl.analytics.util.LogUtil;

public class DefaultPacketSender implements PacketSender {


    @Override
    public BaseResponse send(Packet packet, APIService apiService) {
        try {
            // execute() blocks the calling thread until the response arrives, which is why
            // DefaultDispatcher calls this from its worker thread.
            Response<BaseResponse> httpResponse = apiService.sendProductInfo(packet).execute();
            boolean isSuccessful = httpResponse.isSuccessful();
            BaseResponse baseResponse = httpResponse.body();
            if (packet.getAction().equals("START")) {
                if (baseResponse != null) {
                    Tracker.SessionID = baseResponse.getData().getSessionId();
                }
            }

            LogUtil.w("Api request ok: " + isSuccessful + "; code  = " + httpResponse.code());
            return baseResponse;

        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
