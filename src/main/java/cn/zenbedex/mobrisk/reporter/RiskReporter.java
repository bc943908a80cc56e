/*
 * Maps an action-type string to a behavior value and, when it matches one of five known types,
 * sends that value and device information through EventSink. Every comparison string and every
 * result comes from decode, so the mapping is fixed in code. Types that match nothing are logged
 * as a warning and never sent.
 */
package cn.zenbedex.mobrisk.reporter;

import android.text.TextUtils;

import cn.zenbedex.mobrisk.log.DataEncoder;
import cn.zenbedex.mobrisk.log.DeviceInfo;
import cn.zenbedex.mobrisk.log.EventSink;
import cn.zenbedex.mobrisk.log.MobRiskLog;

public class RiskReporter {
    public static void report(String actionType) {
        // Null or empty input returns at once, so the equals calls below never run on null.
        if (TextUtils.isEmpty(actionType))
            return;
        String behavior = null;
        if (actionType.equals(decode("", 31))) {
            behavior = decode("", 74);
        } else if (actionType.equals(decode("",
                115))) {
            behavior = decode("", 70);
        } else if (actionType.equals(decode("",
                19))) {
            behavior = decode("", 38);
        } else if (actionType.equals(decode("",
                101))) {
            behavior = decode("",
                    43);
        } else if (actionType.equals(decode("",
                35))) {
            behavior = decode("",
                    121);
        }
        if (behavior == null) {
            MobRiskLog.logWarning(decode("",
                    64) + actionType);
            return;
        }
        // The behavior is sent first, then the device data both as returned and encoded. Any
        // Throwable is swallowed, so a failure in the first call skips the second and callers
        // never see an error.
        try {
            EventSink.invoke(decode("",
                    97), null, decode("",
                            76), behavior);
            EventSink.invoke(decode("",
                    46), null, decode("",
                            44), DeviceInfo.getInfo(), 0, decode(""
                            , 105),
                    DataEncoder.encode(DeviceInfo.getInfo()));
        } catch (Throwable e) {
        }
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
            byte d = (byte)(seed^110);
            bs[0]=(byte) (bs[0]^119);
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
