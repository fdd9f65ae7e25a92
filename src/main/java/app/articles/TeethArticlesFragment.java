/*
 * Shows pages of articles in a RecyclerView, loading them through an ArticlePresenter and
 * receiving its callbacks as the ArticleListView. onCreateView builds the presenter and captures
 * the activity, and onViewCreated builds the adapter and asks for the first page. onArticlesLoaded
 * then replaces or extends the shared articles list depending on pageNumber. Adapter callbacks
 * open articles, send likes and record views; two flags reset by a delayed Handler ignore repeat
 * taps within clickDelayMs. Likes first go through requireLogin, which checks the network and the
 * user session.
 */
package app.articles;

import analytics.IntentUtils;

import app.analytics5.AnalyticsEvents;
import app.analytics5.FirebaseAnalyticsHelper;
import app.common.AppUtils2;
import app.common.DialogUtils;
import app.common.RedirectionUtils;
import app.config.ArticleAction;
import app.config.UserProfile;
import app.log.Logger;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;
import app.teeth.model.ArticleInfo;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import eltalia.parenting.app.community.BaseCommunityActivity;
import eltalia.parenting.app.community.MyProfileActivity;

import java.util.ArrayList;

/**
 * Article list screen for the allator tool. The host activity must be a BaseCommunityActivity,
 * because progress, header and settings calls cast to it.
 */
public class TeethArticlesFragment extends Fragment implements ArticleListView, ArticlesAdapter.ArticleListener {
    private final String tag = "TeethArticlesFragment";

    private Activity activity;
    /**
     * Set in onViewCreated and read by requireLogin to check whether the user session is still
     * valid.
     */
    private UserProfile session;
    /**
     * Read only in requireLogin's offline branch to decide whether to show the settings dialog;
     * each online call resets it to false.
     */
    private boolean loginChecked;
    private RecyclerView recyclerView;
    private ArticlesAdapter adapter;
    /**
     * All pages loaded so far. For page 1 the received list object itself is kept, so later pages
     * are appended into that same object. Other handlers read items from it by adapter position.
     */
    private ArrayList articles;
    private ArticlePresenter presenter;
    /**
     * Page label passed to the analytics calls for every tracked action on this screen.
     */
    private String analyticsPage = "Baby Allator Tool|Articles|Community";
    /**
     * True from an article open until clickDelayMs later; while set, onItemOpened ignores taps.
     */
    private boolean articleOpening = false;
    /**
     * Same guard as articleOpening, but for the article view action sent from onBookmarkToggled.
     */
    private boolean viewOpening = false;
    /**
     * Length of the tap guard window: 2 * 1000 = 2000 ms.
     */
    long clickDelayMs = 2 * 1000;
    /**
     * Set by onArticlesLoaded: true after a non-empty page, false after an empty one.
     */
    private boolean hasMore = true;
    private boolean loaded = false;
    /**
     * Next page to request, starting at 1. onArticlesLoaded increments it after each non-empty
     * page, and while it is 1 a load replaces the list instead of appending.
     */
    private int pageNumber = 1;


    public TeethArticlesFragment() {
        // Required empty public constructor
    }


    public static TeethArticlesFragment newInstance() {
        TeethArticlesFragment fragment = new TeethArticlesFragment();

        return fragment;
    }

