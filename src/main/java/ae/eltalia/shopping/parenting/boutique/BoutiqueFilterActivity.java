/*
 * Runs a two-pane filter picker: the left list shows the filter groups held in AppManager's shared
 * pendingList, and the right RecyclerView shows the options of the open group. Each option toggle
 * is recorded in selectedFilters and immediately re-requests the listing through
 * PremiumListingRequestHelper. onSuccess then rebuilds pendingList through PremiumFilterManager,
 * reorders it with orderFilters and reopens the group that was open before the request. Apply
 * sends pageTypeModel back with result code 1991, while cancel or back returns 1992. initViews
 * must run before readIntentExtras, because openFilter uses the views and orderFilters reads
 * pageTypeModel.
 */
package ae.eltalia.shopping.parenting.boutique;

import app.common.AnalyticsTracker;
import app.common.AppUtils2;

import ae.eltalia.shopping.parenting.BaseActivity;
import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.utils.PageTitleManager;
import ae.eltalia.shopping.parenting.utils.PremiumFilterManager;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.CategoryTabAdapter;
import app.adapter.FilterAdapter;
import app.analytics5.FirebaseAnalyticsHelper;
import app.core.AppManager;
import app.filter3.FilterDataObject;
import app.filter3.FilterOptionSorter;
import app.filter3.ListingTypeUrlBuilder;
import app.log.Logger;
import app.model7.ProductFilterModel;
import app.model7.ProductFilterModel2;
import app.request2.PremiumListingRequestHelper;
import app.widget.ListItemDecoration;

import doseFilterType.FilterSelectionListener;

