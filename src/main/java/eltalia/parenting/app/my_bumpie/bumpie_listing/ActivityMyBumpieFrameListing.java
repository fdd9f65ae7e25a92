/*
 * Shows the user's weekly frames in a two-column grid that loads page by page: pull-to-refresh
 * restarts from the first page, and scrolling down to the end fetches the next one. Paging state
 * (pageNumber, loading, pullRefreshPending, frameList) is shared between fetchFrames, which asks
 * the presenter for a page, and the view callbacks onLoadSuccess and onLoadFailed, which take the
 * result, grow the list and advance the page. resetAndReload must clear that state before a
 * first-page fetch. A frame tap goes through validateUserAccess, which works out hasChildren and
 * hasExpectedBaby from the profile, and then either starts the upload screen or says when the week
 * opens. Profile and login events set pending flags so that the next successful load can replay a
 * tap that could not finish.
 */
package eltalia.parenting.app.my_bumpie.bumpie_listing;

import analytics.IntentUtils;

import app.common.AppUtils2;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.config.UserProfile;

import eltalia.commonlibrary.api.network.model.ChildDetails;
import eltalia.commonlibrary.api.network.model.UserDetails;
import eltalia.commonlibrary.android.network.parser.UserDetailsParser;
import eltalia.parenting.app.community.BaseCommunityActivity;
import eltalia.parenting.app.community.MyProfileActivity;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import app.res.ColorRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.analytics5.AnalyticsEvents;
import app.analytics5.FirebaseAnalyticsHelper;
import app.ads.NativeAdHolder;
import app.common.DialogUtils;
import app.common.PermissionHelper;
import app.community4.CommunityHeaderPrefs;
import app.config3.AppController2;
import app.log.Logger;
import app.network.requests.CommunityUserActionRequestHelper;
import callbacks.StatusCallback;

public class ActivityMyBumpieFrameListing extends BaseCommunityActivity implements MyBumpieFrameListingView, MyBumpieFrameListingAdapter.ItemClickListener, StatusCallback {
    /**
     * Raw list whose elements are cast to NativeAdHolder wherever they are read. It holds the
     * loaded frames plus the header holders inserted on the first page; resetAndReload and
     * onDestroy set it to null.
     */
    private ArrayList frameList;
    /**
     * Profile singleton, fetched again from UserProfile.getInstance in setupViews and in each
     * profile event before its session is checked.
     */
    UserProfile userSession;
    private RecyclerView recyclerView;
    private MyBumpieFrameListingAdapter adapter;
    private CircularProgressBar progressBar;
    private GridLayoutManager gridLayoutManager;
    private RecyclerView.SmoothScroller smoothScroller;
    private LinearLayout emptyLayout;
    private TextView emptyMessageView;
    private final String tag = "ActivityMyBumpieFrameListing";
    /**
     * Cleared by resetAndReload and set true once onLoadSuccess gets a non-null list.
     */
    private boolean dataLoaded = false;
    /**
     * Page asked for by the next fetchFrames call, starting at 1, with pageSize items per page.
     * Page 1 uses the swipe spinner and the refresh button, while later pages use the progress bar
     * and a toast. It is advanced only in onLoadSuccess.
     */
    private int pageNumber = 1;
    private final int pageSize = 10;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Layout counts sampled by the scroll listener on each downward scroll to tell when the last
     * item is on screen.
     */
    private int totalItemCount, pastVisiblesItems, visibleItemCount;
    /**
     * loading is true while another page may be requested. The scroll listener clears it before
     * fetching, so reaching the end starts one request, and onLoadSuccess sets it again.
     * pullRefreshPending marks that the swipe gesture already shows the spinner.
     */
    private boolean loading = true, pullRefreshPending = false;
    public String trackingTag = "my bumpie|memories|community";
    /**
     * Position of the last tapped frame, or -1. It is cleared only after an upload screen is
     * started, so a tap that stopped at login or profile setup can be replayed by onLoadSuccess.
     */
    private int selectedPosition = -1;
    /**
     * Stays -1 until the first successful load. onItemClicked compares each frame's week against
     * it, and the adapter receives it through setDisplayMode.
     */
    private int maxWeek = -1;
    /**
     * Set by onHide, onShow and onStateChanged before a reload, and cleared by the next
     * onLoadSuccess after it has tried to replay the pending tap.
     */
    private boolean childDataPending, userDataPending;
    /**
     * Filled by validateUserAccess from the profile's child list. hasExpectedBaby is only ever set
     * true there, and onHide sets it back to false.
     */
    boolean hasExpectedBaby = false, hasChildren = false;
    private boolean loginPromptShown;
    private boolean isLoggedIn;
    /**
     * True only when the launching intent carried the from_notification extra set to true.
     */
    private boolean fromNotification;
    /**
     * Asked for each page by fetchFrames.
     */
    private MyBumpieFrameListingPresenter presenter;

