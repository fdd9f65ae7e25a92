/*
 * Lets the user pick subcategories, grouped under categories, and returns those picks to the
 * calling screen. onCreate reads any earlier selection from the intent, then asks a
 * ResultPresenter to load when the network is available. onResult stores the
 * category-to-subcategory map, marks the earlier picks as selected and shows the first category's
 * subcategories with a selected count on each category. Category taps swap the visible subcategory
 * list and checkbox taps recount the active category. Apply packs each category that has at least
 * one selected subcategory into the result intent under "PRE_SELECTED_DATA" with result code 100.
 */
package eltalia.parenting.app.microbloging.SelectCatForScreen;

import app.common.AppUtils2;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics5.AnalyticsEvents;
import app.blog.BlogCatSelectModel;
import app.blog.BlogCategoryModel;
import app.categories.BlogCategoryAdapter;
import app.categories.CheckableItemAdapter;
import app.log.Logger;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;
import eltalia.parenting.app.community.BaseCommunityActivity;
import presenter2.ResultPresenter;
import presenter2.ResultView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class SelectCategoryForBlogActivity extends BaseCommunityActivity implements ResultView, View.OnClickListener, BlogCategoryAdapter.OnCategoryClickListener, CheckableItemAdapter.OnItemCheckListener {
    private final String logTag = "SelectCategoryForBlogActivity";
    private ResultPresenter presenter;
    private RecyclerView categoryRecyclerView, subCategoryRecyclerView;
    private BlogCategoryAdapter categoryAdapter;
    private CheckableItemAdapter subCategoryAdapter;
    /**
     * categoryList holds BlogCategoryModel items, and selectedData holds BlogCatSelectModel items:
     * first the ones passed in through the intent, then the ones rebuilt by collectSelectedData.
     */
    private ArrayList categoryList, selectedData;
    /**
     * Subcategory lists are looked up with items of categoryList as keys, so those items must
     * match the map's keys under equals and hashCode for a lookup to find anything.
     */
    private LinkedHashMap categorySubCategoryMap;
    /**
     * Screen label sent with the filter analytics event on Apply.
     */
    private String screenName = "my_blogs|Select Category|Community";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.fragment_select_category_for_blog);
        showProfileView();
        hideBottomButton();
        stopScrollingToolbar();
        addBackNavigation(getString(StringRes.select_category), BaseCommunityActivity.ToolbarTheme.PINK);
        initViews();
        readIntentData();
        presenter = new ResultPresenter(this);
        // Offline, nothing is loaded and only the header is shown; onReset repeats this same check
        // as a retry.
        if (AppUtils2.isNetworkAvailable(this)) {
            showNetworkBanner();
            presenter.load();
        } else {
            showHeader();
        }
    }

    /**
     * Sets both lists to vertical layouts and registers this activity as listener for category
     * clicks, subcategory checks and the Cancel and Apply buttons.
     */
    private void initViews() {
        categoryRecyclerView = (RecyclerView) findViewById(ViewIds.rvCategoryList);
        subCategoryRecyclerView = (RecyclerView) findViewById(ViewIds.rvSubCategoryList);

        findViewById(ViewIds.btnCancel).setOnClickListener(this);
        findViewById(ViewIds.btnApply).setOnClickListener(this);

        LinearLayoutManager categoryLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        LinearLayoutManager subCategoryLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        categoryRecyclerView.setLayoutManager(categoryLayoutManager);
        subCategoryRecyclerView.setLayoutManager(subCategoryLayoutManager);

        categoryAdapter = new BlogCategoryAdapter(SelectCategoryForBlogActivity.this, SelectCategoryForBlogActivity.this);

        categoryRecyclerView.setAdapter(categoryAdapter);

        subCategoryAdapter = new CheckableItemAdapter(SelectCategoryForBlogActivity.this, SelectCategoryForBlogActivity.this);

        subCategoryRecyclerView.setAdapter(subCategoryAdapter);
    }

    @Override
    public void onReset() {
        if (AppUtils2.isNetworkAvailable(this)) {
            showNetworkBanner();
            presenter.load();
        } else {
            showHeader();
        }
    }

    @Override
    public void onEmpty() {
        showHeader();
        hideNetworkBanner();
    }

    @Override
    public void onResult(LinkedHashMap categorySubCategoryMap, ArrayList categoryList) {
        // Calling toString here means a null map throws before any state is stored.
        Logger.getInstance().logError(logTag, "updateUI==>" + categorySubCategoryMap.toString());
        this.categorySubCategoryMap = categorySubCategoryMap;
        // Runs after the map is stored and before the count loop below, so earlier picks are
        // already flagged when isSelected is read.
        markPreSelected();
        this.categoryList = categoryList;
        // set first category as selected category
        ((BlogCategoryModel)this.categoryList.get(0)).setSelected(true);

        // Counts the selected subcategories of each category; for example, a category whose list
        // has 3 entries with 2 marked gets 2, while a category with no list or none marked gets 0.
        if (this.categoryList != null && this.categoryList.size() > 0 && this.categorySubCategoryMap != null && this.categorySubCategoryMap.size() > 0) {
            // set selected sub category count
            for (int i = 0; i < this.categoryList.size(); i++) {
                ArrayList<BlogCategoryModel> subCategoryModels = (ArrayList<BlogCategoryModel>) this.categorySubCategoryMap.get(this.categoryList.get(i));

                int selectedSubCatCount = 0;

                if (subCategoryModels != null && subCategoryModels.size() > 0) {
                    for (BlogCategoryModel blogDataModel : subCategoryModels) {
                        if (blogDataModel.isSelected()) {
                            selectedSubCatCount++;
                        }
                    }
                }

                if (selectedSubCatCount > 0) {
                    ((BlogCategoryModel)this.categoryList.get(i)).setSelectedSubCatCount(selectedSubCatCount);
                } else {
                    ((BlogCategoryModel)this.categoryList.get(i)).setSelectedSubCatCount(0);
                }
            }
        }

        categoryAdapter.updateData(this.categoryList);
        // Shows the first category's subcategories, matching the category flagged as selected just
        // above.
        subCategoryAdapter.setItems((ArrayList) this.categorySubCategoryMap.get(this.categoryList.get(0)));
        hideNetworkBanner();
    }

    /**
     * Compares ids ignoring case and flags only the matching category; if no id matches, every
     * category is unflagged and the subcategory list stays as it was, and if several match, the
     * last one's list is shown.
     */
    @Override
    public void onCategoryClicked(String id) {
        for (BlogCategoryModel blogDataModel : (ArrayList<BlogCategoryModel>) categoryList) {
            if (blogDataModel.getId().equalsIgnoreCase(id)) {
                blogDataModel.setSelected(true);
                subCategoryAdapter.setItems((ArrayList) categorySubCategoryMap.get(blogDataModel));
            } else {
                blogDataModel.setSelected(false);
            }
        }
        categoryAdapter.notifyDataSetChanged();
    }

    /**
     * Recounts the checked items of the list now shown and stores the count on the category at the
     * adapter's selected position, but does not push the count to the adapter the way
     * onItemChecked does.
     */
    @Override
    public void onStateChanged(boolean isLoggedIn, boolean isNewUser, int childrenCount) {
        int categorySelectedPosition = categoryAdapter.getSelectedPosition();
        // set sub category selected count
        ArrayList subCategoryList = subCategoryAdapter.getItems();
        int selectedCount = 0;
        if (subCategoryList != null && subCategoryList.size() > 0) {
            for (BlogCategoryModel blogDataModel : (ArrayList<BlogCategoryModel>) subCategoryList) {
                if (blogDataModel.isSelected()) {
                    selectedCount++;
                }
            }
        }

        if (selectedCount > 0) {
            ((BlogCategoryModel)categoryList.get(categorySelectedPosition)).setSelectedSubCatCount(selectedCount);
        } else {
            ((BlogCategoryModel)categoryList.get(categorySelectedPosition)).setSelectedSubCatCount(0);
        }
    }

    /**
     * The position argument is unused: every item of the shown list is recounted, so 4 items with
     * the 1st and 3rd checked give 2, which is stored on the active category and passed to the
     * adapter for display.
     */
    @Override
    public void onItemChecked(int position) {
        int categorySelectedPosition = categoryAdapter.getSelectedPosition();
        // set sub category selected count
        ArrayList subCategoryList = subCategoryAdapter.getItems();
        int selectedCount = 0;
        if (subCategoryList != null && subCategoryList.size() > 0) {
            for (BlogCategoryModel blogDataModel : (ArrayList<BlogCategoryModel>) subCategoryList) {
                if (blogDataModel.isSelected()) {
                    selectedCount++;
                }
            }
        }

        if (selectedCount > 0) {
            ((BlogCategoryModel)categoryList.get(categorySelectedPosition)).setSelectedSubCatCount(selectedCount);
        } else {
            ((BlogCategoryModel)categoryList.get(categorySelectedPosition)).setSelectedSubCatCount(0);
        }

        categoryAdapter.setCategoryCount(categorySelectedPosition, selectedCount);
    }

    @Override
    public void onClick(View view) {
        // Lets the base class handle its own views before this class checks for the two buttons.
        super.onClick(view);
        int id = view.getId();
        if (id == ViewIds.btnCancel) {
            cancelSelection();
        } else if (id == ViewIds.btnApply) {
            applySelection();
        }
    }

    private void cancelSelection() {
        Logger.getInstance().logError(logTag, "Inside Cancel button clicked");
        finish();
    }

    /**
     * collectSelectedData must run before sendSelectionToTracker, because the tracker reads the
     * rebuilt selectedData.
     */
    private void applySelection() {
        Logger.getInstance().logError(logTag, "Inside Apply button clicked");
        collectSelectedData();
        sendSelectionToTracker();
        Intent intent = new Intent();
        intent.putExtra("PRE_SELECTED_DATA", selectedData);
        Logger.getInstance().logError(logTag, "blogCatSubCatSelectModels==>" + selectedData.toString());
        setResult(100, intent);
        finish();
    }

    /**
     * Replaces whatever selection was passed in and keeps the map's insertion order; categories
     * with no selected subcategory are left out, so a map of A:[a1 checked, a2] and B:[b1] yields
     * only A with a1.
     */
    private void collectSelectedData() {
        selectedData = new ArrayList<BlogCatSelectModel>();
        for (Map.Entry<BlogCategoryModel, ArrayList<BlogCategoryModel>> entry : (Set<Map.Entry<BlogCategoryModel, ArrayList<BlogCategoryModel>>>) categorySubCategoryMap.entrySet()) {
            BlogCategoryModel categoryDataModel = entry.getKey();
            BlogCatSelectModel blogCatSelectModel = new BlogCatSelectModel();
            blogCatSelectModel.setCatId(categoryDataModel.getId());
            blogCatSelectModel.setCatName(categoryDataModel.getName());
            ArrayList<BlogCatSelectModel> selectedSubcatList = new ArrayList<>();
            ArrayList<BlogCategoryModel> subCatList = entry.getValue();
            for (int i=0; i<subCatList.size(); i++) {
                if (subCatList.get(i).isSelected()) {
                    BlogCatSelectModel blogCatSelectModel1 = new BlogCatSelectModel();
                    blogCatSelectModel1.setCatName(subCatList.get(i).getName());
                    blogCatSelectModel1.setCatId(subCatList.get(i).getId());
                    selectedSubcatList.add(blogCatSelectModel1);
                }
            }

            Logger.getInstance().logError(logTag, "getSelectedCatSubCatData ==>" + categoryDataModel.getName());
            if (selectedSubcatList.size() > 0) {
                Logger.getInstance().logError(logTag, "getSelectedCatSubCatData Selected ==>" + categoryDataModel.getName());
                blogCatSelectModel.setSubCategories(selectedSubcatList);
                selectedData.add(blogCatSelectModel);
            }
        }
    }

    /**
     * Builds a string such as "A|a1,a2#B|b1": the first category name is followed by "|", each
     * later one by "#" before its name, and each category's subcategory names are joined by
     * commas. Names go through Html.fromHtml, so markup is rendered as plain text. The substring
     * call drops the trailing comma and relies on each entry having at least one subcategory,
     * which collectSelectedData ensures. An empty selection sends "", and any exception skips the
     * event.
     */
    private void sendSelectionToTracker() {
        try {
            String value = "";
            for (int i = 0; i < selectedData.size(); i++) {
                if (value.equalsIgnoreCase("")) {
                    value = value + Html.fromHtml(((BlogCatSelectModel) selectedData.get(i)).getCatName()) + "|";
                } else {
                    value = value + "#" + Html.fromHtml(((BlogCatSelectModel) selectedData.get(i)).getCatName()) + "|";
                }

                ArrayList catList = ((BlogCatSelectModel) selectedData.get(i)).getSubCategories();
                String catnames = "";
                for (int j = 0; j < catList.size(); j++) {
                    catnames = catnames + Html.fromHtml(((BlogCatSelectModel) catList.get(j)).getCatName()) + ",";
                }

                value = value + catnames.substring(0, catnames.length() - 1);
            }
            AnalyticsEvents.trackBlogApplyFilter(value, screenName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets the list and map before loading, and falls back to an empty selectedData when the
     * extra is missing, cannot be cast or the intent is null, so markPreSelected always has a list
     * to iterate.
     */
    private void readIntentData() {
        categoryList = new ArrayList();
        categorySubCategoryMap = new LinkedHashMap();
        Intent intent = getIntent();
        if (intent != null) {
            try {
                selectedData = (ArrayList<BlogCatSelectModel>) intent.getSerializableExtra("PRE_SELECTED_DATA");
            } catch (Exception e) {
                e.printStackTrace();
                selectedData = null;
            }
        }

        if (selectedData == null) {
            selectedData = new ArrayList();
        }
    }

    // compares and makes selected dataModels
    private void markPreSelected() {

        // For each earlier category, finds the map key with the same id (ignoring case) that had
        // subcategories picked, and flags each subcategory whose id matches a picked one; it only
        // sets flags, never clears them.
        for (int i = 0; i < selectedData.size(); i++) {
            for (Map.Entry<BlogCategoryModel, ArrayList<BlogCategoryModel>> entry : (Set<Map.Entry<BlogCategoryModel, ArrayList<BlogCategoryModel>>>) categorySubCategoryMap.entrySet()) {
                BlogCategoryModel categoryDataModel = entry.getKey();
                BlogCatSelectModel catSelectModel = (BlogCatSelectModel) selectedData.get(i);
                if (catSelectModel.getCatId().equalsIgnoreCase(categoryDataModel.getId()) && catSelectModel.getSubCategories() != null && catSelectModel.getSubCategories().size() > 0) {
                    ArrayList<BlogCategoryModel> subCatList = entry.getValue();
                    ArrayList<BlogCatSelectModel> selectedSubCatList = catSelectModel.getSubCategories();
                    for (int j = 0; j < selectedSubCatList.size(); j++) {
                        for (int k = 0; k < subCatList.size(); k++) {
                            if (selectedSubCatList.get(j).getCatId().equalsIgnoreCase(subCatList.get(k).getId())) {
                                subCatList.get(k).setSelected(true);
                            }
                        }
                    }
                }
            }
        }
    }
}
