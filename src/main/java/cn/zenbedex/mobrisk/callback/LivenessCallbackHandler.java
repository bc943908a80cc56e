/*
 * Adapts calls on a dynamic proxy to a TDRiskLivenessCallback, matching each called method's name
 * against names decoded at call time. Three names are answered from the proxy itself. With a
 * callback set, a one-argument call goes to onSuccess as text, and a three-argument call goes to
 * onError with every argument turned into a string. Unlike the captcha handler, nothing shared is
 * reset after forwarding.
 */
package cn.zenbedex.mobrisk.callback;

import cn.zenbedex.mobrisk.TDRiskLivenessCallback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class LivenessCallbackHandler implements InvocationHandler {
    /**
     * May be null, in which case only the proxy-answered names have any effect.
     */
    TDRiskLivenessCallback callback;

    public LivenessCallbackHandler(TDRiskLivenessCallback cb){
        callback = cb;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if(method.getName().equals(decode("0652756e4f524e40",22))) {
            return proxy.getClass().toString();
        }else if(method.getName().equals(decode("1a6b7079494e6963",61))) {
            return proxy.getClass().hashCode();
        }else if(method.getName().equals(decode("175747574e5c",28))) {
            return args != null && proxy == args[0];
        }else if(callback != null) {
            if(method.getName().equals(decode("1d2d110a3a2c2a3a2c",115))) {
                // The argument count is checked before indexing; on a mismatch the call is dropped
                // and null is returned.
                if(args.length == 1){
                    callback.onSuccess(String.valueOf(args[0]));
                }
            }else if(method.getName().equals(decode("1d507a66514c4c",14))){
                if(args.length == 3) {
                    callback.onError(String.valueOf(args[0]), String.valueOf(args[1]), String.valueOf(args[2]));
                }
            }
        }
        return null;
    }

    private static String decode(String str,int seed){
        try {
            int iLen = str.length() / 2;
            char chars[] = str.toCharArray();
            byte dByte[] = new byte[iLen];
            for (int i = 0; i < dByte.length; i++) {
                int high = "0123456789abcdef".indexOf(chars[i * 2]) << 4;
                int low = "0123456789abcdef".indexOf(chars[i * 2 + 1]);
                dByte[i] = (byte)(high|low);
            }
            // These constants are specific to this class; a hex string encoded for another handler
            // decodes to different text here.
            byte mask = (byte)(seed^95);
            int pre = dByte[0] ^ 0x72;
            dByte[0] = (byte)pre;
            for(int i = 1; i < dByte.length; i++){
                dByte[i] = (byte)(dByte[i] ^ pre ^ mask);
                pre = dByte[i];
            }
            return new String(dByte,"UTF-8");
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }
}
