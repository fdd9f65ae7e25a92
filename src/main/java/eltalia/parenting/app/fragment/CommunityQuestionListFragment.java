/*
 * Shows a paged list of community questions and answers inside a host activity and handles the
 * actions users take on its rows. onCreateView reads the list type from the arguments and binds
 * the views, then calls loadCommunityList unless the list is a parenting or shopping tab.
 * loadCommunityList asks CommunityQuestionDataRequestHelper for the current page, and its callback
 * either replaces or extends questionDataModel, adds ad entries and hands the model to the
 * adapter. Scrolling near the end loads the next page, guarded by canLoadMore, and resetList
 * returns the paging state to page one. Likes, follows and abuse reports pass through
 * ActionResponseCallback and ActionResultCallback, which reach this fragment's state through the
 * static accessors at the end. Tag clicks download attachments with DownloadManager, and a
 * receiver posts a notification once all of them have finished.
 */
package eltalia.parenting.app.fragment;

import app.common.ActivityLauncher;
import app.common.ActivityLauncherUtils;
import app.common.AnalyticsTracker;
import app.common.AppUtils2;
import app.common.DialogUtils;
import app.common.PermissionHelper;

import ae.eltalia.shopping.parenting.activity.NotificationChannelFactory;

import android.app.Activity;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import analytics.IntentUtils;

import ads.CustomFormatAdLoader;
import app.analytics5.AnalyticsEvents;
import app.analytics5.AppsFlyerEvents;
import app.analytics5.FirebaseAnalyticsHelper;
import app.community4.CommunityHeaderPrefs;
import app.community5.CommunityAnswerModel;
import app.community5.CommunityListTypeModel;
import app.community5.CommunityQuestionDataModel;
import app.community5.CommunityUserFollowRequestHelper;
import app.config.ActivityEvent;
import app.config.ActivityType;
import app.config.AppPrefsHelper;
import app.config.NetworkUtils;
import app.config.ScreenType;
import app.config.UserProfile;
import app.config3.AppController2;
import app.log.Logger;
import app.res.ColorRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;
import app.resource.AppStrings;
import app.resource.DrawableRes;

import eltalia.commonlibrary.ae.app.view.CustomRecyclerView;
import eltalia.commonlibrary.api.network.model.UserDetails;
import eltalia.commonlibrary.api.network.model.PageTypeModel;
import eltalia.commonlibrary.android.network.parser.NotificationMessageParser;
import eltalia.commonlibrary.android.network.parser.UserDetailsParser;
import eltalia.parenting.app.community.BaseCommunityActivity;
import eltalia.parenting.app.community.CommunityLandingActivity;
import eltalia.parenting.app.community.CommunityMyQnAModel;
import eltalia.parenting.app.community.CommunityMyQnAParentModel;
import eltalia.parenting.app.community.CommunityQuestionDataRecyclerAdapter;
import eltalia.parenting.app.community.CommunityQuestionDataRequestHelper;
import eltalia.parenting.app.community.MyProfileActivity;
import eltalia.parenting.app.community.MyProfileDetailPage;
import eltalia.parenting.app.community.QuestionListDfpModel;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.android.gms.ads.nativead.NativeCustomFormatAd;

public class CommunityQuestionListFragment extends Fragment implements CommunityQuestionDataRecyclerAdapter.QuestionActionListener {
    public interface Marker {
    }

    /**
     * Static, so one value is shared by every instance. onActivityResult sets it before refreshing
     * a landing tab, and it blocks further refreshes from there until an item click clears it.
     */
    public static boolean refreshOnResume = false;
    private LinearLayout emptyLayout;
    private TextView titleText, messageText, subtitleText;
    private CircularProgressBar progressBar;
    private SwipeRefreshLayout swipeRefresh;
    private Activity activity;
    private RecyclerView recyclerView;
    private CommunityMyQnAParentModel questionDataModel;
    /**
     * Raw list of QuestionListDfpModel ad slots, taken from the first page of each load and read
     * by insertNativeAds.
     */
    private ArrayList questionList;
    private ScreenType listType;
    private CommunityListTypeModel listTypeModel;
    private CommunityQuestionDataRecyclerAdapter listAdapter;
    private CommunityQuestionDataRequestHelper dataPresenter;

    /**
     * The three counts are rewritten on every downward scroll. permissionRequestCode is the
     * request code passed to PermissionHelper for storage access.
     */
    private int visibleItemCount, totalItemCount, pastVisibleItems, permissionRequestCode = 10234;

    private UserProfile userSession;

    /**
     * Number of items asked for in each page request.
     */
    private final int pageSize = 10;

    /**
     * Replaced in onCreateView by the activity tag from the list type model, and read by the
     * callbacks through getLogTag.
     */
    private String logTag = CommunityQuestionListFragment.class.getSimpleName();

    private String categoryId = "", qaModel;

    /**
     * canLoadMore goes false while a scroll-triggered page is in flight and comes back true on
     * success with items, on error or when offline. appendMode stays false until the first page
     * has been shown.
     */
    private boolean canLoadMore = true, appendMode = false;

    /**
     * The next page to request. It starts at 1, rises by one after each page that returned at
     * least one row, and goes back to 1 in resetList.
     */
    private int pageNo = 1;

    private boolean pulledToRefresh = false;
    /**
     * selectedTab is -1 when unset, 0 for parenting and 1 for shopping; refreshFromUser sets it so
     * the first-page analytics event fires once. adRequestCount is the index in questionList from
     * which insertNativeAds resumes.
     */
    private int selectedTab = -1, adRequestCount = 0;

    private String screenTag = "", downloadFolder;

    private long downloadId;

    private DownloadManager downloadManager;

    /**
     * Maps each enqueued download id to its folder. The receiver removes ids as they finish, so an
     * empty map means no download is left.
     */
    HashMap downloadPaths = new HashMap();

    private boolean permissionRetryAllowed = true;

    private PermissionHelper permissionHelper = new PermissionHelper();

    private boolean hasPendingDownloads = true;

