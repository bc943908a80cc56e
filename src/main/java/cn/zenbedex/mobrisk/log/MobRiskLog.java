/*
 * Provides static logging to the Android log, with each tag produced at run time by decode. Debug
 * and warning output appear only while the public debug flag is true. Info output is always
 * written, at debug level.
 */
package cn.zenbedex.mobrisk.log;

import android.util.Log;

public class MobRiskLog {
    private static final String TAG = decode("",
            96);
    /**
     * Public and mutable, so any caller can turn verbose logging on or off at run time; it is off
     * by default.
     */
    public static boolean debug = false;

    public static void logDebug(String info) {
        if (debug)
            Log.d(decode("",
                    66), info);
    }

    public static void logWarning(String info) {
        if (debug)
            Log.w(decode("",
                    90), info);
    }

    public static void logInfo(String info) {
        Log.d(decode("",
                57), info);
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
            byte d = (byte)(seed^94);
            bs[0]=(byte) (bs[0]^98);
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
