/*
 * Downloads one splash video from a URL into a private app folder with the Fetch library, and
 * records its state in shared preferences. downloadFile hands the URL to a background thread,
 * where runDownload closes any earlier Fetch instance, opens a new one, resets the target file and
 * enqueues a single request. The shared fetchListener then reacts to Fetch events: it sets the
 * running and completed flags and the byte counts, deletes the file on failure, and closes Fetch
 * when the current request ends. Callers learn the outcome through the StatusCallback or by
 * reading those preference keys back.
 */
package app.splash;

import android.content.Context;
import android.content.SharedPreferences;

import com.tonyodev.fetch2.AbstractFetchListener;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.EnqueueAction;
import com.tonyodev.fetch2.Error;
import com.tonyodev.fetch2.Fetch;
import com.tonyodev.fetch2.FetchConfiguration;
import com.tonyodev.fetch2.FetchListener;
import com.tonyodev.fetch2.NetworkType;
import com.tonyodev.fetch2.Priority;
import com.tonyodev.fetch2.Request;

import app.log.Logger;
import app.log.AppContextHolder;
import app.download.Callback2;
import com.tonyodev.fetch2core.Downloader;
import app.download.DownloadProgress;
import com.tonyodev.fetch2.HttpUrlConnectionDownloader;

import java.io.File;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class SplashVideoDownloader {
    /**
     * Shared instance created by getInstance; its callback ignores every event.
     */
    private static SplashVideoDownloader instance;

    /**
     * Fixed for the object's life, so an instance made with the public constructor reports to its
     * own caller.
     */
    private final StatusCallback callback;

    public interface StatusCallback {
        void onStateChanged(boolean isVideoComplete,boolean isInProgress);
        void onError(String error);
    }

    /**
     * Target of the latest run, set by runDownload and used by the listener to delete partial
     * files; null until runDownload first reaches it.
     */
    private File videoFile;

    public SplashVideoDownloader(StatusCallback callback) {
        this.callback = callback;
    }

    /**
     * Lazily creates one shared instance whose StatusCallback does nothing, so its users must read
     * the preference flags instead; later calls return the same object.
     */
    public static SplashVideoDownloader getInstance(){

        if (instance == null){
            instance = new SplashVideoDownloader(new StatusCallback() {
                @Override
                public void onStateChanged(boolean isVideoComplete,boolean isInProgress) {

                }

                @Override
                public void onError(String error) {

                }
            });
        }
        return instance;
    }

    /**
     * Every flag and size key lives in this one private preferences file, taken from the context
     * that AppContextHolder holds.
     */
    private SharedPreferences getPrefs() {
        return
                AppContextHolder.getInstance().getContext().getSharedPreferences("fcv_splash_shared_pref", Context.MODE_PRIVATE);
    }

    /**
     * The URL is checked on the caller's thread: a null or empty URL reports an error at once and
     * starts nothing. Otherwise each call makes a new single-thread executor and runs runDownload
     * there, so the method returns before any download work happens.
     */
    public void downloadFile(String url) {
        Executor executor = Executors.newSingleThreadExecutor();
        try {
            if ((url != null) && (!url.equals(""))) {
                 executor.execute(new Runnable() {
                    public void run() {
                        runDownload(url);
                    }
                });
            } else {
                this.callback.onError("URL is either empty or null=> " + url);
            }
        } catch (Exception e) {
            // Only failures in scheduling the task reach this block; errors inside runDownload are
            // caught there.
            Logger.getInstance().log("FcVideoDownloader", "downloadFile: " + e.getMessage());
            this.callback.onError(e.getMessage());
            setBoolean("FcVideoDownloader", "isSplashVideoCompleted", false);

        }
    }

    /**
     * Replaced on every runDownload; the listener compares request ids against this request, and
     * destroyFetch closes this fetch.
     */
    private Fetch fetch;
    private Request request;

    private void runDownload(String url){
        // At most one download at a time, up to five automatic retries, and a sequential
        // HttpURLConnection downloader.
        FetchConfiguration fetchConfiguration = new FetchConfiguration.Builder(AppContextHolder.getInstance().getContext())
                .setDownloadConcurrentLimit(1).setAutoRetryMaxAttempts(5).enableLogging(true)
                .setHttpDownloader(new HttpUrlConnectionDownloader(Downloader.FileDownloaderType.SEQUENTIAL)).build();

        // The earlier instance is closed first, which detaches the listener from it so its late
        // events cannot touch the new file or flags.
        if (this.fetch != null) {
            destroyFetch("runDownload");
        }
        Fetch fetch = Fetch.Impl.getInstance(fetchConfiguration);
        this.fetch = fetch;

        // The listener is attached before enqueue so that onAdded for this request is not missed.
        this.fetch.addListener(fetchListener);
         try {

            File saveDir = AppContextHolder.getInstance().getContext().getDir("SplashVideoFolder", Context.MODE_PRIVATE);
            if (!saveDir.exists()) {
                boolean isMkdir = saveDir.mkdir();
                Logger.getInstance().log("FcVideoDownloader", "Directory created: " + isMkdir);
            }

            File videoFile =
                    new File(saveDir, "splashVideo.mp4");
            this.videoFile = videoFile;
            // A file left by a previous run is replaced by an empty one and the completed flag
            // cleared, so the flag never claims a finished video while the file is being
            // rewritten; if no file exists the flag is left as it was.
            if(videoFile.exists()){
                boolean isFileDeleted = videoFile.delete();
                boolean isFileCreate = videoFile.createNewFile();
                Logger.getInstance().log("FcVideoDownloader", "File Delete: " + isFileDeleted);
                Logger.getInstance().log("FcVideoDownloader", "File Created: " + isFileCreate);
                setBoolean("FcVideoDownloader", "isSplashVideoCompleted", false);
            }
            Logger.getInstance().log("FcVideoDownloader", videoFile.getAbsolutePath());

            // REPLACE_EXISTING tells Fetch to replace a matching existing download instead of
            // rejecting the new request.
            Request request = new Request(url, videoFile.getAbsolutePath());
            request.setPriority(Priority.HIGH);
            request.setNetworkType(NetworkType.ALL);
            request.setEnqueueAction(EnqueueAction.REPLACE_EXISTING);
            this.request = request;

            // The first callback only logs the accepted request; the second discards the file,
            // clears the completed flag and closes Fetch.
            fetch.enqueue(request, new Callback2() {
                @Override
                public void call(Object result) {
                    Logger.getInstance().log("FcVideoDownloader", "startDownload result: " + ((Request) result).toString());
                }
            }, new Callback2() {
                @Override
                public void call(Object object) {
                    Logger.getInstance().log("FcVideoDownloader", "File Delete: " + SplashVideoDownloader.this.videoFile.delete());
                    setBoolean("FcVideoDownloader", "isSplashVideoCompleted", false);
                    destroyFetch("enqueueError");
                }
            });

        }catch (Exception exception){
            // Any exception while preparing the folder, file or request deletes the file, reports
            // through callback.onError, closes Fetch and clears the completed flag.
            Logger.getInstance().log("FcVideoDownloader", "startDownload exception: "+ exception.getMessage());
             Logger.getInstance().log("FcVideoDownloader", "File Delete: " + this.videoFile.delete());
            callback.onError(exception.getMessage());
            destroyFetch("startDownload exception");
            setBoolean("FcVideoDownloader", "isSplashVideoCompleted", false);
        }
    }

    /**
     * One listener object is reused across runs: attached in runDownload and detached in
     * destroyFetch. It reads the request and videoFile fields, so it always refers to the latest
     * run.
     */
    private final FetchListener fetchListener = new AbstractFetchListener() {

        @Override
        public void onAdded(Download download) {
            super.onAdded(download);
            Logger.getInstance().log("FcVideoDownloader","onAdded: " + download.getUrl());
            Logger.getInstance().log("FcVideoDownloader","onAdded: " + download.getId());
            Logger.getInstance().log("FcVideoDownloader","onAdded: " + request.getId());

            // Marks the download as running and tells the callback it is in progress but not
            // complete.
            setBoolean("FcVideoDownloader","isSplashVideoRunning",true);
            callback.onStateChanged(false,true);
        }

        @Override
        public void onQueued(Download download, boolean waitingOnNetwork) {
            super.onQueued(download, waitingOnNetwork);
            // Diagnostic logging only; no state changes while queued.
            Logger.getInstance().log("FcVideoDownloader","onQueued getAutoRetryAttempts: " +download.getAutoRetryAttempts());
            Logger.getInstance().log("FcVideoDownloader","onQueued getAutoRetryMaxAttempts: " +download.getAutoRetryMaxAttempts());
            Logger.getInstance().log("FcVideoDownloader","onQueued getStatus: " +download.getStatus());
            Logger.getInstance().log("FcVideoDownloader","onQueued waitingOnNetwork: " +waitingOnNetwork);
        }

        @Override
        public void onStarted(Download download, List blocks, int totalBlocks) {
            super.onStarted(download, blocks, totalBlocks);
            Logger.getInstance().log("FcVideoDownloader","onStarted: " +download.getUrl());
            Logger.getInstance().log("FcVideoDownloader","onStarted getTotal==> " +download.getTotal());

            // The expected size is stored once the download starts, so readers can compare it with
            // downloaded_size.
            setLong("FcVideoDownloader", "total_size", download.getTotal());
        }

        @Override
        public void onProgress(Download download, long etaInMilliSeconds, long downloadedBytesPerSecond) {
            super.onProgress(download, etaInMilliSeconds, downloadedBytesPerSecond);
            // Logging only; byte counts are stored from block updates instead.
            Logger.getInstance().log("FcVideoDownloader","onProgress etaInMilliSeconds: " +etaInMilliSeconds);
        }

        @Override
        public void onDownloadBlockUpdated(Download download, DownloadProgress downloadBlock, int totalBlocks) {
            super.onDownloadBlockUpdated(download, downloadBlock, totalBlocks);
            Logger.getInstance().log("FcVideoDownloader","onDownloadBlockUpdated getDownloaded==> " +download.getDownloaded());
            Logger.getInstance().log("FcVideoDownloader","onDownloadBlockUpdated getTotal==> " +download.getTotal());
            Logger.getInstance().log("FcVideoDownloader","onDownloadBlockUpdated getBlockPosition==> " +downloadBlock.getSliceCount());
            Logger.getInstance().log("FcVideoDownloader","onDownloadBlockUpdated totalBlocks==> " +totalBlocks);
            Logger.getInstance().log("FcVideoDownloader","onDownloadBlockUpdated getProgress==> " +downloadBlock.getProgress());
            Logger.getInstance().log("FcVideoDownloader","onDownloadBlockUpdated getDownloadedBytes==> " +downloadBlock.getTotalBytes());

            // downloaded_size is overwritten on every block update with the byte count the block
            // reports through getTotalBytes.
            setLong("FcVideoDownloader", "downloaded_size", downloadBlock.getTotalBytes());
        }

        @Override
        public void onCompleted(Download download) {
            super.onCompleted(download);
            Logger.getInstance().log("FcVideoDownloader","onCompleted: " +download.getUrl());
            Logger.getInstance().log("FcVideoDownloader","onCompleted getDownloaded==> " +download.getDownloaded());
            Logger.getInstance().log("FcVideoDownloader","onCompleted getTotal==> " +download.getTotal());

            // The final count replaces the last block value before the size check below.
            setLong("FcVideoDownloader", "downloaded_size", download.getDownloaded());

            // For example, 5,000,000 downloaded of 5,000,000 total marks the video complete and
            // reports (true, false); 4,000,000 of 5,000,000 deletes the file and reports (false,
            // false). In both cases the running flag is then cleared.
            if(download.getDownloaded() == download.getTotal()){
                callback.onStateChanged(true,false);
                setBoolean("FcVideoDownloader", "isSplashVideoCompleted", true);
            }else {
                Logger.getInstance().log("FcVideoDownloader", "File Delete: " + videoFile.delete());
                callback.onStateChanged(false,false);
                setBoolean("FcVideoDownloader", "isSplashVideoCompleted", false);
            }

            setBoolean("FcVideoDownloader","isSplashVideoRunning",false);
            // Fetch is closed only when the event belongs to the current request; the ids are
            // compared as numbers.
            if(request.getId() == download.getId()){
                destroyFetch("onCompleted");
            }
        }

        @Override
        public void onWaitingNetwork(Download download) {
            super.onWaitingNetwork(download);
            Logger.getInstance().log("FcVideoDownloader","onWaitingNetwork: " +download.getUrl());
        }

        @Override
        public void onError(Download download, Error error, Throwable throwable) {
            super.onError(download, error, throwable);
            Logger.getInstance().log("FcVideoDownloader","onError: " +error.toString());
            // The partial file is deleted and both flags cleared before the callback hears of it;
            // onStateChanged is called before onError.
            Logger.getInstance().log("FcVideoDownloader", "File Delete: " + videoFile.delete());
            setBoolean("FcVideoDownloader", "isSplashVideoCompleted", false);
            setBoolean("FcVideoDownloader","isSplashVideoRunning",false);
            callback.onStateChanged(false,false);
            callback.onError(error.toString());

            if(request.getId() == download.getId()){
                destroyFetch("onError");
            }
        }

        @Override
        public void onRemoved(Download download) {
            super.onRemoved(download);
            Logger.getInstance().log("FcVideoDownloader","onRemoved: " +download.getUrl());
            // Removal, deletion and cancellation all discard the file and clear the completed
            // flag, but they leave the running flag and the Fetch instance as they are.
            Logger.getInstance().log("FcVideoDownloader", "File Delete: " + videoFile.delete());
            setBoolean("FcVideoDownloader", "isSplashVideoCompleted", false);
        }

        @Override
        public void onDeleted(Download download) {
            super.onDeleted(download);
            Logger.getInstance().log("FcVideoDownloader","onDeleted: " +download.getUrl());
            Logger.getInstance().log("FcVideoDownloader", "File Delete: " + videoFile.delete());
            setBoolean("FcVideoDownloader", "isSplashVideoCompleted", false);
        }

        @Override
        public void onCancelled(Download download) {
            super.onCancelled(download);
            Logger.getInstance().log("FcVideoDownloader","onCancelled: " +download.getUrl());
            Logger.getInstance().log("FcVideoDownloader", "File Delete: " + videoFile.delete());
            setBoolean("FcVideoDownloader", "isSplashVideoCompleted", false);
        }

        @Override
        public void onPaused(Download download) {
            super.onPaused(download);
            // Pausing only logs; the flags keep their values.
            Logger.getInstance().log("FcVideoDownloader","onPaused: " +download.getUrl());
        }
    };

    /**
     * The getters load prefs lazily and return the stored value or the given default; link only
     * labels the log line.
     */
    public boolean getBoolean(String link, String key, boolean defaultValue) {
        if (this.prefs == null) {
            this.prefs = getPrefs();
        }
        boolean setValue = this.prefs.getBoolean(key, defaultValue);
        Logger.getInstance().log("FcVideoDownloader", link + " >> getString >> " + key + " == " + setValue);
        return setValue;
    }

    public long getLong(String link, String key, long defaultValue) {
        if (this.prefs == null) {
            this.prefs = getPrefs();
        }
        long setValue = this.prefs.getLong(key, defaultValue);
        Logger.getInstance().log("FcVideoDownloader", link + " >> getString >> " + key + " == " + setValue);
        return setValue;
    }

    public String getString(String link, String key, String defaultValue) {
        if (this.prefs == null) {
            this.prefs = getPrefs();
        }
        String setValue = this.prefs.getString(key, defaultValue);
        Logger.getInstance().log("FcVideoDownloader", link + " >> getString >> " + key + " == " + setValue);
        return setValue;
    }

    /**
     * The listener is removed before close, and both happen only if Fetch is still open, so a
     * repeated call, such as onCompleted after an enqueue error, does nothing more. It needs
     * runDownload to have set fetch first.
     */
    public void destroyFetch(String via) {
        Logger.getInstance().log("FcVideoDownloader", "onDestroyFetchListener: " + via + " ==> " + SplashVideoDownloader.this.getClass());
        Logger.getInstance().log("FcVideoDownloader", "onDestroyFetchListener:01 " + this.fetch.isClosed());
        if (!this.fetch.isClosed()) {
            this.fetch.removeListener(this.fetchListener);
            this.fetch.close();
        }
    }

    /**
     * Holds only the editor from the most recent write; each setter makes a fresh one.
     */
    private SharedPreferences.Editor editor;
    private SharedPreferences prefs;

    public void setBoolean(String link, String key, boolean value) {
        Logger.getInstance().log("FcVideoDownloader", link + " >> setString >> " + key + " == " + value);
        if (this.prefs == null) {
            this.prefs = getPrefs();
        }
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a getter called right after sees the new value.
        this.editor = this.prefs.edit();
        this.editor.putBoolean(key, value);
        this.editor.apply();
    }

    public void setLong(String link, String key, long value) {
        Logger.getInstance().log("FcVideoDownloader", link + " >> setString >> " + key + " == " + value);
        if (this.prefs == null) {
            this.prefs = getPrefs();
        }
        this.editor = this.prefs.edit();
        this.editor.putLong(key, value);
        this.editor.apply();
    }

    public void setString(String link, String key, String value) {
        Logger.getInstance().log("FcVideoDownloader", link + " >> setString >> " + key + " == " + value);
        if (this.prefs == null) {
            this.prefs = getPrefs();
        }
        this.editor = this.prefs.edit();
        this.editor.putString(key, value);
        this.editor.apply();
    }
}
