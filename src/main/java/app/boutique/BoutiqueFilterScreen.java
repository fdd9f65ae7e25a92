/*
 * Runs a product filter screen inside its host Activity. It binds the views, reads the chosen
 * filter name, a checked flag and a serialized PageTypeModel from the launching intent, and shows
 * the category list built from AppManager's shared historyList, with the matching category's
 * options in a RecyclerView. Tapping a category, or clearing the price category, rebuilds the
 * query through BoutiqueLandingFilter and ListingTypeUrlBuilder and, when hasCheckedFilter is set,
 * requests a boutique listing. The listing callback reloads the filter model and shows the
 * previously chosen category again. Apply returns the model in the intent with result 1991; cancel
 * finishes with 1992.
 */
package app.boutique;
import app.common.AppUtils2;

import app.common.AppUtils;
import app.common.DialogUtils;

import app.adapter.CategoryTabAdapter;
import app.adapter.FilterAdapter;
import app.constants.ShopSection;
import app.core.AppManager;
import app.filter3.FilterOptionSorter;
import app.filter3.ListingTypeUrlBuilder;
import app.log.Logger;
import app.model7.ProductFilterModel;
import app.request.BoutiqueListingRequest;
import app.widget.ListItemDecoration;

import ae.eltalia.shopping.parenting.BaseActivity;
import ae.eltalia.shopping.parenting.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

import doseFilterType.FilterSelectionListener;

import eltalia.commonlibrary.ae.app.animation.RippleView;
import eltalia.commonlibrary.api.network.model.PageTypeModel;

import java.util.ArrayList;

import org.json.JSONObject;

public class BoutiqueFilterScreen implements View.OnClickListener, RippleView.OnRippleCompleteListener, BoutiqueListingRequest.ListingCallback, TextView.OnEditorActionListener {

    /**
     * Seeded from the intent and set true by clear and onFilterUpdated. It is reset to false after
     * a listing response, a listing error or cancel. reloadFilters sends a network request only
     * while this is true.
     */
    public boolean hasCheckedFilter = false;
    private TextView headerText;
    private TextView clearButton;
    Activity activity;
    private RippleView applyRipple;
    private RippleView cancelRipple;
    private ListView filterListView;
    private EditText searchEditText;
    private LinearLayout filterContainer;
    private LinearLayout searchContainer;
    FilterAdapter itemAdapter;
    private RecyclerView itemRecycler;
    private TextView cancelButton;
    private PageTypeModel pageTypeModel;
    private BoutiqueLandingFilter filterManager;
    private String logTag = "BoutiquelandingFilterUiHelper";
    /**
     * Type of the last tapped category. It starts empty and is set only in
     * FilterItemClickListener; onListingLoaded matches against it to show that category again
     * after a reload.
     */
    private String selectedFilterType = "";
    ListingTypeUrlBuilder filterState;
    boolean applyRequested;
    CategoryTabAdapter filterTabAdapter;


    /**
     * The context is cast to Activity, so it must be one. Views are bound before readIntentExtras
     * because openSelectedFilter writes into them.
     */
    public BoutiqueFilterScreen(Context context, Bundle options, FilterSelectionListener listener) {
        activity = (Activity) context;
        initViews();
        readIntentExtras();
    }

