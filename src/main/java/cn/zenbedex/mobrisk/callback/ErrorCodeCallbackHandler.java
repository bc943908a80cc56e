/*
 * Adapts calls on a dynamic proxy to a TDErrorCodeCallback. invoke compares the called method's
 * name with names decoded at call time and answers three of them from the proxy itself. It
 * forwards one two-argument call to the wrapped callback as an int code plus text. decode uses the
 * same hex-and-XOR chaining as the other callback handlers, but with its own constants.
 */
package cn.zenbedex.mobrisk.callback;

import cn.zenbedex.mobrisk.TDErrorCodeCallback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class ErrorCodeCallbackHandler implements InvocationHandler {

    /**
     * May be null; the forwarding branch checks it, while the proxy-answered branches work without
     * it.
     */
    TDErrorCodeCallback callback;

    public ErrorCodeCallbackHandler(TDErrorCodeCallback err){
        callback = err;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if(method.getName().equals(decode("331e3922031e020c",3))){
            return proxy.getClass().toString();
        }else if(method.getName().equals(decode("2f617a7343446369",110))){
            return proxy.getClass().hashCode();
        }else if(method.getName().equals(decode("223929392032",43))){
            return args != null && proxy == args[0];
        }else if(method.getName().equals(decode("286c515a7b6b7475",107))){
            // A call with any other argument count is dropped and returns null.
            if(args.length == 2) {
                if(callback != null){
                    callback.onResult((int)args[0], String.valueOf(args[1]));
                }
            }
        }
        return null;
    }

    /**
     * Hex-decodes str, then XOR-chains each byte with the previous decoded byte and a key from seed;
     * returns "" on failure.
     */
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
            // The seed key and first-byte constant differ from the other handlers', so a hex
            // string made for one class decodes to different text in another.
            byte mask = (byte)(seed^6);
            int pre = dByte[0] ^ 0x47;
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
