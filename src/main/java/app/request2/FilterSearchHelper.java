/*
 * Builds and maintains one shared list of filter groups (FilterDataObject holding FilterOption
 * items) from the facet section of a product search response in JSON. Two families of loaders read
 * the same facets: the *Facets methods, driven by buildFilters, read "facets" at the top level of
 * the object, while the *Filters methods, driven by updateFilters, first parse the object's
 * ProductResponse value. With isNewlyAdded true a loader collects options and appends a new group;
 * with false it hands each option to updateExistingFilter, which copies count, id and enabled
 * state onto the matching option already stored. A merge only touches groups that already exist,
 * so a build with isNewlyAdded true has to come before updates with false. The remaining methods
 * flip enabled and checked flags across all options and query the fulfilment option whose id is
 * "1".
 */
package app.request2;

import java.util.ArrayList;

import app.R;
import app.filter3.FilterDataObject;
import app.filter3.FilterOption;
import app.config3.AppController2;
import app.log.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The constructor is private, so getInstance is the only way in, and every caller works on the
 * same filterGroups list and the same flags.
 */
public class FilterSearchHelper {

    /**
     * Static, so one value is seen by every caller, even though setFilterEnabled and
     * isFilterEnabled reach it through the instance; it stays false until setFilterEnabled is
     * called.
     */
    private static boolean filterEnabled = false;
    /**
     * Key of the object whose children are the per-facet objects such as agename, brandname or
     * rating, in both the top-level and the ProductResponse forms of the response.
     */
    private final String facetsKey = "facets";
    /**
     * Key of the array inside each facet object; every loader reads it with getJSONArray, which
     * throws JSONException when the key is absent or not an array, so such a facet ends its loader
     * in the catch without any group change.
     */
    private final String bucketsKey = "buckets";
    /**
     * Created lazily on the first getInstance call and then reused.
     */
    private static FilterSearchHelper instance;

    /**
     * Only stored and handed back: setFiltersJsonObject writes it, getFiltersJsonObject returns it
     * and resetFiltersJsonObject nulls it; buildFilters and updateFilters parse their own
     * parameter and never read this field.
     */
    private JSONObject filtersJsonObject;

    private ArrayList pendingItems = new ArrayList();
    /**
     * Groups in the order the loaders appended them. buildFilters and getFilters return this very
     * list and clearFilters empties it in place, so any reference a caller holds sees those
     * changes; setFilters swaps in a different list instead.
     */
    private ArrayList filterGroups = new ArrayList<FilterDataObject>();

    private FilterSearchHelper()
    {

    }

    /**
     * Only creation is guarded by the lock; after the first call the same instance is returned
     * every time, and the other methods take no lock of their own.
     */
    public static synchronized FilterSearchHelper getInstance()
    {
        if(instance == null)
            instance = new FilterSearchHelper();
        return instance;
    }

    /**
     * Stores the caller's list itself, not a copy, so later loaders append to and merge into that
     * list.
     */
    public void setFilters(ArrayList filterGroups)
    {
        this.filterGroups = filterGroups;
    }

    /**
     * Returns a fresh empty list, not filterGroups, when the object is null or has no keys.
     * Otherwise each loader reads object.facets directly and the shared list is returned. The list
     * is not cleared first, so a second call with isNewlyAdded true appends a second copy of every
     * group; clearFilters has to run before a rebuild.
     */
    public ArrayList buildFilters(JSONObject filtersJsonObject, boolean isNewlyAdded)
    {
        if(filtersJsonObject == null)
            return new ArrayList<FilterDataObject>();
        if(filtersJsonObject.length()<1)
            return new ArrayList<FilterDataObject>();

        // The call order fixes where new groups sit in the list: subcategory first, then
        // fulfilment, brand, shop for, age, personalize, discount, price, rating, color, and
        // premium last.
        loadSubcategoryFacets(filtersJsonObject,isNewlyAdded);

        loadFulfilmentFacets(filtersJsonObject,isNewlyAdded);

        loadBrandFacets(filtersJsonObject,isNewlyAdded);

        loadShopForFacets(filtersJsonObject,isNewlyAdded);

        loadAgeFacets(filtersJsonObject,isNewlyAdded);

        loadPersonalizeFacets(filtersJsonObject,isNewlyAdded);

        loadDiscountFacets(filtersJsonObject,isNewlyAdded);

        loadPriceFacets(filtersJsonObject,isNewlyAdded);

        loadRatingFacets(filtersJsonObject,isNewlyAdded);

        loadColorFacets(filtersJsonObject,isNewlyAdded);

        loadPremiumFacets(filtersJsonObject,isNewlyAdded);


        return filterGroups;
    }

    /**
     * Merges a refreshed response whose facets sit inside its ProductResponse value. The object
     * must not be null, because its toString is logged before any check; an object with no keys
     * changes nothing. With isNewlyAdded false every loader only updates options already in
     * filterGroups and adds no group.
     */
    public void updateFilters(JSONObject object,boolean isNewlyAdded) {

        Logger.getInstance().logError("TAG","Set array after flt enabled service: "
                +"\n filtersJsonObject:"+object.toString()
                +"\n   isNewlyAdded:   "+isNewlyAdded);

        if(object.length()<1)
            return;

        // Fulfilment and rating run last here, unlike in buildFilters; with isNewlyAdded true this
        // order decides where any new groups land.
        loadSubcategoryFilters(object,isNewlyAdded);

        loadBrandFilters(object,isNewlyAdded);

        loadShopForFilters(object,isNewlyAdded);

        loadAgeFilters(object,isNewlyAdded);

        loadPersonalizeFilters(object,isNewlyAdded);

        loadDiscountFilters(object,isNewlyAdded);

        loadPriceFilters(object,isNewlyAdded);

        loadColorFilters(object,isNewlyAdded);

        loadPremiumFilters(object,isNewlyAdded);

        loadFulfilmentFilters(object,isNewlyAdded);

        loadRatingFilters(object,isNewlyAdded);

        // Diagnostic pass only: logs each group's getType after all loaders have run, and changes
        // nothing.
        for(int i=0;i<filterGroups.size();i++)
            Logger.getInstance().logError("FilterSearchUpdate","type - "+ ((FilterDataObject)filterGroups.get(i)).getType());
    }

    /**
     * Writes the static field, so the value is what every later isFilterEnabled call returns.
     */
    public void setFilterEnabled(boolean val)
    {
        this.filterEnabled = val;
    }

    public void setFiltersJsonObject(JSONObject filtersJsonObject)
    {
        this.filtersJsonObject = filtersJsonObject;
    }

    /**
     * Walks the groups whose getFilterType equals "fulfilment" ignoring case, and sets the checked
     * state of the first option there whose id equals "1" ignoring case, then returns. A
     * fulfilment group without that option is passed over and the search goes on to later groups;
     * with no match at all nothing changes.
     */
    public void  applyFulfilmentSelection(boolean isChecked)
    {
        for(int i=0;i<filterGroups.size();i++)
        {
            FilterDataObject obj = ((FilterDataObject) filterGroups.get(i));
            if(obj.getFilterType().equalsIgnoreCase("fulfilment"))
            {
                ArrayList list = obj.getItems();

                for(int j=0;j<list.size();j++)
                {
                    FilterOption option = ((FilterOption) list.get(j));

                    if(option.getOptionId().equalsIgnoreCase("1"))
                    {
                        option.setChecked(isChecked);

                        return;
                    }
                }
            }
        }
    }

    /**
     * Unchecks every option that is currently disabled, across all groups, so that no disabled
     * option stays checked; enabled options keep whatever checked state they had.
     */
    public void deselectUnmarkedFilters()
    {
        for(int i=0;i<filterGroups.size();i++)
        {
            ArrayList list = ((FilterDataObject) filterGroups.get(i)).getItems();
            for(int j=0;j<list.size();j++)
            {
                if(!((FilterOption) list.get(j)).isEnabled())
                {
                    ((FilterOption) list.get(j)).setChecked(false);
                }
            }
        }
    }

    /**
     * Empties the shared list in place; the null check only matters after setFilters was given
     * null.
     */
    public void clearFilters()
    {
        if(filterGroups!=null)
            filterGroups.clear();
    }

