/*
 * Lets a user write a comment or reply on a discussion and submit it through DiscussionPresenter,
 * which reports back through the DiscussionView callbacks here. Details come from intent extras,
 * or, when opened from a notification, from a presenter fetch that ends in populateFromPost
 * filling in title, description and parent user. A submit tap passes validation, a two-second tap
 * guard and login and network checks before addComment is called. The screen finishes with a
 * result intent whose key_comment_add_succ is true only from onCommentAdded.
 */
package eltalia.parenting.app.microbloging.blogWriteComment;

import app.callback.DialogActionListener;

import analytics.IntentUtils;

import app.common.AppUtils2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.afollestad.materialdialogs.MaterialDialog;

import app.blog.BlogModel;

import app.common.DialogUtils;

import app.common.PermissionHelper;

import app.analytics5.AnalyticsEvents;

import app.analytics5.FirebaseAnalyticsHelper;

import app.config.CommunityEvent;

import app.log.Logger;

import app.theme.Sentiment;

import eltalia.parenting.app.R;
import eltalia.parenting.app.community.BaseCommunityActivity;
import eltalia.parenting.app.community.MyProfileActivity;

import org.json.JSONArray;

import discussion.DiscussionPresenter;

import discussion.DiscussionView;

/**
 * Screen for writing a comment on a discussion post.
 */

public class CommBlogAddPostCommentActivity extends BaseCommunityActivity implements DiscussionView {

  private String logTag = CommBlogAddPostCommentActivity.class.getSimpleName();
  private DiscussionPresenter presenter;
  private Context context;
  /**
   * Selects the toolbar title in initViews and the comment type in submitComment; it is compared
   * against the ADD_COMMENT ordinal.
   */
  private int postType = 0;
  private int pageOffset = 0;
  private LinearLayoutManager layoutManager;
  private EditText commentInput;
  private RelativeLayout submitLayout;
  private int pageNumber = 0;
  private String discussionId;
  private String commentId;
  private final String[] imageExtensions = new String[]{"jpg", "png", "webp", "jpeg"};
  private String commentTitle,commentDescription;
  private TextView titleView ,descriptionView ;
  private String parentUserId;
  private int parentIsAnonymous;
  private int scrollPosition;
  private boolean fromNotification;
  /**
   * Only ever set to false in the code shown; when true, an offline ensureLoggedIn shows the
   * header instead of the settings dialog.
   */
  private boolean pendingLoginRetry;
  /**
   * Sent to addComment as the string "0".
   */
  private int commentSource = 0;
  /**
   * Passed unchanged to addComment as the parent comment id.
   */
  private String parentCommentId = "0";
  private String discussionImageUrl;
  private boolean enabled = true;
  private String   screenName = "Discussion Tab - Comment Screen|Community";
  private boolean clickInProgress;
  /**
   * 2 * 1000 = 2000 ms, the time after a submit during which further submit taps are ignored.
   */
  long clickDelayMillis = 2 * 1000;
  //Permission
  private PermissionHelper helper = new PermissionHelper();

  /**
   * Reads nothing unless key_post_type is present, so a missing key leaves postType at 0 and the
   * other fields null.
   */
  private void readIntentExtras() {

    if(getIntent() != null && getIntent().hasExtra("key_post_type") ){
      fromNotification = getIntent().getBooleanExtra("from_notification", false);
      if(fromNotification){
        // Title, description and parent user id are not read on this path; they stay null until
        // populateFromPost supplies them.
        postType = getIntent().getIntExtra("key_post_type", CommunityEvent.ADD_COMMENT.ordinal());
        discussionId = getIntent().getStringExtra("key_discussion_id");
        commentId = getIntent().getStringExtra("key_comment_id");
        parentIsAnonymous = getIntent().getIntExtra("key_parent_is_anonymouse", 0);
        discussionImageUrl = getIntent().getStringExtra("key_discussion_image_url");
        // Title, description and parent user are loaded from the server
        presenter.fetchDiscussionDetails(discussionId);
      } else {
        // Non-notification path: every field comes from the intent, so no server fetch is needed.
        postType = getIntent().getIntExtra("key_post_type", CommunityEvent.ADD_COMMENT.ordinal());
        discussionId = getIntent().getStringExtra("key_discussion_id");
        commentTitle = getIntent().getStringExtra("key_comment_title");
        commentDescription = getIntent().getStringExtra("key_comment_description");
        commentId = getIntent().getStringExtra("key_comment_id");
        parentUserId = getIntent().getStringExtra("key_parent_user_id");
        parentIsAnonymous = getIntent().getIntExtra("key_parent_is_anonymouse", 0);
        discussionImageUrl = getIntent().getStringExtra("key_discussion_image_url");
      }

    }
  }

