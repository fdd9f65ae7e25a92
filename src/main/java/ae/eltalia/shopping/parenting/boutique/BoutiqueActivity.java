/*
 * Runs a boutique landing screen: a banner above a tab strip and a view pager of four event pages,
 * inside a ScrollableLayout that scrolls the banner away before the tabs stick. A bottom bar of
 * three buttons edits filters, either inline through a VisualFiltersDialog or in
 * FilterActivityForBoutiques. Filter state is shared through AppManager's historyList together
 * with pageTypeModel, and filterBackup and savedPageTypeModel hold snapshots taken before an edit
 * so that dismissing or cancelling rolls it back. After each change, updateFilterLabels marks
 * options checked from pageTypeModel, rewrites the labels and recounts selections. Taps on events,
 * brands, ages and categories become a new PageTypeModel handed to BoutiqueListingActivity. A
 * timer refreshes countdowns on the first three pages, and onDestroy stops it and cancels the
 * requests tagged with requestSeed.
 */
package ae.eltalia.shopping.parenting.boutique;

import app.filter.VisualFiltersDialog;

import listeners.ClickCallback;

import app.common.AppUtils2;

import ae.eltalia.shopping.parenting.BaseActivity;
import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.utils.AppUtils;
import ae.eltalia.shopping.parenting.utils.StartsOnDialog;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextPaint;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.snackbar.Snackbar;

import app.config.ProductSource;
import app.config.ExecutorAsyncTask;
import app.config.AppConfig;
import app.config.NetworkUtils;
import app.config.UrlConfig;

import app.birthday.ImageLoadUtils;
import app.birthday.PageSource;

import app.common.AnalyticsTracker;
import app.common.PageType;
import app.common.ViewSizeUtils;

import app.log.Logger;
import app.constants.ShopSection;
import app.core.AppManager;
import app.filter3.FilterDataObject;
import app.filter3.FilterGroup;
import app.filter3.FilterOption;
import app.analytics3.RequestHandler;
import app.request.EventModel;
import app.request.ShopByAgeModel;
import app.request.ShopByCategoryModel;
import app.model7.BrandModel;
import app.boutique.ui.PremiumBrandsFragment;
import app.boutique.BoutiqueShopByFragment;

import eltalia.commonlibrary.ae.app.utils.IconFontFace;
import eltalia.commonlibrary.ae.app.utils.RobotoTextView;
import eltalia.commonlibrary.api.network.model.PageTypeModel;

import viewpager.ViewPagerAdapter;
import viewpager.ColoredFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import ru.noties.scrollable.CanScrollVerticallyDelegate;
import ru.noties.scrollable.OnScrollChangedListener;
import ru.noties.scrollable.ScrollableLayout;
import ru.noties.scrollable.app.TabsLayout;