    /**
     * Opens the show-more link taken from the first article in the list, with extra query
     * parameters appended; the tapped position is not used to choose the article.
     */
    @Override
    public void onFooterClicked(int position) {

        RedirectionUtils redirectionUtils = RedirectionUtils.getInstance(activity, "TeethArticlesFragment", new RedirectionUtils.RedirectionListener() {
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
        // Nothing happens when that link is null or empty; articles must hold at least one item,
        // because index 0 is read unguarded.
        if (((ArticleInfo) articles.get(0)).getShowmoreUrl() != null && ((ArticleInfo) articles.get(0)).getShowmoreUrl().length() > 0)
            redirectionUtils.loadJsFunction(((ArticleInfo) articles.get(0)).getShowmoreUrl() + "&from=app&ref2=Fetus_Movement_Tracker");
    }

    /**
     * likeCount carries the list position that onReadMoreClicked passed to sendLike, so it locates
     * the row. The count rises by one only if the article is not yet marked liked, so a second
     * success for the same row does not count twice. Only that row is rebound.
     */
    @Override
    public void onArticleLiked(boolean isSuccess, int postion, int likeCount) {
        try {
            AnalyticsEvents.trackAllatorArticleClick(analyticsPage, "Like");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (adapter != null) {
            ArticleInfo article = (ArticleInfo) adapter.getArticles().get(likeCount);
            if (article != null && !article.isLiked()) {
                article.setLikeCount(article.getLikeCount() + 1);
                article.setLiked(true);
                adapter.notifyItemChanged(likeCount);
            }
        }
    }

    /**
     * Progress is shown as the host activity's network banner, not as a spinner in this fragment.
     */
    @Override
    public void showProgress() {
        ((BaseCommunityActivity) activity).showNetworkBanner();
    }

    @Override
    public void hideProgress() {
        ((BaseCommunityActivity) activity).hideNetworkBanner();
    }

    /**
     * Logs and tracks the article link, then loads it with a ref2 query appended. While
     * articleOpening is set, taps are ignored. For example, a second tap 1 s after the first does
     * nothing, while one 2.5 s later opens again.
     */
    @Override
    public void onItemOpened(int position) {
        if (!articleOpening) {
            articleOpening = true;
            Logger.getInstance().logError("TeethArticlesFragment", "artical url" + ((ArticleInfo) articles.get(position)).getLinkUrl() + "ref2=babyteethingtool");
            AnalyticsEvents.trackEvent(((ArticleInfo) articles.get(position)).getLinkUrl() + "ref2=babyteethingtool");
            AnalyticsEvents.trackAllatorArticleClick(analyticsPage, "Open Article");
            RedirectionUtils redirectionUtils = RedirectionUtils.getInstance(activity, "TeethArticlesFragment", null);
            redirectionUtils.loadJsFunction(((ArticleInfo) articles.get(position)).getLinkUrl() + "?ref2=babyteethingtool");
            // Allow opening an article again once the delay has passed
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    articleOpening = false;
                }
            }, clickDelayMs);
        }
    }

    /**
     * Worked example with 10 items per page. The first call keeps the received list and moves
     * pageNumber from 1 to 2. A second call with 10 items appends to reach 20 items and sets
     * pageNumber to 3. An empty page leaves the list and pageNumber as they are and sets hasMore
     * to false.
     */
    @Override
    public void onArticlesLoaded(ArrayList articles) {
        Logger.getInstance().logError(tag, "article size:" + articles.size());
        if (pageNumber == 1) {
            this.articles = articles;
            adapter.setArticles(articles);
        } else {
            this.articles.addAll(articles);
            adapter.setArticles(this.articles);
        }

        // A page with at least one item means another page may follow, so the next request asks
        // for the following page number.
        if (articles.size() >= 1) {
            hasMore = true;
            pageNumber++;
        } else {
            hasMore = false;
        }
        loaded = true;
    }


