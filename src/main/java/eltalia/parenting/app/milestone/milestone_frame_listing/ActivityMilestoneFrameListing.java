/*
 * Shows a two-column grid of milestone frames for one child and category. It loads pages through
 * the presenter as the user scrolls, and adds a footer of other categories once a short page
 * arrives or a page load fails. onCreate reads the child, the category and an optional JSON string
 * from the intent, builds the grid and requests page 1 through loadMilestoneFrames. The presenter
 * answers through onMilestonesLoaded or onPaginationError. pageNumber, the loading flag and
 * headerLoaded are shared by the scroll listener, the load callbacks and resetListing, which
 * restores their start values when the category, the child or a pull-to-refresh restarts the list.
 * Footer entries arrive through onFooterLoaded, lose the current category and are nested as one
 * extra submodel inside the first landing item.
 */
package eltalia.parenting.app.milestone.milestone_frame_listing;

import analytics.IntentUtils;

import app.analytics5.AnalyticsEvents;
import app.analytics5.FirebaseAnalyticsHelper;
import app.common.AppUtils2;
import app.common.PermissionHelper;
import app.config.UserProfile;
import app.log.Logger;
import app.milestone.adapter.MilestoneLandingAdapter;
import app.milestone.model.MilestoneLandingModel;
import app.milestone.model.MilestoneModel;
import app.milestone2.MilestoneFrameAdapter;
import app.res.ColorRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;

import eltalia.commonlibrary.api.network.model.ChildDetails;
import eltalia.parenting.app.community.BaseCommunityActivity;
import eltalia.parenting.app.community.MyProfileActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;

public class ActivityMilestoneFrameListing extends BaseCommunityActivity implements MilestoneFrameListingView, MilestoneLandingAdapter.MilestoneListener {
    private String childId;
    private String title;
    private String categoryId;
    private final String logTag = "ActivityMilestoneFrameListing";

    private boolean hasData = false;
    /**
     * True when another page may be requested. The scroll listener clears it before a request so
     * repeated scroll events cannot start a second one. A non-empty page or a failed page sets it
     * back to true, while an empty or null page leaves it false and paging stops.
     */
    private boolean loading = true;
    /**
     * Next page to request, starting at 1. It is incremented only after a non-null, non-empty
     * page. Page 1 is the case that uses the pull-to-refresh spinner instead of the progress bar.
     */
    private int pageNumber = 1;
    private CircularProgressBar progressBar;
    private GridLayoutManager gridLayoutManager;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefresh;
    private TextView noDataText;
    private LinearLayout noDataLayout;
    /**
     * Holds the last unfiltered footer list received in onFooterLoaded.
     */
    private ArrayList footerList;


    /**
     * Sent with every request; onMilestonesLoaded treats a first item with fewer than 10 submodels
     * as a short page and starts the footer fetch.
     */
    private final int pageSize = 10;
    /**
     * Set by pull-to-refresh because the layout already shows its own spinner, so
     * loadMilestoneFrames skips setRefreshing(true) once and clears the flag.
     */
    private boolean skipNextRefresh = false;
    private int visibleItemCount, totalItemCount, pastVisiblesItems;
    /**
     * Pipe-separated tab path sent with the analytics event in onCreate and passed to the adapter.
     */
    public String menuTabs = "milestones|see all|memories|community";
    private MilestoneFrameAdapter adapter;
    private boolean loggedIn;
    private boolean hasPendingReset = false;
    private ArrayList milestoneList;
    private RecyclerView.SmoothScroller smoothScroller;
    private int selectedPosition = -1;
    private MilestoneFrameListingPresenter presenter;
    /**
     * Optional JSON string from the intent; when non-null the footer is parsed from it instead of
     * loaded over the network, and a login clears it.
     */
    private String landingResId;

