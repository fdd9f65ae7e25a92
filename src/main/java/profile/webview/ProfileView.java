/*
 * Hosts a WebView inside a LinearLayout and relays between the web page and a SessionListener. The
 * Builder collects the context, start url, user agent, header map and listener. The constructor
 * copies them, and then loadInitialUrl inflates the layout, configures the WebView, registers a
 * JsBridge as MobileBridge and loads the start url. Bridge strings reaching onReorder go through
 * an EventParser, whose ProfileEventListener callbacks come back here and map to SessionListener
 * methods. The inner WebClient keeps same-host links in the WebView, and native code pushes
 * results to the page with evaluateJavascript.
 */
package profile.webview;

import app.events.SessionListener;
import app.googlelogin.LoginLayoutIds;
import app.googlelogin.LoginResourceIds;
import ae.eltalia.shopping.parenting.utils.ParentingHelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import webview.JsBridge;
import webview.Logger;
import webview.WebViewUtils;

public class ProfileView extends LinearLayout implements JsBridge.BridgeCallback, ProfileEventListener{

    /**
     * Default user agent suffix; the constructor replaces it only when the builder's value is
     * non-null and not blank after trimming.
     */
    public String userAgent = "##Examplestore##Android_V1";
    private final Context context;
    private WebView webView;
    private final String url;
    private final EventParser eventParser;
    /**
     * Set from Builder.getFileName(), while fileName below comes from
     * Builder.getUrlForCookieMaker2(), so a change to either builder setter lands in the other
     * field.
     */
    private String urlForCookieMaker;
    private final SessionListener listener;
    private final String fileName;
    int notificationStatus;
    private JSONObject cookieObject = new JSONObject();
    /**
     * Sent as the additional HTTP headers map on every WebView.loadUrl call in this class; the
     * builder starts it as an empty HashMap.
     */
    Map cookies = new HashMap();
    private final boolean flag;
    private final String extra;

    /**
     * loadInitialUrl has to stay the last step, because it reads context, userAgent, listener, url
     * and cookies, all assigned above it.
     */
    public ProfileView(Builder builder) {
        super(builder.getContext());
        url = builder.getUrl();

        Logger.getInstance().debug("FcProfileView", "useragenT:" + builder.getUserAgent());
        if (builder.getUserAgent() != null && builder.getUserAgent().trim().length() > 0) {
            userAgent = builder.getUserAgent();
        }
        Logger.getInstance().debug("FcProfileView", "useragent afterser:" + userAgent);
        urlForCookieMaker = builder.getFileName();
        context = builder.getContext();
        eventParser = new EventParser(this);
        listener = builder.getListener();
        fileName = builder.getUrlForCookieMaker2();
        notificationStatus = builder.getNotificationStatus();
        cookies = builder.getCookies();
        flag = builder.flag;
        extra = builder.extra;
        loadInitialUrl();



    }

    private void loadInitialUrl() {
        // The WebView is looked up in the inflated layout by LoginResourceIds.signOutButtonId and
        // gets the full screen height in pixels as a fixed height.
        final View loginLayout = LayoutInflater.from(context).inflate(LoginLayoutIds.layoutDialogId, null);
        webView = loginLayout.findViewById(LoginResourceIds.signOutButtonId);
        webView.setWebViewClient(new WebClient());
        WebViewUtils.configureWebView(webView);
        WebViewUtils.appendUserAgent(webView, userAgent);
        final DisplayMetrics metrics1 = this.getResources().getDisplayMetrics();
        int height = metrics1.heightPixels;
        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, height);

