/*
 * Checks LivenessStarter.start when the liveness SDK class can't be loaded. The first call should
 * print the failure and report it to onError with code -1 once. A second call at the same clock
 * time should do nothing. A call after 1001 ms have passed should report again.
 */
package cn.zenbedex.mobrisk.livenessbridge;

import cn.zenbedex.mobrisk.Output;
import cn.zenbedex.mobrisk.TDRiskLivenessCallback;
import cn.zenbedex.mobrisk.TDRiskOption;
import cn.zenbedex.mobrisk.util.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LivenessStarterTest {

    @Test
    public void startFailureReachesTheCallbackAtMostOncePer1000Ms() {
        AppContext.setContext(RuntimeEnvironment.getApplication());
        final List<String> heard = new ArrayList<String>();
        final TDRiskOption option = new TDRiskOption();
        option.setPartnerCode("partner");
        option.setLanguage("en");
        final TDRiskLivenessCallback callback = new TDRiskLivenessCallback() {
            @Override
            public void onSuccess(String result) {
                heard.add(result);
            }

            @Override
            public void onError(String errorCode, String errorMsg, String sequenceId) {
                // Joins the code and message with a space, the form the startsWith assertion below
                // matches.
                heard.add(errorCode + " " + errorMsg);
            }
        };
        Runnable start = () -> LivenessStarter.start(option, callback);

        // The host's clock starts near zero; a device has been up for a while.
        ShadowSystemClock.advanceBy(Duration.ofHours(1));
        // This first call goes through, so its printed output names ClassNotFoundException and
        // exactly one error reaches the callback.
        assertTrue(Output.printedBy(start).contains(ClassNotFoundException.class.getName()));
        assertEquals(1, heard.size());
        assertTrue(heard.get(0), heard.get(0).startsWith("-1 " + ClassNotFoundException.class.getName()));
        // The clock hasn't moved since the first call, so this call is skipped: nothing is printed
        // and heard still holds one entry.
        assertEquals("", Output.printedBy(start));
        ShadowSystemClock.advanceBy(Duration.ofMillis(1001));
        assertTrue(Output.printedBy(start).contains(ClassNotFoundException.class.getName()));
        // Two, not three, because the skipped call added nothing.
        assertEquals(2, heard.size());
    }
}
