/*
 * Gson model for the SDK's notification payload: a "notification" object holding title and body,
 * and a "data" object holding tier, app id, and login and purchase times. getInfoNotify parses a
 * JSON string into it with a new Gson instance. Fields missing from the JSON stay null, or 0 for
 * the two times, which DataNotify treats as no time given.
 */
package vl.analytics.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class VlAnalyticNotification {
    @SerializedName("notification")
    private Notification notification;
    @SerializedName("data")
    private Data data;

    public static VlAnalyticNotification getInfoNotify(String notify) {
        // Malformed JSON makes Gson throw a JsonSyntaxException instead of returning.
        return new Gson().fromJson(notify, VlAnalyticNotification.class);
    }


    public Notification getNotification() {
        return notification;
    }

    public void setNotification(Notification notification) {
        this.notification = notification;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Notification {
        @SerializedName("title")
        private String title;
        @SerializedName("body")
        private String body;

        /**
         * Package-private, so only classes in this package, such as DataNotify, read the title and
         * body.
         */
        String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        String getBody() {
            return body;
        }

        public void setBody(String body) {
            this.body = body;
        }
    }

    public static class Data {
        @SerializedName("tier")
        private String tier;
        @SerializedName("app_id")
        private String appId;
        /**
         * DataNotify compares these directly with the TIME_LOGIN and TIME_PURCHASE values taken
         * from the server's created times, so both sides must use the same unit.
         */
        @SerializedName("time_login")
        private long timeLogin;
        @SerializedName("time_purchase")
        private long timePurchase;

        public String getTier() {
            return tier;
        }

        public void setTier(String tier) {
            this.tier = tier;
        }

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public long getTimeLogin() {
            return timeLogin;
        }

        public void setTimeLogin(long timeLogin) {
            this.timeLogin = timeLogin;
        }

        public long getTimePurchase() {
            return timePurchase;
        }

        public void setTimePurchase(long timePurchase) {
            this.timePurchase = timePurchase;
        }
    }
}
