/*
 * Keeps one process-wide application context: the first non-null context passed in is reduced to
 * its application context and stored, and later calls cannot replace it.
 */
package cn.zenbedex.mobrisk.util;

import android.content.Context;

public class ContextHolder {

    private static Context appContext;

    /**
     * get application context
     */
    public static Context getContext() {
        // Null until setContext has been given a non-null context.
        return appContext;
    }

    /**
     * set application context
     * */
    public static void setContext(Context context) {
        if (null == context) {
            return;
        }
        if (null == appContext) {
            appContext = context.getApplicationContext();
        }
    }
}
