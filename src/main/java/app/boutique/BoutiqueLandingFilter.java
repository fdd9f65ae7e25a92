/*
 * Keeps the filter history in AppManager's historyList in step with product filter data and turns
 * its selections into request values. loadFilters walks a model's featured filters and, for each
 * filter name, calls addFilterOptions. That call either appends a new FilterDataObject group of
 * FilterOption items or, when not adding, refreshes counts on existing items through
 * updateFilterItem. applyFiltersToRequest copies checked and enabled options onto a PageTypeModel
 * as comma-joined ids or names, and showSelectedFilters does the reverse by checking the options a
 * model's values name. All methods share the one historyList of the AppManager singleton, so the
 * other methods find nothing until loadFilters has run with adding on.
 */
package app.boutique;

import app.common.AnalyticsTracker;
import app.core.AppManager;
import app.filter3.FilterDataObject;
import app.filter3.FilterModel;
import app.filter3.FilterObjectModel;
import app.filter3.FilterOption;
import app.log.Logger;

import eltalia.commonlibrary.ae.app.utils.RobotoTextView;
import eltalia.commonlibrary.api.network.model.PageTypeModel;

import java.util.ArrayList;

import app.model7.ProductFilterModel;

public class BoutiqueLandingFilter {

    /**
     * Log tag passed to Logger for the size and flag messages written while filters load.
     */
    private final String tag = "BoutiqueLandingFilterUpdate";

    public BoutiqueLandingFilter() {
    }



    /**
     * Updates in place the history item that matches newFilterOption. The group is the first
     * historyList entry whose type equals the option's type string, ignoring case; if no group
     * matches, nothing changes. Inside that group, items are matched by option name when the
     * option's type filter is ShopFor and by option id otherwise. Only a positive count is copied,
     * and copying it also re-enables the item; a count of zero or less leaves the stored item as
     * it was.
     */
    private static void updateFilterItem(FilterOption newFilterOption) {
        try {
            String typeString = newFilterOption.getTypeString();
            ArrayList<FilterOption> filterOptiontemp = null;
            boolean found = false;
            for (int k = 0; k < AppManager.getInstance().historyList.size(); k++) {
                if (AppManager.getInstance().historyList.get(k).getType().equalsIgnoreCase(typeString)) {
                    filterOptiontemp = AppManager.getInstance().historyList.get(k).getItems();
                    found = true;
                    // Stops at the first matching group, so a later group with the same type is
                    // never updated.
                    break;
                }
            }


            if (found && filterOptiontemp != null) {
                /*This loop code is Iterating on Filter Items(values) exm(Male, Families,) */
                for (int l = 0; l < filterOptiontemp.size(); l++) {

                    if (newFilterOption.getTypeFilter().equalsIgnoreCase("ShopFor")) {
                        // Names are compared ignoring case, so Male and male match; the first
                        // match with a positive count is updated and ends the loop.
                        if (filterOptiontemp.get(l).getOptionName().equalsIgnoreCase(newFilterOption.getOptionName())) {
                            if (newFilterOption.getCount() > 0) {
                                filterOptiontemp.get(l).setCount(newFilterOption.getCount());
                                filterOptiontemp.get(l).setEnabled(true);
                                break;
                            }
                        }

                    } else {
                        // Every stored item needs a non-null option id here, or the
                        // NullPointerException is caught below and the remaining items are
                        // skipped.
                        if (filterOptiontemp.get(l).getOptionId().equalsIgnoreCase(newFilterOption.getOptionId())) {
                            if (newFilterOption.getCount() > 0) {
                                filterOptiontemp.get(l).setCount(newFilterOption.getCount());
                                filterOptiontemp.get(l).setEnabled(true);
                                break;
                            }
                        }
                    }
                }

            }


        } catch (Exception e) {
            // A failure, such as a group with a null type, ends the update with only a printed
            // stack trace; items already changed stay changed.
            e.printStackTrace();
        }
    }