  /**
   * A whitespace-only entry such as "   " trims to length 0, so it is rejected with a toast like
   * empty text.
   */
  private boolean validateComment(){
    if(commentInput.getText().toString().isEmpty() || commentInput.getText().toString().trim().length() == 0 ) {
      Toast.makeText(this, getString(R.string.please_write), Toast.LENGTH_SHORT).show();
      return false;
    }
    return true;
  }

  /**
   * Must run after readIntentExtras because it uses postType and the title and description read
   * there.
   */
  private void initViews(){
    hideSideBar();
    Logger.getInstance().logDebug(logTag, "posttype:" + postType);
    if(postType == CommunityEvent.ADD_COMMENT.ordinal()) {
      addBackNavigation(getString(R.string.xadddiscussion), ToolbarTheme.PINK);
    } else {
      addBackNavigation(getString(R.string.xpbaddcomment), ToolbarTheme.PINK);
    }
    hideToolbarPanel();
    titleView = findViewById(R.id.tv_comment_title);
    descriptionView = findViewById(R.id.tv_comment_desc);
    commentInput = findViewById(R.id.et_comment);

    // Null values become "" before HTML parsing; on the notification path both are still null here
    // and stay blank until populateFromPost.
    titleView.setText(Html.fromHtml(commentTitle == null ? "" : commentTitle));
    descriptionView.setText(Html.fromHtml(commentDescription == null ? "" : commentDescription));

    // Focus is requested before showSoftInput so the keyboard opens on the comment field.
    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    commentInput.requestFocus();
    inputManager.showSoftInput(commentInput, 0);

    layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);

