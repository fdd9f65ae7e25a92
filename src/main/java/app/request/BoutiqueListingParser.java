/*
 * Turns a listing response JSONObject into a list of EventModel entries, a total count and a
 * ProductFilterModel of facet filters, then hands all of them to a ParseCallback. parse first runs
 * parseEvents, which picks the event array by section and mode and stores the response's total in
 * a field. It then runs parseFilters, which walks the filters array, and only after both does it
 * call onParsed, so the callback receives this response's total. A null response skips parsing and
 * goes to onParseError instead. Everything runs on the calling thread, and missing keys fall back
 * to empty strings, zero or empty lists.
 */
package app.request;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.constants.ShopSection;

import app.filter3.FilterModel;

import app.filter3.FilterObjectModel;

import app.model7.ProductFilterModel;

/**
 * Parses the raw {@link JSONObject} response from the boutique/event listing
 * endpoint and converts it into typed models: a list of {@link EventModel}
 * objects and a {@link ProductFilterModel} holding the available faceted
 * filters (brands, subcategories and others).
 */
public class BoutiqueListingParser {

    /**
     * Prefix for the error message passed to onParseError, so the receiver can tell which parser
     * produced it.
     */
    private String tag = "BoutiqueListingParser";
    /**
     * Shared between parseEvents, which writes it from the response's "total" key (0 when absent),
     * and parse, which reads it. It must be read after parseEvents has run; reusing one instance
     * for several responses overwrites it each time.
     */
    int total = 0;

    // ─── Public API ───────────────────────────────────────────────────────────

    /**
     * Parses a raw {@code JSONObject} response.
     *
     * @param category     The {@link ShopSection} this response belongs to.
     *                     Used to find the correct JSON array key.
     * @param response     The raw {@code JSONObject} received from the server.
     * @param eventListMode When {@code true}, the event array is looked up by
     *                      section ("ProductEventList", "UpcommingEventList",
     *                      "ProductEventYmlList") instead of the standard keys.
     * @param callback     Called with results (on current thread) or on error.
     */
    public void parse(ShopSection category,
                      JSONObject response,
                      boolean eventListMode,
                      ParseCallback callback) {
        // A null response never reaches the helpers, so neither the event list nor the filter
        // model is built; the callback gets only the error.
        if (response != null) {
            // parseEvents must run before the callback below because it is what sets total for
            // this response.
            ArrayList<EventModel> eventList = parseEvents(category, response, eventListMode);
            ProductFilterModel filterModel = parseFilters(response);
            callback.onParsed(eventList, total, filterModel, response);
        } else {
            // The message is the tag followed by " JsonResponse is null.", and the code is the
            // fixed value 20.
            callback.onParseError(tag + " JsonResponse is null.", 20);
        }
    }

    // ─── Private parsing helpers ───────────────────────────────────────────────

