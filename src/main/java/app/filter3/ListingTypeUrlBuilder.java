/*
 * Turns the filter, sort and paging choices held in a PageTypeModel into request query strings and
 * full URLs for product listing, filtered, brand and search pages. The constructor sets a numeric
 * page type. buildUrlForType, buildMasterUrl and buildSecondaryUrl use that page type to pick a
 * UrlConfig base URL, then hand it to buildListingUrl or buildSearchUrl; buildPageTypeUrl chooses
 * its base URL from the model instead and calls buildFilteredUrl. Listing and filtered URLs write
 * each selection as an indexed filters[i] group through buildFilterParam, and names for the type1
 * to type15 selections come from the typeFilters JSON, keyed by subcategory id. buildFromBundle
 * first copies Bundle values into the model, and several builders rewrite the model's gender value
 * in place, so the model is changed by building.
 */
package app.filter3;

import android.os.Bundle;

import eltalia.commonlibrary.api.network.model.PageTypeModel;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONObject;

import app.config.UrlConfig;
import app.log.Logger;

/**
 * Holds the paging state between calls: callers set pageNo before search URLs and pageIndex before
 * listing, filtered or base-query URLs. The same instance can then be reused for the next page.
 */
public class ListingTypeUrlBuilder {
    /**
     * Tag for every Logger call here; each of the three big builders logs the whole model through
     * logError on every call.
     */
    private final String logTag = "ListingTypeUrls";

    /**
     * Static, so one value is shared by all instances and sent as size= or PageSize=. The
     * three-argument constructor writes 20 into it, which affects every instance.
     */
    public static int pageSize = 20;
    /**
     * Sent only by buildSearchUrl, as PageNo; the other builders send pageIndex instead.
     */
    public int pageNo = 1;
    /**
     * Sent as page= by buildListingUrl, buildFilteredUrl and buildBaseQuery. In buildListingUrl a
     * value of 0 is also what allows the typeFilters definitions to be appended.
     */
    public int pageIndex = 0;
    /**
     * Compared against 1501, 1502, 1503, 1505 and 1506 in the builders. Each code picks a base URL
     * in buildUrlForType and turns certain parameter branches in buildListingUrl on or off.
     */
    int pageType;

    /**
     * JSON object whose keys are subcategory id strings; each value is an array of objects with
     * "id" and "name". Only the three-argument constructor sets it. Without it, every use sits
     * inside a catch, so no type filter or type definition parameters are produced.
     */
    private JSONObject typeFilters;

    /**
     * Sets only the page type; pageNo stays 1, pageIndex 0, and typeFilters is not set.
     */
    public ListingTypeUrlBuilder(int pageType) {
        this.pageType = pageType;
    }

    /**
     * Defaults to page type 1505, which buildUrlForType routes to the category listing URL.
     */
    public ListingTypeUrlBuilder() {
        pageType = 1505;
    }

    /**
     * Sets the page type and the type filter JSON needed for named type filters. It also resets
     * the shared static pageSize to 20.
     */
    public ListingTypeUrlBuilder(int pageIndex, int pageType, JSONObject typeFilters) {
        this.pageType = pageType;
        this.pageSize = 20;
        this.typeFilters = typeFilters;
    }

    /**
     * Returns only the parameter fragment from buildBaseQuery, not a full URL.
     */
    public String buildQuery(PageTypeModel pageTypeModel) {
        return buildBaseQuery(pageTypeModel);
    }

    /**
     * Builds a flat search URL with PageNo and PageSize instead of the indexed filters groups.
     * parameterstring is appended with no separator, so pirmaryUrl must already end with whatever
     * comes before the first parameter.
     */
    private String buildSearchUrl(String pirmaryUrl, PageTypeModel pageTypeModel) {
        String p = "";

        String str = "";
        // A null search string becomes empty, and surrounding whitespace is trimmed before
        // encoding.
        if (pageTypeModel.getSearchstring() != null) {
            str = pageTypeModel.getSearchstring().trim();
        }

        // Decoding before encoding keeps an already-encoded string from being encoded twice:
        // "red%20car" decodes to "red car" and then encodes to "red+car", the same result as plain
        // "red car". If decoding fails, as with a malformed "50%", the exception is swallowed and
        // the raw text is encoded instead, giving "50%25".
        try {
            str = URLDecoder.decode(str, "UTF-8");
        } catch (Exception e) {
        }
        try {
            str = URLEncoder.encode(str, "UTF-8");
        } catch (Exception e) {
        }

        // The API expects named sort expressions here, not the sort[name] and sort[order] pair
        // used by the listing builders.
        String sortexpression = mapSortExpression(pageTypeModel);

        // Add parameter
        String parameterstring = "PageNo=" + pageNo +
                "&PageSize=" + pageSize +
                "&SortExpression=" + sortexpression +
                "&SubCatId=" + pageTypeModel.getSubCatId() +
                "&BrandId=" + pageTypeModel.getBrandId() +
                "&Price=" + pageTypeModel.getPrice() +
                "&OutOfStock=true" +
                "&discount=" + pageTypeModel.getDiscount() +
                "&q=" + str +
                "&Rating=" + pageTypeModel.getRating() +
                "&Age=" + pageTypeModel.getAge() +
                "&Gender=" + pageTypeModel.getGender() +
                "&Color=" + pageTypeModel.getColor() +
                "&Premium=" + pageTypeModel.getPremium() +
                "&Personalize=" + pageTypeModel.getPersonalize() +
                "&Fulfilment=" + pageTypeModel.getFulfilment();

        // Only the search text q was encoded above. Every other value in parameterstring is
        // concatenated as it is, and a null getter result becomes the text "null" through string
        // concatenation. OutOfStock is always sent as true.
        StringBuffer urlstr = new StringBuffer(pirmaryUrl);
        urlstr.append(parameterstring);
        p = urlstr.toString();
        return p;
    }

    /**
     * Lists the type filter definitions for one subcategory as typeFilters[k][id] and
     * typeFilters[k][name] pairs, each starting with "&". For example, [{"id":1,"name":"Size"}]
     * gives "&typeFilters%5B0%5D%5Bid%5D=1&typeFilters%5B0%5D%5Bname%5D=Size". It returns "" when
     * the key is absent. Any exception returns whatever had been built before it.
     */
    private String buildTypeFilters(String subcategoryId) {
        String p = "";
        try {
            if (!typeFilters.has(subcategoryId))
                return p;

            JSONArray filtersArray = typeFilters.getJSONArray(subcategoryId);
            int f_count = 0;

            for (int j = 0; j < filtersArray.length(); j++) {
                JSONObject fObj = filtersArray.getJSONObject(j);
                // optString returns "" for a missing key, so an entry without an id or name still
                // produces the pair with an empty value.
                p += "&" + encode("typeFilters[" + f_count + "][id]") + "=" + encode(fObj.optString("id"));
                p += "&" + encode("typeFilters[" + f_count + "][name]") + "=" + encode(fObj.optString("name"));
                f_count++;
            }
        } catch (Exception e) {
        }

        return p;
    }

