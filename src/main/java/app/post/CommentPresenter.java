/*
 * Drives a comment screen through CommentView: fetchComments loads a discussion's detail and
 * addComment submits a new comment, each through a request helper whose callback reports the
 * outcome. Both methods show progress before starting the request, and every callback shown hides
 * it again before passing data or an error to the view, so each request pairs one showProgress
 * with one hideProgress.
 */
package app.post;

import app.community.model.DiscussionData;
import app.discussion2.CommunityDiscussionCommentHelper;
import app.discussion2.DiscussionDetailRequestHelper;

import org.json.JSONArray;

public class CommentPresenter {
    private final String TAG = "CommAddPostCommentActivityPresenterImp";
    private CommentView view;

    public CommentPresenter(CommentView view) {
        this.view = view;
    }

    public void fetchComments(String communityId) {
        view.showProgress();
        new DiscussionDetailRequestHelper(new DiscussionDetailRequestHelper.DiscussionDetailCallback() {
            @Override
            public void onEmpty() {
                // An empty result only hides progress; neither showData nor an error is called, so
                // the view keeps its current content.
                view.hideProgress();
            }

            @Override
            public void onError(int code, String msg) {
                view.hideProgress();
                // The code and message are dropped here; the view only shows a generic load error.
                view.showLoadError();
            }

            @Override
            public void onSuccess(DiscussionData data) {
                view.hideProgress();
                view.showData(data);
            }
        }).fetchDetail(communityId, null);
    }

    /**
     * All sixteen arguments go to submitComment unchanged and in the same order, so adding or
     * reordering one must be mirrored in that call.
     */
    public void addComment(
            String postID,
            String communityId,
            String userID,
            String userName,
            String userImage,
            String userEmail,
            JSONArray userImageMetaArray,
            String postText,
            String postType,
            String pageType,
            int attachedCount,
            String imageUrl,
            String videoUrl,
            String gifUrl,
            String mode,
            String filePath) {

        view.showProgress();

        new CommunityDiscussionCommentHelper(new CommunityDiscussionCommentHelper.CommentCallback() {
            @Override
            public void onSuccess() {
                view.hideProgress();
                view.showSuccess();
            }

            @Override
            public void onError(int code, String msg) {
                view.hideProgress();
                view.showApiError(msg, code);
            }
        }).submitComment(
                postID,
                communityId,
                userID,
                userName,
                userImage,
                userEmail,
                userImageMetaArray,
                postText,
                postType,
                pageType,
                attachedCount,
                imageUrl,
                videoUrl,
                gifUrl,
                mode,
                filePath
        );
    }

}
