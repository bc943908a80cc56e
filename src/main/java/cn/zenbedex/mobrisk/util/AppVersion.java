/*
 * Looks up and caches the app's version name using double-checked locking on a volatile field, and
 * returns an empty string while the name is unknown or empty.
 */
package cn.zenbedex.mobrisk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class AppVersion {
    private static volatile String versionName = null;

    public static String getVersionName(Context context) {
        if (versionName == null) {
            synchronized(AppVersion.class) {
                try {
                    // Needs AppContext set first; otherwise the lookup fails silently, the field
                    // stays null, and the next call retries.
                    PackageManager packageManager = AppContext.getContext().getPackageManager();
                    PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                    if (packageInfo != null && versionName == null) {
                        versionName = packageInfo.versionName;
                    }
                } catch (Throwable ex) {
                }
            }
        }
        if (TextUtils.isEmpty(versionName)) {
            return "";
        } else {
            return versionName;
        }
    }
}