    /**
     * Builds a full URL for the premium and boutique pages. Every non-empty filter is applied
     * regardless of pageType, followed by paging, sort, type definitions and the extra
     * query-string values. Filter groups are numbered 0, 1, 2 in the order they are added, and the
     * first group has no leading "&", so pirmaryUrl must end ready for a parameter. With no
     * filters set, the output starts with "&page=".
     */
    public String buildFilteredUrl(String pirmaryUrl, PageTypeModel pageTypeModel) {
        Logger.getInstance().logError(logTag, "PageTypeModel: " + pageTypeModel.toString());
        int f_count = 0; // filter count
        String p = "";

        // The order of these checks fixes the filters[i] index each selection gets, so reordering
        // them renumbers the groups in the URL.
        if (pageTypeModel.getAge() != null && !pageTypeModel.getAge().equals("")) {
            p += buildFilterParam(f_count, "age", pageTypeModel.getAge());
            f_count++;
        }

        if (pageTypeModel.getBrandId() != null && !pageTypeModel.getBrandId().equals("")) {
            p += buildFilterParam(f_count, "brands", pageTypeModel.getBrandId());
            f_count++;
        }

        if (pageTypeModel.getCatid() != null && !pageTypeModel.getCatid().equals("")) {
            p += buildFilterParam(f_count, "categories", pageTypeModel.getCatid());
            f_count++;
        }
        if (pageTypeModel.getColor() != null && !pageTypeModel.getColor().equals("")) {
            p += buildFilterParam(f_count, "colors", pageTypeModel.getColor());
            f_count++;
        }

        if (pageTypeModel.getDiscount() != null && !pageTypeModel.getDiscount().equals("")) {
            p += buildFilterParam(f_count, "discounts", pageTypeModel.getDiscount());
            f_count++;
        }

        if (pageTypeModel.getMaterial() != null && !pageTypeModel.getMaterial().equals("")) {
            p += buildFilterParam(f_count, "materials", pageTypeModel.getMaterial());
            f_count++;
        }

        if (pageTypeModel.getPremium() != null && !pageTypeModel.getPremium().equals("")) {
            p += buildFilterParam(f_count, "premium", pageTypeModel.getPremium());
            f_count++;
        }
        if (pageTypeModel.getPersonalize() != null && !pageTypeModel.getPersonalize().equals("")) {
            p += buildFilterParam(f_count, "personalize", pageTypeModel.getPersonalize());
            f_count++;
        }
        if (pageTypeModel.getFulfilment() != null && !pageTypeModel.getFulfilment().equals("")) {
            p += buildFilterParam(f_count, "fulfilment", pageTypeModel.getFulfilment());
            f_count++;
        }
        if (pageTypeModel.getPrice() != null && !pageTypeModel.getPrice().equals("")) {
            p += buildFilterParam(f_count, "prices", pageTypeModel.getPrice());
            f_count++;
        }
        if (pageTypeModel.getRating() != null && !pageTypeModel.getRating().equals("")) {
            p += buildFilterParam(f_count, "ratings", pageTypeModel.getRating());
            f_count++;
        }
        if (pageTypeModel.getGender() != null && !pageTypeModel.getGender().equals("")) {
            // Rewrites the model's gender in place before encoding, e.g. "boy,girl" becomes
            // "male,female". replace works on substrings, so "boys" becomes "males". A second call
            // leaves mapped values unchanged, because "male", "female" and "both" contain none of
            // the search words.
            pageTypeModel.setGender(pageTypeModel.getGender().replace("boy", "male").replace("girl", "female").replace("unisex", "both"));
            p += buildFilterParam(f_count, "shopfor", pageTypeModel.getGender());
            f_count++;
        }
        if (pageTypeModel.getSkills() != null && !pageTypeModel.getSkills().equals("")) {
            p += buildFilterParam(f_count, "skills", pageTypeModel.getSkills());
            f_count++;
        }

        if (pageTypeModel.getSubCatId() != null && !pageTypeModel.getSubCatId().equals("")) {
            p += buildFilterParam(f_count, "subcategories", pageTypeModel.getSubCatId());
            f_count++;
        }

        if (pageTypeModel.getCombo() != null && !pageTypeModel.getCombo().equals("")) {
            p += buildFilterParam(f_count, "supersaver", pageTypeModel.getCombo());
            f_count++;
        }
        // For each non-empty typeN selection, finds the entry in the subcategory's array whose id
        // equals N and uses its name as the filter key. A selection with no matching entry is
        // dropped. Any exception, including a missing typeFilters, ends the whole block but keeps
        // the groups already added to p.
        try {
            Logger.getInstance().logError(logTag, "type json:  " + typeFilters.toString());
            // The lookup uses the subCatId string exactly as given, so a merged list such as
            // "12,15" only matches a key spelled "12,15".
            if (typeFilters.has(pageTypeModel.getSubCatId())) {// for the type filters
                JSONArray filtersArray = typeFilters.getJSONArray(pageTypeModel.getSubCatId());
                // With typeFilters {"12":[{"id":1,"name":"size"}]}, subCatId "12" and type1 "3,1",
                // the next filter group gets key "size" and values 1 and 3, sorted by
                // buildFilterParam. optInt gives 0 for a missing id, which never matches 1 to 15.
                if (pageTypeModel.getType1() != null && !pageTypeModel.getType1().equals("")) {
                    for (int j = 0; j < filtersArray.length(); j++) {
                        JSONObject fObj = filtersArray.getJSONObject(j);
                        if (fObj.optInt("id") == 1) {
                            p += buildFilterParam(f_count, fObj.optString("name"), pageTypeModel.getType1());
                            f_count++;
                            break;
                        }
                    }
                }
                if (pageTypeModel.getType2() != null && !pageTypeModel.getType2().equals("")) {
                    for (int j = 0; j < filtersArray.length(); j++) {
                        JSONObject fObj = filtersArray.getJSONObject(j);
                        if (fObj.optInt("id") == 2) {
                            p += buildFilterParam(f_count, fObj.optString("name"), pageTypeModel.getType2());
                            f_count++;
                            break;
                        }
                    }

                }
                if (pageTypeModel.getType3() != null && !pageTypeModel.getType3().equals("")) {
                    for (int j = 0; j < filtersArray.length(); j++) {
                        JSONObject fObj = filtersArray.getJSONObject(j);
                        if (fObj.optInt("id") == 3) {
                            p += buildFilterParam(f_count, fObj.optString("name"), pageTypeModel.getType3());
                            f_count++;
                            break;
                        }
                    }
                }
                if (pageTypeModel.getType4() != null && !pageTypeModel.getType4().equals("")) {
                    for (int j = 0; j < filtersArray.length(); j++) {
                        JSONObject fObj = filtersArray.getJSONObject(j);
                        if (fObj.optInt("id") == 4) {
                            p += buildFilterParam(f_count, fObj.optString("name"), pageTypeModel.getType4());
                            f_count++;
                            break;
                        }
                    }
                }
                if (pageTypeModel.getType5() != null && !pageTypeModel.getType5().equals("")) {
                    for (int j = 0; j < filtersArray.length(); j++) {
                        JSONObject fObj = filtersArray.getJSONObject(j);
                        if (fObj.optInt("id") == 5) {
                            p += buildFilterParam(f_count, fObj.optString("name"), pageTypeModel.getType5());
                            f_count++;
                            break;
                        }
                    }
                }
                if (pageTypeModel.getType6() != null && !pageTypeModel.getType6().equals("")) {
                    for (int j = 0; j < filtersArray.length(); j++) {
                        JSONObject fObj = filtersArray.getJSONObject(j);
                        if (fObj.optInt("id") == 6) {
                            p += buildFilterParam(f_count, fObj.optString("name"), pageTypeModel.getType6());
                            f_count++;
                            break;
                        }
                    }
                }
                if (pageTypeModel.getType7() != null && !pageTypeModel.getType7().equals("")) {
                    for (int j = 0; j < filtersArray.length(); j++) {
                        JSONObject fObj = filtersArray.getJSONObject(j);
                        if (fObj.optInt("id") == 7) {
                            p += buildFilterParam(f_count, fObj.optString("name"), pageTypeModel.getType7());
                            f_count++;
                            break;
                        }
                    }
                }
                if (pageTypeModel.getType8() != null && !pageTypeModel.getType8().equals("")) {
                    for (int j = 0; j < filtersArray.length(); j++) {
                        JSONObject fObj = filtersArray.getJSONObject(j);
                        if (fObj.optInt("id") == 8) {
                            p += buildFilterParam(f_count, fObj.optString("name"), pageTypeModel.getType8());
                            f_count++;
                            break;
                        }
                    }
                }
                if (pageTypeModel.getType9() != null && !pageTypeModel.getType9().equals("")) {
                    for (int j = 0; j < filtersArray.length(); j++) {
                        JSONObject fObj = filtersArray.getJSONObject(j);
                        if (fObj.optInt("id") == 9) {
                            p += buildFilterParam(f_count, fObj.optString("name"), pageTypeModel.getType9());
                            f_count++;
                            break;
                        }
                    }
                }
                if (pageTypeModel.getType10() != null && !pageTypeModel.getType10().equals("")) {
                    for (int j = 0; j < filtersArray.length(); j++) {
                        JSONObject fObj = filtersArray.getJSONObject(j);
                        if (fObj.optInt("id") == 10) {
                            p += buildFilterParam(f_count, fObj.optString("name"), pageTypeModel.getType10());
                            f_count++;
                            break;
                        }
                    }
                }
                if (pageTypeModel.getType11() != null && !pageTypeModel.getType11().equals("")) {
                    for (int j = 0; j < filtersArray.length(); j++) {
                        JSONObject fObj = filtersArray.getJSONObject(j);
                        if (fObj.optInt("id") == 11) {
                            p += buildFilterParam(f_count, fObj.optString("name"), pageTypeModel.getType11());
                            f_count++;
                            break;
                        }
                    }
                }
                if (pageTypeModel.getType12() != null && !pageTypeModel.getType12().equals("")) {
                    for (int j = 0; j < filtersArray.length(); j++) {
                        JSONObject fObj = filtersArray.getJSONObject(j);
                        if (fObj.optInt("id") == 12) {
                            p += buildFilterParam(f_count, fObj.optString("name"), pageTypeModel.getType12());
                            f_count++;
                            break;
                        }
                    }
                }
                if (pageTypeModel.getType13() != null && !pageTypeModel.getType13().equals("")) {
                    for (int j = 0; j < filtersArray.length(); j++) {
                        JSONObject fObj = filtersArray.getJSONObject(j);
                        if (fObj.optInt("id") == 13) {
                            p += buildFilterParam(f_count, fObj.optString("name"), pageTypeModel.getType13());
                            f_count++;
                            break;
                        }
                    }
                }
                if (pageTypeModel.getType14() != null && !pageTypeModel.getType14().equals("")) {
                    for (int j = 0; j < filtersArray.length(); j++) {
                        JSONObject fObj = filtersArray.getJSONObject(j);
                        if (fObj.optInt("id") == 14) {
                            p += buildFilterParam(f_count, fObj.optString("name"), pageTypeModel.getType14());
                            f_count++;
                            break;
                        }
                    }
                }
                // f_count is not read after this last type filter, so it is not incremented here.
                if (pageTypeModel.getType15() != null && !pageTypeModel.getType15().equals("")) {
                    for (int j = 0; j < filtersArray.length(); j++) {
                        JSONObject fObj = filtersArray.getJSONObject(j);
                        if (fObj.optInt("id") == 15) {
                            p += buildFilterParam(f_count, fObj.optString("name"), pageTypeModel.getType15());
                            break;
                        }
                    }
                }
            }
        } catch (Exception ee) {

        }

        // Uses the zero-or-more pageIndex and the shared static pageSize, not pageNo.
        p += "&page=" + pageIndex;
        p += "&size=" + this.pageSize;
        // getSort() and getSortOrder() are dereferenced without null checks, so both must be
        // non-null. The sort order is sent only when a sort name is present.
        if (!pageTypeModel.getSort().equals("")) {
            p += "&" + encode("sort[name]") + "=" + encode(pageTypeModel.getSort());
            if (!pageTypeModel.getSortOrder().equals(""))
                p += "&" + encode("sort[order]") + "=" + encode(pageTypeModel.getSortOrder());
        }

        // Here the type definitions are appended on every page. buildListingUrl limits them to the
        // first page.
        p += buildTypeFilters(pageTypeModel.getSubCatId());
        // In this builder boostProductIds, discountQStr, moid and priceQStr are appended without
        // encoding, while buildListingUrl encodes them.
        if (pageTypeModel.getProductidqstr() != null && !pageTypeModel.getProductidqstr().equals("")) {
            p += "&boostProductIds=" + pageTypeModel.getProductidqstr();
        }
        if (pageTypeModel.getDiscountqstr() != null && !pageTypeModel.getDiscountqstr().equals("")) {
            p += "&discountQStr=" + pageTypeModel.getDiscountqstr();
        }
        // Only an availability value of exactly "0" adds excludeOutOfStock; the value must be
        // non-null.
        if (pageTypeModel.getAvailablityValue().equals("0")) {
            p += "&excludeOutOfStock=true";
        }
        if (pageTypeModel.getMoid() != null && !pageTypeModel.getMoid().equals("")) {
            p += "&moid=" + pageTypeModel.getMoid();
        }
        if (pageTypeModel.getPriceqstr() != null && !pageTypeModel.getPriceqstr().equals("")) {
            p += "&priceQStr=" + pageTypeModel.getPriceqstr();
        }
        StringBuffer urlstr = new StringBuffer(pirmaryUrl);
        urlstr.append(p);
        // URLEncoder turns spaces into "+", and this turns them into "%20". An encoded plus sign
        // is "%2B" and is left alone, but any literal "+" in pirmaryUrl or in a raw value appended
        // above also becomes "%20".
        return urlstr.toString().replace("+", "%20");
    }

