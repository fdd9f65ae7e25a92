/*
 * Shows a paged two-column grid of frames for one child and one month, and lets the user open an
 * upload screen for a frame or a slideshow of the month. The child list comes from UserProfile.
 * The selected child id, month and year feed every fetch made through DraveRenListingPresenter.
 * Results return through showData or showError. pageNumber, hasMorePages and isAppending are
 * shared by the scroll listener, loadFrames and showData, and resetAndLoad clears them before a
 * fresh first page. The slideshow needs a background music file; ensureBackgroundMusic finds or
 * unpacks it, or starts DownloadResourcesService, and downloadReceiver opens the slideshow once
 * that download completes.
 */
package eltalia.parenting.app.face_a_day.face_a_day_listing;

import callbacks.StatusCallback;
import app.common.AppUtils2;
import app.common.DialogUtils;
import app.common.FileUtils2;
import app.common.PermissionHelper;
import app.common.ViewSizeUtils;
import app.community4.CommunityHeaderPrefs;
import app.config.ApiEndpoints;
import app.config.AppPrefsHelper;
import app.config.NetworkUtils;
import app.config.UserProfile;
import app.config3.AppController2;
import app.data.CustomFormatAdData;
import app.data.ItemListHolder;
import app.birthday.ImageLoadUtils;
import app.birthday.PageSource;
import app.log.Logger;
import analytics.IntentUtils;
import app.network.requests.CommunityUserActionRequestHelper;
import app.res.ArrayIds;
import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;
import app.analytics5.AnalyticsEvents;
import app.analytics5.FirebaseAnalyticsHelper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.yalantis.ucrop.util.FileUtils;

