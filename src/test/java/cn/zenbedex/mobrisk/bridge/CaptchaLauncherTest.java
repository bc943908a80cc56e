/*
 * Drives CaptchaLauncher.launch where the captcha SDK class can't be loaded, setting its static
 * launched flag and the shadow clock directly. The failure is expected on System.err and through
 * onFailed with code -1, and the flag is expected to stay false afterwards. With the flag false,
 * repeated calls all reach the SDK. Only when it is true is a call skipped, and only until enough
 * clock time has passed.
 */
package cn.zenbedex.mobrisk.bridge;

import android.app.Activity;

import cn.zenbedex.mobrisk.Output;
import cn.zenbedex.mobrisk.TDRisk;
import cn.zenbedex.mobrisk.TDRiskCaptchaCallback;
import cn.zenbedex.mobrisk.TDRiskOption;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CaptchaLauncherTest {

    private final List<String> heard = new ArrayList<String>();

    private final TDRiskCaptchaCallback callback = new TDRiskCaptchaCallback() {
        @Override
        public void onReady() {
            heard.add("ready");
        }

        @Override
        public void onSuccess(String token) {
            heard.add(token);
        }

        @Override
        public void onFailed(int errorCode, String errorMsg) {
            // Joins the code and message with a space, the form the startsWith assertion matches.
            heard.add(errorCode + " " + errorMsg);
        }
    };

    /**
     * The flag is static and lives for the whole run, so it is reset after each test to keep it
     * from leaking into the next.
     */
    @After
    public void reset() {
        CaptchaLauncher.launched = false;
    }

    @Test
    public void launchFailureReachesTheCallbackAndTheGuardHoldsOnlyWhileLaunched() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final TDRiskOption option = new TDRiskOption();
        option.setPartnerCode("partner");
        option.setCountry(TDRisk.COUNTRY_SG);
        option.setLanguage("1");
        Runnable launch = () -> CaptchaLauncher.launch(activity, option, callback);

        // Starts from false explicitly, since a test in another class may have left the flag set.
        CaptchaLauncher.launched = false;
        assertTrue(Output.printedBy(launch).contains(ClassNotFoundException.class.getName()));
        assertFalse(CaptchaLauncher.launched);
        assertEquals(1, heard.size());
        assertTrue(heard.get(0), heard.get(0).startsWith("-1 " + ClassNotFoundException.class.getName()));

        // Not launched, so a call at once still gets as far as the SDK.
        assertFalse(Output.printedBy(launch).isEmpty());

        // A captcha that is running blocks a call within 1000 ms, and only that.
        CaptchaLauncher.launched = true;
        // Empty output shows the call returned before reaching the SDK, and no callback fires for
        // it.
        assertEquals("", Output.printedBy(launch));
        // 1001 ms moves the clock just past the 1000 ms window.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1001));
        assertFalse(Output.printedBy(launch).isEmpty());
        // Three, not four: the first two calls and the one after the wait each reported a failure,
        // while the blocked call reported none.
        assertEquals(3, heard.size());
    }
}
