/*
 * Turns the server's featured filter list into option groups kept in the shared AppManager
 * pendingList, then moves selections between that list, a PageTypeModel and up to three label
 * views. loadFilters starts a FilterUpdaterTask whose processFilters routes each filter by name to
 * addFilterOptions. In save mode that appends new groups; otherwise markFilterSelected copies
 * fresh counts onto groups saved earlier. The callback fires when the task finishes.
 * updateFilterViews reads comma-separated values from a PageTypeModel, checks the matching options
 * and builds label text, while fillCommaSeparatedIds writes checked, enabled options back into
 * that model as comma-separated values.
 */
package ae.eltalia.shopping.parenting.utils;

import app.common.AppUtils2;

import app.core.AppManager;

import app.filter3.FilterDataObject;
import app.filter3.FilterGroup;
import app.filter3.FilterModel;
import app.filter3.FilterObjectModel;
import app.filter3.FilterOption;

import eltalia.commonlibrary.ae.app.utils.RobotoTextView;

import eltalia.commonlibrary.api.network.model.PageTypeModel;

import java.util.ArrayList;

import app.log.Logger;

import app.model7.ProductFilterModel;

import org.json.JSONArray;
import org.json.JSONObject;

import app.config.ExecutorAsyncTask;

import app.analytics5.AnalyticsTracker;

/**
 * The only state held on the instance is the last filter JSON. Groups and options live in
 * AppManager.getInstance().pendingList, so separate instances of this class see and change the
 * same groups.
 */
public class PremiumFilterManager {

    /**
     * Tag passed to Logger for this class's messages. The inner task also reads it from the
     * enclosing instance.
     */
    final String logTag = "PremiumFilterUpdate";
    /**
     * Set by loadFilters before its null check, so it holds the last array passed in even when no
     * task is started.
     */
    JSONArray filterJson;

    public PremiumFilterManager() {
    }

    /**
     * Converts one server filter's raw options into FilterOption objects. With isSave it builds a
     * new group; otherwise it hands each option to markFilterSelected to refresh a group saved
     * earlier. Branches are tried in order: tp "super saver", then name "Shop
     * For"/"ShopFor"/"Gender", then tp "brands", then everything else. So a Super Saver tp wins
     * even when the name would match Shop For. Options whose isIncomplete() reports true are
     * neither saved nor merged.
     */
    private void addFilterOptions(ArrayList filterOptionsArray, boolean isSave, String name, String tp, boolean shouldHideSingleFlt, boolean isShowBtn, String displayName) {
        FilterOption filterOption;
        ArrayList<FilterOption> filterOptions;
        int count = 0;
        FilterObjectModel filterObjectModel = null;
        Logger.getInstance().logError(logTag, " saveFilters name n filterOptionsArray :" + filterOptionsArray.toString());
        try {
            // An empty input list skips everything, including the single-option check, so no group
            // is added for it.
            if (filterOptionsArray.size() > 0) {
                filterOptions = new ArrayList<FilterOption>();
                for (int i = 0; i < filterOptionsArray.size(); i++) {

                    // Elements are cast without a type check. A null element is skipped, but any
                    // other type throws ClassCastException, which lands in the outer catch and
                    // abandons the group being built.
                    filterObjectModel = (FilterObjectModel) filterOptionsArray.get(i);
                    if (filterObjectModel != null) {

                        // Super Saver options get fixed ids: FreeOffer maps to "0" and combooffer
                        // to "1", the same two ids fillCommaSeparatedIds looks for. Any other name
                        // leaves the option's name and id unset.
                        if (tp.equalsIgnoreCase("super saver")) {

                            filterOption = new FilterOption();
                            filterOption.setTypeString("Super Saver");
                            filterOption.setTypeFilter(tp);
                            filterOption.setFilterOptionShowName(displayName);

                            if (filterObjectModel.getFilterName().equalsIgnoreCase("FreeOffer")) {
                                filterOption.setOptionName(filterObjectModel.getFilterName());
                                filterOption.setOptionId("0");
                                // A null or empty count becomes 0. A non-numeric count throws
                                // NumberFormatException, which ends the whole call in the outer
                                // catch.
                                filterOption.setCount(filterObjectModel.getCount() == null || filterObjectModel.getCount().equals("") ? 0 : Integer.parseInt(filterObjectModel.getCount()));
                            } else if (filterObjectModel.getFilterName().equalsIgnoreCase("combooffer")) {
                                filterOption.setOptionName(filterObjectModel.getFilterName());
                                filterOption.setOptionId("1");
                                filterOption.setCount(filterObjectModel.getCount() == null || filterObjectModel.getCount().equals("") ? 0 : Integer.parseInt(filterObjectModel.getCount()));
                            }
                            // In save mode only Super Saver options with a positive count are
                            // added to the group.
                            if (!filterOption.isIncomplete()) {
                                if (isSave) {
                                    if (filterOption.getCount() > 0) {
                                        filterOptions.add(filterOption);
                                    }
                                    if (filterOption.getCount() == 0) {
                                        filterOption.setEnabled(false);
                                    }
                                } else {
                                    markFilterSelected(filterOption);
                                }
                            }

                        } else if (name.equalsIgnoreCase("Shop For") || name.equalsIgnoreCase("ShopFor") || name.equalsIgnoreCase("Gender")) {

                            // Shop For is chosen by the raw name, not by tp. Its options get fixed
                            // ids: female "0", male "1", both "2". updateFilterViews and
                            // fillCommaSeparatedIds therefore work with these options by name
                            // rather than by id.
                            filterOption = new FilterOption();
                            filterOption.setTypeString("Shop For");
                            filterOption.setTypeFilter(tp);
                            filterOption.setFilterOptionShowName(displayName);
                            if (filterObjectModel.getFilterName().equalsIgnoreCase("female")) {
                                filterOption.setOptionName("female");
                                filterOption.setOptionId("0");
                                // Unlike the Super Saver branch, a missing count leaves setCount
                                // uncalled, so the option keeps whatever count FilterOption starts
                                // with.
                                if (!(filterObjectModel.getCount() == null) && !filterObjectModel.getCount().equals("")) {
                                    filterOption.setCount(Integer.parseInt(filterObjectModel.getCount()));
                                }
                            } else if (filterObjectModel.getFilterName().equalsIgnoreCase("male")) {
                                filterOption.setOptionName("male");
                                filterOption.setOptionId("1");
                                if (!(filterObjectModel.getCount() == null) && !filterObjectModel.getCount().equals("")) {
                                    filterOption.setCount(Integer.parseInt(filterObjectModel.getCount()));
                                }
                            } else if (filterObjectModel.getFilterName().equalsIgnoreCase("both")) {
                                filterOption.setOptionName("both");
                                filterOption.setOptionId("2");
                                if (!(filterObjectModel.getCount() == null) && !filterObjectModel.getCount().equals("")) {
                                    filterOption.setCount(Integer.parseInt(filterObjectModel.getCount()));
                                }
                            }

                            // Shop For options are saved even with a zero count, only disabled, so
                            // every gender choice in the response stays in the group.
                            // fillCommaSeparatedIds skips the disabled ones when writing
                            // selections back.
                            if (!filterOption.isIncomplete()) {
                                if (isSave) {
                                    filterOptions.add(filterOption);
                                    if (filterOption.getCount() == 0) {
                                        filterOption.setEnabled(false);
                                    }
                                } else {
                                    markFilterSelected(filterOption);
                                }
                            }
                        } else if (tp.equalsIgnoreCase("brands")) {
                            // Brand options also carry the English name and a rank, but no display
                            // name. A rank of 0 counts as absent and is not copied.
                            filterOption = new FilterOption();
                            filterOption.setTypeString(name);
                            filterOption.setTypeFilter(tp);
                            if (!(filterObjectModel.getFilterName() == null) && !filterObjectModel.getFilterName().equalsIgnoreCase("")) {
                                filterOption.setOptionName(filterObjectModel.getFilterName());
                            }
                            filterOption.setOptionNameEn(filterObjectModel.getFilterNameEn());

                            if (!(filterObjectModel.getFilterId() == null) && !filterObjectModel.getFilterId().equalsIgnoreCase("")) {
                                filterOption.setOptionId(filterObjectModel.getFilterId());
                            }

                            if (!(filterObjectModel.getRank() == 0)) {
                                filterOption.setRank(filterObjectModel.getRank());
                            }

                            if (!(filterObjectModel.getCount() == null) && !filterObjectModel.getCount().equals("")) {
                                filterOption.setCount(Integer.parseInt(filterObjectModel.getCount()));
                            }

                            // Only brands with a positive count are saved, so a brand reporting 0
                            // never appears in the saved group.
                            if (!filterOption.isIncomplete()) {
                                if (isSave) {
                                    if (filterOption.getCount() > 0) {
                                        filterOptions.add(filterOption);
                                    }
                                } else {
                                    markFilterSelected(filterOption);
                                }
                            }

                        } else {
                            // Generic branch for prices, age, colors, the dynamic TypeN groups and
                            // every other filter. Name and id are copied only when non-empty. The
                            // local count mirrors the parsed count, or is reset to 0 when none was
                            // given, because the variable is reused across iterations.
                            filterOption = new FilterOption();
                            filterOption.setTypeString(name);
                            filterOption.setTypeFilter(tp);
                            filterOption.setFilterOptionShowName(displayName);
                            if (!(filterObjectModel.getFilterName() == null) && !filterObjectModel.getFilterName().equalsIgnoreCase("")) {
                                filterOption.setOptionName(filterObjectModel.getFilterName());
                            }
                            if (!(filterObjectModel.getFilterId() == null) && !filterObjectModel.getFilterId().equalsIgnoreCase("")) {
                                filterOption.setOptionId(filterObjectModel.getFilterId());
                            }

                            if (!(filterObjectModel.getCount() == null) && !filterObjectModel.getCount().equals("")) {
                                count = Integer.parseInt(filterObjectModel.getCount());
                                filterOption.setCount(count);
                            } else {
                                count = 0;
                            }

                            if (!filterOption.isIncomplete()) {
                                if (isSave) {

                                    // For Age, a positive parsed count is always saved. Without
                                    // one, ids "15" and "16" are skipped outright, and any other
                                    // id is saved only if filterOption.getCount() is positive.
                                    if (tp.equalsIgnoreCase("Age")) {
                                        if (count > 0) {
                                            filterOptions.add(filterOption);
                                        } else if (filterOption.getOptionId().equals("15") || filterOption.getOptionId().equals("16")) {
                                            // age options 15 and 16 are left out when they have no count
                                        } else {
                                            if (filterOption.getCount() > 0) {
                                                filterOptions.add(filterOption);
                                            }
                                        }
                                    } else {
                                        if (filterOption.getCount() > 0) {
                                            filterOptions.add(filterOption);
                                        }
                                    }
                                } else {
                                    // Merge mode stores nothing new. Only the option's count and
                                    // enabled flag are copied onto a matching option already in
                                    // pendingList.
                                    markFilterSelected(filterOption);
                                }
                            }
                        }
                    }
                }

                Logger.getInstance().logError(logTag, "name n shouldHideSingleFlt :" + shouldHideSingleFlt);

                // In save mode with shouldHideSingleFlt set, a group with exactly one usable
                // option is dropped. For example, prices parsed into a single bucket produce no
                // Price group, while a single discount still does because its call passes false.
                if (shouldHideSingleFlt && isSave) {
                    if (filterOptions.size() == 1) {
                        return;
                    }
                }
                // Groups are appended, never replaced, and nothing in this class clears
                // pendingList. Saving the same filter twice leaves two groups of that type.
                // markFilterSelected and the fulfilment helpers stop at the first one.
                if (isSave && filterOptions.size() > 0)
                    AppManager.getInstance().pendingList.add(new FilterDataObject(name, filterOptions, tp));
                Logger.getInstance().logError(logTag, "name n save filter:" + AppManager.getInstance().historyList.size());
            }
        } catch (Exception ex) {
            // Parsing and casting failures land here. The failure is reported through
            // app.common.AnalyticsTracker and printed, and the group being built is not saved.
            // Merges already done for earlier options in merge mode stay in place.
            app.common.AnalyticsTracker.trackException(ex);
            ex.printStackTrace();
        }
    }