    /**
     * Despite its name, this sends a like. A like is sent for the article at position only when
     * the network is up, the session is valid and the article is not yet liked. The position is
     * passed as sendLike's count argument so onArticleLiked can find the row again. When offline,
     * it shows the settings dialog instead.
     */
    @Override
    public void onReadMoreClicked(int position) {
        Logger.getInstance().logError(tag, "onLikeImgIconClicked >> positions: " + position);

        ArticleInfo articleInfo = (ArticleInfo) adapter.getArticles().get(position);
        if (AppUtils2.isNetworkAvailable(activity)) {
            // The network was checked just above, so requireLogin either returns true for a valid
            // session or opens the profile screen for this like flow and returns false.
            if (requireLogin(activity.getResources().getString(StringRes.article_like_login_message), MyProfileActivity.ProfileFlowType.FETUS_MOVEMENT_ARTICLE_LIKE)) {
                if (!articleInfo.isLiked()) {
                    presenter.sendLike(ArticleAction.ARTICLE_LIKE, articleInfo.getId(), position, 1);
                    // Analytics failures are caught so they cannot break the tap handler; by this
                    // point the like request has already been sent.
                    try {
                        FirebaseAnalyticsHelper.trackParentingArticleLiked(activity,
                                analyticsPage,
                                "", "", "", "", "",
                                articleInfo.getTitle(), articleInfo.getId(),
                                articleInfo.getSortOrder() + "", articleInfo.getLikeCount() + "", "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            DialogUtils.showSettingsDialog(activity);
        }

    }

    /**
     * Tracks an article click and sends an ARTICLE_VIEW action for that article, guarded by
     * viewOpening. The reset is posted on every call, so after rapid taps the flag clears 2 s
     * after the tap that set it. The emptiness check guards only against an empty list, not
     * against an index past the end.
     */
    @Override
    public void onBookmarkToggled(int position) {
        if (adapter != null && adapter.getArticles() != null && adapter.getArticles().size() > 0) {
            ArticleInfo articleInfo = (ArticleInfo) adapter.getArticles().get(position);
            FirebaseAnalyticsHelper.trackToothEruptionArticleActions(activity, "article clicked",
                    "", "", "", "", "", articleInfo.getTitle(), articleInfo.getId(),
                    articleInfo.getSortOrder() + "", articleInfo.getLikeCount() + "", "");
            if (!viewOpening) {
                viewOpening = true;
                presenter.sendLike(ArticleAction.ARTICLE_VIEW, articleInfo.getId(), position, 1);
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    viewOpening = false;
                }
            }, clickDelayMs);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The presenter and activity are set here, before onViewCreated, which uses activity for the
     * session, the layout manager and the adapter.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.getInstance().logError(tag, "onCreateView");
        View view = inflater.inflate(LayoutRes.fragment_teeth_articles, container, false);
        presenter = new ArticlePresenter(this);
        activity = getActivity();
        return view;
    }

    /**
     * Wires the list and requests the first page right away; the adapter must exist before any
     * presenter callback, because onArticlesLoaded calls it without a null check.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        session = UserProfile.getInstance(activity);
        recyclerView = view.findViewById(ViewIds.rv_articles);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(manager);
        adapter = new ArticlesAdapter(activity, this);
        recyclerView.setAdapter(adapter);
        fetchArticles();
    }

    @Override
    public void onLikeError(String errorMessage, int errorCode) {
        Logger.getInstance().logError(tag, "onErrorArticleLikes errorMessage :" + errorMessage + " Error Code :" + errorCode);

    }

    /**
     * Creates the presenter if onCreateView has not done so yet. A page is requested, 10 items at
     * a time, only while no articles are held, so calling this again after a successful load does
     * nothing. When offline, it shows the host's header and hides the network banner instead.
     */
    public void fetchArticles() {
        if (presenter == null) {
            presenter = new ArticlePresenter(this);
        }
        if (AppUtils2.isNetworkAvailable(activity)) {
            if (articles == null || articles.size() <= 0) {
                presenter.fetchArticles(pageNumber, 10);
            }
        } else {
            ((BaseCommunityActivity) activity).showHeader();
            hideProgress();
        }
    }

    /**
     * Hides the keyboard and rebinds the kept articles. If there is no adapter or no article, it
     * sets articles to null, so the next fetchArticles call requests again.
     */
    public void restoreArticles() {
        AppUtils2.hideKeyboard(activity);
        if (adapter != null && articles != null && articles.size() > 0) {
            adapter.setArticles(articles);
        } else {
            articles = null;
        }
    }

    @Override
    public void onArticlesError(String errorMessage, int errorCode) {
        Logger.getInstance().logError(tag, "onErrorGettingArticleInfoList Error Message :" + errorMessage + " Error Code :" + errorCode);

    }

    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * Returns 0 when the item at position 0 is already the first visible one, even if only partly
     * shown. Otherwise it starts a smooth scroll to the top and returns 1.
     */
    public int scrollToTopIfNeeded() {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstCompletelyItem = linearLayoutManager.findFirstVisibleItemPosition();
        if (firstCompletelyItem == 0) {
            return 0;
        }
        recyclerView.smoothScrollToPosition(0);
        return 1;
    }

    /**
     * Returns true only when the network is up and the session is valid. With the network up and
     * an invalid session, it starts the profile screen for the given flow with the given message
     * and returns false. When offline, it shows the settings dialog unless loginChecked is set,
     * and returns false.
     */
    public boolean requireLogin(String msgLogin, MyProfileActivity.ProfileFlowType type) {

        if (AppUtils2.isNetworkAvailable(activity)) {
            loginChecked = false;
            if (!session.isUserSessionValid()) {
                // session expired.
                IntentUtils.startMyProfileForResult(activity, type, msgLogin, "", false);
            } else {
                return true;
            }
        } else {
            if (!loginChecked) {
                DialogUtils.showSettingsDialog(activity);
            }
        }
        return false;
    }
}
