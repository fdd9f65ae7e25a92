/*
 * Shows a bottom-sheet overlay where the user picks gender and age filters, and reports the choice
 * through a ClickCallback and analytics. The filter groups come from one of three lists on the
 * shared AppManager singleton, picked by productSource, and checkbox toggles write the checked
 * state back into those FilterOption objects. showFilterOptions opens the sheet for one filter
 * type, and showFilterSection opens a combined age-and-gender prompt in listing mode. In either
 * mode, the apply and "all" controls set applyPending and hide the sheet, and applyFilters then
 * sends the filters only when that flag is set. The flags applyPending, listingMode, currentType
 * and selectedGenders are shared across these calls and are reset when the sheet is reopened.
 */
package app.filter;

import app.common.AnalyticsTracker;
import app.common.AppUtils;
import app.common.AppUtils2;
import app.config.ProductSource;
import app.config3.AppController2;
import app.adapter.VisualFiltersAdapter;
import app.analytics5.FirebaseAnalyticsHelper;
import app.core.AppManager;
import app.filter3.FilterDataObject;
import app.filter3.FilterGroup;
import app.filter3.FilterOption;
import listeners.ClickCallback;
import app.log.Logger;

import ae.eltalia.shopping.parenting.BaseActivity;
import ae.eltalia.shopping.parenting.R;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import eltalia.commonlibrary.ae.app.animation.RippleView;
import eltalia.commonlibrary.ae.app.utils.RobotoTextView;
import eltalia.commonlibrary.ae.app.view.CustomCheckBoxView;
import eltalia.commonlibrary.api.network.model.PageTypeModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Acts as click, ripple-complete and age-adapter selection listener for its own views, so all user
 * input comes back into this one object.
 */
public class VisualFiltersDialog implements View.OnClickListener, RippleView.OnRippleCompleteListener, VisualFiltersAdapter.OnSelectionListener {

    /**
     * Row of filter chips outside the sheet; it is shown whenever the sheet is closed or skipped,
     * and hidden while the sheet is open.
     */
    private final LinearLayout filterContainer;
    View titleDivider;
    CustomCheckBoxView allCheckbox;
    CustomCheckBoxView femaleCheckbox;
    CustomCheckBoxView maleCheckbox;
    CustomCheckBoxView maleSecondaryCheckbox;
    CustomCheckBoxView femaleSecondaryCheckbox;
    GridLayoutManager layoutManager;
    /**
     * Set true only by the apply ripple or the "all" text once their checks pass;
     * showFilterOptions and showFilterSection reset it, and applyFilters sends filters only while
     * it is true.
     */
    boolean applyPending = false;
    /**
     * Gates showFilterSection; when false that method does nothing. Set from the constructor and
     * from setEnabledState.
     */
    boolean enabled = false;
    /**
     * Whether the combined prompt shows the age grid; recomputed only when showFilterSection gets
     * showAgeFlag true, and cleared by applyFilters.
     */
    boolean ageTypeFlag = false;
    /**
     * Whether the combined prompt shows the gender checkboxes; recomputed under the same rule as
     * ageTypeFlag and also cleared by applyFilters.
     */
    boolean genderOnly = false;
    /**
     * True in the combined prompt from showFilterSection, false in the single-type sheet from
     * showFilterOptions; it picks both the apply validation and the analytics label.
     */
    boolean listingMode = false;
    /**
     * Set by every gender toggle, so apply in gender mode can go ahead even when both boxes end
     * unchecked after a change; cleared in applyFilters.
     */
    boolean genderChanged = false;

    private final String logTag = "VisualFiltersDialog";
    private final HashMap optionsMap = new HashMap();
    private final Context context;
    /**
     * Filter type last passed to showFilterOptions, compared case-insensitively with "Age" to
     * decide the Clear button and the apply rule.
     */
    private String currentType = "";
    private ProgressBar progressBar;
    private RelativeLayout loadingLayout;
    private final RelativeLayout bottomSheetLayout;
    private RobotoTextView titleText;
    private RobotoTextView femaleLabel;
    private RobotoTextView maleLabel;
    private RelativeLayout genderLayout;
    private LinearLayout genderHeaderLayout;
    private LinearLayout ageHeaderLayout;
    private RelativeLayout femaleOption;
    private RelativeLayout maleOption;
    private RelativeLayout footerLayout;
    private TextView clearButton;
    private VisualFiltersAdapter filterAdapter;
    private RecyclerView recyclerView;
    private RippleView dontPromptRipple;
    private RippleView applyRipple;
    private RippleView clearRipple;
    /**
     * Gender values ("male"/"female") added on check and removed on uncheck; read for the
     * analytics label and the "gender" filter parameter.
     */
    private final ArrayList selectedGenders = new ArrayList();
    private final View overlayView;
    BottomSheetBehavior bottomSheet;
    private final ClickCallback clickCallback;
    /**
     * Category and subcategory ids used only inside analytics labels; they stay empty until
     * setTrackingParams is called.
     */
    private String categoryId = "";
    private String subCategoryId = "";
    private final ProductSource productSource;
    private PageTypeModel pageInfo;
    /**
     * Screen label for analytics, first taken from the constructor and later replaced with a
     * prefixed form by setPageSource.
     */
    private String pageSource;
    int pageType;

