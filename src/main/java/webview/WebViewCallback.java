package webview;

/**
 * Told when a web screen's page starts and stops loading.
 */
public interface WebViewCallback {
    void onLoadingChanged(boolean isLoading);
}
