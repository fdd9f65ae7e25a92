package app.friends;

import app.model.GroupData;

/**
 * View contract for loading and joining a group.
 */
public interface JoinView {

    void showProgress();

    void hideProgress();

    /**
     * This receives the message and code from a failed group-detail load.
     */
    void showError(String message, int errorCode);

    void showGroup(GroupData group);

    void showJoinMessage(String message);

    void onJoinDone();
}
