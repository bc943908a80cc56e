/*
 * Configures and calls into a library that is reached only through reflection, so its classes and
 * static methods are looked up by name at run time. init turns a TDRiskOption into a string-keyed
 * map and passes it, with the context from AppContext and an env string, to a static method.
 * getToken, registerCallback and registerErrorCallback call further static methods by name, and
 * the two register methods wrap the caller's callbacks in dynamic proxies. Class, method and key
 * names are stored as hex text and rebuilt by the private decode helper. Most failures become a
 * small JSON object from errorToJson, which is then logged or handed to the callback.
 */
package cn.zenbedex.mobrisk.config;

import android.content.Context;
import android.text.TextUtils;

import cn.zenbedex.mobrisk.TDErrorCodeCallback;
import cn.zenbedex.mobrisk.TDRiskCallback;
import cn.zenbedex.mobrisk.TDRiskOption;
import cn.zenbedex.mobrisk.callbackproxy.CallbackInvocationHandler;
import cn.zenbedex.mobrisk.handler.ErrorCodeCallbackHandler;
import cn.zenbedex.mobrisk.util.AppContext;
import cn.zenbedex.mobrisk.util.Logger;
import cn.zenbedex.mobrisk.util.ReflectUtils;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RiskInitializer {
    /**
     * Builds the option map and passes it, with the stored context and env, to a static method
     * found by name. Only IllegalArgumentException escapes; other failures, such as a missing
     * class or a null option, are logged as the error JSON.
     */
    public static void init(TDRiskOption riskOption) {
        try {
            // The class name is rebuilt at run time; if the class is absent,
            // ClassNotFoundException lands in the catch below and is only logged.
            Class targetClass = Class.forName(decode("48367b61203a32382a207b7434312d263d3671662036323b795330371d393021", 63));
            Map<String, Object> params = new HashMap<>();
            params.put(decode("5b7b796c7b7d475666616b", 110), riskOption.getPartnerCode());
            // resolveCountry yields null for an empty country and an empty string for an
            // unrecognised one, and either is stored as is, since HashMap accepts null values.
            params.put(decode("481101001c05352d0019", 3), resolveCountry(riskOption.getCountry()));
            params.put(decode("4a2e3f100b3123", 59), riskOption.getAppKey());
            params.put(decode("4678776a6160624e53696d7b607c7b", 126), decode("1f7a7d7d7c", 100));
            // Optional string settings are added only when non-empty, so a null or empty value
            // leaves the key out of the map.
            if (!TextUtils.isEmpty(riskOption.getEnterpriseUrl())) {
                params.put(decode("481000011d04342c0118", 2), riskOption.getEnterpriseUrl());
                // This changes the caller's option object as well as the map, whenever an
                // enterprise URL is given.
                riskOption.setPlatform(decode("5b39283a", 44));
                params.put(decode("5b2c3d2522392d2f", 52), decode("5b607163", 117));
            }
            if (!TextUtils.isEmpty(riskOption.getAppName())) {
                params.put(decode("6a5c4d425c424145", 73), riskOption.getAppName());
            }
            if (!TextUtils.isEmpty(riskOption.getClientKey())) {
                params.put(decode("4a12031f060901161e050232350e", 7), riskOption.getClientKey());
            }
            if (!TextUtils.isEmpty(riskOption.getCustomProcessName())) {
                params.put(decode("4878686945416c736268786e", 106), riskOption.getCustomProcessName());
            }
            if (!TextUtils.isEmpty(riskOption.getChannel())) {
                params.put(decode("483634323d3634", 57), riskOption.getChannel());
            }
            if (!TextUtils.isEmpty(riskOption.getCollectLevel())) {
                params.put(decode("48212e2d242b3a061e243e3e24", 41), riskOption.getCollectLevel());
            }

            // Numeric options treat 0 as unset and leave the key out; for example a timeout of 0
            // adds nothing, while 5000 stores 5000.
            if (riskOption.getHttpTimeOut() != 0) {
                params.put(decode("435d41456e6a5c45497b715b40", 69), riskOption.getHttpTimeOut());
            }
            if (riskOption.getBlackBoxMaxSize() != 0) {
                params.put(decode("4963606f6564607a4a5f617466777e72", 105), riskOption.getBlackBoxMaxSize());
            }
            if (riskOption.getWaitTime() != 0) {
                params.put(decode("5c203e2b1d1d2b323e", 50), riskOption.getWaitTime());
            }

            // Several flags store false when the option is true and add nothing when it is false,
            // so the map records only the switched ones.
            if (riskOption.getForceTLSVersion()) {
                params.put(decode("4d485c50477b6a595e6d685256405b4740707b4a4e424f48", 69), false);
            }

            if (riskOption.getDebugger()) {
                params.put(decode("405a5d586b6359484a585a4f", 92), true);
            }

            if (riskOption.getRunningTasks()) {
                params.put(decode("5975697275757b4a5967606a4648797d717c7b", 118), false);
            }

            if (riskOption.getInstallPackageList()) {
                params.put(decode("426d776d7f676a565b6862606c687c5c4165696463", 110), false);
            }

            if (riskOption.getGPS()) {
                params.put(decode("582832291f082733", 52), true);
            }

            if (riskOption.getReadPhone()) {
                params.put(decode("595e4d4c7266514e4842737342464a4740", 77), false);
            }

            if (riskOption.getSensor()) {
                params.put(decode("782e130504052f33171b1611", 28), false);
            }

            if (riskOption.getAlwaysDemotion()) {
                params.put(decode("4a06101d130127300a030910160d0a", 15), riskOption.getAlwaysDemotion());
            }

            if (riskOption.getUseDemotionData()) {
                params.put(decode("5e02123e3f050c061f190205", 0), riskOption.getUseDemotionData());
            }

            // Unlike the flags above, these two settings always add an entry, with one branch for
            // each state.
            if (riskOption.isWifiMacDisable()) {
                params.put(decode("5c594848636b45616c4844494e", 67), false);
            } else {
                params.put(decode("5c495858737b55717c5854595e", 83), true);
            }

            if (riskOption.isGoogleAidDisable()) {
                params.put(decode("4c7971797a784b4f797c4a4b7a7e727f78", 117), false);
            } else {
                params.put(decode("4c3f373f3c3e0d093f3a0c0d3c3834393e", 51), true);
            }

            // The custom message is stored unconditionally, even when it is null.
            params.put(decode("484151504c5565655f4157455155", 83), riskOption.getCustomMessage());

            // env falls back to an empty string when unset, so the target method never receives
            // null here.
            String env = "";
            if (!TextUtils.isEmpty(riskOption.getEnv())) {
                env = riskOption.getEnv();
            }
            Logger.d(decode("441f041d06011d491a", 4) + params.toString());
            // AppContext.setContext must run first, or a null context is passed. An
            // IllegalArgumentException from the target method is rethrown here.
            ReflectUtils.invokeByName(targetClass, null, decode("4267677d435e7d7c475f647d66617d", 100), new Class[]{Context.class, String.class, Map.class},
                    new Object[]{AppContext.getContext(), env, params});
        } catch (Throwable e) {
            // Only IllegalArgumentException is rethrown, as a new exception carrying just the
            // message, so its original stack trace is dropped; every other failure stops here.
            if (e instanceof IllegalArgumentException) {
                throw new IllegalArgumentException(e.getMessage());
            }
            Logger.w(String.valueOf(errorToJson(e)));
        }
    }

    /**
     * The String-name overload swallows its own errors, so a missing class or a failing call
     * returns null instead of reaching the catch. The catch mostly handles a non-String result,
     * and then returns the error JSON as text.
     */
    public static String getToken() {
        String result = "";
        try {
            result = (String) ReflectUtils.invokeByName(decode("48216c76372d252f3d376c6323263a312a2166713721252c6e4427200a2e2736", 40), null,
                    decode("446f455d7d6574", 106), AppContext.getContext());
        } catch (Throwable e) {
            result = String.valueOf(errorToJson(e));
            Logger.w(decode("4c7162455d7e717b5a5e643169", 119) + result);
        }
        return result;
    }

    /**
     * A null callback still reaches the register call, passing a null listener. Otherwise the
     * callback is wrapped in a proxy that implements the loaded listener interface, built with the
     * target class's loader. Errors go to the callback's onEvent as JSON, and are dropped when no
     * callback was given.
     */
    public static void registerCallback(TDRiskCallback riskCallback) {
        try {
            Class targetClass = Class.forName(decode("487538226379717b6963383777726e657e753225637571783a1073745e7a7362", 124));
            Class listener = Class.forName(decode("484d001a5b414943515b000f4f4a565d464d0a1d5b4d49400207475a51571c284b4e624d404e434248", 68));
            Object callbackProxy = null;
            if (riskCallback != null) {
                callbackProxy = Proxy.newProxyInstance(targetClass.getClassLoader(),
                        new Class[]{listener}, new CallbackInvocationHandler(riskCallback));
            }
            ReflectUtils.invokeByName(targetClass, null, decode("44153f27071f0e", 16), new Class[]{Context.class, listener},
                    new Object[]{AppContext.getContext(), callbackProxy});
        } catch (Throwable e) {
            if (riskCallback != null) {
                String result = String.valueOf(errorToJson(e));
                Logger.w(decode("4c382b0c1437383213172d7820", 62) + result);
                riskCallback.onEvent(result);
            }
        }
    }

    /**
     * Uses the same proxy wiring as registerCallback, but this register method takes only the
     * listener and no context. Failures are logged and never reported to the callback.
     */
    public static void registerErrorCallback(TDErrorCodeCallback callback) {
        try {
            Class targetClass = Class.forName(decode("486c213b7a606862707a212e6e6b777c676c2b3c7a6c686123096a6d47636a7b", 101));
            Class listener = Class.forName(decode("48460b11504a42485a500b0444415d564d4601165046424b090c4c515a5c17234041695a7d6546494362665c7067404a6d69464b45484943", 79));
            Object callbackProxy = null;
            if (callback != null) {
                callbackProxy = Proxy.newProxyInstance(targetClass.getClassLoader(),
                        new Class[] {listener}, new ErrorCodeCallbackHandler(callback));
            }
            ReflectUtils.invokeByName(targetClass, null, decode("5812153f252f3304191935280f052d211e03150f0f13", 0),
                    new Class[] {listener}, new Object[]{callbackProxy});
        } catch (Throwable e) {
            String result = String.valueOf(errorToJson(e));
            Logger.w(decode("5823240e141e0235282804193e341c102f32243e3e227d2f", 49) + result);
        }
    }

    // maps the configured country to its value; empty for an unknown country
    private static String resolveCountry(String country) {
        // A null or empty country returns null, unlike the empty string returned for a country not
        // in the list.
        if (TextUtils.isEmpty(country)) {
            return null;
        }
        String value = "";
        if (country.equals(decode("7e33", 49))) {
            value = decode("43190501064c10055f035b4e135b4a141c18154f450e14", 1);
        } else if (country.equals(decode("6d1c1b", 12))) {
            value = decode("434d5155521844511a50191a470f1e40484c411b115a40", 85);
        } else if (country.equals(decode("7f4e4958", 91))) {
            value = decode("43120e0a441b0e100f10150219121212090b040c06060e", 10);
        } else if (country.equals(decode("7841", 81))) {
            value = decode("430c1014135905104c045a5b064e5f01090d005a501b01", 20);
        } else if (country.equals(decode("6873", 122))) {
            value = decode("43766a6e69237f6a266729217c34257b73777a202a617b", 110);
        } else if (country.equals(decode("62393e3b", 48))) {
            value = decode("43524e4a4d075b4e084307055810015f57535e040e455f", 74);
        }

        // The suffix is appended only to a matched value, so an unknown country stays an empty
        // string.
        if (!TextUtils.isEmpty(value)) {
            value += decode("044f0e0b171c070c4a5846", 5);
        }
        return value;
    }

    /**
     * Collects the localized message, the class name and the first stack frame whose class name
     * contains a fixed fragment. A null message leaves its key out, because org.json's put removes
     * a key given null. Any failure while building the object returns an empty JSONObject.
     */
    private static JSONObject errorToJson(Throwable t) {
        try {
            JSONObject data = new JSONObject();
            data.put(decode("596271676974", 113), t.getLocalizedMessage());
            data.put(decode("5f1e1a06", 23), t.getClass().getName());
            StackTraceElement[] elements = t.getStackTrace();
            for (StackTraceElement el : elements) {
                if (el.getClassName().contains(decode("48501d07465c545e4c461d1e5f504d464745", 89))) {
                    data.put(decode("58697b6c66", 106), el.toString());
                    // Only the first matching frame is kept.
                    break;
                }
            }
            return data;
        } catch (Throwable th) {
        }
        return new JSONObject();
    }

    // decodes an obfuscated hex string
    private static String decode(String src, int key){
        try{
            String dict = "0123456789abcdef";
            byte[] res = new byte[src.length()/2];
            char[] chars = src.toCharArray();
            for(int i=0; i<res.length; i++){
                int index = i << 1;
                res[i] = (byte) (dict.indexOf(chars[index]) << 4 | dict.indexOf(chars[index + 1]));
            }
            // The first byte is XORed with a fixed constant, and each later byte with the already
            // transformed previous byte and key^4, so every output byte depends on all the bytes
            // before it.
            byte key_byte = (byte) (key ^ 4);
            res[0] = (byte) (res[0] ^ 43);
            for(int i=1; i<res.length; i++){
                res[i] = (byte) (res[i] ^ res[i-1] ^ key_byte);
            }
            // The bytes are read as UTF-8. Any exception returns an empty string, including empty
            // input, where res[0] is out of bounds.
            return new String(res, "UTF-8");
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

}