    /**
     * The context is cast to Activity to look up the overlay and bottom-sheet views from its
     * layout, so it must be an Activity that holds those ids.
     */
    public VisualFiltersDialog(Context context, ClickCallback clickCallback, boolean enabled, LinearLayout filterContainer, ProductSource productSource, PageTypeModel pageInfo, int pageType, String pageSource) {
        this.context = context;
        this.productSource = productSource;
        this.pageInfo = pageInfo;
        this.pageSource = pageSource;
        this.pageType = pageType;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.overlayView = ((Activity) context).findViewById(R.id.visualFiltersLayout);
        this.filterContainer = filterContainer;
        this.bottomSheetLayout = (RelativeLayout) ((Activity) context).findViewById(R.id.llay_bottomsheet);
        // Schedules the bottom padding that keeps the sheet above the more-filters bar, once that
        // bar has been laid out.
        applyPaddingDelayed();
        // A tap on the sheet's own background closes it without applying anything.
        bottomSheetLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideDialog();
            }
        });
        // Returning true consumes every touch on the overlay, so touches do not pass through to
        // the screen underneath.
        overlayView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        this.clickCallback = clickCallback;
        this.enabled = enabled;
        // A failure while wiring views is only logged, so construction still completes.
        try {
            initViews(overlayView);
        } catch (Exception e) {
            Logger.getInstance().logDebug(logTag, "INIT_VIEWS_EXCEPTION " + e.getMessage());
        }

    }

    /**
     * Static accessors let the anonymous Runnables and the inner listener reach private fields
     * through a plain method call.
     */
    static RelativeLayout getBottomSheetLayout(VisualFiltersDialog dialog) {
        return dialog.bottomSheetLayout;
    }

    static LinearLayout getFilterContainer(VisualFiltersDialog dialog) {
        return dialog.filterContainer;
    }

    static Context getContext(VisualFiltersDialog dialog) {
        return dialog.context;
    }

    /**
     * Entry point the inner FilterCheckListener uses to run a gender toggle on this dialog.
     */
    static void selectGender(VisualFiltersDialog dialog, String value, boolean chk, boolean reload) {
        dialog.applyGenderSelection(value, chk, reload);
    }

    /**
     * Records a gender toggle. It updates selectedGenders, finds the gender group in the current
     * source list, and sets both the toggled option and any "both" option in it. With reload true
     * it also starts the loading state.
     */
    private void applyGenderSelection(final String value, final boolean chk, final boolean reload) {
        ArrayList genderList = new ArrayList<FilterOption>();
        boolean bothChecked = true;
        // Set on every toggle, even one that ends with nothing checked, so the apply rule in
        // gender mode treats it as a change.
        genderChanged = true;
        if (chk) {
            selectedGenders.add(value);
        } else {
            selectedGenders.remove(value);
        }
        // Finds the gender group by type name ("ShopFor", "Shop For" or "Gender",
        // case-insensitive). The loops do not break, so when several groups match, the last one
        // wins.
        if (productSource == ProductSource.BOUTIQUE) {
            if (AppManager.getInstance().pendingList.size() > 0) {
                for (int i = 0; i < AppManager.getInstance().pendingList.size(); i++) {
                    FilterDataObject filterObject = AppManager.getInstance().pendingList.get(i);
                    if (filterObject.getType().equalsIgnoreCase("ShopFor") || filterObject.getType().equalsIgnoreCase("Shop For") || filterObject.getType().equalsIgnoreCase("Gender")) {
                        genderList = filterObject.getItems();
                    }
                }
            }
        } else if (productSource == ProductSource.LISTING) {
            if (AppManager.getInstance().displayItems.size() > 0) {
                for (int i = 0; i < AppManager.getInstance().displayItems.size(); i++) {
                    FilterGroup filterObject = AppManager.getInstance().displayItems.get(i);
                    if (filterObject instanceof FilterDataObject) {
                        FilterDataObject subObject = (FilterDataObject) filterObject;
                        if (subObject.getFilterType().equalsIgnoreCase("Shop For") || subObject.getFilterType().equalsIgnoreCase("ShopFor") || subObject.getFilterType().equalsIgnoreCase("Gender")) {
                            genderList = subObject.getItems();
                        }
                    }
                }
            }
        } else if (productSource == ProductSource.BOUTIQUE_LANDING) {
            if (AppManager.getInstance().historyList.size() > 0) {
                for (int i = 0; i < AppManager.getInstance().historyList.size(); i++) {
                    FilterDataObject filterObject = AppManager.getInstance().historyList.get(i);
                    if (filterObject.getType().equalsIgnoreCase("ShopFor") || filterObject.getType().equalsIgnoreCase("Shop For") || filterObject.getType().equalsIgnoreCase("Gender")) {
                        genderList = filterObject.getItems();
                    }
                }
            }
        }
        // genderList starts as an empty list, so this guard only matters when a group's getItems
        // returns null.
        if (genderList != null) {
            // Reads the checked states before this toggle is applied; the names "female" and
            // "male" are matched case-sensitively here.
            boolean boy = false;
            boolean girl = false;
            for (int i = 0; i < genderList.size(); i++) {
                if (((FilterOption) genderList.get(i)).getOptionName().equals("female") && (((FilterOption) genderList.get(i)).isChecked())) {
                    girl = true;
                } else if (((FilterOption) genderList.get(i)).getOptionName().equals("male") && (((FilterOption) genderList.get(i)).isChecked())) {
                    boy = true;
                }
            }
            // Checking keeps bothChecked true. Unchecking "female" leaves "both" checked only if
            // "male" was checked, and the reverse for "male". Any other value gives false.
            // Example: male checked, user unchecks female, so boy is true and "both" stays
            // checked.
            if (!chk) {
                bothChecked = value.equalsIgnoreCase("female") ? boy : value.equalsIgnoreCase("male") ? girl : false;
            }
            // Writes the new state into the shared FilterOption objects, so the next read of this
            // group sees it.
            for (int i = 0; i < genderList.size(); i++) {
                if (((FilterOption) genderList.get(i)).getOptionName().equalsIgnoreCase("both")) {
                    ((FilterOption) genderList.get(i)).setChecked(bothChecked);
                }
                if (((FilterOption) genderList.get(i)).getOptionName().equals(value)) {
                    ((FilterOption) genderList.get(i)).setChecked(chk);
                }
            }
        }
        // Only the secondary checkboxes in the combined prompt pass reload true; they tell the
        // callback that loading has started and show the spinner.
        if (reload) {
            clickCallback.onFilterLoading();
            loadingLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Finds and wires every view, creates the age adapter, and starts the sheet hidden.
     */
    private void initViews(final View view) {
        bottomSheetLayout.setVisibility(View.VISIBLE);
        bottomSheet = BottomSheetBehavior.from(bottomSheetLayout);
        // A peek height of 0 means the collapsed state used by hideDialog leaves no part of the
        // sheet visible.
        bottomSheet.setPeekHeight(0);
        try {
            bottomSheet.setHideable(true);
            bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
        } catch (Exception e) {
            e.printStackTrace();
        }
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        loadingLayout = (RelativeLayout) view.findViewById(R.id.loadingLayout);
        footerLayout = (RelativeLayout) view.findViewById(R.id.rlay_btnSection);
        titleText = (RobotoTextView) view.findViewById(R.id.tv_title);
        titleDivider = view.findViewById(R.id.vv_divider_top);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_filterlist);
        genderLayout = (RelativeLayout) view.findViewById(R.id.llay_shopfor);
        genderHeaderLayout = (LinearLayout) view.findViewById(R.id.llay_header);
        ageHeaderLayout = (LinearLayout) view.findViewById(R.id.llay_label);
        femaleOption = (RelativeLayout) view.findViewById(R.id.llay_girl);
        maleOption = (RelativeLayout) view.findViewById(R.id.llay_boy);
        maleCheckbox = (CustomCheckBoxView) view.findViewById(R.id.chk_boy);
        femaleCheckbox = (CustomCheckBoxView) view.findViewById(R.id.chk_girl);
        femaleLabel = (RobotoTextView) view.findViewById(R.id.tv_girl);
        maleLabel = (RobotoTextView) view.findViewById(R.id.tv_boy);
        maleSecondaryCheckbox = (CustomCheckBoxView) view.findViewById(R.id.chk_shopBoy);
        femaleSecondaryCheckbox = (CustomCheckBoxView) view.findViewById(R.id.chk_shopGirl);
        final RobotoTextView allText = (RobotoTextView) view.findViewById(R.id.tv_all);
        allText.setOnClickListener(this);
        applyRipple = (RippleView) view.findViewById(R.id.rip_apply);
        applyRipple.setOnRippleCompleteListener(this);
        filterAdapter = new VisualFiltersAdapter(context, clickCallback, this);
        // Age options are laid out three to a row.
        layoutManager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(layoutManager);
        allCheckbox = (CustomCheckBoxView) view.findViewById(R.id.chk_all);

        dontPromptRipple = (RippleView) view.findViewById(R.id.rip_dontask);
        dontPromptRipple.setOnRippleCompleteListener(this);
        clearRipple = (RippleView) view.findViewById(R.id.rip_clear);
        clearButton = (TextView) view.findViewById(R.id.tv_clear);
        clearRipple.setOnRippleCompleteListener(this);
        femaleOption.setOnClickListener(this);
        maleOption.setOnClickListener(this);

        // The primary boxes serve the single gender sheet and never reload. The secondary boxes
        // serve the combined prompt and reload on each toggle.
        this.maleCheckbox.setOnCheckListener(new FilterCheckListener("male", false));
        this.femaleCheckbox.setOnCheckListener(new FilterCheckListener("female", false));

        maleSecondaryCheckbox.setOnCheckListener(new FilterCheckListener("male", true));
        femaleSecondaryCheckbox.setOnCheckListener(new FilterCheckListener("female", true));
    }

    /**
     * Builds an analytics label from the selected ages and genders and sends it with the given
     * suffix. Example: ages ["a","b"], genders ["female"] and suffix "|filter_bottom" give
     * "age-a,b#gender-female|filter_bottom".
     */
    private void trackFilterSelection(String trackGAValue) {
        String gaLable = "";
        String genderLabble = "";
        String ageLabel = "";
        if (selectedGenders.size() > 0) {
            genderLabble = "gender-";
            for (int i = 0; i < selectedGenders.size(); i++) {
                if (i == 0) {
                    genderLabble += (String) selectedGenders.get(i);
                } else {
                    genderLabble += "," + (String) selectedGenders.get(i);
                }
            }
        }

        if (filterAdapter.getSelectedIds().size() > 0) {
            ageLabel = "age-";
            for (int i = 0; i < filterAdapter.getSelectedIds().size(); i++) {
                if (i == 0) {
                    ageLabel += (String) filterAdapter.getSelectedIds().get(i);
                } else {
                    ageLabel += "," + (String) filterAdapter.getSelectedIds().get(i);
                }
            }
        }
        // The age part comes first when both exist; a single part is used alone.
        if (genderLabble.trim().length() > 0 && ageLabel.trim().length() > 0) {
            gaLable = ageLabel + "#" + genderLabble;
        } else if (genderLabble.trim().length() > 0) {
            gaLable = genderLabble;
        } else if (ageLabel.trim().length() > 0) {
            gaLable = ageLabel;
        }

        // With no age and no gender selected the label stays empty and nothing is tracked.
        if (gaLable != null && gaLable.trim().length() > 0) {
            AnalyticsTracker.trackScreenNameWithDimension(pageSource, 10, gaLable + trackGAValue);
        }
    }

    public void showLoader() {
        loadingLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the sheet for a single filter type. It clears earlier selections, loads that type's
     * options from the source list and shows either the age grid or the two gender rows.
     */
    public void showFilterOptions(String type) {
        selectedGenders.clear();
        filterAdapter.clearSelection();
        listingMode = false;
        currentType = type;
        titleText.setVisibility(View.GONE);
        titleDivider.setVisibility(View.GONE);
        // Schedules the sheet padding again, since the more-filters bar may have changed size.
        applyPaddingDelayed();
        overlayView.setVisibility(View.VISIBLE);
        filterAdapter.setCompact(false);
        filterAdapter.setReset(false);
        applyPending = false;
        ArrayList list = new ArrayList<FilterOption>();
        optionsMap.put("", list);
        // Takes the first group whose type matches and stops there. "Age" uses
        // getEnabledOptions(true) and every other type uses the full item list; with no match the
        // list stays empty.
        if (productSource == ProductSource.BOUTIQUE) {
            if (AppManager.getInstance().pendingList.size() > 0) {
                for (int i = 0; i < AppManager.getInstance().pendingList.size(); i++) {
                    FilterDataObject filterObject = AppManager.getInstance().pendingList.get(i);
                    if (filterObject.getType().equalsIgnoreCase(type)) {
                        if (type.equalsIgnoreCase("Age")) {
                            list = filterObject.getEnabledOptions(true);
                        } else {
                            list = filterObject.getItems();
                        }
                        break;
                    }
                }
            }
        } else if (productSource == ProductSource.LISTING) {
            if (AppManager.getInstance().displayItems.size() > 0) {
                for (int i = 0; i < AppManager.getInstance().displayItems.size(); i++) {
                    FilterGroup filterObject = AppManager.getInstance().displayItems.get(i);
                    if (filterObject instanceof FilterDataObject) {
                        FilterDataObject subObject = (FilterDataObject) filterObject;
                        if (subObject.getFilterType().equalsIgnoreCase(type)) {
                            if (type.equalsIgnoreCase("Age")) {
                                list = subObject.getEnabledOptions(true);
                            } else {
                                list = subObject.getItems();
                            }
                            break;
                        }
                    }
                }
            }
        } else if (productSource == ProductSource.BOUTIQUE_LANDING) {
            if (AppManager.getInstance().historyList.size() > 0) {
                for (int i = 0; i < AppManager.getInstance().historyList.size(); i++) {
                    FilterDataObject filterObject = AppManager.getInstance().historyList.get(i);
                    if (filterObject.getType().equalsIgnoreCase(type)) {
                        if (type.equalsIgnoreCase("Age")) {
                            list = filterObject.getEnabledOptions(true);
                        } else {
                            list = filterObject.getItems();
                        }
                        break;
                    }
                }
            }
        }
        allCheckbox.setVisibility(View.GONE);
        // Passing the options to the adapter and then calling onSelectionChanged sets the Clear
        // button colour for what is already selected.
        if (type.equalsIgnoreCase("Age")) {
            showAgeView();
            recyclerView.setAdapter(filterAdapter);
            filterAdapter.setItems(list);
            filterAdapter.notifyDataSetChanged();
            onSelectionChanged();
        } else if (type.equalsIgnoreCase("ShopFor") || type.equalsIgnoreCase("Shop For") || type.equalsIgnoreCase("Gender")) {
            showGenderView();
            femaleCheckbox.setEnable(false);
            maleCheckbox.setEnable(false);
            for (int i = 0; i < list.size(); i++) {
                if (((FilterOption) list.get(i)).getOptionName().equalsIgnoreCase("girl") || ((FilterOption) list.get(i)).getOptionName().equalsIgnoreCase("female")) {
                    if (((FilterOption) list.get(i)).isEnabled()) {
                        femaleCheckbox.setEnable(true);
                        femaleLabel.setTextColor(context.getResources().getColor(R.color.redscale0));
                        femaleCheckbox.setCheck(((FilterOption) list.get(i)).isChecked());
                    } else {
                        femaleLabel.setTextColor(context.getResources().getColor(R.color.whitescale6));
                        femaleCheckbox.setEnable(false);
                    }
                } else if (((FilterOption) list.get(i)).getOptionName().equalsIgnoreCase("boy") || ((FilterOption) list.get(i)).getOptionName().equalsIgnoreCase("male")) {
                    if (((FilterOption) list.get(i)).isEnabled()) {
                        maleCheckbox.setEnable(true);
                        maleLabel.setTextColor(context.getResources().getColor(R.color.redscale0));
                        maleCheckbox.setCheck(((FilterOption) list.get(i)).isChecked());
                    } else {
                        maleCheckbox.setEnable(false);
                        maleLabel.setTextColor(context.getResources().getColor(R.color.whitescale6));
                    }
                }
            }
        }
        // For any other type neither branch runs, and the sheet still opens with the views left as
        // they were.
        showDialog();
    }

    /**
     * Builds the combined "age and gender for your child" prompt. It shows the gender rows, the
     * age grid, both or neither, and opens the sheet only if at least one is shown.
     */
    public void showFilterSection(final String ageSelected, final String genderSelected, boolean showAgeFlag) {
        if (enabled) {
            // showAgeFlag true starts a fresh prompt and recomputes genderOnly and ageTypeFlag
            // further down. With false the earlier flags and selections are reused.
            if (showAgeFlag) {
                selectedGenders.clear();
                filterAdapter.clearSelection();
            }
            titleText.setVisibility(View.VISIBLE);
            titleDivider.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            listingMode = true;
            overlayView.setVisibility(View.VISIBLE);
            allCheckbox.setVisibility(View.VISIBLE);
            clearRipple.setVisibility(View.GONE);
            filterAdapter.setCompact(true);
            applyPending = false;
            ArrayList ageList = new ArrayList<FilterOption>();
            ArrayList genderList = new ArrayList<FilterOption>();
            int shopCount = 0;
            // Unlike showFilterOptions, these loops do not break, so the last matching age or
            // gender group wins. shopCount counts the gender group's getEnabledOptions(false) only
            // when showAgeFlag is true.
            if (productSource == ProductSource.BOUTIQUE) {
                if (AppManager.getInstance().pendingList.size() > 0) {
                    for (int i = 0; i < AppManager.getInstance().pendingList.size(); i++) {
                        FilterDataObject filterObject = AppManager.getInstance().pendingList.get(i);
                        if (filterObject.getType().equalsIgnoreCase("Age")) {
                            ageList = filterObject.getEnabledOptions(true);
                        } else if (filterObject.getType().equalsIgnoreCase("Shop For") || filterObject.getType().equalsIgnoreCase("ShopFor") || filterObject.getType().equalsIgnoreCase("Gender")) {
                            if (showAgeFlag) shopCount = filterObject.getEnabledOptions(false).size();
                            genderList = filterObject.getItems();
                        }
                    }
                }
            } else if (productSource == ProductSource.LISTING) {
                if (AppManager.getInstance().displayItems.size() > 0) {
                    for (int i = 0; i < AppManager.getInstance().displayItems.size(); i++) {
                        FilterGroup filterObject = AppManager.getInstance().displayItems.get(i);
                        if (filterObject instanceof FilterDataObject) {
                            FilterDataObject subObject = (FilterDataObject) filterObject;
                            if (subObject.getFilterType().equalsIgnoreCase("Age")) {
                                ageList = subObject.getEnabledOptions(true);
                            } else if (subObject.getFilterType().equalsIgnoreCase("Shop For") || subObject.getFilterType().equalsIgnoreCase("ShopFor") || subObject.getFilterType().equalsIgnoreCase("Gender")) {
                                genderList = subObject.getItems();
                                if (showAgeFlag) shopCount = subObject.getEnabledOptions(false).size();
                            }
                        }
                    }
                }
            } else if (productSource == ProductSource.BOUTIQUE_LANDING) {
                if (AppManager.getInstance().historyList.size() > 0) {
                    for (int i = 0; i < AppManager.getInstance().historyList.size(); i++) {
                        FilterDataObject filterObject = AppManager.getInstance().historyList.get(i);
                        if (filterObject.getType().equalsIgnoreCase("Age")) {
                            ageList = filterObject.getEnabledOptions(true);
                        } else if (filterObject.getType().equalsIgnoreCase("ShopFor") || filterObject.getType().equalsIgnoreCase("Shop For") || filterObject.getType().equalsIgnoreCase("Gender")) {
                            if (showAgeFlag) shopCount = filterObject.getEnabledOptions(false).size();
                            genderList = filterObject.getItems();
                        }
                    }
                }
            }

            String titleString = AppController2.stringProvider.getLocalizedString(R.string.stringAgeGenderForYourChild);

            if (showAgeFlag) {
                // Gender rows appear only when more than one gender option exists and none is
                // preselected. Example: shopCount 2 and genderSelected "" gives true, and
                // shopCount 1 gives false.
                genderOnly = shopCount > 1 ? genderSelected.equals("") : false;
            }

            // When there are gender rows, the secondary checkboxes are synced from the enabled and
            // checked state of the matching options.
            boolean genderDone = genderOnly;
            if (genderDone && genderList.size() > 0) {
                titleString += " " + AppController2.stringProvider.getLocalizedString(R.string.stringAnd);
                showGenderList();
                for (int i = 0; i < genderList.size(); i++) {
                    if (((FilterOption) genderList.get(i)).getOptionName().equalsIgnoreCase("girl") || ((FilterOption) genderList.get(i)).getOptionName().equalsIgnoreCase("female")) {
                        if (((FilterOption) genderList.get(i)).isEnabled()) {
                            this.femaleSecondaryCheckbox.setEnable(true);
                            this.femaleSecondaryCheckbox.setCheck(((FilterOption) genderList.get(i)).isChecked());

                        } else {
                            this.femaleSecondaryCheckbox.setEnable(false);
                        }
                    } else if (((FilterOption) genderList.get(i)).getOptionName().equalsIgnoreCase("boy") || ((FilterOption) genderList.get(i)).getOptionName().equalsIgnoreCase("male")) {
                        if (((FilterOption) genderList.get(i)).isEnabled()) {
                            maleSecondaryCheckbox.setEnable(true);
                            maleSecondaryCheckbox.setCheck(((FilterOption) genderList.get(i)).isChecked());

                        } else {
                            maleSecondaryCheckbox.setEnable(false);
                        }
                    }
                }
            } else {
                genderDone = false;
                // Without gender rows, the whole gender section and both headers are hidden.
                hideAgeSection();
            }
            if (showAgeFlag) {
                // The age grid appears only when more than one age exists and the preselection is
                // empty or holds several values. Example: four ages with "" or "a,b" give true,
                // while "a" gives false.
                ageTypeFlag = (ageList.size() > 1 && (ageSelected.equals("") || ageSelected.contains(",")));
            }
            boolean ageDone = ageTypeFlag;
            if (ageDone) {
                // The title suffix depends on whether the gender section is visible, so this must
                // run after the gender branch above.
                if (genderLayout.getVisibility() == View.VISIBLE) {
                    titleString += AppController2.stringProvider.getLocalizedString(R.string.stringYourChild);
                } else {
                    titleString += " " + AppController2.stringProvider.getLocalizedString(R.string.stringTheirAge);
                }
                showListView();
                recyclerView.setAdapter(filterAdapter);
                filterAdapter.setItems(ageList);
            } else {
                recyclerView.setVisibility(View.GONE);
                ageDone = false;
            }

            titleText.setText(titleString);

            // With nothing to ask, the sheet is not opened: the chip row comes back and the
            // overlay is hidden.
            if (!ageDone && !genderDone) {
                filterContainer.setVisibility(View.VISIBLE);
                overlayView.setVisibility(View.GONE);
            } else {
                // Resets the adapter, drops the bottom padding and logs popup_open only if the
                // sheet was not already expanded, so reopening an open sheet adds no second event.
                filterAdapter.setReset(true);
                resetPaddingDelayed();
                if (!isExpanded()) {
                    AnalyticsTracker.trackGaEvent("listing_filters_popup", "popup_open", "cat-" + categoryId + "|scat-" + pageInfo.getSubCatId() + "|pagetype-" + pageInfo.getPageTypeValue(), null, pageSource);
                }
                showDialog();
                filterContainer.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onSelectionChanged() {
        if (currentType.equalsIgnoreCase("Age")) {
            clearRipple.setVisibility(View.VISIBLE);
            if (filterAdapter.countSelected() > 0) {
                clearButton.setTextColor(context.getResources().getColor(R.color.gray800));
            } else {
                clearButton.setTextColor(context.getResources().getColor(R.color.whitescale6));
            }
        } else {
            clearRipple.setVisibility(View.GONE);
        }
    }

    /**
     * Finishes a sheet session. It sends the filters when applyPending is set, otherwise it
     * reports a dismissal, and it always resets the change flags and hides the sheet.
     */
    public void applyFilters() {
        // Cleared first, so a later showFilterSection with showAgeFlag false shows neither section
        // until the flags are recomputed.
        ageTypeFlag = false;
        genderOnly = false;
        if (applyPending) {
            // Offline, nothing is sent: a toast is shown and the callback is told the sheet was
            // dismissed.
            if (AppUtils2.isNetworkAvailable(context)) {
                HashMap filterParams = new HashMap();
                // Each key is added only when it has values, so an age-only apply sends no
                // "gender" entry.
                if (selectedGenders != null && selectedGenders.size() > 0)
                    filterParams.put("gender", selectedGenders);
                if (filterAdapter.getSelectedIds() != null && filterAdapter.getSelectedIds().size() > 0) {
                    filterParams.put("age", filterAdapter.getSelectedIds());
                }
                // The two branches differ only in their labels: "default" with
                // "|filter_bottom_default" for the combined prompt, and "yes" with
                // "|filter_bottom" for the single-type sheet.
                if (listingMode) {
                    trackFilterSelection("|filter_bottom_default");
                    FirebaseAnalyticsHelper.trackListingFiltersApplied(context, filterParams, pageInfo, pageType, "default");
                    sendAgeFilter();
                } else {
                    trackFilterSelection("|filter_bottom");
                    FirebaseAnalyticsHelper.trackListingFiltersApplied(context, filterParams, pageInfo, pageType, "yes");
                    sendAgeFilter();
                }
                clickCallback.onFiltersApplied();
            } else {
                Toast.makeText(context, AppController2.stringProvider.getLocalizedString(R.string.stringPleaseConnectWithInternetAndTryAgain), Toast.LENGTH_SHORT).show();
                clickCallback.onFiltersDismissed();
            }
        } else {
            clickCallback.onFiltersDismissed();
        }
        genderChanged = false;
        filterAdapter.setChangedFlag(false);
        hideDialog();
    }

    /**
     * Closes the sheet and restores the chip row. It hides the companion view, collapses the sheet
     * and tells a BaseActivity host that the sheet closed.
     */
    public void hideDialog() {
        ((Activity) this.context).findViewById(R.id.gluedView).setVisibility(View.GONE);
        BottomSheetBehavior.from(bottomSheetLayout).setState(BottomSheetBehavior.STATE_COLLAPSED);
        if (this.context instanceof BaseActivity) {
            ((BaseActivity) context).onFilterSheetClosed();
        }
        filterContainer.setVisibility(View.VISIBLE);
    }

    public void hideAgeSection() {
        genderLayout.setVisibility(View.GONE);
        genderHeaderLayout.setVisibility(View.GONE);
        ageHeaderLayout.setVisibility(View.GONE);
    }

    public void hideOverlay() {
        overlayView.setVisibility(View.GONE);
    }

    /**
     * Looks only at the four gender checkboxes; age selection is asked of the adapter separately.
     */
    public boolean hasSelection() {
        return (maleCheckbox.checked || maleSecondaryCheckbox.checked || femaleCheckbox.checked || femaleSecondaryCheckbox.checked);
    }

    /**
     * Used by showFilterSection to skip a second popup_open event while the sheet is already open.
     */
    public boolean isExpanded() {
        return (BottomSheetBehavior.from(bottomSheetLayout).getState() == BottomSheetBehavior.STATE_EXPANDED);
    }

    public boolean isOverlayVisible() {
        return overlayView.getVisibility() == View.VISIBLE;
    }

    /**
     * After 100 ms on the calling thread's looper, this hides the chip row and removes the sheet's
     * bottom padding. Any exception is printed and ignored.
     */
    public void resetPaddingDelayed() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    getFilterContainer(VisualFiltersDialog.this).setVisibility(View.GONE);
                    final LinearLayout bottomLayoutView = (LinearLayout) ((Activity) getContext(VisualFiltersDialog.this)).findViewById(R.id.lytMoreFiltersView);
                    getBottomSheetLayout(VisualFiltersDialog.this).setPadding(0, 0, 0, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 100);

    }

    /**
     * Tapping a gender row flips its primary checkbox and records the new state without reloading.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llay_girl:
                femaleCheckbox.setCheck(!femaleCheckbox.checked);
                applyGenderSelection("female", femaleCheckbox.checked, false);
                break;
            case R.id.llay_boy:
                maleCheckbox.setCheck(!maleCheckbox.checked);
                applyGenderSelection("male", maleCheckbox.checked, false);
                break;
            // In the combined prompt the "all" text needs some gender or age selection first; in
            // the single-type sheet it always marks the filters pending and closes.
            case R.id.tv_all:

                if (listingMode) {
                    if (hasSelection() || filterAdapter.hasSelection()) {
                        applyPending = true;
                        hideDialog();
                    } else {
                        Toast.makeText(context, AppController2.stringProvider.getLocalizedString(R.string.stringSelectAgeAndOrGenderToGetRecommendations), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    applyPending = true;
                    hideDialog();
                }
                break;
        }
    }

    /**
     * Ripple buttons act once their animation completes, not on the first touch.
     */
    @Override
    public void onComplete(RippleView rippleView) {
        switch (rippleView.getId()) {
            case R.id.rip_apply:
                // Connectivity is checked before any validation, so offline taps only show the
                // toast.
                if (AppUtils2.isNetworkAvailable(context)) {
                    // Each mode has its own rule. The combined prompt accepts any gender or age
                    // selection or an age change. The "Age" sheet accepts an age selection or
                    // change. The gender sheet accepts a checked box or any toggle.
                    if (listingMode) {
                        if (hasSelection() || filterAdapter.hasSelection() || filterAdapter.hasChanged()) {
                            applyPending = true;
                            hideDialog();
                        } else {
                            // Only in the combined prompt is the second argument of
                            // showFilterMessage true.
                            clickCallback.showFilterMessage(AppController2.stringProvider.getLocalizedString(R.string.stringSelectAgeAndOrGenderToGetRecommendations), true, "");
                        }
                    } else {
                        if (currentType.equalsIgnoreCase("Age")) {
                            if (filterAdapter.hasSelection() || filterAdapter.hasChanged()) {
                                applyPending = true;
                                hideDialog();
                            } else {
                                clickCallback.showFilterMessage(AppController2.stringProvider.getLocalizedString(R.string.stringSelectAgeAndOrGenderToGetRecommendations), false, "");
                            }
                        } else {
                            if (femaleCheckbox.checked || maleCheckbox.checked || genderChanged) {
                                applyPending = true;
                                hideDialog();
                            } else {
                                clickCallback.showFilterMessage(AppController2.stringProvider.getLocalizedString(R.string.stringSelectAgeAndOrGenderToGetRecommendations), false, "");
                            }
                        }
                    }
                } else {
                    Toast.makeText(context, AppController2.stringProvider.getLocalizedString(R.string.stringPleaseConnectWithInternetAndTryAgain), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.rip_clear:
                // Greys the Clear button at once and asks the adapter to drop every selected age.
                clearButton.setTextColor(context.getResources().getColor(R.color.whitescale6));
                filterAdapter.removeSelected();
                break;
            case R.id.rip_dontask:
                // Stores "FilterDialog" as true and then runs applyFilters straight away;
                // applyFilters hides the sheet itself.
                AppUtils2.saveBooleanPref(context, "FilterDialog", Boolean.TRUE);
                AnalyticsTracker.trackScreenNameWithDimension("filter_bottom_default_dontprompt" + "|" + "cat-" + categoryId + "|scat-" + subCategoryId, 10, "filter_bottom_default_dontprompt");
                applyFilters();
                break;
        }
    }

    /**
     * Reports the checked age options as a short comma-separated list. It joins their English
     * names, then shortens each name that has a space to its first word plus the first letter of
     * the second word. Example: "2 years,5 months" becomes "2y,5m".
     */
    public void sendAgeFilter() {
        if (filterAdapter != null && filterAdapter.getItems() != null && filterAdapter.getItems().size() > 0) {
            String selectedAge = "";
            for (int i = 0; i < filterAdapter.getItems().size(); i++) {
                if (((FilterOption) filterAdapter.getItems().get(i)).isChecked()) {
                    // The comma is added only once an earlier checked item has been appended.
                    if (selectedAge.isEmpty()) {
                        selectedAge += ((FilterOption) filterAdapter.getItems().get(i)).getOptionNameEn();
                    } else {
                        selectedAge += "," + ((FilterOption) filterAdapter.getItems().get(i)).getOptionNameEn();

                    }
                }
            }
            // Splitting the joined string gives back one entry per checked option. Entries without
            // a space are kept as they are, and the rebuilt string overwrites selectedAge.
            if (!AppUtils.isBlank(selectedAge)) {
                ArrayList<String> selectedAgeList = new ArrayList<>(Arrays.asList(selectedAge.split(",")));
                for (int j = 0; j < selectedAgeList.size(); j++) {
                    String data = "";
                    if (!(AppUtils.isBlank(selectedAgeList.get(j)))) {
                        if (selectedAgeList.get(j).contains(" ")) {
                            String[] slpitlist = selectedAgeList.get(j).split(" ");
                            data = slpitlist[0] + slpitlist[1].charAt(0);
                        } else {
                            data = selectedAgeList.get(j);
                        }
                    }
                    if (j == 0) {
                        selectedAge = data;
                    } else {
                        selectedAge = selectedAge + "," + data;
                    }
                }
                Logger.getInstance().logError(logTag, "AgeFilter" + selectedAge);
                FirebaseAnalyticsHelper.trackAgeFilterApplied(context, selectedAge);
            }

        }
    }

    public void setEnabledState(boolean isEnabled) {
        this.enabled = isEnabled;
    }

    /**
     * After 100 ms this shows the chip row and pads the sheet's bottom by the more-filters bar's
     * height minus 3 dp. The delay lets the bar be measured, since getMeasuredHeight is 0 before
     * that. Example: 150 px at density 2 gives 150 − 6 = 144 px.
     */
    public void applyPaddingDelayed() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    getFilterContainer(VisualFiltersDialog.this).setVisibility(View.VISIBLE);
                    final LinearLayout bottomLayoutView = (LinearLayout) ((BaseActivity) getContext(VisualFiltersDialog.this)).findViewById(R.id.lytMoreFiltersView);
                    getBottomSheetLayout(VisualFiltersDialog.this).setPadding(0, 0, 0, bottomLayoutView.getMeasuredHeight() - Math.round(AppUtils2.dpToPxFloat(getContext(VisualFiltersDialog.this), 3)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 100);

    }

    /**
     * Both ids go only into analytics labels.
     */
    public void setTrackingParams(String catId, String sCatId) {
        this.categoryId = catId;
        this.subCategoryId = sCatId;
    }

    /**
     * Example: "home" becomes "listing_filters|home".
     */
    public void setPageSource(String pageLabel) {
        this.pageSource = "listing_filters" + "|" + pageLabel;
    }

    /**
     * Layout for the single "Age" sheet: the grid and Clear button are shown and the gender rows
     * are hidden.
     */
    public void showAgeView() {
        clearRipple.setVisibility(View.VISIBLE);
        genderLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    public void showListView() {
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the sheet. It shows the companion view, expands the sheet, and tells a BaseActivity
     * host that it opened, also setting that host's firstLoad flag.
     */
    public void showDialog() {
        ((Activity) this.context).findViewById(R.id.gluedView).setVisibility(View.VISIBLE);
        bottomSheetLayout.setVisibility(View.VISIBLE);
        BottomSheetBehavior.from(bottomSheetLayout).setState(BottomSheetBehavior.STATE_EXPANDED);
        if (this.context instanceof BaseActivity) {
            ((BaseActivity) context).onFilterSheetOpened();
            ((BaseActivity) context).firstLoad =true;
        }
    }

    /**
     * Layout for the single gender sheet: the gender rows with their own header are shown, and the
     * grid and Clear button are hidden.
     */
    public void showGenderView() {
        clearRipple.setVisibility(View.GONE);
        genderLayout.setVisibility(View.VISIBLE);
        genderHeaderLayout.setVisibility(View.VISIBLE);
        ageHeaderLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * Layout for gender rows inside the combined prompt, shown under the age-style header instead
     * of the gender header.
     */
    public void showGenderList() {
        genderLayout.setVisibility(View.VISIBLE);
        genderHeaderLayout.setVisibility(View.GONE);
        ageHeaderLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Forwards a checkbox change to selectGender, with fromAgeSection used as the reload flag.
     */
    class FilterCheckListener implements CustomCheckBoxView.OnCheckListener {
        private boolean fromAgeSection;
        String genderValue;

        public FilterCheckListener(String value, boolean fromAge) {
            this.fromAgeSection = fromAge;
            this.genderValue = value;
        }

        @Override
        public void onCheckChanged(View caller, boolean isChecked) {
            // Handles a change only when the view has no tag; when offline it reverts the check
            // instead of recording it.
            if (caller.getTag() == null) {
                if (AppUtils2.isNetworkAvailable(VisualFiltersDialog.getContext(VisualFiltersDialog.this))) {
                    VisualFiltersDialog.selectGender(VisualFiltersDialog.this, genderValue, isChecked, fromAgeSection);
                } else {
                    Toast.makeText(VisualFiltersDialog.getContext(VisualFiltersDialog.this), AppController2.stringProvider.getLocalizedString(R.string.stringPleaseConnectWithInternetAndTryAgain), Toast.LENGTH_SHORT).show();
                    // the tag makes this listener ignore the callback caused by reverting the check
                    caller.setTag("off");
                    ((CustomCheckBoxView) caller).setCheck(!isChecked);
                    // The tag is cleared after the revert so that the next user tap is handled
                    // again.
                    caller.setTag(null);
                }
            }
        }
    }
}
