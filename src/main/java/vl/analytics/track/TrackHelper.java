/*
 * Static entry points that turn app calls into Tracker operations on the single shared instance.
 * init or getTracker with a context must run before the others. Otherwise the methods that call
 * Tracker.getInstance() without a context create an empty Tracker, which later init calls keep,
 * and on which events, user ids and tokens are ignored.
 */
package vl.analytics.track;

import android.content.Context;

import vl.analytics.model.Item;
import vl.analytics.util.SharePreferenceUtil;

public final class TrackHelper {
    private TrackHelper() {

    }

    public static void init(Context context, String appId) {
        Tracker.init(context, appId);
    }

    public static Tracker getTracker(Context context, String appId) {
        return Tracker.getInstance(context, appId);
    }

    public static void startEvent() {
        Tracker.getInstance().startEvent();
    }

    public static void purchaseEvent(String label, int quantity, double usd, double mmk){
        Tracker.getInstance().sendEvent("PURCHASE", new Item(label, quantity, usd, mmk));
    }

    public static void finishEvent(){
        Tracker.getInstance().sendEvent("END", null);
    }

    public static void topUpEvent(double usd, double mmk) {
        Tracker.getInstance().sendEvent("TOP_UP", new Item(usd, mmk));
    }

    public static void syncData() {
        Tracker.getInstance().syncData();
    }

    public static void userID(String userId){
        Tracker.getInstance().setUserId(userId);
    }

    public static void tokenFCM(Context context, String appId, String token) {
        // Ensures a tracker exists before storing the token, so this may be the call that creates
        // it.
        getTracker(context, appId);
        Tracker.getInstance().sendTokenDevice(token);
    }

    public static void sendDataFCM(String apiKey, String senderId) {
        Tracker.getInstance().sendDataFCM(apiKey, senderId);
    }

    public static String ADID(){
        SharePreferenceUtil sharePreferenceUtil = Tracker.getInstance().getSharePreferenceUtil();
        // An empty Tracker has no preferences, so this returns an empty string instead.
        return sharePreferenceUtil != null ? sharePreferenceUtil.getString("AD_ID") : "";
    }

    public static SharePreferenceUtil getSharePreferenceUtil() {
        return Tracker.getInstance().getSharePreferenceUtil();
    }

    public static String productInfo() {
        SharePreferenceUtil sharePreferenceUtil = Tracker.getInstance().getSharePreferenceUtil();
        return sharePreferenceUtil != null ? "App version: " + sharePreferenceUtil.getInt("VER_CODE") : "";
    }
}
