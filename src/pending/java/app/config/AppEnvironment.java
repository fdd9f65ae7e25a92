package app.config;

/**
 * The start-up services, which are called before any server configuration is known, so their
 * addresses come straight from the server setting of BaseUrlManager.
 */
public class AppEnvironment implements ConfigType {

    private static AppEnvironment instance;

    private AppEnvironment() {
    }

    public static synchronized AppEnvironment getInstance() {
        if (instance == null) {
            instance = new AppEnvironment();
        }
        return instance;
    }

    public String getConfigurationUrl() {
        return BaseUrlManager.serverUrl(Environment2.LIVE) + "/config/app";
    }

    public String getCommonConfigUrl() {
        return BaseUrlManager.serverUrl(Environment2.LIVE) + "/config/common";
    }

    public String getDeviceRegistrationUrl(Environment2 env) {
        return BaseUrlManager.serverUrl(env) + "/device/register";
    }
}
