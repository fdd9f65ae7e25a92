// Stand-in for Fetch2's AbstractFetchListener: a FetchListener that ignores every event unless
// overridden.
package com.tonyodev.fetch2;

import app.download.DownloadProgress;

import java.util.List;

public abstract class AbstractFetchListener implements FetchListener {
    @Override
    public void onAdded(Download download) {
    }

    @Override
    public void onQueued(Download download, boolean waitingOnNetwork) {
    }

    @Override
    public void onWaitingNetwork(Download download) {
    }

    @Override
    public void onStarted(Download download, List<DownloadProgress> downloadBlocks, int totalBlocks) {
    }

    @Override
    public void onDownloadBlockUpdated(Download download, DownloadProgress downloadBlock, int totalBlocks) {
    }

    @Override
    public void onProgress(Download download, long etaInMilliSeconds, long downloadedBytesPerSecond) {
    }

    @Override
    public void onCompleted(Download download) {
    }

    @Override
    public void onError(Download download, Error error, Throwable throwable) {
    }

    @Override
    public void onPaused(Download download) {
    }

    @Override
    public void onCancelled(Download download) {
    }

    @Override
    public void onRemoved(Download download) {
    }

    @Override
    public void onDeleted(Download download) {
    }
}
