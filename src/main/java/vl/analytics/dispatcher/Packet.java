/*
 * Gson body of one event post, which PacketFactory builds from an EventTrack plus stored app and
 * device values. The constructor takes the fields every packet gets. The setters fill per-event
 * extras such as referrer, tokens and first run, which PacketFactoryTest shows appear only on some
 * packets.
 */
package vl.analytics.dispatcher;

import com.google.gson.annotations.SerializedName;

import vl.analytics.model.Item;

/**
 * One event as the analytics server takes it. Optional fields left null are not sent.
 */
public class Packet {
    /**
     * Read back through getAction, which lets tests record which event a sender was given.
     */
    @SerializedName("action")
    private String action;
    @SerializedName("ad_id")
    private String adId;
    @SerializedName("os_version")
    private String osVersion;
    @SerializedName("version_code")
    private String versionCode;
    @SerializedName("os")
    private String os;
    @SerializedName("model")
    private String model;
    @SerializedName("date_time")
    private String dateTime;
    @SerializedName("app_id")
    private String appId;
    @SerializedName("session_id")
    private String sessionId;
    @SerializedName("version_name")
    private String versionName;
    /**
     * Null for events without an item, such as END.
     */
    @SerializedName("item")
    private Item item;
    /**
     * Set only for START, as PacketFactoryTest checks.
     */
    @SerializedName("referrer")
    private String referrer;
    @SerializedName("device_token")
    private String deviceToken;
    @SerializedName("user_id")
    private String userId;
    @SerializedName("device_id")
    private String deviceId;
    /**
     * Boxed so it can stay null until FIRST_RUN is known; a primitive long would always be sent,
     * as 0 at first.
     */
    @SerializedName("first_run")
    private Long firstRun;

    public Packet(String action, String adId, String osVersion, String versionCode, String os, String model,
                  String dateTime, String appId, String sessionId, String versionName, Item item) {
        this.action = action;
        this.adId = adId;
        this.osVersion = osVersion;
        this.versionCode = versionCode;
        this.os = os;
        this.model = model;
        this.dateTime = dateTime;
        this.appId = appId;
        this.sessionId = sessionId;
        this.versionName = versionName;
        this.item = item;
    }

    public String getAction() {
        return action;
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Autoboxes into firstRun, so once this is called the field is always sent.
     */
    public void setFirstRun(long firstRun) {
        this.firstRun = firstRun;
    }
}