    private void initViews() {
        filterState = new ListingTypeUrlBuilder();
        filterManager = new BoutiqueLandingFilter();
        filterContainer = activity.findViewById(R.id.llScreenFilter);
        filterListView = activity.findViewById(R.id.lvFltCategory);
        filterListView.setOnItemClickListener(new FilterItemClickListener());
        searchEditText = activity.findViewById(R.id.etFltRefine);
        searchContainer = activity.findViewById(R.id.llSearchLayout);
        // Each edit narrows the option list through itemAdapter.filter.
        searchEditText.addTextChangedListener(searchTextWatcher);
        searchEditText.setOnEditorActionListener(this);
        itemRecycler = activity.findViewById(R.id.rvFltItemList);
        LinearLayoutManager llmb = new LinearLayoutManager(activity);
        itemRecycler.setLayoutManager(llmb);
        itemRecycler.addItemDecoration(new ListItemDecoration(activity, LinearLayoutManager.VERTICAL, 1, true));
        applyRipple = activity.findViewById(R.id.flt_ripple_apply);
        cancelRipple = activity.findViewById(R.id.flt_ripple_cancel);
        headerText = activity.findViewById(R.id.tvFltMainTitle);
        cancelButton = activity.findViewById(R.id.tvFltCancel);
        cancelButton.setOnClickListener(this);
        clearButton = activity.findViewById(R.id.tvFltClear);
        clearButton.setOnClickListener(this);
        applyRipple.setOnRippleCompleteListener(this);
        cancelRipple.setOnRippleCompleteListener(this);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvFltCancel) {
            cancel();
        } else if (id == R.id.tvFltClear) {
            // Clearing the price category rebuilds the query and may go to the network, while any
            // other category only drops its selections locally. This needs filterTabAdapter, which
            // is created only by openSelectedFilter when historyList is non-empty.
            if (filterTabAdapter.getSelectedItem().getType().equalsIgnoreCase(activity.getString(R.string.price))) {
                hasCheckedFilter = true;
                reloadFilters();
            } else {
                hasCheckedFilter = true;
                itemAdapter.clearSelections();
                filterTabAdapter.notifyDataSetChanged();
            }
            // The clear button is greyed in both branches, since nothing is left checked.
            clearButton.setTextColor(activity.getResources().getColor(R.color.colorGrayLight));
        }
    }


    private TextWatcher searchTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The trimmed text is the constraint. itemAdapter is null until showFilterItems has
            // run once, so typing before then filters nothing.
            String constraint = null;
            if (s.toString().trim() != null) {
                constraint = s.toString().trim();
            } else {
                constraint = "";
            }

            if (itemAdapter != null) {
                itemAdapter.filter(constraint);
            }
        }
    };


    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // The search key only hides the keyboard and drops focus, because filtering already
        // happened as the user typed. Returning true consumes the action, and other actions return
        // false for default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            ((BaseActivity) activity).hideKeyboard(activity);
            searchEditText.clearFocus();
            return true;
        }
        return false;
    }

    @Override
    public void onComplete(RippleView rippleView) {
        int id = rippleView.getId();
        if (id == R.id.flt_ripple_apply) {
            applyRequested = true;
            // When offline, apply falls back to cancel, so the caller receives the cancel code
            // instead of stale data.
            if (!AppUtils2.isNetworkAvailable(activity)) {
                Toast.makeText(activity, R.string.error_toast_no_internet, Toast.LENGTH_SHORT).show();
                cancel();
            } else {
                applyFilters();
            }
        } else if (id == R.id.flt_ripple_cancel) {
            cancel();
        }
    }

    private void applyFilters() {
        Logger.getInstance().logError(logTag, "applyFilters");
        // This check repeats the one in onComplete; when offline the screen finishes here without
        // calling setResult.
        if (!AppUtils2.isNetworkAvailable(activity)) {
            Toast.makeText(activity,
                    R.string.error_toast_no_internet, Toast.LENGTH_SHORT).show();
            activity.finish();
            activity.overridePendingTransition(0, R.anim.activity_anim_bottom_exit);
        } else {

            BoutiqueLandingFilter.clearFilterSelections();

            Logger.getInstance().logError(logTag, "applyFilters ptm:" + pageTypeModel.toString());
            filterManager.applyFiltersToRequest(pageTypeModel);
            Logger.getInstance().logError(logTag, "applyFilters ptm2 :" + pageTypeModel.toString());

            // Pass the pageTypeModel back in the intent that opened this activity
            Bundle bundle = buildResultBundle();
            // The result is written into the launching intent and returned with code 1991. The
            // caller reads the bundle under APPLY_FILTER_DATA, then the model under PAGETYPEMODEL.
            activity.getIntent().putExtra("APPLY_FILTER_DATA", bundle);
            activity.setResult(1991, activity.getIntent());
            activity.finish();
            activity.overridePendingTransition(0, R.anim.activity_anim_bottom_exit);
        }
    }

    private Bundle buildResultBundle() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("PAGETYPEMODEL", pageTypeModel);
        return bundle;
    }

    private void reloadFilters() {
        // The static pageSize and this instance's pageIndex are reset to 0, so the rebuilt query
        // starts from the first page.
        pageTypeModel = filterManager.applyFiltersToRequest(pageTypeModel);
        ListingTypeUrlBuilder.pageSize = 0;
        filterState.pageIndex = 0;
        String filterUrlString = filterState.buildQuery(pageTypeModel);
        Logger.getInstance().logError(logTag, "isAtLeastOneChecked:  " + hasCheckedFilter);
        // Without a checked change the query is built but no request is sent, which avoids a
        // reload when nothing was altered.
        if (hasCheckedFilter) {
            requestBoutiqueProducts(filterUrlString, 0);
        }
    }

    private void openSelectedFilter(String selectedFilter) {
        // With an empty historyList nothing is shown. Otherwise the index of the last
        // case-insensitive type match is used, defaulting to 0. Example: types [Brand, Price,
        // Size] with selectedFilter "price" give titleIndex 1.
        if (AppManager.getInstance().historyList.size() > 0) {
            filterTabAdapter = new CategoryTabAdapter(activity, AppManager.getInstance().historyList);
            filterListView.setAdapter(filterTabAdapter);
            int titleIndex = 0;
            if (selectedFilter != null && selectedFilter.length() > 0) {
                for (int index = 0; index < AppManager.getInstance().historyList.size(); index++) {
                    if (AppManager.getInstance().historyList.get(index).getType().equalsIgnoreCase(selectedFilter)) {
                        titleIndex = index;
                    }
                }
            }
            Logger.getInstance().logError(logTag, "open Flt:" + selectedFilter + "    titleIndex" + titleIndex);
            filterContainer.setVisibility(View.VISIBLE);
            showFilterItems(AppManager.getInstance().historyList.get(titleIndex).getItems(), titleIndex);
        }
    }

    /**
     * A null or empty list keeps the previous options on screen, but the tab selection and
     * clear-button colour are still updated below.
     */
    private void showFilterItems(ArrayList itemList, int index) {
        FilterOptionSorter sorter = new FilterOptionSorter();
        if (itemList != null && itemList.size() > 0) {
            ArrayList sortedItems = sorter.sortOptionsWithBrands(itemList);
            // Clearing the text first runs the watcher with an empty constraint, so an old search
            // does not carry over to the new category.
            searchEditText.setText("");
            // The search box appears only for long lists: 15 sorted options show it, 14 hide it.
            if (sortedItems.size() >= 15) {
                searchEditText.setVisibility(View.VISIBLE);
                searchContainer.setVisibility(View.VISIBLE);
            } else {
                searchEditText.setVisibility(View.GONE);
                searchContainer.setVisibility(View.GONE);
            }
            // One FilterAdapter is created and then reused, with its items swapped on each
            // category change.
            if (itemAdapter == null) {
                itemAdapter = new FilterAdapter(activity, sortedItems);
                itemRecycler.setAdapter(itemAdapter);
            } else {
                itemAdapter.setItems(sortedItems);
            }
        }
        filterTabAdapter.setSelectedIndex(index);
        updateClearButtonColor();
        filterTabAdapter.notifyDataSetChanged();
    }

    private void readIntentExtras() {
        Intent intent = activity.getIntent();
        // Extras are assumed present. A missing boolean reads as false, and a missing model is
        // replaced by an empty PageTypeModel.
        String intentSelectedFilter = intent.getExtras().getString("KEY_FILTER_NAME");
        hasCheckedFilter = intent.getExtras().getBoolean("isAtLeastOneChecked");
        pageTypeModel = (PageTypeModel) intent.getExtras().getSerializable("PAGETYPEMODEL");
        if (pageTypeModel == null)
            pageTypeModel = new PageTypeModel();
        openSelectedFilter(intentSelectedFilter);
    }

    @Override
    public void onListingLoaded(ArrayList productList, int totalProductCount, ProductFilterModel filterObj, JSONObject mainObj) {
        // Both branches hand the new filter model to the filter manager; historyList is cleared
        // first only when it already holds entries.
        if (AppManager.getInstance().historyList != null && AppManager.getInstance().historyList.size() != 0) {
            AppManager.getInstance().clearHistory();
            filterManager.loadFilters(filterObj, true, "");
            filterManager.showSelectedFilters(pageTypeModel, null, null, null);
        } else {
            filterManager.loadFilters(filterObj, true, "");
            filterManager.showSelectedFilters(pageTypeModel, null, null, null);
        }
        ((BaseActivity) activity).hideProgressDialog();
        // Resetting the flag stops further category taps from re-requesting until a filter changes
        // again.
        hasCheckedFilter = false;
        refreshFilterList();
        if (AppManager.getInstance().historyList.size() > 0) {
            // On a reload the category matching selectedFilterType is shown again. The loop does
            // not break, so when types repeat the last match is what stays visible. On the first
            // load, category 0 is shown.
            if (itemRecycler.getAdapter() != null) {
                for (int index = 0; index < AppManager.getInstance().historyList.size(); index++) {
                    if (AppManager.getInstance().historyList.get(index).getType().equalsIgnoreCase(selectedFilterType)) {
                        showFilterItems(AppManager.getInstance().historyList.get(index).getItems(), index);
                    }
                }
            } else {
                showFilterItems(AppManager.getInstance().historyList.get(0).getItems(), 0);
            }
        }
    }

    /**
     * Finishes with code 1992 and no data, so the caller keeps its previous filters.
     */
    public void cancel() {
        hasCheckedFilter = false;
        activity.setResult(1992);
        activity.finish();
        activity.overridePendingTransition(0, R.anim.activity_anim_bottom_exit);
    }

    class FilterItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The tab is selected before reloadFilters so that selectedFilterType is already
            // current when the listing callback looks for it.
            filterTabAdapter.setSelectedIndex(position);
            selectedFilterType = filterTabAdapter.getSelectedType();
            reloadFilters();
            showFilterItems(AppManager.getInstance().historyList.get(position).getItems(), position);
            refreshFilterList();
        }
    }

    /**
     * This screen is the callback, so onListingLoaded or onListingError follows. When offline,
     * only the settings dialog appears and hasCheckedFilter stays set.
     */
    public void requestBoutiqueProducts(String urlQueryString, int pageIndex) {
        if (AppUtils2.isNetworkAvailable(activity)) {
            ((BaseActivity) activity).showProgressDialog();
            BoutiqueListingRequest listingRequest = new BoutiqueListingRequest();
            listingRequest.loadListing(ShopSection.TODAYS_BOUTIQUE, this, 0, 0, pageIndex, urlQueryString, false);
        } else {
            DialogUtils.showSettingsDialog(activity);
        }
    }

    /**
     * An existing list adapter is just notified. Otherwise one is built from historyList and the
     * first category is shown; with an empty historyList nothing happens.
     */
    public void refreshFilterList() {
        if (filterListView.getAdapter() != null) {
            CategoryTabAdapter adapter = (CategoryTabAdapter) filterListView.getAdapter();
            adapter.notifyDataSetChanged();
        } else {
            if (AppManager.getInstance().historyList.size() > 0) {
                CategoryTabAdapter adapter = new CategoryTabAdapter(activity, AppManager.getInstance().historyList);
                filterListView.setAdapter(adapter);
                showFilterItems(AppManager.getInstance().historyList.get(0).getItems(), 0);
            }
        }
    }

    /**
     * After a selection change, the search is cleared, the keyboard is hidden and the screen is
     * marked changed, so the next category tap or price clear reloads results.
     */
    public void onFilterUpdated(String legend, String filterType, boolean isFromTail) {
        searchEditText.setText("");
        ((BaseActivity) activity).hideKeyboard(activity);
        searchEditText.clearFocus();
        hasCheckedFilter = true;
        Logger.getInstance().logError(logTag, "onFilterUpdate: " + filterType + "  " + legend + "  ");
        updateClearButtonColor();
        refreshFilterList();
    }

    public void updateClearButtonColor() {
        // if any filter item is checked then make it in black else grey
        if (itemAdapter != null && itemAdapter.countChecked() > 0) {
            clearButton.setTextColor(activity.getResources().getColor(R.color.colorBlack));
        } else {
            clearButton.setTextColor(activity.getResources().getColor(R.color.colorGrayLight));
        }
    }

    /**
     * A failed listing only removes the progress dialog and resets the flag; nothing is retried.
     */
    @Override
    public void onListingError(String msg, int errorType) {
        ((BaseActivity) activity).hideProgressDialog();
        hasCheckedFilter = false;
    }

}
