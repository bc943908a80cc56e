/*
 * Calls the bridges in the order an app would, starting with the shared context and one
 * TDRiskOption. It then runs init, reads the device id, registers both callbacks, launches the
 * captcha, starts liveness, signs in both forms and applies a country. The same option object
 * reaches every step, so a change to it early on is seen by every later call. Callback output and
 * log output are both reset around each step, so a printed line reflects that job alone.
 */
package cn.zenbedex.mobrisk;

import android.app.Activity;

import cn.zenbedex.mobrisk.bridge.CaptchaLauncher;
import cn.zenbedex.mobrisk.bridge.RiskSdkBridge;
import cn.zenbedex.mobrisk.bridge.SignBridge;
import cn.zenbedex.mobrisk.country.CountryConfig;
import cn.zenbedex.mobrisk.livenessbridge.LivenessStarter;
import cn.zenbedex.mobrisk.util.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Does an app's part once for every job, under Robolectric, and prints one line per job. Run it
 * with: mvn -q test -Dtest=Example -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    /**
     * Collects what the callbacks report; heardSince empties it after each print, so every line
     * shows only what the job just before it caused.
     */
    private final List<String> heard = new ArrayList<String>();

    @Test
    public void run() {
        // Runs first because init, getDeviceId and the callback setters take no Context argument;
        // the tests set it the same way before these calls.
        AppContext.setContext(RuntimeEnvironment.getApplication());
        // The host's clock starts near zero; a device has been up for a while.
        ShadowSystemClock.advanceBy(Duration.ofHours(1));

        TDRiskOption option = new TDRiskOption();
        option.setPartnerCode("demo");
        option.setAppKey("demo-app-key");
        option.setAppName("Demo");
        option.setCountry(TDRisk.COUNTRY_SG);
        option.setLanguage("en");
        option.setHttpTimeOut(15000);

        // Cleared so that lastLog shows only what init itself logged, not earlier lines from
        // setup.
        ShadowLog.clear();
        RiskSdkBridge.init(option);
        print("RiskSdkBridge.init", "returned, logged: " + lastLog());
        print("RiskSdkBridge.getDeviceId", RiskSdkBridge.getDeviceId());
        // The callback can fire during the call itself, which is why heardSince runs right after;
        // RiskSdkBridgeTest expects exactly one event here.
        RiskSdkBridge.setRiskCallback(result -> heard.add("onEvent " + result));
        print("RiskSdkBridge.setRiskCallback", heardSince());
        ShadowLog.clear();
        RiskSdkBridge.setErrorCodeCallback((code, message) -> heard.add("onResult " + code));
        print("RiskSdkBridge.setErrorCodeCallback", heardSince() + ", logged: " + lastLog());

        // A fully set-up Activity, because launch and sign both take one; SignBridgeTest passes
        // the Application instead.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CaptchaLauncher.launch(activity, option, new TDRiskCaptchaCallback() {
            @Override
            public void onReady() {
                heard.add("onReady");
            }

            @Override
            public void onSuccess(String token) {
                heard.add("onSuccess " + token);
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                heard.add("onFailed " + errorCode);
            }
        });
        // launched is read straight from the static field; CaptchaLauncherTest expects it to be
        // false after a failed launch.
        print("CaptchaLauncher.launch", "launched=" + CaptchaLauncher.launched + ", " + heardSince());
        LivenessStarter.start(option, new TDRiskLivenessCallback() {
            @Override
            public void onSuccess(String result) {
                heard.add("onSuccess " + result);
            }

            @Override
            public void onError(String errorCode, String errorMsg, String sequenceId) {
                heard.add("onError " + errorCode);
            }
        });
        print("LivenessStarter.start", heardSince());

        // Both sign overloads are tried with the same pair, once as a map and once as text;
        // SignBridgeTest expects code 4002 and an empty token from each.
        TDAPISignResult signed = SignBridge.sign(activity, "demo", Collections.singletonMap("amount", "10"));
        print("SignBridge.sign(Map)", signed.getCode() + " token='" + signed.getToken() + "' " + signed.getReason());
        signed = SignBridge.sign(activity, "demo", "amount=10");
        print("SignBridge.sign(String)", signed.getCode() + " token='" + signed.getToken() + "' " + signed.getReason());

        ShadowLog.clear();
        // One known code and one unknown; CountryConfigTest expects a debug line only for the
        // unknown code, so the first print shows "nothing".
        CountryConfig.applyCountry(TDRisk.COUNTRY_SG);
        print("CountryConfig.applyCountry(sg)", "logged: " + lastLog());
        CountryConfig.applyCountry("xx");
        print("CountryConfig.applyCountry(xx)", "logged: " + lastLog());
    }

    /**
     * Returns what the callbacks reported since the previous call and then clears the list, so two
     * calls in a row give "callback: nothing" the second time.
     */
    private String heardSince() {
        String line = heard.isEmpty() ? "callback: nothing" : "callback: " + heard;
        heard.clear();
        return line;
    }

    /**
     * Gives the newest log message, or "nothing" when the shadow log is empty, as it is right
     * after ShadowLog.clear with no logging since.
     */
    private static String lastLog() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        return logs.isEmpty() ? "nothing" : logs.get(logs.size() - 1).msg;
    }

    private static void print(String job, String outcome) {
        System.out.println(job + " -> " + outcome);
    }
}