    public void resetFiltersJsonObject()
    {
        filtersJsonObject = null;
    }

    /**
     * Marks every option in every group disabled with a count of zero. After a following
     * updateFilters with isNewlyAdded false, only options that updateExistingFilter matches with a
     * count above zero come back enabled; options the new response does not mention stay disabled
     * at zero.
     */
    public void disableAllFilters() {

        for(int i=0;i<filterGroups.size();i++)
        {
            ArrayList list = ((FilterDataObject) filterGroups.get(i)).getItems();
            for(int j=0;j<list.size();j++)
            {
                Logger.getInstance().logError("TAG","disabled filter: "+((FilterOption) list.get(j)).getOptionName());
                ((FilterOption) list.get(j)).setEnabled(false);
                ((FilterOption) list.get(j)).setCount(0);
            }
        }
    }

    /**
     * Turns enabled back on for options that are disabled yet still checked, so a selection
     * survives disableAllFilters plus a refresh in which its count fell to zero; the count itself
     * is left as it is.
     */
    public void restoreDefaultFilters() {

        for(int i=0;i<filterGroups.size();i++)
        {
            ArrayList list = ((FilterDataObject) filterGroups.get(i)).getItems();
            for(int j=0;j<list.size();j++)
            {
                // if disabled, but still marked
                if(!((FilterOption) list.get(j)).isEnabled() && ((FilterOption) list.get(j)).isChecked())
                {
                    ((FilterOption) list.get(j)).setEnabled(true);
                }
            }
        }
    }

    /**
     * Hands out the live list, so edits by the caller change the shared state.
     */
    public ArrayList getFilters()
    {
        return this.filterGroups;
    }

    public JSONObject getFiltersJsonObject()
    {
        return this.filtersJsonObject;
    }

    /**
     * Returns whether the option with id "1" in the first group whose filter type is fulfilment,
     * ignoring case, is checked. If that first fulfilment group has no such option, false comes
     * back at once and later groups are not examined; false also when no fulfilment group exists.
     */
    public boolean isFulfilmentEnabled()
    {
        for(int j=0;j<filterGroups.size();j++)
        {
            FilterDataObject obj = ((FilterDataObject) filterGroups.get(j));

            if(obj.getFilterType().equalsIgnoreCase("fulfilment"))
            {
                ArrayList list = obj.getItems();

                int i;
                for(i=0;i<list.size();i++)
                {
                    FilterOption option = ((FilterOption) list.get(i));

                    if(option.getOptionId().equalsIgnoreCase("1"))
                    {
                        return option.isChecked();
                    }
                }

                // The inner loop only leaves early by returning, so reaching this point means i
                // equals the list size and no option had id "1".
                if(i==list.size())
                {
                    return false;
                }
            }
        }

        return false;
    }

    public boolean isFilterEnabled()
    {
        return this.filterEnabled;
    }

    /**
     * Encodes the fulfilment option with id "1" as a number: 0 when no fulfilment group exists or
     * the first one lacks that option, 1 when the option is present but disabled, 2 when it is
     * enabled. For example, after a refresh gives that option a count of 0, updateExistingFilter
     * disables it and this returns 1.
     */
    public int getFulfilmentType()
    {
        for(int j=0;j<filterGroups.size();j++)
        {
            FilterDataObject obj = ((FilterDataObject) filterGroups.get(j));

            if(obj.getFilterType().equalsIgnoreCase("fulfilment"))
            {
                ArrayList list = obj.getItems();

                int i;
                for(i=0;i<list.size();i++)
                {
                    FilterOption option = ((FilterOption) list.get(i));

                    if(option.getOptionId().equalsIgnoreCase("1"))
                    {
                        if(option.isEnabled())
                            return 2;
                        else
                            return 1;
                    }
                }

                if(i==list.size())
                {
                    return 0;
                }
            }
        }

        return 0;
    }

