/*
 * Builds a captcha configuration from a TDRiskOption by reflection, creates a manager for it, and
 * starts it, with class, field and method names kept as hex strings that decode() turns back into
 * text at run time. Calls go config object, then a no-argument method on that config, then a
 * static factory on the manager class, then setCountry, then a final no-argument manager call.
 * Callbacks from the manager reach the caller through a dynamic proxy. The two static fields are
 * shared across calls and suppress repeat launches.
 */
package cn.zenbedex.mobrisk.captcha;

import android.app.Activity;
import android.os.SystemClock;

import cn.zenbedex.mobrisk.TDRisk;
import cn.zenbedex.mobrisk.TDRiskCaptchaCallback;
import cn.zenbedex.mobrisk.TDRiskOption;
import cn.zenbedex.mobrisk.callback.CaptchaCallbackHandler;
import cn.zenbedex.mobrisk.common.Constants;
import cn.zenbedex.mobrisk.util.ReflectHelper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

/**
 * Captcha启动类
 */
public class CaptchaLauncher {
    public static boolean launched = false;
    private static long lastLaunchTime = 0;

    /**
     * 启动Captcha
     *
     * @param activity Activity
     * @param option   启动配置
     * @param callback 回调
     */
    public static void launch(final Activity activity, final TDRiskOption option, final TDRiskCaptchaCallback callback) {
        // A repeat call is ignored only after an earlier launch succeeded and within 1000 ms of
        // the last attempt. For example, an attempt at 5000 ms followed by one at 5800 ms (800 ≤
        // 1000) returns at once, but one at 6200 ms proceeds. An ignored call does not move
        // lastLaunchTime.
        if (launched && SystemClock.elapsedRealtime() - lastLaunchTime <= 1000L) {
            return;
        }
        // Stamped before the reflective work, so a failed attempt also restarts the 1000 ms
        // window.
        lastLaunchTime = SystemClock.elapsedRealtime();
        try {
            Class<?> CaptchaConfigClass = Class.forName(decode("1b0c235638573154204f6002621366046d0d60086b44066617620069094b254a2d45230645315934513546", 76));
            // newInstance needs an accessible no-argument constructor on the loaded class, or an
            // exception leads to onFailed.
            Object configOb = CaptchaConfigClass.newInstance();
            ReflectHelper.setField(CaptchaConfigClass, configOb, decode("0844634279496e78427343", 24), option.getPartnerCode());
            ReflectHelper.setField(CaptchaConfigClass, configOb, decode("196b61554e5946", 55), option.getAppName());
            // Language is copied only when positive. Zero or a negative value leaves whatever the
            // config object already holds.
            if (option.getLanguage() > 0) {
                ReflectHelper.setField(CaptchaConfigClass, configOb, decode("0b07623f4f304622522450", 92), option.getLanguage());
            }
            ReflectHelper.setField(CaptchaConfigClass, configOb, decode("17017a0a582950", 83), option.getOpenLog());
            ReflectHelper.setField(CaptchaConfigClass, configOb, decode("1667476c4e4d5d525754", 43), option.getNoFMDevice());
            ReflectHelper.setField(CaptchaConfigClass, configOb, decode("160f6e0e59384d0060", 73), option.getNeedSeqid());
            ReflectHelper.setField(CaptchaConfigClass, configOb, decode("0c7665525e7e717d6d6b", 46), option.getTapToClose());
            ReflectHelper.setField(CaptchaConfigClass, configOb, decode("101f651e4c3d42386e057f", 83), option.getHideLoadHud());
            ReflectHelper.setField(CaptchaConfigClass, configOb, decode("10306531570350227f216337440045005e01", 124), option.getHideWebCloseButton());
            ReflectHelper.setField(CaptchaConfigClass, configOb, decode("0b3c7125420e4b034b0a400342", 105), option.getSkipCaptcha());
            ReflectHelper.setField(CaptchaConfigClass, configOb, decode("15006a2847", 70), option.getMfaId());

            Class<?> CaptchaManagerClass = Class.forName(decode("1b3d236738663165207e6033622266356d3c60396b751165174e104437662662316938", 125));
            Class<?> CaptchaCallbackClass = Class.forName(decode("1b58230238033100201b6056624766506d59605c6b10031b0d391c3d0b3602142019203703350b", 24));

            InvocationHandler handler = new CaptchaCallbackHandler(callback);
            // The proxy uses the manager class's loader so the callback interface resolves there.
            // Each call on the proxy goes to CaptchaCallbackHandler, which wraps the caller's
            // callback.
            Object callbackProxy = Proxy.newProxyInstance(CaptchaManagerClass.getClassLoader(), new Class<?>[]{CaptchaCallbackClass}, handler);

            // The object this returns, not configOb itself, is what the manager receives.
            Object configOb2 = ReflectHelper.invokeMethod(CaptchaConfigClass, configOb, decode("1a2e7e2b76", 116));

            // A null target makes this a static call that returns the manager instance.
            Object manager = ReflectHelper.invokeMethod(CaptchaManagerClass, null, decode("116c6e71", 38), activity, configOb2, callbackProxy);
            // Country settings are applied before the final manager call.
            setCountry(manager, option.getCountry());
            ReflectHelper.invokeMethod(CaptchaManagerClass, manager, decode("0e6e61756e6a", 48));
            // Set only after every reflective step has succeeded.
            launched = true;
        } catch (Exception e) {
            // Any failure is printed and reaches the caller's callback as a failure with code -1.
            e.printStackTrace();
            if (callback != null) {
                callback.onFailed(-1, String.valueOf(e));
            }
        }
    }

