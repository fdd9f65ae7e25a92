/*
 * Shows one community question with its answers, followed by similar questions and similar
 * articles, in a single RecyclerView. handleIntent reads the list model from the launch extras,
 * resets paging and calls loadAnswers, which requests pages of 10 answers, fetching user details
 * first when the user is logged in. The first non-empty answer page starts a similar-articles
 * request, and that request's success starts the similar-questions search; further answers and
 * similar questions load through adapter callbacks. Item actions go through makeActionRequest2
 * into ActionRequestCallback and ActionResultCallback, which use the static accessors here. Shared
 * attachments are queued with DownloadManager after a permission check, and a receiver posts a
 * notification when downloads finish.
 */
package eltalia.parenting.app.community;

import ae.eltalia.shopping.parenting.activity.NotificationChannelFactory;

import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.app.NotificationCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics5.AnalyticsEvents;
import app.article.SimilarArticleHelper;
import app.common.ActivityLauncher;
import app.common.PermissionHelper;
import app.common.DialogUtils;
import app.common.RedirectionUtils;
import app.common.AppUtils2;
import app.config.ActivityType;
import app.config.AppPrefsHelper;
import app.config.ActivityEvent;
import app.config.NetworkUtils;
import app.config.ScreenType;
import app.config.UserProfile;

import eltalia.commonlibrary.ae.app.view.CustomRecyclerView;
import eltalia.commonlibrary.api.network.model.UserDetails;
import eltalia.commonlibrary.android.network.parser.UserDetailsParser;

import app.log.Logger;
import analytics.IntentUtils;
import app.community5.CommunityAnswerModel;
import app.community5.CommunityListTypeModel;
import app.community5.CommunitySearchRequestHelper;
import app.community5.CommunityUserFollowRequestHelper;
import app.community5.CommunityQuestionDataModel;
import app.network.requests.CommunityUpdateNotificationStatusRequestHelper;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;
import app.resource.DrawableRes;
import app.community4.CommunityHeaderPrefs;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Serves as the adapter's action and paging listener and as the question-data request callback.
 * Every callback runs against the mutable fields below, so they share paging state.
 */
