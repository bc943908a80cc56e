package cn.zenbedex.mobrisk.config;

import android.text.TextUtils;

import cn.zenbedex.mobrisk.util.AppContext;
import cn.zenbedex.mobrisk.util.AppVersion;
import cn.zenbedex.mobrisk.util.Logger;
import cn.zenbedex.mobrisk.util.ReflectUtils;

public class StringCipher {

    public static void report(String category){
        String content = null;
        // Null or empty categories return before any lookup, so the equals calls below never see
        // null.
        if (TextUtils.isEmpty(category)){return;}
        if (category.equals(decode("0217",15))){
            content = decode("39203c383f75293c712b2e372936287566273d353f2d277c7c372d",48);
        } else if (category.equals(decode("0422",40))){
            content = decode("39190501064c10054812170e100903585f1e040c06141e45450e14",9);
        } else if (category.equals(decode("185b5c59",90))){
            content = decode("391e0206014b17024f15100917120f080d4d5819030b01131942420913",14);
        } else if (category.equals(decode("176f68",119))){
            content = decode("396b7773743e62773a60657c6268636477382d6c767e74666c37377c66",123);
        } else if (category.equals(decode("126a",107))){
            content = decode("39110d090e44180d401a1f06185a57160c040e1c164d4d061c",1);
        }
        // A category that matches none of the branches is logged and skipped, and nothing is
        // invoked.
        if (content== null){
            Logger.d(decode("1f5b353c736061703e39766061607c713960",118)+ category);
            return;
        }
        // Any failure in either reflective call is swallowed, so this method never throws.
        try {
            ReflectUtils.invokeByName(decode("32420f15544e464c5e540f004045595249420503585d445a1823785d445a", 67), null,
                    decode("222027010030312d3413112a31", 58), content);
            ReflectUtils.invokeByName(decode("32632e34756f676d7f752e216164787368632422797c657b3902597c657b", 98), null,
                    decode("385e5e447a6744457f764c44464a", 85), AppContext.getContext(), Integer.valueOf(0),
                    decode("6521262627", 55), AppVersion.getVersionName(AppContext.getContext()));
        } catch (Throwable ee){}
    }

    // Decodes a hex string whose bytes are XOR-chained with the given key.
    private static String decode(String srcDecipher,int seed){

        // Stays empty if decoding throws, for example on empty input, where writing the first byte
        // fails.
        String str = "";
            try {
                // With an odd length, the trailing character is ignored.
                int len = srcDecipher.length() / 2;
    
                char[] chars = srcDecipher.toCharArray();
    
                byte[] btemp = new byte[len];
    
                for (int i = 0; i < len; i++) {
    
                    int index = i * 2;
    
                    // Only lowercase hex is accepted; other characters give -1 and a garbled byte.
                    btemp[i] = (byte) (("0123456789abcdef".indexOf(chars[index]) << 4) | "0123456789abcdef".indexOf(chars[index + 1]));
    
                }
                // Only the low 8 bits of the key survive the cast.
                byte mask = (byte) (seed ^  0xC);
                btemp[0] = (byte) (btemp[0] ^ 81);
                byte temp = btemp[0];
    
                // Each byte is XORed with the previous decoded byte, so bytes must be decoded
                // strictly in order.
                for (int i = 1; i < btemp.length; i++) {
    
                    btemp[i] = (byte) (btemp[i] ^ temp ^ mask);
    
                    temp = btemp[i];
    
                }
    
                str = new String(btemp, "UTF-8");
    
            } catch (Exception e) {
    
                e.printStackTrace();
    
            }
    
            return str;
    }

}
