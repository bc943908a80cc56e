/*
 * Holds one process-wide application Context, taken from the first non-null Context passed in;
 * later setContext calls are ignored.
 */
package cn.zenbedex.mobrisk.util;

import android.content.Context;

public class AppContext {
    private static Context appContext = null;

    public static Context getContext(){
        return appContext;
    }

    public static void setContext(Context context){
        if (context != null && null == appContext){
            appContext = context.getApplicationContext();
        }
    }
}
