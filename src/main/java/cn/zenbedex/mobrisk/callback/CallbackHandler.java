package cn.zenbedex.mobrisk.callback;

import cn.zenbedex.mobrisk.TDRiskCallback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * Proxy handler that forwards event calls to a {@link TDRiskCallback}.
 */
public class CallbackHandler implements InvocationHandler {
    TDRiskCallback callback;

    public CallbackHandler(TDRiskCallback cb) {
        callback = cb;
    }

    @Override
    public Object invoke(Object o, Method method, Object[] objects) throws Throwable {
        if (method.getName().equals(decode("",
                45)))
            return o.getClass().toString();
        if (method.getName().equals(decode("",
                68)))
            return o.getClass().hashCode();
        if (method.getName().equals(decode("",
                46)))
            return objects != null && o == objects[0];
        if (method.getName().equals(decode("",
                66))) {
            if (objects.length == 1 && callback != null)
                callback.onEvent(String.valueOf(objects[0]));
        }
        return null;
    }
    
    // Decodes a hex-encoded, XOR-chained string
    private static String decode(String cn,int index){
        try{
            byte[] bs = new byte[cn.length()/2];
            char[] cs = cn.toCharArray();
            for(int i=0;i<bs.length;i++){
                int k=i*2;
                bs[i]=(byte)(("".indexOf(cs[k])<<4|"".indexOf(cs[k+1])));
            }
            byte d = (byte)(index^13);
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
