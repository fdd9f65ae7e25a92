/*
 * Shows a buying guide web page whose address comes from the intent extra "buying_guide_url", both
 * at creation and when a new intent reaches the running activity. When the user profile has info,
 * the birth date is reformatted and added with the gender as query parameters before loading. The
 * WebView runs JavaScript, logs and reports console output, and exposes a bridge named
 * "MobileBridge" whose navbar messages are parsed into a page type and opened natively. Page loads
 * drive the progress dialog, link navigation goes through CommonWebView.openOutsideLink, and Back
 * walks the web history before leaving.
 */
package ae.eltalia.shopping.parenting.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

import ae.eltalia.shopping.parenting.BaseActivity;
import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.utils.ParentingHelper;
import app.analytics3.RequestHandler;
import app.common.AndroidJsBridge;
import app.common.DateUtils;
import app.common.AppUtils2;
import app.log.Logger;
import app.models.UserProfilePrefs;
import eltalia.commonlibrary.ae.app.view.CommonWebView;
import eltalia.commonlibrary.android.network.parser.NotificationMessageParser;
import eltalia.commonlibrary.api.network.model.PageTypeModel;

public class BuyingGuideActivity extends BaseActivity {
    private WebView webView;
    private ImageView placeholderImage;
    private Context context;
    private UserProfilePrefs personalizationPrefs;
    private String logTag = "BuyingGuideActivity";
    /**
     * Address actually loaded, including any personalization parameters.
     */
    private String currentUrl = "";
    /**
     * Address as received in the intent, before personalization; it is sent along with reported
     * console messages.
     */
    private String originalUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buying_guide);
        // Only Android 8.0 (API level 26) leaves orientation unspecified; every other version is
        // locked to portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        initViews();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        loadGuideUrl(intent);
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    private void initViews() {
        setupToolbar();
        webView = findViewById(R.id.wvGuide);
        placeholderImage = findViewById(R.id.ivGuide);
        // context and personalizationPrefs must be assigned before loadGuideUrl runs, since it
        // reads the profile through them.
        context = BuyingGuideActivity.this;
        personalizationPrefs = UserProfilePrefs.getInstance();
        configureWebView();
        loadGuideUrl(getIntent());
    }

    private void configureWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        AppUtils2.setUserAgent(webView);

        // Passing true also clears disk files, so each setup fetches the guide without cached
        // content.
        webView.clearCache(true);
        webView.setWebViewClient(new GuideWebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage message) {
                // Every console message is logged; reporting happens only for non-null messages,
                // and any failure in it is caught so it cannot break page handling.
                Logger.getInstance().logError(logTag, "Console Message:" + message);
                try {
                    if (message != null) {
                        RequestHandler.getInstance().logConsoleMessage(message, logTag, originalUrl, "", "Console WV buying guide", "", webView.getUrl());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return super.onConsoleMessage(message);
            }
        });

        // Navbar messages from the page are parsed into a PageTypeModel and opened through
        // ParentingHelper; parse errors and reorder requests are ignored.
        webView.addJavascriptInterface(new AndroidJsBridge(new AndroidJsBridge.JsBridgeCallback() {
            @Override
            public void onError(String errorMsg, int errorCode) {
                Logger.getInstance().logInfo(logTag, "Error Code: " + errorCode + " Error Message: " + errorMsg);
            }

            @Override
            public void onNavbarChanged(JSONObject jsonObject) {
                Logger.getInstance().logError(logTag, "JavascriptInterface response: " + jsonObject);
                new NotificationMessageParser().parse(jsonObject, new NotificationMessageParser.NotificationMessageListener() {
                    @Override
                    public void onError(int i) {
                    }

                    @Override
                    public void onSuccess(PageTypeModel pageTypeModel) {
                        ParentingHelper.launchPageType(BuyingGuideActivity.this, pageTypeModel, pageTypeModel.getCategoryID(), logTag);
                    }
                });
            }

            @Override
            public void onReorderReceived(String itemSku) {
            }
        }), "MobileBridge");
    }


    private void loadGuideUrl(Intent intent) {
        // A missing extra yields null, which the check below treats like an empty address.
        currentUrl = intent.getStringExtra("buying_guide_url");
        originalUrl = currentUrl;
        // With no usable address only the placeholder is shown; nothing is loaded, so on a new
        // intent any earlier page stays in the WebView.
        if (currentUrl == null || currentUrl.trim().length() <= 0) {
            placeholderImage.setVisibility(View.VISIBLE);
            return;
        }
        // Only users with profile info get the date and gender parameters; others load the address
        // unchanged.
        if (personalizationPrefs.hasProfileInfo(context)) {
            String date = personalizationPrefs.getBirthDate(context);
            String gender = personalizationPrefs.getGender(context);
            Logger.getInstance().logError(logTag, "Personalization date: " + date.trim().toLowerCase());
            Logger.getInstance().logError(logTag, "Personalization age: " + DateUtils.monthsSinceText(date));
            Logger.getInstance().logError(logTag, "Personalization gender: " + gender.trim().toLowerCase());
            try {
                // The month name is parsed with the device's default locale.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy");
                Date astroDate = simpleDateFormat.parse(date);
                simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
                String dateText = simpleDateFormat.format(astroDate);
                // For example "05-Mar-2021" becomes "05/03/2021", and an address "guide" becomes
                // "guide?a=05/03/2021&g=female"; an address already containing "?" gets "&"
                // instead.
                Logger.getInstance().logError(logTag, "Personalization date after: " + dateText.trim().toLowerCase());
                // Personalize the guide with the child's birth date and gender
                currentUrl += (currentUrl.contains("?") ? "&" : "?") + "a=" + dateText.trim().toLowerCase() + "&g=" + gender.trim().toLowerCase();
            } catch (Exception e) {
                // A date that fails to parse leaves currentUrl unpersonalized, and the page still
                // loads below.
                Logger.getInstance().logInfo(logTag, "date not formatted");
            }
        }
        Logger.getInstance().logError(logTag, "buying_guide_url: " + currentUrl);
        webView.loadUrl(currentUrl);
        // The placeholder is hidden as soon as a load is started.
        placeholderImage.setVisibility(View.GONE);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean changed, int requestCode) {

    }

    @Override
    public void onRetry() {

    }

    /**
     * Shows the progress dialog for each page start and hides it on finish, and hands every link
     * navigation to CommonWebView.
     */
    private class GuideWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            showProgressDialog();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            hideProgressDialog();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true stops the WebView from loading the link itself; false lets it load in
            // place.
            return CommonWebView.openOutsideLink(BuyingGuideActivity.this, url);
        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Newer Android versions call this request-based overload; it routes the same URL
            // string through the same check as the string overload.
            return CommonWebView.openOutsideLink(BuyingGuideActivity.this, request.getUrl().toString());
        }
    }
}