    /**
     * Builds listing URLs for page types 1501, 1502, 1503 and 1505, called from buildUrlForType.
     * It shares the filter sequence of buildFilteredUrl, but pageType decides the brand fallback,
     * where the categories value comes from, how type filters are named and which extra parameters
     * are added. The first group has no leading "&", just as in buildFilteredUrl.
     */
    public String buildListingUrl(String pirmaryUrl, PageTypeModel pageTypeModel) {
        Logger.getInstance().logError(logTag, "PageTypeModel: " + pageTypeModel.toString());
        String p = "";
        int f_count = 0; // filter count

        if (pageTypeModel.getAge() != null && !pageTypeModel.getAge().equals("")) {
            p += buildFilterParam(f_count, "age", pageTypeModel.getAge());
            f_count++;
        }

        if (pageTypeModel.getBrandId() != null && !pageTypeModel.getBrandId().equals("")) {
            p += buildFilterParam(f_count, "brands", pageTypeModel.getBrandId());
            f_count++;
        } else {
            // Without brand ids, page type 1502 filters by the master brand
            if (this.pageType == 1502) {
                if (pageTypeModel.getMasterBrandID() != null && !pageTypeModel.getMasterBrandID().equals("")) {
                    // A master brand id of "0" is treated as no selection and adds no brands
                    // group.
                    if (!pageTypeModel.getMasterBrandID().equals("0")) {
                        p += buildFilterParam(f_count, "brands", pageTypeModel.getMasterBrandID());
                        f_count++;
                    }
                }
            }
        }


        // The categories value comes from a different model field per page type: 1501 uses
        // prodCat, 1502 uses the sale value unless it is empty or "0", and 1505 and all other
        // types use catid.
        if (this.pageType == 1505) {
            if (pageTypeModel.getCatid() != null && !pageTypeModel.getCatid().equals("")) {
                p += buildFilterParam(f_count, "categories", pageTypeModel.getCatid());
                f_count++;
            }

        } else if (this.pageType == 1501) {
            if (pageTypeModel.getProdCat() != null && !pageTypeModel.getProdCat().equals("")) {
                p += buildFilterParam(f_count, "categories", pageTypeModel.getProdCat());
                f_count++;
            }
        } else if (this.pageType == 1502) {
            if (pageTypeModel.getSale() != null && !pageTypeModel.getSale().equals("") && !pageTypeModel.getSale().equals("0")) {
                p += buildFilterParam(f_count, "categories", pageTypeModel.getSale());
                f_count++;
            }
        } else {
            if (pageTypeModel.getCatid() != null && !pageTypeModel.getCatid().equals("")) {
                p += buildFilterParam(f_count, "categories", pageTypeModel.getCatid());
                f_count++;
            }
        }


        if (pageTypeModel.getColor() != null && !pageTypeModel.getColor().equals("")) {
            p += buildFilterParam(f_count, "colors", pageTypeModel.getColor());
            f_count++;
        }

        if (pageTypeModel.getDiscount() != null && !pageTypeModel.getDiscount().equals("")) {
            p += buildFilterParam(f_count, "discounts", pageTypeModel.getDiscount());
            f_count++;
        }

        if (pageTypeModel.getMaterial() != null && !pageTypeModel.getMaterial().equals("")) {
            p += buildFilterParam(f_count, "materials", pageTypeModel.getMaterial());
            f_count++;
        }

        if (pageTypeModel.getPremium() != null && !pageTypeModel.getPremium().equals("")) {
            p += buildFilterParam(f_count, "premium", pageTypeModel.getPremium());
            f_count++;
        }
        if (pageTypeModel.getPersonalize() != null && !pageTypeModel.getPersonalize().equals("")) {
            p += buildFilterParam(f_count, "personalize", pageTypeModel.getPersonalize());
            f_count++;
        }
        if (pageTypeModel.getFulfilment() != null && !pageTypeModel.getFulfilment().equals("")) {
            p += buildFilterParam(f_count, "fulfilment", pageTypeModel.getFulfilment());
            f_count++;
        }
        if (pageTypeModel.getPrice() != null && !pageTypeModel.getPrice().equals("")) {
            p += buildFilterParam(f_count, "prices", pageTypeModel.getPrice());
            f_count++;
        }
        if (pageTypeModel.getRating() != null && !pageTypeModel.getRating().equals("")) {
            p += buildFilterParam(f_count, "ratings", pageTypeModel.getRating());
            f_count++;
        }
        if (pageTypeModel.getGender() != null && !pageTypeModel.getGender().equals("")) {
            pageTypeModel.setGender(pageTypeModel.getGender().replace("boy", "male").replace("girl", "female").replace("unisex", "both"));

            p += buildFilterParam(f_count, "shopfor", pageTypeModel.getGender());
            f_count++;
        }
        if (pageTypeModel.getSkills() != null && !pageTypeModel.getSkills().equals("")) {
            p += buildFilterParam(f_count, "skills", pageTypeModel.getSkills());
            f_count++;
        }

        if (pageTypeModel.getSubCatId() != null && !pageTypeModel.getSubCatId().equals("")) {
            p += buildFilterParam(f_count, "subcategories", pageTypeModel.getSubCatId());
            f_count++;
        }

        if (pageTypeModel.getCombo() != null && !pageTypeModel.getCombo().equals("")) {
            p += buildFilterParam(f_count, "supersaver", pageTypeModel.getCombo());
            f_count++;
        }

        if (this.pageType == 1505 || this.pageType == 1502) // type filter names come from the type json
        {
            try {
                // Only 1505 and 1502 reach this lookup. It matches the typeFilters entry by id and
                // name exactly as buildFilteredUrl does, with the same handling of missing entries
                // and exceptions.
                if (typeFilters.has(pageTypeModel.getSubCatId())) {// for the type filters
                    JSONArray filtersArray = typeFilters.getJSONArray(pageTypeModel.getSubCatId());
                    if (pageTypeModel.getType1() != null && !pageTypeModel.getType1().equals("")) {
                        for (int j = 0; j < filtersArray.length(); j++) {
                            JSONObject fObj = filtersArray.getJSONObject(j);
                            if (fObj.optInt("id") == 1) {
                                p += buildFilterParam(f_count, fObj.optString("name"), pageTypeModel.getType1());
                                f_count++;
                                break;
                            }
                        }
                    }
                    if (pageTypeModel.getType2() != null && !pageTypeModel.getType2().equals("")) {
                        for (int j = 0; j < filtersArray.length(); j++) {
                            JSONObject fObj = filtersArray.getJSONObject(j);
                            if (fObj.optInt("id") == 2) {
                                p += buildFilterParam(f_count, fObj.optString("name"), pageTypeModel.getType2());
                                f_count++;
                                break;
                            }
                        }

                    }
                    if (pageTypeModel.getType3() != null && !pageTypeModel.getType3().equals("")) {
                        for (int j = 0; j < filtersArray.length(); j++) {
                            JSONObject fObj = filtersArray.getJSONObject(j);
                            if (fObj.optInt("id") == 3) {
                                p += buildFilterParam(f_count, fObj.optString("name"), pageTypeModel.getType3());
                                f_count++;
                                break;
                            }
                        }
                    }
                    if (pageTypeModel.getType4() != null && !pageTypeModel.getType4().equals("")) {
                        for (int j = 0; j < filtersArray.length(); j++) {
                            JSONObject fObj = filtersArray.getJSONObject(j);
                            if (fObj.optInt("id") == 4) {
                                p += buildFilterParam(f_count, fObj.optString("name"), pageTypeModel.getType4());
                                f_count++;
                                break;
                            }
                        }
                    }
                    if (pageTypeModel.getType5() != null && !pageTypeModel.getType5().equals("")) {
                        for (int j = 0; j < filtersArray.length(); j++) {
                            JSONObject fObj = filtersArray.getJSONObject(j);
                            if (fObj.optInt("id") == 5) {
                                p += buildFilterParam(f_count, fObj.optString("name"), pageTypeModel.getType5());
                                f_count++;
                                break;
                            }
                        }
                    }
                    if (pageTypeModel.getType6() != null && !pageTypeModel.getType6().equals("")) {
                        for (int j = 0; j < filtersArray.length(); j++) {
                            JSONObject fObj = filtersArray.getJSONObject(j);
                            if (fObj.optInt("id") == 6) {
                                p += buildFilterParam(f_count, fObj.optString("name"), pageTypeModel.getType6());
                                f_count++;
                                break;
                            }
                        }
                    }
                    if (pageTypeModel.getType7() != null && !pageTypeModel.getType7().equals("")) {
                        for (int j = 0; j < filtersArray.length(); j++) {
                            JSONObject fObj = filtersArray.getJSONObject(j);
                            if (fObj.optInt("id") == 7) {
                                p += buildFilterParam(f_count, fObj.optString("name"), pageTypeModel.getType7());
                                f_count++;
                                break;
                            }
                        }
                    }
                    if (pageTypeModel.getType8() != null && !pageTypeModel.getType8().equals("")) {
                        for (int j = 0; j < filtersArray.length(); j++) {
                            JSONObject fObj = filtersArray.getJSONObject(j);
                            if (fObj.optInt("id") == 8) {
                                p += buildFilterParam(f_count, fObj.optString("name"), pageTypeModel.getType8());
                                f_count++;
                                break;
                            }
                        }
                    }
                    if (pageTypeModel.getType9() != null && !pageTypeModel.getType9().equals("")) {
                        for (int j = 0; j < filtersArray.length(); j++) {
                            JSONObject fObj = filtersArray.getJSONObject(j);
                            if (fObj.optInt("id") == 9) {
                                p += buildFilterParam(f_count, fObj.optString("name"), pageTypeModel.getType9());
                                f_count++;
                                break;
                            }
                        }
                    }
                    if (pageTypeModel.getType10() != null && !pageTypeModel.getType10().equals("")) {
                        for (int j = 0; j < filtersArray.length(); j++) {
                            JSONObject fObj = filtersArray.getJSONObject(j);
                            if (fObj.optInt("id") == 10) {
                                p += buildFilterParam(f_count, fObj.optString("name"), pageTypeModel.getType10());
                                f_count++;
                                break;
                            }
                        }
                    }
                    if (pageTypeModel.getType11() != null && !pageTypeModel.getType11().equals("")) {
                        for (int j = 0; j < filtersArray.length(); j++) {
                            JSONObject fObj = filtersArray.getJSONObject(j);
                            if (fObj.optInt("id") == 11) {
                                p += buildFilterParam(f_count, fObj.optString("name"), pageTypeModel.getType11());
                                f_count++;
                                break;
                            }
                        }
                    }
                    if (pageTypeModel.getType12() != null && !pageTypeModel.getType12().equals("")) {
                        for (int j = 0; j < filtersArray.length(); j++) {
                            JSONObject fObj = filtersArray.getJSONObject(j);
                            if (fObj.optInt("id") == 12) {
                                p += buildFilterParam(f_count, fObj.optString("name"), pageTypeModel.getType12());
                                f_count++;
                                break;
                            }
                        }
                    }
                    if (pageTypeModel.getType13() != null && !pageTypeModel.getType13().equals("")) {
                        for (int j = 0; j < filtersArray.length(); j++) {
                            JSONObject fObj = filtersArray.getJSONObject(j);
                            if (fObj.optInt("id") == 13) {
                                p += buildFilterParam(f_count, fObj.optString("name"), pageTypeModel.getType13());
                                f_count++;
                                break;
                            }
                        }
                    }
                    if (pageTypeModel.getType14() != null && !pageTypeModel.getType14().equals("")) {
                        for (int j = 0; j < filtersArray.length(); j++) {
                            JSONObject fObj = filtersArray.getJSONObject(j);
                            if (fObj.optInt("id") == 14) {
                                p += buildFilterParam(f_count, fObj.optString("name"), pageTypeModel.getType14());
                                f_count++;
                                break;
                            }
                        }
                    }
                    // The last type filter needs no f_count increment, because the counter is not
                    // read again.
                    if (pageTypeModel.getType15() != null && !pageTypeModel.getType15().equals("")) {
                        for (int j = 0; j < filtersArray.length(); j++) {
                            JSONObject fObj = filtersArray.getJSONObject(j);
                            if (fObj.optInt("id") == 15) {
                                p += buildFilterParam(f_count, fObj.optString("name"), pageTypeModel.getType15());
                                break;
                            }
                        }
                    }
                }
            } catch (Exception ee) {
            }
        } else if (this.pageType == 1503) {
            // For 1503 the keys are the literal names type1 to type15, and no JSON lookup is
            // needed. Other page types, such as 1501, add no type filters at all.
            if (pageTypeModel.getType1() != null && !pageTypeModel.getType1().equals("")) {
                p += buildFilterParam(f_count, "type1", pageTypeModel.getType1());
                f_count++;
            }
            if (pageTypeModel.getType2() != null && !pageTypeModel.getType2().equals("")) {
                p += buildFilterParam(f_count, "type2", pageTypeModel.getType2());
                f_count++;
            }
            if (pageTypeModel.getType3() != null && !pageTypeModel.getType3().equals("")) {
                p += buildFilterParam(f_count, "type3", pageTypeModel.getType3());
                f_count++;
            }
            if (pageTypeModel.getType4() != null && !pageTypeModel.getType4().equals("")) {
                p += buildFilterParam(f_count, "type4", pageTypeModel.getType4());
                f_count++;
            }
            if (pageTypeModel.getType5() != null && !pageTypeModel.getType5().equals("")) {
                p += buildFilterParam(f_count, "type5", pageTypeModel.getType5());
                f_count++;
            }
            if (pageTypeModel.getType6() != null && !pageTypeModel.getType6().equals("")) {
                p += buildFilterParam(f_count, "type6", pageTypeModel.getType6());
                f_count++;
            }
            if (pageTypeModel.getType7() != null && !pageTypeModel.getType7().equals("")) {
                p += buildFilterParam(f_count, "type7", pageTypeModel.getType7());
                f_count++;
            }
            if (pageTypeModel.getType8() != null && !pageTypeModel.getType8().equals("")) {
                p += buildFilterParam(f_count, "type8", pageTypeModel.getType8());
                f_count++;
            }
            if (pageTypeModel.getType9() != null && !pageTypeModel.getType9().equals("")) {
                p += buildFilterParam(f_count, "type9", pageTypeModel.getType9());
                f_count++;
            }
            if (pageTypeModel.getType10() != null && !pageTypeModel.getType10().equals("")) {
                p += buildFilterParam(f_count, "type10", pageTypeModel.getType10());
                f_count++;
            }
            if (pageTypeModel.getType11() != null && !pageTypeModel.getType11().equals("")) {
                p += buildFilterParam(f_count, "type11", pageTypeModel.getType11());
                f_count++;
            }
            if (pageTypeModel.getType12() != null && !pageTypeModel.getType12().equals("")) {
                p += buildFilterParam(f_count, "type12", pageTypeModel.getType12());
                f_count++;
            }
            if (pageTypeModel.getType13() != null && !pageTypeModel.getType13().equals("")) {
                p += buildFilterParam(f_count, "type13", pageTypeModel.getType13());
                f_count++;
            }
            if (pageTypeModel.getType14() != null && !pageTypeModel.getType14().equals("")) {
                p += buildFilterParam(f_count, "type14", pageTypeModel.getType14());
                f_count++;
            }
            if (pageTypeModel.getType15() != null && !pageTypeModel.getType15().equals("")) {
                p += buildFilterParam(f_count, "type15", pageTypeModel.getType15());
            }
        }


        // Paging is always present, so a URL with no filters still has page and size.
        p += "&page=" + pageIndex;
        p += "&size=" + this.pageSize;
        // getSort() and getSortOrder() must be non-null here too; the order is sent only alongside
        // a sort name.
        if (!pageTypeModel.getSort().equals("")) {
            p += "&" + encode("sort[name]") + "=" + encode(pageTypeModel.getSort());
            if (!pageTypeModel.getSortOrder().equals(""))
                p += "&" + encode("sort[order]") + "=" + encode(pageTypeModel.getSortOrder());
        }
        // Type definitions are sent only on the first page (pageIndex 0) and never for 1501. For
        // example, page type 1505 with pageIndex 2 gets none.
        if (this.pageType != 1501 && pageIndex == 0)
            p += buildTypeFilters(pageTypeModel.getSubCatId());
        // Unlike buildFilteredUrl, these values are encoded before they are appended.
        if (pageTypeModel.getProductidqstr() != null && !pageTypeModel.getProductidqstr().equals("")) {
            p += "&boostProductIds=" + encode(pageTypeModel.getProductidqstr());
        }
        if (pageTypeModel.getDiscountqstr() != null && !pageTypeModel.getDiscountqstr().equals("")) {
            p += "&discountQStr=" + encode(pageTypeModel.getDiscountqstr());
        }
        // Only an availability value of exactly "0" adds excludeOutOfStock; the value must be
        // non-null.
        if (pageTypeModel.getAvailablityValue().equals("0")) {
            p += "&excludeOutOfStock=true";
        }
        // For 1502, masterBrand, onSale and searchString are always sent, even when empty. An
        // empty search string is sent as "brand", and getSearchstring() must be non-null because
        // equalsIgnoreCase is called on it.
        if (this.pageType == 1502) {
            String searchstring = pageTypeModel.getSearchstring();
            if (searchstring.equalsIgnoreCase(""))
                searchstring = "brand";
            p += "&" + encode("masterBrand") + "=" + encode(pageTypeModel.getMasterBrandID());
            p += "&" + encode("onSale") + "=" + encode(pageTypeModel.getSale());
            p += "&" + encode("searchString") + "=" + encode(searchstring);
        }
        // For 1503, moid is always sent; an empty id encodes to an empty value.
        if (this.pageType == 1503) {
            p += "&" + encode("moid") + "=" + encode(pageTypeModel.getMoid());
        }

        if (pageTypeModel.getPriceqstr() != null && !pageTypeModel.getPriceqstr().equals("")) {
            p += "&" + encode("priceQStr") + "=" + encode(pageTypeModel.getPriceqstr());
        }


        StringBuffer urlstr = new StringBuffer(pirmaryUrl);
        urlstr.append(p);
        // Spaces that URLEncoder wrote as "+" become "%20"; a literal "+" in pirmaryUrl is
        // converted as well.
        return urlstr.toString().replace("+", "%20");
    }

