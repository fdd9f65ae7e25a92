/*
 * Immutable download settings that only the nested builder can create. A builder starts with 20000
 * for both timeouts, a fixed user agent, a new DefaultDownloadCache and debugging off. The
 * builder's fields are package-private with no setters, so only code in this package can change
 * them before build(). Each build() copies the builder's current values, and separate builders
 * each get their own cache instance.
 */
package app.download2;

import downloadcache.DefaultDownloadCache;
import downloadcache.DownloadCache;

public class DownloadConfig {

    private int connectTimeout;
    private int readTimeout;
    private String userAgent;
    private DownloadCache cache;
    private boolean debugEnabled;


    public static DownloadConfigBuilder newBuilder(){
        return new DownloadConfigBuilder();
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public DownloadCache getCache() {
        return cache;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public boolean isDebugEnabled() {
        return debugEnabled;
    }

    private DownloadConfig(DownloadConfigBuilder builder){
        this.connectTimeout=builder.connectTimeout;
        this.readTimeout=builder.readTimeout;
        this.userAgent=builder.userAgent;
        this.cache=builder.cache;
        this.debugEnabled=builder.debugEnabled;
    }


    public static class DownloadConfigBuilder{
        int connectTimeout=20000;
        int readTimeout=20000;
        String userAgent="PRDownloader";
        DownloadCache cache=new DefaultDownloadCache();
        boolean debugEnabled=false;


        public DownloadConfig build(){
            return new DownloadConfig(this);
        }

    }
}
