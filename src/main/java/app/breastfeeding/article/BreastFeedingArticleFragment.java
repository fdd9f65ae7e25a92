/*
 * Shows breastfeeding articles in a RecyclerView and handles the taps that the list adapter
 * reports. onCreateView caches the host activity, and onViewCreated builds the adapter and starts
 * the first load; later loads run each time the fragment becomes visible. A load replaces the
 * adapter's list and stores the next-page URL that show-more needs. The like, open, share and
 * show-more handlers read the tapped article from the adapter's live list by position and check
 * the network. Each then calls a server helper, opens a URL through RedirectionUtils or starts
 * sharing. The host activity must be a BaseCommunityActivity, because loads cast it to show and
 * hide the progress dialog.
 */
package app.breastfeeding.article;

import app.common.AppUtils2;
import app.common.DialogUtils;
import app.common.RedirectionUtils;

import app.model3.ShareModel;

import analytics.IntentUtils;

import app.analytics5.AnalyticsEvents;
import app.analytics5.FirebaseAnalyticsHelper;

import app.config.UserProfile;

import app.feeding.model.BreastFeedingArticleModel;

import app.log.Logger;

import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;

import feeding.requests.GetFeedArticlesSummaryHelper;
import feeding.requests.SaveFeedArticlesLikeHelper;

