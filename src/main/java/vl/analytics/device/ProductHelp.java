/*
 * Looks up this app's own package info once, at construction, and then serves its version name and
 * code from it.
 */
package vl.analytics.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Reads this package's version from its package info.
 */
public class ProductHelp {
    private PackageInfo mPackageInfo;

    public ProductHelp(Context context) {
        try {
            mPackageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public String getVersionName() {
        return mPackageInfo != null ? mPackageInfo.versionName : "";
    }

    public int getVersionCode() {
        return mPackageInfo != null ? mPackageInfo.versionCode : 0;
    }
}
