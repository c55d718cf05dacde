/*
 * Decides whether a push message's payload belongs to this SDK and whether its notification should
 * be shown. checkNotifySDK looks for a JSON string under the "vl-analytics" key and parses it into
 * a VlAnalyticNotification. getTitle, getBody and shouldShowNotifySDK read that parsed object, so
 * they follow a call to checkNotifySDK that returned true. shouldShowNotifySDK compares the
 * payload's app id and times with APP_ID and with the TIME_LOGIN and TIME_PURCHASE values the
 * dispatcher stored, and records the outcome in status.
 */
package vl.analytics.model;

import android.text.TextUtils;

import java.util.Map;

import vl.analytics.util.LogUtil;
import vl.analytics.util.SharePreferenceUtil;

public class DataNotify {

    //0: show
    //1: not show
    //2: from app
    public static final int STATUS_SHOW = 0;
    public static final int STATUS_NOT_SHOW = 1;
    public static final int STATUS_FROM_APP = 2;

    private VlAnalyticNotification notification;
    private Map<String, String> map;
    private int status = STATUS_FROM_APP;
    private SharePreferenceUtil sharePreferenceUtil;

    public DataNotify() {
        status = STATUS_FROM_APP;
    }

    public DataNotify(Map<String, String> data, SharePreferenceUtil sharedPreferences) {
        map = data;
        sharePreferenceUtil = sharedPreferences;
    }

    public boolean checkNotifySDK() {

        if (map != null) {
            String data = map.get("vl-analytics");
            if (!TextUtils.isEmpty(data)) {
                notification = VlAnalyticNotification.getInfoNotify(data);
                return true;
            }
        }

        // A message without that key is treated as the app's own.
        status = STATUS_FROM_APP;
        return false;
    }

    public String getTitle() {
        return notification.getNotification().getTitle();
    }


    public String getBody() {
        return notification.getNotification().getBody();
    }

    public int getStatus() {
        return status;
    }

    public boolean shouldShowNotifySDK() {
        VlAnalyticNotification.Data data = notification.getData();

        String appID = sharePreferenceUtil.getString("APP_ID");
        long timeLogin = sharePreferenceUtil.getLong("TIME_LOGIN");
        long timePurchase = sharePreferenceUtil.getLong("TIME_PURCHASE");

        if (data != null) {
            if (data.getAppId().equals(appID)) {
                // When the payload gives neither a login time nor a purchase time, any payload for
                // this app is shown.
                if (data.getTimeLogin() <= 0 && data.getTimePurchase() <= 0) {
                    status = STATUS_SHOW;
                    return true;
                }

                // Shown when the payload's login time is later than the stored one: payload 200
                // against stored 150 gives 50 > 0, while an equal or older time falls through to
                // the purchase check.
                if (data.getTimeLogin() - timeLogin > 0) {
                    status = STATUS_SHOW;
                    LogUtil.w("Show notify login");
                    return true;
                }

                if (data.getTimePurchase() - timePurchase > 0) {
                    status = STATUS_SHOW;
                    LogUtil.w("Show notify purchase");
                    return true;
                }
            }
        }
        // Reached when data is missing, the app id differs, or neither time is newer than the
        // stored one.
        status = STATUS_NOT_SHOW;
        return false;
    }
}
