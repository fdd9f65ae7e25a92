/*
 * Shows the user's reviews in two tabs backed by a ViewPager and MyReviewPagerAdapter, and acts as
 * the ReviewCallback that the review fragments report to. onCreate calls initViews, which adds
 * both tabs, reads the requested tab from the intent and, when the user is logged in and online,
 * attaches the adapter in setupTabs. Fragments report each list's load through onServiceCompleted
 * and the public setters. Only once both the pending and posted loads are flagged complete does
 * the screen hide the progress dialog and open the default tab, while checkForResults chooses
 * between the list and the empty view. A receiver registered for the logout action closes the
 * screen, and onDestroy unregisters it.
 */
package ae.eltalia.shopping.parenting.activity;

import ae.eltalia.shopping.parenting.BaseActivity;
import ae.eltalia.shopping.parenting.HomeActivity;
import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.fragment.ProductReviewFragment;
import ae.eltalia.shopping.parenting.utils.DialogUtils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import app.adapter.MyReviewPagerAdapter;
import app.common.ActivityLauncher;
import app.common.AnalyticsTracker;
import app.common.AppUtils2;
import app.common.ReviewStatus;
import app.config.AppConstants.PostStatus;
import app.config.UserProfile;
import eltalia.commonlibrary.ae.app.utils.RobotoTextView;
import app.log.Logger;
import app.model3.ProductDetailIntentModel;

public class AccMyReviewAccount extends BaseActivity implements ProductReviewFragment.ReviewCallback {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private MyReviewPagerAdapter reviewPagerAdapter;


    private NestedScrollView scrollView;
    private RelativeLayout emptyView;
    private RobotoTextView writeReviewButton;