    /**
     * Returns a search-filter URL only for page type 1506; every other type yields "".
     * buildFromBundle ends by calling this.
     */
    public String buildMasterUrl(PageTypeModel pageTypeModel) {
        String pirmaryUrl = "";

        if (this.pageType == 1506) {
            pirmaryUrl = buildSearchUrl(UrlConfig.getInstance().getSearchFilterProductUrl(), pageTypeModel);
        }

        return pirmaryUrl;
    }

    /**
     * Picks the base URL for the current pageType and builds it: listing types go through
     * buildListingUrl and 1506 through buildSearchUrl. Any other code returns "".
     */
    public String buildUrlForType(PageTypeModel pageTypeModel) {
        String pirmaryUrl = "";

        if (this.pageType == 1501) {
            pirmaryUrl = buildListingUrl(UrlConfig.getInstance().getProductCategoryListingUrl(), pageTypeModel);
        } else if (this.pageType == 1505) {
            pirmaryUrl = buildListingUrl(UrlConfig.getInstance().getCategoryListingUrl(), pageTypeModel);
        } else if (this.pageType == 1502) {
            pirmaryUrl = buildListingUrl(UrlConfig.getInstance().getBrandListingUrl(), pageTypeModel);
        } else if (this.pageType == 1503) {
            pirmaryUrl = buildListingUrl(UrlConfig.getInstance().getTypeFilterListingUrl(), pageTypeModel);
        } else if (this.pageType == 1506) {
            // The search URL carries its own PageNo and PageSize parameters
            pirmaryUrl = buildSearchUrl(UrlConfig.getInstance().getSearchProductUrl(), pageTypeModel);
        }
        return pirmaryUrl;
    }