    /**
     * Builds one FilterOption for each non-null entry of filterOptionsArray and stores showName on
     * each. With addNew true, the kept options are collected and appended to historyList as one
     * new group built from name and type. With addNew false, each option goes to updateFilterItem
     * and nothing is appended. filterOptionsArray must be non-null, because its size is logged
     * before the try block.
     */
    private void addFilterOptions(ArrayList<FilterObjectModel> filterOptionsArray, boolean addNew, String name, String type, boolean shouldHideSingleFlt, String showName) {
        Logger.getInstance().logError(tag, "name n filterOptionsArray :" + filterOptionsArray.size());
        try {
            if (filterOptionsArray.size() > 0) {
                ArrayList<FilterOption> filterOptionArray = new ArrayList<>();
                for (int b = 0; b < filterOptionsArray.size(); b++) {
                    FilterOption filterOption = null;

                    if (filterOptionsArray.get(b) != null) {
                        // The shopfor branch ignores incoming ids and maps the filter names
                        // female, male and both, ignoring case, to ids 0, 1 and 2; any other name
                        // leaves the option's name and id unset.
                        if (name.equalsIgnoreCase("shopfor")) {

                            filterOption = new FilterOption();

                            // The type string is fixed to Shop For here, while other filters use
                            // their raw name.
                            filterOption.setTypeString("Shop For");
                            filterOption.setTypeFilter(type);
                            filterOption.setFilterOptionShowName(showName);

                            if (filterOptionsArray.get(b).getFilterName().equalsIgnoreCase("female")) {
                                filterOption.setOptionName("female");
                                filterOption.setOptionId("0");
                                if (filterOptionsArray.get(b).getCount() != null && !filterOptionsArray.get(b).getCount().equals("")) {
                                    // A count that is not a whole number makes parseInt throw
                                    // NumberFormatException. The outer catch reports it and
                                    // abandons the whole filter, so no group is appended.
                                    filterOption.setCount(Integer.parseInt(filterOptionsArray.get(b).getCount()));
                                }
                            } else if (filterOptionsArray.get(b).getFilterName().equalsIgnoreCase("male")) {
                                filterOption.setOptionName("male");
                                filterOption.setOptionId("1");
                                if (filterOptionsArray.get(b).getCount() != null && !filterOptionsArray.get(b).getCount().equals("")) {
                                    filterOption.setCount(Integer.parseInt(filterOptionsArray.get(b).getCount()));
                                }
                            } else if (filterOptionsArray.get(b).getFilterName().equalsIgnoreCase("both")) {
                                filterOption.setOptionName("both");
                                filterOption.setOptionId("2");
                                if (filterOptionsArray.get(b).getCount() != null && !filterOptionsArray.get(b).getCount().equals("")) {
                                    filterOption.setCount(Integer.parseInt(filterOptionsArray.get(b).getCount()));
                                }
                            }

                            // Options that report themselves incomplete are dropped in both modes.
                            if (!filterOption.isIncomplete()) {
                                if (addNew) { /* Case->1 */
                                    // A shop-for option is kept only with a positive count: with
                                    // female at 3 and male at 0, only female goes into the new
                                    // group.
                                    if (filterOption.getCount() > 0) {
                                        filterOptionArray.add(filterOption);
                                    }
                                } else {
                                    updateFilterItem(filterOption); /* Case->2 */
                                }
                            }
                        } else {
                            filterOption = new FilterOption();
                            filterOption.setTypeString(name);
                            filterOption.setTypeFilter(type);
                            filterOption.setFilterOptionShowName(showName);

                            // Null or empty names and ids are not copied, so those fields stay
                            // unset.
                            if (filterOptionsArray.get(b).getFilterName() != null && !filterOptionsArray.get(b).getFilterName().equalsIgnoreCase("")) {
                                filterOption.setOptionName(filterOptionsArray.get(b).getFilterName());
                            }
                            if (filterOptionsArray.get(b).getFilterId() != null && !filterOptionsArray.get(b).getFilterId().equalsIgnoreCase("")) {
                                filterOption.setOptionId(filterOptionsArray.get(b).getFilterId());
                            }

                            // tempCount stays 0 when the count string is null or empty, and the
                            // age rule below treats that the same as a zero count.
                            int tempCount = 0;

                            if (filterOptionsArray.get(b).getCount() != null && !filterOptionsArray.get(b).getCount().equals("")) {
                                tempCount = Integer.parseInt(filterOptionsArray.get(b).getCount());
                                filterOption.setCount(tempCount);
                            }

                            if (!filterOption.isIncomplete()) {
                                if (addNew) { /* Case->1 */
                                    // The test is on type, not name, so it applies to whichever
                                    // loadFilters case passes Age.
                                    if (type.equalsIgnoreCase("age")) {
                                        /* Age options 15 and 16 are left out unless they have a count. */
                                        if(tempCount > 0) {
                                            filterOptionArray.add(filterOption);
                                        } else {
                                            if(!filterOption.getOptionId().equals("15") && !filterOption.getOptionId().equals("16")) {
                                                filterOptionArray.add(filterOption);
                                            }
                                        }
                                    } else {
                                        // Every other type keeps zero-count options when adding,
                                        // unlike shop-for.
                                        filterOptionArray.add(filterOption);
                                    }
                                } else {
                                    updateFilterItem(filterOption); /* Case->2 */
                                }
                            }
                        }

                    }
                }
                Logger.getInstance().logError(tag, "name n shouldHideSingleFlt :" + shouldHideSingleFlt);
                // a filter with a single option is not added when shouldHideSingleFlt is set
                if (shouldHideSingleFlt && addNew && (filterOptionArray.size() == 1)) {
                    return;
                }

                // An empty result adds no group, for example when every shop-for count is zero.
                // Each call appends a new group, so loading the same data twice with addNew true
                // leaves two groups of that type.
                if (addNew && filterOptionArray.size() > 0) {
                    AppManager.getInstance().historyList.add(new FilterDataObject(name, filterOptionArray, type));
                }

                Logger.getInstance().logError(tag, "name n save filter:" + AppManager.getInstance().historyList.size());
            }
        } catch (Exception e) {
            // Exceptions are tracked and printed, not rethrown, so the caller cannot tell that a
            // filter was dropped.
            AnalyticsTracker.trackException(e);
            e.printStackTrace();
        }
    }


