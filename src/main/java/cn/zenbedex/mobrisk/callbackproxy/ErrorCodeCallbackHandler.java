/*
 * Acts as a dynamic-proxy handler: one two-argument call is forwarded to a TDErrorCodeCallback and
 * three other method names are answered directly, each name recovered from hex by decode on every
 * call.
 */
package cn.zenbedex.mobrisk.callbackproxy;

import cn.zenbedex.mobrisk.TDErrorCodeCallback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class ErrorCodeCallbackHandler implements InvocationHandler {

    TDErrorCodeCallback callback;

    public ErrorCodeCallbackHandler(TDErrorCodeCallback cb) {
        callback = cb;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {

        if (method.getName().equals(decode("2c45627958455957", 38))) {
            return proxy.getClass().toString();
        }

        if (method.getName().equals(decode("306f747d4d4a6d67", 30))) {
            return proxy.getClass().hashCode();
        }

        if (method.getName().equals(decode("3d716171687a", 29))) {
            // True only when the argument is this very proxy, compared by reference.
            return args != null && proxy == args[0];
        }

        // The first argument must be an Integer for the cast to succeed; the second passes through
        // String.valueOf, so null arrives as "null".
        if (method.getName().equals(decode("3728151e3f2f3031", 81)) && args.length == 2)
        {
            if (callback != null)
                callback.onResult((Integer) args[0], String.valueOf(args[1]));
        }

        return null;
    }

    /**
     * Turns each lowercase hex pair into a byte, XORs the first with 0x58 and each later one with
     * the previous decoded byte and seed ^ 0x78; an empty input throws inside and yields "".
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
            byte key = (byte) (seed ^ 0x78);
            data[0] ^= 0x58;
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