    /**
     * Builds the paging search URL for 1506 through buildSearchUrl; other page types return "".
     */
    public String buildSecondaryUrl(PageTypeModel pageTypeModel) {
        String pirmaryUrl = "";
        if (this.pageType == 1506) {
            pirmaryUrl = buildSearchUrl(UrlConfig.getInstance().getSearchPagingProductUrl(), pageTypeModel);
        }
        return pirmaryUrl;
    }

    /**
     * Chooses the base URL from the model's page type value, compared case-insensitively, rather
     * than from pageType. Values other than "premium" or "boutique" return "", and
     * getPageTypeValue() must be non-null.
     */
    public String buildPageTypeUrl(PageTypeModel pageTypeModel) {
        String pirmaryUrl = "";
        if (pageTypeModel.getPageTypeValue().equalsIgnoreCase("premium")) {
            pirmaryUrl = buildFilteredUrl(UrlConfig.getInstance().getPremiumProductUrl(), pageTypeModel);
        } else if (pageTypeModel.getPageTypeValue().equalsIgnoreCase("boutique")) {
            pirmaryUrl = buildFilteredUrl(UrlConfig.getInstance().getBoutiqueProductUrl(), pageTypeModel);
        }
        return pirmaryUrl;
    }


    /**
     * Copies the filter selections from Bundle keys into the model, clears sorting, merges
     * subcategories and replaces availability and combo, then builds the master URL. Because the
     * model is mutated, later builders see these values too.
     */
    public String buildFromBundle(Bundle args, PageTypeModel pageTypeModel, String availability, String combo, String subCatId)
    {
        String availablitychkval = availability;
        String combochkval = combo;
        if (!availability.equalsIgnoreCase(pageTypeModel.getAvailablityValue())) {
            availablitychkval = pageTypeModel.getAvailablityValue();
        }

        if (!combo.equalsIgnoreCase(pageTypeModel.getCombo())) {
            combochkval = pageTypeModel.getCombo();
        }


        // Bundle.getString returns null for an absent key. Absent filter keys therefore set the
        // model field to null, but STR_SUBCATIDS must be present, because its length is read
        // below.
        String subcategories = args.getString("STR_SUBCATIDS");
        pageTypeModel.setBrandId(args.getString("STR_BRANDS"));
        pageTypeModel.setPrice(args.getString("STR_PRICES"));
        pageTypeModel.setDiscount(args.getString("STR_DISCOUNTS"));

        pageTypeModel.setRating(args.getString("STR_RATING"));
        pageTypeModel.setGender(args.getString("STR_GENDER"));

        pageTypeModel.setPremium(args.getString("STR_PREMIUM"));
        pageTypeModel.setPersonalize(args.getString("STR_PERSONALIZE"));
        pageTypeModel.setFulfilment(args.getString("STR_FULFILMENT"));

        pageTypeModel.setColor(args.getString("STR_COLORIDS"));

        pageTypeModel.setType1(args.getString("STR_TYPE1"));
        pageTypeModel.setType2(args.getString("STR_TYPE2"));
        pageTypeModel.setType3(args.getString("STR_TYPE3"));
        pageTypeModel.setType4(args.getString("STR_TYPE4"));
        pageTypeModel.setType5(args.getString("STR_TYPE5"));
        pageTypeModel.setType6(args.getString("STR_TYPE6"));
        pageTypeModel.setType7(args.getString("STR_TYPE7"));
        pageTypeModel.setType8(args.getString("STR_TYPE8"));
        pageTypeModel.setType9(args.getString("STR_TYPE9"));
        pageTypeModel.setType10(args.getString("STR_TYPE10"));
        pageTypeModel.setType11(args.getString("STR_TYPE11"));
        pageTypeModel.setType12(args.getString("STR_TYPE12"));
        pageTypeModel.setType13(args.getString("STR_TYPE13"));
        pageTypeModel.setType14(args.getString("STR_TYPE14"));
        pageTypeModel.setType15(args.getString("STR_TYPE15"));

        pageTypeModel.setAge(args.getString("STR_AGEIDS"));
        // Sorting is reset to empty on every call, whatever the caller had chosen.
        pageTypeModel.setSorting("");

        // Merges the subCatId argument with the bundle's comma list. If the list is empty,
        // subCatId is used alone. If subCatId is empty, the list is used. Otherwise list entries
        // are appended after subCatId: subCatId "7" with "3,7,9" gives "7,3,9". subCatId must be
        // non-null, because its length is read.
        if (subcategories.length() == 0) {
            pageTypeModel.setSubCatId(subCatId);
        } else {
            pageTypeModel.setSubCatId(subCatId);
            if (pageTypeModel.getSubCatId().length() == 0) {
                pageTypeModel.setSubCatId(subcategories);
            } else {
                addSubCategory(subcategories, subCatId, pageTypeModel);
            }
        }


        // Availability and combo are taken from the bundle after the merge and overwrite the
        // model's values, so buildMasterUrl sees the bundle's choices.
        String availabilityvalue = args.getString("STR_AVAILABILITY");
        String comboValue = args.getString("STR_SUPERSAVER");
        pageTypeModel.setAvailablityValue(availabilityvalue);
        pageTypeModel.setCombo(comboValue);

        // Non-empty only when pageType is 1506; see buildMasterUrl.
        return buildMasterUrl(pageTypeModel);
    }

