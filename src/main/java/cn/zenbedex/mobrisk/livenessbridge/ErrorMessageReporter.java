/*
 * Maps a short message code to one of five fixed texts and hands that text, then the application
 * context, version name and fixed values, to two static methods reached by reflection; unknown
 * codes are only logged. All names and values are decoded from hex by decode at call time, and the
 * report runs on the caller's thread.
 */
package cn.zenbedex.mobrisk.livenessbridge;

import android.text.TextUtils;

import cn.zenbedex.mobrisk.util.AppContext;
import cn.zenbedex.mobrisk.util.AppVersion;
import cn.zenbedex.mobrisk.util.Logger;
import cn.zenbedex.mobrisk.util.Reflection;

public class ErrorMessageReporter {

    public static void report(String msg) {

        // Null or empty messages return before any decoding or reflection happens.
        if (TextUtils.isEmpty(msg)) return;

        String mappedValue = null;
        if (msg.equals(decode("5674", 14))) {
            mappedValue = decode("6d5c4044430955400d57524b554a54091a5b414943515b00004b51", 46);
        } else if (msg.equals(decode("5074", 28))) {
            mappedValue = decode("6d4a5652551f43561b41445d435a500b0c4d575f55474d16165d47", 56);
        } else if (msg.equals(decode("4c484f4a", 43))) {
            mappedValue = decode("6d5f4347400a56430e54514856534e494c0c1958424a40525803034852", 45);
        } else if (msg.equals(decode("431413", 110))) {
            mappedValue = decode("6d405c585f15495c114b4e574943484f5c1306475d555f4d471c1c574d", 50);
        } else if (msg.equals(decode("4638", 91))) {
            mappedValue = decode("6d6b7773743e62773a60657c62202d6c767e74666c37377c66", 25);
        }

        // mappedValue is null for any code outside the five branches, which sends that code to the
        // debug log instead.
        if (mappedValue != null) {
            // Failures in either reflective call, including a missing target class, are swallowed,
            // and the second call is skipped if the first throws.
            try {
                Reflection.invoke(decode("66064b51100a02081a104b4404011d160d0641471c19001e5c673c19001e", 101),
                        null, decode("767770565767667a6344467d66", 15),
                        mappedValue);
                Reflection.invoke(decode("660c415b1a000802101a414e0e0b171c070c4b4d16130a14566d36130a14", 111),
                        null, decode("6c10100a34290a0b3138020a0804", 121),
                        AppContext.getContext(), Integer.valueOf(0), decode("31141313121215", 96), AppVersion.getVersionName(AppContext.getContext()));
            } catch (Throwable throwable) {
            }
        } else
            Logger.d(decode("4b5d333a75666776383f706667667a773f66", 18) + msg);
    }

    /**
     * Decodes hex pairs with chained XOR: the first byte is XORed with 5, each later byte with the
     * previous decoded byte and seed ^ 0x6e.
     */
    private static String decode(String s, int seed) {
        try {
            int len = s.length() / 2;
            char[] chars = s.toCharArray();
            byte[] data = new byte[len];
            String digits = "0123456789abcdef";
            for (int i = 0; i < len; i++) {
                data[i] = (byte) (digits.indexOf(chars[i * 2]) << 4 | digits.indexOf(chars[i * 2 + 1]));
            }
            byte key = (byte) (seed ^ 0x6e);
            data[0] ^= 5;
            byte prev = data[0];
            for (int i = 1; i < data.length; i++) {
                data[i] ^= prev ^ key;
                prev = data[i];
            }
            return new String(data, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
