/*
 * Holds string constants that the two private decoders at the bottom decode once, during class
 * initialisation. The five *_VALUE fields are the region-specific values that CountryConfig
 * chooses between, and it passes PRIMARY_KEY along with them. KEY_COMBINED joins a decoded prefix
 * with the private KEY_SUFFIX. Static fields initialise in textual order, so KEY_SUFFIX must stay
 * declared above KEY_COMBINED.
 */
package cn.zenbedex.mobrisk.constants;

import android.util.Base64;

public class ParamKeys {

    /**
     * Both decoders catch their exceptions, so a failed decode leaves this field null instead of
     * stopping the class from loading.
     */
    public static final String PRIMARY_KEY = decodeBase64("UWB5RlB/Rw==");

    public static final String KEY_2 = decodeXor("6e314236", 34);

    public static final String KEY_3 = decodeBase64("DTo/GBdrX3UQPWYOFH8RKgw6L0YKNAQ=");
    public static final String KEY_4 = decodeBase64("DTo/GBdrX3UWKWYOFH8RKgw6L0YKNAQ=");
    public static final String KEY_5 = decodeBase64("DTo/GBdrX3UBK2YOFH8RKgw6L0YKNAQ=");
    public static final String KEY_6 = decodeXor("526068646b2d7e2d38203a36646c7f6d766e677527352c24", 126);
    public static final String KEY_7 = decodeXor("527e687a6b337e33323e7175672b283a3127216d616670", 96);
    public static final String KEY_8 = decodeBase64("DTo/GF5+X2tVYH5RSmNEdFN3cVBUaUg=");
    public static final String KEY_9 = decodeBase64("Si8lDBY+GT5WEXNHFCMfPAwiLkYOIh80");
    public static final String KEY_10 = decodeBase64("Si8lDBY+GT5KOHo=");

    /**
     * These five values are chosen one at a time by country code in CountryConfig.applyCountry.
     */
    public final static String US_VALUE = decodeBase64("DTo/GBdrX3UHOywEHSQDdBEhJQ8AJB50Cys/");
    public final static String SG_VALUE = decodeBase64("DTo/GBdrX3UHOywEHSIXdBEhJQ8AJB50Cys/");
    public final static String FRA_VALUE = decodeBase64("DTo/GBdrX3UHOywEHTcCOwRgPwcKNhQvC2AlDRA=");
    public final static String IDNA_VALUE = decodeXor("5219681d6b547e543343214834583952361d6c066d0f6e1e755e355524", 7);

    public final static String CN_VALUE = decodeBase64("DTo/GBdrX3UHOywEHX8ENQspLx0Kfx4/EQ==");

    public static final String KEY_16 = decodeBase64("FjoqHA0yXi4KICwMET9eNAA6ZB0XfhM7FTooAAU=");
    public static final String KEY_17 = decodeXor("495266477b4d36172d162415350e754e7e5f251631057f497d58794f7246", 87);
    public static final String KEY_18 = decodeBase64("FjoqHA0yXi4KICwMET9eNAA6ZBsDfhM7FTooAAU=");
    public static final String KEY_19 = decodeBase64("FjoqHA0yXi4KICwMET9eNAA6ZAsFIQQ5DS8=");
    public static final String KEY_20 = decodeBase64("Ey84GAw4HiJLOiQGAzUFNEsgLhw=");
    public static final String KEY_21 = decodeBase64("AzwqCRchGDMLNmUcCz8XPhAgZQYBJQ==");
    public static final String KEY_22 = decodeBase64("Fik4GAw4HiJLOiQGAzUFNEsgLhw=");
    public static final String KEY_23 = decodeXor("49456b446c523a082109280a391179517240", 68);
    /**
     * This is private and used only to build KEY_COMBINED, which is why it must be initialised
     * before that field.
     */
    private static final String KEY_SUFFIX = decodeXor("4a0779036b152e4739443a536807734827542a11631679077b1268077501744f30443c52245a2f403a5527532613", 25);
    /**
     * The concatenation runs during class initialisation; if KEY_SUFFIX were null at this point,
     * the text "null" would be appended instead of failing.
     */
    public static final String KEY_COMBINED = decodeBase64("MSYiG0Q8FS4NIS9IDDADegcrLgZENRUqFysoCRA0FHZF") + KEY_SUFFIX;

    public static final String KEY_26 = decodeBase64("ETc7DQ==");
    public static final String KEY_27 = decodeBase64("FjoqCw8=");
    public static final String KEY_28 = decodeBase64("FysqGws/");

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
            // This uses the same chained-XOR scheme as the other classes but with different
            // constants, so one class's encoded strings cannot be read with another class's
            // decoder; for example, key 34 gives 0x02 ^ 0x22 = 0x20.
            byte xmfsdk = (byte) (0x02 ^ key);
            int count = d.length;
            // The first byte is only XORed with a fixed constant, and later bytes also mix in the
            // preceding encoded byte.
            d[0] = (byte) (d[0] ^ 0x3a);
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
            String key = "eNKhdQpZ";
            int count = bytes.length;
            byte[] keyBytes = key.getBytes();
            int mod = keyBytes.length;
            for (int i = 0; i < count; i++) {
                // The key repeats every eight bytes through i % mod.
                bytes[i] ^= keyBytes[i % mod];
            }
            return new String(bytes,"utf-8");
        }catch (Exception e){
            // Unlike decodeXor, this fails silently without printing a stack trace.
            return null;
        }
    }

}
