/*
 * Drives a listing-filter screen inside a FilterMainActivity. It binds that activity's views,
 * shows the shared filter groups held in AppManager's displayItems, and for the selected group
 * shows either a flat option list or an expandable category list. Changes are recorded in
 * selectedFilters and in the flags hasChanges, forceReload and resetSubcategory. Category changes
 * fold the selections into the page model through ListingFilterManager, build a URL and request
 * fresh filter data, and onResult rebuilds the groups from the reply. Apply finishes the activity
 * with the updated page model or cancels, and the constructor must run initViews before
 * readArguments.
 */
package app.listing3;

import app.common.AnalyticsTracker;
import app.common.AppUtils;
import app.common.AppUtils2;
import app.common.CustomTypefaceSpan;
import app.config3.AppController2;
import app.core.AppManager;
import app.adapter.FilterAdapter;
import app.adapter.FilterExpandableAdapter;
import app.adapter.FilterGroupAdapter;
import app.analytics5.FirebaseAnalyticsHelper;
import app.filter3.FilterDataObject;
import app.filter3.FilterGroup;
import app.filter3.FilterOption;
import app.filter3.FilterOptionSorter;
import app.filter3.GlobalFilterModel;
import app.filter3.GlobalObject;
import app.filter3.ListingTypeUrlBuilder;
import app.listing.LocationListingRequest;
import app.log.Logger;
import app.model7.ProductFilterModel;
import app.model7.ProductFilterModel2;

import ae.eltalia.shopping.parenting.BaseActivity;
import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.activity.FilterMainActivity;
import ae.eltalia.shopping.parenting.utils.ListingFilterManager;
import ae.eltalia.shopping.parenting.utils.PageTitleManager;
import ae.eltalia.shopping.parenting.view.AnimatedExpandableListView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import doseFilterType.FilterApplyListener;
import doseFilterType.FilterSelectionListener;

import eltalia.commonlibrary.ae.app.animation.RippleView;
import eltalia.commonlibrary.api.network.model.PageTypeModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the listener for several sources: the done and clear views, the search field's IME
 * action, filter network replies, expandable-group clicks and checks, and ripple completion of the
 * cancel and apply buttons. The context passed in is cast to both FilterMainActivity and
 * BaseActivity, so it must be both.
 */
public class FilterMainUiHelper implements View.OnClickListener, TextView.OnEditorActionListener, LocationListingRequest.Callback2, FilterExpandableAdapter.OnGroupActionListener, RippleView.OnRippleCompleteListener {

    private String logTag = "FilterMainUiHelper";
    private TextView doneButton;
    private RecyclerView subFilterList;
    private AnimatedExpandableListView groupList;
    FilterExpandableAdapter filterExpandableAdapter;
    FilterGroupAdapter filterGroupAdapter;
    FilterAdapter subFilterAdapter;
    private RippleView cancelButton;
    private RippleView applyButton;
    private LinearLayout loadingLayout;
    private LinearLayout contentLayout;
    private RelativeLayout containerLayout;
    EditText searchEditText;
    private LinearLayout searchLayout;
    private ListView filterGroupList;
    final ArrayList pendingItems = new ArrayList<>();
    public ListingFilterManager filterManager;
    private PageTypeModel pageModel;
    /**
     * Set when an option is toggled or cleared, and reset when a non-forced reply arrives. While
     * it is true, tapping a group sends a new filter request, and apply finishes with a result
     * even if selectedFilters is empty.
     */
    public boolean hasChanges = false;
    /**
     * Set by category changes and passed to applyFiltersToModel. In onResult it chooses between
     * the in-place rebuild (true) and the full loadFilters path (false). Only a finished forced
     * update clears it.
     */
    private boolean forceReload = false;
    /**
     * Set together with forceReload on each category change and never cleared in this class, so
     * after any category change apply always returns a result.
     */
    private boolean resetSubcategory = false;
    /**
     * Set by the apply button. Whichever consumes it first clears it, so only that one finishes
     * the activity: the next finished filter update, a failed request, or the 300 ms timer.
     */
    boolean applyOnLoad;
    boolean pendingApply = false;
    private TextWatcher searchTextWatcher;

    private JSONObject defaultFilters;

    /**
     * Screen type code, overwritten from the KEY_SCREENTYPE argument. It picks which page-model
     * field supplies selectedCatId and is passed to the URL builder and the filter manager.
     */
    int screenType = 1505;
    String screenName = "";


    /**
     * Index of the category group expanded last, -1 before the first expansion. The expand
     * listener uses it to collapse the previous group.
     */
    int expandedGroupIndex = -1;
    /**
     * Category id handed to the filter manager when subcategories are built and filters updated.
     * It is taken from the page model at start and replaced by the checked or changed category
     * later.
     */
    String selectedCatId = "";
    private ListingTypeUrlBuilder urlBuilder;


    private TextView clearButton;
    /**
     * Filter type of a flat group tapped while changes were pending. After the next non-forced
     * reload, loadFilters reselects that group, or the first group if none matches, and then
     * clears this.
     */
    String pendingSelection = "";
    /**
     * Maps a filter type to the list of option names checked for it. It feeds the analytics on
     * finish and decides whether apply returns a result; an entry stays in the map even after its
     * list becomes empty.
     */
    HashMap selectedFilters = new HashMap();

