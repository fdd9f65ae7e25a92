/*
 * Turns a brand listing response into models and hands them to a callback. parse copies the
 * response's total, brand and boutique fields into a ProductFilterModel2, then calls parseFilters
 * to build the filter groups and parseProducts to build one ListingProductModel per product.
 * parseFilters also writes into that same ProductFilterModel2 and appends category ids to the
 * categoryIds field, which parse reads right afterwards. A null response goes to onError;
 * otherwise onSuccess receives both models.
 */
package app.parser2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.filter3.FilterModel;
import app.filter3.FilterObjectModel;
import app.log.Logger;
import app.model7.ListingProductModel;
import app.model7.ProductFilterModel;
import app.model7.ProductFilterModel2;

public class BrandListingParser {

    // Comma-separated ids of the categories found while parsing the filters.
    String categoryIds = "";

    /**
     * Builds one FilterModel for each entry of the "filters" array that has a non-blank "key" and
     * a "values" array; other entries are skipped. An entry keyed "categories" (in any case) takes
     * the second branch and becomes a filter named "subcategory". Every other key keeps its own
     * name, and "fn" is stored as the type. When no entry qualifies, the returned
     * ProductFilterModel never has its featured filter list set.
     */
    private ProductFilterModel parseFilters(JSONObject jsonObject, String mCategoryId, ProductFilterModel2 productFilterModel2) {
        ProductFilterModel productFilterModel = new ProductFilterModel();
        ArrayList<FilterModel> filterArray = new ArrayList<>();
        // optJSONArray returns null for a missing or non-array "filters" value, and that skips the
        // whole loop.
        JSONArray jsonArray = jsonObject.optJSONArray("filters");
        if (jsonArray != null) {
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject jsonInnerObject = jsonArray.optJSONObject(i);
                if (jsonInnerObject != null) {
                    String key = jsonInnerObject.optString("key", "");
                    String fn = jsonInnerObject.optString("fn", "");
                    // A blank key drops the entry, and so does the "" default for a missing key.
                    if (key.trim().length() > 0) {
                        JSONArray valueArray = jsonInnerObject.optJSONArray("values");
                        if (valueArray != null) {
                            int valueLength = valueArray.length();
                            FilterModel filterModel = new FilterModel();
                            if (!key.equalsIgnoreCase("categories")) {
                                ArrayList<FilterObjectModel> optionArray = new ArrayList<>();
                                for (int j = 0; j < valueLength; j++) {
                                    JSONObject valueObject = valueArray.optJSONObject(j);
                                    if (valueObject != null) {
                                        FilterObjectModel optionObject = new FilterObjectModel();
                                        // The count is kept as text, and a missing doc_count
                                        // becomes an empty string.
                                        String docCount = valueObject.optString("doc_count", "");
                                        optionObject.setCount(docCount);

                                        // Only the brands filter carries a rank. A missing rank
                                        // defaults to 0, and other filters leave the rank unset.
                                        if (key.equalsIgnoreCase("brands")) {
                                            int rank = valueObject.optInt("rank", 0);
                                            optionObject.setRank(rank);
                                        }

                                        String optionKey = valueObject.optString("key", "");
                                        String optionKeyEn = valueObject.optString("key_en", "");

                                        // Options with a blank key are not added, so the option
                                        // list can be shorter than the values array.
                                        if (optionKey.trim().length() > 0) {
                                            // A key like "12#Toys" splits into id "12" and name
                                            // "Toys", and any part after a second '#' is ignored.
                                            // Without a '#', as in "Red", both the id and the name
                                            // are "Red".
                                            if (optionKey.contains("#")) {
                                                String[] keys = optionKey.split("#");
                                                optionObject.setFilterId(keys[0]);
                                                optionObject.setFilterName(keys[1]);
                                            } else {
                                                optionObject.setFilterId(optionKey);
                                                optionObject.setFilterName(optionKey);
                                            }

                                            // The English name is the part after '#', or the whole
                                            // key_en when it has no '#'. When key_en is blank, the
                                            // English name stays unset.
                                            if (optionKeyEn.trim().length() > 0) {
                                                if (optionKeyEn.contains("#")) {
                                                    String[] keysEn = optionKeyEn.split("#");
                                                    optionObject.setFilterNameEn(keysEn[1]);
                                                } else {
                                                    optionObject.setFilterNameEn(optionKeyEn);
                                                }
                                            }
                                            optionArray.add(optionObject);
                                        }
                                    }
                                }

                                filterModel.setFilterName(key);
                                filterModel.setOptions(optionArray);
                                filterModel.setType(fn);
                                // Filters are added to filterArray in the order they appear in the
                                // response.
                                filterArray.add(filterModel);
                            } else {
                                // In this branch, the subcategory options of every category go
                                // into one flat list. Each category itself only updates
                                // categoryIds and the names on productFilterModel2.
                                ArrayList<FilterObjectModel> optionArray = new ArrayList<>();
                                for (int j = 0; j < valueLength; j++) {
                                    JSONObject valueObject = valueArray.optJSONObject(j);
                                    if (valueObject != null) {
                                        // A missing key gives "", which splits into one empty
                                        // element, so that category's id is empty.
                                        String[] CatName = valueObject.optString("key", "").split("#");
                                        Logger.getInstance().logError("PremiumListingCoreParser", "cat" + CatName[0] + "---" + mCategoryId);
                                        // With key "12#Toys" the name is "Toys"; with "12" the id
                                        // also serves as the name.
                                        String mCategoryName = CatName.length > 1 ? CatName[1] : CatName[0];

                                        // Ids are joined with commas in response order. After
                                        // categories "12" and "15", categoryIds is "12,15".
                                        if (categoryIds.equals(""))
                                            categoryIds = CatName[0];
                                        else
                                            categoryIds += "," + CatName[0];

                                        // The category whose id equals mCategoryId supplies the
                                        // category name. When none matches, this method does not
                                        // set the name.
                                        if (CatName[0].equals(mCategoryId)) {
                                            productFilterModel2.setCategoryName(mCategoryName);
                                        }

                                        // The same split is done on key_en. When the id before '#'
                                        // in key_en equals mCategoryId, its name part becomes the
                                        // subcategory name on productFilterModel2.
                                        String[] CatNameEn = valueObject.optString("key_en", "").split("#");
                                        Logger.getInstance().logError("PremiumListingCoreParser", "cat_en" + CatNameEn[0] + "---" + mCategoryId);
                                        String mCategoryNameEn = CatNameEn.length > 1 ? CatNameEn[1] : CatNameEn[0];

                                        if (CatNameEn[0].equals(mCategoryId)) {
                                            productFilterModel2.setSubCategoryName(mCategoryNameEn);
                                        }

                                        // Only categories that have a "subcats" array add options.
                                        JSONArray valueArray2 = valueObject.optJSONArray("subcats");
                                        if (valueArray2 != null) {
                                            int valueLength2 = valueArray2.length();

                                            for (int k = 0; k < valueLength2; k++) {
                                                JSONObject valueObject2 = valueArray2.optJSONObject(k);
                                                FilterObjectModel optionObject = new FilterObjectModel();
                                                // Subcategory counts come from "value" rather than
                                                // doc_count, and they default to "0".
                                                String docCount = valueObject2.optString("value", "0");
                                                optionObject.setCount(docCount);
                                                String optionKey = valueObject2.optString("key", "");
                                                String optionKeyEn = valueObject2.optString("key_en", "");
                                                // Subcategory keys without a '#' are dropped, so
                                                // each kept option has both an id and a name. The
                                                // English name is set only when key_en also contains
                                                // a '#'.
                                                if (optionKey.trim().length() > 0 && optionKey.contains("#")) {
                                                    String[] keys = optionKey.split("#");
                                                    optionObject.setFilterId(keys[0]);
                                                    optionObject.setFilterName(keys[1]);

                                                    if (optionKeyEn.trim().length() > 0 && optionKeyEn.contains("#")) {
                                                        String[] keysEn = optionKeyEn.split("#");
                                                        optionObject.setFilterNameEn(keysEn[1]);
                                                    }
                                                    optionArray.add(optionObject);
                                                }
                                            }
                                        }
                                    }
                                }
                                // Whatever the case of the incoming key, this filter is stored
                                // under the fixed name "subcategory".
                                filterModel.setFilterName("subcategory");
                                filterModel.setType(fn);
                                filterModel.setOptions(optionArray);
                                filterArray.add(filterModel);
                            }
                            // This runs once per qualifying entry, always with the same list
                            // object, so after the loop the model holds every filter built.
                            productFilterModel.setFeaturedFilterArray(filterArray);
                        }
                    }
                }
            }
        }
        return productFilterModel;
    }

    /**
     * Maps each object in the "products" array to a ListingProductModel and returns them in a raw
     * ArrayList, in response order. Elements that are not objects are skipped, and a missing array
     * yields an empty list. Top-level fields default to "" when absent. Fields read from nested
     * objects (pu, tags, stock, category, subcategory, brand, pricing, age) are left unset when
     * that object is missing.
     */
    private ArrayList parseProducts(JSONObject jsonObject) {
        ArrayList productArray = new ArrayList();
        JSONArray productJsonArray = jsonObject.optJSONArray("products");
        if (productJsonArray != null) {
            final int length = productJsonArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject productJsonObject = productJsonArray.optJSONObject(i);
                if (productJsonObject != null) {

                    ListingProductModel listingProductModel = new ListingProductModel();

                    String parentId = productJsonObject.optString("parent", "");

                    listingProductModel.setParent(parentId);

                    String images = productJsonObject.optString("images", "");
                    listingProductModel.setImages(images);

                    String prodId = productJsonObject.optString("infoId", "");
                    listingProductModel.setProductInfoId(prodId);

                    String prank = productJsonObject.optString("prank", "");
                    listingProductModel.setPrank(prank);

                    String color = productJsonObject.optString("color", "");
                    listingProductModel.setColorCode(color);

                    String rating = productJsonObject.optString("rating", "");
                    listingProductModel.setRating(rating);

                    String tooltip = productJsonObject.optString("tooltip", "");
                    listingProductModel.setTooltipData(tooltip);

                    // Cost and wipe are set only when their keys exist, so a missing key leaves
                    // the model's value untouched instead of writing an empty string.
                    if (productJsonObject.optJSONObject("pu") != null) {

                        JSONObject puObject = productJsonObject.optJSONObject("pu");

                        if (puObject.has("cost")) {
                            listingProductModel.setPUCost(puObject.optString("cost"));
                        }
                        if (puObject.has("wipe")) {
                            listingProductModel.setPUWipe(puObject.optString("wipe"));
                        }
                    }

                    JSONObject tagObject = productJsonObject.optJSONObject("tags");
                    if (tagObject != null) {
                        listingProductModel.setProductUrl(tagObject.optString("personalize", ""));
                        listingProductModel.setPremium(tagObject.optString("premium", ""));
                        listingProductModel.setBestSeller(tagObject.optString("bestseller", ""));
                        listingProductModel.setNewDays(tagObject.optString("new", ""));
                        // Pre-order is true only for the exact string "1"; any other value, such
                        // as "true", gives false. Without a tags object, pre-order is not set at
                        // all.
                        if (tagObject.optString("ispreorder", "").equals("1")) {
                            listingProductModel.setPreOrder(true);
                        } else {
                            listingProductModel.setPreOrder(false);
                        }
                    }

                    String offerType = productJsonObject.optString("offerType", "");
                    listingProductModel.setOfferType(offerType);
                    String size = productJsonObject.optString("size", "");
                    listingProductModel.setSize(size);
                    String review = productJsonObject.optString("review", "");
                    listingProductModel.setReview(review);
                    String activeDate = productJsonObject.optString("activeDate", "");
                    listingProductModel.setActiveDate(activeDate);
                    String sName = productJsonObject.optString("name", "");
                    listingProductModel.setProductName(sName);
                    String sNameEn = productJsonObject.optString("name_en", "");
                    listingProductModel.setProductNameEn(sNameEn);
                    String pId = productJsonObject.optString("id", "");
                    listingProductModel.setProductId(pId);
                    String isvrooom = productJsonObject.optString("isvrooom", "");
                    listingProductModel.setVrooom(isvrooom);

                    JSONObject jsonStock = productJsonObject.optJSONObject("stock");

                    if (jsonStock != null) {
                        String current = jsonStock.optString("current", "");
                        listingProductModel.setCurrentStock(current);
                    }

                    // The nested "products" array is copied element by element as strings into
                    // prolistArray. An empty array leaves prolistArray unset.
                    if (productJsonObject.optJSONArray("products") != null) {

                        JSONArray array = productJsonObject.optJSONArray("products");
                        if (array.length() > 0) {
                            String[] prolistArray = new String[array.length()];
                            if (array.length() > 0) {
                                for (int j = 0; j < array.length(); j++) {
                                    prolistArray[j] = array.optString(j, "");
                                }
                                listingProductModel.setProlistArray(prolistArray);
                            }

                        }
                    }
                    JSONObject jsonCategory = productJsonObject.optJSONObject("category");
                    if (jsonCategory != null) {
                        String catName = jsonCategory.optString("name", "");
                        listingProductModel.reapplyCatNameEn(catName);
                        String catNameEn = jsonCategory.optString("name_en", "");
                        listingProductModel.setCatNameEn(catNameEn);
                        String catId = jsonCategory.optString("id", "");
                        listingProductModel.setProductCatId(catId);
                    }

                    JSONObject jsonSubcategory = productJsonObject.optJSONObject("subcategory");
                    if (jsonSubcategory != null) {
                        String subCat = jsonSubcategory.optString("name", "");
                        listingProductModel.setSubcatName(subCat);

                        String subCatEn = jsonSubcategory.optString("name_en", "");
                        listingProductModel.setSubcatNameEn(subCatEn);

                        String subCatId = jsonSubcategory.optString("id", "");
                        listingProductModel.setSubCatId(subCatId);
                    }

                    JSONObject jsonBrand = productJsonObject.optJSONObject("brand");
                    if (jsonBrand != null) {
                        String bName = jsonBrand.optString("name", "");
                        listingProductModel.setBrandName(bName);

                        String bNameEn = jsonBrand.optString("name_en", "");
                        listingProductModel.setBrandNameEn(bNameEn);

                        String bId = jsonBrand.optString("id", "");
                        listingProductModel.setBrandId(bId);
                    }

                    JSONObject jsonPricing = productJsonObject.optJSONObject("pricing");
                    if (jsonPricing != null) {

                        String earnCash = jsonPricing.optString("earnCash", "");
                        listingProductModel.setEarnCash(earnCash);

                        String mrp = jsonPricing.optString("mrp", "");
                        listingProductModel.setMrp(mrp);

                        String discount = jsonPricing.optString("disc", "");
                        listingProductModel.setDiscount(discount);

                        String discPrice = jsonPricing.optString("discPrice", "");
                        listingProductModel.setDiscPrice(discPrice);
                    }

                    JSONObject jsonAge = productJsonObject.optJSONObject("age");
                    if (jsonAge != null) {

                        String ageF = jsonAge.optString("from", "");
                        listingProductModel.setAgeF(ageF);
                        String ageT = jsonAge.optString("to", "");
                        listingProductModel.setAgeT(ageT);
                    }

                    String proDesc = productJsonObject.optString("desc", "");
                    listingProductModel.setProductDesc(proDesc);

                    String score = productJsonObject.optString("score", "");
                    listingProductModel.setScore(score);

                    String shippingDate = productJsonObject.optString("shippingdate", "");
                    listingProductModel.setShippingDate(shippingDate);

                    String productGroupId = productJsonObject.optString("groupID", "");
                    listingProductModel.setProductGroupId(productGroupId);

                    productArray.add(listingProductModel);
                }
            }
        }
        Logger.getInstance().logError("PremiumListingCoreParser", "list size:" + productArray.size());
        return productArray;
    }

    /**
     * parse calls one of these two methods: onError with code 20 for a null response, otherwise
     * onSuccess with the page model and the filter model.
     */
    public interface BrandListingCallback {
        void onSuccess(ProductFilterModel2 productFilterModel2, ProductFilterModel productFilterModel);

        void onError(String message, int code);
    }

    /**
     * callback must not be null, because every path calls it. mCategoryId selects which category
     * entry in the filters names the page.
     */
    public void parse(JSONObject responseJson, String mCategoryId, BrandListingCallback callback) {
        if (responseJson != null) {
            ProductFilterModel2 productFilterData = new ProductFilterModel2();
            // The response's total, defaulting to 0, is stored through setPageNumber.
            int total = responseJson.optInt("total", 0);
            productFilterData.setPageNumber(total);

            JSONObject jsonBrand = responseJson.optJSONObject("brand");
            String bName = "";
            String bId = "";
            String bNameEn = "";
            String bbackImg = "";
            String bDescription = "";
            // When the response has no brand object, the five brand values stay empty strings but
            // are still written below.
            if (jsonBrand != null) {
                bId = jsonBrand.optString("id", "");
                bName = jsonBrand.optString("name", "");
                bNameEn = jsonBrand.optString("name_en", "");
                bbackImg = jsonBrand.optString("backImg", "");
                bDescription = jsonBrand.optString("description", "");
            }
            // The brand id, name, English name, background image and description go into setColor,
            // setUrl, setSortOrder, setMaterial and setBrand, in that order.
            productFilterData.setColor(bId);
            productFilterData.setUrl(bName);
            productFilterData.setSortOrder(bNameEn);
            productFilterData.setMaterial(bbackImg);
            productFilterData.setBrand(bDescription);

            JSONObject jsonboutique = responseJson.optJSONObject("boutique");
            // The boutique's name, desc, expiryDate and currentDate go into setGender,
            // setPriceRange, setMaxPrice and setMinPrice. Without a boutique object these stay
            // unset.
            if (jsonboutique != null) {
                productFilterData.setGender(jsonboutique.optString("name", ""));
                productFilterData.setPriceRange(jsonboutique.optString("desc", ""));
                productFilterData.setMaxPrice(jsonboutique.optString("expiryDate", ""));
                productFilterData.setMinPrice(jsonboutique.optString("currentDate", ""));
            }

            // parseFilters fills categoryIds and may set the category and subcategory names on
            // productFilterData, so it must run before setCategoryId reads categoryIds.
            ProductFilterModel filterModel = parseFilters(responseJson, mCategoryId, productFilterData);
            productFilterData.setCategoryId(categoryIds);

            ArrayList productList = parseProducts(responseJson);
            productFilterData.setProductList(productList);

            callback.onSuccess(productFilterData, filterModel);
        } else {
            callback.onError("PremiumListingCoreParser Response is null.", 20);
        }
    }
}
