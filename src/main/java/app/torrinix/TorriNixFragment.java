/*
 * Shows the article list screen. It owns a KidsInfoAdapter for the RecyclerView and a
 * TorriNixPresenter for the network requests, and it serves as both the presenter's
 * ArticleListView and the adapter's click listener. onCreateView creates the presenter and
 * captures the activity, and onViewCreated builds the list and its adapter. loadArticles then
 * starts the fetch, whose result comes back through onArticlesLoaded. Like and share taps go
 * through a network check and checkLogin, and a successful like is applied in place to the
 * adapter's list. The banner and header calls cast the host activity to BaseCommunityActivity.
 */
package app.torrinix;

import app.model3.ShareModel;

import app.common.AppUtils2;
import app.common.DialogUtils;
import app.common.RedirectionUtils;

import app.analytics5.AnalyticsEvents;

import analytics.IntentUtils;

import app.config.UserProfile;

import app.fetus.ArticleInfo;

import app.log.Logger;

import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import eltalia.parenting.app.community.BaseCommunityActivity;
import eltalia.parenting.app.community.MyProfileActivity;

import java.util.ArrayList;

public class TorriNixFragment extends Fragment implements ArticleListView, KidsInfoAdapter.ItemClickListener {
    /**
     * Set in onViewCreated; checkLogin reads the session from it.
     */
    private UserProfile preferences;
    private KidsInfoAdapter adapter;
    private final String logTag = "NorlaVanTorriNixFragment";
    private Activity activity;
    /**
     * Latest list given to onArticlesLoaded, with the footer item appended when it is non-empty;
     * it can differ from the adapter's list when a later load returned nothing.
     */
    private ArrayList articles;
    /**
     * Passed unchanged to the like and show-more analytics events.
     */
    private String tabs = "Fetus Movement|Info|Community";
    private TorriNixPresenter presenter;
    private RecyclerView recyclerView;
    /**
     * Read by checkLogin when offline; the settings dialog is shown there only while this is
     * false.
     */
    private boolean loginShown;

    public TorriNixFragment() {

    }

