package app.config;

/**
 * The server setting and the start-up services, which are called before any server configuration
 * is known. The server root is the system property "app.server.url" ("app.server.url.stage" /
 * ".production" for those environments), default http://localhost:8080, so that a run points the
 * app at its own server.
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

    /**
     * The server root for env, without a trailing slash.
     */
    public static String serverUrl(Environment2 env) {
        String url = System.getProperty("app.server.url", "http://localhost:8080");
        if (env == Environment2.STAGE || env == Environment2.PRODUCTION) {
            url = System.getProperty("app.server.url." + env.name().toLowerCase(), url);
        }
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    public String getConfigurationUrl() {
        return serverUrl(Environment2.LIVE) + "/config/app";
    }

    public String getCommonConfigUrl() {
        return serverUrl(Environment2.LIVE) + "/config/common";
    }

    public String getDeviceRegistrationUrl(Environment2 env) {
        return serverUrl(env) + "/device/register";
    }
}
