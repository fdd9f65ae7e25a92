/*
 * Shows the selected child's milestone list, a sliding child picker and an ad-driven banner
 * carousel, and passes milestone taps on to frame listing and photo upload screens.
 * loadLayoutAndData rebuilds the list adapter and fetches the user's children asynchronously to
 * choose selectedChildId. About 100 ms later it creates a MilestonePresenter, which reports back
 * through the MilestoneView methods; showMilestones caches the response JSON there.
 * selectedChildId, childList and milestoneJson are shared by the picker, the launch methods and
 * each presenter call. The banner path runs from loadNativeAd through showBanner, BannerParser,
 * showBanners and setupBannerIndicator to setupBannerAdapter, whose playback callbacks start a
 * Timer-driven auto-scroll that onDestroy stops.
 */
package eltalia.parenting.app.milestone.milestonelanding;

import app.milestone.MilestonePresenter;
import app.milestone.MilestoneView;
import app.common.AppUtils2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.nativead.NativeCustomFormatAd;

import app.config.UserProfile;
import app.config.NetworkUtils;
import app.config3.AppController2;
import app.common.ActivityLauncherUtils;
import app.common.AnalyticsTracker;
import app.common.ViewSizeUtils;
import app.log.Logger;
import app.milestone.adapter.MilestoneLandingAdapter;
import app.milestone.model.MilestoneLandingModel;
import app.milestone.model.MilestoneModel;
import app.home.banner.HomeBannerModel;
import app.analytics5.AnalyticsEvents;
import app.analytics5.FirebaseAnalyticsHelper;
import analytics.IntentUtils;
import app.birthday.ImageLoadUtils;
import app.birthday.PageSource;
import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;
import ads.CustomFormatAdLoader;
import callbacks2.PlaybackCallback;

