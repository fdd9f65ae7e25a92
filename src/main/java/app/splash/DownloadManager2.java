/*
 * Keeps local copies of the files listed by a sequence of remote configs in step with them, one
 * config at a time. fetchConfigAsync loads the config at currentIndex in the background, and its
 * JSON becomes a URL-to-value map. startDownload then opens a new Fetch client, and syncDownloads
 * decides for each URL whether to skip it, copy a bundled asset or queue a download. Listener
 * callbacks count finished downloads and store each URL's accepted value in preferences. When a
 * batch ends they advance currentIndex and fetch the next config, and progress is reported through
 * the fcd_status and isRunning preference keys.
 */
package app.splash;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.net.Uri;

import com.google.gson.Gson;
import com.tonyodev.fetch2.AbstractFetchListener;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.EnqueueAction;
import com.tonyodev.fetch2.Error;
import com.tonyodev.fetch2.Fetch;
import com.tonyodev.fetch2.FetchConfiguration;
import com.tonyodev.fetch2.FetchListener;
import com.tonyodev.fetch2.Priority;
import com.tonyodev.fetch2.Request;
import com.tonyodev.fetch2.RequestInfo;

import app.download.Callback2;
import com.tonyodev.fetch2core.Downloader;
import app.log.AppContextHolder;
import app.utils.AppConfig;
import app.log.Logger;
import app.common.AppUtils2;
import app.network.RequestHandler;
import app.concurrent2.BackgroundExecutor;
import app.urlconfig.UrlConfigRequest;
import com.tonyodev.fetch2.HttpUrlConnectionDownloader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Manages download operations for the application, utilizing fetch library.
 */
public class DownloadManager2 {
    /**
     * Config URLs processed in order, with currentIndex pointing at the one being handled. The
     * last path segment of each also names its bundled asset and the preference key of its
     * completed marker.
     */
    public ArrayList urlList;
    /**
     * Used as the log tag and passed as the key argument of the preference helpers, where it only
     * appears in log lines.
     */
    public static String TAG = "FcDownloader";

    /**
     * Download requests for the current config. They are created together with completedUrls and
     * set to null once a batch finishes, which onCompleted treats as nothing pending.
     */
    private List requests;
    /**
     * Maps each queued URL to 0 while pending and to 1 once onCompleted sees its full size
     * downloaded; allFilesDownloaded reads these values.
     */
    private HashMap completedUrls;

    /**
     * URL-to-value map parsed from the current config response; each value is compared with the
     * one stored under the same URL in preferences.
     */
    private HashMap serverConfig;

    /**
     * Counts error, removal, cancel, delete and full-size completion callbacks for the current
     * batch. syncDownloads resets it to 0 before enqueueing, and reaching requests.size() through
     * a failure callback marks the run failed.
     */
    private int finishedCount = 0;
    /**
     * Fetch group tag set on every request; startDownload uses it to query downloads already in
     * the group.
     */
    private static final int groupId = -1246295935;

    private static DownloadManager2 instance;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    /**
     * Replaced on each startDownload, and closed with its listener removed once a batch completes.
     */
    private Fetch fetch;
    /**
     * Names found in files/public by scanPublicFiles. It is null when the folder is missing or
     * empty, which makes isUpdateNeeded report an update.
     */
    private ArrayList fileNames;
    /**
     * Index into urlList and the argument given to UrlConfigRequest.fetchConfig. It advances after
     * each batch, or at once when a config needs no downloads.
     */
    private int currentIndex = 0;