    /**
     * communityMyQnAModel must not be null, because it is logged with toString before anything
     * else. It travels in the arguments and becomes the first-page ad response in the data
     * callback.
     */
    public static CommunityQuestionListFragment newInstance(CommunityListTypeModel communityListTypeModel, String communityMyQnAModel) {
        Logger.getInstance().logError(CommunityQuestionListFragment.class.getSimpleName(), "communityMyQnAModel:" + communityMyQnAModel.toString());
        CommunityQuestionListFragment qnaFragment = new CommunityQuestionListFragment();
        Bundle args = new Bundle();
        args.putSerializable("CommunityListTypeModel", communityListTypeModel);
        args.putString("CommunityQAModel", communityMyQnAModel);
        qnaFragment.setArguments(args);
        return qnaFragment;
    }

    /**
     * Handles request code 4003 only. A "load_more_article" preference of "1" skips one result and
     * is reset to "0". For example, PARENTING_QUERIES with result 4000 refreshes once while
     * refreshOnResume is false, MY_QUESTIONS with 4000 does nothing, and any other result code
     * refreshes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Logger.getInstance().logError(logTag, "onActivityResult() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");

        // Any exception in this handling is printed and dropped, so a failed refresh leaves the
        // list as it was.
        try {
            if (activity != null) {
                if (!AppUtils2.getStringPref(activity, "load_more_article").equalsIgnoreCase("1")) {
                    if (requestCode == 4003) {
                        if (((listType == ScreenType.PARENTING_QUERIES) || (listType == ScreenType.SHOPPING_QUERIES) || (listType == ScreenType.MY_QUESTIONS) || (listType == ScreenType.MY_ANSWERS))
                                && resultCode == 4000) {
                            if (((listType == ScreenType.PARENTING_QUERIES) || (listType == ScreenType.SHOPPING_QUERIES)) && !refreshOnResume) {
                                refreshOnResume = true;
                                refreshFromUser("onActivityResult");
                            }
                        } else {
                            refreshFromUser("onActivityResult");
                        }
                    }

                } else {
                    AppUtils2.saveString(activity, "load_more_article", "0");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    /**
     * The download receiver is registered here and unregistered in onDestroyView, so the two must
     * stay paired. From TIRAMISU on, registerReceiver takes an export flag, and this receiver is
     * exported so the system's download-complete broadcast reaches it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.getInstance().logError(logTag, "onCreateView Start");
        View view = inflater.inflate(LayoutRes.fragment_community_question_list, null);
        activity = getActivity();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(downloadCompleteReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), Context.RECEIVER_EXPORTED);
        } else {
            getActivity().registerReceiver(downloadCompleteReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        }
        listTypeModel = getArguments() != null ? (CommunityListTypeModel) getArguments().getSerializable("CommunityListTypeModel") : null;
        qaModel = getArguments() != null ? getArguments().getString("CommunityQAModel") : null;

        // Without a list type model there is nothing to load, so the host is sent back and no view
        // is returned.
        if (listTypeModel == null) {
            activity.onBackPressed();
            return null;
        } else {

            Logger.getInstance().logError(logTag, "listTypeModel: " + listTypeModel.toString());

            listType = listTypeModel.getListType();
            categoryId = listTypeModel.getQuestionId();
            logTag = listTypeModel.getActivityTag();

            bindViews(view);
            // Parenting and shopping tabs do not load here. Their first load comes from an outside
            // call to the public loadCommunityList, since refreshFromUser only switches tabs for
            // them.
            if ((listType != ScreenType.PARENTING_QUERIES) && (listType != ScreenType.SHOPPING_QUERIES)) {
                loadCommunityList("onCreateView");
            }
            Logger.getInstance().logError(logTag, "onCreateView End");
            return view;
        }
    }

    /**
     * After the adapter and recycler references are dropped, data callbacks that arrive late see
     * them as null and return early in onQuestionDataLoaded.
     */
    @Override
    public void onDestroyView() {

        try {
            getActivity().unregisterReceiver(downloadCompleteReceiver);
            if (listAdapter != null) {
                listAdapter = null;
            }
            if (recyclerView != null) {
                recyclerView = null;
            }
            if (questionDataModel != null) {
                questionDataModel = null;
            }
            Runtime.getRuntime().gc();
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroyView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * The order matters: the adapter must exist before initDataPresenter and setPagination, and
     * userSession must be set before any load, because loadCommunityList reads it.
     */
    private void bindViews(View view) {

        emptyLayout = view.findViewById(ViewIds.ll_empty_view);
        titleText = view.findViewById(ViewIds.tv_empty_title);
        messageText = view.findViewById(ViewIds.tv_empty_message);
        subtitleText = view.findViewById(ViewIds.tv_empty_subtitle);
        recyclerView = (CustomRecyclerView) view.findViewById(ViewIds.rv_question_list);
        swipeRefresh = view.findViewById(ViewIds.swipe_refresh_layout);
        progressBar = view.findViewById(ViewIds.progress_bar);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Ad taps reported by the adapter are logged as promotion clicks and then opened through
        // openAdBannerTarget.
        listAdapter = new CommunityQuestionDataRecyclerAdapter(this, activity, listType, new CommunityQuestionDataRecyclerAdapter.EventTracker2() {
            @Override
            public void trackEvent(String redirectionUrl, String dfpAdUnitId, String adTitle, String adImgUrl, int position) {
                AnalyticsTracker.trackPromotionClick(dfpAdUnitId, adTitle, adImgUrl, String.valueOf(position));
                openAdBannerTarget(redirectionUrl);
            }
        });


        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setAdapter(listAdapter);

        userSession = UserProfile.getInstance(activity);

        initDataPresenter();

        setPagination(recyclerView, linearLayoutManager, false);

        // Pull-to-refresh sets pulledToRefresh so that loadCommunityList does not post the spinner
        // that is already showing. Clearing qnaNeedsRefresh skips the landing analytics for this
        // load.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                CommunityLandingActivity.qnaNeedsRefresh = false;
                pulledToRefresh = true;
                refreshFromUser("pull to refresh");
            }
        });

