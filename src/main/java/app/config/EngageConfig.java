package app.config;

/**
 * The engagement service's settings: the account and app keys, the device with its advertising id
 * and push token, and the country and language that every event and header carries. It does not
 * change once built; AppUtils2.updateEngageConfig builds a new one when the country, the language
 * or the token changes.
 */
public class EngageConfig {

    private final String accountId;
    private final String appKey;
    private final String appSecret;
    private final String advertisingId;
    private final String token;
    private final String language;
    private final String cnid;
    private final String country;
    private final String countryName;
    private final String deviceId;
    private final String userAgent;
    private final String city;
    private final String state;

    private EngageConfig(EngageConfigBuilder builder) {
        accountId = builder.accountId;
        appKey = builder.appKey;
        appSecret = builder.appSecret;
        advertisingId = builder.advertisingId;
        token = builder.token;
        language = builder.language;
        cnid = builder.cnid;
        country = builder.country;
        countryName = builder.countryName;
        deviceId = builder.deviceId;
        userAgent = builder.userAgent;
        city = builder.city;
        state = builder.state;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public String getAdvertisingId() {
        return advertisingId;
    }

    /**
     * The push token that the service sends its messages to.
     */
    public String getDeviceToken() {
        return token;
    }

    public String getLanguage() {
        return language;
    }

    public String getCnid() {
        return cnid;
    }

    public String getCountry() {
        return country;
    }

    public String getCountryName() {
        return countryName;
    }

    /**
     * Also the client id that an access token is asked for.
     */
    public String getDeviceId() {
        return deviceId;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getIsDesktop() {
        return "false";
    }

    public String getOs() {
        return "android";
    }

    public String getContentType() {
        return "application/json";
    }

    /**
     * The app's own name as the page the events come from.
     */
    public String getReferer() {
        return "UAE_Android";
    }

    /**
     * The app version that every request of the app carries as "monstrous".
     */
    public String getMonstrous() {
        return "63";
    }

    public String getAppVersion() {
        return getMonstrous();
    }

    /**
     * Every value starts empty, never null, since each one becomes a request header. The enabled
     * flag is taken and not kept: the service is used wherever a config exists.
     */
    public static class EngageConfigBuilder {
        private String accountId = "";
        private String appKey = "";
        private String appSecret = "";
        private String advertisingId = "";
        private String token = "";
        private String language = "";
        private String cnid = "";
        private String country = "";
        private String countryName = "";
        private String deviceId = "";
        private String userAgent = "";
        private String city = "";
        private String state = "";

        public EngageConfigBuilder setAccountId(String accountId) {
            this.accountId = nonNull(accountId);
            return this;
        }

        public EngageConfigBuilder setAppKey(String appKey) {
            this.appKey = nonNull(appKey);
            return this;
        }

        public EngageConfigBuilder setAppSecret(String appSecret) {
            this.appSecret = nonNull(appSecret);
            return this;
        }

        public EngageConfigBuilder setAdvertisingId(String advertisingId) {
            this.advertisingId = nonNull(advertisingId);
            return this;
        }

        public EngageConfigBuilder setToken(String token) {
            this.token = nonNull(token);
            return this;
        }

        public EngageConfigBuilder setLanguage(String language) {
            this.language = nonNull(language);
            return this;
        }

        public EngageConfigBuilder setCnid(String cnid) {
            this.cnid = nonNull(cnid);
            return this;
        }

        public EngageConfigBuilder setCountry(String country) {
            this.country = nonNull(country);
            return this;
        }

        public EngageConfigBuilder setCountryName(String countryName) {
            this.countryName = nonNull(countryName);
            return this;
        }

        public EngageConfigBuilder setDeviceId(String deviceId) {
            this.deviceId = nonNull(deviceId);
            return this;
        }

        public EngageConfigBuilder setUserAgent(String userAgent) {
            this.userAgent = nonNull(userAgent);
            return this;
        }

        public EngageConfigBuilder setCity(String city) {
            this.city = nonNull(city);
            return this;
        }

        public EngageConfigBuilder setState(String state) {
            this.state = nonNull(state);
            return this;
        }

        public EngageConfigBuilder setEnabled(boolean enabled) {
            return this;
        }

        public EngageConfig build() {
            return new EngageConfig(this);
        }

        private static String nonNull(String value) {
            return value == null ? "" : value;
        }
    }
}
