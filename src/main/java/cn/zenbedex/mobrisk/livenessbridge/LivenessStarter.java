/*
 * Starts a liveness session in a component reached only by reflection: copies TDRiskOption fields
 * onto a freshly created option object, finalises it, sets up the entry class with the application
 * context, and registers a proxy that relays results to the caller's TDRiskLivenessCallback. Calls
 * are throttled to one per second, and an exception during setup is passed to the callback instead
 * of being thrown.
 */
package cn.zenbedex.mobrisk.livenessbridge;

import android.os.SystemClock;
import android.text.TextUtils;

import cn.zenbedex.mobrisk.TDRiskLivenessCallback;
import cn.zenbedex.mobrisk.TDRiskOption;
import cn.zenbedex.mobrisk.callbackproxy.LivenessCallbackHandler;
import cn.zenbedex.mobrisk.util.AppContext;
import cn.zenbedex.mobrisk.util.Reflection;

import java.lang.reflect.Proxy;

public class LivenessStarter {

    /**
     * Holds elapsedRealtime in milliseconds of the last accepted start; because it starts at 0, a
     * call within the first second after boot is also ignored.
     */
    private static long lastStartTime = 0;

    public static void start(TDRiskOption option, TDRiskLivenessCallback callback) {

        // Example: a start accepted at 5000 ms blocks calls at 5800 and at exactly 6000, since the
        // test is <=, while a call at 6001 proceeds; a skipped call never reaches the callback.
        if (SystemClock.elapsedRealtime() - lastStartTime <= 1000)
            return;//1000ms最多执行一次
        // Stamped before setup, so a failing attempt still blocks retries for the next second.
        lastStartTime = SystemClock.elapsedRealtime();

        try {
            //创建配置对象并设置参数
            Class sdkOptionClass = Class.forName(decode("436866273e626362637465626e7e7e62652426617b776f6f72643929703d2b757d231e746c417b776f6f726433025378616c6573", 4));
            // Needs an accessible no-argument constructor; otherwise the exception goes to the
            // catch below.
            Object sdkOption = sdkOptionClass.newInstance();

            // Partner code and key are passed even when null or empty, unlike env and language
            // just below.
            Reflection.invoke(sdkOptionClass, sdkOption, decode("504b495c40514d6b76515b", 58), option.getPartnerCode());
            Reflection.invoke(sdkOptionClass, sdkOption, decode("501311041809153b2c1e", 98), option.getPartnerKey());
            if (!TextUtils.isEmpty(option.getEnv()))
                Reflection.invoke(sdkOptionClass, sdkOption, decode("450a19", 97), option.getEnv());
            String language = option.getLanguage();
            if (!TextUtils.isEmpty(language) && !TextUtils.isDigitsOnly(language))  //纯数字的language不设置
                Reflection.invoke(sdkOptionClass, sdkOption, decode("4c5250564d4b595d", 63), option.getLanguage());
            Reflection.invoke(sdkOptionClass, sdkOption, decode("432e3839382429", 66), option.getCountry());
            Reflection.invoke(sdkOptionClass, sdkOption, decode("534d514e736152534b7f675054", 54), Boolean.valueOf(option.isShowReadyPage()));
            Reflection.invoke(sdkOptionClass, sdkOption, decode("50150411313d18040f", 105), Boolean.valueOf(option.isPlayAudio()));
            Reflection.invoke(sdkOptionClass, sdkOption, decode("5309150a36340412140412332504140b0a36231410", 114), Boolean.valueOf(option.isShowSuccessResultPage()));
            Reflection.invoke(sdkOptionClass, sdkOption, decode("532e322d04123d300b0223332c2d11043337", 85), Boolean.valueOf(option.isShowFailResultPage()));

            // Negative values count as unset, so each of these four settings is passed on only
            // when it is zero or above.
            if (option.getLivenessHttpTimeOut() >= 0)
                Reflection.invoke(sdkOptionClass, sdkOption, decode("4855494d6d744d41435348", 41), Integer.valueOf(option.getLivenessHttpTimeOut()));
            if (option.getFaceMissingInterval() >= 0)
                Reflection.invoke(sdkOptionClass, sdkOption, decode("4607020628241a001a07092e271a111704170d", 96), Integer.valueOf(option.getFaceMissingInterval()));
            if (option.getPrepareStageTimeout() >= 0)
                Reflection.invoke(sdkOptionClass, sdkOption, decode("50091c1e1a181c3d2c1e0d093a360f0301110a", 107), Integer.valueOf(option.getPrepareStageTimeout()));
            if (option.getActionStageTimeout() >= 0)
                Reflection.invoke(sdkOptionClass, sdkOption, decode("4145505a41467a60524145767a434f4d5d46", 39), Integer.valueOf(option.getActionStageTimeout()));

            //创建回调代理并注册
            Class entryClass = Class.forName(decode("43646a2b326e6f6e6f78696e6272726e69282a6d777b63637e6835257c312779712f1278604d777b63637e68", 8));
            Class callbackInterface = Class.forName(decode("43717f3e277b7a7b7a6d7c7b7767677b7c3d3f78626e76766b7d20306924326c643a076d6a467a654658626e76766b7d4d5f707d737e7f75", 29));
            // Using the entry class's loader keeps the proxied interface in the same class loader
            // as the entry class, and every call made on the proxy goes to the handler.
            Object callbackProxy = Proxy.newProxyInstance(
                    entryClass.getClassLoader(),
                    new Class[]{callbackInterface},
                    new LivenessCallbackHandler(callback));

            // The configured object is finalised by a no-argument call whose result, not sdkOption
            // itself, goes to the entry class's static setup call with the application context;
            // the proxy is registered only after that setup returns.
            Object builtOption = Reflection.invoke(sdkOptionClass, sdkOption, decode("420f041d10", 120));
            Reflection.invoke(entryClass, null, decode("497e7e64", 25),
                    AppContext.getContext(), builtOption);
            Reflection.invoke(entryClass, null, decode("534a56496a744e425a5a4751", 49), callbackProxy);

        } catch (Exception e) {
            // Any failure is printed and reaches the caller's callback as an error with code -1.
            e.printStackTrace();
            if (callback != null) {
                callback.onError("-1", String.valueOf(e), "");
            }
        }
    }

    private static String decode(String s, int seed) {
        try {
            int len = s.length() / 2;
            char[] chars = s.toCharArray();
            byte[] data = new byte[len];
            String digits = "0123456789abcdef";
            for (int i = 0; i < len; i++) {
                data[i] = (byte) (digits.indexOf(chars[i * 2]) << 4 | digits.indexOf(chars[i * 2 + 1]));
            }
            byte key = (byte) (seed ^ 0x60);
            data[0] ^= 0x20;
            byte prev = data[0];
            for (int i = 1; i < data.length; i++) {
                data[i] ^= prev ^ key;
                prev = data[i];
            }
            return new String(data, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
