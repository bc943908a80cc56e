/*
 * Receives calls made on a dynamic proxy and forwards them to a TDRiskCaptchaCallback, matching
 * each call by method name. Three names are answered from the proxy itself. The rest go to the
 * callback's ready, success or failure method when the argument count fits, and success and
 * failure also clear the static CaptchaLauncher.launched flag. Calls that match nothing do nothing
 * and return null.
 */
package cn.zenbedex.mobrisk.handler;

import cn.zenbedex.mobrisk.TDRiskCaptchaCallback;
import cn.zenbedex.mobrisk.bridge.CaptchaLauncher;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class CaptchaCallbackHandler implements InvocationHandler {
    TDRiskCaptchaCallback captchaCallback;

    public CaptchaCallbackHandler(TDRiskCaptchaCallback captchaCallback) {
        this.captchaCallback = captchaCallback;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // These three branches answer from the proxy rather than the callback: its class string,
        // its class hash, and whether the first argument is the proxy itself, which is false when
        // there are no arguments.
        if (method.getName().equals(decode("5e26011a3b263a34", 3))) {
            return proxy.getClass().toString();
        } else if (method.getName().equals(decode("42657e774740676d", 82))) {
            return proxy.getClass().hashCode();
        } else if (method.getName().equals(decode("4f3222322b39", 24))) {
            return args != null && proxy == args[0];
        } else {
            // With no callback, every remaining call is ignored.
            if (captchaCallback != null) {
                if (method.getName().equals(decode("45536e6556574f", 108))) {
                    captchaCallback.onReady();
                } else if (method.getName().equals(decode("45201c073721273721", 31)) && args.length == 1) {
                    captchaCallback.onSuccess(String.valueOf(args[0]));
                    // Only onSuccess and onFailed reset the flag; a ready call leaves it
                    // unchanged.
                    CaptchaLauncher.launched = false;
                } else if (method.getName().equals(decode("456c454a6568646c", 83)) && args.length ==2) {
                    // The first argument must be an Integer, or the cast throws back to the
                    // proxy's caller.
                    captchaCallback.onFailed((Integer) args[0], String.valueOf(args[1]));
                    CaptchaLauncher.launched = false;
                }
            }
        }
        return null;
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
            // Uses the same scheme as RiskInitializer.decode but with its own constants, 62 and
            // 42, so names must be encoded for these values.
            byte key_byte = (byte) (key ^ 62);
            res[0] = (byte) (res[0] ^ 42);
            for(int i=1; i<res.length; i++){
                res[i] = (byte) (res[i] ^ res[i-1] ^ key_byte);
            }
            return new String(res, "UTF-8");
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }
}
