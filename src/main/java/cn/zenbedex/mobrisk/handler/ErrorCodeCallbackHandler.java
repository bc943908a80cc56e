/*
 * Dispatches calls on a dynamic proxy to a TDErrorCodeCallback, the handler that
 * RiskInitializer.registerErrorCallback installs. Three method names are answered from the proxy
 * itself. One more, with exactly two arguments, becomes onResult with an Integer code and the
 * second argument as text, and any other call is ignored and returns null.
 */
package cn.zenbedex.mobrisk.handler;

import cn.zenbedex.mobrisk.TDErrorCodeCallback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class ErrorCodeCallbackHandler implements InvocationHandler {

    TDErrorCodeCallback errorCodeCallback;

    public ErrorCodeCallbackHandler(TDErrorCodeCallback errorCodeCallback) {
        this.errorCodeCallback = errorCodeCallback;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (method.getName().equals(decode("0947607b5a475b55", 99))) {
            return proxy.getClass().toString();
        } else if (method.getName().equals(decode("156279704047606a", 84))) {
            return proxy.getClass().hashCode();
        } else if (method.getName().equals(decode("182838283123", 3))) {
            // Compares the first argument with the proxy by identity; the result is false when the
            // call has no arguments.
            return args != null && proxy == args[0];
        } else {
            // A null callback drops the call, and args[0] must be an Integer for the cast to
            // succeed.
            if (method.getName().equals(decode("12330e0524342b2a", 13)) && args.length ==2 && errorCodeCallback!=null) {
                errorCodeCallback.onResult((Integer) args[0], String.valueOf(args[1]));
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
            // The constants 63 and 125 differ from the other decode helpers, so each file's
            // strings work only with its own decode.
            byte key_byte = (byte) (key ^ 63);
            res[0] = (byte) (res[0] ^ 125);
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
