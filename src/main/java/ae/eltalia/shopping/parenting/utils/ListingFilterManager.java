/*
 * Keeps the shared filter-group list AppManager.getInstance().displayItems in step with fresh
 * filter data, and turns the options a user has checked into comma-joined fields of a
 * PageTypeModel. startFilterUpdate stores the page model and starts FilterUpdateTask. Its
 * background step removes groups the new data no longer lists, routes each featured filter through
 * applyFilterValues into mergeFilters, applySelection or a new group, and then calls the listener.
 * applyFiltersToModel later reads checked, enabled options back into the model, and
 * clearFilterField empties the fields of groups that are dropped or excluded. The remaining public
 * methods read or toggle check flags in that same list, which nothing in this class locks.
 */
package ae.eltalia.shopping.parenting.utils;

import ae.eltalia.shopping.parenting.R;

import android.app.Activity;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

import app.common.AnalyticsTracker;
import app.config3.AppController2;
import app.core.AppManager;
import app.filter3.FilterDataObject;
import app.filter3.FilterGroup;
import app.filter3.FilterModel;
import app.filter3.FilterObjectModel;
import app.filter3.FilterOption;
import app.filter3.GlobalFilterModel;
import app.filter3.GlobalObject;
import eltalia.commonlibrary.api.network.model.PageTypeModel;
import app.log.Logger;
import app.model7.ProductFilterModel;
import app.config.ExecutorAsyncTask;

/**
 * Holds no filter data of its own: every method reads or edits the singleton's displayItems list.
 * Two instances therefore share all group and option state and differ only in pageModel and
 * filterTask.
 */
public class ListingFilterManager {

    /**
     * Page model captured by the latest startFilterUpdate. The background mergeFilters clears
     * fields on it when it drops a group, so those edits land on the caller's own object while the
     * task runs. It is null before the first update, and mergeFilters checks for that before
     * clearing.
     */
    private PageTypeModel pageModel;
    /**
     * Latest task started by startFilterUpdate. Each call replaces it, and no earlier task is
     * cancelled here, so whether two refreshes can edit displayItems at once depends on the
     * executor behind executeOnDefault.
     */
    private FilterUpdateTask filterTask;
    /**
     * Log tag for every Logger call in this class, including those made from FilterUpdateTask. It
     * is public, static and not final, so code outside this class can change it for all instances.
     */
    public static String TAG = "FilterUpdate";

    /**
     * Callback invoked when the filter update has finished.
     */
    public interface FilterUpdateListener {
        /**
         * Called from onPostExecuteResult once runInBackground has returned, including its early
         * return for a null filter source. An exception thrown here is caught and printed there
         * rather than passed on.
         */
        void onFilterUpdated();
    }

    /**
     * Appends value to the TypeN field chosen by Type (Type1 to Type15, case-insensitive), adding
     * a comma first when the field already holds text, and returns the same model. For example,
     * with Type3 empty, a call with "7" and then one with "9" leave Type3 as "7,9". Any other Type
     * string leaves the model unchanged. The chosen getter must not return null, because its
     * length is read before anything is written.
     */
    private PageTypeModel setTypeValue(PageTypeModel mPageModel, String Type, String value) {

        // Each test compares the whole string, so "Type1" never catches "Type10" to "Type15" even
        // though it is tested first.
        if (Type.equalsIgnoreCase("Type1")) {
            if (mPageModel.getType1().length() == 0) {
                mPageModel.setType1(value);
            } else {
                mPageModel.setType1(mPageModel.getType1() + "," + value);
            }
        } else if (Type.equalsIgnoreCase("Type2")) {
            if (mPageModel.getType2().length() == 0) {
                mPageModel.setType2(value);
            } else {
                mPageModel.setType2(mPageModel.getType2() + "," + value);
            }
        } else if (Type.equalsIgnoreCase("Type3")) {
            if (mPageModel.getType3().length() == 0) {
                mPageModel.setType3(value);
            } else {
                mPageModel.setType3(mPageModel.getType3() + "," + value);
            }
        } else if (Type.equalsIgnoreCase("Type4")) {
            if (mPageModel.getType4().length() == 0) {
                mPageModel.setType4(value);
            } else {
                mPageModel.setType4(mPageModel.getType4() + "," + value);
            }
        } else if (Type.equalsIgnoreCase("Type5")) {
            if (mPageModel.getType5().length() == 0) {
                mPageModel.setType5(value);
            } else {
                mPageModel.setType5(mPageModel.getType5() + "," + value);
            }
        } else if (Type.equalsIgnoreCase("Type6")) {
            if (mPageModel.getType6().length() == 0) {
                mPageModel.setType6(value);
            } else {
                mPageModel.setType6(mPageModel.getType6() + "," + value);
            }
        } else if (Type.equalsIgnoreCase("Type7")) {
            if (mPageModel.getType7().length() == 0) {
                mPageModel.setType7(value);
            } else {
                mPageModel.setType7(mPageModel.getType7() + "," + value);
            }
        } else if (Type.equalsIgnoreCase("Type8")) {
            if (mPageModel.getType8().length() == 0) {
                mPageModel.setType8(value);
            } else {
                mPageModel.setType8(mPageModel.getType8() + "," + value);
            }
        } else if (Type.equalsIgnoreCase("Type9")) {
            if (mPageModel.getType9().length() == 0) {
                mPageModel.setType9(value);
            } else {
                mPageModel.setType9(mPageModel.getType9() + "," + value);
            }
        } else if (Type.equalsIgnoreCase("Type10")) {
            if (mPageModel.getType10().length() == 0) {
                mPageModel.setType10(value);
            } else {
                mPageModel.setType10(mPageModel.getType10() + "," + value);
            }
        } else if (Type.equalsIgnoreCase("Type11")) {
            if (mPageModel.getType11().length() == 0) {
                mPageModel.setType11(value);
            } else {
                mPageModel.setType11(mPageModel.getType11() + "," + value);
            }
        } else if (Type.equalsIgnoreCase("Type12")) {
            if (mPageModel.getType12().length() == 0) {
                mPageModel.setType12(value);
            } else {
                mPageModel.setType12(mPageModel.getType12() + "," + value);
            }
        } else if (Type.equalsIgnoreCase("Type13")) {
            if (mPageModel.getType13().length() == 0) {
                mPageModel.setType13(value);
            } else {
                mPageModel.setType13(mPageModel.getType13() + "," + value);
            }
        } else if (Type.equalsIgnoreCase("Type14")) {
            if (mPageModel.getType14().length() == 0) {
                mPageModel.setType14(value);
            } else {
                mPageModel.setType14(mPageModel.getType14() + "," + value);
            }
        } else if (Type.equalsIgnoreCase("Type15")) {
            if (mPageModel.getType15().length() == 0) {
                mPageModel.setType15(value);
            } else {
                mPageModel.setType15(mPageModel.getType15() + "," + value);
            }
        }
        // Returns the very instance it was given, so callers that assign the result back still
        // hold the object they passed in.
        return mPageModel;
    }