    // Fetch listener to handle download states
    private final FetchListener fetchListener = new AbstractFetchListener() {

        // Error callback. It blanks the stored value for the URL so the next sync fetches it
        // again, and deletes the local file. If this was the last expected callback, the run is
        // marked failed and stopped; otherwise isRunning follows current network availability.
        @Override
        public void onError(Download download, Error error, Throwable throwable) {
            super.onError(download, error, throwable);
            Logger.getInstance().log(TAG, "onError==>" + error.getThrowable().getMessage());

            setStringPref(TAG, download.getUrl(), "");
            finishedCount++;

            if (requests != null && finishedCount == requests.size()) {
                setStringPref(TAG, "fcd_status", "failed");
                setBooleanPref(TAG, "isRunning", false);
            } else {
                if (!AppUtils2.isNetworkAvailable(AppContextHolder.getInstance().getContext())) {
                    setBooleanPref(TAG, "isRunning", false);
                } else {
                    setBooleanPref(TAG, "isRunning", true);
                }
            }
            deleteLocalFile(download.getUrl());
        }

        @Override
        public void onProgress(Download download, long downloadedBytes, long totalBytes) {
            Logger.getInstance().log(TAG, "onProgress==>" + totalBytes);
            // Every progress tick writes failed, so fcd_status reads failed while a download is in
            // flight; completed is written only when the whole URL list has been processed.
            setStringPref(TAG, "fcd_status", "failed");
        }

        // Added, paused and queued events are only logged; they change no counters or preferences.
        @Override
        public void onAdded(Download download) {
            Logger.getInstance().log(TAG, "onAdded==>" + download.getUrl());
        }

        // Removal, cancel and delete callbacks share one pattern. They blank the stored value only
        // if one is set, delete the local file and count the callback. They then mark failure when
        // the count reaches the batch size, or otherwise set isRunning from network availability.
        @Override
        public void onRemoved(Download download) {
            Logger.getInstance().log(TAG, "onRemoved==>" + download.getUrl() + " > " + download.getStatus());
            if (getStringPref(TAG, download.getUrl(), "").trim().length() > 0) {
                setStringPref(TAG, download.getUrl(), "");
            }
            deleteLocalFile(download.getUrl());
            finishedCount++;

            if (requests != null && finishedCount == requests.size()) {
                setStringPref(TAG, "fcd_status", "failed");
                setBooleanPref(TAG, "isRunning", false);
            } else {
                if (!AppUtils2.isNetworkAvailable(AppContextHolder.getInstance().getContext())) {
                    setBooleanPref(TAG, "isRunning", false);
                } else {
                    setBooleanPref(TAG, "isRunning", true);
                }
            }
        }

        // Completion callback; this is the only place a full batch moves the run on to the next
        // config.
        @Override
        public void onCompleted(Download download) {
            if (download != null) {
                Logger.getInstance().log(TAG, "TEST 1 onCompleted ==>" + download.toString());
                Logger.getInstance().log(TAG, "TEST 1 onCompleted ==>" + download.getUrl() + " > " + download.getStatus());
                Logger.getInstance().log(TAG, "TEST 1 onCompleted  getDownloaded ==>" + download.getDownloaded());
                Logger.getInstance().log(TAG, "TEST 1 onCompleted getTotal ==>" + download.getTotal());

                try {
                    // A download whose byte count differs from its total is reported to
                    // RequestHandler and left pending. finishedCount is not incremented and its
                    // completedUrls entry stays 0, so allFilesDownloaded stays false for this
                    // batch.
                    if (download.getDownloaded() != download.getTotal()) {
                        RequestHandler.getInstance().enqueueLog(TAG, download.getUrl(), "", "WebView Failure", "File Not Downloaded Properly", download.getTotal() + "", download.getDownloaded() + "");
                        Logger.getInstance().log(TAG, "TEST 1 onCompleted Return ==>" + download.getUrl());
                        return;
                    } else {
                        if (completedUrls != null) {
                            completedUrls.put(download.getUrl(), 1);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.getInstance().log(TAG, "ERRORL:" + e.getMessage());
                }

                finishedCount++;

                // Storing the server value under the URL lets the next syncDownloads skip it when
                // the value is unchanged and the file name is found in files/public.
                setStringPref(TAG, download.getUrl(), (String) serverConfig.get(download.getUrl()));

                // Every queued URL has reached a full-size completion. The client is closed and
                // requests dropped before moving on. The current config is then marked completed
                // under its file name, and either the next config is fetched or the run ends with
                // fcd_status completed and isRunning false.
                if (requests != null && allFilesDownloaded()) {
                    Logger.getInstance().log(TAG, "TEST 1 onCompleted==>" + finishedCount + " > " + requests.size());
                    fetch.removeListener(fetchListener);
                    fetch.close();
                    requests.clear();
                    requests = null;

                    if (currentIndex <= urlList.size() - 1) {
                        setStringPref(TAG, parseFileName((String) urlList.get(currentIndex)), "completed");
                    }
                    setBooleanPref(TAG, "isRunning", true);

                    currentIndex++;
                    if (currentIndex <= urlList.size() - 1) {
                        // Clearing assetConfig makes isAssetValueMatch reload the bundled asset
                        // belonging to the next config.
                        assetConfig = null;
                        Logger.getInstance().log(TAG, "235  <<>> ");
                        fetchConfigAsync(false);
                    } else {
                        assetConfig = null;
                        Logger.getInstance().log(TAG, "244  <<>> ");
                        setStringPref(TAG, "fcd_status", "completed");
                        setBooleanPref(TAG, "isRunning", false);
                    }
                } else if (requests == null || (requests != null && requests.size() == 0)) {

                    // Reached when requests is null or empty, for example after the branch above
                    // has set it to null; the index advances the same way without closing the
                    // client.
                    if (currentIndex <= urlList.size() - 1) {
                        setStringPref(TAG, parseFileName((String) urlList.get(currentIndex)), "completed");
                    }
                    currentIndex++;
                    if (currentIndex <= urlList.size() - 1) {
                        assetConfig = null;
                        Logger.getInstance().log(TAG, "255  <<>> ");
                        setBooleanPref(TAG, "isRunning", true);

                        fetchConfigAsync(false);
                    } else {
                        assetConfig = null;
                        Logger.getInstance().log(TAG, "264");
                        setStringPref(TAG, "fcd_status", "completed");
                        setBooleanPref(TAG, "isRunning", false);
                    }
                }
                Logger.getInstance().log(TAG, "TEST 1 onCompleted FCD_STATUS_KEY==>" + getStringPref(TAG, "fcd_status", "failed"));

            }
        }

        @Override
        public void onCancelled(Download download) {
            // Same handling as onRemoved.
            Logger.getInstance().log(TAG, "onCancelled==>" + download.getUrl() + " > " + download.getStatus());
            if (getStringPref(TAG, download.getUrl(), "").trim().length() > 0) {
                setStringPref(TAG, download.getUrl(), "");
            }
            deleteLocalFile(download.getUrl());

            finishedCount++;
            if (requests != null && finishedCount == requests.size()) {
                setStringPref(TAG, "fcd_status", "failed");
                setBooleanPref(TAG, "isRunning", false);
            } else {
                if (!AppUtils2.isNetworkAvailable(AppContextHolder.getInstance().getContext())) {
                    setBooleanPref(TAG, "isRunning", false);
                } else {
                    setBooleanPref(TAG, "isRunning", true);
                }
            }
        }

        @Override
        public void onDeleted(Download download) {
            // Same handling as onRemoved.
            Logger.getInstance().log(TAG, "onDeleted==>" + download.getUrl() + " > " + download.getStatus());
            if (getStringPref(TAG, download.getUrl(), "").trim().length() > 0) {
                setStringPref(TAG, download.getUrl(), "");
            }
            deleteLocalFile(download.getUrl());
            finishedCount++;

            if (requests != null && finishedCount == requests.size()) {
                setStringPref(TAG, "fcd_status", "failed");
                setBooleanPref(TAG, "isRunning", false);
            } else {
                if (!AppUtils2.isNetworkAvailable(AppContextHolder.getInstance().getContext())) {
                    setBooleanPref(TAG, "isRunning", false);
                } else {
                    setBooleanPref(TAG, "isRunning", true);
                }
            }
        }

        @Override
        public void onPaused(Download download) {
            Logger.getInstance().log(TAG, "onPaused==>" + download.getStatus());
        }

        @Override
        public void onQueued(Download downloadNew, boolean status) {
            Logger.getInstance().log(TAG, "onQueued==>" + downloadNew.getUrl());
        }
    };

    /**
     * Rebuilds fileNames from the entries directly inside files/public. The list is reset to null
     * and only created when the first name is found, so an empty or missing folder leaves it null.
     * Errors are printed and keep whatever was collected.
     */
    private void scanPublicFiles() {
        fileNames = null;
        try {
            File publicDir = getPublicDir(AppContextHolder.getInstance().getContext());
            if (publicDir != null) {
                File[] files = publicDir.listFiles();
                if (files != null && files.length > 0) {
                    for (int i = 0; i < files.length; i++) {
                        if (fileNames == null) {
                            fileNames = new ArrayList<>();
                        }
                        fileNames.add(files[i].getName());
                        // fileNames.get(i) matches files[i] because names are appended in the same
                        // order, starting at index 0.
                        Logger.getInstance().log(TAG, "FileName:" + fileNames.get(i));
                    }
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Returns the last path segment of a URL, for example main.json for a URL whose path is
     * /cfg/main.json. It returns an empty string when the URL is null or parsing throws.
     */
    private String parseFileName(String url) {
        if (url != null) {
            try {
                return Uri.parse(url).getLastPathSegment();
            } catch (Exception exception) {
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * Public, so instances other than the singleton can be built; loadAssetConfig still reads
     * urlList from the singleton.
     */
    public DownloadManager2() {

    }

    // Public method to get the singleton instance
    public static DownloadManager2 getInstance() {
        // Created lazily on the first call and reused afterwards.
        if (instance == null) {
            instance = new DownloadManager2();
        }
        return instance;
    }

    /**
     * Folder named public under the app's internal files directory; fileExists and copyAssetFile
     * build the same location themselves.
     */
    private File getPublicDir(Context context) {
        return new File(context.getFilesDir(), "public");
    }

    /**
     * Preferences file holding per-URL values, per-config completed markers, fcd_status and
     * isRunning.
     */
    private SharedPreferences getPreferences() {
        return AppContextHolder.getInstance().getContext().getSharedPreferences("fcd_share_pref", Context.MODE_PRIVATE);
    }

    /**
     * Key-value pairs from the bundled asset for the current config. Null means not loaded yet, so
     * isAssetValueMatch loads it on demand.
     */
    private JSONObject assetConfig = null;

    /**
     * Reads a bundled asset as UTF-8 text in a single read whose buffer is sized by available().
     * It returns null when the asset cannot be opened, and a read failure also leaves the result
     * null.
     */
    public static String readAssetFile(Context context, String fileName) {
        try {
            String json = null;
            InputStream is = context.getAssets().open(fileName);
            if (is != null) {

                try {
                    int size = is.available();
                    byte[] buffer = new byte[size];
                    is.read(buffer);
                    is.close();
                    json = new String(buffer, "UTF-8");
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return json;
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * True only when a regular file with exactly this name sits directly in files/public; a
     * missing folder or a null listing gives false.
     */
    public static boolean fileExists(Context context, String fileName) {
        File parentPublicDIr = new File(context.getFilesDir(), "public");
        File dir = new File(parentPublicDIr.toString());

        // Check if the directory exists
        if (dir.exists() && dir.isDirectory()) {
            File[] files = dir.listFiles();

            // Look for a file with the given name
            if (files != null) {
                for (File file : files) {
                    if (file.isFile() && file.getName().equals(fileName)) {
                        return true;
                    }
                }
                return false;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Sets up a new Fetch client for one batch: one download at a time, up to five automatic
     * retries and sequential HttpURLConnection downloads. Any open client is closed and its
     * listener removed first, so the old client's callbacks stop reaching this batch's counters.
     * The group query only logs how many downloads the group already holds, and syncDownloads then
     * builds and enqueues the batch.
     */
    private void startDownload() {
        // Create a Fetch configuration
        FetchConfiguration fetchConfiguration = new FetchConfiguration.Builder(AppContextHolder.getInstance().getContext())
                .setDownloadConcurrentLimit(1)
                .setAutoRetryMaxAttempts(5)
                .enableLogging(true)
                .setHttpDownloader(new HttpUrlConnectionDownloader(Downloader.FileDownloaderType.SEQUENTIAL))
                .build();

        // Initialize Fetch with the configuration
        if (fetch != null && !fetch.isClosed()) {
            fetch.removeListener(fetchListener);
            fetch.close();
        }
        fetch = Fetch.Impl.getInstance(fetchConfiguration);
        fetch.getDownloadsInGroup(groupId, new Callback2() {
                    public void handleResult(List result) {
                        if (result != null) {
                            ArrayList<Download> fetchDownloads = new ArrayList<>(result);
                            Logger.getInstance().log(TAG, "TEST 1 startDownload getDownloadsInGroup call result list.size() " + fetchDownloads.size());
                        }
                    }

                    @Override
                    public void call(Object result) {
                        handleResult((List) result);
                    }
                }
        ).addListener(fetchListener);
        syncDownloads();
    }

    /**
     * Builds a high-priority request that saves the URL to the path CryptoHelper.getFilePath
     * gives, replacing any existing download of it. requests and completedUrls are created
     * together when absent, and the URL starts at 0 so allFilesDownloaded waits for it.
     */
    private void enqueueRequest(Map.Entry<String, String> entry) {
        RequestInfo request = new Request(entry.getKey(), CryptoHelper.getFilePath(entry.getKey()));
        request.setGroupId(groupId);
        request.setPriority(Priority.HIGH);
        request.setEnqueueAction(EnqueueAction.REPLACE_EXISTING);

        if (requests == null) {
            requests = new ArrayList<>();
            completedUrls = new HashMap<>();
        }
        Logger.getInstance().log(TAG, "TEST 1 ADD REQUEST :" + entry.getKey());
        requests.add(request);

        if (completedUrls != null) {
            completedUrls.put(entry.getKey(), 0);
        }
    }

    /**
     * True only when the bundled asset for the current config has this key with a value equal to
     * the server's, ignoring case. A missing key, a missing asset or any exception gives false,
     * which leads the caller to queue a download.
     */
    private boolean isAssetValueMatch(String key, String value) {
        try {
            if (assetConfig == null) {
                loadAssetConfig();
            }
            if (assetConfig != null && assetConfig.has(key)
                    && assetConfig.optString(key, "").equalsIgnoreCase(value)) {
                Logger.getInstance().log(TAG, "checkLocalConfigFileWithServer ---> " + assetConfig.optString(key, "") + " >> value >> " + value + " >> " + assetConfig.optString(key, "").equalsIgnoreCase(value));
                Logger.getInstance().log(TAG, "TEST 1 Asset value ==> " + assetConfig.optString(key, ""));
                return true;
            }
            Logger.getInstance().log(TAG, "TEST 1 Asset Key Not found ==> " + key);
            return false;
        } catch (Exception e) {
            Logger.getInstance().log(TAG, "TEST 1 Exception While getting Asset value ==> " + e.getStackTrace());
            return false;
        }

    }

    /**
     * Copies a bundled asset to the local path CryptoHelper.getFilePath gives for its name,
     * creating files/public first. It returns true only when every chunk was written and the
     * output closed without error. A missing asset makes open throw, and the result is false.
     */
    private boolean copyAssetFile(Context context, String assetFileName) {
        boolean isSuccess = false;
        AssetManager assetManager = context.getAssets();
        InputStream is = null;
        OutputStream os = null;
        try {
            Logger.getInstance().log(TAG, " copyFile >> " + assetFileName);
            Logger.getInstance().log(TAG, " copyFile >> " + CryptoHelper.getFilePath(assetFileName));
            is = assetManager.open(assetFileName);
            // Make sure the public directory within the app's internal storage exists
            File publicDir = new File(AppContextHolder.getInstance().getContext().getFilesDir(), "public");
            if (!publicDir.exists()) {
                publicDir.mkdirs();
            }

            // Define the destination file path within the app's internal storage
            File destinationFile = new File(CryptoHelper.getFilePath(assetFileName));
            if (!destinationFile.exists()) {
                destinationFile.createNewFile();
            }

            // Create a FileOutputStream to write the content of the asset file
            if (is != null) {
                os = new FileOutputStream(CryptoHelper.getFilePath(assetFileName));
                // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
                byte[] buffer = new byte[1024];
                int read = is.read(buffer);
                while (read != -1) {
                    os.write(buffer, 0, read);
                    read = is.read(buffer);
                }
                isSuccess = true;
            }
        } catch (Exception e) {
            e.getMessage();
            e.printStackTrace();
            Logger.getInstance().log(TAG, "TEST 1 >>> Error While Coping File ==> " + e.getMessage());
            isSuccess = false;
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                isSuccess = false;
            }
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return isSuccess;
    }

    /**
     * Called with a URL, which is mapped through CryptoHelper.getFilePath before deleting; a
     * missing file is skipped and failures are only logged.
     */
    private void deleteLocalFile(String localPath) {
        try {
            // Create a File object for the file you want to delete
            File fileToDelete = new File(CryptoHelper.getFilePath(localPath));

            // Check if the file exists before attempting to delete it
            if (fileToDelete.exists()) {
                // Call the delete() method to delete the file
                boolean deleted = fileToDelete.delete();

                if (deleted) {
                    Logger.getInstance().log(TAG, "file Deleted :" + CryptoHelper.getFilePath(localPath));
                } else {
                    Logger.getInstance().log(TAG, "file not Deleted :" + CryptoHelper.getFilePath(localPath));
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    /**
     * Decides what to do for each URL in serverConfig. A blank stored value means the URL was
     * never accepted or was reset after a failure; a non-blank one is rechecked with
     * isUpdateNeeded. When work is needed, the old file is deleted and a bundled asset with a
     * matching value is copied in, storing its value. A download is queued only if no asset
     * matches or the copy fails.
     */
    private void syncDownloads() {
        if (serverConfig != null && serverConfig.size() > 0) {
            // Creates a fresh batch or empties the old one, so requests from the previous config
            // do not carry over.
            if (requests == null) {
                requests = new ArrayList<>();
                completedUrls = new HashMap<>();
            } else if (requests.size() > 0) {
                requests.clear();
                if (completedUrls != null) {
                    completedUrls.clear();
                }
            }

            for (Map.Entry<String, String> entry : ((Map<String, String>) serverConfig).entrySet()) {

                // The default is an empty string, so a URL never stored takes the blank branch
                // below.
                String value = getStringPref(TAG, entry.getKey(), "");

                Logger.getInstance().log(TAG, " value >> " + value);
                Logger.getInstance().log(TAG, "TEST 1 ------------------ START ----------------------");
                Logger.getInstance().log(TAG, "TEST 1 URL Checking ==> " + entry.getKey());
                Logger.getInstance().log(TAG, "TEST 1 Last Stored Value ==> " + value);
                Logger.getInstance().log(TAG, "TEST 1 Last Server Value ==> " + entry.getValue());
                if (value != null && value.trim().length() == 0) {
                    deleteLocalFile(entry.getKey());
                    if (isAssetValueMatch(entry.getKey(), entry.getValue())) {
                        Logger.getInstance().log(TAG, "" + "checkLocalConfigFileWithServer >>> " + true);
                        boolean isSuccess = copyAssetFile(AppContextHolder.getInstance().getContext(), CryptoHelper.getAssetPath(entry.getKey()));
                        Logger.getInstance().log(TAG, "TEST 1 File Copy Status ==> isSuccess : " + isSuccess);

                        if (!isSuccess) {
                            Logger.getInstance().log(TAG, "TEST 1 Request Fire for file download after coping ");
                            // Not Copied, Request for download file
                            enqueueRequest(entry);
                        } else {
                            // Copied, store the current server value as the last stored value
                            setStringPref(TAG, entry.getKey(), entry.getValue());
                        }
                    } else {
                        Logger.getInstance().log(TAG, "checkLocalConfigFileWithServer >>> " + false);
                        Logger.getInstance().log(TAG, "TEST 1 Request Fire for file download without coping");
                        enqueueRequest(entry);
                    }

                } else if (value != null && value.trim().length() > 0) {
                    // A stored value that matches the server and whose file is present produces no
                    // work for this URL.
                    if (isUpdateNeeded(entry.getKey(), entry.getValue(), value)) {
                        deleteLocalFile(entry.getKey());
                        if (isAssetValueMatch(entry.getKey(), entry.getValue())) {
                            Logger.getInstance().log(TAG, "checkLocalConfigFileWithServer >>> " + true);
                            boolean isSuccess = copyAssetFile(AppContextHolder.getInstance().getContext(), CryptoHelper.getAssetPath(entry.getKey()));
                            Logger.getInstance().log(TAG, "TEST 1 File Copy Status ==> isSuccess : " + isSuccess);
                            if (!isSuccess) {
                                Logger.getInstance().log(TAG, "TEST 1 Request Fire for file download after coping ");
                                enqueueRequest(entry);
                            } else {
                                setStringPref(TAG, entry.getKey(), entry.getValue());
                            }
                        } else {
                            Logger.getInstance().log(TAG, "checkLocalConfigFileWithServer >>> " + false);
                            Logger.getInstance().log(TAG, "TEST 1 Request Fire for file download without coping");
                            enqueueRequest(entry);
                        }


                    }
                }
                Logger.getInstance().log(TAG, "TEST 1 ------------------- END ---------------------");


            }
        }
        // With downloads queued, finishedCount restarts at 0 and the batch goes to Fetch; the
        // listener moves the run on from here.
        if (requests != null && requests.size() > 0) {
            Logger.getInstance().log(TAG, " requests >> " + requests.size());
            finishedCount = 0;
            fetch.enqueue(requests, new Callback2() {
                        public void handleResult(List result) {
                        }

                        @Override
                        public void call(Object result) {
                            handleResult((List) result);
                        }
                    }
            );
        } else {
            // Nothing to download, so the current config is marked completed at once and the run
            // moves on as in onCompleted. With two URLs, index 0 becomes 1, and 1 <= 1 fetches the
            // next config; index 1 then becomes 2 and ends the run as completed.
            setStringPref(TAG, parseFileName((String) urlList.get(currentIndex)), "completed");
            setBooleanPref(TAG, "isRunning", true);

            currentIndex++;
            if (currentIndex <= urlList.size() - 1) {
                assetConfig = null;
                Logger.getInstance().log(TAG, "455  <<>> ");
                fetchConfigAsync(false);
            } else {
                Logger.getInstance().log(TAG, "463  <<>> ");
                setStringPref(TAG, "fcd_status", "completed");
                setBooleanPref(TAG, "isRunning", false);
            }

        }
    }

    /**
     * Loads the preferences and a fresh editor, which the set helpers need, then requests the
     * config at currentIndex. On success the public folder is rescanned, serverConfig is replaced
     * with the parsed response and a new batch starts. On error the run is marked failed and not
     * running.
     */
    private void fetchServerConfig() {
        // Fetch server config and start download
        prefs = getPreferences();
        editor = prefs.edit();
        UrlConfigRequest urlConfigRequest = new UrlConfigRequest(new UrlConfigRequest.UrlConfigCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    scanPublicFiles();
                    if (serverConfig != null && serverConfig.size() > 0) {
                        serverConfig.clear();
                    }
                    // Deserialize JSONObject to HashMap
                    serverConfig = new Gson().fromJson(response.toString(), HashMap.class);
                    startDownload();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }

            @Override
            public void onError(String urlConfigVersion, int responseCode) {
                Logger.getInstance().log(TAG, "urlConfigVersion==>" + urlConfigVersion);
                setStringPref(TAG, "fcd_status", "failed");
                setBooleanPref(TAG, "isRunning", false);
            }
        });
        urlConfigRequest.fetchConfig(currentIndex);
    }

    /**
     * The key argument only appears in the log line; filterKey is the preference read, with value
     * as its default.
     */
    public boolean getBooleanPref(String key, String filterKey, boolean value) {
        if (prefs == null) {
            prefs = getPreferences();
        }
        value = prefs.getBoolean(filterKey, value);
        Logger.getInstance().log(TAG, key + " >> getString >> " + filterKey + " == " + value);
        return value;
    }

    public ArrayList getUrlList() {
        return this.urlList;
    }

    /**
     * Same lookup for strings. A missing key returns the default passed in, which callers set to
     * an empty string for per-URL values.
     */
    public String getStringPref(String key, String filterKey, String value) {
        if (prefs == null) {
            prefs = getPreferences();
        }
        value = prefs.getString(filterKey, value);
        Logger.getInstance().log(TAG, key + " >> getString >> " + filterKey + " == " + value);
        return value;
    }

    /**
     * Reads the asset named by the last path segment of the current config URL and copies its
     * entries into assetConfig. A missing asset leaves assetConfig null, so the next
     * isAssetValueMatch tries again. Malformed JSON leaves an empty object, so no key matches
     * until the field is reset.
     */
    public void loadAssetConfig() {
        // urlList comes from the singleton here, while currentIndex comes from this object.
        String jsonString = readAssetFile(AppContextHolder.getInstance().getContext(), parseFileName((String) getInstance().getUrlList().get(currentIndex)));
        Logger.getInstance().log(TAG, "getUrlFromAssets ---> " + parseFileName((String) getInstance().getUrlList().get(currentIndex)));
        assetConfig = new JSONObject();
        if (jsonString != null) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    assetConfig.put(key, jsonObject.get(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            assetConfig = null;
        }

    }

    /**
     * Writes synchronously with commit. The editor is created only by fetchServerConfig and
     * clearPrefs, so one of them must run before any set helper.
     */
    public void setBooleanPref(String key, String filterKey, boolean value) {
        Logger.getInstance().log(TAG, key + " >> setString >> " + filterKey + " == " + value);
        editor.putBoolean(filterKey, value);
        editor.commit();
    }

    /**
     * A null argument keeps the current list, or an empty one when none was set; appModule goes to
     * AppConfig.fileGroup either way.
     */
    public void setUrlList(ArrayList urlList, String appModule) {
        if (this.urlList == null) {
            this.urlList = new ArrayList<>();
        }
        if (urlList != null) {
            this.urlList = urlList;
        }
        AppConfig.fileGroup = appModule;
    }

    /**
     * Same synchronous write for strings, with the same editor precondition.
     */
    public void setStringPref(String key, String filterKey, String value) {
        Logger.getInstance().log(TAG, key + " >> setString >> " + filterKey + " == " + value);
        editor.putString(filterKey, value);
        editor.commit();
    }

    /**
     * Decides whether a URL's file must be refreshed. A blank stored value, or a server value that
     * differs ignoring case, means yes. An equal value still means yes unless fileNames lists the
     * URL's last path segment. An empty or null server value, or an exception, means no. For
     * example, server abc and stored ABC with main.json present in files/public gives false.
     */
    public boolean isUpdateNeeded(String key, String serverDate, String storedDate) {
        try {
            if (storedDate != null && storedDate.trim().length() == 0) {
                return true;
            } else if (serverDate != null && serverDate.length() > 0) {
                Logger.getInstance().log(TAG, "serverDate >> " + serverDate);
                Logger.getInstance().log(TAG, "storedDate >> " + storedDate);

                if (!serverDate.equalsIgnoreCase(storedDate)) {
                    return true;
                } else {
                    if (fileNames != null) {
                        if (fileNames != null && fileNames.contains(parseFileName(key))) {
                            return false;
                        } else {
                            return true;
                        }
                    } else {
                        return true;
                    }
                }
            } else {
                return false;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return false;
    }

    /**
     * Copies app details into AppConfig, turning null into an empty string; appChannel takes the
     * flavor value.
     */
    public void setAppInfo(String app_name, String app_version, String app_build, String app_flavor, String app_os) {
        try {
            AppConfig.appName = app_name != null ? app_name : "";
            AppConfig.appVersion = app_version != null ? app_version : "";
            AppConfig.appBuild = app_build != null ? app_build : "";
            AppConfig.appFlavor = app_flavor != null ? app_flavor : "";
            AppConfig.appOs = app_os != null ? app_os : "";
            AppConfig.appChannel = app_flavor != null ? app_flavor : "";
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Removes every key from the preferences file, so the next sync treats each URL as never
     * stored and copies or downloads it again. It also creates the editor that the set helpers
     * need.
     */
    public void clearPrefs() {
        try {
            if (prefs == null) {
                prefs = getPreferences();
            }

            editor = prefs.edit();

            editor.clear();

            // apply() - asynchronous saving and no return value
            // commit() - synchronous save operation and returns boolean
            editor.commit();
            Logger.getInstance().log(TAG, "TEST 1 Clear Prev Values of FcDownloader SP==>");
        } catch (Exception exception) {
            exception.printStackTrace();
            Logger.getInstance().log(TAG, "TEST 1 Exception while Clearing Prev Values of FcDownloader SP==>");
        }
    }

    /**
     * Returns at once; the config request and the batch it starts run on the background executor.
     */
    public void fetchConfigAsync(boolean forceToRefresh) {
        BackgroundExecutor.getInstance().execute(this::fetchServerConfig);
    }

    /**
     * True when no URL in completedUrls is still 0, including when the map is null or empty; it
     * stops at the first pending entry.
     */
    public boolean allFilesDownloaded() {
        if (completedUrls != null) {
            for (Map.Entry<String, Integer> entry : ((Map<String, Integer>) completedUrls).entrySet()) {
                String key = entry.getKey();
                int value = entry.getValue();
                Logger.getInstance().log(TAG, "TEST 1 getAllFilesAreDownloaded DOWNLOAD : URL : " + key + "STATUS:" + value);
                if (value == 0) {
                    return false;
                }
            }
        }
        return true;
    }
}
