/*
 * Turns a known error code into a message and hands it, through two reflective static calls, to
 * other code; empty codes are dropped and unknown ones are only logged. Every string constant is
 * stored as hex and recovered by the private decode, so its constants must match how those strings
 * were produced.
 */
package cn.zenbedex.mobrisk.errorcode;

import android.text.TextUtils;

import cn.zenbedex.mobrisk.util.AppContext;
import cn.zenbedex.mobrisk.util.AppVersion;
import cn.zenbedex.mobrisk.util.Logger;
import cn.zenbedex.mobrisk.util.Reflection;

public class ErrorCodeReporter {

    public static void report(String errorCode) {
        if (TextUtils.isEmpty(errorCode)) {
            return;
        }
        String msg = null;
        // Each branch compares against one decoded code; the first match sets msg, and a code
        // matching none leaves msg null.
        if (errorCode.equals(decode("2744", 99))) {
            msg = decode("1c7b6763642e72672a70756c726d732e3d7c666e64767c27276c76", 84);
        }else if(errorCode.equals(decode("212d", 24))){
            msg = decode("1c1d0105024814014c16130a140d075c5b1a000802101a41410a10", 50);
        } else if (errorCode.equals(decode("3d656267", 91))) {
            msg = decode("1c322e2a2d673b2e63393c253b3e2324216174352f272d3f356e6e253f", 29);
        }  else if (errorCode.equals(decode("322d2a", 10))) {
            msg = decode("1c7e6266612b77622f757069777d7671622d3879636b61737922226973", 81);
        } else if (errorCode.equals(decode("3754", 106))) {
            msg = decode("1c677b7f78326e7b366c69706e2c21607a72786a603b3b706a", 72);
        }
        // 未识别的错误码：记录后返回
        if(msg == null){
            Logger.d(decode("3a741a135c4f4e5f1116594f4e4f535e164f", 102) + errorCode);
            return ;
        }
        // Any failure in either reflective call, including a missing class or method, is caught
        // and ignored, so this block never lets an exception out of report.
        try {
            Reflection.invoke(decode("174508125349414b5953080747425e554e4502045f5a435d1f247f5a435d", 123), null, decode("07787f59586869756c4b497269", 93), msg);
            // The context is null if AppContext.setContext was never called with a non-null
            // value.
            Reflection.invoke(decode("1728657f3e242c26343e656a2a2f333823286f6932372e30724912372e30", 22), null, decode("1d0909132d30131228211b13111d", 61),
                    AppContext.getContext(), 0, decode("404d4a4a4b4b48", 100), AppVersion.getVersionName(AppContext.getContext()));
        }catch (Throwable e){
        }
    }

    /**
     * Same scheme as the proxy's decode but with different constants (0x74, seed^0x33). Strings
     * made for one do not decode with the other.
     */
    private static String decode(String hex, int seed) {
        try{
            // Two hex characters make one byte, so an odd trailing character is ignored; an empty
            // string fails at bytes[0] and decode returns "".
            byte[] bytes = new byte[hex.length() / 2];
            char[] chars = hex.toCharArray();
            for(int i = 0; i < bytes.length; ++i) {
                // Only lowercase hex digits are found; any other character gives indexOf -1 and a
                // wrong byte rather than an exception.
                bytes[i] = (byte) (("0123456789abcdef".indexOf(chars[2 * i]) << 4)
                        | "0123456789abcdef".indexOf(chars[2 * i + 1]));
            }
            byte mask = (byte)(seed ^ 0x33);
            bytes[0] ^= 0x74;
            byte  temp = bytes[0];
            for(int i = 1; i < bytes.length; ++i) {
                bytes[i] ^= temp;
                bytes[i] ^= mask;
                temp = bytes[i];
            }
            return new String(bytes, "UTF-8");
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return "";
    }
}