    /**
     * Unchecks every history item that is not enabled and sets its count to 0. Enabled items keep
     * their checked state and count, so items re-enabled by updateFilterItem keep their values.
     * Each group's item list must be non-null.
     */
    public static void clearFilterSelections() {
        for (int i = 0; i < AppManager.getInstance().historyList.size(); i++) {
            ArrayList<FilterOption> filterItemList = AppManager.getInstance().historyList.get(i).getItems();
            for (int j = 0; j < filterItemList.size(); j++) {
                if (!filterItemList.get(j).isEnabled()) {
                    filterItemList.get(j).setChecked(false);
                    filterItemList.get(j).setCount(0);
                }
            }

        }
    }


    /**
     * Writes the current selections into mPageTypeModel and returns that same instance. For each
     * history group whose type is Subcategory, Brands, Age or ShopFor, ignoring case, the matching
     * model field is cleared when the group has items. The field is then set to the comma-joined
     * ids of options that are both enabled and checked; ShopFor joins option names instead. Groups
     * of any other type, such as Price or Colors, leave the model untouched.
     */
    public PageTypeModel applyFiltersToRequest(PageTypeModel mPageTypeModel) {

        for (int i = 0; i < AppManager.getInstance().historyList.size(); i++) {

            String typeOfFilter = AppManager.getInstance().historyList.get(i).getType();
            ArrayList<FilterOption> filterOptiontempItem = AppManager.getInstance().historyList.get(i).getItems();
            // tempId is reset for each group, so each field holds only its own group's selections;
            // if two groups share a type, the later one overwrites the field.
            String tempId = "";

            if (typeOfFilter.equalsIgnoreCase("Subcategory")) {
                if (filterOptiontempItem.size() > 0) {
                    // Clearing first means a group with items but no checked option sends an empty
                    // value instead of the previous one, while an empty group leaves the old value
                    // in place.
                    mPageTypeModel.setSubCatId("");
                }
                for (int j = 0; j < filterOptiontempItem.size(); j++) {
                    if (filterOptiontempItem.get(j).isEnabled() && filterOptiontempItem.get(j).isChecked()) {

                        if (tempId.length() == 0) {
                            tempId = filterOptiontempItem.get(j).getOptionId();
                        } else {
                            // Example: checked ids 4 then 9 give 4, then 4,9; the field is written
                            // after each append, so it ends with the full list.
                            tempId = tempId + "," + filterOptiontempItem.get(j).getOptionId();
                        }

                        mPageTypeModel.setSubCatId(tempId);
                    }
                }
            }

            if (typeOfFilter.equalsIgnoreCase("Brands")) {
                if (filterOptiontempItem.size() > 0) {
                    mPageTypeModel.setBrandId("");
                }
                for (int j = 0; j < filterOptiontempItem.size(); j++) {
                    if (filterOptiontempItem.get(j).isEnabled() && filterOptiontempItem.get(j).isChecked()) {

                        if (tempId.length() == 0) {
                            tempId = filterOptiontempItem.get(j).getOptionId();
                        } else {
                            tempId = tempId + "," + filterOptiontempItem.get(j).getOptionId();
                        }
                        mPageTypeModel.setBrandId(tempId);
                    }
                }
            }

            if (typeOfFilter.equalsIgnoreCase("Age")) {

                if (filterOptiontempItem.size() > 0) {
                    mPageTypeModel.setAge("");
                }
                for (int j = 0; j < filterOptiontempItem.size(); j++) {
                    if (filterOptiontempItem.get(j).isEnabled() && filterOptiontempItem.get(j).isChecked()) {

                        if (tempId.length() == 0) {
                            tempId = filterOptiontempItem.get(j).getOptionId();
                        } else {
                            tempId = tempId + "," + filterOptiontempItem.get(j).getOptionId();
                        }
                        mPageTypeModel.setAge(tempId);
                    }
                }
            }


            if (typeOfFilter.equalsIgnoreCase("ShopFor")) {
                if (filterOptiontempItem.size() > 0)
                    mPageTypeModel.setGender("");

                for (int j = 0; j < filterOptiontempItem.size(); j++) {
                    if (filterOptiontempItem.get(j).isEnabled() && filterOptiontempItem.get(j).isChecked()) {

                        if (tempId.length() == 0) {
                            // Gender is joined from option names, for example female,male,
                            // matching showSelectedFilters, which looks ShopFor options up by
                            // name.
                            tempId = filterOptiontempItem.get(j).getOptionName();
                        } else {
                            tempId = tempId + "," + filterOptiontempItem.get(j).getOptionName();
                        }
                        mPageTypeModel.setGender(tempId);
                    }
                }
            }
        }

        return mPageTypeModel;
    }


