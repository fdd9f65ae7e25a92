/*
 * Shows a community group: a header with the cover image, name, counts, member avatars and a join
 * button, above a two-page pager for the group's description and its posts. handleIntent reads the
 * tab, group id and notification flag from the intent, then initViews binds the views and asks
 * JoinPresenter to load the group when the network is available. The presenter answers through
 * showGroup, and onGroupLoaded then builds the pager, the custom tab views and the header, and
 * selects the first tab. A tap on the join button goes through requireLogin and then
 * presenter.joinGroup, and showJoinMessage applies the new membership and count. groupDetail and
 * joined are shared across these paths, and onBackPressed returns the join status as the result.
 */
package eltalia.parenting.app.groups.activitygroupdetail;

import app.birthday.ImageLoadUtils;
import app.birthday.PageSource;

import app.common.AppUtils2;
import app.common.DialogUtils;
import app.common.ViewSizeUtils;

import app.community.discussion.AboutGroupFragment;
import app.community.discussion.CommunityDiscussionFragment;

import app.community4.CommunityHeaderPrefs;

import app.community5.ProfileDetailModel;

import app.config.AppPrefsHelper;
import app.config.GroupMembership;

import app.friends.JoinPresenter;
import app.friends.JoinView;

import app.groups.ProfileAdapter;

import app.log.Logger;

import app.model.GroupData;

import app.analytics5.AnalyticsEvents;
import app.analytics5.FirebaseAnalyticsHelper;

import app.config.AppConfig;

import analytics.IntentUtils;

import resources.R;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import eltalia.parenting.app.community.BaseCommunityActivity;
import eltalia.parenting.app.community.MyProfileActivity;
import eltalia.parenting.app.community.MyProfileDetailPage;

import java.util.ArrayList;
import java.util.Random;

import adapters.GroupPagerAdapter;

