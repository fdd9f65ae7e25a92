/*
 * Static WebView helpers that read the Android ID, turn exceptions into compact strings for error
 * reports, append to the user agent and apply WebView settings. Exception strings prefer stack
 * frames from classes whose names start with "fc", then fall back to the cause's frames and
 * finally to fixed messages.
 */
package webview;

import android.content.Context;
import android.provider.Settings;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

public abstract class WebViewUtils {

    public static String getAndroidId(Context context) {
        Logger.getInstance().debug("ContentValues", "getAndroidId");

        String androidId = "";
        // Settings.Secure.getString can return null, and that null replaces the empty default.
        androidId   =   Settings.Secure.getString(context.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);

        Logger.getInstance().debug("ContentValues", "getAndroidId >> androidId: " + androidId);

        return androidId;
    }

    private static String getStackTraceDescription (StackTraceElement[] stackTraceElement) {
        Logger.getInstance().debug("ContentValues", "getErrorMessageFromStackStrace stackTraceElement: " + stackTraceElement);

        String stackDescription = "";

        if (stackTraceElement != null) {
            // Each match overwrites the last, so the outermost matching frame (the last in the
            // array) wins. With no match the result stays empty.
            for (int i = 0; i < stackTraceElement.length; i++) {
                StackTraceElement ste = stackTraceElement[i];

                if (ste.getClassName().startsWith("fc")) {
                    stackDescription = ste.getClassName() + ">>" + ste.getMethodName() + ">>" + ste.getLineNumber() ;
                }
            }
        }

        Logger.getInstance().debug("ContentValues", "getErrorMessageFromStackStrace: return description: " + stackDescription);

        return stackDescription;
    }

    public static String getExceptionMessage(Exception exception) {
        String exceptionString = "";

        if (exception != null) {
            StackTraceElement[] stackTraceElements = exception.getStackTrace();

            if (stackTraceElements != null) {
                for (int i = 0; i < stackTraceElements.length; i++) {
                    StackTraceElement ste = stackTraceElements[i];

                    if (ste.getClassName().startsWith("fc")) {
                        // Same last-match rule: frames from fc.A and then fc.B give
                        // "fc.B>>method>>line>>" followed by the exception text.
                        exceptionString = ste.getClassName() + ">>" + ste.getMethodName() + ">>" + ste.getLineNumber() + ">>" + exception.toString();
                    }
                }
            }

            // If the cause's frames also match nothing, the result starts with ">>" followed by
            // the exception text.
            if (exceptionString.trim().length() == 0) {
                if (exception.getCause() != null) {
                    exceptionString = getStackTraceDescription(exception.getCause().getStackTrace()) + ">>" + exception.toString();
                } else {
                    exceptionString = "Exception cause is null";
                }
            }
        } else {
            exceptionString = "Exception is null";
        }

        Logger.getInstance().error("ContentValues", "getExceptionMessage: return exceptionString: " + exceptionString);

        return exceptionString;
    }

    public static void appendUserAgent(WebView webView, String domain) {
        String oldAgent = webView.getSettings().getUserAgentString();
        // The domain is appended with no separator, so callers must supply any leading space. Each
        // repeated call appends it again.
        String newAgent = oldAgent + domain;

        webView.getSettings().setUserAgentString(newAgent);

        Logger.getInstance().debug("ContentValues", "setUserAgent: " + newAgent);
    }

    public static void configureWebView(WebView webView) {
        WebSettings settings = webView.getSettings();

        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setUseWideViewPort(true);

        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
    }
}