import eltalia.commonlibrary.ae.app.animation.RippleView;
import eltalia.commonlibrary.api.network.model.PageTypeModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class BoutiqueFilterActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener, FilterSelectionListener, PremiumListingRequestHelper.Callback2, RippleView.OnRippleCompleteListener {

    /**
     * Made visible by openFilter, and only when pendingList has entries.
     */
    private LinearLayout filterContainer;
    private ListView filterListView;
    /**
     * Read from the launching intent; when true, openFilter fires a listing request as soon as the
     * groups are shown.
     */
    public boolean atLeastOneChecked = false;
    private RecyclerView filterRecycler;
    /**
     * Created in openFilter over pendingList; applyFilters reads its selected type so the same
     * group can be reopened after the reload.
     */
    CategoryTabAdapter groupAdapter;
    /**
     * Created on the first showFilterItems call with a non-empty option list, then reused through
     * setItems.
     */
    FilterAdapter filterAdapter;

    private PageTypeModel pageTypeModel;

    private ListingTypeUrlBuilder requestBuilder;

    PremiumFilterManager filterManager;
    private TextView backButton, applyButton, cancelButton;
    private TextView clearAllButton;

    private LinearLayout searchContainer;

    EditText searchEditText;
    private RippleView applyRipple, closeRipple;
    int pageId = 1505;
    /**
     * Maps a group id to the list of item ids selected in it; cleared in onCreate, filled by
     * onFilterSelectionChanged and read for analytics when the user applies.
     */
    HashMap selectedFilters = new HashMap();
    private String logTag = BoutiqueFilterActivity.class.getSimpleName();

    /**
     * App config JSON; onSuccess looks up a JSONArray in it keyed by the sub category id.
     */
    private JSONObject subCatJsonMap;

    private String sortKey = "";
    private String brandKey = "";


    private String priceKey = "";
    private String colorKey = "";
    private String ageIds = "";
    private String screenName = "";

    /**
     * Group type captured just before each request, so that onSuccess can show that group's
     * options again.
     */
    private String selectedFilterName = "";

    /**
     * Set by the apply button or ripple; onError only closes the screen with a result while this
     * is true.
     */
    boolean isFilterApplied;


    /**
     * This method creates and populates a Bundle with the current page type model.
     */
    private Bundle buildResultBundle() {
        // Only pageTypeModel goes into the result, so selections must already be folded into the
        // model, as applySelection does just before calling this.
        Bundle bundle = new Bundle();
        bundle.putSerializable("PAGETYPEMODEL", pageTypeModel);
        Logger.getInstance().logError(logTag, "AgeIds" + ageIds);
        return bundle;
    }

    /**
     * Wires every listener; readIntentExtras depends on the views and requestBuilder created here.
     */
    private void initViews() {
        initCommonViews();
        subCatJsonMap = AppManager.appConfig;
        // The builder gets the page size 20, pageId and the app config; applyFilters later resets
        // its paging before each request.
        requestBuilder = new ListingTypeUrlBuilder(20, pageId, subCatJsonMap);
        filterManager = new PremiumFilterManager();
        filterContainer = findViewById(R.id.fl_container);
        filterListView = findViewById(R.id.listView1);
        filterListView.setOnItemClickListener(new ItemClickListener());
        searchEditText = findViewById(R.id.et_search);
        searchContainer = findViewById(R.id.ll_search_container);
        // Every text change filters the option list live; the search action in onEditorAction only
        // hides the keyboard.
        searchEditText.addTextChangedListener(searchWatcher);
        searchEditText.setOnEditorActionListener(this);

        filterRecycler = findViewById(R.id.recyclerview);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        filterRecycler.setLayoutManager(linearLayoutManager);
        filterRecycler.addItemDecoration(new ListItemDecoration(this, 1, 1, true));

        applyRipple = findViewById(R.id.rply_apply);
        closeRipple = findViewById(R.id.rply_close);
        backButton = findViewById(R.id.tv_back);
        applyButton = findViewById(R.id.btn_apply);
        cancelButton = findViewById(R.id.tv_cancel);
        cancelButton.setOnClickListener(this);

        // Apply and close taps are handled in onComplete, after the ripple animation finishes.
        applyRipple.setOnRippleCompleteListener(this);
        closeRipple.setOnRippleCompleteListener(this);

        clearAllButton = findViewById(R.id.tv_clear);
        // updateClearButton later removes or restores this listener, depending on whether any
        // option is checked.
        clearAllButton.setOnClickListener(this);
    }

    /**
     * Refreshes the listing for the current selection so the groups and options can be rebuilt; it
     * does not close the screen. When offline it shows a toast and returns before any dialog or
     * request.
     */
    private void applyFilters() {
        if (!AppUtils2.isNetworkAvailable(getActivityContext())) {
            Toast.makeText(getActivityContext(), R.string.common_network_error_msg_4_50, Toast.LENGTH_SHORT).show();
            return;
        }
        // Hidden again in onSuccess or onError.
        showProgressDialog();

        PremiumListingRequestHelper premiumListingRequestHelper = new PremiumListingRequestHelper(this, pageTypeModel.getSale());
        requestBuilder.pageIndex = 0;
        // pageSize is set through the class name, so this static value changes for every
        // ListingTypeUrlBuilder, not just requestBuilder.
        ListingTypeUrlBuilder.pageSize = 0;
        Logger.getInstance().logError(logTag, "PageTypeModel: 1" + pageTypeModel.toString());

        // The returned model replaces the field, so the folded ids also end up in what
        // applySelection sends back.
        pageTypeModel = filterManager.fillCommaSeparatedIds(pageTypeModel);

        Logger.getInstance().logError(logTag, "PageTypeModel: 2" + pageTypeModel.toString());

        if (groupAdapter != null) {
            selectedFilterName = groupAdapter.getSelectedType();
        }
        // The response arrives in onSuccess or onError.
        premiumListingRequestHelper.fetchPremiumListing(requestBuilder.buildPageTypeUrl(pageTypeModel));
    }

    /**
     * Orders the filters: the subcategory filter first, then the sequence configured for the
     * current sub category, then the default sequence, and all remaining filters last.
     */
    private ArrayList orderFilters(ArrayList pendinglist) {
        // Builds a new order and removes each moved entry from the list it is given; the leftovers
        // are what ends up last. Example: pending [Price, Sub Category, Brand, Color], sub
        // category sequence [Brand], default sequence [Price] gives [Sub Category, Brand, Price,
        // Color]. Each sequence entry moves at most one filter.
        ArrayList filterInSequence = new ArrayList();
        String[] defaultFilterSequence = getResources().getStringArray(R.array.default_filter_sequence);

        for (int i = 0; i < pendinglist.size(); i++) {
            FilterDataObject filterDataObject = (FilterDataObject) pendinglist.get(i);
            // Spaces are stripped, so a type of "Sub Category" still matches "Subcategory"; only
            // the first such filter is moved.
            String filterType = filterDataObject.getFilterType().replace(" ", "");
            if (filterType.equalsIgnoreCase("Subcategory")) {
                filterInSequence.add(filterDataObject);
                // Removing inside the loop is harmless because the loop breaks right after.
                pendinglist.remove(filterDataObject);
                break;
            }
        }

        // The per-sub-category step is skipped when the model has no sub category id.
        if (pageTypeModel.getSubCatId() != null && !pageTypeModel.getSubCatId().equals("")) {

            String[] shopByMap = PageTitleManager.getFilterSequence(pageTypeModel.getSubCatId());

            if (shopByMap != null && shopByMap.length > 0) {

                for (int i = 0; i < shopByMap.length; i++) {
                    String filterValue = shopByMap[i];
                    Logger.getInstance().logError(logTag, "filterInSequence:  " + filterValue);
                    for (int j = 0; j < pendinglist.size(); j++) {

                        FilterDataObject filterDataObject = (FilterDataObject) pendinglist.get(j);
                        String filterType = filterDataObject.getFilterType();
                        Logger.getInstance().logError(logTag, "filterInSequence:  " + filterValue + "    " + filterType);
                        // This step matches on getFilterType, while the default sequence below
                        // matches on getType.
                        if (filterValue.replace(" ", "").equalsIgnoreCase(filterType.replace(" ", ""))) {
                            filterInSequence.add(filterDataObject);
                            pendinglist.remove(filterDataObject);
                            break;
                        }
                    }
                }
            }
        }
        for (int i = 0; i < defaultFilterSequence.length; i++) {
            String defaultFilter = defaultFilterSequence[i];
            Logger.getInstance().logError(logTag, "defaultfilterInSequence:  " + defaultFilter);
            for (int j = 0; j < pendinglist.size(); j++) {
                FilterDataObject filterDataObject = (FilterDataObject) pendinglist.get(j);

                String filterType = filterDataObject.getType();
                Logger.getInstance().logError(logTag, "defaultfilterInSequence:  " + defaultFilter + "    " + filterType);
                if (defaultFilter.replace(" ", "").equalsIgnoreCase(filterType.replace(" ", ""))) {
                    filterInSequence.add(filterDataObject);
                    pendinglist.remove(filterDataObject);
                    break;
                }
            }
        }

        // Unmatched filters keep their original relative order.
        for (int i = 0; i < pendinglist.size(); i++) {
            Logger.getInstance().logError(logTag, "lastsfilterInSequence:  " + ((FilterDataObject) pendinglist.get(i)).getFilterType());
            filterInSequence.add((FilterDataObject) pendinglist.get(i));
        }
        return filterInSequence;
    }

    /**
     * Builds a string such as "brand-a,b#color-c" from selectedFilters; groups with empty lists
     * are skipped, and group order follows HashMap iteration rather than the order of selection.
     * Nothing is sent when the map is empty.
     */
    private void trackSelectedFilters() {
        if (selectedFilters != null && selectedFilters.size() > 0) {
            String dimStr = "";
            Set keys = selectedFilters.keySet();
            Iterator iterator = keys.iterator();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                ArrayList tempList = (ArrayList) selectedFilters.get(key);
                String valStr = "";
                for (int i = 0; i < tempList.size(); i++) {
                    if (valStr.length() > 0) {
                        valStr = valStr + ("," + tempList.get(i));
                    } else {
                        valStr = (String) tempList.get(i);
                    }
                }
                String val = key + "-" + valStr;
                if (valStr.length() > 0) {
                    if (dimStr.equals("")) {
                        dimStr = dimStr + val;
                    } else {
                        dimStr = dimStr + "#" + val;
                    }
                }
            }
            Logger.getInstance().logError(logTag, "GA:   " + dimStr);
            // The string is sent with screenName as dimension 10.
            AnalyticsTracker.trackScreenNameWithDimension(screenName, 10, dimStr);
        }
    }

    /**
     * Reorders pendingList in place in AppManager, installs the group adapter and opens the group
     * whose type equals filterType, ignoring case. When several match, the last one wins; with no
     * match or no filterType it opens index 0. An empty pendingList leaves the screen unchanged.
     */
    private void openFilter(String filterType) {
        Logger.getInstance().logError(logTag, "openFlt: " + filterType);
        int opnPos = 0;
        if (AppManager.getInstance().pendingList.size() > 0) {
            Logger.getInstance().logError(logTag, AppManager.getInstance().pendingList.size() + "");
            AppManager.getInstance().pendingList = orderFilters(AppManager.getInstance().pendingList);
            groupAdapter = new CategoryTabAdapter(this, AppManager.getInstance().pendingList);
            filterListView.setAdapter(groupAdapter);

            if (filterType != null && filterType.length() > 0) {
                for (int i = 0; i < AppManager.getInstance().pendingList.size(); i++) {
                    Logger.getInstance().logError(logTag, "openFlt: opnPos:" + AppManager.getInstance().pendingList.get(i).getType() + opnPos);
                    if (AppManager.getInstance().pendingList.get(i).getType().equalsIgnoreCase(filterType)) {
                        opnPos = i;
                    }
                }
            }
            Logger.getInstance().logError(logTag, "openFlt: opnPos:" + opnPos);
            filterContainer.setVisibility(View.VISIBLE);
            showFilterItems(AppManager.getInstance().pendingList.get(opnPos).getItems(), opnPos);

            if (atLeastOneChecked) {
                applyFilters();
            }

        }
    }

    /**
     * Sorts the options and shows them; a null or empty list leaves the option adapter as it was,
     * but the group at opnPos is still marked as selected.
     */
    private void showFilterItems(ArrayList items, int opnPos) {
        FilterOptionSorter sorter = new FilterOptionSorter();

        String filterType = AppManager.getInstance().pendingList.get(opnPos).getType();
        if (items != null && items.size() > 0) {

            ArrayList sortedItems = sorter.sortOptionsWithBrands(items);

            // The search box only appears for groups with 15 or more options.
            if (sortedItems.size() >= 15) {
                searchEditText.setVisibility(View.VISIBLE);
                searchContainer.setVisibility(View.VISIBLE);
            } else {
                searchEditText.setVisibility(View.GONE);
                searchContainer.setVisibility(View.GONE);
            }

            if (filterAdapter == null) {
                filterAdapter = new FilterAdapter(this, sortedItems);
                filterRecycler.setAdapter(filterAdapter);
            } else {
                filterAdapter.setItems(sortedItems);
            }

        }
        groupAdapter.setSelectedIndex(opnPos);
        updateClearButton();
        groupAdapter.notifyDataSetChanged();
    }

    /**
     * Expects the extras to hold a nested bundle "BOUTIQUE_LISTING_PR" with the filter name, the
     * checked flag and the PageTypeModel; screenName sits in the outer bundle and defaults to "".
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        Bundle data_Bundle = bundle.getBundle("BOUTIQUE_LISTING_PR");
        String filterType = data_Bundle.getString("KEY_FILTER_NAME");
        atLeastOneChecked = data_Bundle.getBoolean("isAtleastOneChecked");
        pageTypeModel = (PageTypeModel) data_Bundle.getSerializable("PAGETYPEMODEL");
        screenName = bundle.getString("screenName", "");
        // pageTypeModel has to be set before this call, since orderFilters reads its sub category
        // id.
        openFilter(filterType);
    }

    /**
     * This method handles the logic for when the user taps the apply filter button. It
     * performs final validations, tracks analytics, and returns the chosen filters back to the previous screen.
     */
    private void applySelection() {
        // When offline the screen closes without calling setResult, so the caller gets Android's
        // default canceled result rather than 1991 or 1992.
        if (!AppUtils2.isNetworkAvailable(getActivityContext())) {
            Toast.makeText(getActivityContext(), R.string.common_network_error_msg_4_50, Toast.LENGTH_SHORT).show();
            finish();
            overridePendingTransition(0, R.anim.slide_down);
        } else {
            // Analytics run before the selections in PremiumFilterManager are reset, while
            // selectedFilters still holds them.
            trackSelectedFilters();
            FirebaseAnalyticsHelper.trackListingFiltersApplied(this, selectedFilters, pageTypeModel, 9, "no");
            PremiumFilterManager.resetFilterSelections();
            pageTypeModel = filterManager.fillCommaSeparatedIds(pageTypeModel);

            Logger.getInstance().logError("Inside apply click ==> ", "after comma sep id");
            // The extra is put on the intent that launched this activity, and that intent is
            // returned as the result data.
            setResult(1991, getIntent().putExtra("APPLY_FILTER_DATA", buildResultBundle()));
            finish();
            overridePendingTransition(0, R.anim.slide_down);
        }
    }

    /**
     * Returns 1992 with no data, so the caller can tell a cancel from an apply (1991).
     */
    public void cancelFilter() {
        setResult(1992);
        finish();
        overridePendingTransition(0, R.anim.slide_down);
    }

    /**
     * With an adapter already installed it only redraws; otherwise it builds a group adapter and
     * opens the first group, provided pendingList has entries.
     */
    public void refreshFilterList() {
        if (filterListView.getAdapter() != null) {
            CategoryTabAdapter adapter = ((CategoryTabAdapter) filterListView.getAdapter());
            adapter.notifyDataSetChanged();
        } else {
            if (AppManager.getInstance().pendingList.size() > 0) {
                CategoryTabAdapter adapter1 = new CategoryTabAdapter(this, AppManager.getInstance().pendingList);
                filterListView.setAdapter(adapter1);
                showFilterItems(AppManager.getInstance().pendingList.get(0).getItems(), 0);
            }
        }
    }

    @Override
    public void onFilterSelectionChanged(String groupId, String itemId, boolean isSelected) {
        searchEditText.setText("");
        hideKeyboard(this);
        searchEditText.clearFocus();
        Logger.getInstance().logError(logTag, "onFilterUpdate: " + itemId + "  " + groupId + "  ");
        ArrayList tempList;

        if (selectedFilters.containsKey(groupId)) {
            tempList = (ArrayList) selectedFilters.get(groupId);

            if (tempList.contains(itemId)) {
                if (!isSelected) tempList.remove(itemId);
            } else {
                if (isSelected) tempList.add(itemId);
            }

        } else {
            tempList = new ArrayList();
            if (isSelected) tempList.add(itemId);
            selectedFilters.put(groupId, tempList);
        }
        updateClearButton();
        applyFilters();
    }

    /**
     * The clear action is live only while the option adapter counts at least one checked item;
     * otherwise its listener is removed, so taps do nothing.
     */
    public void updateClearButton() {

        int checked = filterAdapter.countChecked();

        if (checked > 0) {
            clearAllButton.setTextColor(getResources().getColor(R.color.orange));
            clearAllButton.setOnClickListener(this);
        }else{
            clearAllButton.setTextColor(getResources().getColor(R.color.gray));
            clearAllButton.setOnClickListener(null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_premium);

        // Only SDK 26 leaves the orientation unspecified; every other version is locked to
        // portrait.
        if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        initBaseLayout();
        initBaseComponents();
        initViews();
        // Emptied before readIntentExtras, which can trigger the first request through openFilter.
        selectedFilters.clear();
        readIntentExtras();
        Logger.getInstance().logError("FilterPremiumActivity", "in onCreate :" + AppManager.getInstance().pendingList);
    }

    @Override
    public void onRetry() {
    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean changed, int requestCode) {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onSuccess(ProductFilterModel2 data, ProductFilterModel filtersData) {
        if (filtersData != null) {
            AppManager.getInstance().clearPendingList();
            JSONArray shopByFilters = null;

            // Any lookup failure leaves shopByFilters null, and it is passed on as null.
            try {

                if (subCatJsonMap.has(pageTypeModel.getSubCatId())) {
                    shopByFilters = subCatJsonMap.getJSONArray(pageTypeModel.getSubCatId());
                }
            } catch (Exception e) {
            }

            filterManager.loadFilters(filtersData, true, pageTypeModel.getMasterBrandID(), pageTypeModel.getSubCatId(), shopByFilters, new PremiumFilterManager.FilterUpdateCallback() {

                @Override
                public void onFiltersUpdated() {
                    Logger.getInstance().logError(logTag, "filterDataObjectsForPremium size: " + AppManager.getInstance().pendingList.size());
                    filterManager.updateFilterViews(pageTypeModel, null, null, null, false);
                    Logger.getInstance().logError(logTag, "filterDataObjectsForPremium after update size: " + AppManager.getInstance().pendingList.size());

                    AppManager.getInstance().pendingList = orderFilters(AppManager.getInstance().pendingList);

                    groupAdapter.setItems(AppManager.getInstance().pendingList);

                    refreshFilterList();
                    if (AppManager.getInstance().pendingList.size() > 0) {
                        if (filterAdapter != null) {
                            for (int i = 0; i < AppManager.getInstance().pendingList.size(); i++) {
                                // Every group whose type matches is shown in turn, so the last
                                // match ends up open.
                                if (AppManager.getInstance().pendingList.get(i).getType().equalsIgnoreCase(selectedFilterName)) {
                                    showFilterItems(AppManager.getInstance().pendingList.get(i).getItems(), i);
                                }
                            }

                        } else {
                            showFilterItems(AppManager.getInstance().pendingList.get(0).getItems(), 0);
                        }
                    }
                }
            });
        }
        hideProgressDialog();
        Logger.getInstance().logError(logTag, "isFilterApplied " + isFilterApplied);

    }

    @Override
    public void onError(String errorMessage, int errorCode) {
        Logger.getInstance().logInfo("onPremiumListingError", "errorMessage :" + errorMessage + "  errorCode :" + errorCode);
        hideProgressDialog();
        if (isFilterApplied) {
            isFilterApplied = false;
            filterManager.fillCommaSeparatedIds(pageTypeModel);
            setResult(1991, getIntent().putExtra("APPLY_FILTER_DATA", buildResultBundle()));
            finish();
            overridePendingTransition(0, R.anim.slide_down);
        }
    }

    @Override
    public void onEmpty() {

    }


    /**
     * Also runs on the programmatic setText("") calls in onFilterSelectionChanged and
     * ItemClickListener.
     */
    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            String searchString = searchEditText.getText().toString();
            filterAdapter.filter(searchString);

        }
    };

    @Override
    public void onBackPressed() {
        cancelFilter();
    }

    /**
     * Clear turns the label gray at once, unchecks everything in the option adapter and
     * re-requests the listing. Apply sets isFilterApplied; when offline it closes without a
     * result, and otherwise it goes through applySelection.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.tv_back:
            case R.id.tv_cancel:
                cancelFilter();
                break;

            case R.id.tv_clear:
                clearAllButton.setTextColor(getResources().getColor(R.color.gray));
                filterAdapter.clearSelections();
                applyFilters();
                break;


            case R.id.btn_apply:
                applyButton.setBackgroundColor(Color.parseColor("#ff921b"));
                isFilterApplied = true;
                if (!AppUtils2.isNetworkAvailable(getActivityContext())) {
                    Toast.makeText(getActivityContext(), R.string.common_network_error_msg_4_50, Toast.LENGTH_SHORT).show();
                    finish();
                    overridePendingTransition(0, R.anim.slide_down);
                } else {
                    applySelection();
                }
                break;
        }
    }

    /**
     * Switching groups clears the search and hides the keyboard first, so the new group's options
     * are not filtered by the old query.
     */
    class ItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView parent, View view, int position, long id) {
            searchEditText.setText("");
            hideKeyboard(BoutiqueFilterActivity.this);
            searchEditText.clearFocus();

            Logger.getInstance().logError("FilterPremiumActivity", "onItemClick before:" + AppManager.getInstance().pendingList);
            ((CategoryTabAdapter) filterListView.getAdapter()).setSelectedIndex(position);
            showFilterItems(AppManager.getInstance().pendingList.get(position).getItems(), position);
            refreshFilterList();

        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            Logger.getInstance().logError(logTag, "ssearched");

            hideKeyboard(BoutiqueFilterActivity.this);
            searchEditText.clearFocus();
            return true;
        }
        return false;
    }

    @Override
    public void onComplete(RippleView rippleView) {
        int id = rippleView.getId();
        switch (id) {
            case R.id.rply_apply:
                isFilterApplied = true;
                if (!AppUtils2.isNetworkAvailable(getActivityContext())) {
                    Toast.makeText(getActivityContext(), R.string.common_network_error_msg_4_50, Toast.LENGTH_SHORT).show();
                    finish();
                    overridePendingTransition(0, R.anim.slide_down);
                } else {
                    applySelection();
                }
                break;
            case R.id.rply_close:
                cancelFilter();
                break;
        }
    }
}
