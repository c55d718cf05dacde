/*
 * Process-wide singleton over one private SharedPreferences file, exposing typed setters and
 * getters. Whichever getInstance overload runs first fixes the instance: the context overload
 * opens the file, while the no-argument overload builds one without preferences. So the context
 * overload must run first, or every setter does nothing and every getter returns its default.
 */
package vl.analytics.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreferenceUtil {
    /**
     * The package name is appended with no separator: "com.example.game" gives
     * "sdk.tracking.gamecom.example.game".
     */
    private static final String BASE_PREFERENCE_FILE = "sdk.tracking.game";

    private static SharePreferenceUtil instance = null;

    /**
     * Backing preferences; null when created without a context.
     */
    private SharedPreferences mSharedPreferences;

    private SharePreferenceUtil(Context context, String packageGame) {
        String fileName = BASE_PREFERENCE_FILE + packageGame;
        mSharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    /**
     * Leaves mSharedPreferences null, so every setter is a no-op and every getter returns its
     * default.
     */
    public SharePreferenceUtil() {
    }

    /**
     * Once an instance exists, context and packageGame are ignored, even if they differ from the
     * first call.
     */
    public static SharePreferenceUtil getInstance(Context context, String packageGame) {
        if (instance == null) {
            LogUtil.w("Initialized SharePreferenceUtil");
            instance = new SharePreferenceUtil(context, packageGame);
        }

        return instance;
    }

    public static SharePreferenceUtil getInstance() {
        if (instance == null) {
            LogUtil.w("Initialized SharePreferenceUtil not yet");
            instance = new SharePreferenceUtil();
        }
        return instance;
    }

    /**
     * Null when the instance was built by the no-argument path.
     */
    public SharedPreferences getSharedPreferences() {
        return mSharedPreferences;
    }

    /**
     * apply() updates memory at once and writes to disk asynchronously; the same holds for the
     * other setters.
     */
    public void setString(String key, String value) {
        if (mSharedPreferences != null) {
            mSharedPreferences.edit().putString(key, value).apply();
        }
    }

    public void setInt(String key, int value) {
        if (mSharedPreferences != null) {
            mSharedPreferences.edit().putInt(key, value).apply();
        }
    }

    public void setLong(String key, long value) {
        if (mSharedPreferences != null) {
            mSharedPreferences.edit().putLong(key, value).apply();
        }
    }

    public void setBoolean(String key, boolean value) {
        if (mSharedPreferences != null) {
            mSharedPreferences.edit().putBoolean(key, value).apply();
        }
    }

    public void setFloat(String key, float value) {
        if (mSharedPreferences != null) {
            mSharedPreferences.edit().putFloat(key, value).apply();
        }
    }


    /**
     * A missing key and a stored empty string both read as "".
     */
    public String getString(String key) {
        if (mSharedPreferences != null) {
            return mSharedPreferences.getString(key, "");
        }
        return "";
    }

    public int getInt(String key) {
        if (mSharedPreferences != null) {
            return mSharedPreferences.getInt(key, 0);
        }
        return 0;
    }


    public boolean getBoolean(String key) {
        if (mSharedPreferences != null) {
            return mSharedPreferences.getBoolean(key, false);
        }
        return false;
    }

    /**
     * Missing keys read as 0, the same as a stored zero.
     */
    public long getLong(String key) {
        if (mSharedPreferences != null) {
            return mSharedPreferences.getLong(key, 0);
        }
        return 0;
    }

}
