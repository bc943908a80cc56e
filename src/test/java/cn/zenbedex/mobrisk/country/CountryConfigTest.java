/*
 * Checks which inputs make CountryConfig.applyCountry and four reporters write a debug line.
 * Unknown codes, and any string handed to a reporter, are logged with the code in the message. The
 * five TDRisk codes, the empty string and null log nothing.
 */
package cn.zenbedex.mobrisk.country;

import cn.zenbedex.mobrisk.Output;
import cn.zenbedex.mobrisk.TDRisk;
import cn.zenbedex.mobrisk.config.StringCipher;
import cn.zenbedex.mobrisk.errorcode.ErrorCodeReporter;
import cn.zenbedex.mobrisk.events.EventReporter;
import cn.zenbedex.mobrisk.livenessbridge.ErrorMessageReporter;
import cn.zenbedex.mobrisk.util.AppContext;

import android.util.Log;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CountryConfigTest {

    @Before
    public void setUp() {
        AppContext.setContext(RuntimeEnvironment.getApplication());
        ShadowLog.clear();
    }

    @Test
    public void unknownCodeIsLoggedWithTheCode() {
        CountryConfig.applyCountry("atlantis");
        assertTrue(Output.logged(Log.DEBUG, "atlantis"));
    }

    @Test
    public void knownCodesGoOnAndEmptyDoesNothing() {
        // null and "" are included to show they return without throwing and without logging.
        for (String country : new String[]{TDRisk.COUNTRY_CN, TDRisk.COUNTRY_US, TDRisk.COUNTRY_SG,
                TDRisk.COUNTRY_FRA, TDRisk.COUNTRY_IDNA, "", null}) {
            CountryConfig.applyCountry(country);
        }
        // One check after the loop covers all seven inputs, so a failure won't say which input
        // logged.
        assertTrue(ShadowLog.getLogs().isEmpty());
    }

    @Test
    public void reportersLogAnUnknownCode() {
        ErrorCodeReporter.report("code-1");
        EventReporter.report("code-2");
        ErrorMessageReporter.report("code-3");
        StringCipher.report("code-4");
        for (String code : new String[]{"code-1", "code-2", "code-3", "code-4"}) {
            // The code doubles as the assertion message, so a failure names which reporter stayed
            // silent.
            assertTrue(code, Output.logged(Log.DEBUG, code));
        }
    }
}