        webView.setLayoutParams(params);
        webView.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);
        // This view is handed to the JsBridge as its BridgeCallback, and page scripts reach the
        // bridge as the global MobileBridge.
        webView.addJavascriptInterface(new JsBridge(this), "MobileBridge");
        // listener may be null here and in onPageFinished, but the callbacks below call it without
        // a check, so a page that sends events needs a listener from the builder.
        if (listener!=null)
            listener.onStart3();
        addView(loginLayout);
        // Loading goes through reloadUrl, so a failing first load is printed rather than thrown
        // from the constructor.
        reloadUrl();
    }

    /**
     * EventParser decodes the payload and calls back into onProfileUpdated, onChildProfileUpdated,
     * onLanguageChanged or onFileUpload2.
     */
    @Override
    public void onReorder(String response) {
        Logger.getInstance().debug("FcProfileView"," responseString :" +response);
        if (response != null) {
            eventParser.parse(response);
        }
    }

    @Override
    public void onError2(String message, int errorCode) {

    }

    @Override
    public void onChildProfileUpdated() {
        Logger.getInstance().debug("FcProfileView","Child update");
        listener.onResume3();

    }

    @Override
    public void onProfileUpdated() {

        listener.onReset2();
    }

    @Override
    public void onNavbarUpdate(JSONObject data) {
            Logger.getInstance().debug("FcProfileView"," onAndroidBridgeSuccess :" +data);
           listener.onPayload(data);
    }

    /**
     * The argument order flips here: onPair receives uniqueId before fileName.
     */
    @Override
    public void onFileUpload2(String fileName, String uniqueId) {
        listener.onPair(uniqueId,fileName);
    }

    /**
     * Returns true when the WebView had history and stepped back, false when the caller must
     * handle the back action itself.
     */
    public boolean goBack() {
        Logger.getInstance().debug("FcProfileView", "can go back:" + webView.canGoBack());
        if (webView.canGoBack())
            webView.goBack();
        else
            return false;
        return true;
    }

    @Override
    public void onLanguageChanged( String message) {
        listener.onToken(message);
    }


    /**
     * Each setter returns the builder for chaining. The constructor inflates views from the
     * context and loads the url at once, so context and url should be set before build.
     */
    public static class Builder{
        private Context context;
        private String url;
        private String fileName;
        private String userAgent;
        private SessionListener listener;
        private String urlForCookieMaker;
        int notificationStatus;
        Map cookies = new HashMap();

        private boolean flag;
        private String extra;

        public String getUrlForCookieMaker2() {
            return urlForCookieMaker;
        }

        public Builder setUrlForCookieMaker2(String urlForCookieMaker) {
            this.urlForCookieMaker = urlForCookieMaker;
            return this;
        }

        public Context getContext() {
            return context;
        }

        public Map getCookies() {
            return cookies;
        }

        public int getNotificationStatus() {
            return notificationStatus;
        }

        public Builder setContext( Context context) {
            this.context = context;
            return this ;
        }

        public Builder setCookies(Map cookies) {
            this.cookies = cookies;
            return this ;
        }

        public Builder setUserAgent( String userAgent) {
            this.userAgent = userAgent;
            return this ;
        }

        public Builder setNotificationStatus(int notificationStatus) {
            this.notificationStatus = notificationStatus;
            return this ;
        }

        public Builder setUrl( String url) {
            this.url = url;
            return this ;
        }


        public Builder setFileName( String file) {
            this.fileName = file;
            return this ;
        }

        public String getUrl() {
            return url;
        }
        public String getFileName() {
            return fileName;
        }
        public String getUserAgent() {
            return userAgent;
        }

        public Builder setListener( SessionListener listener){
            this.listener = listener;
            return this;
        }

        public SessionListener getListener(){
            return listener;
        }



        public ProfileView build() {
            return new ProfileView(this);
        }
    }


    /**
     * The page's onFileUpload gets JSON text, not an object: {"id":1} is sent as
     * onFileUpload("{\"id\":1}") and must be parsed there. A null value sends nothing.
     */
    public void onFileUploadResult(JSONObject value) {
        if(value != null) {
            // the JSON text is passed as a properly escaped JS string literal
            String script = "javascript:onFileUpload(" + JSONObject.quote(value.toString()) + ")";
            webView.evaluateJavascript(script, null);
        }
    }

    public void sendLocation(double latitude, double longitude) {


        Logger.getInstance().debug("FcProfileView", "lat   >>" + latitude + " lang >>" + longitude);

        // The doubles are formatted by Java, so 25.2 and 55.3 give
        // setCurrentLocationInApp(25.2,55.3); the JS engine reads the javascript: prefix as a
        // statement label, so the call still runs.
        String script = "javascript:" + "setCurrentLocationInApp" + "(" + latitude + "," + longitude + ")";
        webView.evaluateJavascript(script, null);
    }


    /**
     * Loads the given url with the same header map used for the start page.
     */
    public void loadUrl(String url, int flagType) {
        Logger.getInstance().debug("FcProfileView", " URL ==" + url);
        webView.loadUrl(url,cookies);


    }
    /**
     * Loads the builder's url again rather than the current page, and prints any failure instead
     * of throwing.
     */
    public void reloadUrl() {
        try {
            webView.loadUrl(url,cookies);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public JSONObject getCookieObject() {
        return cookieObject;
    }
    /**
     * Only stores a non-null object for getCookieObject; a null argument keeps the previous
     * object, and the WebView itself is not touched.
     */
    public void setCookieToWebView(JSONObject cookies1) {
        if(cookies1!= null) {
            try{
                cookieObject = cookies1;
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    public WebView getLoginWebView() {
        return webView;
    }

    public int getNotification_status() {
        return notificationStatus;
    }

    public void setNotification_status(int notification_status) {
        this.notificationStatus = notification_status;
    }

    public String getUrlForCookieMaker() {
        return urlForCookieMaker;
    }

    public void setUrlForCookieMaker(String urlForCookieMaker) {
        this.urlForCookieMaker = urlForCookieMaker;
    }

    public String getWebViewUrl() {
        return null;
    }

    /**
     * Returns false, so the WebView loads the link, only when the start url has a host equal to
     * the link's host ignoring case. Otherwise ParentingHelper.openLink gets the link. A tel: link
     * has no host and so goes outside, and every link does when the start url has no host.
     */
    private boolean handleOutsideLink(String target) {
        Uri base = Uri.parse(url);
        Uri link = Uri.parse(target);
        if (base.getHost() != null && base.getHost().equalsIgnoreCase(link.getHost())) {
            return false;
        }
        ParentingHelper.openLink(context, target);
        return true;
    }

    public class WebClient extends WebViewClient {
        @Override
        public void doUpdateVisitedHistory(WebView webView, String url, boolean isReload) {
            super.doUpdateVisitedHistory(webView, url, isReload);
            Logger.getInstance().debug("FcProfileView", "doUpdateVisitedHistory() called with: view = [" + webView + "], url = [" + url + "], isReload = [" + isReload + "]");
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Logger.getInstance().debug("FcProfileView", "onPageFinished: " + url);
            if (listener != null) {
                listener.onStop3();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Logger.getInstance().debug("FcProfileView", "onPageStarted: " + url);
        }

        @SuppressWarnings("deprecation")
        @Override

        public boolean shouldOverrideUrlLoading(final WebView view, String url) {
            Logger.getInstance().debug("FcProfileView", "shouldOverrideUrlLoading1:" + url);
            // Links on the initial url's host load in this WebView; other links open outside
            // it. Both overloads are kept for old and new API levels.
            return handleOutsideLink(url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, WebResourceRequest url) {
            // Logs the page now shown, while the decision uses the request's target url.
            Logger.getInstance().debug("FcProfileView", "shouldOverrideUrlLoading:" + view.getUrl());
            return handleOutsideLink(url.getUrl().toString());
        }

    }
}
