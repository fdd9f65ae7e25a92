package app.utils;

/**
 * The app's identity as the config downloader was told it at start: name, version, build, flavour,
 * OS, channel, and the module whose files it fetches.
 */
public final class AppConfig {

    public static String appName = "";
    public static String appVersion = "";
    public static String appBuild = "";
    public static String appFlavor = "";
    public static String appOs = "";
    public static String appChannel = "";
    public static String fileGroup = "";

    private AppConfig() {
    }
}