    public static TorriNixFragment newInstance() {
        TorriNixFragment fragment = new TorriNixFragment();
        return fragment;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.getInstance().logError(logTag, "onCreateView");

        // Created before onViewCreated runs; loadArticles also creates one if it is still null.
        presenter = new TorriNixPresenter(this);
        activity = getActivity();
        View view = inflater.inflate(LayoutRes.fragmentTorriNix, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        preferences = UserProfile.getInstance(activity);
        recyclerView = view.findViewById(ViewIds.recyclerView);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(mLayoutManager);
        adapter = new KidsInfoAdapter(activity, this);
        recyclerView.setAdapter(adapter);
    }

    private void shareArticle(int position) {
        // Reads from the adapter's list, which is the list the tapped position refers to.
        ArticleInfo articleInfo = (ArticleInfo) adapter.getArticles().get(position);
        if (articleInfo != null) {
            String articleURL = articleInfo.getShareLink();
            ShareModel model = new ShareModel(14, articleURL, articleInfo.getImgUrl());
            model.setExtraText(getResources().getString(StringRes.shareArticleText));

            model.setArticleUrl(articleURL);
            IntentUtils.startShare(activity, model);
        }
    }

    /**
     * Counts the like once: the count rises by one and the flag is set only if the item was not
     * already liked, so a repeated success leaves 4 likes at 4 rather than 5. notifyItemChanged
     * then rebinds just that row.
     */
    @Override
    public void onLikeSuccess(String aricleId, int pos) {
        if (adapter != null) {
            ArticleInfo articleInfo = (ArticleInfo) adapter.getArticles().get(pos);
            if (articleInfo != null && !articleInfo.isLike()) {
                articleInfo.setLikeCount(articleInfo.getLikeCount() + 1);
                articleInfo.setLike(true);
                adapter.notifyItemChanged(pos);
            }
        }
    }

    @Override
    public void onShareClicked(int position) {
        // checkLogin returns true only when online with a valid session, so the offline branch
        // below runs only if connectivity changes between the two checks.
        if (checkLogin(getResources().getString(StringRes.loginToShareMessage), MyProfileActivity.ProfileFlowType.FETUS_MOVEMENT_ARTICLE_SHARE)) {
            if (AppUtils2.isNetworkAvailable(activity)) {
                shareArticle(position);
            } else {
                DialogUtils.showSettingsDialog(getActivity());
            }
        }
    }

    @Override
    public void onTrackerClicked(int position) {
        AnalyticsEvents.trackFetusShowMoreArticles(tabs);

        // The listener callbacks are empty, so no loading state is shown while the page opens.
        RedirectionUtils utils = RedirectionUtils.getInstance(getActivity(), logTag, new RedirectionUtils.RedirectionListener() {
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
        // The show-more URL is always taken from the first item. The latest loaded list may be
        // empty or null while the previous footer is still shown; nothing is opened then.
        if (articles == null || articles.isEmpty()) {
            return;
        }
        if (((ArticleInfo) articles.get(0)).getShowmoreUrl() != null && ((ArticleInfo) articles.get(0)).getShowmoreUrl().length() > 0) {
            // The suffix starts with '&', so the show-more URL is expected to carry a query
            // already: page?id=5 becomes page?id=5&from=app&ref2=Fetus_Movement_Tracker.
            utils.loadJsFunction(((ArticleInfo) articles.get(0)).getShowmoreUrl() + "&from=app&ref2=" + "Fetus_Movement_Tracker");
        }
    }

    @Override
    public void onLikeClicked(int position) {
        Logger.getInstance().logError(logTag, "onLikeImgIconClicked >> positions: " + position);

        // Looked up before the network check. The like is sent only when online, logged in and not
        // yet liked, with like flag 1.
        ArticleInfo articleInfo = (ArticleInfo) adapter.getArticles().get(position);
        if (AppUtils2.isNetworkAvailable(activity)) {
            AnalyticsEvents.trackFetusMovementLike(tabs);
            if (checkLogin(getResources().getString(StringRes.loginToLikeMessage), MyProfileActivity.ProfileFlowType.FETUS_MOVEMENT_ARTICLE_LIKE)) {
                if (!articleInfo.isLike()) {
                    presenter.likeArticle(articleInfo.getId(), 1, position);
                }
            }

        } else {
            DialogUtils.showSettingsDialog(activity);
        }
    }

    public void loadArticles() {
        // Covers a call that arrives before onCreateView created the presenter.
        if (presenter == null)
            presenter = new TorriNixPresenter(this);
        // When offline, no request is made and the host activity only shows its header.
        if (AppUtils2.isNetworkAvailable(activity)) {
            presenter.fetchArticles();
        } else {
            ((BaseCommunityActivity) activity).showHeader();
        }
    }

    /**
     * Drops the list in both places, so the adapter reports zero rows until a later
     * onArticlesLoaded brings items.
     */
    public void reset() {
        AppUtils2.hideKeyboard(activity);
        if (articles != null) {
            articles = null;
        }
        if (adapter != null)
            adapter.setArticles(articles);
    }

    @Override
    public void onLoadStarted() {
        ((BaseCommunityActivity) activity).showNetworkBanner();
    }

    @Override
    public void onLoadFinished() {
        ((BaseCommunityActivity) activity).hideNetworkBanner();
    }

    @Override
    public void onArticlesLoaded(ArrayList articles) {
        // The footer goes into the received list object itself, which is also stored in articles.
        // A null or empty result updates the field but leaves the adapter showing its previous
        // list.
        this.articles = articles;
        if (articles != null && articles.size() > 0) {
            // Extra item rendered as the footer row
            ArticleInfo articleInfo = new ArticleInfo();

            articleInfo.setViewFooterLayout(true);
            articles.add(articleInfo);
            adapter.setArticles(articles);
        }
    }

    @Override
    public void onArticlesError(String errorMessage, int errorCode) {
        // The error is only logged; the presenter has already hidden the banner.
        Logger.getInstance().logError(logTag, "onErrorGettingArticleInfoList Error Message :" + errorMessage + " Error Code :" + errorCode);
    }

    @Override
    public void onLikeError(String errorMessage, int errorCode) {
        Logger.getInstance().logError(logTag, "onErrorArticleLikes errorMessage :" + errorMessage + " Error Code :" + errorCode);
    }

    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * Returns 0 when the first row is already the first visible one and nothing is done, and 1
     * when a smooth scroll was started. Unlike scrollToTop, it needs onViewCreated to have run.
     */
    public int scrollToTopSmooth() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        if (firstVisibleItem == 0) {
            return 0;
        } else {
            recyclerView.smoothScrollToPosition(0);
            return 1;
        }
    }

    /**
     * Returns true only when the network is up and the session is valid. With no session, it opens
     * the profile screen for a result with the given message and flow type and returns false. When
     * offline, it returns false, showing the settings dialog unless loginShown is set.
     */
    public boolean checkLogin(String extraText, MyProfileActivity.ProfileFlowType flowType) {
        if (AppUtils2.isNetworkAvailable(activity)) {
            loginShown = false;
            if (!preferences.isUserSessionValid()) {

                IntentUtils.startMyProfileForResult(activity, flowType, extraText, "", false);
                return false;
            } else {
                return true;
            }
        } else if (!loginShown) {
            DialogUtils.showSettingsDialog(activity);
        }
        return false;
    }
}
