/*
 * Shows one contest's details and its actions. onCreate fixes the orientation, reads the contest
 * id and name from the intent, binds the views and asks ContestDetailPresenter to load the contest
 * when the network is up. The presenter answers through showContestDetail or showError.
 * showContestDetail records the name, share URL, active flag and analytics page, then
 * bindContestDetail fills the banner, dates, prize carousel, status and either the winner list or
 * a description. The leaderboard, upload and how-it-works buttons go through onClick, which uses
 * the shared actionPending flag as a two-second guard against repeat taps. Uploading needs a valid
 * session, which checkLoginForAction tests, and onActivityResult retries the upload after the
 * login flow returns.
 */
package eltalia.parenting.app.contest.contest_detail;

import app.birthday.ImageLoadUtils;
import app.birthday.PageSource;

import app.common.ActivityLauncherUtils;
import app.common.AppUtils2;
import app.common.DialogUtils;
import app.common.PermissionHelper;
import app.common.ViewSizeUtils;

import analytics.IntentUtils;

import app.analytics5.AnalyticsEvents;
import app.analytics5.AnalyticsTracker;
import app.analytics5.FirebaseAnalyticsHelper;

import app.community4.CommunityHeaderPrefs;

import app.config.AppPrefsHelper;
import app.config.UserProfile;

import app.contest.ContestWinnerAdapter;

import app.discussion.SpacingItemDecoration;

import app.log.Logger;

import app.res.ColorRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;