public class BoutiqueActivity extends BaseActivity implements ClickCallback, View.OnClickListener {
    /**
     * Milliseconds before the first countdown refresh and between later ones, because
     * Timer.schedule takes milliseconds; 60000 means once a minute. It is static, so changing it
     * affects every instance created afterwards.
     */
    public static long refreshInterval = 60000L;
    /**
     * Holds the value filterCount had before the most recent recount in countSelectedFilters.
     */
    int prevFilterCount = 0;
    /**
     * ageFilterCount counts the checked and enabled options of the "Age" group only; those options
     * are also included in filterCount.
     */
    int ageFilterCount = 0, extraCount = 0;
    /**
     * Passed to the filter dialog when it is built and sent to the filter screen under
     * KEY_SCREENTYPE.
     */
    int screenType = 1507;
    /**
     * Screen-name tag chosen by setTrackingTag from the tab index, and passed to
     * VisualFiltersDialog when the dialog is constructed.
     */
    String trackingTag = "";
    private TextView categoryCountText;
    public ViewPagerAdapter pagerAdapter;
    public WrapContentViewPager contentPager;
    public TabsLayout tabsLayout;
    private ScrollableLayout scrollableLayout;
    public LinearLayout bottomFilterBar;
    public String logTag = "BoutiqueActivity";
    /**
     * pageTypeModel carries the active filter choices as comma-separated strings for age, gender,
     * subcategory and brand, where an empty string means no filter. savedPageTypeModel is a clone
     * taken before an edit and is put back when the edit is abandoned.
     */
    public PageTypeModel pageTypeModel, savedPageTypeModel;
    public boolean hasPendingLoad = false;
    /**
     * Random value set once in onCreate. It is passed to every page request and appended to the
     * request tags cancelled in onDestroy, so only this instance's requests are cancelled.
     */
    public int requestSeed = 0;
    public boolean showOfferImage = true;
    public String offerImageUrl = "";
    public long offerStartTime = 0;
    public long offerEndTime = 0;
    /**
     * Becomes true when the user ticks something in the inline filter dialog, and is reset on
     * apply, dismiss or a returned result. It is forwarded to the filter screen as
     * isAtLeastOneChecked.
     */
    public boolean anyFilterChecked = false;
    /**
     * Section of the tab the user is on. It chooses whether onFiltersApplied and onFilterLoading
     * reach the current page, and it is null when the launching intent has no event_type.
     */
    public ShopSection selectedEventType;
    LinearLayout ageButton;
    private BottomSheetBehavior bottomSheetBehavior;
    int filterCount = 0;
    private Timer refreshTimer;
    LinearLayout filterButton;
    RobotoTextView genderValueText;
    RobotoTextView ageValueText;
    RobotoTextView ageCountText;
    RobotoTextView subCategoryValueText;
    RobotoTextView shopForCountText;
    private VisualFiltersDialog filterHelper;
    IconFontFace filterIcon;
    LinearLayout shopForButton;
    private String refTag = "";
    private StartsOnDialog upcomingDialog;
    /**
     * Page fragments in tab order. The list stays null until buildEventPages runs, which is why
     * the timer checks for null.
     */
    private List eventPages = null;
    /**
     * True from the moment openFilterScreen launches the filter screen until its result arrives.
     * While it is true, the filter button does not launch the screen again and collapsing the
     * sheet does not apply inline filters.
     */
    private boolean filtersPending = false;
    /**
     * Snapshot list of cloned filter groups, swapped back into AppManager's historyList when an
     * edit is abandoned.
     */
    private ArrayList filterBackup = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.boutique_activity);
        // Only API level 26 exactly leaves the orientation unspecified; every other level is
        // locked to portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        this.setUpActionBar();
        this.requestSeed = (new Random()).nextInt();
        this.initViews();
        // The saved scroll offset is posted rather than applied at once, so it runs after the view
        // has been laid out and has a size to scroll within.
        if (savedInstanceState != null) {
            final int lastScrollY = savedInstanceState.getInt("arg.LastScrollY");
            this.scrollableLayout.post(new Runnable() {
                @Override
                public void run() {
                    BoutiqueActivity.this.scrollableLayout.scrollTo(0, lastScrollY);
                }
            });
        }

        // Timer runs its tasks on its own background thread. Each tick therefore posts to this
        // handler, which was created on the main thread, so the fragments are only touched from
        // the UI thread.
        final Handler handler = new Handler();
        this.refreshTimer = new Timer();
        TimerTask timerTaskGetTime = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Logger.getInstance().logError(BoutiqueActivity.this.logTag, "Inside timmer");
                            // Only positions 0, 1 and 2 are refreshed, which with the four pages
                            // built here are today's, best sellers and last day; upcoming at
                            // position 3 is skipped. Any exception in the tick is caught and
                            // dropped so it does not propagate out of the posted runnable.
                            if (BoutiqueActivity.this.eventPages != null && BoutiqueActivity.this.eventPages.size() > 0) {
                                for (int index = 0; index < BoutiqueActivity.this.eventPages.size(); ++index) {
                                    if (index == 0 || index == 1 || index == 2) {
                                        ((BoutiqueFragment) BoutiqueActivity.this.eventPages.get(index)).updateCountdowns();
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }

                    }
                });
            }
        };
        // The first tick comes one interval after creation, then one every interval, until
        // onDestroy cancels the timer.
        this.refreshTimer.schedule(timerTaskGetTime, refreshInterval, refreshInterval);
    }

    /**
     * Each page is looked up by its fragment tag, so fragments the FragmentManager already holds
     * (for example after recreation) are reused, and new instances are created only when a tag is
     * not found. Returns the same list it stores in eventPages.
     */
    private List buildEventPages() {
        FragmentManager fm = this.getSupportFragmentManager();
        this.eventPages = new ArrayList();
        Object todaysEventsFragment = (BoutiqueFragment) fm.findFragmentByTag("Todays_Events");
        if (todaysEventsFragment == null) {
            todaysEventsFragment = BoutiqueFragment.newInstance(ShopSection.TODAYS_BOUTIQUE);
        }

        Object lastDayEventsFragment = (BoutiqueFragment) fm.findFragmentByTag("Last_Events");
        if (lastDayEventsFragment == null) {
            lastDayEventsFragment = BoutiqueFragment.newInstance(ShopSection.LAST_DAY);
        }

        Object bestSellerEventsFragment = (BoutiqueFragment) fm.findFragmentByTag("Best_Sellers");
        if (bestSellerEventsFragment == null) {
            bestSellerEventsFragment = BoutiqueFragment.newInstance(ShopSection.BEST_SELLERS);
        }

        Object premiumBrandEventsFragment = (PremiumBrandsFragment) fm.findFragmentByTag("Premium_Brands");
        if (premiumBrandEventsFragment == null) {
            premiumBrandEventsFragment = new PremiumBrandsFragment(ShopSection.PREMIUM);
        }

        Object shopByCatFragment = (BoutiqueShopByFragment) fm.findFragmentByTag("Shop_By_Cat");
        if (shopByCatFragment == null) {
            shopByCatFragment = BoutiqueShopByFragment.newInstance(ShopSection.SHOP_BY_CAT);
        }

        Object shopByAgeFragment = (BoutiqueShopByFragment) fm.findFragmentByTag("Shop_By_Age");
        if (shopByAgeFragment == null) {
            shopByAgeFragment = BoutiqueShopByFragment.newInstance(ShopSection.SHOP_BY_AGE);
        }

        Object upcomingEventsFragment = (BoutiqueFragment) fm.findFragmentByTag("Upcomming_Events");
        if (upcomingEventsFragment == null) {
            upcomingEventsFragment = BoutiqueFragment.newInstance(ShopSection.UPCOMMING);
        }

        // The order here defines the page index everywhere in this class: 0 today's, 1 best
        // sellers, 2 last day, 3 upcoming. setEventTypeFromIndex, eventTypeToIndex, setTrackingTag
        // and showBottomFilterBarAt all assume this order, so reordering the pages means updating
        // all of them.
        Collections.addAll(this.eventPages, new BoutiqueFragment[]{(BoutiqueFragment) todaysEventsFragment, (BoutiqueFragment) bestSellerEventsFragment, (BoutiqueFragment) lastDayEventsFragment, (BoutiqueFragment) upcomingEventsFragment});
        return this.eventPages;
    }

    /**
     * The steps must stay in order. The pages must exist before the adapter, the buttons must be
     * found before they are disabled and before setupFilterHelper, and the pager and tabs must be
     * ready before handleIntent selects a tab.
     */
    private void initViews() {
        this.bottomFilterBar = (LinearLayout) this.findViewById(R.id.ll_bottom_menu);
        // Empties the shared filter group list, so groups left by another screen do not show up in
        // this screen's labels or counts.
        AppManager.getInstance().historyList.clear();
        final View toolbar = this.findViewById(R.id.rl_logo_image);
        // The banner height returned here becomes the layout's maximum scroll. The banner can
        // therefore scroll fully off before the tab strip starts to pin.
        int height = ViewSizeUtils.setProportionalSize(this, toolbar, 1.0F, 3.2653F);
        ImageLoadUtils.loadImage(this, UrlConfig.getInstance().getBoutiqueLandingBannerUrl(), (ImageView) toolbar, R.drawable.no_product_small, PageSource.OTHER, this.logTag);
        this.tabsLayout = (TabsLayout) this.findViewById(R.id.tabs);
        this.tabsLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        this.scrollableLayout = (ScrollableLayout) this.findViewById(R.id.scrollableLayout);
        this.scrollableLayout.setDraggableView(this.tabsLayout);
        Logger.getInstance().logError(this.logTag, height + "");
        this.scrollableLayout.setMaxScrollY(height);
        this.contentPager = (WrapContentViewPager) this.findViewById(R.id.viewPager);
        this.pagerAdapter = new ViewPagerAdapter(this.getSupportFragmentManager(), this.getResources(), this.buildEventPages());
        this.contentPager.setAdapter(this.pagerAdapter);
        // A limit of 7 is above the four pages, so all of them stay attached. This keeps the
        // fragments in eventPages alive for the timer and for refreshTopPages.
        this.contentPager.setOffscreenPageLimit(7);
        this.tabsLayout.setViewPager(this.contentPager);
        // ScrollableLayout asks whether the current page's content can still scroll in direction
        // i, and uses the answer to decide between moving itself and leaving the gesture to the
        // page.
        this.scrollableLayout.setCanScrollVerticallyDelegate(new CanScrollVerticallyDelegate() {
            @Override
            public boolean canScrollVertically(int i) {
                return BoutiqueActivity.this.pagerAdapter.canScroll(BoutiqueActivity.this.contentPager.getCurrentItem(), i);
            }
        });
        this.scrollableLayout.setOnScrollChangedListener(new OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int y, int oldY, int maxY) {
                // With maxY 300: at y 200 the tabs get no shift and the banner moves 100; at y 350
                // the tabs shift down 50, so they stay pinned at the top. The banner moves half
                // the scroll using integer division, so y 201 also gives 100.
                float tabsTranslation = y < maxY ? 0.0F : (float) (y - maxY);
                BoutiqueActivity.this.tabsLayout.setTranslationY(tabsTranslation);
                toolbar.setTranslationY((float) (y / 2));
            }
        });
        this.filterButton = (LinearLayout) this.findViewById(R.id.ll_bout_filter);
        this.shopForButton = (LinearLayout) this.findViewById(R.id.ll_shopfor);
        this.ageButton = (LinearLayout) this.findViewById(R.id.ll_bout_age);
        // The three filter buttons stay disabled until enableFilterButtons is called, even though
        // their click listeners are attached right after.
        this.disableFilterButtons();
        this.filterButton.setOnClickListener(this);
        this.shopForButton.setOnClickListener(this);
        this.ageButton.setOnClickListener(this);
        this.filterIcon = (IconFontFace) this.findViewById(R.id.bout_filter_icon_F);
        this.categoryCountText = (TextView) this.findViewById(R.id.tv_Subcategory_text);
        this.shopForCountText = (RobotoTextView) this.findViewById(R.id.tv_shopfor_count_text);
        this.ageCountText = (RobotoTextView) this.findViewById(R.id.tv_age_count_text);
        this.genderValueText = (RobotoTextView) this.findViewById(R.id.bout_gender_filter_value);
        this.genderValueText.setText(this.getString(R.string.common_label_all));
        this.ageValueText = (RobotoTextView) this.findViewById(R.id.tv_age_value_text);
        this.ageValueText.setText(this.getString(R.string.common_label_all));
        this.subCategoryValueText = (RobotoTextView) this.findViewById(R.id.tv_subcategory_value_text);
        this.subCategoryValueText.setText(this.getString(R.string.common_label_all));
        this.setupFilterHelper();
        // Reads the launching intent to select the starting tab and reset pageTypeModel. It needs
        // tabsLayout and contentPager to be set up already.
        this.handleIntent(this.getIntent());
        RelativeLayout rlFiltersLayout = (RelativeLayout) this.findViewById(R.id.llTabswithFilters);
        this.bottomSheetBehavior = BottomSheetBehavior.from(rlFiltersLayout);
        this.bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // When the sheet collapses with the inline overlay still showing and no filter
                // screen pending, the inline choices are applied. The bottom bar is made visible
                // again in every collapse.
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    if (!BoutiqueActivity.this.filtersPending && BoutiqueActivity.this.filterHelper.isOverlayVisible()) {
                        BoutiqueActivity.this.filterHelper.applyFilters();
                    }
                    BoutiqueActivity.this.bottomFilterBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

            }
        });
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                BoutiqueActivity.this.onPostDelayRefresh();
            }
        }, 2000);
    }

    private void onPostDelayRefresh() {
    }

    /**
     * Resets the page's paging before requesting, so the reload starts from the first page of
     * results. The seed goes along so the request's tag matches the ones cancelled in onDestroy.
     * The cast fails for any page that is not a BoutiqueFragment.
     */
    private void refreshPage(ColoredFragment frag, boolean force) {
        BoutiqueFragment boutiqueFragment = (BoutiqueFragment) frag;
        boutiqueFragment.resetPaging();
        boutiqueFragment.makeRequest(this.requestSeed);
    }

    /**
     * Recounts across every shared group, counting options that are both checked and enabled, with
     * Age options also counted on their own. For example, an Age group with two checked enabled
     * options and one checked disabled option, plus a ShopFor group with one checked option, gives
     * filterCount 3 and ageFilterCount 2.
     */
    private void countSelectedFilters() {
        this.prevFilterCount = this.filterCount;
        this.ageFilterCount = 0;
        this.filterCount = 0;

        for (int i = 0; i < AppManager.getInstance().historyList.size(); ++i) {
            FilterDataObject filterdataObject = AppManager.getInstance().historyList.get(i);
            ArrayList filteroptions = filterdataObject.getItems();
            // Group types are compared ignoring case, so "age" and "AGE" also count as the age
            // group.
            if (filterdataObject.getType().equalsIgnoreCase("Age")) {
                for (int j = 0; j < filteroptions.size(); ++j) {
                    FilterOption filterOption = (FilterOption) filteroptions.get(j);
                    if (filterOption.isChecked() && filterOption.isEnabled()) {
                        ++this.filterCount;
                        ++this.ageFilterCount;
                    }
                }
            } else {
                for (int j = 0; j < filteroptions.size(); ++j) {
                    FilterOption filterOption = (FilterOption) filteroptions.get(j);
                    if (filterOption.isChecked() && filterOption.isEnabled()) {
                        ++this.filterCount;
                    }
                }
            }
        }

        this.updateFilterCounts();
    }

    /**
     * Builds a fresh list every time, so an earlier snapshot held in historyList is never changed
     * by this call. Only FilterDataObject entries are cloned. A group whose clone throws is
     * printed and left out of the snapshot.
     */
    private void copyFilterList() {
        this.filterBackup = new ArrayList();

        for (int i = 0; i < AppManager.getInstance().historyList.size(); ++i) {
            FilterGroup filterDataObj = (FilterGroup) AppManager.getInstance().historyList.get(i);
            if (filterDataObj instanceof FilterDataObject) {
                FilterDataObject fobj = (FilterDataObject) filterDataObj;

                try {
                    FilterDataObject copy = fobj.clone();
                    this.filterBackup.add(copy);
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Requires pageTypeModel to be non-null; the clone replaces any earlier snapshot.
     */
    private void saveCurrentFilterClone() {
        this.savedPageTypeModel = this.pageTypeModel.getClone();
    }

    /**
     * Appends the counts to the labels: for example, filterCount 3 gives the category string
     * followed by " (3)", and a zero count leaves the plain label. The icon turns green when any
     * filter is set and dark gray otherwise. The category suffix is added only when filterIcon
     * exists.
     */
    private void updateFilterCounts() {
        StringBuffer categoryText = new StringBuffer(this.getResources().getString(R.string.category));
        StringBuffer ageText = new StringBuffer(this.getString(R.string.common_label_age));
        if (this.filterIcon != null) {
            if (this.filterCount > 0) {
                categoryText.append(" (" + this.filterCount + ")");
                this.filterIcon.setTextColor(ContextCompat.getColor(this, R.color.green_color_v5));
            } else {
                this.filterIcon.setTextColor(ContextCompat.getColor(this, R.color.dark_gray));
            }
        }

        if (this.ageFilterCount > 0) {
            ageText.append(" (" + this.ageFilterCount + ")");
        }

        Logger.getInstance().logError(this.logTag, "age   " + ageText.toString() + "  " + categoryText.toString() + "  " + this.ageFilterCount);
        this.ageCountText.setText(ageText.toString());
        this.categoryCountText.setText(categoryText.toString());
    }

    /**
     * Does nothing while the activity is not visible. A position outside eventPages, a null list
     * or a page of another type throws, and the exception is caught and printed.
     */
    public void refreshPageAt(int pos, boolean force) {
        try {
            if (!this.isActivityVisible) {
                return;
            }

            this.refreshPage((ColoredFragment) this.eventPages.get(pos), force);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Maps a page index back to its section using the order from buildEventPages. Indexes outside
     * 0 to 3 leave selectedEventType unchanged.
     */
    public void setEventTypeFromIndex(int index) {
        switch (index) {
            case 0:
                this.selectedEventType = ShopSection.TODAYS_BOUTIQUE;
                break;
            case 1:
                this.selectedEventType = ShopSection.BEST_SELLERS;
                break;
            case 2:
                this.selectedEventType = ShopSection.LAST_DAY;
                break;
            case 3:
                this.selectedEventType = ShopSection.UPCOMMING;
        }

    }

    /**
     * Inverse of setEventTypeFromIndex. A null section or any section without a tab here returns
     * 0, the first page.
     */
    public int eventTypeToIndex(ShopSection type) {
        byte index = 0;
        if (type == ShopSection.TODAYS_BOUTIQUE) {
            index = 0;
        } else if (type == ShopSection.BEST_SELLERS) {
            index = 1;
        } else if (type == ShopSection.LAST_DAY) {
            index = 2;
        } else if (type == ShopSection.UPCOMMING) {
            index = 3;
        }

        return index;
    }

    /**
     * Disables the same three buttons that enableFilterButtons enables.
     */
    public void disableFilterButtons() {
        this.filterButton.setEnabled(false);
        this.shopForButton.setEnabled(false);
        this.ageButton.setEnabled(false);
    }

    /**
     * Colours the bottom bar for the button given. For the age or shop-for button, that button's
     * value takes the highlight colour and the others are dimmed along with the filter icon. Any
     * value other than the three button ids takes the default branch, which colours each value by
     * whether it still shows the All label.
     */
    private void applyTabColors(int currentTab) {
        switch (currentTab) {
            case R.id.ll_bout_age:
                this.genderValueText.setTextColor(ContextCompat.getColor(this, R.color.bout_filter_items_tabs_color));
                this.ageValueText.setTextColor(ContextCompat.getColor(this, R.color.bout_counters_color));
                this.subCategoryValueText.setTextColor(ContextCompat.getColor(this, R.color.bout_filter_items_tabs_color));
                this.categoryCountText.setTextColor(ContextCompat.getColor(this, R.color.bout_filter_items_tabs_color));
                this.ageCountText.setTextColor(ContextCompat.getColor(this, R.color.bout_filter_items_text_color));
                this.shopForCountText.setTextColor(ContextCompat.getColor(this, R.color.bout_filter_items_tabs_color));
                this.filterIcon.setAlpha(0.6F);
                break;
            case R.id.ll_bout_filter:
                if (this.genderValueText.getText().equals(this.getString(R.string.common_label_all))) {
                    this.genderValueText.setTextColor(ContextCompat.getColor(this, R.color.bout_filter_items_tabs_color));
                } else {
                    this.genderValueText.setTextColor(ContextCompat.getColor(this, R.color.bout_counters_color));
                }

                if (this.ageValueText.getText().equals(this.getString(R.string.common_label_all))) {
                    this.ageValueText.setTextColor(ContextCompat.getColor(this, R.color.bout_filter_items_tabs_color));
                } else {
                    this.ageValueText.setTextColor(ContextCompat.getColor(this, R.color.bout_counters_color));
                }

                if (this.subCategoryValueText.getText().equals(this.getString(R.string.common_label_all))) {
                    this.subCategoryValueText.setTextColor(ContextCompat.getColor(this, R.color.bout_filter_items_tabs_color));
                } else {
                    this.subCategoryValueText.setTextColor(ContextCompat.getColor(this, R.color.bout_counters_color));
                }

                this.categoryCountText.setTextColor(ContextCompat.getColor(this, R.color.bout_filter_items_text_color));
                this.ageCountText.setTextColor(ContextCompat.getColor(this, R.color.bout_filter_items_text_color));
                this.shopForCountText.setTextColor(ContextCompat.getColor(this, R.color.bout_filter_items_text_color));
                this.filterIcon.setAlpha(1.0F);
                break;
            case R.id.ll_shopfor:
                this.genderValueText.setTextColor(ContextCompat.getColor(this, R.color.bout_counters_color));
                this.ageValueText.setTextColor(ContextCompat.getColor(this, R.color.bout_filter_items_tabs_color));
                this.subCategoryValueText.setTextColor(ContextCompat.getColor(this, R.color.bout_filter_items_tabs_color));
                this.filterIcon.setAlpha(0.6F);
                this.categoryCountText.setTextColor(ContextCompat.getColor(this, R.color.bout_filter_items_tabs_color));
                this.ageCountText.setTextColor(ContextCompat.getColor(this, R.color.bout_filter_items_tabs_color));
                this.shopForCountText.setTextColor(ContextCompat.getColor(this, R.color.bout_filter_items_text_color));
                break;
            default:
                if (this.genderValueText.getText().equals(this.getString(R.string.common_label_all))) {
                    this.genderValueText.setTextColor(ContextCompat.getColor(this, R.color.bout_filter_items_tabs_color));
                } else {
                    this.genderValueText.setTextColor(ContextCompat.getColor(this, R.color.bout_counters_color));
                }

                // The default branch decides the age colour from pageTypeModel rather than from
                // the label. When pageTypeModel is null or its age is set, the age value gets the
                // highlight colour.
                if (this.pageTypeModel != null && this.pageTypeModel.getAge().equals("")) {
                    this.ageValueText.setTextColor(ContextCompat.getColor(this, R.color.bout_filter_items_tabs_color));
                } else {
                    this.ageValueText.setTextColor(ContextCompat.getColor(this, R.color.bout_counters_color));
                }

                if (this.subCategoryValueText.getText().equals(this.getString(R.string.common_label_all))) {
                    this.subCategoryValueText.setTextColor(ContextCompat.getColor(this, R.color.bout_filter_items_tabs_color));
                } else {
                    this.subCategoryValueText.setTextColor(ContextCompat.getColor(this, R.color.bout_counters_color));
                }

                this.categoryCountText.setTextColor(ContextCompat.getColor(this, R.color.bout_filter_items_text_color));
                this.ageCountText.setTextColor(ContextCompat.getColor(this, R.color.bout_filter_items_text_color));
                this.shopForCountText.setTextColor(ContextCompat.getColor(this, R.color.bout_filter_items_text_color));
                this.filterIcon.setAlpha(1.0F);
        }

    }

    public void enableFilterButtons() {
        this.filterButton.setEnabled(true);
        this.shopForButton.setEnabled(true);
        this.ageButton.setEnabled(true);
    }

    /**
     * Dismissing the inline dialog discards unapplied edits by restoring both snapshots.
     */
    @Override
    public void onFiltersDismissed() {
        this.restoreFilters();
        this.anyFilterChecked = false;
    }

    @Override
    public void onFilterSelectionChanged() {
        this.anyFilterChecked = true;
    }

    /**
     * Only the four event sections pass the apply on, to the page at the pager's current position.
     * The premium and shop-by sections take no action here.
     */
    @Override
    public void onFiltersApplied() {
        this.anyFilterChecked = false;
        if (this.selectedEventType == ShopSection.TODAYS_BOUTIQUE) {
            ((BoutiqueFragment) this.pagerAdapter.createFragment(this.contentPager.getCurrentItem())).applyVisualFilters();
        } else if (this.selectedEventType == ShopSection.BEST_SELLERS) {
            ((BoutiqueFragment) this.pagerAdapter.createFragment(this.contentPager.getCurrentItem())).applyVisualFilters();
        } else if (this.selectedEventType == ShopSection.LAST_DAY) {
            ((BoutiqueFragment) this.pagerAdapter.createFragment(this.contentPager.getCurrentItem())).applyVisualFilters();
        } else if (this.selectedEventType == ShopSection.PREMIUM) {
        } else if (this.selectedEventType == ShopSection.SHOP_BY_CAT) {
        } else if (this.selectedEventType == ShopSection.SHOP_BY_AGE) {
        } else if (this.selectedEventType == ShopSection.UPCOMMING) {
            ((BoutiqueFragment) this.pagerAdapter.createFragment(this.contentPager.getCurrentItem())).applyVisualFilters();
        }

    }

    @Override
    public void onFilterDialogOpened() {
    }

    /**
     * Closes the inline dialog first, then opens the full filter screen on the named group.
     */
    @Override
    public void onViewAllClick(String fltrName) {
        this.filterHelper.hideDialog();
        this.openFilterScreen(fltrName);
    }

    @Override
    public void onTrackFilterEvent(String category, String action, String label) {
    }

    @Override
    public void onAgeFilterChanged(boolean isAgeModified, boolean isEmpty, int cno) { }

    @Override
    public void onFilterDialogClosed() {
    }

    @Override
    public void onChildSelected(int cno) {
    }

    /**
     * Shows the dialog's loader before asking the current event page to check the selection. As in
     * onFiltersApplied, the premium and shop-by sections do nothing.
     */
    @Override
    public void onFilterLoading() {
        Logger.getInstance().logError(this.logTag, "aaa onCheckFilter");
        this.filterHelper.showLoader();
        if (this.selectedEventType == ShopSection.TODAYS_BOUTIQUE) {
            ((BoutiqueFragment) this.pagerAdapter.createFragment(this.contentPager.getCurrentItem())).checkVisualFilters();
        } else if (this.selectedEventType == ShopSection.BEST_SELLERS) {
            ((BoutiqueFragment) this.pagerAdapter.createFragment(this.contentPager.getCurrentItem())).checkVisualFilters();
        } else if (this.selectedEventType == ShopSection.LAST_DAY) {
            ((BoutiqueFragment) this.pagerAdapter.createFragment(this.contentPager.getCurrentItem())).checkVisualFilters();
        } else if (this.selectedEventType == ShopSection.PREMIUM) {
        } else if (this.selectedEventType == ShopSection.SHOP_BY_CAT) {
        } else if (this.selectedEventType == ShopSection.SHOP_BY_AGE) {
        } else if (this.selectedEventType == ShopSection.UPCOMMING) {
            ((BoutiqueFragment) this.pagerAdapter.createFragment(this.contentPager.getCurrentItem())).checkVisualFilters();
        }

    }

    /**
     * Packs the screen type, the group to open, whether anything is ticked, and the current
     * pageTypeModel for FilterActivityForBoutiques. The filter screen returns its model in
     * onActivityResult.
     */
    private Bundle buildFilterArgs(String className) {
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_SCREENTYPE", this.screenType);
        bundle.putString("KEY_FILTER_NAME", className);
        bundle.putBoolean("isAtLeastOneChecked", this.anyFilterChecked);
        bundle.putSerializable("PAGETYPEMODEL", this.pageTypeModel);
        return bundle;
    }

    /**
     * Rebuilds the three bottom-bar labels from pageTypeModel. For each shared group it splits the
     * matching comma-separated field, and for each value it finds the first enabled option that
     * matches, marks it checked and appends its name. It only ever checks options, so options not
     * named in the model keep their state. It requires pageTypeModel when the list is not empty.
     */
    public void updateFilterLabels() {
        String subCategoryValues = "";
        String ageValues = "";
        String genderValues = "";
        for (int pos = 0; pos < AppManager.getInstance().historyList.size(); ++pos) {
            FilterDataObject filterDataObject = AppManager.getInstance().historyList.get(pos);
            // Age values are matched by option id. For example, age "3,5" with options id 3 named
            // "0-6 Months" and id 5 named "1-2 Years" gives ageValues "0-6 Months, 1-2 Years", and
            // the same names go into the subcategory label.
            if (filterDataObject.getType().equalsIgnoreCase("Age")) {
                if (!this.pageTypeModel.getAge().equalsIgnoreCase("")) {
                    String[] ages = this.pageTypeModel.getAge().split(",");
                    // split on a non-empty string yields at least one element, so this check
                    // always passes once the string is non-empty.
                    if (ages.length > 0) {
                        ArrayList options = filterDataObject.getItems();

                        for (int ageIterator = 0; ageIterator < ages.length; ++ageIterator) {
                            for (int optionIterator = 0; optionIterator < options.size(); ++optionIterator) {
                                FilterOption filterOption = (FilterOption) options.get(optionIterator);
                                if (ages[ageIterator].equalsIgnoreCase(filterOption.getOptionId()) && filterOption.isEnabled()) {
                                    if (subCategoryValues.length() == 0) {
                                        subCategoryValues = filterOption.getOptionName();
                                    } else {
                                        subCategoryValues = subCategoryValues + ", " + filterOption.getOptionName();
                                    }

                                    if (ageValues.length() == 0) {
                                        ageValues = filterOption.getOptionName();
                                    } else {
                                        ageValues = ageValues + ", " + filterOption.getOptionName();
                                    }

                                    filterOption.setChecked(true);
                                    break;
                                }
                            }
                        }
                    }
                }
            } else if (filterDataObject.getType().equalsIgnoreCase("ShopFor")) {
                    Logger.getInstance().logError(this.logTag, "$$$$$$$$  updateFilterDataObjects  KEY_FILTER_GENDER");
                    if (!this.pageTypeModel.getGender().equalsIgnoreCase("")) {
                        String[] genders = this.pageTypeModel.getGender().split(",");
                        if (genders.length > 0) {
                            ArrayList options = filterDataObject.getItems();
                            for (int genderIterator = 0; genderIterator < genders.length; ++genderIterator) {
                                for (int optionIterator = 0; optionIterator < options.size(); ++optionIterator) {
                                    FilterOption filterOption = (FilterOption) options.get(optionIterator);
                                    // Gender is matched by option name, not id, and "unisex" is
                                    // rewritten in the array to "both" so it matches an option
                                    // with that name.
                                    if (genders[genderIterator].equalsIgnoreCase("unisex")) {
                                        genders[genderIterator] = "both";
                                    }

                                    if (genders[genderIterator].equalsIgnoreCase(filterOption.getOptionName()) && filterOption.isEnabled()) {
                                        if (subCategoryValues.length() == 0) {
                                            subCategoryValues = filterOption.getOptionName();
                                        } else {
                                            subCategoryValues = subCategoryValues + ", " + filterOption.getOptionName();
                                        }

                                        if (genderValues.length() == 0) {
                                            genderValues = filterOption.getOptionName();
                                        } else {
                                            genderValues = genderValues + ", " + filterOption.getOptionName();
                                        }

                                        filterOption.setChecked(true);
                                        break;
                                    }
                                }
                            }

                        }
                    }
                } else if (filterDataObject.getType().equalsIgnoreCase("Subcategory")) {
                    // Subcategory and brand matches feed only the combined subcategory label; they
                    // have no label of their own.
                    if (!this.pageTypeModel.getSubCatId().equalsIgnoreCase("")) {
                        String[] subCats = this.pageTypeModel.getSubCatId().split(",");
                        if (subCats.length > 0) {
                            ArrayList options = filterDataObject.getItems();

                            for (int subCatIterator = 0; subCatIterator < subCats.length; ++subCatIterator) {
                                for (int optionIterator = 0; optionIterator < options.size(); ++optionIterator) {
                                    FilterOption filterOption = (FilterOption) options.get(optionIterator);
                                    if (subCats[subCatIterator].equalsIgnoreCase(filterOption.getOptionId()) && filterOption.isEnabled()) {
                                        if (subCategoryValues.length() == 0) {
                                            subCategoryValues = filterOption.getOptionName();
                                        } else {
                                            subCategoryValues = subCategoryValues + ", " + filterOption.getOptionName();
                                        }

                                        filterOption.setChecked(true);
                                        break;
                                    }
                                }
                            }

                        }
                    }
                } else if (filterDataObject.getType().equalsIgnoreCase("Brands") && !this.pageTypeModel.getBrandId().equalsIgnoreCase("")) {
                    String[] brandFilter = this.pageTypeModel.getBrandId().split(",");
                    if (brandFilter.length > 0) {
                        ArrayList options = filterDataObject.getItems();

                        for (int brandIterator = 0; brandIterator < brandFilter.length; ++brandIterator) {
                            for (int optionIterator = 0; optionIterator < options.size(); ++optionIterator) {
                                FilterOption filterOption = (FilterOption) options.get(optionIterator);
                                if (brandFilter[brandIterator].equalsIgnoreCase(filterOption.getOptionId()) && filterOption.isEnabled()) {
                                    if (subCategoryValues.length() == 0) {
                                        subCategoryValues = filterOption.getOptionName();
                                    } else {
                                        subCategoryValues = subCategoryValues + ", " + filterOption.getOptionName();
                                    }

                                    filterOption.setChecked(true);
                                    break;
                                }
                            }
                        }
                    }
                }
        }
        String subcategoryLabel;
        if (subCategoryValues.equals("")) {
            subcategoryLabel = this.getString(R.string.common_label_all);
            this.subCategoryValueText.setText(subcategoryLabel);
        } else {
            TextPaint paint = this.subCategoryValueText.getPaint();
            // The words are swapped for localized strings. "female" must be replaced before
            // "male", because "male" is inside "female" and replacing it first would split that
            // word. The result is then shortened with "..." to fit in the label.
            subcategoryLabel = subCategoryValues.replace("Years", this.getString(R.string.common_label_years)).replace("Months", this.getString(R.string.common_label_months)).replace("female", this.getString(R.string.common_label_female)).replace("male", this.getString(R.string.common_label_male)).replace("both", this.getString(R.string.common_label_both));
            SpannableString ellipsized = AppUtils.ellipsizeWithSuffix(this, subcategoryLabel, "...", 1, paint);
            this.subCategoryValueText.setText(ellipsized);
        }
        if (ageValues.equals("")) {
            this.ageValueText.setText(this.getString(R.string.common_label_all));
        } else {
            this.ageValueText.setText(ageValues.replace("Years", this.getString(R.string.common_label_years)).replace("Months", this.getString(R.string.common_label_months)));
        }
        if (genderValues.equals("")) {
            this.genderValueText.setText(this.getString(R.string.common_label_all));
        } else {
            this.genderValueText.setText(genderValues.replace("female", this.getString(R.string.common_label_female)).replace("male", this.getString(R.string.common_label_male)).replace("both", this.getString(R.string.common_label_both)));
        }

        // Counts and colours are refreshed after the labels, because the default colour branch
        // reads the label text just set.
        this.countSelectedFilters();
        this.applyTabColors(142);
    }

    /**
     * Builds the inline filter dialog with this activity as both context and callback, bound to
     * the bottom bar; the three buttons are made visible before it.
     */
    public void setupFilterHelper() {
        this.filterButton.setVisibility(View.VISIBLE);
        this.shopForButton.setVisibility(View.VISIBLE);
        this.ageButton.setVisibility(View.VISIBLE);
        this.filterHelper = new VisualFiltersDialog(this, this, true, this.bottomFilterBar, ProductSource.BOUTIQUE_LANDING, this.pageTypeModel, this.screenType, this.trackingTag);
        this.filterButton.setOnClickListener(this);
    }

    /**
     * Every result clears the pending and checked flags. Result code 1991 applies the returned
     * filters, 1992 restores the snapshots, and any other code keeps the current state. The
     * request code is not checked, so results from every activity started for a result here go
     * through these branches.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.getInstance().logError(this.logTag, "  onActivityResult   requestCode  :  " + requestCode + "   resultCode  : " + resultCode);
        this.filtersPending = false;
        this.anyFilterChecked = false;
        if (resultCode == 1991) {
            this.applyFilters(data);
        } else if (resultCode == 1992) {
            this.restoreFilters();
        }

    }

    /**
     * Before any branch, the pager container's bottom margin is set to the bottom bar's measured
     * height, so page content ends above the bar.
     */
    @Override
    public void onClick(View view) {
        RelativeLayout view_pager_and_bottom_view = (RelativeLayout) this.findViewById(R.id.view_pager_and_bottom_view);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view_pager_and_bottom_view.getLayoutParams();
        params.setMargins(0, 0, 0, this.bottomFilterBar.getMeasuredHeight());
        view_pager_and_bottom_view.setLayoutParams(params);
        switch (view.getId()) {
            case R.id.ll_bout_age:
                this.applyTabColors(R.id.ll_bout_age);
                // If the inline dialog is already open on another group, that group's unapplied
                // edits are discarded by restoring the snapshots. Otherwise a new snapshot is
                // taken in the background before the dialog opens. The tracking call reads
                // pageTypeModel, so the model must be set.
                if (this.filterHelper.isExpanded()) {
                    if (this.filterBackup != null) {
                        AppManager.getInstance().historyList = this.filterBackup;
                    }

                    if (this.savedPageTypeModel != null) {
                        this.pageTypeModel = this.savedPageTypeModel;
                    }

                    this.updateFilterLabels();
                } else {
                    new FilterBackupTask().executeOnDefault();
                }

                this.filterHelper.setTrackingParams(this.pageTypeModel.getCatid(), this.pageTypeModel.getSubCatId());
                this.filterHelper.showFilterOptions("Age");
                break;
            case R.id.ll_shopfor:
                this.applyTabColors(R.id.ll_shopfor);
                if (this.filterHelper.isExpanded()) {
                    if (this.filterBackup != null) {
                        AppManager.getInstance().historyList = this.filterBackup;
                    }

                    if (this.savedPageTypeModel != null) {
                        this.pageTypeModel = this.savedPageTypeModel;
                    }

                    this.updateFilterLabels();
                } else {
                    new FilterBackupTask().executeOnDefault();
                }

                this.filterHelper.setTrackingParams(this.pageTypeModel.getCatid(), this.pageTypeModel.getSubCatId());
                this.filterHelper.showFilterOptions("ShopFor");
                break;
            case R.id.ll_bout_filter:
                // Offline, a toast is shown and the tab colours are left unchanged.
                if (!AppUtils2.isNetworkAvailable(this)) {
                    Toast.makeText(this, R.string.no_internet_error, Toast.LENGTH_SHORT).show();
                    return;
                }
                // While a filter screen is already open, another tap does nothing. With no filter
                // groups loaded, a toast is shown instead.
                if (!this.filtersPending) {
                    if (AppManager.getInstance().historyList.size() > 0) {
                        if (this.filterHelper.isExpanded()) {
                            // A new snapshot is taken only when the overlay is not showing; when
                            // it is showing, the existing snapshot is kept before the dialog is
                            // hidden.
                            if (!this.filterHelper.isOverlayVisible()) {
                                new FilterBackupTask().executeOnDefault();
                            }
                            this.filterHelper.hideDialog();
                        } else {
                            new FilterBackupTask().executeOnDefault();
                        }

                        this.openFilterScreen("");
                    } else {
                        Toast.makeText(this, this.getString(R.string.no_filter_available), Toast.LENGTH_SHORT).show();
                    }
                }

                this.applyTabColors(1);
        }

    }

    /**
     * Takes the model the filter screen put in the APPLY_FILTER_DATA bundle, relabels the bar and
     * lets the current page apply it. Offline, the old model stays. With null data, the current
     * page is only reloaded.
     */
    public void applyFilters(Intent data) {
        Logger.getInstance().logError(this.logTag, "onApplyFilters prev");
        this.filtersPending = false;
        if (data != null) {
            Bundle applyFilterData = data.getExtras().getBundle("APPLY_FILTER_DATA");
            if (applyFilterData != null) {
                if (!AppUtils2.isNetworkAvailable(this)) {
                    Toast.makeText(this, R.string.no_internet_error, Toast.LENGTH_SHORT).show();
                } else {
                    this.pageTypeModel = (PageTypeModel) applyFilterData.getSerializable("PAGETYPEMODEL");
                    this.updateFilterLabels();
                    this.applyTabColors(1);
                    this.filtersPending = false;
                    ((BoutiqueFragment) this.pagerAdapter.createFragment(this.contentPager.getCurrentItem())).applyFilters();
                }
            }
        } else {
            this.refreshPageAt(this.contentPager.getCurrentItem(), false);
        }

    }

    /**
     * Empty strings are how this class represents no filter, as the checks in updateFilterLabels
     * show.
     */
    public void clearFilterFields() {
        this.pageTypeModel.setGender("");
        this.pageTypeModel.setAge("");
        this.pageTypeModel.setSubCatId("");
        this.pageTypeModel.setBrandId("");
    }

    /**
     * Rolls back to the snapshots taken before editing and relabels. The saved model object itself
     * becomes current, so the next edit must take a new clone before changing it. Exceptions are
     * printed and left partly applied.
     */
    public void restoreFilters() {
        this.filtersPending = false;

        try {
            if (this.filterBackup != null) {
                // The backup list object itself becomes the live list, and a fresh deep copy
                // replaces the backup so later edits do not reach it.
                AppManager.getInstance().historyList = this.filterBackup;
                this.copyFilterList();
            }

            if (this.savedPageTypeModel != null) {
                this.pageTypeModel = this.savedPageTypeModel;
            }

            this.updateFilterLabels();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Requires a connection and only shows a toast when offline. An upcoming event opens a
     * start-time dialog. Any other event opens its listing with a new model that copies the
     * current filter fields and the event id, and today's events also get the "newtoday" boutique
     * type.
     */
    public void onEventSelected(ShopSection type, EventModel model) {
        if (AppUtils2.isNetworkAvailable(this)) {
            Logger.getInstance().logError(this.logTag, "selectedEventType:" + this.selectedEventType);
            this.selectedEventType = type;
            if (this.selectedEventType == ShopSection.UPCOMMING) {
                this.upcomingDialog = new StartsOnDialog(this, model, new StartsOnDialog.StartsOnListener() {
                    @Override
                    public void onCloseClicked() {
                        BoutiqueActivity.this.upcomingDialog.dismiss();
                    }

                    @Override
                    public void onSecondaryClicked() {
                        // The secondary button returns the user to the first page, scrolled to the
                        // top.
                        BoutiqueActivity.this.upcomingDialog.dismiss();
                        ((BoutiqueFragment) BoutiqueActivity.this.eventPages.get(0)).scrollToTop();
                        BoutiqueActivity.this.contentPager.setCurrentItem(0);
                    }

                    @Override
                    public void onTertiaryClicked() {
                        BoutiqueActivity.this.upcomingDialog.dismiss();
                    }
                });
                // The transparent window background lets the dialog's own layout draw its shape.
                // Because the dialog is not cancelable, only its three buttons close it.
                this.upcomingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                this.upcomingDialog.setCancelable(false);
                this.upcomingDialog.show();
            } else {
                PageTypeModel newPageTypeModel = new PageTypeModel();
                newPageTypeModel.setMoid(model.getEventId());
                newPageTypeModel.setAge(this.pageTypeModel.getAge());
                newPageTypeModel.setGender(this.pageTypeModel.getGender());
                newPageTypeModel.setBrandId(this.pageTypeModel.getBrandId());
                newPageTypeModel.setSubCatId(this.pageTypeModel.getSubCatId());
                if (type == ShopSection.TODAYS_BOUTIQUE) {
                    newPageTypeModel.setBoutiquetype("newtoday");
                }

                this.openListingForEvent(newPageTypeModel, model);
            }
        } else {
            Toast.makeText(this, this.getString(R.string.no_internet_error), Toast.LENGTH_SHORT).show();
        }

    }

    public void onBrandSelected(BrandModel brand) {
        this.openSingleBrand(String.valueOf(brand.getBrandId()), brand.getBrandName());
    }

    /**
     * Opens the premium listing for an age tile with the tile's sort, age and view, and an empty
     * sale value.
     */
    public void onAgeSelected(ShopByAgeModel model) {
        PageTypeModel pageTypeModel = new PageTypeModel();
        pageTypeModel.setPageTypeForPremium("ALL_BRAND_MODEL");
        pageTypeModel.setPageTypeValue("premium");
        pageTypeModel.setSort(model.getSort());
        pageTypeModel.setAge(model.getAge());
        pageTypeModel.setSale("");
        pageTypeModel.setView(model.getView());
        this.openPremiumListing(pageTypeModel, PageType.BouShopByAge);
    }

    /**
     * The tile named "View All Premium Products" opens the all-brands listing. Any other tile
     * opens a category page with its category, subcategory and title, and a missing title becomes
     * an empty string. A null model is only logged.
     */
    public void onCategorySelected(ShopByCategoryModel model) {
        if (model != null) {
            PageTypeModel pageTypeModel = new PageTypeModel();
            Logger.getInstance().logError(this.logTag, "ptm:" + model.toString());
            pageTypeModel.setSort(model.getSort());
            pageTypeModel.setAge(model.getCategoryId());
            pageTypeModel.setView(model.getExtraLabel());
            if (model.getCategoryName().equalsIgnoreCase("View All Premium Products")) {
                pageTypeModel.setSale("");
                pageTypeModel.setPageTypeValue("ALL_BRAND_MODEL");
            } else {
                pageTypeModel.setSort(model.getSort());
                pageTypeModel.setCatid(model.getCategoryId2());
                pageTypeModel.setSale(model.getCategoryId2());
                pageTypeModel.setSubCatId(model.getSubCategoryId());
                if (model.getListingTitle() != null) {
                    pageTypeModel.setPageTitle(model.getListingTitle());
                } else {
                    pageTypeModel.setPageTitle("");
                }

                pageTypeModel.setPageTypeForPremium("CATEGORY_PAGE");
            }

            Logger.getInstance().logError(this.logTag, "ptm:" + this.pageTypeModel.toString());
            this.openPremiumListing(pageTypeModel, PageType.BouShopByCat);
        } else {
            Logger.getInstance().logError(this.logTag, "Model is null");
        }

    }

    /**
     * Marks the model as a boutique listing from the landing page and passes the event's end and
     * remaining time. It is started for a result with code 782, so its result also reaches
     * onActivityResult.
     */
    public void openListingForEvent(PageTypeModel model, EventModel eventModel) {
        model.setPageTypeValue("boutique");
        model.setView(eventModel.getViewType());
        model.setRef2Param("boutique_landing");
        Intent listing = new Intent(this, BoutiqueListingActivity.class);
        listing.putExtra("page_type_model", model);
        listing.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        listing.putExtra("BOUTIQUE_END_TIME", eventModel.getEndDate());
        listing.putExtra("BOUTIQUE_REMAINING_TIME", eventModel.getTimeRemaining());
        this.startActivityForResult(listing, 782);
    }

    /**
     * Premium listings are started without waiting for a result and carry the tile type as
     * from_screen.
     */
    public void openPremiumListing(PageTypeModel model, PageType pageType) {
        Intent listing = new Intent(this, BoutiqueListingActivity.class);
        model.setPageTypeValue("premium");
        listing.putExtra("page_type_model", model);
        listing.putExtra("from_screen", pageType);
        listing.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.startActivity(listing);
    }

    /**
     * An empty or blank configured sort falls back to "NewArrivals". The store path is the
     * trimmed, lower-cased brand name with spaces turned into hyphens and "&" into "and". For
     * example, "Baby & Co" with id 42 gives "baby-and-co/0/0/42" after the store URL.
     */
    protected void openSingleBrand(String brandId, String brandName) {
        String sortingType = AppConfig.getInstance().getPremiumBrandSorting();
        if (sortingType == null || sortingType.trim().length() == 0) {
            sortingType = "NewArrivals";
        }

        Logger.getInstance().logError(this.logTag, "sortOption: " + sortingType);
        PageTypeModel pagetypemodel = new PageTypeModel();
        pagetypemodel.setBrandId(brandId);
        pagetypemodel.setMasterBrandID(brandId);
        pagetypemodel.setSale("0");
        pagetypemodel.setSort(sortingType);
        pagetypemodel.setPageTypeValue("premium");
        Intent intent = new Intent(this, BoutiqueListingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        String categoryName = brandName.trim().toLowerCase().replace(" ", "-");
        if (categoryName.contains("&")) {
            categoryName = categoryName.replace("&", "and");
        }

        pagetypemodel.setWebViewUrl(NetworkUtils.getPremiumBrandStoreUrl() + categoryName + "/0/0/" + brandId);
        pagetypemodel.setPageTypeForPremium("SINGLE_BRAND_MODEL");
        intent.putExtra("page_type_model", pagetypemodel);
        intent.putExtra("from_screen", PageType.BouAllBrands);
        this.startActivity(intent);
    }

    /**
     * getExtras must not be null, because the ref tag is read from it directly. A non-blank
     * ref_Tag such as "home" becomes "|ref2=home". pageTypeModel is replaced at the end, so every
     * new intent starts with no filters.
     */
    public void handleIntent(Intent intent) {
        this.selectedEventType = (ShopSection) intent.getSerializableExtra("event_type");
        this.refTag = intent.getExtras().getString("ref_Tag", "");
        if (this.refTag != null && this.refTag.trim().length() > 0) {
            this.refTag = "|ref2=" + this.refTag;
        } else {
            this.refTag = "";
        }

        if (this.selectedEventType != null) {
            int tabIndex = this.eventTypeToIndex(this.selectedEventType);
            this.tabsLayout.setItemSelected(tabIndex);
            Logger.getInstance().logError(this.logTag, "initBout showBottomFilterBar");
            this.setTrackingTag(tabIndex);
            this.contentPager.setCurrentItem(tabIndex);
            // Tabs after the first are scrolled into view. Only the first tab gets a reload here,
            // one second later, by which time the pager has attached its pages.
            if (tabIndex > 0) {
                this.tabsLayout.smoothScrollToTab(tabIndex);
            } else {
                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BoutiqueActivity.this.refreshPageAt(0, false);
                    }
                }, 1000L);
            }
        } else {
            this.setTrackingTag(0);
            (new Handler()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    BoutiqueActivity.this.refreshPageAt(0, false);
                }
            }, 1000L);
        }

        this.pageTypeModel = new PageTypeModel();
    }

    /**
     * The filter bar shows on the first three pages and is hidden on the upcoming page; any other
     * index leaves it as it is. INVISIBLE keeps the bar's space in the layout.
     */
    public void showBottomFilterBarAt(int currentPosition) {
        Logger.getInstance().logError(this.logTag, "showBottomFilterBar : pos" + currentPosition);
        switch (currentPosition) {
            case 0:
                this.bottomFilterBar.setVisibility(View.VISIBLE);
                break;
            case 1:
                this.bottomFilterBar.setVisibility(View.VISIBLE);
                break;
            case 2:
                this.bottomFilterBar.setVisibility(View.VISIBLE);
                break;
            case 3:
                this.bottomFilterBar.setVisibility(View.INVISIBLE);
        }

    }

    public void hideBottomFilterBar(String comesFrom) {
        Logger.getInstance().logError(this.logTag, "hideBottomFilterBar  from  : " + comesFrom);
        this.bottomFilterBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Removes the banner header from positions 0, 1 and 2 and from the last page, which with four
     * pages covers all of them. Exceptions are dropped.
     */
    public void refreshTopPages() {
        try {
            for(int index = 0; index < eventPages.size(); ++index) {
                if (eventPages.get(index) != null && (index == 0 || index == 1 || index == 2 || index == eventPages.size() - 1)) {
                    ((BoutiqueFragment) eventPages.get(index)).removeBannerHeader();
                }
            }

        } catch (Exception e) {
        }

    }

    /**
     * A new intent runs the same handling as launch, which also resets the filter model.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.handleIntent(intent);
    }

    /**
     * Rereads the offer tag image and its start and end times on each resume. A blank image URL
     * turns showOfferImage off, and nothing here turns it back on. The bar visibility follows the
     * selected section, and a null section maps to the first page. Any exception is dropped.
     */
    @Override
    protected void onResume() {
        super.onResume();

        try {
            AppConfig sharedWebServices = AppConfig.getInstance();
            this.offerImageUrl = sharedWebServices.getBoutiqueOfferTagImg();
            Logger.getInstance().logError(this.logTag, "onResume 1 offerCommunicationImageUrl==>" + this.offerImageUrl);
            Logger.getInstance().logError(this.logTag, "sharedWebServices.getBoutiqueOfferStartDateTime()==>" + sharedWebServices.getBoutiqueOfferStartDateTime());
            this.offerStartTime = AppUtils.parseDateToMillis(sharedWebServices.getBoutiqueOfferStartDateTime());
            this.offerEndTime = AppUtils.parseDateToMillis(sharedWebServices.getBoutiqueOfferEndDateTime());
            if (this.offerImageUrl.trim().equalsIgnoreCase("")) {
                this.showOfferImage = false;
            }

            this.showBottomFilterBarAt(this.eventTypeToIndex(this.selectedEventType));
        } catch (Exception e) {
        }

    }

    /**
     * Cancels this instance's three request tags, each built with requestSeed, and stops the
     * countdown timer so its ticks no longer reach this activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        RequestHandler.getInstance().cancelRequests("BoutiqueListingRequestHelper" + this.requestSeed);
        RequestHandler.getInstance().cancelRequests("BoutiqueShopByCatAgeHelper" + this.requestSeed);
        RequestHandler.getInstance().cancelRequests("PremiumBrandsRequestHelper" + this.requestSeed);
        this.refreshTimer.cancel();
    }

    /**
     * The scroll offset is stored before super, and onCreate reads it back from the restored
     * bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("arg.LastScrollY", this.scrollableLayout.getScrollY());
        super.onSaveInstanceState(outState);
    }

    /**
     * Picks the screen name for the tab. For index 0 with ref tag "|ref2=home" it tracks
     * "boutiques|new today|ref2=home". The ref tag is then cleared, so only the first screen view
     * after an intent carries it. An index outside 0 to 3 tracks nothing and keeps the ref tag.
     */
    public void setTrackingTag(int p) {
        this.trackingTag = "";
        switch (p) {
            case 0:
                this.trackingTag = "boutiques|new today";
                break;
            case 1:
                this.trackingTag = "boutiques|best sellers";
                break;
            case 2:
                this.trackingTag = "boutiques|last day";
                break;
            case 3:
                this.trackingTag = "boutiques|upcoming";
        }

        if (this.trackingTag.trim().length() > 0) {
            AnalyticsTracker.trackScreenName(this.trackingTag + this.refTag);
            this.refTag = "";
        }

    }

    /**
     * Shows a long snackbar on the main content with white text. Otherwise the in-layout toast
     * view fades in over 500 ms, stays 800 ms and fades out over 500 ms, about 1.8 seconds in
     * total, and ends INVISIBLE.
     */
    @Override
    public void showFilterMessage(String message, boolean isSnackBar, String buttonText) {
        Logger.getInstance().logError(this.logTag, "onShowSnackBar:" + isSnackBar);
        if (isSnackBar) {
            Snackbar snackbar = Snackbar.make((CoordinatorLayout) this.findViewById(R.id.main_content), message, Snackbar.LENGTH_LONG);
            TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.WHITE);
            snackbar.getView().setBackgroundColor(ContextCompat.getColor(this, R.color.filter_toast_color));
            snackbar.show();
        } else {
            final RobotoTextView textView1 = (RobotoTextView) this.findViewById(R.id.toast);
            Animation inFromRight = AnimationUtils.loadAnimation(this, R.anim.fadein_animation);
            inFromRight.setDuration(500L);
            inFromRight.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    textView1.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    (new Handler()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Animation outToLeft = AnimationUtils.loadAnimation(BoutiqueActivity.this, R.anim.fadeout_animation);
                            outToLeft.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    textView1.setVisibility(View.INVISIBLE);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {
                                }
                            });
                            outToLeft.setDuration(500L);
                            textView1.startAnimation(outToLeft);
                        }
                    }, 800L);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            textView1.startAnimation(inFromRight);
        }

    }

    public void refreshFilterBar() {
        this.onListingRequestStarted();
    }

    public void refreshAll() {
        this.showListing();
    }

    /** Retry on the no-connection view, or the connection back: the shown page loads again. */
    @Override
    public void onRetry() {
        this.refreshPageAt(this.contentPager.getCurrentItem(), true);
    }

    /**
     * A pull to refresh reloads the page at the pager's current position, as a retry does.
     */
    @Override
    public void onRefresh() {
        this.refreshPageAt(this.contentPager.getCurrentItem(), true);
    }

    /** Logging in or out changes what the boutiques show, so the shown page loads again. */
    @Override
    public void onStateChanged(boolean isLoggedIn, boolean changed, int requestCode) {
        if (changed) {
            this.refreshPageAt(this.contentPager.getCurrentItem(), true);
        }
    }

    /**
     * The today's section selects position 3. Any other section scrolls the first page to the top
     * and selects position 0.
     */
    public void selectEventType(ShopSection type) {
        this.selectedEventType = type;
        if (type == ShopSection.TODAYS_BOUTIQUE) {
            this.tabsLayout.setItemSelected(3);
            this.contentPager.setCurrentItem(3);
        } else {
            ((BoutiqueFragment) this.eventPages.get(0)).scrollToTop();
            this.tabsLayout.setItemSelected(0);
            this.contentPager.setCurrentItem(0);
        }

    }

    /**
     * The bundle always holds the four entries from buildFilterArgs, so it is always attached.
     * filtersPending stays true until onActivityResult clears it.
     */
    public void openFilterScreen(String className) {
        Bundle bundle = this.buildFilterArgs(className);
        Intent intent = new Intent(this, FilterActivityForBoutiques.class);
        if (bundle != null && bundle.size() > 0) {
            intent.putExtras(bundle);
        }

        this.startActivityForResult(intent, 1990);
        this.filtersPending = true;
    }

    // Backs up the current page type model and filter list before the filter UI changes them
    class FilterBackupTask extends ExecutorAsyncTask {

        /**
         * Takes both snapshots, the page type model clone and the filter list copy, in the task's
         * background step.
         */
        protected Void backupFilterState(Void... params) {
            BoutiqueActivity.this.saveCurrentFilterClone();
            BoutiqueActivity.this.copyFilterList();
            return null;
        }

        /**
         * Only logs, so nothing waits for the snapshot to finish before the filter UI continues.
         */
        protected void onBackupDone(Void result) {
            Logger.getInstance().logError(BoutiqueActivity.this.logTag, "AVB  post Execute FltBkup");
        }

        /**
         * Bridges the untyped task interface to the typed backup step.
         */
        @Override
        protected Object doInBackground(Object[] params) {
            return backupFilterState((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onBackupDone((Void) result);
        }
    }
}
