// Stand-in for Fetch2's FetchListener: the events of every download of a Fetch, on the main thread.
package com.tonyodev.fetch2;

import app.download.DownloadProgress;

import java.util.List;

public interface FetchListener {
    void onAdded(Download download);

    void onQueued(Download download, boolean waitingOnNetwork);

    void onWaitingNetwork(Download download);

    void onStarted(Download download, List<DownloadProgress> downloadBlocks, int totalBlocks);

    void onDownloadBlockUpdated(Download download, DownloadProgress downloadBlock, int totalBlocks);

    void onProgress(Download download, long etaInMilliSeconds, long downloadedBytesPerSecond);

    void onCompleted(Download download);

    void onError(Download download, Error error, Throwable throwable);

    void onPaused(Download download);

    void onCancelled(Download download);

    void onRemoved(Download download);

    void onDeleted(Download download);
}
