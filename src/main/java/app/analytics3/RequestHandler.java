/*
 * Sends the app's HTTP calls through a shared Volley queue and reports failures to background
 * logging jobs. Each send method merges the caller's headers with a fixed set of default headers,
 * builds a Volley request with a fixed retry policy and caching turned off, and queues it under a
 * tag so that cancelRequests can drop it later. Failures are turned into numeric codes by
 * getErrorCode; some of those codes are queued to WorkManager through logApiFailure, and the code
 * is then passed to sendReloginBroadcast. The context that logging and relogin use is set by init,
 * so those steps do nothing until init has run. Two nested AsyncTask-style classes post JSON over
 * HttpURLConnection outside Volley and report the outcome through callback interfaces.
 */
package app.analytics3;

import app.common.AppUtils;

import app.common.AppUtils2;

import app.network.ResponseListener;

import app.config.ApiEndpoints;
import app.config.AppConfig;
import app.config.AppPrefsHelper;
import app.config.ExecutorAsyncTask;
import app.config.NetworkUtils;

import app.config3.AppController2;
import app.config3.VolleyManager;

import app.community4.CommunityHeaderPrefs;

import app.log.Logger;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.webkit.ConsoleMessage;
import android.webkit.MimeTypeMap;

import androidx.work.Data;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import eltalia.commonlibrary.ae.app.utils.LogApiFailureIntentServiceWorker;
import eltalia.commonlibrary.ae.app.utils.WebViewGrayLogApiFailureWorker;
import eltalia.commonlibrary.ae.network.network.LogoutSessionError;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton; the queue, instance and tracker are static, while context lives on the
 * single instance and is set only by init.
 */
public class RequestHandler {

    /**
     * Set by init, or fetched lazily from VolleyManager by addToRequestQueue when init has not
     * supplied one.
     */
    private static RequestQueue requestQueue;
    /**
     * Created on the first getInstance call and never replaced.
     */
    private static RequestHandler instance;
    private static Tracker tracker;

    /**
     * Stays null until init runs; while null, sendReloginBroadcast returns at once and every log
     * method returns before queuing work.
     */
    private Context context;

    private RequestHandler() {
    }

    /**
     * Lazily creates the singleton on the first call; the check and assignment are not
     * synchronized.
     */
    public static RequestHandler getInstance() {
        if (instance == null) {
            instance = new RequestHandler();

        }
        return instance;
    }

    /**
     * Writes into the caller's map when one is given, so that map gains the default keys after the
     * call. Defaults are put after anything the caller set, so a caller value under the same key
     * is overwritten. For example, a map holding {"ln":"fr"} comes back with "ln" set to
     * AppUtils.getLanguageCode(). A null map is replaced by a new one, so the result is never
     * null.
     */
    private HashMap addDefaultParams(HashMap map) {
        if (map == null) {
            map = new HashMap();
        }
        map.put("monstrous", "63");
        map.put("monstrous_os", "" + Build.VERSION.SDK_INT);
        HashMap<String, String> headerMap = getDefaultHeaders();
        // getDefaultHeaders always returns a new non-null map, so this guard only skips the putAll
        // when the map is empty.
        if (headerMap != null && headerMap.size() > 0) {
            map.putAll(headerMap);
        }
        return map;
    }

    /**
     * Builds a new map on every call, so the default headers are read from preferences and
     * AppController2 each time a request is made rather than cached.
     */
    private HashMap getDefaultHeaders() {
        HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put("user_agent", AppPrefsHelper.getCartPrefs().getString2("RequestHandler", "user_agent", ""));
        headerMap.put("custom_header", AppPrefsHelper.getCartPrefs().getString2("", "custom_header", ""));
        headerMap.put("FC_DID", AppPrefsHelper.getCartPrefs().getString2("RequestHandler", "FC_DID", ""));
        headerMap.put("FC_ADV_ID", AppPrefsHelper.getCartPrefs().getString2("RequestHandler", "advertising_id", ""));
        headerMap.put("cnid", AppController2.getInstance().getCnidValue());
        headerMap.put("ln", AppUtils.getLanguageCode());
        return headerMap;
    }

