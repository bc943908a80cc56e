/*
 * Routes each call on a proxy through invoke, which compares the called method's name against four
 * names decoded at call time by the two private decoders below. Three branches answer identity
 * queries from the proxy's class or reference. The fourth converts a single argument to a string
 * and passes it to the wrapped TDRiskCallback. Unmatched calls, and the fourth branch itself,
 * return null.
 */
package cn.zenbedex.mobrisk.callbackproxy;

import android.util.Base64;

import cn.zenbedex.mobrisk.TDRiskCallback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class CallbackInvocationHandler implements InvocationHandler {

    /**
     * May be null, in which case the forwarding branch silently drops the event.
     */
    TDRiskCallback callback;

    public CallbackInvocationHandler(TDRiskCallback callback) {
        this.callback = callback;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args)
            throws Throwable {

        // Methods are matched by their obfuscated names; the last one forwards a single argument to the callback.
        if (method.getName().equals(decodeBase64("GAwCAD4bAAs="))) {
            return proxy.getClass().toString();
        } else if (method.getName().equals(decodeXor("7e437a5851745a75", 86))) {
            // Hashes the proxy's class rather than the proxy instance, so every proxy of the same
            // class gives the same value.
            return proxy.getClass().hashCode();
        } else if (method.getName().equals(decodeBase64("CRIkFSAB"))) {
            // Compares by reference only; a null args[0] gives false because the proxy itself is
            // never null.
            return (args != null) && (proxy == args[0]);
        } else if (method.getName().equals(decodeXor("790f443c57374d", 18))) {
            // Any other argument count falls through and returns null without reaching the
            // callback.
            if (args.length == 1 && callback != null) {
                callback.onEvent(String.valueOf(args[0]));
            }
        }
        return null;
    }

    // Decodes a hex string whose bytes are chained with XOR against the previous byte and a key.
    private static String decodeXor(String hexString,int key){
        try {
            int length = hexString.length() / 2;
            char[] hexChars = hexString.toCharArray();
            byte[] d = new byte[length];
            for (int i = 0; i < length; i++) {
                int pos = i * 2;
                d[i] = (byte) (("0123456789abcdef".indexOf(hexChars[pos]) << 4) | "0123456789abcdef".indexOf(hexChars[pos + 1]));
            }
            // The inner key mixes the caller's key with a fixed constant; for example, key 86
            // gives 0x1c ^ 0x56 = 0x4a.
            byte xmfsdk = (byte) (0x1c ^ key);
            int count = d.length;
            d[0] = (byte) (d[0] ^ 0x16);
            byte k = d[0];
            // Each byte after the first is XORed with the previous encoded byte (kept in temp) and
            // the inner key, so bytes must be processed in order from the start.
            for (int i = 1; i < count; i++) {
                int temp = d[i];
                d[i] = (byte) (d[i] ^ k ^ xmfsdk);
                k = (byte) temp;
            }
            return new String(d, "utf-8");
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    // Decodes a Base64 string XOR-ed with a repeating key.
    private static String decodeBase64(String base64){
        try {
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            String key = "lcQtLrn";
            int count = bytes.length;
            byte[] keyBytes = key.getBytes();
            int mod = keyBytes.length;
            for (int i = 0; i < count; i++) {
                // The key repeats every seven bytes, so byte 7 reuses key byte 0 through i % mod.
                bytes[i] ^= keyBytes[i % mod];
            }
            return new String(bytes,"utf-8");
        }catch (Exception e){
            return null;
        }
    }

}
