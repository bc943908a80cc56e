/*
 * Test helpers that capture what a call writes to System.err and search the shadow log for a
 * message at a given level.
 */
package cn.zenbedex.mobrisk;

import android.util.Log;

import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * What a call prints to System.err, and what reached the log.
 */
public class Output {

    /**
     * Restores the real stream in finally, so a call that throws still leaves System.err as it
     * was; anything any thread writes meanwhile is captured too.
     */
    public static String printedBy(Runnable call) {
        PrintStream saved = System.err;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setErr(new PrintStream(bytes, true));
        try {
            call.run();
        } finally {
            System.setErr(saved);
        }
        return bytes.toString();
    }

    /**
     * Matches by substring, skips items with a null message, and looks at every item since the
     * last ShadowLog.clear.
     */
    public static boolean logged(int type, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.type == type && item.msg != null && item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    public static boolean loggedWarning(String text) {
        return logged(Log.WARN, text);
    }
}
