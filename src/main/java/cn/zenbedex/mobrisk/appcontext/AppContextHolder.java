/*
 * Keeps one process-wide application context: the first non-null context given to set fixes it for
 * good, and get returns null until then.
 */
package cn.zenbedex.mobrisk.appcontext;

import android.content.Context;

public class AppContextHolder {
    private static Context appContext;

    public static Context get() {
        return appContext;
    }

    public static void set(Context ctx) {
        if (ctx != null && appContext == null) {
            appContext = ctx.getApplicationContext();
        }
    }
}
