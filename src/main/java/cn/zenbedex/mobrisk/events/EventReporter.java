/*
 * Reports a named event by mapping it to a fixed argument string and passing that string through
 * two calls to Reflection.invoke. The second call also carries the held application context, the
 * number 0, a constant, and the app's version name. Event names, targets and arguments are stored
 * as encoded hex and decoded on every call. Empty events are ignored, and unknown events only
 * produce a debug log.
 */
package cn.zenbedex.mobrisk.events;

import android.text.TextUtils;

import cn.zenbedex.mobrisk.util.AppContext;
import cn.zenbedex.mobrisk.util.AppVersion;
import cn.zenbedex.mobrisk.util.Logger;
import cn.zenbedex.mobrisk.util.Reflection;

public class EventReporter {
    public static void report(String event) {
        if (TextUtils.isEmpty(event)) {
            return;
        }
        // Stays null unless the event matches one of the five known names, and the null check
        // below depends on that.
        String args = null;


        if (event.equals(decode("0e3a",84))) {
            args = decode("352a3632357f23367b21243d233c227f6c2d373f35272d76763d27",76);
        } else if (event.equals(decode("0844",56))) {
            args = decode("357e6266612b77622f757069776e643f3879636b61737922226973",24);
        } else if (event.equals(decode("14252227",82))) {
            args = decode("35534f4b4c065a4f02585d445a5f4245400015544e464c5e540f0f445e",53);
        } else if (event.equals(decode("1b6760",9))) {
            args = decode("35514d494e04584d005a5f465852595e4d0217564c444e5c560d0d465c",55);
        }else if (event.equals(decode("1e76",1))){
            args = decode("35627e7a7d376b7e33696c756b2924657f777d6f653e3e756f",4);
        }

        if (args == null) {
            // Unrecognised events are logged with their raw name and never reach the reflective
            // calls.
            Logger.d(decode("134e2029667574652b2c6375747569642c75",21) + event);
            return;
        }

        // Both calls pass null as the second argument. A Throwable from either call is discarded,
        // so a failure in the first call skips the second, and report itself does not throw from
        // here.
        try {
            Reflection.invoke(decode("3e470a10514b43495b510a0545405c574c4700065d58415f1d267d58415f",48),
                    null,
                    decode("2e4a4d6b6a5a5b475e797b405b", 38),
                    args);

            // Passes the held application context, which stays null until AppContext.setContext has
            // been given a non-null context.
            Reflection.invoke(decode("3e58150f4e545c56444e151a5a5f434853581f1942475e40023962475e40",47),
                    null,
                    decode("34121208362b0809333a00080a06",111),
                    AppContext.getContext(), 0,
                    decode("697b7c7c7d7d7c",27),
                    AppVersion.getVersionName(AppContext.getContext()));
        } catch (Throwable e) {
        }
    }


    // 解码十六进制表示、经链式异或混淆的字符串
    private static String decode(String encryptedHex, int seed) {
        try {
            String hexDigits = "0123456789abcdef";
            int len = encryptedHex.length() / 2;

            char[] buf = encryptedHex.toCharArray();
            byte[] bytes = new byte[len];
            // Uses the same chained scheme as in CallbackProxy but with different constants, so
            // each encoded string can only be read by the decode in its own file.
            byte prekey = (byte) (seed ^ 122);

            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) ((hexDigits.indexOf(buf[i * 2]) << 4) | (hexDigits.indexOf(buf[i * 2 + 1])));
            }
            bytes[0] = (byte) (bytes[0] ^ 93);
            // Every later byte depends on the previous decoded byte, so the bytes must be
            // processed strictly in order.
            byte presrc = bytes[0];
            for (int i = 1; i < bytes.length; i++) {
                bytes[i] = (byte) (presrc ^ prekey ^ bytes[i]);
                presrc = bytes[i];
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }
}
