/*
 * Shows a web page in a WebView with three tab-like text views that switch between the
 * how-it-works, benefits and FAQ pages. onCreate first inflates and looks up the views, then reads
 * the URL, header, starting section, landing or brand flags and brand name from the intent. It
 * then loads the URL, installs the WebView clients, sets tab visibility for the starting section
 * and tracks the screen. Each tab click checks the network, loads that section's URL, changes the
 * header, swaps which tabs and labels show, and tracks the screen. Screen names use the landing
 * path when isLandingPage is set and the brand path only otherwise, and nothing is tracked when
 * neither flag is set.
 */
package ae.eltalia.shopping.parenting.network;

import app.common.AnalyticsTracker;
import app.common.AppUtils2;
import app.common.DialogUtils;

import app.config.UrlConfig;

import ae.eltalia.shopping.parenting.BaseActivity;
import ae.eltalia.shopping.parenting.R;

import app.analytics3.RequestHandler;
import app.log.Logger;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import eltalia.commonlibrary.ae.app.view.CommonWebView;

public class WebViewReqstGsvgofr extends BaseActivity implements View.OnClickListener {

    WebView webView;
    /**
     * Holds this activity; used as the context for network checks, dialogs, resources and view
     * lookups.
     */
    Context activity;
    /**
     * Read from intent extras; in every tracking branch the landing flag is checked before the
     * brand flag.
     */
    boolean isLandingPage, isBrandPage;
    /**
     * The three section flags are checked in order in onCreate, so if more than one is true,
     * how-it-works wins over benefits, and benefits wins over FAQ.
     */
    boolean showHowItWorks;
    boolean showBenefits;
    boolean showFaq;

    /**
     * Clicks on iv_write_detailed_review load how-it-works, iv_write_rating and tv_rating load
     * benefits, and tv_qw loads FAQ.
     */
    TextView howItWorksTab, benefitsTab, faqTab;
    TextView howItWorksLabel, benefitsLabel, faqLabel;
    TextView howItWorksTabAlt, benefitsTabAlt, faqTabAlt;
    private String logTag = "WebViewReqstGsvgofr";

    /**
     * Taken from the "currentURL" extra and loaded once in onCreate.
     */
    private String initialUrl;
    private String headerTitle;
    /**
     * False default for every boolean extra, so a missing extra means the section or page type is
     * off.
     */
    boolean defaultFlag = false;
    /**
     * Set only in onCreate, so console logs always report the starting URL as the page URL, next
     * to the WebView's live URL.
     */
    private String currentUrl = "";

    /**
     * Concatenated into brand-page screen names; a missing extra yields text such as "Brand Name:
     * null|FAQ's|".
     */
    private String brandName;


    /**
     * Must run before anything else in onCreate: it inflates the layout that every later view
     * lookup and the WebView depend on.
     */
    private void setupViews() {
        activity = this;
        setContentView(R.layout.activity_web_view_reqst_gsvgofr);

        webView = (WebView) ((BaseActivity) activity).findViewById(R.id.wv_gs_vg_ofr);
        // JavaScript is enabled because the GSO pages are shown as web content.
        webView.getSettings().setJavaScriptEnabled(true);
        AppUtils2.setUserAgent(webView);

        howItWorksTab = (TextView) ((BaseActivity) activity).findViewById(R.id.iv_write_detailed_review);
        benefitsTab = (TextView) ((BaseActivity) activity).findViewById(R.id.iv_write_rating);

        faqLabel = (TextView) ((BaseActivity) activity).findViewById(R.id.tv_qw_label);
        howItWorksLabel = (TextView) ((BaseActivity) activity).findViewById(R.id.tv_wd_label);

        faqTab = (TextView) ((BaseActivity) activity).findViewById(R.id.tv_qw);
        benefitsTabAlt = (TextView) ((BaseActivity) activity).findViewById(R.id.tv_rating);

        benefitsLabel = (TextView) ((BaseActivity) activity).findViewById(R.id.tv_bt_label);
        howItWorksTabAlt = (TextView) ((BaseActivity) activity).findViewById(R.id.tv_brand_name);

        faqTabAlt = (TextView) ((BaseActivity) activity).findViewById(R.id.tv_bt);
        faqTab = (TextView) ((BaseActivity) activity).findViewById(R.id.tv_qw);
    }


    private void trackGsoPage(String pagePath) {
        AnalyticsTracker.trackScreenName(pagePath);
    }

    /**
     * Left empty; a retry request has no effect on this screen.
     */
    @Override
    public void onRetry() {

    }

    /**
     * Left empty; login state changes do not alter this screen.
     */
    @Override
    public void onStateChanged(boolean isLoggedIn, boolean changed, int requestCode) {

    }