        swipeRefresh.setColorSchemeColors(ContextCompat.getColor(activity, ColorRes.refresh_color_primary),
                ContextCompat.getColor(activity, ColorRes.refresh_color_secondary),
                ContextCompat.getColor(activity, ColorRes.refresh_color_tertiary),
                ContextCompat.getColor(activity, ColorRes.refresh_color_accent));
    }

    /**
     * One data callback serves every load. The loaded page and the append mode together decide
     * whether a result replaces the list or extends it.
     */
    private void initDataPresenter() {
        dataPresenter = new CommunityQuestionDataRequestHelper(new CommunityQuestionDataRequestHelper.CommunityQuestionDataCallback() {
            @Override
            public void onQuestionDataLoaded(CommunityMyQnAParentModel questionListingModel, boolean cachedData) {
                Logger.getInstance().logError(logTag, "onCommunityQuestionDataRequestSuccess");

                // Page 1 is loaded under the swipe spinner and later pages under the bottom
                // progress bar, so only the indicator that was shown is hidden. Posting queues the
                // change on the view's message queue.
                if (pageNo == 1) {
                    swipeRefresh.post(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefresh.setRefreshing(false);
                        }
                    });
                } else
                    progressBar.setVisibility(View.GONE);

                if (listAdapter == null || recyclerView == null) {
                    return;
                }

                // QUESTION_DETAIL lists hold a single question, so later pages add answers to the
                // question at index 0; other types add rows. If the current model is empty, the
                // new page is dropped.
                if (appendMode) {
                    if (listType == ScreenType.QUESTION_DETAIL) {
                        if ((questionDataModel != null) && (questionDataModel.getMyQnAModelList() != null) && (questionDataModel.getMyQnAModelList().size() > 0) && (questionListingModel.getMyQnAModelList().size() > 0)) {
                            questionDataModel.getMyQnAModelList().get(0).getAnswers().addAll(questionListingModel.getMyQnAModelList().get(0).getAnswers());
                        }
                    } else {
                        if ((questionDataModel != null) && (questionDataModel.getMyQnAModelList() != null) && (questionDataModel.getMyQnAModelList().size() > 0)) {
                            questionDataModel.getMyQnAModelList().addAll(questionListingModel.getMyQnAModelList());
                        }
                    }
                } else {
                    // A first page replaces the model, and its ad slot list becomes questionList
                    // for insertNativeAds.
                    questionDataModel = questionListingModel;
                    questionList = questionDataModel.getQuestionListDFPModels();
                    // Landing tabs get an ad row at index 0, built from the qaModel argument and
                    // the shared native ad in AppController2. Because of this their list is never
                    // empty below, so the empty view only appears for other list types.
                    if ((listType == ScreenType.PARENTING_QUERIES) || (listType == ScreenType.SHOPPING_QUERIES)) {
                        CommunityMyQnAModel communityMyQnAModel = new CommunityMyQnAModel();
                        communityMyQnAModel.setDfpPage(true);
                        if(getActivity() != null) {
                            communityMyQnAModel.setDfpAdUnitId(getActivity().getString(StringRes.qna_dfp_ad_unit_id));
                            communityMyQnAModel.setNativeId(getActivity().getString(StringRes.qna_native_template_id));
                        }
                        if (qaModel != null) {
                            communityMyQnAModel.setDfpResponse(qaModel);
                            communityMyQnAModel.setNativeAd(AppController2.getInstance().adC);
                        }
                        questionDataModel.getMyQnAModelList().add(0, communityMyQnAModel);
                        if (listType == ScreenType.PARENTING_QUERIES || listType == ScreenType.SHOPPING_QUERIES) {

                        }
                    }

                    // The empty view takes its title and subtitle from the header text, split at a
                    // newline. For example, "No drafts\nSave one" shows the title "No drafts" and
                    // the subtitle "Save one". Returning here leaves pageNo at 1 and appendMode
                    // false, so the next load still replaces the list.
                    if ((questionDataModel == null) || (questionDataModel.getMyQnAModelList() == null) || (questionDataModel.getMyQnAModelList().size() == 0)) {
                        recyclerView.setVisibility(View.VISIBLE);
                        titleText.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.VISIBLE);

                        try {

                            String _text = resolveHeaderText().trim();

                            String[] _fields = _text.split("\\n");
                            if ((_fields != null) && (_fields.length > 0)) {
                                titleText.setText(_fields[0]);
                                if (_fields.length > 1) {
                                    subtitleText.setText(_fields[1]);
                                    subtitleText.setVisibility(View.VISIBLE);
                                } else {
                                    subtitleText.setVisibility(View.GONE);
                                }
                            }
                        } catch (Exception e) {
                            emptyLayout.setVisibility(View.GONE);
                        }

                        return;
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        titleText.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.GONE);
                    }
                }

                // Ad rows are added before the adapter gets the model. The ones that load later
                // are inserted into the same list object.
                insertNativeAds(questionDataModel);
                listAdapter.setQnaParentModel(questionDataModel);
                screenTag = "";

                // On page 1 the event fires only when selectedTab matches the tab, then
                // selectedTab is reset to -1. Later pages always fire it. pageNo is still the
                // number of the page just shown, for example "1" for the first page.
                if (pageNo == 1) {
                    if (listType == ScreenType.PARENTING_QUERIES) {
                        if (selectedTab == 0) {
                            screenTag = "parenting queries|community";
                            AnalyticsEvents.trackEventWithId9(screenTag, pageNo + "");
                            selectedTab = -1;
                        }
                    } else if (listType == ScreenType.SHOPPING_QUERIES) {
                        if (selectedTab == 1) {
                            screenTag = "shopping queries|community";
                            AnalyticsEvents.trackEventWithId9(screenTag, pageNo + "");
                            selectedTab = -1;
                        }
                    }
                } else {
                    if (listType == ScreenType.PARENTING_QUERIES) {
                        screenTag = "parenting queries|community";
                        AnalyticsEvents.trackEventWithId9(screenTag, pageNo + "");
                    } else if (listType == ScreenType.SHOPPING_QUERIES) {
                        screenTag = "shopping queries|community";
                        AnalyticsEvents.trackEventWithId9(screenTag, pageNo + "");
                    }
                }

                // An empty page stops paging until resetList. On a first landing-tab page the
                // listing model is the same object as the model, which already holds the ad row,
                // so its size is at least 1 and paging continues.
                if (questionListingModel.getMyQnAModelList().size() >= 1) {
                    canLoadMore = true;
                    pageNo = pageNo + 1;
                } else {
                    canLoadMore = false;
                }

                // From here on, results add to the current list until resetList clears this flag.
                appendMode = true;

            }

            // pageNo is left unchanged and canLoadMore is restored, so the next scroll asks for
            // the same page again.
            @Override
            public void onQuestionDataError(int errorCode, String errorMessage) {
                Logger.getInstance().logError(logTag, "onCommunityQuestionDataRequestFailure");
                canLoadMore = true;
                if (pageNo == 1) {
                    swipeRefresh.post(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefresh.setRefreshing(false);
                        }
                    });
                } else
                    progressBar.setVisibility(View.GONE);

                if (pageNo == 1) {
                    ((BaseCommunityActivity) activity).showHeader();
                }
            }
        });
    }

    /**
     * Walks questionList from adRequestCount and starts an ad load for each slot whose position is
     * non-zero and no larger than the current row count. For example, with slots at positions 5
     * and 25 and 11 rows, slot 0 starts and slot 1 waits, and it is tried again when a later page
     * calls this method.
     */
    private void insertNativeAds(CommunityMyQnAParentModel paramQuestionDataModel) {
        if (paramQuestionDataModel != null) {
            final ArrayList mQuestionList = paramQuestionDataModel.getMyQnAModelList();
            for (int i = adRequestCount, temp = questionList.size(); i < temp; i++) {
                if (questionList != null && questionList.size() > 0 && (((QuestionListDfpModel) questionList.get(i)).getPosition() != 0) && (((QuestionListDfpModel) questionList.get(i)).getPosition() <= mQuestionList.size())) {
                    final CommunityMyQnAModel videoCommunityMyQnAModel = new CommunityMyQnAModel();
                    videoCommunityMyQnAModel.setVideo(true);
                    videoCommunityMyQnAModel.setDfpAdUnitId((((QuestionListDfpModel) questionList.get(i)).getDfpAdUnit()));
                    videoCommunityMyQnAModel.setNativeId(activity.getString(AppStrings.video_native_template_id));

                    try {
                        final int pos = i;
                        // Each loaded ad is inserted at its slot position once it arrives. Any
                        // exception from that insert, such as an index past the end, is caught and
                        // printed.
                        new CustomFormatAdLoader(((QuestionListDfpModel) questionList.get(i)).getDfpAdUnit(), videoCommunityMyQnAModel.getNativeId(), "communityparentingqueries", ((QuestionListDfpModel) questionList.get(i)).getPosition()).loadAd(activity, new CustomFormatAdLoader.AdLoadListener() {
                            @Override
                            public void onAdLoaded(NativeCustomFormatAd ad) {
                                videoCommunityMyQnAModel.setNativeAd(ad);
                                try {
                                    mQuestionList.add(((QuestionListDfpModel) questionList.get(pos)).getPosition(), videoCommunityMyQnAModel);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onAdClicked(NativeCustomFormatAd ad, String url, String dfpAdUnitId, int position) {
                                Logger.getInstance().logError(logTag, "AD Clicked:" + url + "Ad Unit:" + dfpAdUnitId + "Position:" + position);
                                try {
                                    if (AppUtils2.isNetworkAvailable(activity)) {
                                        // The click URL is split on "~": field 0 is the target,
                                        // field 1 the title and field 2 the kind. A kind of
                                        // "video" plays field 0 with field 1; any other kind logs
                                        // a promotion click and opens field 0. URLs without "~"
                                        // are ignored, and a short split throws into the catch
                                        // below.
                                        if (url.contains("~")) {
                                            String[] dfpInfo = url.split("~");
                                            if (dfpInfo[2].equalsIgnoreCase("video")) {
                                                IntentUtils.playYouTubeVideo(activity, dfpInfo[0].trim(), dfpInfo[1].trim(), "", false, "DFP");
                                            } else {
                                                AnalyticsTracker.trackPromotionClick(dfpInfo[1], "communityparentingqueries", dfpAdUnitId, String.valueOf(position));
                                                openAdBannerTarget(dfpInfo[0]);
                                            }
                                        }
                                    } else {
                                        Toast.makeText(activity, AppStrings.no_internet_message, Toast.LENGTH_LONG).show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                        adRequestCount++;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Also sets messageText as a side effect, except in the default branch. For MY_ANSWERS, a list
     * with a creator id, or a logged-out user, gets the general text; the user's own answer list
     * gets the my-answers text.
     */
    private String resolveHeaderText() {
        String text = "";

        if (listType == ScreenType.MY_QUESTIONS) {
            text = getResources().getString(StringRes.empty_my_questions_text);
            messageText.setText(getString(StringRes.ask_question_text));
        } else if (listType == ScreenType.MY_ANSWERS) {
            if (((listTypeModel.getCreaterId() != null) && !listTypeModel.getCreaterId().equalsIgnoreCase("")) || !userSession.isLoggedIn()) {
                text = text + getResources().getString(StringRes.empty_answers_text);
            } else {
                text = getResources().getString(StringRes.empty_my_answers_text);
            }
            messageText.setText(getString(StringRes.answer_question_text));
        } else if (listType == ScreenType.MY_DRAFTS) {
            text = text + getResources().getString(StringRes.empty_drafts_text);
            messageText.setText(getString(StringRes.drafts_hint_text));
        } else if (listType == ScreenType.FOLLOWED_QUESTIONS) {
            text = text + getResources().getString(StringRes.empty_followed_questions_text);
            messageText.setText(getString(StringRes.ask_question_text));
        } else {
            text = text + getResources().getString(StringRes.empty_questions_text);
        }
        Logger.getInstance().logError(logTag, "text: " + text);
        return text;
    }

    /**
     * Rebinds every visible row from the current model each time the fragment comes back to the
     * foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * When qnaNeedsRefresh is true, landing analytics fire and the flag is set true again for the
     * next call. Callers that want no analytics, namely pagination and pull-to-refresh, clear it
     * first.
     */
    public void loadCommunityList(String fromMethod) {
        if (CommunityLandingActivity.qnaNeedsRefresh) {
            String refTag = "parenting queries|community" + NetworkUtils.appendRef2(CommunityLandingActivity.refTag);
            AnalyticsEvents.trackEvent(refTag);
            AnalyticsEvents.trackEventWithId9(refTag, "1");
            FirebaseAnalyticsHelper.trackCommunityLandingTabClick(activity, "qna", "");
            AppsFlyerEvents.logQnAViewed(refTag);
        }

        CommunityLandingActivity.qnaNeedsRefresh = true;
        Logger.getInstance().logError(logTag, "makeCommunityListingRequest >> userId:  >> currentPageNo: " + pageNo + " >> pulledToRefresh: " + pulledToRefresh + " >> fromMethod: " + fromMethod);

        // The list's creator id is used first. A logged-in user with no creator id falls back to
        // the refresh token kept in CommunityHeaderPrefs.
        String userId = "";
        if (listTypeModel != null) {
            userId = listTypeModel.getCreaterId();
        }

        if ((((userId == null) || userId.equalsIgnoreCase("")) && (userSession.isLoggedIn()))) {
            userId = CommunityHeaderPrefs.getInstance().getRefreshToken();
        }

        Logger.getInstance().logError(logTag, "makeCommunityListingRequest >> userId: " + userId + " >> currentPageNo: " + pageNo + " >> pulledToRefresh: " + pulledToRefresh + " >> fromMethod: " + fromMethod);

        // Page 1 shows the swipe spinner unless a pull already shows it, in which case the pull
        // flag is consumed here; later pages show the bottom progress bar.
        if (AppUtils2.isNetworkAvailable(activity)) {
            if (pageNo == 1) {
                if (!pulledToRefresh) {
                    swipeRefresh.post(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefresh.setRefreshing(true);
                        }
                    });
                } else {
                    pulledToRefresh = false;
                }
            } else
                progressBar.setVisibility(View.VISIBLE);

            try {
                // Logged-in users have their details fetched first, and the page is requested with
                // them, or with null if the fetch fails. Every request needs the host
                // BaseCommunityActivity to hold a userSession.
                if (userSession.isLoggedIn()) {
                    // The anonymous callback needs a final copy, because userId is assigned more
                    // than once above.
                    final String a = userId;
                    userSession.fetchUserDetailsModel(new UserDetailsParser.ParseCallback() {
                        @Override
                        public void onSuccess(UserDetails mDetails) {
                            if (((BaseCommunityActivity) getActivity()).userSession != null) {
                                dataPresenter.requestQuestionData(a + "", categoryId, pageSize, pageNo, listType, listTypeModel.getAnswerId(), mDetails, ((BaseCommunityActivity) getActivity()).userSession);
                            }
                        }

                        @Override
                        public void onError(int responseCode, String message) {
                            if (((BaseCommunityActivity) getActivity()).userSession != null) {
                                dataPresenter.requestQuestionData(a + "", categoryId, pageSize, pageNo, listType, listTypeModel.getAnswerId(), null, ((BaseCommunityActivity) getActivity()).userSession);
                            }
                        }
                    });

                } else {
                    if (((BaseCommunityActivity) getActivity()).userSession != null) {
                        dataPresenter.requestQuestionData(userId + "", categoryId, pageSize, pageNo, listType, listTypeModel.getAnswerId(), null, ((BaseCommunityActivity) getActivity()).userSession);
                    }
                }
            } catch (Exception e) {
                Logger.getInstance().logError(logTag, "((BaseCommunityActivity) getActivity()" + e.getMessage());
                e.printStackTrace();
            }
        } else {
            // Offline, canLoadMore is restored so a later scroll can try the same page again. Page
            // 1 shows the host header, and later pages show a toast.
            canLoadMore = true;
            if (pageNo == 1) {
                ((BaseCommunityActivity) activity).showHeader();
            } else {
                Toast.makeText(activity, getString(StringRes.no_internet_connection), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Returns to page 1 in replace mode, restarts ad slots from the first entry and empties the
     * adapter. It does not load anything, so callers follow it with loadCommunityList.
     */
    public void resetList() {
        AppUtils2.hideKeyboard(activity);
        canLoadMore = true;
        appendMode = false;
        pageNo = 1;
        questionDataModel = null;
        adRequestCount = 0;
        if (listAdapter != null) {
            listAdapter.setQnaParentModel(null);
        }
    }

    /**
     * Can be attached more than once, once for the main list and once for each inner list from
     * onRecyclerReady; all of them share canLoadMore and pageNo. questionDetailPagination is only
     * logged.
     */
    private void setPagination(RecyclerView recyclerView, final LinearLayoutManager linearLayoutManager, final boolean questionDetailPagination) {
        Logger.getInstance().logError(logTag, "setPagination >> questionDetailPagination: " + questionDetailPagination);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                Logger.getInstance().logError(logTag, "onScrolled >> dx: " + dx + " >> dy: " + dy);
                if (dy > 0) //Check for scroll down
                {
                    visibleItemCount = linearLayoutManager.getChildCount();
                    totalItemCount = linearLayoutManager.getItemCount();
                    pastVisibleItems = linearLayoutManager.findFirstVisibleItemPosition();

                    Logger.getInstance().logError(logTag, "onScrolled >> : visibleItemCount: " + visibleItemCount + " >> totalItemCount: " + totalItemCount + " >> pastVisiblesItems: " + pastVisibleItems + " >> loading: " + canLoadMore);
                    if (canLoadMore) {
                        // A load starts within 5 items of the end. For example, 6 visible, first
                        // visible 10 and 20 in total gives 21 >= 20, so it loads. canLoadMore goes
                        // false first, so further scrolls do not send duplicate requests.
                        if ((visibleItemCount + pastVisibleItems + 5) >= totalItemCount) {
                            Logger.getInstance().logError(logTag, "Last Item  >> : visibleItemCount: " + visibleItemCount + " >> totalItemCount: " + totalItemCount + " >> pastVisiblesItems: " + pastVisibleItems);

                            canLoadMore = false;
                            Logger.getInstance().logError(logTag, "Last Item Showing !");
                            CommunityLandingActivity.qnaNeedsRefresh = false;
                            loadCommunityList("setPagination");
                        }
                    }
                }
            }
        });
    }

    /**
     * Every action first needs a network connection; when offline the settings dialog is shown and
     * nothing else happens.
     */
    @Override
    public void onAction(ActivityEvent actionType, int questionPosition, final CommunityQuestionDataModel questionDataModel, int answerPosition, CommunityAnswerModel answerModel) {
        Logger.getInstance().logError(logTag, "onClick() called with: actionType = [" + actionType + "], questionPosition = [" + questionPosition + "], questionDataModel = [" + questionDataModel + "], answerPosition = [" + answerPosition + "], answerModel = [" + answerModel + "], listType = [" + listType + "]");

        if (!AppUtils2.isNetworkAvailable(activity)) {
            DialogUtils.showSettingsDialog(activity);
            return;
        }

        if (actionType == ActivityEvent.ITEM_CLICK) {
            refreshOnResume = false;
            String refTag = "";
            // Own-account lists use an account ref tag, where another user's answer list gets
            // "account_similarquestion". Landing tabs use "qna_similarquestion", and any other
            // list type sends an empty tag.
            if (listType == ScreenType.MY_QUESTIONS || listType == ScreenType.MY_ANSWERS || listType == ScreenType.MY_DRAFTS || listType == ScreenType.FOLLOWED_QUESTIONS) {
                if (listType == ScreenType.MY_ANSWERS && listTypeModel.isOtherUserAnswers()) {
                    refTag = "account_similarquestion";
                } else {
                    refTag = "myaccount_similarquestion";
                }
            } else if (listType == ScreenType.PARENTING_QUERIES || listType == ScreenType.SHOPPING_QUERIES) {
                refTag = "qna_similarquestion";
            }
            IntentUtils.openCommunityQuestionDetail(activity, questionDataModel.getQuestionId(), listTypeModel.getAnswerId(), "", false, "", refTag);
        } else if (actionType == ActivityEvent.EDIT_DRAFT) {
            AnalyticsEvents.trackQuestionDraftEdit(screenTag);
            IntentUtils.startCommunityQueAnsActivityForResult(activity, ActivityType.ANSWER_ACTIVITY, questionDataModel.getQuestionId(), questionDataModel.getCreaterId(), questionDataModel.getDraftTitle(), questionDataModel.getQuestionType(), listType, questionDataModel.getAnswerCount(), "", "");
        } else if (actionType == ActivityEvent.DELETE_DRAFT) {
            // After confirmation, the question id is sent through
            // CommunityUserFollowRequestHelper.requestFollow. Only a true result clears the draft
            // title for that row locally. The parameter questionDataModel hides the field, hence
            // the qualified CommunityQuestionListFragment.this.
            DialogUtils.showConfirmDialog(activity, getResources().getString(StringRes.delete_draft_confirmation), getString(StringRes.yes), getString(StringRes.no), new DialogUtils.DialogCallback() {
                @Override
                public void onPositive() {
                    AnalyticsEvents.trackQuestionDraftDelete(screenTag);
                    ((BaseCommunityActivity) activity).showNetworkBanner();
                    new CommunityUserFollowRequestHelper(new CommunityUserFollowRequestHelper.FollowListener() {
                        @Override
                        public void onSuccess(boolean isFollowing) {
                            if (isFollowing) {
                                ((BaseCommunityActivity) activity).hideNetworkBanner();
                                CommunityQuestionListFragment.this.questionDataModel.getMyQnAModelList().get(questionPosition).getQuestionData().setDraftTitle("");
                                listAdapter.notifyItemChanged(questionPosition);
                                Toast.makeText(activity, getResources().getString(StringRes.draft_deleted_successfully), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onError(int errorCode, String errorMessage) {
                            ((BaseCommunityActivity) activity).hideNetworkBanner();
                            Toast.makeText(activity, getString(StringRes.something_went_wrong), Toast.LENGTH_SHORT).show();
                        }
                    }).requestFollow(questionDataModel.getQuestionId(), CommunityHeaderPrefs.getInstance().getRefreshToken());
                }

                @Override
                public void onNegative() {

                }
            });
        } else if (actionType == ActivityEvent.ADD_ANSWER) {
            IntentUtils.startCommunityQueAnsActivityForResult(activity, ActivityType.ANSWER_ACTIVITY, questionDataModel.getQuestionId(), questionDataModel.getCreaterId(), questionDataModel.getDraftTitle(), questionDataModel.getQuestionType(), listType, questionDataModel.getAnswerCount(), "", "");
        } else {
            // Likes, dislikes, follows and abuse reports end here; question-level actions have no
            // answer model and pass an empty answer id.
            String mAnswerId = answerModel != null ? answerModel.getAnswerId() : "";
            performAnswerAction(actionType, questionDataModel.getQuestionId(), mAnswerId, questionPosition, answerPosition);
        }
    }

    /**
     * Logged-out users are sent to the profile screen with a login prompt. Types not matched
     * below, such as ANSWER_DISLIKE, send a null flow and an empty subtitle. Logged-in users
     * continue through ActionResponseCallback, then ActionResultCallback.
     */
    private void performAnswerAction(ActivityEvent actionType, String questionId, String answerId, int questionPosition, int answerPosition) {
        Logger.getInstance().logError(logTag, "makeActionRequest() called with: actionType = [" + actionType + "], questionId = [" + questionId + "], answerId = [" + answerId + "], questionPosition = [" + questionPosition + "], answerPosition = [" + answerPosition + "]");

        if (!userSession.isLoggedIn()) {
            String subTitle = "";
            MyProfileActivity.ProfileFlowType profileFlow = null;

            if (actionType == ActivityEvent.ANSWER_LIKE) {
                subTitle = subTitle + getResources().getString(StringRes.login_to_like_answer);
                profileFlow = MyProfileActivity.ProfileFlowType.LIKE_ANSWER;
            } else if (actionType == ActivityEvent.QUESTION_FOLLOW) {
                subTitle = getResources().getString(StringRes.login_to_follow_question);
                profileFlow = MyProfileActivity.ProfileFlowType.FOLLOW_QUESTION;
            } else if ((actionType == ActivityEvent.ANSWER_AS_ABUSE) || (actionType == ActivityEvent.QUESTION_AS_ABUSE)) {
                subTitle = subTitle + getResources().getString(StringRes.login_to_report_abuse);
                profileFlow = MyProfileActivity.ProfileFlowType.REPORT_ABUSE;
            }
            IntentUtils.startMyProfileForResult(activity, profileFlow, subTitle, "", false);
        } else {

            userSession.fetchUserDetailsModel(new ActionResponseCallback(this, actionType, questionPosition, answerPosition, questionId, answerId));
        }
    }

    /**
     * An answer by the current user, matched against the stored refresh token, opens as USER, and
     * as EXPERT when the saved KEY_COMMUNITY_USER_TYPE is "2". Answers by others keep the user
     * type of the item.
     */
    @Override
    public void onAnswerClick(CommunityAnswerModel itemModel) {
        MyProfileDetailPage.ProfileType profileType = MyProfileDetailPage.ProfileType.AUTHOR;
        MyProfileDetailPage.UserType mUserType = MyProfileDetailPage.UserType.NORMAL;
        if (CommunityHeaderPrefs.getInstance().getRefreshToken() != null) {
            if (itemModel.getAnswerCreaterId().equalsIgnoreCase(CommunityHeaderPrefs.getInstance().getRefreshToken())) {
                profileType = MyProfileDetailPage.ProfileType.USER;
                if (AppPrefsHelper.getCartPrefs().getString2(logTag, "KEY_COMMUNITY_USER_TYPE", "0").equals("2")) {
                    mUserType = MyProfileDetailPage.UserType.EXPERT;
                }
            } else {
                mUserType = itemModel.getUserType();
            }
        } else {
            mUserType = itemModel.getUserType();
        }
        IntentUtils.openMyProfileDetail(activity, itemModel.getAnswerCreaterId(), profileType, itemModel.getAnsUserName(), itemModel.getAnsUserDescription(), itemModel.getAnsUserImageUrl(), itemModel.getAnsUserType(), mUserType, false, "qna");
    }

    /**
     * The adapter reports an inner list here, and paging for it follows the same rules and state
     * as the main list.
     */
    @Override
    public void onRecyclerReady(final RecyclerView recyclerView, final LinearLayoutManager linearLayoutManager) {
        setPagination(recyclerView, linearLayoutManager, true);
    }

    /**
     * When requestPermissions returns true, the downloads start at once if online. Otherwise the
     * callback decides later: granted and online downloads, granted and offline shows the settings
     * dialog, and a permanent denial shows app settings while permissionRetryAllowed is true.
     */
    @Override
    public void onTagClick(final ArrayList imageUrls, final String pQueAlias, final String pCategory, final String pSubCategory) {

        if (!permissionHelper.requestPermissions(activity, new PermissionHelper.PermissionCallback() {
            @Override
            public void onResult(boolean allGranted, String[] grantedPermissions) {
                if (allGranted && AppUtils2.isNetworkAvailable(activity)) {
                    enqueueDownloads(imageUrls, pQueAlias, pCategory, pSubCategory);
                } else if (allGranted) {
                    DialogUtils.showSettingsDialog(activity);
                }
            }

            @Override
            public void onDenied(String[] deniedPermissions, String[] permanentlyDeniedPermissions) {
                if (permanentlyDeniedPermissions != null && permanentlyDeniedPermissions.length > 0) {
                    if (permissionRetryAllowed) {
                        permissionHelper.showAppSettingsDialog();
                    } else {
                        permissionRetryAllowed = true;
                    }
                }
            }
        }, PermissionHelper.getRequiredPermissions(), permissionRequestCode, true, getResources().getString(StringRes.storage_permission_title), getResources().getString(StringRes.storage_permission_message), null, ""))
            if (AppUtils2.isNetworkAvailable(activity)) {
                enqueueDownloads(imageUrls, pQueAlias, pCategory, pSubCategory);
            } else {
                DialogUtils.showSettingsDialog(activity);
            }
    }

    /**
     * Each URL becomes one DownloadManager request, allowed on Wi-Fi or mobile but not roaming.
     * The title joins a fixed prefix, the alias cut to its first 20 characters, the category and
     * the subcategory with hyphens, so a 35-character alias keeps only 20.
     */
    private void enqueueDownloads(ArrayList imageUrls, String pQueAlias, String pCategory, String pSubCategory) {
        if (imageUrls != null && imageUrls.size() > 0) {
            if (downloadManager == null) {
                downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
            }
            for (int i = 0; i < imageUrls.size(); i++) {

                Uri Download_Uri = Uri.parse((String) imageUrls.get(i));
                DownloadManager.Request request = new DownloadManager.Request(Download_Uri);

                //Restrict the types of networks over which this download may proceed.
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
                //Set whether this download may proceed over a roaming connection.
                request.setAllowedOverRoaming(false);
                //Set the title of this download, to be displayed in notifications (if enabled).
                request.setTitle("BrightnestParenting-" + (((pQueAlias != null) && (pQueAlias.length() >= 20)) ? pQueAlias.substring(0, 20) : pQueAlias) + "-" + pCategory + "-" + pSubCategory);
                request.setVisibleInDownloadsUi(true);
                // A subcategory that is null or empty leaves the folder at category level.
                if ((pSubCategory != null) && !pSubCategory.equalsIgnoreCase("")) {
                    downloadFolder = "/Brightnest/Parenting/" + pCategory + "/" + pSubCategory;
                } else {
                    downloadFolder = "/Brightnest/Parenting/" + pCategory;
                }

                // Files are named by their index in imageUrls, so two tag clicks into the same
                // folder give names that start again from Attachment_0.
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, downloadFolder + "/Attachment_" + i + ".pdf");

                //Enqueue a new download and save the referenceId
                downloadId = downloadManager.enqueue(request);

                // downloadId holds only the last id, but the map keeps every id from this batch
                // until the receiver removes it.
                downloadPaths.put(downloadId, downloadFolder);
            }
        }
    }

    /**
     * Receives completions for every DownloadManager download. An id not in the map removes
     * nothing. The notification is posted once no entry is left.
     */
    BroadcastReceiver downloadCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // -1 is used when the intent carries no id, and no enqueued download has that id.
            long referenceId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            downloadPaths.remove(referenceId);
            if (downloadPaths != null && downloadPaths.size() > 0) {
                hasPendingDownloads = true;
            } else {
                hasPendingDownloads = false;
            }

            if ((hasPendingDownloads == false)) {

                String toastText = "" + referenceId;

                // The notification opens the system downloads screen. FLAG_IMMUTABLE is required
                // for PendingIntent from API level S on, and a notification channel must exist
                // from O on.
                NotificationManager notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
                Uri text = Uri.parse(Environment.DIRECTORY_DOWNLOADS + "/Brightnest/Parenting/");
                Intent downloadFolderIntent = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
                PendingIntent contentIntent;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    contentIntent = PendingIntent.getActivity(getHostActivity(CommunityQuestionListFragment.this), 0, downloadFolderIntent, PendingIntent.FLAG_IMMUTABLE);
                } else {
                    contentIntent = PendingIntent.getActivity(getHostActivity(CommunityQuestionListFragment.this), 0, downloadFolderIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                }
                String name = "Brightnest"; // The user-visible name of the channel.
                String id = "my_notification_channel";
                String description = getString(StringRes.download_complete_message); // The user-visible description of the channel.

                int importance;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    importance = NotificationManager.IMPORTANCE_DEFAULT;

                    NotificationChannel mChannel = NotificationChannelFactory.createNotificationChannel(id, name, importance);
                    mChannel.setDescription(description);
                    mChannel.enableLights(true);
                    mChannel.enableVibration(true);

                    notificationManager.createNotificationChannel(mChannel);
                }

                NotificationCompat.Builder builder = new NotificationCompat.Builder(getActivity().getApplicationContext(), id);

                builder.setContentTitle(getString(StringRes.download_notification_title));
                builder.setContentText(getString(StringRes.download_complete_message));

                builder.setContentIntent(contentIntent);

                builder.setTicker(getString(StringRes.download_complete_message));

                builder.setAutoCancel(true);
                builder.setSmallIcon(DrawableRes.ic_notification);

                builder.setColor(Color.parseColor("#c3519d"));

                Notification notification = builder.build();
                // A fixed notification id means that a later completion replaces the earlier
                // notification instead of adding another one.
                notificationManager.notify(23, notification);
                AnalyticsEvents.trackAttachmentDownload(screenTag);

            }
        }
    };

    /**
     * The redirection URL is wrapped by NetworkUtils.wrapAppUrl, parsed into a PageTypeModel and
     * launched. A blank page type value opens home or Q&A instead. A blank URL does nothing, and a
     * JSON error is only printed.
     */
    private void openAdBannerTarget(String redirectionUrl) {
        NotificationMessageParser parser = new NotificationMessageParser();

        if (redirectionUrl != null && redirectionUrl.trim().length() > 0) {

            try {
                parser.parse(new JSONObject(NetworkUtils.wrapAppUrl(redirectionUrl.trim())), new NotificationMessageParser.NotificationMessageListener() {
                    @Override
                    public void onSuccess(PageTypeModel pageTypeModel) {
                        if (pageTypeModel != null) {
                            Logger.getInstance().logError(logTag, "PTM after AdBanner Clicked: " + pageTypeModel.toString());
                            if (pageTypeModel.getPageTypeValue().trim().length() > 0) {
                                ActivityLauncherUtils.launchPageType(getHostActivity(CommunityQuestionListFragment.this), pageTypeModel, "", "");
                            } else {
                                ActivityLauncher.openHomeOrQna(getHostActivity(CommunityQuestionListFragment.this), false, "");
                            }
                        }
                    }

                    @Override
                    public void onError(int errorCode) {
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Landing tabs remember which tab asked and let CommunityLandingActivity select the "qna" tab,
     * so their host must be that activity. Other lists reset to page 1 and reload here.
     */
    private void refreshFromUser(String fromMethod) {
        Logger.getInstance().logError(logTag, "refreshPage >> fromMethod: " + fromMethod + " >> pulledToRefresh: " + pulledToRefresh);
        if (listType == ScreenType.PARENTING_QUERIES || listType == ScreenType.SHOPPING_QUERIES) {
            if (listType == ScreenType.SHOPPING_QUERIES) {
                selectedTab = 1;
            } else if (listType == ScreenType.PARENTING_QUERIES) {
                selectedTab = 0;
            }
            CommunityLandingActivity communityLandingActivity = (CommunityLandingActivity) activity;
            communityLandingActivity.selectTabByName("qna");
        } else {
            resetList();
            loadCommunityList("refreshPage Non landing page");
        }

    }

    public void scrollToTop() {
        recyclerView.scrollToPosition(0);
    }

    /**
     * Returns 1 when it scrolls and 0 when the first visible row is 0 or 1 or no row is visible.
     * Long lists jump to row 15 first, for example from row 40, so the smooth scroll covers at
     * most 15 rows.
     */
    public int scrollToTopSmooth() {
        int position = ((LinearLayoutManager)
                recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        if (position != 0 && position != 1 && position != RecyclerView.NO_POSITION) {
            if (position > 15) {
                recyclerView.scrollToPosition(15);
            }
            recyclerView.smoothScrollToPosition(0);
            return 1;
        }
        return 0;
    }

    /**
     * These accessors give the two callback classes in this package read access to private state.
     * They read the field at call time, so after resetList or onDestroyView getQuestionDataModel
     * returns null.
     */
    static Activity getHostActivity(CommunityQuestionListFragment fragment) {
        return fragment.activity;
    }

    static String getLogTag(CommunityQuestionListFragment fragment) {
        return fragment.logTag;
    }

    static String getScreenTag(CommunityQuestionListFragment fragment) {
        return fragment.screenTag;
    }

    static CommunityMyQnAParentModel getQuestionDataModel(CommunityQuestionListFragment fragment) {
        return fragment.questionDataModel;
    }

    static CommunityQuestionDataRecyclerAdapter getListAdapter(CommunityQuestionListFragment fragment) {
        return fragment.listAdapter;
    }
}
