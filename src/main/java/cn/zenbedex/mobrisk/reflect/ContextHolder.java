/*
 * Holds the application context of the first non-null Context set; later sets are ignored, and
 * reads return null before that.
 */
package cn.zenbedex.mobrisk.reflect;

import android.content.Context;

public class ContextHolder {
    private static Context ctx;

    public static Context getContext() {
        return ctx;
    }

    public static void setContext(Context context) {
        if ((context != null) && (ctx == null)) {
            ctx = context.getApplicationContext();
        }
    }
}