public class CommunityQuestionDetailActivity extends BaseCommunityActivity
        implements ItemSelectionListener,
        CommunityQuestionDataRequestHelper.CommunityQuestionDataCallback,
        CommunityQuestionDetailsAdapter.QuestionDetailsCallback {

    private final String TAG = CommunityQuestionDetailActivity.class.getSimpleName();
    private UserProfile loginManager;
    private CustomRecyclerView recyclerView;
    private CommunityQuestionDetailsAdapter adapter;
    private CommunityQuestionDataRequestHelper answerRequestManager;
    private CardView emptyStateCard;
    /**
     * Taken from the list model and passed to every answer request and to the ADD_ANSWER screen.
     */
    private ScreenType listType;
    private CommunityListTypeModel listTypeModel;
    /**
     * Accumulates every loaded answer page. It is null until the first non-empty page arrives and
     * is set back to null by resetPaging.
     */
    private CommunityMyQnAParentModel questionData;
    private ArrayList articleItems;
    private ArrayList similarArticles;

    private LinearLayoutManager layoutManager;
    /**
     * The question id from the list model, sent with each answer request.
     */
    private String listRef = "";
    private boolean canLoadMore = true;
    /**
     * Used both as the request page size and as the full-page test that decides whether a trailing
     * load-more placeholder is added.
     */
    private final int pageSize = 10;
    /**
     * Counts from 1 and advances only after a non-empty answer page, so an empty or failed page is
     * requested again next time.
     */
    private int currentPageNo = 1;
    private int similarPageNo = 1;
    private boolean isLoading = false;
    /**
     * Set by ActionResultCallback, by a successful draft deletion and by onActivityResult.
     */
    private boolean refreshOnReturn = false;
    private boolean isDataPending = false;
    /**
     * Stops loadAnswers from starting a second request while one is in flight; both
     * onQuestionDataLoaded and onQuestionDataError clear it.
     */
    private boolean isRequestInProgress = false;
    /**
     * Filled with the question title from the first answer page and used as the search text for
     * similar questions and articles; an empty value stops the similar-question search.
     */
    private String questionId = "";
    /**
     * Built on page 1 from the list model's ref2 value and reused as the analytics tag for later
     * actions.
     */
    private String trackingTag = "";

    /**
     * The full similar-question list. When more pages may exist, its last entry is a blank model
     * flagged as answered, which acts as the load-more row.
     */
    private ArrayList showSimilarQuestions;
    /**
     * The first-page preview of similar questions: up to 4 results plus the placeholder row.
     */
    private ArrayList similarQuestionItems;
    /**
     * Shared by the similar-question and similar-article previews as their item cap, recomputed
     * each time as the smaller of 4 and the result size.
     */
    private int similarArticleCount = 3;
    /**
     * A one-shot flag, so the similar-article request runs once per adapter rebuild; it is
     * re-armed when isFirstPage recreates the adapter.
     */
    private boolean fetchSimilarArticles = true;
    /**
     * True only when page 1 arrives while the adapter already holds rows; in that case the adapter
     * is rebuilt instead of updated.
     */
    private boolean isFirstPage = true;
    private boolean isPageVisible = true;


    /**
     * Maps each queued DownloadManager id to its sub-path; the receiver removes entries as
     * downloads complete.
     */
    HashMap downloadIdToPath = new HashMap();
    private boolean storagePermissionRationaleShown = true;
    private PermissionHelper permissionHelper = new PermissionHelper();
    private DownloadManager downloadManager;
    private String downloadSubPath;
    private long lastDownloadId;
    private int permissionRequestCode = 10232;

    /**
     * Recomputed by the receiver on every completion broadcast; a notification is posted only when
     * it ends up false.
     */
    private boolean isNoDownloadsPending = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up the views.
        setContentView(LayoutRes.activity_community_question_detail);
        showProfileView();
        Logger.getInstance().logError(TAG, "Oncreate");
        // RECEIVER_EXPORTED exists only from API 33, so older versions use the two-argument
        // overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The receiver is registered before any download can be queued and is unregistered in
            // onDestroy.
            registerReceiver(downloadCompleteReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(downloadCompleteReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        }
        // loginManager must exist before handleIntent runs, because loadAnswers checks the login
        // state.
        loginManager = UserProfile.getInstance(this);
        // initViews must come before handleIntent, because handleIntent calls
        // adapter.setSourceScreen and resetPaging uses the adapter.
        initViews();
        showToolbarTitle("Question", null);
        setTitleResource(StringRes.community_question_detail_view_title);
        handleIntent(getIntent());
    }
    /**
     * Also called by onReset, which replaces the adapter, the layout manager and both request
     * helpers with new instances.
     */
    private void initViews() {
        Logger.getInstance().logError(TAG, "init()");
        recyclerView = findViewById(ViewIds.rvQuestionDetail);
        emptyStateCard = findViewById(ViewIds.cvEmptyState);
        // The activity is passed in for each of the adapter's three listener roles.
        adapter = new CommunityQuestionDetailsAdapter(this, this, this);
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        answerRequestManager = new CommunityQuestionDataRequestHelper(this);
        // makeRequestForShowSimilar needs this helper, so it is created together with the views.
        initSimilarSearchRequest();
    }

    BroadcastReceiver downloadCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra yields -1, which matches no stored id, so remove does nothing in
            // that case.
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            downloadIdToPath.remove(downloadId);
            // The notification is posted only when at most one entry remains after the removal.
            // For example, with three queued files, the first completion leaves 2 and posts
            // nothing, and the second leaves 1 and posts the notification.
            if (downloadIdToPath == null || downloadIdToPath.size() <= 1) {
                isNoDownloadsPending = false;
            } else {
                isNoDownloadsPending = true;
            }
            if (!isNoDownloadsPending) {
                new StringBuilder().append("").append(downloadId);

                NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                String path = Environment.DIRECTORY_DOWNLOADS + "/Eltalia/Parenting/";
                Uri uri = Uri.parse(path);

                // Tapping the notification opens the system downloads list rather than the
                // downloaded file.
                Intent viewDownloadsIntent = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
                PendingIntent pendingIntent;
                // From API 31 a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is
                // used there and FLAG_UPDATE_CURRENT below that level.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    pendingIntent = PendingIntent.getActivity(CommunityQuestionDetailActivity.this.context, 0, viewDownloadsIntent, PendingIntent.FLAG_IMMUTABLE);
                } else {
                    pendingIntent = PendingIntent.getActivity(CommunityQuestionDetailActivity.this.context, 0, viewDownloadsIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                }
                // Channels exist from API 26; re-creating an existing channel with the same values
                // on each completion has no effect.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel channel = NotificationChannelFactory.createNotificationChannel("my_notification_channel", "Eltalia", NotificationManager.IMPORTANCE_DEFAULT);
                    channel.setDescription(getString(StringRes.download_complete));
                    channel.enableLights(true);
                    channel.enableVibration(true);
                    notificationManager.createNotificationChannel(channel);
                }

                NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "my_notification_channel");
                builder.setContentTitle(getString(StringRes.notification_title));
                builder.setContentText(getString(StringRes.download_complete));
                builder.setContentIntent(pendingIntent);
                builder.setTicker(getString(StringRes.download_complete));
                builder.setAutoCancel(true);
                builder.setSmallIcon(DrawableRes.notification_icon);
                builder.setColor(Color.parseColor("#c3519d"));
                Notification notification = builder.build();
                // A fixed notification id means each later completion replaces the previous
                // notification instead of adding another.
                notificationManager.notify(224, notification);

                AnalyticsEvents.trackDownloadComplete(trackingTag);
            }
        }
    };

    /**
     * Set on the first similar-question request, even if it is skipped; onLoadMoreAnswers fetches
     * more pages only after this is set.
     */
    private boolean similarRequested = false;
    private boolean isRefreshing2 = false;
    /**
     * True while a similar-question search is in flight, so pagination does not start a second
     * one.
     */
    private boolean similarLoading = false;

    /**
     * Queues one request per file. Files go to
     * Downloads/Eltalia/Parenting/<catName>[/<parentName>]/Attachment_<i>.pdf. A null or empty
     * list does nothing.
     */
    private void enqueueDownloads(ArrayList fileList, String articleName, String catName, String parentName) {
        if (fileList != null && fileList.size() > 0) {
            if (downloadManager == null) {
                downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            }
            for (int i = 0; i < fileList.size(); i++) {
                Uri uri = Uri.parse(((String) fileList.get(i)));
                DownloadManager.Request request = new DownloadManager.Request(uri);
                // Both Wi-Fi and mobile data are allowed, but downloads do not start while
                // roaming.
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
                request.setAllowedOverRoaming(false);
                String title = "EltaliaParenting-";
                // Article names of 20 or more characters are cut to their first 20. The parameter
                // itself is replaced, so later loop iterations see the already short value.
                if (articleName != null && articleName.length() >= 20) {
                    articleName = articleName.substring(0, 20);
                }
                // String concatenation writes a null article, category or parent name into the
                // title as "null".
                title += articleName + "-" + catName + "-" + parentName;
                request.setTitle(title);
                request.setVisibleInDownloadsUi(true);
                // An empty parent name (compared case-insensitively with "") puts files straight
                // into the category folder.
                if (parentName != null && !parentName.equalsIgnoreCase("")) {
                    downloadSubPath = "/Eltalia/Parenting/" + catName + "/" + parentName;
                } else {
                    downloadSubPath = "/Eltalia/Parenting/" + catName;
                }
                // Example: catName "cat", parentName "sub", second file gives
                // Download/Eltalia/Parenting/cat/sub/Attachment_1.pdf. Numbering restarts at 0 on
                // every call.
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, downloadSubPath + "/Attachment_" + i + ".pdf");
                // Each id is stored so the receiver can count what is still pending;
                // lastDownloadId keeps only the most recent one.
                lastDownloadId = downloadManager.enqueue(request);
                downloadIdToPath.put(lastDownloadId, downloadSubPath);
            }
        }
    }

    /**
     * Reads the launch extras and restarts paging from page 1. The intent must carry extras,
     * because getExtras() is dereferenced directly. Without the list model the screen goes back
     * and loads nothing.
     */
    private void handleIntent(Intent intent) {
        listTypeModel = (CommunityListTypeModel) intent.getSerializableExtra("CommunityListTypeModel");
        // The ref_Tag extra is handed to the adapter as the source screen.
        String pageName = intent.getExtras().getString("ref_Tag");

        adapter.setSourceScreen(pageName);
        Logger.getInstance().logError(TAG, "similarRef: " + pageName);

        if (listTypeModel == null) {
            // With listTypeModel null, onBackPressed falls through to the default back behaviour,
            // since the notification check needs a model.
            onBackPressed();
            return;
        } else {
            Logger.getInstance().logError(TAG, "listTypeModel: " + listTypeModel.toString());
            listType = listTypeModel.getListType();
            listRef = listTypeModel.getQuestionId();
        }
        // The notification is marked as handled before any answers are loaded.
        updateNotificationStatus();
        // Paging must be reset first so that loadAnswers requests page 1 with questionData
        // cleared.
        resetPaging();
        loadAnswers();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Failures when unregistering are caught and only printed.
        try {
            unregisterReceiver(downloadCompleteReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent is not called, so getIntent, which onReset uses, still returns the launch
        // intent.
        handleIntent(intent);
    }


    private CommunitySearchRequestHelper similarSearchRequest;
    private void initSimilarSearchRequest() {

        similarSearchRequest = new CommunitySearchRequestHelper(new CommunitySearchRequestHelper.SearchCallback() {
            @Override
            public void onSearchResult(CommunityMyQnAParentModel result) {
                Logger.getInstance().logError(TAG, "onCommunitySearchRequestSuccess");
                similarLoading = false;
                // Results count only when the model and its list are non-null and the list is
                // non-empty.
                if (result != null && result.getMyQnAModelList() != null && result.getMyQnAModelList().size() > 0) {
                    // For later pages, the trailing placeholder is dropped, the new results are
                    // appended, a fresh placeholder is added, the full list is shown and the page
                    // number advances.
                    if (showSimilarQuestions != null && showSimilarQuestions.size() > 0) {
                        showSimilarQuestions.remove(showSimilarQuestions.size() - 1);
                        showSimilarQuestions.addAll(result.getMyQnAModelList());
                        CommunityMyQnAModel showSimilar = new CommunityMyQnAModel();
                        showSimilar.setAnswered(true);
                        showSimilarQuestions.add(showSimilar);
                        adapter.updateSimilarQuestions(showSimilarQuestions, true);
                        adapter.notifyDataSetChanged();
                        canLoadMore = true;
                        ++similarPageNo;
                    } else {
                        // For the first page, the result is stored, but a preview is shown only
                        // with at least 3 results. For example, 7 results give 4 items plus a
                        // placeholder, so 5 rows; 2 results are stored but the adapter is not
                        // updated.
                        if (similarPageNo == 1) {
                            showSimilarQuestions = result.getMyQnAModelList();
                            if (result.getMyQnAModelList().size() >= 3) {
                                similarQuestionItems = new ArrayList<>();
                                similarArticleCount = 4;
                                if (result.getMyQnAModelList().size() >= similarArticleCount) {
                                    similarArticleCount = 4;
                                } else {
                                    similarArticleCount = result.getMyQnAModelList().size();
                                }

                                for (int i = 0; i < similarArticleCount; i++) {
                                    similarQuestionItems.add(i, result.getMyQnAModelList().get(i));
                                }
                                if (similarQuestionItems != null && similarQuestionItems.size() > 0) {
                                    CommunityMyQnAModel showSimilar = new CommunityMyQnAModel();
                                    showSimilar.setAnswered(true);
                                    similarQuestionItems.add(showSimilar);
                                }
                                adapter.updateSimilarQuestions(similarQuestionItems, false);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // For a later page that arrives with an empty list, the result
                            // replaces the list and is shown whole, without a placeholder.
                            showSimilarQuestions = result.getMyQnAModelList();
                            adapter.updateSimilarQuestions(showSimilarQuestions, true);
                            adapter.notifyDataSetChanged();
                            canLoadMore = true;
                            ++similarPageNo;
                        }
                    }
                } else {
                    // An empty or missing result drops the placeholder and stops paging by setting
                    // canLoadMore false and isLoading true.
                    if (showSimilarQuestions != null && showSimilarQuestions.size() > 0) {
                        showSimilarQuestions.remove(showSimilarQuestions.size() - 1);
                    }
                    canLoadMore = false;
                    isLoading = true;
                    adapter.notifyDataSetChanged();
                }
                // The banner is hidden whether or not any results arrived.
                hideNetworkBanner();
            }

            @Override
            public void onSearchError(int errorCode, String message) {
                // On error the page number is not advanced, so the next load-more asks for the
                // same page.
                hideNetworkBanner();
                similarLoading = false;
                Logger.getInstance().logError(TAG, "onCommunitySearchRequestFailure");
            }
        });
    }

    private void makeActionRequest2(ActivityEvent actionType, String questionId, String id, int questionPosition, int answerPosition, boolean isSimilarQuestion) {
        Logger.getInstance().logError(TAG, "makeActionRequest() called with: actionType = [" + actionType + "], questionId = [" + questionId + "], answerId = [" + id + "], questionPosition = [" + questionPosition + "], answerPosition = [" + answerPosition + "], isSimilarQuestion = [" + isSimilarQuestion + "]");
        // A logged-out user is sent to the profile screen with a login prompt and no request is
        // made; actions other than like, follow and the abuse reports get a null flow and an empty
        // prompt.
        if (!loginManager.isLoggedIn()) {
            String subTitle = "";
            MyProfileActivity.ProfileFlowType profileFlow = null;
            if (actionType == ActivityEvent.ANSWER_LIKE) {
                profileFlow = MyProfileActivity.ProfileFlowType.LIKE_ANSWER;
                subTitle = "Login / Register to Like this Answer";
            } else if (actionType == ActivityEvent.QUESTION_FOLLOW) {
                profileFlow = MyProfileActivity.ProfileFlowType.FOLLOW_QUESTION;
                subTitle = "Login / Register to Follow this Question";
            } else if (actionType == ActivityEvent.ANSWER_AS_ABUSE || actionType == ActivityEvent.QUESTION_AS_ABUSE) {
                profileFlow = MyProfileActivity.ProfileFlowType.REPORT_ABUSE;
                subTitle = "Login / Register to Report Abuse";
            }
            IntentUtils.startMyProfileForResult(context, profileFlow, subTitle, "", false);
        } else {
            // For a logged-in user, the details are fetched first and ActionRequestCallback then
            // decides between sending the request and opening the profile screen.
            loginManager.fetchUserDetailsModel(new ActionRequestCallback(this, actionType, isSimilarQuestion, questionPosition, answerPosition, questionId, id));

        }
    }


    private void loadAnswers() {
        // A call made while a request is in flight is dropped, not queued.
        if (isRequestInProgress) {
            return;
        }
        String userId = listTypeModel.getCreaterId();
        // Without a creator id in the model, a logged-in user falls back to the id from
        // CommunityHeaderPrefs.
        if ((userId == null || userId.equalsIgnoreCase("")) && loginManager.isLoggedIn()) {
            userId = CommunityHeaderPrefs.getInstance().getRefreshToken();
        }
        // When offline, the in-flight flag is never set. On page 1 the header is shown; on later
        // pages a toast is shown.
        if (AppUtils2.isNetworkAvailable(context)) {
            isRequestInProgress = true;
            showNetworkBanner();
            if (loginManager.isLoggedIn()) {
                // userId may be reassigned above, so it is not effectively final; this copy is
                // what the anonymous callback can capture.
                String requestUserId = userId;
                loginManager.fetchUserDetailsModel(new UserDetailsParser.ParseCallback() {
                    @Override
                    public void onSuccess(UserDetails userModel) {
                        // Always make the API call, pass userModel (may be null)
                        answerRequestManager.requestQuestionData("" + requestUserId, listRef, pageSize, currentPageNo, listType, listTypeModel.getAnswerId(), userModel, userSession);
                    }

                    @Override
                    public void onError(int errorType, String response) {
                        // Always make the API call, pass null if error occurs
                        answerRequestManager.requestQuestionData("" + requestUserId, listRef, pageSize, currentPageNo, listType, listTypeModel.getAnswerId(), null, userSession);
                    }
                });
            } else {
                // "" + userId turns a null id into the text "null".
                answerRequestManager.requestQuestionData("" + userId, listRef, pageSize, currentPageNo, listType, listTypeModel.getAnswerId(), null, userSession);
            }
        } else {
            if (currentPageNo == 1) {
                showHeader();
            } else {
                Toast.makeText(context, getString(StringRes.please_check_your_internet), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onQuestionDataLoaded(CommunityMyQnAParentModel myQnAParentModel, boolean isRefresh) {
        Logger.getInstance().logError(TAG, "currentPageNo: " + currentPageNo + " >> onCommunityQuestionDataRequestSuccess==>" + myQnAParentModel);
        try {
            // isFirstPage is true only when page 1 arrives while the adapter already has rows; if
            // getItemCount throws, the page is treated as the first page.
            if (currentPageNo == 1 && adapter != null && adapter.getItemCount() > 0) {
                isFirstPage = true;
            } else {
                isFirstPage = false;
            }
        } catch (Exception e) {
            isFirstPage = true;
        }
        // Page-1-only work: reading the counts, checking for permanent abuse, building the
        // tracking tag and scheduling a scroll to the top.
        if (currentPageNo == 1) {
            String count = "";
            String followCount = "";
            if (myQnAParentModel.getMyQnAModelList().size() > 0) {
                CommunityQuestionDataModel qModel = myQnAParentModel.getMyQnAModelList().get(0).getQuestionData();
                // count is assigned twice; the answer count is the value that reaches the
                // analytics string.
                count = qModel.getLikeCount() + "";
                count = qModel.getAnswerCount() + "";
                followCount = qModel.getFollowCount() + "";
                Logger.getInstance().logError(TAG, "onCommunityQuestionDataRequestSuccess >> qModel.isQuestionPermanentAbuse(): " + qModel.isQuestionPermanentAbuse() + " >> qModel.getQuestionId(): " + qModel.getCreaterId());
                // A permanently abused question is replaced by the empty-state card, unless the
                // CommunityHeaderPrefs id equals its creator id.
                if (qModel.isQuestionPermanentAbuse() && !CommunityHeaderPrefs.getInstance().getRefreshToken().equalsIgnoreCase(qModel.getCreaterId())) {
                    emptyStateCard.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    hideBottomButton();
                } else {
                    emptyStateCard.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }
            String ref2 = listTypeModel.getRef2Param();
            ref2 = NetworkUtils.appendRef2(ref2);
            trackingTag = "question view|community" + ref2;
            // The value sent is "<count>|<followCount>", for example "5|2" for 5 answers and 2
            // follows.
            AnalyticsEvents.trackEventWithValue("question view|community" + ref2, 8, count + "|" + followCount);
            Handler handler = new Handler();
            Runnable r = new Runnable() {
                public void run() {
                    if (recyclerView != null) {
                        // Scroll to top
                        recyclerView.scrollTo(0, 0);
                        recyclerView.scrollToPosition(0);
                    }
                }
            };
            // Posted 300 ms later on the same looper, so the scroll runs after the adapter updates
            // made further down in this method.
            handler.postDelayed(r, 300);
        }
        Logger.getInstance().logError(TAG, "onCommunityQuestionDataRequestSuccess >> myQnAParentModel.getMyQnAModelArrayList().size(): " + myQnAParentModel.getMyQnAModelList().size());
        if (myQnAParentModel.getMyQnAModelList().size() > 0) {
            isLoading = false;
            // The first non-empty page is stored as it is. Screen details, the question title and
            // the page title are set only when the empty-state card is hidden.
            if (questionData == null) {
                questionData = myQnAParentModel;
                if (emptyStateCard.getVisibility() == View.GONE) {
                    setScreenDetails(ActivityType.ANSWER_ACTIVITY, listTypeModel.getQuestionId(), myQnAParentModel.getMyQnAModelList().get(0).getQuestionData().getCreaterId(), myQnAParentModel.getMyQnAModelList().get(0).getQuestionData().getQuestionType(), ScreenType.QUESTION_DETAIL, myQnAParentModel.getMyQnAModelList().get(0).getQuestionData().getAnswerCount());
                    questionId = myQnAParentModel.getMyQnAModelList().get(0).getQuestionData().getQuestionTitle();
                    // The own-question title is used when the user is logged in and the
                    // CommunityHeaderPrefs value equals the creator id, compared
                    // case-insensitively.
                    if (loginManager.isLoggedIn() && CommunityHeaderPrefs.getInstance().getRefreshToken().equalsIgnoreCase(myQnAParentModel.getMyQnAModelList().get(0).getQuestionData().getCreaterId())) {
                        setTitleResource(StringRes.community_question_detail_own_view_title);
                    } else {
                        setTitleResource(StringRes.community_question_detail_view_title);
                    }
                }
            } else {
                // Before a later page is appended, the last answer, which is the load-more
                // placeholder, is removed.
                if (questionData != null && questionData.getMyQnAModelList() != null && questionData.getMyQnAModelList().size() > 0 && questionData.getMyQnAModelList().get(0).getAnswers().size() > 0) {
                    questionData.getMyQnAModelList().get(0).getAnswers().remove(questionData.getMyQnAModelList().get(0).getAnswers().size() - 1);
                }
                questionData.getMyQnAModelList().get(0).getAnswers().addAll(myQnAParentModel.getMyQnAModelList().get(0).getAnswers());
                // A blank CommunityAnswerModel flagged followed marks that more answers may exist. It is
                // added only when a page returned exactly pageSize (10) answers.
                if (myQnAParentModel.getMyQnAModelList() != null && myQnAParentModel.getMyQnAModelList().size() > 0 && myQnAParentModel.getMyQnAModelList().get(0).getAnswers().size() == pageSize) {
                    CommunityAnswerModel answerModel = new CommunityAnswerModel();
                    answerModel.setAnswerFollowed(true);
                    questionData.getMyQnAModelList().get(0).getAnswers().add(answerModel);
                }
            }
            if (questionData != null && questionData.getMyQnAModelList() != null && questionData.getMyQnAModelList().size() > 0) {
                // On page 1 a placeholder is added when exactly 10 answers arrived and the last
                // question model is not flagged answered. For example, 10 answers become 11 answer
                // rows, the last one blank.
                if (currentPageNo == 1 && questionData.getMyQnAModelList().get(0).getAnswers().size() == pageSize && !questionData.getMyQnAModelList().get(questionData.getMyQnAModelList().size() - 1).isAnswered()) {
                    CommunityAnswerModel answerModel = new CommunityAnswerModel();
                    answerModel.setAnswerFollowed(true);
                    questionData.getMyQnAModelList().get(0).getAnswers().add(answerModel);
                }
                // The adapter is replaced instead of updated, so rows from an earlier load do not
                // remain; the similar-article request is armed again.
                if (isFirstPage) {
                    fetchSimilarArticles = true;
                    recyclerView.setAdapter(null);
                    adapter = new CommunityQuestionDetailsAdapter(this, this, this);
                    recyclerView.setAdapter(adapter);
                    adapter.updateAnswers(questionData.getMyQnAModelList().get(0).getAnswers(), questionData.getMyQnAModelList().get(0).getQuestionData());
                } else {
                    // Later pages keep the existing adapter and scroll to the new end of the
                    // answer list.
                    adapter.updateAnswers(questionData.getMyQnAModelList().get(0).getAnswers(), questionData.getMyQnAModelList().get(0).getQuestionData());
                    if (questionData != null) {
                        if (questionData.getMyQnAModelList() != null && questionData.getMyQnAModelList().size() > 0) {
                            recyclerView.smoothScrollToPosition(questionData.getMyQnAModelList().get(0).getAnswers().size());
                        }
                    }
                }
            }
            Logger.getInstance().logError(TAG, "onCommunityQuestionDataRequestSuccess >> myQnAParentModel.getMyQnAModelArrayList().get(0).getAnswerModelArrayList().size(): " + myQnAParentModel.getMyQnAModelList().get(0).getAnswers().size());
            // The page number advances only here, after a non-empty page.
            canLoadMore = true;
            currentPageNo = currentPageNo + 1;

            // The flag is cleared before the request, so a later page cannot start a second
            // similar-article request.
            if (fetchSimilarArticles) {
                fetchSimilarArticles = false;
                if (similarArticles == null || similarArticles.size() > 0) {
                    makeRequestForShowSimilarArtical("onCommunitySimilarDataRequestSuccess");
                }
            }
        } else {
            // An empty page removes the last answer (the placeholder) and re-binds the list;
            // currentPageNo is unchanged.
            if (questionData != null && questionData.getMyQnAModelList() != null && questionData.getMyQnAModelList().size() > 0 && questionData.getMyQnAModelList().get(0).getAnswers().size() > 0) {
                questionData.getMyQnAModelList().get(0).getAnswers().remove(questionData.getMyQnAModelList().get(0).getAnswers().size() - 1);
                adapter.updateAnswers(questionData.getMyQnAModelList().get(0).getAnswers(), questionData.getMyQnAModelList().get(0).getQuestionData());
            }
            if (fetchSimilarArticles) {
                fetchSimilarArticles = false;
                if (similarArticles == null || similarArticles.size() > 0) {
                    makeRequestForShowSimilarArtical("onCommunitySimilarDataRequestSuccess");
                }
            }
        }
        // Both outcomes hide the banner and clear the in-flight flag.
        hideNetworkBanner();
        isRequestInProgress = false;
    }

    private void makeRequestForShowSimilar(String fromMethod) {
        Logger.getInstance().logError(TAG, "makeRequestForShowSimilar >> fromMethod: " + fromMethod);
        // Set even when the request is skipped, so pagination in onLoadMoreAnswers can try again
        // later.
        similarRequested = true;
        if (AppUtils2.isNetworkAvailable(context)) {
            // The search waits until the first answer page has filled questionId with the title.
            if (questionId != null && questionId.trim().length() > 0) {
                showNetworkBanner();
                similarLoading = true;
                // Requests 10 results for the current similarPageNo; the page number advances only
                // in the success callback.
                similarSearchRequest.startSearch(questionId, 10, similarPageNo, "ansCnt", "desc", true);
            }
        } else {
            Toast.makeText(context, getString(StringRes.please_check_your_internet), Toast.LENGTH_SHORT).show();
        }
    }

    private void makeRequestForShowSimilarArtical(String fromMethod) {
        Logger.getInstance().logError(TAG, "in makeRequestForShowSimilarArticalfromMethod ==>" + fromMethod);
        SimilarArticleHelper similarArticleHelper = new SimilarArticleHelper(new SimilarArticleHelper.SimilarArticleListener() {
            @Override
            public void onSuccess(ArrayList similarArticlesList) {
                // The preview holds up to 4 articles plus a checked, visible CommunityFilterState
                // as its last row. Entries must be CommunityFilterState instances because of the
                // cast.
                if (similarArticlesList != null && similarArticlesList.size() > 0) {
                    similarArticles = similarArticlesList;
                    articleItems = new ArrayList();
                    similarArticleCount = 4;
                    if (similarArticlesList.size() >= similarArticleCount) {
                        similarArticleCount = 4;
                    } else {
                        similarArticleCount = similarArticlesList.size();
                    }
                    for (int i = 0; i < similarArticleCount; i++) {
                        articleItems.add(i, (CommunityFilterState) similarArticles.get(i));
                    }
                    CommunityFilterState filterState = new CommunityFilterState();
                    filterState.setChecked(true);
                    filterState.setVisible(true);
                    articleItems.add(filterState);
                    adapter.updateArticles(articleItems);
                }
                // Similar questions are requested after every successful article response,
                // including an empty one; on error neither request runs.
                showSimilarFromMethod(CommunityQuestionDetailActivity.this, "onCommunityQuestionDataRequestSuccess");
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
            }
        });
        // Always asks for page 1 with 10 items, using the question title as the search text.
        similarArticleHelper.start(questionId, 1, 10);
    }

    /**
     * Gives the anonymous article listener a way to reach the private search method; the second
     * argument is passed through only for logging.
     */
    static void showSimilarFromMethod(CommunityQuestionDetailActivity activity, String questionDetailActivity) {
        activity.makeRequestForShowSimilar(questionDetailActivity);
    }

    // Accessors used by the like/follow/abuse action callbacks
    static void setRefreshOnReturn(CommunityQuestionDetailActivity activity, boolean refresh) {
        activity.refreshOnReturn = refresh;
    }

    static ArrayList getShowSimilarQuestions(CommunityQuestionDetailActivity activity) {
        return activity.showSimilarQuestions;
    }

    static CommunityMyQnAParentModel getQuestionData(CommunityQuestionDetailActivity activity) {
        return activity.questionData;
    }

    static String getTrackingTag(CommunityQuestionDetailActivity activity) {
        return activity.trackingTag;
    }

    static CommunityQuestionDetailsAdapter getAdapter(CommunityQuestionDetailActivity activity) {
        return activity.adapter;
    }

    private void resetPaging() {
        AppUtils2.hideKeyboard(context);
        canLoadMore = true;
        currentPageNo = 1;
        similarPageNo = 1;
        questionData = null;
        // The list is created if it is missing, or cleared in place, so the adapter always
        // receives a non-null, empty list.
        if (showSimilarQuestions == null) {
            showSimilarQuestions = new ArrayList();
        } else if (showSimilarQuestions != null && showSimilarQuestions.size() > 0) {
            showSimilarQuestions.clear();
        }
        adapter.updateSimilarQuestions(showSimilarQuestions, false);
        isLoading = false;
        similarRequested = false;
        similarLoading = false;

    }

    private void updateNotificationStatus() {
        // Runs only for launches from a notification with a non-blank notification id; the outcome
        // is only logged.
        if (listTypeModel.isFromNotification()) {
            if (listTypeModel.getNotificationId() != null && listTypeModel.getNotificationId().trim().length() > 0) {
                new CommunityUpdateNotificationStatusRequestHelper(new CommunityUpdateNotificationStatusRequestHelper.CommunityUpdateNotificationStatusListener() {
                    @Override
                    public void onResult(boolean success) {
                        Logger.getInstance().logError(TAG, "onUpdateNotificationStatusRequestSuccess >> notificationStatusUpdated: " + success);
                    }

                    @Override
                    public void onError(int errorType, String response) {
                        Logger.getInstance().logError(TAG, "onUpdateNotificationStatusRequestFailure");
                    }
                }).updateNotificationStatus(listTypeModel.getNotificationId());
            }
        }
    }

    @Override
    public void onQuestionDataError(int errorType, String response) {
        Logger.getInstance().logError(TAG, "onCommunityQuestionDataRequestFailure");
        hideNetworkBanner();
        // Only a first-page failure shows the header; clearing the flag afterwards lets a later
        // call retry the same page.
        if (currentPageNo == 1) {
            showHeader();
        }
        isRequestInProgress = false;
    }

    @Override
    public void onLoadMoreQuestions() {
        // Loads the next answer page; loadAnswers uses currentPageNo as already advanced by the
        // last success.
        loadAnswers();
    }

    @Override
    public void onLoadMoreAnswers(boolean byFilter) {
        // The first load-more after the preview clears the preview and shows the full list already
        // held, adding a placeholder only when it holds at least 10 entries. Later calls fetch the
        // next page only when a search has run and none is in flight.
        if (similarQuestionItems != null && similarQuestionItems.size() > 0) {
            similarQuestionItems.clear();
            if (showSimilarQuestions != null && showSimilarQuestions.size() >= 10) {
                CommunityMyQnAModel showSimilar = new CommunityMyQnAModel();
                showSimilar.setAnswered(true);
                showSimilarQuestions.add(showSimilar);
            }
            adapter.updateSimilarQuestions(showSimilarQuestions, false);
            canLoadMore = true;
            similarPageNo++;
        } else if (similarRequested && !similarLoading) {
            makeRequestForShowSimilar("handlePaginationRequest");
        }
    }

    @Override
    public void onItemAction(ActivityEvent actionType, int questionPosition, CommunityQuestionDataModel questionDataModel, int answerPosition, CommunityAnswerModel answerModel, boolean isSimilarQuestion) {
        Logger.getInstance().logError(TAG, "onClick() called with: actionType = [" + actionType + "], questionPosition = [" + questionPosition + "], questionDataModel = [" + questionDataModel + "], answerPosition = [" + answerPosition + "], answerModel = [" + answerModel + "], listType = [" + listType + "]");
        // When offline, every action, drafts included, stops at the settings dialog.
        if (!AppUtils2.isNetworkAvailable(context)) {
            DialogUtils.showSettingsDialog(context);
            return;
        }
        if (actionType == ActivityEvent.EDIT_DRAFT) {
            AnalyticsEvents.trackQuestionDraftEdit(trackingTag);
            IntentUtils.startCommunityQueAnsActivityForResult(context, ActivityType.ANSWER_ACTIVITY, questionDataModel.getQuestionId(), questionDataModel.getCreaterId(), questionDataModel.getDraftTitle(), questionDataModel.getQuestionType(), ScreenType.QUESTION_DETAIL, questionDataModel.getAnswerCount(), "", "");
        } else if (actionType == ActivityEvent.DELETE_DRAFT) {
            // The draft is deleted only after the user confirms. The request goes through
            // CommunityUserFollowRequestHelper with the question id and the CommunityHeaderPrefs
            // value.
            DialogUtils.showConfirmDialog(context,
                    "Do you want to delete this draft ?", getString(StringRes.cancel),
                    getString(StringRes.yes), new DialogUtils.DialogCallback() {
                        @Override
                        public void onPositive() {
                            AnalyticsEvents.trackQuestionDraftDelete(trackingTag);
                            showNetworkBanner();
                            new CommunityUserFollowRequestHelper(new CommunityUserFollowRequestHelper.FollowListener() {
                                @Override
                                public void onSuccess(boolean success) {
                                    hideNetworkBanner();
                                    if (success) {
                                        refreshOnReturn = true;
                                        // On success, the draft title of the main list entry at
                                        // questionPosition is cleared and that row is refreshed; a
                                        // false result changes nothing and shows no message.
                                        questionData.getMyQnAModelList().get(questionPosition).getQuestionData().setDraftTitle("");
                                        adapter.notifyItemChanged(questionPosition);
                                        Toast.makeText(context, "Draft deleted successfully !", Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onError(int errorType, String response) {
                                    hideNetworkBanner();
                                    Toast.makeText(CommunityQuestionDetailActivity.this, getString(StringRes.community_toast_something_went_wrong), Toast.LENGTH_SHORT).show();
                                }
                            }).requestFollow(questionDataModel.getQuestionId(), CommunityHeaderPrefs.getInstance().getRefreshToken());
                        }

                        @Override
                        public void onNegative() {
                        }
                    });
        } else if (actionType == ActivityEvent.ADD_ANSWER) {
            // ADD_ANSWER passes listType as the screen type, whereas EDIT_DRAFT passes
            // QUESTION_DETAIL.
            IntentUtils.startCommunityQueAnsActivityForResult(context, ActivityType.ANSWER_ACTIVITY, questionDataModel.getQuestionId(), questionDataModel.getCreaterId(), questionDataModel.getDraftTitle(), questionDataModel.getQuestionType(), listType, questionDataModel.getAnswerCount(), "", "");
        } else {
            // Question-level actions have no answer model, so their answer id stays empty.
            String answerId = "";
            if (answerModel != null) {
                answerId = answerModel.getAnswerId();
            }
            makeActionRequest2(actionType, questionDataModel.getQuestionId(), answerId, questionPosition, answerPosition, isSimilarQuestion);
        }
    }

    @Override
    public void onAnswerSelected(CommunityAnswerModel answerModel) {
        MyProfileDetailPage.ProfileType profileOrignType = MyProfileDetailPage.ProfileType.AUTHOR;
        MyProfileDetailPage.UserType userType = MyProfileDetailPage.UserType.NORMAL;
        // An answer whose creator id matches the stored CommunityHeaderPrefs value
        // (case-insensitive) opens as USER. That profile is EXPERT only when
        // KEY_COMMUNITY_USER_TYPE is stored as "2". Any other answer, or a null stored value, uses
        // the answer's own user type.
        if (CommunityHeaderPrefs.getInstance().getRefreshToken() != null) {
            if (answerModel.getAnswerCreaterId().equalsIgnoreCase(CommunityHeaderPrefs.getInstance().getRefreshToken())) {
                profileOrignType = MyProfileDetailPage.ProfileType.USER;
                if (AppPrefsHelper.getCartPrefs().getString2(TAG, "KEY_COMMUNITY_USER_TYPE", "0").equals("2")) {
                    userType = MyProfileDetailPage.UserType.EXPERT;
                }
            } else {
                userType = answerModel.getUserType();
            }
        } else {
            userType = answerModel.getUserType();
        }
        IntentUtils.openMyProfileDetail(context, answerModel.getAnswerCreaterId(), profileOrignType, answerModel.getAnsUserName(), answerModel.getAnsUserDescriptionDetail(), answerModel.getAnsUserImageUrl(), answerModel.getAnsUserType(), userType, false, "qna");
    }

    @Override
    public void onReadMore(CommunityAnswerModel answerItem, int position) {
        // Toggles the expanded state and then re-binds the whole list rather than a single row.
        answerItem.setExpanded(!answerItem.isExpanded());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onShare(ArrayList fileList, String articleName, String catName, String parentName) {
        // When requestPermissions returns true, downloads start at once. Otherwise they wait for
        // onResult and start only if every permission was granted; even then, being offline shows
        // the settings dialog instead.
        if (!permissionHelper.requestPermissions(context,
                new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onResult(boolean allGranted, String[] grantedPermissions) {
                        if (allGranted) {
                            if (AppUtils2.isNetworkAvailable(context)) {
                                enqueueDownloads(fileList, articleName, catName, parentName);
                            } else {
                                DialogUtils.showSettingsDialog(context);
                            }
                        }
                    }

                    @Override
                    public void onDenied(String[] deniedPermissions,
                                         String[] permanentlyDeniedPermissions) {
                        // Only permissions denied permanently lead to the app-settings dialog; an
                        // ordinary denial does nothing.
                        if (permanentlyDeniedPermissions != null && permanentlyDeniedPermissions.length > 0) {
                            if (storagePermissionRationaleShown) {
                                permissionHelper.showAppSettingsDialog();
                            } else {
                                storagePermissionRationaleShown = true;
                            }
                        }
                    }
                }, PermissionHelper.getRequiredPermissions(), permissionRequestCode,
                true, getResources().getString(StringRes.storage_permission),
                getResources().getString(StringRes.button_settings), null, "")) {
            if (AppUtils2.isNetworkAvailable(context)) {
                enqueueDownloads(fileList, articleName, catName, parentName);
            } else {
                DialogUtils.showSettingsDialog(context);
            }
        }
    }

    @Override
    public void onItemSelected(String url) {
        RedirectionUtils.getInstance(context, TAG, new RedirectionUtils.RedirectionListener() {
            @Override
            public void onLoadStart() {

            }

            @Override
            public void onLoadComplete() {

            }

            @Override
            public void onLoadError() {
                Logger.getInstance().logError(TAG, "onPageTypeBadResponse");
                // If the redirect fails, the user is sent to the home or QnA screen instead.
                ActivityLauncher.openHomeOrQna(CommunityQuestionDetailActivity.this, false, "");
            }
        }).loadJsFunction(url);
    }

    @Override
    public void onArticleAction(String url) {
        RedirectionUtils redirUtils = RedirectionUtils.getInstance(this, TAG, null);
        // A fixed query string is appended to the article URL, and no listener is passed, so load
        // errors are not handled here.
        redirUtils.loadJsFunction(url + "?amp&from=app&ref2=qna_similar_article_community");
    }

    @Override
    public void onLoadMoreArticles() {
        // The first load-more after the preview clears it, appends a placeholder to the full
        // article list and shows that list. Once the preview is empty, the community landing opens
        // on the "feed" tab.
        if (articleItems != null && articleItems.size() > 0) {
            articleItems.clear();
            CommunityFilterState filterState = new CommunityFilterState();
            filterState.setChecked(true);
            filterState.setVisible(true);
            similarArticles.add(filterState);
            adapter.updateArticles(similarArticles);
        } else {
            IntentUtils.openCommunityLanding(context, false, tabConstants.indexOf("feed"));
        }
    }

    @Override
    public void onBackPressed() {
        // A screen opened from a notification goes to the QnA screen instead of simply finishing.
        if (listTypeModel != null && listTypeModel.isFromNotification()) {
            openQna();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result lets PermissionHelper invoke the callback registered in onShare.
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean isNewUser, int childrenCount) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.getInstance().logError(TAG, "onActivityResult() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");
        // Only this request and result code pair triggers a reload from page 1; other results are
        // just logged.
        if (requestCode == 4003) {
            if (resultCode == 4001 || resultCode == 4002) {
                resetPaging();
                loadAnswers();
                refreshOnReturn = true;
            }
        }
    }

    @Override
    public void onReset() {
        Logger.getInstance().logError(TAG, "in onRefreshClick()");
        Logger.getInstance().logError(TAG, " makeRequestForShowSimilarArtical" + isRefreshing2);
        // Rebuilds the views and helpers, reloads from the launch intent, and then requests
        // similar articles directly as well.
        Toast.makeText(context, "Connected to internet", Toast.LENGTH_SHORT).show();
        initViews();
        handleIntent(getIntent());
        makeRequestForShowSimilarArtical("onRefreshClick");
    }

}