    private ArrayList<EventModel> parseEvents(ShopSection category,
                                               JSONObject response,
                                               boolean eventListMode) {
        // Starts empty and is returned even when no array is found, so callers never get a null
        // list.
        ArrayList<EventModel> eventList = new ArrayList<>();
        JSONArray productArray = null;

        // 1. Locate the correct JSON array
        if (eventListMode) {
            // In event-list mode only TODAYS_BOUTIQUE reads "ProductEventList"; LAST_DAY,
            // UPCOMMING and BEST_SELLERS all read the same "UpcommingEventList" key.
            if (category == ShopSection.TODAYS_BOUTIQUE) {
                productArray = response.optJSONArray("ProductEventList");
            } else if (category == ShopSection.LAST_DAY) {
                productArray = response.optJSONArray("UpcommingEventList");
            } else if (category == ShopSection.UPCOMMING) {
                productArray = response.optJSONArray("UpcommingEventList");
            } else if (category == ShopSection.BEST_SELLERS) {
                productArray = response.optJSONArray("UpcommingEventList");
            } else if (category == ShopSection.BOUTIQUE_YML) {
                // A missing "ProductEventYmlList" becomes an empty array. That ends in the same
                // empty list that a null array gives below.
                if (response.optJSONArray("ProductEventYmlList") != null) {
                    productArray = response.optJSONArray("ProductEventYmlList");
                } else {
                    productArray = new JSONArray();
                }
            } else {
                // Any other section yields no array in event-list mode, so the returned list is
                // empty; total is still read.
                productArray = null;
            }
        } else {
            // Outside event-list mode only UPCOMMING and BOUTIQUE_YML have their own keys. Every
            // other section, including TODAYS_BOUTIQUE and LAST_DAY, reads the generic "boutique"
            // array.
            if (category == ShopSection.UPCOMMING) {
                productArray = response.optJSONArray("UpcommingEventList");
            } else if (category == ShopSection.BOUTIQUE_YML) {
                productArray = response.optJSONArray("ProductEventYmlList");
            } else {
                productArray = response.optJSONArray("boutique");
            }
        }

        // 2. Populate EventModel list
        if (productArray != null && productArray.length() > 0) {
            // Builds one EventModel per array element, in array order, mapping each short JSON key
            // to one setter. Any key absent from an element leaves that field as "".
            for (int i = 0; i < productArray.length(); i++) {
                JSONObject boutiqueChildObj = productArray.optJSONObject(i);
                EventModel eventModel = new EventModel();
                // Only DIS1 has its line breaks stripped; "a\r\nb" becomes "ab". The other texts
                // are stored as received.
                eventModel.setDisplayText1(
                        boutiqueChildObj.optString("DIS1", "")
                                .replaceAll("\n", "").replaceAll("\r", ""));
                eventModel.setDisplayText2(boutiqueChildObj.optString("DIS2", ""));
                eventModel.setDisplayValue(boutiqueChildObj.optString("Disval", ""));
                eventModel.setEndDate(boutiqueChildObj.optString("ED", ""));
                eventModel.setItemName(boutiqueChildObj.optString("INM", ""));
                eventModel.setLastDay(boutiqueChildObj.optString("LD", ""));
                eventModel.setLongDescription(boutiqueChildObj.optString("MD", ""));
                eventModel.setEventName(boutiqueChildObj.optString("MN", ""));
                eventModel.setEventId(boutiqueChildObj.optString("MOID", ""));
                eventModel.setNewDay(boutiqueChildObj.optString("NT", ""));
                eventModel.setStartDate(boutiqueChildObj.optString("SD", ""));
                eventModel.setShortDescription(boutiqueChildObj.optString("SDESC", ""));
                eventModel.setViewType(boutiqueChildObj.optString("view", ""));
                // The countdown is not taken from the response; every parsed event starts with 0
                // here.
                eventModel.setTimeRemaining(0);
                eventList.add(eventModel);
            }
        }

        // 3. Store the total result count
        total = response.optInt("total", 0);

        // By this point total holds the response's "total" value, or 0 if the key is missing or
        // not a number.
        return eventList;
    }

