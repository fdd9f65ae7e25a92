/*
 * Shows a paginated feed of community memory posts in an ExoPlayerRecyclerView, with ad and promo
 * items mixed in, and handles the like, share, report, comment and profile actions the adapter
 * reports back. onCreateView builds the views, the MemoriesAdapter and a GetMemoriesRequestHelper.
 * Its success callback then either replaces the list (first page) or appends to it (later pages),
 * drops reported posts, starts ad loads and pushes the result into the adapter. Scroll position,
 * pageNumber, hasMore, paginating and initialLoad together decide when the next page is requested
 * and how its response is merged. Like and report state lives in the shared ProductListHolder sets
 * sliderItems and filterItems, keyed by post id.
 */
package eltalia.parenting.app.community;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.nativead.NativeCustomFormatAd;

import ads.CustomFormatAdLoader;
import app.callback.DialogCloseCallback;
import app.common.ActivityLauncher;
import app.common.ActivityLauncherUtils;
import app.common.AnalyticsTracker;
import app.common.AppUtils2;
import app.common.DialogUtils;
import app.config.ActivityEvent;
import app.config.ApiEndpoints;
import app.config.AppPrefsHelper;
import app.config.ExecutorAsyncTask;
import app.config.MemoryActionType;
import app.config.MemoryDetailsType;
import app.config.MemoryItemType;
import app.config.NetworkUtils;
import app.config.ProductListHolder;
import app.config.UserProfile;
import app.config3.AppController2;
import app.community.network.GetMemoriesRequestHelper;
import app.community4.CommunityHeaderPrefs;
import app.dialog.SlidingPanelDialog;
import app.log.Logger;
import app.memories.MemoriesParentModel;
import app.memories.MemoriesModel;
import app.memories.MemoriesUserModel;
import app.memories.PagedFilterConfig;
import app.memories.QuestionListDfpModel;
import app.model3.ProductDetailIntentModel;
import app.model3.ShareModel;
import app.productlist.MemoriesAdapter;
import app.productlist.MemoryActionListener;
import app.productlist.MemoryPresenter;
import app.productlist.PostResultView;
import app.productlist.SliceSelectedListener;
import app.productlist.TileSelectionListener;
import app.res.ColorRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;
import app.resource.AppStrings;
import analytics.IntentUtils;
import app.analytics5.AnalyticsEvents;
import app.analytics5.AppsFlyerEvents;
import app.analytics5.FirebaseAnalyticsHelper;
import callbacks.LoaderCallback;

import eltalia.commonlibrary.android.network.parser.NotificationMessageParser;
import eltalia.commonlibrary.android.network.parser.UserDetailsParser;
import eltalia.commonlibrary.api.network.model.PageTypeModel;
import eltalia.commonlibrary.api.network.model.UserDetails;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import eltalia.parenting.app.customexoplayerview.ExoPlayerRecyclerView;
import eltalia.parenting.app.memories.uploadphoto.ActivityMemoriesUploadPhoto;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the adapter's callback interfaces, so every row action arrives here with an adapter
 * position. Each handler reads memoriesAdapter.getItems() at that position, so the position must
 * still be valid in the adapter's current list.
 */
public class CommunityMemoriesFragment extends Fragment implements PostResultView, MemoryActionListener, SliceSelectedListener {

    /**
     * Static, so it is shared by all instances. requestMemoriesListing sets it to the landing
     * activity's tabStack size, but only when the referrer tag is "communityparentingtools".
     */
    public static int lastCommunityCount;
    /**
     * Holds the handle returned by the last YoYo playOn call. onImageRippleComplete sets it to
     * null before starting a new show phase.
     */
    private YoYo.YoYoString activeAnimation;
    /**
     * The like icon that was animated most recently. Its tag is compared by reference with the
     * tapped view's tag to decide whether a fresh show phase is needed. onPostItemSuccess sets the
     * tag to -1.
     */
    private ImageView lastLikedView;
    /**
     * Created in onCreateView with this fragment as its PostResultView. toggleLike uses it to send
     * likes and onInfoClick uses it to send abuse reports.
     */
    private MemoryPresenter likeRequester;
    /**
     * QuestionListDfpModel entries from the first page's getMemoriesDfpList, or an empty list when
     * that is null. Each entry carries a target list position and an ad unit for insertAds.
     */
    private ArrayList adSlots;
    private MemoriesAdapter memoriesAdapter;
    /**
     * The list model the adapter shows. A first-page response replaces it, and later pages are
     * appended to its list. filterVisibleMemories swaps in a new list object on every success.
     */
    private MemoriesParentModel memoriesModel;
    /**
     * Set by the swipe listener. requestMemoriesListing clears it for page 1 instead of posting
     * its own spinner, because SwipeRefreshLayout already shows one during a pull.
     */
    private boolean pulledToRefresh = false;
    /**
     * When not -1, onResume refreshes only this row; otherwise it refreshes the whole adapter.
     * resetMemoriesList sets it back to -1.
     */
    private int lastPosition = -1;
    /**
     * True until a success response has been merged. While true, onSuccess first clears everything
     * through resetMemoriesList and afterwards inserts the shop row at index 3.
     */
    private boolean initialLoad = true;
    /**
     * clickedPosition is the row whose comment screen was opened, read again in onActivityResult
     * to collapse that row. The other three are scroll metrics refreshed on each downward scroll.
     */
    private int clickedPosition, visibleItemCount, totalItemCount, pastVisibleItems;
    ExoPlayerRecyclerView playerRecyclerView;
    /**
     * Built in initDataRequest. Its callback is the single place where responses are merged into
     * memoriesModel.
     */
    GetMemoriesRequestHelper listingRequester;
    private final String logTag = "CommunityMemoriesFragment";
    private SwipeRefreshLayout refreshLayout;
    private CircularProgressBar progressBar;
    private UserProfile loginSession;
    private Activity hostActivity;
    /**
     * Number of items requested per page. It is passed to both request helper calls.
     */
    private final int pageSize = 15;
    /**
     * Gates scroll-triggered loading. The scroll listener sets it to false before requesting, so
     * further scroll events cannot start duplicate requests while one is in flight. A non-empty
     * success sets it back to true, and an empty one leaves it false.
     */
    private boolean hasMore = true;
    /**
     * False until the first page has been merged. onSuccess uses it to choose between appending
     * (true) and replacing the list and adding header rows (false).
     */
    private boolean paginating = false;
    /**
     * 1-based page to request next. It is incremented only after a success that returned at least
     * one item.
     */
    private int pageNumber = 1;
    /**
     * Read from the fragment arguments. A non-blank qaResponse makes the banner row at index 1
     * carry this response and AppController2's cached bannerAd.
     */
    private String qaResponse, milestoneResponse;
    /**
     * Obtained from the same UserProfile.getInstance call as loginSession. filterVisibleMemories
     * uses it to decide whether the owner check applies.
     */
    private UserProfile sessionManager;
    /**
     * Index after the highest ad slot already filled; insertAds starts scanning from here.
     */
    private int nextAdIndex = 0;
    private int pendingIndex = -1;
    /**
     * The tile filter passed to the adapter on every update. Tile selection changes it; an upload
     * and the constructor set it to "All".
     */
    private String filterType;
    private LinearLayout emptyStateLayout;
    private TextView emptyTitle, emptyHintView, emptySubtitle;
    private View uploadAnchorView;
    private String searchQuery = "";
    /**
     * Rolling list of at most 50 recently received post ids, guarded by this fragment's monitor.
     * Every page request sends a copy of it.
     */
    private ArrayList recentMemoryIds = new ArrayList();

    /**
     * Analytics ref string chosen by trackMemoriesImpression. Banner click, like and abuse
     * tracking reuse it.
     */
    private String trackingRef = "";

    public CommunityMemoriesFragment() {
        this.filterType = "All";
    }

    /**
     * Shows the onboarding SlidingPanelDialog with a no-op close callback. It requires the host to
     * be an AppCompatActivity. requestMemoriesListing calls it at most once per install, guarded
     * by a cart-prefs flag.
     */
    private void showSplashDialog() {
        FragmentManager fm = ((AppCompatActivity) hostActivity).getSupportFragmentManager();
        SlidingPanelDialog editNameDialogFragment = SlidingPanelDialog.newInstance();
        editNameDialogFragment.setCallback(new DialogCloseCallback() {
            @Override
            public void onClose() {

            }
        });
        // The tag string identifies the dialog inside the host's support FragmentManager.
        editNameDialogFragment.show(fm, "SplashScreenImageDialog");

    }

