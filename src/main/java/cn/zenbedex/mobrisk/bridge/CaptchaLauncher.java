/*
 * Starts a captcha flow in a library reached only through reflection: launch loads a config class
 * by name, copies the TDRiskOption values into its fields, builds a runner from that config and a
 * dynamic proxy that forwards callbacks to CaptchaCallbackHandler, applies a country setting, then
 * starts the runner. Every class, field and method name is kept as a hex string and recovered by
 * decode at call time. The launched flag and lastLaunchTime together suppress repeat launches, and
 * any exception on the path is reported through callback.onFailed.
 */
package cn.zenbedex.mobrisk.bridge;

import android.app.Activity;
import android.os.SystemClock;
import android.text.TextUtils;

import cn.zenbedex.mobrisk.TDRiskCaptchaCallback;
import cn.zenbedex.mobrisk.TDRiskOption;
import cn.zenbedex.mobrisk.callback.CaptchaCallbackHandler;
import cn.zenbedex.mobrisk.util.Reflection;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

/**
 * 通过反射调用验证业务
 */

public class CaptchaLauncher {
    /**
     * Set only after every reflective step succeeds, and cleared by the captcha callback handlers
     * on success or failure; while true, the 1000 ms guard applies.
     */
    public static boolean launched = false;
    // 最后一次调用时间（毫秒）
    private static long lastLaunchTime = 0;