    /**
     * Pushes one fresh option into every existing group whose getType equals the option's type
     * string exactly (case-sensitive); within a group only the first matching option changes. It
     * is the refresh path used when groups already exist. A fresh option with a count of zero
     * changes nothing, except in the Availability case, so an option disabled earlier by
     * resetAllFilters stays disabled until a later refresh gives it a positive count.
     */
    private void applySelection(FilterOption filModel) {
        String fType = filModel.getTypeString();
        int sz;

        // The size is read once; the loop only edits options and never adds or removes groups, so
        // the index stays within range.
        sz = AppManager.getInstance().displayItems.size();
        for (int i = 0; i < sz; i++) {
            FilterGroup items = AppManager.getInstance().displayItems.get(i);
            if (items instanceof FilterDataObject) {
                FilterDataObject item = (FilterDataObject) items;
                // Compares with getType, not getFilterType, and case-sensitively; the type string
                // is the featured filter's type that applyFilterValues put on the option.
                if (item.getType().equals(fType)) {

                    ArrayList<FilterOption> arrayList = item.getItems();

                    if (arrayList != null) {
                        for (int p = 0; p < arrayList.size(); p++) {
                            String opId = arrayList.get(p).getOptionId();
                            // Availability options are all enabled as soon as any fresh
                            // Availability option arrives, without matching ids and without
                            // touching counts. There is no break, so every option in the group is
                            // enabled.
                            if (filModel.getTypeFilter().equalsIgnoreCase("Availability")) {
                                arrayList.get(p).setEnabled(true);
                            } else if (filModel.getTypeFilter().equalsIgnoreCase("Shop For") || filModel.getTypeFilter().equalsIgnoreCase("ShopFor") || filModel.getTypeFilter().equalsIgnoreCase("Gender")) {
                                String opName = arrayList.get(p).getOptionName();
                                if (opName.equalsIgnoreCase(filModel.getOptionName()) && filModel.getCount() > 0) {
                                    arrayList.get(p).setEnabled(true);
                                    arrayList.get(p).setCount(filModel.getCount());
                                    break;
                                }

                            } else {
                                // Other kinds match on option id. A fresh count of zero fails this
                                // test and falls to the Brands check below, which also demands a
                                // positive count, so the existing option is left untouched.
                                if (opId.equalsIgnoreCase(filModel.getOptionId()) && filModel.getCount() > 0) {
                                    arrayList.get(p).setEnabled(true);
                                    arrayList.get(p).setCount(filModel.getCount());
                                    break;
                                } else if (arrayList.get(p).getTypeFilter().equalsIgnoreCase("Brands")) {
                                    String opName = arrayList.get(p).getOptionName();
                                    if (opName.equalsIgnoreCase(filModel.getOptionName()) && filModel.getCount() > 0) {
                                        arrayList.get(p).setEnabled(true);
                                        arrayList.get(p).setCount(filModel.getCount());
                                        arrayList.get(p).setRank(filModel.getRank());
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

    /**
     * A Type11 to Type15 group (case-insensitive) with options is cleared, and its enabled, checked
     * options are written again through setTypeValue. Any other type leaves the model as it is.
     */
    private PageTypeModel writeTypeGroup(PageTypeModel pageModel, FilterGroup filterList, String typed, ArrayList<FilterOption> arrayList) {
        // Only Type11 to Type15 are handled here. applyFiltersToModel writes Type1 to Type10 in
        // its own blocks and calls this between its Type9 and Type10 blocks, so each TypeN group
        // is written once per pass.
        if (typed.equalsIgnoreCase("Type11") || typed.equalsIgnoreCase("Type12") || typed.equalsIgnoreCase("Type13")
                || typed.equalsIgnoreCase("Type14") || typed.equalsIgnoreCase("Type15")) {
            if (arrayList.size() > 0) {
                // The field is emptied only when the group has options, so an empty group keeps
                // whatever the model held. clearFilterField picks the field from the group's
                // filter type, which is the same text as typed. For example, Type12 with a
                // checked, enabled id "4" and a checked but disabled id "8" ends as "4".
                clearFilterField(pageModel, filterList);
            }
            for (int p = 0; p < arrayList.size(); p++) {
                if (arrayList.get(p).isEnabled() && arrayList.get(p).isChecked()) {
                    // setTypeValue picks the field from the option's own type filter, not from
                    // typed, so an option whose type filter names another TypeN is appended to
                    // that other field instead.
                    pageModel = setTypeValue(pageModel, arrayList.get(p).getTypeFilter(), arrayList.get(p).getOptionId());
                }
            }
        }
        return pageModel;
    }

    /**
     * Clears the value of the given filter group in the page model when the group is removed.
     */
    private void clearFilterField(PageTypeModel pageModel, FilterGroup filterList) {
        // Also called by applyFiltersToModel for listing-page groups it does not write, and by
        // writeTypeGroup before it writes again. Names are matched case-insensitively, and several
        // accept both singular and plural forms. Gender, Personalize and fulfilment have no
        // branch, so groups of those types leave the model as it is.
        if (filterList.getFilterType().equalsIgnoreCase("Brands")) {
            pageModel.setBrandId("");
        } else if (filterList.getFilterType().equalsIgnoreCase("Prices") || filterList.getFilterType().equalsIgnoreCase("Price")) {
            pageModel.setPrice("");
        } else if (filterList.getFilterType().equalsIgnoreCase("Colors") || filterList.getFilterType().equalsIgnoreCase("Color")) {
            pageModel.setColor("");
        } else if (filterList.getFilterType().equalsIgnoreCase("Discounts") || filterList.getFilterType().equalsIgnoreCase("Discount")) {
            pageModel.setDiscount("");
        } else if (filterList.getFilterType().equalsIgnoreCase("Shop For") || filterList.getFilterType().equalsIgnoreCase("ShopFor")) {
            pageModel.setGender("");
        } else if (filterList.getFilterType().equalsIgnoreCase("Age")) {
            pageModel.setAge("");
        } else if (filterList.getFilterType().equalsIgnoreCase("Skills")) {
            pageModel.setSkills("");
        } else if (filterList.getFilterType().equalsIgnoreCase("Material") || filterList.getFilterType().equalsIgnoreCase("Materials")) {
            pageModel.setMaterial("");
        } else if (filterList.getFilterType().equalsIgnoreCase("Measurement")) {
            pageModel.setMeasurement("");
        } else if (filterList.getFilterType().equalsIgnoreCase("Type1")) {
            pageModel.setType1("");
        } else if (filterList.getFilterType().equalsIgnoreCase("Type2")) {
            pageModel.setType2("");
        } else if (filterList.getFilterType().equalsIgnoreCase("Type3")) {
            pageModel.setType3("");
        } else if (filterList.getFilterType().equalsIgnoreCase("Type4")) {
            pageModel.setType4("");
        } else if (filterList.getFilterType().equalsIgnoreCase("Type5")) {
            pageModel.setType5("");
        } else if (filterList.getFilterType().equalsIgnoreCase("Type6")) {
            pageModel.setType6("");
        } else if (filterList.getFilterType().equalsIgnoreCase("Type7")) {
            pageModel.setType7("");
        } else if (filterList.getFilterType().equalsIgnoreCase("Type8")) {
            pageModel.setType8("");
        } else if (filterList.getFilterType().equalsIgnoreCase("Type9")) {
            pageModel.setType9("");
        } else if (filterList.getFilterType().equalsIgnoreCase("Type10")) {
            pageModel.setType10("");
        } else if (filterList.getFilterType().equalsIgnoreCase("Type11")) {
            pageModel.setType11("");
        } else if (filterList.getFilterType().equalsIgnoreCase("Type12")) {
            pageModel.setType12("");
        } else if (filterList.getFilterType().equalsIgnoreCase("Type13")) {
            pageModel.setType13("");
        } else if (filterList.getFilterType().equalsIgnoreCase("Type14")) {
            pageModel.setType14("");
        } else if (filterList.getFilterType().equalsIgnoreCase("Type15")) {
            pageModel.setType15("");
        } else if (filterList.getFilterType().equalsIgnoreCase("Availability"))
            pageModel.setAvailablityValue("");
        else if (filterList.getFilterType().equalsIgnoreCase("Super Saver") || filterList.getFilterType().equalsIgnoreCase("supersaver")) {
            pageModel.setCombo("");
        } else if (filterList.getFilterType().equalsIgnoreCase("Ratings")) {
            pageModel.setRating("");
        } else if (filterList.getFilterType().equalsIgnoreCase("Premium")) {
            pageModel.setPremium("");
        }
    }

    /**
     * Updates category id related data in PageTypeModel.
     */
    private PageTypeModel updateCategory(ArrayList<GlobalFilterModel> arrayList, String subCatName,
                                         PageTypeModel updatedPageTypeModel, boolean updatePageTitle) {

        // Builds the category string from scratch: the id of every checked category is
        // comma-joined, and categoryName keeps the name of the last checked one. For example,
        // checked ids "3" and "9" give catid "3,9"; with none checked, catid becomes empty.
        String category = "";
        String categoryName = "";
        int cSize = arrayList.size();
        for (int ca = 0; ca < cSize; ca++) {
            if (arrayList.get(ca).isCatChecked()) {
                if (category.length() == 0) {
                    category = arrayList.get(ca).getCatId();
                } else {
                    category = category + "," + arrayList.get(ca).getCatId();
                }
                categoryName = arrayList.get(ca).getCatName();
            }
        }
        // catid is set whatever the page type. For the page types where applyFiltersToModel put
        // category ids into prodCat or sale, catid is written here as well.
        updatedPageTypeModel.setCatid(category);
        if (updatePageTitle) {
            // Title rule: more than one selected subcategory id, or none, uses the category name,
            // while exactly one uses subCatName, which applyFiltersToModel takes from the first
            // checked subcategory. For example, subCatId "12,14" gives the category name and "12"
            // gives subCatName. getSubCatId must not return null here.
            if (updatedPageTypeModel.getSubCatId().length() > 0) {
                String[] countSub = updatedPageTypeModel.getSubCatId().split(",");
                if (countSub.length > 1) {
                    updatedPageTypeModel.setPageTitle(categoryName);
                } else {
                    updatedPageTypeModel.setPageTitle(subCatName);
                }
            } else {
                updatedPageTypeModel.setPageTitle(categoryName);
            }
        }
        return updatedPageTypeModel;
    }

    /**
     * Updates old filters with fresh filter data.
     */
    private void mergeFilters(ArrayList<FilterObjectModel> filters, String filterKey, String mainKey,
                              boolean canSkipSize, final boolean canAddZeroItems) {

        // Works in three passes. First it builds fresh options into _filtersList and folds each
        // into the first display group with the same filter type. Then it prunes that group
        // against _filtersList and drops it if too few options remain. Finally it adds a new group
        // when none existed. canSkipSize comes from applyFilterValues' isMerged and
        // canAddZeroItems from its isFlagged.
        ArrayList<FilterOption> _filtersList = new ArrayList<>();
        // Set only when some fresh option finds a display group with its filter type; it decides
        // whether the last pass creates a new group.
        boolean isPresentInDisplayItems = false;
        int _siz = filters.size();
        for (int i = 0; i < _siz; i++) {
            FilterObjectModel filterModel = filters.get(i);
            if (filterModel != null) {

                FilterOption filterOptions = new FilterOption();
                // Shop-for entries get fixed names and ids from their filter name: female becomes
                // "0", male "1" and both "2". Any other name leaves the option without a name or
                // id, and it is listed only if isIncomplete returns false for it.
                if (filterKey.equalsIgnoreCase("Shop For") || filterKey.equalsIgnoreCase("ShopFor")) {

                    filterOptions.setTypeString(mainKey);
                    filterOptions.setTypeFilter(filterKey);

                    if (filterModel.getFilterName().equalsIgnoreCase("female")) {
                        filterOptions.setOptionName("female");
                        filterOptions.setOptionNameEn("female");
                        filterOptions.setOptionId("0");
                        if (filterModel.getCount() != null && !filterModel.getCount().equals("")) {
                            filterOptions.setCount(Integer.parseInt(filterModel.getCount()));
                        }
                    } else if (filterModel.getFilterName().equalsIgnoreCase("male")) {
                        filterOptions.setOptionName("male");
                        filterOptions.setOptionNameEn("male");
                        filterOptions.setOptionId("1");
                        if (filterModel.getCount() != null && !filterModel.getCount().equals("")) {
                            filterOptions.setCount(Integer.parseInt(filterModel.getCount()));
                        }
                    } else if (filterModel.getFilterName().equalsIgnoreCase("both")) {
                        filterOptions.setOptionName("both");
                        filterOptions.setOptionNameEn("both");
                        filterOptions.setOptionId("2");
                        if (filterModel.getCount() != null && !filterModel.getCount().equals("")) {
                            filterOptions.setCount(Integer.parseInt(filterModel.getCount()));
                        }
                    }
                    // Shop-for options skip the zero-count rules used below: any complete one is
                    // listed whatever its count, and none is disabled at this point.
                    if (!filterOptions.isIncomplete()) {
                        _filtersList.add(filterOptions);
                    }
                } else {
                    filterOptions.setTypeString(mainKey);
                    filterOptions.setTypeFilter(filterKey);

                    // Rank is carried only for brands; applySelection copies it again when a brand
                    // matches by name during a refresh.
                    if (filterKey.equalsIgnoreCase("Brands")) {
                        filterOptions.setRank(filterModel.getRank());
                    }

                    if (filterModel.getFilterName() != null && !filterModel.getFilterName().equalsIgnoreCase("")) {
                        filterOptions.setOptionName(filterModel.getFilterName());

                    }
                    // The English name is copied even when null or empty, unlike the name and id
                    // around it, which keep their defaults in that case.
                    filterOptions.setOptionNameEn(filterModel.getFilterNameEn());

                    if (filterModel.getFilterId() != null && !filterModel.getFilterId().equalsIgnoreCase("")) {
                        filterOptions.setOptionId(filterModel.getFilterId());
                    }
                    // Integer.parseInt throws on text that is not a whole number. Nothing in this
                    // method catches it, so the handler in applyFilterValues ends the whole filter
                    // with the display list partly updated.
                    if (filterModel.getCount() != null && !filterModel.getCount().equals("")) {
                        filterOptions.setCount(Integer.parseInt(filterModel.getCount()));
                    }
                    // Zero-count options are disabled when built, so that, if appended to a group
                    // below, they show as unavailable.
                    if (filterOptions.getCount() == 0) {
                        filterOptions.setEnabled(false);
                    }

                    if (!filterOptions.isIncomplete()) {
                        // Age rules: a positive count is always listed. At zero count, ids "15"
                        // and "16" are never listed, and other ids are listed only when
                        // canAddZeroItems is set.
                        if (filterKey.equalsIgnoreCase("age")) {
                            if (filterOptions.getCount() > 0) {
                                _filtersList.add(filterOptions);
                            } else {
                                if(!filterOptions.getOptionId().equals("15") && !filterOptions.getOptionId().equals("16")) {
                                    if (canAddZeroItems) {
                                        _filtersList.add(filterOptions);
                                    } else if (filterOptions.getCount() > 0) {
                                        _filtersList.add(filterOptions);
                                    }
                                }
                            }
                        } else if (canAddZeroItems) {
                            // Filters other than age are listed when canAddZeroItems is set, and
                            // otherwise only with a positive count. For example, with
                            // canAddZeroItems false, fresh ids 3 (count 5) and 4 (count 0) list
                            // only id 3.
                            _filtersList.add(filterOptions);
                        } else if (filterOptions.getCount() > 0) {
                            _filtersList.add(filterOptions);
                        }
                    }
                }

                // Every fresh option, listed or not, is also folded into the display group of its
                // filter type, so an unlisted option can be appended to a group here. The prune
                // pass drops it again when it reaches that group, because it is absent from
                // _filtersList.
                int displaySize = AppManager.getInstance().displayItems.size();
                String fType = filterOptions.getTypeFilter();
                for (int p = 0; p < displaySize; p++) {
                    FilterGroup items = AppManager.getInstance().displayItems.get(p);
                    if (items instanceof FilterDataObject) {
                        FilterDataObject item = (FilterDataObject) items;

                        // Matches on getFilterType, case-insensitively; the prune pass below also
                        // accepts a match on getType.
                        if (item.getFilterType().equalsIgnoreCase(fType)) {

                            isPresentInDisplayItems = true;
                            ArrayList<FilterOption> list = item.getItems();
                            if (list != null) {


                                // Shop-for options match existing ones by name because their ids
                                // come from the name mapping above; all other kinds match by id.
                                if (filterOptions.getTypeFilter().equalsIgnoreCase("Shop For") || filterOptions.getTypeFilter().equalsIgnoreCase("ShopFor")) {
                                    boolean _isGenderFound = false;
                                    for (int m = 0; m < list.size(); m++) {
                                        String opName = list.get(m).getOptionName();
                                        if (opName.equalsIgnoreCase(filterOptions.getOptionName())) {
                                            list.get(m).setCount(filterOptions.getCount());
                                            // Enabled follows the fresh count: zero disables and
                                            // anything else enables, so a count refresh can
                                            // re-enable an option that resetAllFilters disabled.
                                            // The id is overwritten too, which matters for the
                                            // name match, where ids could differ.
                                            list.get(m).setEnabled(!(filterOptions.getCount() == 0));
                                            list.get(m).setOptionId(filterOptions.getOptionId());
                                            _isGenderFound = true;
                                            break;
                                        }
                                    }

                                    // When no option with that name is found, the fresh option is
                                    // appended to the group's own list through item.getItems().
                                    if (!_isGenderFound) {
                                        item.getItems().add(filterOptions);
                                    }

                                } else {
                                    boolean isOptionFound = false;
                                    for (int n = 0; n < list.size(); n++) {
                                        if (list.get(n).getOptionId().equalsIgnoreCase(filterOptions.getOptionId())) {
                                            isOptionFound = true;
                                            list.get(n).setCount(filterOptions.getCount());
                                            list.get(n).setEnabled(!(filterOptions.getCount() == 0));
                                            list.get(n).setOptionId(filterOptions.getOptionId());
                                            break;
                                        }
                                    }

                                    if (!isOptionFound) {
                                        item.getItems().add(filterOptions);
                                    }
                                }
                            }
                            // Only the first group with this filter type is updated; later groups
                            // of the same type are left alone.
                            break;
                        }
                    }
                }
            }
        }

        // Prune pass: the first group whose filter type or type equals filterKey loses every
        // option that is not in _filtersList, and may then be removed as a whole.
        int sz = AppManager.getInstance().displayItems.size();
        for (int i = 0; i < sz; i++) {
            FilterGroup items = AppManager.getInstance().displayItems.get(i);
            if (items instanceof FilterDataObject) {
                FilterDataObject item = (FilterDataObject) items;

                if (item.getFilterType().equalsIgnoreCase(filterKey) || item.getType().equalsIgnoreCase(filterKey)) {
                    ArrayList<FilterOption> itemList = item.getItems();

                    // Walks backwards so that removing index k does not shift options still to be
                    // checked. Shop-for options compare names and the rest compare ids. For
                    // example, a group with ids 3, 4 and 7, checked against a _filtersList holding
                    // only 3, keeps just 3.
                    for (int k = itemList.size() - 1; k >= 0; k--) {
                        boolean isPresent = false;
                        for (int j = 0; j < _filtersList.size(); j++) {
                            if (itemList.get(k).getTypeFilter().equalsIgnoreCase("Shop For") || itemList.get(k).getTypeFilter().equalsIgnoreCase("ShopFor")) {
                                if (itemList.get(k).getOptionName().equalsIgnoreCase(_filtersList.get(j).getOptionName())) {
                                    isPresent = true;
                                    break;
                                }
                            } else {
                                if (itemList.get(k).getOptionId().equalsIgnoreCase(_filtersList.get(j).getOptionId())) {
                                    isPresent = true;
                                    break;
                                }
                            }
                        }
                        if (!isPresent) {
                            itemList.remove(k);
                        }
                    }

                    int itemLen = itemList.size();

                    // isRequired records whether any remaining option is enabled. A group that
                    // still has options but none enabled is removed just like an empty one.
                    boolean isRequired = false;
                    for (int u = 0; u < itemLen; u++) {
                        if (itemList.get(u).isEnabled()) {
                            isRequired = true;
                            break;
                        }
                    }
                    // A group with no enabled option is always dropped
                    if (isRequired) {
                        // With canSkipSize, a group left with one option or none is removed;
                        // without it, only an empty group is removed. Continuing the example, the
                        // lone id 3 removes the group when canSkipSize is true and keeps it
                        // otherwise. Each removal also empties the matching pageModel field
                        // through clearFilterField.
                        if (canSkipSize) {
                            if (itemList.size() <=1) {
                                // Removal is by object, and the loop breaks right after, so the
                                // shifted list is never indexed again in this pass.
                                AppManager.getInstance().displayItems.remove(items);
                                if (pageModel != null) {
                                    clearFilterField(pageModel, items);
                                }
                            }
                        } else {
                            if (itemList.size() == 0) {
                                AppManager.getInstance().displayItems.remove(items);
                                if (pageModel != null) {
                                    clearFilterField(pageModel, items);
                                }
                            }
                        }
                    } else {
                        AppManager.getInstance().displayItems.remove(items);
                        if (pageModel != null) {
                            clearFilterField(pageModel, items);
                        }
                    }
                    // Only the first matching group is pruned, whether or not it was removed.
                    break;
                }
            }
        }


        // A new group is added only when no fresh option found a group of its type. With
        // canSkipSize, a single option does not get a group and the method returns. Otherwise any
        // non-empty _filtersList becomes a FilterDataObject of type mainKey and filter type
        // filterKey.
        if (!isPresentInDisplayItems) {
            if (canSkipSize) {
                if ((_filtersList.size() == 1)) {
                    return;
                }
            }
            if (_filtersList.size() > 0) {
                AppManager.getInstance().displayItems.add(new FilterDataObject(mainKey, _filtersList, filterKey));
            }

        }

    }


    /**
     * Unchecks all filter options.
     */
    public void deselectAll() {

        // Clears only the checked flag: enabled state and counts stay, and category groups
        // (GlobalObject) are not touched. An exception stops the walk and is printed, so groups
        // after the failing one keep their checks.
        try {
            Logger.getInstance().logError(TAG, "disableAllFilters");
            for (int i = 0; i < AppManager.getInstance().displayItems.size(); i++) {
                FilterGroup filterGroup = AppManager.getInstance().displayItems.get(i);

                if (filterGroup instanceof FilterDataObject) {
                    ArrayList<FilterOption> arrayList = ((FilterDataObject) filterGroup).getItems();
                    if (arrayList != null) {
                        for (int p = 0; p < arrayList.size(); p++) {
                            // Logs at error level for every option, so a long filter list produces
                            // one log line per option.
                            Logger.getInstance().logError(TAG, "\n arrayList item" + arrayList.get(p));
                            arrayList.get(p).setChecked(false);
                        }
                    }
                }
            }

        } catch (Exception ex) {

            ex.printStackTrace();
        }
    }


    /**
     * Disables all filter options and resets their counts.
     */
    public void resetAllFilters() {

        // Disables every option and sets its count to 0, but leaves checked flags alone.
        // Afterwards only applySelection or mergeFilters, given a positive fresh count, enable an
        // option again (Availability aside), and clearUnpinnedFilters can then uncheck those that
        // stayed disabled.
        try {
            // Uses the same log text as deselectAll, so the log alone does not tell the two apart.
            Logger.getInstance().logError(TAG, "disableAllFilters");
            for (int i = 0; i < AppManager.getInstance().displayItems.size(); i++) {
                FilterGroup filterGroup = AppManager.getInstance().displayItems.get(i);

                if (filterGroup instanceof FilterDataObject) {
                    ArrayList<FilterOption> arrayList = ((FilterDataObject) filterGroup).getItems();
                    if (arrayList != null) {
                        for (int p = 0; p < arrayList.size(); p++) {
                            Logger.getInstance().logError(TAG, "\n arrayList item" + arrayList.get(p));
                            arrayList.get(p).setEnabled(false);
                            arrayList.get(p).setCount(0);
                        }
                    }
                }
            }

        } catch (Exception ex) {

            ex.printStackTrace();
        }
    }

    /**
     * Writes the selection held in displayItems into the given model and returns that same model.
     * Each option group that has options first empties its field, and then the ids of options that
     * are both enabled and checked are comma-joined into it, so a checked but disabled option is
     * never written. On a listing page only groups accepted by PageTitleManager.isInEighthList, on
     * filter type or type, are written, and the rest are cleared; otherwise every group is
     * written. The category group fills subCatId, a category field chosen by pageType, and the
     * page title.
     */
    public PageTypeModel applyFiltersToModel(final boolean isListingPage, PageTypeModel updatedPageTypeModel, boolean updatePageTitle, int pageType) {
        // The local pageModel hides the field of the same name; the field is neither read nor
        // changed in this method.
        PageTypeModel pageModel = updatedPageTypeModel;
        // The size is read once; no group is added or removed in this loop.
        int _count = AppManager.getInstance().displayItems.size();
        for (int i = 0; i < _count; i++) {
            FilterGroup filterList = AppManager.getInstance().displayItems.get(i);

            if (filterList instanceof FilterDataObject) {
                if (isListingPage) {
                    if (PageTitleManager.isInEighthList(filterList.getFilterType()) || PageTitleManager.isInEighthList(filterList.getType())) {
                        String typed = ((FilterDataObject) filterList).getFilterType();
                        ArrayList<FilterOption> arrayList = ((FilterDataObject) filterList).getItems();

                        // Brands example: checked, enabled ids "5" and "9" plus a checked but
                        // disabled "11" give brandId "5,9". A group with no options leaves the
                        // previous brandId in place.
                        if (typed.equalsIgnoreCase("Brands")) {
                            if (arrayList.size() > 0) {
                                pageModel.setBrandId("");
                            }
                            for (int p = 0; p < arrayList.size(); p++) {
                                if (arrayList.get(p).isEnabled()) {
                                    if (arrayList.get(p).isChecked()) {
                                        if (pageModel.getBrandId().length() == 0) {
                                            pageModel.setBrandId(arrayList.get(p).getOptionId());
                                        } else {
                                            pageModel.setBrandId(pageModel.getBrandId() + "," + arrayList.get(p).getOptionId());
                                        }
                                    }
                                }
                            }
                        }

                        if (typed.equalsIgnoreCase("Price") || typed.equalsIgnoreCase("Prices")) {
                            if (arrayList.size() > 0) {
                                pageModel.setPrice("");
                            }
                            for (int p = 0; p < arrayList.size(); p++) {
                                if (arrayList.get(p).isEnabled()) {
                                    if (arrayList.get(p).isChecked()) {
                                        if (pageModel.getPrice().length() == 0) {
                                            pageModel.setPrice(arrayList.get(p).getOptionId());
                                        } else {
                                            pageModel.setPrice(pageModel.getPrice() + "," + arrayList.get(p).getOptionId());
                                        }

                                    }
                                }
                            }

                        }


                        // Only the text "Colors" (any case) is written here, whereas
                        // clearFilterField also accepts "Color".
                        if (typed.equalsIgnoreCase("Colors")) {
                            if (arrayList.size() > 0) {
                                pageModel.setColor("");
                            }
                            for (int p = 0; p < arrayList.size(); p++) {
                                if (arrayList.get(p).isEnabled()) {
                                    if (arrayList.get(p).isChecked()) {
                                        if (pageModel.getColor().length() == 0) {
                                            pageModel.setColor(arrayList.get(p).getOptionId());
                                        } else {
                                            pageModel.setColor(pageModel.getColor() + "," + arrayList.get(p).getOptionId());
                                        }
                                    }
                                }
                            }

                        }
                        if (typed.equalsIgnoreCase("Discount") || typed.equalsIgnoreCase("discounts")) {
                            if (arrayList.size() > 0) {
                                pageModel.setDiscount("");
                            }
                            for (int p = 0; p < arrayList.size(); p++) {
                                if (arrayList.get(p).isEnabled()) {
                                    if (arrayList.get(p).isChecked()) {
                                        if (pageModel.getDiscount().length() == 0) {
                                            pageModel.setDiscount(arrayList.get(p).getOptionId());
                                        } else {
                                            pageModel.setDiscount(pageModel.getDiscount() + "," + arrayList.get(p).getOptionId());
                                        }
                                    }
                                }
                            }

                        }

                        if (typed.equalsIgnoreCase("Age")) {
                            if (arrayList.size() > 0) {
                                pageModel.setAge("");
                            }
                            for (int p = 0; p < arrayList.size(); p++) {
                                if (arrayList.get(p).isEnabled()) {
                                    if (arrayList.get(p).isChecked()) {
                                        if (pageModel.getAge().length() == 0) {
                                            pageModel.setAge(arrayList.get(p).getOptionId());
                                        } else {
                                            pageModel.setAge(pageModel.getAge() + "," + arrayList.get(p).getOptionId());
                                        }
                                    }
                                }
                            }

                            // Age ids are sorted as text, not as numbers: checked "5", "12" and
                            // "3" become "12,3,5". The try guards only the split, sort and join; a
                            // failure is printed and the unsorted string stays.
                            try {
                                String[] items = (pageModel.getAge()).split(",");
                                Arrays.sort(items);
                                String itemsWithComma = TextUtils.join(",", items);
                                pageModel.setAge(itemsWithComma);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        if (typed.equalsIgnoreCase("Skills")) {
                            if (arrayList.size() > 0) {
                                pageModel.setSkills("");
                            }
                            for (int p = 0; p < arrayList.size(); p++) {
                                if (arrayList.get(p).isEnabled()) {
                                    if (arrayList.get(p).isChecked()) {
                                        if (pageModel.getSkills().length() == 0) {
                                            pageModel.setSkills(arrayList.get(p).getOptionId());
                                        } else {
                                            pageModel.setSkills(pageModel.getSkills() + "," + arrayList.get(p).getOptionId());
                                        }
                                    }
                                }
                            }

                        }

                        if (typed.equalsIgnoreCase("Material") || typed.equalsIgnoreCase("materials")) {
                            if (arrayList.size() > 0) {
                                pageModel.setMaterial("");
                            }
                            for (int p = 0; p < arrayList.size(); p++) {
                                if (arrayList.get(p).isEnabled()) {
                                    if (arrayList.get(p).isChecked()) {

                                        if (pageModel.getMaterial().length() == 0) {
                                            pageModel.setMaterial(arrayList.get(p).getOptionId());
                                        } else {
                                            pageModel.setMaterial(pageModel.getMaterial() + "," + arrayList.get(p).getOptionId());
                                        }
                                    }
                                }
                            }

                        }
                        if (typed.equalsIgnoreCase("Measurement")) {
                            if (arrayList.size() > 0) {
                                pageModel.setMeasurement("");
                            }
                            for (int p = 0; p < arrayList.size(); p++) {
                                if (arrayList.get(p).isEnabled()) {
                                    if (arrayList.get(p).isChecked()) {
                                        if (pageModel.getMeasurement().length() == 0) {
                                            pageModel.setMeasurement(arrayList.get(p).getOptionId());
                                        } else {
                                            pageModel.setMeasurement(pageModel.getMeasurement() + "," + arrayList.get(p).getOptionId());
                                        }
                                    }
                                }
                            }

                        }
                        // Type1 to Type15 groups are written here.
                        if (typed.equalsIgnoreCase("Type1")) {
                            if (arrayList.size() > 0) {
                                pageModel.setType1("");
                            }
                            for (int p = 0; p < arrayList.size(); p++) {
                                if (arrayList.get(p).isEnabled()) {
                                    if (arrayList.get(p).isChecked()) {
                                        // Appending goes through setTypeValue, which picks the
                                        // field from the option's own type filter, while the field
                                        // emptied just above is chosen from the group's type.
                                        pageModel = setTypeValue(pageModel, arrayList.get(p).getTypeFilter(), arrayList.get(p).getOptionId());
                                    }
                                }
                            }

                        }
                        if (typed.equalsIgnoreCase("Type2")) {
                            if (arrayList.size() > 0) {
                                pageModel.setType2("");
                            }
                            for (int p = 0; p < arrayList.size(); p++) {
                                if (arrayList.get(p).isEnabled()) {
                                    if (arrayList.get(p).isChecked()) {
                                        pageModel = setTypeValue(pageModel, arrayList.get(p).getTypeFilter(), arrayList.get(p).getOptionId());
                                    }
                                }
                            }

                        }
                        if (typed.equalsIgnoreCase("Type3")) {
                            if (arrayList.size() > 0) {
                                pageModel.setType3("");
                            }
                            for (int p = 0; p < arrayList.size(); p++) {
                                if (arrayList.get(p).isEnabled()) {
                                    if (arrayList.get(p).isChecked()) {
                                        pageModel = setTypeValue(pageModel, arrayList.get(p).getTypeFilter(), arrayList.get(p).getOptionId());
                                    }
                                }
                            }

                        }
                        if (typed.equalsIgnoreCase("Type4")) {
                            if (arrayList.size() > 0) {
                                pageModel.setType4("");
                            }
                            for (int p = 0; p < arrayList.size(); p++) {
                                if (arrayList.get(p).isEnabled()) {
                                    if (arrayList.get(p).isChecked()) {
                                        pageModel = setTypeValue(pageModel, arrayList.get(p).getTypeFilter(), arrayList.get(p).getOptionId());
                                    }
                                }
                            }

                        }
                        if (typed.equalsIgnoreCase("Type5")) {
                            if (arrayList.size() > 0) {
                                pageModel.setType5("");
                            }
                            for (int p = 0; p < arrayList.size(); p++) {
                                if (arrayList.get(p).isEnabled()) {
                                    if (arrayList.get(p).isChecked()) {
                                        pageModel = setTypeValue(pageModel, arrayList.get(p).getTypeFilter(), arrayList.get(p).getOptionId());
                                    }
                                }
                            }

                        }
                        if (typed.equalsIgnoreCase("Type6")) {
                            if (arrayList.size() > 0) {
                                pageModel.setType6("");
                            }
                            for (int p = 0; p < arrayList.size(); p++) {
                                if (arrayList.get(p).isEnabled()) {
                                    if (arrayList.get(p).isChecked()) {

                                        pageModel = setTypeValue(pageModel, arrayList.get(p).getTypeFilter(), arrayList.get(p).getOptionId());
                                    }
                                }
                            }

                        }
                        if (typed.equalsIgnoreCase("Type7")) {
                            if (arrayList.size() > 0) {
                                pageModel.setType7("");
                            }
                            for (int p = 0; p < arrayList.size(); p++) {
                                if (arrayList.get(p).isEnabled()) {
                                    if (arrayList.get(p).isChecked()) {
                                        pageModel = setTypeValue(pageModel, arrayList.get(p).getTypeFilter(), arrayList.get(p).getOptionId());
                                    }
                                }
                            }

                        }
                        if (typed.equalsIgnoreCase("Type8")) {
                            if (arrayList.size() > 0) {
                                pageModel.setType8("");
                            }
                            for (int p = 0; p < arrayList.size(); p++) {
                                if (arrayList.get(p).isEnabled()) {
                                    if (arrayList.get(p).isChecked()) {
                                        pageModel = setTypeValue(pageModel, arrayList.get(p).getTypeFilter(), arrayList.get(p).getOptionId());
                                    }
                                }
                            }

                        }
                        if (typed.equalsIgnoreCase("Type9")) {
                            if (arrayList.size() > 0) {
                                pageModel.setType9("");
                            }

                            for (int p = 0; p < arrayList.size(); p++) {
                                if (arrayList.get(p).isEnabled()) {
                                    if (arrayList.get(p).isChecked()) {
                                        pageModel = setTypeValue(pageModel, arrayList.get(p).getTypeFilter(), arrayList.get(p).getOptionId());
                                    }
                                }
                            }

                        }
                        // Type11 to Type15 go through writeTypeGroup; for any other type it
                        // returns the model unchanged, so calling it for every group is harmless
                        // to the other blocks.
                        pageModel = writeTypeGroup(pageModel, filterList, typed, arrayList);
                        if (typed.equalsIgnoreCase("Type10")) {
                            if (arrayList.size() > 0) {
                                pageModel.setType10("");
                            }

                            for (int p = 0; p < arrayList.size(); p++) {
                                if (arrayList.get(p).isEnabled()) {
                                    if (arrayList.get(p).isChecked()) {
                                        pageModel = setTypeValue(pageModel, arrayList.get(p).getTypeFilter(), arrayList.get(p).getOptionId());
                                    }
                                }
                            }

                        }

                        // Availability, Premium and Personalize keep a single value: each checked,
                        // enabled option overwrites the one before, so only the last such option
                        // in list order is written.
                        if (typed.equalsIgnoreCase("Availability")) {
                            if (arrayList.size() > 0) {
                                pageModel.setAvailablityValue("");
                            }
                            for (int k = 0; k < arrayList.size(); k++) {
                                if (arrayList.get(k).isEnabled()) {
                                    if (arrayList.get(k).isChecked()) {
                                        pageModel.setAvailablityValue(arrayList.get(k).getOptionId());
                                    }
                                }
                            }
                        }
                        if (typed.equalsIgnoreCase("Premium")) {
                            if (arrayList.size() > 0) {
                                pageModel.setPremium("");
                            }
                            for (int k = 0; k < arrayList.size(); k++) {
                                if (arrayList.get(k).isEnabled()) {
                                    if (arrayList.get(k).isChecked()) {
                                        pageModel.setPremium(arrayList.get(k).getOptionId());
                                    }
                                }
                            }
                        }
                        if (typed.equalsIgnoreCase("Personalize")) {
                            if (arrayList.size() > 0) {
                                pageModel.setPersonalize("");
                            }
                            for (int k = 0; k < arrayList.size(); k++) {
                                if (arrayList.get(k).isEnabled()) {
                                    if (arrayList.get(k).isChecked()) {
                                        pageModel.setPersonalize(arrayList.get(k).getOptionId());
                                    }
                                }
                            }
                        }
                        // On listing pages fulfilment also keeps only the last checked, enabled
                        // option, whereas the non-listing branch below comma-joins them.
                        if (typed.equalsIgnoreCase("fulfilment")) {
                            if (arrayList.size() > 0) {
                                pageModel.setFulfilment("");
                            }
                            for (int k = 0; k < arrayList.size(); k++) {
                                if (arrayList.get(k).isEnabled() && arrayList.get(k).isChecked()) {
                                    pageModel.setFulfilment(arrayList.get(k).getOptionId());
                                }
                            }
                        }
                        if (typed.equalsIgnoreCase("Super Saver") || typed.equalsIgnoreCase("supersaver")) {
                            if (arrayList.size() > 0) {
                                pageModel.setCombo("");
                            }
                            for (int y = 0; y < arrayList.size(); y++) {
                                if (arrayList.get(y).isEnabled() && arrayList.get(y).isChecked()) {
                                    String filterIdCombo = "";
                                    // The combo value is the option name for ids "0" and "1",
                                    // which applyFilterValues gives to the FreeOffer and
                                    // combooffer entries; any other id adds an empty entry. For
                                    // entries spelled that way, both checked give
                                    // "FreeOffer,combooffer".
                                    if (arrayList.get(y).getOptionId().equalsIgnoreCase("0")) {
                                        filterIdCombo = arrayList.get(y).getOptionName();
                                    } else if (arrayList.get(y).getOptionId().equalsIgnoreCase("1")) {
                                        filterIdCombo = arrayList.get(y).getOptionName();
                                    }
                                    if (pageModel.getCombo().length() == 0) {
                                        pageModel.setCombo(filterIdCombo);
                                    } else {
                                        pageModel.setCombo(pageModel.getCombo() + "," + filterIdCombo);
                                    }
                                }
                            }
                        }

                        // Ratings and, further on, Shop For write option names rather than ids;
                        // for shop-for these are female, male or both, as set when the options
                        // were built.
                        if (typed.equalsIgnoreCase("Ratings")) {
                            if (arrayList.size() > 0) {
                                pageModel.setRating("");
                            }
                            for (int k = 0; k < arrayList.size(); k++) {
                                if (arrayList.get(k).isEnabled()) {
                                    if (arrayList.get(k).isChecked()) {
                                        if (pageModel.getRating().length() == 0) {
                                            pageModel.setRating(arrayList.get(k).getOptionName());
                                        } else {
                                            pageModel.setRating(pageModel.getRating() + "," + arrayList.get(k).getOptionName());
                                        }
                                    }
                                }
                            }
                        }

                       if (typed.equalsIgnoreCase("Shop For") || typed.equalsIgnoreCase("ShopFor")) {
                            if (arrayList.size() > 0) {
                                 pageModel.setGender("");
                            }
                            for (int p = 0; p < arrayList.size(); p++) {
                                if (arrayList.get(p).isEnabled()) {
                                    if (arrayList.get(p).isChecked()) {
                                        if (pageModel.getGender().length() == 0) {
                                             pageModel.setGender(arrayList.get(p).getOptionName());
                                        } else {
                                             pageModel.setGender(pageModel.getGender() + "," + arrayList.get(p).getOptionName());
                                        }

                                    }
                                }
                            }

                        }

                    } else {
                        // Listing-page groups outside that check are not written; their field is
                        // emptied instead, so an earlier value does not carry into the request.
                        clearFilterField(pageModel, filterList);
                    }

                } else {
                    // Non-listing pages write every group by the same rules as the listing branch,
                    // with one difference: fulfilment ids are comma-joined instead of overwritten.
                    String typed = ((FilterDataObject) filterList).getFilterType();
                    ArrayList<FilterOption> arrayList = ((FilterDataObject) filterList).getItems();

                    if (typed.equalsIgnoreCase("Brands")) {
                        if (arrayList.size() > 0) {
                            pageModel.setBrandId("");
                        }
                        for (int p = 0; p < arrayList.size(); p++) {
                            if (arrayList.get(p).isEnabled()) {
                                if (arrayList.get(p).isChecked()) {
                                    if (pageModel.getBrandId().length() == 0) {
                                        pageModel.setBrandId(arrayList.get(p).getOptionId());
                                    } else {
                                        pageModel.setBrandId(pageModel.getBrandId() + "," + arrayList.get(p).getOptionId());
                                    }
                                }
                            }
                        }
                    }

                    if (typed.equalsIgnoreCase("Price") || typed.equalsIgnoreCase("Prices")) {
                        if (arrayList.size() > 0) {
                            pageModel.setPrice("");
                        }
                        for (int p = 0; p < arrayList.size(); p++) {
                            if (arrayList.get(p).isEnabled()) {
                                if (arrayList.get(p).isChecked()) {
                                    if (pageModel.getPrice().length() == 0) {
                                        pageModel.setPrice(arrayList.get(p).getOptionId());
                                    } else {
                                        pageModel.setPrice(pageModel.getPrice() + "," + arrayList.get(p).getOptionId());
                                    }

                                }
                            }
                        }

                    }


                    if (typed.equalsIgnoreCase("Colors")) {
                        if (arrayList.size() > 0) {
                            pageModel.setColor("");
                        }
                        for (int p = 0; p < arrayList.size(); p++) {
                            if (arrayList.get(p).isEnabled()) {
                                if (arrayList.get(p).isChecked()) {
                                    if (pageModel.getColor().length() == 0) {
                                        pageModel.setColor(arrayList.get(p).getOptionId());
                                    } else {
                                        pageModel.setColor(pageModel.getColor() + "," + arrayList.get(p).getOptionId());
                                    }
                                }
                            }
                        }

                    }
                    if (typed.equalsIgnoreCase("Discount") || typed.equalsIgnoreCase("discounts")) {
                        if (arrayList.size() > 0) {
                            pageModel.setDiscount("");
                        }
                        for (int p = 0; p < arrayList.size(); p++) {
                            if (arrayList.get(p).isEnabled()) {
                                if (arrayList.get(p).isChecked()) {
                                    if (pageModel.getDiscount().length() == 0) {
                                        pageModel.setDiscount(arrayList.get(p).getOptionId());
                                    } else {
                                        pageModel.setDiscount(pageModel.getDiscount() + "," + arrayList.get(p).getOptionId());
                                    }
                                }
                            }
                        }

                    }
                    if (typed.equalsIgnoreCase("Age")) {
                        if (arrayList.size() > 0) {
                            pageModel.setAge("");
                        }
                        for (int p = 0; p < arrayList.size(); p++) {
                            if (arrayList.get(p).isEnabled()) {
                                if (arrayList.get(p).isChecked()) {
                                    if (pageModel.getAge().length() == 0) {
                                        pageModel.setAge(arrayList.get(p).getOptionId());
                                    } else {
                                        pageModel.setAge(pageModel.getAge() + "," + arrayList.get(p).getOptionId());
                                    }
                                }
                            }
                        }

                        try {
                            String[] items = (pageModel.getAge()).split(",");
                            Arrays.sort(items);
                            String itemsWithComma = TextUtils.join(",", items);
                            pageModel.setAge(itemsWithComma);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    if (typed.equalsIgnoreCase("Skills")) {
                        if (arrayList.size() > 0) {
                            pageModel.setSkills("");
                        }
                        for (int p = 0; p < arrayList.size(); p++) {
                            if (arrayList.get(p).isEnabled()) {
                                if (arrayList.get(p).isChecked()) {
                                    if (pageModel.getSkills().length() == 0) {
                                        pageModel.setSkills(arrayList.get(p).getOptionId());
                                    } else {
                                        pageModel.setSkills(pageModel.getSkills() + "," + arrayList.get(p).getOptionId());
                                    }
                                }
                            }
                        }

                    }

                    if (typed.equalsIgnoreCase("Material") || typed.equalsIgnoreCase("materials")) {
                        if (arrayList.size() > 0) {
                            pageModel.setMaterial("");
                        }
                        for (int p = 0; p < arrayList.size(); p++) {
                            if (arrayList.get(p).isEnabled()) {
                                if (arrayList.get(p).isChecked()) {

                                    if (pageModel.getMaterial().length() == 0) {
                                        pageModel.setMaterial(arrayList.get(p).getOptionId());
                                    } else {
                                        pageModel.setMaterial(pageModel.getMaterial() + "," + arrayList.get(p).getOptionId());
                                    }
                                }
                            }
                        }

                    }
                    if (typed.equalsIgnoreCase("Measurement")) {
                        if (arrayList.size() > 0) {
                            pageModel.setMeasurement("");
                        }
                        for (int p = 0; p < arrayList.size(); p++) {
                            if (arrayList.get(p).isEnabled()) {
                                if (arrayList.get(p).isChecked()) {
                                    if (pageModel.getMeasurement().length() == 0) {
                                        pageModel.setMeasurement(arrayList.get(p).getOptionId());
                                    } else {
                                        pageModel.setMeasurement(pageModel.getMeasurement() + "," + arrayList.get(p).getOptionId());
                                    }
                                }
                            }
                        }

                    }
                    if (typed.equalsIgnoreCase("Type1")) {
                        if (arrayList.size() > 0) {
                            pageModel.setType1("");
                        }
                        for (int p = 0; p < arrayList.size(); p++) {
                            if (arrayList.get(p).isEnabled()) {
                                if (arrayList.get(p).isChecked()) {
                                    pageModel = setTypeValue(pageModel, arrayList.get(p).getTypeFilter(), arrayList.get(p).getOptionId());
                                }
                            }
                        }

                    }
                    if (typed.equalsIgnoreCase("Type2")) {
                        if (arrayList.size() > 0) {
                            pageModel.setType2("");
                        }
                        for (int p = 0; p < arrayList.size(); p++) {
                            if (arrayList.get(p).isEnabled()) {
                                if (arrayList.get(p).isChecked()) {
                                    pageModel = setTypeValue(pageModel, arrayList.get(p).getTypeFilter(), arrayList.get(p).getOptionId());
                                }
                            }
                        }

                    }
                    if (typed.equalsIgnoreCase("Type3")) {
                        if (arrayList.size() > 0) {
                            pageModel.setType3("");
                        }
                        for (int p = 0; p < arrayList.size(); p++) {
                            if (arrayList.get(p).isEnabled()) {
                                if (arrayList.get(p).isChecked()) {
                                    pageModel = setTypeValue(pageModel, arrayList.get(p).getTypeFilter(), arrayList.get(p).getOptionId());
                                }
                            }
                        }

                    }
                    if (typed.equalsIgnoreCase("Type4")) {
                        if (arrayList.size() > 0) {
                            pageModel.setType4("");
                        }
                        for (int p = 0; p < arrayList.size(); p++) {
                            if (arrayList.get(p).isEnabled()) {
                                if (arrayList.get(p).isChecked()) {
                                    pageModel = setTypeValue(pageModel, arrayList.get(p).getTypeFilter(), arrayList.get(p).getOptionId());
                                }
                            }
                        }

                    }
                    if (typed.equalsIgnoreCase("Type5")) {
                        if (arrayList.size() > 0) {
                            pageModel.setType5("");
                        }
                        for (int p = 0; p < arrayList.size(); p++) {
                            if (arrayList.get(p).isEnabled()) {
                                if (arrayList.get(p).isChecked()) {
                                    pageModel = setTypeValue(pageModel, arrayList.get(p).getTypeFilter(), arrayList.get(p).getOptionId());
                                }
                            }
                        }

                    }
                    if (typed.equalsIgnoreCase("Type6")) {
                        if (arrayList.size() > 0) {
                            pageModel.setType6("");
                        }
                        for (int p = 0; p < arrayList.size(); p++) {
                            if (arrayList.get(p).isEnabled()) {
                                if (arrayList.get(p).isChecked()) {

                                    pageModel = setTypeValue(pageModel, arrayList.get(p).getTypeFilter(), arrayList.get(p).getOptionId());
                                }
                            }
                        }

                    }
                    if (typed.equalsIgnoreCase("Type7")) {
                        if (arrayList.size() > 0) {
                            pageModel.setType7("");
                        }
                        for (int p = 0; p < arrayList.size(); p++) {
                            if (arrayList.get(p).isEnabled()) {
                                if (arrayList.get(p).isChecked()) {
                                    pageModel = setTypeValue(pageModel, arrayList.get(p).getTypeFilter(), arrayList.get(p).getOptionId());
                                }
                            }
                        }

                    }
                    if (typed.equalsIgnoreCase("Type8")) {
                        if (arrayList.size() > 0) {
                            pageModel.setType8("");
                        }
                        for (int p = 0; p < arrayList.size(); p++) {
                            if (arrayList.get(p).isEnabled()) {
                                if (arrayList.get(p).isChecked()) {
                                    pageModel = setTypeValue(pageModel, arrayList.get(p).getTypeFilter(), arrayList.get(p).getOptionId());
                                }
                            }
                        }

                    }
                    if (typed.equalsIgnoreCase("Type9")) {
                        if (arrayList.size() > 0) {
                            pageModel.setType9("");
                        }
                        for (int p = 0; p < arrayList.size(); p++) {
                            if (arrayList.get(p).isEnabled()) {
                                if (arrayList.get(p).isChecked()) {
                                    pageModel = setTypeValue(pageModel, arrayList.get(p).getTypeFilter(), arrayList.get(p).getOptionId());
                                }
                            }
                        }

                    }
                    // As in the listing branch, writeTypeGroup covers Type11 to Type15 and does
                    // nothing for other types.
                    pageModel = writeTypeGroup(pageModel, filterList, typed, arrayList);
                    if (typed.equalsIgnoreCase("Type10")) {
                        if (arrayList.size() > 0) {
                            pageModel.setType10("");
                        }
                        for (int p = 0; p < arrayList.size(); p++) {
                            if (arrayList.get(p).isEnabled()) {
                                if (arrayList.get(p).isChecked()) {
                                    pageModel = setTypeValue(pageModel, arrayList.get(p).getTypeFilter(), arrayList.get(p).getOptionId());
                                }
                            }
                        }

                    }

                    if (typed.equalsIgnoreCase("Availability")) {
                        if (arrayList.size() > 0) {
                            pageModel.setAvailablityValue("");
                        }
                        for (int k = 0; k < arrayList.size(); k++) {
                            if (arrayList.get(k).isEnabled()) {
                                if (arrayList.get(k).isChecked()) {
                                    pageModel.setAvailablityValue(arrayList.get(k).getOptionId());
                                }
                            }
                        }
                    }
                    if (typed.equalsIgnoreCase("Premium")) {
                        if (arrayList.size() > 0) {
                            pageModel.setPremium("");
                        }
                        for (int k = 0; k < arrayList.size(); k++) {
                            if (arrayList.get(k).isEnabled()) {
                                if (arrayList.get(k).isChecked()) {
                                    pageModel.setPremium(arrayList.get(k).getOptionId());
                                }
                            }
                        }
                    }
                    if (typed.equalsIgnoreCase("Personalize")) {
                        if (arrayList.size() > 0) {
                            pageModel.setPersonalize("");
                        }
                        for (int k = 0; k < arrayList.size(); k++) {
                            if (arrayList.get(k).isEnabled()) {
                                if (arrayList.get(k).isChecked()) {
                                    pageModel.setPersonalize(arrayList.get(k).getOptionId());
                                }
                            }
                        }
                    }

                    if (typed.equalsIgnoreCase("fulfilment")) {
                        if (arrayList.size() > 0) {
                            pageModel.setFulfilment("");
                        }
                        for (int k = 0; k < arrayList.size(); k++) {
                            if (arrayList.get(k).isEnabled() && arrayList.get(k).isChecked()) {
                                // Here fulfilment ids are joined: checked, enabled ids "1" and "2"
                                // give "1,2".
                                if (pageModel.getFulfilment().length() == 0) {
                                    pageModel.setFulfilment(arrayList.get(k).getOptionId());
                                } else {
                                    pageModel.setFulfilment(pageModel.getFulfilment() + "," + arrayList.get(k).getOptionId());
                                }
                            }
                        }
                    }

                    if (typed.equalsIgnoreCase("Super Saver") || typed.equalsIgnoreCase("supersaver")) {
                        if (arrayList.size() > 0) {
                            pageModel.setCombo("");
                        }
                        for (int y = 0; y < arrayList.size(); y++) {
                            if (arrayList.get(y).isEnabled() && arrayList.get(y).isChecked()) {
                                String filterIdCombo = "";
                                if (arrayList.get(y).getOptionId().equalsIgnoreCase("0")) {
                                    filterIdCombo = arrayList.get(y).getOptionName();
                                } else if (arrayList.get(y).getOptionId().equalsIgnoreCase("1")) {
                                    filterIdCombo = arrayList.get(y).getOptionName();
                                }
                                if (pageModel.getCombo().length() == 0) {
                                    pageModel.setCombo(filterIdCombo);
                                } else {
                                    pageModel.setCombo(pageModel.getCombo() + "," + filterIdCombo);
                                }
                            }
                        }
                    }

                    if (typed.equalsIgnoreCase("Ratings")) {
                        if (arrayList.size() > 0) {
                            pageModel.setRating("");
                        }
                        for (int k = 0; k < arrayList.size(); k++) {
                            if (arrayList.get(k).isEnabled()) {
                                if (arrayList.get(k).isChecked()) {
                                    if (pageModel.getRating().length() == 0) {
                                        pageModel.setRating(arrayList.get(k).getOptionName());
                                    } else {
                                        pageModel.setRating(pageModel.getRating() + "," + arrayList.get(k).getOptionName());
                                    }
                                }
                            }
                        }
                    }
                    if (typed.equalsIgnoreCase("Shop For") || typed.equalsIgnoreCase("ShopFor")) {
                         if (arrayList.size() > 0) {
                             pageModel.setGender("");
                        }
                        for (int p = 0; p < arrayList.size(); p++) {
                            if (arrayList.get(p).isEnabled()) {
                                if (arrayList.get(p).isChecked()) {
                                     if (pageModel.getGender().length() == 0) {
                                         pageModel.setGender(arrayList.get(p).getOptionName());
                                    } else {
                                         pageModel.setGender(pageModel.getGender() + "," + arrayList.get(p).getOptionName());
                                    }

                                }
                            }
                        }

                    }
                }

            } else if (filterList instanceof GlobalObject) {
                // The category group: subCatId is emptied when there are categories, then rebuilt
                // from checked subcategories across all of them. subCatName keeps only the name of
                // the first checked subcategory.
                ArrayList<GlobalFilterModel> catArray = ((GlobalObject) filterList).getItems();
                if (catArray.size() > 0) {
                    pageModel.setSubCatId("");
                }

                String subIdCat = "";
                String subCatName = "";
                int catSize = catArray.size();
                for (int k = 0; k < catSize; k++) {
                    ArrayList<FilterObjectModel> subList = catArray.get(k).getSortedSubCategories();
                    // getSortedSubCategories must not return null, because its size is read
                    // directly.
                    int _siz = subList.size();
                    for (int p = 0; p < _siz; p++) {
                        if (subList.get(p).isChecked()) {
                            if (subIdCat.length() == 0) {
                                subIdCat = subList.get(p).getFilterId();
                                subCatName = subList.get(p).getFilterName();
                            } else {
                                subIdCat = subIdCat + "," + subList.get(p).getFilterId();
                            }

                        }
                    }
                }

                // With any subcategory checked, only subCatId is written. Otherwise, after the
                // chosen field is emptied, category ids go to prodCat when pageType is 1501, to
                // sale when it is 1502, and to catid for any other value.
                if (subIdCat.length() > 0) {
                    pageModel.setSubCatId(subIdCat);
                } else {
                    if (pageType == 1501) {
                        pageModel.setProdCat("");
                    } else if (pageType == 1502) {
                        pageModel.setSale("");
                    } else {
                        pageModel.setCatid("");
                    }

                    int cSize = catArray.size();
                    for (int ca = 0; ca < cSize; ca++) {
                        if (catArray.get(ca).isCatChecked()) {
                            if (pageType == 1501) {
                                if (pageModel.getProdCat().length() == 0) {
                                    pageModel.setProdCat(catArray.get(ca).getCatId());
                                } else {
                                    pageModel.setProdCat(pageModel.getProdCat() + "," + catArray.get(ca).getCatId());
                                }
                            } else if (pageType == 1502) {
                                if (pageModel.getSale().length() == 0) {
                                    pageModel.setSale(catArray.get(ca).getCatId());
                                } else {
                                    pageModel.setSale(pageModel.getSale() + "," + catArray.get(ca).getCatId());
                                }
                            } else {
                                if (pageModel.getCatid().length() == 0) {
                                    pageModel.setCatid(catArray.get(ca).getCatId());
                                } else {
                                    pageModel.setCatid(pageModel.getCatid() + "," + catArray.get(ca).getCatId());
                                }
                            }
                        }
                    }
                }
                // updateCategory then rewrites catid from the checked categories and, if asked,
                // sets the page title; it runs whether or not a subcategory was found.
                pageModel = updateCategory(catArray, subCatName, pageModel, updatePageTitle);
            }
        }
        // The same object as updatedPageTypeModel, changed in place.
        return pageModel;
    }

    /**
     * Counts groups that offer a choice the user has not made. An option group counts when none of
     * its options is both checked and enabled yet at least one is enabled, and the category group
     * counts when no subcategory is checked. Groups whose filter type or type
     * PageTitleManager.isInSeventhList accepts are skipped. For example, options (enabled,
     * unchecked) and (disabled, checked) count, while (enabled, checked) does not and an
     * all-disabled group does not.
     */
    public int countListingVisualFilters() {
        int listingVisualFilterCount = 0;
        boolean isEnabled;
        for (int i = 0; i < AppManager.getInstance().displayItems.size(); i++) {
            FilterGroup dataObj = AppManager.getInstance().displayItems.get(i);

            if (dataObj instanceof FilterDataObject) {
                if (PageTitleManager.isInSeventhList(((FilterDataObject) dataObj).getFilterType())
                        || PageTitleManager.isInSeventhList(((FilterDataObject) dataObj).getType())) {
                    continue;
                }
                int filterItmLen = ((FilterDataObject) dataObj).getItems().size();
                ArrayList<FilterOption> filterItmsArr = ((FilterDataObject) dataObj).getItems();
                int pkey = 0;
                isEnabled = false;
                // The walk stops at the first checked, enabled option, which leaves pkey below the
                // size. isEnabled sees only options before that point, which is enough because
                // such a group is not counted anyway.
                while (pkey < filterItmLen) {
                    if (filterItmsArr.get(pkey).isChecked() && filterItmsArr.get(pkey).isEnabled()) {
                        break;
                    }

                    if (filterItmsArr.get(pkey).isEnabled()) {
                        isEnabled = true;
                    }
                    pkey++;
                }

                if (pkey == filterItmsArr.size() && isEnabled) {
                    listingVisualFilterCount++;
                }

            } else if (dataObj instanceof GlobalObject) {
                if (PageTitleManager.isInSeventhList(((GlobalObject) dataObj).getFilterType())
                        || PageTitleManager.isInSeventhList(((GlobalObject) dataObj).getType())) {
                    continue;
                }
                ArrayList<GlobalFilterModel> subCats = ((GlobalObject) dataObj).getItems();

                int catKey = 0;
                // Stops at the first category holding a checked subcategory, which leaves catKey
                // below the size so the group is not counted.
                while (catKey < subCats.size()) {
                    ArrayList<FilterObjectModel> filterArr = subCats.get(catKey).getSortedSubCategories();

                    int ibCount = 0;
                    while (ibCount < filterArr.size()) {
                        if (filterArr.get(ibCount).isChecked()) {
                            break;
                        }
                        ibCount++;
                    }

                    if (ibCount != filterArr.size()) {
                        break;
                    }
                    catKey++;
                }

                // Counted only when no subcategory is checked
                if (catKey == subCats.size()) {
                    listingVisualFilterCount++;
                }
            }
        }

        // Logged at error level on every call.
        Logger.getInstance().logError(TAG, ">>  listingVisualFilterCount   >  " + listingVisualFilterCount);
        return listingVisualFilterCount;
    }

    /**
     * Reports the checked flag of the option with id "1" in the first fulfilment group, whether or
     * not that option is enabled. If that group has no such option, the method returns false
     * without looking at later groups; with no fulfilment group at all it also returns false.
     */
    public boolean isFulfilmentSelected() {
        for (int i = 0; i < AppManager.getInstance().displayItems.size(); i++) {
            FilterGroup items = AppManager.getInstance().displayItems.get(i);
            if (items instanceof FilterDataObject) {
                FilterDataObject item = (FilterDataObject) items;
                if (item.getFilterType().equalsIgnoreCase("fulfilment")) {
                    ArrayList<FilterOption> arrayList = item.getItems();
                    int size = arrayList.size();
                    int j;
                    for (j = 0; j < size; j++) {
                        FilterOption options = arrayList.get(j);
                        if (options.getOptionId().equalsIgnoreCase("1")) {
                            if (options.isChecked())
                                return true;
                            else
                                return false;
                        }
                    }
                    if (j == size) {
                        return false;
                    }
                }
            }
        }
        return false;
    }
    /**
     * 0: Not available
     * 1: Available but disabled.
     * 2: Available and enabled.
     */
    public int getFulfilmentState() {
        // Only the first fulfilment group (case-insensitive) is consulted. Finding id "1" chooses
        // between 2 and 1 by its enabled flag and ignores the checked flag, and a group without
        // that id returns 0 at once.
        for (int i = 0; i < AppManager.getInstance().displayItems.size(); i++) {
            FilterGroup items = AppManager.getInstance().displayItems.get(i);
            if (items instanceof FilterDataObject) {
                FilterDataObject item = (FilterDataObject) items;
                if (item.getFilterType().equalsIgnoreCase("fulfilment")) {
                    ArrayList<FilterOption> arrayList = item.getItems();
                    int size = arrayList.size();
                    int j;
                    for (j = 0; j < size; j++) {
                        FilterOption options = arrayList.get(j);
                        if (options.getOptionId().equalsIgnoreCase("1")) {
                            if (options.isEnabled())
                                return 2;
                            else
                                return 1;
                        }
                    }
                    if (j == size) {
                        return 0;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Decides which category id to use after a change. For every category whose id equals
     * oldCatId, a checked one yields newCatId; an unchecked one is checked again through
     * deselectOtherCategories, which also unchecks all other categories and their subcategories,
     * and yields oldCatId. If no category has that id the result is an empty string, and with
     * several matches the last one decides.
     */
    public String resolveCategorySelection(String oldCatId, String newCatId) {
        String categoryId = "";
        for (int i = 0; i < AppManager.getInstance().displayItems.size(); i++) {
            FilterGroup filterList = AppManager.getInstance().displayItems.get(i);

            if (filterList instanceof GlobalObject) {
                int size = ((GlobalObject) filterList).getItems().size();
                ArrayList<GlobalFilterModel> arrayList = ((GlobalObject) filterList).getItems();
                for (int j = 0; j < size; j++) {
                    if (arrayList.get(j).getCatId().equalsIgnoreCase(oldCatId)) {
                        if (arrayList.get(j).isCatChecked()) {
                            categoryId = newCatId;
                        } else {
                            // deselectOtherCategories walks displayItems again but only changes
                            // flags, so the sizes this loop uses stay correct.
                            deselectOtherCategories(oldCatId);
                            categoryId = oldCatId;
                        }
                    }
                }
            }
        }
        return categoryId;
    }

    /**
     * Leaves checked exactly the categories with this id (case-insensitive) and unchecks all
     * others. It also unchecks every subcategory, including those of the selected category,
     * whereas deselectOtherCategories keeps the selected category's subcategories.
     */
    public void selectCategory(String categoryId) {
        for (int i = 0; i < AppManager.getInstance().displayItems.size(); i++) {
            FilterGroup filterList = AppManager.getInstance().displayItems.get(i);

            if (filterList instanceof GlobalObject) {
                int size = ((GlobalObject) filterList).getItems().size();
                ArrayList<GlobalFilterModel> arrayList = ((GlobalObject) filterList).getItems();
                for (int j = 0; j < size; j++) {
                    if (arrayList.get(j).getCatId().equalsIgnoreCase(categoryId)) {
                        arrayList.get(j).setCatChecked(true);
                    } else {
                        arrayList.get(j).setCatChecked(false);
                    }
                    ArrayList<FilterObjectModel> sub = arrayList.get(j).getSortedSubCategories();
                    for (int k = 0; k < sub.size(); k++) {
                        sub.get(k).setChecked(false);
                    }
                }
            }
        }
    }

    /**
     * Orders filter groups for display: the first group stays first, then come groups named by the
     * subcategory's sequence from PageTitleManager.getFilterSequence, then those named by the
     * default_sequence string-array resource, then the rest in their original order. Every group
     * that is moved is removed from the input, so the caller's list changes. A null or empty list
     * is returned as it is.
     */
    public ArrayList sortFilterSections(ArrayList orignalList, PageTypeModel pageModel) {
        if (orignalList != null && orignalList.size() > 0) {
            ArrayList sortedList = new ArrayList();
            String[] sortedFilter;
            String[] getSortedFilter = AppController2.getInstance().getContext().getResources().getStringArray(R.array.default_sequence);
            // The first element is taken without a type check. Later groups that are not
            // FilterDataObject never match a name and end up in the tail.
            FilterGroup obj = (FilterGroup) orignalList.get(0);
            sortedList.add(obj);
            orignalList.remove(obj);
            // The subcategory sequence is used only when the model has a non-empty subCatId; the
            // model itself must not be null.
            if (pageModel.getSubCatId() != null &&
                    !pageModel.getSubCatId().equals("")) {
                sortedFilter = PageTitleManager.getFilterSequence(pageModel.getSubCatId());
                if (sortedFilter != null && sortedFilter.length > 0) {
                    for (String aSortedFilter : sortedFilter) {
                        for (int fil = 0; fil < orignalList.size(); fil++) {
                            FilterGroup multiObject = (FilterGroup) orignalList.get(fil);
                            if (multiObject instanceof FilterDataObject) {
                                FilterDataObject obj1 = (FilterDataObject) multiObject;
                                // Splitting on single spaces and joining the parts again removes
                                // every space, so a group whose English type is "Shop For" matches
                                // a sequence entry "ShopFor" or "Shop For", in any case. getTypeEn
                                // must not return null.
                                String words[] = obj1.getTypeEn().split(" ");
                                StringBuilder builder = new StringBuilder();
                                for (String w : words) {
                                    builder.append(w);
                                }
                                if (aSortedFilter.replace(" ", "")
                                        .equalsIgnoreCase(builder.toString())) {
                                    // Only the first match for each name moves; the break after
                                    // removal stops the loop before the shifted list would skip an
                                    // item.
                                    sortedList.add(multiObject);
                                    orignalList.remove(multiObject);
                                    break;
                                }
                            }
                        }
                    }
                }
            }

            // The default order applies only to groups left after the subcategory pass, so no
            // group is placed twice.
            for (String aGetSortedFilter : getSortedFilter) {
                for (int fil = 0; fil < orignalList.size(); fil++) {
                    FilterGroup multiObject = (FilterGroup) orignalList.get(fil);
                    if (multiObject instanceof FilterDataObject) {
                        FilterDataObject obj1 = (FilterDataObject) multiObject;
                        String words[] = obj1.getTypeEn().split(" ");
                        StringBuilder builder = new StringBuilder();
                        for (String w : words) {
                            builder.append(w);
                        }
                        if (aGetSortedFilter.replace(" ", "")
                                .equalsIgnoreCase(builder.toString())) {
                            sortedList.add(multiObject);
                            orignalList.remove(multiObject);
                            break;
                        }
                    }
                }
            }

            // Leftover groups keep their relative order after the sequenced ones.
            for (int j = 0; j < orignalList.size(); j++) {
                sortedList.add((FilterGroup) orignalList.get(j));
            }

            return sortedList;
        }
        return orignalList;
    }

    /**
     * Checks every category whose id equals categoryId (case-insensitive) and unchecks all others
     * together with their subcategories; the chosen category's subcategories keep their flags.
     */
    public void deselectOtherCategories(String categoryId) {
        for (int i = 0; i < AppManager.getInstance().displayItems.size(); i++) {
            FilterGroup filterList = AppManager.getInstance().displayItems.get(i);

            if (filterList instanceof GlobalObject) {
                int size = ((GlobalObject) filterList).getItems().size();
                ArrayList<GlobalFilterModel> arrayList = ((GlobalObject) filterList).getItems();
                for (int j = 0; j < size; j++) {
                    if (!arrayList.get(j).getCatId().equalsIgnoreCase(categoryId)) {
                        arrayList.get(j).setCatChecked(false);
                        ArrayList<FilterObjectModel> sub = arrayList.get(j).getSortedSubCategories();
                        for (int k = 0; k < sub.size(); k++) {
                            sub.get(k).setChecked(false);
                        }
                    } else {
                        arrayList.get(j).setCatChecked(true);
                    }
                }
            }
        }
    }

    /**
     * Copies the category tree from productFilterModel into new GlobalFilterModel and
     * FilterObjectModel objects and, when isAddLevel1 is true, appends it to displayItems as one
     * category group of filter type "Subcategory". A category is marked checked when its id
     * appears among the comma-separated ids of pageModelSubCatId. Categories without subcategories
     * are left out, so a tree with none adds no group. pageModelSubCatId must not be null.
     */
    public void buildSubCategories(ProductFilterModel productFilterModel, boolean isAddLevel1, String pageModelSubCatId) {
        ArrayList<GlobalFilterModel> arrayFilters = productFilterModel.getGlobalFilterArray();
        ArrayList<GlobalFilterModel> _tempArrayFilters = new ArrayList<>();
        if (arrayFilters == null) {
            return;
        }

        if (arrayFilters.size() == 0) {
            return;
        }

        String strarray[] = pageModelSubCatId.split(",");
        // split drops trailing empty strings, so the array is empty only for text made of commas
        // alone; in every other case the matching below runs.
        boolean isSubcategoryAppendable = strarray.length > 0;
        for (int i = 0; i < arrayFilters.size(); i++) {
            GlobalFilterModel _tempFilters = new GlobalFilterModel();
            _tempFilters.setCatId(arrayFilters.get(i).getCatId());
            _tempFilters.setCatName(arrayFilters.get(i).getCatName());
            // The English category name is taken from getCatNameEn.
            _tempFilters.setCatNameEn(arrayFilters.get(i).getCatNameEn());

            if (isSubcategoryAppendable) {
                for (int k = 0; k < strarray.length; k++) {
                    // Matching is exact and case-insensitive; for example, "12,40" checks
                    // categories 12 and 40 but not 4.
                    if (strarray[k].equalsIgnoreCase(arrayFilters.get(i).getCatId())) {
                        _tempFilters.setCatChecked(true);
                        break;
                    }
                }
            }

            //Add sub filters
            ArrayList<FilterObjectModel> subFilters = arrayFilters.get(i).getSortedSubCategories();
            ArrayList<FilterObjectModel> filterSubFilters = new ArrayList<>();
            if (subFilters != null && subFilters.size() != 0) {

                for (int y = 0; y < subFilters.size(); y++) {
                    FilterObjectModel objectModelSubFilter = subFilters.get(y);

                    if (objectModelSubFilter != null) {
                        FilterObjectModel _subFilter = new FilterObjectModel();
                        _subFilter.setFilterType("Subcategory");

                        // Name, English name and id are copied only when non-empty, so an empty
                        // source value leaves the copy at its constructor default; count is copied
                        // as it is.
                        if (subFilters.get(y).getFilterName() != null && !subFilters.get(y).getFilterName().equalsIgnoreCase("")) {
                            _subFilter.setFilterName(subFilters.get(y).getFilterName());
                        }

                        if (subFilters.get(y).getFilterNameEn() != null && !subFilters.get(y).getFilterNameEn().equalsIgnoreCase("")) {
                            _subFilter.setFilterNameEn(subFilters.get(y).getFilterNameEn());
                        }
                        if (subFilters.get(y).getFilterId() != null && !subFilters.get(y).getFilterId().equalsIgnoreCase("")) {
                            _subFilter.setFilterId(subFilters.get(y).getFilterId());
                        }

                        _subFilter.setCount(subFilters.get(y).getCount());
                        filterSubFilters.add(_subFilter);
                    }
                }

                // The copied list is attached, and the category kept, only when the source had at
                // least one subcategory; null entries inside it are skipped one by one.
                _tempFilters.setSubCategories(filterSubFilters);
                _tempArrayFilters.add(_tempFilters);
            }
        }

        // With isAddLevel1 false the copies are built and then discarded, and nothing else
        // changes.
        if (isAddLevel1) {
            if (_tempArrayFilters.size() > 0) {
                AppManager.getInstance().displayItems.add(new GlobalObject(productFilterModel.getSortKey(), "Subcategory", _tempArrayFilters));
            }
        }
    }

    /**
     * Starts a background refresh of displayItems from filterModel. With a null filterModel it
     * returns before touching pageModel or starting anything, so the listener is never called.
     * Otherwise the page model is kept for mergeFilters, a new FilterUpdateTask replaces
     * filterTask and runs through executeOnDefault, and callback receives onFilterUpdated when it
     * ends. selectedSubCatId must not be null when the data holds shopFor or ratings filters,
     * because it is compared there.
     */
    public void startFilterUpdate(PageTypeModel pageUpdatedModel, ProductFilterModel filterModel,
                                  boolean isAdd, final String selectedSubCatId, boolean isFashion,
                                  boolean isListingPage, Activity mActivity, final FilterUpdateListener callback,
                                  int pageType, JSONArray jarrayModuleType, boolean isFlagged, String currentCatName) {
        Logger.getInstance().logError(TAG, "isListingPage::  " + isListingPage + "---catId:  " + selectedSubCatId + "---isNewlyAdded:  " + isAdd + "---isFashion" + isFashion);
        if (filterModel == null) {
            return;
        }

        pageModel = pageUpdatedModel;
        filterTask = new FilterUpdateTask(filterModel, isAdd, selectedSubCatId, isFashion, mActivity, isListingPage, callback, pageType, jarrayModuleType, isFlagged, currentCatName);
        filterTask.executeOnDefault();

    }

    /**
     * Sets the checked flag of the first option with id "1" in a fulfilment group, then stops.
     * Unlike isFulfilmentSelected, a fulfilment group without that id is passed over and the next
     * one is searched. The enabled flag is not looked at, and applyFiltersToModel writes a checked
     * option only when it is also enabled.
     */
    public void setFulfilmentSelected(boolean isChecked) {
        for (int i = 0; i < AppManager.getInstance().displayItems.size(); i++) {
            FilterGroup items = AppManager.getInstance().displayItems.get(i);
            if (items instanceof FilterDataObject) {
                FilterDataObject item = (FilterDataObject) items;
                if (item.getFilterType().equalsIgnoreCase("fulfilment")) {
                    ArrayList<FilterOption> arrayList = item.getItems();
                    int size = arrayList.size();
                    for (int j = 0; j < size; j++) {
                        FilterOption options = arrayList.get(j);
                        if (options.getOptionId().equalsIgnoreCase("1")) {
                            options.setChecked(isChecked);
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Unchecks every disabled option in the option groups and leaves enabled options, and category
     * groups, as they are. For example, after resetAllFilters and a refresh in which a checked
     * option got no positive count, that option stays disabled and loses its check here.
     */
    public void clearUnpinnedFilters() {
        for (int i = 0; i < AppManager.getInstance().displayItems.size(); i++) {
            FilterGroup filterGroup = AppManager.getInstance().displayItems.get(i);
            if (filterGroup instanceof FilterDataObject) {
                ArrayList<FilterOption> arrayList = ((FilterDataObject) filterGroup).getItems();
                if (arrayList != null) {
                    for (int j = 0; j < arrayList.size(); j++) {
                        FilterOption option = arrayList.get(j);
                        if (!option.isEnabled()) {
                            arrayList.get(j).setChecked(false);
                        }

                    }
                }
            }
        }
    }

    /**
     * Carries one refresh: the constructor only stores its arguments, runInBackground rewrites
     * displayItems from filterSource, and onPostExecuteResult calls the listener. doInBackground
     * and onPostExecute below adapt the Object-typed ExecutorAsyncTask hooks to these typed
     * methods.
     */
    class FilterUpdateTask extends ExecutorAsyncTask {
        int pageType;
        Activity activity;
        FilterUpdateListener callback;
        String catId, catName;
        /**
         * isNewlyAdded chooses between building new groups and refreshing existing ones; isFlagged
         * lets zero-count options be listed when groups are built.
         */
        boolean isNewlyAdded, isFashion, isListingPage, isFlagged;
        ProductFilterModel filterSource;
        /**
         * Entries with name and id fields that map filter names to TypeN slots on page types other
         * than 1503. It may be null, in which case those filters are skipped.
         */
        private final JSONArray jarrayModuleType;

        public FilterUpdateTask(ProductFilterModel filtersource, boolean isAdded,
                                String categoryId, boolean isFashionLocal,
                                Activity mActivity, boolean isListing, FilterUpdateListener listener, int pageTy, JSONArray jsonArray, boolean isFlag, String currentCatName) {
            filterSource = filtersource;
            isNewlyAdded = isAdded;
            catId = categoryId;
            catName = currentCatName;
            activity = mActivity;
            pageType = pageTy;
            isListingPage = isListing;
            jarrayModuleType = jsonArray;
            callback = listener;
            isFlagged = isFlag;
            isFashion = isFashionLocal;
            Logger.getInstance().logError(TAG, "FilterUpdaterAsync constructor");
        }

        /**
         * Turns the fresh options of one featured filter into display state. Names accepted by
         * PageTitleManager.isInEighthList go to mergeFilters, with isMerged as canSkipSize and
         * isFlagged as canAddZeroItems. Other names build FilterOption objects: when isNewlyAdded
         * they are collected into a new group with type type, filter type fltName and name tName,
         * and otherwise applySelection pushes each into existing groups. Premium, personalize and
         * fulfilment check for an existing group themselves instead. Any exception is reported to
         * AnalyticsTracker and ends this filter only.
         */
        private void applyFilterValues(ArrayList<FilterObjectModel> options, boolean isNewlyAdded, String catId, String type, String fltName, boolean isMerged, boolean isFlagged, String tName) {
            try {
                if (PageTitleManager.isInEighthList(fltName)) {
                    // An empty or null option list does nothing on the merge path either.
                    if (options != null && options.size() > 0) {
                        mergeFilters(options, fltName, type, isMerged, isFlagged);
                    }
                } else {
                    if (options == null || options.size() <= 0) {
                        return;
                    }
                    ArrayList<FilterOption> filterList = new ArrayList<>();
                    FilterOption fModelObj;
                    // _isZero stays true until a ratings option with a positive count is seen; it
                    // decides whether a ratings group is added.
                    boolean _isZero = true;
                    for (int true_false = 0; true_false < options.size(); true_false++) {

                        FilterObjectModel modelObj = options.get(true_false);
                        if (modelObj != null) {

                            // supersaver: FreeOffer becomes id "0" and combooffer id "1", the ids
                            // applyFiltersToModel turns back into names for the combo field. Other
                            // names leave the option without an id.
                            if (fltName.equalsIgnoreCase("supersaver")) {
                                fModelObj = new FilterOption();

                                fModelObj.setTypeString(type);
                                fModelObj.setTypeFilter(fltName);
                                if (modelObj.getFilterName().equalsIgnoreCase("FreeOffer")) {
                                    fModelObj.setOptionName(modelObj.getFilterName());
                                    fModelObj.setOptionNameEn(modelObj.getFilterNameEn());
                                    fModelObj.setOptionId("0");
                                    if (modelObj.getCount() != null && !modelObj.getCount().equals("")) {
                                        fModelObj.setCount(Integer.parseInt(modelObj.getCount()));
                                    }

                                } else if (modelObj.getFilterName().equalsIgnoreCase("combooffer")) {
                                    fModelObj.setOptionName(modelObj.getFilterName());
                                    fModelObj.setOptionNameEn(modelObj.getFilterNameEn());
                                    fModelObj.setOptionId("1");
                                    if (modelObj.getCount() != null && !modelObj.getCount().equals("")) {
                                        fModelObj.setCount(Integer.parseInt(modelObj.getCount()));
                                    }
                                }
                                if (!fModelObj.isIncomplete()) {
                                    // When building, an option is listed if isFlagged is set or
                                    // its count is positive. When refreshing, applySelection
                                    // updates the matching existing option instead and nothing is
                                    // listed.
                                    if (isNewlyAdded) {
                                        if (isFlagged) {
                                            filterList.add(fModelObj);
                                        } else if (fModelObj.getCount() > 0) {
                                            filterList.add(fModelObj);
                                        }
                                        // The zero-count disable runs after listing and on the
                                        // same object, so a listed zero-count option shows as
                                        // disabled.
                                        if (fModelObj.getCount() == 0)
                                            fModelObj.setEnabled(false);
                                    } else {
                                        applySelection(fModelObj);
                                    }
                                }

                            } else if (fltName.equalsIgnoreCase("premium")) {
                                // Only the premium entry with filter id "1" is used; every other
                                // id is ignored. If the entry carries a filter type, it replaces
                                // fltName as the option's type filter.
                                if (modelObj.getFilterId().equals("1")) {

                                    fModelObj = new FilterOption();

                                    fModelObj.setTypeString(type);
                                    fModelObj.setTypeFilter(fltName);

                                    if (modelObj.getFilterName() != null && !modelObj.getFilterName().equalsIgnoreCase("")) {
                                        fModelObj.setOptionName(modelObj.getFilterName());
                                    }

                                    fModelObj.setOptionNameEn(modelObj.getFilterNameEn());

                                    if (modelObj.getFilterId() != null && !modelObj.getFilterId().equalsIgnoreCase("")) {
                                        fModelObj.setOptionId(modelObj.getFilterId());
                                    }
                                    if (modelObj.getFilterType() != null && !modelObj.getFilterType().equalsIgnoreCase("")) {
                                        fModelObj.setTypeFilter(modelObj.getFilterType());
                                    }

                                    if (modelObj.getCount() != null && !modelObj.getCount().equals(""))
                                        fModelObj.setCount(Integer.parseInt(modelObj.getCount()));


                                    if (!fModelObj.isIncomplete()) {

                                        // If a Premium group already exists, the option refreshes
                                        // it through applySelection whatever isNewlyAdded says;
                                        // otherwise the option is listed for a new group. Category
                                        // groups are skipped because they are not compared by
                                        // filter type here.
                                        boolean isGroupPresent = false;
                                        for (int r = 0; r < AppManager.getInstance().displayItems.size(); r++) {
                                            FilterGroup displayGroup = AppManager.getInstance().displayItems.get(r);
                                            if (displayGroup instanceof GlobalObject) {
                                                continue;
                                            }


                                            if (displayGroup.getFilterType().equalsIgnoreCase("Premium")) {
                                                applySelection(fModelObj);
                                                isGroupPresent = true;
                                                break;
                                            }

                                        }

                                        if (!isGroupPresent) {
                                            filterList.add(fModelObj);
                                        }
                                    }
                                }

                            } else if (fltName.equalsIgnoreCase("personalize")) {
                                // Same id "1" rule and existing-group check as premium, applied
                                // against a Personalize group.
                                if (modelObj.getFilterId().equals("1")) {

                                    fModelObj = new FilterOption();

                                    fModelObj.setTypeString(type);
                                    fModelObj.setTypeFilter(fltName);

                                    if (modelObj.getFilterName() != null && !modelObj.getFilterName().equalsIgnoreCase("")) {
                                        fModelObj.setOptionName(modelObj.getFilterName());
                                    }

                                    if (modelObj.getFilterId() != null && !modelObj.getFilterId().equalsIgnoreCase("")) {
                                        fModelObj.setOptionId(modelObj.getFilterId());
                                    }

                                    if (modelObj.getFilterType() != null && !modelObj.getFilterType().equalsIgnoreCase("")) {
                                        fModelObj.setTypeFilter(modelObj.getFilterType());
                                    }

                                    if (modelObj.getCount() != null && !modelObj.getCount().equals(""))
                                        fModelObj.setCount(Integer.parseInt(modelObj.getCount()));


                                    if (!fModelObj.isIncomplete()) {

                                        boolean isGroupPresent = false;
                                        for (int r = 0; r < AppManager.getInstance().displayItems.size(); r++) {
                                            FilterGroup displayGroup = AppManager.getInstance().displayItems.get(r);
                                            if (displayGroup instanceof GlobalObject) {
                                                continue;
                                            }


                                            if (displayGroup.getFilterType().equalsIgnoreCase("Personalize")) {
                                                applySelection(fModelObj);
                                                isGroupPresent = true;
                                                break;
                                            }

                                        }

                                        if (!isGroupPresent) {
                                            filterList.add(fModelObj);
                                        }
                                    }
                                }

                            } else if (fltName.equalsIgnoreCase("fulfilment")) {

                                // fulfilment takes every entry. When a count is present, enabled
                                // is set from the count being above zero, so a zero count disables
                                // the option even when it is listed.
                                fModelObj = new FilterOption();

                                fModelObj.setTypeString(type);
                                fModelObj.setTypeFilter(fltName);

                                if (modelObj.getFilterName() != null && !modelObj.getFilterName().equalsIgnoreCase("")) {
                                    fModelObj.setOptionName(modelObj.getFilterName());
                                }

                                fModelObj.setOptionNameEn(modelObj.getFilterNameEn());

                                if (modelObj.getFilterId() != null && !modelObj.getFilterId().equalsIgnoreCase("")) {
                                    fModelObj.setOptionId(modelObj.getFilterId());
                                }
                                if (modelObj.getFilterType() != null && !modelObj.getFilterType().equalsIgnoreCase("")) {
                                    fModelObj.setTypeFilter(modelObj.getFilterType());
                                }

                                if (modelObj.getCount() != null && !modelObj.getCount().equals("")) {
                                    // Integer.parseInt throws on text that is not a whole number;
                                    // the handler at the end of this method catches it and ends
                                    // the filter.
                                    int count = Integer.parseInt(modelObj.getCount());
                                    fModelObj.setCount(count);
                                    fModelObj.setEnabled(count > 0 ? true : false);
                                }


                                if (!fModelObj.isIncomplete()) {

                                    boolean isGroupPresent = false;
                                    for (int r = 0; r < AppManager.getInstance().displayItems.size(); r++) {
                                        FilterGroup displayGroup = AppManager.getInstance().displayItems.get(r);
                                        if (displayGroup instanceof GlobalObject) {
                                            continue;
                                        }


                                        if (displayGroup.getFilterType().equalsIgnoreCase("Fulfilment")) {
                                            applySelection(fModelObj);
                                            isGroupPresent = true;
                                            break;
                                        }

                                    }

                                    if (!isGroupPresent) {
                                        filterList.add(fModelObj);
                                    }
                                }

                            } else if (fltName.equals("shopFor")) {
                                // This branch is reached only by the exact spelling shopFor, which
                                // is what runInBackground's switch passes. Names map to ids as in
                                // mergeFilters: female "0", male "1", both "2".
                                fModelObj = new FilterOption();

                                fModelObj.setTypeString(type);
                                fModelObj.setTypeFilter(fltName);
                                if (modelObj.getFilterName().equalsIgnoreCase("female")) {
                                    fModelObj.setOptionName("female");
                                    fModelObj.setOptionNameEn("female");
                                    fModelObj.setOptionId("0");
                                    if (modelObj.getCount() != null && !modelObj.getCount().equals("")) {
                                        fModelObj.setCount(Integer.parseInt(modelObj.getCount()));
                                    }
                                } else if (modelObj.getFilterName().equalsIgnoreCase("male")) {
                                    fModelObj.setOptionName("male");
                                    fModelObj.setOptionNameEn("male");
                                    fModelObj.setOptionId("1");
                                    if (modelObj.getCount() != null && !modelObj.getCount().equals("")) {
                                        fModelObj.setCount(Integer.parseInt(modelObj.getCount()));
                                    }
                                } else if (modelObj.getFilterName().equalsIgnoreCase("both")) {
                                    fModelObj.setOptionName("both");
                                    fModelObj.setOptionNameEn("both");
                                    fModelObj.setOptionId("2");
                                    if (modelObj.getCount() != null && !modelObj.getCount().equals("")) {
                                        fModelObj.setCount(Integer.parseInt(modelObj.getCount()));
                                    }
                                }


                                if (!fModelObj.isIncomplete()) {
                                    // shopFor options are listed when building whatever isFlagged
                                    // and the count say; zero-count ones are disabled.
                                    if (isNewlyAdded) {
                                        if (isFlagged)
                                            filterList.add(fModelObj);
                                        else
                                            filterList.add(fModelObj);
                                        if (fModelObj.getCount() == 0)
                                            fModelObj.setEnabled(false);
                                    } else {
                                        applySelection(fModelObj);
                                    }
                                }
                            } else if (fltName.equals("ratings")) {
                                // ratings is also matched case-sensitively. runInBackground always
                                // passes isFlagged as true for it, so every complete rating is
                                // listed when building, and _isZero then decides whether the group
                                // is added.
                                fModelObj = new FilterOption();

                                fModelObj.setTypeString(type);
                                fModelObj.setTypeFilter(fltName);

                                if (modelObj.getFilterName() != null && !modelObj.getFilterName().equalsIgnoreCase("")) {
                                    fModelObj.setOptionName(modelObj.getFilterName());
                                }
                                fModelObj.setOptionNameEn(modelObj.getFilterNameEn());

                                if (modelObj.getFilterId() != null && !modelObj.getFilterId().equalsIgnoreCase("")) {
                                    fModelObj.setOptionId(modelObj.getFilterId());
                                }

                                if (modelObj.getCount() != null && !modelObj.getCount().equals("")) {
                                    int count = Integer.parseInt(modelObj.getCount());
                                    fModelObj.setCount(count);
                                    if (count > 0) {
                                        _isZero = false;
                                    }
                                }

                                if (!fModelObj.isIncomplete()) {
                                    if (isNewlyAdded) {
                                        if (isFlagged)
                                            filterList.add(fModelObj);
                                        else if (fModelObj.getCount() > 0)
                                            filterList.add(fModelObj);
                                        if (fModelObj.getCount() == 0)
                                            fModelObj.setEnabled(false);

                                    } else {
                                        applySelection(fModelObj);
                                    }
                                }
                            } else if (fltName.equalsIgnoreCase("brands")) {
                                // Reached only when brands is not accepted by isInEighthList;
                                // otherwise mergeFilters handles brands. Rank is copied here so
                                // applySelection can refresh it on a name match.
                                fModelObj = new FilterOption();

                                fModelObj.setTypeString(type);
                                fModelObj.setTypeFilter(fltName);
                                fModelObj.setRank(modelObj.getRank());
                                if (modelObj.getFilterName() != null && !modelObj.getFilterName().equalsIgnoreCase("")) {
                                    fModelObj.setOptionName(modelObj.getFilterName());
                                }
                                fModelObj.setOptionNameEn(modelObj.getFilterNameEn());

                                if (modelObj.getFilterId() != null && !modelObj.getFilterId().equalsIgnoreCase("")) {
                                    fModelObj.setOptionId(modelObj.getFilterId());
                                }
                                if (modelObj.getCount() != null && !modelObj.getCount().equals("")) {
                                    fModelObj.setCount(Integer.parseInt(modelObj.getCount()));
                                }
                                if (!fModelObj.isIncomplete()) {
                                    if (isNewlyAdded) {
                                        if (isFlagged)
                                            filterList.add(fModelObj);
                                        else if (fModelObj.getCount() > 0)
                                            filterList.add(fModelObj);
                                        if (fModelObj.getCount() == 0)
                                            fModelObj.setEnabled(false);
                                    } else {
                                        applySelection(fModelObj);
                                    }

                                }
                            } else {
                                // Any other filter, including the TypeN slot names passed from
                                // runInBackground's default case.
                                fModelObj = new FilterOption();

                                fModelObj.setTypeString(type);
                                fModelObj.setTypeFilter(fltName);
                                if (modelObj.getFilterName() != null && !modelObj.getFilterName().equalsIgnoreCase("")) {
                                    fModelObj.setOptionName(modelObj.getFilterName());

                                }

                                fModelObj.setOptionNameEn(modelObj.getFilterNameEn());
                                if (modelObj.getFilterId() != null && !modelObj.getFilterId().equalsIgnoreCase("")) {
                                    fModelObj.setOptionId(modelObj.getFilterId());
                                }
                                int count = 0;
                                if (modelObj.getCount() != null && !modelObj.getCount().equals("")) {
                                    count = Integer.parseInt(modelObj.getCount());
                                    fModelObj.setCount(count);
                                }
                                if (!fModelObj.isIncomplete()) {
                                    if (isNewlyAdded) {
                                        // Age keeps the merge rules: positive counts are always
                                        // listed, ids "15" and "16" are never listed at zero
                                        // count, and other zero counts only when isFlagged is set.
                                        if (fltName.equalsIgnoreCase("age")) {
                                            if (count > 0) {
                                                filterList.add(fModelObj);
                                            } else {
                                                if(!fModelObj.getOptionId().equals("15") && !fModelObj.getOptionId().equals("16")) {
                                                    if (isFlagged) {
                                                        filterList.add(fModelObj);
                                                    } else if (fModelObj.getCount() > 0) {
                                                        filterList.add(fModelObj);
                                                    }
                                                }
                                            }
                                        } else if (isFlagged) {
                                            filterList.add(fModelObj);
                                        } else if (fModelObj.getCount() > 0) {
                                            filterList.add(fModelObj);
                                        }

                                        if (fModelObj.getCount() == 0)
                                            fModelObj.setEnabled(false);
                                    } else {
                                        applySelection(fModelObj);
                                    }
                                }
                            }

                        }
                    }
                    // A merged filter that would build a group of exactly one option adds nothing,
                    // matching the canSkipSize rule in mergeFilters. When refreshing, this check
                    // is skipped because nothing is added anyway.
                    if (isMerged && isNewlyAdded) {
                        if (filterList.size() == 1) {
                            return;
                        }
                    }
                    // premium: a new group is added only if no Premium group exists and
                    // displayItems is not empty, so it is never the first group; isNewlyAdded
                    // plays no part.
                    if (fltName.equalsIgnoreCase("premium")) {
                        boolean isPremium = false;
                        for (int p = 0; p < AppManager.getInstance().displayItems.size(); p++) {
                            FilterGroup filterList1 = AppManager.getInstance().displayItems.get(p);
                            if (filterList1 instanceof GlobalObject) {
                                continue;
                            }
                            if (filterList1.getFilterType().equalsIgnoreCase("Premium")) {
                                isPremium = true;
                                break;
                            }

                        }
                        if (filterList.size() > 0 && isPremium == false && AppManager.getInstance().displayItems.size()>0) {
                            AppManager.getInstance().displayItems.add(new FilterDataObject(type, filterList, fltName,tName));
                        }
                        return;
                    } else if (fltName.equalsIgnoreCase("personalize")) {
                        boolean isPersonalize = false;
                        for (int p = 0; p < AppManager.getInstance().displayItems.size(); p++) {
                            FilterGroup filterList1 = AppManager.getInstance().displayItems.get(p);
                            if (filterList1 instanceof GlobalObject) {
                                continue;
                            }
                            if (filterList1.getFilterType().equalsIgnoreCase("Personalize")) {
                                isPersonalize = true;
                                break;
                            }

                        }
                        if (filterList.size() > 0 && isPersonalize == false && AppManager.getInstance().displayItems.size()>0) {
                            AppManager.getInstance().displayItems.add(new FilterDataObject(type, filterList, fltName, tName));
                        }
                        return;
                    }

                    else if (fltName.equalsIgnoreCase("ratings")) {
                        // ratings: a group is added only when building and at least one option has
                        // a positive count.
                        if (isNewlyAdded && filterList.size() > 0 && !_isZero) {
                            AppManager.getInstance().displayItems.add(new FilterDataObject(type, filterList, fltName, tName));
                        }
                    } else {
                        // Otherwise a group is added only when building and some option was
                        // listed. When refreshing nothing is added, because applySelection has
                        // already edited the existing groups.
                        if (isNewlyAdded && filterList.size() > 0) {
                            AppManager.getInstance().displayItems.add(new FilterDataObject(type, filterList, fltName, tName));
                        }
                    }
                }
            } catch (Exception ex) {
                // The exception ends this filter only; changes made before it stay, and
                // runInBackground moves on to the next featured filter.
                AnalyticsTracker.trackException(ex);
                ex.printStackTrace();
            }

        }

        /**
         * Works in two steps over displayItems: it removes option groups the fresh featured
         * filters no longer cover, then applies each featured filter by name. It returns 0 for a
         * null source and 1 otherwise, and onPostExecuteResult calls the listener in both cases.
         */
        protected Integer runInBackground(Void... params) {
            Logger.getInstance().logError(TAG, "doInBackground ");
            if (filterSource == null) {
                return 0;
            }
            ArrayList<FilterModel> featuredFilters = filterSource.getFeaturedFilterArray();


            /*DELETE ALL THE FILTER GROUPS THAT ARE REMOVED AFTER APPLYING FILTER*/
            try {

                if (featuredFilters != null && featuredFilters.size() > 0) {
                    if (AppManager.getInstance().displayItems != null && AppManager.getInstance().displayItems.size() > 0) {

                        // Walks backwards because groups are removed by index. Category groups
                        // always stay, and Availability stays when refreshing rather than
                        // building.
                        for (int f = AppManager.getInstance().displayItems.size() - 1; f >= 0; f--) {

                            FilterGroup filterGroup = AppManager.getInstance().displayItems.get(f);
                            if (filterGroup instanceof GlobalObject) {
                                continue;
                            }

                            if (!isNewlyAdded && filterGroup.getFilterType().equalsIgnoreCase("Availability")) {
                                continue;
                            }

                            int m = 0;
                            while (m < featuredFilters.size()) {
                                // The size checks run on every pass, but the list does not change
                                // inside this loop.
                                if (featuredFilters.size() > 0 && AppManager.getInstance().displayItems != null && AppManager.getInstance().displayItems.size() > 0) {

                                    // A featured name is compared only up to its first '#', in any
                                    // case, against the group's type or filter type; for example,
                                    // a featured name Material#4 keeps a group of type Material. A
                                    // match with no options sets m to the size, so the group is
                                    // removed as if unmatched.
                                    if (filterGroup.getType().equalsIgnoreCase(featuredFilters.get(m).getFilterName().split("#")[0])
                                            || filterGroup.getFilterType().equalsIgnoreCase(featuredFilters.get(m).getFilterName().split("#")[0])) {

                                        if (featuredFilters.get(m).getOptions().size() == 0) {
                                            m = featuredFilters.size();
                                        }
                                        break;
                                    }
                                }
                                m++;
                            }

                            // m reaches the size only when no featured filter matched or the match
                            // had no options.
                            if (m == featuredFilters.size()) {
                                AppManager.getInstance().displayItems.remove(f);
                            }
                        }
                    }
                }

            } catch (Exception ex) {
                // A failure in the removal step is printed, and the featured filters are still
                // applied below.
                ex.printStackTrace();
            }

            if (featuredFilters != null && featuredFilters.size() > 0) {
                /* Complete featured filters set*/
                for (int i = 0; i < featuredFilters.size(); i++) {

                    Logger.getInstance().logError(TAG, "FFF:" + featuredFilters.get(i).getFilterName());
                    String fltNameEn = featuredFilters.get(i).getFilterName();
                    ArrayList<FilterObjectModel> options = featuredFilters
                            .get(i).getOptions();
                    FilterModel fModel = featuredFilters.get(i);
                    String filterNumber, fTypeSrting;

                    // Switches on the exact name: brands, skills, materials and ratings pass
                    // isMerged true, and the others pass false.
                    switch (fltNameEn) {
                        case "brands":
                            applyFilterValues(options, isNewlyAdded, catId,
                                    fModel.getType(), fltNameEn, true, isFlagged, fltNameEn);

                            break;

                        case "prices":
                            applyFilterValues(options, isNewlyAdded, catId,
                                    fModel.getType(), fltNameEn, false, isFlagged, fltNameEn);

                            break;

                        case "colors":
                            applyFilterValues(options, isNewlyAdded, catId,
                                    fModel.getType(), fltNameEn, false, isFlagged, fltNameEn);

                            break;

                        case "discounts":
                            applyFilterValues(options, isNewlyAdded, catId,
                                    fModel.getType(), fltNameEn, false, isFlagged, fltNameEn);

                            break;
                        case "shopFor":
                            // shopFor is skipped when catId is "21", and its groups are named
                            // Gender rather than after the filter name; catId must not be null
                            // here.
                            if (!catId.equals("21")) {
                                applyFilterValues(options, isNewlyAdded, catId,
                                        fModel.getType(), fltNameEn, false, isFlagged, "Gender");
                            }
                            break;
                        case "age":
                            applyFilterValues(options, isNewlyAdded, catId,
                                    fModel.getType(), fltNameEn, false, isFlagged, fltNameEn);
                            break;
                        case "skills":
                            applyFilterValues(options, isNewlyAdded, catId,
                                    fModel.getType(), fltNameEn, true, isFlagged, fltNameEn);
                            break;
                        case "materials":
                            applyFilterValues(options, isNewlyAdded, catId,
                                    fModel.getType(), fltNameEn, true, isFlagged, fltNameEn);
                            break;
                        case "premium":
                            applyFilterValues(options, isNewlyAdded, catId,
                                    fModel.getType(), fltNameEn, false, isFlagged, fltNameEn);
                            break;
                        case "ratings":
                            // ratings is skipped for catId "6" and "21", and always passes
                            // isFlagged true, so zero-count ratings are listed when building.
                            if (!catId.equals("6") && !catId.equals("21")) {
                                applyFilterValues(options, isNewlyAdded, catId, fModel.getType(),
                                        fltNameEn, true, true, fltNameEn);
                            }
                            break;
                        case "fulfilment":
                            applyFilterValues(options, isNewlyAdded, catId,
                                    fModel.getType(), fltNameEn, false, isFlagged, fltNameEn);
                            break;
                        case "personalize":
                            applyFilterValues(options, isNewlyAdded, catId,
                                    fModel.getType(), fltNameEn, false, isFlagged, fltNameEn);
                            break;
                        case "supersaver":
                            applyFilterValues(options, isNewlyAdded, catId, fModel.getType(),
                                    fltNameEn, false, isFlagged, fltNameEn);

                            break;

                        default:
                            // Other names: on page type 1503 the number after '#' selects the
                            // TypeN slot, so Material#4 becomes Type4, and names without '#' are
                            // skipped. A part after '#' that is not a number makes parseInt throw,
                            // and nothing in runInBackground catches it.
                            if (pageType == 1503) {
                                Logger.getInstance().logError(TAG, "Filternm: " + fltNameEn);
                                if (fltNameEn.contains("#")) {
                                    String[] Fnm = fltNameEn.split("#");
                                    filterNumber = Fnm[1];
                                    switch (Integer.parseInt(filterNumber)) {
                                        case 1:
                                            fTypeSrting = "Type1";
                                            break;
                                        case 2:
                                            fTypeSrting = "Type2";
                                            break;
                                        case 3:
                                            fTypeSrting = "Type3";
                                            break;
                                        case 4:
                                            fTypeSrting = "Type4";
                                            break;
                                        case 5:
                                            fTypeSrting = "Type5";
                                            break;
                                        case 6:
                                            fTypeSrting = "Type6";
                                            break;
                                        case 7:
                                            fTypeSrting = "Type7";
                                            break;
                                        case 8:
                                            fTypeSrting = "Type8";
                                            break;
                                        case 9:
                                            fTypeSrting = "Type9";
                                            break;
                                        case 10:
                                            fTypeSrting = "Type10";
                                            break;
                                        case 11:
                                            fTypeSrting = "Type11";
                                            break;
                                        case 12:
                                            fTypeSrting = "Type12";
                                            break;
                                        case 13:
                                            fTypeSrting = "Type13";
                                            break;
                                        case 14:
                                            fTypeSrting = "Type14";
                                            break;
                                        case 15:
                                            fTypeSrting = "Type15";
                                            break;
                                        default:
                                            // Numbers outside 1 to 15 give an empty slot name,
                                            // which applyFilterValues still receives.
                                            fTypeSrting = "";
                                    }
                                    Logger.getInstance().logError(TAG, "Filternm:  " + Fnm[0] + Fnm[1]);
                                    // fltName becomes the slot name, while tName keeps the full
                                    // featured name for the group.
                                    applyFilterValues(options,
                                            isNewlyAdded, catId, fModel.getType(),
                                            fTypeSrting, true, isFlagged, fltNameEn);
                                }
                            } else {
                                // Other page types look the name up in jarrayModuleType,
                                // case-insensitively, and map its integer id to a slot in the same
                                // way. The first matching entry wins, and a JSON error skips only
                                // that entry.
                                if (jarrayModuleType != null) {
                                    for (int z = 0; z < jarrayModuleType.length(); z++) {
                                        try {
                                            JSONObject jobj = jarrayModuleType.getJSONObject(z);
                                            if (jobj.optString("name").equalsIgnoreCase(fltNameEn)) {

                                                switch (jobj.optInt("id")) {
                                                    case 1:
                                                        fTypeSrting = "Type1";
                                                        break;
                                                    case 2:
                                                        fTypeSrting = "Type2";
                                                        break;
                                                    case 3:
                                                        fTypeSrting = "Type3";
                                                        break;
                                                    case 4:
                                                        fTypeSrting = "Type4";
                                                        break;
                                                    case 5:
                                                        fTypeSrting = "Type5";
                                                        break;
                                                    case 6:
                                                        fTypeSrting = "Type6";
                                                        break;
                                                    case 7:
                                                        fTypeSrting = "Type7";
                                                        break;
                                                    case 8:
                                                        fTypeSrting = "Type8";
                                                        break;
                                                    case 9:
                                                        fTypeSrting = "Type9";
                                                        break;
                                                    case 10:
                                                        fTypeSrting = "Type10";
                                                        break;
                                                    case 11:
                                                        fTypeSrting = "Type11";
                                                        break;
                                                    case 12:
                                                        fTypeSrting = "Type12";
                                                        break;
                                                    case 13:
                                                        fTypeSrting = "Type13";
                                                        break;
                                                    case 14:
                                                        fTypeSrting = "Type14";
                                                        break;
                                                    case 15:
                                                        fTypeSrting = "Type15";
                                                        break;
                                                    default:
                                                        fTypeSrting = "";
                                                }
                                                Logger.getInstance().logError(TAG, "FFF: " + fltNameEn + "   " + fTypeSrting);
                                                applyFilterValues(options,
                                                        isNewlyAdded, catId, fModel.getType(),
                                                        fTypeSrting, true, isFlagged, fltNameEn);
                                                break;
                                            }

                                        } catch (Exception ex) {
                                            continue;
                                        }
                                    }
                                }
                            }

                            break;
                    }
                }

            }

            // Returned even when some filters failed inside applyFilterValues, because that method
            // handles its own exceptions.
            return 1;
        }

        protected void onPostExecuteResult(Integer result) {
            // super.onPostExecute reaches the ExecutorAsyncTask version, not the override below,
            // so this method does not call itself.
            super.onPostExecute(result);
            Logger.getInstance().logError(TAG, "onPostExecute" + result);
            Logger.getInstance().logError(TAG, "onPostExecute if cancled" + isCancelled());


            // The listener is called whether or not the task was cancelled; isCancelled is only
            // logged above.
            try {
                if (callback != null) {
                    callback.onFilterUpdated();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // Bridges the untyped hook to runInBackground; params must be a Void array at runtime
            // for the cast to hold.
            return runInBackground((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            // Unboxes to Integer; runInBackground returns only 0 or 1.
            onPostExecuteResult((Integer) result);
        }
    }
}