    Activity activity;
    private FilterSelectionListener selectionListener;
    private FilterApplyListener applyListener;

    LocationListingRequest filterRequest;
    private Bundle arguments;

    /**
     * The watcher is created before initViews, which attaches it to the search field.
     * readArguments runs last because it fills the group list that initViews looks up.
     */
    public FilterMainUiHelper(Context context, Bundle arguments , FilterSelectionListener selectionListener , FilterApplyListener applyListener) {


        this.activity = (Activity) context;
        this.arguments = arguments;

        this.searchTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each change re-filters the visible option adapter with the trimmed text, once an
                // adapter exists.
                String search = s.toString().trim() != null ? s.toString().trim() : "";

                if (subFilterAdapter != null)
                    subFilterAdapter.filter(search);
            }
        };

        this.selectionListener= selectionListener;
        this.applyListener = applyListener;


        // Replies to this request come back to onResult and onError15 on this instance.
        filterRequest = new LocationListingRequest(this);

        selectedFilters.clear();

        initViews();

        readArguments();
    }

    /**
     * Builds one analytics string of type-values pairs from selectedFilters. For example, Brand
     * with A and B plus Size with M gives Brand-A,B#Size-M, with pair order set by map iteration.
     * Types with no checked values are skipped, and the string is built and sent only when the map
     * is non-empty.
     */
    private void trackSelectedFilters() {
        if (selectedFilters != null && selectedFilters.size() > 0) {
            String selectedFiltersStr = "";
            for (Object key : selectedFilters.keySet()) {
                ArrayList selectedValues = (ArrayList) selectedFilters.get(key);
                String values = "";
                for (int i = 0; i < selectedValues.size(); i++) {
                    if (values.length() > 0)
                        values = values + "," + selectedValues.get(i);
                    else
                        values = (String) selectedValues.get(i);
                }

                if (values.length() > 0) {
                    if (selectedFiltersStr.equals(""))
                        selectedFiltersStr = selectedFiltersStr + key + "-" + values;
                    else
                        selectedFiltersStr = selectedFiltersStr + "#" + key + "-" + values;
                }
            }
            Logger.getInstance().logError(logTag, "GA:   " + selectedFiltersStr);
            ListingAnalytics.sendNonBlankEvent(screenName, selectedFiltersStr);
        }
        // The age-filter event is attempted even when selectedFilters is empty, because it reads
        // the visible option list instead of the map.
        saveAgeFilter();
    }

    /**
     * Chooses which page-model field holds the category id for this screen type. Codes 1505 and
     * 1503 both read the category id field, and any other code leaves selectedCatId as it was.
     */
    private void selectCatIdForScreen() {
        if (screenType == 1501) {
            selectedCatId = pageModel.getProdCat();
        } else if (screenType == 1505) {
            selectedCatId = pageModel.getCatid();
        } else if (screenType == 1502) {
            selectedCatId = pageModel.getSale();
        } else if (screenType == 1503) {
            selectedCatId = pageModel.getCatid();
        }
    }

    /**
     * Sorts the options with FilterOptionSorter, clears the previous search, and shows the search
     * box only for 15 or more options: 14 options hide it, 15 show it. The option adapter is
     * created on first use and reused after that, and the list is scrolled back to the top either
     * way.
     */
    private void showSubFilters(ArrayList selectedList) {
        selectedList = new FilterOptionSorter().sortOptionsWithBrands(selectedList);
        // Clearing the text fires the watcher, which filters the previous adapter with an empty
        // query before it receives the new items.
        searchEditText.setText("");
        if (selectedList.size() >= 15) {
            searchEditText.setVisibility(View.VISIBLE);
            searchLayout.setVisibility(View.VISIBLE);
        } else {
            searchEditText.setVisibility(View.GONE);
            searchLayout.setVisibility(View.GONE);
        }

        if (subFilterAdapter == null) {
            subFilterAdapter = new FilterAdapter(activity , selectedList , selectionListener);
            subFilterList.setAdapter(subFilterAdapter);
            subFilterList.scrollToPosition(0);
        } else {
            subFilterAdapter.setItems(selectedList);
            subFilterList.scrollToPosition(0);
        }

        updateClearButton();
    }

    /**
     * Rebuilds all filter groups from a fresh reply and then restores the group selection. Default
     * filters for the current subcategory, stored in the config under its id, are passed along
     * when present; any lookup failure leaves them null.
     */
    private void loadFilters(ProductFilterModel response) {

        // All filters are reset first, so the groups come only from this reply.
        filterManager.resetAllFilters();

        JSONArray defFilterArray = null;
        try {
            if (defaultFilters.has(pageModel.getSubCatId())) {
                defFilterArray = defaultFilters.getJSONArray(pageModel.getSubCatId());
            }
        } catch (Exception e) {
        }

        filterManager.buildSubCategories(response, false, selectedCatId);

        // The listener runs once the manager has finished updating the groups from the reply.
        filterManager.startFilterUpdate(pageModel, response, false, selectedCatId, false, false, activity, new ListingFilterManager.FilterUpdateListener() {
            @Override
            public void onFilterUpdated() {
                hideProgress();
                filterGroupAdapter.notifyDataSetChanged();

                boolean found = false;
                for (int i = 0; i < filterGroupAdapter.getItems().size(); i++) {
                    // Reselects the group the user tapped before the reload, matching its filter
                    // type while ignoring case.
                    if (pendingSelection.equalsIgnoreCase(((FilterGroup) filterGroupAdapter.getItems().get(i)).getFilterType())) {
                        filterGroupAdapter.setSelectedPosition(i);
                        refreshFilterList();
                        pendingSelection = "";
                        found = true;
                        break;
                    }
                }
                // no group matches the pending selection: fall back to the first one
                if (!found) {
                    filterGroupAdapter.setSelectedPosition(0);
                    refreshFilterList();
                    pendingSelection = "";
                }
                // Shows the content of whichever group ended up selected. A flat group fills the
                // option list and switches to the loading panel; a global group fills the
                // expandable list and switches to the content panel.
                FilterGroup group = filterGroupAdapter.getSelectedItem();
                if (group instanceof FilterDataObject) {
                    FilterDataObject finalObj = (FilterDataObject) group;
                    showSubFilters(finalObj.getItems());
                    showLoadingPanel();
                } else if (group instanceof GlobalObject) {
                    GlobalObject finalObj = (GlobalObject) group;
                    showFilterGroups(finalObj.getItems());
                    showContentPanel();
                }

                // Apply was pressed before this update finished, so finish now with the rebuilt
                // model instead of waiting for the timer.
                if (applyOnLoad) {
                    applyOnLoad = false;
                    finishWithResult();
                }
            }
        }, screenType, defFilterArray, false, pageModel.getSubCatId());
    }

    /**
     * Handles taps in the group list. With unsaved changes, a tap first re-requests filter data
     * for the changed model: a global group is selected and shown at once, while a flat group is
     * stored in pendingSelection so loadFilters selects it after the reply. Without changes, the
     * tapped group is selected and shown right away.
     */
    class ItemClickListener implements android.widget.AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ((BaseActivity) activity).hideKeyboard(activity);
            if (hasChanges) {
                FilterGroup group = filterGroupAdapter.getItem(position);

                if (group instanceof GlobalObject) {
                    FilterGroupAdapter currentAdapter = (FilterGroupAdapter) filterGroupList.getAdapter();
                    currentAdapter.setSelectedPosition(position);
                    refreshFilterList();
                    GlobalObject finalObj = (GlobalObject) group;
                    showContentPanel();
                    showFilterGroups(finalObj.getItems());
                } else if (group instanceof FilterDataObject) {
                    FilterDataObject finalObj = (FilterDataObject) group;
                    pendingSelection = finalObj.getFilterType();
                }

                // Runs for both group kinds, so every tap while hasChanges is set sends a request.
                applyPendingFilters();

            } else {
                FilterGroupAdapter currentAdapter = (FilterGroupAdapter) filterGroupList.getAdapter();
                currentAdapter.setSelectedPosition(position);
                refreshFilterList();

                FilterGroup group = filterGroupAdapter.getItem(position);
                if (group instanceof GlobalObject) {
                    GlobalObject finalObj = (GlobalObject) group;
                    showContentPanel();
                    showFilterGroups(finalObj.getItems());
                } else if (group instanceof FilterDataObject) {
                    FilterDataObject finalObj = (FilterDataObject) group;
                    showLoadingPanel();
                    showSubFilters(finalObj.getItems());
                }
            }
        }
    }

    /**
     * Creates the expandable category adapter on first use and replaces its groups after that.
     * Checked groups are expanded from last to first, so the lowest-index checked group is
     * expanded and selected last.
     */
    private void showFilterGroups(ArrayList<GlobalFilterModel> groups) {

        if (filterExpandableAdapter == null) {
            filterExpandableAdapter = new FilterExpandableAdapter(activity, groups, this , selectionListener , applyListener);
            groupList.setAdapter(filterExpandableAdapter);
        } else {
            filterExpandableAdapter.setGroups(groups);
        }

        for (int i = groups.size() - 1; i >= 0; i--) {
            if (groups.get(i).isCatChecked()) {
                groupList.expandGroup(i);
                groupList.setSelectedGroup(i);
            }
        }

        updateClearButton();
    }

    /**
     * Reads the page model, screen type, requested filter name and screen name from the arguments,
     * and takes the defaults from the shared app config. The URL builder gets a page size of 20
     * before the category id and the first group are chosen.
     */
    private void readArguments() {
        pageModel = (PageTypeModel) arguments.getSerializable("PAGETYPEMODEL");
        screenType = arguments.getInt("KEY_SCREENTYPE");
        String filterName = arguments.getString("KEY_FILTER_NAME");
        screenName = arguments.getString("screenName");
        defaultFilters = AppManager.appConfig;

        urlBuilder = new ListingTypeUrlBuilder(20, screenType, defaultFilters);

        selectCatIdForScreen();

        selectDefaultFilter(filterName);
    }

    /**
     * After either of these two calls, exactly one of the loading and content panels is visible.
     */
    private void showContentPanel() {
        loadingLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
    }

    private void showLoadingPanel() {
        contentLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Empties in place every checked-value list except the one under Subcategory (matched ignoring
     * case). The keys stay in the map, so selectedFilters.size() does not change.
     */
    private void clearNonSubcategoryFilters() {
        if (selectedFilters != null && selectedFilters.size() > 0) {
            for (Object key : selectedFilters.keySet()) {
                if (!((String) key).equalsIgnoreCase("Subcategory")) {
                    ArrayList<String> filterList = (ArrayList) selectedFilters.get(key);
                    filterList.clear();
                }
            }
        }
    }

    /**
     * The result carries only the page model under PAGETYPEMODEL, so callers first refresh
     * pageModel through applyFiltersToModel.
     */
    private Bundle buildResultBundle() {
        Bundle data = new Bundle();
        data.putSerializable("PAGETYPEMODEL", pageModel);
        return data;
    }

    /**
     * Reads the key df- plus the subcategory id; for example, subcategory 12 reads df-12.
     * optString gives an empty string for a missing key, and a null config also yields an empty
     * string.
     */
    private String getDefaultFilter(String subcatId, JSONObject defaultFilters) {
        String defaultFlt = "";
        Logger.getInstance().logError(logTag, "subcat: " + subcatId);
        if (defaultFilters != null) {
            defaultFlt = defaultFilters.optString("df-" + subcatId);
        }
        Logger.getInstance().logError(logTag, "defaultFlt: " + defaultFlt);
        return defaultFlt;
    }

    /**
     * Creates the filter manager and binds each view from the activity after asking it to prepare
     * them, so the activity's layout must hold all these ids. The group list gets the tap handler,
     * the category list the expand listener, and the search field the watcher and IME handler.
     */
    private void initViews() {
        filterManager = new ListingFilterManager();

        ((FilterMainActivity) activity).prepareViews();

        loadingLayout = (LinearLayout) activity.findViewById(R.id.beauty_loading_panel);
        contentLayout = (LinearLayout) activity.findViewById(R.id.beauty_content_panel);
        containerLayout = (RelativeLayout) activity.findViewById(R.id.list_container);

        filterGroupList = (ListView) activity.findViewById(R.id.filter_group_list);
        filterGroupList.setOnItemClickListener(new ItemClickListener());

        groupList = (AnimatedExpandableListView) activity.findViewById(R.id.sub_group_list);
        groupList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int position) {
                // Collapses the previously expanded group before recording the new one; on the
                // first expansion the stored index is still -1.
                if (position != expandedGroupIndex) {
                    groupList.collapseGroup(expandedGroupIndex);
                }
                expandedGroupIndex = position;
            }
        });

        doneButton = (TextView) activity.findViewById(R.id.done_button);
        doneButton.setOnClickListener(this);

        subFilterList = (RecyclerView) activity.findViewById(R.id.sub_filter_list);
        subFilterList.setLayoutManager(new LinearLayoutManager(activity));

        cancelButton = (RippleView) activity.findViewById(R.id.cancel_button);
        applyButton = (RippleView) activity.findViewById(R.id.apply_button);

        cancelButton.setOnRippleCompleteListener(this);
        applyButton.setOnRippleCompleteListener(this);

        searchEditText = (EditText) activity.findViewById(R.id.search_edit);
        searchLayout = (LinearLayout) activity.findViewById(R.id.search_layout);

        searchEditText.addTextChangedListener(searchTextWatcher);
        searchEditText.setOnEditorActionListener(this);

        // The search hint is wrapped in a span whose font depends on the cached language setting.
        if (AppController2.cacheHelper.isArabic()) {
            Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/Cairo-Regular.ttf");
            // SpannableString is just an extension required for hint as String
            SpannableString str = new SpannableString(AppController2.cacheHelper.getString(R.string.search));
            CustomTypefaceSpan typefaceSpan = new CustomTypefaceSpan(activity, "Cairo-Regular.ttf");
            str.setSpan(typefaceSpan, 0, str.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            searchEditText.setHint(str);
        } else {
            Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-Regular.ttf");
            // SpannableString is just an extension required for hint as String
            SpannableString str = new SpannableString(AppController2.cacheHelper.getString(R.string.search));
            CustomTypefaceSpan typefaceSpan = new CustomTypefaceSpan(activity, "Roboto-Regular.ttf");
            str.setSpan(typefaceSpan, 0, str.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            searchEditText.setHint(str);
        }

        clearButton = (TextView) activity.findViewById(R.id.clear_filters);
        clearButton.setOnClickListener(this);
    }

    /**
     * When offline, only shows a toast and sends nothing. Otherwise it shows the activity's
     * progress dialog, which hideProgress closes on a result or an error.
     */
    private void requestFilterData(String url, boolean showLoading) {
        if (!AppUtils2.isNetworkAvailable(activity)) {
            Toast.makeText(activity, R.string.no_internet, Toast.LENGTH_SHORT).show();
        } else {
            ((FilterMainActivity) activity).showProgressDialog();
            filterRequest.sendLocationRequest(url);
        }
    }

    /**
     * Folds the current selections into a new page model, then builds the request URL. The shared
     * static page size is set to 0 and the page index reset while the URL is built, and the size
     * goes back to 20 right after.
     */
    private void applyPendingFilters() {
        PageTypeModel model = filterManager.applyFiltersToModel(forceReload, pageModel, resetSubcategory, screenType);
        pageModel = model;

        ListingTypeUrlBuilder.pageSize = 0;
        urlBuilder.pageIndex = 0;


        String url = urlBuilder.buildUrlForType(model);


        ListingTypeUrlBuilder.pageSize = 20;

        requestFilterData(url, false);
    }

    /**
     * Sends the same request as applyPendingFilters. It is used after category changes, where
     * forceReload sends the reply down the in-place rebuild path of onResult.
     */
    private void reloadFilters() {

        ListingTypeUrlBuilder.pageSize = 0;
        urlBuilder.pageIndex = 0;

        pageModel = filterManager.applyFiltersToModel(forceReload, pageModel, resetSubcategory, screenType);
        String url = urlBuilder.buildUrlForType(pageModel);
        ListingTypeUrlBuilder.pageSize = 20;

        requestFilterData(url, true);
    }

    /**
     * Orders the groups in four steps: the first item stays first; then flat groups named in the
     * subcategory's PageTitleManager sequence that have options; then flat groups named in
     * listing_main_filters; then the rest in their original order. Titles match ignoring case and
     * spaces, so Shoe Size matches shoesize. The list needs at least one item, and matched items
     * are removed from the input, so callers replace it with the result.
     */
    private ArrayList sortFilterItems(ArrayList displayItems) {
        //sort the display Items according to xml sequence
        ArrayList sortedList = new ArrayList();
        String[] titleSequence = activity.getResources().getStringArray(R.array.listing_main_filters);
        FilterGroup groupItem = (FilterGroup) displayItems.get(0);
        sortedList.add(groupItem);
        displayItems.remove(groupItem);

        //for showing priority for subcategories
        if (pageModel.getSubCatId() != null && !pageModel.getSubCatId().equals("")) {
            String[] subCatTitleSequence = PageTitleManager.getFilterSequence(pageModel.getSubCatId());
            if (subCatTitleSequence != null && subCatTitleSequence.length > 0) {
                for (int j = 0; j < subCatTitleSequence.length; j++) {
                    String head = subCatTitleSequence[j];
                    for (int i = 0; i < displayItems.size(); i++) {
                        FilterGroup obj = (FilterGroup) displayItems.get(i);
                        // Only flat groups are matched by title, so global groups other than the
                        // first fall to the end.
                        if (obj instanceof FilterDataObject) {
                            FilterDataObject obj1 = (FilterDataObject) obj;
                            if (obj1.getItems().size() > 0) {
                                String title = obj1.getTypeEn();
                                if (head.replace(" ", "").equalsIgnoreCase(title.replace(" ", ""))) {
                                    sortedList.add(obj);
                                    // Removing and then breaking keeps the index loop valid; each
                                    // sequence entry moves at most one group.
                                    displayItems.remove(obj);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }

        for (int j = 0; j < titleSequence.length; j++) {
            String head = titleSequence[j];
            for (int i = 0; i < displayItems.size(); i++) {
                FilterGroup obj = (FilterGroup) displayItems.get(i);
                if (obj instanceof FilterDataObject) {
                    String title = ((FilterDataObject) obj).getTypeEn();
                    if (head.replace(" ", "").equalsIgnoreCase(title.replace(" ", ""))) {
                        sortedList.add(obj);
                        displayItems.remove(obj);
                        break;
                    }
                }
            }
        }

        for (int i = 0; i < displayItems.size(); i++) {
            FilterGroup obj = (FilterGroup) displayItems.get(i);
            sortedList.add(obj);
        }

        return sortedList;
    }

    @Override
    public void onEmptyResult() {

    }

    /**
     * Enables the clear action only when the selected group has something checked: checked
     * children of the expandable list for the Subcategory group, checked flat options otherwise.
     * Disabling means the inactive color and no click listener.
     */
    public void updateClearButton() {
        if (filterGroupAdapter.getSelectedItem().getFilterType().equalsIgnoreCase("Subcategory")) {
            if (filterExpandableAdapter.countCheckedChildren() > 0) {
                clearButton.setTextColor(activity.getResources().getColor(R.color.clear_active_text));
                clearButton.setOnClickListener(this);
            } else {
                clearButton.setTextColor(activity.getResources().getColor(R.color.clear_inactive_text));
                clearButton.setOnClickListener(null);
            }
        } else if (subFilterAdapter != null && subFilterAdapter.countChecked() > 0) {
            clearButton.setTextColor(activity.getResources().getColor(R.color.clear_active_text));
            clearButton.setOnClickListener(this);
        } else {
            clearButton.setTextColor(activity.getResources().getColor(R.color.clear_inactive_text));
            clearButton.setOnClickListener(null);
        }
    }

    /**
     * Closes the progress dialog and shows an error toast for any id except 20. If apply was
     * pending, the activity still finishes with the locally updated page model, without the
     * analytics that finishWithResult sends.
     */
    @Override
    public void onError15(String message, int id) {
        hideProgress();
        com.android.volley.VolleyLog.d("Constants.TAG", "Error: " + message);
        // Errors with id 20 are logged but not shown to the user.
        if (id != 20)
            Toast.makeText(activity, activity.getString(R.string.error_data), Toast.LENGTH_SHORT).show();
        if (applyOnLoad) {
            applyOnLoad = false;
            pageModel = filterManager.applyFiltersToModel(forceReload, pageModel, resetSubcategory, screenType);
            Intent returnIntent = activity.getIntent().putExtra("APPLY_FILTER_DATA", buildResultBundle());
            activity.setResult(1991, returnIntent);
            activity.finish();
            activity.overridePendingTransition(0, R.anim.per_bottom_out);
        }
    }

    @Override
    public void onGroupClick(int position, boolean isExpanded) {
        if (!isExpanded) {
            groupList.expandGroup(position);
        } else {
            groupList.collapseGroup(position);
        }
    }

    /**
     * Marks the checked top category in the manager and stores it in the page-model field that
     * matches the page type: sale for event pages, product category for sale pages, category id
     * otherwise. Then it sets both reload flags and requests new filter data.
     */
    @Override
    public void onGroupCheck(int position, boolean expaned, String catId) {
        filterManager.selectCategory(catId);
        groupList.expandGroup(position);
        forceReload = true;
        resetSubcategory = true;
        selectedCatId = catId;
        Logger.getInstance().logError(logTag, "selectedCatId:" + catId);
        if ((pageModel.getPageTypeValue()).equalsIgnoreCase(activity.getString(R.string.event)))
            pageModel.setSale(catId);
        else if (pageModel.getPageTypeValue().equalsIgnoreCase(activity.getString(R.string.sale))) {
            pageModel.setProdCat(catId);
        } else {
            pageModel.setCatid(catId);
        }
        reloadFilters();
    }

    /**
     * After a category change (forceReload), groups are updated in place from the raw reply, then
     * re-sorted and shown again. Subcategories are rebuilt only when the shared list came back
     * empty. Otherwise hasChanges is cleared and loadFilters rebuilds everything and restores the
     * tapped group; exceptions go to the analytics tracker instead of being thrown.
     */
    @Override
    public void onResult(ProductFilterModel2 filterResponse, ProductFilterModel rawFilter) {
        try {


            if (forceReload) {
                AppManager.getInstance().filterDisplayItems();
                JSONArray defFilterArray = null;
                if (defaultFilters != null && defaultFilters.has(pageModel.getSubCatId())) {
                    defFilterArray = defaultFilters.getJSONArray(pageModel.getSubCatId());
                }


                if (AppManager.getInstance().displayItems != null && AppManager.getInstance().displayItems.size() == 0) {
                    filterManager.buildSubCategories(rawFilter, true, selectedCatId);

                }
                filterManager.startFilterUpdate(pageModel, rawFilter, true, selectedCatId, false, false, activity, new ListingFilterManager.FilterUpdateListener() {
                    @Override
                    public void onFilterUpdated() {
                        hideProgress();
                        // Re-sorting applies the same order rules as at start.
                        AppManager.getInstance().displayItems = sortFilterItems(AppManager.getInstance().displayItems);
                        refreshFilterList();


                        FilterGroup group = filterGroupAdapter.getSelectedItem();
                        if (group instanceof FilterDataObject) {
                            FilterDataObject finalObj = (FilterDataObject) group;
                            showSubFilters(finalObj.getItems());
                            showLoadingPanel();
                        } else if (group instanceof GlobalObject) {
                            GlobalObject finalObj = (GlobalObject) group;
                            showFilterGroups(finalObj.getItems());
                            showContentPanel();
                        }
                        if (applyOnLoad) {
                            applyOnLoad = false;
                            finishWithResult();
                        }
                        // Cleared only here, so after a failed forced request the next reply still
                        // takes this path.
                        forceReload = false;
                    }
                }, screenType, defFilterArray, false, pageModel.getSubCatId());
            } else {
                hasChanges = false;
                loadFilters(rawFilter);
            }
        } catch (Exception ex) {
            AnalyticsTracker.trackException(ex);
            ex.printStackTrace();
        }
    }

    /**
     * Sends the selection analytics and calls clearUnpinnedFilters on the manager. It then folds
     * what remains into the page model and returns it under APPLY_FILTER_DATA with result code
     * 1991, closing with the slide-out animation.
     */
    protected void finishWithResult() {
        trackSelectedFilters();
        ListingAnalytics.trackListingWithParams(activity, selectedFilters, pageModel, screenType, "no");
        filterManager.clearUnpinnedFilters();
        pageModel = filterManager.applyFiltersToModel(forceReload, pageModel, resetSubcategory, screenType);

        Intent returnIntent = activity.getIntent().putExtra("APPLY_FILTER_DATA", buildResultBundle());
        activity.setResult(1991, returnIntent);
        activity.finish();
        activity.overridePendingTransition(0, R.anim.per_bottom_out);
    }

    /**
     * Returns result code 1992 with no data and the same closing animation.
     */
    public void cancelFilter() {
        activity.setResult(1992);
        activity.finish();
        activity.overridePendingTransition(0, R.anim.per_bottom_out);
    }

    /**
     * Done finishes with a result. Clear on the Subcategory group unchecks all categories and
     * forces a reload; on any other group it unchecks the visible options and marks changes
     * without sending a request. Either way the clear action is disabled at once.
     */
    @Override
    public void onClick(View v) {
        pendingItems.clear();
        switch (v.getId()) {
            case R.id.done_button:
                finishWithResult();
                break;
            case R.id.clear_filters:
                try {
                    // Each link in the chain is null-checked because this can run before any group
                    // is selected.
                    if (filterGroupAdapter != null && filterGroupAdapter.getSelectedItem() != null && filterGroupAdapter.getSelectedItem().getFilterType() != null && filterGroupAdapter.getSelectedItem().getFilterType().equalsIgnoreCase("Subcategory")) {
                        filterExpandableAdapter.uncheckAllChildren();
                        forceReload = true;
                        resetSubcategory = true;
                        reloadFilters();
                    } else {
                        // Marking changes means the next group tap or apply sends the cleared
                        // state.
                        hasChanges = true;
                        subFilterAdapter.clearSelections();
                        filterGroupAdapter.notifyDataSetChanged();
                    }
                    clearButton.setTextColor(activity.getResources().getColor(R.color.clear_inactive_text));
                    clearButton.setOnClickListener(null);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
        }
    }

    /**
     * The search key only hides the keyboard and drops focus, since filtering already follows each
     * keystroke. Other actions return false and keep their default handling.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            ((BaseActivity) activity).hideKeyboard(activity);
            searchEditText.clearFocus();
            return true;
        }
        return false;
    }

    /**
     * Collects the English names of the checked options in the visible flat list and sends them
     * comma-separated to the age-filter event. A multi-word name becomes its first word plus the
     * first letter of the second, so 3 Years becomes 3Y and 12 Months becomes 12M. Nothing is sent
     * when no option is checked.
     */
    public void saveAgeFilter() {
        if (subFilterAdapter != null && subFilterAdapter.getItems().size() > 0) {
            String selectedVal = "";
            for (int i = 0; i < subFilterAdapter.getItems().size(); i++) {
                if (((FilterOption) subFilterAdapter.getItems().get(i)).isChecked()) {
                    if (selectedVal.length() == 0)
                        selectedVal = selectedVal + ((FilterOption) subFilterAdapter.getItems().get(i)).getOptionNameEn();
                    else
                        selectedVal = selectedVal + "," + ((FilterOption) subFilterAdapter.getItems().get(i)).getOptionNameEn();
                }
            }

            if (!AppUtils.isBlank(selectedVal)) {
                // Splits the joined names again so each can be shortened and rejoined in the same
                // order.
                ArrayList<String> list = new ArrayList<String>(Arrays.asList(selectedVal.split(",")));
                for (int j = 0; j < list.size(); j++) {
                    String modVal = "";
                    if (!AppUtils.isBlank(list.get(j))) {
                        if (list.get(j).contains(" ")) {
                            String temp[] = list.get(j).split(" ");
                            modVal = temp[0] + temp[1].charAt(0);
                        } else {
                            modVal = list.get(j);
                        }
                    } else {
                        modVal = "";
                    }

                    if (j == 0) {
                        selectedVal = modVal;
                    } else {
                        selectedVal = selectedVal + "," + modVal;
                    }
                }
                Logger.getInstance().logError(logTag, "AgeFilter" + selectedVal);
                FirebaseAnalyticsHelper.trackAgeFilterApplied(
                        activity,
                        selectedVal);
            }

        }
    }

    /**
     * Builds the group adapter from the sorted shared list and picks the first group to show,
     * doing nothing when the list is empty. With no filter name and a subcategory present, it
     * takes the first config default that matches a group. Otherwise, or when no default matches,
     * it takes the last group whose type equals filterName, or the first group.
     */
    public void selectDefaultFilter(String filterName) {
        pendingApply = false;
        if (AppManager.getInstance().displayItems.size() > 0) {

            AppManager.getInstance().displayItems = sortFilterItems(AppManager.getInstance().displayItems);
            filterGroupAdapter = new FilterGroupAdapter(activity, AppManager.getInstance().displayItems);

            filterGroupList.setAdapter(filterGroupAdapter);

            int index = 0;
            boolean selectionDone = false;


            if (!filterName.equals("") || pageModel.getSubCatId().equals("")) {
                index = 0;
            } else {
                String defaultFlt;
                defaultFlt = getDefaultFilter(pageModel.getSubCatId(), defaultFilters);
                String[] defaultFltArray = defaultFlt.split(",");
                // Defaults are tried in listed order, so with df-12 set to Size,Brand, Size is
                // chosen when both groups exist.
                for (int j = 0; j < defaultFltArray.length && !selectionDone; j++) {
                    for (int i = 0; i < AppManager.getInstance().displayItems.size(); i++) {
                        Logger.getInstance().logError(logTag, "defFilters:  " + AppManager.getInstance().displayItems.get(i).getType() + "-----" + defaultFltArray[j]);
                        if (AppManager.getInstance().displayItems.get(i).getType().replace(" ", "").equalsIgnoreCase(defaultFltArray[j].replace(" ", ""))) {
                            selectionDone = true;
                            index = i;
                            break;
                        }
                    }
                }
            }

            // No break here, so with duplicate types the last match wins.
            if (!selectionDone) {
                for (int i = 0; i < AppManager.getInstance().displayItems.size(); i++) {
                    if (AppManager.getInstance().displayItems.get(i).getType().equals(filterName)) {
                        index = i;
                    }
                }
            }

            final FilterGroup selected = AppManager.getInstance().displayItems.get(index);
            filterGroupAdapter.setSelectedPosition(index);
            refreshFilterList();
            // The group's content is shown 100 ms later on the current thread's looper, and errors
            // there are only printed.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {

                        if (selected instanceof FilterDataObject) {
                            FilterDataObject finalObj = (FilterDataObject) selected;
                            showSubFilters(finalObj.getItems());
                            showLoadingPanel();
                        } else if (selected instanceof GlobalObject) {
                            GlobalObject finalObj = (GlobalObject) selected;
                            showFilterGroups(finalObj.getItems());
                            showContentPanel();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 100);
        }
    }


    public void hideProgress() {
        ((FilterMainActivity) activity).hideProgressDialog();
    }

    /**
     * Pushes the shared displayItems into the group adapter. If the list has no adapter yet, one
     * is created only when there are items.
     */
    public void refreshFilterList() {
        FilterGroupAdapter currentAdapter = (FilterGroupAdapter) filterGroupList.getAdapter();
        if (currentAdapter != null) {
            filterGroupAdapter.setItems(AppManager.getInstance().displayItems);
            ((FilterGroupAdapter) filterGroupList.getAdapter()).notifyDataSetChanged();
        } else if (AppManager.getInstance().displayItems.size() > 0) {
            filterGroupAdapter = new FilterGroupAdapter(activity, AppManager.getInstance().displayItems);
            filterGroupList.setAdapter(filterGroupAdapter);
        }
    }

    /**
     * Runs when a flat option is toggled: resets the search, updates the clear action, and records
     * the change in selectedFilters without duplicates. Unchecking a value that was never recorded
     * still adds an empty list for that type, and hasChanges is set so the next group tap requests
     * fresh data.
     */
    public void onFilterItemChanged(String filterType, String filterName, boolean checked) {

        Logger.getInstance().logError(logTag, "filterType:  " + filterType + "     filterName:  " + filterName + "      status" + checked);

        searchEditText.setText("");
        ((BaseActivity) activity).hideKeyboard(activity);
        searchEditText.clearFocus();
        updateClearButton();
        if (selectedFilters.containsKey(filterType)) {
            ArrayList chValues = (ArrayList) selectedFilters.get(filterType);
            if (chValues.contains(filterName)) {
                if (!checked)
                    chValues.remove(filterName);
            } else {
                if (checked)
                    chValues.add(filterName);
            }

        } else {
            ArrayList chValues = new ArrayList();
            if (checked)
                chValues.add(filterName);

            selectedFilters.put(filterType, chValues);
        }
        hasChanges = true;
        refreshFilterList();
    }

    /**
     * Records a subcategory toggle under Subcategory and empties every other recorded selection.
     * It combines the toggled id with the page type's current category field through
     * resolveCategorySelection, writes the result back to that field, and requests a forced
     * reload.
     */
    public void onSubcategoryChanged(String catId, String subcatName, boolean status) {
        updateClearButton();
        forceReload = true;
        resetSubcategory = true;
        Logger.getInstance().logError(logTag, "filterType:  Subcategory     filterName:  " + subcatName + "      status" + status);
        if (selectedFilters.containsKey("Subcategory")) {
            ArrayList chValues = (ArrayList) selectedFilters.get("Subcategory");
            if (chValues.contains(subcatName)) {
                if (!status)
                    chValues.remove(subcatName);
            } else {
                if (status)
                    chValues.add(subcatName);
            }

        } else {
            ArrayList chValues = new ArrayList();
            if (status)
                chValues.add(subcatName);

            selectedFilters.put("Subcategory", chValues);
        }

        // Other filters are emptied because a new subcategory set brings a fresh set of groups.
        clearNonSubcategoryFilters();

        String selectedFilter = "";
        if (pageModel.getPageTypeValue().equalsIgnoreCase(activity.getString(R.string.event))) {
            selectedFilter = pageModel.getSale();
        } else if (pageModel.getPageTypeValue().equalsIgnoreCase(activity.getString(R.string.sale))) {
            selectedFilter = pageModel.getProdCat();
        } else {
            selectedFilter = pageModel.getCatid();
        }

        String catCurrent = filterManager.resolveCategorySelection(catId, selectedFilter);
        filterExpandableAdapter.notifyDataSetChanged();

        if (pageModel.getPageTypeValue().equalsIgnoreCase(activity.getString(R.string.event))) {
            pageModel.setSale(catCurrent);
        } else if (pageModel.getPageTypeValue().equalsIgnoreCase(activity.getString(R.string.sale))) {
            pageModel.setProdCat(catCurrent);
        } else {
            pageModel.setCatid(catCurrent);
        }
        selectedCatId = catId;
        reloadFilters();
    }

    /**
     * Cancel returns at once. Apply cancels when offline; otherwise it sets applyOnLoad and waits
     * 300 ms, and if a finished update or an error clears the flag first, the timer does nothing.
     */
    @Override
    public void onComplete(RippleView rippleView) {
        switch (rippleView.getId()) {
            case R.id.cancel_button:
                cancelFilter();
                break;
            case R.id.apply_button:
                applyOnLoad = true;

                try {

                    ((BaseActivity) activity).hideKeyboard(activity);


                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (!AppUtils2.isNetworkAvailable(activity)) {
                    Toast.makeText(activity, R.string.no_internet, Toast.LENGTH_SHORT).show();
                    cancelFilter();
                } else {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!applyOnLoad)
                                return;
                            applyOnLoad = false;
                            // Returns a result if anything was recorded, changed, or a category
                            // was reset, where a type with an emptied list still counts. Opening
                            // the screen and applying with no taps cancels.
                            if ((selectedFilters != null && selectedFilters.size() > 0) || hasChanges || resetSubcategory) {
                                finishWithResult();
                            } else {
                                cancelFilter();
                            }
                        }
                    }, 300);
                }
                break;
        }
    }


}