    /**
     * Looks the extension up in the platform MIME table. For example, "scan.jpg" gives
     * "image/jpeg"; a name whose extension the table does not know gives null.
     */
    public static String getMimeType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type;
    }

    /**
     * Only code 426 sends the relogin broadcast; every other code is logged and ignored. The error
     * callbacks call this after listener.onError, so the listener has already been told about the
     * failure when the broadcast goes out.
     */
    public static void sendReloginBroadcast(Context context, int errorCode) {
        Logger.getInstance().logError("RequestHandler", "logoutUserSession() called with: context = [" + context + "], errorCode = [" + errorCode + "]");

        if (context == null) return;
        if (errorCode == 426) {
            context.sendBroadcast(new Intent("ae.eltalia.shopping.parenting_action_relogin_user"));
        }
    }

    /**
     * Tags the request so that cancelRequests can find it. Any exception while fetching the queue
     * or adding to it is printed and swallowed, so neither listener of that request is ever
     * called.
     */
    public void addToRequestQueue(Request request, String tag) {
        try {
            // Lets requests be sent before init has run by taking the queue from VolleyManager on
            // first use.
            if (requestQueue == null) {
                requestQueue = VolleyManager.getInstance().getVolleyQueue();
            }
            Logger.getInstance().logError("RequestHandler", "addToRequestQueue >> tag: " + tag);
            request.setTag(tag);
            requestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels every queued or in-flight request with this tag. Requests sent with a null or blank
     * tag were queued under "RequestHandler", so passing that string cancels all of them together.
     * Does nothing if no queue has been set up yet.
     */
    public void cancelRequests(String tag) {
        if (requestQueue != null) {
            Logger.getInstance().logDebug("RequestHandler", "Cancelling  request tag ::" + tag);
            Logger.getInstance().logDebug("RequestHandler", "Rquest Queue : " + requestQueue);
            requestQueue.cancelAll(tag);
            Logger.getInstance().logDebug("RequestHandler", "Rquest Queue : " + requestQueue);
        }
    }

    /**
     * Reports whether the content contains any of the comma-separated tags from AppConfig,
     * ignoring case. For example, tags "err,fail" and content "Payment FAILED" give true. Empty
     * tokens, such as those from ",," or an empty config string, are skipped. Null content or
     * content shorter than two characters always gives false.
     */
    public boolean isTaggedMessage(String content) {
        boolean isTagged = false;
        String[] strArr = AppConfig.getInstance().getTagsWebConsoleMsgs().split(",");
        if (strArr.length > 0 && content != null && content.length() > 1) {
            for (String str : strArr) {
                if (str.length() > 0 && content.toLowerCase().contains(str.toLowerCase())) {
                    isTagged = true;
                    break;
                }
            }
        }
        return isTagged;
    }

    /**
     * Maps a Volley error to a numeric code that the listeners receive. Null gives 0. Any other
     * error starts at 110 and is narrowed by the first matching type in this order: 111, 112, 114,
     * 115, 117, 116, then 426 for LogoutSessionError. The code 426 is the one that
     * sendReloginBroadcast acts on.
     */
    public int getErrorCode(VolleyError volleyError) {
        int errorCode = 0;
        if (volleyError != null) {
            Logger.getInstance().logInfo("RequestHandler", "volleyError.getMessage: " + volleyError.getMessage());
            errorCode = 110;

            if (volleyError instanceof NetworkError) {
                errorCode = 111;
            } else if (volleyError instanceof NoConnectionError) {
                errorCode = 112;
            } else if (volleyError instanceof ServerError) {
                errorCode = 114;
            } else if (volleyError instanceof AuthFailureError) {
                errorCode = 115;
            } else if (volleyError instanceof TimeoutError) {
                errorCode = 117;
            } else if (volleyError instanceof ParseError) {
                errorCode = 116;
            } else if (volleyError instanceof LogoutSessionError) {
                errorCode = 426;
            }
        }
        Logger.getInstance().logInfo("RequestHandler", "getErrorCode: " + errorCode);
        return errorCode;
    }

    /**
     * Sends a JSON body and passes a non-null JSON reply to listener.onResponse. A null reply
     * becomes onError with code 20. A failure becomes onError with the code from getErrorCode and
     * a message prefixed by the raw tag, so a null tag gives "null -> " followed by the Volley
     * message.
     */
    public void sendJsonRequest(int method, String endPointURL, final JSONObject jsonParams,
                                final ResponseListener listener, final HashMap headers,
                                RetryPolicy retryPolicy, final String tag) {
        JsonObjectRequest jsonObjReq;
        // 35000 ms initial timeout, one retry, backoff multiplier 1; with Volley's
        // DefaultRetryPolicy the retry's timeout grows by the current timeout times the
        // multiplier, so 35000 + 35000 = 70000 ms.
        DefaultRetryPolicy policy = new DefaultRetryPolicy(35000, 1, 1);
        // Built once here and captured by getHeaders below, so every attempt of this request sends
        // the same header map.
        final HashMap params = addDefaultParams(headers);
        Logger.getInstance().logDebug("RequestHandler", tag + " request Url: " + endPointURL);
        Logger.getInstance().logDebug("RequestHandler", tag + " request Json Params: " + jsonParams);
        Logger.getInstance().logDebug("RequestHandler", tag + " request Header: " + params);
        // Volley parses the body into a JSON object before onResponse runs; a body that is not a
        // JSON object arrives at the error listener as a ParseError, which becomes code 116.
        jsonObjReq = new JsonObjectRequest(method, endPointURL, jsonParams, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                handleResponse(jsonObject);
            }

            public void handleResponse(JSONObject jsonObject) {

                Logger.getInstance().logDebug("RequestHandler", tag + " onResponse jsonObject: " + jsonObject);
                // A null object here becomes onError with code 20, which getErrorCode never
                // produces, so callers can tell it apart from network failures.
                if (jsonObject != null) {
                    listener.onResponse(jsonObject);
                } else {
                    listener.onError("JSON Response is Null", 20);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // getMessage may itself be null, in which case the listener receives "<tag> ->
                // null".
                String message = "";
                if (error != null) {
                    message = error.getMessage();

                }
                int errorCode = getErrorCode(error);
                // Only these codes are sent to remote failure logging; 110 is the catch-all for
                // error types not listed in getErrorCode. Codes 112, 116, 426 and 0 go to the
                // listener without being logged. For a plain VolleyError the tag type stays empty.
                if (errorCode == 111 || errorCode == 117 || errorCode == 114 || errorCode == 115 || errorCode == 110) {
                    String postParams = "No Post Params";
                    String tagType = "";
                    if (jsonParams != null) {
                        postParams = jsonParams.toString();
                    }

                    if (errorCode == 111)
                        tagType = "VOLLEY_NETWORK_ERROR";
                    else if (errorCode == 117)
                        tagType = "VOLLEY_TIMEOUT_ERROR";
                    else if (errorCode == 114)
                        tagType = "VOLLEY_SERVER_ERROR";
                    else if (errorCode == 115)
                    {
                        // An auth failure clears the stored community credentials before the
                        // failure is logged and before the listener is called, so a retry from the
                        // listener starts without them.
                        CommunityHeaderPrefs.getInstance().clearCredentials();
                        tagType = "VOLLEY_AUTH_FAILURE_ERROR";
                    }

                    // The JSON body, or "No Post Params", is passed to the background log so that
                    // the failing request can be reproduced.
                    logApiFailure(tag, endPointURL, postParams, "API Failure", tagType);

                }

                Logger.getInstance().logError("RequestHandler", tag + " onErrorResponse >> errorCode: " + errorCode + " >> error: " + message);
                // Called before the relogin broadcast, so the listener sees the 426 code before
                // the broadcast is sent.
                listener.onError(tag + " -> " + message, errorCode);
                RequestHandler.sendReloginBroadcast(context, errorCode);
            }
        }) {

            // params comes from addDefaultParams and is never null, so the fallback to Volley's
            // default headers is not reached from this method.
            @Override
            public Map getHeaders() throws AuthFailureError {
                if (params != null) {
                    return params;
                }
                return super.getHeaders();
            }
        };
        jsonObjReq.setRetryPolicy(policy);
        // Each call goes to the network; Volley's cache is neither read nor written for this
        // request.
        jsonObjReq.setShouldCache(false);
        // A null or blank tag falls back to "RequestHandler", so such requests can only be
        // cancelled as a group.
        if (tag != null && tag.trim().length() > 0) {
            Logger.getInstance().logDebug("RequestHandler", "Tag is:" + tag);
            addToRequestQueue(jsonObjReq, tag);
        } else {
            Logger.getInstance().logDebug("RequestHandler", "Tag is:RequestHandler");
            addToRequestQueue(jsonObjReq, "RequestHandler");
        }
    }

    /**
     * Works like sendJsonRequest, but the request is a HeadersOverrideRequest built on
     * ParsedJsonRequest. The listener therefore receives an object of the form {"data": body,
     * "headers": responseHeaders} instead of the bare body, which lets callers read response
     * headers.
     */
    public void sendJsonRequestWithHeaders(int method, String endPointURL, final JSONObject jsonParams,
                                           final ResponseListener listener, final HashMap headers, RetryPolicy retryPolicy, final String tag) {
        JsonObjectRequest jsonObjReq;
        DefaultRetryPolicy policy = new DefaultRetryPolicy(35000, 1, 1);
        final HashMap params = addDefaultParams(headers);
        Logger.getInstance().logDebug("RequestHandler", tag + " request Url: " + endPointURL);
        Logger.getInstance().logDebug("RequestHandler", tag + " request Json Params: " + jsonParams);
        Logger.getInstance().logDebug("RequestHandler", tag + " request Header: " + params);
        // The enclosing RequestHandler is passed because ParsedJsonRequest is an inner class and
        // needs an outer instance to be constructed.
        jsonObjReq = new HeadersOverrideRequest(this, method, endPointURL, jsonParams, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                handleResponse(jsonObject);
            }

            public void handleResponse(JSONObject jsonObject) {

                Logger.getInstance().logDebug("RequestHandler", tag + " onResponse jsonObject: " + jsonObject);
                if (jsonObject != null) {
                    listener.onResponse(jsonObject);
                } else {
                    listener.onError("JSON Response is Null", 20);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String message = "";
                if (error != null) {
                    message = error.getMessage();

                }
                int errorCode = getErrorCode(error);
                // Unlike sendJsonRequest, the catch-all code 110 is not sent to remote logging
                // here; it still reaches the listener.
                if (errorCode == 111 || errorCode == 117 || errorCode == 114 || errorCode == 115) {
                    String postParams = "No Post Params";
                    String tagType = "";
                    if (jsonParams != null) {
                        postParams = jsonParams.toString();
                    }

                    if (errorCode == 111)
                        tagType = "VOLLEY_NETWORK_ERROR";
                    else if (errorCode == 117)
                        tagType = "VOLLEY_TIMEOUT_ERROR";
                    else if (errorCode == 114)
                        tagType = "VOLLEY_SERVER_ERROR";
                    else if (errorCode == 115)
                    {
                        CommunityHeaderPrefs.getInstance().clearCredentials();
                        tagType = "VOLLEY_AUTH_FAILURE_ERROR";
                    }

                    logApiFailure(tag, endPointURL, postParams, "API Failure", tagType);

                }

                Logger.getInstance().logError("RequestHandler", tag + " onErrorResponse >> errorCode: " + errorCode + " >> error: " + message);
                listener.onError(tag + " -> " + message, errorCode);
                RequestHandler.sendReloginBroadcast(context, errorCode);
            }
        }, params);
        jsonObjReq.setRetryPolicy(policy);
        jsonObjReq.setShouldCache(false);
        if (tag != null && tag.trim().length() > 0) {
            Logger.getInstance().logDebug("RequestHandler", "Tag is:" + tag);
            addToRequestQueue(jsonObjReq, tag);
        } else {
            Logger.getInstance().logDebug("RequestHandler", "Tag is:RequestHandler");
            addToRequestQueue(jsonObjReq, "RequestHandler");
        }

    }

    /**
     * Uploads one file as a multipart POST to the URL that ApiEndpoints builds from
     * isCallingProject and fileName. The reply body is decoded as UTF-8 and parsed into a
     * JSONObject for the listener. A body that cannot be parsed gives onError with code 1001, and
     * a null response gives code 20.
     */
    public void sendMultipartRequest(boolean isCallingProject, String fileName,
                                     final byte[] data, final ResponseListener listener, final HashMap headers, RetryPolicy retryPolicy1, final String tag) {
        MultipartRequest multipartRequest;
        DefaultRetryPolicy policy = new DefaultRetryPolicy(35000, 1, 1);
        // The URL is built from the name as given, before the extension is rewritten below, so the
        // URL and the part's file name can differ.
        String requestUrl = ApiEndpoints.getInstance().upload(isCallingProject, fileName);
        Logger.getInstance().logDebug("RequestHandler", "file name:" + fileName);
        Logger.getInstance().logDebug("RequestHandler", "req ur:" + requestUrl);

        // Rewrites the part's file name: "a.pdf" and "b.jpg" stay as they are, "scan.png" becomes
        // "scan.jpg", and "photo" becomes "photo.jpg". The data bytes are not touched, so a PNG
        // payload is sent under a .jpg name.
        if (!fileName.endsWith(".pdf")) {
            if (fileName.endsWith(".png") || fileName.endsWith(".jpg")) {
                if (fileName.endsWith(".png"))
                    fileName = fileName.replace(".png", ".jpg");
            } else
                fileName += ".jpg";
        }

        // The MIME type comes from the rewritten name, so most uploads are labelled image/jpeg and
        // only .pdf names get application/pdf.
        final MultipartRequest.DataPart dataPart = new MultipartRequest.DataPart(fileName, data, getMimeType(fileName));
        final HashMap params = addDefaultParams(headers);
        Logger.getInstance().logDebug("RequestHandler", "makeMultiPartRequest >> " + tag + " request Url: " + requestUrl);
        Logger.getInstance().logDebug("RequestHandler", "makeMultiPartRequest >> " + tag + " request bytes: " + data);
        Logger.getInstance().logDebug("RequestHandler", "makeMultiPartRequest >> " + tag + " request dataPart: " + dataPart);
        // Method 1 is Volley's POST.
        multipartRequest = new MultipartRequest(1, requestUrl,
                new Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(NetworkResponse response) {
                        handleResponse(response);
                    }

                    public void handleResponse(NetworkResponse response) {
                        Logger.getInstance().logDebug("RequestHandler", "makeMultiPartRequest >> " + tag + " >> onResponse: " + response);
                        if (response != null) {
                            Logger.getInstance().logDebug("RequestHandler", "makeMultiPartRequest >> " + tag + " >> onResponse.statusCode: " + response.statusCode);
                            Logger.getInstance().logDebug("RequestHandler", "makeMultiPartRequest >> " + tag + " >> onResponse.headers: " + response.headers);

                            try {
                                // Charset UTF-8 is fixed here and the Content-Type of the reply is
                                // not consulted.
                                String resultResponse = new String(response.data,
                                        "UTF-8");
                                Logger.getInstance().logDebug("RequestHandler", "makeMultiPartRequest >> " + tag + " >> resultResponse: " + resultResponse);
                                JSONObject jsonObject = new JSONObject(resultResponse);
                                listener.onResponse(jsonObject);
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Code 1001 covers both a decoding failure and a reply that is not
                                // a JSON object.
                                listener.onError("Error While PArsing Response", 1001);
                            }
                        } else {
                            listener.onError("Response is null", 20);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String message = "";
                if (error != null) {
                    message = error.getMessage();
                    // The status, headers and body of an HTTP error reply are only written to the
                    // local log; the listener gets just the message and the code.
                    NetworkResponse nwtResponse = error.networkResponse;
                    if (nwtResponse != null) {
                        Logger.getInstance().logError("RequestHandler", "makeMultiPartRequest >> " + tag + " onErrorResponse >> nwtResponse.statusCode: " + nwtResponse.statusCode);
                        Logger.getInstance().logError("RequestHandler", "makeMultiPartRequest >> " + tag + " onErrorResponse >> nwtResponse.headers: " + nwtResponse.headers);
                        Logger.getInstance().logError("RequestHandler", "makeMultiPartRequest >> " + tag + " onErrorResponse >> nwtResponse.data: " + new String(nwtResponse.data));
                    }
                }
                int errorCode = getErrorCode(error);
                // Same set of logged codes as the other senders, except that no body is recorded
                // because the upload bytes are binary.
                if (errorCode == 111 || errorCode == 117 || errorCode == 114 || errorCode == 115) {

                    String tagType = "";
                    if (errorCode == 111)
                        tagType = "VOLLEY_NETWORK_ERROR";
                    else if (errorCode == 117)
                        tagType = "VOLLEY_TIMEOUT_ERROR";
                    else if (errorCode == 114)
                        tagType = "VOLLEY_SERVER_ERROR";
                    else if (errorCode == 115)
                    {
                        CommunityHeaderPrefs.getInstance().clearCredentials();
                        tagType = "VOLLEY_AUTH_FAILURE_ERROR";
                    }

                    logApiFailure(tag, requestUrl, "No Post Params", "API Failure", tagType);
                }

                Logger.getInstance().logError("RequestHandler", "makeMultiPartRequest >> " + tag + " onErrorResponse >> errorCode: " + errorCode + " >> error: " + message);
                listener.onError(tag + " -> " + message, errorCode);
                RequestHandler.sendReloginBroadcast(context, errorCode);
            }
        }
        ) {

            // The file is sent as the single part named "file"; no text fields are added to the
            // multipart body.
            @Override
            protected Map getByteData() {
                Logger.getInstance().logDebug("RequestHandler", "makeMultiPartRequest >> " + tag + " >> getByteData");
                final Map byteData = new HashMap();
                byteData.put("file", dataPart);
                return byteData;
            }

            // Adds Content-Type to the shared params map itself, so a caller-supplied headers map
            // also ends up holding this key after the first call. getBodyContentType supplies the
            // multipart value, which carries the boundary.
            @Override
            public Map getHeaders() throws AuthFailureError {
                Map headerMap = params;
                if (headerMap == null) {
                    headerMap = new HashMap();
                }
                headerMap.put("Content-Type", getBodyContentType());
                Logger.getInstance().logError("RequestHandler", "makeMultiPartRequest >> " + tag + " >> getHeaders >> params: " + headerMap);
                return headerMap;
            }
        };

        // Same fixed policy as the JSON senders; the retryPolicy1 argument does not affect the
        // request.
        multipartRequest.setRetryPolicy(policy);
        multipartRequest.setShouldCache(false);
        if (tag != null && tag.trim().length() > 0) {
            Logger.getInstance().logDebug("RequestHandler", "Tag is:" + tag);
            addToRequestQueue(multipartRequest, tag);
        } else {
            Logger.getInstance().logDebug("RequestHandler", "Tag is:RequestHandler");
            addToRequestQueue(multipartRequest, "RequestHandler");
        }
    }

    /**
     * Sends stringParams as a raw UTF-8 body declared as JSON. A non-null string reply reaches
     * listener.onResponse unparsed.
     */
    public void sendStringRequest(int method, String endPointURL, final String stringParams,
                                  final ResponseListener listener, final HashMap headers, RetryPolicy retryPolicy, final String tag) {
        // The body is written by getBody below, so nothing is passed to StringRequest's params.
        StringRequest stringRequest;
        DefaultRetryPolicy policy = new DefaultRetryPolicy(35000, 1, 1);
        final HashMap params = addDefaultParams(headers);
        Logger.getInstance().logDebug("RequestHandler", tag + " request Url: " + endPointURL);
        Logger.getInstance().logDebug("RequestHandler", tag + " request String Params: " + stringParams);
        Logger.getInstance().logDebug("RequestHandler", tag + " request Header: " + params);
        stringRequest = new StringRequest(method, endPointURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        handleResponse(response);
                    }

                    public void handleResponse(String response) {
                        Logger.getInstance().logDebug("RequestHandler", tag + " onResponse String response: " + response);
                        if (response != null) {
                            listener.onResponse(response);
                        } else {
                            listener.onError("String Response is Null", 20);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String message = "";
                if (error != null) {
                    message = error.getMessage();

                }
                int errorCode = getErrorCode(error);
                if (errorCode == 111 || errorCode == 117 || errorCode == 114 || errorCode == 115) {
                    String postParams = "No Post Params";
                    String tagType = "";
                    // A blank body is recorded as "No Post Params" rather than as whitespace.
                    if(stringParams!=null&&stringParams.trim().length()>0)
                    {
                        postParams=stringParams;
                    }

                    if (errorCode == 111)
                        tagType = "VOLLEY_NETWORK_ERROR";
                    else if (errorCode == 117)
                        tagType = "VOLLEY_TIMEOUT_ERROR";
                    else if (errorCode == 114)
                        tagType = "VOLLEY_SERVER_ERROR";
                    else if (errorCode == 115)
                    {
                        CommunityHeaderPrefs.getInstance().clearCredentials();
                        tagType = "VOLLEY_AUTH_FAILURE_ERROR";
                    }

                    logApiFailure(tag, endPointURL, postParams, "API Failure", tagType);

                }

                Logger.getInstance().logError("RequestHandler", tag + " onErrorResponse >> errorCode: " + errorCode + " >> error: " + message);
                listener.onError(tag + " -> " + message, errorCode);
                RequestHandler.sendReloginBroadcast(context, errorCode);
            }
        }) {

            // Declares the raw string as JSON even though no JSON parsing or checking is done on
            // stringParams.
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public Map getHeaders() throws AuthFailureError {
                if (params != null) {
                    return params;
                }
                return super.getHeaders();
            }

            @Override
            public byte[] getBody() {
                try {
                    // A null stringParams sends no body.
                    return stringParams == null ? null : stringParams.getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", stringParams, "utf-8");
                    return null;
                }
            }
        };
        stringRequest.setRetryPolicy(policy);
        stringRequest.setShouldCache(false);
        if (tag != null && tag.trim().length() > 0) {
            Logger.getInstance().logDebug("RequestHandler", "Tag is:" + tag);
            addToRequestQueue(stringRequest, tag);
        } else {
            Logger.getInstance().logDebug("RequestHandler", "Tag is:RequestHandler");
            addToRequestQueue(stringRequest, "RequestHandler");
        }
    }

    /**
     * Queues one WebViewGrayLogApiFailureWorker job that carries the console details. The job is
     * queued only when the network is up at call time; otherwise the event is dropped rather than
     * deferred.
     */
    public void logWebViewGrayError(String tag, String url, String params, String error, String errorMessage,
                                    String message_level, String message_line_no, String message_cookie_object, String sourceID, String currentUrl) {
        String LOG_TAG = "RequestHandler";
        Logger.getInstance().logError(LOG_TAG, "sendEventToGA");


        Logger.getInstance().logError(LOG_TAG, "sendLog");
        try {


            // Blank URLs, "about:blank" and a missing context from init all return quietly without
            // logging anything.
            if (url == null || url.equalsIgnoreCase("") || url.equalsIgnoreCase("about:blank") || context == null) {
                return;
            } else {

                // WorkManager limits the size of Data; input over that limit throws when built,
                // and the outer catch swallows it, so oversized messages are dropped.
                Data inputData = new Data.Builder()
                        .putString("url", url)
                        .putString("params", params)
                        .putString("error", error)
                        .putString("errorMessage", errorMessage)
                        .putString("tag", tag)
                        .putString("message_level", message_level)
                        .putString("message_line_no", message_line_no)
                        .putString("message_cookie_object", message_cookie_object)
                        .putString("sourceID", sourceID)
                        .putString("currentURL", currentUrl)
                        .putString("custom_tag", "UAE_Android")
                        .build();

                final OneTimeWorkRequest verifyPaymentWorkRequest =
                        new OneTimeWorkRequest.Builder(WebViewGrayLogApiFailureWorker.class)
                                .setInputData(inputData)
                                .addTag("WebViewGrayLogApiFailureWorker")
                                .build();
                // Work is queued only when AppUtils2 reports a connection; the request sets no
                // WorkManager network constraint, so this check is the only gate.
                if (AppUtils2.isNetworkAvailable(context))
                    WorkManager.getInstance(context).enqueue(verifyPaymentWorkRequest);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from the Volley error callbacks to send one failure to
     * LogApiFailureIntentServiceWorker. In those callbacks error is always "API Failure" and
     * errorMessage holds the VOLLEY_* tag type, which may be empty.
     */
    public void logApiFailure(String tag, String url, String params, String error, String errorMessage) {
        String LOG_TAG = "RequestHandler";
        Logger.getInstance().logError(LOG_TAG, "sendEventToGA");


        Logger.getInstance().logError(LOG_TAG, "sendLog");
        try {


            // Failures are silently not logged until init has given this singleton a context.
            if (url == null || url.equalsIgnoreCase("") || url.equalsIgnoreCase("about:blank") || context == null) {
                return;
            } else {

                // Only these five keys are sent, unlike the WebView variant, which adds console
                // fields and a fixed custom tag.
                Data inputData = new Data.Builder()
                        .putString("url", url)
                        .putString("params", params)
                        .putString("error", error)
                        .putString("errorMessage", errorMessage)
                        .putString("tag", tag)
                        .build();

                final OneTimeWorkRequest verifyPaymentWorkRequest =
                        new OneTimeWorkRequest.Builder(LogApiFailureIntentServiceWorker.class)
                                .setInputData(inputData)
                                .addTag("LogApiFailureIntentServiceWorker")
                                .build();
                // When offline the failure is neither logged remotely nor stored for later.
                if (AppUtils2.isNetworkAvailable(context))
                    WorkManager.getInstance(context).enqueue(verifyPaymentWorkRequest);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends a WebView load failure to the same worker as logApiFailure, with pageCancelTime added
     * and error possibly rewritten below.
     */
    public void logWebViewLoadFailure(String tag, String url, String params, String error, String errorMessage,String pageCancelTime) {
        String LOG_TAG = "RequestHandler";
        Logger.getInstance().logError(LOG_TAG, "sendEventToGA");


        Logger.getInstance().logError(LOG_TAG, "sendLog");
        try {


            if (url == null || url.equalsIgnoreCase("") || url.equalsIgnoreCase("about:blank") || context == null) {
                return;
            } else {
                try {
                    // Rewriting only happens when errorMessage is non-empty. For example,
                    // errorMessage "webviewloadcacnel" in any case gives error "WebView Load
                    // Cancel By User". Any other message with pageCancelTime "" gives "Webview
                    // time exceeds". A null pageCancelTime leaves error as passed in.
                    if(errorMessage!=null && errorMessage.length()>0)
                    {
                        if(errorMessage.equalsIgnoreCase("WebViewLoadCacnel")){
                            error="WebView Load Cancel By User";
                        }else
                        if(pageCancelTime!=null&&pageCancelTime.length()==0)
                        {
                            error="Webview time exceeds";
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Data inputData = new Data.Builder()
                        .putString("url", url)
                        .putString("params", params)
                        .putString("error", error)
                        .putString("errorMessage", errorMessage)
                        .putString("tag", tag)
                        .putString("pageCancelTime", pageCancelTime)
                        .build();

                final OneTimeWorkRequest verifyPaymentWorkRequest =
                        new OneTimeWorkRequest.Builder(LogApiFailureIntentServiceWorker.class)
                                .setInputData(inputData)
                                .addTag("LogApiFailureIntentServiceWorker")
                                .build();
                if (AppUtils2.isNetworkAvailable(context))
                    WorkManager.getInstance(context).enqueue(verifyPaymentWorkRequest);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Writes the WebView console message to the local log and forwards it to logWebViewGrayError
     * when its level is ERROR or isTaggedMessage matches its text. Level, line number and source
     * come from the ConsoleMessage; the other fields pass through. A null consoleMessage throws
     * inside the try and is swallowed.
     */
    public void logConsoleMessage(ConsoleMessage consoleMessage,String tag,String url,
                                  String params,String error,String message_cookie_object,String currentUrl) {
        try {
            Logger.getInstance().logError("RequestHandler", "OVER Console line no :" + consoleMessage.lineNumber());
            Logger.getInstance().logError("RequestHandler", "OVER Console message:" + consoleMessage.message());
            Logger.getInstance().logError("RequestHandler", "OVER Console sourceId:" + consoleMessage.sourceId());
            Logger.getInstance().logError("RequestHandler", "OVER Console messageLevel:" + consoleMessage.messageLevel());
            boolean isTAG = isTaggedMessage(consoleMessage.message());
            Logger.getInstance().logError("RequestHandler", "OVER Console isTAG contain:" + isTAG);
            // A tagged message is forwarded at any level, so tags in the config can bring
            // non-error console lines into remote logging.
            if (consoleMessage.messageLevel().equals(ConsoleMessage.MessageLevel.ERROR) || isTAG) {
                logWebViewGrayError(tag,url,params,error,consoleMessage.message(),""+consoleMessage.messageLevel(),""+consoleMessage.lineNumber(),message_cookie_object,consoleMessage.sourceId(),currentUrl);
            } else {
                Logger.getInstance().logError("RequestHandler", "OVER Console request not fire:" + consoleMessage.messageLevel());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run before the log methods and relogin broadcasts can do anything, since they need
     * context. It also replaces the static queue, so requests sent afterwards go to mQueue.
     */
    public void init(Context context, RequestQueue mQueue, Tracker globalTracker) {
        this.context = context;
        requestQueue = mQueue;
        tracker = globalTracker;
    }

    /**
     * Inner rather than static, so each instance is tied to a RequestHandler, and subclasses
     * outside this file must supply one with outer.super(...).
     */
    abstract class ParsedJsonRequest extends JsonObjectRequest {

        public ParsedJsonRequest(int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
            super(method, url, jsonRequest, listener, errorListener);
        }


        // Wraps the parsed body and the response headers into one object
        @Override
        protected Response parseNetworkResponse(NetworkResponse response) {
            try {
                // Decodes using the charset named in the response's Content-Type, falling back to
                // UTF-8 when none is given.
                String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
                JSONObject jsonObject = new JSONObject();
                // The body must be a JSON object; an array or an empty body throws JSONException,
                // which becomes a ParseError and so code 116 in getErrorCode.
                jsonObject.put("data", new JSONObject(jsonString));
                jsonObject.put("headers", new JSONObject(response.headers));

                // Cache headers are parsed as usual, but the senders here turn caching off, so
                // they are not stored.
                return Response.success(jsonObject, HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                return Response.error(new ParseError(e));
            } catch (JSONException je) {
                return Response.error(new ParseError(je));
            }
        }
    }

    /**
     * Posts one JSON object with HttpURLConnection instead of Volley. onPreExecute calls
     * callback.onStart, doInBackground runs postJson, and onPostExecute calls onFinish and then
     * onSuccess with the body or the status code as text.
     */
    public static class AsyncJsonPostTask extends ExecutorAsyncTask {

        private String TAG = "AsyncRequestHandler";
        private JSONObject params;
        private app.analytics3.RequestHandler.AsyncJsonPostTask.AsyncJsonCallback callback;
        private String url;
        private Context appContext;

        public AsyncJsonPostTask(Context appContext, String url, JSONObject params, app.analytics3.RequestHandler.AsyncJsonPostTask.AsyncJsonCallback callback) {
            this.params = params;
            this.callback = callback;
            this.url = url;
            this.appContext = appContext;
        }

        /**
         * Both url and params must be present. Otherwise onError is called and "" is returned, and
         * handleResult still goes on to call onFinish and onSuccess(""). So on invalid input the
         * callback sees onError and then onSuccess.
         */
        protected String performRequest(Void... voids) {
            Logger.getInstance().logError(TAG, "doInBackground");
            if (url != null && url.trim().length() > 0 && params != null) {
                return postJson(url, params);
            } else {
                // The URL is checked first, so when both are missing only the URL error is
                // reported.
                if (url == null || url.trim().length() == 0) {
                    callback.onError("Url is not provided.");
                } else {
                    if (params == null) {
                        callback.onError("Post Params are null.");
                    }
                }
                return "";
            }
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            return performRequest();
        }

        /**
         * onSuccess is called for every outcome, failures included; a failed post reaches it as
         * the status code text, for example "500", or "0" when no status was read. Callers must
         * inspect the string to tell success from failure.
         */
        protected void handleResult(String response) {
            super.onPostExecute(response);
            Logger.getInstance().logError(TAG, "onPostExecute");
            callback.onFinish();
            callback.onSuccess(response);


            // Only a reply of exactly "426", after trimming, triggers the relogin broadcast, and
            // only when appContext is non-null. A JSON body that contains 426 does not.
            if (response != null && response.trim().length() > 0) {
                if (response.trim().equalsIgnoreCase("426")) {
                    sendReloginBroadcast(appContext, NetworkUtils.parseIntegerOrMinusOne(response));
                }
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResult((String) result);
        }

        /**
         * Runs before doInBackground, so onStart always comes before the other callbacks.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Logger.getInstance().logError(TAG, "onPreExecute");
            callback.onStart();
        }

        /**
         * Returns the response body as text, or the HTTP status as text when the body is empty or
         * unreadable. A 4xx or 5xx reply makes getInputStream throw, so it comes back as, for
         * example, "404". A timeout or other failure before a status is read comes back as "0".
         */
        private String postJson(String url, JSONObject params) {
            Logger.getInstance().logError(TAG, "serviceUrl: " + url);
            Logger.getInstance().logError(TAG, "json params: " + params);
            HttpURLConnection con = null;
            String responeString = "";
            int responseCode = 0;

            try {

                URL url2 = new URL(url);
                // Wraps the connection so that Firebase Performance monitoring records it; the
                // returned object is still used as a normal HttpURLConnection.
                con = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url2.openConnection());
                con.setRequestMethod("POST");
                con.setDoOutput(true);
                con.setConnectTimeout(40000);
                con.setReadTimeout(40000);
                // These are the Volley default headers without cnid and ln, so posts sent this way
                // do not carry those two values.
                con.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                con.setRequestProperty("monstrous", "63");
                con.setRequestProperty("monstrous_os", "" + Build.VERSION.SDK_INT);
                con.setRequestProperty("user_agent", AppPrefsHelper.getCartPrefs().getString2(TAG, "user_agent", ""));
                con.setRequestProperty("custom_header", AppPrefsHelper.getCartPrefs().getString2("", "custom_header", ""));
                con.setRequestProperty("FC_DID", AppPrefsHelper.getCartPrefs().getString2(TAG, "FC_DID", ""));
                con.setRequestProperty("FC_ADV_ID", AppPrefsHelper.getCartPrefs().getString2(TAG, "advertising_id", ""));


                OutputStream os = con.getOutputStream();
                os.write(params.toString().getBytes("UTF-8"));
                os.close();

                // Records the status before the body is read, so it is still available for the
                // empty-body fallback when reading the body fails.
                responseCode = con.getResponseCode();


                Logger.getInstance().logError(TAG, "Response Code: " + responseCode);
                // The stream is closed in its own finally, and the connection is closed in the
                // outer finally even when reading throws.
                InputStream inputstream = new BufferedInputStream(con.getInputStream());
                try {
                    responeString = readStream(inputstream);
                } finally {
                    inputstream.close();
                }
            } catch (SocketTimeoutException e) {
                responeString = "";
                Logger.getInstance().logError(TAG, "timeout: Time out ,Please try Again");
            } catch (Exception e) {
                responeString = "";
                e.printStackTrace();
            } finally {
                if (con != null) {
                    con.disconnect();
                }
            }

            // An empty body is reported as the HTTP status code
            if (responeString == null || responeString.trim().length() == 0)
                responeString = "" + responseCode;

            // responeString is never null here, so callers always get a non-null string.
            Logger.getInstance().logError(TAG, "Response: " + responeString);
            return responeString;
        }

        /**
         * Reads the whole stream and decodes it only at the end, so a multi-byte UTF-8 character
         * split across two 63-byte reads is still decoded correctly.
         */
        public String readStream(InputStream in) throws IOException {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            try {
                int i;
                // The buffer size only sets how many bytes each read returns; the full body is
                // collected in bo whatever its length.
                byte[] buff = new byte[63];
                while ((i = in.read(buff)) != -1) {
                    bo.write(buff, 0, i);
                }
                byte[] array = bo.toByteArray();
                return new String(array, Charset.forName("UTF-8"));
            } finally {
                bo.close();
            }
        }

        /**
         * onFinish is called just before onSuccess; onError can be called from performRequest, and
         * onSuccess follows it.
         */
        public interface AsyncJsonCallback {
            void onStart();

            void onSuccess(String response);

            void onError(String message);

            void onFinish();
        }
    }

    /**
     * Same POST flow as AsyncJsonPostTask, but the result goes to onSuccess3, which may throw
     * JSONException, and an empty result is reported as onError instead of success.
     */
    public static class AsyncJsonPostLoggingTask extends ExecutorAsyncTask {

        private String TAG = "AsyncRequestHandler";
        private JSONObject params;
        private CheckedJsonCallback callback;
        private String url;
        private Context appContext;

        public AsyncJsonPostLoggingTask(Context appContext, String url, JSONObject params, CheckedJsonCallback callback) {
            this.params = params;
            this.callback = callback;
            this.url = url;
            this.appContext = appContext;
        }

        /**
         * On invalid input onError is called here, and handleResult then sees "" and calls onError
         * a second time with the timeout message.
         */
        protected String performRequest(Void... voids) {
            if (url != null && url.trim().length() > 0 && params != null) {
                return postJson(url, params);
            } else {
                if (url == null || url.trim().length() == 0) {
                    callback.onError("Url is not provided.");
                } else {
                    if (params == null) {
                        callback.onError("Post Params are null.");
                    }
                }
                return "";
            }
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            return performRequest();
        }

        /**
         * postJson never returns null, so the equalsIgnoreCase call is safe on its result.
         * performRequest only returns "" for invalid input.
         */
        protected void handleResult(String response) {
            super.onPostExecute(response);
            Logger.getInstance().logError(TAG, "onPostExecute => result =>" + response);
            callback.onFinish();
            // A JSONException from onSuccess3 (a body that is not JSON, such as the status code of
            // a failed request) is reported as an error here, and the relogin check below still
            // runs.
            try {
                // Ends before the relogin check, which cannot match an empty reply anyway.
                if (response.equalsIgnoreCase("")) {
                    callback.onError("Time out ,Please try Again");
                    return;
                } else if (response.equalsIgnoreCase("")) {
                    callback.onError("Something went wrong, Please try again");
                    return;
                }
                callback.onSuccess3(response);
            } catch (JSONException e) {
                e.printStackTrace();
                callback.onError("Something went wrong, Please try again");
            }


            // A "426" reply is first given to onSuccess3, and any JSONException it throws is
            // reported; the relogin broadcast is then still sent.
            if (response != null && response.trim().length() > 0) {
                if (response.trim().equalsIgnoreCase("426")) {
                    sendReloginBroadcast(appContext, NetworkUtils.parseIntegerOrMinusOne(response));
                }
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResult((String) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            callback.onStart();
        }

        /**
         * Same request and fallback rules as AsyncJsonPostTask.postJson, so a failed post returns
         * the status text, such as "500" or "0", for onSuccess3 to handle.
         */
        private String postJson(String url, JSONObject params) {
            Logger.getInstance().logError(TAG, "serviceUrl: " + url);
            Logger.getInstance().logError(TAG, "json params: " + params);
            HttpURLConnection con = null;
            String responeString = "";
            int responseCode = 0;

            try {

                URL url2 = new URL(url);
                con = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url2.openConnection());
                con.setRequestMethod("POST");
                con.setDoOutput(true);
                con.setConnectTimeout(40000);
                con.setReadTimeout(40000);
                con.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                con.setRequestProperty("monstrous", "63");
                con.setRequestProperty("monstrous_os", "" + Build.VERSION.SDK_INT);
                con.setRequestProperty("user_agent", AppPrefsHelper.getCartPrefs().getString2(TAG, "user_agent", ""));
                con.setRequestProperty("custom_header", AppPrefsHelper.getCartPrefs().getString2("", "custom_header", ""));
                con.setRequestProperty("FC_DID", AppPrefsHelper.getCartPrefs().getString2(TAG, "FC_DID", ""));
                con.setRequestProperty("FC_ADV_ID", AppPrefsHelper.getCartPrefs().getString2(TAG, "advertising_id", ""));

                // getRequestProperties can only be read before the connection is made, so this log
                // line must stay ahead of getOutputStream.
                Logger.getInstance().logError(TAG, "Properties:" + con.getRequestProperties().toString());


                OutputStream os = con.getOutputStream();
                os.write(params.toString().getBytes("UTF-8"));
                os.close();

                responseCode = con.getResponseCode();


                Logger.getInstance().logError(TAG, "Response Code: " + responseCode);
                InputStream inputstream = new BufferedInputStream(con.getInputStream());
                try {
                    responeString = readStream(inputstream);
                } finally {
                    inputstream.close();
                }
            } catch (SocketTimeoutException e) {
                responeString = "";
                Logger.getInstance().logError(TAG, "timeout: Time out ,Please try Again");
            } catch (Exception e) {
                responeString = "";
                e.printStackTrace();
            } finally {
                if (con != null) {
                    con.disconnect();
                }
            }

            // An empty body is reported as the HTTP status code
            if (responeString == null || responeString.trim().length() == 0)
                responeString = "" + responseCode;

            Logger.getInstance().logError(TAG, "Response: " + responeString);
            return responeString;
        }

        /**
         * Collects all chunks before decoding, so a UTF-8 character split across reads is handled.
         */
        public String readStream(InputStream in) throws IOException {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            try {
                int i;
                byte[] buff = new byte[63];
                while ((i = in.read(buff)) != -1) {
                    bo.write(buff, 0, i);
                }
                byte[] array = bo.toByteArray();
                return new String(array, Charset.forName("UTF-8"));
            } finally {
                bo.close();
            }
        }

        /**
         * onSuccess3 may throw JSONException; handleResult catches it and calls onError with a
         * generic message, so implementations can parse the reply without their own try block.
         */
        public interface CheckedJsonCallback {
            void onStart();

            void onSuccess3(String response) throws JSONException;

            void onError(String message);

            void onFinish();
        }
    }


};
