/*
 * A LinearLayout that inflates a login layout and turns responses from a JavaScript bridge or a
 * direct HTTP request into LoginUserModel events on an EventSink. Every path parses JSON through
 * LoginController.parseAppUrl; a non-null model goes to send, while a null model, unparsable text,
 * a network error or a bridge failure all call flush. When the listener is null, responses are
 * only logged. fetchProfile requests the constructor's url with LoginController's headers through
 * AsyncRequestHandler, and two helpers configure the user agent and settings of a WebView the
 * caller supplies.
 */
package app.webview;

import app.events.EventSink;
import app.googlelogin.LoginController;
import app.googlelogin.LoginLayoutIds;
import app.models2.LoginUserModel;
import app.network2.AsyncRequestHandler;
import webview.JsBridge;
import webview.Logger;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceWebView extends LinearLayout implements JsBridge.BridgeCallback {

    /**
     * Used to inflate the layout and to build the HTTP request.
     */
    private Context context;
    /**
     * Target of fetchProfile's request; also written to the debug log.
     */
    private String url;
    private String sessionId;
    private EventSink listener;

    public ServiceWebView(Context context, String url, EventSink listener, String sessionId) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.url = url;
        this.sessionId = sessionId;
        // Runs in the constructor, so the inflated layout is already a child by the time the view
        // is returned.
        initView();
    }

    /**
     * Bridge success: rsp must be JSON object text; if parsing fails, the listener is flushed
     * rather than left waiting.
     */
    @Override
    public void onReorder(String rsp) {
        Logger.getInstance().debug("ServiceWithWebView", "onAndroidBridgeSuccess:" + rsp);
        if (listener != null) {
            try {
                JSONObject rspObject = new JSONObject(rsp);
                LoginUserModel loginUserModel = LoginController.getInstance().parseAppUrl(rspObject);
                if (loginUserModel != null) {
                    listener.send(loginUserModel);
                } else {
                    listener.flush();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                listener.flush();
            }
        }
    }

    public void initView() {
        // Inflated with no parent, so the XML root's layout params are not applied and addView
        // gives it default LinearLayout params.
        View view = LayoutInflater.from(context).inflate(LoginLayoutIds.layoutMainId, null);
        int height = getResources().getDisplayMetrics().heightPixels;
        addView(view);
    }



    public void fetchProfile() {
        // LoginController's headers are sent as the request's parameter map.
        HashMap<String, String> params = LoginController.getInstance().getHeaders();
        AsyncRequestHandler.ResponseListener responseListener = new AsyncRequestHandler.ResponseListener() {
            @Override
            public void onSuccess(String response) {
                Logger.getInstance().debug("ServiceWithWebView", "string rsponse:" + response);
                Logger.getInstance().debug("ServiceWithWebView", "utl for login" + url);
                if (listener != null) {
                    try {
                        // Same outcome rules as onReorder, applied to the HTTP response body.
                        LoginUserModel loginUserModel = LoginController.getInstance().parseAppUrl(new JSONObject(response));
                        // A null model flushes, as do malformed JSON and onError.
                        if (loginUserModel != null) {
                            listener.send(loginUserModel);
                        } else {
                            listener.flush();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        listener.flush();
                    }
                }
            }

            @Override
            public void onError(String errorMessage) {
                Logger.getInstance().debug("ServiceWithWebView", "errorMessage:" + errorMessage);
                if (listener != null) {
                    listener.flush();
                }
            }

            @Override
            public void onStart() {
                Logger.getInstance().debug("ServiceWithWebView", "showProgress");
            }

            @Override
            public void onFinish() {
                Logger.getInstance().debug("ServiceWithWebView", "dismissProgress");
            }
        };
        // The outcome reaches the EventSink only through the callbacks above, never through
        // fetchProfile's return.
        AsyncRequestHandler taskRequest = new AsyncRequestHandler(context, url, params, responseListener);
        taskRequest.execute();
    }

    /**
     * Alias that just runs fetchProfile.
     */
    public void getUserProfileData() {
        fetchProfile();
    }


    public void setUserAgent(WebView webView) {
        WebSettings settings = webView.getSettings();
        // Appends a marker to whatever agent is already set: "X" becomes
        // "X##Kidstore##Android_V1", and calling this twice appends the marker twice.
        String strAgent = settings.getUserAgentString() + "##Kidstore##Android_V1";
        settings.setUserAgentString(strAgent);
        Logger.getInstance().debug("ServiceWithWebView", "setUserAgent: " + strAgent);
    }


    /**
     * Enables JavaScript, automatic window opening, DOM storage, file access, plugins and wide
     * viewport, and lets the shared CookieManager accept third-party cookies for this WebView.
     */
    public void setWebviewSettings(WebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setUseWideViewPort(true);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptThirdPartyCookies(webView, true);
    }

    @Override
    public void onError2(String rsp, int code) {
        // Bridge failure flushes the listener before logging the response.
        if (listener != null) {
            listener.flush();
        }
        Logger.getInstance().debug("ServiceWithWebView", "onAndroidBridgeFailure:" + rsp);

    }

    @Override
    public void onNavbarUpdate(JSONObject jsonObject) {
        Logger.getInstance().debug("ServiceWithWebView", "JSONObject:" + jsonObject);
        if (listener != null) {
            LoginUserModel loginUserModel = LoginController.getInstance().parseAppUrl(jsonObject);
            if (loginUserModel != null) {
                listener.send(loginUserModel);
            } else {
                listener.flush();
            }
        }
    }
}
