/*
 * Shows either a web page or a block of HTML text, depending on the fragment arguments. When
 * SHOW_WEBVIEW is 1, it enables JavaScript, loads the return-policy URL from UrlConfig if the
 * network is up, and shows the progress bar while a page loads. In that mode link taps go through
 * CommonWebView.handleExternalUrl, and browser console output is forwarded to RequestHandler
 * together with the URL. For any other value, the DATA string is rendered as HTML in the text
 * view.
 */
package ae.eltalia.shopping.parenting.fragment;

import app.common.AppUtils2;
import app.config.UrlConfig;
import app.log.Logger;
import app.analytics3.RequestHandler;

import ae.eltalia.shopping.parenting.R;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import eltalia.commonlibrary.ae.app.view.CommonWebView;

public class DeliveryDetailGuideFragment extends Fragment {
    /**
     * Holds the URL that was requested, so console reports can include it next to the page URL the
     * WebView currently shows.
     */
    private String currentUrl = "";
    private WebView webView;
    private ProgressBar progressBar;
    private TextView messageText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // The arguments bundle must be set, since every read here goes through it. DATA is only
        // used when SHOW_WEBVIEW is not 1.
        String data = getArguments().getString("DATA");
        int showWebView = getArguments().getInt("SHOW_WEBVIEW");
        getArguments().getInt("PAGE_NO");

        View view = layoutInflater.inflate(R.layout.fragment_user_guide, viewGroup, false);

        webView = view.findViewById(R.id.wv_content);
        messageText = view.findViewById(R.id.txtTitle);
        progressBar = view.findViewById(R.id.pb);

        if (showWebView == 1) {
            messageText.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            AppUtils2.setUserAgent(webView);
            // Without a network nothing is loaded, and currentUrl stays empty for any console
            // report.
            if (AppUtils2.isNetworkAvailable(getActivity())) {
                currentUrl = UrlConfig.getInstance().getReturnPolicyUrl();
                webView.loadUrl(UrlConfig.getInstance().getReturnPolicyUrl());
            }

            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    progressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Both overloads send links to the same handler, so navigation behaves the
                    // same whichever callback the platform calls. Its boolean tells the WebView
                    // whether the load was handled outside it.
                    return CommonWebView.handleExternalUrl(getActivity(), view, url);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    return CommonWebView.handleExternalUrl(getActivity(), view, request.getUrl().toString());
                }
            });

            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public boolean onConsoleMessage(ConsoleMessage cmsg) {
                    Logger.getInstance().logError("DeliveryDetailGuideFragment", "Console Message:" + cmsg);
                    // A failure while forwarding the message is caught and printed, so it never
                    // breaks page rendering. The default console handling still runs afterwards.
                    if (cmsg != null) {
                        try {
                            RequestHandler.getInstance().logConsoleMessage(cmsg, "DeliveryDetailGuideFragment", currentUrl, "", "Console WV delivery detail guide", "", webView.getUrl());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    return super.onConsoleMessage(cmsg);
                }
            });
        } else {
            progressBar.setVisibility(View.GONE);
            webView.setVisibility(View.GONE);
            messageText.setVisibility(View.VISIBLE);
            messageText.setText(AppUtils2.fromHtmlText(data));
        }

        return view;
    }
}
