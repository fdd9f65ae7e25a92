package app.config3;

/**
 * Receives what the attribution SDK reports about a deep link: each raw result, and the deep link
 * value that the app should open.
 */
public interface StatusCallback {

    void onResult(String status, String result);

    void onSuccess4(String deepLinkValue);
}