    /**
     * 设置国家
     *
     * @param manager manager
     * @param country 国家
     */
    private static void setCountry(Object manager, String country) {
        String primaryLangage = Constants.DEFAULT_PRIMARY;
        String secondaryLangage = Constants.DEFAULT_SECONDARY;
        // country must be non-null. A null throws NullPointerException, which launch catches and
        // reports through onFailed(-1, ...). Any country other than the three listed keeps the
        // defaults.
        if (country.equals(TDRisk.COUNTRY_SG)) {
            primaryLangage = Constants.SG_PRIMARY;
            secondaryLangage = Constants.SG_SECONDARY;
        } else if (country.equals(TDRisk.COUNTRY_US)) {
            primaryLangage = Constants.US_PRIMARY;
            secondaryLangage = Constants.US_SECONDARY;
        } else if (country.equals(TDRisk.COUNTRY_FRA)) {
            primaryLangage = Constants.FRA_PRIMARY;
            secondaryLangage = Constants.FRA_SECONDARY;
        }
        // The secondary value is passed before the primary, followed by the int 1.
        ReflectHelper.invokeMethod(decode("1b2c237638773174206f6022623366246d2d60286b641174175f105537772673317838", 108), manager, decode("0b146225493d", 79), secondaryLangage, primaryLangage, 1);
    }

    /**
     * Decodes a hex string whose bytes are XOR-chained with the given key.
     */
    public static String decode(String str, int xorCode) {
        try {
            // Each pair of lowercase hex digits becomes one byte, for example "0a" gives 10. An
            // odd trailing character is ignored. Empty input fails at bytes[0] and returns "".
            byte[] bytes = new byte[str.length() / 2];
            char[] chars = str.toCharArray();
            String digits = "0123456789abcdef";

            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) (digits.indexOf(chars[2 * i]) << 4 | digits.indexOf(chars[2 * i + 1]));
            }

            // Only the low byte of the key matters. For example, xorCode 0x4c gives key 0x01.
            byte key = (byte) (xorCode ^ 0x4d);
            // The first byte takes a fixed mask and no chaining.
            bytes[0] = (byte) (bytes[0] ^ 0x78);
            byte before = bytes[0];

            for (int i = 1; i < bytes.length; i++) {
                // The still-encoded byte is saved before it is overwritten. The chain XORs with
                // the previous encoded byte, not the decoded one.
                byte next = bytes[i];
                // For example, with encoded bytes 0x10, 0x22 and key 0x01, the first decodes to
                // 0x10^0x78 = 0x68 and the second to 0x22^0x10^0x01 = 0x33.
                bytes[i] = (byte) (bytes[i] ^ before ^ key);
                before = next;
            }

            // Any exception, including a bad index or decoding failure, is printed and yields "".
            return new String(bytes, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
