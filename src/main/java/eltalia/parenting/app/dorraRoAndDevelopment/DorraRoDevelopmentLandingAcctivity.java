/*
 * Drives a baby growth and development screen: a vertical list of articles grouped by month, a
 * circular progress view and stage texts for the month in view, a stage image, and a slide-down
 * picker for choosing among the user's children. onResume calls refreshData, which reloads the
 * child list when logged in, settles on childId and its date of birth, and ends in fetchData.
 * fetchData sends the child's id, birth date, gender code and name to the summary loader. Its
 * success callback stores the months in stageList, flattens their articles into articleList for
 * the adapter, and calls fillProgress for the current stage. Scrolling, article taps and child
 * picks then update that shared state and call fillProgress or fetchData again.
 */
package eltalia.parenting.app.dorraRoAndDevelopment;

import app.analytics5.AnalyticsEvents;
import app.analytics5.FirebaseAnalyticsHelper;
import app.dorraro.ArticleLikeRequestHelper;
import app.dorraro.ArticleViewRequestHelper;
import app.dorraro.DorraRoSummaryRequestHelper;
import app.birthday.ImageLoadUtils;
import app.birthday.PageSource;
import app.common.AppUtils2;
import app.common.DialogUtils;
import app.common.RedirectionUtils;
import app.common.ViewSizeUtils;
import app.config.NetworkUtils;
import app.config.UserProfile;
import app.log.Logger;
import app.model3.ShareModel;
import app.res.ArrayIds;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;
import analytics.IntentUtils;
import callbacks.StatusCallback;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import eltalia.commonlibrary.ae.app.view.CircleImageView;
import eltalia.commonlibrary.api.network.model.ChildDetails;
import eltalia.commonlibrary.api.network.model.UserDetails;
import eltalia.commonlibrary.android.network.parser.UserDetailsParser;
import eltalia.parenting.app.community.BaseCommunityActivity;
import eltalia.parenting.app.community.MyProfileActivity;
import eltalia.parenting.app.view.CircularProgressIndicator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the article adapter and the child list adapter. It also handles
 * the overridden onShow, onHide, onReset and onStateChanged callbacks, each of which reloads data.
 */
public class DorraRoDevelopmentLandingAcctivity extends BaseCommunityActivity implements DorraRoArticleAdapter.OnArticleClickListener, ChildListAdapter.OnChildClickListener, StatusCallback {
    /**
     * Static, so it is shared by every instance of this screen; getChildTitle overwrites it
     * whenever it finds the requested child, and it stays empty until then.
     */
    public static String selectedChildName = "";
    /**
     * Log tag, also passed as the tag to the image loading calls.
     */
    private final String className = "DorraRoDevelopmentLandingAcctivity";
    private Context context;
    private RecyclerView articleRecyclerView;
    private LinearLayout timelineLayout;
    /**
     * True while the child picker is open (set by collapseHeader, cleared by expandHeader);
     * onChildSelectClickListener reads it to decide which of the two to run.
     */
    private boolean isHeaderHidden = false;
    /**
     * Read only by expandHeader: while false, the timeline layout is hidden when the child list
     * slides back.
     */
    private boolean isKeepVisible = false;
    private LinearLayout headerLayout;
    /**
     * Raw list of ChildDetails for the non-expected children, replaced in refreshData after user
     * details load; it is null until then, and every lookup below checks for null or empty before
     * looping.
     */
    private ArrayList childList;
    private CircularProgressIndicator progressView;
    private ImageView stageImage;
    /**
     * Index into articleList of the article whose stage last went to fillProgress from the scroll
     * listener; comparing against it keeps a settled scroll on the same item from redoing the
     * header update.
     */
    int lastVisiblePosition = 0;
    private RelativeLayout articleSectionLayout;
    /**
     * Flattened articles in adapter order, replaced by manageArticleData; the positions that the
     * adapter callbacks receive index straight into this list, so it must be the same list the
     * adapter was last given.
     */
    private ArrayList articleList;
    private View stageDivider;
    private ImageView monthButton;
    private TextView stageUnitText, stageNumberText, stageLabelText;
    /**
     * An empty childId means no child is chosen. childDateOfBirth is parsed with the "dd-MMM-yyyy"
     * pattern in fillProgress, and childGender is refreshed in fetchData from childList.
     */
    public String childId = "", childDateOfBirth = "", childGender = "";
    /**
     * One GrowthSummaryModel per month as returned by the summary loader; fillProgress searches
     * it, and it holds the same article objects that manageArticleData copies into articleList.
     */
    private ArrayList stageList;
    Random random = new Random();
    private DorraRoArticleAdapter articleAdapter;
    private DorraRoSummaryRequestHelper dataLoader;
    ArticleLikeRequestHelper likeHelper;
    private ArticleViewRequestHelper shareHelper;

    /**
     * Picked once per instance from 0 to 14 and used to index placeholderColors, so that resource
     * array needs at least 15 entries.
     */
    int randomColorIndex = random.nextInt(15);
    /**
     * stageId is the stage last passed to fillProgress and is sent with like and view requests.
     * currentStageMonth is the month holding the loader's current stage. selectedMonth is the
     * month shown in the header, which the month button passes to the upload screen.
     */
    private String stageId = "", currentStageId = "", currentStageMonth = "", selectedMonth = "";
    /**
     * Filled in onCreate from a colour array resource; one entry becomes the placeholder while
     * stage images load.
     */
    int[] placeholderColors;
    private String screenName = "Baby Growth And Development|Landing|Community";

