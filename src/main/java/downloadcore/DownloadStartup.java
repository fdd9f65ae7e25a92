package downloadcore;

import downloadqueue.DownloadQueue;

/**
 * Starts the download queue, so requests run as soon as they are started.
 */
public final class DownloadStartup {

    private DownloadStartup() {
    }

    public static void start() {
        DownloadQueue.initialize();
    }
}
