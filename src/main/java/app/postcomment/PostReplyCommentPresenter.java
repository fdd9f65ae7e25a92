/*
 * Presenter for posting comments or replies and for loading comment and profile lists; it drives a
 * PostReplyCommentView. setPostData stores the post details and sends them without a captcha
 * response. If the server asks for a captcha, onCaptchaRequired verifies one and resends the
 * stored details with its response. On success, recordComment updates shared id lists in
 * ProductListHolder and saves the latest comment and a per-post count in profile prefs. Comment
 * and profile loads go through separate helpers, whose results come back to the inner handler
 * classes.
 */
package app.postcomment;

import android.content.Context;
import android.widget.Toast;

import app.common.AppUtils2;
import app.community.network.CommentListRequestHelper;
import app.community.network.EarlierReplyRequestHelper;
import app.community.network.PostReplyOrCommentRequestHelper;
import app.config.AppPrefsHelper;
import app.config.MemoryItemType;
import app.config.ProductListHolder;
import app.config3.AppController2;
import app.log.Logger;
import app.res.StringRes;

import java.util.ArrayList;

public class PostReplyCommentPresenter implements PostReplyOrCommentRequestHelper.PostReplyCallback {


    private final String tag = "PostReplyCommentPresenterImp";
    private PostReplyCommentView view;
    private Context context;
    private PostReplyOrCommentRequestHelper commentRequest;
    /**
     * These hold the last setPostData values, so the captcha resend and recordComment can use them
     * after the request returns.
     */
    private String postId, userName, userPhoto,postDescription, commentId;
    private MemoryItemType userProfile;
    private String postContent, postImage;

    String groupName, groupImage, commentType, parentId, commentImage;

    private CommentListRequestHelper commentLoader;
    private EarlierReplyRequestHelper profileLoader;

    /**
     * The context must implement PostReplyCommentView: it is cast here, and any other context
     * fails with ClassCastException.
     */
    public PostReplyCommentPresenter(Context context) {
        this.view = (PostReplyCommentView) context;
        this.context = context;
        commentRequest = new PostReplyOrCommentRequestHelper(this);
        commentLoader = new CommentListRequestHelper(new CommentLoadHandler());
        profileLoader = new EarlierReplyRequestHelper(new ProfileLoadHandler());
    }


    @Override
    public void onSuccess() {

        view.hideProgress();

        // Uses the values stored by setPostData, so it relies on that method having started the
        // request.
        recordComment(postId, userName, userPhoto,postDescription, groupName, groupImage, parentId, commentId);

        view.onCommentPosted();

    }

    @Override
    public void onError(int code, String message) {

        view.hideProgress();

        view.showError(code, message);
    }

    @Override
    public void onCaptchaRequired() {
        // Progress is hidden while the captcha is shown and shown again only if verification
        // succeeds. On failure a toast is the only feedback.
        view.hideProgress();
        // Verify the captcha, then resend the request with its response
        AppUtils2.verifyRecaptcha(context, new AppUtils2.RecaptchaCallback() {
            @Override
            public void onSuccess(String gRecaptchaResponse) {
                view.showProgress();
                // Resends the values stored by setPostData, with the image fields in the same
                // argument positions as the first send.
                commentRequest.requestPostReplyOrComment(postId, commentId, userName,
                        userPhoto, postContent, commentType, postImage,
                        userProfile, commentImage, gRecaptchaResponse);
            }

            @Override
            public void onError(String error) {
                Toast.makeText(context, AppController2.getInstance().getContext().getString(StringRes.captchaFailed), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * An inner class, so its callbacks can reach the presenter's view.
     */
    public class CommentLoadHandler implements CommentListRequestHelper.CommentListListener {


        @Override
        public void onSuccess6(ArrayList response) {
            view.showComments(response);
            view.hideProgress();
        }

        @Override
        public void onFailure(int errorCode, String message) {
            view.showError(errorCode, message);
            view.hideProgress();
            Logger.getInstance().logDebug(tag, "error:" + message);
        }
    }

    /**
     * Progress is shown after the submit call; the handler hides it when the result or error
     * arrives.
     */
    public void loadComments(final String postId, final int pageNo, final int pageSize) {
        commentLoader.submit(postId, pageNo, pageSize);
        view.showProgress();
    }

    public class ProfileLoadHandler implements EarlierReplyRequestHelper.EarlierReplyListener {


        @Override
        public void onSuccess7(ArrayList arrayList) {
            view.hideProgress();
            view.showProfiles(arrayList);
        }

        @Override
        public void onFailure(int errorCode, String message) {
            view.hideProgress();
            view.showError(errorCode, message);
        }
    }

    /**
     * Unlike loadComments, this shows progress before submitting; the handler hides it in both
     * outcomes.
     */
    public void loadProfiles(final String userId, final String postId, final int pageNo, final int pageSize) {
        view.showProgress();
        profileLoader.submit(userId, postId, pageNo, pageSize);
    }

    public void setPostData(String postId, String toPostId, String userName, String userPhoto,
                            String content, String commentType, String commentImage,
                            MemoryItemType userProfile, String userDesc, String commentImg,
                            String groupName, String groupImage,
                            String typeId)
    {

        view.showProgress();

        this.postId = postId;
        this.commentId = toPostId;
        this.userName = userName;
        this.userPhoto = userPhoto;
        this.postDescription = userDesc;
        this.groupName = groupName;
        this.groupImage = groupImage;

        this.commentType = commentType;
        this.parentId = typeId;
        this.userProfile = userProfile;
        this.commentImage = commentImg;
        this.postContent = content;
        // The commentImage argument is stored as postImage and goes in the seventh position, while
        // commentImg is stored as commentImage for the ninth.
        this.postImage = commentImage;

        // The first attempt carries no captcha response; onCaptchaRequired sends again with one.
        commentRequest.requestPostReplyOrComment(postId, toPostId, userName,
                userPhoto, content, commentType, commentImage,
                userProfile, commentImg, "");

    }

    public void recordComment(String postId, String userName, String userPhoto,String userDesc,
                         String groupName, String groupImage,
                         String commentType, String commentId)
    {

        Logger.getInstance().logError("#############", "commentId : "+commentId);
        // A non-blank commentId is recorded in discountItems, otherwise postId is recorded in
        // subCategoryItems. The contains checks keep each id in the list only once.
        if(commentId != null && commentId.trim().length()>0)
        {
            if(!ProductListHolder.discountItems.contains(commentId))
                ProductListHolder.discountItems.add(commentId);
        }else {
            Logger.getInstance().logError("#############", "add post id ");
            if(!ProductListHolder.subCategoryItems.contains(postId))
                ProductListHolder.subCategoryItems.add(postId);
        }

        // Keyed by post id, so each new comment overwrites the stored latest comment for that
        // post.
        AppPrefsHelper.getProfilePrefs().saveComment(tag, "postLatestComment"+postId,   userName, userPhoto,
                groupName, userDesc, groupImage, commentType);


        // The count rises on every recorded comment in either branch: a stored 2 becomes 3, and a
        // post with no stored count starts from 0 and becomes 1.
        int count = AppPrefsHelper.getProfilePrefs().getInt(tag, "postCommentCount"+postId, 0);

        AppPrefsHelper.getProfilePrefs().putInt(tag, "postCommentCount"+postId, (count+1));

    }
}