import eltalia.parenting.app.community.BaseCommunityActivity;
import eltalia.parenting.app.community.MyProfileActivity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BreastFeedingArticleFragment extends Fragment implements ArticleListAdapter.ArticleActionListener {
    private final String logTag = "BreastFeedingArticleFragment";
    /**
     * Cached in onCreateView and used by every handler, so the handlers rely on the view having
     * been created.
     */
    private Activity activity;
    private ArrayList articles;
    private ArticleListAdapter adapter;
    private RecyclerView recyclerView;
    private LinearLayout progressLayout;
    /**
     * Suppresses the offline settings dialog in ensureLoggedIn when true; reset to false whenever
     * the network is available.
     */
    private boolean loginPromptShown;
    /**
     * Empty until a load reports the next page URL; while blank, show-more does nothing.
     */
    private String nextPageUrl = "";
    private UserProfile userSession;
    /**
     * Screen name sent with analytics; empty until the fragment first becomes visible.
     */
    private String screenName = "";

    public BreastFeedingArticleFragment() {
        // Required empty public constructor
    }

    public static BreastFeedingArticleFragment newInstance() {
        BreastFeedingArticleFragment objBreastFeedingArticleFragment = new BreastFeedingArticleFragment();
        return objBreastFeedingArticleFragment;
    }

    /**
     * The local like state changes only after the server reports success. The isLiked check keeps
     * a repeated success from counting the like twice. The article is found again by its id, since
     * the list may have been reloaded after the tap.
     */
    private void likeArticle(final String articleId, String likeFlag, final int position) {
        SaveFeedArticlesLikeHelper saveFeedArticlesLikeHelper = new SaveFeedArticlesLikeHelper(new SaveFeedArticlesLikeHelper.Callback2() {

            @Override
            public void onSuccess(String msg) {
                if (adapter != null) {
                    // Stays -1 when no article with this id is in the current list, and then
                    // nothing is changed.
                    int index = -1;
                    for (int i = 0; i < adapter.getArticles().size(); i++) {
                        Object item = adapter.getArticles().get(i);
                        // Null items are skipped, and the id is compared with articleId.equals, so
                        // articleId must not be null.
                        if (item != null && articleId.equals(((BreastFeedingArticleModel) item).getArticleId())) {
                            index = i;
                            break;
                        }
                    }
                    BreastFeedingArticleModel feedingArticleModel = index < 0 ? null : (BreastFeedingArticleModel) adapter.getArticles().get(index);
                    if (null != feedingArticleModel) {
                        if (!feedingArticleModel.getIsLiked()) {
                            int likeCount = feedingArticleModel.getLikeCount();
                            feedingArticleModel.setLikeCount(likeCount + 1);
                            feedingArticleModel.setIsLiked(true);
                            // Only this row is rebound, so its count text and color follow the new
                            // state, e.g. a count of 1 becomes 2 and switches to the plural
                            // string.
                            adapter.notifyItemChanged(index);
                            AnalyticsEvents.trackBreastFeedingTrackerClick("Like", "", screenName);
                        }

                    }
                }
            }

            // A failed save leaves the local like state as it was.
            @Override
            public void onError(String msg, int code) {
            }
        });
        saveFeedArticlesLikeHelper.saveFeedArticlesLike(articleId, likeFlag);
    }


    @Override
    public void onShowMoreClicked() {
        // Blank or whitespace-only URLs, including the initial empty string, skip tracking and
        // navigation entirely.
        if (!nextPageUrl.trim().equalsIgnoreCase("")) {
            AnalyticsEvents.trackBreastFeedingTrackerClick("Show more articles", "", screenName);
            FirebaseAnalyticsHelper.trackBreastfeedingActions(activity, "show more article button clicked ", "info", "", "", "", "", "",
                    "", "", "", "", "");

            // The listener's load callbacks are left empty, so this fragment does nothing on
            // start, completion or error.
            RedirectionUtils redirectionUtils = RedirectionUtils.getInstance(getActivity(), "BreastFeedingArticleFragment", new RedirectionUtils.RedirectionListener() {
                @Override
                public void onLoadStart() {

                }

                @Override
                public void onLoadComplete() {

                }

                @Override
                public void onLoadError() {

                }
            });
            // The network is checked only after tracking, so an offline tap is still counted
            // before the toast is shown.
            if (AppUtils2.isNetworkAvailable(activity))
                redirectionUtils.loadJsFunction(nextPageUrl);
            else
                Toast.makeText(activity, getString(StringRes.noInternetConnection), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onLikeClicked(int position) {
        Logger.getInstance().logError(logTag, "onLikeImgIconClicked >> positions: " + position);
        BreastFeedingArticleModel feedingArticleModel = (BreastFeedingArticleModel) adapter.getArticles().get(position);
        if (AppUtils2.isNetworkAvailable(activity)) {
            // ensureLoggedIn may start the profile flow for a result and return false; the like is
            // not retried here after login.
            if (ensureLoggedIn(getResources().getString(StringRes.loginRequiredMessage), MyProfileActivity.ProfileFlowType.FETUS_MOVEMENT_ARTICLE_LIKE)) {
                // Already liked articles are ignored, and the server is sent the like flag "1".
                if (!feedingArticleModel.getIsLiked()) {
                    likeArticle(feedingArticleModel.getArticleId(), "1", position);
                    try {
                        // The like count reported here is the count before the server confirms,
                        // since likeArticle increments it only on success.
                        FirebaseAnalyticsHelper.trackParentingArticleLiked(activity, screenName, "",
                                "", "", "", "", feedingArticleModel.getArticleTitle(), feedingArticleModel.getArticleId(),
                                "", "" + feedingArticleModel.getLikeCount(), "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        } else {
            DialogUtils.showSettingsDialog(activity);
        }
    }


    @Override
    public void onArticleClicked(int position) {
        BreastFeedingArticleModel feedingArticleModel = (BreastFeedingArticleModel) adapter.getArticles().get(position);
        // Analytics failures are printed and swallowed so the article still opens.
        try {
            FirebaseAnalyticsHelper.trackBreastfeedingActions(activity, " article clicked", "info", "", "",
                    "", "", "", feedingArticleModel.getArticleTitle(), feedingArticleModel.getArticleId(), "",
                    "", feedingArticleModel.getLikeCount() + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        RedirectionUtils redirectionUtils = RedirectionUtils.getInstance(getActivity(), "BreastFeedingArticleFragment", new RedirectionUtils.RedirectionListener() {
            @Override
            public void onLoadStart() {

            }

            @Override
            public void onLoadComplete() {

            }

            @Override
            public void onLoadError() {

            }
        });
        if (AppUtils2.isNetworkAvailable(activity))
            redirectionUtils.loadJsFunction(feedingArticleModel.getArticleUrl());
        else
            Toast.makeText(activity, getString(StringRes.noInternetConnection), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onShareClicked(int position) {
        BreastFeedingArticleModel feedingArticleModel = (BreastFeedingArticleModel) adapter.getArticles().get(position);
        try {
            FirebaseAnalyticsHelper.trackBreastfeedingActions(activity, "article share clicked", "info", "", "",
                    "", "", "", feedingArticleModel.getArticleTitle(), feedingArticleModel.getArticleId(), "",
                    "", feedingArticleModel.getLikeCount() + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        ShareModel shareModel = new ShareModel(17, feedingArticleModel.getArticleUrl(), feedingArticleModel.getArticleImage());
        JSONObject jsonObject = new JSONObject();
        try {
            // The JSON parameters hold just the article id; a JSONException here is printed and
            // the share goes on with an empty object.
            jsonObject.put("articleId", ((BreastFeedingArticleModel) adapter.getArticles().get(position)).getArticleId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        shareModel.setArticleUrl(feedingArticleModel.getArticleUrl());
        // The share heading carries the like count as text, and the summary carries the article
        // title.
        shareModel.setShareHeading(feedingArticleModel.getLikeCount() + "");
        shareModel.setArticleId(feedingArticleModel.getArticleId());
        shareModel.setShareSummary(feedingArticleModel.getArticleTitle());
        shareModel.setParamJson(jsonObject);
        IntentUtils.startShare(activity, shareModel);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        activity = getActivity();
        return inflater.inflate(LayoutRes.breastFeedingArticleFragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        articles = new ArrayList();
        userSession = UserProfile.getInstance(activity);
        // The first load starts only when online; offline, the header is shown instead and the
        // list holds only the footer.
        if (AppUtils2.isNetworkAvailable(activity))
            loadArticles();
        else
            ((BaseCommunityActivity) activity).showHeader();

        recyclerView = (RecyclerView) view.findViewById(ViewIds.recyclerView);
        progressLayout = (LinearLayout) view.findViewById(ViewIds.progressLayout);
        LinearLayoutManager llLinearLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(llLinearLayoutManager);
        // The adapter starts with its own empty list; articles arrive through loadArticles.
        adapter = new ArticleListAdapter(activity, BreastFeedingArticleFragment.this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Returns true only when the network is available and the user session is valid. Online
     * without a session, it opens the profile screen for a result with the given message and flow
     * type. Offline, it shows the settings dialog unless loginPromptShown is set. In both of these
     * cases it returns false.
     */
    public boolean ensureLoggedIn(String pMessage, MyProfileActivity.ProfileFlowType profileFlowType) {
        if (AppUtils2.isNetworkAvailable(activity)) {
            loginPromptShown = false;
            if (userSession.isUserSessionValid()) {
                return true;
            } else {
                IntentUtils.startMyProfileForResult(activity,
                        profileFlowType, pMessage,
                        "", false);
            }

        } else if (!loginPromptShown) {
            DialogUtils.showSettingsDialog(activity);
        }
        return false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads only after onViewCreated has created the adapter, so a visibility change before
        // the view exists just sets the screen name.
        if (isVisibleToUser) {
            screenName = "Breast Feeding|Info|Community";
            AnalyticsEvents.trackEvent("Breast Feeding|Info|Community");
            if (adapter != null)
                loadArticles();
        }
    }

    /**
     * Shows the progress dialog and hides it again on both success and error. On success the
     * adapter's list is replaced by the fetched one and nextPageUrl is updated for show-more; on
     * error the current list and URL stay as they were.
     */
    public void loadArticles() {
        ((BaseCommunityActivity) activity).showProgressDialog();
        GetFeedArticlesSummaryHelper objGetFeedArticlesSummaryHelper = new GetFeedArticlesSummaryHelper(new GetFeedArticlesSummaryHelper.Callback2() {

            @Override
            public void onSuccess(ArrayList objCommunityArrayList, String nextUrl) {
                ((BaseCommunityActivity) activity).hideProgressDialog();
                adapter.setArticles(objCommunityArrayList);
                nextPageUrl = nextUrl;
            }

            @Override
            public void onError(String msg, int code) {
                ((BaseCommunityActivity) activity).hideProgressDialog();
            }
        });
        objGetFeedArticlesSummaryHelper.fetchArticles();
    }
}
