/*
 * Sends failure-log data in two ways. enqueueLog packs fields into WorkManager input for a logging
 * worker. PostRequestTask posts a JSON body over HttpURLConnection on a pooled background thread.
 * The singleton reads its context from AppContextHolder on first use, and enqueueLog needs that
 * context both to check connectivity and to reach WorkManager.
 */
package app.network;

import android.content.Context;
import android.os.Build;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import app.utils.AppConfig;
import app.log.Logger;
import app.common.AppUtils2;
import app.log.AppContextHolder;

import eltalia.commonlibrary.ae.app.utils.LogApiFailureIntentServiceWorker;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.Charset;

import org.json.JSONObject;

public class RequestHandler {

    private static RequestHandler instance;
    private Context context;

    private RequestHandler() {
        // The context is read once; if it is null when the singleton is first built, every later
        // enqueueLog returns early.
        this.context = AppContextHolder.getInstance().getContext();
    }

    public static RequestHandler getInstance() {
        if (instance == null) {
            instance = new RequestHandler();
        }
        return instance;
    }

    public void enqueueLog(String tag, String url, String params, String error, String errorMessage, String totalFileSize, String totalDownloadedSize) {
        Logger.getInstance().log("RequestHandler","sendEventToGA");
        Logger.getInstance().log("RequestHandler","sendLog");
        try {
            // A null, empty or about:blank URL, or a missing context, ends the call before any
            // work request is built.
            if (url == null || url.equalsIgnoreCase("") || url.equalsIgnoreCase("about:blank")  || context == null) {
                return;
            }

            Data data = new Data.Builder()
                    .putString("url", url)
                    .putString("params", params)
                    .putString("error", error)
                    .putString("errorMessage", errorMessage)
                    .putString("totalFileSize", totalFileSize)
                    .putString("totalDownloadedSize", totalDownloadedSize)
                    .putString("tag", tag)
                    .build();

            OneTimeWorkRequest urlParamTaskWorker =
                    new OneTimeWorkRequest.Builder(LogApiFailureIntentServiceWorker.class).setInputData(data).addTag("LogApiFailureIntentServiceWorker").build();

            // When there is no network, the built request is dropped, not queued for later.
            if (AppUtils2.isNetworkAvailable(context)) {
                WorkManager.getInstance(context)
                        .enqueue(urlParamTaskWorker);
            }
        }
        catch (Exception e)
        {
            // Any exception from building or enqueueing is only printed and does not reach the
            // caller.
            e.printStackTrace();
        }
    }


    public static class PostRequestTask extends PooledAsyncTask {

        private String url;
        private Context context;
        private JSONObject json;
        private String logTag = "AsyncRequestHandler";
        private PostListener listener;

        public PostRequestTask(Context context, String url, JSONObject json,
                               PostListener listener) {
            this.json = json;
            this.listener = listener;
            this.url = url;
            this.context = context;
        }

        /**
         * Returns the response body, or the status code as text when no body was read. For
         * example, a 500 makes getInputStream throw, the body stays empty and "500" is returned. A
         * failure before any status is read returns "0".
         */
        private String sendPost(String serviceUrl, JSONObject json) {
            String response = "";
            Logger.getInstance().log(logTag, "serviceUrl: " + serviceUrl);
            Logger.getInstance().log(logTag, "json params: " + json);
            int responseCode = 0;
            HttpURLConnection conn = null;
            try {

                URL url = new URL(serviceUrl);
                // Wraps the connection for Firebase Performance monitoring; the cast assumes an
                // HTTP URL.
                conn =(HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                // Both timeouts are 40 seconds; a SocketTimeoutException is only logged below, and
                // the response falls back to the status code.
                conn.setConnectTimeout(40 * 1000);
                conn.setReadTimeout(40 * 1000);
                conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                conn.setRequestProperty("monstrous", "115");
                conn.setRequestProperty("monstrous_os", Build.VERSION.SDK_INT + "");
                conn.setRequestProperty("user_agent", AppConfig.appVersion);
                conn.setRequestProperty("FC_DID", AppConfig.appBuild);
                conn.setRequestProperty("FC_ADV_ID", AppConfig.appChannel);
                conn.setRequestProperty("custom_header", AppConfig.appOs);

                // The body must be written before getResponseCode, which sends the request and
                // waits for the reply.
                OutputStream os = conn.getOutputStream();
                os.write(json.toString().getBytes("UTF-8"));
                os.close();

                Logger.getInstance().log(logTag, "req prop:" + conn.getRequestProperties().toString());

                responseCode = conn.getResponseCode();

                Logger.getInstance().log(logTag, "Response Code: " + responseCode);

                InputStream in = new BufferedInputStream(conn.getInputStream());
                response = readStream(in);
                in.close();
            } catch (SocketTimeoutException ex) {
                Logger.getInstance().log(logTag, "timeout: Time out ,Please try Again");
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                // Disconnecting in finally releases the connection on success, timeout and other
                // errors alike.
                if (conn != null) conn.disconnect();
            }

            if (response == null || response.trim().length() == 0) response = "" + responseCode;

            Logger.getInstance().log(logTag, "Response: " + response);
            return response;
        }

        @Override
        protected String doInBackground(Void... params) {
            Logger.getInstance().log(logTag, "doInBackground ==> ");
            // A missing URL or JSON calls onFailure on the background thread and returns "".
            // onPostExecute still calls onSuccess with that empty string.
            if (url != null && url.trim().length() > 0) {

                if (json != null) {
                    Logger.getInstance().log(logTag, "doInBackground ==> " + json.toString());
                    return sendPost(url, json);
                }
                listener.onFailure("Post Params are null.");

            }
            else {
                listener.onFailure("Url is not provided.");
            }

            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Logger.getInstance().log(logTag, "onPostExecute");
            // onFinish precedes onSuccess. onSuccess runs for every result, including status
            // strings such as "404", "0" and the empty string.
            listener.onFinish();
            listener.onSuccess(result);
            if (result != null && result.trim().length() > 0) {
                if (result.trim().equalsIgnoreCase("426")) {

                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Logger.getInstance().log(logTag, "onPreExecute");
            listener.onStart();
        }

        /**
         * Copies the stream one byte at a time into memory and then decodes the whole of it as
         * UTF-8. The caller closes the input stream.
         */
        public String readStream(InputStream is) throws IOException {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            int i = is.read();
            while (i != -1) {
                bo.write(i);
                i = is.read();
            }
            byte[] bb = bo.toByteArray();
            String response = new String(bb, Charset.forName("UTF-8"));
            bo.close();
            return response;
        }

        /**
         * AsyncTask calls onStart and, afterwards, onFinish then onSuccess on the main thread.
         * onFailure is called from the background thread when inputs are missing.
         */
        public interface PostListener {

            void onStart();

            void onSuccess(String result);

            void onFailure(String result);

            void onFinish();
        }
    }
}
