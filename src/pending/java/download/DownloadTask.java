/*
 * Contract for a runnable download job wrapping one fetch2 Download, with paused and started flags
 * and a single listener. The nested DownloadListener receives queue, completion, error, progress,
 * cancel and pause events for that Download, and supplies the DownloadHandler through getHandler.
 */
package download;

import app.download.DownloadProgress;
import app.handler.DownloadHandler;

import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Error;

import java.util.List;

public interface DownloadTask extends Runnable {

    void setPaused(boolean terminate);

    boolean isPaused();

    Download getDownload();

    void setStarted(boolean started);

    void setListener(final DownloadListener listener);

    interface DownloadListener {
        /**
         * queuedDownloads is a raw List, so its element type is not checked at compile time.
         */
        void onQueued(Download download,
                      final List queuedDownloads,
                      final int totalDownloads);

        void onCompleted(Download download,
                         final DownloadProgress downloadProgress,
                         final int totalDownloads);

        void onError(Download download,
                     final Error error,
                     Throwable throwable);

        void onProgress(Download download,
                        final long etaInMilliSeconds,
                        final long downloadedBytesPerSecond);

        void onCancelled(Download download);

        void onPaused(Download download);

        DownloadHandler getHandler();
    }
}
