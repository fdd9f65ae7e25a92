/*
 * Leaves a group with the same request and callback type used for joining, passing the LEAVE
 * action and the current user's id. Progress is shown before the request and hidden in both
 * outcomes.
 */
package app.friends;

import app.config.UserProfile;

import app.group.request.JoinGroupRequest;

/**
 * Presenter that leaves a group via {@link JoinGroupRequest}.
 */
public class LeavePresenter {

    private LeaveView view;

    public LeavePresenter(LeaveView view) {
        this.view = view;
    }

    public void leaveGroup(String groupId, String groupName) {
        view.showProgress();

        JoinGroupRequest request = new JoinGroupRequest(new JoinGroupRequest.JoinGroupCallback() {
            @Override
            public void onJoinSuccess(String message) {
                view.hideProgress();
                // The server message is shown only on success.
                view.showMessage(message);
            }

            @Override
            public void onJoinFailure() {
                view.hideProgress();
                // A failure ends the flow through onLeaveDone without showing any message.
                view.onLeaveDone();
            }
        });

        request.execute(
                UserProfile.getInstance().getUserId(),
                groupId,
                groupName,
                JoinGroupRequest.JoinAction.LEAVE
        );
    }
}
