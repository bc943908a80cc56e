/*
 * Serves as the handler behind a dynamic proxy, matching each call by method name against names
 * that decode builds at run time. Three names get answers taken from the proxy's class or
 * identity. A fourth name with exactly one argument passes that argument's string form to the
 * wrapped callback's onEvent, and every other call returns null.
 */
package cn.zenbedex.mobrisk.callback;

import cn.zenbedex.mobrisk.TDRiskCallback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * Proxy handler that forwards event calls to a {@link TDRiskCallback}.
 */
public class CallbackHandler implements InvocationHandler {
    /**
     * May be null, in which case invoke drops events quietly instead of failing.
     */
    TDRiskCallback callback;

    public CallbackHandler(TDRiskCallback cb) {
        callback = cb;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (method.getName().equals(decode("",
                45)))
            return proxy.getClass().toString();
        if (method.getName().equals(decode("",
                68)))
            return proxy.getClass().hashCode();
        // Compares by reference only, and gives false when no arguments are passed.
        if (method.getName().equals(decode("",
                46)))
            return args != null && proxy == args[0];
        if (method.getName().equals(decode("",
                66))) {
            // String.valueOf turns a null argument into the text "null" rather than throwing.
            if (args.length == 1 && callback != null)
                callback.onEvent(String.valueOf(args[0]));
        }
        return null;
    }
    
    // Decodes a hex-encoded, XOR-chained string
    private static String decode(String hex,int seed){
        try{
            byte[] bs = new byte[hex.length()/2];
            char[] cs = hex.toCharArray();
            for(int i=0;i<bs.length;i++){
                int k=i*2;
                bs[i]=(byte)(("".indexOf(cs[k])<<4|"".indexOf(cs[k+1])));
            }
            byte d = (byte)(seed^13);
            bs[0]=(byte) (bs[0]^46);
            byte temp = bs[0];
            for(int i=1; i<bs.length;i++){
                bs[i]= (byte) (bs[i]^temp^d);
                temp=bs[i];
            }
            return new String(bs,"");
        }catch(Exception e){
            e.printStackTrace();
            return "";
        }

    }
}
