/*
 * Checks that Logger.d and Logger.w write to the Android log only while the static enabled flag is
 * true.
 */
package cn.zenbedex.mobrisk.util;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {

    /**
     * Restores the static flag after each test, since other tests check for log lines.
     */
    @After
    public void enable() {
        Logger.enabled = true;
    }

    @Test
    public void disabledSilencesDebugAndWarning() {
        ShadowLog.clear();
        Logger.enabled = false;
        Logger.d("debug line");
        Logger.w("warning line");
        assertTrue(ShadowLog.getLogs().isEmpty());

        Logger.enabled = true;
        Logger.d("debug line");
        Logger.w("warning line");
        // Two items, one each from d and w, because the clear above emptied the log.
        assertEquals(2, ShadowLog.getLogs().size());
    }
}