    submitLayout = findViewById(R.id.rl_submit_layout);
    // Taps on the submit area go to this activity's onClick.
    submitLayout.setOnClickListener(this);
  }

  /**
   * For ADD_COMMENT the comment type is 0 with an empty description; for any other postType it is
   * 1 with the discussion description. Numbers are sent as strings through "" + value, so type 1
   * becomes "1".
   */
  public void submitComment(){

    if(ensureLoggedIn(getString(R.string.msgdiscussions), MyProfileActivity.ProfileFlowType.DISCUSSION_COMMENT_LIKE)) {
      if (AppUtils2.isNetworkAvailable(activity)) {
        String commentDesc ;
        int commentType;
        if(postType == CommunityEvent.ADD_COMMENT.ordinal()) {
          commentType = 0;
          commentDesc = "";
        } else {
          commentType = 1;
          commentDesc = commentDescription;
        }
        JSONArray jsonArray = new JSONArray();
        presenter.addComment(discussionId, commentId, "0", "" + commentType, "" + commentSource, commentInput.getText().toString(),jsonArray ,parentCommentId, commentDesc, parentUserId, parentIsAnonymous, userSession.getUserId(), commentTitle, discussionImageUrl);
      }else{
        // Submit is made clickable again and the network settings dialog is shown.
        submitLayout.setClickable(true);
        DialogUtils.showSettingsDialog(activity);
      }
    } else {
      // Not logged in: submit is made clickable again while the login screen or dialog is handled.
      submitLayout.setClickable(true);
    }
  }

  /**
   * Returns true only when the network is available and the session is logged in. Logged out
   * starts the profile screen for a result and returns false; offline also returns false.
   */
  public boolean ensureLoggedIn(String infoText, MyProfileActivity.ProfileFlowType profileFlowType) {
    boolean isLogin = false;
    if (AppUtils2.isNetworkAvailable(this)) {
      pendingLoginRetry = false;
      isLogin = userSession.isLoggedIn();
      if (!isLogin) {
        IntentUtils.startMyProfileForResult(activity, profileFlowType, infoText, "", false);
      }
    } else {
      if (pendingLoginRetry) {
        showHeader();
      } else {
        DialogUtils.showSettingsDialog(activity);
      }
    }

    return isLogin;
  }

  @Override
  public void onCommunityQuestionDataRequestFailure() {
    // Logs the failure and shows the header of the base activity.
    Logger.getInstance().logError(logTag,"onCommunityQuestionDataRequestFailure");
    ((BaseCommunityActivity)activity).showHeader();
  }

  @Override
  public void onReset() {

  }

  @Override
  public void onSubmitError(String str,int number) {
    // Makes submit clickable again so the user can retry; the message and number are ignored.
    submitLayout.setClickable(true);
  }

  @Override
  public void onStateChanged(boolean isLoggedIn, boolean isNewUser, int childrenCount) {

  }

  /**
   * A null model is ignored and earlier values stay. The parent user id set here is later sent by
   * submitComment.
   */
  @Override
  public void populateFromPost(BlogModel obj) {
    if(obj != null){
      commentTitle = obj.getTitle();
      commentDescription = obj.getDescription();
      parentUserId = obj.getUserId();
      // Text is set as given, without the Html.fromHtml parsing used in initViews.
      titleView.setText(commentTitle);
      descriptionView.setText(commentDescription);
    }
  }

  @Override
  public void onLoadStarted() {

  }

  @Override
  public void onLoadFinished() {
  }

  @Override
  public void onCommentAdded() {
    Logger.getInstance().logDebug(logTag, "disccussio success");
    submitLayout.setClickable(true);
    // Analytics run inside try so a tracking failure cannot stop the result being set and the
    // screen finishing.
    try {
      AnalyticsEvents.trackDiscussionComment(screenName);
      FirebaseAnalyticsHelper.trackDiscussionParticipated(context, discussionId, commentInput.getText().toString().trim());
    }catch (Exception e){
      e.printStackTrace();
    }
    Intent returnIntent = new Intent();
    returnIntent.putExtra("key_comment_add_succ",true);
    setResult(Activity.RESULT_OK, returnIntent);
    finish();
  }

  @Override
  public void onBackPressed() {
    // Opened from a notification, back goes to openDiscussions and no result is set here.
    // Otherwise non-blank text asks for confirmation, and blank text finishes at once.
    if(fromNotification){
      openDiscussions();
    } else {
      if(commentInput.getText().toString().trim().length() > 0){
        DialogUtils.showMaterialDialog(this, null, getResources().getString(R.string.dclosewithoutdata),
            getResources().getString(R.string.lbleave), getResources().getString(R.string.stay),false, new DialogActionListener() {
              @Override
              public void onPositive(MaterialDialog dialog, Sentiment sentiment) {
                // Leave returns key_comment_add_succ false and finishes.
                Intent returnIntent = new Intent();
                returnIntent.putExtra("key_comment_add_succ",false);
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
              }

              @Override
              public void onNegative(MaterialDialog dialog, Sentiment sentiment) {
                // Stay only closes the dialog, keeping the typed text.
                dialog.dismiss();
              }
            }
        );
      } else {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("key_comment_add_succ",false);
        // Only this blank-text path returns key_scroll_position.
        returnIntent.putExtra("key_scroll_position", scrollPosition);
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
      }
    }
  }

  @Override
  public void onClick(View v) {
    // Validation runs before the tap guard, so empty text shows the toast on every tap, even
    // within the two-second window.
    if (v.getId() == R.id.rl_submit_layout) {
      if(validateComment()){
        if(!clickInProgress) {
          clickInProgress = true;
          submitComment();
          // Ignore further submit taps until the delay has passed
          new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
              // Allows submitting again 2000 ms after the previous accepted tap, whatever the
              // outcome of the request.
              clickInProgress = false;
            }
          }, clickDelayMillis);

        }
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_comm_blog_add_comment);
    context = this;
    // The presenter is created before readIntentExtras because the notification branch there calls
    // fetchDiscussionDetails on it.
    presenter = new DiscussionPresenter(this);
    readIntentExtras();
    initViews();
    AnalyticsEvents.trackEvent(screenName);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }


}