    /**
     * Steps back in web history and restores the header from the intent, because tab clicks and
     * Terms of Use links replace it. The activity closes only when there is no history left.
     */
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
            setHeaderTitle(headerTitle);
        } else {
            super.onBackPressed();}
    }

    /**
     * Every case needs the network; when it is off, a settings dialog is shown and the page,
     * header and tabs stay unchanged.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // Benefits from the first tab row: hides the benefits tab and shows the how-it-works
            // and FAQ tabs, re-arming their click listeners.
            case R.id.iv_write_rating: {
                if (AppUtils2.isNetworkAvailable(activity)) {
                    webView.loadUrl(UrlConfig.getInstance().getGsBenefitUrl());
                    setHeaderTitle(activity.getResources().getString(R.string.header_title_4));

                    benefitsTab.setVisibility(View.GONE);
                    howItWorksLabel.setVisibility(View.GONE);
                    howItWorksTab.setOnClickListener(this);
                    howItWorksTab.setVisibility(View.VISIBLE);
                    faqLabel.setVisibility(View.VISIBLE);
                    benefitsTabAlt.setVisibility(View.GONE);
                    benefitsLabel.setVisibility(View.GONE);
                    faqTab.setOnClickListener(this);
                    faqTab.setVisibility(View.VISIBLE);
                    howItWorksTabAlt.setVisibility(View.VISIBLE);

                    if (isLandingPage) {
                        trackGsoPage("GSO Landing|Benefits|");
                    } else if (isBrandPage) {
                        trackGsoPage("GSO Landing|Brand Name: " + brandName + "|Benefits|");
                    }

                } else {
                    DialogUtils.showSettingsDialog(activity);
                }
            }
            break;

            // Loads how-it-works: hides its own tab and shows the benefits and FAQ tabs.
            case R.id.iv_write_detailed_review: {

                if (AppUtils2.isNetworkAvailable(activity)) {
                    webView.loadUrl(UrlConfig.getInstance().getShowItWorkUrl());
                    setHeaderTitle(activity.getResources().getString(R.string.header_title_5));

                    benefitsTab.setOnClickListener(this);
                    benefitsTab.setVisibility(View.VISIBLE);
                    howItWorksLabel.setVisibility(View.VISIBLE);
                    howItWorksTab.setVisibility(View.GONE);
                    faqLabel.setVisibility(View.GONE);
                    benefitsTabAlt.setVisibility(View.GONE);
                    benefitsLabel.setVisibility(View.GONE);
                    faqTab.setOnClickListener(this);
                    faqTab.setVisibility(View.VISIBLE);
                    howItWorksTabAlt.setVisibility(View.VISIBLE);
                    if (isLandingPage) {
                        trackGsoPage("GSO Landing|How it Works|");
                    } else if (isBrandPage) {
                        trackGsoPage("GSO Landing|Brand Name: " + brandName + "|How It Works|");
                    }

                } else {
                    DialogUtils.showSettingsDialog(activity);
                }
            }
            break;

            // Loads the FAQ: hides the FAQ tabs and shows the alternate benefits tab together with
            // the how-it-works tab.
            case R.id.tv_qw: {

                if (AppUtils2.isNetworkAvailable(activity)) {
                    webView.loadUrl(UrlConfig.getInstance().getFaqUrl());
                    setHeaderTitle(activity.getResources().getString(R.string.header_title_6));

                    faqTab.setVisibility(View.GONE);
                    howItWorksTabAlt.setVisibility(View.GONE);
                    benefitsTabAlt.setOnClickListener(this);
                    benefitsTabAlt.setVisibility(View.VISIBLE);
                    benefitsLabel.setVisibility(View.VISIBLE);
                    benefitsTab.setVisibility(View.GONE);
                    howItWorksLabel.setVisibility(View.GONE);
                    howItWorksTab.setOnClickListener(this);
                    howItWorksTab.setVisibility(View.VISIBLE);
                    faqLabel.setVisibility(View.VISIBLE);


                    if (isLandingPage) {
                        trackGsoPage("GSO Landing|FAQ's|");
                    } else if (isBrandPage) {
                        trackGsoPage("GSO Landing|Brand Name: " + brandName + "|FAQ's|");
                    }

                } else {
                    DialogUtils.showSettingsDialog(activity);
                }


            }
            break;

            // Same URL, header and tracking as iv_write_rating, and the view visibility ends in
            // the same state.
            case R.id.tv_rating: {

                if (AppUtils2.isNetworkAvailable(activity)) {
                    webView.loadUrl(UrlConfig.getInstance().getGsBenefitUrl());
                    setHeaderTitle(activity.getResources().getString(R.string.header_title_4));

                    faqTab.setOnClickListener(this);
                    faqTab.setVisibility(View.VISIBLE);
                    howItWorksTabAlt.setVisibility(View.VISIBLE);
                    howItWorksLabel.setVisibility(View.VISIBLE);
                    benefitsTabAlt.setVisibility(View.GONE);
                    benefitsLabel.setVisibility(View.GONE);
                    benefitsTab.setVisibility(View.GONE);
                    howItWorksLabel.setVisibility(View.GONE);
                    howItWorksTab.setOnClickListener(this);
                    howItWorksTab.setVisibility(View.VISIBLE);
                    faqLabel.setVisibility(View.VISIBLE);

                    if (isLandingPage) {
                        trackGsoPage("GSO Landing|Benefits|");
                    } else if (isBrandPage) {
                        trackGsoPage("GSO Landing|Brand Name: " + brandName + "|Benefits|");
                    }

                } else {
                    DialogUtils.showSettingsDialog(activity);
                }
            }
            break;

        }


    }

    /**
     * Builds the screen from the intent, then sets the tabs for whichever section flag is true
     * first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupViews();


        Intent i = getIntent();
        initialUrl = i.getStringExtra("currentURL");
        currentUrl = initialUrl;
        headerTitle = i.getStringExtra("header");
        showHowItWorks = i.getBooleanExtra("ishow", defaultFlag);
        showBenefits = i.getBooleanExtra("isBenifits", defaultFlag);
        showFaq = i.getBooleanExtra("isFaq", defaultFlag);
        isLandingPage = i.getBooleanExtra("isGSOLandingPage", defaultFlag);
        isBrandPage = i.getBooleanExtra("isGSOBrandPage", defaultFlag);
        brandName = i.getStringExtra("selectedBrandName");

        setHeaderTitle(headerTitle);
        webView.loadUrl(initialUrl);

        // Hides the progress dialog whenever a page finishes loading.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                Logger.getInstance().logError(logTag, "GSO Url: " + url);
                hideProgressDialog();
            }

            // A URL containing "TermsofUse" (matched case-sensitively) switches the header to the
            // Terms title. Whether the WebView loads the URL itself is decided by
            // CommonWebView.handleExternalUrl's return value.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.getInstance().logError(logTag, "shouldOverrideUrlLoading: url: " + url);
                if (url.contains("TermsofUse")) {
                    setHeaderTitle(getResources().getString(R.string.header_title_7));
                }
                return CommonWebView.handleExternalUrl(WebViewReqstGsvgofr.this, view, url);
            }

            // Overload used on newer Android versions; applies the same header rule and delegation
            // to the request's URL.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Logger.getInstance().logError(logTag, "shouldOverrideUrlLoading: url: " + request.getUrl().toString());
                if (request.getUrl().toString().contains("TermsofUse")) {
                    setHeaderTitle(getResources().getString(R.string.header_title_7));
                }
                return CommonWebView.handleExternalUrl(WebViewReqstGsvgofr.this, view, request.getUrl().toString());
            }

        });

        // Logs each console message, and forwards every non-null message with the starting URL and
        // the live WebView URL; a failure while forwarding is printed and ignored.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage cm) {

                Logger.getInstance().logError(logTag, "Console Message:" + cm);
                if (cm != null) {
                    try {
                        RequestHandler.getInstance().logConsoleMessage(cm, logTag, currentUrl, "",
                                "Console WV webview reqst gsvgofr", "", webView.getUrl());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                return super.onConsoleMessage(cm);
            }

        });

        // If no section flag is set, the layout's default visibility is kept and no screen is
        // tracked.
        if (showHowItWorks) {

            if (isLandingPage) {
                trackGsoPage("GSO Landing|How it Works|");
            } else if (isBrandPage) {
                trackGsoPage("GSO Landing|Brand Name: " + brandName + "|How It Works|");
            }

            howItWorksTab.setVisibility(View.GONE);
            faqLabel.setVisibility(View.GONE);
            benefitsTabAlt.setVisibility(View.GONE);
            benefitsLabel.setVisibility(View.GONE);
            benefitsTab.setVisibility(View.VISIBLE);
            howItWorksLabel.setVisibility(View.VISIBLE);

        } else if (showBenefits) {

            if (isLandingPage) {
                trackGsoPage("GSO Landing|Benefits|");
            } else if (isBrandPage) {
                trackGsoPage("GSO Landing|Brand Name: " + brandName + "|Benefits|");
            }

            benefitsTab.setVisibility(View.GONE);
            howItWorksLabel.setVisibility(View.GONE);
            howItWorksTab.setVisibility(View.VISIBLE);
            faqLabel.setVisibility(View.VISIBLE);
            benefitsTabAlt.setVisibility(View.GONE);
            benefitsLabel.setVisibility(View.GONE);
        } else if (showFaq) {

            if (isLandingPage) {
                trackGsoPage("GSO Landing|FAQ's|");
            } else if (isBrandPage) {
                trackGsoPage("GSO Landing|Brand Name: " + brandName + "|FAQ's|");
            }

            benefitsTab.setVisibility(View.GONE);
            howItWorksLabel.setVisibility(View.GONE);
            howItWorksTab.setVisibility(View.VISIBLE);
            faqLabel.setVisibility(View.VISIBLE);
            benefitsTabAlt.setVisibility(View.VISIBLE);
            benefitsLabel.setVisibility(View.VISIBLE);
        }

        // Click listeners are set on four of the views; the labels and faqTabAlt never get one.
        howItWorksTab.setOnClickListener(this);
        benefitsTab.setOnClickListener(this);
        faqTab.setOnClickListener(this);
        benefitsTabAlt.setOnClickListener(this);


    }

    /**
     * Left empty; a refresh request does nothing on this screen.
     */
    @Override
    public void onRefresh() {

    }

}