    /**
     * Builds only a parameter fragment with no base URL. It uses four filters (age, brands,
     * shopfor, subcategories), then paging and the optional brand, sale and search values. For
     * example, brand "5" alone with pageIndex 0 gives
     * "&filters%5B0%5D%5Bkey%5D=brands&filters%5B0%5D%5Bvalues%5D%5B0%5D=5&page=0&size=20". Unlike
     * the URL builders, it does not replace "+" with "%20".
     */
    public String buildBaseQuery(PageTypeModel pageTypeModel) {
        Logger.getInstance().logError(logTag, "PageTypeModel: " + pageTypeModel.toString());
        int f_count = 0; // filter count
        String p = "";

        if (pageTypeModel.getAge() != null && !pageTypeModel.getAge().equals("")) {
            p += buildFilterParam(f_count, "age", pageTypeModel.getAge());
            f_count++;
        }

        if (pageTypeModel.getBrandId() != null && !pageTypeModel.getBrandId().equals("")) {
            p += buildFilterParam(f_count, "brands", pageTypeModel.getBrandId());
            f_count++;
        }

        if (pageTypeModel.getGender() != null && !pageTypeModel.getGender().equals("")) {
            // Rewrites the model's gender in place: boy becomes male, girl becomes female and
            // unisex becomes both. A value that is already mapped stays the same.
            pageTypeModel.setGender(pageTypeModel.getGender().replace("boy", "male").replace("girl", "female").replace("unisex", "both"));
            p += buildFilterParam(f_count, "shopfor", pageTypeModel.getGender());
            f_count++;
        }
        if (pageTypeModel.getSubCatId() != null && !pageTypeModel.getSubCatId().equals("")) {
            // Subcategories is the last filter, so f_count is not incremented.
            p += buildFilterParam(f_count, "subcategories", pageTypeModel.getSubCatId());
        }
        // Add Filters
        if (!p.equalsIgnoreCase("")) {
            // buildFilterParam omits the "&" for index 0, so it is added here. With no filters,
            // the fragment starts with "&page=".
            p = "&" + p;
        }

        // Add paging
        p += "&page=" + pageIndex;
        p += "&size=" + this.pageSize;

        String searchstring = pageTypeModel.getSearchstring();
        if (searchstring == null || searchstring.equalsIgnoreCase(""))
            searchstring = "brand";
        // Unlike buildListingUrl for 1502, masterBrand and onSale are added only when they are
        // non-empty.
        if (pageTypeModel.getMasterBrandID() != null && !pageTypeModel.getMasterBrandID().equals(""))
            p += "&" + encode("masterBrand") + "=" + encode(pageTypeModel.getMasterBrandID());
        if (pageTypeModel.getSale() != null && !pageTypeModel.getSale().equals(""))
            p += "&" + encode("onSale") + "=" + encode(pageTypeModel.getSale());
        // searchString is appended only when the model's own search string is non-empty.
        if (pageTypeModel.getSearchstring() != null && !pageTypeModel.getSearchstring().equals("")) {
            p += "&" + encode("searchString") + "=" + encode(searchstring);
        }
        return p;
    }


