package app.config;

/**
 * The server environments that URLs are built for. BaseUrlManager, AppEnvironment and ArgumentHelper
 * implement this interface, so BaseUrlManager.Environment2, AppEnvironment.Environment2 and the
 * Environment2 that ApiEndpoints names are all this one type.
 */
public interface ConfigType {

    /**
     * USEGLOBLE stands for "the environment currently in use" and resolves like LIVE.
     */
    enum Environment2 {
        LIVE,
        STAGE,
        PRODUCTION,
        USEGLOBLE
    }
}
