/*
 * Checks RiskSdkBridge when the risk SDK class can't be found. init should return without
 * throwing. getDeviceId and setRiskCallback should hand back a JSON error naming
 * ClassNotFoundException, while setErrorCodeCallback should only log a warning. Each test first
 * sets the shared context and clears the shadow log, so log checks see only that test's lines.
 */
package cn.zenbedex.mobrisk.bridge;

import cn.zenbedex.mobrisk.Output;
import cn.zenbedex.mobrisk.TDRisk;
import cn.zenbedex.mobrisk.TDRiskOption;
import cn.zenbedex.mobrisk.util.AppContext;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RiskSdkBridgeTest {

    /**
     * The class name that every failure here is expected to carry in its text.
     */
    private static final String MISSING = ClassNotFoundException.class.getName();

    @Before
    public void setUp() {
        AppContext.setContext(RuntimeEnvironment.getApplication());
        ShadowLog.clear();
    }

    @Test
    public void initWithoutTheSdkReturnsQuietly() {
        TDRiskOption option = new TDRiskOption();
        option.setPartnerCode("partner");
        option.setAppKey("key");
        option.setCountry(TDRisk.COUNTRY_SG);
        option.setEnterpriseUrl("https://risk.example");
        option.setHttpTimeOut(5000);
        // Passes as long as no exception escapes; there is nothing else to assert.
        RiskSdkBridge.init(option);
    }

    @Test
    public void deviceIdIsTheErrorJsonNamingTheMissingClass() throws Exception {
        String deviceId = RiskSdkBridge.getDeviceId();
        assertNotNull(deviceId);
        assertTrue(deviceId, deviceId.contains(MISSING));
        // Throws JSONException, failing the test, unless the id is valid JSON.
        new JSONObject(deviceId);
        assertTrue(Output.loggedWarning(MISSING));
    }

    @Test
    public void riskCallbackHearsTheErrorJson() throws Exception {
        final List<String> events = new ArrayList<String>();
        RiskSdkBridge.setRiskCallback(events::add);
        // Exactly one event, delivered during the call itself rather than later.
        assertEquals(1, events.size());
        assertTrue(events.get(0), events.get(0).contains(MISSING));
        new JSONObject(events.get(0));

        RiskSdkBridge.setRiskCallback(null);
    }

    @Test
    public void errorCodeCallbackFailureIsLoggedNotCalledBack() {
        final List<String> results = new ArrayList<String>();
        RiskSdkBridge.setErrorCodeCallback((code, message) -> results.add(code + message));
        // No callback fires: this error goes only to the warning log, unlike setRiskCallback,
        // which passes it to the callback.
        assertTrue(results.isEmpty());
        assertTrue(Output.loggedWarning(MISSING));
    }
}
