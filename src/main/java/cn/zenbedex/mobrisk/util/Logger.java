/*
 * Writes debug and warning messages to Android's log under one tag. The tag is produced once, at
 * class initialisation, by the class's own decode. Output from d and w depends on the public
 * enabled flag, while dAlways ignores it.
 */
package cn.zenbedex.mobrisk.util;

import android.util.Log;

public class Logger {

    /**
     * Computed once during static initialisation. If decoding throws, the tag is "".
     */
    private static final String TAG = decode("77734f616d6c5d57474f", 19);

    /**
     * Public and mutable, so any caller can switch d and w output off. It starts as true.
     */
    public static boolean enabled = true;

    public static void d(String s) {
        if (enabled) {
            Log.d(TAG, s);
        }
    }

    public static void w(String s) {
        if (enabled) {
            Log.w(TAG, s);
        }
    }

    /**
     * Logs even when enabled is false.
     */
    public static void dAlways(String s) {
        Log.d(TAG, s);
    }

    /**
     * Decodes a hex string whose bytes are XOR-chained with the given key.
     */
    public static String decode(String str, int xorCode) {
        try {
            byte[] bytes = new byte[str.length() / 2];
            char[] chars = str.toCharArray();
            String digits = "0123456789abcdef";

            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) (digits.indexOf(chars[2 * i]) << 4 | digits.indexOf(chars[2 * i + 1]));
            }

            // Uses the same scheme as CaptchaLauncher.decode but with masks 0x70 and 0x23, so a
            // string encoded for one decoder does not come out the same through the other.
            byte key = (byte) (xorCode ^ 0x70);
            bytes[0] = (byte) (bytes[0] ^ 0x23);
            byte before = bytes[0];

            for (int i = 1; i < bytes.length; i++) {
                byte next = bytes[i];
                bytes[i] = (byte) (bytes[i] ^ before ^ key);
                before = next;
            }

            return new String(bytes, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

}