    /**
     * Toggles the child picker: the first tap opens it with collapseHeader and the next closes it
     * with expandHeader. The analytics call only runs on opening and its exceptions are swallowed
     * so tracking can never block the toggle.
     */
    View.OnClickListener onChildSelectClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!isHeaderHidden) {
                collapseHeader();
                try {
                    AnalyticsEvents.trackDorraRoClick(screenName, "Select Child|Open", "");
                } catch (Exception ex) {
                }

            } else {
                expandHeader();
            }

        }
    };

    /**
     * Reacts only to result code 5001, whatever the request code. refreshData("onResume") matches
     * neither child-selection branch there, so the current childId is kept unless it is no longer
     * in the refreshed child list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.getInstance().logError(className, "requestCode >> " + requestCode + "resultCode" + resultCode);
        if (resultCode == 5001) {
            refreshData("onResume");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_baby_growth_landing);
        context = this;
        // Loaded before any image request, because fillProgress indexes this array each time it
        // loads the stage image.
        placeholderColors = getResources().getIntArray(ArrayIds.placeholder_colors);
        stageImage = (ImageView) findViewById(ViewIds.iv_stage_image);
        articleRecyclerView = (RecyclerView) findViewById(ViewIds.rv_articles);
        timelineLayout = (LinearLayout) findViewById(ViewIds.ll_timeline);
        // This recycler view holds the child picker list that expandHeader and collapseHeader
        // animate and refreshData fills.
        secondRecyclerView = (RecyclerView) findViewById(ViewIds.rv_child_list);
        articleSectionLayout = (RelativeLayout) findViewById(ViewIds.rl_article_section);
        progressView = (CircularProgressIndicator) findViewById(ViewIds.growth_progress_view);
        // The view is found as a CircleImageView but is only used through the ImageView field
        // type.
        monthButton = (CircleImageView) findViewById(ViewIds.iv_month_button);
        stageUnitText = (TextView) findViewById(ViewIds.tv_stage_unit);
        stageNumberText = (TextView) findViewById(ViewIds.tv_stage_number);
        stageLabelText = (TextView) findViewById(ViewIds.tv_stage_label);
        headerLayout = (LinearLayout) findViewById(ViewIds.ll_header);
        stageDivider = findViewById(ViewIds.stage_divider);
        // Analytics failures are caught here so they cannot abort the rest of onCreate.
        try {
            FirebaseAnalyticsHelper.trackDorraRoDevelopmentTab(activityContext);
            AnalyticsEvents.trackEvent(screenName);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        registerCommunityReceiver(this);
        registerMemoryReceiver(this);

        ViewSizeUtils.setProportionalSize(context, headerLayout, 3.6f, 1f);
        ViewSizeUtils.setProportionalSize(context, progressView, 3.6f, 1f);

        // Gives the subtitle 30% of the row's weight with a 15 dp right margin converted to
        // pixels, and right-aligns its text.
        LinearLayout.LayoutParams paramsChild = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.30F);
        int marginRight = Math.round(AppUtils2.dpToPxFloat(this, 15));
        paramsChild.setMargins(0, 0, marginRight, 0);
        subtitleView.setLayoutParams(paramsChild);
        subtitleView.setGravity(Gravity.RIGHT);

        Intent intent = getIntent();
        // getExtras() must be non-null, so the launching intent has to carry extras; missing keys
        // fall back to empty strings.
        childId = intent.getExtras().getString("childid", "");
        stageId = intent.getExtras().getString("stageid", "");
        articleList = new ArrayList();
        stageList = new ArrayList();
        LinearLayoutManager layoutManager = new LinearLayoutManager(activityContext);
        // Each change in scroll state runs ArticleScrollListener, which keeps the progress header
        // in step with the article in view.
        articleRecyclerView.addOnScrollListener(new ArticleScrollListener());
        articleRecyclerView.setLayoutManager(layoutManager);
        articleAdapter = new DorraRoArticleAdapter(activityContext, articleList, this);
        articleRecyclerView.setAdapter(articleAdapter);

        initCommunityToolbar();

        // Starts hidden; fillProgress decides its visibility once the growth data arrives.
        monthButton.setVisibility(View.GONE);
        showToolbarTitle(getResources().getString(StringRes.baby_growth_development_title), null);
        // Must come before any fetchData call because fetchData uses dataLoader; the first fetch
        // only happens from onResume or later callbacks, which run after onCreate.
        initDataLoader();
        updateChildViews();
        showProfileView();

        // Guards against an explicit null extra, since the getString default only covers an absent
        // key.
        if (stageId == null)
            stageId = "";

        // Opens the upload screen for the month shown in the header. ensureLoggedInForChild
        // returns true only when the device is online, the session is valid and at least one
        // non-expected child exists; otherwise it has already opened the profile screen or the
        // settings dialog.
        monthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.getInstance().logError(className, "mMonth >> " + selectedMonth);
                String loginEmptyMsg = getResources().getString(StringRes.login_to_add_growth_details);

                boolean isLoggedIn = ensureLoggedInForChild(loginEmptyMsg, MyProfileActivity.ProfileFlowType.BABY_GROWTH_DEVELOPEMENT);

                if (isLoggedIn)
                    IntentUtils.startDorraRoUploadForResult(DorraRoDevelopmentLandingAcctivity.this, false, childId, "", selectedMonth);
            }
        });

        FirebaseAnalyticsHelper.trackParentingToolLanding(this, "baby growth & development", "", "");


    }

    /**
     * Re-shows the title, label and divider that fillProgress can hide for months above 12, then
     * reloads children and data.
     */
    @Override
    protected void onResume() {
        super.onResume();
        showToolbarTitle(getResources().getString(StringRes.baby_growth_development_title), null);
        stageLabelText.setVisibility(View.VISIBLE);
        stageDivider.setVisibility(View.VISIBLE);
        refreshData("onResume");
    }

    // Updates the stage progress to the stage of the article currently in view once scrolling settles.
    private class ArticleScrollListener extends RecyclerView.OnScrollListener {
        ArticleScrollListener() {
        }

        /**
         * Only acts when the layout manager is not smooth scrolling. It then picks one article
         * position, and if that differs from lastVisiblePosition it passes the article's stage to
         * fillProgress.
         */
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int firstVisibleItemCount = layoutManager.findFirstVisibleItemPosition();
            int lastVisibleItemCount = layoutManager.findLastVisibleItemPosition();
            Logger.getInstance().logDebug(className, "firstVisibleItemCount==>" + firstVisibleItemCount + " lastVisibleItemCount==>" + lastVisibleItemCount);
            if (!layoutManager.isSmoothScrolling()) {
                int firstCompletelyVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                int findLastCompletelyVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                Logger.getInstance().logDebug(className, "findFirstCompletelyVisibleItemPosition==>" + firstCompletelyVisibleItemPosition);


                // When the list cannot scroll further down, it uses the last visible item so that
                // the final articles, which can never reach the top, still update the header. For
                // example, with 10 articles and the list at its end, position 9's stage is shown.
                if (!recyclerView.canScrollVertically(1)) {
                    if (lastVisiblePosition != findLastCompletelyVisibleItemPosition) {
                        lastVisiblePosition = findLastCompletelyVisibleItemPosition;
                        Logger.getInstance().logDebug(className, "findFirstCompletelyVisibleItemPosition==>findLastCompletelyVisibleItemPosition==>" + lastVisiblePosition);
                        fillProgress(((GrowthSummaryModel.GrowthArticleModel) articleList.get(lastVisiblePosition)).getStageId());
                    }

                } else if (firstCompletelyVisibleItemPosition != RecyclerView.NO_POSITION) {

                    if (lastVisiblePosition != firstCompletelyVisibleItemPosition) {
                        lastVisiblePosition = firstCompletelyVisibleItemPosition;
                        Logger.getInstance().logDebug(className, "findFirstCompletelyVisibleItemPosition==>findFirstCompletelyVisibleItemPosition==>" + lastVisiblePosition);
                        fillProgress(((GrowthSummaryModel.GrowthArticleModel) articleList.get(lastVisiblePosition)).getStageId());
                    }
                } else {
                    // Fallback for when the first visible position is NO_POSITION.
                    int latItemPos = layoutManager.findLastVisibleItemPosition();
                    Logger.getInstance().logDebug(className, "findFirstCompletelyVisibleItemPosition==>latItemPos==>" + latItemPos);
                    if (lastVisiblePosition != latItemPos) {
                        lastVisiblePosition = latItemPos;
                        fillProgress(((GrowthSummaryModel.GrowthArticleModel) articleList.get(lastVisiblePosition)).getStageId());
                    }

                }
                Logger.getInstance().logDebug(className, "findFirstCompletelyVisibleItemPosition==>latItemPos==>" + ((GrowthSummaryModel.GrowthArticleModel) articleList.get(lastVisiblePosition)).getStageId());
            }
        }
    }

    /**
     * Stores stageId, then scans every month and every article in it. For each article whose stage
     * matches, it sets selectedMonth to that month and takes the article's index within its month
     * as stageNumber, so a later match overrides an earlier one. For example, if month "3" holds
     * stages A, B and C and stageId is B, then j is 1: the label reads the stage string followed
     * by 2, progress is set to 3 and the number text shows "3".
     */
    private void fillProgress(String stageId) {
        this.stageId = stageId;
        int stageNumber = 0;
        Logger.getInstance().logError(className, "fillProgress >>stageId + " + stageId);
        if (stageList != null && stageList.size() > 0) {
            for (int i = 0; i < stageList.size(); i++) {

                for (int j = 0; j < ((GrowthSummaryModel) stageList.get(i)).getArticles().size(); j++)
                    if (stageId.equals(((GrowthSummaryModel) stageList.get(i)).getArticles().get(j).getStageId())) {
                        Logger.getInstance().logError(className, "fillProgress >>inside if" + ((GrowthSummaryModel) stageList.get(i)).getMonth());
                        stageNumber = j;
                        this.selectedMonth = ((GrowthSummaryModel) stageList.get(i)).getMonth();
                        Logger.getInstance().logError(className, "fillProgress >>inside if>>>>" + ((GrowthSummaryModel) stageList.get(i)).getMonth());
                        // Logged in with at least one non-expected child: the header shows the
                        // matched month. Anyone else gets the month-one defaults in the else
                        // branch.
                        if (UserProfile.getInstance(this).isLoggedIn() && UserProfile.getInstance(this).getNonExpectedChildren() != null && UserProfile.getInstance(this).getNonExpectedChildren().size() > 0) {
                            // Month strings must be numeric here, since Integer.valueOf throws on
                            // anything else. The stage label and divider appear only for months up
                            // to 12.
                            if (Integer.valueOf(((GrowthSummaryModel) stageList.get(i)).getMonth()) <= 12) {
                                stageLabelText.setVisibility(View.VISIBLE);
                                stageDivider.setVisibility(View.VISIBLE);
                                stageLabelText.setText(getResources().getString(StringRes.stage_label) + " " + (stageNumber + 1));
                            } else {
                                stageLabelText.setVisibility(View.GONE);
                                stageDivider.setVisibility(View.GONE);
                            }
                            // The maximum was set in applyArticleData to the number of months, and
                            // the current progress is the month number itself.
                            progressView.setCurrentProgress(Integer.valueOf(((GrowthSummaryModel) stageList.get(i)).getMonth()));
                            try {
                                AnalyticsEvents.trackDorraRoClick(screenName, "Impression", ((GrowthSummaryModel) stageList.get(i)).getArticles().get(stageNumber).getArticleTitle());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            stageNumberText.setText(((GrowthSummaryModel) stageList.get(i)).getMonth().toString());
                            stageUnitText.setText(getResources().getString(StringRes.months_label));
                            Logger.getInstance().logError(className, "mCurrentStageId >>" + currentStageId + "stageId>>" + stageId);


                            // Because && binds tighter than ||, this reads as trying to conceive,
                            // or a non-null but empty child list.
                            if (UserProfile.getInstance().isTryingToConceive() || UserProfile.getInstance().getNonExpectedChildren() != null && UserProfile.getInstance().getNonExpectedChildren().size() == 0) {
                                Logger.getInstance().logError(className, "111mCurrentStageId if >>" + currentStageMonth + "mMonth>>" + selectedMonth);
                                monthButton.setVisibility(View.GONE);
                            } else if (currentStageMonth.length() > 0 && selectedMonth.length() > 0) {
                                Logger.getInstance().logError(className, "111mCurrentStageId >>" + currentStageMonth + "mMonth>>" + selectedMonth);
                                if (Integer.valueOf(selectedMonth) > Integer.valueOf(currentStageMonth)) {
                                    Logger.getInstance().logError(className, "111mCurrentStageId if >>" + currentStageMonth + "mMonth>>" + selectedMonth);
                                    monthButton.setVisibility(View.GONE);
                                } else {
                                    monthButton.setVisibility(View.VISIBLE);
                                }
                            }


                            // A memory image for the month replaces the upload button, and the
                            // image view takes that memory's own width-to-height ratio.
                            if (!((GrowthSummaryModel) stageList.get(i)).getMemoryImgUrl().equalsIgnoreCase("")) {
                                monthButton.setVisibility(View.GONE);
                                ViewSizeUtils.setProportionalSize(context, stageImage, 1f, (float) ((GrowthSummaryModel) stageList.get(i)).getMemoryWidth() / (float) ((GrowthSummaryModel) stageList.get(i)).getMemoryHeight());
                                ImageLoadUtils.loadImageWithDrawable(((GrowthSummaryModel) stageList.get(i)).getMemoryImgUrl(), stageImage, new ColorDrawable(placeholderColors[randomColorIndex]), className);
                            } else {
                                // With no memory image, a default image loads at a fixed ratio.
                                ViewSizeUtils.setProportionalSize(context, stageImage, 1f, 2.5714285f);
                                ImageLoadUtils.loadImageWithDrawable("http://cdn.example/apps/image/baby_growth_deevelopment_default.png", stageImage, new ColorDrawable(placeholderColors[randomColorIndex]), className);
                            }

                            // The month button is hidden for children older than 24 months.
                            Date todaydate = new Date();
                            // Today is formatted in the same pattern as the birth date so that
                            // both strings can go to getMonthsBetween.
                            String currentDate = new SimpleDateFormat("dd-MMM-yyyy").format(todaydate);
                            int monthTillDate = 0;
                            // With no birth date the age stays 0, so the age rule below never
                            // hides the button.
                            if (!childDateOfBirth.equalsIgnoreCase("")) {
                                monthTillDate = AppUtils2.getMonthsBetween(currentDate, childDateOfBirth, "dd-MMM-yyyy");
                            }
                            if (monthTillDate > 24) {
                                monthButton.setVisibility(View.GONE);
                            }


                        } else {


                            // Hidden when trying to conceive, or when there is exactly one child
                            // entry and none of them is non-expected; shown otherwise, subject to
                            // the age check that follows.
                            if (UserProfile.getInstance().isTryingToConceive() || UserProfile.getInstance().getChildDetailsList() != null && UserProfile.getInstance().getChildDetailsList().size() == 1 && UserProfile.getInstance().getNonExpectedChildren() != null && UserProfile.getInstance().getNonExpectedChildren().size() == 0) {
                                monthButton.setVisibility(View.GONE);
                            } else {
                                monthButton.setVisibility(View.VISIBLE);
                            }
                            Date todaydate = new Date();
                            String currentDate = new SimpleDateFormat("dd-MMM-yyyy").format(todaydate);
                            int monthTillDate = 0;
                            if (!childDateOfBirth.equalsIgnoreCase("")) {
                                monthTillDate = AppUtils2.getMonthsBetween(currentDate, childDateOfBirth, "dd-MMM-yyyy");
                            }
                            if (monthTillDate > 24) {
                                monthButton.setVisibility(View.GONE);
                            }

                            // Resets the header to month one, with empty progress and the default
                            // image.
                            progressView.setCurrentProgress(0.0);
                            ViewSizeUtils.setProportionalSize(context, stageImage, 1f, 2.5714285f);
                            ImageLoadUtils.loadImageWithDrawable("http://cdn.example/apps/image/baby_growth_deevelopment_default.png", stageImage, new ColorDrawable(placeholderColors[randomColorIndex]), className);
                            stageNumberText.setText("1");
                            stageUnitText.setText(getResources().getString(StringRes.months_label));
                            stageLabelText.setText(getResources().getString(StringRes.stage_label) + " 1");
                        }
                    }

            }
        }
    }

    /**
     * Case-insensitive id match; returns the first match's gender, or "" when childList is null,
     * empty or has no such id.
     */
    private String getChildGender(String childId) {
        if (childList != null && childList.size() > 0) {
            for (int i = 0; i < childList.size(); i++)
                if (((ChildDetails) childList.get(i)).getChildId().equalsIgnoreCase(childId))
                    return ((ChildDetails) childList.get(i)).getGender();
        }

        return "";
    }

    // Position of the child among the non-expected children, or -1.
    private int getChildPosition(String childId) {
        // Counts only non-expected entries up to and including the match. For a list [expected, A,
        // B] and id B, the count goes -1 to 0 for A and 1 for B, so the result is 1. With no match
        // it ends at the last non-expected index, and it stays -1 only for a null, empty or
        // all-expected list.
        int childPosition = -1;
        if (childList != null && childList.size() > 0) {
            for (int i = 0; i < childList.size(); i++) {
                if (!((ChildDetails) childList.get(i)).isExpected()) {
                    ++childPosition;
                    if (((ChildDetails) childList.get(i)).getChildId().equalsIgnoreCase(childId)) {
                        break;
                    }
                }
            }
        }
        Logger.getInstance().logError(className, "getChildPosition >> childPosition: " + childPosition);
        return childPosition;
    }

    /**
     * Builds the loader once. On success stageList is replaced before applyArticleData runs, so
     * fillProgress searches the new months; on error the banner goes away and the old lists stay
     * on screen.
     */
    private void initDataLoader() {
        dataLoader = new DorraRoSummaryRequestHelper(new DorraRoSummaryRequestHelper.SummaryCallback() {
            @Override
            public void onSummaryLoaded(ArrayList dorraRoSummaryModelArrayList, ArrayList growthArticleModelArrayList, String mCurrentStageId, String childId) {
                hideNetworkBanner();
                stageList = dorraRoSummaryModelArrayList;
                applyArticleData(dorraRoSummaryModelArrayList, mCurrentStageId, childId);
            }

            @Override
            public void onSummaryError(int errorCode, String errorMsg) {
                hideNetworkBanner();
                showContentState();
                showHeader();
            }
        });
    }

    // Slides the child list back up and hides the child picker.
    private void expandHeader() {
        // Does nothing unless the picker is open. getHeight() is 0 before layout, in which case
        // the slide moves nothing.
        if (isHeaderHidden) {
            isHeaderHidden = false;
            int height = secondRecyclerView.getHeight();
            secondRecyclerView.setTranslationY(0);
            secondRecyclerView.setVisibility(View.VISIBLE);
            secondRecyclerView.animate().translationYBy(-height).setDuration(500).setStartDelay(200).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    secondRecyclerView.setVisibility(View.VISIBLE);
                    if (!isKeepVisible) {
                        timelineLayout.setVisibility(View.GONE);
                    }
                }
            }).start();
        }
    }

    // Slides the child list down into view and shows the child picker.
    private void collapseHeader() {
        // The list is made invisible and moved up by its own height before the animation starts,
        // so it never appears at its final place. It becomes visible again when the animation
        // begins, after a 200 ms delay, and slides for 500 ms.
        isHeaderHidden = true;
        secondRecyclerView.setVisibility(View.INVISIBLE);
        int height = secondRecyclerView.getHeight();
        secondRecyclerView.setTranslationY(-(height));
        secondRecyclerView.animate().translationYBy(height).setDuration(500).setStartDelay(200).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                secondRecyclerView.setVisibility(View.VISIBLE);
            }
        }).start();
        // The timeline appears at once rather than waiting for the slide.
        timelineLayout.setVisibility(View.VISIBLE);
    }


    /**
     * Flattens the months in order into one article list. For example, month "1" with articles a
     * and b plus month "2" with article c gives a (month key "1"), b, and c (month key "2").
     * currentStageMonth becomes the month of the last article whose stage matches stageId; if none
     * matches, it keeps its previous value.
     */
    private void manageArticleData(final ArrayList askDorraRoModelArrayList, final String stageId) {
        Logger.getInstance().logError(className, "manageArticleData >>dorraRoSummaryModelArrayList >  " + askDorraRoModelArrayList.toString());


        final ArrayList dorraRoArticleModelArrayList = new ArrayList();
        if (askDorraRoModelArrayList.size() > 0) {
            Logger.getInstance().logError(className, "manageArticleData >>inside if");
            for (int i = 0; i < askDorraRoModelArrayList.size(); i++) {
                Logger.getInstance().logError(className, "manageArticleData >>inside for i=" + i);
                for (int j = 0; j < ((GrowthSummaryModel) askDorraRoModelArrayList.get(i)).getArticles().size(); j++) {
                    Logger.getInstance().logError(className, "manageArticleData >>inside for j=" + j);
                    // The model objects are shared with stageList and changed in place, not
                    // copied.
                    GrowthSummaryModel.GrowthArticleModel dorraRoArticleModel = ((GrowthSummaryModel) askDorraRoModelArrayList.get(i)).getArticles().get(j);
                    // The first article of each month carries the month header.
                    if (j == 0)
                        dorraRoArticleModel.setMonthKey(((GrowthSummaryModel) askDorraRoModelArrayList.get(i)).getMonth());
                    if (stageId.equalsIgnoreCase(((GrowthSummaryModel) askDorraRoModelArrayList.get(i)).getArticles().get(j).getStageId())) {
                        currentStageMonth = ((GrowthSummaryModel) askDorraRoModelArrayList.get(i)).getMonth();
                    }
                    dorraRoArticleModelArrayList.add(dorraRoArticleModel);
                }
            }

        }

        // Posted to the handler and so run after the adapter gets the new list further down. It
        // scrolls each matching article to the top in turn, so the last match is where the list
        // ends up.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (((LinearLayoutManager) articleRecyclerView.getLayoutManager()) != null)
                        for (int i = 0; i < dorraRoArticleModelArrayList.size(); i++) {
                            if (stageId.equalsIgnoreCase(((GrowthSummaryModel.GrowthArticleModel) dorraRoArticleModelArrayList.get(i)).getStageId())) {
                                ((LinearLayoutManager) articleRecyclerView.getLayoutManager()).scrollToPositionWithOffset(i, 0);
                            }
                        }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        }, 50);

        Logger.getInstance().logError(className, "setDorraRoArticleModels >> " + dorraRoArticleModelArrayList.toString());
        // Replaced before the adapter update so that adapter positions and articleList indices
        // refer to the same list.
        this.articleList = dorraRoArticleModelArrayList;
        articleAdapter.setDorraRoArticleModels(dorraRoArticleModelArrayList);
    }

    /**
     * Stops at the first child with the id. A non-blank photo URL is loaded with a generic
     * placeholder; otherwise the gender, compared against the localized boy and girl strings,
     * picks a placeholder. If no child matches, the image is left unchanged.
     */
    private void loadChildImage(String childId) {
        if (childList != null && childList.size() > 0) {
            for (int i = 0; i < childList.size(); i++) {
                ChildDetails child = (ChildDetails) childList.get(i);
                if (child.getChildId().equalsIgnoreCase(childId)) {
                    if (child.getChildPhoto() != null && child.getChildPhoto().trim().length() > 0) {
                        ImageLoadUtils.loadImage(DorraRoDevelopmentLandingAcctivity.this, child.getChildPhoto(),
                                profileImage, DrawableIds.ic_child_placeholder, PageSource.OTHER, className);
                    } else if (child.getGender().trim().equalsIgnoreCase(getResources().getString(StringRes.gender_boy))) {
                        profileImage.setImageResource(DrawableIds.ic_boy_placeholder);
                    } else if (child.getGender().trim().equalsIgnoreCase(getResources().getString(StringRes.gender_girl))) {
                        profileImage.setImageResource(DrawableIds.ic_girl_placeholder);
                    } else {
                        profileImage.setImageResource(DrawableIds.ic_child_placeholder);
                    }

                    break;
                }
            }

        }
    }


    /**
     * A null or empty result returns early and leaves the previous articles and header in place.
     */
    private void applyArticleData(final ArrayList dorraRoSummaryModelArrayList, final String mCurrentStageId, final String childId) {
        if (dorraRoSummaryModelArrayList == null || !(dorraRoSummaryModelArrayList.size() > 0))
            return;

        manageArticleData(dorraRoSummaryModelArrayList, mCurrentStageId);
        articleSectionLayout.setVisibility(View.VISIBLE);
        // One progress step per month in the summary.
        progressView.setMaxProgress(dorraRoSummaryModelArrayList.size());
        progressView.setProgressStrokeWidthDp(9);
        progressView.setDotWidthDp(0);
        if (stageId.equalsIgnoreCase(""))
            stageId = "1";
        // Uses the loader's current stage, the same stage manageArticleData scrolls the list to,
        // so the header and the list agree after a load.
        fillProgress(mCurrentStageId);
    }


    /**
     * Analytics fire before any login check. A like is sent only when the user is logged in, the
     * device is online and the article is not already liked. On success the local count goes up by
     * one, the flag is set and that row is redrawn; errors are ignored.
     */
    @Override
    public void onLikeClick(int position) {
        Logger.getInstance().logError(className, "onAdapterLikeClicked");
        try {
            FirebaseAnalyticsHelper.trackDorraRoArticleLike(this, ((GrowthSummaryModel.GrowthArticleModel) articleList.get(position)).getArticleId(), ((GrowthSummaryModel.GrowthArticleModel) articleList.get(position)).getArticleTitle());
            FirebaseAnalyticsHelper.trackParentingArticleLiked(activityContext, screenName, "",
                    "",
                    "",
                    "",
                    "",
                    ((GrowthSummaryModel.GrowthArticleModel) articleList.get(position)).getArticleTitle(),
                    ((GrowthSummaryModel.GrowthArticleModel) articleList.get(position)).getArticleId()
                    , (((GrowthSummaryModel.GrowthArticleModel) articleList.get(position)).getViewCount() + ""),
                    (((GrowthSummaryModel.GrowthArticleModel) articleList.get(position)).getLikeCount() + ""),
                    "");
            AnalyticsEvents.trackDorraRoClick(screenName, "Like", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean isLoggedIn = ensureLoggedIn(getResources().getString(StringRes.login_to_like_article), MyProfileActivity.ProfileFlowType.BABY_GROWTH_DEVELOPEMENT);
        if (isLoggedIn)
            if (AppUtils2.isNetworkAvailable(activityContext)) {
                if (!((GrowthSummaryModel.GrowthArticleModel) articleList.get(position)).isLicked()) {
                    likeHelper = new ArticleLikeRequestHelper(new ArticleLikeRequestHelper.LikeCallback() {
                        @Override
                        public void onLikeSaved(String msg) {
                            ((GrowthSummaryModel.GrowthArticleModel) articleList.get(position)).setLikeCount(((GrowthSummaryModel.GrowthArticleModel) articleList.get(position)).getLikeCount() + 1);
                            ((GrowthSummaryModel.GrowthArticleModel) articleList.get(position)).setLicked(true);
                            articleAdapter.notifyItemChanged(position);
                        }

                        @Override
                        public void onLikeError(String errorMsg, int errorCode) {

                        }
                    });
                    // Sends the stage currently in the header, which is not necessarily the stage
                    // of the liked article.
                    likeHelper.requestLike(((GrowthSummaryModel.GrowthArticleModel) articleList.get(position)).getArticleId(), "1", stageId);

                }
            } else
                Toast.makeText(activityContext, getString(StringRes.no_internet_connection), Toast.LENGTH_LONG).show();
    }

    /**
     * For an article with a non-blank URL, it records the open with a stage text such as "3" plus
     * the months label, then hands the URL to RedirectionUtils with no-op listeners. The view
     * request that follows runs for any article when online.
     */
    @Override
    public void onCommentClick(int position) {
        if (!((GrowthSummaryModel.GrowthArticleModel) articleList.get(position)).getArticleUrl().trim().equalsIgnoreCase("")) {
            try {
                String stage = "";
                if (stageNumberText != null && stageUnitText != null) {
                    stage = stageNumberText.getText().toString() + " " + stageUnitText.getText().toString();
                }
                AnalyticsEvents.trackDorraRoClick(screenName, "Article Open", ((GrowthSummaryModel.GrowthArticleModel) articleList.get(position)).getArticleTitle());
                FirebaseAnalyticsHelper.trackParentingHomepageActions(
                        context,
                        "article clicked",
                        "",
                        "",
                        "",
                        "",
                        ((GrowthSummaryModel.GrowthArticleModel) articleList.get(position)).getArticleTitle(),
                        ((GrowthSummaryModel.GrowthArticleModel) articleList.get(position)).getArticleId(),
                        ((GrowthSummaryModel.GrowthArticleModel) articleList.get(position)).getViewCount() + "",
                        ((GrowthSummaryModel.GrowthArticleModel) articleList.get(position)).getLikeCount() + " ",
                        "",
                        ((GrowthSummaryModel.GrowthArticleModel) articleList.get(position)).getCategory(),
                        stage);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            RedirectionUtils.getInstance(context, className, new RedirectionUtils.RedirectionListener() {
                @Override
                public void onLoadStart() {
                }

                @Override
                public void onLoadComplete() {
                }

                @Override
                public void onLoadError() {
                }
            }).loadJsFunction(((GrowthSummaryModel.GrowthArticleModel) articleList.get(position)).getArticleUrl());
        }

        // On success only the model's view count goes up; the adapter is not told, so the row
        // shows the new count after its next rebind.
        if (AppUtils2.isNetworkAvailable(activityContext)) {
            shareHelper = new ArticleViewRequestHelper(new ArticleViewRequestHelper.ViewCallback() {
                @Override
                public void onViewSaved(String msg) {
                    ((GrowthSummaryModel.GrowthArticleModel) articleList.get(position)).setViewCount((((GrowthSummaryModel.GrowthArticleModel) articleList.get(position)).getViewCount() + 1));
                }

                @Override
                public void onViewError(String errorMsg, int errorCode) {

                }
            });
            shareHelper.requestView(((GrowthSummaryModel.GrowthArticleModel) articleList.get(position)).getArticleId(), "1", stageId);

        } else {
            Toast.makeText(activityContext, getString(StringRes.no_internet_connection), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds a share request from the tapped article and starts sharing without any login or
     * network check. The JSON holds the article id and title, and a failure to add either is only
     * printed.
     */
    @Override
    public void onReadMoreClick(int position) {
        GrowthSummaryModel.GrowthArticleModel dorraRoArticleModel = (GrowthSummaryModel.GrowthArticleModel) articleList.get(position);
        ShareModel shareModel = new ShareModel(20, dorraRoArticleModel.getArticleUrl(), dorraRoArticleModel.getArticleImage());
        JSONObject paramJsnObj = new JSONObject();
        try {
            paramJsnObj.put("articleId", dorraRoArticleModel.getArticleId());
            paramJsnObj.put("article_name", dorraRoArticleModel.getArticleTitle());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String stage = "";
        try {
            if (stageNumberText != null && stageUnitText != null) {
                stage = stageNumberText.getText().toString() + " " + stageUnitText.getText().toString();
            } else {
                stage = "";
            }
            FirebaseAnalyticsHelper.trackParentingHomepageActions(
                    context,
                    "article share clicked",
                    "",
                    "",
                    "",
                    "",
                    dorraRoArticleModel.getArticleTitle(),
                    dorraRoArticleModel.getArticleId(),
                    dorraRoArticleModel.getViewCount() + "",
                    dorraRoArticleModel.getLikeCount() + "",
                    "",
                    dorraRoArticleModel.getCategory(),
                    stage);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        shareModel.setParamJson(paramJsnObj);
        shareModel.setShareLink(dorraRoArticleModel.getArticleUrl());
        // The like count goes into the heading field, the view count into the tag field, the
        // category into the week field and the stage text into the flag field.
        shareModel.setShareHeading(String.valueOf(dorraRoArticleModel.getLikeCount()));
        shareModel.setShareTag(String.valueOf(dorraRoArticleModel.getViewCount()));
        shareModel.setShareSummary(dorraRoArticleModel.getArticleTitle());
        shareModel.setWeek(dorraRoArticleModel.getCategory());
        shareModel.setShareFlag(stage);

        IntentUtils.startShare(activityContext, shareModel);
    }

    /**
     * Closes the picker and switches to the tapped child. The title, photo and scroll position
     * update before fetchData requests that child's summary. The adapter's selected position is
     * set only in refreshData.
     */
    @Override
    public void onChildClick(ChildDetails child) {
        expandHeader();
        try {
            AnalyticsEvents.trackDorraRoClick(screenName, "Select Child|Select", "");
        } catch (Exception ex) {

        }
        childId = "" + child.getChildId();
        childDateOfBirth = "" + child.getDateOfBirth();
        showToolbarTitle(getChildTitle(childId), null);
        loadChildImage(childId);
        scrollToTop();
        fetchData();


    }

    /**
     * Clearing stageId and refreshing with this tag makes a logged-in user with children move to
     * the youngest child.
     */
    @Override
    public void onShow() {
        stageId = "";
        updateChildViews();
        refreshData("onUserDataUpdated");
    }

    /**
     * Same as onShow, but with the "onChildDataUpdated" tag, which refreshData handles the same
     * way.
     */
    @Override
    public void onHide() {
        stageId = "";
        updateChildViews();
        refreshData("onChildDataUpdated");
    }

    /**
     * Refetches for the current child without reloading the child list.
     */
    @Override
    public void onReset() {
        fetchData();
    }

    // Reloads the user's children, picks the child to show and then fetches the growth data.
    public void refreshData(final String requestFrom) {
        // Logged out: the generic title is shown and the summary is fetched for whatever childId
        // holds.
        if (!UserProfile.getInstance(activityContext).isLoggedIn()) {
            scrollToTop();
            showToolbarTitle(getResources().getString(StringRes.baby_growth_development_title), null);
            fetchData();
        } else {
            UserProfile.getInstance(activityContext).fetchUserDetailsModel(new UserDetailsParser.ParseCallback() {
                @Override
                public void onSuccess(UserDetails userDetails) {
                    // These three tags always switch to the youngest child when logged in with
                    // children. "initVerticalRecycleView" does so only when no child is chosen
                    // yet, and any other tag keeps childId.
                    if (requestFrom.equalsIgnoreCase("onUserLoginStatusChange") || requestFrom.equalsIgnoreCase("onChildDataUpdated") || requestFrom.equalsIgnoreCase("onUserDataUpdated")) {
                        if (UserProfile.getInstance(DorraRoDevelopmentLandingAcctivity.this).isLoggedIn() && UserProfile.getInstance(DorraRoDevelopmentLandingAcctivity.this).getNonExpectedChildren() != null && UserProfile.getInstance(DorraRoDevelopmentLandingAcctivity.this).getNonExpectedChildren().size() > 0) {
                            childId = "" + UserProfile.getInstance(DorraRoDevelopmentLandingAcctivity.this).getYoungestChild().getChildId();
                        }
                    } else if (requestFrom.equalsIgnoreCase("initVerticalRecycleView") && childId.equalsIgnoreCase("") && UserProfile.getInstance(DorraRoDevelopmentLandingAcctivity.this).isLoggedIn() && UserProfile.getInstance(DorraRoDevelopmentLandingAcctivity.this).getNonExpectedChildren() != null && UserProfile.getInstance(DorraRoDevelopmentLandingAcctivity.this).getNonExpectedChildren().size() > 0) {
                        childId = "" + UserProfile.getInstance(DorraRoDevelopmentLandingAcctivity.this).getYoungestChild().getChildId();
                    }
                    Logger.getInstance().logError(className, "UserDetails: " + userDetails);

                    if (userDetails != null) {
                        childList = UserProfile.getInstance(DorraRoDevelopmentLandingAcctivity.this).getNonExpectedChildren();
                        childDateOfBirth = NetworkUtils.getChildDob(childId, childList);
                        if (childList != null && childList.size() > 0) {

                            // If the chosen id is not among the children, the first child and its
                            // birth date take its place.
                            if (!NetworkUtils.hasChild(childId, childList)) {
                                childId = "" + ((ChildDetails) childList.get(0)).getChildId();
                                childDateOfBirth = ((ChildDetails) childList.get(0)).getDateOfBirth();
                            }


                            secondRecyclerView.setLayoutManager(new LinearLayoutManager(DorraRoDevelopmentLandingAcctivity.this, LinearLayoutManager.VERTICAL, false));
                            ChildListAdapter adapterDorraRoChildList = new ChildListAdapter(DorraRoDevelopmentLandingAcctivity.this, DorraRoDevelopmentLandingAcctivity.this, childList);
                            // The picker highlights the chosen child by its index among
                            // non-expected children, as computed by getChildPosition.
                            adapterDorraRoChildList.setSelectedPosition(getChildPosition(childId));
                            secondRecyclerView.setAdapter(adapterDorraRoChildList);

                            // Lists of more than five children get a fixed proportional size.
                            if (childList.size() > 5) {
                                ViewSizeUtils.setProportionalSize(DorraRoDevelopmentLandingAcctivity.this, secondRecyclerView, 1f, 1.4f);
                            }

                            Logger.getInstance().logError(className, "adapterDorraRoChildList.getItemCount(): " + adapterDorraRoChildList.getItemCount());
                            // With a single child there is nothing to pick, so the picker triggers
                            // are cleared.
                            if (adapterDorraRoChildList.getItemCount() == 1) {
                                subtitleView.setVisibility(View.INVISIBLE);
                                subtitleView.setOnClickListener(null);
                                rotationLayout.setOnClickListener(null);
                                profileImage.setOnClickListener(null);
                            } else {
                                subtitleView.setVisibility(View.VISIBLE);
                                subtitleView.setOnClickListener(onChildSelectClickListener);
                                rotationLayout.setOnClickListener(onChildSelectClickListener);
                            }

                            showToolbarTitle(getChildTitle(childId), null);
                            loadChildImage(childId);
                            scrollToTop();
                        } else if (childList == null || childList.size() == 0) {
                            subtitleView.setVisibility(View.INVISIBLE);
                            subtitleView.setOnClickListener(null);
                            rotationLayout.setOnClickListener(null);
                            profileImage.setOnClickListener(null);
                        } else {
                            subtitleView.setVisibility(View.VISIBLE);
                            subtitleView.setOnClickListener(onChildSelectClickListener);
                            rotationLayout.setOnClickListener(onChildSelectClickListener);
                        }
                    } else {
                        // No user details: the picker is disabled and childList keeps its previous
                        // value.
                        subtitleView.setVisibility(View.INVISIBLE);
                        subtitleView.setOnClickListener(null);
                        rotationLayout.setOnClickListener(null);
                    }


                    // Both the success and the error path end in a fetch, so the screen loads even
                    // if user details fail.
                    fetchData();

                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    fetchData();
                }
            });
        }
    }

    /**
     * Sets selectedChildName as a side effect. It returns "" when the child is not found, which
     * leaves the toolbar title empty.
     */
    public String getChildTitle(String childId) {
        if (childList != null && childList.size() > 0) {
            for (int i = 0; i < childList.size(); i++) {
                if (((ChildDetails) childList.get(i)).getChildId().equalsIgnoreCase(childId)) {
                    selectedChildName = ((ChildDetails) childList.get(i)).getChildName();
                    return getResources().getString(StringRes.child_title_prefix) + " " + ((ChildDetails) childList.get(i)).getChildName();
                }
            }
        }

        return "";
    }

    /**
     * A login change resets the picker triggers and moves to the youngest child when one exists.
     */
    @Override
    public void onStateChanged(boolean isLoggedIn, boolean isNewUser, int childrenCount) {
        Logger.getInstance().logError(className, "onUserLoginStatusChange isNewUser : " + isNewUser + "childernCountOnLogin" + childrenCount);
        updateChildViews();
        refreshData("onUserLoginStatusChange");
    }

    /**
     * Returns true only when online, the session is valid and at least one non-expected child
     * exists. Otherwise it opens the profile screen for a result, or shows the settings dialog
     * when offline, and returns false so the caller stops.
     */
    public boolean ensureLoggedInForChild(String msg, MyProfileActivity.ProfileFlowType profileFlowType) {
        if (AppUtils2.isNetworkAvailable(this)) {
            if (!UserProfile.getInstance(this).isUserSessionValid() || UserProfile.getInstance().getNonExpectedChildren() == null || UserProfile.getInstance().getNonExpectedChildren().size() == 0) {
                IntentUtils.startMyProfileForResult(activityContext, profileFlowType, msg, "", false);
            } else
                return true;
        } else {
            DialogUtils.showSettingsDialog(this);
        }
        return false;
    }

    /**
     * Like ensureLoggedInForChild but without the child requirement.
     */
    public boolean ensureLoggedIn(String msg, MyProfileActivity.ProfileFlowType profileFlowType) {
        if (AppUtils2.isNetworkAvailable(this)) {
            if (!UserProfile.getInstance(this).isUserSessionValid()) {
                IntentUtils.startMyProfileForResult(activityContext, profileFlowType, msg, "", false);
            } else
                return true;
        } else {
            DialogUtils.showSettingsDialog(this);
        }
        return false;
    }

    /**
     * Offline, it only calls showHeader and requests nothing, so the old content stays. Online, it
     * hides the content and shows the banner that the loader callbacks hide again. Logged-out
     * requests send gender "2" and an empty name.
     */
    public void fetchData() {
        if (AppUtils2.isNetworkAvailable(activityContext)) {
            // Gender code sent with the request: "2" unknown, "1" girl, "0" boy.
            String gender = "2";
            String childName = "";
            hideMainContent();
            showNetworkBanner();
            boolean isLoggedIn = UserProfile.getInstance(this).isLoggedIn();
            if (isLoggedIn) {
                ChildDetails currentChild = NetworkUtils.findChild(childId, childList);
                childGender = getChildGender(childId);

                // Compared with the literal "girl" and "boy" strings, so a girl in childList sends
                // "1".
                if (childGender.equalsIgnoreCase("girl")) {
                    gender = "1";
                } else if (childGender.equalsIgnoreCase("boy")) {
                    gender = "0";
                }
                if (currentChild != null)
                    childName = currentChild.getChildName();
            }
            dataLoader.requestSummary(childId, childDateOfBirth, gender, childName);
        } else {
            showHeader();
        }
    }

    public void scrollToTop() {
        // Jumps without animation. lastVisiblePosition is not reset, so the header changes only at
        // the next scroll-state change or load.
        articleRecyclerView.scrollToPosition(0);
    }

    /**
     * Wires or clears the picker triggers by login state and hides the profile image in both
     * cases. Callers then run refreshData, which can clear the triggers again for zero or one
     * child.
     */
    public void updateChildViews() {
        if (UserProfile.getInstance(this).isLoggedIn()) {
            profileImage.setVisibility(View.GONE);
            showHeader.setVisibility(View.GONE);
            subtitleView.setVisibility(View.VISIBLE);
            subtitleView.setOnClickListener(onChildSelectClickListener);
            rotationLayout.setOnClickListener(onChildSelectClickListener);
            profileImage.setOnClickListener(onChildSelectClickListener);

        } else {
            profileImage.setVisibility(View.GONE);
            showHeader.setVisibility(View.GONE);
            subtitleView.setVisibility(View.GONE);
            subtitleView.setOnClickListener(null);
            rotationLayout.setOnClickListener(null);
            profileImage.setOnClickListener(null);
        }
    }
}