    /**
     * True once the footer fetch has started, so it runs at most once per listing until
     * resetListing clears it.
     */
    private boolean headerLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.activityMilestoneFrameListing);
        // Created before setupViews because setupViews ends by requesting page 1 through the
        // presenter.
        presenter = new MilestoneFrameListingPresenter(this);
        // Extras must be read before setupViews, which passes categoryId to the adapter and
        // childId to the first request.
        this.readIntentExtras();
        this.setupViews();
        AnalyticsEvents.trackEvent(menuTabs);
    }


    private void readIntentExtras() {


        if (getIntent() != null) {
            if (getIntent().hasExtra("slt_milestone_child_id")) {
                childId = getIntent().getStringExtra("slt_milestone_child_id");
            }

            if (getIntent().hasExtra("milestone_cat_id")) {
                categoryId = getIntent().getStringExtra("milestone_cat_id");
            }

            if (getIntent().hasExtra("key_milestone_landing_res")) {
                landingResId = getIntent().getStringExtra("key_milestone_landing_res");
            }
        }

        Logger.getInstance().logError(logTag, "childid:" + childId);
        Logger.getInstance().logError(logTag, "catid:" + categoryId);
    }

    private void setupViews() {

        hideBottomButton();
        // title is still unset here; showMilestones calls addBackNavigation again with the first
        // item's title once page 1 arrives.
        addBackNavigation(title, BaseCommunityActivity.ToolbarTheme.PINK);

        this.recyclerView = (RecyclerView) this.findViewById(ViewIds.recyclerView);
        // Two spans per row, so an item of view type 2, which gets span 1, shares its row with one
        // other such item.
        this.gridLayoutManager = new GridLayoutManager(context, 2);
        this.gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            // Every row except view type 2 takes the full width of the grid
            @Override
            public int getSpanSize(int parent) {
                // adapter is assigned later in setupViews; the lookup is only consulted during
                // layout, after setAdapter has run.
                if (adapter.getItemViewType(parent) != 2) {
                    return 2;
                }
                return 1;
            }
        });
        this.smoothScroller = new LinearSmoothScroller(this) {
            @Override
            protected int getVerticalSnapPreference() {
                // -1 is LinearSmoothScroller.SNAP_TO_START, so a scrolled-to item ends aligned
                // with the top edge of the list.
                return -1;
            }
        };
        this.recyclerView.setLayoutManager(this.gridLayoutManager);

        this.userProfile = UserProfile.getInstance(this);
        this.progressBar = (CircularProgressBar) this.findViewById(ViewIds.progressBar);
        this.swipeRefresh = (SwipeRefreshLayout) this.findViewById(ViewIds.swipeRefreshLayout);
        // The grid manager is passed as its superclass LinearLayoutManager for the position
        // queries the scroll listener makes.
        this.setupPagination(recyclerView, gridLayoutManager);

        this.noDataLayout = (LinearLayout) findViewById(ViewIds.noDataLayout);
        this.noDataText = (TextView) findViewById(ViewIds.noDataText);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                skipNextRefresh = true;
                // restartListing only delegates to resetListing, so a refresh discards all loaded
                // pages and the footer and starts again from page 1.
                restartListing("pull to refresh");
            }
        });


        swipeRefresh.setColorSchemeColors(ContextCompat.getColor(context, ColorRes.swipeColorFirst), ContextCompat.getColor(context, ColorRes.swipeColorSecond), ContextCompat.getColor(context, ColorRes.swipeColorThird), ContextCompat.getColor(context, ColorRes.swipeColorFourth));

        // Created after the extras are read so the adapter receives the current categoryId.
        adapter = new MilestoneFrameAdapter(context, categoryId, menuTabs);


        this.recyclerView.setAdapter(adapter);
        // Page 1 request; the response arrives through onMilestonesLoaded.
        this.loadMilestoneFrames("init");
    }


    private void restartListing(String calledFrom) {
        resetListing();
    }

    /**
     * Replaces the adapter contents with page 1 and takes the toolbar title from the first landing
     * item, so an empty list keeps the previous title.
     */
    private void showMilestones(ArrayList milestoneList) {

        if (milestoneList.size() > 0) {
            title = ((MilestoneLandingModel) milestoneList.get(0)).getTitle();

            addBackNavigation(title, BaseCommunityActivity.ToolbarTheme.PINK);
        }
        Logger.getInstance().logError(logTag, "milestone list size:" + milestoneList.size());
        if (milestoneList.size() > 0)
            Logger.getInstance().logError(logTag, "sie item:" + (((MilestoneLandingModel) milestoneList.get(0)).getMilestoneSubmodels().size()));

        adapter.setItems(milestoneList);

        if (pageNumber == 1) {

            // Posting runs setRefreshing on the view's message queue. Page 1 stops the swipe
            // spinner and later pages hide the progress bar, matching how loadMilestoneFrames
            // showed them.
            this.swipeRefresh.post(new Runnable() {
                public void run() {
                    swipeRefresh.setRefreshing(false);
                }
            });
        } else {
            this.hideProgress();
        }


    }

    /**
     * Wraps the footer entries into one enabled MilestoneModel whose sub-milestones are the other
     * categories, then appends it as the last submodel of the first landing item. If the adapter
     * list is empty, a new landing item holding only the footer is added. If the adapter has no
     * list at all, nothing is added, though the adapter is still notified.
     */
    private void addFooterToList(ArrayList subModels) {

        MilestoneModel model = new MilestoneModel();
        model.setEnabled(true);
        model.setSubMilestones(subModels);

        if (adapter.getItems() != null) {
            if (adapter.getItems().size() > 0) {
                // A landing item without a submodel list gets a new list holding just the footer
                // model.
                if (((MilestoneLandingModel) adapter.getItems().get(0)).getMilestoneSubmodels() != null) {
                    ((MilestoneLandingModel) adapter.getItems().get(0)).getMilestoneSubmodels().add(model);
                } else {
                    ArrayList<MilestoneModel> modelsPrv = new ArrayList<>();
                    modelsPrv.add(model);
                    ((MilestoneLandingModel) adapter.getItems().get(0)).setMilestoneSubmodels(modelsPrv);
                }
            } else {
                MilestoneLandingModel msl = new MilestoneLandingModel();

                ArrayList<MilestoneModel> models = new ArrayList<>();
                models.add(model);
                msl.setMilestoneSubmodels(models);


                adapter.getItems().add(msl);
            }
        }


        adapter.notifyDataSetChanged();
    }

    /**
     * Requests the next page when a downward scroll brings the last item into view. Example: 4
     * attached children, first visible position 6 and 10 items in total give 4 + 6 >= 10, so
     * pageNumber is requested and loading stays false until a response arrives.
     */
    private void setupPagination(RecyclerView recyclerView, final LinearLayoutManager mLayoutManager) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                Logger.getInstance().logError(logTag, "onScrolled >> dx: " + dx + " >> dy: " + dy);
                // Only downward scrolls can trigger a load; upward scrolls and a dy of 0 are
                // ignored.
                if (dy > 0) {

                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                    Logger.getInstance().logError(logTag, "onScrolled >> : visibleItemCount: " + visibleItemCount + " >> totalItemCount: " + totalItemCount + " >> pastVisiblesItems: " + pastVisiblesItems + " >> loading: " + loading);
                    if (loading && ((visibleItemCount + pastVisiblesItems) >= totalItemCount)) {
                        Logger.getInstance().logError(logTag, "Last Item  >> : visibleItemCount: " + visibleItemCount + " >> totalItemCount: " + totalItemCount + " >> pastVisiblesItems: " + pastVisiblesItems);
                        loading = false;
                        Logger.getInstance().logError(logTag, "Last Item Showing !");
                        loadMilestoneFrames("setPagination");


                    }
                }
            }
        });
    }

    /**
     * Starts the footer load. headerLoaded is set first so later short pages or pagination errors
     * do not repeat it. Without a JSON string from the intent, the presenter loads page 1 of
     * frames for the child; otherwise it parses that string. Both paths end in onFooterLoaded or
     * onError.
     */
    private void fetchMilestoneFrames() {
        headerLoaded = true;
        Logger.getInstance().logError(logTag, "setUpRecyclerView");
        Logger.getInstance().logError(logTag, "res" + landingResId);
        if (landingResId == null) {
            presenter.loadFrames(childId, pageSize, 1);
        } else {
            presenter.parseFrames(landingResId);
        }
    }


    @Override
    public void onError(int code, String msg) {

        if (pageNumber == 1) {
            this.swipeRefresh.post(new Runnable() {
                public void run() {
                    swipeRefresh.setRefreshing(false);
                }
            });
        } else {
            this.hideProgress();
        }
    }


    @Override
    public void onMilestoneSelected(String categoryId) {

        Logger.getInstance().logError(logTag, "onMoreThemeClicked : ");

        this.categoryId = categoryId;
        this.resetListing();

    }

    @Override
    public void onFrameSelected(String frameid, MilestoneModel mm, String source) {

        // The upload screen opens only when isProfileReady returns true; otherwise that method may
        // already have shown a toast or opened the profile screen.
        if (isProfileReady()) {


            // Analytics failures are caught and printed so they cannot stop the upload screen from
            // opening.
            try {

                FirebaseAnalyticsHelper.trackMilestoneAddPhotoClicked(this, "memory listing page", source, mm.getTitle());

            } catch (Exception e) {
                e.printStackTrace();
            }


            // Passes the current childId so the upload belongs to the child being listed; the ids
            // are turned into strings by appending an empty string.
            IntentUtils.startMilestoneUploadForResult(this, false,
                    childId, frameid + "", mm.getMilestoneSubCatId() + "", mm.getImageUrl(), mm.getDescription(), source, "", mm.getTitle());
        }


    }

    /**
     * Returns true only when the network is up, the user is logged in, the child list is non-null,
     * the full name is non-blank and at least one child is not expected. Each failing step shows a
     * toast or opens the profile screen with a message, except a null child list, which returns
     * false without prompting.
     */
    public boolean isProfileReady() {
        if (AppUtils2.isNetworkAvailable(context)) {
            if (UserProfile.getInstance(context).isLoggedIn()) {
                ArrayList<ChildDetails> childList = UserProfile.getInstance(context).getChildDetailsList();
                if (childList != null) {
                    String resultMessage = "" + getResources().getString(StringRes.completeProfileMessage);
                    if (((UserProfile.getInstance(context).getFullName() == null) || ((UserProfile.getInstance(context).getFullName().trim().length() <= 0)))) {

                        IntentUtils.startMyProfileForResult(context, MyProfileActivity.ProfileFlowType.PROFILE_DETAIL, resultMessage, "", false);
                    } else {


                        // expectedCount counts the children for which isExpected() is false; with
                        // one expected child and one other child it ends at 1 and the method
                        // returns true.
                        int expectedCount = 0;

                        for (int i = 0; i < childList.size(); i++) {


                            if (childList.get(i).isExpected()) {

                                continue;
                            }
                            expectedCount++;

                        }


                        if (expectedCount != 0) {
                            return true;
                        }
                        // Every child is expected: the profile screen opens in the
                        // milestone-landing flow.
                        IntentUtils.startMyProfileForResult(context, MyProfileActivity.ProfileFlowType.MILESTONE_LANDING, resultMessage, "", false);


                    }
                }
            } else {
                // Not logged in: the profile screen opens with the login message.
                String resultMessage = getString(StringRes.loginToContinueMessage);
                IntentUtils.startMyProfileForResult(context, MyProfileActivity.ProfileFlowType.MILESTONE_LANDING, resultMessage, "", false);
            }
        } else {
            Toast.makeText(context, getString(StringRes.noInternetConnection), Toast.LENGTH_SHORT).show();
        }

        return false;
    }

    /**
     * Returns the landing items whose category id differs from currentCatId, ignoring case, in
     * their original order. A null currentCatId matches nothing, so every item is kept.
     */
    public ArrayList filterOutCategory(ArrayList modelsAll, String currentCatId) {

        Logger.getInstance().logError(logTag, "footer size::" + modelsAll.size());
        Logger.getInstance().logError(logTag, "catid:" + currentCatId);

        ArrayList<MilestoneLandingModel> footerList = new ArrayList<>();
        for (int i = 0; i < modelsAll.size(); i++) {

            Logger.getInstance().logError(logTag, "catid from list:" + ((MilestoneLandingModel) modelsAll.get(i)).getMilestoneCatId());
            if (((MilestoneLandingModel) modelsAll.get(i)).getMilestoneCatId().equalsIgnoreCase(currentCatId)) {
                continue;
            }
            footerList.add(((MilestoneLandingModel) modelsAll.get(i)));
        }

        return footerList;
    }

    @Override
    public void onPaginationError() {
        loading = true;
        if (pageNumber == 1) {
            this.swipeRefresh.post(new Runnable() {
                public void run() {
                    swipeRefresh.setRefreshing(false);
                }
            });
        } else {
            this.hideProgress();
        }

        if (!headerLoaded) {
            fetchMilestoneFrames();
        }
    }

    /**
     * Requests page pageNumber for the current category. Page 1 shows the swipe spinner unless a
     * pull-to-refresh already shows it, and later pages show the progress bar. Without network,
     * page 1 calls showHeader, while later pages re-arm loading and show a toast so the next
     * scroll can retry.
     */
    public void loadMilestoneFrames(String s) {
        if (AppUtils2.isNetworkAvailable(this.context)) {

            if (pageNumber == 1) {
                if (!skipNextRefresh) {
                    swipeRefresh.post(new Runnable() {
                        public void run() {
                            swipeRefresh.setRefreshing(true);
                        }
                    });
                } else {
                    skipNextRefresh = false;
                }
            } else {

                this.showProgress();
            }
            // The presenter also shows and hides the progress bar around the request; results
            // return through onMilestonesLoaded or onPaginationError.
            presenter.loadMoreFrames(childId, pageSize, pageNumber, categoryId);

        } else {
            if (pageNumber == 1) {
                ((BaseCommunityActivity) context).showHeader();
            } else {
                loading = true;
                Toast.makeText(this.context, this.getString(StringRes.noInternetConnection), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onReset() {

        if (AppUtils2.isNetworkAvailable(this.context)) {
            loadMilestoneFrames("onRefreshClick");

        } else {
            if (pageNumber == 1) {
                ((BaseCommunityActivity) context).showHeader();
            } else {
                Toast.makeText(this.context, this.getString(StringRes.noInternetConnection), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onFooterLoaded(ArrayList modelsAll) {

        footerList = modelsAll;
        if (modelsAll != null) {

            ArrayList<MilestoneLandingModel> footerList = filterOutCategory(modelsAll, categoryId);

            addFooterToList(footerList);

        }
    }

    /**
     * Returns the listing to its start state: loading re-armed, page 1, headerLoaded cleared so
     * the footer is fetched again, and the adapter emptied before page 1 is requested. Without
     * network it clears skipNextRefresh and stops the spinner directly, since no response will
     * arrive to do it.
     */
    public void resetListing() {
        AppUtils2.hideKeyboard(context);
        this.loading = true;
        this.hasData = false;
        this.pageNumber = 1;
        headerLoaded = false;
        milestoneList = null;
        if (adapter != null) {
            adapter.setItems(null);
        }
        if (AppUtils2.isNetworkAvailable(this.context)) {
            this.loadMilestoneFrames("redetList");
        } else {
            if (pageNumber == 1) {
                skipNextRefresh = false;
                swipeRefresh.setRefreshing(false);
                ((BaseCommunityActivity) context).showHeader();
            } else {
                Toast.makeText(this.context, this.getString(StringRes.noInternetConnection), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean isNewUser, int childrenCount) {
        this.loggedIn = isLoggedIn;
        Logger.getInstance().logDebug(logTag, "isloggedin" + isLoggedIn);
        if (isLoggedIn) {
            try {
                UserProfile uprofile = UserProfile.getInstance(context);
                if (uprofile.getChildDetailsList() != null) {


                    if (uprofile.getChildDetailsList().size() > 0) {


                        childId = "";
                        ArrayList<ChildDetails> childList = uprofile.getChildDetailsList();
                        if (childList != null) {
                            if (childList.size() > 0) {
                                for (int i = 0; i < childList.size(); i++) {


                                    if (!childList.get(i).isExpected()) {
                                        // Only the first non-expected child is taken; later ones
                                        // leave childId unchanged.
                                        if (childId.equalsIgnoreCase("")) {
                                            childId = childList.get(i).getChildId() + "";
                                        }
                                    }

                                }

                                if (!childId.equalsIgnoreCase("")) {
                                    landingResId = null;
                                    resetListing();

                                }
                            }
                        }


                    }
                }

            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    }

    @Override
    public void showProgress() {
        this.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        this.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onMilestonesLoaded(ArrayList milestones) {
        // Any response, even null, hides the empty-state views.
        this.noDataText.setVisibility(View.GONE);
        this.noDataLayout.setVisibility(View.GONE);


        if (milestones != null) {
            if (pageNumber == 1) {
                milestoneList = milestones;
                showMilestones(milestones);
            } else {

                if (pageNumber == 1) {
                    this.swipeRefresh.post(new Runnable() {
                        public void run() {
                            swipeRefresh.setRefreshing(false);
                        }
                    });
                } else {
                    this.hideProgress();
                }

                if (adapter.getItems() != null) {
                    if (adapter.getItems().size() > 0) {

                        if (milestones.size() > 0 && milestones.get(0) != null) {
                            // Only the first landing item of a later page is merged into the
                            // adapter.
                            if (((MilestoneLandingModel) milestones.get(0)).getMilestoneSubmodels().size() > 0) {

                                ((MilestoneLandingModel) adapter.getItems().get(0)).getMilestoneSubmodels().addAll(((MilestoneLandingModel) milestones.get(0)).getMilestoneSubmodels());

                            }
                        }
                    }
                }

                adapter.notifyDataSetChanged();

            }

            // Example: page 2 with one landing item sets loading and moves pageNumber to 3; a page
            // with no items sets loading false, so scrolling requests nothing more.
            if (milestones.size() >= 1) {
                this.loading = true;
                ++this.pageNumber;
            } else {
                this.loading = false;
            }

            this.hasData = true;
        } else if (this.pageNumber == 1) {
            this.swipeRefresh.post(new Runnable() {
                public void run() {
                    swipeRefresh.setRefreshing(false);
                }
            });
        } else {
            this.hideProgress();
        }

        // Example: a response whose first item has 7 submodels, fewer than pageSize, starts the
        // footer fetch if it has not begun; one with 10 leaves it for a later response or a
        // pagination error.
        if (milestones != null && milestones.size() > 0 && milestones.get(0) != null) {
            if (((MilestoneLandingModel) milestones.get(0)).getMilestoneSubmodels().size() > 0) {

                if (!headerLoaded) {
                    if (((MilestoneLandingModel) milestones.get(0)).getMilestoneSubmodels().size() < 10) {

                        fetchMilestoneFrames();
                    }
                }
            }
        }


        Logger.getInstance().logError(logTag, "in succ  Loading:" + this.loading);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.getInstance().logError(logTag, "requestcode:" + requestCode);

        // A result code of 5001 from a launched screen calls openMemoriesWithFlag(true); the
        // request code is only logged.
        if (resultCode == 5001) {

            openMemoriesWithFlag(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        milestoneList = null;
        // Detaching the adapter before dropping the view reference releases the list data the
        // adapter holds.
        if (recyclerView != null) {
            if (recyclerView.getAdapter() != null) {
                recyclerView.setAdapter(null);
            }
        }
        recyclerView = null;
        Runtime.getRuntime().gc();
        System.gc();
    }


    /**
     * Receives the permission results forwarded by onRequestPermissionsResult.
     */
    private PermissionHelper permissionHelper = new PermissionHelper();

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onAddFrameClicked(String categoryId) {
        Logger.getInstance().logError(logTag, "onSeeAllClicked : " + categoryId);

        this.categoryId = categoryId;
        this.resetListing();
    }
}
