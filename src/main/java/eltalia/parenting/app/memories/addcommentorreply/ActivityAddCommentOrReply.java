/*
 * Screen for writing a comment on a memory post, or a reply to one of its comments, chosen by the
 * screen type in the launching intent. onCreate binds the views, reads the type and ids from the
 * intent, then asks PostReplyCommentPresenter for the existing comments or replies. The presenter
 * answers through the PostReplyCommentView callbacks, and showComments or showProfiles builds a
 * MemoriesCommentAdapter over the returned list. Tapping the post layout runs submitComment, which
 * checks network and login before handing the trimmed text to the presenter. On onCommentPosted
 * the activity sets result code 101, logs analytics, shows a toast and closes.
 */
package eltalia.parenting.app.memories.addcommentorreply;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import analytics.IntentUtils;

import app.common.AppUtils2;
import app.common.DialogUtils;
import app.community4.CommunityHeaderPrefs;
import app.config.MemoryDetailsType;
import app.config.MemoryItemType;
import app.log.Logger;
import app.memories.MemoriesCommentModel;
import app.memories.MemoriesReplyModel;
import app.postcomment.PostReplyCommentPresenter;
import app.postcomment.PostReplyCommentView;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;
import app.analytics5.AnalyticsEvents;
import app.analytics5.FirebaseAnalyticsHelper;

import eltalia.parenting.app.community.BaseCommunityActivity;
import eltalia.parenting.app.community.MyProfileActivity;

import java.util.ArrayList;

public class ActivityAddCommentOrReply extends BaseCommunityActivity implements PostReplyCommentView, View.OnClickListener {
    private final String logTag="ActivityAddCommentOrReply";
    private Context context;
    private RecyclerView commentsList;
    private EditText commentEditText;
    private PostReplyCommentPresenter presenter;
    /**
     * Null until readIntentExtras finds the fromWhichscreen extra. Every branch below compares
     * against it, so with a null value no list is loaded and no post is sent.
     */
    private MemoryDetailsType fromScreen;
    private MemoriesCommentAdapter adapter;
    private RelativeLayout postLayout;
    private String toastMessage = "";
    private CardView cardView;
    private String postId = "";
    private String commentId;
    private String isFrom = "";
    /**
     * Fixed first-page request of 10 items; neither value is changed in this class.
     */
    private int page = 1, pageSize = 10;

    /**
     * Must run after initViews, because it sets the hint on commentEditText. The comments type
     * sets the T4 title and V4 hint, and the replies type sets the U4 title and W4 hint; any other
     * type leaves the toolbar and hint untouched. The ids are read only when the screen-type extra
     * exists, so otherwise postId stays empty and commentId stays null.
     */
    private void readIntentExtras() {

        if (getIntent().hasExtra("fromWhichscreen")) {
            this.fromScreen = (MemoryDetailsType) getIntent().getExtras().getSerializable("fromWhichscreen");

            Logger.getInstance().logError(logTag,"from which Screen"+fromScreen);
            if (fromScreen == MemoryDetailsType.MEMORIES_COMMENTS_DETAILS) {
                addBackNavigation(getResources().getString(StringRes.T4), ToolbarTheme.PINK);
                commentEditText.setHint(getResources().getString(StringRes.V4));
            } else if (fromScreen == MemoryDetailsType.MEMORIES_REPLIES_DETAILS) {
                addBackNavigation(getResources().getString(StringRes.U4), ToolbarTheme.PINK);
                commentEditText.setHint(getResources().getString(StringRes.W4));
            }
            if (getIntent().hasExtra("key_post_id"))
                postId = getIntent().getStringExtra("key_post_id");
            if (getIntent().hasExtra("key_comment_id"))
                commentId = getIntent().getStringExtra("key_comment_id");

        }

    }