    /**
     * Refreshes a saved option from a freshly parsed one. It uses the first pendingList group
     * whose type equals the option's type string, compared ignoring case and spaces. Inside that group it
     * matches the first item with the same id, or with the same option name when the type filter
     * is "Shop For". Only a positive count changes the item: the count is copied and the item
     * re-enabled. A zero count leaves the saved item as it was. Exceptions are printed, not
     * reported.
     */
    @SuppressWarnings("unchecked")
    private static void markFilterSelected(FilterOption filterOption) {
        ArrayList<FilterOption> items = null;
        boolean isExist = false;
        try {
            String tpStr = filterOption.getTypeString();
            for (int i = 0; i < AppManager.getInstance().pendingList.size(); i++) {
                // Spaces are stripped on both sides before the case-insensitive compare. So an
                // option typed "Super Saver" finds a group typed "supersaver", and "Shop For"
                // finds "shopFor".
                if (AppManager.getInstance().pendingList.get(i).getType().replace(" ", "").equalsIgnoreCase(tpStr.replace(" ", ""))) {
                    items = AppManager.getInstance().pendingList.get(i).getItems();
                    isExist = true;
                    break;
                }
            }
            if (isExist && items != null) {
                for (int j = 0; j < items.size(); j++) {
                    // typeFilter is the tp given to addFilterOptions, which for the shopFor filter
                    // is the server's display label. Name matching therefore applies only when
                    // that label reads "Shop For"; otherwise the ids are compared.
                    if (filterOption.getTypeFilter().equalsIgnoreCase("Shop For")) {
                        if (items.get(j).getOptionName().equalsIgnoreCase(filterOption.getOptionName())) {
                            // The break sits inside the positive-count test. A zero-count match
                            // does not stop the scan, so a later item with the same name can still
                            // be updated.
                            if (filterOption.getCount() > 0) {
                                items.get(j).setCount(filterOption.getCount());
                                items.get(j).setEnabled(true);
                                break;
                            }
                        }
                    } else if (items.get(j).getOptionId().equalsIgnoreCase(filterOption.getOptionId())) {
                        if (filterOption.getCount() > 0) {
                            items.get(j).setCount(filterOption.getCount());
                            items.get(j).setEnabled(true);
                            break;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Clears the check mark and count on every disabled option across all groups. Enabled options,
     * including any that markFilterSelected re-enabled, keep their check mark and count.
     */
    public static void resetFilterSelections() {
        for (int i = 0; i < AppManager.getInstance().pendingList.size(); i++) {
            ArrayList<FilterOption> items = AppManager.getInstance().pendingList.get(i).getItems();
            for (int j = 0; j < items.size(); j++) {
                if (!items.get(j).isEnabled()) {
                    items.get(j).setChecked(false);
                    items.get(j).setCount(0);
                }
            }
        }
    }

    /**
     * Counts groups that still offer an untaken choice: at least one enabled option and none both
     * checked and enabled. Examples: options (enabled, unchecked) and (disabled, checked) add 1; a
     * group with any checked enabled option adds 0; a group whose options are all disabled adds 0.
     * Groups whose type or filter type PageTitleManager.isInSeventhList accepts are not counted at
     * all.
     */
    public int countUnmatchedFilterGroups() {
        int count = 0;
        each:
        for (int i = 0; i < AppManager.getInstance().pendingList.size(); i++) {
            // count only groups in which no enabled option is checked
            FilterDataObject obj = AppManager.getInstance().pendingList.get(i);
            if (PageTitleManager.isInSeventhList(obj.getType()) || PageTitleManager.isInSeventhList(obj.getFilterType())) {
                continue;
            }

            ArrayList<FilterOption> items = obj.getItems();
            boolean hasValue = false;
            int j;
            for (j = 0; j < items.size(); j++) {
                FilterOption opt = items.get(j);
                if (opt.isChecked() && opt.isEnabled()) {
                    // Leaving through the labelled continue skips the counting step below. So
                    // whenever the j == items.size() test is reached, it is true.
                    continue each;
                } else {
                    if (opt.isEnabled()) {
                        hasValue = true;
                    }
                }
            }
            if (j == items.size()) {
                if (hasValue)
                    count += 1;
            }
        }
        return count;
    }

    /**
     * Sets the check mark of option id "1" in the first fulfilment group that has that id, then
     * returns. If a fulfilment group lacks the id, later fulfilment groups are still searched. If
     * none holds it, nothing changes.
     */
    public void setFulfilmentChecked(boolean checked) {
        for (int i = 0; i < AppManager.getInstance().pendingList.size(); i++) {
            FilterDataObject obj = AppManager.getInstance().pendingList.get(i);
            if (obj.getFilterType().equalsIgnoreCase("fulfilment")) {
                ArrayList<FilterOption> items = obj.getItems();
                for (int j = 0; j < items.size(); j++) {
                    FilterOption opt = items.get(j);
                    if (opt.getOptionId().equalsIgnoreCase("1")) {
                        opt.setChecked(checked);
                        return;
                    }
                }
            }
        }
    }


    /**
     * Reads the check mark of option id "1". Unlike setFulfilmentChecked, it stops at the first
     * group with filter type "fulfilment": if that group lacks the id, the answer is false even
     * when a later group has it. No fulfilment group also gives false.
     */
    public boolean isFulfilmentChecked() {
        for (int i = 0; i < AppManager.getInstance().pendingList.size(); i++) {
            FilterDataObject obj = AppManager.getInstance().pendingList.get(i);
            if (obj.getFilterType().equalsIgnoreCase("fulfilment")) {
                ArrayList<FilterOption> items = obj.getItems();
                int j = 0;
                for (j = 0; j < items.size(); j++) {
                    FilterOption opt = items.get(j);
                    if (opt.getOptionId().equalsIgnoreCase("1")) {
                        return opt.isChecked();
                    }
                }
                if (j == items.size()) {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Three-way state found the same way as isFulfilmentChecked. It returns 2 when option id "1"
     * exists and is enabled, and 1 when it exists but is disabled. It returns 0 when the first
     * fulfilment group lacks that id or no fulfilment group exists.
     */
    public int getFulfilmentState() {
        for (int i = 0; i < AppManager.getInstance().pendingList.size(); i++) {
            FilterDataObject obj = AppManager.getInstance().pendingList.get(i);
            if (obj.getFilterType().equalsIgnoreCase("fulfilment")) {
                ArrayList<FilterOption> items = obj.getItems();
                int j = 0;
                for (j = 0; j < items.size(); j++) {
                    FilterOption opt = items.get(j);
                    if (opt.getOptionId().equalsIgnoreCase("1")) {
                        if (opt.isEnabled()) {
                            return 2;
                        }
                        return 1;
                    }
                }
                if (j == items.size()) {
                    return 0;
                }
            }
        }
        return 0;
    }

    /**
     * The name of the fulfilment option ("1") that the toggle shows, from the first fulfilment
     * group as in getFulfilmentState; "" when there is none.
     */
    public String getFilterTitle() {
        for (int i = 0; i < AppManager.getInstance().pendingList.size(); i++) {
            FilterDataObject obj = AppManager.getInstance().pendingList.get(i);
            if (obj.getFilterType().equalsIgnoreCase("fulfilment")) {
                ArrayList<FilterOption> items = obj.getItems();
                for (int j = 0; j < items.size(); j++) {
                    if (items.get(j).getOptionId().equalsIgnoreCase("1")) {
                        return items.get(j).getOptionName();
                    }
                }
                return "";
            }
        }
        return "";
    }

    /**
     * isFromHistory becomes the task's saveMode: true appends new groups to pendingList, false
     * only refreshes counts on groups already there. brandId and catId steer the brands and
     * supersaver cases in processFilters. A null obj returns before any task is created, so
     * callback is not called for that load.
     */
    public void loadFilters(ProductFilterModel obj, boolean isFromHistory, String brandId, String catId, JSONArray filterJsonArray, FilterUpdateCallback callback) {

        filterJson = filterJsonArray;

        if (obj == null) {
            return;
        }
        // A new task is built per call. The callback is reached through that task's onPostExecute
        // once processFilters has returned.
        FilterUpdaterTask task = new FilterUpdaterTask(obj, isFromHistory, filterJsonArray, brandId, catId, callback);
        task.execute();
    }

    /**
     * Carries one load. doInBackground runs processFilters, and onPostExecute forwards to
     * onFilterUpdateFinished, which calls the callback. All inputs are fixed at construction.
     */
    class FilterUpdaterTask extends ExecutorAsyncTask<Void, Integer, Integer> {

        ProductFilterModel productFilterModel;
        FilterUpdateCallback callback;
        /**
         * Compared with "32" and "815" in the supersaver case, so it must be non-null whenever a
         * supersaver filter arrives.
         */
        String categoryId;
        boolean saveMode;
        /**
         * Read only by the default case, to map a filter name not handled by the other cases to a
         * TypeN slot through its numeric id.
         */
        private JSONArray filterDefinitions;
        /**
         * Comma-separated brand ids of the current page. When exactly one id is present, the
         * brands group is suppressed.
         */
        String brandIds;

        public FilterUpdaterTask(ProductFilterModel productFilterModel, boolean saveMode, JSONArray filterDefinitions, String brandIds, String catId, FilterUpdateCallback callback) {
            this.productFilterModel = productFilterModel;
            this.saveMode = saveMode;
            this.categoryId = catId;
            this.brandIds = brandIds;
            this.filterDefinitions = filterDefinitions;
            this.callback = callback;
            Logger.getInstance().logError(logTag, "FilterUpdaterAsync constructor");
        }

        /**
         * Routes each featured filter by its exact, case-sensitive name to addFilterOptions with a
         * fixed tp and single-option rule. Prices, age, colors, brands, skills and materials hide
         * single-option groups; the rest do not. Returns 1 whenever a model is present, even one
         * without filters, and 0 otherwise.
         */
        protected Integer processFilters(Void... args) {
            int result = 0;
            if (productFilterModel != null) {
                Logger.getInstance().logError(logTag, "productFilterModel.getFilterModels()" + productFilterModel.getFeaturedFilterArray());

                ArrayList<FilterModel> filters = productFilterModel.getFeaturedFilterArray();
                // A null or empty featured list still yields 1, with pendingList left as it was.
                if (filters != null && filters.size() > 0) {

                    for (int j = 0; j < filters.size(); j++) {
                        Logger.getInstance().logError(logTag, "name n size:" + filters.get(j).getFilterName() + "   " + filters.get(j).getOptions().size());
                        String name = filters.get(j).getFilterName();
                        ArrayList<FilterObjectModel> options = filters.get(j).getOptions();
                        // The filter's type is used as the display name. For shopFor and skills it
                        // is also passed as tp.
                        String displayName = filters.get(j).getType();
                        switch (name) {
                            case "prices":
                                addFilterOptions(options, saveMode, name, "Price", true, true, displayName);
                                break;
                            case "age":
                                addFilterOptions(options, saveMode, name, "Age", true, true, displayName);
                                break;
                            case "colors":
                                addFilterOptions(options, saveMode, name, "Colors", true, true, displayName);
                                break;
                            case "discounts":
                                addFilterOptions(options, saveMode, name, "Discount", false, true, displayName);
                                break;
                            case "shopFor":
                                addFilterOptions(options, saveMode, name, displayName, false, true, displayName);
                                break;
                            case "supersaver":
                                // Super Saver is skipped when the category id is "32" or "815";
                                // for any other id it is built like the other filters.
                                if (!categoryId.equals("32") && !categoryId.equals("815")) {
                                    addFilterOptions(options, saveMode, name, "Super Saver", false, true, displayName);
                                }
                                break;
                            case "brands":
                                // Brands are built when brandIds is null, empty, or lists more
                                // than one id; exactly one id skips them. For example, "12" and
                                // "12," both split to one element and skip, while "12,40" builds
                                // the group.
                                if (brandIds != null && brandIds.length() > 0) {
                                    if (brandIds.split(",").length != 1) {
                                        addFilterOptions(options, saveMode, name, "Brands", true, true, displayName);
                                    }
                                } else {
                                    addFilterOptions(options, saveMode, name, "Brands", true, true, displayName);
                                }
                                break;
                            // The case label is compared exactly, so only a filter named
                            // "peronslize" reaches this branch. updateFilterViews and
                            // fillCommaSeparatedIds accept either spelling as the group type.
                            case "peronslize":
                                addFilterOptions(options, saveMode, name, "Personalize", false, true, displayName);
                                break;
                            case "subcategory":
                                addFilterOptions(options, saveMode, name, "Subcategory", false, true, displayName);
                                break;
                            case "fulfilment":
                                addFilterOptions(options, saveMode, name, "Fulfilment", false, true, displayName);
                                break;
                            case "skills":
                                addFilterOptions(options, saveMode, name, displayName, true, true, displayName);
                                break;
                            case "materials":
                                addFilterOptions(options, saveMode, name, "Materials", true, true, displayName);
                                break;
                            default:

                                // Names matching no other case are looked up in filterDefinitions
                                // by case-insensitive name. With no definitions the filter is
                                // dropped. Each matching definition triggers its own
                                // addFilterOptions call.
                                if (filterDefinitions != null) {
                                    for (int i = 0; i < filterDefinitions.length(); i++) {
                                        try {
                                            JSONObject jsonObject = filterDefinitions.getJSONObject(i);
                                            if (jsonObject.optString("name").equalsIgnoreCase(name)) {
                                                int id = jsonObject.optInt("id");
                                                String type = "";
                                                // The id picks one of the fixed slots that
                                                // PageTypeModel exposes as getType1 to getType15.
                                                // optInt yields 0 for a missing id, so such a
                                                // definition, like any id outside 1 to 15, leaves
                                                // type empty.
                                                switch (id) {
                                                    case 1:
                                                        type = "Type1";
                                                        break;
                                                    case 2:
                                                        type = "Type2";
                                                        break;
                                                    case 3:
                                                        type = "Type3";
                                                        break;
                                                    case 4:
                                                        type = "Type4";
                                                        break;
                                                    case 5:
                                                        type = "Type5";
                                                        break;
                                                    case 6:
                                                        type = "Type6";
                                                        break;
                                                    case 7:
                                                        type = "Type7";
                                                        break;
                                                    case 8:
                                                        type = "Type8";
                                                        break;
                                                    case 9:
                                                        type = "Type9";
                                                        break;
                                                    case 10:
                                                        type = "Type10";
                                                        break;
                                                    case 11:
                                                        type = "Type11";
                                                        break;
                                                    case 12:
                                                        type = "Type12";
                                                        break;
                                                    case 13:
                                                        type = "Type13";
                                                        break;
                                                    case 14:
                                                        type = "Type14";
                                                        break;
                                                    case 15:
                                                        type = "Type15";
                                                        break;
                                                }
                                                Logger.getInstance().logError(logTag, "FFF: " + name + "   " + type);
                                                try {
                                                    // The TypeN slot is passed as the group name and the
                                                    // server name as tp. The slot therefore becomes the
                                                    // key that updateFilterViews and
                                                    // fillCommaSeparatedIds compare against. Errors from
                                                    // this call and from reading the definition are
                                                    // swallowed without logging.
                                                    addFilterOptions(options, saveMode, type, name, false, true, displayName);
                                                } catch (Exception e) {
                                                }

                                            }
                                        } catch (Exception e) {
                                        }
                                    }
                                }
                                break;
                        }
                    }
                }
                result = 1;
            } else {
                result = 0;
            }
            return result;
        }

        /**
         * Status is only logged; the callback is called whether it is 0 or 1. An exception thrown
         * by the callback, or a null callback, is caught and printed.
         */
        protected void onFilterUpdateFinished(Integer status) {
            // Calls the parent's onPostExecute directly rather than this class's override, so
            // control does not loop back into this method.
            super.onPostExecute(status);
            Logger.getInstance().logError(logTag, "onPostExecute" + status);
            Logger.getInstance().logError(logTag, "onPostExecute if cancled" + isCancelled());
            try {
                callback.onFiltersUpdated();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        protected Integer doInBackground(Void... args) {
            return processFilters(args);
        }

        @Override
        protected void onPostExecute(Integer status) {
            onFilterUpdateFinished(status);
        }
    }

    /**
     * Notified after each started task has processed its filters. No result is passed, so
     * implementations re-read pendingList to see the outcome.
     */
    public interface FilterUpdateCallback {
        void onFiltersUpdated();
    }

    /**
     * Applies selections stored in typeModel to pendingList. In each group whose type it
     * recognizes, each comma-separated value is matched to an option. That option is checked, its
     * name is joined into the label text, and a "Group:Name" entry is added for tracking. Values
     * are compared as given, without trimming, so "3, 5" looks for " 5". Label order follows group
     * order in pendingList, then value order within each group.
     */
    public void updateFilterViews(PageTypeModel typeModel, RobotoTextView tv1, RobotoTextView tv2, RobotoTextView tv3, boolean isUpdateLotameEvents) {
        // all selected names
        String csvType1 = "";
        // selected gender names
        String csvType7 = "";
        // selected age names
        String csvType8 = "";
        ArrayList<FilterDataObject> filterList;
        ArrayList<FilterOption> items;
        // Collects "Group:Name" entries for AnalyticsTracker.trackCartItems. It is filled on every
        // call but sent only when the last argument is true.
        ArrayList<String> lotDataObjectArrayList = new ArrayList<String>();

        // With a null typeModel no option is touched, and the three labels are still reset to
        // "Select".
        if (typeModel != null) {
            Logger.getInstance().logError("TAG", "pageTM" + typeModel.toString());
            // The list is read live, so options are checked in place and stay checked for later
            // calls. Nothing here unchecks options whose values are absent from typeModel.
            filterList = AppManager.getInstance().pendingList;
            for (int i = 0; i < filterList.size(); i++) {
                FilterDataObject filterDataObject = filterList.get(i);
                items = filterDataObject.getItems();
                Logger.getInstance().logError("TAG", "filter type: " + filterDataObject.getType());
                // Subcategory, Brands, Age and Shop For check an option whether or not it is
                // enabled, and mark it applicable. Prices does both only for enabled options. The
                // remaining named groups check enabled options without marking them applicable.
                if (filterDataObject.getType().equalsIgnoreCase("Subcategory") && !typeModel.getSubCatId().equalsIgnoreCase("")) {
                    String[] superSaverValues = typeModel.getSubCatId().split(",");
                    if (superSaverValues.length != 0) {
                        for (int j = 0; j < superSaverValues.length; j++) {
                            for (int k = 0; k < items.size(); k++) {
                                FilterOption filterOption = items.get(k);
                                if (!superSaverValues[j].equalsIgnoreCase(filterOption.getOptionId())) {
                                    continue;
                                }
                                // The break below lets each value check at most one option. A
                                // value with no matching id adds nothing.
                                csvType1 = csvType1.length() == 0 ? filterOption.getOptionName() : csvType1 + ", " + filterOption.getOptionName();
                                filterOption.setChecked(true);
                                filterOption.setApplicable(true);
                                lotDataObjectArrayList.add("Subcategory" + ":" + filterOption.getOptionName());
                                break;
                            }
                        }
                    }
                }

                if (filterDataObject.getType().equalsIgnoreCase("Brands") && !typeModel.getBrandId().equalsIgnoreCase("")) {
                    String[] superSaverValues = typeModel.getBrandId().split(",");
                    if (superSaverValues.length != 0) {
                        for (int j = 0; j < superSaverValues.length; j++) {
                            for (int k = 0; k < items.size(); k++) {
                                FilterOption filterOption = items.get(k);
                                if (!superSaverValues[j].equalsIgnoreCase(filterOption.getOptionId())) {
                                    continue;
                                }
                                csvType1 = csvType1.length() == 0 ? filterOption.getOptionName() : csvType1 + ", " + filterOption.getOptionName();
                                filterOption.setChecked(true);
                                filterOption.setApplicable(true);
                                lotDataObjectArrayList.add("Brands" + ":" + filterOption.getOptionName());
                                break;
                            }
                        }
                    }
                }

                // Age names go into both the combined label and the age-only label. For example,
                // values "2,5" matching options named "1 Years" and "3 Months" give "1 Years, 3
                // Months" in both, before the shortening at the end.
                if (filterDataObject.getType().equalsIgnoreCase("Age") && !typeModel.getAge().equalsIgnoreCase("")) {
                    String[] superSaverValues = typeModel.getAge().split(",");

                    if (superSaverValues.length != 0) {
                        for (int j = 0; j < superSaverValues.length; j++) {

                            for (int k = 0; k < items.size(); k++) {
                                FilterOption filterOption = items.get(k);
                                if (!superSaverValues[j].equalsIgnoreCase(filterOption.getOptionId())) {
                                    continue;
                                }
                                csvType1 = csvType1.length() == 0 ? filterOption.getOptionName() : csvType1 + ", " + filterOption.getOptionName();
                                csvType8 = csvType8.length() == 0 ? filterOption.getOptionName() : csvType8 + ", " + filterOption.getOptionName();
                                filterOption.setChecked(true);
                                filterOption.setApplicable(true);
                                lotDataObjectArrayList.add("Age" + ":" + filterOption.getOptionName());
                                break;
                            }
                        }
                    }
                }

                // Gender values are matched on option name because Shop For options carry fixed
                // ids. A value "female,male" checks those two options and also fills the
                // gender-only label.
                if ((filterDataObject.getType().equalsIgnoreCase("ShopFor") || filterDataObject.getType().equalsIgnoreCase("Shop For")) && !typeModel.getGender().equalsIgnoreCase("")) {
                    String[] superSaverValues = typeModel.getGender().split(",");
                    if (superSaverValues.length != 0) {
                        for (int j = 0; j < superSaverValues.length; j++) {

                            for (int k = 0; k < items.size(); k++) {
                                FilterOption filterOption = items.get(k);
                                if (!superSaverValues[j].equalsIgnoreCase(filterOption.getOptionName())) {
                                    continue;
                                }
                                csvType1 = csvType1.length() == 0 ? filterOption.getOptionName() : csvType1 + ", " + filterOption.getOptionName();
                                csvType7 = csvType7.length() == 0 ? filterOption.getOptionName() : csvType7 + ", " + filterOption.getOptionName();
                                filterOption.setChecked(true);
                                filterOption.setApplicable(true);
                                lotDataObjectArrayList.add("ShopFor" + ":" + filterOption.getOptionName());
                                break;
                            }
                        }
                    }
                }
                // Price names get AppUtils2.getCnid() and a space in front in the combined label,
                // while the tracking entry keeps the bare option name.
                if ((filterDataObject.getType().equalsIgnoreCase("Prices") || filterDataObject.getType().equalsIgnoreCase("Price")) && !typeModel.getPrice().equalsIgnoreCase("")) {
                    String[] superSaverValues = typeModel.getPrice().split(",");
                    if (superSaverValues.length != 0) {
                        for (int j = 0; j < superSaverValues.length; j++) {

                            for (int k = 0; k < items.size(); k++) {
                                FilterOption filterOption = items.get(k);
                                // A disabled option with the matching id does not end the scan, so
                                // a later enabled option with the same id can still be checked.
                                if (superSaverValues[j].equalsIgnoreCase(filterOption.getOptionId())) {
                                    if (filterOption.isEnabled()) {
                                        csvType1 = csvType1.length() == 0 ? AppUtils2.getCnid() + " " + filterOption.getOptionName() : csvType1 + ", " + AppUtils2.getCnid() + " " + filterOption.getOptionName();
                                        filterOption.setChecked(true);
                                        filterOption.setApplicable(true);
                                        lotDataObjectArrayList.add("Prices" + ":" + filterOption.getOptionName());
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                if (filterDataObject.getType().equalsIgnoreCase("Colors") && !typeModel.getColor().equalsIgnoreCase("")) {
                    String[] superSaverValues = typeModel.getColor().split(",");
                    if (superSaverValues.length != 0) {
                        for (int j = 0; j < superSaverValues.length; j++) {

                            for (int k = 0; k < items.size(); k++) {
                                FilterOption filterOption = items.get(k);
                                if (superSaverValues[j].equalsIgnoreCase(filterOption.getOptionId())) {
                                    if (filterOption.isEnabled()) {
                                        csvType1 = csvType1.length() == 0 ? filterOption.getOptionName() : csvType1 + ", " + filterOption.getOptionName();
                                        filterOption.setChecked(true);
                                        lotDataObjectArrayList.add("Colors" + ":" + filterOption.getOptionName());
                                        break;

                                    }
                                }
                            }
                        }
                    }
                }
                if ((filterDataObject.getType().equalsIgnoreCase("Discounts") || filterDataObject.getType().equalsIgnoreCase("Discount")) && !typeModel.getDiscount().equalsIgnoreCase("")) {
                    String[] superSaverValues = typeModel.getDiscount().split(",");
                    if (superSaverValues.length != 0) {
                        for (int j = 0; j < superSaverValues.length; j++) {
                            for (int k = 0; k < items.size(); k++) {
                                FilterOption filterOption = items.get(k);
                                if (superSaverValues[j].equalsIgnoreCase(filterOption.getOptionId())) {
                                    if (filterOption.isEnabled()) {
                                        csvType1 = csvType1.length() == 0 ? filterOption.getOptionName() : csvType1 + ", " + filterOption.getOptionName();
                                        filterOption.setChecked(true);
                                        lotDataObjectArrayList.add("Discounts" + ":" + filterOption.getOptionName());
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                // Super Saver is matched on option name, FreeOffer or combooffer, since its ids
                // are fixed. combooffer is shown as "Super Saver", while FreeOffer keeps its own
                // name.
                if ((filterDataObject.getType().equalsIgnoreCase("Super Saver") || filterDataObject.getType().equalsIgnoreCase("supersaver")) && !typeModel.getCombo().equalsIgnoreCase("")) {
                    int k = 0;
                    String[] superSaverValues = typeModel.getCombo().split(",");
                    if (superSaverValues.length != 0) {
                        for (int j = 0; j < superSaverValues.length; j++) {

                            for (k = 0; k < items.size(); k++) {
                                FilterOption filterOption = items.get(k);
                                if (superSaverValues[j].equalsIgnoreCase(filterOption.getOptionName())) {
                                    if (filterOption.isEnabled()) {
                                        String name = filterOption.getOptionName().equalsIgnoreCase("combooffer") ? "Super Saver" : filterOption.getOptionName();
                                        csvType1 = csvType1.length() == 0 ? name : csvType1 + ", " + name;
                                        filterOption.setChecked(true);
                                        lotDataObjectArrayList.add("Super Saver" + ":" + filterOption.getOptionName());
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                if (filterDataObject.getType().equalsIgnoreCase("Skills") && !typeModel.getSkills().equalsIgnoreCase("")) {
                    String[] superSaverValues = typeModel.getSkills().split(",");
                    if (superSaverValues.length != 0) {
                        for (int j = 0; j < superSaverValues.length; j++) {
                            for (int k = 0; k < items.size(); k++) {
                                FilterOption filterOption = items.get(k);
                                if (superSaverValues[j].equalsIgnoreCase(filterOption.getOptionId())) {
                                    if (filterOption.isEnabled()) {
                                        csvType1 = csvType1.length() == 0 ? filterOption.getOptionName() : csvType1 + ", " + filterOption.getOptionName();
                                        filterOption.setChecked(true);
                                        lotDataObjectArrayList.add("Skills" + ":" + filterOption.getOptionName());
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                if (filterDataObject.getType().equalsIgnoreCase("Materials") && !typeModel.getMaterial().equalsIgnoreCase("")) {
                    String[] superSaverValues = typeModel.getMaterial().split(",");
                    if (superSaverValues.length != 0) {
                        for (int j = 0; j < superSaverValues.length; j++) {
                            for (int k = 0; k < items.size(); k++) {
                                FilterOption filterOption = items.get(k);
                                if (superSaverValues[j].equalsIgnoreCase(filterOption.getOptionId())) {
                                    if (filterOption.isEnabled()) {
                                        csvType1 = csvType1.length() == 0 ? filterOption.getOptionName() : csvType1 + ", " + filterOption.getOptionName();
                                        filterOption.setChecked(true);
                                        lotDataObjectArrayList.add("Materials" + ":" + filterOption.getOptionName());
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }

                if (filterDataObject.getType().equalsIgnoreCase("Measurement") && !typeModel.getMeasurement().equalsIgnoreCase("")) {
                    String[] superSaverValues = typeModel.getMeasurement().split(",");
                    if (superSaverValues.length != 0) {
                        for (int j = 0; j < superSaverValues.length; j++) {
                            for (int k = 0; k < items.size(); k++) {
                                FilterOption filterOption = items.get(k);
                                if (superSaverValues[j].equalsIgnoreCase(filterOption.getOptionId())) {
                                    if (filterOption.isEnabled()) {
                                        csvType1 = csvType1.length() == 0 ? filterOption.getOptionName() : csvType1 + ", " + filterOption.getOptionName();
                                        filterOption.setChecked(true);
                                        lotDataObjectArrayList.add("Measurement" + ":" + filterOption.getOptionName());
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }


                if (filterDataObject.getType().equalsIgnoreCase("Fulfilment") && !typeModel.getFulfilment().equalsIgnoreCase("")) {
                    String[] superSaverValues = typeModel.getFulfilment().split(",");
                    if (superSaverValues.length != 0) {
                        for (int j = 0; j < superSaverValues.length; j++) {
                            for (int k = 0; k < items.size(); k++) {
                                FilterOption filterOption = items.get(k);
                                if (superSaverValues[j].equalsIgnoreCase(filterOption.getOptionId())) {
                                    if (filterOption.isEnabled()) {
                                        csvType1 = csvType1.length() == 0 ? filterOption.getOptionName() : csvType1 + ", " + filterOption.getOptionName();
                                        filterOption.setChecked(true);
                                        lotDataObjectArrayList.add("Fulfilment" + ":" + filterOption.getOptionName());
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }

                if ((filterDataObject.getType().equalsIgnoreCase("Personalize") || filterDataObject.getType().equalsIgnoreCase("peronslize")) && !typeModel.getPersonalize().equalsIgnoreCase("")) {
                    String[] superSaverValues = typeModel.getPersonalize().split(",");
                    if (superSaverValues.length != 0) {
                        for (int j = 0; j < superSaverValues.length; j++) {
                            for (int k = 0; k < items.size(); k++) {
                                FilterOption filterOption = items.get(k);
                                if (superSaverValues[j].equalsIgnoreCase(filterOption.getOptionId())) {
                                    if (filterOption.isEnabled()) {
                                        csvType1 = csvType1.length() == 0 ? filterOption.getOptionName() : csvType1 + ", " + filterOption.getOptionName();
                                        filterOption.setChecked(true);
                                        lotDataObjectArrayList.add("Personalize" + ":" + filterOption.getOptionName());
                                        break;

                                    }
                                }
                            }
                        }
                    }
                }
                // Dynamic TypeN groups go through collectSelectedNames with the slot name as the
                // tracking prefix. The returned names join only the combined label.
                if (filterDataObject.getType().equalsIgnoreCase("Type1") && !typeModel.getType1().equalsIgnoreCase("")) {
                    String csv = collectSelectedNames(items, typeModel.getType1(), lotDataObjectArrayList, "Type1");
                    if (csvType1.length() == 0) {
                        csvType1 = csv;
                    } else {
                        csvType1 = csvType1 + ", " + csv;
                    }
                }
                if (filterDataObject.getType().equalsIgnoreCase("Type2") && !typeModel.getType2().equalsIgnoreCase("")) {
                    String csv = collectSelectedNames(items, typeModel.getType2(), lotDataObjectArrayList, "Type2");
                    if (csvType1.length() == 0) {
                        csvType1 = csv;
                    } else {
                        csvType1 = csvType1 + ", " + csv;
                    }
                }
                if (filterDataObject.getType().equalsIgnoreCase("Type3") && !typeModel.getType3().equalsIgnoreCase("")) {
                    String csv = collectSelectedNames(items, typeModel.getType3(), lotDataObjectArrayList, "Type3");
                    if (csvType1.length() == 0) {
                        csvType1 = csv;
                    } else {
                        csvType1 = csvType1 + ", " + csv;
                    }
                }
                if (filterDataObject.getType().equalsIgnoreCase("Type4") && !typeModel.getType4().equalsIgnoreCase("")) {
                    String csv = collectSelectedNames(items, typeModel.getType4(), lotDataObjectArrayList, "Type4");
                    if (csvType1.length() == 0) {
                        csvType1 = csv;
                    } else {
                        csvType1 = csvType1 + ", " + csv;
                    }
                }
                if (filterDataObject.getType().equalsIgnoreCase("Type5") && !typeModel.getType5().equalsIgnoreCase("")) {
                    String csv = collectSelectedNames(items, typeModel.getType5(), lotDataObjectArrayList, "Type5");
                    if (csvType1.length() == 0) {
                        csvType1 = csv;
                    } else {
                        csvType1 = csvType1 + ", " + csv;
                    }
                }
                if (filterDataObject.getType().equalsIgnoreCase("Type6") && !typeModel.getType6().equalsIgnoreCase("")) {
                    String csv = collectSelectedNames(items, typeModel.getType6(), lotDataObjectArrayList, "Type6");
                    if (csvType1.length() == 0) {
                        csvType1 = csv;
                    } else {
                        csvType1 = csvType1 + ", " + csv;
                    }
                }
                if (filterDataObject.getType().equalsIgnoreCase("Type7") && !typeModel.getType7().equalsIgnoreCase("")) {
                    String csv = collectSelectedNames(items, typeModel.getType7(), lotDataObjectArrayList, "Type7");
                    if (csvType1.length() == 0) {
                        csvType1 = csv;
                    } else {
                        csvType1 = csvType1 + ", " + csv;
                    }
                }
                if (filterDataObject.getType().equalsIgnoreCase("Type8") && !typeModel.getType8().equalsIgnoreCase("")) {
                    String csv = collectSelectedNames(items, typeModel.getType8(), lotDataObjectArrayList, "Type8");
                    if (csvType1.length() == 0) {
                        csvType1 = csv;
                    } else {
                        csvType1 = csvType1 + ", " + csv;
                    }
                }
                if (filterDataObject.getType().equalsIgnoreCase("Type9") && !typeModel.getType9().equalsIgnoreCase("")) {
                    String csv = collectSelectedNames(items, typeModel.getType9(), lotDataObjectArrayList, "Type9");
                    if (csvType1.length() == 0) {
                        csvType1 = csv;
                    } else {
                        csvType1 = csvType1 + ", " + csv;
                    }
                }
                if (filterDataObject.getType().equalsIgnoreCase("Type10") && !typeModel.getType10().equalsIgnoreCase("")) {
                    String csv = collectSelectedNames(items, typeModel.getType10(), lotDataObjectArrayList, "Type10");
                    if (csvType1.length() == 0) {
                        csvType1 = csv;
                    } else {
                        csvType1 = csvType1 + ", " + csv;
                    }
                }
                if (filterDataObject.getType().equalsIgnoreCase("Type11") && !typeModel.getType11().equalsIgnoreCase("")) {
                    String csv = collectSelectedNames(items, typeModel.getType11(), lotDataObjectArrayList, "Type11");
                    if (csvType1.length() == 0) {
                        csvType1 = csv;
                    } else {
                        csvType1 = csvType1 + ", " + csv;
                    }
                }
                if (filterDataObject.getType().equalsIgnoreCase("Type12") && !typeModel.getType12().equalsIgnoreCase("")) {
                    String csv = collectSelectedNames(items, typeModel.getType12(), lotDataObjectArrayList, "Type12");
                    if (csvType1.length() == 0) {
                        csvType1 = csv;
                    } else {
                        csvType1 = csvType1 + ", " + csv;
                    }
                }
                if (filterDataObject.getType().equalsIgnoreCase("Type13") && !typeModel.getType13().equalsIgnoreCase("")) {
                    String csv = collectSelectedNames(items, typeModel.getType13(), lotDataObjectArrayList, "Type13");
                    if (csvType1.length() == 0) {
                        csvType1 = csv;
                    } else {
                        csvType1 = csvType1 + ", " + csv;
                    }
                }
                if (filterDataObject.getType().equalsIgnoreCase("Type14") && !typeModel.getType14().equalsIgnoreCase("")) {
                    String csv = collectSelectedNames(items, typeModel.getType14(), lotDataObjectArrayList, "Type14");
                    if (csvType1.length() == 0) {
                        csvType1 = csv;
                    } else {
                        csvType1 = csvType1 + ", " + csv;
                    }
                }
                if (filterDataObject.getType().equalsIgnoreCase("Type15") && !typeModel.getType15().equalsIgnoreCase("")) {
                    String csv = collectSelectedNames(items, typeModel.getType15(), lotDataObjectArrayList, "Type15");
                    if (csvType1.length() == 0) {
                        csvType1 = csv;
                    } else {
                        csvType1 = csvType1 + ", " + csv;
                    }
                }
            }
        }
        // The list goes to AnalyticsTracker.trackCartItems only when the last argument is true; in
        // that case even an empty list is sent.
        if (isUpdateLotameEvents) {

            Logger.getInstance().logError(logTag, "getCommaSeperatedIDs For Lotame==>"
                    + lotDataObjectArrayList.toString()
                    + " \n updateLotameEvent==>" + isUpdateLotameEvents);
            AnalyticsTracker.getInstance().trackCartItems(lotDataObjectArrayList);
        }
        // Null views are skipped. The combined label shortens "Years" and "Months" and turns
        // gender names into Girl, Boy and Unisex. "female" is replaced before "male", so it
        // becomes "Girl" rather than "feBoy".
        if (tv3 != null) {
            if (csvType1.equals("")) {
                tv3.setText("Select");
            } else {
                tv3.setText(csvType1.replace("Years", "Y")
                        .replace("Months", "M")
                        .replace("female", "Girl")
                        .replace("male", "Boy")
                        .replace("both", "Unisex"));
            }
        }
        // tv2 shows only gender names and tv1 only age names, each reading "Select" when nothing
        // matched for it.
        if (tv2 != null) {
            if (csvType7.equals("")) {
                tv2.setText("Select");
            } else {
                tv2.setText(csvType7.replace("female", "Girl")
                        .replace("male", "Boy")
                        .replace("both", "Unisex"));
            }
        }
        if (tv1 != null) {
            if (csvType8.equals("")) {
                tv1.setText("Select");
            } else {
                // Example: "1 Years, 3 Months" is shown as "1 Y, 3 M".
                tv1.setText(csvType8.replace("Years", "Y").replace("Months", "M"));
            }
        }
        return;
    }

    /**
     * Applies the enabled-only matching of updateFilterViews to one TypeN group. For each id in
     * typeStrValues, the first enabled option with that id is checked, its name is added to the
     * returned text, and "typeStr:name" is appended to the given list. Returns an empty string
     * when nothing matches, and never unchecks options. Example: values "4,9" with enabled options
     * 4 "Wood" and 9 "Metal" return "Wood, Metal".
     */
    public String collectSelectedNames(ArrayList<FilterOption> items, String typeStrValues, ArrayList<String> lotDataObjectArrayList, String typeStr) {
        String superSaverValues[] = typeStrValues.split(",");
        String csvType = "";
        if (superSaverValues.length != 0) {
            for (int j = 0; j < superSaverValues.length; j++) {

                for (int k = 0; k < items.size(); k++) {
                    FilterOption filterOption = items.get(k);
                    if (superSaverValues[j].equalsIgnoreCase(filterOption.getOptionId())) {
                        if (filterOption.isEnabled()) {
                            csvType = csvType.length() == 0 ? filterOption.getOptionName() : csvType + ", " + filterOption.getOptionName();
                            filterOption.setChecked(true);
                            lotDataObjectArrayList.add(typeStr + ":" + filterOption.getOptionName());
                            break;

                        }
                    }
                }
            }
        }
        return csvType;
    }


    /**
     * Writes current selections back into typeModel and returns that same object. Only options
     * both enabled and checked are written. The fifteen TypeN fields are cleared first, so a slot
     * with no group ends up empty. The named fields keep their old value unless a group of that
     * type with items is present.
     */
    public PageTypeModel fillCommaSeparatedIds(PageTypeModel typeModel) {

        typeModel.setType1("");
        typeModel.setType2("");
        typeModel.setType3("");
        typeModel.setType4("");
        typeModel.setType5("");
        typeModel.setType6("");
        typeModel.setType7("");
        typeModel.setType8("");
        typeModel.setType9("");
        typeModel.setType10("");
        typeModel.setType11("");
        typeModel.setType12("");
        typeModel.setType13("");
        typeModel.setType14("");
        typeModel.setType15("");

        // A group with no items is skipped and leaves its field untouched. A group with items but
        // nothing checked writes an empty string, clearing the earlier selection.
        for (int i = 0; i < AppManager.getInstance().pendingList.size(); i++) {
            ArrayList<FilterOption> items = AppManager.getInstance().pendingList.get(i).getItems();
            String currentType = AppManager.getInstance().pendingList.get(i).getType();
            Logger.getInstance().logError("", "getCommaSeperatedIDs Type  " + AppManager.getInstance().pendingList.get(i).getType());
            if (items.size() > 0) {
                String csvIds = "";
                for (int j = 0; j < items.size(); j++) {
                    if (items.get(j).isEnabled() && items.get(j).isChecked()) {
                        // A "ShopFor" group stores option names, the same values updateFilterViews
                        // matches gender on.
                        if (currentType.equalsIgnoreCase("ShopFor")) {
                            if (csvIds.equals(""))
                                csvIds = items.get(j).getOptionName();
                            else
                                csvIds = csvIds + "," + items.get(j).getOptionName();
                        } else if (currentType.equalsIgnoreCase("Super Saver") || currentType.equalsIgnoreCase("supersaver")) {
                            // Super Saver keeps a single value. Each checked option with id "0" or
                            // "1" overwrites the previous one, so with both checked the later one
                            // in the list wins.
                            if (items.get(j).getOptionId().equalsIgnoreCase("0"))
                                csvIds = items.get(j).getOptionName();
                            else if (items.get(j).getOptionId().equalsIgnoreCase("1"))
                                csvIds = items.get(j).getOptionName();
                        } else {
                            // Other types join ids with commas and no spaces. For example, Brands
                            // options 7 and 9 checked and enabled, with 12 unchecked, give "7,9".
                            if (csvIds.length() == 0)
                                csvIds = items.get(j).getOptionId();
                            else
                                csvIds = csvIds + "," + items.get(j).getOptionId();
                        }
                    }
                }
                // Maps the group type to a model field. For a type not listed here, such as an
                // empty slot name, the text is built and then dropped. When several groups share a
                // type, the last one in pendingList decides the value.
                if (currentType.equalsIgnoreCase("Subcategory")) {
                    typeModel.setSubCatId("");
                    typeModel.setSubCatId(csvIds);
                } else if (currentType.equalsIgnoreCase("Brands")) {
                    typeModel.setBrandId("");
                    typeModel.setBrandId(csvIds);
                } else if (currentType.equalsIgnoreCase("Age")) {
                    typeModel.setAge("");
                    typeModel.setAge(csvIds);
                } else if (currentType.equalsIgnoreCase("Price") || currentType.equalsIgnoreCase("Prices")) {
                    typeModel.setPrice("");
                    typeModel.setPrice(csvIds);
                } else if (currentType.equalsIgnoreCase("Colors")) {
                    typeModel.setColor("");
                    typeModel.setColor(csvIds);
                } else if (currentType.equalsIgnoreCase("ShopFor")) {
                    typeModel.setGender("");
                    typeModel.setGender(csvIds);
                } else if (currentType.equalsIgnoreCase("Super Saver") || currentType.equalsIgnoreCase("supersaver")) {
                    typeModel.setCombo("");
                    typeModel.setCombo(csvIds);
                } else if (currentType.equalsIgnoreCase("Discount") || currentType.equalsIgnoreCase("discounts")) {
                    typeModel.setDiscount("");
                    typeModel.setDiscount(csvIds);
                } else if (currentType.equalsIgnoreCase("Skills")) {
                    typeModel.setSkills("");
                    typeModel.setSkills(csvIds);
                } else if (currentType.equalsIgnoreCase("Materials")) {
                    typeModel.setMaterial("");
                    typeModel.setMaterial(csvIds);
                } else if (currentType.equalsIgnoreCase("Measurement")) {
                    typeModel.setMeasurement("");
                    typeModel.setMeasurement(csvIds);
                } else if (currentType.equalsIgnoreCase("Personalize") || currentType.equalsIgnoreCase("peronslize")) {
                    typeModel.setPersonalize("");
                    typeModel.setPersonalize(csvIds);
                } else if (currentType.equalsIgnoreCase("Fulfilment")) {
                    typeModel.setFulfilment("");
                    typeModel.setFulfilment(csvIds);
                } else if (currentType.equalsIgnoreCase("Type1")) {
                    typeModel.setType1("");
                    typeModel.setType1(csvIds);
                } else if (currentType.equalsIgnoreCase("Type2")) {
                    typeModel.setType2("");
                    typeModel.setType2(csvIds);
                } else if (currentType.equalsIgnoreCase("Type3")) {
                    typeModel.setType3("");
                    typeModel.setType3(csvIds);
                } else if (currentType.equalsIgnoreCase("Type4")) {
                    typeModel.setType4("");
                    typeModel.setType4(csvIds);
                } else if (currentType.equalsIgnoreCase("Type5")) {
                    typeModel.setType5("");
                    typeModel.setType5(csvIds);
                } else if (currentType.equalsIgnoreCase("Type6")) {
                    typeModel.setType6("");
                    typeModel.setType6(csvIds);
                } else if (currentType.equalsIgnoreCase("Type7")) {
                    typeModel.setType7("");
                    typeModel.setType7(csvIds);
                } else if (currentType.equalsIgnoreCase("Type8")) {
                    typeModel.setType8("");
                    typeModel.setType8(csvIds);
                } else if (currentType.equalsIgnoreCase("Type9")) {
                    typeModel.setType9("");
                    typeModel.setType9(csvIds);
                } else if (currentType.equalsIgnoreCase("Type10")) {
                    typeModel.setType10("");
                    typeModel.setType10(csvIds);
                } else if (currentType.equalsIgnoreCase("Type11")) {
                    typeModel.setType11("");
                    typeModel.setType11(csvIds);
                } else if (currentType.equalsIgnoreCase("Type12")) {
                    typeModel.setType12("");
                    typeModel.setType12(csvIds);
                } else if (currentType.equalsIgnoreCase("Type13")) {
                    typeModel.setType13("");
                    typeModel.setType13(csvIds);
                } else if (currentType.equalsIgnoreCase("Type14")) {
                    typeModel.setType14("");
                    typeModel.setType14(csvIds);
                } else if (currentType.equalsIgnoreCase("Type15")) {
                    typeModel.setType15("");
                    typeModel.setType15(csvIds);
                }
            }
        }
        return typeModel;
    }
}
