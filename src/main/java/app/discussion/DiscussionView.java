package app.discussion;

import java.util.ArrayList;

/*
* Callbacks from CommunityDiscussionPresenter to the screen showing the discussions
* */
public interface DiscussionView {

    void showDiscussions(ArrayList discussions, ArrayList discussion2s);

    void onFollowChanged(int status);

    /**
     * Takes the message first and the code second, the reverse of onFollowError.
     */
    void showError(String message,int code);

    void showProgress();

    void hideProgress();

    void onFollowError(int code, String message);
}