    /**
     * Reads the featured filters of model and sends each known filter name to addFilterOptions
     * with its type label and single-option rule. fromHistory is passed as addNew, so true appends
     * new groups and false only refreshes counts of existing ones. A null model, or a null or
     * empty filter list, does nothing.
     */
    public void loadFilters(ProductFilterModel model, boolean fromHistory, String typeString) {

        if (model == null) {
            return;
        }
        ArrayList<FilterModel> filters = model.getFeaturedFilterArray();

        if (filters != null) {
            Logger.getInstance().logError(tag, "filter:>>" + filters.size());
        }
        if (filters != null && filters.size() > 0) {
            for (int i = 0; i < filters.size(); i++) {
                // Each filter's options list must be non-null, since its size is logged before any
                // check.
                Logger.getInstance().logError(tag, "name n size:" + filters.get(i).getFilterName() + "   " + filters.get(i).getOptions().size());

                String name = filters.get(i).getFilterName();
                ArrayList<FilterObjectModel> filterOptionsArray = filters.get(i).getOptions();
                String showName = filters.get(i).getType();

                // A switch on a String compares with equals, so names are case-sensitive and must
                // match exactly, as with shopFor; a null name throws NullPointerException, and
                // unknown names are skipped.
                switch (name) {
                    case "shopFor":
                        addFilterOptions(filterOptionsArray, fromHistory, name, "Shop For", false, showName);
                        break;

                    case "prices":
                        // Prices, materials, colors, skills and age pass true, so a single-option
                        // result is left out; shopFor, discounts, subcategory and brands keep it.
                        addFilterOptions(filterOptionsArray, fromHistory, name, "Price", true, showName);
                        break;

                    case "discounts":
                        addFilterOptions(filterOptionsArray, fromHistory, name, "Discount", false, showName);
                        break;

                    case "subcategory":
                        addFilterOptions(filterOptionsArray, fromHistory, name, "Subcategory", false, showName);
                        break;

                    case "brands":
                        // brands are skipped when typeString holds a single value
                        if (typeString != null && typeString.length() > 0 && typeString.split(",").length == 1) {
                            // Example: typeString 12 splits into one element and skips brands, and
                            // 12,15 gives two and loads them. A trailing comma, as in 12 followed
                            // by a comma, still yields one element, because split drops trailing
                            // empty strings.
                            break;
                        }
                        addFilterOptions(filterOptionsArray, fromHistory, name, "Brands", false, showName);
                        break;

                    case "materials":
                        addFilterOptions(filterOptionsArray, fromHistory, name, "Materials", true, showName);
                        break;

                    case "colors":
                        addFilterOptions(filterOptionsArray, fromHistory, name, "Colors", true, showName);
                        break;

                    case "skills":
                        // Skills has no fixed label, so the filter's own type value serves as both
                        // type and show name.
                        addFilterOptions(filterOptionsArray, fromHistory, name, showName, true, showName);
                        break;

                    case "age":
                        addFilterOptions(filterOptionsArray, fromHistory, name, "Age", true, showName);
                        break;

                    default:
                        break;
                }
            }
        }
    }

