/*
 * Fetches one URL on a DownloadQueue worker thread and hands the outcome to the main thread. start
 * stores the listener and queues the request, and the queue gives it its id. cancel only raises a
 * flag on the DownloadTask, which the copy loop checks. run reads the configuration from
 * DownloadComponents and asks the configured DownloadCache whether the temp file may be resumed.
 * Every ending (success, failure or cancel) goes through deliver, which also drops the request
 * from the queue's id map.
 */
package downloadrequest;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.download2.DownloadConfig;
import app.download2.DownloadListener;
import app.download2.DownloadResult;
import app.download2.DownloadTask;
import downloadcache.DownloadCache;
import downloadcore.DownloadComponents;
import downloadqueue.DownloadQueue;

/**
 * One download of url into dirPath/fileName. The bytes go to fileName.temp first, which becomes
 * the file once complete; a download cut short resumes from the temp file's length where the
 * server answers the range. The listener hears on the main thread: onDownloadFinished after
 * success, onDownloadResult with the failed or cancelled result otherwise.
 */
public class DownloadRequest implements Runnable {

    private final String url;
    private final String dirPath;
    private final String fileName;
    private final DownloadTask task = new DownloadTask();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Read only inside the runnable that deliver posts to the main thread.
     */
    private DownloadListener listener;
    private int downloadId;

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    /**
     * The listener is stored before DownloadQueue.add because the pool may begin run at once. The
     * returned id is the one DownloadQueue.cancel takes.
     */
    public int start(DownloadListener listener) {
        this.listener = listener;
        return DownloadQueue.add(this);
    }

    public int getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(int downloadId) {
        this.downloadId = downloadId;
    }

    /**
     * Takes effect only where run checks the flag: before each buffer is read and after the copy
     * loop. A connect or read already under way is not interrupted.
     */
    public void cancel() {
        task.setCancelled(true);
    }

    @Override
    public void run() {
        DownloadConfig config = DownloadComponents.getInstance().getConfig();
        DownloadCache cache = config.getCache();
        File file = new File(dirPath, fileName);
        File temp = new File(dirPath, fileName + ".temp");
        // The same URL saved to two paths gets two keys, so their partial states do not mix.
        String key = url + "|" + file.getPath();
        DownloadResult result = new DownloadResult();
        result.setFilePath(file.getPath());
        HttpURLConnection connection = null;
        try {
            // Resumes only when the temp file exists and the cache still marks the key as partial.
            // A temp file with no mark is downloaded over from byte 0.
            long resumeFrom = temp.exists() && cache.isPartial(key) ? temp.length() : 0;
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(config.getConnectTimeout());
            connection.setReadTimeout(config.getReadTimeout());
            connection.setRequestProperty("User-Agent", config.getUserAgent());
            if (resumeFrom > 0) {
                connection.setRequestProperty("Range", "bytes=" + resumeFrom + "-");
            }
            int statusCode = connection.getResponseCode();
            result.setStatusCode(statusCode);
            result.setHeaders(connection.getHeaderFields());
            // Any 3xx, 4xx or 5xx status ends here as a failed result. The temp file and any
            // partial mark stay in place for a later start.
            if (statusCode >= 300) {
                throw new IOException("HTTP " + statusCode + " for " + url);
            }
            file.getParentFile().mkdirs();
            // Marked before the copy starts, so a transfer broken by an IOException part way
            // leaves a temp file that the next run resumes from.
            cache.markPartial(key);
            byte[] buffer = new byte[8192];
            // Appends only when a resume was asked for and the server answered 206. A 200 means
            // the whole file is coming again, so the temp file is written from the start. Example:
            // with 4096 bytes on disk, a 206 continues at byte 4096 and a 200 truncates to 0.
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(temp, resumeFrom > 0 && statusCode == HttpURLConnection.HTTP_PARTIAL)) {
                int read;
                while (!task.isCancelled() && (read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
            // A cancelled download discards its temp file and its mark, so the next start
            // downloads everything again.
            if (task.isCancelled()) {
                cache.remove(key);
                temp.delete();
                result.setCancelled(true);
                deliver(result, false);
                return;
            }
            // An older file at the target is removed so the finished temp file takes its place.
            if (file.exists()) {
                file.delete();
            }
            // A failed rename is reported like any I/O failure; the temp file stays and its key
            // stays marked partial.
            if (!temp.renameTo(file)) {
                throw new IOException("cannot move " + temp + " to " + file);
            }
            cache.remove(key);
            result.setCompleted(true);
            deliver(result, true);
        } catch (IOException e) {
            result.setError(e);
            deliver(result, false);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Records the result on the task and frees the id in the queue while still on the worker
     * thread, then calls the listener on the main thread. completed chooses onDownloadFinished,
     * which carries no result, over onDownloadResult.
     */
    private void deliver(final DownloadResult result, final boolean completed) {
        task.setResult(result);
        task.setCompleted(true);
        DownloadQueue.finish(this);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A request started with a null listener finishes without telling anyone.
                if (listener == null) {
                    return;
                }
                if (completed) {
                    listener.onDownloadFinished();
                } else {
                    listener.onDownloadResult(result);
                }
            }
        });
    }
}
