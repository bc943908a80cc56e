/*
 * Keeps the application Context from the first non-null setContext call; later calls change
 * nothing, and getContext returns null until one happens.
 */
package cn.zenbedex.mobrisk.util;

import android.content.Context;

public class AppContextHolder {
    private static Context appContext;

    public static Context getContext() {
        return appContext;
    }

    public static void setContext(Context context) {
        if (context != null) {
            if (appContext == null) {
                appContext = context.getApplicationContext();
            }
        }
    }
}