    /* Marks the history filter options that match the model's subcategory, brand, age and gender
       values as checked and applicable. */
    public void showSelectedFilters(PageTypeModel model, RobotoTextView labelTxtView1, RobotoTextView labelTxtView2, RobotoTextView labelTxtView3) {

        // typeDisplayText gathers the names of every matched option of all four kinds, joined by
        // comma and space; AgeFilterText and GenderFilterText gather only age and gender names.
        String typeDisplayText = "";
        String AgeFilterText = "";
        String GenderFilterText = "";
        // Each model value is split again for every group but acts only on the group of the
        // matching type; all four model values must be non-null, since each is compared before
        // splitting.
        for (int i = 0; i < AppManager.getInstance().historyList.size(); i++) {
            /*Subcat case*/

            if (!model.getSubCatId().equalsIgnoreCase("")) {
                String[] subCatIds = model.getSubCatId().split(",");
                // A value made only of commas splits to an empty array, so nothing is matched.
                if (subCatIds.length != 0) {
                    FilterDataObject filterData = AppManager.getInstance().historyList.get(i);
                    if (filterData.getType().equalsIgnoreCase("Subcategory")) {
                        for (int i1 = 0; i1 < subCatIds.length; i1++) {
                            ArrayList<FilterOption> filterOptions = filterData.getItems();
                            for (int j = 0; j < filterOptions.size(); j++) {
                                FilterOption filterOption = filterOptions.get(j);
                                // For each id, the first option with the same id, ignoring case,
                                // is checked, marked applicable and has its name appended. With
                                // 4,9 and options 4 and 9, both are checked and the text holds
                                // their two names. Ids with no matching option are skipped, and
                                // options not named keep their current state.
                                if (subCatIds[i1].equalsIgnoreCase(filterOption.getOptionId())) {
                                    if (typeDisplayText.length() == 0) {
                                        typeDisplayText = filterOption.getOptionName();
                                    } else {
                                        typeDisplayText = typeDisplayText + ", " + filterOption.getOptionName();
                                    }
                                    filterOption.setChecked(true);
                                    filterOption.setApplicable(true);
                                    break;
                                }
                            }
                        }
                    }
                }
            } /*Subcat case end*/


            if (!model.getBrandId().equalsIgnoreCase("")) {
                String[] brandIds = model.getBrandId().split(",");
                if (brandIds.length != 0) {
                    FilterDataObject filterData = AppManager.getInstance().historyList.get(i);
                    if (filterData.getType().equalsIgnoreCase("Brands")) {
                        for (int i1 = 0; i1 < brandIds.length; i1++) {
                            ArrayList<FilterOption> filterOptions = filterData.getItems();
                            for (int j = 0; j < filterOptions.size(); j++) {
                                FilterOption filterOption = filterOptions.get(j);
                                if (brandIds[i1].equalsIgnoreCase(filterOption.getOptionId())) {
                                    if (typeDisplayText.length() == 0) {
                                        typeDisplayText = filterOption.getOptionName();
                                    } else {
                                        typeDisplayText = typeDisplayText + ", " + filterOption.getOptionName();
                                    }
                                    filterOption.setChecked(true);
                                    filterOption.setApplicable(true);
                                    break;
                                }
                            }
                        }
                    }
                }
            }


            if (!model.getAge().equalsIgnoreCase("")) {
                String[] ageIds = model.getAge().split(",");
                if (ageIds.length != 0) {
                    FilterDataObject filterData = AppManager.getInstance().historyList.get(i);
                    if (filterData.getType().equalsIgnoreCase("Age")) {
                        for (int i1 = 0; i1 < ageIds.length; i1++) {
                            ArrayList<FilterOption> filterOptions = filterData.getItems();
                            for (int j = 0; j < filterOptions.size(); j++) {
                                FilterOption filterOption = filterOptions.get(j);
                                if (ageIds[i1].equalsIgnoreCase(filterOption.getOptionId())) {
                                    if (typeDisplayText.length() == 0) {
                                        typeDisplayText = filterOption.getOptionName();
                                    } else {
                                        typeDisplayText = typeDisplayText + ", " + filterOption.getOptionName();
                                    }
                                    if (AgeFilterText.length() == 0) {
                                        AgeFilterText = filterOption.getOptionName();

                                    } else {
                                        AgeFilterText = AgeFilterText + ", " + filterOption.getOptionName();

                                    }
                                    filterOption.setChecked(true);
                                    filterOption.setApplicable(true);
                                    break;
                                }
                            }
                        }
                    }
                }
            }


            if (!model.getGender().equalsIgnoreCase("")) {
                String[] genderIds = model.getGender().split(",");
                if (genderIds.length != 0) {
                    FilterDataObject filterData = AppManager.getInstance().historyList.get(i);
                    if (filterData.getType().equalsIgnoreCase("ShopFor")) {
                        for (int i1 = 0; i1 < genderIds.length; i1++) {
                            ArrayList<FilterOption> filterOptions = filterData.getItems();
                            for (int j = 0; j < filterOptions.size(); j++) {
                                FilterOption filterOption = filterOptions.get(j);
                                // Gender values are matched against option names, not ids, the
                                // same names that applyFiltersToRequest joins.
                                if (genderIds[i1].equalsIgnoreCase(filterOption.getOptionName())) {
                                    if (typeDisplayText.length() == 0) {
                                        typeDisplayText = filterOption.getOptionName();
                                    } else {
                                        typeDisplayText = typeDisplayText + ", " + filterOption.getOptionName();
                                    }
                                    if (GenderFilterText.length() == 0) {
                                        GenderFilterText = filterOption.getOptionName();

                                    } else {
                                        GenderFilterText = GenderFilterText + ", " + filterOption.getOptionName();

                                    }

                                    filterOption.setChecked(true);
                                    filterOption.setApplicable(true);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }


    }

}