    /**
     * Leaves fromNotification false when there is no intent or the extra is absent.
     */
    private void readNotificationExtra() {
        if (getIntent() != null && getIntent().hasExtra("from_notification")) {
            fromNotification = getIntent().getBooleanExtra("from_notification", false);
        }
    }

    @Override
    public void onBackPressed() {
        // When the screen was opened from a notification, back opens home rather than returning to
        // whatever lay behind this screen.
        if (fromNotification) {
            openHome();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activityMyBumpieFrameListing);
        // Created before setupViews, because setupViews ends with a first fetchFrames that calls
        // the presenter.
        presenter = new MyBumpieFrameListingPresenter(this);

        readNotificationExtra();

        setupViews();
        AnalyticsEvents.trackEvent(trackingTag);
        FirebaseAnalyticsHelper.trackMyBumpieTabUsed(ActivityMyBumpieFrameListing.this);
        registerMemoryReceiver(this);
        userSession = UserProfile.getInstance();
        FirebaseAnalyticsHelper.trackParentingToolLanding(this, "My Bumpie", "", "");
    }

    /**
     * Retries with the current pageNumber rather than resetting it, so after a failed later page
     * the same page is asked for again. Offline, page 1 shows the base activity's refresh button
     * and later pages show a short toast.
     */
    @Override
    public void onReset() {
        if (!AppUtils2.isNetworkAvailable(context)) {

            if (pageNumber == 1) {
                ((BaseCommunityActivity) context).showRefreshButton();
            } else {
                Toast.makeText(context, getString(StringRes.noInternetMessage), Toast.LENGTH_SHORT).show();
            }
        } else {
            fetchFrames("onRefreshClick");

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.getInstance().logError(tag, "onDestroy");

        // Drops the frame list and detaches the adapter so this activity no longer references its
        // items or views; the two gc calls only request a collection.
        if (frameList != null) {
            frameList = null;
        }
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            recyclerView.setAdapter(null);
        }
        recyclerView = null;
        Runtime.getRuntime().gc();
        System.gc();
    }