    private void initViews() {
        // The presenter is created here with this activity as its view, so it must exist before
        // loadComments or submitComment run.
        presenter = new PostReplyCommentPresenter(this);
        commentsList = (RecyclerView) findViewById(ViewIds.wd);
        commentEditText = (EditText) findViewById(ViewIds.Q0);
        postLayout = (RelativeLayout) findViewById(ViewIds.Va);
        commentsList.setLayoutManager(new LinearLayoutManager(this));
        postLayout.setOnClickListener(this);
        cardView = (CardView) findViewById(ViewIds.s0);
    }

    /**
     * The comments type loads the post's comments; the replies type calls loadProfiles, which also
     * takes commentId to select the comment whose replies are wanted.
     */
    private void loadComments() {
       if(this.fromScreen == MemoryDetailsType.MEMORIES_COMMENTS_DETAILS){
           presenter.loadComments(postId, pageSize, page);
       }else if(this.fromScreen == MemoryDetailsType.MEMORIES_REPLIES_DETAILS){
           presenter.loadProfiles(postId,commentId, pageSize, page);
       }
    }


    /**
     * Hides the keyboard, then picks the login flow type and prompt text. The comments type uses
     * MEMORY_POST_COMMENT with o4; any other type, null included, uses MEMORY_POST_REPLY with A4.
     */
    public void submitComment() {
        AppUtils2.hideKeyboard(activity);

        MyProfileActivity.ProfileFlowType profileFlowType;
        String message;

        if (fromScreen == MemoryDetailsType.MEMORIES_COMMENTS_DETAILS) {
            profileFlowType = MyProfileActivity.ProfileFlowType.MEMORY_POST_COMMENT;
            message = getResources().getString(StringRes.o4);
        } else {
            profileFlowType = MyProfileActivity.ProfileFlowType.MEMORY_POST_REPLY;
            message = getResources().getString(StringRes.A4);
        }


        // Posting goes on only when ensureLoggedIn returns true; otherwise nothing is sent and the
        // typed text stays in the field.
        if (ensureLoggedIn(message, profileFlowType)) {
            String str_comment = commentEditText.getText().toString().trim();
            if (str_comment != null && !str_comment.trim().equals("")) {
                // Sent as the string "0". The two calls differ only in the parent comment id
                // (empty for a comment, commentId for a reply), the item type and the "1" or "2"
                // argument.
                int i = 0;
                if(fromScreen == MemoryDetailsType.MEMORIES_COMMENTS_DETAILS)
                    presenter.setPostData(postId, "",str_comment, userSession.getFullName(), userSession.getUserPhoto(), i + "", userSession.getGender(), MemoryItemType.COMMENT, CommunityHeaderPrefs.getInstance().getRefreshToken(),"1", "", userSession.getGender(), userSession.getUserPhoto());
                else if(fromScreen == MemoryDetailsType.MEMORIES_REPLIES_DETAILS)
                    presenter.setPostData(postId, commentId, str_comment, userSession.getFullName(), userSession.getUserPhoto(),i + "", userSession.getGender(), MemoryItemType.REPLY, CommunityHeaderPrefs.getInstance().getRefreshToken(), "2", "", userSession.getGender(), userSession.getUserPhoto());
            } else {
                // Text that is empty after trimming posts nothing and shows a long toast, Hd for
                // comments or Id otherwise.
                if(fromScreen == MemoryDetailsType.MEMORIES_COMMENTS_DETAILS)
                    toastMessage = getResources().getString(StringRes.Hd);
                else
                    toastMessage = getResources().getString(StringRes.Id);
                Toast.makeText(this, toastMessage,Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * Returns true only when a network is available and the session is logged in. Offline, it
     * shows the settings dialog. Online but logged out, it starts the profile screen for a result
     * with the given flow type and message. Both of these cases return false.
     */
    public boolean ensureLoggedIn(String message, MyProfileActivity.ProfileFlowType profileFlowType) {

        if (AppUtils2.isNetworkAvailable(this)) {
            {
                if (!userSession.isLoggedIn()) {
                    IntentUtils.startMyProfileForResult(activity, profileFlowType, message, "", false);
                    return false;
                }

                return true;
            }
        } else {
            DialogUtils.showSettingsDialog(this);
            return false;
        }
    }

    /**
     * A null or empty list leaves the card and the current adapter as they are. Each call builds a
     * fresh adapter over the same list, so the click listener can flip a model's expanded flag in
     * place and redraw just that row.
     */
    @Override
    public void showComments(ArrayList comments) {

        if (comments != null && comments.size() >= 1) {
            cardView.setVisibility(View.VISIBLE);
            adapter = new MemoriesCommentAdapter(context, fromScreen, comments, null,new MemoriesCommentAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {


                ((MemoriesCommentModel)comments.get(position)).setTextExpanded(!((MemoriesCommentModel)comments.get(position)).isTextExpanded());
                adapter.notifyItemChanged(position);
                }
            });
            commentsList.setAdapter(adapter);

        }
    }

    @Override
    public void onReset() {

    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean isNewUser, int childrenCount) {

    }

    /**
     * Progress is shown and hidden with the base activity's network banner.
     */
    @Override
    public void showProgress() {
        showNetworkBanner();
    }

    @Override
    public void hideProgress() {
        hideNetworkBanner();
    }

    /**
     * Logs the code and message, then shows the short Pc toast.
     */
    @Override
    public void showError(int errorCode, String errorMessage) {
        Logger.getInstance().logError(logTag,"errorMessage :"+errorMessage+" errorCode : "+errorCode);
        if (errorCode == 12521) {
            Toast.makeText(this, getResources().getString(StringRes.Pc), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, getResources().getString(StringRes.Pc), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * setResult comes before finish so the caller receives code 101. The analytics event reads the
     * posted text from the edit text, which this class has not cleared.
     */
    @Override
    public void onCommentPosted() {
        setResult(101, new Intent());
        if (fromScreen == MemoryDetailsType.MEMORIES_COMMENTS_DETAILS) {
            FirebaseAnalyticsHelper.trackMemoryComment(context, postId, commentEditText.getText().toString().trim());
            AnalyticsEvents.trackMemoryCommentPost("");
            Toast.makeText(context, context.getResources().getString(StringRes.Xc), Toast.LENGTH_LONG).show();
        } else {
            AnalyticsEvents.trackMemoryReplyPost("");
            Toast.makeText(context, context.getResources().getString(StringRes.Yc), Toast.LENGTH_LONG).show();
        }
        finish();

    }



    /**
     * Reply counterpart of showComments. An empty list changes nothing; otherwise the card is
     * shown and the list goes in the adapter's replies slot. A tap toggles that
     * MemoriesReplyModel's reply-expanded flag.
     */
    @Override
    public void showProfiles(ArrayList profiles) {
        Logger.getInstance().logDebug(logTag,"set replise:"+profiles.size());
        if (profiles.size() >= 1) {
            cardView.setVisibility(View.VISIBLE);
            adapter = new MemoriesCommentAdapter(context, fromScreen, null, profiles,new MemoriesCommentAdapter.ItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    ((MemoriesReplyModel)profiles.get(position)).setReplyCommentExpanded(!((MemoriesReplyModel)profiles.get(position)).isReplyCommentExpanded());
                    adapter.notifyItemChanged(position);
                }
            });
            commentsList.setAdapter(adapter);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * super.onClick runs first so the base activity can handle its own views; only a tap on the
     * post layout submits.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);

        if (view.getId() == ViewIds.Va) {
            submitComment();
        }

    }

    /**
     * Order matters: initViews must run before readIntentExtras, which needs the hint view and
     * presenter. readIntentExtras must run before loadComments, which needs the screen type and
     * ids. Orientation is left unspecified on API 26 exactly and fixed to portrait on every other
     * version.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.M3);
        if(Build.VERSION.SDK_INT==Build.VERSION_CODES.O){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        context = this;
        initViews();
        readIntentExtras();
        hideToolbarPanel();
        showProfileView();
        loadComments();

    }

}
