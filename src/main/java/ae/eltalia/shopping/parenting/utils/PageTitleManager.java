/*
 * Caches server-supplied listing-page data (brand titles, subcategory titles, filter sequences,
 * sort options and comma-separated id lists) and exposes it through static lookups. Each refresh
 * method first reads the cached JSON row from the PageTitleData table. It then either asks the
 * loader for fresh data or parses the cached copy into the static fields. The loader answers
 * through onBrands or onSubcategories, which stamp the time in shared preferences, insert or
 * update the row for their ptype, and replace the matching static field. Static getters read only
 * those fields and fall back to fixed defaults or empty results until a parse has filled them.
 */
package ae.eltalia.shopping.parenting.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import android.text.TextPaint;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ae.eltalia.shopping.parenting.BaseActivity;
import ae.eltalia.shopping.parenting.R;
import app.cache2.DatabaseHelper;
import app.listing.ListingPageTitleHelper;
import app.log.Logger;
import app.models.PageTitleBrandData;
import app.models.ProductListConfig;
import app.models.SortOption;

/**
 * Acts as its own loader callback, so network results for brands and subcategories come back into
 * this instance.
 */
public class PageTitleManager implements ListingPageTitleHelper.TitleCallback {

    /**
     * Parsed brand titles as PageTitleBrandData entries, shared by every instance; null until a
     * brand parse succeeds with at least one entry, and replaced as a whole rather than edited.
     */
    public static ArrayList brandTitles;
    /**
     * Parsed subcategory, combo and sort settings shared by every static getter; null until
     * parsed, and set back to null when a stored or received JSON string fails to parse.
     */
    public static ProductListConfig pageTitleConfig;
    /**
     * Used only to read and write the update timestamps in shared preferences, through the
     * same-package AppUtils.
     */
    Context context;
    /**
     * Sends the brand and subcategory requests; because it is built with this instance as its
     * callback, it reports to onBrands, onSubcategories and onError.
     */
    ListingPageTitleHelper loader;

    /**
     * The loader is created here, so any instance can start a refresh right after construction.
     */
    public PageTitleManager(Context context) {
        this.context = context;
        loader = new ListingPageTitleHelper(this);
    }

    /**
     * Failures store nothing and leave the timestamp untouched, so a later refresh whose stamp is
     * older than 12 hours requests the data again.
     */
    @Override
    public void onError(String errormsg, int responseCode) {

    }

    /**
     * Receives the brand payload and persists it, then rebuilds brandTitles from it.
     */
    @Override
    public void onBrands(JSONObject result) {

        // The timestamp is written before the save below, whatever the save's outcome.
        updateBrandTimestamp();
        saveBrandData(result);

    }

    /**
     * Milliseconds of the last brand download as written by updateBrandTimestamp;
     * refreshBrandTitles compares it with -1 and with a 12-hour age.
     */
    private long getBrandUpdateTime() {

        return AppUtils.getSharedLong(context, "TITLE_UPDATE_LAST_DATE_FOR_BRAND");

    }

    /**
     * Same as getBrandUpdateTime but under the subcategory key, read by refreshSubcatTitles.
     */
    private long getSubcatUpdateTime() {

        return AppUtils.getSharedLong(context, "TITLE_UPDATE_LAST_DATE_FOR_SUBCAT");

    }

