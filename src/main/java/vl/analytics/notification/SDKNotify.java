/*
 * Decides whether a notification's data payload is handled by the SDK. It makes sure the shared
 * tracker exists, wraps the payload with the stored preferences, and returns either that object or
 * an empty DataNotify.
 */
package vl.analytics.notification;

import android.content.Context;

import java.util.Map;

import vl.analytics.model.DataNotify;
import vl.analytics.track.TrackHelper;
import vl.analytics.util.LogUtil;

public final class SDKNotify {
    private SDKNotify() {

    }

    public static DataNotify checkData(Context context, String appId, Map<String, String> dataNotification) {
        TrackHelper.getTracker(context, appId);
        DataNotify dataNotify = new DataNotify(dataNotification, TrackHelper.getSharePreferenceUtil());

        if (dataNotify.checkNotifySDK()) {
            if (dataNotify.shouldShowNotifySDK()) {
                return dataNotify;
            } else {
                LogUtil.w("Not show");
            }
        } else {
            LogUtil.w("show by app");
            // Payloads the SDK does not claim yield an empty DataNotify rather than null.
            dataNotify = new DataNotify();
        }

        return dataNotify;
    }
}
