/*
 * Signs request parameters through a signing class resolved by name, with a Map and a String
 * overload that differ only in the parameter type used for the reflective lookup. A non-null
 * returned object is read through three getters into a TDAPISignResult; a null return becomes a
 * failure result with code 4002 and a fixed message. Names are recovered by decode at call time.
 */
package cn.zenbedex.mobrisk.bridge;

import android.content.Context;

import cn.zenbedex.mobrisk.TDAPISignResult;
import cn.zenbedex.mobrisk.util.Reflection;

import java.util.Map;

/**
 * 通过反射调用签名业务
 */
public class SignBridge {
    private static final String primaryName = decode("227f713029757475746372757969697572333c7c79656e757e393c626a69697d7a33096376626a69497d7a", 39);

    private static final String secondaryName = decode("226b65243d616061607766616d7d7d61662728686d717a616a2d28767e7d7d696e271d7762767e7d5d696e5b5071617e7f", 51);

    public static TDAPISignResult sign(Context context, String partnerCode, Map params) {
        // A null target means a static method; the explicit parameter types select the Map variant
        // rather than the String one below.
        Object signResult = Reflection.invoke(decode("22575918015d5c5d5c4b5a5d5141415d5a1b1454514d465d5611144a42414155521b214b5e4a4241615552", 15), null, decode("32302423", 126), new Class<?>[]{Context.class, String.class, Map.class}, new Object[]{context, partnerCode, params});
        if (signResult != null) {
            return toResult(signResult);
        }
        return failureResult();
    }

    public static TDAPISignResult sign(Context context, String partnerCode, String params) {
        Object signResult = Reflection.invoke(decode("22676928316d6c6d6c7b6a6d6171716d6a2b2464617d766d6621247a72717165622b117b6e7a7271516562", 63), null, decode("323f2b2c", 113), new Class<?>[]{Context.class, String.class, String.class}, new Object[]{context, partnerCode, params});
        if (signResult != null) {
            return toResult(signResult);
        }
        return failureResult();
    }

    private static TDAPISignResult toResult(Object obj) {
        String token = (String) Reflection.invoke(decode("22555b1a035f5e5f5e49585f5343435f58191656534f445f5413164840434357501923495c484043635750656e4f5f4041", 13), obj, decode("320a1e191f05111707", 68));
        Object success = Reflection.invoke(decode("221e105148141514150213141808081413525d1d18040f141f585d030b08081c1b52680217030b08281c1b2e2504140b0a", 70), obj, decode("226c6b61", 52));
        String failureReason = (String) Reflection.invoke(decode("22303e7f663a3b3a3b2c3d3a3626263a3d7c7333362a213a3176732d25262632357c462c392d2526063235000b2a3a2524", 104), obj, decode("2c2b3523312521", 119));
        // The code is 0 whenever the success getter returns any non-null object, even Boolean
        // false, and 4002 only when it returns null.
        return new TDAPISignResult(token, success == null ? failureCode : 0, failureReason);
    }

    private static TDAPISignResult failureResult() {
        // Token is empty because there is no result object to read it from.
        return new TDAPISignResult("", failureCode, failureMessage);
    }

    private static int failureCode = 4002;
    private static String failureMessage = decode("27636c616d652c6827666b64657f30276669642825757d7e7e6a6d2a29666f757d6d", 48);

    /**
     * Same hex parsing and chained XOR as CaptchaLauncher.decode, but the first byte is XORed with
     * 0x41 and the chain byte is 0x54 ^ key, so an encoded string from one class does not decode
     * correctly in the other.
     */
    private static String decode(String str, int key) {

        try {

            byte[] buffer = new byte[str.length() / 2];
            char[] chars = str.toCharArray();
            for (int i = 0; i < buffer.length; i++) {
                buffer[i] = (byte) ((("0123456789abcdef".indexOf(chars[i * 2]) << 4) | "0123456789abcdef".indexOf(chars[1 + (i * 2)])));
            }

            byte k = (byte) (0x54 ^ key);
            buffer[0] = (byte) (buffer[0] ^ 0x41);

            for (int i = 1; i < buffer.length; i++) {
                buffer[i] = (byte) (buffer[i] ^ buffer[i - 1] ^ k);
            }

            return new String(buffer, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
