/*
 * Hosts a WebView that shows HTML fragments given by the caller and turns taps inside that HTML
 * into in-app navigation. The constructor runs setup, which inflates the layout, enables
 * JavaScript and registers a bridge named MobileBridge. The two load methods wrap the fragment in
 * a page whose divClicked script packs its argument into an appurl JSON array and hands it to that
 * bridge. onNavbarChanged takes the data string of the first appurl entry, records an analytics
 * event and passes the string to RedirectionUtils on the UI thread. CachedWebViewClient only logs
 * page events and leaves every navigation to the WebView.
 */
package app.community2;

import app.common.AndroidJsBridge;
import app.common.AppUtils2;
import app.common.RedirectionUtils;
import app.common.ViewSizeUtils;
import app.analytics5.AnalyticsEvents;
import app.log.Logger;
import app.res.LayoutRes;
import app.res.ViewIds;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class CommunityCachedWebView extends LinearLayout {
    private View rootView;
    private WebView webView;
    private Context context;
    private final String logTag ="CommunityCachedWebView";

    public CommunityCachedWebView(Context context) {
        super(context);
        this.context = context;
        setup();

    }

    /**
     * Inflates the layout into this view and configures the WebView. It must run before either
     * load method, since both use the webView field it assigns.
     */
    public void setup() {
        LayoutInflater inflater = LayoutInflater.from(context);
        rootView = inflater.inflate(LayoutRes.communityCachedWebView, this);
        webView = rootView.findViewById(ViewIds.webView);
        // With both flags off, the WebView does not take input focus from the views around it.
        webView.setFocusableInTouchMode(false);
        webView.setFocusable(false);
        AppUtils2.configureWebView(webView);
        AppUtils2.setUserAgent(webView);

        // JavaScript has to be on for the injected divClicked function to run and to reach the
        // MobileBridge object.
        webView.getSettings().setJavaScriptEnabled(true);
        CachedWebViewClient webViewClient = new CachedWebViewClient();
        webView.setWebViewClient(webViewClient);


        // The name "MobileBridge" must match window.MobileBridge in the scripts built by the load
        // methods, or divClicked silently does nothing.
        webView.addJavascriptInterface(new AndroidJsBridge(new AndroidJsBridge.JsBridgeCallback() {

            @Override
            public void onNavbarChanged(JSONObject obj) {
                try {
                    // divClicked sends a payload such as
                    // {"appurl":[{"pageType":"deepLinkData","data":"x"}]}, so "x" is the value
                    // read here. An absent or empty array does nothing.
                    final JSONArray appurlArray = obj.optJSONArray("appurl");
                    if (appurlArray != null && appurlArray.length() > 0) {
                        // If the first entry is not a JSON object, this line throws, and the catch
                        // below prints the exception. A missing "data" key gives an empty string.
                        String url = appurlArray.optJSONObject(0).optString("data", "");
                        AnalyticsEvents.trackParentingMapAreaBanner(url, "Parenting|Homepage|Community");
                        String activityName = "CommunityCachedWebView";
                        RedirectionUtils finalredirectionUtils = RedirectionUtils.getInstance(getHostContext(), activityName, new RedirectionUtils.RedirectionListener() {
                            @Override
                            public void onLoadStart() {

                            }

                            @Override
                            public void onLoadComplete() {

                            }

                            @Override
                            public void onLoadError() {

                            }
                        });
                        // Methods of a JavaScript interface are called on a WebView background
                        // thread, so the redirection is posted to run on the WebView's UI thread.
                        getWebView().post(new Runnable() {
                            @Override
                            public void run() {
                                finalredirectionUtils.loadJsFunction(url);
                            }
                        });
                    }
                } catch (Exception exp) {
                    exp.printStackTrace();
                }
            }

            @Override
            public void onReorderReceived(String str) {

            }

            @Override
            public void onError(String message, int type) {

            }
        }), "MobileBridge");
    }

    Context getHostContext() {
        return context;
    }

    WebView getWebView() {
        return webView;
    }


    /**
     * Wraps the fragment in a page that defines divClicked. That page is then placed inside the
     * body of a second page, which also declares the script.
     */
    public void loadHtmlContent(String htmlContent) {

        String htmlData = "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"/>" +
                "<meta name=\"viewport\" content=\"width=device-width,minimum-scale=1,user-scalable=no\"></head>" +
                "<body>" +
                "<script>function divClicked(data){" +
                "if (window.MobileBridge){ " +
                "var viewData = { appurl: [] };\n" +
                "  var data = {\n" +
                "  \"pageType\": \"deepLinkData\",\n" +
                "  \"data\": data\n" +
                "   };\n" +
                "    viewData.appurl.push(data);\n" +
                "   var jsonstring = JSON.stringify(viewData);" +
                "window.MobileBridge.changeNavbarBackground(jsonstring);}}</script>" +
                htmlContent + "</body></html>";


        final String content = "<html>\n" +
                "   <head>\n" +
                "      <meta http-equiv=\"Content-Type\" content=\"text/html;charset=utf-8\"/>\n" +
                "      <meta name=\"viewport\" content=\"width=device-width,minimum-scale=1,user-scalable=no\"/>\n" +
                "   </head>\n" +
                "   <body>\n" +
                "      <script>function divClicked(data){" +
                "if (window.MobileBridge){ " +
                "var viewData = { appurl: [] };\n" +
                "         var data = { \n" +
                "         \"pageType\": \"deepLinkData\", \n" +
                "         \"data\": data +\n" +
                "          }; \n" +
                "           viewData.appurl.push(data); \n" +
                "          var jsonstring = JSON.stringify(viewData);" +
                "window.MobileBridge.changeNavbarBackground(jsonstring);}}\n" +
                "      </script>\n" +
                htmlData +
                "   </body>\n" +
                "</html>";

        // Encoding the UTF-8 bytes as Base64 and passing "base64" keeps characters such as # and %
        // in the markup from being read as data-URL syntax by loadData.
        webView.loadData(Base64.encodeToString(content.getBytes(StandardCharsets.UTF_8), Base64.NO_PADDING), "text/html; charset=utf-8", "base64");
    }


    /**
     * Sizes the WebView from the component's proportions, then loads the fragment inside a single
     * page that defines divClicked.
     */
    public void loadScaledContent(String htmlContent, float componentWidth, float componentHeight) {
        // For example, a width of 360 and a height of 180 give 2.0. A height of zero gives
        // Infinity under float division, or NaN if the width is zero too.
        float ratio = componentWidth / componentHeight;
        ViewSizeUtils.setProportionalSize(context, webView, 1f, ratio);

        String htmlData = "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"/>" +
                "<meta name=\"viewport\" content=\"width=device-width,minimum-scale=1,user-scalable=no\"></head>" +
                "<body>" +
                "<script>function divClicked(data){" +
                "if (window.MobileBridge){ " +
                "var viewData = { appurl: [] };\n" +
                "  var data = {\n" +
                "  \"pageType\": \"deepLinkData\",\n" +
                "  \"data\": data\n" +
                "   };\n" +
                "    viewData.appurl.push(data);\n" +
                "   var jsonstring = JSON.stringify(viewData);" +
                "window.MobileBridge.changeNavbarBackground(jsonstring);}}</script>" +
                htmlContent + "</body></html>";

        // With a null base URL, the markup is loaded directly as text rather than through a data
        // URL, so it is not Base64-encoded.
        webView.loadDataWithBaseURL(null, htmlData, "text/html", "utf-8", null);

    }

    /**
     * Logs page start, finish, errors and navigation attempts under logTag. No event changes the
     * page.
     */
    private class CachedWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Logger.getInstance().logError(logTag,"onPageFinished: url: "+url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Logger.getInstance().logError(logTag,"onPageStarted: url: "+url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Logger.getInstance().logInfo(logTag,"onReceivedError: errorCode: "+ errorCode + " description: "+description+" failingUrl: "+failingUrl);

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.getInstance().logError(logTag,"shouldOverrideUrlLoading:" + url);
            // Returning false lets the WebView load the link itself. The overload below does the
            // same for the WebResourceRequest form of the callback.
            return false;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Logger.getInstance().logError(logTag,"shouldOverrideUrlLoading for 24+:" + request.getUrl());
            return false;
        }
    }
}
