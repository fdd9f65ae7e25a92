package app.config;

/**
 * Resolves the parenting endpoints that ApiEndpoints names by key in the server's URL config.
 */
public abstract class ArgumentHelper implements ConfigType {

    /**
     * The URL under key for env; defaultValue where the config holds none and defaultValue is set,
     * else the path key on the server of env.
     */
    protected String f(Environment2 env, String key, String defaultValue) {
        return BaseUrlManager.lookup(env, key, defaultValue);
    }

    public String callWithEnvironment(Environment2 env, String key) {
        return f(env, key, "");
    }
}
