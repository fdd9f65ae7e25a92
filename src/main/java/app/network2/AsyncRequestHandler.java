/*
 * Sends a form-encoded HTTP POST off the main thread and hands the outcome to a ResponseListener.
 * AsyncTask drives the order: onPreExecute calls onStart, doInBackground checks the url and
 * parameter map and then runs postRequest, and onPostExecute calls onFinish followed by onSuccess
 * with the body or onError. postRequest puts every parameter both in the query string, by
 * extending the url field itself, and in the request body. Any failure inside postRequest comes
 * back as an empty string, which the listener receives as a time-out error.
 */
package app.network2;

import webview.Logger;

import android.content.Context;
import android.os.AsyncTask;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class AsyncRequestHandler extends AsyncTask<Void, Void, String> {
    /**
     * Raw map that postRequest casts to String keys and values; a null map means no request is
     * sent.
     */
    private HashMap postParams;
    private ResponseListener listener;
    /**
     * Grows as postRequest appends each parameter, so after one run it holds the full query
     * string.
     */
    private String url;
    private Context context;
    private String tag = "AsyncRequestHandler";

    public interface ResponseListener {
        void onSuccess(String message);
        void onError(String error);
        void onFinish();
        void onStart();
    }

    public AsyncRequestHandler(Context context,String url, HashMap postParams, ResponseListener listener) {
        this.postParams = postParams;
        this.listener = listener;
        this.url = url;
        this.context = context;
    }

    private String postRequest(String serviceUrl, HashMap postParam) {
        Logger.getInstance().debug(tag, "serviceUrl: "+serviceUrl);
        Logger.getInstance().debug(tag, "json params: "+postParams);
        // Stays empty unless the server answers 200 and the body is read; an IOException or any
        // other status also returns empty.
        String ret = "";
        HttpURLConnection conn = null;
        OutputStream os = null;
        BufferedReader in = null;
        // POST
        try {
            if (postParam != null) {
                // the parameters are appended to the stored url as a query string
                for (Map.Entry<String, String> entry : ((HashMap<String, String>) postParam).entrySet()) {
                    String key = URLEncoder.encode(entry.getKey(), "UTF-8");
                    String value = URLEncoder.encode(entry.getValue(), "UTF-8");
                    if (!this.url.contains("?"))
                        this.url += "?" + key + "=" + value;
                    else this.url += "&" + key + "=" + value;
                }
            }

            URL url = new URL(this.url);
            // instrument wraps the connection so Firebase Performance Monitoring records this
            // request.
            conn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            conn.setUseCaches(false);
            conn.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded");
            conn.setRequestProperty("charset", "utf-8");
            conn.setRequestMethod("POST");
            if (postParam != null) {
                // Builds the body as key=value pairs joined by & in the map's iteration order; for
                // {a=1} it is a=1, three bytes, which becomes the Content-Length.
                StringBuilder postData = new StringBuilder();
                for (Map.Entry<String, String> param : ((HashMap<String, String>) postParam).entrySet()) {
                    if (postData.length() != 0) postData.append('&');
                    postData.append(URLEncoder.encode(param.getKey(), "UTF-8"));
                    postData.append('=');
                    postData.append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
                }

                byte[] postDataBytes = postData.toString().getBytes("UTF-8");

                conn.setRequestProperty("Content-Length", String.valueOf(postDataBytes.length));
                // setDoOutput must come before getOutputStream, which otherwise throws.
                conn.setDoOutput(true);
                os = conn.getOutputStream();
                os.write(postDataBytes);
            }

            // Sends the request and blocks until the status line arrives.
            int responseCode = conn.getResponseCode();

            if (responseCode == HttpURLConnection.HTTP_OK) {
                in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String output;
                // readLine drops line breaks, so a body of two lines a and b comes back as ab.
                while ((output = in.readLine()) != null) {
                    sb.append(output);
                }
                in.close();
                ret = sb.toString();
            }

            conn.disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(in);
            closeQuietly(os);
            if (conn != null) conn.disconnect();
        }
        return ret;
    }

    private void closeQuietly(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String doInBackground(Void... params) {
        String response;
        // A request runs only for a non-blank url with a non-null map; otherwise onError is called
        // from this worker thread and the empty response then also reaches onPostExecute.
        if (url != null && url.trim().length() > 0 && postParams != null) {
            response = postRequest(url, postParams);
        } else {
            if (url != null && url.trim().length() != 0) {
                if (postParams == null) {
                    listener.onError("Post Params are null.");
                }
            } else {
                listener.onError("Url is not provided.");
            }
            response = "";
        }
        return response;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        listener.onStart();
    }

    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        Logger.getInstance().debug(tag, "onPostExecute => result =>" + result);
        // onFinish comes first, before the success or error callback.
        listener.onFinish();
        // An empty result, whether from validation, a non-200 status or an IOException, is
        // reported as a time-out.
        if (result.equalsIgnoreCase("")) {
            listener.onError("Time out ,Please try Again");
        } else if (result.equalsIgnoreCase("")) {
            listener.onError("Something went wrong, Please try again");
        } else listener.onSuccess(result);
    }
}
