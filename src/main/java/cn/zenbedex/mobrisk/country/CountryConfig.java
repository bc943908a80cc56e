/*
 * Chooses a region-specific configuration value for a country code and applies it through two
 * static calls made by reflection. applyCountry compares the code against the TDRisk country
 * constants and takes the matching value from ParamKeys. If nothing matches, it logs the code and
 * stops. Class names, method names and the log prefix are decoded at call time by this file's
 * private decoders. The second call also passes the application context from AppContext and
 * PRIMARY_KEY.
 */
package cn.zenbedex.mobrisk.country;

import android.text.TextUtils;
import android.util.Base64;

import cn.zenbedex.mobrisk.TDRisk;
import cn.zenbedex.mobrisk.reflect.ReflectUtils;
import cn.zenbedex.mobrisk.util.AppContext;
import cn.zenbedex.mobrisk.util.Logger;

import static cn.zenbedex.mobrisk.constants.ParamKeys.CN_VALUE;
import static cn.zenbedex.mobrisk.constants.ParamKeys.FRA_VALUE;
import static cn.zenbedex.mobrisk.constants.ParamKeys.IDNA_VALUE;
import static cn.zenbedex.mobrisk.constants.ParamKeys.PRIMARY_KEY;
import static cn.zenbedex.mobrisk.constants.ParamKeys.SG_VALUE;
import static cn.zenbedex.mobrisk.constants.ParamKeys.US_VALUE;

public class CountryConfig {
    // Maps a country code to its configuration value and applies it through reflective calls.
    public static void applyCountry(String country) {
        // Null or empty input returns without any log. Matching uses equals, so a code that
        // differs in case from a TDRisk constant goes to the log branch.
        if (TextUtils.isEmpty(country)) {
            return;
        }
        String value = null;
        if (country.equals(TDRisk.COUNTRY_SG)) {
            value = SG_VALUE;
        } else if (country.equals(TDRisk.COUNTRY_US)) {
            value = US_VALUE;
        } else if (country.equals(TDRisk.COUNTRY_IDNA)) {
            value = IDNA_VALUE;
        } else if (country.equals(TDRisk.COUNTRY_FRA)) {
            value = FRA_VALUE;
        } else if (country.equals(TDRisk.COUNTRY_CN)) {
            value = CN_VALUE;
        }

        // Both an unrecognised code and a value whose decoding failed end here, after a debug log
        // with the code appended.
        if (value == null) {
            Logger.d(decodeBase64("AyBEIhsWAylvBysBDRk/Nl5k") + country);
            return;
        }

        // A null target means the named method is invoked statically; it receives the selected
        // region value and runs before the second call.
        ReflectUtils.invokeMethod(decodeBase64("LiFKMBsNCik6CmoVDQk/IA0gWgEYKiMdajYWCiE2"), null, decodeBase64("PioQBwEQGSIiLCsHFw=="), value);
        // This is also static, with four arguments: the application context, a decoded string, and
        // PRIMARY_KEY, which is the same for every country.
        ReflectUtils.invokeMethod(decodeXor("416c233638373134202f60606f6a79777f7a3536222429317e5d494f425a", 25), null,decodeXor("4b1b6e064d385024760b63167c05", 100), AppContext.getContext(),decodeBase64("LiFKMBsNCik6Cg=="), PRIMARY_KEY);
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
            // For example, key 25 gives an inner key of 0x78 ^ 0x19 = 0x61.
            byte xmfsdk = (byte) (0x78 ^ key);
            int count = d.length;
            // The first byte gets only a fixed XOR, and each later byte is chained to the previous
            // encoded byte.
            d[0] = (byte) (d[0] ^ 0x22);
            byte k = d[0];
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
            String key = "MOdDtcm";
            int count = bytes.length;
            byte[] keyBytes = key.getBytes();
            int mod = keyBytes.length;
            for (int i = 0; i < count; i++) {
                // The key repeats every seven bytes, so byte 7 reuses key byte 0.
                bytes[i] ^= keyBytes[i % mod];
            }
            return new String(bytes,"utf-8");
        }catch (Exception e){
            return null;
        }
    }
}
