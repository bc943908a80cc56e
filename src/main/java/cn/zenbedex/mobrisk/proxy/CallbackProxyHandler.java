package cn.zenbedex.mobrisk.proxy;

import cn.zenbedex.mobrisk.TDErrorCodeCallback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * Turns calls on a dynamic proxy into calls on the held TDErrorCodeCallback. Method names are
 * compared against strings built by decode.
 */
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
        // The first three branches answer on the proxy itself and never reach the callback.
        if(method.getName().equals(decode("5b391e052439252b", 63))) {
            return proxy.getClass().toString();
        }
        if (method.getName().equals(decode("47475c556562454f", 83))) {
            return proxy.getClass().hashCode();
        }
        if(method.getName().equals(decode("4a1d0d1d0416", 20))) {
            // Equal only to the very same proxy instance; null args give false.
            return ( (args != null) && (proxy == args[0]));
        }
        if (method.getName().equals(decode("404b767d5c4c5352", 87)) && args.length == 2) {
            if(callback != null){
                // The first argument must be an Integer or the cast throws; a null second argument
                // arrives as the string "null".
                callback.onResult((Integer)args[0], String.valueOf(args[1]));
            }
        }
        // Every other call, and any call while callback is null, returns null.
        return null;
    }


    /**
     * Reads hex pairs ("a5" gives 0xa5), XORs the first byte with 0x2f, then XORs each later byte
     * with the previous result and randKey^0x1d. Any failure yields "".
     */
    private static String decode(String key, int randKey) {
        try{
            byte[] hashCode = new byte[key.length() / 2];
            char[] keyChars = key.toCharArray();
            for(int i = 0; i < hashCode.length; ++i) {
                hashCode[i] = (byte) (("0123456789abcdef".indexOf(keyChars[2 * i]) << 4)
                        | "0123456789abcdef".indexOf(keyChars[2 * i + 1]));
            }
            byte o = (byte)(randKey ^ 0x1d);
            hashCode[0] ^= 0x2f;
            byte  temp = hashCode[0];
            for(int i = 1; i < hashCode.length; ++i) {
                hashCode[i] ^= temp;
                hashCode[i] ^= o;
                temp = hashCode[i];
            }
            return new String(hashCode, "UTF-8");
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return "";
    }
}
