/*
 * Receives login user results and state changes flagged as failed or aborted.
 */
package webview;

import app.models2.LoginUserModel;

public interface UserDataChangeListener {
    void onResult(LoginUserModel loginUserModel);
    void onStateChanged(LoginUserModel loginUserModel, boolean failed, boolean aborted);
}
