/*
 * Downloads a zip from the configured deeplink URL into the app-private JSCode directory and
 * unpacks it there, as an AsyncTask. onPreExecute takes a partial wake lock. doInBackground writes
 * the file and returns null on success or an error string. onPostExecute then runs on the main
 * thread: it unzips only when the result is null, tells the listener and releases the lock.
 * filePath and dirPath are set during the download and read afterwards, so each instance serves
 * one run.
 */
package app.galledex;

import android.content.Context;
import android.os.AsyncTask;
import android.os.PowerManager;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import app.config.UrlConfig;
import app.log.Logger;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class GalleDexTask extends AsyncTask<String, String, String> {
    String callbackTag;
    /**
     * Read once when the class loads, so the URL stays fixed for the life of the process.
     */
    public static final String jsUrl = UrlConfig.getInstance().getDeeplinkZipUrl();
    /**
     * Keeps the part after the last slash: for a/b/pack.zip this is pack.zip. With no slash,
     * lastIndexOf gives -1, so the whole string is kept.
     */
    public static String jsFileName = jsUrl.substring(jsUrl.lastIndexOf("/") + 1);
    private String logTag = "DownloadJsTask";
    private String filePath = "";
    private String dirPath = "";
    private Context appContext;
    private PowerManager.WakeLock wakeLock;
    private boolean success = false;
    private GalleDexListener listener;
    /**
     * True from onPreExecute until onPostExecute finishes.
     */
    boolean running;

    public GalleDexTask(Context context, GalleDexListener listener) {
        appContext = context;
        this.listener = listener;
    }

    /**
     * Returns null only when every step completed and the written file's length equals the
     * reported content length. An exception yields its own text. An HTTP error, a missing length
     * or a size mismatch yields a non-null message or an empty string.
     */
    private String downloadJs(String sUrl, Context context) {
        OutputStream output = null;
        String result = null;
        URL url;
        HttpURLConnection connection = null;
        DataInputStream istr = null;
        try {
            File dir;
            dir = context.getDir("JSCode", Context.MODE_PRIVATE);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            File file = new File(dir, jsFileName);
            if (!file.exists())
                file.createNewFile();

            // Kept on the instance because onPostExecute needs them to find the zip and its
            // destination.
            filePath = file.getAbsolutePath();
            dirPath = dir.getAbsolutePath();

            Logger.getInstance().logError(logTag, "file path:" + filePath);
            Logger.getInstance().logError(logTag, "fileTargetPath" + dirPath);

            Logger.getInstance().logError(logTag, "url:" + sUrl);
            url = new URL(sUrl);

            Logger.getInstance().logError(logTag, "DEEPLINKCHECK surl:" + sUrl);

            // Only the length, the status and the message are read from this instrumented
            // connection; the body comes from the stream opened below.
            connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());

            // might be -1: server did not report the length
            int fileLength = connection.getContentLength();

            Logger.getInstance().logError(logTag, "content:" + fileLength);
            istr = new DataInputStream(FirebasePerfUrlConnection.openStream(url));
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                return "Server returned HTTP " + connection.getResponseCode()
                        + " " + connection.getResponseMessage();
            // A length is required because the read loop stops at exactly that many bytes.
            if (fileLength < 0)
                return "Server did not report the content length";
            ByteArrayOutputStream received = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int read;
            // Reads until fileLength bytes have arrived or the stream ends, never past the length.
            // For 20000 bytes with an 8192-byte chunk, the requests are 8192, 8192, then min(8192,
            // 3616) = 3616. A short stream leaves fewer bytes, and the size check below catches
            // that.
            while (received.size() < fileLength
                    && (read = istr.read(chunk, 0, Math.min(chunk.length, fileLength - received.size()))) != -1) {
                received.write(chunk, 0, read);
            }
            istr.close();
            byte[] buffer = received.toByteArray();

            FileOutputStream fout = new FileOutputStream(file);
            DataOutputStream writer = new DataOutputStream(fout);
            output = writer;
            writer.write(buffer);
            writer.flush();
            writer.close();

            Logger.getInstance().logError(logTag, "buffer length==>" + fileLength + "  ==  contentLength ==>" + fileLength);
            Logger.getInstance().logError(logTag, "buffer length==>" + fileLength + "  ==  filePathLength ==>" + file.length());

            // a size mismatch is reported as a failed download
            if (fileLength != file.length()) {
                // An empty string is still non-null, so onPostExecute treats it as a failure and
                // does not unzip.
                result = "";
            } else {
                File jsFile = new File(dir, jsFileName);
                FileOutputStream foutJs = new FileOutputStream(jsFile);
                DataOutputStream newWriter = new DataOutputStream(foutJs);
                newWriter.write(buffer);
                newWriter.flush();
                newWriter.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
            Logger.getInstance().logError(logTag, "error:" + e.toString());
            // The exception text becomes the result, so onPostExecute reports a failure.
            result = e.toString();
        } finally {
            try {
                if (output != null)
                    output.close();
                if (istr != null)
                    istr.close();
                this.success = true;
            } catch (IOException ignored) {
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Runs in every outcome, including the early returns above.
            if (connection != null)
                connection.disconnect();
        }
        return result;

    }

    /**
     * Compares canonical paths, so ".." and symbolic links are resolved first. An entry named ../x
     * under target T resolves outside T, fails both tests and throws. The separator suffix keeps a
     * sibling such as T2 from passing as inside T.
     */
    private static void validateZipEntry(File zipEntry, String extractLocation) throws Exception {
        String canonicalDestinationPath = new File(extractLocation).getCanonicalPath();
        String canonicalDestinationFile = zipEntry.getCanonicalPath();

        if (!canonicalDestinationFile.equals(canonicalDestinationPath)
                && !canonicalDestinationFile.startsWith(canonicalDestinationPath + File.separator)) {
            throw new Exception(String.format("Found Zip Path Traversal Vulnerability with %s", canonicalDestinationFile));
        }
    }

    /**
     * Extracts every entry of zipFile under targetDirectory and creates folders as needed. An
     * entry that would land outside the target, or a folder that cannot be made, aborts with an
     * IOException; files already extracted stay in place.
     */
    public static void unzip(File zipFile, File targetDirectory) throws IOException {
        ZipInputStream zis = new ZipInputStream(
                new BufferedInputStream(new FileInputStream(zipFile)));
        try {
            ZipEntry ze;
            int count;
            byte[] buffer = new byte[8192];
            while ((ze = zis.getNextEntry()) != null) {
                File file = new File(targetDirectory, ze.getName());
                // A file entry needs its parent folder to exist; a directory entry is itself the
                // folder to create.
                File dir = ze.isDirectory() ? file : file.getParentFile();

                try {
                    validateZipEntry(file, targetDirectory.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new IOException(e.getMessage());
                }

                // mkdirs is only tried when the folder is missing, so a false result means the
                // folder could not be created.
                if (!dir.isDirectory() && !dir.mkdirs())
                    throw new FileNotFoundException("Failed to ensure directory: " +
                            dir.getAbsolutePath());
                if (ze.isDirectory())
                    continue;
                FileOutputStream fout = new FileOutputStream(file);
                try {
                    // zis.read returns -1 at the end of the current entry, not at the end of the
                    // archive, so each file gets only its own bytes.
                    while ((count = zis.read(buffer)) != -1)
                        fout.write(buffer, 0, count);
                } finally {
                    fout.close();
                }
            }
        } finally {
            zis.close();
        }
    }

    /**
     * Runs off the main thread and downloads from the static jsUrl; the returned string goes to
     * onPostExecute.
     */
    @Override
    protected String doInBackground(String... sUrl) {
        String response;
        Logger.getInstance().logError(logTag, "APP_CONFIG_CHECK  DEEPLINK_JS_URL:" + jsUrl);
        response = downloadJs(jsUrl, appContext);
        return response;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        try {
            // take CPU lock to prevent CPU from going off if the user presses the power button during download
            PowerManager pm = (PowerManager) appContext.getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                    getClass().getName());
            wakeLock.acquire();
        } catch (Exception e) {
            e.printStackTrace();
        }
        running = true;
        this.success = false;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        Logger.getInstance().logError(logTag, "on post execute");

        // Null is the only success value from downloadJs; the unzip runs here, on the main thread.
        if (result == null) {
            try {
                File zipFile = new File(filePath);
                File target = new File(dirPath);

                // Extracts into the same directory that holds the zip, so the archive ends up
                // beside its contents.
                unzip(zipFile, target);

                Logger.getInstance().logError(logTag, "unzip doen");

                if (listener != null)
                    listener.onDownloadSuccess(callbackTag);
            } catch (IOException ex) {
                ex.printStackTrace();

                String err = "onPostExecute: " + ex.getLocalizedMessage();
                new StringBuilder().append(err);
                if (listener != null)
                    listener.onDownloadFailure(callbackTag);
            }
        } else {
            if (listener != null)
                listener.onDownloadFailure(callbackTag);
        }
        // release the wake lock once the task has completed
        try {
            // If onPreExecute failed to create or acquire the lock, this release throws, and the
            // catch absorbs it.
            wakeLock.release();
        } catch (Exception e) {
            e.printStackTrace();
        }

        running = false;
    }

}