    /**
     * Appends each entry of the comma list catids that differs, ignoring case, from newcatid to
     * the model's subCatId, which must already start with newcatid. Other duplicates are kept:
     * "3,3" with newcatid "7" gives "7,3,3". An empty entry such as the middle of "3,,9" adds an
     * empty segment, giving "7,3,,9".
     */
    private void addSubCategory(String catids, String newcatid, PageTypeModel pageTypeModel) {
        String replace = "";

        String[] nodes = catids.split(",");
        for (int i = 0; i < nodes.length; i++) {
            if (!nodes[i].equalsIgnoreCase(newcatid)) {
                replace = nodes[i];

                String subcategories = pageTypeModel.getSubCatId();
                subcategories = subcategories + "," + replace;
                pageTypeModel.setSubCatId(subcategories);
            }

        }

    }


    /**
     * Writes one filter group: a key entry, then one indexed entry per value. For example, index
     * 1, key "brands" and value "12,3" give
     * "&filters%5B1%5D%5Bkey%5D=brands&filters%5B1%5D%5Bvalues%5D%5B0%5D=3&filters%5B1%5D%5Bvalues%5D%5B1%5D=12",
     * because 3 sorts before 12 numerically.
     */
    private String buildFilterParam(int paramIndex, String paramKey, String paramValue) {

        // Builds filters[i][key]=key, then filters[i][values][n]=value for each sorted comma separated value
        String param = "";
        // Index 0 has no leading "&", so the caller supplies the separator before the first group;
        // every later group starts with "&".
        if (paramIndex == 0) {
            param = encode("filters[" + paramIndex + "][key]") + "=" + encode(paramKey);
        } else {
            param = "&" + encode("filters[" + paramIndex + "][key]") + "=" + encode(paramKey);
        }

        // split drops trailing empty strings, so "," gives no values and only the key entry is
        // written.
        String values[] = paramValue.split(",");
        if (values.length > 0) {
            // The comparison mode depends on paramKey. shopfor and supersaver compare as lowercase
            // text. discounts and prices compare as integers after dropping the first character,
            // so "x20" sorts after "x5". All other keys compare as plain integers. If a value does
            // not parse, or one value is blank and the other is not, the pair counts as equal.
            Arrays.sort(values, new Comparator() {

                public int compareValues(String v1, String v2) {
                    int r = 0;
                    try {
                        // Both are blank so they are equal.
                        if (v1.equalsIgnoreCase("") && v2.equalsIgnoreCase(""))
                            r = 0;

                            // Both are non-blank, so compare them.
                        else if (!v1.equalsIgnoreCase("") && !v2.equalsIgnoreCase("")) {
                            if (v1.length() <= 0 || v2.length() <= 0) {
                                r = 0;
                            } else {
                                // equalsIgnoreCase lets the "shopfor" key passed by the callers
                                // match "Shopfor" here.
                                if (paramKey.equalsIgnoreCase("Shopfor") || paramKey.equalsIgnoreCase("supersaver")) {
                                    v1 = v1.toLowerCase();
                                    v2 = v2.toLowerCase();
                                    r = v1.compareTo(v2);
                                } else if (paramKey.equalsIgnoreCase("discounts") || paramKey.equalsIgnoreCase("prices")) // numeric sort without the first character
                                {
                                    // substring(1) removes the first character before parsing. An
                                    // empty remainder or non-digits throw, and the catch below
                                    // treats the pair as equal.
                                    Integer val1 = Integer.valueOf(v1.substring(1));
                                    Integer val2 = Integer.valueOf(v2.substring(1));
                                    r = val1.compareTo(val2);
                                } else {
                                    Integer val1 = Integer.valueOf(v1);
                                    Integer val2 = Integer.valueOf(v2);
                                    r = val1.compareTo(val2);
                                }

                            }
                        }

                    } catch (Exception e) {

                        // After the stack trace is printed, r stays 0, so the sort keeps going and
                        // leaves that pair's relative order to the sorting algorithm.
                        e.printStackTrace();
                    }

                    return r;
                }

                @Override
                public int compare(Object o1, Object o2) {
                    return compareValues((String) o1, (String) o2);
                }
            });

            // Values are numbered from 0 in sorted order, not in the order they were entered.
            for (int i = 0; i < values.length; i++) {
                param += "&" + encode("filters[" + paramIndex + "][values][" + i + "]") + "=" + encode(values[i]);
            }

        }

        return param;
    }


