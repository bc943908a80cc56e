/*
 * Routes every call on a dynamic proxy by its method name, compared with names decoded at call
 * time. Three names are answered from the proxy object itself, one forwards a code and a message
 * to the wrapped callback, and any other name returns null.
 */
package cn.zenbedex.mobrisk.callback;

import cn.zenbedex.mobrisk.TDErrorCodeCallback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * 动态代理类，包装回调函数中的参数
 */
public class CallbackProxy implements InvocationHandler {

    TDErrorCodeCallback callback;

    public CallbackProxy(TDErrorCodeCallback callback) {
        this.callback = callback;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (method.getName().equals(decode("3211362d0c110d03",44))) {
            return proxy.getClass().toString();
        } else if (method.getName().equals(decode("2e3d262f1f183f35",18))) {
            return proxy.getClass().hashCode();
        } else if (method.getName().equals(decode("236676667f6d",84))) {
            // Equal only when the first argument is this very proxy object, compared by identity.
            if (args == null || proxy != args[0]) {
                return false;
            } else {
                return true;
            }
        } else if (method.getName().equals(decode("29734e4564746b6a",84))) {
            // Forwarding needs exactly two arguments and a non-null callback. args[0] must be an
            // Integer or the cast throws, and args[1] becomes text through String.valueOf.
            if (args.length == 2 && callback != null) {
                callback.onResult((Integer) args[0], String.valueOf(args[1]));
            }
        }
        return null;
    }


    // 解码十六进制表示、经链式异或混淆的字符串
    private static String decode(String encryptedHex, int seed) {
        try {
            String hexDigits = "0123456789abcdef";
            int len = encryptedHex.length() / 2;

            char[] buf = encryptedHex.toCharArray();
            byte[] bytes = new byte[len];
            byte prekey = (byte) (seed ^ 0x26);

            // Each hex pair becomes one byte, so "3a" gives (3<<4)|10 = 58. The first byte is then
            // unmasked with a fixed constant, and every later byte is XORed with the seed-derived
            // key and with the previous byte after its own decoding.
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) ((hexDigits.indexOf(buf[i * 2]) << 4) | (hexDigits.indexOf(buf[i * 2 + 1])));
            }
            bytes[0] = (byte) (bytes[0] ^ 0x46);
            byte presrc = bytes[0];
            for (int i = 1; i < bytes.length; i++) {
                bytes[i] = (byte) (presrc ^ prekey ^ bytes[i]);
                presrc = bytes[i];
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            // On any failure the stack trace is printed and an empty string is returned.
            e.printStackTrace();
        }
        return "";
    }
}