    /**
     * Builds the facet model from the response's "filters" array. Each entry needs a non-blank
     * "key" and a "values" array; entries without them are skipped. An entry whose key is
     * "categories", ignoring case, becomes one flattened "subcategory" filter. Every other entry
     * becomes a flat list of options, each split from an "id#name" key. Without a "filters" array
     * the model is returned as newly constructed.
     */
    private ProductFilterModel parseFilters(JSONObject response) {
        ProductFilterModel productFilterModel = new ProductFilterModel();
        ArrayList<Object> featured_filter_array = new ArrayList<>();
        JSONArray brand_sub_catg_array = response.optJSONArray("filters");

        if (brand_sub_catg_array != null) {
            int brand_sub_catg_array_len = brand_sub_catg_array.length();
            for (int i = 0; i < brand_sub_catg_array_len; i++) {
                JSONObject featured_filter_object = brand_sub_catg_array.optJSONObject(i);
                // Array elements that are not JSON objects give null here and are skipped.
                if (featured_filter_object != null) {
                    String filter_key = featured_filter_object.optString("key", "");
                    String filter_UI = featured_filter_object.optString("fn", "");
                    // An entry with a blank key is dropped completely, together with its values.
                    if (filter_key.trim().length() > 0) {
                        JSONArray filterValueObjArray = featured_filter_object.optJSONArray("values");
                        if (filterValueObjArray != null) {
                            int filterValueObjArrayLen = filterValueObjArray.length();
                            FilterModel filterModel = new FilterModel();

                            // The key is compared ignoring case, so "Categories" and "CATEGORIES"
                            // also take the nested branch.
                            if (!filter_key.equalsIgnoreCase("categories")) {
                                // ── Standard flat filter ─────────────────────
                                ArrayList<Object> filterArray = new ArrayList<>();
                                for (int j = 0; j < filterValueObjArrayLen; j++) {
                                    JSONObject filterObj = filterValueObjArray.optJSONObject(j);
                                    if (filterObj != null) {
                                        FilterObjectModel filterObjectModel = new FilterObjectModel();
                                        // Flat options take their count from "doc_count", kept as
                                        // a string; nested subcategories below read "value"
                                        // instead.
                                        filterObjectModel.setCount(filterObj.optString("doc_count", ""));
                                        // Only the brands filter reads a rank (default 0); options
                                        // of other filters never have setRank called.
                                        if (filter_key.equalsIgnoreCase("brands")) {
                                            filterObjectModel.setRank(filterObj.optInt("rank", 0));
                                        }
                                        String key = filterObj.optString("key", "");
                                        String keyEn = filterObj.optString("key_en", "");

                                        // Values with a blank key are not added, so the option
                                        // list can be shorter than the values array.
                                        if (key.trim().length() > 0) {
                                            // Keys look like "id#name"; three-part keys carry the name last
                                            if (key.contains("#")) {
                                                // "12#Shoes" gives id "12" and name "Shoes";
                                                // "12#x#Shoes" has three parts, so the name is taken
                                                // from the last part, "Shoes".
                                                String[] idName = key.split("#");
                                                filterObjectModel.setFilterId(idName[0]);
                                                if (idName.length == 3) {
                                                    filterObjectModel.setFilterName(idName[2]);
                                                } else {
                                                    filterObjectModel.setFilterName(idName[1]);
                                                }
                                            } else {
                                                // A key without '#' serves as both id and display
                                                // name.
                                                filterObjectModel.setFilterId(key);
                                                filterObjectModel.setFilterName(key);
                                            }
                                            // The English name is set only when "key_en" is
                                            // non-blank. It uses the same two-or-three-part rule
                                            // as the key but never sets an id.
                                            if (keyEn.trim().length() > 0) {
                                                if (keyEn.contains("#")) {
                                                    String[] idNameEn = keyEn.split("#");
                                                    if (idNameEn.length == 3) {
                                                        filterObjectModel.setFilterNameEn(idNameEn[2]);
                                                    } else {
                                                        filterObjectModel.setFilterNameEn(idNameEn[1]);
                                                    }
                                                } else {
                                                    filterObjectModel.setFilterNameEn(keyEn);
                                                }
                                            }
                                            filterArray.add(filterObjectModel);
                                        }
                                    }
                                }
                                // The filter is named by its own JSON key and gets its UI type
                                // from "fn" (empty if absent).
                                filterModel.setFilterName(filter_key);
                                filterModel.setOptions(filterArray);
                                filterModel.setType(filter_UI);
                                featured_filter_array.add(filterModel);
                            } else {
                                // ── Categories filter with nested subcats ────
                                ArrayList<Object> sub_category_array = new ArrayList<>();
                                // Subcategories of every category are merged into one option list,
                                // so the result does not record which category each came from.
                                for (int j = 0; j < filterValueObjArrayLen; j++) {
                                    JSONObject categoryObj = filterValueObjArray.optJSONObject(j);
                                    if (categoryObj != null) {
                                        String category_name = categoryObj.optString("key", "");
                                        category_name = category_name.contains("#") ? category_name.split("#", -1)[1] : category_name;
                                        JSONArray subcatsArray = categoryObj.optJSONArray("subcats");
                                        if (subcatsArray != null) {
                                            int subcatsArrayLen = subcatsArray.length();
                                            for (int k = 0; k < subcatsArrayLen; k++) {
                                                JSONObject sub_catObj = subcatsArray.optJSONObject(k);
                                                FilterObjectModel filterObjectModel = new FilterObjectModel();
                                                // A subcategory with no "value" gets the count "0",
                                                // not an empty string.
                                                filterObjectModel.setCount(sub_catObj.optString("value", "0"));
                                                String subcat_key = sub_catObj.optString("key", "");
                                                String subcat_key_en = sub_catObj.optString("key_en", "");

                                                // Only non-blank subcategory keys that contain '#'
                                                // are added. A key without '#' is dropped, unlike in
                                                // the flat branch above.
                                                if (subcat_key.trim().length() > 0) {
                                                    if (subcat_key.contains("#")) {
                                                        String[] subcat_key_split = subcat_key.split("#");
                                                        filterObjectModel.setFilterId(subcat_key_split[0]);
                                                        // With three parts the middle part is the name, e.g.
                                                        // "7#Shirts#x" gives id "7" and name "Shirts".
                                                        // Otherwise the first part, the id, is used as the
                                                        // name too.
                                                        if (subcat_key_split.length == 3) {
                                                            filterObjectModel.setFilterName(subcat_key_split[1]);
                                                        } else {
                                                            filterObjectModel.setFilterName(subcat_key_split[0]);
                                                        }
                                                        // The English name follows the same middle-or-first
                                                        // rule and is set only when "key_en" is non-blank
                                                        // and contains '#'.
                                                        if (subcat_key_en.trim().length() > 0) {
                                                            if (subcat_key_en.contains("#")) {
                                                                String[] subcat_key_en_split = subcat_key_en.split("#");
                                                                if (subcat_key_en_split.length == 3) {
                                                                    filterObjectModel.setFilterNameEn(subcat_key_en_split[1]);
                                                                } else {
                                                                    filterObjectModel.setFilterNameEn(subcat_key_en_split[0]);
                                                                }
                                                            }
                                                        }
                                                        sub_category_array.add(filterObjectModel);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                // Whatever the case of the "categories" key, the resulting filter
                                // is always named "subcategory".
                                filterModel.setFilterName("subcategory");
                                filterModel.setOptions(sub_category_array);
                                filterModel.setType(filter_UI);
                                featured_filter_array.add(filterModel);
                            }
                            // The same featured_filter_array is passed again after each filter is
                            // added. If no entry qualifies, this setter is never called.
                            productFilterModel.setFeaturedFilterArray(featured_filter_array);
                        }
                    }
                }
            }
        }

        // Filters appear in the order of the "filters" array, options in the order of their
        // values.
        return productFilterModel;
    }

    // ─── Callback contract ────────────────────────────────────────────────────

    /**
     * Receives parsed results from {@link #parse}.
     */
    public interface ParseCallback {

        /**
         * Called on success with the parsed data.
         *
         * @param eventList   The list of {@link EventModel}s found in the response.
         * @param total       The total result count.
         * @param filterModel The faceted filters parsed from the response.
         * @param response    The original raw response.
         */
        void onParsed(ArrayList<EventModel> eventList,
                      int total,
                      ProductFilterModel filterModel,
                      JSONObject response);

        /**
         * Called when the response body is null.
         *
         * @param message Human-readable error description.
         * @param code    Error code.
         */
        void onParseError(String message, int code);
    }
}
