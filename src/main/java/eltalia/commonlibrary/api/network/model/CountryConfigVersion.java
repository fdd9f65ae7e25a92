/*
 * Holds one country's settings as plain fields: an identifier, a currency and a country name with
 * _ar variants, three integer version numbers, deep-link domains, a flag image URL and a default
 * language. AppCommonConfig keeps a list of these. Each field has a getter and a setter that apply
 * no checks, and unset fields stay null or 0.
 */
package eltalia.commonlibrary.api.network.model;

/**
 * CountryConfigVersionModel model class
 */
public class CountryConfigVersion {

    /**
     * No field has an initializer, so every String getter returns null and every int getter
     * returns 0 until the matching setter runs.
     */
    private String cnid;
    private String currency;
    private String countryName;
    private String countryName_ar;
    /**
     * Three int version values that this class only stores; no method here compares or changes
     * them.
     */
    private int drawerMenuServiceVersion;
    private int drawerParentingMenuServiceVersion;
    private int urlconfigversion;
    /**
     * Held as one raw String; nothing in this class splits or validates it.
     */
    private String deeplinkdomains;
    private String flagImageUrl;
    private String defaultLanguage;
    private String currency_ar;

    public String getCnid() {
        return cnid;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getCountryName_ar() {
        return countryName_ar;
    }

    public String getCurrency() {
        return currency;
    }

    public String getCurrency_ar() {
        return currency_ar;
    }

    public String getDeeplinkdomains() {
        return deeplinkdomains;
    }

    public String getDefaultLanguage() {
        return defaultLanguage;
    }

    public int getDrawerMenuServiceVersion() {
        return drawerMenuServiceVersion;
    }

    public int getDrawerParentingMenuServiceVersion() {
        return drawerParentingMenuServiceVersion;
    }

    public String getFlagImageUrl() {
        return flagImageUrl;
    }

    public int getUrlconfigversion() {
        return urlconfigversion;
    }

    public void setCnid(String cnid) {
        this.cnid = cnid;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setCountryName_ar(String countryName_ar) {
        this.countryName_ar = countryName_ar;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setCurrency_ar(String currency_ar) {
        this.currency_ar = currency_ar;
    }

    public void setDeeplinkdomains(String deeplinkdomains) {
        this.deeplinkdomains = deeplinkdomains;
    }

    public void setDefaultLanguage(String defaultLanguage) {
        this.defaultLanguage = defaultLanguage;
    }

    public void setDrawerMenuServiceVersion(int drawerMenuServiceVersion) {
        this.drawerMenuServiceVersion = drawerMenuServiceVersion;
    }

    public void setDrawerParentingMenuServiceVersion(int drawerParentingMenuServiceVersion) {
        this.drawerParentingMenuServiceVersion = drawerParentingMenuServiceVersion;
    }

    public void setFlagImageUrl(String flagImageUrl) {
        this.flagImageUrl = flagImageUrl;
    }

    public void setUrlconfigversion(int urlconfigversion) {
        this.urlconfigversion = urlconfigversion;
    }

    @Override
    public String toString() {
        // Prints eight of the eleven fields. countryName_ar, currency_ar and flagImageUrl are left
        // out, so log output does not show them.
        return "CountryConfigVersions{" +
                "cnid='" + cnid + '\'' +
                ", currency='" + currency + '\'' +
                ", countryName='" + countryName + '\'' +
                ", drawerMenuServiceVersion=" + drawerMenuServiceVersion +
                ", drawerParentingMenuServiceVersion=" + drawerParentingMenuServiceVersion +
                ", urlconfigversion=" + urlconfigversion +
                ", deeplinkdomains='" + deeplinkdomains + '\'' +
                ", defaultLanguage='" + defaultLanguage + '\'' +
                '}';
    }
}