    /**
     * Parses facets.agename from the ProductResponse value. Buckets with a count of zero are kept
     * rather than skipped: on a first load they become disabled options in the group, and on a
     * merge they reach updateExistingFilter, which sets the stored option's count to zero and
     * disables it.
     */
    private void loadAgeFilters(JSONObject object,boolean isNewlyAdded)
    {

        ArrayList items = new ArrayList<FilterOption>();

        try {
            // ProductResponse is read with optString and parsed again, so it may be a JSON string
            // or a nested object; a missing key yields an empty string, which the JSONObject
            // constructor rejects, and the caught JSONException leaves the groups untouched.
            JSONObject object1 = new JSONObject(object.optString("ProductResponse"));

            JSONObject facets = object1.optJSONObject(facetsKey);

            if (facets == null)
                return;

            // optJSONObject returns null for a missing or non-object entry, hence the explicit
            // null checks before buckets are read.
            JSONObject age = facets.optJSONObject("agename");

            if (age == null)
                return;

            JSONArray buckets = age.getJSONArray(bucketsKey);

            if (buckets == null)
                return;

            if (buckets.length() == 0)
                return;

            int i = 0;

            for (i = 0; i < buckets.length(); i++) {

                // Entries that are not objects or have no keys are passed over, so one malformed
                // bucket does not stop the rest.
                JSONObject bucket = buckets.optJSONObject(i);

                if (bucket == null)
                    continue;
                if (bucket.length() <= 0)
                    continue;

                FilterOption option = new FilterOption();

                // The cached age_ label is both the option's type string and, further down, the
                // group's title; updateExistingFilter finds groups by comparing getType with this
                // type string.
                option.setTypeString(AppController2.cacheHelper.getString(R.string.age_));
                option.setTypeFilter("Age");

                // The value holds an id and a display name joined by '#': "12#Toddler" gives id
                // "12" and name "Toddler". A value without '#' sets only the id, and a missing
                // value is "", which gives an id of "" and no name.
                String optionName = bucket.optString("value");
                String[] values = optionName.split("#");

                // optInt returns 0 when count is missing or not a number, so such a bucket counts
                // as having no products and is disabled.
                int count = bucket.optInt("count");
                option.setCount(count);

                if (count > 0) {
                    option.setEnabled(true);
                } else {
                    option.setEnabled(false);
                }

                if (values.length > 0) {
                    option.setOptionId(values[0]);

                    if (values.length > 1) {
                        option.setOptionName(values[1]);
                    }
                }

                try {
                    // value_en uses the same id#name layout; only its name part is kept, as the
                    // English name, and a value_en without '#' leaves the English name unset.
                    String valEn = bucket.optString("value_en");
                    String[] valuesEn = valEn.split("#");
                    if (valuesEn.length > 1) {
                        option.setOptionNameEn(valuesEn[1]);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Options that FilterOption reports as incomplete are neither collected nor
                // merged.
                if (!option.isIncomplete()) {
                    if (isNewlyAdded) {
                        items.add(option);
                    } else {
                        updateExistingFilter(option);
                    }
                }
            }

            // A group is appended only on a first load and only when some bucket produced an
            // option, so a facet whose buckets all fail leaves no empty group behind.
            if (isNewlyAdded && items.size() > 0) {

                Logger.getInstance().logError("FilterSearchHelper", " >Age enable size = " + items.size());

                filterGroups.add(new FilterDataObject(AppController2.cacheHelper.getString(R.string.age_), items, "Age"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as loadAgeFilters for facets.colorname inside ProductResponse: id#name values, an
     * English name from the name part of value_en, zero-count buckets kept as disabled options,
     * and incomplete options dropped.
     */
    private void loadColorFilters(JSONObject object,boolean isNewlyAdded)
    {
        ArrayList items = new ArrayList<FilterOption>();

        try {
            JSONObject object1 = new JSONObject(object.optString("ProductResponse"));

            JSONObject facets = object1.optJSONObject(facetsKey);

            if (facets == null)
                return;

            JSONObject color = facets.optJSONObject("colorname");

            if (color == null)
                return;

            JSONArray buckets = color.getJSONArray(bucketsKey);

            if (buckets == null)
                return;

            if (buckets.length() == 0)
                return;

            int i = 0;

            for (i = 0; i < buckets.length(); i++) {

                JSONObject bucket = buckets.optJSONObject(i);

                if (bucket == null)
                    continue;
                if (bucket.length() <= 0)
                    continue;

                FilterOption option = new FilterOption();

                // The cached color label is the type string that updateExistingFilter compares
                // with each group's getType to find the Color group during a merge.
                option.setTypeString(AppController2.cacheHelper.getString(R.string.color));
                option.setTypeFilter("Color");

                String optionName = bucket.optString("value");
                String[] values = optionName.split("#");

                // A count of zero or less disables the option but still keeps it, which is how a
                // refresh greys out a color that no longer has products.
                int count = bucket.optInt("count");
                option.setCount(count);

                if (count > 0) {
                    option.setEnabled(true);
                } else {
                    option.setEnabled(false);
                }

                if (values.length > 0) {
                    option.setOptionId(values[0]);

                    if (values.length > 1) {
                        option.setOptionName(values[1]);
                    }
                }

                try {
                    String valEn = bucket.optString("value_en");
                    String[] valuesEn = valEn.split("#");
                    if (valuesEn.length > 1) {
                        option.setOptionNameEn(valuesEn[1]);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (!option.isIncomplete()) {
                    if (isNewlyAdded) {
                        items.add(option);
                    } else {
                        updateExistingFilter(option);
                    }
                }
            }

            if (isNewlyAdded && items.size() > 0) {

                Logger.getInstance().logError("FilterSearchHelper", " > Color enable size = " + items.size());

                filterGroups.add(new FilterDataObject(AppController2.cacheHelper.getString(R.string.color), items, "Color"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads facets.discountedprice inside ProductResponse. The whole value is the option name and
     * value_en the English name; no id is set and no completeness check runs, so every non-empty
     * bucket becomes an option. A merge can therefore only find a price range whose name text is
     * unchanged.
     */
    public void loadPriceFilters(JSONObject object,boolean isNewlyAdded)
    {
        ArrayList items = new ArrayList<FilterOption>();

        try {
            JSONObject object1 = new JSONObject(object.optString("ProductResponse"));

            JSONObject facets = object1.optJSONObject(facetsKey);

            if (facets == null)
                return;

            JSONObject color = facets.optJSONObject("discountedprice");

            if (color == null)
                return;

            JSONArray buckets = color.getJSONArray(bucketsKey);

            if (buckets == null)
                return;

            if (buckets.length() == 0)
                return;

            int i = 0;

            for (i = 0; i < buckets.length(); i++) {

                JSONObject bucket = buckets.optJSONObject(i);

                if (bucket == null)
                    continue;
                if (bucket.length() <= 0)
                    continue;

                FilterOption option = new FilterOption();

                option.setTypeString(AppController2.cacheHelper.getString(R.string.price));
                option.setTypeFilter("Price");

                String optionName = bucket.optString("value");

                option.setOptionName(optionName);

                try {
                    String valEn = bucket.optString("value_en");
                    option.setOptionNameEn(valEn);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                int count = bucket.optInt("count");
                option.setCount(count);

                if (count > 0) {
                    option.setEnabled(true);
                } else {
                    option.setEnabled(false);
                }

                // Without an id on the parsed option, updateExistingFilter matches purely by name
                // and writes the parsed option's id onto the stored one.
                if (isNewlyAdded) {
                    items.add(option);
                } else {
                    updateExistingFilter(option);
                }
            }

            if (isNewlyAdded && items.size() > 0) {

                Logger.getInstance().logError("FilterSearchHelper", " > Prizes enable size = " + items.size());

                filterGroups.add(new FilterDataObject(AppController2.cacheHelper.getString(R.string.price), items, "Price"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

     /**
      * Reads facets.rating inside ProductResponse; value and value_en are taken whole as names,
      * with no id and no completeness check. Unlike loadRatingFacets, the group is added whenever
      * at least one bucket parsed, with no minimum number of ratings that have products.
      */
     public void loadRatingFilters(JSONObject object,boolean isNewlyAdded)
     {

         ArrayList items = new ArrayList<FilterOption>();

         try {
             JSONObject object1 = new JSONObject(object.optString("ProductResponse"));

             JSONObject facets = object1.optJSONObject(facetsKey);

             if (facets == null)
                 return;

             JSONObject rating = facets.optJSONObject("rating");

             if (rating == null)
                 return;

             JSONArray buckets = rating.getJSONArray(bucketsKey);

             if (buckets == null)
                 return;

             if (buckets.length() == 0)
                 return;

             int i = 0;

             for (i = 0; i < buckets.length(); i++) {

                 JSONObject bucket = buckets.optJSONObject(i);

                 if (bucket == null)
                     continue;
                 if (bucket.length() <= 0)
                     continue;

                 FilterOption option = new FilterOption();

                 option.setTypeString(AppController2.cacheHelper.getString(R.string.rating));
                 option.setTypeFilter("Rating");

                 String optionName = bucket.optString("value");
                 String optionNameEn = bucket.optString("value_en");

                 option.setOptionName(optionName);
                 option.setOptionNameEn(optionNameEn);

                 int count = bucket.optInt("count");
                 option.setCount(count);

                 // Zero-count ratings stay in the list as disabled options on a first load, and on
                 // a merge they zero and disable the stored option.
                 if (count > 0) {
                     option.setEnabled(true);
                 } else {
                     option.setEnabled(false);
                 }

                 if (isNewlyAdded) {
                     items.add(option);
                 } else {
                     updateExistingFilter(option);
                 }
             }

             if (isNewlyAdded && items.size() > 0) {
                 Logger.getInstance().logError("FilterSearchHelper", " > Rating enable size = " + items.size());
                 filterGroups.add(new FilterDataObject(AppController2.cacheHelper.getString(R.string.rating), items, "Rating"));
             }

         } catch (JSONException e) {
             e.printStackTrace();
         }
     }

    /**
     * Reads facets.gendername inside ProductResponse and splits each value into id and name as
     * loadAgeFilters does, then maps some names to "Unisex" as noted below.
     */
    public void loadShopForFilters(JSONObject object,boolean isNewlyAdded)
    {

        ArrayList items = new ArrayList<FilterOption>();

        try {
            JSONObject object1 = new JSONObject(object.optString("ProductResponse"));

            JSONObject facets = object1.optJSONObject(facetsKey);

            if (facets == null)
                return;

            JSONObject shopfor = facets.optJSONObject("gendername");

            if (shopfor == null)
                return;

            JSONArray buckets = shopfor.getJSONArray(bucketsKey);

            if (buckets == null)
                return;

            if (buckets.length() == 0)
                return;

            int i = 0;

            for (i = 0; i < buckets.length(); i++) {

                JSONObject bucket = buckets.optJSONObject(i);

                if (bucket == null)
                    continue;
                if (bucket.length() <= 0)
                    continue;

                FilterOption option = new FilterOption();

                option.setTypeString(AppController2.cacheHelper.getString(R.string.shop_for));
                option.setTypeFilter("Shop For");

                // "7#Men" gives id "7" and name "Men"; "3#BOTH" gives id "3" and the name
                // "Unisex".
                String optionName = bucket.optString("value");

                String[] values = optionName.split("#");

                int count = bucket.optInt("count");
                option.setCount(count);

                if (count > 0) {
                    option.setEnabled(true);
                } else {
                    option.setEnabled(false);
                }

                if (values.length > 0) {
                    option.setOptionId(values[0]);

                    if (values.length > 1) {
                        // "both" and "unisex", in any case, are both shown as "Unisex". They
                        // share one option name; a refresh updates the stored item with its id.
                        // value_en is not read here, so no English name is set.
                        if (values[1].equalsIgnoreCase("both") || values[1].equalsIgnoreCase("unisex")) {
                            option.setOptionName("Unisex");
                        } else {
                            option.setOptionName(values[1]);
                        }
                    }
                }

                // A value with no '#' part sets only the id, and such an option is kept or dropped
                // according to FilterOption's completeness rule.
                if (!option.isIncomplete()) {
                    if (isNewlyAdded) {
                        items.add(option);
                    } else {
                        updateExistingFilter(option);
                    }
                }
            }

            if (isNewlyAdded && items.size() > 0) {

                Logger.getInstance().logError("FilterSearchHelper", " > Gender enable size = " + items.size());

                // The group title and every option's type string are the same cached shop_for
                // label, which is what a later merge uses to find this group.
                filterGroups.add(new FilterDataObject(AppController2.cacheHelper.getString(R.string.shop_for), items, "Shop For"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads facets.subcategoryname inside ProductResponse, with id#name values and the English
     * name from the name part of value_en. Zero-count buckets are kept as disabled options, or on
     * a merge zero and disable the stored option.
     */
    public void loadSubcategoryFilters(JSONObject object,boolean isNewlyAdded)
    {
        ArrayList items = new ArrayList<FilterOption>();

        try {
            JSONObject object1 = new JSONObject(object.optString("ProductResponse"));

            JSONObject facets = object1.optJSONObject(facetsKey);

            if (facets == null)
                return;

            JSONObject category = facets.optJSONObject("subcategoryname");

            if (category == null)
                return;

            JSONArray buckets = category.getJSONArray(bucketsKey);

            if (buckets == null)
                return;

            if (buckets.length() == 0)
                return;

            int i = 0;

            for (i = 0; i < buckets.length(); i++) {

                JSONObject bucket = buckets.optJSONObject(i);

                if (bucket == null)
                    continue;
                if (bucket.length() <= 0)
                    continue;

                FilterOption option = new FilterOption();

                option.setTypeString(AppController2.cacheHelper.getString(R.string.sub_category));
                option.setTypeFilter("Subcategory");

                String optionName = bucket.optString("value");
                // The value is split before the count is checked, so every bucket, including an
                // empty one, gets its id set.
                String[] values = optionName.split("#");

                int count = bucket.optInt("count");
                option.setCount(count);

                if (count > 0) {
                    option.setEnabled(true);
                } else {
                    option.setEnabled(false);
                }

                if (values.length > 0) {
                    option.setOptionId(values[0]);

                    if (values.length > 1) {
                        option.setOptionName(values[1]);
                    }
                }

                try {
                    String valEn = bucket.optString("value_en");
                    String[] valuesEn = valEn.split("#");
                    if (valuesEn.length > 1) {
                        option.setOptionNameEn(valuesEn[1]);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (!option.isIncomplete()) {
                    if (isNewlyAdded)
                        items.add(option);
                    else
                        updateExistingFilter(option);
                }
            }

            if (isNewlyAdded && items.size() > 0) {

                Logger.getInstance().logError("FilterSearchHelper", " > Subcategory enable size = " + items.size());

                filterGroups.add(new FilterDataObject(AppController2.cacheHelper.getString(R.string.sub_category), items, "Subcategory"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Top-level variant of loadSubcategoryFilters used by buildFilters: reads object.facets
     * directly, without a ProductResponse wrapper. Buckets with a count of zero or less are
     * skipped outright, so they neither enter a new group nor zero out a stored option on a merge;
     * counts of 4, 0 and 2 give a group of two options.
     */
    public void loadSubcategoryFacets(JSONObject object,boolean isNewlyAdded)
    {
        ArrayList items = new ArrayList<FilterOption>();

        try {

            // No ProductResponse parse here, so passing a wrapped response finds no facets and
            // returns with nothing changed.
            JSONObject facets = object.optJSONObject(facetsKey);

            if (facets == null)
                return;

            JSONObject category = facets.optJSONObject("subcategoryname");

            if (category == null)
                return;

            JSONArray buckets = category.getJSONArray(bucketsKey);

            if (buckets == null)
                return;

            if (buckets.length() == 0)
                return;

            int i = 0;

            for (i = 0; i < buckets.length(); i++) {

                JSONObject bucket = buckets.optJSONObject(i);

                if (bucket == null)
                    continue;
                if (bucket.length() <= 0)
                    continue;

                FilterOption option = new FilterOption();

                option.setTypeString(AppController2.cacheHelper.getString(R.string.sub_category));
                option.setTypeFilter("Subcategory");



                String optionName = bucket.optString("value");

                int count = bucket.optInt("count");
                option.setCount(count);



                if (count > 0) {
                    option.setEnabled(true);
                } else {
                    option.setEnabled(false);
                    // Skipping happens before the value is split, so only buckets that will be
                    // used get an id and name.
                    continue;
                }

                String[] values = optionName.split("#");

                if (values.length > 0) {
                    option.setOptionId(values[0]);

                    if (values.length > 1) {
                        option.setOptionName(values[1]);
                    }
                }

                try {
                    String valEn = bucket.optString("value_en");
                    String[] valuesEn = valEn.split("#");
                    if (valuesEn.length > 1) {
                        option.setOptionNameEn(valuesEn[1]);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (!option.isIncomplete()) {
                    if (isNewlyAdded)
                        items.add(option);
                    else
                        updateExistingFilter(option);
                }
            }

            // With every bucket at zero the items list stays empty and no Subcategory group is
            // added.
            if (isNewlyAdded && items.size() > 0) {

                Logger.getInstance().logError("FilterSearchHelper", " > Subcategory size = " + items.size());

                filterGroups.add(new FilterDataObject(AppController2.cacheHelper.getString(R.string.sub_category), items, "Subcategory"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Like loadAgeFilters for facets.brandname inside ProductResponse, and it also copies each
     * bucket's rank, which optInt turns into 0 when absent.
     */
    public void loadBrandFilters(JSONObject object,boolean isNewlyAdded)
    {
        ArrayList items = new ArrayList<FilterOption>();

        try {
            JSONObject object1 = new JSONObject(object.optString("ProductResponse"));

            JSONObject facets = object1.optJSONObject(facetsKey);

            if (facets == null)
                return;

            JSONObject Brands = facets.optJSONObject("brandname");

            if (Brands == null)
                return;

            JSONArray buckets = Brands.getJSONArray(bucketsKey);

            if (buckets == null)
                return;

            if (buckets.length() == 0)
                return;

            int i = 0;

            for (i = 0; i < buckets.length(); i++) {

                JSONObject bucket = buckets.optJSONObject(i);

                if (bucket == null)
                    continue;
                if (bucket.length() <= 0)
                    continue;

                FilterOption option = new FilterOption();

                option.setTypeString(AppController2.cacheHelper.getString(R.string.brands));
                option.setTypeFilter("Brands");

                String optionName = bucket.optString("value");
                String[] values = optionName.split("#");

                int count = bucket.optInt("count");
                option.setCount(count);
                // Rank only reaches a newly created option; updateExistingFilter copies count and
                // id alone, so a merge leaves a stored brand's rank unchanged.
                option.setRank(bucket.optInt("rank"));

                if (count > 0) {
                    option.setEnabled(true);
                } else {
                    option.setEnabled(false);
                }

                if (values.length > 0) {
                    option.setOptionId(values[0]);

                    if (values.length > 1) {
                        option.setOptionName(values[1]);
                    }
                }

                try {
                    String valEn = bucket.optString("value_en");
                    String[] valuesEn = valEn.split("#");
                    if (valuesEn.length > 1) {
                        option.setOptionNameEn(valuesEn[1]);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Complete options are collected for a new group on a first load and merged by
                // name and id otherwise.
                if (!option.isIncomplete()) {
                    if (isNewlyAdded)
                        items.add(option);
                    else
                        updateExistingFilter(option);
                }
            }

            if (isNewlyAdded && items.size() > 0) {

                Logger.getInstance().logError("FilterSearchHelper", " > Brands enable size = " + items.size());

                filterGroups.add(new FilterDataObject(AppController2.cacheHelper.getString(R.string.brands), items, "Brands"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Top-level brandname variant used by buildFilters. Buckets whose count is zero or less are
     * skipped, the rest are split into id and name with rank and English name copied, and a Brands
     * group is appended only on a first load with at least one option.
     */
    public void loadBrandFacets(JSONObject object,boolean isNewlyAdded)
    {
        ArrayList items = new ArrayList<FilterOption>();

        try {

            JSONObject facets = object.optJSONObject(facetsKey);

            if (facets == null)
                return;

            JSONObject Brands = facets.optJSONObject("brandname");

            if (Brands == null)
                return;

            JSONArray buckets = Brands.getJSONArray(bucketsKey);

            if (buckets == null)
                return;

            if (buckets.length() == 0)
                return;

            int i = 0;

            for (i = 0; i < buckets.length(); i++) {

                JSONObject bucket = buckets.optJSONObject(i);

                if (bucket == null)
                    continue;
                if (bucket.length() <= 0)
                    continue;

                FilterOption option = new FilterOption();

                option.setTypeString(AppController2.cacheHelper.getString(R.string.brands));
                option.setTypeFilter("Brands");

                String optionName = bucket.optString("value");

                String[] values = optionName.split("#");

                int count = bucket.optInt("count");
                option.setCount(count);
                option.setRank(bucket.optInt("rank"));

                if (count > 0) {
                    option.setEnabled(true);
                }
                else
                {
                    option.setEnabled(false);
                    // Skipped before the id is parsed, so a brand without products never reaches
                    // the group or the merge.
                    continue;
                }

                if (values.length > 0) {
                    option.setOptionId(values[0]);

                    if (values.length > 1) {
                        option.setOptionName(values[1]);
                    }
                }

                try {
                    String valEn = bucket.optString("value_en");
                    String[] valuesEn = valEn.split("#");
                    if (valuesEn.length > 1) {
                        option.setOptionNameEn(valuesEn[1]);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (!option.isIncomplete()) {
                    if (isNewlyAdded)
                        items.add(option);
                    else
                        updateExistingFilter(option);
                }
            }

            if (isNewlyAdded && items.size() > 0) {

                Logger.getInstance().logError("FilterSearchHelper", " > Brands = " + items.size());

                filterGroups.add(new FilterDataObject(AppController2.cacheHelper.getString(R.string.brands), items, "Brands"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Top-level colorname variant used by buildFilters: a count of zero or less skips the bucket,
     * the rest are split into id and name with the English name from value_en, and incomplete
     * options are dropped.
     */
    public void loadColorFacets(JSONObject object,boolean isNewlyAdded)
    {
        ArrayList items = new ArrayList<FilterOption>();

        try {

            JSONObject facets = object.optJSONObject(facetsKey);

            if (facets == null)
                return;

            JSONObject color = facets.optJSONObject("colorname");

            if (color == null)
                return;

            JSONArray buckets = color.getJSONArray(bucketsKey);

            if (buckets == null)
                return;

            if (buckets.length() == 0)
                return;

            int i = 0;

            for (i = 0; i < buckets.length(); i++) {

                JSONObject bucket = buckets.optJSONObject(i);

                if (bucket == null)
                    continue;
                if (bucket.length() <= 0)
                    continue;

                FilterOption option = new FilterOption();

                option.setTypeString(AppController2.cacheHelper.getString(R.string.color));
                option.setTypeFilter("Color");

                String optionName = bucket.optString("value");

                String[] values = optionName.split("#");

                int count = bucket.optInt("count");
                option.setCount(count);

                // The check is reversed compared with the other loaders but has the same effect:
                // only positive counts go on.
                if (count <= 0)
                {
                    option.setEnabled(false);
                    continue;
                }
                else
                {
                    option.setEnabled(true);
                }

                if (values.length > 0) {
                    option.setOptionId(values[0]);

                    if (values.length > 1) {
                        option.setOptionName(values[1]);
                    }
                }

                try {
                    String valEn = bucket.optString("value_en");
                    String[] valuesEn = valEn.split("#");
                    if (valuesEn.length > 1) {
                        option.setOptionNameEn(valuesEn[1]);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (!option.isIncomplete()) {
                    if (isNewlyAdded)
                        items.add(option);
                    else
                        updateExistingFilter(option);
                }
            }

            if (isNewlyAdded && items.size() > 0) {

                Logger.getInstance().logError("FilterSearchHelper", " > Color size = " + items.size());

                filterGroups.add(new FilterDataObject(AppController2.cacheHelper.getString(R.string.color), items, "Color"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Top-level discount variant used by buildFilters. Buckets with a count of zero or less are
     * skipped first; the whole value becomes the name and value_en the English name, with no id
     * and no completeness check, so every positive bucket is used.
     */
    public void loadDiscountFacets(JSONObject object,boolean isNewlyAdded)
    {
        ArrayList items = new ArrayList<FilterOption>();

        try {

            JSONObject facets = object.optJSONObject(facetsKey);

            if (facets == null)
                return;

            JSONObject discount = facets.optJSONObject("discount");

            if (discount == null)
                return;

            JSONArray buckets = discount.getJSONArray(bucketsKey);

            if (buckets == null)
                return;

            if (buckets.length() == 0)
                return;

            int i = 0;

            for (i = 0; i < buckets.length(); i++) {

                JSONObject bucket = buckets.optJSONObject(i);

                if (bucket == null)
                    continue;
                if (bucket.length() <= 0)
                    continue;

                FilterOption option = new FilterOption();

                option.setTypeString(AppController2.cacheHelper.getString(R.string.discount));
                option.setTypeFilter("Discount");

                int count = bucket.optInt("count");
                option.setCount(count);

                if (count <= 0) {
                    option.setEnabled(false);
                    continue;
                } else {
                    option.setEnabled(true);
                }

                String optionName = bucket.optString("value");
                option.setOptionName(optionName);

                try {
                    String valEn = bucket.optString("value_en");
                    option.setOptionNameEn(valEn);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Merging without an id matches the stored discount option by name alone.
                if (isNewlyAdded)
                    items.add(option);
                else
                    updateExistingFilter(option);

            }

            if (isNewlyAdded && items.size() > 0) {

                Logger.getInstance().logError("FilterSearchHelper", " > Discount size = " + items.size());

                filterGroups.add(new FilterDataObject(AppController2.cacheHelper.getString(R.string.discount), items, "Discount"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads facets.discount inside ProductResponse with the value taken whole as the name.
     * Zero-count buckets are kept as disabled options, and on a merge they zero and disable the
     * stored option with the same name.
     */
    public void loadDiscountFilters(JSONObject object,boolean isNewlyAdded)
    {
        ArrayList items = new ArrayList<FilterOption>();

        try {
            JSONObject object1 = new JSONObject(object.optString("ProductResponse"));

            JSONObject facets = object1.optJSONObject(facetsKey);

            if (facets == null)
                return;

            JSONObject discount = facets.optJSONObject("discount");

            if (discount == null)
                return;

            JSONArray buckets = discount.getJSONArray(bucketsKey);

            if (buckets == null)
                return;

            if (buckets.length() == 0)
                return;

            int i = 0;

            for (i = 0; i < buckets.length(); i++) {

                JSONObject bucket = buckets.optJSONObject(i);

                if (bucket == null)
                    continue;
                if (bucket.length() <= 0)
                    continue;

                FilterOption option = new FilterOption();

                option.setTypeString(AppController2.cacheHelper.getString(R.string.discount));
                option.setTypeFilter("Discount");

                String optionName = bucket.optString("value");

                option.setOptionName(optionName);

                try {
                    String valEn = bucket.optString("value_en");
                    option.setOptionNameEn(valEn);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                int count = bucket.optInt("count");
                option.setCount(count);

                if (count > 0) {
                    option.setEnabled(true);
                } else {
                    option.setEnabled(false);
                }

                if (isNewlyAdded) {
                    items.add(option);
                } else {
                    updateExistingFilter(option);
                }
            }

            if (isNewlyAdded && items.size() > 0) {

                Logger.getInstance().logError("FilterSearchHelper", " > Discount enable size = " + items.size());

                filterGroups.add(new FilterDataObject(AppController2.cacheHelper.getString(R.string.discount), items, "Discount"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads facets.fulfilment inside ProductResponse, with id#name values and no English name. A
     * bucket joins a new group only when isNewlyAdded is true and its count is above zero; every
     * other complete bucket, including a zero-count one during a first load, goes to
     * updateExistingFilter and can change a fulfilment option already stored.
     */
    public void loadFulfilmentFilters(JSONObject object,boolean isNewlyAdded)
    {
        ArrayList items = new ArrayList<FilterOption>();

        try {
            JSONObject object1 = new JSONObject(object.optString("ProductResponse"));

            JSONObject facets = object1.optJSONObject(facetsKey);

            if (facets == null)
                return;

            JSONObject fulfilment = facets.optJSONObject("fulfilment");

            if (fulfilment == null)
                return;

            JSONArray buckets = fulfilment.getJSONArray(bucketsKey);

            if (buckets == null)
                return;

            if (buckets.length() == 0)
                return;

            int i = 0;

            for (i = 0; i < buckets.length(); i++) {

                JSONObject bucket = buckets.optJSONObject(i);

                if (bucket == null)
                    continue;
                if (bucket.length() <= 0)
                    continue;

                String optionName = bucket.optString("value");
                String[] values = optionName.split("#");

                int count = bucket.optInt("count");

                // Logs the raw count and value of each bucket before it is parsed, for diagnosis
                // only.
                Logger.getInstance().logError("Count :  ","count:  "+count+"value:  "+optionName);

                FilterOption option = new FilterOption();

                option.setTypeString(AppController2.cacheHelper.getString(R.string.fulfilment));
                option.setTypeFilter("Fulfilment");
                option.setCount(count);

                if(values.length>0)
                {
                    option.setOptionId(values[0]);
                }

                if(values.length>1)
                {
                    option.setOptionName(values[1]);
                }

                if(!option.isIncomplete())
                {
                    // With isNewlyAdded true and count 0 this falls through to the merge, so a
                    // zero count during a first load can still disable a stored fulfilment option.
                    if (isNewlyAdded && count>0)
                        items.add(option);
                    else
                        updateExistingFilter(option);
                }

                // Set after the add, which still takes effect because items holds this same option
                // object; on the merge path the option is thrown away and updateExistingFilter has
                // already set the stored option's flag from the count.
                if(count>0)
                    option.setEnabled(true);
                else
                    option.setEnabled(false);
            }

            if (isNewlyAdded && items.size() > 0) {

                filterGroups.add(new FilterDataObject(AppController2.cacheHelper.getString(R.string.fulfilment), items, "Fulfilment"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Top-level fulfilment variant used by buildFilters. Zero-count buckets are not skipped: they
     * go to updateExistingFilter, so during buildFilters they can zero and disable a stored
     * fulfilment option. The catch takes any Exception, not only JSONException.
     */
    public void loadFulfilmentFacets(JSONObject object,boolean isNewlyAdded)
    {
        ArrayList items = new ArrayList<FilterOption>();

        try {

            JSONObject facets = object.optJSONObject(facetsKey);

            if (facets == null)
                return;

            JSONObject fulfilment = facets.optJSONObject("fulfilment");

            if (fulfilment == null)
                return;

            JSONArray buckets = fulfilment.getJSONArray(bucketsKey);

            if (buckets == null)
                return;

            if (buckets.length() == 0)
                return;

            int i = 0;

            for (i = 0; i < buckets.length(); i++) {

                JSONObject bucket = buckets.optJSONObject(i);

                if (bucket == null)
                    continue;
                if (bucket.length() <= 0)
                    continue;

                String optionName = bucket.optString("value");
                String[] values = optionName.split("#");

                int count = bucket.optInt("count");

                FilterOption option = new FilterOption();

                option.setTypeString(AppController2.cacheHelper.getString(R.string.fulfilment));
                option.setTypeFilter("Fulfilment");

                if(values.length>0)
                {
                    option.setOptionId(values[0]);
                }

                if(values.length>1)
                {
                    option.setOptionName(values[1]);
                }

                try {
                    String valEn = bucket.optString("value_en");
                    String[] valuesEn = valEn.split("#");
                    if (valuesEn.length > 1) {
                        option.setOptionNameEn(valuesEn[1]);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                option.setCount(count);

                // Only positive counts set enabled, and those are the only options ever added to a
                // new group.
                if(count>0)
                    option.setEnabled(true);

                if(!option.isIncomplete())
                {
                    if (isNewlyAdded && count>0)
                        items.add(option);
                    else
                        updateExistingFilter(option);
                }
            }

            if (isNewlyAdded && items.size() > 0) {
                filterGroups.add(new FilterDataObject(AppController2.cacheHelper.getString(R.string.fulfilment), items, "Fulfilment"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only a bucket whose value is exactly "1", compared with case, becomes an option; any other
     * value is ignored. The option gets id "1", the localized personalize_yes name and a fixed
     * English name. Positive counts are added on a first load, and all other cases are merged.
     */
    public void loadPersonalizeFilters(JSONObject object,boolean isNewlyAdded)
    {
        ArrayList items = new ArrayList<FilterOption>();

        try {

            JSONObject object1 = new JSONObject(object.optString("ProductResponse"));

            JSONObject facets = object1.optJSONObject(facetsKey);

            if (facets == null)
                return;

            JSONObject personalize = facets.optJSONObject("personalize");

            if (personalize == null)
                return;

            JSONArray buckets = personalize.getJSONArray(bucketsKey);

            if (buckets == null)
                return;

            if (buckets.length() == 0)
                return;

            int i = 0;

            for (i = 0; i < buckets.length(); i++) {

                JSONObject bucket = buckets.optJSONObject(i);

                if (bucket == null)
                    continue;
                if (bucket.length() <= 0)
                    continue;

                String optionName = bucket.optString("value");

                int count = bucket.optInt("count");

                Logger.getInstance().logError("Count :  ","count:  "+count+"value:  "+optionName);

                // A value of "1" is both the test and the option id, so
                // applyFulfilmentSelection-style lookups by id "1" would also work on this group.
                if(optionName.equals("1"))
                {
                    FilterOption option = new FilterOption();

                    option.setTypeString(AppController2.cacheHelper.getString(R.string.personalize));
                    option.setTypeFilter("Personalize");

                    option.setOptionName(AppController2.cacheHelper.getString(R.string.personalize_yes));
                    option.setOptionNameEn("Show Personalized Products");

                    option.setCount(count);

                    option.setOptionId(optionName);

                    if(!option.isIncomplete())
                    {
                        if (isNewlyAdded && count>0)
                            items.add(option);
                        else
                            updateExistingFilter(option);
                    }


                    // Set after the add or merge, which is enough for an added option because
                    // items refers to the same object.
                    if(count>0)
                        option.setEnabled(true);
                    else
                        option.setEnabled(false);
                }
            }

            if (isNewlyAdded && items.size() > 0) {

                filterGroups.add(new FilterDataObject(AppController2.cacheHelper.getString(R.string.personalize), items, "Personalize"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Top-level variant of loadPersonalizeFilters used by buildFilters. Enabled is never set here,
     * so an added option keeps FilterOption's default flag until a merge or another method changes
     * it. The catch takes any Exception.
     */
    public void loadPersonalizeFacets(JSONObject object,boolean isNewlyAdded)
    {
        ArrayList items = new ArrayList<FilterOption>();

        try {

            JSONObject facets = object.optJSONObject(facetsKey);

            if (facets == null)
                return;

            JSONObject personalize = facets.optJSONObject("personalize");

            if (personalize == null)
                return;

            JSONArray buckets = personalize.getJSONArray(bucketsKey);

            if (buckets == null)
                return;

            if (buckets.length() == 0)
                return;

            int i = 0;

            for (i = 0; i < buckets.length(); i++) {

                JSONObject bucket = buckets.optJSONObject(i);

                if (bucket == null)
                    continue;
                if (bucket.length() <= 0)
                    continue;

                String optionName = bucket.optString("value");

                int count = bucket.optInt("count");

                // Buckets for other values, such as products that are not personalized, never
                // produce an option.
                if(optionName.equals("1"))
                {
                    FilterOption option = new FilterOption();

                    option.setTypeString(AppController2.cacheHelper.getString(R.string.personalize));
                    option.setTypeFilter("Personalize");

                    option.setOptionName(AppController2.cacheHelper.getString(R.string.personalize_yes));
                    option.setOptionNameEn("Show Personalized Products");

                    option.setCount(count);

                    option.setOptionId(optionName);

                    if(!option.isIncomplete())
                    {
                        if (isNewlyAdded && count>0)
                            items.add(option);
                        else
                            updateExistingFilter(option);
                    }
                }
            }

            if (isNewlyAdded && items.size() > 0) {

                filterGroups.add(new FilterDataObject(AppController2.cacheHelper.getString(R.string.personalize), items, "Personalize"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as loadPersonalizeFilters for facets.premium: only a value of exactly "1" yields an
     * option, named by premium_yes with id "1".
     */
    public void loadPremiumFilters(JSONObject object,boolean isNewlyAdded)
    {
        ArrayList items = new ArrayList<FilterOption>();

        try {

            JSONObject object1 = new JSONObject(object.optString("ProductResponse"));

            JSONObject facets = object1.optJSONObject(facetsKey);

            if (facets == null)
                return;

            JSONObject personalize = facets.optJSONObject("premium");

            if (personalize == null)
                return;

            JSONArray buckets = personalize.getJSONArray(bucketsKey);

            if (buckets == null)
                return;

            if (buckets.length() == 0)
                return;

            int i = 0;

            for (i = 0; i < buckets.length(); i++) {

                JSONObject bucket = buckets.optJSONObject(i);

                if (bucket == null)
                    continue;
                if (bucket.length() <= 0)
                    continue;

                String optionName = bucket.optString("value");

                int count = bucket.optInt("count");

                Logger.getInstance().logError("Count :  ","count:  "+count+"value:  "+optionName);

                if(optionName.equals("1"))
                {
                    FilterOption option = new FilterOption();

                    option.setTypeString(AppController2.cacheHelper.getString(R.string.premium));
                    option.setTypeFilter("Premium");

                    option.setOptionName(AppController2.cacheHelper.getString(R.string.premium_yes));
                    // The English name differs in case from the one loadPremiumFacets sets; a
                    // merge copies only count and id, so a stored option keeps whichever English
                    // name its creating loader gave it.
                    option.setOptionNameEn("Show premium products");

                    option.setCount(count);

                    option.setOptionId(optionName);

                    if(!option.isIncomplete())
                    {
                        if (isNewlyAdded && count>0)
                            items.add(option);
                        else
                            updateExistingFilter(option);
                    }


                    // Enabled follows the count on the parsed option; on the merge path
                    // updateExistingFilter has already set the stored option the same way.
                    if(count>0)
                        option.setEnabled(true);
                    else
                        option.setEnabled(false);
                }
            }

            if (isNewlyAdded && items.size() > 0) {

                filterGroups.add(new FilterDataObject(AppController2.cacheHelper.getString(R.string.premium), items, "Premium"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Top-level premium variant used by buildFilters. Enabled is never set here, and the catch
     * takes any Exception. The group title comes from the application context's getString, while
     * each option's type string still comes from cacheHelper.
     */
    public void loadPremiumFacets(JSONObject object,boolean isNewlyAdded)
    {
        ArrayList items = new ArrayList<FilterOption>();

        try {

            JSONObject facets = object.optJSONObject(facetsKey);

            if (facets == null)
                return;

            JSONObject premium = facets.optJSONObject("premium");

            if (premium == null)
                return;

            JSONArray buckets = premium.getJSONArray(bucketsKey);

            if (buckets == null)
                return;

            if (buckets.length() == 0)
                return;

            int i = 0;

            for (i = 0; i < buckets.length(); i++) {

                JSONObject bucket = buckets.optJSONObject(i);

                if (bucket == null)
                    continue;
                if (bucket.length() <= 0)
                    continue;

                String optionName = bucket.optString("value");

                int count = bucket.optInt("count");

                if(optionName.equals("1"))
                {
                    FilterOption option = new FilterOption();

                    option.setTypeString(AppController2.cacheHelper.getString(R.string.premium));
                    option.setTypeFilter("Premium");

                    option.setOptionName(AppController2.cacheHelper.getString(R.string.premium_yes));
                    // Capital letters here and lower case in loadPremiumFilters; whichever loader
                    // creates the option decides the stored English name.
                    option.setOptionNameEn("Show Premium Products");

                    option.setCount(count);

                    option.setOptionId(optionName);

                    if(!option.isIncomplete())
                    {
                        if (isNewlyAdded && count>0)
                            items.add(option);
                        else
                            updateExistingFilter(option);
                    }
                }
            }

            if (isNewlyAdded && items.size() > 0) {

                filterGroups.add(new FilterDataObject(AppController2.getInstance().getContext().getString(R.string.premium), items, "Premium"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Top-level gendername variant used by buildFilters. Buckets with a count of zero or less are
     * skipped. Unlike loadShopForFilters it also sets the English name, equal to the display name,
     * and "both" or "unisex" in any case become "Unisex" in both fields.
     */
    public void loadShopForFacets(JSONObject object,boolean isNewlyAdded)
    {
        ArrayList items = new ArrayList<FilterOption>();

        try {

            JSONObject facets = object.optJSONObject(facetsKey);

            if (facets == null)
                return;

            JSONObject shopfor = facets.optJSONObject("gendername");

            if (shopfor == null)
                return;

            JSONArray buckets = shopfor.getJSONArray(bucketsKey);

            if (buckets == null)
                return;

            if (buckets.length() == 0)
                return;

            int i = 0;

            for (i = 0; i < buckets.length(); i++) {

                JSONObject bucket = buckets.optJSONObject(i);

                if (bucket == null)
                    continue;
                if (bucket.length() <= 0)
                    continue;

                FilterOption option = new FilterOption();

                option.setTypeString(AppController2.cacheHelper.getString(R.string.shop_for));
                option.setTypeFilter("Shop For");

                String optionName = bucket.optString("value");

                int count = bucket.optInt("count");
                option.setCount(count);

                if (count > 0) {
                    option.setEnabled(true);
                } else {
                    option.setEnabled(false);
                    continue;
                }

                String[] values = optionName.split("#");

                if (values.length > 0) {
                    option.setOptionId(values[0]);

                    if (values.length > 1) {
                        // "5#unisex" gives id "5" with name and English name "Unisex"; "6#Girls"
                        // gives id "6" with "Girls" in both.
                        if (values[1].equalsIgnoreCase("both") || values[1].equalsIgnoreCase("unisex")) {
                            option.setOptionName("Unisex");
                            option.setOptionNameEn("Unisex");
                        } else {
                            option.setOptionName(values[1]);
                            option.setOptionNameEn(values[1]);
                        }
                    }
                }

                if (!option.isIncomplete()) {
                    if (isNewlyAdded) {
                        items.add(option);
                    } else {
                        updateExistingFilter(option);
                    }
                }
            }

            if (isNewlyAdded && items.size() > 0) {

                Logger.getInstance().logError("FilterSearchHelper", " > Gender size = " + items.size());

                filterGroups.add(new FilterDataObject(AppController2.cacheHelper.getString(R.string.shop_for), items, "Shop For"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Top-level agename variant used by buildFilters. Buckets with a count of zero or less are
     * skipped before splitting; the rest give an id and name from value and an English name from
     * the name part of value_en, and complete ones are added or merged.
     */
    public void loadAgeFacets(JSONObject object,boolean isNewlyAdded)
    {
        ArrayList items = new ArrayList<FilterOption>();

        try {

            JSONObject facets = object.optJSONObject(facetsKey);

            if (facets == null)
                return;

            JSONObject age = facets.optJSONObject("agename");

            if (age == null)
                return;

            JSONArray buckets = age.getJSONArray(bucketsKey);

            if (buckets == null)
                return;

            if (buckets.length() == 0)
                return;

            int i = 0;

            for (i = 0; i < buckets.length(); i++) {

                JSONObject bucket = buckets.optJSONObject(i);

                if (bucket == null)
                    continue;
                if (bucket.length() <= 0)
                    continue;

                FilterOption option = new FilterOption();

                option.setTypeString(AppController2.cacheHelper.getString(R.string.age_));
                option.setTypeFilter("Age");

                String optionName = bucket.optString("value");

                int count = bucket.optInt("count");
                option.setCount(count);

                if (count > 0) {
                    option.setEnabled(true);
                } else {
                    option.setEnabled(false);

                    // Skipping here means a merge from this loader never zeroes a stored age
                    // option; only the ProductResponse variant does that.
                    continue;
                }

                String[] values = optionName.split("#");


                if (values.length > 0) {
                    option.setOptionId(values[0]);

                    if (values.length > 1) {
                        option.setOptionName(values[1]);
                    }
                }

                try {
                    String valEn = bucket.optString("value_en");
                    String[] valuesEn = valEn.split("#");
                    if (valuesEn.length > 1) {
                        option.setOptionNameEn(valuesEn[1]);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (!option.isIncomplete()) {
                    if (isNewlyAdded) {
                        items.add(option);
                    } else {
                        updateExistingFilter(option);
                    }
                }

            }

            if (isNewlyAdded && items.size() > 0) {

                Logger.getInstance().logError("FilterSearchHelper", " > AgeFilter size = " + items.size());
                filterGroups.add(new FilterDataObject(AppController2.cacheHelper.getString(R.string.age_), items, "Age"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Top-level discountedprice variant used by buildFilters. Buckets with a count of zero or less
     * are skipped; the rest use value whole as the name and value_en as the English name, with no
     * id and no completeness check.
     */
    public void loadPriceFacets(JSONObject object,boolean isNewlyAdded)
    {
        ArrayList items = new ArrayList<FilterOption>();

        try {

            JSONObject facets = object.optJSONObject(facetsKey);

            if (facets == null)
                return;

            JSONObject prices = facets.optJSONObject("discountedprice");

            if (prices == null)
                return;

            JSONArray buckets = prices.getJSONArray(bucketsKey);

            if (buckets == null)
                return;

            if (buckets.length() == 0)
                return;

            int i = 0;

            for (i = 0; i < buckets.length(); i++) {

                JSONObject bucket = buckets.optJSONObject(i);

                if (bucket == null)
                    continue;
                if (bucket.length() <= 0)
                    continue;

                FilterOption option = new FilterOption();

                option.setTypeString(AppController2.cacheHelper.getString(R.string.price));
                option.setTypeFilter("Price");

                int count = bucket.optInt("count");
                option.setCount(count);

                if (count > 0) {
                    option.setEnabled(true);
                } else {
                    option.setEnabled(false);
                    continue;
                }

                String optionName = bucket.optString("value");
                option.setOptionName(optionName);

                try {
                    String valEn = bucket.optString("value_en");
                    option.setOptionNameEn(valEn);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (isNewlyAdded) {
                    items.add(option);
                } else {
                    updateExistingFilter(option);
                }
            }

            if (isNewlyAdded && items.size() > 0) {

                Logger.getInstance().logError("FilterSearchHelper", " > Prizes size = " + items.size());

                filterGroups.add(new FilterDataObject(AppController2.cacheHelper.getString(R.string.price), items, "Price"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Top-level rating variant used by buildFilters. Zero-count buckets are kept as disabled
     * options rather than skipped, and val counts the buckets that have products. The group is
     * added only when val is at least 2: counts 5, 0, 0 give val 1 and no group, while 5, 3, 0
     * give val 2 and a group of all three options, the empty one disabled. Merges run regardless
     * of val.
     */
    private void loadRatingFacets(JSONObject object, boolean isNewlyAdded)
    {
        ArrayList items = new ArrayList<FilterOption>();

        try {

            JSONObject facets = object.optJSONObject(facetsKey);

            if (facets == null)
                return;

            JSONObject rating = facets.optJSONObject("rating");

            if (rating == null)
                return;

            JSONArray buckets = rating.getJSONArray(bucketsKey);

            if (buckets == null)
                return;

            if (buckets.length() == 0)
                return;

            int i = 0;

            // number of rating buckets that have at least one product
            int val = 0;

            for (i = 0; i < buckets.length(); i++) {

                JSONObject bucket = buckets.optJSONObject(i);

                if (bucket == null)
                    continue;
                if (bucket.length() <= 0)
                    continue;

                FilterOption option = new FilterOption();

                option.setTypeString(AppController2.cacheHelper.getString(R.string.rating));
                option.setTypeFilter("Rating");

                // A missing count reads as 0, so such a bucket neither raises val nor becomes
                // enabled.
                int count = bucket.optInt("count");

                if (count > 0) {
                    val++;
                }

                option.setCount(count);

                String optionName = bucket.optString("value");
                option.setOptionName(optionName);

                try {
                    String optionNameEn = bucket.optString("value_en");
                    option.setOptionNameEn(optionNameEn);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Merging happens before enabled is set, so the merge path depends on
                // updateExistingFilter to set the stored option's flag.
                if (isNewlyAdded) {
                    items.add(option);
                } else {
                    updateExistingFilter(option);
                }

                if (count > 0) {
                    option.setEnabled(true);
                } else {
                    option.setEnabled(false);
                }
            }

            // items holds every parsed bucket, including the empty ones, so its size alone is not
            // the rule; val is what demands two ratings with products.
            if (val > 1 && isNewlyAdded && items.size() > 0) {

                Logger.getInstance().logError("FilterSearchHelper", " > Rating size = " + items.size());
                // The group title comes from the application context, while the options' type
                // string comes from cacheHelper.
                filterGroups.add(new FilterDataObject(AppController2.getInstance().getContext().getString(R.string.rating), items, "Rating"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // copies count and id of a freshly parsed option onto the matching option already in the groups
    private void updateExistingFilter(FilterOption filterOption)
    {
        // The option's type string is the cached label its loader set, and every group whose
        // getType equals it is visited, not only the first.
        String type = filterOption.getTypeString();

        for(int i=0;i<filterGroups.size();i++)
        {
            if(((FilterDataObject) filterGroups.get(i)).getType().equals(type))
            {
                // First pass: note whether any item matches both by name, ignoring case, and by
                // id. If the group holds "Red" with id 4 and "red" with id 9, a parsed "RED" with
                // id 9 sets idMatched and only the id-9 item is updated; with id 7 idMatched stays
                // false and both items get count and id 7.
                boolean idMatched = false;
                for(int k=0;k<((FilterDataObject) filterGroups.get(i)).getItems().size();k++)
                {
                    FilterOption existing = (FilterOption) ((FilterDataObject) filterGroups.get(i)).getItems().get(k);
                    if(existing.getOptionName().equalsIgnoreCase(filterOption.getOptionName()) && hasSameId(existing, filterOption))
                        idMatched = true;
                }

                for(int j=0;j<((FilterDataObject) filterGroups.get(i)).getItems().size();j++)
                {
                    // Second pass over the same items; the name is read fresh each time and
                    // compared ignoring case.
                    String name = ((FilterOption) ((FilterDataObject) filterGroups.get(i)).getItems().get(j)).getOptionName();

                    // Options are matched by display name, ignoring case; when an item with that
                    // name also has the same id, only such items are matched. The existing
                    // id is then overwritten from the new data, so an option whose name differs
                    // between responses is never updated.
                    if(name.equalsIgnoreCase(filterOption.getOptionName())
                            && (!idMatched || hasSameId((FilterOption) ((FilterDataObject) filterGroups.get(i)).getItems().get(j), filterOption)))
                    {
                        ((FilterOption) ((FilterDataObject) filterGroups.get(i)).getItems().get(j)).setCount(filterOption.getCount());
                        ((FilterOption) ((FilterDataObject) filterGroups.get(i)).getItems().get(j)).setOptionId(filterOption.getOptionId());

                        ((FilterOption) ((FilterDataObject) filterGroups.get(i)).getItems().get(j)).setEnabled(true);

                        // Enabled is first set true and then cleared when the copied count is zero
                        // or less, so the stored flag follows the latest count: a parsed count of
                        // 0 disables the stored option.
                        if(((FilterOption) ((FilterDataObject) filterGroups.get(i)).getItems().get(j)).getCount()<=0)
                           ((FilterOption) ((FilterDataObject) filterGroups.get(i)).getItems().get(j)).setEnabled(false);

                        // The loop stops early only when the matched option's own name is
                        // "Subcategory". For every other name it keeps scanning, so each matched
                        // item in the group receives the same count and id.
                        if(name.equalsIgnoreCase("Subcategory"))
                            break;
                    }
                }
            }
        }
    }

    /**
     * False when the parsed option has no id; otherwise compares with equals from the parsed side,
     * so a stored option whose id is null never matches.
     */
    private boolean hasSameId(FilterOption existing, FilterOption parsed)
    {
        return parsed.getOptionId() != null && parsed.getOptionId().equals(existing.getOptionId());
    }
}
