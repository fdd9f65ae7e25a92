// Stand-in for Fetch2's FetchConfiguration: how many downloads run at once, how often a failed
// transfer is retried, whether events are logged, and the HTTP downloader that the app hands in.
package com.tonyodev.fetch2;

import android.content.Context;

import java.io.Closeable;

public class FetchConfiguration {

    final Context context;
    final int downloadConcurrentLimit;
    final int autoRetryMaxAttempts;
    final boolean loggingEnabled;
    final Closeable httpDownloader;

    private FetchConfiguration(Builder builder) {
        this.context = builder.context;
        this.downloadConcurrentLimit = builder.downloadConcurrentLimit;
        this.autoRetryMaxAttempts = builder.autoRetryMaxAttempts;
        this.loggingEnabled = builder.loggingEnabled;
        this.httpDownloader = builder.httpDownloader;
    }

    public static class Builder {
        private final Context context;
        private int downloadConcurrentLimit = 1;
        private int autoRetryMaxAttempts;
        private boolean loggingEnabled;
        private Closeable httpDownloader;

        public Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder setDownloadConcurrentLimit(int limit) {
            this.downloadConcurrentLimit = Math.max(1, limit);
            return this;
        }

        public Builder setAutoRetryMaxAttempts(int attempts) {
            this.autoRetryMaxAttempts = Math.max(0, attempts);
            return this;
        }

        public Builder enableLogging(boolean enabled) {
            this.loggingEnabled = enabled;
            return this;
        }

        /**
         * The app's downloader (its strategy is sequential). The stand-in moves the bytes itself over
         * HttpURLConnection, one stream per download, and closes this downloader with the Fetch.
         */
        public Builder setHttpDownloader(Closeable downloader) {
            this.httpDownloader = downloader;
            return this;
        }

        public FetchConfiguration build() {
            return new FetchConfiguration(this);
        }
    }
}