    @Override
    public void onItemClicked(int position) {
        // Stored before the access check so that, if the check sends the user to login or profile
        // setup and returns false, onLoadSuccess can replay this tap.
        selectedPosition = position;
        if (validateUserAccess(getString(StringRes.loginWindowTitle), MyProfileActivity.ProfileFlowType.MY_BUMPIE)) {
            String date = "";
            if (frameList != null && frameList.size() > 0) {
                // Tracking sits in its own try block so that a failed cast or lookup there does
                // not stop the tap from being handled.
                try {
                    FirebaseAnalyticsHelper.trackMyBumpieWeekFrame(ActivityMyBumpieFrameListing.this, "Week " + ((NativeAdHolder) frameList.get(position)).getWeek());
                    FirebaseAnalyticsHelper.trackMyBumpieUploadPhotoClicked(ActivityMyBumpieFrameListing.this, "Week " + ((NativeAdHolder) frameList.get(position)).getWeek());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // first item in the list that carries a date
                boolean isEmpty = true;
                int i = 0;
                // An item counts as empty when its date is null or only whitespace. For example,
                // with items 0 and 1 empty and item 2 dated, the loop stops after index 2 with
                // that date; if no item has a date, date stays empty.
                while (isEmpty && i < frameList.size()) {
                    isEmpty = !(((NativeAdHolder) frameList.get(i)).getDate() != null) || !(((NativeAdHolder) frameList.get(i)).getDate().trim().length() > 0);
                    if (!isEmpty) {
                        date = ((NativeAdHolder) frameList.get(i)).getDate();
                    }
                    i++;

                }

            }


            // The frame's date and today's display date are both parsed with the same dd MMM yyyy
            // pattern in the default locale. A parse failure is caught and leaves isActiveWeek
            // false.
            String frameDate = AppUtils2.formatDateWithPattern(((NativeAdHolder) frameList.get(position)).getDate(), "dd MMM yyyy");
            String currentDate = AppUtils2.getCurrentDateDisplay();
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
            boolean isActiveWeek = false;
            if (hasExpectedBaby) {
                try {
                    // A frame is active when its date is today or earlier.
                    if (sdf.parse(frameDate).before(sdf.parse(currentDate)) || sdf.parse(frameDate).equals(sdf.parse(currentDate))) {
                        isActiveWeek = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }


            /** pregnancy mode **/
            if (hasExpectedBaby && ((NativeAdHolder) frameList.get(position)).getItemCount() == 0
                    && Integer.parseInt(((NativeAdHolder) frameList.get(position)).getWeek()) <= maxWeek
                    && isActiveWeek) {

                // Reached only with an expected baby, an empty frame (item count 0), a week no
                // later than maxWeek and an active date. The week text goes through parseInt, so
                // it must be a decimal integer. For example, with maxWeek 20, an empty week 18
                // dated yesterday opens the upload screen, while an empty week 22 falls through to
                // the toast branch.
                AnalyticsEvents.trackMemoriesMyBumpie("Select Frame", ((NativeAdHolder) frameList.get(position)).getWeek(), trackingTag);

                // Passes the first dated item's date found above and this frame's own date.
                // selectedPosition is then cleared so no later load replays the tap.
                IntentUtils.startBumpieUploadForResult(ActivityMyBumpieFrameListing.this, false,
                        ((NativeAdHolder) frameList.get(position)).getFrameId(),
                        ((NativeAdHolder) frameList.get(position)).getFrameUrl(),
                        ((NativeAdHolder) frameList.get(position)).getWeek(),
                        date,
                        ((NativeAdHolder) frameList.get(position)).getDate());

                selectedPosition = -1;
            }
            /* children but no expected baby */
            else if (hasChildren && !hasExpectedBaby && ((NativeAdHolder) frameList.get(position)).getItemCount() == 0) {
                // Without an expected baby, any empty frame opens the upload screen, and no dates
                // are passed.
                AnalyticsEvents.trackMemoriesMyBumpie("Select Frame", ((NativeAdHolder) frameList.get(position)).getWeek(), trackingTag);

                IntentUtils.startBumpieUploadForResult(ActivityMyBumpieFrameListing.this, false,
                        ((NativeAdHolder) frameList.get(position)).getFrameId(),
                        ((NativeAdHolder) frameList.get(position)).getFrameUrl(),
                        ((NativeAdHolder) frameList.get(position)).getWeek(),
                        null,
                        null);

                selectedPosition = -1;
            }
            /** show toast **/
            else if (((NativeAdHolder) frameList.get(position)).getItemCount() == 0) {
                // Frames that are empty but not yet open get a toast naming the week and the date
                // it becomes available. Frames that already have items fail every branch, so the
                // tap does nothing beyond the tracking above.
                Toast.makeText(context, getString(StringRes.frameWeekPrefix) + ((NativeAdHolder) frameList.get(position)).getWeek() + " " + getString(StringRes.frameAvailableOnLabel) + " " + AppUtils2.formatDateTimeToDisplay(((NativeAdHolder) frameList.get(position)).getDate()) + ". ", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Refreshes the toolbar title, marks child data as pending and clears hasExpectedBaby so the
     * next access check works it out again. It then fetches the user details model and passes the
     * result (or null on error), with the stored refresh token, to fetchUserAction, whose listener
     * ignores both outcomes. Finally it reloads from page 1.
     */
    @Override
    public void onHide() {
        /** setting toolbar title, whether user is logged in or not **/
        userSession = UserProfile.getInstance(ActivityMyBumpieFrameListing.this);
        if (userSession != null) {
            if (!userSession.isUserSessionValid()) {
                showToolbarTitle(getString(StringRes.myBumpieTitle), null);
            } else {
                if (userSession.getFullName() != null && userSession.getFullName().trim().length() > 0) {
                    showToolbarTitle(getString(StringRes.myBumpieTitle) + " ( " + userSession.getFullName() + " )", null);
                } else {
                    showToolbarTitle(getString(StringRes.myBumpieTitle), null);
                }
            }
        } else {
            showToolbarTitle(getString(StringRes.myBumpieTitle), null);
        }
        Logger.getInstance().logError(tag, "onChildDataUpdated:");
        childDataPending = true;
        hasExpectedBaby = false;
        CommunityUserActionRequestHelper communityUserActionRequestHelper = new CommunityUserActionRequestHelper(new CommunityUserActionRequestHelper.CommunityUserActionListener() {
            @Override
            public void onError(int errorCode, String errorMessage) {

            }

            @Override
            public void onSuccess() {

            }
        });

        userSession.fetchUserDetailsModel(new UserDetailsParser.ParseCallback() {
            @Override
            public void onSuccess(UserDetails userDetails) {
                communityUserActionRequestHelper.fetchUserAction(CommunityHeaderPrefs.getInstance().getRefreshToken(), userDetails, userSession);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                communityUserActionRequestHelper.fetchUserAction(CommunityHeaderPrefs.getInstance().getRefreshToken(), null, userSession);

            }
        });

        resetAndReload();
    }

    @Override
    public void onShow() {
        /** setting toolbar title, whether user is logged in or not **/
        Logger.getInstance().logError(tag, "onUserDataUpdated:");
        userSession = UserProfile.getInstance(ActivityMyBumpieFrameListing.this);
        if (userSession != null) {
            if (!userSession.isUserSessionValid()) {
                showToolbarTitle(getString(StringRes.myBumpieTitle), null);
            } else {
                if (userSession.getFullName() != null && userSession.getFullName().trim().length() > 0) {
                    showToolbarTitle(getString(StringRes.myBumpieTitle) + " ( " + userSession.getFullName() + " )", null);
                } else {
                    showToolbarTitle(getString(StringRes.myBumpieTitle), null);
                }
            }
        } else {
            showToolbarTitle(getString(StringRes.myBumpieTitle), null);
        }
        // Marks user data as pending so that the reload's success can replay a tap made before
        // login.
        userDataPending = true;
        resetAndReload();
    }


    /**
     * Sets the title, builds the grid with its pagination and refresh listeners, attaches the
     * adapter and then starts the first fetch. The subtitle layout is adjusted last.
     */
    private void setupViews() {
        userSession = UserProfile.getInstance(ActivityMyBumpieFrameListing.this);
        hideBottomButton();
        /** setting toolbar title, whether user is logged in or not **/
        if (userSession != null) {
            if (!userSession.isUserSessionValid()) {
                showToolbarTitle(getString(StringRes.myBumpieTitle), null);
            } else {
                // The user's name is added in parentheses only for a valid session with a
                // non-blank full name, giving for example "title ( name )"; every other case shows
                // the plain title.
                if (userSession.getFullName() != null && userSession.getFullName().trim().length() > 0) {
                    showToolbarTitle(getString(StringRes.myBumpieTitle) + " ( " + userSession.getFullName() + " )", null);
                } else {
                    showToolbarTitle(getString(StringRes.myBumpieTitle), null);
                }
            }
        } else {
            showToolbarTitle(getString(StringRes.myBumpieTitle), null);
        }
        recyclerView = findViewById(ViewIds.frameRecyclerView);
        gridLayoutManager = new GridLayoutManager(context, 2);
        // Every other view type fills both columns, so it takes a whole row. The lookup reads
        // adapter at layout time, which works because adapter is assigned later in this method,
        // before the first layout pass.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // items of view type 33333 take one of the two columns
                if (adapter.getItemViewType(position) == 33333) {
                    return 1;
                } else {
                    return 2;
                }


            }
        });

        // Scroller that aligns its target item with the top of the list when a smooth scroll ends.
        smoothScroller = new LinearSmoothScroller(this) {
            @Override
            protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };
        recyclerView.setLayoutManager(gridLayoutManager);

        userSession = UserProfile.getInstance(ActivityMyBumpieFrameListing.this);
        progressBar = findViewById(ViewIds.progressBar);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(ViewIds.swipeRefreshLayout);

        // Scrolling to the end of the loaded items fetches the next page.
        addPaginationListener(recyclerView, gridLayoutManager);

        emptyLayout = findViewById(ViewIds.emptyLayout);
        emptyMessageView = findViewById(ViewIds.emptyMessageView);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The gesture already shows the spinner, so this tells fetchFrames not to post it
                // again.
                pullRefreshPending = true;
                requestRefresh("pull to refresh");
            }
        });
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(context, ColorRes.swipeRefreshColor1),
                ContextCompat.getColor(context, ColorRes.swipeRefreshColor2),
                ContextCompat.getColor(context, ColorRes.swipeRefreshColor3),
                ContextCompat.getColor(context, ColorRes.swipeRefreshColor4));

        // Built while maxWeek is still -1; onLoadSuccess later passes the loaded value through
        // setDisplayMode.
        adapter = new MyBumpieFrameListingAdapter(context, trackingTag,this, maxWeek);
        recyclerView.setAdapter(adapter);

        // First page request; pageNumber is still 1 here.
        fetchFrames("init");
        // Zero width with weight 0.30 gives the subtitle that share of the toolbar row's spare
        // width. It also gets a 15 dp right margin, converted to pixels, and right-aligned text.
        LinearLayout.LayoutParams toolbar_params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.30f);
        int margin_barSpacing = Math.round(AppUtils2.dpToPxFloat(ActivityMyBumpieFrameListing.this, 15f));
        toolbar_params.setMargins(0, 0, margin_barSpacing, 0);
        subtitleView.setLayoutParams(toolbar_params);
        subtitleView.setGravity(Gravity.RIGHT);


    }

    /**
     * Delegates to resetAndReload, so pull to refresh always restarts from page 1.
     */
    private void requestRefresh(String reason) {
        resetAndReload();
    }

    /**
     * Used for an empty first page. It hands the list to the adapter, then stops the spinner on
     * page 1 or hides the progress bar otherwise.
     */
    private void updateFrameList(ArrayList list) {
        Logger.getInstance().logError(tag, "myBumpie list size:" + list.size());
        adapter.setItems(list);

        if (pageNumber == 1) {
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
        } else {
            onLoadFinish();
        }

    }

    private void addPaginationListener(RecyclerView recyclerView, LinearLayoutManager layoutManager) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                Logger.getInstance().logError(tag, "onScrolled >> dx: " + dx + " >> dy: " + dy);
                // Only downward scrolls are checked, and only while loading allows another
                // request. The end counts as reached when the first visible index plus the
                // attached child count covers the total: for example, first visible 14, 6 children
                // and 20 items gives 20 >= 20. loading is cleared before the fetch so later scroll
                // events do not repeat it.
                if (dy > 0) {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();
                    Logger.getInstance().logError(tag, "onScrolled >> : visibleItemCount: " + visibleItemCount + " >> totalItemCount: " + totalItemCount + " >> pastVisiblesItems: " + pastVisiblesItems + " >> loading: " + loading);
                    if (loading) {
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            Logger.getInstance().logError(tag, "Last Item  >> : visibleItemCount: " + visibleItemCount + " >> totalItemCount: " + totalItemCount + " >> pastVisiblesItems: " + pastVisiblesItems);
                            loading = false;
                            Logger.getInstance().logError(tag, "Last Item Showing !");
                            fetchFrames("setPagination");
                        }
                    }
                }
            }
        });
    }

    /**
     * Online, page 1 posts the spinner on unless the swipe gesture already shows it, in which case
     * the flag is just consumed; later pages show the progress bar. It then asks the presenter for
     * pageSize items of pageNumber. Offline it behaves as onReset does.
     */
    public void fetchFrames(String flag) {
        if (AppUtils2.isNetworkAvailable(context)) {
            if (pageNumber == 1) {
                if (!pullRefreshPending) {
                    // Posted to the view so the change runs after the current UI work.
                    swipeRefreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(true);
                        }
                    });
                } else {
                    pullRefreshPending = false;
                }
            } else {
                onLoadStart();
            }

            presenter.loadList(pageSize, pageNumber);
        } else {
            if (pageNumber == 1) {
                ((BaseCommunityActivity) context).showRefreshButton();
            } else {
                Toast.makeText(context, getString(StringRes.noInternetMessage), Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Clears paging state and the adapter's items, so the fetch starts again from page 1 and the
     * scroll listener is re-armed. Because pageNumber was just set to 1, the offline branch always
     * shows the refresh button.
     */
    public void resetAndReload() {
        AppUtils2.hideKeyboard(context);
        loading = true;
        dataLoaded = false;
        pageNumber = 1;
        frameList = null;
        if (adapter != null) {
            adapter.setItems(null);
        }
        if (AppUtils2.isNetworkAvailable(context)) {
            fetchFrames("redetList");
        } else {
            if (pageNumber == 1) {
                ((BaseCommunityActivity) context).showRefreshButton();
            } else {
                Toast.makeText(context, getString(StringRes.noInternetMessage), Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Returns true only when the network is up, the session is valid, the user is logged in and
     * the profile lists at least one child. Otherwise it may open the profile screen for login or
     * for adding a child, and offline it shows the settings dialog while loginPromptShown is
     * false. Each of these paths returns false.
     */
    public boolean validateUserAccess(String windowTitle, MyProfileActivity.ProfileFlowType flowType) {
        if (AppUtils2.isNetworkAvailable(context)) {
            FragmentManager fm = getSupportFragmentManager();
            String lastFragmentName = "";
            // The top back stack entry's name decides whether the profile screen is started. With
            // an empty back stack the name is empty and the screen is started; it is skipped when
            // the top entry is AccMyProfileCommunity or has a null name.
            if (fm.getBackStackEntryCount() > 0) {
                lastFragmentName = fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1).getName();
            }
            loginPromptShown = false;
            if (!userSession.isUserSessionValid()) {
                if (lastFragmentName != null && !lastFragmentName.equalsIgnoreCase("AccMyProfileCommunity")) {
                    IntentUtils.startMyProfileForResult(context, flowType, windowTitle, "", false);
                }

            } else if (userSession.isLoggedIn()) {
                ArrayList childList = UserProfile.getInstance().getChildDetailsList();
                hasChildren = false;
                if (childList != null && childList.size() > 0) {
                    hasChildren = true;
                    for (int i = 0; i < childList.size(); i++) {
                        ChildDetails childDetails = (ChildDetails) childList.get(i);
                        if (childDetails.isExpected()) {
                            // Due dates are read as dd-MMM-yyyy with English month names. A child
                            // counts as an expected baby only if that date is still in the future,
                            // and the first such child ends the loop; a date that fails to parse
                            // skips that child.
                            SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
                            try {
                                Date expDate = sdf.parse(childDetails.getDateOfBirth());
                                if (Calendar.getInstance().getTime().before(expDate)) {
                                    hasExpectedBaby = true;
                                    break;
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                }
                // An expected child alone is enough for hasChildren, since any non-empty list sets
                // it.
                if (hasChildren) {
                    return true;
                } else {
                    // Logged in with no children: a toast asks for a child to be added, and the
                    // profile screen may open.
                    Toast.makeText(context, getString(StringRes.addChildMessage), Toast.LENGTH_SHORT).show();
                    if (lastFragmentName != null && !lastFragmentName.equalsIgnoreCase("AccMyProfileCommunity")) {
                        IntentUtils.startMyProfileForResult(context, flowType, windowTitle, "", false);
                    }

                }
            }
        } else {
            if (!loginPromptShown) {
                DialogUtils.showSettingsDialog(context);
            }
        }
        return false;

    }

    /**
     * Records the login state, marks user data as pending so the reload can replay a tap, reloads
     * from page 1 and then refreshes the title from the current profile.
     */
    @Override
    public void onStateChanged(boolean isLoggedIn, boolean isNewUser, int childrenCount) {
        this.isLoggedIn = isLoggedIn;
        userDataPending = true;
        resetAndReload();
        /** setting toolbar title, whether user is logged in or not **/
        userSession = UserProfile.getInstance(ActivityMyBumpieFrameListing.this);
        if (userSession != null) {
            if (!userSession.isUserSessionValid()) {
                showToolbarTitle(getString(StringRes.myBumpieTitle), null);
            } else {
                if (userSession.getFullName() != null && userSession.getFullName().trim().length() > 0) {
                    showToolbarTitle(getString(StringRes.myBumpieTitle) + " ( " + userSession.getFullName() + " )", null);
                } else {
                    showToolbarTitle(getString(StringRes.myBumpieTitle), null);
                }
            }
        } else {
            showToolbarTitle(getString(StringRes.myBumpieTitle), null);
        }
        Logger.getInstance().logDebug(tag, "isloggedin" + isLoggedIn);
    }

    /**
     * Progress bar used only for pages after the first; page 1 uses the swipe spinner.
     */
    @Override
    public void onLoadStart() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadFinish() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int reqCode, int resCode, Intent data) {
        super.onActivityResult(reqCode, resCode, data);
        Logger.getInstance().logError(tag, "requestcode:" + reqCode);
        // Any request code that comes back with result code 5001 reloads the list from page 1.
        if (resCode == 5001) {
            resetAndReload();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The adapter is told whenever the screen resumes, pauses or stops.
        if (adapter != null) {
            adapter.setPaused(false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adapter != null) {
            adapter.setPaused(true);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (adapter != null) {
            adapter.setPaused(true);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards permission results to the helper created with the activity.
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    PermissionHelper permissionHelper = new PermissionHelper();

    /**
     * Handles one loaded page. On page 1 the presenter's list becomes frameList itself, and header
     * holders are put in front: three for an empty page, two otherwise. Later pages are appended
     * to frameList. A non-null list then advances pageNumber, and any pending tap is retried.
     */
    @Override
    public void onLoadSuccess(ArrayList frameList2, int maxWeek) {
        emptyMessageView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);

        // Stored even when the list is null, so the next tap uses the newest week limit.
        this.maxWeek = maxWeek;
        if (frameList2 != null) {

            if (pageNumber == 1) {

                if (this.frameList == null) {
                    this.frameList = new ArrayList();
                }
                this.frameList.clear();
                // frameList is now frameList2 itself, so the holders inserted below are also in
                // frameList2 and count toward its size.
                this.frameList = frameList2;
                // An empty first page still shows a header holder with the ad values, a video
                // holder and a media holder, in that order.
                if (frameList2.size() == 0) {
                    NativeAdHolder nativeAdHolder = new NativeAdHolder();
                    nativeAdHolder.setEnabled(true);
                    nativeAdHolder.setTitle(getString(StringRes.headerTitle));
                    nativeAdHolder.setDescription(getString(StringRes.headerDescription));
                    nativeAdHolder.setAdNValue(AppController2.getInstance().getAdNValue());
                    nativeAdHolder.setAd(AppController2.getInstance().getAdF());
                    nativeAdHolder.setEnabled(true);
                    this.frameList.add(0, nativeAdHolder);

                    NativeAdHolder videoAdHolder = new NativeAdHolder();
                    videoAdHolder.setVideoAvailable(true);
                    this.frameList.add(1, videoAdHolder);

                    NativeAdHolder mediaAdHolder = new NativeAdHolder();
                    mediaAdHolder.setMediaLoaded(true);
                    this.frameList.add(2, mediaAdHolder);

                    this.updateFrameList(frameList);
                } else {
                    // Inside this branch pageNumber is 1, so only the spinner path runs.
                    if (pageNumber == 1) {
                        swipeRefreshLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        });
                    } else {
                        onLoadFinish();
                    }

                    if (pageNumber == 1) {
                        NativeAdHolder nativeAdHolder = new NativeAdHolder();
                        nativeAdHolder.setEnabled(true);
                        nativeAdHolder.setTitle(getString(StringRes.headerTitle));
                        nativeAdHolder.setDescription(getString(StringRes.headerDescription));
                        nativeAdHolder.setAdNValue(AppController2.getInstance().getAdNValue());
                        nativeAdHolder.setAd(AppController2.getInstance().getAdF());
                        nativeAdHolder.setEnabled(true);
                        this.frameList.add(0, nativeAdHolder);

                        NativeAdHolder videoAdHolder = new NativeAdHolder();
                        videoAdHolder.setVideoAvailable(true);
                        this.frameList.add(1, videoAdHolder);
                    }
                    // Adds frameList2, which now starts with the two holders, to the adapter's own
                    // item list when it has one, then refreshes the grid with the current maxWeek.
                    if (adapter.getItems() != null) {
                        if (frameList2.size() > 0) {
                            adapter.getItems().addAll(frameList2);
                        }

                    }
                    adapter.setDisplayMode(maxWeek);
                    adapter.notifyDataSetChanged();
                }
            } else {
                // Later pages extend the existing list and hand it to the adapter again. The
                // pageNumber check below always takes the progress bar branch here.
                this.frameList.addAll(frameList2);
                adapter.setItems(this.frameList);
                adapter.setDisplayMode(maxWeek);
                adapter.notifyDataSetChanged();

                if (pageNumber == 1) {
                    swipeRefreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    });
                } else {
                    onLoadFinish();
                }

            }
            // On the first page frameList2 is the same list the holders were added to, so this
            // size includes them. An empty first page reaches 3 here and still advances pageNumber
            // and sets loading. Only a non-null result ever changes the page state.
            if (frameList2.size() >= 1) {
                loading = true;
                pageNumber = pageNumber + 1;
            } else {
                // An empty later page leaves loading false, so scrolling stops fetching until a
                // reload sets it again.
                loading = false;
            }

            dataLoaded = true;
        }

        // repeat the frame click that was waiting for login or child data
        if (userDataPending || childDataPending) {
            // The replay runs only when the stored position indexes into the new list, that item's
            // count is zero and the session is valid. Both pending flags are cleared whether or
            // not it runs, including when the list is null.
            if (frameList2 != null && selectedPosition >= 0 && selectedPosition < frameList2.size()
                    && ((NativeAdHolder) frameList2.get(selectedPosition)).getCount() == 0 && userSession.isUserSessionValid()) {
                onItemClicked(selectedPosition);
            }
            userDataPending = false;
            childDataPending = false;
        }


    }


    /**
     * Stops whichever indicator the page used. pageNumber is unchanged and loading stays as the
     * scroll listener left it, so scrolling alone does not ask again for a failed later page,
     * while onReset retries it.
     */
    @Override
    public void onLoadFailed() {
        if (pageNumber == 1) {
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
        } else {
            onLoadFinish();
        }

    }


}
