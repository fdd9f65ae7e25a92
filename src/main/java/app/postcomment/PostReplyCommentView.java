/*
 * Screen contract the presenter calls for progress, errors, loaded comments and profiles, and
 * completed posts.
 */
package app.postcomment;

import java.util.ArrayList;

public interface PostReplyCommentView {

    void showComments(ArrayList commentDetails);

    void showProgress();

    void hideProgress();

    void showError(int errorCode,String errorMsg);

    void onCommentPosted();

    void showProfiles(ArrayList list);
}