import eltalia.commonlibrary.ae.app.springviewpagerindicator.SpringIndicator;
import eltalia.commonlibrary.api.network.model.ChildDetails;
import eltalia.commonlibrary.api.network.model.PageTypeModel;
import eltalia.commonlibrary.api.network.model.UserDetails;
import eltalia.commonlibrary.android.network.parser.BannerParser;
import eltalia.commonlibrary.android.network.parser.RequestParams;
import eltalia.commonlibrary.android.network.parser.UserDetailsParser;
import eltalia.parenting.app.community.BaseCommunityActivity;
import eltalia.parenting.app.community.CommunityDfpBannerHelper;
import eltalia.parenting.app.community.MyProfileActivity;
import eltalia.parenting.app.vaccination.VaccinationChildListAdapter;
import eltalia.parenting.app.viewPager.CommunityLoopViewPager;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityMilestoneLanding extends BaseCommunityActivity implements MilestoneView, MilestoneLandingAdapter.MilestoneListener, VaccinationChildListAdapter.OnChildSelectedListener {

    private final String TAG = "ActivityMilestoneLanding";

    private RecyclerView recyclerView;
    private MilestoneLandingAdapter milestoneAdapter;
    private ArrayList<ChildDetails> childList;
    /**
     * Both start empty and are overwritten by the first child whenever the current id is not in
     * the fetched list. The id is what the presenter and the frame listing and upload screens
     * receive.
     */
    private String selectedChildId = "", selectedChildDob = "";
    private RecyclerView childDropdownList;
    /**
     * Decides whether the shared click listener set in updateEmptyState opens or closes the
     * picker; hideChildDropdown does nothing while it is false.
     */
    private boolean dropdownOpen = false;
    private LinearLayout childSelectorLayout;
    /**
     * Set once an ad with content has been handed to showBanner.
     */
    private boolean adLoaded;
    private CircularProgressBar progressBar;
    private SwipeRefreshLayout swipeRefresh;
    private boolean isRefresh = false;
    private NativeCustomFormatAd nativeCustomFormatAd;
    /**
     * Pipe-separated label passed with every analytics event from this screen and to the milestone
     * adapter.
     */
    private String screenTabs = "milestones|memories|community";
    private CommunityLoopViewPager communityLoopViewPager;
    private RelativeLayout communityRelativeLayout;
    /**
     * Last list delivered by BannerParser; startBannerAutoScroll reads its size and the banner
     * click handler indexes it by pager position, so both need showBanners to have run first.
     */
    private ArrayList<HomeBannerModel> homeBannerList;
    /**
     * The timer thread only posts bannerRunnable to bannerHandler every 7 seconds; all three are
     * replaced together on each restart and released in onDestroy.
     */
    private Timer bannerTimer;
    private Handler bannerHandler;
    private Runnable bannerRunnable;
    private String childName = "";
    /**
     * Null until the first delayed requestMilestones runs, so onChildSelected skips reloading
     * before then.
     */
    private MilestonePresenter milestoneRequest;
    /**
     * Raw JSON of the last milestone response, forwarded unchanged to the frame listing screen; it
     * keeps its old value when a response carries no JSON object.
     */
    private String milestoneJson;

    /**
     * Request code 7777 is tested first, so a result with that request code never reaches the
     * result-code 5001 branch, whatever its result code. Any other request returning 5001 opens
     * memories with the flag set.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Logger.getInstance().logDebug(TAG,"on act resule :"+resultCode+"request code:"+requestCode);
        if (requestCode == 7777) {
            // Children are reloaded only when the session is still valid after the returning
            // screen.
            if (UserProfile.getInstance().isUserSessionValid()) {

                loadUserChildren();
            }
        }else if (resultCode == 5001) {
            openMemoriesWithFlag(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The views and listeners set up here must exist before the delayed milestone request
        // answers; the request is posted from loadLayoutAndData, so it runs after onCreate returns
        // even though swipeRefresh is looked up below it.
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_milestone_landing);
        showProfileView();
        initCommunityViews();
        // Without a network neither the children nor the milestones are requested and only the
        // header is shown; a pull-to-refresh starts the full load later.
        if (AppUtils2.isNetworkAvailable(context)) {
            loadLayoutAndData();
        } else {
            showHeader();
        }
        progressBar = findViewById(ViewIds.progress_bar);
        swipeRefresh = findViewById(ViewIds.swipe_refresh_layout);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Flag is raised before the reload starts.
                isRefresh = true;
                onPullRefresh("pull to refresh");
            }
        });

        // Setting up the colors of swipe refresh
        swipeRefresh.setColorSchemeColors(ContextCompat.getColor(context, ColorRes.color_memories_milestone), ContextCompat.getColor(context, ColorRes.color_memories_memorylane),
                ContextCompat.getColor(context, ColorRes.color_memories_book), ContextCompat.getColor(context, ColorRes.color_memories_community));
        // Tab usage is reported once per creation, not on each refresh.
        AnalyticsEvents.trackEvent(screenTabs);
        FirebaseAnalyticsHelper.trackMilestoneTabUsed(this);

        // The subtitle takes a 0.3 weight share of its row with zero base width, sits
        // right-aligned and keeps a 15 dp gap on its right.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.3F);
        lp.setMargins(0,0, Math.round(AppUtils2.dpToPxFloat(this, 15)),0);
        subtitleView.setLayoutParams(lp);
        subtitleView.setGravity(Gravity.RIGHT);
        FirebaseAnalyticsHelper.trackParentingToolLanding(this, "milestone", "", "");
    }

    /**
     * The reason string is ignored; a pull reloads exactly like the first load, including a fresh
     * empty adapter.
     */
    private void onPullRefresh(String stringExtra) {
        loadLayoutAndData();
    }

    /**
     * Slides the picker down from above: it is hidden, shifted up by its own height, then moved
     * back by that height over 500 ms after a 200 ms delay. It becomes visible only when the
     * animation starts, so it is not seen sitting in the shifted spot during the delay. The
     * overlay appears at once so a tap outside can close it.
     */
    private void showChildDropdown() {
        AnalyticsEvents.trackMemoriesMilestoneClick("Select Child Dropdown", "Open", screenTabs);
        dropdownOpen = true;
        childDropdownList.setVisibility(View.INVISIBLE);
        int height = childDropdownList.getHeight();
        childDropdownList.setTranslationY(-height);
        childDropdownList.animate().translationYBy(height).setDuration(500).setStartDelay(200).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                childDropdownList.setVisibility(View.VISIBLE);
            }
        }).start();
        childSelectorLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Guarded by dropdownOpen so a second call, such as the one from onChildSelected after an
     * overlay tap, does not slide the list up twice. The list starts from zero offset and moves up
     * by its height; the overlay is removed as soon as the animation begins.
     */
    private void hideChildDropdown() {
        if (dropdownOpen == true) {
            dropdownOpen = false;
            int i = childDropdownList.getHeight();
            childDropdownList.setTranslationY(0);
            childDropdownList.setVisibility(View.VISIBLE);
            childDropdownList.animate().translationYBy(-i).setDuration(500).setStartDelay(200).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    childDropdownList.setVisibility(View.VISIBLE);
                    childSelectorLayout.setVisibility(View.GONE);
                }
            }).start();
        }
    }

    @Override
    public void onMilestoneSelected(String screenSource) {
        // Only launches when checkUserAndChild returns true; otherwise that method has already
        // shown a toast or opened a profile screen.
        if (checkUserAndChild())
            IntentUtils.startMilestoneFrameListing(this, selectedChildId, screenSource,milestoneJson);
    }

    @Override
    public void onAddFrameClicked(String screenName) {
        // Not gated by checkUserAndChild: opens the listing with whatever selectedChildId and
        // milestoneJson hold at the moment.
        IntentUtils.startMilestoneFrameListing(this, selectedChildId, screenName,milestoneJson);
    }

    @Override
    public void onFrameSelected(String screenSource, MilestoneModel milestoneModel,String milestoneNotificationName) {
        Logger.getInstance().logDebug(TAG, "frame Id:" + milestoneModel.getMilestoneId());
        if (checkUserAndChild()) {
            // Tracking is wrapped so an analytics exception cannot stop the upload screen from
            // opening.
            try {
                FirebaseAnalyticsHelper.trackMilestoneAddPhotoClicked(this, "memory homepage", milestoneNotificationName, milestoneModel.getTitle());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The upload screen is started for a result, which comes back through
            // onActivityResult.
            IntentUtils.startMilestoneUploadForResult(this, false, selectedChildId, screenSource, milestoneModel.getMilestoneSubCatId(),
                    milestoneModel.getImageUrl(), milestoneModel.getMilestoneId(), milestoneNotificationName,"",milestoneModel.getTitle());
        }
    }

    @Override
    public void showMilestones(final ArrayList<MilestoneLandingModel> milestoneStatusList, JSONObject jsonObject) {
        // Stops the pull spinner whether the load came from a pull or from the first load.
        swipeRefresh.setRefreshing(false);
        if (jsonObject != null)
            milestoneJson = jsonObject.toString();
        Logger.getInstance().logError(TAG, "Inside onSuccessMilestoneLanding==>" + milestoneStatusList);
        //this is the extra blank model, set on the first position
        milestoneStatusList.add(0,new MilestoneLandingModel());
        // Scrolls to the top only when the adapter already showed items, so a refreshed list does
        // not open mid-way down.
        if (milestoneAdapter.getItemCount() > 0) {
            recyclerView.smoothScrollToPosition(0);
        }
        milestoneAdapter.setItems(milestoneStatusList);
    }

    @Override
    public void showProgress() {
        // Loading is signalled through the network banner rather than progressBar.
        showNetworkBanner();
    }

    @Override
    public void showError(String message) {
        // The message is not shown; only both spinners are stopped.
        swipeRefresh.setRefreshing(false);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
        hideNetworkBanner();
    }

    /**
     * A load that succeeds takes away the retry panel of an earlier failure.
     */
    @Override
    public void onRequestSucceeded() {
        hideSearchPanel();
    }

    /**
     * A failed load leaves the retry panel up; its button calls onReset, which loads again.
     */
    @Override
    public void onRequestFinished() {
        showHeader();
    }

    @Override
    public void onReset() {
        // Retries the whole load, not only the milestone request.
        loadLayoutAndData();
    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean isNewUser, int childrenCount) {
        // Any login, new-user or child-count change triggers the same full reload; the arguments
        // are not inspected.
        loadLayoutAndData();
    }

    private void showBanner(final ViewGroup mBanner, String milestoneString, NativeCustomFormatAd ad) {
        LayoutInflater vi = (LayoutInflater) mBanner.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing the container as root attaches the inflated banner layout to it, so v is the
        // container and the lookups search inside it.
        View v = vi.inflate(LayoutRes.layout_community_banner, mBanner);
        communityLoopViewPager = v.findViewById(ViewIds.community_loop_view_pager);
        communityRelativeLayout = v.findViewById(ViewIds.community_indicator_layout);
        LinearLayout communityLinearLayout = v.findViewById(ViewIds.community_banner_container);
        ViewGroup.MarginLayoutParams marginLP = (ViewGroup.MarginLayoutParams) communityLinearLayout.getLayoutParams();
        marginLP.setMargins(0, 0, 0, 0);
        communityLinearLayout.setLayoutParams(marginLP);

        // A null or blank JSON string leaves the inflated layout as it is and records no
        // impression.
        if (milestoneString != null && milestoneString.trim().length() > 0) {

            try {
                JSONObject milestoneObject = new JSONObject(milestoneString);

                //start of banner json assign
                if (milestoneObject.has("DeviceBannerList")) {
                    // Stops the parent from stealing horizontal swipes meant for the banner pager.
                    communityLoopViewPager.getParent().requestDisallowInterceptTouchEvent(true);
                    BannerParser bannerParser = new BannerParser(milestoneObject, new BannerParser.BannerCallback() {
                        @Override
                        public void onSuccess(ArrayList<HomeBannerModel> homeBannerList) {
                            // Sizing uses the ad's banner_width and banner_height text fields; the
                            // parser's results arrive through this callback.
                            showBanners(homeBannerList, communityLoopViewPager, communityRelativeLayout, ad.getText("banner_width").toString(), ad.getText("banner_height").toString());
                        }

                        @Override
                        public void onError(int errorCode) {

                        }
                    });
                } else {
                    communityLoopViewPager.setVisibility(View.GONE);
                    communityRelativeLayout.setVisibility(View.GONE);
                }
                // Reached only after the JSON parsed, so a parse exception skips the impression as
                // well as the banners.
                ad.recordImpression();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Stores the parsed list for auto-scroll and clicks, collects image URLs in the same order,
     * then sizes the pager to keep the ad's aspect ratio across the screen width.
     */
    private void showBanners(ArrayList<HomeBannerModel> homeBannerList, CommunityLoopViewPager communityLoopViewPager, RelativeLayout communityRelativeLayout, String banner_width, String banner_height) {
        Logger.getInstance().logError(TAG, "homeBannerList.size()" + homeBannerList.size());
        this.homeBannerList = homeBannerList;

        ArrayList<String> bannerList = new ArrayList<>();
        for (int x = 0; x < homeBannerList.size(); x++) {

            bannerList.add(homeBannerList.get(x).getBannerImage());

        }

        int screenWidth = NetworkUtils.getScreenWidth(this);
        // scale the banner height to the screen width
        float scaledBannerHeight = 0;
        // Example: a 1080 px screen with width "360" and height "120" gives a scale of 3 and a
        // pager 360 px tall; the int cast below drops any fraction. If either value is blank the
        // height is a fixed 220 px. A non-numeric value throws NumberFormatException out of this
        // method.
        if (banner_width.trim().length() > 0 && banner_height.trim().length() > 0) {
            float scaleW = (float) screenWidth / Float.parseFloat(banner_width);
            float bannerHeight = Float.parseFloat(banner_height);
            scaledBannerHeight = scaleW * bannerHeight;
        } else {
            float scaleW = 1;
            scaledBannerHeight = scaleW * Float.parseFloat("220");
        }


        ViewGroup.LayoutParams params = communityLoopViewPager.getLayoutParams();
        // Changes the height to the specified *pixels*
        params.height = (int) scaledBannerHeight;
        communityLoopViewPager.setLayoutParams(params);

        // The pager adapter and indicator are skipped when the activity is already finishing.
        if (!isFinishing()) {
            setupBannerIndicator(null, communityLoopViewPager, bannerList, communityRelativeLayout);
        }
    }

    public void loadNativeAd(final ViewGroup mBanner) {

        // Two ad unit ids come from string resources and go to the loader with this page's name.
        String BANNER_AD_UNIT_ID = this.getString(StringRes.native_ad_1);

        AdManagerAdRequest.Builder builder = new AdManagerAdRequest.Builder();
        builder.addCustomTargeting("Pagetype", "communitymemorieslanding");
        builder.addCustomTargeting("app_version", "63");
        builder.addCustomTargeting("cnid", AppController2.getInstance().getCnidValue());
        builder.build();

        String GMG_AD_UNIT_BANNER_IN_APP_ANDROID = this.getString(StringRes.native_ad_3);

        CustomFormatAdLoader mNativeAd = new CustomFormatAdLoader(BANNER_AD_UNIT_ID,
                GMG_AD_UNIT_BANNER_IN_APP_ANDROID, "communitymilestonelanding", 0);

        // Only a non-null ad is stored and rendered, from its "json" text; clicks are only logged
        // here, while banner taps are handled in setupBannerAdapter.
        mNativeAd.loadAd(this, new CustomFormatAdLoader.AdLoadListener() {
            @Override
            public void onAdLoaded(NativeCustomFormatAd nativeCustomFormatAd) {
                if (nativeCustomFormatAd != null) {
                    Logger.getInstance().logError(TAG, "Inside onAdLoad==>" + nativeCustomFormatAd.toString());

                    ActivityMilestoneLanding.this.nativeCustomFormatAd = nativeCustomFormatAd;
                    showBanner(mBanner, nativeCustomFormatAd.getText("json").toString(), nativeCustomFormatAd);

                    adLoaded = true;
                }
            }

            @Override
            public void onAdClicked(NativeCustomFormatAd nativeCustomFormatAd, String clickString, String networkType, int tabPosition) {
                Logger.getInstance().logError(TAG, "AD Clicked:" + clickString + "" + "Ad Unit:" + "" + networkType + "Position:" + "" + tabPosition);
            }
        });


    }

    /**
     * Returns true only when the network is up, the user is logged in, childList has been loaded,
     * the profile has a non-blank full name and at least one child is not expected. A missing
     * network shows a toast. A missing name opens the profile detail flow. No born child, for
     * example two expected children, opens the milestone-landing profile flow. A logged-out user
     * is sent there with an add-child prompt. A logged-in user whose children have not loaded yet
     * gets false with no message.
     */
    public boolean checkUserAndChild() {
        if (!AppUtils2.isNetworkAvailable(context)) {
            Toast.makeText(context, getString(StringRes.pleasecheckyourinternetconnection), Toast.LENGTH_SHORT).show();
        } else if (UserProfile.getInstance(context).isLoggedIn()) {

            if (childList != null) {
                String gotoscr = "";
                gotoscr = "" + getResources().getString(StringRes.str_egoto);
                if (UserProfile.getInstance(context).getFullName() != null && UserProfile.getInstance(context).getFullName().trim().length() > 0) {
                    int ccount = 0;
                    for (int i = 0; i < childList.size(); i++) {
                        if (childList.get(i).isExpected() == false) {
                            ccount++;
                        }
                    }
                    if (ccount == 0) {
                        IntentUtils.startMyProfileForResult(context, MyProfileActivity.ProfileFlowType.MILESTONE_LANDING, gotoscr, "", false);
                    } else {
                        return true;
                    }

                } else {
                    IntentUtils.startMyProfileForResult(context, MyProfileActivity.ProfileFlowType.PROFILE_DETAIL, gotoscr, "", false);
                }
            }
        } else {
            String gotoscr = getString(StringRes.pleasecompletetheprofiletoaddyourchild);
            IntentUtils.startMyProfileForResult(context, MyProfileActivity.ProfileFlowType.MILESTONE_LANDING, gotoscr, "", false);

        }
        return false;
    }

    /**
     * Asynchronous: the user details callback decides between the child picker and the empty
     * state. Any exception inside the callback is printed and swallowed, leaving the views as they
     * were.
     */
    public void loadUserChildren() {
        if (UserProfile.getInstance(context).isLoggedIn()) {
            UserProfile.getInstance(context).fetchUserDetailsModel(new UserDetailsParser.ParseCallback() {
                @Override
                public void onSuccess(UserDetails userDetails) {
                    try {
                        Logger.getInstance().logError(TAG, "UserDetails: " + userDetails);
                        if (userDetails != null) {

                            childList = userDetails.getChildDetailsList();
                            // Example: children [expected, born] give a count of 1, so the picker
                            // is shown; [expected] alone gives 0 and the empty state.
                            if (childList != null && childList.size() > 0) {
                                int ccount = 0;
                                for (int i = 0; i < childList.size(); i++) {
                                    if (childList.get(i).isExpected() == false) {
                                        ccount++;
                                    }
                                }
                                if (ccount > 0) {
                                    // Called before the single-child check below because it
                                    // installs the toggle listeners that branch may clear again.
                                    updateEmptyState(true);

                                    // A previously chosen child is kept across reloads if its id
                                    // is still present; otherwise the first entry of the list is
                                    // chosen.
                                    if (!NetworkUtils.hasChild(selectedChildId, childList)) {
                                        selectedChildId = "" + childList.get(0).getChildId();
                                        selectedChildDob = childList.get(0).getDateOfBirth();
                                    }
                                    childDropdownList.setLayoutManager(new LinearLayoutManager(ActivityMilestoneLanding.this, LinearLayoutManager.VERTICAL, false));
                                    VaccinationChildListAdapter vaccinationChildListRecyclerAdapter = new VaccinationChildListAdapter(ActivityMilestoneLanding.this, ActivityMilestoneLanding.this, childList);
                                    // childList is replaced by the adapter's own list, so the
                                    // selection check is repeated against that list before its
                                    // index is computed.
                                    childList = vaccinationChildListRecyclerAdapter.getChildList();
                                    if (!NetworkUtils.hasChild(selectedChildId, childList)) {
                                        selectedChildId = "" + childList.get(0).getChildId();
                                        selectedChildDob = childList.get(0).getDateOfBirth();
                                    }

                                    vaccinationChildListRecyclerAdapter.setSelectedPosition(getChildIndex(selectedChildId));
                                    childDropdownList.setAdapter(vaccinationChildListRecyclerAdapter);

                                    // Lists longer than five children get a proportional size so
                                    // the dropdown does not grow with every entry.
                                    if (childList.size() > 5) {


                                        ViewSizeUtils.setProportionalSize(ActivityMilestoneLanding.this, childDropdownList, 1.0F, 1.4F);
                                    }

                                    Logger.getInstance().logError(TAG, "vaccinationChildListRecyclerAdapter.getItemCount(): " + vaccinationChildListRecyclerAdapter.getItemCount());
                                    // With a single entry there is nothing to switch to, so the
                                    // subtitle is hidden and the toggle listeners set by
                                    // updateEmptyState are removed.
                                    if (vaccinationChildListRecyclerAdapter.getItemCount() == 1) {
                                        subtitleView.setVisibility(View.INVISIBLE);
                                        subtitleView.setOnClickListener(null);
                                        rotationLayout.setOnClickListener(null);
                                        profileImage.setOnClickListener(null);
                                    } else if (vaccinationChildListRecyclerAdapter.getItemCount() > 1) {
                                        subtitleView.setVisibility(View.VISIBLE);
                                    }
                                    showToolbarTitle(getChildLabel(selectedChildId), null);
                                    loadChildAvatar(selectedChildId);

                                } else {
                                    updateEmptyState(false);
                                }
                            } else {
                                updateEmptyState(false);
                            }
                        } else {
                            updateEmptyState(false);
                        }
                    } catch (Exception exp) {
                        exp.printStackTrace();
                    }
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    updateEmptyState(false);
                }
            });

        } else {
            updateEmptyState(false);
        }
    }

    /**
     * Case-insensitive id match; as a side effect caches the child's name in childName. Returns
     * the name plus the str_vacs string, or "" when the list is empty or no id matches.
     */
    private String getChildLabel(String childid) {
        if (childList != null && childList.size() > 0) {
            for (int i = 0; i < childList.size(); i++) {
                if (childList.get(i).getChildId().equalsIgnoreCase(childid)) {
                    childName=childList.get(i).getChildName();

                    return childList.get(i).getChildName() + " " + getResources().getString(StringRes.str_vacs);
                }
            }
        }
        return "";
    }

    /**
     * Counts only children that are not expected, giving the position among born children.
     * Example: [expected, A, B] with B's id returns 1. An unknown id returns the last born index,
     * and an empty or all-expected list returns -1.
     */
    private int getChildIndex(String childid) {
        int childPosition = -1;
        if (childList != null && childList.size() > 0) {
            for (int i = 0; i < childList.size(); i++) {
                // An expected child's id is never compared, so selecting one by id falls through
                // to the last born index.
                if (!childList.get(i).isExpected()) {
                    childPosition = childPosition + 1;
                    if (childList.get(i).getChildId().equalsIgnoreCase(childid)) {
                        break;
                    }
                }
            }
        }
        Logger.getInstance().logError("ActivityMilestoneLanding", "getChildPosition >> childPosition: " + childPosition);

        return childPosition;
    }

    /**
     * true shows the avatar, subtitle and selector view; false hides them. The header is hidden
     * either way, and the toggle listeners are attached in both cases.
     */
    public void updateEmptyState(boolean isListNotNull) {
        if (isListNotNull) {
            profileImage.setVisibility(View.VISIBLE);
            showHeader.setVisibility(View.GONE);
            subtitleView.setVisibility(View.VISIBLE);
            findViewById(ViewIds.child_selector_view).setVisibility(View.VISIBLE);
        } else {
            profileImage.setVisibility(View.GONE);
            showHeader.setVisibility(View.GONE);
            subtitleView.setVisibility(View.GONE);
            findViewById(ViewIds.child_selector_view).setVisibility(View.GONE);
        }
        View.OnClickListener onChangeBabyClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!dropdownOpen)
                    showChildDropdown();
                else
                    hideChildDropdown();
            }
        };
        subtitleView.setOnClickListener(onChangeBabyClick);
        rotationLayout.setOnClickListener(onChangeBabyClick);
        profileImage.setOnClickListener(onChangeBabyClick);
        // showChildDropdown and hideChildDropdown use this overlay field, so the picker cannot be
        // opened before this method has run once.
        childSelectorLayout = findViewById(ViewIds.child_selector_overlay);
        childSelectorLayout.setOnClickListener(onChangeBabyClick);

    }

    @Override
    public void onChildSelected(ChildDetails childDetails) {
        hideChildDropdown();
        selectedChildId = "" + childDetails.getChildId();
        // Concatenation with "" turns a null birth date into the text "null".
        selectedChildDob = "" + childDetails.getDateOfBirth();
        showToolbarTitle(getChildLabel(selectedChildId), null);
        loadChildAvatar(selectedChildId);
        AnalyticsEvents.trackMemoriesMilestoneClick("Select Child Dropdown", "Select child", screenTabs);
        // Reloads milestones for the new child with the same arguments as requestMilestones,
        // unless no presenter exists yet.
        if (milestoneRequest != null) {
            milestoneRequest.loadMilestones(selectedChildId, 10, 1, "");
        }
    }

    /**
     * Uses the first case-insensitive id match. A non-blank photo URL is loaded with the default
     * child drawable as fallback; otherwise the gender text is compared with the f and str_u
     * string resources and any other value gets the default drawable.
     */
    private void loadChildAvatar(String childId) {
        if (childList != null && childList.size() > 0) {
            for (int i = 0; i < childList.size(); i++) {
                ChildDetails model = childList.get(i);
                if (model.getChildId().equalsIgnoreCase(childId)) {
                    if (model.getChildPhoto() != null && model.getChildPhoto().trim().length() > 0) {

                        ImageLoadUtils.loadImage(this, model.getChildPhoto(), profileImage, DrawableIds.ic_child_default, PageSource.OTHER, "ActivityMilestoneLanding");
                    } else {
                        if (model.getGender().trim().equalsIgnoreCase(getResources().getString(StringRes.f))) {
                            profileImage.setImageResource(DrawableIds.ic_child_f);
                        } else if (model.getGender().trim().equalsIgnoreCase(getResources().getString(StringRes.str_u))) {
                            profileImage.setImageResource(DrawableIds.ic_child_u);
                        } else {
                            profileImage.setImageResource(DrawableIds.ic_child_default);
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * Binds the pager adapter, resets to the first page and replaces any earlier indicator view so
     * repeated banner loads do not stack indicators. The indicator is shown only when there is
     * more than one banner.
     */
    private void setupBannerIndicator(Bitmap bannerImage, final CommunityLoopViewPager communityLoopViewPager, ArrayList<String> bannerList, RelativeLayout communityIndicatorLayout) {

        int screenWidth = NetworkUtils.getScreenWidth(this);
        setupBannerAdapter(bannerList, communityLoopViewPager);
        communityLoopViewPager.setCurrentItem(0);

        if (communityIndicatorLayout.getChildCount() > 0) {
            communityIndicatorLayout.removeAllViews();
        }
        View vv = LayoutInflater.from(this).inflate(LayoutRes.layout_spring_indicator, null);
        communityIndicatorLayout.addView(vv);
        SpringIndicator indicator = vv.findViewById(ViewIds.spring_indicator);
        indicator.setViewPager(communityLoopViewPager);

        if (bannerList.size() > 1) {
            communityIndicatorLayout.setVisibility(View.VISIBLE);
            indicator.setVisibility(View.VISIBLE);
        } else {
            communityIndicatorLayout.setVisibility(View.GONE);
            indicator.setVisibility(View.GONE);
        }

    }

    /**
     * Both the start and stop callbacks restart auto-scroll, which cancels any running timer
     * first, so only one timer is active. onProgress is handled as a tap on the banner at that
     * position.
     */
    private void setupBannerAdapter(ArrayList<String> bannerList, CommunityLoopViewPager communityLoopViewPager) {
        new CommunityDfpBannerHelper(this, communityLoopViewPager, bannerList, new PlaybackCallback() {
            @Override
            public void onStart() {
                startBannerAutoScroll();
            }

            @Override
            public void onStop() {
                startBannerAutoScroll();
            }

            @Override
            public void onError() {
            }

            @Override
            public void onProgress(int position) {

                PageTypeModel pagetype = homeBannerList.get(position).getPageTypeModel();
                RequestParams mparam = homeBannerList.get(position).getCommunityNotificationModel();

                String bannerurl = "";
                // A fixed URL prefix is stripped so tracking labels carry only the banner's file
                // path; other URLs are used whole.
                if (homeBannerList.get(position).getBannerImage().contains("http://cdn.example/media/banners/")) {
                    bannerurl = homeBannerList.get(position).getBannerImage().replace("http://cdn.example/media/banners/", "");
                } else {
                    bannerurl = homeBannerList.get(position).getBannerImage();
                }

                // to track the banner click
                if (pagetype != null) {

                    // to track the banner click
                    AnalyticsTracker.trackPromotionClick(bannerurl, "", getResources().getString(StringRes.str_community_screen), String.valueOf(position));

                    ActivityLauncherUtils.launchPageType(ActivityMilestoneLanding.this, pagetype, null, "Community Banner|Position: " + (position + 1) + "|" + bannerurl);

                } else {

                    // to track the banner click
                    AnalyticsTracker.trackPromotionClick(bannerurl, "", getResources().getString(StringRes.str_community_screen), String.valueOf(position));

                    ActivityLauncherUtils.resolveCommunityActivity(ActivityMilestoneLanding.this, mparam, "Community Banner|Position: " + (position + 1) + "|" + bannerurl);

                }

            }
        });
    }

    /**
     * Runs only with more than one banner. It cancels the previous timer and any pending post
     * before creating new ones, so restarts never overlap.
     */
    private void startBannerAutoScroll() {
        final int count = homeBannerList.size();
        if (count > 1) {
            if (bannerTimer != null && bannerHandler != null) {
                bannerTimer.cancel();
                bannerHandler.removeCallbacks(bannerRunnable);
            }

            // The Timer's own thread cannot touch views, so each tick only posts bannerRunnable to
            // this Handler, which belongs to the thread calling this method.
            bannerHandler = new Handler();
            bannerRunnable = new Runnable() {
                int currentPage = 0;

                @Override
                public void run() {
                    if (communityLoopViewPager != null) {
                        currentPage = communityLoopViewPager.getCurrentItem();
                        // Wraps to the first page without animation once the current item equals
                        // the banner count. Example with 3 banners: 1 goes to 2 and 2 goes to 3,
                        // both animated, then 3 jumps to 0.
                        if (currentPage == count) {
                            currentPage = -1;
                            communityLoopViewPager.setCurrentItem(currentPage + 1, false);
                        } else {
                            communityLoopViewPager.setCurrentItem(currentPage + 1);
                        }
                    }
                }
            };

            bannerTimer = new Timer(); // This will create a new Thread
            // First tick after 7 seconds, then every 7 seconds until cancelled.
            bannerTimer.schedule(new TimerTask() { // task to be scheduled
                @Override
                public void run() {
                    bannerHandler.post(bannerRunnable);
                }
            }, 7000, 7000);
        }

    }

    /**
     * Each call creates a fresh adapter, so the list stays empty until showMilestones delivers,
     * and the title is cleared until a child is chosen.
     */
    private void loadLayoutAndData() {
        childDropdownList = findViewById(ViewIds.child_dropdown_list);
        recyclerView = findViewById(ViewIds.milestone_recycler_view);
        milestoneAdapter = new MilestoneLandingAdapter(this, false, screenTabs);
        recyclerView.setAdapter(milestoneAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        showToolbarTitle("", null);
        loadUserChildren();
        // The request runs 100 ms later on the main thread and uses whatever selectedChildId holds
        // then. If the children fetch has not answered yet, that is still the empty string or the
        // previous choice.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                requestMilestones();
            }
        }, 100);
    }

    private void requestMilestones() {
        // A new presenter is created per load, and onChildSelected reuses the latest one.
        milestoneRequest = new MilestonePresenter(this);
        milestoneRequest.loadMilestones(selectedChildId, 10,1,"");
    }

    @Override
    protected void onDestroy() {
        // Timer and pending posts are stopped before super.onDestroy so no page change runs on a
        // destroyed screen.
        if (bannerTimer != null) {
            bannerTimer.cancel();
        }
        if (bannerHandler != null) {
            bannerHandler.removeCallbacks(bannerRunnable);
        }
        super.onDestroy();
    }
}
