/*
 * Callback contract LoginPresenter uses to report login outcomes to its screen.
 */
package eltalia.parenting.app.loginwebview;

import callbacks.BooleanCallback;

public interface LoginView extends BooleanCallback{

    void onLoginSuccess(boolean isNewRegistration, int childrenCount);

    void onLoginUnregistered();
}