import belbenor.FeedItemModel;
import belbenor.MyProfileModel;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import eltalia.commonlibrary.ae.app.view.CustomRecyclerView;
import eltalia.parenting.app.community.BaseCommunityActivity;
import eltalia.parenting.app.community.MyProfileActivity;
import eltalia.parenting.app.community.MyProfileDetailPage;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public class ActivityContestDetail extends BaseCommunityActivity implements ContestDetailView, WinnerAdapter.WinnerClickListener, View.OnClickListener, ContestWinnerAdapter.WinnerClickListener {

    private final String TAG = "ActivityContestDetail";
    private final int REQUEST_CODE_LOGIN_UPLOAD = 1000;
    private final int REQUEST_CODE_IMAGE = 10001;
    private ContestDetailPresenter presenter;

    private String contestId;
    private String searchQuery;

    private LinearLayoutManager layoutManager;
    private CustomRecyclerView mainList;
    private ContestWinnerAdapter winnerAdapter;
    private WinnerAdapter participantAdapter;
    private CircularProgressBar progressBar;
    private boolean isLoggedIn;
    private boolean loginPrompted;
    private TextView errorView;
    private TextView infoView;
    private TextView descriptionView;
    private TextView winnersLabelView;
    private CardView infoCard;
    private CardView rulesCard;
    private CardView prizesCard;
    private RecyclerView prizeList;
    private RelativeLayout eligibilityLayout;


    private ImageView bannerView;
    private LinearLayout headerLayout;
    private TextView titleView;
    private TextView dateView;
    private TextView durationView;
    private TextView prizeView;
    private TextView statusView;
    private TextView ruleLabelView;
    private TextView pointsView;
    private TextView instructionView;
    private View joinContainer;

    private LinearLayout leaderboardButton;
    private LinearLayout uploadButton;
    private LinearLayout howItWorksButton;


    private String contestName;
    private boolean isRefreshing3 = false;
    private boolean isFirstLoad = true;
    private boolean isMember;
    private boolean isActive = false;
    private boolean actionPending = false;
    private RecyclerView.SmoothScroller snapHelper;
    private FeedItemModel contestDetail;
    private String analyticsPage = "";
    private boolean contestLoaded = false;
    private LinearLayout errorLayout;
    private LinearLayout contentLayout;
    private String shareUrl = "";


    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.v);

        // Only API level 26 exactly is left with an unspecified orientation; every other version
        // is locked to portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        init();
        AnalyticsEvents.trackEvent(analyticsPage);
    }

    // for reading intent data
    private void readIntentExtras() {
        // When the id extra is missing, contestId stays null and the load in initViews is called
        // with null. A missing name becomes "" so the toolbar title is never null.
        if (getIntent().hasExtra("key_contest_id")) {
            contestId = getIntent().getStringExtra("key_contest_id");
        }

        if (getIntent().hasExtra("key_contest_name")) {
            contestName = getIntent().getStringExtra("key_contest_name");
        } else {
            contestName = "";
        }

        // A query made only of whitespace is normalised to null, so later code only needs a null
        // check.
        if (searchQuery != null && searchQuery.trim().length() == 0) {
            searchQuery = null;
        }
    }

    // for initialisation
    private void init() {
        // The presenter must exist before initViews, because initViews calls
        // presenter.loadContestDetail. The extras must be read first too, since the toolbar title
        // and the load use contestName and contestId.
        presenter = new ContestDetailPresenter(ActivityContestDetail.this);
        readIntentExtras();
        initViews();
    }

    private void initViews() {
        hideBottomButton();
        addBackNavigation(contestName, ToolbarTheme.PINK);
        infoCard = findViewById(ViewIds.ea);
        rulesCard = findViewById(ViewIds.ca);
        prizesCard = findViewById(ViewIds.fa);
        titleView = findViewById(ViewIds.eg);
        dateView = findViewById(ViewIds.ag);
        durationView = findViewById(ViewIds.bg);
        prizeView = findViewById(ViewIds.cg);
        statusView = findViewById(ViewIds.dg);
        infoView = findViewById(ViewIds.wi);
        joinContainer = findViewById(ViewIds.ao);
        bannerView = findViewById(ViewIds.M3);
        descriptionView = findViewById(ViewIds.Lj);
        winnersLabelView = findViewById(ViewIds.Nj);
        headerLayout = findViewById(ViewIds.c7);
        leaderboardButton = findViewById(ViewIds.J6);
        ruleLabelView = findViewById(ViewIds.Le);
        pointsView = findViewById(ViewIds.Rl);
        instructionView = findViewById(ViewIds.Ug);
        eligibilityLayout = findViewById(ViewIds.Jc);
        uploadButton = findViewById(ViewIds.p9);
        howItWorksButton = findViewById(ViewIds.S7);
        // The list uses a vertical LinearLayoutManager. The prize list gets its own horizontal
        // manager in bindContestDetail.
        layoutManager = new LinearLayoutManager(this);
        snapHelper = new LinearSmoothScroller(this) {
            @Override
            protected int getVerticalSnapPreference() {
                return SNAP_TO_START;
            }
        };
        mainList = findViewById(ViewIds.Jd);
        prizeList = findViewById(ViewIds.Yd);
        mainList.setHasFixedSize(true);
        mainList.setLayoutManager(layoutManager);
        // The load starts before contentLayout, errorLayout, errorView and participantAdapter are
        // assigned below. showContestDetail uses all of them, so the presenter's callback has to
        // arrive after initViews returns. When offline, only the header is shown and nothing is
        // requested.
        if (AppUtils2.isNetworkAvailable(context)) {
            presenter.loadContestDetail(contestId);
        } else {
            ((BaseCommunityActivity) context).showHeader();
        }
        // userProfile is the inherited field that checkLoginForAction reads to test the session.
        userProfile = UserProfile.getInstance(this);
        contentLayout = findViewById(ViewIds.z8);
        progressBar = findViewById(ViewIds.W2);
        errorLayout = findViewById(ViewIds.w8);
        errorView = findViewById(ViewIds.nj);
        // The adapter starts empty, so no rows show until bindContestDetail passes winners to
        // setWinners.
        participantAdapter = new WinnerAdapter(this, context);
        mainList.setAdapter(participantAdapter);
        leaderboardButton.setOnClickListener(this);
        uploadButton.setOnClickListener(this);
        howItWorksButton.setOnClickListener(this);
    }

    private void logContestView(String contestName) {
        // Analytics failures are caught and printed so a tracking error never stops the details
        // from binding.
        try {
            AnalyticsTracker.getInstance().trackContest(contestName);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {

        // Clicks are dispatched by view id. Ids other than the three action buttons go to the base
        // activity's handler.
        int id = v.getId();
        if (id == ViewIds.J6) {//leaderboard
            // actionPending is shared by all three buttons. After any launch, every button ignores
            // taps for 2000 ms; for example, tapping upload one second after the leaderboard does
            // nothing.
            if (!actionPending) {
                try {
                    if (isActive) {
                        AnalyticsEvents.trackCompetitionContestDetailsClick("Active Contest", "View Leaderboard", analyticsPage);
                    } else {
                        AnalyticsEvents.trackCompetitionContestDetailsClick("Past Contest", "View Leaderboard", analyticsPage);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // contestDetail must already hold a loaded contest, because sortOrder is read from
                // it here. isActive comes from the last showContestDetail call and is false until
                // then.
                IntentUtils.startContestLeaderboard(context, contestId, contestName, isActive, contestDetail.getSortOrder(), isMember);

                actionPending = true;
                // The Handler posts to the main thread's looper, so the reset runs on the UI
                // thread two seconds later. The flag is cleared even if the activity has moved on.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        actionPending = false;
                    }
                }, 2000);
            }
        } else if (id == ViewIds.p9) {//upload photo
            if (!actionPending) {
                try {
                    AnalyticsEvents.trackCompetitionContestDetailsClick("Active Contest", "Upload Photo", analyticsPage);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Memory contests (tag "communitypostmemory") track the upload and then need a
                // valid session before the upload screen opens with request code 5001 and this
                // contestId. Any other tag opens the contest's product page instead, with no login
                // check.
                if (contestDetail.getTag().equalsIgnoreCase("communitypostmemory")) {
                    FirebaseAnalyticsHelper.trackContestUploadPhoto(context, contestDetail.getSubtitle(), contestDetail.getLandingUrl());
                    if (checkLoginForAction(getString(StringRes.e2), MyProfileActivity.ProfileFlowType.CONTEST_PARTICIPATE)) {
                        IntentUtils.startMemoriesUploadForResult(context, 5001, false, "", contestId);
                    }
                } else {
                    ActivityLauncherUtils.launchPageType(context, contestDetail.getProduct(), "", "");
                }

                // The guard is armed even when checkLoginForAction opened the login screen instead
                // of the upload.
                actionPending = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        actionPending = false;
                    }
                }, 2000);
            }
        } else if (id == ViewIds.S7) {//how it works

            if (!actionPending) {
                // shareUrl is "" until showContestDetail copies it from the model's category.
                IntentUtils.startHowItWorksContest(context, shareUrl, contestName, false);

                actionPending = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        actionPending = false;
                    }
                }, 2000);
            }
        } else {
            super.onClick(v);
        }

    }

    /**
     * Keeps the model in a field, because onClick, onWinnerClicked and onViewAllClicked all read
     * it later.
     */
    private void bindContestDetail(FeedItemModel contestDetail) {
        this.contestDetail = contestDetail;
        // Memory contests always show the leaderboard button. Other contests show it only when the
        // model's count is exactly 1.
        if (contestDetail.getTag().equalsIgnoreCase("communitypostmemory")) {
            instructionView.setText(Html.fromHtml(getResources().getString(StringRes.g7)));
            pointsView.setText(getString(StringRes.Ad));
            leaderboardButton.setVisibility(View.VISIBLE);

        } else {
            instructionView.setText(Html.fromHtml(getResources().getString(StringRes.Q2)));
            pointsView.setText(getString(StringRes.Zb));
            if (contestDetail.getCount() == 1) {
                leaderboardButton.setVisibility(View.VISIBLE);
            } else {
                leaderboardButton.setVisibility(View.GONE);
            }
        }

        rulesCard.setVisibility(View.GONE);
        // getPrice() is boxed and checked for null before comparing. Eligibility shows for
        // position 1 or price 0, so a null price shows it only when position is 1.
        if (contestDetail.getPosition() == 1 || (contestDetail.getPrice() != null && contestDetail.getPrice() == 0)) {
            eligibilityLayout.setVisibility(View.VISIBLE);
        } else {
            eligibilityLayout.setVisibility(View.GONE);
        }

        // The first item must be a ContestBanner. Its width is cast to float before dividing, so a
        // 1080 by 540 banner gives a ratio of 2.0 rather than an integer result. An empty items
        // list or a different first item type throws here.
        ViewSizeUtils.setProportionalSize(bannerView.getContext(), bannerView, 1.0801F, ((float) ((app.community.contest.ContestBanner) contestDetail.getItems().get(0)).getWidth()) / ((app.community.contest.ContestBanner) contestDetail.getItems().get(0)).getHeight());
        ImageLoadUtils.loadImageWithPlaceholder(bannerView.getContext(), ((app.community.contest.ContestBanner) contestDetail.getItems().get(0)).getBannerUrl(), bannerView, new ColorDrawable(Color.LTGRAY), PageSource.OTHER, "ActivityContestDetail");


        titleView.setText(contestDetail.getSubtitle());
        // dateView shows getImageUrl as it is. getVideoUrl and getButtonText are formatted as the
        // start and end joined by " - ", and getLandingUrl is formatted into prizeView.
        dateView.setText(contestDetail.getImageUrl());

        durationView.setText(AppUtils2.formatIsoDateToDisplay(contestDetail.getVideoUrl()) + " - " + AppUtils2.formatIsoDateToDisplay(contestDetail.getButtonText()));
        prizeView.setText(AppUtils2.formatIsoDateToDisplay(contestDetail.getLandingUrl()));


        if (contestDetail.getExtraItems() != null && contestDetail.getExtraItems().size() > 0) {
            prizesCard.setVisibility(View.VISIBLE);
            // The spacing decoration is added only while the list has none, so binding again does
            // not stack the spacing. A new adapter and horizontal layout manager replace the old
            // ones on every bind.
            if (prizeList.getItemDecorationCount() == 0) {
                prizeList.addItemDecoration(new SpacingItemDecoration(10, 0, 4, context));
            }
            winnerAdapter = new ContestWinnerAdapter(context, contestDetail.getExtraItems(), ActivityContestDetail.this, 0);
            LinearLayoutManager llMgr = new LinearLayoutManager(context);
            llMgr.setOrientation(LinearLayoutManager.HORIZONTAL);
            prizeList.setLayoutManager(llMgr);
            prizeList.setAdapter(winnerAdapter);
        } else {
            prizesCard.setVisibility(View.GONE);
        }

        // Only a non-null price equal to 1 gives the active styling with the join container and
        // upload button. A price of 0, any other value or null falls to the inactive branch.
        if (contestDetail.getPrice() != null && contestDetail.getPrice() == 1) {
            statusView.setTextColor(getColor(ColorRes.w));
            joinContainer.setVisibility(View.VISIBLE);
            statusView.setText(getString(StringRes.Z1));
            uploadButton.setVisibility(View.VISIBLE);
        } else {
            statusView.setTextColor(getColor(ColorRes.G));
            joinContainer.setVisibility(View.GONE);
            statusView.setText(getString(StringRes.l2));
            uploadButton.setVisibility(View.GONE);
        }


        ruleLabelView.setText(getString(StringRes.d2));
        infoCard.setVisibility(View.VISIBLE);
        // A sortOrder of 1 shows the winners list and hides the description. Any other value shows
        // the first child's message as the description instead.
        if (this.contestDetail.getSortOrder() == 1) {
            winnersLabelView.setText(getString(StringRes.nc));
            mainList.setVisibility(View.VISIBLE);
            descriptionView.setVisibility(View.GONE);

            // Rows are replaced only when there are winners, so a null or empty child list leaves
            // the adapter's earlier rows in place.
            if (participantAdapter != null && contestDetail.getChildItems() != null && contestDetail.getChildItems().size() > 0)
                participantAdapter.setWinners(contestDetail.getChildItems());

        } else {
            descriptionView.setVisibility(View.VISIBLE);
            mainList.setVisibility(View.GONE);
            winnersLabelView.setText(getString(StringRes.o2));
            if (contestDetail.getChildItems() != null && contestDetail.getChildItems().size() > 0) {
                // The first child must be a CommunityItemModel; when there are no children, the
                // description keeps its earlier text.
                descriptionView.setText(((belbenor.CommunityItemModel) this.contestDetail.getChildItems().get(0)).getMessage());
            }
        }

    }


    @Override
    public void onWinnerClicked(int position, int type) {

        // Positions 0 to 2 open the photo detail for that prize entry's getChildName. Any later
        // position opens the full winner list for this contest instead.
        if (position > 2) {
            IntentUtils.startContestWinnerList(context, contestId, contestName, false);
            try {
                // This tracking reads the entry at the clicked position inside try, so an index or
                // cast failure only skips the event.
                AnalyticsEvents.trackCompetitionWinnersPageClick("Past Contest-View All Winners", ((MyProfileModel) contestDetail.getExtraItems().get(position)).getEmail(), "Contests and Winners|Winners|All Contests|Community");

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                AnalyticsEvents.trackCompetitionWinnersPageClick("Past Contest-Winners Photo", ((MyProfileModel) contestDetail.getExtraItems().get(position)).getEmail(), "Contests and Winners|Winners|All Contests|Community");

            } catch (Exception e) {
                e.printStackTrace();
            }
            IntentUtils.startPhotoDetail(context, ((MyProfileModel) contestDetail.getExtraItems().get(position)).getChildName(), false);
        }
    }

    public void openWinnerProfile(MyProfileModel myProfileModel) {
        // The defaults are an author profile of a normal user, which is what is opened when no
        // refresh token is stored.
        MyProfileDetailPage.ProfileType profileType = MyProfileDetailPage.ProfileType.AUTHOR;
        MyProfileDetailPage.UserType userType = MyProfileDetailPage.UserType.NORMAL;

        // A profile counts as the current user's own when the stored refresh token equals its
        // parent name, ignoring case. In that case the expert flag comes from the
        // "KEY_COMMUNITY_USER_TYPE" preference: "2" means expert, and the default is "0". For
        // anyone else, the model's own expert status is used.
        if (CommunityHeaderPrefs.getInstance().getRefreshToken() != null) {
            if (myProfileModel.getParentName().equalsIgnoreCase(CommunityHeaderPrefs.getInstance().getRefreshToken())) {
                profileType = MyProfileDetailPage.ProfileType.USER;
                String expertState = AppPrefsHelper.getCartPrefs().getString2(TAG, "KEY_COMMUNITY_USER_TYPE", "0");
                if (expertState.equals("2")) {
                    userType = MyProfileDetailPage.UserType.EXPERT;
                }
            } else {
                userType = myProfileModel.getExpertStatus();
            }
        } else {
            userType = myProfileModel.getExpertStatus();
        }


        IntentUtils.openMyProfileDetail(context, myProfileModel.getParentName(), profileType, myProfileModel.getLastMessage(), myProfileModel.getDisplayName(), myProfileModel.getCity(), myProfileModel.getStatusText(), userType, false, TAG);
    }

    // returns true when the user is logged in; otherwise opens the login screen or shows the offline state
    public boolean checkLoginForAction(String msg, MyProfileActivity.ProfileFlowType type) {
        // When offline, the method returns false and shows either the header (if loginPrompted is
        // set) or the settings dialog. When online, it returns true only for a valid session.
        // Otherwise it starts the login flow for a result and returns false, so the caller must
        // not go on with the action.
        boolean loginSuccess = false;
        if (!AppUtils2.isNetworkAvailable(this)) {

            if (loginPrompted) {
                showHeader();
            } else {
                DialogUtils.showSettingsDialog(this);
            }

        } else {
            loginPrompted = false;
            if (userProfile.isUserSessionValid()) {
                loginSuccess = true;
            } else {
                IntentUtils.startMyProfileForResult(context, type, msg, "", false);
            }

        }
        return loginSuccess;
    }

    @Override
    public void onReset() {
        // Reloads exactly as initViews does, so a reset while offline only shows the header again.
        if (AppUtils2.isNetworkAvailable(context)) {
            presenter.loadContestDetail(contestId);
        } else {
            ((BaseCommunityActivity) context).showHeader();
        }
    }

    @Override
    public void showContestDetail(FeedItemModel contestDetail) {

        // The error views are hidden first, and contestLoaded becomes true even for a null result.
        errorView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        contestLoaded = true;
        if (contestDetail != null) {
            contentLayout.setVisibility(View.VISIBLE);
            // contestName and the toolbar title are replaced with the server's subtitle, so they
            // can differ from the name passed in the intent.
            contestName = contestDetail.getSubtitle();
            shareUrl = contestDetail.getCategory();
            addBackNavigation(contestName, ToolbarTheme.PINK);
            logContestView(contestName);
            bindContestDetail(contestDetail);

            try {
                // getPrice() is unboxed here, so a null price throws. The catch then leaves
                // isActive and analyticsPage at their earlier values and skips the page event,
                // though the details are already bound above. A price of 0 marks a past contest;
                // any other value marks an active one.
                if (contestDetail.getPrice() == 0) {
                    isActive = false;

                    analyticsPage = "Contests and Winners|Contest Details|Past Contest|Community";
                } else {
                    isActive = true;

                    analyticsPage = "Contests and Winners|Contest Details|Active Contest|Community";
                }
                AnalyticsEvents.trackEvent(analyticsPage);

            } catch (Exception e) {
                e.printStackTrace();
            }


        } else {
            // A null model, which the presenter sends for an empty result, hides the content and
            // shows the error layout with its message.
            errorView.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
            errorView.setText(getString(StringRes.Nc));
        }
    }

    @Override
    public void showError() {
        ((BaseCommunityActivity) context).showHeader();
    }


    @Override
    public void onViewAllClicked(int position, int type) {
        try {
            // Opens the profile of the prize entry at the given position. An empty list does
            // nothing, and an out-of-range index or an entry that is not a MyProfileModel is
            // caught and printed.
            if (contestDetail != null && contestDetail.getExtraItems().size() > 0) {
                openWinnerProfile((MyProfileModel) contestDetail.getExtraItems().get(position));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean isNewUser, int childrenCount) {
        // The latest login state reported by the base activity is kept here. Login decisions in
        // checkLoginForAction read the session instead.
        this.isLoggedIn = isLoggedIn;


        Logger.getInstance().logDebug(TAG, "isloggedin" + isLoggedIn);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Applies only when request 7777 returns with result 22 or RESULT_CANCELED and the session
        // is now valid. It then checks again, which also needs the network, and opens the upload
        // screen with request code 100 for this contest.
        if (requestCode == 7777 && (resultCode == 22 || resultCode == RESULT_CANCELED)) {
            if (UserProfile.getInstance().isUserSessionValid()) {
                if (checkLoginForAction("Login/Register to particapte in contest.", MyProfileActivity.ProfileFlowType.CONTEST_PARTICIPATE)) {
                    IntentUtils.startMemoriesUploadForResult(context, 100, false, "", contestId);

                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Permission results are forwarded here from onRequestPermissionsResult after the base
     * handling has run.
     */
    private PermissionHelper permissionHelper = new PermissionHelper();

    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
