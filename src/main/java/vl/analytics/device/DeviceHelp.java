/*
 * Supplies device facts for analytics: the OS release, model, manufacturer and SDK level from
 * Build, plus a combined OS string and a device identifier. getDeviceId reads ANDROID_ID and
 * stores it under DEVICE_ID. When that value is empty it starts an ADIDTask instead, and that
 * task's callback writes the returned id under both AD_ID and DEVICE_ID.
 */
package vl.analytics.device;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import vl.analytics.util.ADIDTask;
import vl.analytics.util.CallbackADID;
import vl.analytics.util.LogUtil;
import vl.analytics.util.SharePreferenceUtil;

public class DeviceHelp {

    public static String getRelease() {
        return Build.VERSION.RELEASE;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static int getVersionInt() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Capitalize - a method to capitalize each word in a line.
     *
     * @param line the string to be capitalized.
     * @return capitalized String
     */
    private static String capitalize(final String line) {
        // Null or empty input is returned unchanged.
        if (TextUtils.isEmpty(line)) {
            return line;
        }
        char[] array = line.toCharArray();
        StringBuilder builder = new StringBuilder();
        boolean capitalize = true;
        // A letter is upper-cased only if it is the first letter since the start or since
        // whitespace: "samsung electronics" gives "Samsung Electronics", "lg-x" gives "Lg-x"
        // because a hyphen is not whitespace, and "3d" gives "3D" because the digit leaves the
        // flag set.
        for (char c : array) {
            if (capitalize && Character.isLetter(c)) {
                builder.append(Character.toUpperCase(c));
                capitalize = false;
                continue;
            } else if (Character.isWhitespace(c)) {
                capitalize = true;
            }
            builder.append(c);
        }
        return builder.toString();
    }

    public static String getOsInfo() {
        // Only the manufacturer is capitalized: "samsung", model "SM-G991B", SDK 33 and release
        // "13" give "Samsung-SM-G991B-33-13".
        return capitalize(getManufacturer()) + "-" + getModel() + "-"
                + getVersionInt() + "-" + getRelease();
    }

    public static String getDeviceId(Context context, SharePreferenceUtil sharePreferenceUtil) {
        String deviceId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        LogUtil.w("Device Id = " + deviceId);
        if (!TextUtils.isEmpty(deviceId)) {
            sharePreferenceUtil.setString("DEVICE_ID", deviceId);
        } else {
            // In this branch the method still returns the empty or null ANDROID_ID; the id from
            // the callback only reaches the stored AD_ID and DEVICE_ID.
            doADIDTask(context, sharePreferenceUtil);
        }


        return deviceId;
    }

    private static void doADIDTask(Context context, final SharePreferenceUtil sharedPreferences) {
        ADIDTask adidTask = new ADIDTask(context, new CallbackADID() {
            @Override
            public void onADID(String id) {
                sharedPreferences.setString("AD_ID", id);
                sharedPreferences.setString("DEVICE_ID", id);
            }

        });
        adidTask.execute();
    }
}
