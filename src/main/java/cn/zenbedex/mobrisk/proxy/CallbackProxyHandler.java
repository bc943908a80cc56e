/*
 * Forwards calls made on a dynamic proxy to a wrapped TDErrorCodeCallback. invoke matches the
 * called method's name against decoded constants: three names get answers built from the proxy
 * itself, and one two-argument name is relayed to callback.onResult. Every other call returns
 * null.
 */
package cn.zenbedex.mobrisk.proxy;

import cn.zenbedex.mobrisk.TDErrorCodeCallback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class CallbackProxyHandler implements InvocationHandler {



    // callback
    TDErrorCodeCallback callback;

    /**
     * 配置TDErrorCodeCallback
     *
     * @param callback
     */
    public CallbackProxyHandler(TDErrorCodeCallback callback) {
        this.callback = callback;
    }

    @Override
    public Object invoke(Object proxy, Method method,
                         Object[] args) throws Throwable {
        if(method.getName().equals(decode("5b391e052439252b", 63))) {
            return proxy.getClass().toString();
        }
        if (method.getName().equals(decode("47475c556562454f", 83))) {
            return proxy.getClass().hashCode();
        }
        if(method.getName().equals(decode("4a1d0d1d0416", 20))) {
            // True only when the first argument is the proxy instance itself; null args give
            // false.
            return ( (args != null) && (proxy == args[0]));
        }
        if (method.getName().equals(decode("404b767d5c4c5352", 87)) && args.length == 2) {
            if(callback != null){
                // args[0] must be an Integer; args[1] is turned into text with String.valueOf, so
                // a null becomes "null".
                callback.onResult((Integer)args[0], String.valueOf(args[1]));
            }
        }
        return null;
    }


    /**
     * Reads hex pairs ("a5" gives 0xa5), XORs the first byte with 0x2f, then XORs each later byte
     * with the previous result and seed^0x1d. Any failure yields "".
     */
    private static String decode(String hex, int seed) {
        try{
            byte[] bytes = new byte[hex.length() / 2];
            char[] chars = hex.toCharArray();
            for(int i = 0; i < bytes.length; ++i) {
                bytes[i] = (byte) (("0123456789abcdef".indexOf(chars[2 * i]) << 4)
                        | "0123456789abcdef".indexOf(chars[2 * i + 1]));
            }
            // For seed 0x10 the mask is 0x10 ^ 0x1d = 0x0d; because each byte is XORed with the
            // previous decoded byte, bytes must be decoded strictly in order.
            byte mask = (byte)(seed ^ 0x1d);
            bytes[0] ^= 0x2f;
            byte  temp = bytes[0];
            for(int i = 1; i < bytes.length; ++i) {
                bytes[i] ^= temp;
                bytes[i] ^= mask;
                temp = bytes[i];
            }
            return new String(bytes, "UTF-8");
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return "";
    }
}