    /**
     * Turns the brand JSON into a list with one entry per element of brands.brand, in array order.
     * Returns null when the "brands" object is missing, when "brand" is null or not an array, when
     * the array is empty (the list is only created inside the loop), or when the text is not valid
     * JSON.
     */
    private ArrayList parseBrands(String brandData) {
        ArrayList list = null;

        // Only JSONException is caught here; on it, the entries gathered so far are returned.
        try {
            JSONObject jsonObject = new JSONObject(brandData);
            // optJSONObject yields null both for a missing key and for a non-object value, and
            // either case ends parsing with null.
            JSONObject brands = jsonObject.optJSONObject("brands");
            if (brands == null)
                return null;

            if (!brands.isNull("brand")) {

                JSONArray ratings = brands.optJSONArray("brand");

                if (ratings != null) {

                    for (int i = 0; i < ratings.length(); i++) {

                        // Lazy creation means a zero-length array leaves the result null rather
                        // than an empty list, and getBrandTitle treats both alike.
                        if (list == null) {
                            list = new ArrayList();
                        }

                        JSONObject jsonObjectRating = ratings.optJSONObject(i);

                        // Brand titles use only the current language's h1 key, with no English
                        // fallback, so a brand without it gets the empty title.
                        String title = "";
                        // The language code comes from app.common.AppUtils, a class separate from
                        // the same-package AppUtils used for the timestamps.
                        if (jsonObjectRating.has("h1_" + app.common.AppUtils.getLanguageCode())) {
                            title = jsonObjectRating.optString("h1_" + app.common.AppUtils.getLanguageCode());
                        }

                        // Missing ids default to "0", so a brand entry without catid can only be
                        // found by getBrandTitle with catId "0".
                        String masterBrandId = jsonObjectRating.optString("brandid", "0");
                        String catId = jsonObjectRating.optString("catid", "0");
                        if (!masterBrandId.equalsIgnoreCase(""))
                            Integer.parseInt(masterBrandId);
                        if (!catId.equalsIgnoreCase(""))
                            Integer.parseInt(catId);
                        // Ids are kept as strings, and getBrandTitle matches them with
                        // case-sensitive equals.
                        list.add(new PageTitleBrandData(title, masterBrandId, catId));
                    }
                }
            }

        } catch (JSONException e) {
            // Malformed JSON is only printed; the caller gets whatever list was built, possibly
            // null.
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Receives the subcategory payload, which holds titles, filter sequences, combos and sort
     * settings, and stores it the same way as brands.
     */
    @Override
    public void onSubcategories(JSONObject result) {
        // Logs the whole payload at error level on every successful response.
        Logger.getInstance().logError("Pagetitle", "onSuccessPageTitleSubCat: " + result.toString());
        // Stamped before saving, as with brands, so a failed write still counts as a fresh
        // download.
        updateSubcatTimestamp();
        saveSubcatData(result);

    }

    /**
     * Wall-clock milliseconds, later turned into an age in hours by AppUtils.getHoursSince.
     */
    private void updateBrandTimestamp() {

        AppUtils.saveLong(context, "TITLE_UPDATE_LAST_DATE_FOR_BRAND", System.currentTimeMillis());

    }

    private void updateSubcatTimestamp() {

        AppUtils.saveLong(context, "TITLE_UPDATE_LAST_DATE_FOR_SUBCAT", System.currentTimeMillis());

    }

    /**
     * Inserts or updates the single logical "Subcategory" row, then rebuilds pageTitleConfig only
     * when the helper's result is not -1.
     */
    private void saveSubcatData(JSONObject jsonObject) {
        DatabaseHelper dbHelper = new DatabaseHelper();
        ContentValues cv = new ContentValues();

        // Existence is judged by reading the row back, so a failed or empty read leads to an
        // insert rather than an update.
        if (loadSubcatJson() == null) {
            cv.put("ptype", "Subcategory");
            cv.put("pdata", jsonObject.toString());

            // The insert sets ptype as well as pdata, because later reads select rows by ptype.
            if (dbHelper.insertRow("PageTitleData", cv) != -1) {
                storeSubcatConfig(jsonObject.toString());
            }

        } else {

            // Only pdata changes on update; the ptype filter below picks every "Subcategory" row.
            cv.put("pdata", jsonObject.toString());

            // Parsing the same string that was written keeps the static config in step with the
            // stored row.
            if (dbHelper.updateRows("PageTitleData", cv, "ptype=?", new String[]{"Subcategory"}) != -1) {
                storeSubcatConfig(jsonObject.toString());
            }
        }

    }

    /**
     * Same insert-or-update flow as saveSubcatData, keyed on ptype "brand", ending with a rebuild
     * of brandTitles.
     */
    private void saveBrandData(JSONObject jsonObject)
    {
        DatabaseHelper dbHelper = new DatabaseHelper();
        ContentValues cv = new ContentValues();

        // A null read, whether no row or a thrown read, sends the data to an insert.
        if (loadBrandJson() == null) {
            cv.put("ptype", "brand");
            cv.put("pdata", jsonObject.toString());

            // brandTitles is replaced only after the row is written, so memory and table hold the
            // same payload.
            if (dbHelper.insertRow("PageTitleData", cv) != -1) {
                storeBrandTitles(jsonObject.toString());
            }

        } else {

            cv.put("pdata", jsonObject.toString());

            if (dbHelper.updateRows("PageTitleData", cv, "ptype=?", new String[]{"brand"}) != -1) {
                storeBrandTitles(jsonObject.toString());
            }
        }

    }

    /**
     * Replaces the shared config wholesale; a parse failure sets it to null, and the getters then
     * fall back to their defaults.
     */
    private void storeSubcatConfig(String jSONString) {
        pageTitleConfig = parsePageTitleConfig(jSONString);
    }

    /**
     * Replaces the shared brand list wholesale with the parse result, which may be null.
     */
    private void storeBrandTitles(String jSONString) {
        brandTitles = parseBrands(jSONString);
    }

    /**
     * Returns null for an empty string instead of a zero-length array; items are not trimmed. For
     * "a,,b" it gives ["a","","b"], and for "a,b," String.split drops the trailing empty item and
     * gives ["a","b"].
     */
    private String[] splitCsv(String csvStr) {
        String[] retArr = null;

        if (csvStr.length() > 0) {
            // csvStr must be non-null, since length() is called on it first.
            retArr = csvStr.split(",");
        }

        return retArr;
    }

    /**
     * Returns the pdata of the stored subcategory row, or null when there is no row or the read
     * throws.
     */
    private String loadSubcatJson() {

        String jsonpageTitleSubCatData = null;

        DatabaseHelper dbHelper = new DatabaseHelper();
        SQLiteDatabase db = dbHelper.openDatabase();

        // Selects the rows whose ptype is "Subcategory" from PageTitleData.
        Cursor cursor = dbHelper.queryRows(db, "PageTitleData", null, "ptype=?", new String[]{"Subcategory"}, null, null, null);

        if (cursor != null) {

            try {

                // The count check makes sure moveToFirst lands on a row before the do-while body
                // reads it.
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();

                    // Walks every matching row, so when more than one exists the last row's pdata
                    // is returned.
                    do {

                        jsonpageTitleSubCatData = cursor.getString(cursor.getColumnIndex("pdata"));

                        cursor.moveToNext();

                    } while (!cursor.isAfterLast());

                }

            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                // The cursor is closed even after a caught exception; the database is closed after
                // the try block.
                cursor.close();
            }

        }

        // Reached on both the normal and the exception path, because the catch above swallows read
        // errors.
        dbHelper.closeDatabase(db);


        return jsonpageTitleSubCatData;

    }

    /**
     * Returns the last stored brand pdata, or null when there is no row or the read throws. The
     * cursor and database are closed in the finally block, so they are closed even when it throws.
     */
    private String loadBrandJson() {

        String jsonpageTitleSubCatData = null;

        DatabaseHelper dbHelper = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;

        // Everything, including opening the database, is inside the try, so any failure yields
        // null instead of propagating.
        try {
            dbHelper = new DatabaseHelper();
            db = dbHelper.openDatabase();

            cursor = dbHelper.queryRows(db, "PageTitleData", null, "ptype=?", new String[]{"brand"}, null, null, null);

            // Returns null without entering the loop when the query yields no cursor or no rows.
            if (cursor != null && cursor.getCount() > 0) {

                cursor.moveToFirst();

                do {

                    jsonpageTitleSubCatData = cursor.getString(cursor.getColumnIndex("pdata"));

                    // Each row read is logged, so several brand rows produce several log lines.
                    Logger.getInstance().logError("ListingPageTitleAndFilterSeqLogic","BRand json -->>> "+jsonpageTitleSubCatData);

                    cursor.moveToNext();

                } while (!cursor.isAfterLast());
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Each resource is null-checked because the exception may occur before it was created.
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                dbHelper.closeDatabase(db);
            }
        }

        return jsonpageTitleSubCatData;

    }

    /**
     * Fire-and-forget; the result arrives later in onBrands or onError.
     */
    private void fetchBrands() {
        loader.requestBrandTitle();
    }

    /**
     * Looks up a key in the config's sort map and returns its String[] value. Returns null when
     * there is no config, the map is null or empty, or the key is absent.
     */
    public static String[] getFilterSequence(String key) {
        String[] filterSequence = null;

        if (pageTitleConfig != null) {
            HashMap hmFilterSequences = pageTitleConfig.getSortMap();

            if (hmFilterSequences != null && hmFilterSequences.size() > 0) {

                if (hmFilterSequences.containsKey(key)) {
                    // Values must be String[] or this cast throws ClassCastException; a key whose
                    // stored sequence was empty may map to null.
                    filterSequence = (String[]) hmFilterSequences.get(key);
                }
            }
        }

        return filterSequence;
    }

    /**
     * Returns 16 before any config is parsed; once parsed, returns the config's page index
     * whatever its value, including 0.
     */
    public static int getAppearAfterGridCount() {
        int count = 16;

        if (pageTitleConfig != null) {
            count = pageTitleConfig.getPageIndex();
        }

        return count;
    }

    /**
     * Returns 8 before any config is parsed, else the config's page size.
     */
    public static int getAppearAfterListCount() {
        int count = 8;

        if (pageTitleConfig != null) {
            count = pageTitleConfig.getPageSize();
        }

        return count;
    }

    /**
     * Returns a new list, so callers may change it without touching the config. It holds the
     * options for the given type, minus any option whose key matches, case-insensitively, an item
     * in the config's comma-separated search term.
     */
    public static ArrayList getSortOptions(SortType sortType) {
        ArrayList listSortOptions = new ArrayList();

        if (pageTitleConfig != null) {
            // Each enum constant has its own case, so the default branch is never taken for a
            // non-null sortType.
            switch (sortType) {
                case LISTING:
                    listSortOptions.addAll(pageTitleConfig.getProductList());
                    break;
                case CUSTOM_RATING:
                    listSortOptions.addAll(pageTitleConfig.getBrandList());
                    break;
                case SEARCH:
                    listSortOptions.addAll(pageTitleConfig.getCategoryList());
                    break;
                case BOUTIQUE_PREMIUM:
                    listSortOptions.addAll(pageTitleConfig.getDiscountList());
                    break;
                default:
                    break;
            }

            if (listSortOptions.size() > 0) {

                // Example: search term "price,new" and option keys [Price, Rating, NEW] leave
                // [Rating]; items are not trimmed, so " new" would not match NEW.
                String optionsToRemove = pageTitleConfig.getSearchTerm();

                if (optionsToRemove != null && optionsToRemove.length() > 0) {
                    // Every option whose key matches is removed, not just the first one.
                    String[] removeOption = optionsToRemove.split(",");

                    if (removeOption != null && removeOption.length > 0) {
                        for (int i = 0; i < removeOption.length; i++) {

                            // Iterating backwards keeps indexes valid after each remove, so
                            // adjacent matches are not skipped.
                            for (int j = listSortOptions.size() - 1; j >= 0; j--) {

                                if (((SortOption) listSortOptions.get(j)).getOptionKey().equalsIgnoreCase(removeOption[i])) {
                                    listSortOptions.remove(j);
                                }

                            }

                        }
                    }
                }


            }

        }

        return listSortOptions;
    }

    /**
     * Returns the title of the first brand entry whose brand id and category id both equal the
     * arguments, else "". Both arguments must be non-null, since equals is called on them.
     */
    public static String getBrandTitle(String brandId, String catId) {
        String title = "";

        // Both ids empty returns "" early; a single empty id still goes through the search and
        // only matches an entry whose id is also empty.
        if (brandId.equals("") && catId.equals("")) //if brandID / Category ID is empty
            return "";
        if (brandTitles == null)
            return "";

        // Linear scan in parse order, so with duplicate id pairs the earliest entry wins.
        for (PageTitleBrandData data : (ArrayList<PageTitleBrandData>) brandTitles) {
            if (brandId.equals(data.getMasterBrandId()) && catId.equals(data.getCatId())) {
                title = data.getTitle();
                break;
            }
        }

        Logger.getInstance().logError("ListingPageTitleAndFilterSeqLogic", "Brand page title --->>> " + title);

        return title;
    }

    /**
     * Returns the config selection map's value for id, or "" when there is no config, no map or no
     * such key.
     */
    public static String getComboTitle(String id) {
        String comboTitle = "";

        if (pageTitleConfig != null) {
            HashMap hmTitles = pageTitleConfig.getSelectionMap();

            if (hmTitles != null && hmTitles.size() > 0) {

                if (hmTitles.containsKey(id)) {
                    comboTitle = (String) hmTitles.get(id);
                }

            }
        }

        Logger.getInstance().logError("ListingPageTitleAndFilterSeqLogic", "combo title --->>> " + comboTitle);



        return comboTitle;
    }

    /**
     * Returns the config filter map's value for subcatId, or "" when it is absent or no config has
     * been parsed.
     */
    public static String getSubcatTitle(String subcatId) {
        String subcatTitle = "";

        if (pageTitleConfig != null) {
            HashMap hmTitles = pageTitleConfig.getFilterMap();

            if (hmTitles != null && hmTitles.size() > 0) {

                if (hmTitles.containsKey(subcatId)) {
                    subcatTitle = (String) hmTitles.get(subcatId);
                }
                // Logged only when the map has entries; the message includes the map size.
                Logger.getInstance().logError("ListingPageTitleAndFilterSeqLogic", "Subcat title --->>> " + subcatTitle+"pageTitleSubCatData:  "+hmTitles.size());
            }
        }

        return subcatTitle;
    }

    /**
     * Returns "L" when subcatId matches any item, case-insensitively, of the config's
     * comma-separated title string, and "G" otherwise. For example, title "12,45" with subcatId
     * "45" gives "L".
     */
    public static String getSubcatViewType(String subcatId) {
        String subcatViewType = "G";

        if (pageTitleConfig != null) {
            // The default "G" stands when the config is missing, the string is null or empty, or
            // nothing matches.
            String listViewSubcatIds = pageTitleConfig.getTitle();

            if (listViewSubcatIds != null && listViewSubcatIds.length() > 0) {
                String[] arrListViewIds = listViewSubcatIds.split(",");

                if (arrListViewIds != null && arrListViewIds.length > 0) {

                    for (int i = 0; i < arrListViewIds.length; i++) {

                        // The loop does not stop at a match, and no later item resets the result
                        // to "G".
                        if (arrListViewIds[i].equalsIgnoreCase(subcatId)) {
                            subcatViewType = "L";
                        }

                        // One log line per list item, showing the value reached so far.
                        Logger.getInstance().logError("ListingPageTitleAndFilterSeqLogic", "Subcat viewType --->>> " + subcatViewType);

                    }

                }
            }


        }

        return subcatViewType;
    }

    /**
     * Tests whole-item, case-insensitive membership in the config's comma-separated brand name.
     * Wrapping both sides in commas stops partial matches, so "ab" does not match list "abc,d" but
     * "AB" matches "x,ab". str1 must be non-null once a list is present.
     */
    public static boolean isInFirstList(String str1) {
        boolean isMatched = false;

        if (pageTitleConfig != null) {

            if (pageTitleConfig.getBrandName() != null && pageTitleConfig.getBrandName().length() > 0) {
                // The leading and trailing commas let the first and last items match like middle
                // ones.
                String strListFour = "," + pageTitleConfig.getBrandName() + ",";

                strListFour = strListFour.toLowerCase();
                // Lowercasing both sides makes the check case-insensitive; spaces are kept, so "a,
                // b" does not contain ",b,".
                str1 = str1.toLowerCase();

                // Input that itself holds commas matches consecutive items, so "x,ab" is found in
                // ",x,ab,"; an empty input matches only a list with an empty item, such as "a,,b".
                String matchStrFour = "," + str1 + ",";

                if (strListFour.contains(matchStrFour)) {
                    isMatched = true;
                }
            }

        }


        return isMatched;
    }

    /**
     * Same whole-item check as isInFirstList, against the config's page type; str1 must be
     * non-null when that list is non-empty.
     */
    public static boolean isInSecondList(String str1) {
        boolean isMatched = false;

        if (pageTitleConfig != null) {

            if (pageTitleConfig.getPageType() != null && pageTitleConfig.getPageType().length() > 0) {
                String strListFive = "," + pageTitleConfig.getPageType() + ",";

                strListFive = strListFive.toLowerCase();
                str1 = str1.toLowerCase();

                String matchStrFive = "," + str1 + ",";

                if (strListFive.contains(matchStrFive)) {
                    isMatched = true;
                }
            }

        }


        return isMatched;
    }

    /**
     * Same whole-item check against the config's keyword, except that a null str1 gives false
     * instead of failing.
     */
    public static boolean isInThirdList(String str1) {
        boolean isMatched = false;

        if (pageTitleConfig != null) {

            if (pageTitleConfig.getKeyword() != null && pageTitleConfig.getKeyword().length() > 0) {

                // The null guard is in this method, isInSixthList and isInSeventhList; the other
                // list checks call toLowerCase on the argument directly.
                if (str1 != null) {
                    String strListThree = "," + pageTitleConfig.getKeyword() + ",";

                    strListThree = strListThree.toLowerCase();
                    str1 = str1.toLowerCase();

                    String matchStrThree = "," + str1 + ",";

                    if (strListThree.contains(matchStrThree)) {
                        isMatched = true;
                    }
                }
            }

        }


        return isMatched;
    }

    /**
     * Same whole-item check against the config's category name; str1 must be non-null when that
     * list is non-empty.
     */
    public static boolean isInFourthList(String str1) {
        boolean isMatched = false;

        if (pageTitleConfig != null) {

            if (pageTitleConfig.getCategoryName() != null && pageTitleConfig.getCategoryName().length() > 0) {
                String strListFive = "," + pageTitleConfig.getCategoryName() + ",";

                strListFive = strListFive.toLowerCase();
                str1 = str1.toLowerCase();

                String matchStrFive = "," + str1 + ",";

                if (strListFive.contains(matchStrFive)) {
                    isMatched = true;
                }
            }

        }

        return isMatched;
    }

    /**
     * Same whole-item check against the config's subcategory name; str1 must be non-null when that
     * list is non-empty.
     */
    public static boolean isInFifthList(String str1) {
        boolean isMatched = false;

        if (pageTitleConfig != null) {

            if (pageTitleConfig.getSubCategoryName() != null && pageTitleConfig.getSubCategoryName().length() > 0) {
                String strListSix = "," + pageTitleConfig.getSubCategoryName() + ",";

                strListSix = strListSix.toLowerCase();
                str1 = str1.toLowerCase();

                String matchStrSix = "," + str1 + ",";

                if (strListSix.contains(matchStrSix)) {
                    isMatched = true;
                }
            }

        }


        return isMatched;
    }

    /**
     * Same whole-item check against the config's query text, returning false for a null str1.
     */
    public static boolean isInSixthList(String str1) {
        boolean isMatched = false;

        if (pageTitleConfig != null) {

            if (pageTitleConfig.getQueryText() != null && pageTitleConfig.getQueryText().length() > 0) {
                // The null check comes after the list check, so a missing list gives false before
                // str1 is looked at.
                if (str1 != null) {
                    String strListSeven = "," + pageTitleConfig.getQueryText() + ",";

                    strListSeven = strListSeven.toLowerCase();
                    str1 = str1.toLowerCase();

                    String matchStrSeven = "," + str1 + ",";

                    if (strListSeven.contains(matchStrSeven)) {
                        isMatched = true;
                    }
                }
            }

        }

        return isMatched;
    }

    /**
     * Same whole-item check against the config's image URL, returning false for a null str1.
     */
    public static boolean isInSeventhList(String str1) {
        boolean isMatched = false;

        if (pageTitleConfig != null) {

            if (pageTitleConfig.getImageUrl() != null && pageTitleConfig.getImageUrl().length() > 0) {
                if (str1 != null) {
                    String strListSeven = "," + pageTitleConfig.getImageUrl() + ",";

                    strListSeven = strListSeven.toLowerCase();
                    str1 = str1.toLowerCase();

                    String matchStrSeven = "," + str1 + ",";

                    if (strListSeven.contains(matchStrSeven)) {
                        isMatched = true;
                    }
                }
            }

        }

        return isMatched;
    }

    /**
     * Same whole-item check against the config's page URL; str1 must be non-null when that list is
     * non-empty.
     */
    public static boolean isInEighthList(String str1) {
        boolean isMatched = false;

        if (pageTitleConfig != null) {

            if (pageTitleConfig.getPageUrl() != null && pageTitleConfig.getPageUrl().length() > 0) {
                String strListSeven = "," + pageTitleConfig.getPageUrl() + ",";

                strListSeven = strListSeven.toLowerCase();
                str1 = str1.toLowerCase();

                String matchStrSeven = "," + str1 + ",";

                if (strListSeven.contains(matchStrSeven)) {
                    isMatched = true;
                }
            }

        }

        return isMatched;
    }

    /**
     * Shows a listing's title in the screen's toolbar, whose title view cuts it with an ellipsis
     * where the bar ends, with the number of products found under it; a count of 0 leaves the
     * subtitle as it was.
     */
    public static void setTitle(Activity activity, String title, int total, TextPaint paint, BaseActivity screen) {
        screen.setToolbarTitle(title);
        // Negative totals, like 0, leave the subtitle unchanged.
        if (total > 0) {
            // A total of 1 selects the singular label; for example, 3 gives "3 " followed by the
            // plural label's text.
            screen.setToolbarSubtitle(total + " " + activity.getString(total == 1 ? R.string.label_result : R.string.label_results));
        }
    }

    /**
     * Chooses between a network fetch and a parse of the cached row. Fetches when nothing is
     * cached, when the stamp is not -1 and is over 12 hours old, or when referesh is true.
     * Otherwise parses the cache, but only if brandTitles is still null.
     */
    public void refreshBrandTitles(boolean referesh) {
        String jAsonData = loadBrandJson();
        // A null read covers both an absent row and a failed read.
        if (jAsonData == null) //if DB doesn't have any data,call brands
        {

            // A first run has no row, so titles appear only after onBrands stores the response.
            fetchBrands();

        } else if (getBrandUpdateTime() != -1 && AppUtils.getHoursSince(getBrandUpdateTime()) > 12 || referesh) {

            // The condition groups as (stamp known and older than 12 hours) or referesh, so a
            // forced refresh fetches even when the stamp is -1. While this fetch is pending, a
            // null brandTitles stays null, because the cached row is not parsed here.
            fetchBrands();

        } else if (brandTitles == null) {
            // A stamp 5 hours old with no parsed list reaches this branch and fills brandTitles
            // from the cached row.
            storeBrandTitles(jAsonData);
        }
    }

    /**
     * Sends the subcategory request through the loader; the answer arrives in onSubcategories or
     * onError.
     */
    private void refreshSubcatFromStore() {
        loader.requestSubcategoryTitle();
    }

    /**
     * Same decision as refreshBrandTitles, using the subcategory row, the subcategory stamp and
     * pageTitleConfig.
     */
    public void refreshSubcatTitles(boolean referesh) {
        String jAsonData = loadSubcatJson();

        if (jAsonData == null) //if DB doesn't have any data,call subcategories
        {
            refreshSubcatFromStore();

        } else if (getSubcatUpdateTime() != -1 && AppUtils.getHoursSince(getSubcatUpdateTime()) > 12 || referesh) {
            // Reached when nothing is cached, or when (the stamp is not -1 and is over 12 hours
            // old) or referesh is true.
            refreshSubcatFromStore();

        } else if (pageTitleConfig == null) {
            // Parses the cache only when no config is loaded, so a loaded config is not rebuilt
            // from the same row.
            storeSubcatConfig(jAsonData);
        }
    }

    /**
     * Builds a ProductListConfig from the subcategory payload, reading the "subcategorys" object,
     * the "combopacklist" array and the "sort" object. Absent sections leave empty maps, empty
     * strings and the 16/8 defaults, so the result is non-null unless the text is not valid JSON.
     * The static field is assigned only by the caller.
     */
    public ProductListConfig parsePageTitleConfig(String jSONObject) {
        ProductListConfig pageTitleSortConfig = null;
        // The same 16 and 8 defaults are returned by getAppearAfterGridCount and
        // getAppearAfterListCount while no config is loaded.
        int appearAfterProductNoGrid = 16;
        int appearAfterProductNoList = 8;
        String listIds = "";
        String gridIds = "";
        String singleIds = "";
        String colorSwatches = "";
        String filtersToRemoveOnListing = "";
        String filtersToRemoveOnFilter = "";
        String globalFiltersForListing = "";
        String searchTerm = "";
        String costPerWipeSubCatIdList = "";
        String costPerDiaperSubCatIdList = "";
        String topRatedCatIdExclude = "";
        String costPerDiaperWipeCatIdList = "";
        // Keys are subcategory ids and values their titles; a repeated id keeps the last title.
        HashMap hmSubCatTitles = new HashMap();
        HashMap hmFilterSequences = new HashMap();
        HashMap hmSelectionList = new HashMap();
        ArrayList sortListing = new ArrayList();
        ArrayList sortSearch = new ArrayList();
        ArrayList sortCustomRating = new ArrayList();
        ArrayList sortBoutiquePremium = new ArrayList();

        try {
            JSONObject jObj = new JSONObject(jSONObject);

            // optJSONObject and optJSONArray return null for a missing or mistyped key, which
            // skips that whole section.
            JSONObject objSubcategory = jObj.optJSONObject("subcategorys");
            JSONArray objSelection = jObj.optJSONArray("combopacklist");
            JSONObject objSort = jObj.optJSONObject("sort");


            //filter data

            if (objSubcategory != null && objSubcategory.length() > 0) {

                //getting title
                if (!objSubcategory.isNull("subcategory")) {
                    // A non-array "subcategory" value yields null and leaves the titles map empty.
                    JSONArray arrSubcat = objSubcategory.optJSONArray("subcategory");

                    if (arrSubcat != null) {
                        String subCatId, subCatTitle;
                        JSONObject objSubcat;

                        for (int i = 0; i < arrSubcat.length(); i++) {
                            objSubcat = arrSubcat.optJSONObject(i);

                            // optString gives "" for a missing id, so such entries share the key
                            // "".
                            subCatId = objSubcat.optString("id");

                            // Title lookup order: current language, then h1_en, then h1, then "".
                            if (objSubcat.has("h1_" + app.common.AppUtils.getLanguageCode())) {
                                subCatTitle = objSubcat.optString("h1_" + app.common.AppUtils.getLanguageCode());
                            } else if (objSubcat.has("h1_en")) {
                                subCatTitle = objSubcat.optString("h1_en");
                            } else {
                                subCatTitle = objSubcat.optString("h1", "");
                            }

                            // A later entry with the same id overwrites the earlier title.
                            hmSubCatTitles.put(subCatId, subCatTitle);
                        }
                    }
                }

                //getting filter sequence
                if (!objSubcategory.isNull("filtersequence")) {
                    // Each element maps its "sid" to the comma items of its "seq".
                    JSONArray arrFilterSequence = objSubcategory.optJSONArray("filtersequence");

                    JSONObject objFilterSeq;

                    String sid, seqList;

                    for (int i = 0; i < arrFilterSequence.length(); i++) {
                        objFilterSeq = arrFilterSequence.optJSONObject(i);
                        sid = objFilterSeq.optString("sid");
                        seqList = objFilterSeq.optString("seq");
                        // An empty "seq" stores null, because splitCsv returns null for empty
                        // input.
                        hmFilterSequences.put(sid, splitCsv(seqList));

                    }
                }

                //list
                if (!objSubcategory.isNull("list")) {
                    // This and the following id lists are kept as raw comma-separated strings, to
                    // be matched later by the whole-item list checks.
                    listIds = objSubcategory.optString("list");
                }


                // grid
                if (!objSubcategory.isNull("grid")) {
                    gridIds = objSubcategory.optString("grid");
                }


                //single
                if (!objSubcategory.isNull("single")) {
                    singleIds = objSubcategory.optString("single");
                }

                //color swatches
                if (!objSubcategory.isNull("colorSwatchesSubcategory")) {
                    colorSwatches = objSubcategory.optString("colorSwatchesSubcategory");
                }


                if (!objSubcategory.isNull("filterNotToDisplayOnListing")) {
                    filtersToRemoveOnListing = objSubcategory.optString("filterNotToDisplayOnListing");
                }

                if (!objSubcategory.isNull("filterNotToDisplayOnFilterPage")) {
                    filtersToRemoveOnFilter = objSubcategory.optString("filterNotToDisplayOnFilterPage");
                }

                //List of filters which  needs to be loaded in the initiallayer of filter.
                if (!objSubcategory.isNull("globalFiltersForListing")) {
                    globalFiltersForListing = objSubcategory.optString("globalFiltersForListing");
                }

                // optInt returns 0 for a value that is present but not numeric, so such input
                // gives 0 instead of the 16 default.
                try {
                    if (!objSubcategory.isNull("filterAppearAfterGridProductCount")) {
                        // Only a non-null key replaces the default.
                        appearAfterProductNoGrid = objSubcategory.optInt("filterAppearAfterGridProductCount");
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                try {
                    if (!objSubcategory.isNull("filterAppearAfterListProductCount")) {
                        appearAfterProductNoList = objSubcategory.optInt("filterAppearAfterListProductCount");
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }

            //combo(selection) data

            if (objSelection != null && objSelection.length() > 0) {

                String comboId, comboTitle;
                JSONObject objCombo;

                // Combo titles use the same language, English, h1 fallback order as subcategory
                // titles.
                for (int i = 0; i < objSelection.length(); i++) {
                    objCombo = objSelection.optJSONObject(i);

                    // Missing ids become "", and repeated ids keep the last title.
                    comboId = objCombo.optString("id");

                    if (objCombo.has("h1_" + app.common.AppUtils.getLanguageCode())) {
                        comboTitle = objCombo.optString("h1_" + app.common.AppUtils.getLanguageCode());
                    } else if (objCombo.has("h1_en")) {
                        comboTitle = objCombo.optString("h1_en");
                    } else {
                        comboTitle = objCombo.optString("h1", "");
                    }

                    // These titles end up in the map read through getSelectionMap by
                    // getComboTitle.
                    hmSelectionList.put(comboId, comboTitle);
                }

            }

            // Logs the map sizes at error level after every parse.
            Logger.getInstance().logError("Pagetitle", "hmSubCattitles:  " + hmSubCatTitles.size() + "hmFilterSeq:  " + hmFilterSequences.size());
            //sort data

            if (objSort != null) {

                // Each of the four sort arrays is read the same way; entries that are not objects
                // are skipped, and array order is kept.
                JSONArray arrSubCatSortListing = objSort.optJSONArray("sortListing");

                if (arrSubCatSortListing != null && arrSubCatSortListing.length() > 0) {

                    String optionName, optionValue, optionId, sortOrder, optionKey;
                    JSONObject objSort1;

                    for (int i = 0; i < arrSubCatSortListing.length(); i++) {
                        objSort1 = arrSubCatSortListing.optJSONObject(i);

                        // A null element, meaning a non-object entry, adds no option.
                        if (objSort1 != null) {
                            optionName = objSort1.optString("optionName", "");

                            optionValue = "";

                            // Option labels use the language key, then optionValue_en, then plain
                            // optionValue, then "".
                            if (objSort1.has("optionValue_" + app.common.AppUtils.getLanguageCode())) {
                                optionValue = objSort1.optString("optionValue_" + app.common.AppUtils.getLanguageCode());
                            } else if (objSort1.has("optionValue_en")) {
                                optionValue = objSort1.optString("optionValue_en");
                            } else {
                                optionValue = objSort1.optString("optionValue", "");
                            }

                            optionId = objSort1.optString("optionId", "");

                            sortOrder = objSort1.optString("sortOrder", "");

                            optionKey = objSort1.optString("optionKey", "");

                            // Missing fields become "", so an option with no optionKey is removed
                            // by getSortOptions only when the search term has an empty item.
                            SortOption obj = new SortOption(optionName, optionValue, optionId, sortOrder, optionKey);

                            sortListing.add(obj);
                        }


                    }
                }

                // Filled the same way as sortListing, into the search list.
                JSONArray arrSubCatSortSearch = objSort.optJSONArray("sortSearch");

                if (arrSubCatSortSearch != null && arrSubCatSortSearch.length() > 0) {

                    String optionName, optionValue, optionId, sortOrder, optionKey;
                    JSONObject objSort1;

                    for (int i = 0; i < arrSubCatSortSearch.length(); i++) {
                        objSort1 = arrSubCatSortSearch.optJSONObject(i);

                        if (objSort1 != null) {
                            optionName = objSort1.optString("optionName", "");

                            optionValue = "";

                            if (objSort1.has("optionValue_" + app.common.AppUtils.getLanguageCode())) {
                                optionValue = objSort1.optString("optionValue_" + app.common.AppUtils.getLanguageCode());
                            } else if (objSort1.has("optionValue_en")) {
                                optionValue = objSort1.optString("optionValue_en");
                            } else {
                                optionValue = objSort1.optString("optionValue", "");
                            }


                            optionId = objSort1.optString("optionId", "");

                            sortOrder = objSort1.optString("sortOrder", "");

                            optionKey = objSort1.optString("optionKey", "");

                            SortOption obj = new SortOption(optionName, optionValue, optionId, sortOrder, optionKey);

                            sortSearch.add(obj);
                        }


                    }
                }

                // Filled the same way as sortListing, into the boutique list.
                JSONArray arrSubCatSortBoutiquePremium = objSort.optJSONArray("sortBoutiquePremium");

                if (arrSubCatSortBoutiquePremium != null && arrSubCatSortBoutiquePremium.length() > 0) {

                    String optionName, optionValue, optionId, sortOrder, optionKey;
                    JSONObject objSort1;

                    for (int i = 0; i < arrSubCatSortBoutiquePremium.length(); i++) {
                        objSort1 = arrSubCatSortBoutiquePremium.optJSONObject(i);

                        if (objSort1 != null) {
                            optionName = objSort1.optString("optionName", "");

                            optionValue = "";

                            if (objSort1.has("optionValue_" + app.common.AppUtils.getLanguageCode())) {
                                optionValue = objSort1.optString("optionValue_" + app.common.AppUtils.getLanguageCode());
                            } else if (objSort1.has("optionValue_en")) {
                                optionValue = objSort1.optString("optionValue_en");
                            } else {
                                optionValue = objSort1.optString("optionValue", "");
                            }


                            optionId = objSort1.optString("optionId", "");

                            sortOrder = objSort1.optString("sortOrder", "");

                            optionKey = objSort1.optString("optionKey", "");

                            SortOption obj = new SortOption(optionName, optionValue, optionId, sortOrder, optionKey);

                            sortBoutiquePremium.add(obj);
                        }

                    }
                }

                // Filled the same way as sortListing, into the custom-rating list.
                JSONArray arrSubCatSortCustomRating = objSort.optJSONArray("sortCustomRating");

                if (arrSubCatSortCustomRating != null && arrSubCatSortCustomRating.length() > 0) {

                    String optionName, optionValue, optionId, sortOrder, optionKey;
                    JSONObject objSort1;

                    for (int i = 0; i < arrSubCatSortCustomRating.length(); i++) {
                        objSort1 = arrSubCatSortCustomRating.optJSONObject(i);

                        if (objSort1 != null) {
                            optionName = objSort1.optString("optionName", "");

                            optionValue = "";

                            if (objSort1.has("optionValue_" + app.common.AppUtils.getLanguageCode())) {
                                optionValue = objSort1.optString("optionValue_" + app.common.AppUtils.getLanguageCode());
                            } else if (objSort1.has("optionValue_en")) {
                                optionValue = objSort1.optString("optionValue_en");
                            } else {
                                optionValue = objSort1.optString("optionValue", "");
                            }


                            optionId = objSort1.optString("optionId", "");

                            sortOrder = objSort1.optString("sortOrder", "");

                            optionKey = objSort1.optString("optionKey", "");

                            SortOption obj = new SortOption(optionName, optionValue, optionId, sortOrder, optionKey);

                            sortCustomRating.add(obj);
                        }

                    }
                }

                // This comma string of option keys is read only when "sort" exists; otherwise it
                // stays "".
                searchTerm = objSort.optString("optionNameShouldNotDisplay", "");
                //cost per wipe(diaper) subcatidlist
                costPerWipeSubCatIdList = objSort.optString("subCatIdCostPerDiper", "");

                //cost per wipe(Wipe) subcatidlist
                costPerDiaperSubCatIdList = objSort.optString("subCatIdCostPerWipe", "");
                // Stored as the raw comma-separated string, "" when missing.
                topRatedCatIdExclude = objSort.optString("catIdNotHavingTopRated", "");
                costPerDiaperWipeCatIdList = objSort.optString("catIdHavingCostPerDiperWipe", "");

            }

            // Reached only when no JSONException was thrown; the arguments are passed in the
            // constructor's own order.
            pageTitleSortConfig = new ProductListConfig(hmSubCatTitles, hmFilterSequences, hmSelectionList, listIds, gridIds, colorSwatches, sortListing, sortSearch, sortCustomRating, sortBoutiquePremium, costPerWipeSubCatIdList, costPerDiaperSubCatIdList, topRatedCatIdExclude, costPerDiaperWipeCatIdList, searchTerm, filtersToRemoveOnListing, appearAfterProductNoGrid, appearAfterProductNoList, filtersToRemoveOnFilter, singleIds, globalFiltersForListing);

        } catch (JSONException e) {
            // A parse failure returns null, and storeSubcatConfig then clears pageTitleConfig.
            e.printStackTrace();

        }

        return pageTitleSortConfig;
    }

    /**
     * Selects which of the config's four option lists getSortOptions copies.
     */
    public enum SortType {
        LISTING, CUSTOM_RATING, SEARCH, BOUTIQUE_PREMIUM
    }
}
