package app.friends;

/**
 * View contract for leaving a group.
 */
public interface LeaveView {

    void showProgress();

    void showMessage(String message);

    void hideProgress();

    /**
     * LeavePresenter calls this when the leave request reports failure.
     */
    void onLeaveDone();
}
