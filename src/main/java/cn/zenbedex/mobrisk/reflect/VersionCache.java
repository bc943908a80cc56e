/*
 * Reads the host app's versionName once through PackageManager and keeps it in a static volatile
 * field. Double-checked locking means concurrent first callers store it at most once. The package
 * name comes from the caller's context, but the PackageManager comes from AppContext.
 */
package cn.zenbedex.mobrisk.reflect;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import cn.zenbedex.mobrisk.util.AppContext;

/**
 * Cache versionName from host application.
 */
public class VersionCache {

    private static volatile String cachedVersionName;

    public static String getVersionName(Context context){
        // If the lookup fails or versionName is null, the field stays null, so every later call
        // tries again.
        if(cachedVersionName == null){
            synchronized (VersionCache.class){
                try {
                    PackageInfo packageInfo = AppContext.getContext().getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    if(packageInfo != null){
                        if(cachedVersionName == null){
                            cachedVersionName = packageInfo.versionName;
                        }
                    }
                } catch (Throwable t) {
                    // do nothing.
                }
            }
        }

        // Null and empty both become "", so callers never receive null.
        if(TextUtils.isEmpty(cachedVersionName)){
            return "";
        }

        return cachedVersionName;
    }
}
