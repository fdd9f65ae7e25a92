/*
 * Screen callbacks for a tooth detail update: progress on and off, success, and failure with
 * message and code.
 */
package teeth;

public interface TeethAddUpdateView {

    void onFailure(String emsg, int errorCode);


    void showProgress();

    void hideProgress();

    void onSuccess();

}
