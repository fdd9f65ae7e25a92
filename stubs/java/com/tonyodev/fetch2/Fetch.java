// Stand-in for Fetch2 (the library is not served). It downloads for real: each request is fetched
// with HttpURLConnection into its file on a pool of configurable size, a transfer that breaks is
// retried up to the configured number of times, and the listeners hear each step on the main
// thread. Downloads are remembered for the life of the process, so a new Fetch finds the earlier
// ones of a group.
package com.tonyodev.fetch2;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.download.Callback2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public class Fetch {

    private static final String TAG = "Fetch";
    /**
     * The interval is fixed here, whereas Fetch2 takes the progress interval from its
     * configuration.
     */
    private static final long PROGRESS_INTERVAL_MS = 2000;
    /**
     * Downloads live only in this static map, which every Fetch shares, so none survive a process
     * restart, whereas Fetch2 keeps them in its database.
     */
    private static final Map<Integer, Download> knownDownloads = Collections.synchronizedMap(new LinkedHashMap<>());
    private static final AtomicLong enqueueOrder = new AtomicLong();

    public static class Impl {
        public static Fetch getInstance(FetchConfiguration configuration) {
            return new Fetch(configuration);
        }
    }

    private final FetchConfiguration configuration;
    private final ExecutorService executor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArraySet<FetchListener> listeners = new CopyOnWriteArraySet<>();
    private volatile boolean closed;

    private Fetch(FetchConfiguration configuration) {
        this.configuration = configuration;
        int threads = configuration.downloadConcurrentLimit;
        this.executor = new ThreadPoolExecutor(threads, threads, 0, TimeUnit.MILLISECONDS, new PriorityBlockingQueue<>());
    }

    public Fetch addListener(FetchListener listener) {
        listeners.add(listener);
        return this;
    }

    public Fetch removeListener(FetchListener listener) {
        listeners.remove(listener);
        return this;
    }

    public boolean isClosed() {
        return closed;
    }

    /** Running transfers finish, but nothing is told any more. */
    public void close() {
        if (closed) {
            return;
        }
        closed = true;
        listeners.clear();
        executor.shutdown();
        // The configured downloader is only closed here; transfers never use it and go through
        // HttpURLConnection, where Fetch2 would download through it.
        if (configuration.httpDownloader != null) {
            try {
                configuration.httpDownloader.close();
            } catch (IOException e) {
                Log.w(TAG, "closing the downloader", e);
            }
        }
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This fetch instance has been closed");
        }
    }

    /** onSuccess gets the request once it is queued; onError gets the Error if it cannot be. */
    public Fetch enqueue(Request request, Callback2 onSuccess, Callback2 onError) {
        checkOpen();
        try {
            Download download = add(request);
            post(() -> {
                if (onSuccess != null) {
                    onSuccess.call(request);
                }
            });
            if (download != null) {
                start(download);
            }
        } catch (IOException e) {
            Error error = new Error("FILE_NOT_CREATED", e);
            post(() -> {
                if (onError != null) {
                    onError.call(error);
                }
            });
        }
        return this;
    }

    /** The callback gets the requests that were queued. */
    public Fetch enqueue(List<Request> requests, Callback2 onResult) {
        checkOpen();
        List<Request> queued = new ArrayList<>();
        List<Download> started = new ArrayList<>();
        for (Request request : requests) {
            try {
                Download download = add(request);
                queued.add(request);
                if (download != null) {
                    started.add(download);
                }
            } catch (IOException e) {
                // A request that cannot be added is only logged and left out of the callback's
                // list, whereas Fetch2 reports each request paired with its error.
                Log.w(TAG, "not queued: " + request, e);
            }
        }
        post(() -> {
            if (onResult != null) {
                onResult.call(queued);
            }
        });
        for (Download download : started) {
            start(download);
        }
        return this;
    }

    /** The callback gets the downloads of the group known to this process, oldest first. */
    public Fetch getDownloadsInGroup(int groupId, Callback2 callback) {
        checkOpen();
        List<Download> group = new ArrayList<>();
        synchronized (knownDownloads) {
            for (Download download : knownDownloads.values()) {
                if (download.getGroup() == groupId) {
                    group.add(download);
                }
            }
        }
        post(() -> callback.call(group));
        return this;
    }

    /** Returns the new download, or null when a completed one with its file is kept. */
    private Download add(Request request) throws IOException {
        Download existing = knownDownloads.get(request.getId());
        if (existing != null && request.getEnqueueAction() == EnqueueAction.UPDATE_ACCORDINGLY
                && existing.status == Status.COMPLETED && new File(request.getFile()).exists()) {
            post(() -> tell(l -> l.onCompleted(existing)));
            return null;
        }
        File file = new File(request.getFile());
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        if (file.exists() && !file.delete()) {
            throw new IOException("cannot replace " + file);
        }
        Download download = new Download(request, configuration.autoRetryMaxAttempts);
        knownDownloads.put(request.getId(), download);
        return download;
    }

    private void start(Download download) {
        post(() -> tell(l -> l.onAdded(download)));
        download.status = Status.QUEUED;
        // waitingOnNetwork is always false and onWaitingNetwork is never sent, since this stub
        // does not wait for a network type as Fetch2 can.
        post(() -> tell(l -> l.onQueued(download, false)));
        executor.execute(new Transfer(download));
    }

    /** Higher priority first, then in the order enqueued. */
    private final class Transfer implements Runnable, Comparable<Transfer> {
        private final Download download;
        private final long order = enqueueOrder.incrementAndGet();

        Transfer(Download download) {
            this.download = download;
        }

        @Override
        public int compareTo(Transfer other) {
            int byPriority = other.download.getRequest().getPriority().compareTo(download.getRequest().getPriority());
            return byPriority != 0 ? byPriority : Long.compare(order, other.order);
        }

        @Override
        public void run() {
            while (true) {
                try {
                    transfer(download);
                    download.status = Status.COMPLETED;
                    post(() -> tell(l -> l.onCompleted(download)));
                    return;
                } catch (HttpStatusException e) {
                    fail(download, new Error("REQUEST_NOT_SUCCESSFUL", e));
                    return;
                } catch (IOException e) {
                    if (download.autoRetryAttempts >= download.getAutoRetryMaxAttempts() || closed) {
                        fail(download, new Error("UNKNOWN_IO_ERROR", e));
                        return;
                    }
                    download.autoRetryAttempts++;
                    log("retry " + download.autoRetryAttempts + " of " + download.getUrl() + ": " + e);
                }
            }
        }
    }

    private void fail(Download download, Error error) {
        download.status = Status.FAILED;
        download.error = error;
        post(() -> tell(l -> l.onError(download, error, error.getThrowable())));
    }

    private static final class HttpStatusException extends IOException {
        HttpStatusException(int code, String url) {
            super("HTTP " + code + " for " + url);
        }
    }

    private void transfer(Download download) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(download.getUrl()).openConnection();
        connection.setConnectTimeout(20000);
        connection.setReadTimeout(20000);
        try {
            int code = connection.getResponseCode();
            if (code < 200 || code > 299) {
                throw new HttpStatusException(code, download.getUrl());
            }
            download.status = Status.DOWNLOADING;
            // A retry restarts from byte zero, since the output stream overwrites the file; unlike
            // Fetch2, no Range request resumes a broken transfer.
            download.downloaded = 0;
            download.total = connection.getContentLengthLong();
            // Each transfer is one stream, so listeners get an empty block list and a count of
            // one, and onDownloadBlockUpdated is never sent.
            post(() -> tell(l -> l.onStarted(download, new ArrayList<>(), 1)));
            long started = System.currentTimeMillis();
            long lastReport = started;
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(download.getFile())) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    download.downloaded += read;
                    long now = System.currentTimeMillis();
                    if (now - lastReport >= PROGRESS_INTERVAL_MS) {
                        lastReport = now;
                        reportProgress(download, now - started);
                    }
                }
            }
            if (download.total < 0) {
                download.total = download.downloaded;
            }
            log("downloaded " + download);
        } finally {
            connection.disconnect();
        }
    }

    private void reportProgress(Download download, long elapsedMs) {
        long bytesPerSecond = elapsedMs > 0 ? download.downloaded * 1000 / elapsedMs : 0;
        long remaining = download.total - download.downloaded;
        long eta = bytesPerSecond > 0 && download.total > 0 ? remaining * 1000 / bytesPerSecond : -1;
        post(() -> tell(l -> l.onProgress(download, eta, bytesPerSecond)));
    }

    private interface Event {
        void send(FetchListener listener);
    }

    private void tell(Event event) {
        for (FetchListener listener : listeners) {
            event.send(listener);
        }
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    private void log(String message) {
        if (configuration.loggingEnabled) {
            Log.d(TAG, message);
        }
    }
}
