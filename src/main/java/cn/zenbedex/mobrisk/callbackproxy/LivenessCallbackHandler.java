/*
 * Works as the dynamic-proxy handler that LivenessStarter puts behind its callback interface:
 * three method names are answered directly, and a one-argument or three-argument call is forwarded
 * to TDRiskLivenessCallback as success or error, with every argument converted by String.valueOf.
 */
package cn.zenbedex.mobrisk.callbackproxy;

import cn.zenbedex.mobrisk.TDRiskLivenessCallback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class LivenessCallbackHandler implements InvocationHandler {

    TDRiskLivenessCallback callback;

    public LivenessCallbackHandler(TDRiskLivenessCallback cb) {
        callback = cb;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {

        if (method.getName().equals(decode("7b37100b2a372b25", 104))) {
            return proxy.getClass().toString();
        }

        if (method.getName().equals(decode("67455e576760474d", 8))) {
            return proxy.getClass().hashCode();
        }
        if (method.getName().equals(decode("6a3424342d3f", 100))) {
            return args != null && proxy == args[0];
        }

        // With no callback, forwarded calls are silently dropped; a matching name with the wrong
        // argument count is dropped too, and null is returned either way.
        if (callback != null) {
            if (method.getName().equals(decode("60477b605046405046", 2)) && args.length == 1) {
                callback.onSuccess(String.valueOf(args[0]));
            } else if (method.getName().equals(decode("60517b67504d4d", 20)) && args.length == 3) {
                callback.onError(String.valueOf(args[0]),String.valueOf(args[1]), String.valueOf(args[2]));
            }

        }
        return null;
    }

    /**
     * Uses the same hex-pair and chained-XOR scheme as ErrorCodeCallbackHandler, but the first
     * byte is XORed with 0xf and the key is seed ^ 0x44, so encoded strings cannot be shared
     * between the two files.
     */
    private static String decode(String s, int seed) {
        try {
            int len = s.length() / 2;
            char[] chars = s.toCharArray();
            byte[] data = new byte[len];
            String digits = "0123456789abcdef";
            for (int i = 0; i < len; i++) {
                data[i] = (byte) (digits.indexOf(chars[i * 2]) << 4 | digits.indexOf(chars[i * 2 + 1]));
            }
            byte key = (byte) (seed ^ 0x44);
            data[0] ^= 0xf;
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