import eltalia.commonlibrary.api.network.model.ChildDetails;
import eltalia.commonlibrary.api.network.model.UserDetails;
import eltalia.commonlibrary.android.network.parser.UserDetailsParser;
import eltalia.parenting.app.community.BaseCommunityActivity;
import eltalia.parenting.app.community.MyProfileActivity;
import eltalia.parenting.app.community.MyProfileDetailPage;
import eltalia.parenting.app.vaccination.VaccinationChildListAdapter;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ActivityDraveRenFrameListing extends BaseCommunityActivity implements DraveRenListingView, DraveRenFrameAdapter.ItemClickListener, DraveRenFrameAdapter.DateChangeListener, VaccinationChildListAdapter.OnChildSelectedListener, DraveRenFrameAdapter.FilterActionListener, StatusCallback {
    /**
     * Static, filled in onCreate from getFilesDir before ensureBackgroundMusic reads it; the
     * cached mp3 is looked up and copied here.
     */
    public static String filesDirPath = "";
    private GridLayoutManager gridLayoutManager;
    private RecyclerView.SmoothScroller snapHelper;
    private RecyclerView frameRecycler;
    private final String logTag = "ActivityDraveRenFrameLi";
    private CircularProgressBar progressBar;
    private SwipeRefreshLayout swipeRefresh;
    private TextView emptyText;
    private LinearLayout emptyLayout;

    private DraveRenListingPresenter frameLoader;
    /**
     * Raw list of the last page received; on a first page two CustomFormatAdData entries are
     * inserted at its front before it goes to the adapter.
     */
    private ArrayList frameList;
    private DraveRenFrameAdapter frameAdapter;


    // these variables are required for listing pagination
    private int visibleItemCount, totalItemCount, pastVisibleItems;
    /**
     * Grid column count; the span lookup gives view type 33333 one column and every other item the
     * full width of both columns.
     */
    private final int spanCount = 2;
    /**
     * isAppending is false until the first page has been shown, then true so later pages are added
     * to the list; hasMorePages is cleared while a scroll-triggered load is in flight and set
     * again by showData when a page arrives non-empty.
     */
    private boolean isAppending = false, hasMorePages = true, fromNotification;
    private int pageNumber = 1;
    /**
     * Page size sent on every fetch; the same value is used by loadFrames, onChildSelected and
     * onDateChanged.
     */
    private final int pageSize = 12;
    /**
     * Set by pull-to-refresh so loadFrames does not turn on the refresh spinner again; loadFrames
     * clears it after skipping once.
     */
    private boolean skipNextRefresh = false;

    private String titleText, analyticsTags = "face a day|memories|community";

    private boolean isDropdownOpen = false;
    /**
     * Selection state sent to the presenter and the slideshow; month is 1-based as a string, such
     * as "3" for March, and selectedMonthName is the matching entry of the ArrayIds.a string
     * array.
     */
    private String selectedChildName = "", selectedChildId = "", selectedChildDob = "", selectedMonth = "", selectedMonthName = "", selectedYear = "";
    private RecyclerView childDropdownList;
    private LinearLayout childSelectorLayout;
    /**
     * Set by onShow, onStateChanged and onHide before a child reload; the success callback of
     * loadChildDetails clears both.
     */
    private boolean isChildUpdated = false, isUserReloaded = false;
    private String contestId = "", hashTag = "";
    private ArrayList childList;
    Intent downloadIntent = null;
    private ProgressDialog downloadDialog = null;
    /**
     * Set when the user taps the bottom button, so that a download completing later still opens
     * the slideshow.
     */
    private boolean isMusicPending = false;

    private final String musicMp3FileName = "background_music.mp3";
    private final String musicZipFileName = "background_music.zip";
    /**
     * Built when the instance is constructed, from the application context's external Downloads
     * directory, so it does not depend on onCreate having run.
     */
    private final String musicFolderPath = AppController2.getInstance().getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/Sampleshop/Parenting/DraveRen";
    private final String musicZipPath = musicFolderPath + File.separator + musicZipFileName;
    private final String musicMp3Path = musicFolderPath + File.separator + musicMp3FileName;

    /**
     * True from onCreate and onResume until onStop; downloadReceiver drops completion broadcasts
     * while it is false.
     */
    private boolean isActivityVisible = false;
    private PermissionHelper permissionHelper = new PermissionHelper();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.D);

        // Only Android O exactly leaves the orientation unspecified; every other API level is
        // locked to portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

        } else {

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        readIntentExtras();

        // Must run before ensureBackgroundMusic at the end of this method, which builds its first
        // lookup path from this value.
        filesDirPath = this.getFilesDir().getAbsolutePath();
        isActivityVisible = true;
        if (downloadDialog == null) {
            downloadDialog = new ProgressDialog(this);
            downloadDialog.setMessage("Loading resources...");
        }
        // The presenter is given this activity as its view, so fetched pages come back through
        // showData and failures through showError.
        frameLoader = new DraveRenListingPresenter(this);

        Calendar cal = Calendar.getInstance();
        int month = cal.get(Calendar.MONTH);
        // Calendar.MONTH is zero-based, so +1 gives the 1-based month string the presenter and
        // slideshow use; the name lookup subtracts 1 again, e.g. MONTH 2 gives "3" and array index
        // 2.
        selectedMonth = String.valueOf(month + 1);
        selectedYear = String.valueOf(cal.get(Calendar.YEAR));
        selectedMonthName = getResources().getStringArray(ArrayIds.a)[Integer.parseInt(selectedMonth) - 1];
        childDropdownList = findViewById(ViewIds.ad);
        registerMemoryReceiver(this);
        setupViews();
        loadChildDetails();
        // Logged-in users get their first load from the loadChildDetails callback, which calls
        // resetAndLoad after the child list arrives; logged-out users load here, with no child id.
        if (!userProfile.isLoggedIn()) {
            resetAndLoad();
        }
        try {
            AnalyticsEvents.trackEvent(analyticsTags);
            FirebaseAnalyticsHelper.trackDraveRenTabUsed(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Gives the subtitle 30% of the header row's width, with a 15dp right margin,
        // right-aligned.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.30f);
        param.setMargins(0, 0, Math.round(AppUtils2.dpToPxFloat(this, 15)), 0);
        subtitleView.setLayoutParams(param);
        subtitleView.setGravity(Gravity.RIGHT);

        // Context.RECEIVER_EXPORTED exists only from API 33. Older levels use the two-argument
        // overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        }
        // Passing false prepares the music in the background without showing the progress dialog;
        // the result is ignored here.
        ensureBackgroundMusic(false);
        FirebaseAnalyticsHelper.trackParentingToolLanding(this,"face a day","","");
    }


    /**
     * Reads the optional contest id and hash tag passed on to the adapter and the upload screen,
     * and whether the screen was opened from a notification, which changes back navigation.
     */
    private void readIntentExtras() {
        if (getIntent() != null) {
            if (getIntent().hasExtra("key_contest_id")) {
                contestId = getIntent().getStringExtra("key_contest_id");
            }
            if (getIntent().hasExtra("key_hash_tag")) {
                hashTag = getIntent().getStringExtra("key_hash_tag");
            }
            fromNotification = getIntent().getBooleanExtra("from_notification", false);
        }
    }


    /**
     * Wires the bottom button, the title, the grid with its span lookup, pull-to-refresh and
     * pagination, then installs a first adapter built with the current, possibly empty, child
     * list.
     */
    private void setupViews() {
        setBottomClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The slideshow opens right away only when the user is eligible and the music file
                // is ready; otherwise isMusicPending lets downloadReceiver open it once the
                // download completes.
                if (checkEligibility(getString(StringRes.m3), MyProfileActivity.ProfileFlowType.FACE_A_DAY)) {
                    isMusicPending = true;
                    if (ensureBackgroundMusic( true)) {
                        openSlideshow();
                    }
                }
            }
        });
        applyBottomBehavior();
        // initializing ui views
        setTitleString(getString(StringRes.Uc));
        setStatusText(getString(StringRes.G5));
        updateTitle();
        frameRecycler = findViewById(ViewIds.md);
        frameRecycler.setHasFixedSize(true);
        // Keeps up to 10 off-screen item views cached and enables high-quality drawing cache for
        // the grid items.
        frameRecycler.setItemViewCacheSize(10);
        frameRecycler.setDrawingCacheEnabled(true);
        frameRecycler.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        gridLayoutManager = new GridLayoutManager(context, spanCount);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // grid ad items take a single column, everything else the full row
                if (frameAdapter.getItemViewType(position) == 33333) {
                    return 1;
                } else {
                    return spanCount;
                }
            }
        });
        // Smooth scroller that aligns the target item with the top of the list; it is created here
        // but not attached to the recycler.
        snapHelper = new LinearSmoothScroller(this) {
            @Override
            protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };
        frameRecycler.setLayoutManager(gridLayoutManager);

        userProfile = UserProfile.getInstance(this);
        progressBar = findViewById(ViewIds.W2);

        swipeRefresh = findViewById(ViewIds.j0);
        attachPagination(frameRecycler, gridLayoutManager);
         emptyLayout = findViewById(ViewIds.w8);
        emptyText = findViewById(ViewIds.nj);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The SwipeRefreshLayout is already showing its own spinner for a pull, so
                // loadFrames is told to skip turning it on.
                skipNextRefresh = true;
                reloadList("pull to refresh");
            }

        });
        swipeRefresh.setColorSchemeColors(
                ContextCompat.getColor(context, ColorRes.h),
                ContextCompat.getColor(context, ColorRes.i),
                ContextCompat.getColor(context, ColorRes.j),
                ContextCompat.getColor(context, ColorRes.k)
        );
        frameAdapter = new DraveRenFrameAdapter(
                context,
                analyticsTags,
                this,
                this,
                selectedChildDob,
                this,
                childList,
                contestId
        );
        frameRecycler.setAdapter(frameAdapter);
    }


    /**
     * Every refresh goes through resetAndLoad, which starts again from page 1.
     */
    private void reloadList(String str) {
        resetAndLoad();
    }

    // dynamic pagination
    private void attachPagination(final RecyclerView memoriesListView, final LinearLayoutManager layoutManager) {

        memoriesListView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // pagination logic
                if (dy > 0) {

                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    pastVisibleItems = layoutManager.findFirstVisibleItemPosition();

                    if (hasMorePages) {
                        if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {

                            Logger.getInstance().logError(logTag, "Last Item  >> : visibleItemCount: " + visibleItemCount + " >> totalItemCount: " + totalItemCount + ""
                                    + " >> pastVisiblesItems: " + pastVisibleItems);
                            // Cleared before fetching so later scroll events cannot start a second
                            // request for the same page; showData sets it again only when the page
                            // is non-empty, and showError leaves it false.
                            hasMorePages = false;
                            Logger.getInstance().logError(logTag, "Last Item Showing !");
                            loadFrames("setPagination");
                        }
                    }
                }
            }
        });
    }

    /**
     * Fetches page pageNumber for the selected month, year and child; the result arrives later in
     * showData or showError, which hide whichever indicator was shown here.
     */
    public void loadFrames(String sourceAction) {
        if (AppUtils2.isNetworkAvailable(context)) {
            // The first page uses the pull-to-refresh spinner and later pages use the bottom
            // progress bar, mirroring how showData, showError and showFrames hide them.
            if (pageNumber == 1) {
                if (!skipNextRefresh)
                    swipeRefresh.post(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefresh.setRefreshing(true);
                        }
                    });
                else
                    skipNextRefresh = false;
            } else {
                // Pages after the first show the circular progress bar, which showData hides when
                // the page arrives.
                showLoading();
            }
            frameLoader.fetchDraveRen(pageSize,pageNumber,selectedMonth,selectedYear,selectedChildId);
        } else {
            // Offline: a first page shows the header, while later pages only show a toast so the
            // loaded items stay on screen.
            if (pageNumber == 1) {
                ((BaseCommunityActivity) context).showHeader();
            } else {
                Toast.makeText(context, getString(StringRes.q8), Toast.LENGTH_SHORT).show();
        }
        }
    }


    /**
     * Returns pagination to a clean first page: more pages allowed, not appending, page 1, no
     * cached list; the adapter is given null, then page 1 is requested.
     */
    public void resetAndLoad() {
        AppUtils2.hideKeyboard(context);
        hasMorePages = true;
        isAppending = false;
        pageNumber = 1;
        frameList = null;
        if (frameAdapter != null) {
            frameAdapter.appendItems(null);
        }
        if (AppUtils2.isNetworkAvailable(context)) {
            loadFrames("redetList");
        } else {
            if (pageNumber == 1) {
                ((BaseCommunityActivity) context).showHeader();
            } else {
                Toast.makeText(context, getString(StringRes.q8), Toast.LENGTH_SHORT).show();

            }
        }
    }

    /**
     * Called from the child dropdown; clears the grid, switches to the picked child and always
     * goes back to the current month and year before fetching page 1.
     */
    @Override
    public void onChildSelected(ChildDetails childDetails) {
        hideChildDropdown();
        try{
            AnalyticsEvents.trackMemoriesDraveRen("Select Child Dropdown", "Select child", analyticsTags);
            FirebaseAnalyticsHelper.trackDraveRenChildSelection(this,childDetails.getChildName());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // hasMorePages is not reset here, so scroll-triggered paging resumes only after this fetch
        // returns a non-empty page through showData.
        pageNumber = 1;
        frameAdapter.clearItems();
        isAppending = false;
        NetworkUtils.parseDateToCalendar("dd-MMM-yyyy", selectedChildDob);
        // The id and date of birth must be updated before the title and photo lookups below, which
        // search childList by selectedChildId.
        selectedChildId = "" + childDetails.getChildId();
        selectedChildDob = "" + childDetails.getDateOfBirth();
        showToolbarTitle(buildChildTitle(selectedChildId), null);
        showChildPhoto(selectedChildId);
        // The adapter gets the child's date of birth reformatted from dd-MM-yyyy to dd-MMM-yyyy.
        frameAdapter.setSelectedDate(AppUtils2.formatDateWithInputPattern(selectedChildDob, "dd-MM-yyyy", "dd-MMM-yyyy"));
        if (frameLoader != null) {
            Calendar cal = Calendar.getInstance();
            int month = cal.get(Calendar.MONTH);
            String monthStr = String.valueOf(month + 1);
            String year = String.valueOf(cal.get(Calendar.YEAR));
            selectedMonth = monthStr;
            selectedYear = year;
            selectedMonthName = getResources().getStringArray(ArrayIds.a)[Integer.parseInt(selectedMonth) - 1];
            if (AppUtils2.isNetworkAvailable(this)) {
                // Calls the presenter directly rather than loadFrames, so no refresh spinner or
                // progress bar is shown for this fetch.
                frameLoader.fetchDraveRen(pageSize, pageNumber, monthStr, year, selectedChildId);
            } else {
                if (pageNumber == 1) {
                    showHeader();
                } else {
                    Toast.makeText(this, getString(StringRes.q8), Toast.LENGTH_SHORT).show();

                }
            }
        }
    }

    /**
     * Reloads the profile and the title, flags the child list as updated, fetches children again
     * and restarts the grid from page 1.
     */
    @Override
    public void onShow() {
        userProfile = UserProfile.getInstance(this);
        updateTitle();
        isChildUpdated = true;
        loadChildDetails();
        resetAndLoad();

    }

    /**
     * Shows or hides the child-picker header views and gives the subtitle, rotation layout,
     * profile image and selector layout one shared listener that opens or closes the dropdown
     * depending on isDropdownOpen.
     */
    public void setActionsVisible(boolean isVisible) {
        if (isVisible) {
            profileImage.setVisibility(View.VISIBLE);
            // showHeader stays hidden in both branches.
            showHeader.setVisibility(View.GONE);
            subtitleView.setVisibility(View.VISIBLE);
            findViewById(ViewIds.l9).setVisibility(View.VISIBLE);
        } else {
            profileImage.setVisibility(View.GONE);
            showHeader.setVisibility(View.GONE);
            subtitleView.setVisibility(View.GONE);
            findViewById(ViewIds.l9).setVisibility(View.GONE);

        }
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isDropdownOpen) {
                    showChildDropdown();
                } else {
                    hideChildDropdown();
                }

            }
        };
        subtitleView.setOnClickListener(clickListener);
        rotationLayout.setOnClickListener(clickListener);
        profileImage.setOnClickListener(clickListener);
        childSelectorLayout = findViewById(ViewIds.E6);
        childSelectorLayout.setOnClickListener(clickListener);
    }


    /**
     * Handles one page from the presenter; after a first page the grid is rebuilt with two
     * inserted entries at the front, and after later pages the items are appended.
     */
    @Override
    public void showData(ItemListHolder item) {
        emptyText.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        // frameList is replaced with this response's items on every call.
        frameList = item.getItems();
        if (pageNumber == 1)
            swipeRefresh.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefresh.setRefreshing(false);
                }
            });

        else
            progressBar.setVisibility(View.GONE);

        // then show it
        if (isAppending) {
            showFrames(item.getItems());
        } else {
            // An empty first page shows the empty-state text and returns early, so pageNumber
            // stays at 1 and isAppending stays false; the next response is still treated as a
            // first page.
            if (item.getItems().size() == 0) {
                emptyText.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.VISIBLE);
                emptyText.setText(getString(StringRes.Oc));
                return;
            } else {
                emptyText.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.GONE);
                if (frameList == null) {
                    frameList = new ArrayList();
                }

                // Two entries are inserted at positions 0 and 1 on every first page; the first
                // carries two strings, the value from getAdMValue and the native ad object, and
                // the second is only marked visible.
                CustomFormatAdData adResponse = new CustomFormatAdData();
                adResponse.setEnabled(true);
                adResponse.setPriceText(getString(StringRes.h3));
                adResponse.setHeadline(getString(StringRes.Db));
                adResponse.setSubtitle(AppController2.getInstance().getAdMValue());
                adResponse.setNativeAd(AppController2.getInstance().getNativeAd());
                adResponse.setEnabled(true);
                frameList.add(0, adResponse);
                CustomFormatAdData adResponse2 = new CustomFormatAdData();
                adResponse2.setVisible(true);
                frameList.add(1, adResponse2);
                frameAdapter.notifyDataSetChanged();
                showFrames(frameList);
            }
        }
        // Any non-empty page moves pageNumber forward and allows another scroll-triggered load; an
        // empty page stops paging until the next reset.
        if (item.getItems().size() >= 1) {
            hasMorePages = true;
            pageNumber += 1;
        } else {
            hasMorePages = false;
        }
        isAppending = true;
    }


    /**
     * On a failed fetch only the loading indicator is cleared; pageNumber is unchanged and
     * hasMorePages stays as the scroll listener left it.
     */
    @Override
    public void showError() {
        if (pageNumber == 1)
            swipeRefresh.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefresh.setRefreshing(false);
                }
            });

        else
            hideLoading();
    }

    @Override
    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);

    }

    @Override
    public void hideLoading() {
        progressBar.setVisibility(View.GONE);

    }

    /**
     * Hands the list to the adapter and stops whichever indicator is active for the current page.
     */
    private void showFrames(ArrayList list) {
        frameAdapter.appendItems(list);
        if (pageNumber == 1)
            swipeRefresh.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefresh.setRefreshing(false);
                }
            });

        else
            hideLoading();
    }


    /**
     * Returns true for a user who has network, a valid session and is logged in; otherwise it
     * sends the user to the profile screen, shows the settings dialog when offline, or returns
     * false.
     */
    public boolean checkEligibility(String title, MyProfileActivity.ProfileFlowType profileFlowType) {
        boolean isEligible = false;
        if (AppUtils2.isNetworkAvailable(context)) {
            if (!userProfile.isUserSessionValid()) {
                IntentUtils.startMyProfileForResult(context, profileFlowType, title, "", false);
            } else {
                if (userProfile.isLoggedIn()) {
                    ArrayList childList = UserProfile.getInstance().getChildDetailsList();
                    // An expected child whose due date, reformatted from dd-MMM-yyyy to
                    // dd-MM-yyyy, is still after today returns true at once; parse failures are
                    // printed and the loop goes on.
                    if (childList != null && childList.size() > 0) {
                        for (int k = 0; k < childList.size(); k++) {
                            ChildDetails details = (ChildDetails) childList.get(k);
                            if (details.isExpected()) {
                                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                                try {
                                    Date dueDateF = sdf.parse(AppUtils2.formatDateWithInputPattern(details.getDateOfBirth(), "dd-MM-yyyy", "dd-MMM-yyyy"));
                                    Calendar dateToday = Calendar.getInstance();
                                    if (dateToday.getTime().before(dueDateF)) {
                                        return true;
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                    }
                    // Any logged-in user with a valid session reaches this return, whatever the
                    // loop found.
                    return true;
                }
            }
        } else {
            DialogUtils.showSettingsDialog(context);
        }
        return isEligible;
    }

    /**
     * The adapter asks this before opening its filter, so the same login and network rules apply
     * as for the bottom button.
     */
    @Override
    public boolean canOpenFilter() {
        return checkEligibility(getString(StringRes.m3), MyProfileActivity.ProfileFlowType.FACE_A_DAY);
    }

    /**
     * Fetches again from the current pageNumber without clearing the list, unlike resetAndLoad.
     */
    @Override
    public void onReset() {
        if (AppUtils2.isNetworkAvailable(context)) {
            loadFrames("onRefreshClick");
        } else {
            if (pageNumber == 1) {
                ((BaseCommunityActivity) context).showHeader();
            } else {
                Toast.makeText(context, getString(StringRes.q8), Toast.LENGTH_SHORT).show();

            }
        }
    }

    /**
     * Shows a toast, then opens the user's profile detail page, treated as an expert profile only
     * when a refresh token exists and the stored community user type is "2".
     */
    @Override
    public void showLoginPrompt() {
        Toast.makeText(context, getString(StringRes.i3), Toast.LENGTH_SHORT).show();
        MyProfileDetailPage.ProfileType profileType = MyProfileDetailPage.ProfileType.USER;

        MyProfileDetailPage.UserType prefType = MyProfileDetailPage.UserType.NORMAL;
        if (CommunityHeaderPrefs.getInstance().getRefreshToken() != null && AppPrefsHelper.getCartPrefs().getString2(logTag, "KEY_COMMUNITY_USER_TYPE", "0").equals("2")) {
            prefType = MyProfileDetailPage.UserType.EXPERT;
        } else {
            prefType = MyProfileDetailPage.UserType.NORMAL;
        }

        IntentUtils.openMyProfileDetail(this, CommunityHeaderPrefs.getInstance().getRefreshToken(),
                profileType, userProfile.getFullName(), "", userProfile.getUserPhoto(),
                userProfile.getGender(), prefType,
                false, logTag);
    }

    /**
     * Called when login state changes; marks the child list as updated and fetches it again, which
     * ends in resetAndLoad once the children arrive.
     */
    @Override
    public void onStateChanged(boolean isLoggedIn, boolean isNewUser, int childrenCount) {
        isChildUpdated = true;
        userProfile = UserProfile.getInstance(this);
        updateTitle();
        loadChildDetails();
    }

    /**
     * Opens the upload screen for the tapped frame when the user is eligible, has at least one
     * child who is not expected, and the frame's date is not in the future.
     */
    @Override
    public void onItemClicked(CustomFormatAdData items) {
        try {
            AnalyticsEvents.trackMemoriesDraveRen("Select Frame", "", analyticsTags);
            FirebaseAnalyticsHelper.trackDraveRenAddPhotoClicked(this, items.getBadge());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (checkEligibility(getString(StringRes.m3), MyProfileActivity.ProfileFlowType.FACE_A_DAY)) {
            int count = 0;
            // Only born children count; a list of expected children alone, or a null list, leads
            // to the profile prompt.
            for (int i = 0; childList != null && i < childList.size(); i++) {
                if (!((ChildDetails) (childList.get(i))).isExpected()) {
                    count++;
                }
            }
            if (count == 0) {
                showLoginPrompt();
            } else {
                String currentDate = "", dueDate = "";

                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());

                // Today is formatted and parsed back through the same dd-MM-yyyy format so the
                // time of day is dropped; a frame dated today is then equal to todayDate, not
                // after it, and may be uploaded.
                currentDate = sdf.format(Calendar.getInstance().getTime());

                dueDate = items.getBadge();
                Date curDate = null;
                try {
                    curDate = sdf.parse(dueDate);
                    Date todayDate = sdf.parse(currentDate);
                    // A future-dated frame only gets a toast naming its date in dd MMM yyyy form.
                    if (curDate.after(todayDate)) {
                        String message = (String.format("%s \"%s\" %s", getString(StringRes.s3), AppUtils2.formatDateWithInputPattern(items.getBadge(), "dd MMM yyyy", "dd-MM-yyyy"), getString(StringRes.v3)));
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    } else {
                        // The selected child's name and id, the frame's description, title, price
                        // and date, plus the contest id and hash tag are passed to the upload
                        // screen.
                        IntentUtils.startDraveRenUpload(this, false, selectedChildName, items.getDescription(), items.getTitle(), items.getPrice(), items.getBadge(), selectedChildId, contestId, hashTag);
                    }


                } catch (ParseException e) {
                    e.printStackTrace();
                }

               }
        }

    }

    /**
     * Called by the adapter's month and year picker; clears the grid, stores the new period and
     * fetches page 1 for it.
     */
    @Override
    public void onDateChanged(String month, String year) {
        AppUtils2.hideKeyboard(this);
        hasMorePages = true;
        isAppending = false;
        pageNumber = 1;
        frameAdapter.clearItems();
        selectedYear = year;
        selectedMonth = month;
        // Month "0" takes its display name from a separate string resource instead of the month
        // array, which would otherwise be read at index -1.
        if (month.contentEquals("0")) {
            selectedMonthName = getString(StringRes.Rc);
        } else {
            selectedMonthName = getResources().getStringArray(ArrayIds.a)[Integer.parseInt(selectedMonth) - 1];
        }
        if (frameLoader != null) {
            // With no children the chosen month and year are not used for the fetch; the current
            // month and year are sent with child id "0", though selectedMonth and selectedYear
            // still hold the chosen values.
            if (childList != null && childList.size() > 0) {
                frameLoader.fetchDraveRen(pageSize, pageNumber, month, year, selectedChildId);
            }else{
                Calendar cal = Calendar.getInstance();
                int countMonth = cal.get(Calendar.MONTH);
                String monthStr = String.valueOf(countMonth + 1);
                String yearStr = String.valueOf(cal.get(Calendar.YEAR));
                frameLoader.fetchDraveRen(pageSize, pageNumber, monthStr, yearStr, "0");
            }

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.getInstance().logError(logTag, "requestcode:" + requestCode);
        // Any result code 5001 reopens memories, except for request code 7777.
        if (requestCode != 7777 && resultCode == 5001) {
            openMemoriesWithFlag(true);
        }
    }

    /**
     * Uses the base title, or "<title> for <name>" when a logged-in user's child list contains
     * selectedChildId, and shows it in the toolbar.
     */
    private void updateTitle() {
        if (userProfile != null) {
            titleText = getString(StringRes.z0);
            if (UserProfile.getInstance(this).isLoggedIn() && childList != null) {
                if (childList.size() > 0) {
                    for (int i = 0; i < childList.size(); i++) {
                        ChildDetails details = (ChildDetails) childList.get(i);
                        if (details.getChildId().equalsIgnoreCase(selectedChildId)) {
                            titleText = (String.format("%s for %s", getString(StringRes.z0), ((ChildDetails) childList.get(i)).getChildName()));
                        }
                    }
                }
            } else {

                titleText = getString(StringRes.z0);
            }
            showToolbarTitle(titleText, null);

        } else {

            showToolbarTitle(getString(StringRes.z0), null);
        }
    }

    @Override
    public void onBackPressed() {
        // When opened from a notification, back goes to home instead of the previous screen.
        if (fromNotification) {
            openHome();
        } else
            super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed here so it is not left attached to a destroyed window.
        if (downloadDialog != null && downloadDialog.isShowing()) {
            downloadDialog.dismiss();
        }
        frameList = null;
        if (childList != null) {
            childList = null;
        }
        if (frameRecycler != null && frameRecycler.getAdapter() != null) {
            frameRecycler.setAdapter(null);
        }
        frameRecycler = null;
        if (childDropdownList != null && childDropdownList.getAdapter() != null) {
            childDropdownList.setAdapter(null);
        }
        childDropdownList = null;
        // The receiver registered in onCreate is released here; clearing the field afterwards
        // keeps a second pass from unregistering it again.
        if (downloadReceiver != null)
            unregisterReceiver(downloadReceiver);
        downloadReceiver = null;

        Runtime.getRuntime().gc();
        System.gc();

    }

    /**
     * Slides the open dropdown up by its own height over 500 ms after a 200 ms delay; the selector
     * layout is hidden when the animation starts.
     */
    private void hideChildDropdown() {
        if (isDropdownOpen) {
            // The flag is cleared before the animation runs, so a quick second tap already counts
            // as closed and opens it again.
            isDropdownOpen = false;
            int height = childDropdownList.getHeight();
            childDropdownList.setTranslationY(0);
            childDropdownList.setVisibility(View.VISIBLE);
            childDropdownList.animate()
                    .translationYBy(-height)
                    .setDuration(500)
                    .setStartDelay(200)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            childDropdownList.setVisibility(View.VISIBLE);
                            childSelectorLayout.setVisibility(View.GONE);
                        }
                    })
                    .start();
        }
    }

    /**
     * Moves the list one height above its place while invisible, then slides it down into place
     * over 500 ms after 200 ms, making it visible when the animation starts; the selector layout
     * is shown at once.
     */
    private void showChildDropdown() {
        try {
            AnalyticsEvents.trackMemoriesDraveRen("Select Child Dropdown", "Open", analyticsTags);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        isDropdownOpen = true;
        childDropdownList.setVisibility(View.INVISIBLE);
        int height = childDropdownList.getHeight();
        childDropdownList.setTranslationY(-height);
        childDropdownList.animate()
                .translationYBy(height)
                .setDuration(500)
                .setStartDelay(200)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        childDropdownList.setVisibility(View.VISIBLE);
                    }
                })
                .start();
        childSelectorLayout.setVisibility(View.VISIBLE);
    }


    /**
     * For a logged-in user, fetches the user details asynchronously, picks a valid selected child,
     * builds the dropdown, replaces the frame adapter and reloads page 1; for a logged-out user it
     * does nothing.
     */
    public void loadChildDetails() {
        if (UserProfile.getInstance(context).isLoggedIn()) {
            UserProfile.getInstance(context).fetchUserDetailsModel(new UserDetailsParser.ParseCallback() {
                @Override
                public void onSuccess(UserDetails userDetails) {
                    try {
                        Logger.getInstance().logError(logTag, "UserDetails: " + userDetails);
                        if (userDetails != null) {
                            childList = userDetails.getChildDetailsList();
                            if (childList != null && childList.size() > 0) {
                                // The dropdown and child header appear only when at least one
                                // child is not expected; a list of expected children alone skips
                                // straight to the adapter rebuild.
                                int activeChildCount = 0;
                                for (int k = 0; k < childList.size(); k++) {
                                    if (!((ChildDetails) childList.get(k)).isExpected()) {
                                        activeChildCount += 1;
                                    }
                                }
                                if (activeChildCount > 0) {
                                    setActionsVisible(true);
                                    // A missing selectedChildId, such as the empty string on first
                                    // load, falls back to the first child in the list.
                                    if (!NetworkUtils.hasChild(selectedChildId, childList)) { // If there is no selectedChildId in the list
                                        selectedChildId = "" + ((ChildDetails) childList.get(0)).getChildId();
                                        selectedChildDob = ((ChildDetails) childList.get(0)).getDateOfBirth();
                                    }
                                    childDropdownList.setLayoutManager(new LinearLayoutManager(ActivityDraveRenFrameListing.this, RecyclerView.VERTICAL, false));
                                    VaccinationChildListAdapter vaccinationChildListRecyclerAdapter = new VaccinationChildListAdapter(ActivityDraveRenFrameListing.this, ActivityDraveRenFrameListing.this, childList);
                                    // childList is replaced with the list the dropdown adapter
                                    // holds, so the selection is checked again against that list
                                    // before use.
                                    childList = vaccinationChildListRecyclerAdapter.getChildList();
                                    if (!NetworkUtils.hasChild(selectedChildId, childList)) { // If there is no selectedChildId in the list
                                        selectedChildId = "" + ((ChildDetails) childList.get(0)).getChildId();
                                        selectedChildDob = ((ChildDetails) childList.get(0)).getDateOfBirth();
                                    } else {
                                        ChildDetails detail = NetworkUtils.findChild(selectedChildId, childList);
                                        selectedChildId = "" + detail.getChildId();
                                        selectedChildDob = detail.getDateOfBirth();

                                    }
                                    // The dropdown's highlighted row comes from findChildPosition,
                                    // which counts only children who are not expected.
                                    vaccinationChildListRecyclerAdapter.setSelectedPosition(findChildPosition(selectedChildId));

                                    childDropdownList.setAdapter(vaccinationChildListRecyclerAdapter);
                                    // More than 5 children resizes the dropdown by the factors 1
                                    // and 1.4.
                                    if (childList.size() > 5)
                                        ViewSizeUtils.setProportionalSize(ActivityDraveRenFrameListing.this, childDropdownList, 1f, 1.4f);
                                    Logger.getInstance().logError(logTag, "vaccinationChildListRecyclerAdapter.getItemCount(): " + vaccinationChildListRecyclerAdapter.getItemCount());
                                    // With a single child there is nothing to choose, so the
                                    // subtitle is hidden and every dropdown trigger except the
                                    // selector layout loses its click listener.
                                    if (vaccinationChildListRecyclerAdapter.getItemCount() == 1) {
                                        subtitleView.setVisibility(View.INVISIBLE);
                                        subtitleView.setOnClickListener(null);
                                        rotationLayout.setOnClickListener(null);
                                        profileImage.setOnClickListener(null);
                                    }
                                    showToolbarTitle(buildChildTitle(selectedChildId), null);
                                    showChildPhoto(selectedChildId);
                                }
                                // The adapter is rebuilt because it takes the date of birth and
                                // child list at construction; resetAndLoad then fetches page 1 for
                                // the new selection.
                                frameAdapter = new DraveRenFrameAdapter(
                                        context,
                                        analyticsTags,
                                        ActivityDraveRenFrameListing.this,
                                        ActivityDraveRenFrameListing.this,
                                        selectedChildDob,
                                        ActivityDraveRenFrameListing.this,
                                        childList,
                                        contestId
                                );
                                frameRecycler.setAdapter(frameAdapter);
                                updateTitle();
                                resetAndLoad();
                            } else {
                                frameAdapter = new DraveRenFrameAdapter(
                                        context,
                                        analyticsTags,
                                        ActivityDraveRenFrameListing.this,
                                        ActivityDraveRenFrameListing.this,
                                        selectedChildDob,
                                        ActivityDraveRenFrameListing.this,
                                        childList,
                                        contestId
                                );
                                frameRecycler.setAdapter(frameAdapter);
                                updateTitle();
                                resetAndLoad();

                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                    if (isChildUpdated || isUserReloaded) {
                        isChildUpdated = false;
                        isUserReloaded = false;
                    }

                }

                // Errors are ignored, so the grid stays as it was and no reload happens.
                @Override
                public void onError(int errorCode, String errorMessage) {
                }
            });
        }
    }


    /**
     * Returns "<title> for <name>" for the matching child and stores that child's name in
     * selectedChildName for the upload and slideshow screens; returns "" when the id is not found
     * or the list is empty.
     */
    private String buildChildTitle(String selectedChildId) {
        String title = "";
        if (childList != null && childList.size() > 0) {
            for (int i = 0; i < childList.size(); i++) {
                ChildDetails details = (ChildDetails) childList.get(i);
                if (details.getChildId().equalsIgnoreCase(selectedChildId)) {
                    selectedChildName = ((ChildDetails) childList.get(i)).getChildName();
                    return String.format("%s for %s", getString(StringRes.z0), ((ChildDetails) childList.get(i)).getChildName());
                }
            }
        }
        return title;
    }


    /**
     * Loads the matching child's photo if it has a non-blank URL; otherwise picks a drawable by
     * comparing the child's gender with two string resources, with DrawableIds.F as the default.
     */
    private void showChildPhoto(String selectedChildId) {
        if (childList != null && childList.size() > 0) {
            for (int i = 0; i < childList.size(); i++) {
                ChildDetails details = (ChildDetails) childList.get(i);
                if (details.getChildId().equalsIgnoreCase(selectedChildId)) {
                    if (details.getChildPhoto() != null && details.getChildPhoto().trim().length() > 0) {
                        ImageLoadUtils.loadImage(this, details.getChildPhoto(), profileImage, DrawableIds.F, PageSource.OTHER, logTag);
                    } else {
                        if (details.getGender().trim().equalsIgnoreCase(getResources().getString(StringRes.Y))) {
                            profileImage.setImageResource(DrawableIds.Z);
                        } else if (details.getGender().trim().equalsIgnoreCase(getResources().getString(StringRes.w9))) {
                            profileImage.setImageResource(DrawableIds.j0);
                        } else {
                            profileImage.setImageResource(DrawableIds.F);
                        }

                    }
                    return;
                }
            }
        }

    }

    /**
     * Returns the index among children who are not expected, e.g. [expected, A, B] with id B gives
     * 1; an empty list gives -1, and an id not found gives the last such index.
     */
    private int findChildPosition(String childId) {
        int childPosition = -1;
        if (childList != null && childList.size() > 0) {
            for (int i = 0; i < childList.size(); i++) {
                ChildDetails details = (ChildDetails) childList.get(i);
                if (!details.isExpected()) {
                    childPosition += 1;
                    if (details.getChildId().equalsIgnoreCase(childId)) {
                        break;
                    }
                }
            }
        }
        Logger.getInstance().logError(logTag, "getChildPosition >> childPosition: " + childPosition);
        return childPosition;
    }


    /**
     * Forwards permission results to the shared PermissionHelper after the framework has handled
     * them.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    // Background Music Methods

    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {

        // Completes the music download started by downloadBackgroundMusic and opens the slideshow
        // if the user asked for it.
        @Override
        public void onReceive(Context context, Intent intent) {
            // ignore downloads that finish while the activity is no longer visible
            if (!isActivityVisible)
                return;

            if (intent == null || intent.getAction() == null)
                return;

            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);

            // Completion broadcasts for other downloads are skipped by comparing ids with the one
            // stored on DownloadResourcesService.
            if (DownloadResourcesService.downloadId != downloadId)
                return;

            // The service's in-progress flag is cleared for the matching download before the
            // action is checked.
            DownloadResourcesService.isDownloading = false;

            switch (intent.getAction()) {

                case DownloadManager.ACTION_DOWNLOAD_COMPLETE:

                    if (downloadDialog != null && downloadDialog.isShowing())
                        downloadDialog.dismiss();

                    // Auto open slideshow only if user requested it earlier
                    if (isMusicPending) {
                        openSlideshow();
                    }
                    break;
            }
        }
    };


    /**
     * Returns true when the mp3 is in the files directory, can be copied there from the music
     * folder, or the zip extracts; otherwise it starts a download and returns false, and the
     * receiver completes the flow.
     */
    private boolean ensureBackgroundMusic(boolean shouldShowDialog) {

        File mp3 =
                new File(musicFolderPath,
                        musicMp3FileName);

        File filesDirMp3 =
                new File(filesDirPath,
                        musicMp3FileName);

        // 1️⃣ Already available in Files dir
        if (filesDirMp3.exists()) {
            return true;
        }

        // 2️⃣ Found in external folder
        if (mp3.exists()) {
            try {
                FileUtils.copyFile(
                        mp3.getAbsolutePath(),
                        filesDirMp3.getAbsolutePath()
                );
                return true;

            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }

        // 3️⃣ Check ZIP
        File zip = new File(musicFolderPath, musicZipFileName);

        // A zip that fails to extract is deleted and downloaded again; this call still returns
        // false.
        if (zip.exists()) {
            try {
                FileUtils2.unzip(zip, new File(musicFolderPath));
                return true;

            } catch (IOException e) {
                e.printStackTrace();
                zip.delete();
                downloadBackgroundMusic(shouldShowDialog);
            }

        } else {
            // 4️⃣ Not found → start the download

                downloadBackgroundMusic(shouldShowDialog);

        }

        return false;
    }

    /**
     * Shows the progress dialog only when asked and not already showing, then starts the download
     * service with the URL, target folder, zip name and mp3 name.
     */
    private void downloadBackgroundMusic(boolean shouldShowDialog) {
        if (downloadDialog != null && !downloadDialog.isShowing() &&  shouldShowDialog)
            downloadDialog.show();
        String url = ApiEndpoints.getInstance().backgroundMusic();
        downloadIntent = new Intent(ActivityDraveRenFrameListing.this, DownloadResourcesService.class);
        downloadIntent.putExtra("url", url);
        downloadIntent.putExtra("folder", musicFolderPath);
        downloadIntent.putExtra("filepath", musicZipFileName);
        downloadIntent.putExtra("mediafilename", musicMp3FileName);
        ActivityDraveRenFrameListing.this.startService(downloadIntent);
    }


    /**
     * Analytics failures are caught so they cannot stop the slideshow from opening with the
     * current month, year, month name and child.
     */
    private void openSlideshow() {

        try {
            FirebaseAnalyticsHelper.trackDraveRenViewSlideshowClicked(this);
            AnalyticsEvents.trackMemoriesDraveRen("Slideshow|View", "", analyticsTags);

        } catch (Exception e) {
            e.printStackTrace();
        }

        IntentUtils.startDraveRenSlideshow(
                this,
                selectedMonthName,
                selectedYear,
                selectedChildName,
                selectedMonth,
                selectedChildId
        );
    }

    /**
     * Reloads the profile and title, flags the user as reloaded, sends the community user action
     * with whatever user details the fetch returns (null on error), and fetches the children
     * again.
     */
    @Override
    public void onHide() {
        userProfile = UserProfile.getInstance(this);
        updateTitle();
        isUserReloaded = true;
        final CommunityUserActionRequestHelper communityUserActionRequestHelper = new CommunityUserActionRequestHelper(new CommunityUserActionRequestHelper.CommunityUserActionListener() {
            @Override
            public void onError(int errorCode, String errorMessage) {
            }

            @Override
            public void onSuccess() {

            }
        });
        userProfile.fetchUserDetailsModel(new UserDetailsParser.ParseCallback() {
            @Override
            public void onSuccess(UserDetails userDetails) {
                communityUserActionRequestHelper.fetchUserAction(CommunityHeaderPrefs.getInstance().getRefreshToken(), userDetails, userProfile);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                communityUserActionRequestHelper.fetchUserAction(CommunityHeaderPrefs.getInstance().getRefreshToken(), null, userProfile);
            }
        });
        loadChildDetails();
    }

    /**
     * Marks the screen visible for downloadReceiver and tells the adapter fetching may go on.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isActivityVisible = true;
        if (frameAdapter != null) {
            frameAdapter.setFetching(false);
        }
    }

    /**
     * Sets fetching on the adapter when the screen pauses; visibility stays true until onStop, so
     * a download finishing while paused still opens the slideshow.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (frameAdapter != null) {
            frameAdapter.setFetching(true);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (frameAdapter != null) {
            frameAdapter.setFetching(true);
        }
        // From here until onResume, completion broadcasts are ignored, and a pending slideshow
        // waits until the user taps the bottom button again.
        isActivityVisible = false;
    }
}
