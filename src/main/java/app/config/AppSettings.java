package app.config;

/**
 * Holds the engagement service's settings for the process: the current EngageConfig, the access
 * token with the user id that it was issued for, and the app id that stored events carry.
 */
public class AppSettings {

    /**
     * Tries a stored event gets: the send that finds this count deletes its row.
     */
    public static final int MAX_ATTEMPTS = 3;
    public static final String SESSION_TYPE = "session";
    public static final String PROFILE_UPDATE_TYPE = "profile_update";

    public static String accessToken = "";
    public static String userId = "";
    public static String appId = "";

    private static AppSettings instance;
    private EngageConfig config = new EngageConfig.EngageConfigBuilder().build();

    private AppSettings() {
    }

    public static synchronized AppSettings getInstance() {
        if (instance == null) {
            instance = new AppSettings();
        }
        return instance;
    }

    /**
     * Empty (every value "") until AppUtils2.updateEngageConfig has run once, so that an event sent
     * before the common config arrives carries empty values.
     */
    public EngageConfig getConfig() {
        return config;
    }

    public void setConfig(EngageConfig config) {
        this.config = config;
    }
}
