/*
 * Builds a parameter map from a TDRiskOption and passes it, together with a context, an
 * environment string and an optional callback proxy, to a static method of a class loaded by name
 * through reflection. getToken fetches a token through a second reflected static call. Class
 * names, map keys and method names are stored as encoded strings and turned back into text at run
 * time by decodeHex (hex, then chained XOR) or decodeBase64 (Base64, then repeating-key XOR). When
 * either reflective call fails, buildErrorInfo turns the failure into a JSON object that is
 * logged, and getToken returns that JSON in place of a token.
 */
package cn.zenbedex.mobrisk.country;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import cn.zenbedex.mobrisk.TDRisk;
import cn.zenbedex.mobrisk.TDRiskOption;
import cn.zenbedex.mobrisk.callbackproxy.CallbackInvocationHandler;
import cn.zenbedex.mobrisk.constants.SdkConstants;
import cn.zenbedex.mobrisk.reflect.ContextHolder;
import cn.zenbedex.mobrisk.reflect.Logger;
import cn.zenbedex.mobrisk.reflect.ReflectUtils;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RiskSdkHelper {
    /**
     * Loads the target class and its callback interface, fills the map, then invokes the target
     * method with a null receiver. Optional strings are added only when non-empty and numbers only
     * when non-zero. Each boolean flag that is set adds an entry whose value is false, except the
     * two demotion flags, which add true.
     */
    public static void initRisk(TDRiskOption tdRiskOption) {
        try {
            Class<?> tdRiskClass = Class.forName(decodeHex("307a232038213122203960766f7c79617f6c35312e3c273c65546e58485a4340",34));
            Class<?> tdRiskCallbackClass = Class.forName(decodeBase64("NwJ/LgwsMQwhAn87DSYkBz0IfykLJzoEegU/LgYweC4ZLzA2DyA3Cz8="));
            Object callbackObject = null;
            // Without a callback, null is passed as the fourth argument of the reflected call.
            if (tdRiskOption.getCallback() != null) {
                // The proxy is defined in the loaded class's class loader so that the interface
                // type matches. Every call made on the proxy goes to CallbackInvocationHandler.
                callbackObject =
                        Proxy.newProxyInstance(tdRiskClass.getClassLoader(), new Class<?>[]{tdRiskCallbackClass},
                                new CallbackInvocationHandler(tdRiskOption.getCallback()));
            }
            Map<String, Object> parameters = new HashMap<String, Object>();
            parameters.put(decodeBase64("JA0jLgYwCQs7CDQ="), tdRiskOption.getPartnerCode());
            // resolveCountry puts null into the map for an empty country and "" for an
            // unrecognised one.
            parameters.put(decodeHex("3008650f7e0d4c274b39",75), resolveCountry(tdRiskOption.getCountry()));
            parameters.put(decodeHex("3265614a554449",33), tdRiskOption.getAppKey());
            parameters.put(decodeBase64("OQMzKAoxPTciCSMpCi04"), SdkConstants.SDK_VERSION);
            if (!TextUtils.isEmpty(tdRiskOption.getAppName())) {
                parameters.put(decodeBase64("FTwBBS0DGy0="), tdRiskOption.getAppName());
            }
            if (!TextUtils.isEmpty(tdRiskOption.getClientKey())) {
                parameters.put(decodeHex("322e61326438662d7b2b7a1a4c17",106), tdRiskOption.getClientKey());
            }
            if (!TextUtils.isEmpty(tdRiskOption.getCustomProcessName())) {
                parameters.put(decodeHex("302f65284e074c1a401c561c",108), tdRiskOption.getCustomProcessName());
            }
            if (!TextUtils.isEmpty(tdRiskOption.getChannel())) {
                parameters.put(decodeBase64("NwQwNA0nOg=="), tdRiskOption.getChannel());
            }
            if (!TextUtils.isEmpty(tdRiskOption.getCollectLevel())) {
                parameters.put(decodeHex("3071607169777e5c4d555e4657",40), tdRiskOption.getCollectLevel());
            }
            // Zero means unset and leaves the key out, so an explicit zero can never be sent.
            if (tdRiskOption.getHttpTimeOut() != 0) {
                parameters.put(decodeHex("3b26682247095a0d5237622d63",111), tdRiskOption.getHttpTimeOut());
            }
            if (tdRiskOption.getBlackBoxMaxSize() != 0) {
                parameters.put(decodeBase64("NgAwOQggORALATAiECssDQ=="), tdRiskOption.getBlackBoxMaxSize());
            }
            if (tdRiskOption.getWaitTime() != 0) {
                parameters.put(decodeHex("24447f595472497641",7), tdRiskOption.getWaitTime());
            }
            // A true option stores false under its key, and a false option leaves the key absent.
            // Setting a flag therefore switches the matching entry off.
            if (tdRiskOption.getForceTLSVersion()) {
                parameters.put(decodeHex("352b7b3a7d0056184934602777266d206c11561a59195710",119), false);
            }
            if (tdRiskOption.getDebugger()) {
                parameters.put(decodeBase64("PwU9NjwmMx0zCzQo"), false);
            }
            if (tdRiskOption.getRunningTasks()) {
                parameters.put(decodeBase64("Jhk/NAosMTcgDSIxPCc4CTYANA=="), false);
            }
            if (tdRiskOption.getInstallPackageList()) {
                parameters.put(decodeBase64("PQIiLgIuOjg1Dzo7BCclLToNMzYG"), false);
            }
            if (tdRiskOption.getGPS()) {
                parameters.put(decodeHex("200f71165e2e492d",66), false);
            }
            if (tdRiskOption.getReadPhone()) {
                parameters.put(decodeHex("210c76094d265521542a6e10651f66116f",78), false);
            }
            if (tdRiskOption.getSensor()) {
                parameters.put(decodeHex("003558284435731e7c1d7214",86), false);
            }
            // These two flags store their own value, which is always true at this point.
            if (tdRiskOption.getAlwaysDemotion()) {
                parameters.put(decodeBase64("NQAmOxoxCQwxAT4uCi04"), tdRiskOption.getAlwaysDemotion());
            }
            if (tdRiskOption.getUseDemotionData()) {
                parameters.put(decodeHex("265e6364586550674b7a4d7b",13), tdRiskOption.getUseDemotionData());
            }
            // A null or empty env is passed as "" rather than null.
            String env = "";
            if (!TextUtils.isEmpty(tdRiskOption.getEnv())) {
                env = tdRiskOption.getEnv();
            }


            // Logs the whole map, values included, before the call.
            Logger.logParams(decodeBase64("OxwlMwwsJVJ0") + parameters.toString());


            // The parameter-type array and the argument array must line up position by position,
            // and the callback slot uses the interface loaded above.
            ReflectUtils.invokeMethod(tdRiskClass, null,
                    decodeBase64("PQI4LjQrIgAXDT02ASM1Aw=="),
                    new Class<?>[]{Context.class, String.class, Map.class, tdRiskCallbackClass},
                    new Object[]{ContextHolder.getContext(), env, parameters, callbackObject});
        } catch (Throwable e) {
            // Only IllegalArgumentException reaches the caller, rebuilt from its message alone.
            // Every other failure leaves initialization undone and is logged as the error JSON.
            if (e instanceof IllegalArgumentException) {
                // The rethrown exception keeps only the message, so the original cause and stack
                // trace are lost.
                throw new IllegalArgumentException(e.getMessage());
            }
            Logger.logError(String.valueOf(buildErrorInfo(e)));
        }
    }


    /**
     * Any failure, including a result that is not a String, makes this return the error JSON text
     * instead. Callers receive a String either way and can't tell the two apart by type.
     */
    public static String getToken() {
        String token;
        try {
            token = (String) ReflectUtils.invokeMethod(decodeBase64("NwJ/LgwsMQwhAn87DSYkBz0IfykLJzoEeiocGwQnOBw="), null,
                    decodeBase64("OwIULAYsIg=="), ContextHolder.getContext());
        } catch (Throwable e) {
            token = String.valueOf(buildErrorInfo(e));
            Logger.logError(decodeBase64("MwklGA8jNQMWAylgQw==") + token);
        }
        return token;
    }


    /**
     * Matching uses equals, so it is case-sensitive. The IDNA code joins its base and path and
     * gets no suffix. The five other recognised codes get COUNTRY_SUFFIX appended, so US gives
     * US_BASE + COUNTRY_SUFFIX. Unknown codes return "", because the suffix is skipped when net is
     * empty.
     */
    private static String resolveCountry(String country) {
        String net = "";
        if (TextUtils.isEmpty(country))
            return null;
        if (country.equals(TDRisk.COUNTRY_IDNA)) {
            net = SdkConstants.IDNA_BASE + SdkConstants.IDNA_PATH;
        } else {
            if (country.equals(TDRisk.COUNTRY_US)) {
                net = SdkConstants.US_BASE;
            } else if (country.equals(TDRisk.COUNTRY_FRA)) {
                net = SdkConstants.FRA_BASE;
            } else if (country.equals(SdkConstants.COUNTRY_ALT_CODE)) {
                net = SdkConstants.ALT_BASE;
            } else if (country.equals(TDRisk.COUNTRY_SG)) {
                net = SdkConstants.SG_BASE;
            } else if (country.equals(TDRisk.COUNTRY_CN)) {
                net = SdkConstants.CN_BASE;
            }
            if (!TextUtils.isEmpty(net)) {
                net = net + SdkConstants.COUNTRY_SUFFIX;
            }
        }
        return net;
    }


    /**
     * Stores the message, the exception class name and the first stack frame, scanning from the
     * top, whose class name contains the decoded text. With a null message, JSONObject.put removes
     * that key instead of storing it. If building the object fails, an empty object is returned,
     * so the result is never null.
     */
    private static JSONObject buildErrorInfo(Throwable throwable) {
        try {
            JSONObject errJson = new JSONObject();
            errJson.put(SdkConstants.ERROR_MESSAGE, throwable.getLocalizedMessage());
            errJson.put(SdkConstants.EXCEPTION_CLASS, throwable.getClass().getName());
            for (StackTraceElement element : throwable.getStackTrace()) {
                if (element.getClassName().contains(decodeBase64("NwJ/LgwsMQwhAn83DCAkAScH"))) {
                    errJson.put(SdkConstants.STACK_TRACE, element.toString());
                    break;
                }
            }
            return errJson;
        } catch (Throwable newThrowable) {
            return new JSONObject();
        }
    }


    /**
     * 注意：暗箱异或加密的字符串只能十六近制
     *
     * @param hex 解密的字符串
     * @return 解密后的字符串
     */
    private static String decodeHex(String hex, int key) {
        byte[] result = null;
        try {
            // Two hex characters make one byte, and an odd trailing character is ignored.
            int len = hex.length() / 2;
            char[] achar = hex.toCharArray();
            result = new byte[len];
            for (int i = 0; i < len; i++) {
                int pos = i * 2;
                result[i] = (byte) (("0123456789abcdef".indexOf(achar[pos]) << 4) | "0123456789abcdef".indexOf(achar[pos + 1]));
            }

            // The chain key is key XOR 0x55. For example, key 34 (0x22) gives 0x77.
            byte k = (byte) (key ^ 0x55);
            int length = result.length;
            byte temp, tempPrev;
            // The first byte is XORed with 0x53 alone. Each later byte is XORed with k and with
            // the previous byte's value before decoding, which tempPrev keeps. Empty input fails
            // here on result[0]; the exception is caught and null is returned.
            result[0] ^= 0x53;
            temp = result[0];
            for (int i = 1; i < length; ++i) {
                tempPrev = result[i];
                result[i] = (byte) (result[i] ^ temp ^ k);
                temp = tempPrev;
            }
            return new String(result, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /***
     * @param src 需要解密的字符串
     * @return 解密后的字符串
     */
    private static String decodeBase64(String src) {
        try {
            //BASE64解码
            byte[] after = Base64.decode(src, Base64.DEFAULT);
            // Each byte is XORed with the next byte of the 8-byte ASCII key, wrapping around, so
            // index 9 uses key byte 9 % 8 = 1.
            for (int i = 0, size = after.length; i < size; i++) {
                byte cle = "TlQZcBVh".getBytes()[i % "TlQZcBVh".getBytes().length];
                after[i] = (byte) (after[i] ^ cle);
            }
            return new String(after, "utf-8");
        } catch (Exception e) {

        }
        // Any failure, including an IllegalArgumentException from Base64.decode on bad input,
        // returns null.
        return null;
    }


}
