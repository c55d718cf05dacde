/*
 * Writes warning and error messages to android.util.Log, all under the tag "SDK_Track".
 */
package vl.analytics.util;

import android.util.Log;

public final class LogUtil {
    private static final String TAG_LOG = "SDK_Track";

    private LogUtil() {
    }

    public static void w(String content) {
        Log.w(TAG_LOG, content);
    }

    public static void e(String content) {
        Log.e(TAG_LOG, content);
    }


}
