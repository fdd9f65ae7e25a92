/*
 * Shows related articles for a search string, followed by a paged list of community questions, and
 * routes taps on them to detail screens, answer screens, action requests and attachment downloads.
 * onCreate reads the extras, builds the list and requests articles. The question search helper is
 * created only in the article success callback, so questions always load after articles. The first
 * page is kept whole in questionData, but only a preview of up to five entries is shown through
 * pendingData; "view more" shows the full page and later fetches more pages that are appended to
 * questionData. Like, follow and abuse actions go through performAction to ActionCallback and
 * LikeDislikeCallback, which read questionData and the adapter back through the two
 * package-private getters.
 */
package eltalia.parenting.app.community;

import android.app.DownloadManager;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.article.SimilarArticleHelper;
import app.config.ActivityType;
import app.config.AppConfig;
import app.config.NetworkUtils;
import app.config.ActivityEvent;
import app.config.ScreenType;
import app.config.UserProfile;
import app.community5.CommunityAnswerModel;
import app.community5.CommunityQuestionDataModel;
import app.community5.CommunitySearchRequestHelper;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;

import eltalia.commonlibrary.ae.app.view.CustomRecyclerView;

import app.log.Logger;
import analytics.IntentUtils;
import app.common.PermissionHelper;
import app.common.DialogUtils;
import app.common.RedirectionUtils;
import app.common.AppUtils2;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommunityShowSimilarQuestion extends BaseCommunityActivity implements SearchHistoryAdapter.SearchHistoryListener, QuestionListAdapter.QuestionActionListener {
    private final String TAG = "CommunityShowSimilarQuestion";
    private String downloadPath;
    private long lastDownloadId;
    private CustomRecyclerView recyclerView;
    private QuestionListAdapter adapter;
    private CommunityMyQnAParentModel questionData;
    private CommunityMyQnAParentModel pendingData;
    private UserProfile sessionManager;
    /**
     * Request code handed to PermissionHelper, so that forwarded permission results can be matched
     * to the attachment request.
     */
    private int permissionRequestCode = 10234;
    private CircularProgressBar progressBar;
    /**
     * Rows given to the adapter for the article section: an enabled filter row first, up to four
     * articles, then a checked and visible filter row.
     */
    private ArrayList listItems;

    /**
     * Full article result from the first request; onViewMoreArticles shows all of it.
     */
    private ArrayList similarQuestions;
    /**
     * False until the first non-empty question result arrives; it decides whether a result
     * replaces questionData or is appended to it.
     */
    private boolean isDataLoaded = false;
    /**
     * Query used when the intent carries no is_answer_posted extra.
     */
    private String searchString = "powder";

    private boolean hasMoreData = true;
    /**
     * Page asked for by the next loadQuestions call. It stays at 1 while the first-page preview is
     * shown, moves to 2 when the preview is expanded, and rises after each later non-empty page.
     */
    private int pageNumber = 1;
    private final int pageSize = 10;
    /**
     * Every question search is sorted by answer count, highest first.
     */
    private String sortField = "ansCnt", sortOrder = "desc";
    /**
     * Set before opening another screen, so that onResume retitles the toolbar once on return.
     */
    private boolean showToastOnResume = false;

    private boolean isAnswerPosted;
    private boolean fromNotification = false;

    private CommunitySearchRequestHelper questionRequester;

    /**
     * Cap on the items taken from a result; it is reset to 4 for articles and to 5 for questions
     * before each use.
     */
    private int displayCount = 3;
    private DownloadManager downloadManager;
    /**
     * Maps each DownloadManager id to the folder its file is saved under.
     */
    HashMap downloadIdToPath = new HashMap<>();
    private boolean canAskPermission = true;
    private PermissionHelper permissionHelper = new PermissionHelper();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activityShowSimilarQuestion);

        // Only API 26 leaves orientation to the system; every other version is locked to portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Extras must be read before initViews, because the adapter is built with isAnswerPosted,
        // and before loading, because the query uses searchString.
        readIntentExtras();
        addBackNavigation(getString(StringRes.similarQuestionsTitle), ToolbarTheme.PINK);
        applyBottomBehavior();
        showProfileView();
        initViews();
        // Starts the load chain: articles first, then the question search created in that
        // request's success callback.
        loadSimilarQuestions("onCommunitySimilarDataRequestSuccess");

    }

    @Override
    public void onBackPressed() {
        // When opened from a notification, back goes to the home screen instead of the screen
        // below.
        if (fromNotification) {
            navigateToHome();
            return;
        }
        super.onBackPressed();
    }

    private void readIntentExtras() {
        if (getIntent() == null) return;
        // search_string is read only alongside is_answer_posted, so without that extra the default
        // query stays. If is_answer_posted is present but search_string is not, getStringExtra
        // returns null.
        if (getIntent().hasExtra("is_answer_posted")) {
            isAnswerPosted = getIntent().getBooleanExtra("is_answer_posted", false);
            searchString = getIntent().getStringExtra("search_string");
        }
        fromNotification = getIntent().getBooleanExtra("from_notification", false);
    }

    private void initViews() {
        sessionManager = UserProfile.getInstance(context);
        progressBar = findViewById(ViewIds.similarQuestionProgress);
        recyclerView = findViewById(ViewIds.similarQuestionList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        Logger.getInstance().e(TAG, "is ans post:" + isAnswerPosted);
        adapter = new QuestionListAdapter(this, this, isAnswerPosted);
        recyclerView.setAdapter(adapter);
    }


    /**
     * @param actionType     = actiontype on which action to be performed
     * @param questionId     = actions corresponds to a question
     * @param questionPos    = position of the Question in qnalist in adapter,to update UI
     * @param answerId       = If action is on Answer, enter the answer id
     * @param answerPosition = if action is on answer ,enter the position of answer
     */
    private void performAction(final ActivityEvent actionType, final String questionId, String answerId, final int questionPos, final int answerPosition) {
        Logger.getInstance().e(TAG, "makeActionRequest() called with: actionType = [" + actionType + "], questionId = [" + questionId + "], answerId = [" + answerId + "], questionPosition = [" + questionPos + "], answerPosition = [" + answerPosition + "]");

        // A guest is sent to the profile screen with a message and flow type matching the action.
        // Actions outside the three checked groups, such as a dislike or unfollow, open it with an
        // empty message and a null flow type.
        if (!sessionManager.isLoggedIn()) {
            String msg = "";
            MyProfileActivity.ProfileFlowType flow_type = null;
            if (actionType == ActivityEvent.ANSWER_LIKE) {
                msg += getResources().getString(StringRes.loginToLikeAnswer);
                flow_type = MyProfileActivity.ProfileFlowType.LIKE_ANSWER;
            } else if (actionType == ActivityEvent.QUESTION_FOLLOW) {
                msg += getResources().getString(StringRes.loginToFollowQuestion);
                flow_type = MyProfileActivity.ProfileFlowType.FOLLOW_QUESTION;
            } else if (actionType == ActivityEvent.ANSWER_AS_ABUSE || actionType == ActivityEvent.QUESTION_AS_ABUSE) {
                msg += getResources().getString(StringRes.loginToReportAbuse);
                flow_type = MyProfileActivity.ProfileFlowType.REPORT_ABUSE;
            }
            IntentUtils.startMyProfileForResult(context, flow_type, msg, "", false);
            return;
        }
        // Positions and ids travel inside ActionCallback so that LikeDislikeCallback can find the
        // row to update once the server replies.
        sessionManager.fetchUserDetailsModel(new ActionCallback(this, questionPos, actionType, answerPosition, questionId, answerId));
    }

    private void loadQuestions() {
        // Offline, the header is shown and no request is made.
        if (AppUtils2.isNetworkAvailable(context)) {
            // The spinner is only shown for pages after the first; onSearchResult and
            // onSearchError hide it under the same condition.
            if (pageNumber != 1) {
                progressBar.setVisibility(View.VISIBLE);
            }
            // questionRequester exists only after the article request has succeeded, so this must
            // not run before loadSimilarQuestions reaches its success callback.
            questionRequester.startSearch(searchString, pageSize, pageNumber, sortField, sortOrder, true);
        } else {
            showHeader();
        }


    }

    private void downloadAttachments(ArrayList<String> imageUrl, String title, String feedType, String tag) {
        // Each URL becomes its own DownloadManager request, saved as Attachment_ plus its list
        // index plus .pdf in the chosen folder under the public Downloads directory.
        if (imageUrl != null && imageUrl.size() > 0) {
            for (int i = 0; i < imageUrl.size(); i++) {
                Uri uri = Uri.parse(imageUrl.get(i));
                DownloadManager.Request request = new DownloadManager.Request(uri);
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
                request.setAllowedOverRoaming(false);
                // The title is cut to its first 20 characters, so a 35-character title keeps
                // characters 0 to 19. The cut happens on the first pass and changes nothing on
                // later passes.
                if (title != null && title.length() >= 20) {
                    title = title.substring(0, 20);
                }
                request.setTitle("SamplecoSampleapp-" + title + "-" + feedType + "-" + tag);
                request.setVisibleInDownloadsUi(true);
                // A non-empty tag adds a subfolder under the feed-type folder; a null or empty tag
                // saves straight into the feed-type folder.
                if (tag != null && !tag.equalsIgnoreCase("")) {
                    downloadPath = "/Sampleco/Sampleapp/" + feedType + "/" + tag;
                } else {
                    downloadPath = "/Sampleco/Sampleapp/" + feedType;
                }
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, downloadPath + "/" + "Attachment_" + i + ".pdf");
                // get download service and enqueue request
                if (downloadManager == null) {
                    downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                }
                // lastDownloadId ends up holding the id for the last URL, while every id is kept
                // in downloadIdToPath.
                lastDownloadId = downloadManager.enqueue(request);
                downloadIdToPath.put(lastDownloadId, downloadPath);
            }
        }

    }

    private void loadSimilarQuestions(String callid) {
        SimilarArticleHelper similarArticleHelper = new SimilarArticleHelper(new SimilarArticleHelper.SimilarArticleListener() {
            @Override
            public void onSuccess(ArrayList result) {
                // A fresh list for each success, so rows from an earlier call are not carried
                // over.
                listItems = new ArrayList();
                Logger.getInstance().e(TAG, "OnSimilarArticleSuccess");
                if (result != null && result.size() > 0) {
                    similarQuestions = result;
                    // displayCount becomes the smaller of 4 and the result size, so 6 articles
                    // give 4 rows and 2 articles give 2.
                    displayCount = 4;
                    if (result.size() >= displayCount) {
                        displayCount = 4;
                    } else {
                        displayCount = result.size();
                    }
                    for (int i = 0; i < displayCount; i++) {
                        listItems.add(similarQuestions.get(i));
                    }
                    // The checked, visible filter row is added at the end and the enabled one at
                    // index 0. Six results therefore become six rows: filter, four articles,
                    // filter.
                    CommunityFilterState myQnAModel = new CommunityFilterState();
                    myQnAModel.setChecked(true);
                    myQnAModel.setVisible(true);
                    listItems.add(myQnAModel);
                    CommunityFilterState myQnAModel2 = new CommunityFilterState();
                    myQnAModel2.setEnabled(true);
                    listItems.add(0, myQnAModel2);
                    adapter.updateSimilarArticles(listItems);
                } else {
                    // With no articles, only the enabled filter row is shown.
                    CommunityFilterState myQnAModel2 = new CommunityFilterState();
                    myQnAModel2.setEnabled(true);
                    listItems.add(0, myQnAModel2);
                    adapter.updateSimilarArticles(listItems);
                }

                // The question helper is created here, so a failed article request shows the
                // header and no question search is ever made.
                questionRequester=new CommunitySearchRequestHelper(new CommunitySearchRequestHelper.SearchCallback() {
                    @Override
                    public void onSearchResult(CommunityMyQnAParentModel response) {
                        Logger.getInstance().e(TAG, "onCommunityQuestionDataRequestSuccess");
                        hideNetworkBanner();
                        recyclerView.setVisibility(View.VISIBLE);
                        // Pairs with loadQuestions, which shows the spinner only for pages after
                        // the first.
                        if (pageNumber != 1) {
                            progressBar.setVisibility(View.GONE);
                        }
                        // For later pages, a trailing marker (an empty entry marked answered) is
                        // dropped and the new entries are appended. A fresh marker is then added
                        // when the page was non-empty and its last entry is not answered.
                        if (isDataLoaded) {
                            if (questionData != null && questionData.getMyQnAModelList().size() >= 0 && questionData.getMyQnAModelList().get(questionData.getMyQnAModelList().size() - 1).isAnswered()) {
                                questionData.getMyQnAModelList().remove(questionData.getMyQnAModelList().size() - 1);
                            }
                            questionData.getMyQnAModelList().addAll(response.getMyQnAModelList());

                            if (response.getMyQnAModelList().size() >= 1) {
                                if (!questionData.getMyQnAModelList().get(questionData.getMyQnAModelList().size() - 1).isAnswered()) {
                                    CommunityMyQnAModel myQnAModel = new CommunityMyQnAModel();
                                    myQnAModel.setAnswered(true);
                                    questionData.getMyQnAModelList().add(myQnAModel);
                                }

                            }
                        } else {
                            // The entries are copied into a new list that replaces the response's
                            // own, and pendingData is given a separate list holding the first few.
                            if (response != null) {
                                ArrayList questionModels = new ArrayList();
                                questionModels.addAll(response.getMyQnAModelList());
                                response.setMyQnAModelList(questionModels);

                                pendingData = new CommunityMyQnAParentModel();
                                if (response.getMyQnAModelList() != null && response.getMyQnAModelList().size() > 0) {

                                    // displayCount becomes the smaller of 5 and the list size.
                                    // Eight questions give a preview of 5 entries plus the marker;
                                    // one question gives just that entry, because the marker needs
                                    // more than one.
                                    displayCount = 5;
                                    if (response.getMyQnAModelList().size() >= displayCount) {
                                        displayCount = 5;
                                    } else {
                                        displayCount = response.getMyQnAModelList().size();
                                    }
                                    ArrayList questionModelList = new ArrayList();
                                    for (int i = 0; i < displayCount; i++) {
                                        questionModelList.add(questionModels.get(i));
                                    }
                                    if (displayCount > 1) {
                                        CommunityMyQnAModel myQnAModel = new CommunityMyQnAModel();
                                        myQnAModel.setAnswered(true);
                                        questionModelList.add(myQnAModel);
                                    }
                                    pendingData.setMyQnAModelList(questionModelList);

                                }
                                // The full first page is kept in questionData even though only the
                                // preview is shown; onViewMoreQuestions shows it later.
                                questionData = response;

                                // An empty first page returns before isDataLoaded is set, so the
                                // next result is still handled as a first page.
                                if (questionData == null || questionData.getMyQnAModelList() == null || questionData.getMyQnAModelList().size() == 0) {
                                    Logger.getInstance().info(TAG, "return");
                                    return;
                                }

                                if (questionData.getMyQnAModelList().size() != 1) {
                                    questionData.getTotalRecordCount();
                                }
                            }
                        }

                        // Page 1 shows only the preview and leaves pageNumber at 1. Later pages
                        // show the whole accumulated list and advance pageNumber only when the
                        // page brought entries; otherwise hasMoreData becomes false.
                        if (pageNumber == 1) {
                            if (pendingData != null && pendingData.getMyQnAModelList() != null && pendingData.getMyQnAModelList().size() > 0)
                                adapter.setQuestionData(pendingData, false);
                        } else {
                            adapter.setQuestionData(questionData, true);
                            if (response.getMyQnAModelList().size() >= 1) {
                                hasMoreData = true;
                                pageNumber++;
                            } else {
                                hasMoreData = false;
                            }

                        }
                        isDataLoaded = true;
                    }

                    @Override
                    public void onSearchError(int errorCode, String error) {
                        // A first-page failure shows the header; a failure on a later page just
                        // clears the banner and the spinner.
                        if (pageNumber == 1) {
                            ((BaseCommunityActivity) context).showHeader();
                        } else {
                            ((BaseCommunityActivity) context).hideNetworkBanner();
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                });
                loadQuestions();
            }

            @Override
            public void onError(int errorCode, String msg) {
                Logger.getInstance().e(TAG, "OnSimilarArticleFail" + msg);
                // Without articles the question search is never created, so only the header is
                // shown.
                showHeader();

            }
        });
        similarArticleHelper.start(searchString, 1, 10);
    }


    /**
     * The search-history and login-state callbacks do nothing on this screen.
     */
    @Override
    public void onReset() {

    }

    @Override
    public void onSearch(String query) {


    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean isNewUser, int childrenCount) {

    }


    @Override
    public void onDelete(String query) {

    }


    @Override
    public void onItemClick(String query) {

    }

    @Override
    public void onSuggestedArticleClick(String id) {
        // Opens the article by id, with query parameters marking it as coming from the
        // similar-questions list.
        RedirectionUtils.getInstance(this, TAG, null).loadJsFunction(id + "?amp&from=app&ref2=qna_similar_article_community");
    }

    @Override
    public void onQuestionAction(final ActivityEvent actionType, final int questionPos, CommunityQuestionDataModel questionModel, final int answerPosition, CommunityAnswerModel answerModel) {
        // Every question action needs the network; offline, the settings dialog is shown and the
        // action stops.
        if (!AppUtils2.isNetworkAvailable(context)) {
            DialogUtils.showSettingsDialog(context);
            return;
        }
        if (actionType == ActivityEvent.ITEM_CLICK) {
            {
                // A leading post-success entry is dropped before the detail opens, unless it is
                // the only entry.
                if (questionData.getMyQnAModelList().size() > 1 && questionData.getMyQnAModelList().get(0).isQuestionPostSuccView()) {
                    Logger.getInstance().info(TAG, "rmove view");
                    questionData.getMyQnAModelList().remove(0);
                    adapter.notifyDataSetChanged();
                }
                // Lets onResume retitle the toolbar when the user comes back from the detail
                // screen.
                showToastOnResume = true;
                IntentUtils.openCommunityQuestionDetail(context, questionModel.getQuestionId(), "", "", false, "", "");
            }

        } else if (actionType == ActivityEvent.ADD_ANSWER) {
            Logger.getInstance().info(TAG, "ADD Answer Similar");
            IntentUtils.startCommunityQueAnsActivityForResult(context, ActivityType.ANSWER_ACTIVITY, questionModel.getQuestionId(), questionModel.getCreaterId(), questionModel.getDraftTitle(), questionModel.getQuestionType(), ScreenType.SIMILAR_QUESTION, questionModel.getAnswerCount(), "", "");

        } else {
            // Question-only actions have no answer model, so an empty answer id is sent.
            final String answerId = answerModel != null ? answerModel.getAnswerId() : "";
            final String questionId = questionModel.getQuestionId();
            performAction(actionType, questionId, answerId, questionPos, answerPosition);
        }
    }

    @Override
    public void onViewMoreQuestions(boolean isFilterApplied) {

        // While the first-page preview is pending, the full first page already held in
        // questionData is shown and pageNumber moves to 2 without a request. Once the preview has
        // been used, the next page is fetched.
        if (pendingData == null || pendingData.getMyQnAModelList() == null || pendingData.getMyQnAModelList().size() <= 0) {

            loadQuestions();


        } else {
            // Emptying the preview list sends every later call down the fetch branch.
            pendingData.getMyQnAModelList().clear();
            if (questionData != null) {
                // The trailing marker is added only when the first page holds at least ten entries
                // and its last entry is not already marked.
                if (questionData.getMyQnAModelList().size() >= 10) {

                    if (!questionData.getMyQnAModelList().get(questionData.getMyQnAModelList().size() - 1).isAnswered()) {
                        CommunityMyQnAModel myQnAModel = new CommunityMyQnAModel();
                        myQnAModel.setAnswered(true);
                        questionData.getMyQnAModelList().add(myQnAModel);
                    }
                }
            }
            adapter.setQuestionData(questionData, false);
            hasMoreData = true;
            pageNumber++;
        }
    }


    @Override
    public void onTagClick(ArrayList<String> attachListUrl, String questionTitle, String type, String tagTitle) {
        // When requestPermissions returns true the download starts at once; otherwise the outcome
        // arrives through this callback after the system prompt.
        if (!permissionHelper.requestPermissions(context, new PermissionHelper.PermissionCallback() {
            @Override
            public void onResult(boolean allMandatoryGranted, String[] grantedOptionalPermissions) {
                if (allMandatoryGranted) {
                    if (AppUtils2.isNetworkAvailable(context)) {
                        downloadAttachments(attachListUrl, questionTitle, type, tagTitle);
                    } else {
                        DialogUtils.showSettingsDialog(context);
                    }
                }
            }

            @Override
            public void onDenied(String[] deniedPermissions, String[] permanentlyDeniedPermissions) {
                // Only permanently denied permissions lead to the app settings dialog; a plain
                // denial is dropped.
                if (permanentlyDeniedPermissions != null && permanentlyDeniedPermissions.length > 0) {
                    if (canAskPermission) {
                        permissionHelper.showAppSettingsDialog();
                    } else {
                        canAskPermission = true;
                    }
                }
            }
        }, PermissionHelper.getRequiredPermissions(), permissionRequestCode, true, getResources().getString(StringRes.permissionRationaleTitle), getResources().getString(StringRes.permissionRationaleMessage), null, "")) {
            if (AppUtils2.isNetworkAvailable(context)) {
                downloadAttachments(attachListUrl, questionTitle, type, tagTitle);
            } else {
                DialogUtils.showSettingsDialog(context);
            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forwarding lets PermissionHelper match permissionRequestCode and call onResult or
        // onDenied.
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    public void onViewMoreArticles() {
        // Expands the article section to every result, adding the two filter rows as in the first
        // display. listItems is cleared here, so a second call finds it empty and takes the else
        // branch instead of adding the rows again.
        if (listItems != null && listItems.size() > 0 && similarQuestions != null) {
            listItems.clear();
            CommunityFilterState myQnAModel = new CommunityFilterState();
            myQnAModel.setChecked(true);
            myQnAModel.setVisible(true);
            similarQuestions.add(myQnAModel);
            CommunityFilterState myQnAModel2 = new CommunityFilterState();
            myQnAModel2.setEnabled(true);
            similarQuestions.add(0, myQnAModel2);
            adapter.updateSimilarArticles(similarQuestions);
        } else {
            // With nothing to expand, the screen closes and the community landing opens on the
            // feed tab, with "1" saved under load_more_article.
            finish();
            AppUtils2.saveString(context, "load_more_article", "1");
            IntentUtils.openCommunityLanding(context, false, tabConstants.indexOf("feed"));
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (showToastOnResume) {
            // The flag is cleared first, so only the first resume after the other screen changes
            // the title.
            showToastOnResume = false;
            if (isAnswerPosted) {
                setToolbarTitle(getResources().getString(StringRes.answerPostedTitle));
            } else {
                setToolbarTitle(getResources().getString(StringRes.questionPostedTitle));

            }
        }
    }


    @Override
    public void onAskQuestion() {
        // The screen closes when there is no question data, no list, or exactly one entry. With
        // more entries it stays, and only a leading post-success entry is removed.
        if (questionData != null) {
            if (questionData.getMyQnAModelList() != null) {
                if (questionData.getMyQnAModelList().size() == 1) {
                    finish();
                } else if (questionData.getMyQnAModelList().size() > 1 && questionData.getMyQnAModelList().get(0).isQuestionPostSuccView()) {
                    Logger.getInstance().info(TAG, "rmove view");
                    questionData.getMyQnAModelList().remove(0);
                    adapter.notifyDataSetChanged();
                }
            } else {
                finish();
            }
        } else {
            finish();
        }
        // In every case the user's own answers or own questions screen opens next, chosen by
        // isAnswerPosted.
        if (isAnswerPosted) {
            showToastOnResume = true;
            IntentUtils.startCommunityMyAnswers(this, fromNotification);
        } else {
            showToastOnResume = true;
            IntentUtils.startCommunityMyQuestions(this, fromNotification);
        }
    }

    @Override
    public void onOpenQnA() {
        Logger.getInstance().info(TAG, "go to q and a");
        // indexOf returns -1 when the configured tabs have no "qna", so the landing falls back to
        // tab 0.
        int i = ((List) NetworkUtils.getConfigTabs().get("tabConstant")).indexOf("qna");
        IntentUtils.openCommunityLanding(this, false, i < 0 ? 0 : i);
        finish();
    }

    /**
     * Package-private so that LikeDislikeCallback can reach the row an action targeted and refresh
     * the adapter.
     */
    CommunityMyQnAParentModel getQuestionData() {
        return questionData;
    }

    QuestionListAdapter getAdapter() {
        return adapter;
    }

}