public class ActivityGroupDetail extends BaseCommunityActivity implements
        TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener, ProfileAdapter.ProfileClickListener, JoinView, View.OnClickListener {
    private final String TAG = "ActivityGroupDetail";
    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Only "ABOUT" and "POST" map to a page, matched without regard to case, and this default
     * opens the posts page.
     */
    private String selectedTab = "POST";
    private RecyclerView recyclerView;
    private ImageView coverImage;
    private TextView nameText, memberCountText, likesCountText, postCountText,
            primaryActionText, secondaryActionText, joinedLabel;
    private LinearLayout joinButton;

    private String groupId;

    private JoinPresenter presenter;
    /**
     * Blocks repeat join taps; it is cleared 2000 ms after a request is sent.
     */
    private boolean joinInProgress = false;
    private GroupData groupDetail;

    private ArrayList<String> tabTitles;
    private GroupPagerAdapter pagerAdapter;
    private ArrayList<Fragment> fragments;
    private boolean fromNotification;
    private AboutGroupFragment aboutFragment;
    /**
     * Page name used for the screen event in onCreate and for the join-click event.
     */
    public String trackingPage = "Groups|Group Page|Community";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_detail_v_lite_header);

        // Only Android 8.0 exactly leaves orientation unspecified; every other version is locked
        // to portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) { // android 8.0
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // The panel setup here runs before handleIntent, because initViews looks up its views in
        // the secondary and bottom panels.
        startScrollingToolbar();

        AnalyticsEvents.trackEvent(trackingPage);
        showProfileView();
        hideBottomButton();
        applyBottomBehavior();
        showPanels();

        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Extras missing from the new intent keep their earlier values, and the views and
        // presenter are rebound and the group reloaded.
        handleIntent(intent);
    }

    /**
     * Set true after a successful join or through setJoined, and onBackPressed reads it to decide
     * whether to return a result.
     */
    boolean joined = false;

    private void handleIntent(Intent intent) {
        // A null intent keeps the current field values but still rebinds and reloads.
        if (intent != null) {
            if (intent.hasExtra("key_selected_tab")) {
                selectedTab = intent.getStringExtra("key_selected_tab");
            }

            if (intent.hasExtra("key_group_id")) {
                groupId = intent.getStringExtra("key_group_id");
            }

            if (intent.hasExtra("from_notification")) {
                fromNotification = intent.getBooleanExtra("from_notification",
                        false);
            }
        }

        Logger.getInstance().logDebug(TAG, "grouId:" + groupId);
        Logger.getInstance().logDebug(TAG, "selected tab:" + selectedTab);

        initViews();
    }

    private void initViews() {
        // A new presenter is made on each handleIntent, so later callbacks come from the latest
        // one.
        presenter = new JoinPresenter(this);

        tabLayout = getSecondaryPanel().findViewById(R.id.tabLayout);

        View body = getBottomPanel();

        recyclerView = body.findViewById(R.id.rv_memberImages);
        coverImage = body.findViewById(R.id.img_groupDetailCoverImage);
        nameText = body.findViewById(R.id.txt_groupName);
        memberCountText = body.findViewById(R.id.txt_memberCount);
        likesCountText = body.findViewById(R.id.txt_LikesCount);
        postCountText = body.findViewById(R.id.txt_postCount);
        primaryActionText = body.findViewById(R.id.txt_joinmsg);
        secondaryActionText = body.findViewById(R.id.txt_secondaryjoinText);
        joinedLabel = body.findViewById(R.id.txt_likestext);
        joinButton = body.findViewById(R.id.ll_joinBtn);
        joinButton.setOnClickListener(this);

        viewPager = findViewById(R.id.pager);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // The tabs are filled from the pager's adapter, so they exist only after setupPager sets
        // it; setupTabViews and selectTab depend on this.
        tabLayout.setupWithViewPager(viewPager);

        viewPager.addOnPageChangeListener(this);
        tabLayout.addOnTabSelectedListener(this);

        AppConfig.getInstance();
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        loadGroupData();
    }

    /**
     * When offline, only the header is shown. onStateChanged calls this again when the user logs
     * in or out.
     */
    private void loadGroupData() {
        if (AppUtils2.isNetworkAvailable(context)) {
            presenter.loadGroup(groupId);
        } else {
            showHeader();
        }
    }


    /**
     * Position 0 is the description page and 1 the posts page; any other position sends an empty
     * page name.
     */
    private void trackTabPage(int position) {
        String tabPage;

        switch (position) {
            case 0:
                tabPage = "my_groups|About|Community";
                break;

            case 1:
                tabPage = "my_groups|Post|Community";
                break;

            default:
                tabPage = "";
        }
        AnalyticsEvents.trackEvent(tabPage);
    }


    /**
     * This does nothing, not even tracking, until the adapter is set and setupTabViews has given
     * the tab a custom view; when it does run, it marks that view selected, moves the pager and
     * tracks the page.
     */
    private void selectTab(int position) {
        if (viewPager != null && pagerAdapter != null) {
            if (tabLayout != null && tabLayout.getTabAt(position) != null && tabLayout.getTabAt(position).getCustomView() != null) {
                Logger.getInstance().logError(TAG, "setCurrentItem >> position: " + position);
                tabLayout.getTabAt(position).getCustomView().setSelected(true);
                viewPager.setCurrentItem(position);
                trackTabPage(position);
            }
        }
    }

    /**
     * Returns 0 before the group has loaded, and otherwise the loaded membership value that
     * onBackPressed puts in the result.
     */
    public int getJoinStatus() {
        if (null != groupDetail) {
            Logger.getInstance().logError(TAG, " ACt is Joined" + groupDetail.getIsJoined());
            return groupDetail.getIsJoined();
        }
        return 0;
    }

    public GroupData getGroupDetail() {
        return groupDetail;
    }

    /**
     * The membership type is stored first, so updateJoinUi shows it; the count text changes only
     * when membersCount parses to more than 0, for example "1500" is passed through formatCount,
     * while a value that parses to 0 or less leaves the old text in place.
     */
    public void updateJoinStatus(int type, String membersCount) {
        if (null != groupDetail) {

            groupDetail.setIsJoined(type);
            updateJoinUi();

            long memberCount = AppUtils2.parseLongSafe(membersCount);
            if (memberCount > 0) {
                membersCount = AppUtils2.formatCount(memberCount);
                likesCountText.setText(membersCount);
            }
        }
    }

    public void setJoined(boolean joined) {
        this.joined = joined;
    }

    /**
     * groupDetail is used without a null check, so callers need a loaded group; the formatted
     * count is written back into it and the join button is refreshed.
     */
    public void setMemberCount(long count) {
        String countFormatted = AppUtils2.formatCount(count);
        likesCountText.setText(countFormatted);
        groupDetail.setMemberCount(countFormatted);

        updateJoinUi();
    }

    private void loadCoverImage(String url) {
        // The index runs from 0 to 14, so placeholder_bg_color2 needs at least 15 entries.
        Random random = new Random();
        int[] colorArray = getResources().getIntArray(R.array.placeholder_bg_color2);
        int i = random.nextInt(15);

        ViewSizeUtils.setProportionalSize(this, coverImage, 1.0f, 1.76f);
        ImageLoadUtils.loadImageWithPlaceholder(this, url, coverImage,
                new ColorDrawable(colorArray[i]), PageSource.OTHER, TAG);
    }

    /**
     * Counts come as strings, are parsed with parseLongSafe and formatted before the label is
     * added; setMemberCount then fills the count next to the join button and refreshes its look.
     */
    private void bindGroupDetail(GroupData groupDetail) {
        nameText.setText(groupDetail.getGroupName());

        String countFormatted = AppUtils2.formatCount(AppUtils2.parseLongSafe(groupDetail.getMemberCount()));
        memberCountText.setText(countFormatted + " " + getResources().getString(R.string.cmy_label_members));

        countFormatted = AppUtils2.formatCount(AppUtils2.parseLongSafe(groupDetail.getPostCount()));
        postCountText.setText(countFormatted + " " + getResources().getString(R.string.cmy_label_posts));

        setMemberCount(AppUtils2.parseLongSafe(groupDetail.getMemberCount()));
        loadCoverImage(groupDetail.getGroupImageValue());
    }

    private void bindMembers(ArrayList<ProfileDetailModel> members) {
        // A null list leaves any adapter already set in place.
        if (members != null) {
            ProfileAdapter adapter = new ProfileAdapter(this, members, this);
            recyclerView.setAdapter(adapter);
        }
    }

    private void setupTabViews() {
        View customView;
        TextView tabLabel;

        // Uses the titles set by setupPager and the tabs the adapter created, so it has to run
        // after setupPager.
        for (int i = 0; i < (tabTitles.size()); i++) {
            customView = LayoutInflater.from(this).inflate(R.layout.custom_tab_layout, null);
            tabLabel = customView.findViewById(R.id.txt_tabItem);
            tabLabel.setText(tabTitles.get(i));

            tabLayout.getTabAt(i).setCustomView(tabLabel);
        }
    }

    private void onGroupLoaded(GroupData groupDetail) {

        // An analytics failure is printed and ignored, so it never blocks the page from binding.
        try {
            FirebaseAnalyticsHelper.trackGroupDetails(this,
                    groupDetail.getGroupName(), groupDetail.getCategoryName(), groupDetail.getGroupId(), groupDetail.getIsJoined() == 1 ? "Yes" : "No", groupDetail.getMemberCount(), groupDetail.getPostCount(), groupDetail.getMemberCount());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The order matters: the detail is stored before binding, the pager and tab views must
        // exist before selectTab can act, and bindGroupDetail calls setMemberCount, which reads
        // this field.
        this.groupDetail = groupDetail;
        setupPager(viewPager, groupDetail);
        setupTabViews();
        bindGroupDetail(groupDetail);
        bindMembers(groupDetail.getItemList());

        // A null tab selects the description page; any value other than "ABOUT" or "POST" leaves
        // the pager on its current page.
        if (null != this.selectedTab) {
            if (this.selectedTab.equalsIgnoreCase("ABOUT")) {
                Logger.getInstance().logDebug(TAG, "set pos 0");
                selectTab(0);

            } else if (this.selectedTab.equalsIgnoreCase("POST")) {
                Logger.getInstance().logDebug(TAG, "set pos 1");
                selectTab(1);
            }

        } else {
            Logger.getInstance().logDebug(TAG, "else set pos 0");
            selectTab(0);
        }
    }

    private void setupPager(ViewPager pager, GroupData groupData) {
        tabTitles = new ArrayList<>();

        tabTitles.add("ABOUT");
        tabTitles.add("POST");

        fragments = new ArrayList<>();

        // Kept in a field so that showJoinMessage can enable its adapter once a join succeeds.
        aboutFragment = AboutGroupFragment.newInstance(groupData.getGroupDescription(), groupId, groupData.getCategoryId(), groupData.getCreatedOn());
        fragments.add(aboutFragment);
        fragments.add(CommunityDiscussionFragment.newInstance(groupId));

        pagerAdapter = new GroupPagerAdapter(this, getSupportFragmentManager(), fragments, tabTitles);
        pager.setAdapter(pagerAdapter);
        // A limit of 3 with two pages keeps both fragments alive while the user switches between
        // them.
        pager.setOffscreenPageLimit(3);
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
    }

    @Override
    public void onReset() {

    }

    @Override
    public void onProfileClicked(ProfileDetailModel profileView) {
        if (profileView != null) {
            MyProfileDetailPage.UserType userType = MyProfileDetailPage.UserType.NORMAL;
            MyProfileDetailPage.ProfileType profileType = MyProfileDetailPage.ProfileType.AUTHOR;

            // The profile counts as the user's own only when a refresh token is stored and the
            // profile's last-name value matches it, ignoring case; otherwise the user type comes
            // from the profile itself.
            if (CommunityHeaderPrefs.getInstance().getRefreshToken() != null) {

                if (profileView.getLastName().equalsIgnoreCase(CommunityHeaderPrefs.getInstance().getRefreshToken())) {

                    profileType = MyProfileDetailPage.ProfileType.USER;

                    String expertType = AppPrefsHelper.getInstance().getString("ActivityGroupDetail", "KEY_COMMUNITY_USER_TYPE", "0");

                    // A stored user type of "2" opens the user's own profile as an expert; any
                    // other value keeps NORMAL.
                    if (expertType.equals("2")) {
                        userType = MyProfileDetailPage.UserType.EXPERT;
                    }
                } else {
                    userType = profileView.getUserType();
                }
            } else {
                userType = profileView.getUserType();
            }

            IntentUtils.openMyProfileDetail(context, profileView.getLastName(), profileType, profileView.getFirstName(), profileView.getBirthDate(), profileView.getCity(), profileView.getPhotoUrl(), userType, false, TAG);
        }
    }

    /**
     * Only an isJoined value of 1 gives the joined look; every other value, including before a
     * join, gives the join look.
     */
    public void updateJoinUi() {
        if (null != groupDetail) {
            if (groupDetail.getIsJoined() == 1) {            // if user Joined
                primaryActionText.setText(getResources().getString(R.string.cmy_label_joined));
                secondaryActionText.setText(getResources().getString(R.string.cmy_label_unjoin));
                secondaryActionText.setTextColor(ContextCompat.getColor(this, R.color.colorWhite));

                primaryActionText.setTextColor(ContextCompat.getColor(this, R.color.colorWhite));
                joinButton.setBackgroundResource(R.drawable.unjoin_group_btn);
                likesCountText.setTextColor(ContextCompat.getColor(this, R.color.colorStrong));
                joinedLabel.setTextColor(ContextCompat.getColor(this, R.color.colorStrong));

            } else {
                primaryActionText.setText(getResources().getString(R.string.cmy_label_join));
                secondaryActionText.setText(getResources().getString(R.string.cgd_label_join_group));

                int color = ContextCompat.getColor(this, R.color.colorPrimary);
                secondaryActionText.setTextColor(color);
                primaryActionText.setTextColor(color);
                likesCountText.setTextColor(color);
                joinedLabel.setTextColor(color);

                joinButton.setBackgroundResource(R.drawable.join_group_btn);
            }
        }
    }

    /**
     * Returns true only when the device is online and the user is logged in. When logged out, it
     * starts the profile flow and returns false, and onStateChanged later reloads the group. When
     * offline, it shows only the header.
     */
    public boolean requireLogin(String message, MyProfileActivity.ProfileFlowType flowType) {
        if (AppUtils2.isNetworkAvailable(this)) {
            if (userSession.isLoggedIn()) {
                return true;
            } else {
                IntentUtils.startMyProfileForResult(context, flowType, message, "", false);
            }
        } else {
            showHeader();
        }

        return false;
    }

    @Override
    public void showError(String message, int eventCode) {
        Logger.getInstance().logDebug(TAG, message);
    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean isNewUser, int childrenCount) {
        // Any login change reloads the group, so its membership and counts match the current user.
        loadGroupData();
    }

    @Override
    public void showProgress() {
        // Progress is shown through the base activity's network banner, not a spinner.
        showNetworkBanner();
    }

    @Override
    public void hideProgress() {
        hideNetworkBanner();
    }

    @Override
    public void onJoinDone() {
        Logger.getInstance().logError(TAG, "join group failed");
    }

    @Override
    public void showGroup(GroupData data) {
        // Callback from the presenter once the group has loaded.
        onGroupLoaded(data);
    }

    /**
     * The message is read as the new member count, for example "1200", and it drives both
     * updateJoinStatus and setMemberCount below.
     */
    @Override
    public void showJoinMessage(String message) {
        hideProgress();
        Logger.getInstance().logError(TAG, "join group Success");

        try {

            FirebaseAnalyticsHelper.trackGroupJoined(this,
                    groupDetail.getGroupName(), groupDetail.getCategoryName(), groupDetail.getGroupId(), groupDetail.getMemberCount(), groupDetail.getPostCount(), groupDetail.getMemberCount());
        } catch (
                Exception e) {
            e.printStackTrace();
        }
        // Makes onBackPressed return RESULT_OK with the join status.
        joined = true;
        updateJoinStatus(GroupMembership.JOINED.ordinal(), message);
        // Null until the group has loaded and the pager has been built.
        if (null != aboutFragment) {
            aboutFragment.enableAboutAdapter();
        }
        setMemberCount(AppUtils2.parseLongSafe(message));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        for (int i = 0; i < fragments.size(); i++) {
            if (fragments.get(i) != null) {
                fragments.get(i).onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onBackPressed() {

        // Opening from a notification always goes home, even after a join.
        if (fromNotification) {
            navigateToHome();
        } else if (this.joined) {
            Intent intent = new Intent();
            // The caller reads the membership value under key_group_isjoin.
            intent.putExtra("key_group_isjoin", getJoinStatus());
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The event is chosen from the pager's current page when the tab is selected, not from the
        // tab passed in.
        if (viewPager.getCurrentItem() == 0) {
            AnalyticsEvents.trackEvent("Groups|Group Page|About|Community");
        } else {
            AnalyticsEvents.trackEvent("Groups|Group Page|Post|Community");
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        if (v.getId() == R.id.ll_joinBtn) {
            try {
                AnalyticsEvents.trackGroupPageClick("Join Group", trackingPage);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Only a loaded group the user has not joined goes on; a tap when already joined does
            // nothing beyond the click event.
            if (groupDetail != null && groupDetail.getIsJoined() != GroupMembership.JOINED.ordinal()) {
                if (AppUtils2.isNetworkAvailable(this)) {
                    // A second tap within 2000 ms of a join request is ignored.
                    if (joinInProgress) {
                        return;
                    }
                    if (requireLogin(getResources().getString(R.string.cgd_msg_to_join),
                            MyProfileActivity.ProfileFlowType.GROUP_JOIN)) {
                        joinInProgress = true;
                        showProgress();
                        presenter.joinGroup(groupDetail.getGroupId(), groupDetail.getCategoryId());

                        // The flag is cleared after 2000 ms whatever the join result, so a tap
                        // after that can send another request.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ActivityGroupDetail.this.joinInProgress = false;
                            }
                        }, 2000);
                    }
                } else {
                    // When offline, a settings dialog opens instead of a join request.
                    DialogUtils.showSettingsDialog(this);
                }
            }
        }
    }

}