    /**
     * Encodes with UTF-8 form encoding: brackets become %5B and %5D, and spaces become "+", which
     * the URL builders later turn into "%20". If encoding fails, the input is returned unchanged.
     */
    private String encode(String value_query_value) {
        String str = value_query_value;


        try {
            str = URLEncoder.encode(str, "UTF-8");
        } catch (Exception e) {
        }

        return str;
    }

    /**
     * Maps the model's sort name, lowercased, to the named expressions used by the search URL.
     * Sort names it does not recognise pass through lowercased, so "Newest" becomes "newest".
     * getSort() must be non-null.
     */
    private String mapSortExpression(PageTypeModel pageTypeModel) {
        String sortexpression = pageTypeModel.getSort().toLowerCase();
        switch (sortexpression) {
            case "price":
                // Only an order of exactly "asc" (case-sensitive) gives ascending. Any other
                // order, including "ASC" or "", gives PriceHighToLow.
                sortexpression = (pageTypeModel.getSortOrder().equals("asc")) ? "PriceLowToHigh" : "PriceHighToLow";
                break;
            case "discount":
                sortexpression = "HighestDiscount";
                break;
            case "toprated":
                sortexpression = "Rating";
                break;
            case "name":
                // As with price, any order other than exactly "asc" gives NameZtoA.
                sortexpression = (pageTypeModel.getSortOrder().equals("asc")) ? "NameAtoZ" : "NameZtoA";
                break;

        }
        return sortexpression;
    }
}
