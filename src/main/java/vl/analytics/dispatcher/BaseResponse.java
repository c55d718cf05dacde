/*
 * Gson target for the server's answer to a posted event, with the session and timing values nested
 * under data.
 */
package vl.analytics.dispatcher;

import com.google.gson.annotations.SerializedName;

/**
 * The analytics server's answer to an event.
 */
public class BaseResponse {
    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * Fields the answer lacks keep their defaults, 0 or null; DefaultDispatcherTest parses an
     * answer that sets only created.
     */
    public static class Data {
        @SerializedName("first_run")
        private long firstRun;
        @SerializedName("created")
        private long created;
        @SerializedName("session_id")
        private String sessionId;

        public long getFirstRun() {
            return firstRun;
        }

        public long getCreated() {
            return created;
        }

        public String getSessionId() {
            return sessionId;
        }
    }
}
