/*
 * Checks RiskInitializer under the same failure as RiskSdkBridgeTest. getToken should return null,
 * and registerCallback should deliver one error event naming ClassNotFoundException.
 * registerErrorCallback should log a warning without calling back. The context and shadow log are
 * reset before each test.
 */
package cn.zenbedex.mobrisk.config;

import cn.zenbedex.mobrisk.Output;
import cn.zenbedex.mobrisk.util.AppContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RiskInitializerTest {

    private static final String MISSING = ClassNotFoundException.class.getName();

    @Before
    public void setUp() {
        AppContext.setContext(RuntimeEnvironment.getApplication());
        ShadowLog.clear();
    }

    @Test
    public void tokenIsNullWithoutTheSdk() {
        // Null here, unlike RiskSdkBridge.getDeviceId, which returns the error JSON instead.
        assertNull(RiskInitializer.getToken());
    }

    @Test
    public void callbacksGetTheErrorJsonOrTheLog() {
        final List<String> events = new ArrayList<String>();
        RiskInitializer.registerCallback(events::add);
        assertEquals(1, events.size());
        assertTrue(events.get(0), events.get(0).contains(MISSING));

        final List<String> results = new ArrayList<String>();
        RiskInitializer.registerErrorCallback((code, message) -> results.add(code + message));
        // The list stays empty because this failure is reported only through the warning checked
        // next.
        assertTrue(results.isEmpty());
        assertTrue(Output.loggedWarning(MISSING));
    }
}