    /**
     * Two-phase like animation on one view. show=true plays TakingOff for 1 ms and, when that
     * ends, starts the hide phase with position -1, which toggles nothing. show=false makes the
     * view visible, plays for 1000 ms after a 200 ms delay, hides it, then calls toggleLike if
     * position is not -1. On a first tap, onImageRippleComplete starts both phases, so exactly one
     * toggle fires, from the positioned hide phase, about 1.2 s later.
     */
    private void animateLikeIcon(final int position, final ImageView view, final boolean show) {
        int duration;
        int delay;

        // The hide phase is the visible one; the show phase is only a 1 ms reset.
        if (!show) {
            view.setVisibility(View.VISIBLE);
            duration = 1000;
            delay = 200;
        } else {
            duration = 1;
            delay = 0;
        }

        activeAnimation = YoYo.with(Techniques.TakingOff)
                .duration(duration)
                .delay(delay)
                .withListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Chaining with position -1 means the show phase never sends a like on its
                        // own.
                        if (show) {
                            animateLikeIcon(-1, view, false);
                        } else {
                            view.setVisibility(View.GONE);
                            if (position != -1) {
                                if (memoriesAdapter != null) {
                                    if (memoriesAdapter.getItems() != null) {
                                        // The list can shrink during the 1.2 s animation, for
                                        // example after a refresh. This bounds check keeps
                                        // get(position) and toggleLike inside the list.
                                        if (memoriesAdapter.getItems().size() - 1 >= position) {
                                            Logger.getInstance().logError(logTag, "$$$" + position + " / " + memoriesAdapter.getItems().get(position).getPostId());
                                            toggleLike(position);
                                        }
                                    }
                                }

                            }
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                })
                .playOn(view);
    }

    /**
     * Rebuilds the list keeping only posts whose getPostAbuse is "0", plus the current user's own
     * posts whatever their abuse flag. The new list object is stored on the field model. That
     * breaks the identity check in pending ad callbacks from earlier pages, so those ads are no
     * longer inserted.
     */
    private void filterVisibleMemories(MemoriesParentModel memoriesModel) {
        ArrayList<MemoriesModel> memories = memoriesModel.getMemoriesArrayList();
        ArrayList<MemoriesModel> filterList = new ArrayList();
        String userRefreshToken = "";
        // The owner comparison only uses the refresh token when the session reports logged in.
        if (sessionManager.isLoggedIn())
            userRefreshToken = CommunityHeaderPrefs.getInstance().getRefreshToken();
        for (int i = 0; i < memories.size(); i++) {
            // A reported post survives only when its author id matches the user's refresh token,
            // case-insensitively.
            if (memories.get(i).getPostAbuse().equalsIgnoreCase("0") || (memories.get(i).getPostGivenById().equalsIgnoreCase(userRefreshToken))) {
                filterList.add(memories.get(i));
            }
        }
        // Writes to the field rather than the parameter; onSuccess always passes the field, so
        // both refer to the same model.
        this.memoriesModel.setMemoriesArrayList(filterList);
    }

    /**
     * Starts one asynchronous ad load for each slot from nextAdIndex onward whose position falls
     * within the current list. Each loaded ad is inserted at its slot position. Example: slots at
     * positions 5, 20 and 40 with 18 items after page 1: only the slot at 5 is requested. If it
     * loads, nextAdIndex becomes 1. After page 2 the list holds about 33 items, so the slot at 20
     * is requested and the slot at 40 waits for a later page.
     */
    private void insertAds(final MemoriesParentModel memoriesModel) {

        final ArrayList<MemoriesModel> memories = memoriesModel.getMemoriesArrayList();
        // The loop bound is the slot count, not the memories count.
        int listSize = adSlots.size();

        // Starts at nextAdIndex but never advances it. Slots that have not loaded yet are
        // requested again on every later page.
        for (int i = nextAdIndex; i < listSize; i++) {
            Logger.getInstance().logError(logTag, "dfpListCompleted:" + nextAdIndex);
            // A slot with position 0 is never filled, so the first row stays the birthday unit.
            if (((QuestionListDfpModel) adSlots.get(i)).getPosition() == 0) continue;
            // Slots beyond the current list length are skipped for now and retried once later
            // pages make the list long enough.
            if (((QuestionListDfpModel) adSlots.get(i)).getPosition() > memories.size()) {

                continue;
            }

            // The ad row is an article-type MemoriesModel. It gets the slot's ad unit and the
            // article native id, and its ad response is attached when loading finishes.
            final MemoriesModel dfpModel = new MemoriesModel();
            dfpModel.setArticle(true);
            dfpModel.setDfpAdUnitId(((QuestionListDfpModel) adSlots.get(i)).getDfpAdUnit());
            dfpModel.setNativeId(hostActivity.getString(StringRes.articleNativeId));

            // Captured so the callback can advance nextAdIndex past this slot's index, which
            // differs from the list position it inserts at.
            final int position = i;
            final int slotPosition = ((QuestionListDfpModel) adSlots.get(i)).getPosition();
            CustomFormatAdLoader adLoader = null;

            adLoader = new CustomFormatAdLoader(((QuestionListDfpModel) adSlots.get(i)).getDfpAdUnit(), dfpModel.getNativeId(), "communitymemorieslanding", ((QuestionListDfpModel) adSlots.get(i)).getPosition());
            // The callback fires after the list may have changed, so it rechecks that state before
            // touching the list.
            adLoader.loadAd(hostActivity, new CustomFormatAdLoader.AdLoadListener() {
                @Override
                public void onAdLoaded(NativeCustomFormatAd adObject) {
                    dfpModel.setAdResponse(adObject);
                    // The ad is dropped when a later response has replaced the list (a new object
                    // after filterVisibleMemories) or when the list has become shorter than the
                    // slot position.
                    if (CommunityMemoriesFragment.this.memoriesModel.getMemoriesArrayList() != memories || slotPosition > memories.size()) {
                        return;
                    }
                    // Inserting shifts every later row by one. The adapter is told about exactly
                    // that insertion so the rest of the list is not rebound.
                    memories.add(slotPosition, dfpModel);
                    memoriesAdapter.notifyItemInserted(slotPosition);
                    // nextAdIndex moves past the highest slot index that has loaded. Unloaded slots
                    // after it are scanned again on the next page.
                    nextAdIndex = Math.max(nextAdIndex, position + 1);

                }

                @Override
                public void onAdClicked(NativeCustomFormatAd ad, String clickStr, String adUnitId, int position) {
                    Logger.getInstance().logError(logTag, "AD Clicked:" + clickStr + "Ad Unit:" + adUnitId + "Position:" + position);
                    try {
                        // Without a network connection, a toast is shown instead of following the
                        // link.
                        if (AppUtils2.isNetworkAvailable(hostActivity)) {
                            // Click string format: target~title~type
                            if (clickStr.contains("~")) {
                                // Strings without "~" are ignored. Any exception, including a
                                // split with fewer than three parts, is caught and printed, so an
                                // ad click can never crash the feed.
                                String[] array = clickStr.split("~");
                                if (array[2].equalsIgnoreCase("video")) {
                                    IntentUtils.playYouTubeVideo(hostActivity, array[0].trim(), array[1].trim(), "", false, "DFP");
                                } else {
                                    AnalyticsTracker.trackPromotionClick(array[1], "communitymemorieslanding", adUnitId, String.valueOf(position));
                                    handleAdBanner(array[0]);
                                }
                            }
                        } else {
                            Toast.makeText(hostActivity, AppStrings.noInternetConnection, Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            });

        }
        this.memoriesModel.setMemoriesArrayList(memories);
    }


    /**
     * Appends every non-blank post id of a response, first removing the oldest entry whenever 50
     * are already held, so the list never exceeds 50. It runs from MemoriesLoadTask while
     * requestMemoriesListing may be copying the list, so both sides synchronize on this fragment.
     * Exceptions are only printed.
     */
    private synchronized void trackRecentMemories(MemoriesParentModel model) {
        try {
            if (model != null && model.getMemoriesArrayList() != null) {
                for (int j = 0; j < model.getMemoriesArrayList().size(); j++) {
                    // The oldest entry is dropped before every item once the cap is reached, even
                    // for items that are then skipped for having a blank id.
                    if (recentMemoryIds != null && recentMemoryIds.size() >= 50) {
                        if (recentMemoryIds.size() >= 1)
                            recentMemoryIds.remove(0);
                    }
                    // Null models and blank or null post ids are not recorded.
                    if (model.getMemoriesArrayList().get(j) != null && model.getMemoriesArrayList().get(j).getPostId() != null && model.getMemoriesArrayList().get(j).getPostId().trim().length() > 0) {
                        if (recentMemoryIds != null)
                            recentMemoryIds.add(model.getMemoriesArrayList().get(j).getPostId());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the upload/share card anchored on uploadAnchorView for a post with a prepared
     * ShareModel. Its loader callbacks show and hide the host's network banner through
     * onUploadRequested and onUploadFinished.
     */
    private void openUploadPhoto(MemoriesModel post, ShareModel shareModel, String shareMsg, String shareSnippet) {
        ActivityMemoriesUploadPhoto.showChildCard(
                hostActivity,
                uploadAnchorView,
                post,
                shareModel,
                shareMsg,
                shareSnippet,
                new LoaderCallback() {
                    @Override
                    public void onShowLoader() {
                        CommunityMemoriesFragment.this.onUploadRequested();
                    }

                    @Override
                    public void onHideLoader() {
                        CommunityMemoriesFragment.this.onUploadFinished();
                    }
                },
                null
        );
    }

    /**
     * Stores the two ad response strings under the keys that onCreateView reads back. Passing them
     * through arguments means they are kept when the framework recreates the fragment with the
     * no-argument constructor.
     */
    public static CommunityMemoriesFragment newInstance(String dfpResponse, String dfpMileStoneResponse) {
        CommunityMemoriesFragment fragment = new CommunityMemoriesFragment();
        Bundle arg = new Bundle();
        arg.putString("CommunityQAModels", dfpResponse);
        arg.putString("MilestoneDFP", dfpMileStoneResponse);
        fragment.setArguments(arg);
        return fragment;
    }

    /**
     * Scans backwards from the last item and returns the highest index marked
     * isShowCaptureMilestone, or -1. Index 0 is not examined because the loop stops at i > 0. With
     * -1 as the result, the paginating marker loop begins marking at -1 + 4 = 3.
     */
    private int findLastFeaturedIndex(MemoriesParentModel parentModel) {
        for (int i = parentModel.getMemoriesArrayList().size() - 1; i > 0; i--) {
            if (parentModel.getMemoriesArrayList().get(i).isShowCaptureMilestone()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Fixed empty-state text. Its first line becomes the title and the part after "\n" becomes the
     * subtitle.
     */
    private String getEmptyMessageText() {
        String text = "No Memories uploaded, yet!\n Seems like you haven’t uploaded any photos on Memories, please upload one…";
        Logger.getInstance().logError(logTag, "text: " + text);
        return text;
    }

    /**
     * Binds views, creates an empty model and the adapter, builds the request helper and scroll
     * listener, and wires the pull-to-refresh listener. It sends no request itself; loading starts
     * when requestMemoriesListing or loadMemories is called.
     */
    private void initViews(View mainView) {
        uploadAnchorView = mainView.findViewById(ViewIds.uploadAnchor);
        Logger.getInstance().logError(logTag, "initViews >> mActivity: " + hostActivity + " >> view: " + mainView + " >> this: " + this);
        loginSession = UserProfile.getInstance(hostActivity);
        emptyStateLayout = (LinearLayout) mainView.findViewById(ViewIds.emptyStateLayout);
        emptyTitle = (TextView) mainView.findViewById(ViewIds.emptyTitle);
        emptyHintView = (TextView) mainView.findViewById(ViewIds.emptyHint);
        emptySubtitle = (TextView) mainView.findViewById(ViewIds.emptySubtitle);
        // The list view is the custom player RecyclerView. onActivityResult reads and restores its
        // playback position.
        playerRecyclerView = (ExoPlayerRecyclerView) mainView.findViewById(ViewIds.memoriesRecyclerView);

        refreshLayout = (SwipeRefreshLayout) mainView.findViewById(ViewIds.swipeRefreshLayout);
        progressBar = (CircularProgressBar) mainView.findViewById(ViewIds.progressBar);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(hostActivity);
        playerRecyclerView.setLayoutManager(layoutManager);

        // Starts empty so the adapter has a model before any response arrives.
        memoriesModel = new MemoriesParentModel();
        // The tile listener reloads from page 1 with the chosen filter. The detail-request
        // callback treats the ad unit id as a deep-link target for handleAdBanner.
        memoriesAdapter = new MemoriesAdapter(this, hostActivity, memoriesModel, new TileSelectionListener() {
            @Override
            public void onTileSelected(String text, int foodPos) {
                filterType = text;
                loadMemories(filterType);
            }

            @Override
            public void onItemDetailsRequested(String dfpAdUnitId, String dfpModuleId, String dfpResponse, String dfpNativeId, int position) {
                handleAdBanner(dfpAdUnitId);
            }
        }, layoutManager, playerRecyclerView);

        playerRecyclerView.setAdapter(memoriesAdapter);

        sessionManager = UserProfile.getInstance(hostActivity);

        // Must run after the adapter and sessionManager exist, since the success callback uses
        // both.
        initDataRequest();

        // The third argument is only logged by setupPagination.
        setupPagination(playerRecyclerView, layoutManager, false);

        // A pull clears the host's memoriesTabRefresh flag so the next request skips landing
        // analytics. Reloading is routed through the host's tab selection in refreshPage.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ((CommunityLandingActivity) (hostActivity)).memoriesTabRefresh = false;
                // Read by requestMemoriesListing so it does not post a second spinner.
                pulledToRefresh = true;
                refreshPage("pull to refresh");
            }
        });

        refreshLayout.setColorSchemeColors(ContextCompat.getColor(hostActivity, ColorRes.refreshSchemeFirst),
                ContextCompat.getColor(hostActivity, ColorRes.refreshSchemeSecond),
                ContextCompat.getColor(hostActivity, ColorRes.refreshSchemeThird),
                ContextCompat.getColor(hostActivity, ColorRes.refreshSchemeFourth));
    }

    /**
     * Creates the request helper whose callbacks merge responses. Page 1 progress is shown by the
     * SwipeRefreshLayout spinner, and later pages use the bottom CircularProgressBar, so both
     * paths stop the indicator that matches pageNumber.
     */
    private void initDataRequest() {
        listingRequester = new GetMemoriesRequestHelper(new GetMemoriesRequestHelper.GetMemoriesCallback() {
            @Override
            public void onError(int error, String message) {
                Logger.getInstance().logError(logTag, "onCommunityQuestionDataRequestFailure");

                // setRefreshing is posted to the layout's message queue rather than called
                // directly, which defers it until the view is processed.
                if (pageNumber == 1) {
                    refreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.setRefreshing(false);
                        }
                    });
                } else {
                    progressBar.setVisibility(View.GONE);
                }
                // A first-page failure also asks the host activity to show its header.
                if (pageNumber == 1) {
                    ((BaseCommunityActivity) hostActivity).showHeader();
                }
            }

            @Override
            public void onSuccess(MemoriesParentModel parentModel) {
                Logger.getInstance().logError(logTag, "onMemoriesSuccess memParentModel : " + parentModel.toString());
                // Taken before any filtering or header and ad rows are added. It is this raw
                // server count that later decides whether another page exists.
                int receivedCount = parentModel.getMemoriesArrayList().size();
                // A pending reset clears the list, ids, page state and paginating flag. Because of
                // this, a response that follows loadMemories or a fresh start always takes the
                // replace branch below.
                if (initialLoad) {
                    resetMemoriesList();
                }
                // Queued after the reset above has cleared recentMemoryIds under the lock, so the
                // new page's ids are not wiped out.
                new MemoriesLoadTask(parentModel).execute(new Void[0]);
                int mileStoneLastIndex = 0;
                // A capture-milestone marker is set on every fourth row.
                int interval = 4;
                if (pageNumber == 1) {
                    refreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.setRefreshing(false);
                        }
                    });
                } else {
                    progressBar.setVisibility(View.GONE);
                }
                // Later pages are appended to the existing list. Marking continues from the last
                // marked row so the 4-row spacing carries across pages. Example: 18 rows with a
                // mark at 14 plus 15 new posts gives 33 rows, marked at 18, 22, 26 and 30; 34 is
                // past the end and stops the loop.
                if (paginating) {
                    // Must be computed before addAll, while the list holds only earlier pages.
                    mileStoneLastIndex = findLastFeaturedIndex(memoriesModel);
                    memoriesModel.getMemoriesArrayList().addAll(parentModel.getMemoriesArrayList());

                    Logger.getInstance().logError(logTag, "last ind:" + mileStoneLastIndex);
                    // The last row (index size - 1) is never marked, because both checks require
                    // an index below it.
                    while (mileStoneLastIndex < memoriesModel.getMemoriesArrayList().size() - 1) {
                        mileStoneLastIndex = mileStoneLastIndex + interval;
                        if (mileStoneLastIndex < memoriesModel.getMemoriesArrayList().size() - 1) {
                            memoriesModel.getMemoriesArrayList().get(mileStoneLastIndex).setShowCaptureMilestone(true);
                        }
                    }
                } else {
                    // The first page replaces the model outright, and only this response's ad slot
                    // list is kept.
                    memoriesModel = parentModel;
                    if (memoriesModel.getMemoriesDfpList() != null) {

                        adSlots = memoriesModel.getMemoriesDfpList();
                    } else
                        adSlots = new ArrayList();

                    // An empty first page still gets one placeholder row flagged through
                    // setLiked(true), so the list is not empty for the adapter.
                    if (pageNumber == 1 && parentModel.getMemoriesArrayList().size() == 0) {
                        Logger.getInstance().logError("TAG", "NO_RESULT_FOUND");
                        MemoriesModel dfpModel = new MemoriesModel();
                        dfpModel.setLiked(true);
                        memoriesModel.getMemoriesArrayList().add(dfpModel);
                    }
                    // Fixed header rows follow: the birthday unit at 0, the banner ad at 1 and the
                    // article ad at 2. Each add shifts earlier-inserted posts down by one.
                    MemoriesModel model = new MemoriesModel();
                    model.setBirthdayUnit(true);
                    memoriesModel.getMemoriesArrayList().add(0, model);
                    MemoriesModel dfpModel = new MemoriesModel();
                    dfpModel.setDfpType(true);
                    if (getActivity() != null) {
                        dfpModel.setDfpAdUnitId(getActivity().getString(StringRes.memoriesBannerAdUnitId));
                        dfpModel.setNativeId(getActivity().getString(StringRes.memoriesBannerNativeId));
                    }
                    // The banner only gets the argument response and the cached bannerAd when
                    // qaResponse is non-blank; otherwise it carries just its unit and native ids.
                    if (qaResponse != null && qaResponse.trim().length() > 0) {
                        dfpModel.setDfpResponse(qaResponse);
                        dfpModel.setAdResponse(AppController2.getInstance().bannerAd);

                    }
                    memoriesModel.getMemoriesArrayList().add(1, dfpModel);

                    MemoriesModel dfpArticleModel = new MemoriesModel();
                    dfpArticleModel.setArticle(true);
                    if (getActivity() != null) {
                        dfpArticleModel.setDfpAdUnitId(getActivity().getString(StringRes.articleAdUnitId));
                        dfpArticleModel.setNativeId(getActivity().getString(StringRes.articleNativeId));
                        dfpArticleModel.setAdErrorCode(2);
                    }
                    // The article row starts with error code 2 set, but only when the activity is
                    // attached.
                    memoriesModel.getMemoriesArrayList().add(2, dfpArticleModel);
                    // Marking starts after the three header rows. Example: 15 posts plus 3 headers
                    // gives 18 rows, marked at 6, 10 and 14; 18 is not below 17, so the loop ends.
                    mileStoneLastIndex = 2;
                    while (mileStoneLastIndex < memoriesModel.getMemoriesArrayList().size() - 1) {
                        mileStoneLastIndex = mileStoneLastIndex + interval;
                        if (mileStoneLastIndex < memoriesModel.getMemoriesArrayList().size() - 1) {
                            memoriesModel.getMemoriesArrayList().get(mileStoneLastIndex).setShowCaptureMilestone(true);
                        }
                    }
                }

                // Filtering runs before ad insertion so insertAds captures the final list object
                // that its callbacks compare against.
                filterVisibleMemories(memoriesModel);
                // Ad loads finish later and insert into this list as they arrive.
                insertAds(memoriesModel);
                // The shop row at index 3 is added only on the first merge after a reset, and only
                // when the response reports more pages.
                if (initialLoad) {
                    int adPos = 3;
                    MemoriesModel shopModel = new MemoriesModel();
                    shopModel.setSelected(true);
                    if (memoriesModel.isHasMore()) {
                        memoriesModel.getMemoriesArrayList().add(adPos, shopModel);
                    }
                    initialLoad = false;
                }
                // The empty state appears only when filtering has left no rows at all.
                if (memoriesModel == null || memoriesModel.getMemoriesArrayList() == null || memoriesModel.getMemoriesArrayList().size() == 0) {
                    playerRecyclerView.setVisibility(View.GONE);
                    emptyTitle.setVisibility(View.VISIBLE);
                    emptyStateLayout.setVisibility(View.VISIBLE);
                    try {
                        String text = getEmptyMessageText();

                        // "\\n" is a regex for a newline. The title uses the first line and the
                        // subtitle the second, or is hidden when the text has only one line.
                        String[] textMessage = text.trim().split("\\n");
                        if (textMessage != null && textMessage.length > 0) {
                            emptyTitle.setText(textMessage[0]);

                            if (textMessage.length > 1) {
                                emptySubtitle.setText(textMessage[1]);
                                emptySubtitle.setVisibility(View.VISIBLE);
                            } else {
                                emptySubtitle.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception e) {
                        emptyStateLayout.setVisibility(View.GONE);
                    }

                } else {
                    playerRecyclerView.setVisibility(View.VISIBLE);
                    emptyTitle.setVisibility(View.GONE);
                    emptyStateLayout.setVisibility(View.GONE);
                    memoriesAdapter.updateData(memoriesModel, filterType);
                    Logger.getInstance().logError(logTag, "onMemoriesSuccess memParentModel : " + parentModel.getMemoriesArrayList().toString());
                    trackMemoriesImpression(pageNumber);
                    // A page with at least one item (for example 15) advances pageNumber to the
                    // next page and re-enables scroll loading. An empty page leaves hasMore false,
                    // so scrolling requests nothing more. Neither happens when the merged list
                    // ended up empty.
                    if (receivedCount >= 1) {
                        hasMore = true;
                        ++pageNumber;
                    } else {
                        hasMore = false;
                    }

                    // From now on, responses are appended instead of replacing the list.
                    paginating = true;
                }
            }
        });
    }

    /**
     * Turns an ad click target into a navigation. NetworkUtils.wrapAppUrl builds JSON from the
     * trimmed target, NotificationMessageParser turns it into a PageTypeModel, and a non-blank
     * page type opens that page while a blank one opens the home/Q&A screen. Blank or null targets
     * do nothing, and malformed JSON is only printed.
     */
    private void handleAdBanner(final String catId) {
        NotificationMessageParser model = new NotificationMessageParser();
        if (catId != null && catId.trim().length() > 0) {
            try {
                // Parser errors are ignored, so an unparseable target leaves the user on the feed.
                model.parse(new JSONObject(NetworkUtils.wrapAppUrl(catId.trim())), new NotificationMessageParser.NotificationMessageListener() {
                    @Override
                    public void onSuccess(PageTypeModel pageTypeModel) {
                        if (pageTypeModel != null) {
                            Logger.getInstance().logError(logTag, "PTM after AdBanner Clicked: " + pageTypeModel.toString());
                            // getPageTypeValue is trimmed before the length check, so
                            // whitespace-only values also fall back to home/Q&A.
                            if (pageTypeModel.getPageTypeValue().trim().length() > 0) {
                                ActivityLauncherUtils.launchPageType(hostActivity, pageTypeModel, "", "");
                            } else {
                                ActivityLauncher.openHomeOrQna(hostActivity, false, "");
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
     * Sends a page impression event and records the matching ref in trackingRef, for use by later
     * click, like and abuse events. The variant depends on login state and, for logged-in users,
     * on fetched profile details. The page number is sent as the event value.
     */
    private void trackMemoriesImpression(int page) {

        trackingRef = "";
        // Logged-out users are tracked synchronously. Logged-in users are tracked only after the
        // asynchronous user-details fetch returns.
        if (!loginSession.isLoggedIn()) {
            trackingRef = "memories|home|loggedout|community" + NetworkUtils.appendRef2(CommunityLandingActivity.refTag);
            AnalyticsEvents.trackEventWithId11("memories|home|loggedout|community" + NetworkUtils.appendRef2(CommunityLandingActivity.refTag), "" + page);
        } else {
            loginSession.fetchUserDetailsModel(new UserDetailsParser.ParseCallback() {
                @Override
                public void onSuccess(UserDetails result) {

                    // Counts as "with child details" only when a first name is present and at
                    // least one child exists.
                    if (result != null && result.getPersonalDetails() != null && !result.getPersonalDetails().getFirstName().equalsIgnoreCase("") &&
                            result.getChildDetailsList() != null && result.getChildDetailsList().size() > 0) {
                        trackingRef = "memories|home|loggedin_with_child_details|community" + NetworkUtils.appendRef2(CommunityLandingActivity.refTag);
                        AnalyticsEvents.trackEventWithId11("memories|home|loggedin_with_child_details|community" + NetworkUtils.appendRef2(CommunityLandingActivity.refTag), "" + page);
                    } else {
                        trackingRef = "memories|home|loggedin_without_child_details|community" + NetworkUtils.appendRef2(CommunityLandingActivity.refTag);
                        AnalyticsEvents.trackEventWithId11("memories|home|loggedin_without_child_details|community" + NetworkUtils.appendRef2(CommunityLandingActivity.refTag), "" + page);
                    }

                }

                @Override
                public void onError(int errorCode, String message) {
                    // A failed fetch sends the logged-out event.
                    AnalyticsEvents.trackEventWithId11("memories|home|loggedout|community" + NetworkUtils.appendRef2(CommunityLandingActivity.refTag), "" + page);
                }
            });

        }
    }


    /**
     * Adds a scroll listener that requests the next page once the last item is on screen. Only
     * downward scrolls (dy > 0) are checked. Example: 18 items, the first visible item at 12 and 6
     * children gives 12 + 6 >= 18, so a request starts.
     */
    private void setupPagination(RecyclerView recyclerView, LinearLayoutManager layoutManager, boolean memoriesPagination) {
        Logger.getInstance().logError(logTag, "setPagination >> memoriesPagination: " + memoriesPagination);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                Logger.getInstance().logError(logTag, "onScrolled >> dx: " + dx + " >> dy: " + dy);

                // Upward scrolls never trigger loading.
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    pastVisibleItems = layoutManager.findFirstVisibleItemPosition();

                    Logger.getInstance().logError(logTag, "onScrolled >> : visibleItemCount: " + visibleItemCount + " >> totalItemCount: " + totalItemCount + " >> pastVisiblesItems: " + pastVisibleItems + " >> loading: " + hasMore);
                    // findFirstVisibleItemPosition can be -1 when nothing is laid out, which only
                    // makes the sum smaller.
                    if (hasMore && (visibleItemCount + pastVisibleItems) >= totalItemCount) {
                        Logger.getInstance().logError(logTag, "Last Item  >> : visibleItemCount: " + visibleItemCount + " >> totalItemCount: " + totalItemCount + " >> pastVisiblesItems: " + pastVisibleItems);
                        // Cleared before the request so later scroll events during the fetch
                        // cannot queue another one. The success callback re-enables it.
                        hasMore = false;
                        Logger.getInstance().logError(logTag, "Last Item Showing !");
                        ((CommunityLandingActivity) hostActivity).memoriesTabRefresh = false;
                        requestMemoriesListing("setPagination");

                    }
                }
            }
        });
    }

    /**
     * Returns 0 when the list is already at or near the top (first visible 0 or 1, or nothing
     * visible). Otherwise it starts a scroll and returns 1. From far down, it first jumps to
     * position 15 so the smooth scroll covers at most 15 rows; for example, from 40 it jumps to 15
     * and then animates to 0.
     */
    public int scrollToTop() {
        LinearLayoutManager llManager = (LinearLayoutManager) playerRecyclerView.getLayoutManager();
        int currentVisiblePosition = llManager.findFirstVisibleItemPosition();
        if (currentVisiblePosition == 0 || currentVisiblePosition == 1 || currentVisiblePosition == -1) {
            return 0;
        } else {
            if (currentVisiblePosition > 15) {
                playerRecyclerView.scrollToPosition(15);
                Logger.getInstance().logError(logTag, "currentVisiblePosition  :  " + currentVisiblePosition + "  set position : " + 15);
            }
            playerRecyclerView.smoothScrollToPosition(0);

            return 1;
        }
    }

    /**
     * A double-tap like. Nothing happens unless ensureLoggedIn passes, which also requires a
     * network connection.
     */
    @Override
    public void onImageRippleComplete(int position, ImageView imageView) {

        if (ensureLoggedIn(hostActivity.getString(StringRes.loginToLikeMemory), MyProfileActivity.ProfileFlowType.MEMORY_POST_LIKE)) {
            // A show phase is started only when the tapped view differs from lastLikedView by tag
            // reference.
            if (lastLikedView == null || lastLikedView.getTag() != imageView.getTag()) {
                lastLikedView = imageView;
                activeAnimation = null;
                animateLikeIcon(position, imageView, true);
            }
            // Always runs the positioned hide phase, whose end calls toggleLike for this position.
            animateLikeIcon(position, lastLikedView, false);

        }

    }


    /**
     * Returns true only with network and a valid session. Without network it opens the settings
     * dialog. With network but no valid session it starts the profile/login flow for result with
     * the given message and flow type. Callers proceed only on true.
     */
    public boolean ensureLoggedIn(String message, MyProfileActivity.ProfileFlowType memoryPostLike) {
        boolean isLoggedIn = false;

        // The network check comes first, so an offline user is never sent to login.
        if (AppUtils2.isNetworkAvailable(getActivity())) {
            isLoggedIn = UserProfile.getInstance(getActivity()).isUserSessionValid();

            if (isLoggedIn) {
                return true;
            } else {
                IntentUtils.startMyProfileForResult(hostActivity, memoryPostLike, message, "", false);
                return false;

            }
        } else {
            DialogUtils.showSettingsDialog(getContext());
            return false;
        }

    }


    /**
     * Remembers the row so onActivityResult can collapse its comments, then opens the comments
     * screen for that post.
     */
    @Override
    public void onActionRippleComplete(int position) {

        String postId;
        // The post id falls back to "0" when there is no adapter.
        if (memoriesAdapter != null)
            postId = memoriesAdapter.getItems().get(position).getPostId();
        else
            postId = "0";
        clickedPosition = position;
        IntentUtils.startAddCommentOrReplyForResult(hostActivity, MemoryDetailsType.MEMORIES_COMMENTS_DETAILS, postId, null);

    }

    /**
     * A shop slice was tapped. index selects a PagedFilterConfig within the row's shop items, and
     * position selects the row.
     */
    @Override
    public void onSliceSelected(int index, int position) {
        PagedFilterConfig filterConfig = (PagedFilterConfig) memoriesAdapter.getItems().get(position).getShopItems().get(index);
        // Page 1 configs open a product detail page, marked single when the count is exactly 1.
        // Other configs open a subcategory listing using the config's code as subcategory id and
        // its value as category id.
        if (filterConfig.getPage() == 1) {
            boolean singleCount = filterConfig.getCount() == 1;
            ProductDetailIntentModel model = new ProductDetailIntentModel(getActivity(), singleCount,
                    filterConfig.getName(), "", null, "CommunityMemoriesFragment");
            model.setKeyRefTag("memories");
            ActivityLauncher.openProductDetail(model);
        } else {
            // Built by hand instead of parsed, with the ref2 param set to "memories".
            PageTypeModel ptModel = new PageTypeModel();
            ptModel.setPageTypeValue("subcategory");

            ptModel.setSubCatId(filterConfig.getCode());
            ptModel.setCatid(filterConfig.getValue());
            ptModel.setRef2Param("memories");
            ActivityLauncher.openProductMain(getActivity(), ptModel, 1505, filterConfig.getValue(), false);
        }
    }

    /**
     * Share action. It picks a memory type label for analytics (memoryTitle) and a label for the
     * share sentence (shareTitle), builds a description from the post owner's child tags, and
     * hands a ShareModel to openUploadPhoto. Logged-out users are sent to login instead.
     */
    @Override
    public void onFirstRippleComplete(int position) {
        String title = getString(StringRes.loginToShareMemory);
        MyProfileActivity.ProfileFlowType profileAction = MyProfileActivity.ProfileFlowType.MEMORY_POST_SHARE;
        String memoryTitle = getString(StringRes.memoryTypePhoto);
        String shareTitle = memoryTitle;
        // A milestone with a title sets both labels to milestone. A bumpie with a title changes
        // only memoryTitle. An empty title clears memoryTitle. Any exception resets memoryTitle to
        // empty and shareTitle to photo.
        try {
            // Milestone is checked before bumpie, so a post with both counts as a milestone.
            if (memoriesAdapter.getItems().get(position).getMilestoneModel() != null) {
                if (memoriesAdapter.getItems().get(position).getMilestoneModel().getTitle().trim().length() > 0) {
                    memoryTitle = getString(StringRes.memoryTypeMilestone);
                    shareTitle = memoryTitle;
                } else {
                    memoryTitle = "";
                }
            } else if (memoriesAdapter.getItems().get(position).getBumpieModel() != null) {
                // shareTitle keeps the photo label here, so bumpie posts are described as photos
                // unless their title replaces the description later on.
                if (memoriesAdapter.getItems().get(position).getBumpieModel().getTitle().trim().length() > 0) {
                    memoryTitle = getString(StringRes.memoryTypeBumpie);
                } else {
                    memoryTitle = "";
                }
            }
            try {
                FirebaseAnalyticsHelper.trackMemoHomepageActions(hostActivity, "memory share clicked ", memoriesAdapter.getItems().get(position).getPostId()
                        , memoriesAdapter.getItems().get(position).getPostText(), "", memoryTitle, "");
            } catch (Exception e) {
                e.printStackTrace();
                shareTitle = hostActivity.getString(StringRes.memoryTypePhoto);
            }
        } catch (Exception e) {
            e.printStackTrace();
            memoryTitle = "";
            shareTitle = hostActivity.getString(StringRes.memoryTypePhoto);
        }
        // Sharing needs a logged-in session. The description names the user's children only when
        // the post is the user's own.
        if (loginSession.isLoggedIn()) {

            String description = "";

            // Ownership is matched by comparing the post author id with the stored refresh token.
            if (memoriesAdapter.getItems().get(position).getPostGivenById().equalsIgnoreCase(CommunityHeaderPrefs.getInstance().getRefreshToken())) {
                ArrayList<MemoriesUserModel> childTags = memoriesAdapter.getItems().get(position).getChildTags();
                // Null tags get the generic sentence, an empty list gets the no-child sentence,
                // and one tag is worded by getUserDesc (Male, Female or neutral).
                if (childTags == null) {
                    description = getString(StringRes.shareTextPrefix) + shareTitle + getString(StringRes.shareTextSuffix);
                } else {
                    // Two tags read "A and B", and three read "A, B and C".
                    if (childTags.size() == 0) {
                        description = getString(StringRes.shareTextWithoutChild);
                    } else if (childTags.size() == 1) {
                        // getUserDesc (the gender) is compared with "Male" and "Female", and getUserName
                        // supplies the text inserted into the sentence.
                        if (childTags.get(0).getUserDesc().equalsIgnoreCase("Male")) {
                            description = getString(StringRes.shareTextSonPrefix) + childTags.get(0).getUserName() + getString(StringRes.shareTextAfterChildren) + shareTitle + getString(StringRes.shareTextSuffix);
                        } else if (childTags.get(0).getUserDesc().equalsIgnoreCase("Female")) {
                            description = getString(StringRes.shareTextDaughterPrefix) + childTags.get(0).getUserName() + getString(StringRes.shareTextAfterChildren) + shareTitle + getString(StringRes.shareTextSuffix);
                        } else {
                            description = getString(StringRes.shareTextChildPrefix) + childTags.get(0).getUserName() + getString(StringRes.shareTextAfterChildren) + shareTitle + getString(StringRes.shareTextSuffix);
                        }

                    } else if (childTags.size() == 2) {
                        description = getString(StringRes.shareTextChildrenPrefix) + childTags.get(0).getUserName() + getString(StringRes.shareTextAnd) + childTags.get(1).getUserName() + getString(StringRes.shareTextAfterChildren) + shareTitle + getString(StringRes.shareTextSuffix);
                    } else if (childTags.size() == 3) {
                        description = getString(StringRes.shareTextChildrenPrefix) + childTags.get(0).getUserName() + getString(StringRes.shareTextComma) + childTags.get(1).getUserName() + getString(StringRes.shareTextAnd) + childTags.get(2).getUserName() + getString(StringRes.shareTextAfterChildren) + shareTitle + getString(StringRes.shareTextSuffix);
                    } else if (childTags.size() > 3) {
                        // More than three tags name the first two and count the rest. Example:
                        // four tags A, B, C, D give prefix + "A" + comma + "B" + and + "2" +
                        // others + shareTitle + suffix.
                        description = getString(StringRes.shareTextChildrenPrefix) + childTags.get(0).getUserName() + getString(StringRes.shareTextComma) + childTags.get(1).getUserName() + getString(StringRes.shareTextAnd) + (childTags.size() - 2) + getString(StringRes.shareTextOthers) + shareTitle + getString(StringRes.shareTextSuffix);
                    }
                }
            } else {
                description = getString(StringRes.shareTextPrefix) + shareTitle + getString(StringRes.shareTextSuffix);
            }

            // A bumpie with a non-blank title replaces whatever description was built above.
            if (memoriesAdapter.getItems().get(position).getBumpieModel() != null) {
                if (memoriesAdapter.getItems().get(position).getBumpieModel().getTitle().trim().length() > 0) {
                    description = getString(StringRes.shareTextBumpiePrefix) + " " + memoriesAdapter.getItems().get(position).getBumpieModel().getTitle() + " " + getString(StringRes.shareTextBumpieSuffix);
                }
            }

            // The share text is the description, a newline, then a share URL built from the post
            // id and image URL. The image URL is passed separately as the third argument.
            ShareModel model = new ShareModel(7,
                    description
                            + '\n'
                            + ApiEndpoints.getInstance().shareUrlForMemory(
                            memoriesAdapter.getItems().get(position).getPostId(),
                            memoriesAdapter.getItems().get(position).getPostImageUrl()),
                    memoriesAdapter.getItems().get(position).getPostImageUrl()
            );

            model.setExtraText(description);
            model.setEventAction("page_type-communitymemorieslanding");
            model.setMemoryPostId(memoriesAdapter.getItems().get(position).getPostId());
            model.setMemoryPostImageUrl(memoriesAdapter.getItems().get(position).getPostImageUrl());
            model.setMemoryTitle(memoryTitle);

            // The share and message arguments are empty; the ShareModel carries the content.
            openUploadPhoto(memoriesAdapter.getItems().get(position), model, "", "");
        } else {

            // Logged-out users go to the login flow with the share prompt title and the share flow
            // type.
            IntentUtils.startMyProfileForResult(hostActivity, profileAction, title, "", false);

        }
    }

    /**
     * Any failed post request only shows a toast; no local state is rolled back.
     */
    @Override
    public void onPostError(String error) {
        Toast.makeText(getActivity(), getResources().getString(StringRes.postRequestFailed), Toast.LENGTH_SHORT).show();
    }

    /**
     * Opens the post author's profile. Despite its name, this handler shares nothing.
     */
    @Override
    public void onShareClick(int position) {

        MemoriesModel memoryModel = memoriesAdapter.getItems().get(position);
        MyProfileDetailPage.ProfileType authorType = MyProfileDetailPage.ProfileType.AUTHOR;
        MyProfileDetailPage.UserType userType = MyProfileDetailPage.UserType.NORMAL;
        if (memoryModel.getPostGivenById().equalsIgnoreCase(CommunityHeaderPrefs.getInstance().getRefreshToken())) {
            authorType = MyProfileDetailPage.ProfileType.USER;
            String expertType = AppPrefsHelper.getCartPrefs().getString(logTag, "KEY_COMMUNITY_USER_TYPE", "0");
            if (expertType.equals("2"))
                userType = MyProfileDetailPage.UserType.EXPERT;
        }
        // The user's own post opens as a USER profile, marked EXPERT when the stored community
        // user type is "2". Any other post keeps the AUTHOR type with the expert type carried by
        // the post.
        if (CommunityHeaderPrefs.getInstance().getRefreshToken() != null) {
            if (memoryModel.getPostGivenById().equalsIgnoreCase(CommunityHeaderPrefs.getInstance().getRefreshToken())) {
                authorType = MyProfileDetailPage.ProfileType.USER;
                String expertType = AppPrefsHelper.getCartPrefs().getString(logTag, "KEY_COMMUNITY_USER_TYPE", "0");
                if (expertType.equals("2"))
                    userType = MyProfileDetailPage.UserType.EXPERT;
            } else {
                userType = memoryModel.getExpertType();
            }
        } else {
            userType = memoryModel.getExpertType();
        }

        // The source tag "memories" is passed along with the author's id, name, description, image
        // and type.
        IntentUtils.openMyProfileDetail(hostActivity, memoryModel.getPostGivenById(), authorType, memoryModel.getPostGivenByName(), memoryModel.getPostGivenByProfileDescDetail(), memoryModel.getPostGivenByProfileImageUrl(), memoryModel.getPostGivenByType(), userType, false, "memories");

    }

    /**
     * Tracks the milestone suggestion click with the current trackingRef, then opens the milestone
     * landing screen.
     */
    @Override
    public void onBannerClick() {
        AnalyticsEvents.trackMemoriesMilestoneClick("Milestones Memories Homepage Suggestion Unit", "", trackingRef);
        IntentUtils.startMilestoneLanding(getActivity());
    }

    /**
     * Handles a successful abuse report. Adding the post id to filterItems makes onInfoClick show
     * the reported or not-abuse label for it from now on.
     */
    @Override
    public void onPostSuccess(int position) {
        AnalyticsEvents.trackMemoryReportAbuse("post", trackingRef);
        MemoriesModel model = memoriesAdapter.getItems().get(position);
        // filterItems is a static shared holder, so the reported state carries over to other
        // screens that read it.
        ProductListHolder.filterItems.add(model.getPostId());
        memoriesAdapter.notifyItemChanged(position);
    }

    public void onUploadRequested() {
        ((BaseCommunityActivity) hostActivity).showNetworkBanner();
    }


    public void onUploadFinished() {
        ((BaseCommunityActivity) hostActivity).hideNetworkBanner();
    }

    /**
     * Handles a successful like toggle. sliderItems holds the ids of posts this user liked. The
     * shown count comes from a per-post counter in profile prefs, not from the model's previous
     * count. Example: a stored count of 5 becomes 6 and is saved on a like, and becomes 4 on an
     * unlike. All exceptions are swallowed.
     */
    @Override
    public void onPostItemSuccess(int position) {
        try {
            Logger.getInstance().logDebug(logTag, "positon like:" + position);
            MemoriesModel model = memoriesAdapter.getItems().get(position);
            // Presence in sliderItems means the request that just succeeded was an unlike,
            // matching the "0" isActive sent by toggleLike.
            if (ProductListHolder.sliderItems.contains(model.getPostId())) {
                ProductListHolder.sliderItems.remove(model.getPostId());
                model.setPostLikeCount("" + (AppPrefsHelper.getProfilePrefs().getInt(logTag, "postLikeCount" + model.getPostId(), 0) - 1));
                AppPrefsHelper.getProfilePrefs().putInt(logTag, "postLikeCount" + model.getPostId(), NetworkUtils.parseIntOrZero(model.getPostLikeCount()));
            } else {
                AnalyticsEvents.trackMemoryLike("post", trackingRef);
                ProductListHolder.sliderItems.add(model.getPostId());
                FirebaseAnalyticsHelper.trackMemoryLiked(hostActivity, model.getPostId());
                // parseIntOrZero writes the new count back under "postLikeCount" plus the post id,
                // so the next toggle starts from it.
                model.setPostLikeCount("" + (AppPrefsHelper.getProfilePrefs().getInt(logTag, "postLikeCount" + model.getPostId(), 0) + 1));
                AppPrefsHelper.getProfilePrefs().putInt(logTag, "postLikeCount" + model.getPostId(), NetworkUtils.parseIntOrZero(model.getPostLikeCount()));
            }

            // Resetting the tag makes the next tap compare against -1 in onImageRippleComplete.
            lastLikedView.setTag(-1);
            memoriesAdapter.notifyItemChanged(position);
        } catch (Exception e) {

        }
    }


    /**
     * Shows a one-item popup menu for reporting, or un-reporting, a post.
     */
    @Override
    public void onInfoClick(final int position, View view) {
        final MemoriesModel model = memoriesAdapter.getItems().get(position);
        Logger.getInstance().logError("##########", "post id  :  " + model.getPostId());
        final ActivityEvent event;
        String msg = "";
        // Menu label and action depend on filterItems, which holds reported post ids. The owner of
        // a reported post gets "mark not abuse", and filterItems is toggled when that item is
        // chosen. Anyone else gets the "reported" label with no event, so the click does nothing.
        if (ProductListHolder.filterItems.contains(model.getPostId())) {
            if (CommunityHeaderPrefs.getInstance().getRefreshToken().equalsIgnoreCase("" + model.getPostGivenById())) {
                event = ActivityEvent.POST_AS_NOT_ABUSE;
                msg = hostActivity.getString(StringRes.menuMarkNotAbuse);
            } else {
                msg = hostActivity.getString(StringRes.menuReportedAbuse);
                event = null;
            }
        } else {
            event = ActivityEvent.POST_AS_ABUSE;
            msg = hostActivity.getString(StringRes.menuReportAbuse);
        }
        final String dialogMessage = msg;
        DialogUtils.showPopupMenu(hostActivity, view,
                dialogMessage,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Acts on a report, or on a not-abuse choice that the post owner makes.
                        // The ownership check is repeated against the adapter's current item.
                        if (event == ActivityEvent.POST_AS_ABUSE || (event == ActivityEvent.POST_AS_NOT_ABUSE && CommunityHeaderPrefs.getInstance().getRefreshToken().equalsIgnoreCase(memoriesAdapter.getItems().get(position).getPostGivenById()))) {

                            // A not-abuse choice toggles the post's id in filterItems before login
                            // is checked, so the local state changes even if the user cancels
                            // login.
                            if (event == ActivityEvent.POST_AS_NOT_ABUSE) {
                                if (ProductListHolder.filterItems.contains(model.getPostId())) {
                                    ProductListHolder.filterItems.remove(model.getPostId());
                                } else {
                                    ProductListHolder.filterItems.add(model.getPostId());
                                }
                            }
                            final MyProfileActivity.ProfileFlowType profileAction = MyProfileActivity.ProfileFlowType.MEMORY_POST_ABUSE;
                            // Reporting requires login; otherwise the login flow starts with the
                            // abuse flow type.
                            if (ensureLoggedIn("Login/Register to Abuse this Photo", profileAction)) {

                                // Compared by literal text, so the request is sent unless the menu
                                // label equals "Reported for Abuse". The value "1" and the MEMORY
                                // type are passed with the post id and reporter details.
                                if (!dialogMessage.equalsIgnoreCase("Reported for Abuse")) {
                                    likeRequester.reportAbuse(model.getPostId(), loginSession.getUserPhoto(), loginSession.getFullName(), "", "1", MemoryActionType.MEMORY, position);

                                    try {
                                        String memoryTitle = "";
                                        if (model.getMilestoneModel() != null) {
                                            if (model.getMilestoneModel().getTitle().trim().length() > 0)
                                                memoryTitle = getString(StringRes.memoryTypeMilestone);
                                        } else if (model.getBumpieModel() != null) {
                                            if (model.getBumpieModel().getTitle().trim().length() > 0) {
                                                memoryTitle = getString(StringRes.memoryTypeBumpie);
                                            }
                                        } else {
                                            memoryTitle = getString(StringRes.memoryTypePhoto);
                                        }
                                        FirebaseAnalyticsHelper.trackMemoHomepageActions(hostActivity, "memory reported abuse", model.getPostId(), model.getPostText(), "", memoryTitle, "");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Opens the list of users who liked the post.
     */
    @Override
    public void onOrderClick(final int position) {


        String postId = memoriesAdapter.getItems().get(position).getPostId();
        IntentUtils.startMemoryLikeDetail(getActivity(), postId, "", "", MemoryActionType.MEMORY);


    }

    /**
     * Toggles the expanded state of the row's caption and rebinds only that row.
     */
    @Override
    public void onEditClick(final int position) {
        MemoriesModel model = memoriesAdapter.getItems().get(position);

        memoriesAdapter.getItems().get(position).setTitleExpanded(!model.isTitleExpanded());
        memoriesAdapter.notifyItemChanged(position);
    }


    /**
     * Reloads from page 1 with a filter, sending no recent-id list. Setting initialLoad makes the
     * success callback reset state and replace the list.
     */
    public void loadMemories(String filterType) {
        pageNumber = 1;
        initialLoad = true;
        // Goes through requestMemoriesWithKey, not requestMemories, and shows no spinner.
        listingRequester.requestMemoriesWithKey("", "0", pageSize, 1, GetMemoriesRequestHelper.MemoryType.ALL_MEMORIES, null, filterType);
    }

    /**
     * Handles returns from the player, comment and upload screens.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.getInstance().logDebug(logTag, "test requestCode " + requestCode + "Resulet code :" + resultCode + "pos:" + clickedPosition);
        // Returning from the player restores the seek position from the "video_position" extra,
        // keeping the current time if it is absent, and resumes playback. The flag makes the next
        // onResume skip its adapter refresh.
        if (requestCode == 691) {
            if (playerRecyclerView.getPlayer() != null) {
                playerRecyclerView.setCurrentSeekTime(data.getLongExtra("video_position", playerRecyclerView.getCurrentSeekTime()));
                playerRecyclerView.resumePlayback();
                returnedFromPlayer = true;
            }
        }
        // Both this pair of codes and the 2363/2364 pair collapse the comments of the row saved in
        // clickedPosition.
        if (requestCode == 100 && resultCode == 101) {
            memoriesAdapter.getItems().get(clickedPosition).setCommentExpanded(false);
            memoriesAdapter.notifyItemChanged(clickedPosition);

        }
        // onCountClick launches with request code 2363.
        if (requestCode == 2363 && resultCode == 2364) {
            memoriesAdapter.getItems().get(clickedPosition).setCommentExpanded(false);
            memoriesAdapter.notifyItemChanged(clickedPosition);

        } else {
            // This else pairs only with the 2363 check, so results for other codes, including 691
            // and 100, also reach the upload check below.
            Logger.getInstance().logDebug(logTag, "on act resul:" + resultCode);
            if (data != null && data.hasExtra("key_uploaded_photo_url")) {
                AnalyticsEvents.trackEvent("memories|home|ref2=uploadphoto|community");
                onMemoryUploaded(data.getStringExtra("key_uploaded_photo_url"),
                        data.getStringExtra("key_uploaded_memory_id"),
                        data.getStringExtra("key_uploaded_memory_share_text"),
                        data.getStringExtra("key_uploaded_memory_uri"),
                        data.getStringExtra("KEY_UPLOADED_MEMORY_CAPTION"),
                        data.getStringExtra("KEY_UPLOADED_MEMORY_IMG_WIDTH"),
                        data.getStringExtra("KEY_UPLOADED_MEMORY_IMG_HEIGHT")

                );
            }
        }
    }

    /**
     * hostActivity is cached here and refreshed in onCreateView and onStart, because most handlers
     * cast it to the landing activity types.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostActivity = getActivity();
    }

    /**
     * The presenter must exist before any row can send a like or report. The arguments are read
     * before initViews so later success callbacks see qaResponse.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        hostActivity = getActivity();
        likeRequester = new MemoryPresenter(this);
        View mainView = inflater.inflate(LayoutRes.fragmentCommunityMemories, container, false);
        AppController2.cacheHelper.init();
        // Missing arguments leave both responses null, and the banner row is then built without
        // qaResponse.
        qaResponse = getArguments() != null ? getArguments().getString("CommunityQAModels") : null;
        milestoneResponse = getArguments() != null ? getArguments().getString("MilestoneDFP") : null;
        Logger.getInstance().logError(logTag, "dfpResponse:" + qaResponse + "dfpMileStoneResponse:" + milestoneResponse);
        initViews(mainView);
        return mainView;
    }

    /**
     * Set by onActivityResult after player playback, and consumed once by the next onResume.
     */
    private boolean returnedFromPlayer = false;

    /**
     * The adapter's banner flag is set on pause and stop and cleared on resume.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (memoriesAdapter != null) {
            memoriesAdapter.setBannerFlag(true);
        }
    }

    /**
     * After a return from the player it only clears the flag and returns, so the resumed video is
     * not rebound. Otherwise it refreshes all rows and clears the banner flag.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (returnedFromPlayer) {
            returnedFromPlayer = false;
            return;
        }
        // This refreshes every row. lastPosition below only chooses between a single-row and a
        // full refresh on top of that.
        RecyclerView.Adapter oldAdapter = memoriesAdapter;
        if (oldAdapter != null) {
            oldAdapter.notifyDataSetChanged();
        }
        if (memoriesAdapter != null) {
            memoriesAdapter.setBannerFlag(false);
            if (memoriesAdapter.getItemCount() > 0) {
                if (lastPosition != -1)
                    memoriesAdapter.notifyItemChanged(lastPosition);
                else
                    memoriesAdapter.notifyDataSetChanged();

            }
        }
        super.onResume();
    }

    /**
     * Refreshes the cached activity in case the fragment was reattached.
     */
    @Override
    public void onStart() {
        super.onStart();
        hostActivity = getActivity();
    }

    /**
     * Same banner flag as onPause, for when the fragment is no longer visible.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (memoriesAdapter != null) {
            memoriesAdapter.setBannerFlag(true);
        }
    }

    /**
     * Sends the request for pageNumber. When the host's memoriesTabRefresh flag is true, it first
     * sends landing analytics, then sets the flag back to true. Callers that want to skip
     * analytics, such as scrolling and pull-to-refresh, clear the flag just before calling.
     */
    public void requestMemoriesListing(String fromMethod) {
        Logger.getInstance().logError(logTag, "makeMemoriesListingRequest  " +
                "fromMethod : " + fromMethod +
                " >> this: " + this);
        try {

            // The cast requires a CommunityLandingActivity host. Any exception in this analytics
            // block is printed and the request still goes ahead.
            if (((CommunityLandingActivity) hostActivity).memoriesTabRefresh) {
                // Only for the "communityparentingtools" referrer is the static count updated from
                // the host's tab stack.
                if (CommunityLandingActivity.refTag.equalsIgnoreCase("communityparentingtools")) {
                    CommunityMemoriesFragment.lastCommunityCount = ((CommunityLandingActivity) getActivity()).tabStack.size();
                }
                String event = "memories|landing|community" + NetworkUtils.appendRef2(CommunityLandingActivity.refTag);
                AnalyticsEvents.trackEvent(event);
                FirebaseAnalyticsHelper.trackParentingToolLanding(getActivity(), "memories", "", "");
                FirebaseAnalyticsHelper.trackVaccinationMemoriesUsed(hostActivity);
                AppsFlyerEvents.logMemoriesViewed(event);
                app.analytics5.AnalyticsTracker.getInstance().trackMemories();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        ((CommunityLandingActivity) hostActivity).memoriesTabRefresh = true;
        // Offline, nothing is requested: page 1 shows the host header and later pages show a
        // toast.
        if (AppUtils2.isNetworkAvailable(hostActivity)) {

            // Page 1 uses the SwipeRefreshLayout spinner and later pages use the bottom progress
            // bar, matching what the callbacks hide.
            if (pageNumber == 1) {
                // A page load that was not started by a pull posts the spinner itself.
                if (!pulledToRefresh) {
                    // The onboarding dialog is shown once, the first time a page 1 load runs
                    // without a pull, and the prefs flag stays set after that.
                    boolean isAnimationShown = AppPrefsHelper.getCartPrefs().getBoolean("makeMemoriesListingRequest >> show animation", "KEY_FOR_SHOWING_MEMORIES_ANIMATION", false);
                    if (!isAnimationShown) {
                        AppPrefsHelper.getCartPrefs().putBoolean("makeMemoriesListingRequest >> show animation", "KEY_FOR_SHOWING_MEMORIES_ANIMATION", true);
                        showSplashDialog();
                    }

                    refreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.setRefreshing(true);
                        }
                    });
                } else {
                    // The pull flag lasts for one request only.
                    pulledToRefresh = false;
                }
            } else {
                // Hidden again by either callback when pageNumber is above 1.
                progressBar.setVisibility(View.VISIBLE);
            }

            ArrayList recentIds;
            // The list is copied under the same lock trackRecentMemories uses, so the request gets
            // a consistent snapshot.
            synchronized (this) {
                recentIds = new ArrayList(recentMemoryIds);
            }
            // Sends the current page with the recent ids. The response arrives in
            // initDataRequest's callbacks.
            listingRequester.requestMemories("", "0", pageSize, pageNumber, GetMemoriesRequestHelper.MemoryType.ALL_MEMORIES, recentIds);

        } else {
            if (pageNumber == 1) {
                ((BaseCommunityActivity) hostActivity).showHeader();
            } else {
                Toast.makeText(hostActivity, getString(StringRes.noInternetConnection), Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Toggles the comment expansion of the row and rebinds it; no deletion happens here.
     */
    @Override
    public void onDeleteClick(final int position) {
        MemoriesModel model = memoriesAdapter.getItems().get(position);
        memoriesAdapter.getItems().get(position).setCommentExpanded(!model.isCommentExpanded());
        memoriesAdapter.notifyItemChanged(position);
    }

    /**
     * After an upload it resets the filter to "All", copies the holder's last search query into
     * lastFilterJson and reloads through refreshPage. Of the parameters, only photoUrl is used,
     * and only for logging.
     */
    public void onMemoryUploaded(String photoUrl, String memoryId, String shareText, String memoryUri, String caption, String width, String height) {
        ProductListHolder.lastFilterJson = ProductListHolder.lastSearchQuery;
        filterType = "All";
        refreshPage("onActivityResultMemoryUpload");
        Logger.getInstance().logDebug(logTag, "imageUrl" + photoUrl);
    }

    /**
     * Sends a like or unlike for the row. It needs login and network, and tracks the action with a
     * memory type label. Like counts and the sliderItems set change only later, in
     * onPostItemSuccess.
     */
    public void toggleLike(int position) {
        if (ensureLoggedIn(getResources().getString(StringRes.loginToLikeMemory), MyProfileActivity.ProfileFlowType.MEMORY_POST_LIKE)) {
            MemoriesModel model = memoriesAdapter.getItems().get(position);


            // If already liked isActive value is 0 and vice versa.
            String isActive = ProductListHolder.sliderItems.contains(model.getPostId()) ? "0" : "1";
            // ensureLoggedIn has already checked the network; this check shows the settings dialog
            // when the connection drops in between.
            if (AppUtils2.isNetworkAvailable(hostActivity)) {
                // The position is passed along with the request; onPostItemSuccess later receives
                // a position for the row to update.
                likeRequester.postMemory(model.getPostId(), loginSession.getUserPhoto(), loginSession.getFullName(), isActive, MemoryItemType.MEMORY, loginSession.getGender(), position);
                try {
                    String memoryTitle = "";
                    if (model.getMilestoneModel() != null) {
                        if (model.getMilestoneModel().getTitle().trim().length() > 0)
                            memoryTitle = getString(StringRes.memoryTypeMilestone);
                    } else if (model.getBumpieModel() != null) {
                        if (model.getBumpieModel().getTitle().trim().length() > 0) {
                            memoryTitle = getString(StringRes.memoryTypeBumpie);
                        }
                    } else {
                        memoryTitle = getString(StringRes.memoryTypePhoto);
                    }
                    FirebaseAnalyticsHelper.trackMemoHomepageActions(hostActivity, "memory liked", model.getPostId(), model.getPostText(), "", memoryTitle, "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                DialogUtils.showSettingsDialog(hostActivity);
            }
        }
    }

    /**
     * The reload itself is driven by selecting the memories tab in the host activity; fromMethod
     * is only logged.
     */
    public void refreshPage(String fromMethod) {
        Logger.getInstance().logError(logTag, "refreshPage >> fromMethod: " + fromMethod + " >> pulledToRefresh: " + pulledToRefresh);
        ((CommunityLandingActivity) hostActivity).selectTabByName("memories");
    }

    /**
     * Saves the row so onActivityResult can collapse its comments when the detail screen returns
     * with 2364.
     */
    @Override
    public void onCountClick(int position) {
        clickedPosition = position;
        String postId = memoriesAdapter.getItems().get(position).getPostId();
        // 2363 is the request code that onActivityResult checks for this screen.
        IntentUtils.startMemoryCommentDetailForResult(getActivity(), postId, 2363);
    }

    /**
     * Returns every paging field to its first-page state and clears the list, so the next success
     * replaces content. The onSuccess callback calls it when initialLoad is set.
     */
    public void resetMemoriesList() {
        lastPosition = -1;

        AppUtils2.hideKeyboard(hostActivity);
        hasMore = true;
        paginating = false;
        initialLoad = true;
        pageNumber = 1;
        // Cleared under the lock shared with trackRecentMemories and the request snapshot.
        synchronized (this) {
            if (recentMemoryIds != null) {
                recentMemoryIds.clear();
            }
        }
        if (memoriesAdapter.hasHeader())
            memoriesAdapter.setHeaderVisible(false);
        memoriesModel = new MemoriesParentModel();
        // Restarts ad slot scanning from the first slot, since the new list has no ads in it.
        nextAdIndex = 0;
        if (memoriesAdapter != null) {
            // Shows the empty model immediately, with an empty filter, until the new response
            // arrives.
            memoriesAdapter.updateData(memoriesModel, "");
        }
    }

    /**
     * Jumps without animation, unlike scrollToTop.
     */
    public void scrollListToTop() {
        playerRecyclerView.scrollToPosition(0);
    }

    /**
     * Wraps trackRecentMemories in an ExecutorAsyncTask, so recording ids runs inside
     * doInBackground rather than directly in the success callback.
     */
    public class MemoriesLoadTask extends ExecutorAsyncTask {

        MemoriesParentModel memories;

        public MemoriesLoadTask(MemoriesParentModel memories) {
            this.memories = memories;
        }

        /**
         * Always returns null; it only records the response's post ids.
         */
        protected Void loadMemoriesInBackground(Void... params) {
            trackRecentMemories(memories);
            return null;
        }

        /**
         * The generic Object[] parameters are cast to Void[] and forwarded to the typed method.
         */
        @Override
        protected Object doInBackground(Object[] params) {
            return loadMemoriesInBackground((Void[]) params);
        }
    }
}
