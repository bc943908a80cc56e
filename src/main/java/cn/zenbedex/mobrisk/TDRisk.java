/*
 * String constants only, never instantiated; tests pass these same values to
 * TDRiskOption.setCountry and CountryConfig.applyCountry.
 */
package cn.zenbedex.mobrisk;

/**
 * The country codes that the option and CountryConfig accept.
 */
public class TDRisk {
    public static final String COUNTRY_CN = "cn";
    public static final String COUNTRY_US = "us";
    public static final String COUNTRY_SG = "sg";
    public static final String COUNTRY_FRA = "fra";
    public static final String COUNTRY_IDNA = "idna";
}
