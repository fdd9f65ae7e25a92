package downloadcore;

import android.content.Context;

import app.download2.DownloadConfig;

/**
 * Holds what every download reads: the application context and the configuration given to
 * DownloadHelper. Until init runs, the default configuration is used.
 */
public class DownloadComponents {

    private static final DownloadComponents INSTANCE = new DownloadComponents();

    private Context context;
    private DownloadConfig config;

    public static DownloadComponents getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context, DownloadConfig config) {
        this.context = context.getApplicationContext();
        this.config = config;
    }

    public synchronized DownloadConfig getConfig() {
        if (config == null) {
            config = DownloadConfig.newBuilder().build();
        }
        return config;
    }

    public synchronized Context getContext() {
        return context;
    }
}