    public static void launch(Activity activity, TDRiskOption option, TDRiskCaptchaCallback callback) {

        // 1000毫秒内重复
        if (launched && SystemClock.elapsedRealtime() - lastLaunchTime <= 1000) {
            // A suppressed call returns without invoking the callback; while launched is false
            // (first call, after a failure, or once the handlers clear it) the time check is
            // skipped entirely.
            return;
        }

        lastLaunchTime = SystemClock.elapsedRealtime();

        // 业务代码
        try {

            Class<?> clazz = Class.forName(decode("723b766c2d373f35272d767b342732213d3f3b333d7a5b142732213d3f141a373e39387550012a333e3721", 107));
            // newInstance needs an accessible no-argument constructor; without one the exception
            // lands in the catch below and is reported as a failure.
            Object instance = clazz.newInstance();

            // 设置字段
            Reflection.setField(clazz, instance, decode("61727065796874524f6862", 62), option.getPartnerCode());
            Reflection.setField(clazz, instance, decode("707c6d53426165", 48), option.getAppName());
            // 设置语言
            String language = option.getLanguage();
            // Only a non-empty all-digit string above zero is applied, so other values leave the
            // config's own default; a digit string too large for int makes parseInt throw, which
            // is reported through onFailed.
            if (!TextUtils.isEmpty(language) && TextUtils.isDigitsOnly(language)) {
                int languageId = Integer.parseInt(language);
                if (languageId > 0) {
                    Reflection.setField(clazz, instance, decode("62292e071230362d2b393d", 98), languageId);
                }
            }
            Reflection.setField(clazz, instance, decode("7e161c022b2a01", 84), option.getOpenLog());
            Reflection.setField(clazz, instance, decode("7f78507270586a66737f", 36), option.getNoFMDevice());
            Reflection.setField(clazz, instance, decode("7f2e25241213311d08", 120), option.getNeedSeqid());
            Reflection.setField(clazz, instance, decode("652d291c0314173b242e", 101), option.getTapToClose());
            Reflection.setField(clazz, instance, decode("794b474b6369444f66775b", 23), option.getHideLoadHud());
            Reflection.setField(clazz, instance, decode("79575b576464517779554a40716157564d57", 11), option.getHideWebCloseButton());
            Reflection.setField(clazz, instance, decode("62160c173d2507030e0705070c", 83), option.getSkipCaptcha());
            Reflection.setField(clazz, instance, decode("7c7c705f5a", 42), option.getMfaId());

            // 设置回调协议
            Class<?> captchaRunnerClass = Class.forName(decode("725c110b4a505852404a111c534055465a585c545a1d2b41577a565b76734055465a58", 12));
            Class<?> captchaCallBackClass = Class.forName(decode("72216c76372d252f3d376c612e3d283b2725212927604427220e3d283b27250e0e212c020f2e24", 113));
            InvocationHandler handler = new CaptchaCallbackHandler(callback);
            // Proxy requires the interface to be visible from the given loader, so the runner
            // class's loader is used.
            Object callbackProxy = Proxy.newProxyInstance(captchaRunnerClass.getClassLoader(), new Class<?>[] { captchaCallBackClass }, handler);
            Object runnerConfig = Reflection.invoke(clazz, instance, decode("73373c2528", 125));
            Object captchaRunner = Reflection.invoke(captchaRunnerClass, null, decode("7861617b", 59), activity, runnerConfig, callbackProxy);

            // Runs before start; a null country throws on equals here and is reported as a failure
            // without the runner ever being started.
            setCountry(captchaRunner, option.getCountry());

            // 启动验证
            Reflection.invoke(captchaRunnerClass, captchaRunner, decode("6704000c1808", 74));

            // Reached only when every step above returned normally, so a failed attempt leaves the
            // guard off and the next call proceeds at once.
            launched = true;
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onFailed(-1, String.valueOf(e));
            }
        }
    }

    /**
     * Chooses one of four key/text pairs by exact, case-sensitive comparison with three recognised
     * codes, falling back to a default pair, and passes both plus the integer 1 to a method on the
     * runner class.
     */
    private static void setCountry(Object captchaRunner, String country) {

        String countryKey;
        String countryText;

        if (country.equals(decode("4267", 46))) {
            countryKey = decode("621c1c0b10090f1e5e521309010b191348480319", 85);
            countryText = decode("622634343c2b6c7b3a202822303a61612a307a7d35696d233025362a28", 124);
        } else if (country.equals(decode("443d", 102))) {
            countryKey = decode("674540514a535544040849535b51434912125943", 15);
            countryText = decode("62495b5b53440314554f474d5f550e0e455f15144812024c5f4a594547", 19);
        } else if (country.equals(decode("572423", 109))) {
            countryKey = decode("773a3d2e3c2d362f29387874352f272d3f356e6e253f", 115);
            countryText = decode("626e7c7c746324337268606a78722929627832207d7a27256b786d7e6260", 52);
        } else {
            countryKey = decode("624e554c4a5b1b17564c444e5c560d0d465c", 16);
            countryText = decode("624755555d4a0d1a5b414943515b00004b511b0c425144574b49", 29);
        }

        Reflection.invoke(decode("72561b01405a52584a401b16594a5f4c5052565e5017214b5d705c517c794a5f4c5052", 6), captchaRunner, decode("620b0c2c3605", 64), countryText, countryKey, 1);
    }

    /**
     * Parses lowercase hex into bytes, XORs the first byte with 0x11, then XORs each later byte
     * with the already decoded previous byte and with k = 0x5d ^ key, and reads the result as
     * UTF-8. Characters outside 0-9a-f give index -1 and silently wrong bytes, an odd trailing
     * character is ignored, and an empty input fails on buffer[0] and returns "".
     */
    private static String decode(String str, int key) {

        try {

            byte[] buffer = new byte[str.length() / 2];
            char[] chars = str.toCharArray();
            for (int i = 0; i < buffer.length; i++) {
                buffer[i] = (byte) ((("0123456789abcdef".indexOf(chars[i * 2]) << 4) | "0123456789abcdef".indexOf(chars[1 + (i * 2)])));
            }

            byte k = (byte) (0x5d ^ key);
            buffer[0] = (byte) (buffer[0] ^ 0x11);

            for (int i = 1; i < buffer.length; i++) {
                buffer[i] = (byte) (buffer[i] ^ buffer[i - 1] ^ k);
            }

            return new String(buffer, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
