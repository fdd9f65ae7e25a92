/*
 * Drives a JoinView through two requests. loadGroup fetches group detail and shows either the
 * group or an error. joinGroup sends a JOIN action for the current user. Each flow shows progress
 * first and hides it in both callbacks.
 */
package app.friends;

import app.config.UserProfile;

import app.group.request.GroupDetailRequest;
import app.group.request.JoinGroupRequest;

import app.model.GroupData;

/**
 * Presenter for the join-group flows: load group detail and join.
 */
public class JoinPresenter {

    private JoinView view;

    public JoinPresenter(JoinView view) {
        this.view = view;
    }

    public void loadGroup(String groupId) {
        view.showProgress();

        GroupDetailRequest detailRequest = new GroupDetailRequest(new GroupDetailRequest.GroupDetailCallback() {
            @Override
            public void onDetailLoaded(GroupData group) {
                // The group is shown before progress is hidden, so the view never shows an empty
                // state between the two calls.
                view.showGroup(group);
                view.hideProgress();
            }

            @Override
            public void onDetailError(int errorCode, String message) {
                view.showError(message, errorCode);
                view.hideProgress();
            }
        });
        detailRequest.fetchGroupDetail(groupId);
    }

    public void joinGroup(String groupId, String groupName) {
        view.showProgress();

        JoinGroupRequest joinRequest = new JoinGroupRequest(new JoinGroupRequest.JoinGroupCallback() {
            @Override
            public void onJoinSuccess(String message) {
                view.hideProgress();
                view.showJoinMessage(message);
            }

            @Override
            public void onJoinFailure() {
                view.hideProgress();
                // The failure callback carries no code or message, so the flow just ends through
                // onJoinDone without showing an error.
                view.onJoinDone();
            }
        });

        // The user id is read from UserProfile at call time, not when the presenter is built.
        joinRequest.execute(
                UserProfile.getInstance().getUserId(),
                groupId,
                groupName,
                JoinGroupRequest.JoinAction.JOIN
        );
    }
}
