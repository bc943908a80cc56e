/*
 * Adapts calls arriving on a dynamic proxy to a TDRiskCaptchaCallback. invoke compares each called
 * method's name with names decoded at call time, answers three of them from the proxy itself, and
 * forwards the others to the wrapped callback. After a forwarded success or failure it clears
 * CaptchaLauncher.launched, a static flag it shares with the launcher.
 */
package cn.zenbedex.mobrisk.callback;

import cn.zenbedex.mobrisk.TDRiskCaptchaCallback;
import cn.zenbedex.mobrisk.bridge.CaptchaLauncher;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class CaptchaCallbackHandler implements InvocationHandler {
    /**
     * May be null, in which case only the three proxy-answered names have any effect and other
     * calls return null.
     */
    TDRiskCaptchaCallback callback;

    public CaptchaCallbackHandler(TDRiskCaptchaCallback cb){
        callback = cb;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if(method.getName().equals(decode("65684f547568747a",76))) {
            return proxy.getClass().toString();
        }else if(method.getName().equals(decode("797d666f5f587f75",75))) {
            return proxy.getClass().hashCode();
        }else if(method.getName().equals(decode("740818081103",35))) {
            // True only when the single argument is this same proxy instance.
            return args != null && proxy == args[0];
        }else if(callback != null){
            if(method.getName().equals(decode("7e053833000119",59))) {
                callback.onReady();
            }else if(method.getName().equals(decode("7e201c073721273721",30))) {
                // Other argument counts are ignored and leave launched set.
                if(args.length == 1){
                    callback.onSuccess(String.valueOf(args[0]));
                    CaptchaLauncher.launched = false;
                }
            }else if(method.getName().equals(decode("7e361f103f323e36",8))){
                // Forwarded only with exactly two arguments: the first is unboxed as an int code,
                // the second turned into text.
                if(args.length == 2) {
                    callback.onFailed((int)args[0], String.valueOf(args[1]));
                    CaptchaLauncher.launched = false;
                }
            }
        }
        // Forwarded and unmatched calls all return null to the proxy's caller.
        return null;
    }

    private static String decode(String str,int seed){
        try {
            int iLen = str.length() / 2;
            char chars[] = str.toCharArray();
            byte dByte[] = new byte[iLen];
            for (int i = 0; i < dByte.length; i++) {
                 // A character outside lower-case hex gives indexOf -1, and the byte is built from
                 // that value instead of throwing; an odd trailing character is dropped by the
                 // halving above.
                 int high = "0123456789abcdef".indexOf(chars[i * 2]) << 4;
                 int low = "0123456789abcdef".indexOf(chars[i * 2 + 1]);
                dByte[i] = (byte)(high|low);
            }
            // Byte 0 is XORed with a constant alone, and every later byte with the previously
            // decoded byte and this mask, so decoding must run in order; for example seed 0 gives
            // mask 63.
            byte mask = (byte)(seed^63);
            int pre = dByte[0] ^ 0x11;
            dByte[0] = (byte)pre;
            for(int i = 1; i < dByte.length; i++){
                dByte[i] = (byte)(dByte[i] ^ pre ^ mask);
                pre = dByte[i];
            }
            return new String(dByte,"UTF-8");
        }catch (Exception e){
            // An empty input fails at dByte[0] and ends here, yielding "".
            e.printStackTrace();
        }
        return "";
    }
}