    /**
     * Defaults to PENDING when the intent carries no tab. openDefaultTab maps PENDING to page 0
     * and any other value to page 1.
     */
    private ReviewStatus selectedTab;
    private boolean firstTabOpen = true;
    private boolean needsRefresh = false;
    /**
     * Both availability flags start true. checkForResults shows the empty view only when both are
     * false after both loads are complete.
     */
    private boolean isPendingAvailable = true;
    private boolean isPostedAvailable = true;
    /**
     * Completion flags for the two list loads. onServiceCompleted and checkForResults act only
     * when both are true, and onListEmpty resets them.
     */
    private boolean isPendingServiceCompleted = false;
    private boolean isPostedServiceCompleted = false;
    private LogoutReceiver logoutReceiver;
    /**
     * These flags only ever move from false to true: refreshReviewLists never clears them and
     * nothing else in this class writes them.
     */
    public boolean pendingRefreshed = false;
    public boolean postedRefreshed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ac_my_review_account);

        setToolbarTitle(getResources().getString(R.string.accmyreviewaccount));
        initViews();
        initToolbar();


        logoutReceiver = new LogoutReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(this.getString(R.string.logout));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            registerReceiver(logoutReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        else {
            registerReceiver(logoutReceiver, filter);
        }
        setPageType("my_reviews");
    }


    /**
     * Shows the progress dialog, which onServiceCompleted hides once both lists report completion.
     * The page-change listener moves the tab strip when the user swipes, and the tab listener
     * moves the pager when a tab is tapped, keeping the two in step.
     */
    private void setupTabs() {
        showProgressDialog();
        reviewPagerAdapter = new MyReviewPagerAdapter(getSupportFragmentManager());


        viewPager.setAdapter(reviewPagerAdapter);

        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));


        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                Logger.getInstance().e("AccMyReviewAccount", "onTabSelected Pos=>" + tab.getPosition());
                // Position 0 is tracked as the Posted screen and every other position as Pending.
                if (tab.getPosition() == 0)
                    AnalyticsTracker.trackScreenName("My Account|My Reviews|Posted");
                else
                    AnalyticsTracker.trackScreenName("My Account|My Reviews|Pending");
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    private void initViews() {
        scrollView = (NestedScrollView) findViewById(R.id.scrollView);
        emptyView = (RelativeLayout) findViewById(R.id.emptyView);
        writeReviewButton = (RobotoTextView) findViewById(R.id.btnWriteReview);

        writeReviewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWriteReview();
            }
        });
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.accreviewstatus_posted));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.accreviewstatus_pending));

        viewPager = (ViewPager) findViewById(R.id.pager);

        // Read before checkLoginAndLoadTabs attaches the adapter, so selectedTab is set before any
        // fragment can trigger openDefaultTab.
        readSelectedTab(getIntent());
        checkLoginAndLoadTabs();

    }

    private void readSelectedTab(Intent intent) {
        selectedTab = (ReviewStatus) intent.getSerializableExtra("select_tab");
        if (selectedTab == null)
            selectedTab = ReviewStatus.PENDING;
    }

    private void checkLoginAndLoadTabs() {
        if (UserProfile.getInstance(AccMyReviewAccount.this).isLoggedIn()) {
            if (AppUtils2.isNetworkAvailable(AccMyReviewAccount.this)) {
                // The adapter is attached only when the user is logged in and online. Otherwise
                // onRetry or a successful sign-in runs this check again.
                setupTabs();
            }else{
                showNetworkError();
            }
        } else
            DialogUtils.showSignInDialog(this, getResources().getString(R.string.accmyreviewaccount));
    }

    @Override
    public void onRetry(){
        checkLoginAndLoadTabs();
    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean changed, int requestCode){

    }

    @Override
    public void onRefresh(){

    }

    /**
     * Puts the screen back into a loading state. Clearing both completion flags makes the screen
     * wait for both lists again, clearing both availability flags assumes nothing is available
     * until the fragments report, and notifyDataSetChanged asks the adapter to refresh its pages.
     */
    @Override
    public void onListEmpty() {
        Logger.getInstance().e("AccMyReviewAccount", "Inside RefreshTabs");
        showProgressDialog();
        isPendingServiceCompleted = false;
        isPostedServiceCompleted = false;
        setPendingAvailable(false);
        setPostedAvailable(false);
        reviewPagerAdapter.notifyDataSetChanged();


    }

    public void setPendingAvailable(boolean pendingAvailable) {
        isPendingAvailable = pendingAvailable;
    }

    public void setPostedAvailable(boolean postedAvailable) {
        isPostedAvailable = postedAvailable;
    }

    public void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
    }

    public void showScrollView() {
        scrollView.setVisibility(View.VISIBLE);
    }

    public void showLoadingState() {
        showProgressDialog();
    }

    @Override
    public void selectTab(ReviewStatus selectedTab) {
        this.selectedTab = selectedTab;
    }

    @Override
    public void openReviewPage(int tab_pos) {
        viewPager.setCurrentItem(tab_pos);
    }

    @Override
    public boolean isReviewChanged() {
        return needsRefresh;
    }

    @Override
    public void setNeedsRefresh(boolean needsRefresh) {
        this.needsRefresh = needsRefresh;
    }

    @Override
    public void showMessage(String message) {
        // Opens a product detail screen, passing the message as both of the model's two string
        // arguments.
        ActivityLauncher.openProductDetail(new ProductDetailIntentModel(AccMyReviewAccount.this, false, message, message, null, "AccMyReviewAccount"));

    }

    public void checkForResults() {
        Logger.getInstance().e("AccMyReviewAccount", "checkForResults==>" + " isPendingAvail=" + isPendingAvailable + " isPostedAvail==>" + isPostedAvailable + " isPendingSerCompl==>" + isPendingServiceCompleted + " ispostedSerCompl==>" + isPostedServiceCompleted);
        // Nothing happens until both loads have completed. For example, with both complete,
        // pending unavailable and posted available, the list is shown and the empty view hidden.
        // With both unavailable, the empty view is shown and the progress dialog hidden here.
        if (isPendingServiceCompleted && isPostedServiceCompleted) {
            if (isPendingAvailable || isPostedAvailable) {
                showScrollView();
                hideEmptyView();
            } else {
                hideScrollView();
                showEmptyView();
                hideProgressDialog();
            }
        }

    }

    public void hideEmptyView() {
        emptyView.setVisibility(View.GONE);
    }

    public void hideScrollView() {
        scrollView.setVisibility(View.GONE);
    }


    public void openDefaultTab() {
        Logger.getInstance().e("AccMyReviewAccount", "openDeafultTab");

        if (selectedTab == ReviewStatus.PENDING)
            viewPager.setCurrentItem(0);
        else
            viewPager.setCurrentItem(1);
    }

    @Override
    public void refreshReviewLists(boolean pendingRefreshed, boolean postedRefreshed) {
        // Latches each flag. For example, a call with (true, false) sets only the pending flag,
        // and a later call with (false, true) sets the posted flag; with both set, needsRefresh
        // becomes true, and later false arguments cannot clear either flag.
        if (!this.pendingRefreshed) this.pendingRefreshed = pendingRefreshed;
        if (!this.postedRefreshed) this.postedRefreshed = postedRefreshed;


        if (this.pendingRefreshed && this.postedRefreshed)
            setNeedsRefresh(true);
    }

    @Override
    public void openWriteReview() {
        // Opens HomeActivity with the scrollTo extra set to true; what that extra does is up to
        // HomeActivity.
        Intent i = new Intent(AccMyReviewAccount.this, HomeActivity.class);
        i.putExtra("scrollTo", true);
        startActivity(i);
    }

    @Override
    public void onReviewCountLoaded(PostStatus reviewType, int count) {
        Logger.getInstance().e("AccMyReviewAccount", "updateCount reviewType==>" + reviewType + " count==>" + count);

        // Appends the count to a tab label, so a count of 3 gives "<label> (3)". getTabAt(0) and
        // getTabAt(1) exist because initViews adds exactly two tabs. A POSTED count of 0 resets
        // selectedTab to PENDING and jumps to page 0.
        switch (reviewType) {

            case PENDING:
                tabLayout.getTabAt(0).setText(getResources().getString(R.string.accreviewstatus_posted) + " (" + count + ")");
                break;
            case POSTED:
                tabLayout.getTabAt(1).setText(getResources().getString(R.string.accreviewstatus_pending) + " (" + count + ")");
                if (count == 0) {
                    selectedTab = ReviewStatus.PENDING;
                    openDefaultTab();
                }
                break;
            default:
                break;
        }

    }


    public void onServiceCompleted(PostStatus reviewType) {
        Logger.getInstance().e("AccMyReviewAccount", "serviceCompleted==>" + reviewType);
        // Any other PostStatus value sets no flag, but the both-complete check below still runs.
        switch (reviewType) {
            case PENDING:
                isPendingServiceCompleted = true;
                break;
            case POSTED:
                isPostedServiceCompleted = true;
                break;

        }
        // Only the call that completes the second load gets past this check. It hides the refresh
        // indicator and progress dialog, then opens the default tab; firstTabOpen is cleared on
        // the first such pass, and both branches open the same tab.
        if (isPendingServiceCompleted && isPostedServiceCompleted) {
            hideRefreshIndicator();
            hideProgressDialog();

            if (firstTabOpen) {
                firstTabOpen = false;
                openDefaultTab();
            } else
                openDefaultTab();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Logger.getInstance().e("AccMyReviewAccount", "onActivityResult >> requestCode: " + requestCode + " >> resultCode: " + resultCode + " >> data: " + data);
        if (requestCode == LOGIN_REQUEST) {
            // A result of 10001 closes the screen and RESULT_OK rebuilds the tabs; any other
            // result leaves the screen as it is.
            if (resultCode == 10001) {
                finish();
            } else if (resultCode == Activity.RESULT_OK) {
                checkLoginAndLoadTabs();
            }

        }
    }

    // Closes the screen once the user is no longer logged in.
    private class LogoutReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The receiver re-checks the profile, so a logout action that arrives while the user
            // is still logged in is ignored.
            if (!UserProfile.getInstance(getApplicationContext()).isLoggedIn()) {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.getInstance().e("AccMyReviewAccount", "onDestroy");
        // Pairs with the registration in onCreate; without it the receiver would outlive the
        // activity.
        unregisterReceiver(logoutReceiver);
    }
}
