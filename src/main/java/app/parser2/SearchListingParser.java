package app.parser2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.config.AppConstants;
import app.filter3.ItemListHolder;
import app.log.Logger;
import app.model7.ListingProductModel;
import app.request2.FilterSearchHelper;

/**
 * Parser class to handle responses from the Search Listing service.
 */
public class SearchListingParser {

    private String tag = "SearchListingParser";

    /**
     * Callback to return the parsed results or an error message.
     */
    public interface SearchListingCallback {
        void onSuccess(ItemListHolder searchListingItemHolder, JSONObject responseJson);
        void onError(String errorMessage, int errorCode);
    }

    /**
     * Builds the filters from the response if none are present yet.
     * @param responseJson The JSON response containing filter information.
     */
    private void cacheIfEmpty(JSONObject responseJson) {
        // Only a response that arrives while the helper holds no filters builds them. Later
        // responses leave the existing filters untouched.
        if (FilterSearchHelper.getInstance().getFilters().size() == 0) {
            FilterSearchHelper.getInstance().buildFilters(responseJson, true);
        }
    }

    /**
     * Main parse method. It extracts product information from the provided JSONObject,
     * constructs a list of products, and returns them along with the total hit count.
     *
     * @param jsonObject The JSON response from the server.
     * @param callback The callback to deliver the final ItemListHolder object or an error.
     */
    public void parse(JSONObject jsonObject, SearchListingCallback callback) {
        // The response is logged before the null check, so a null response logs as "null".
        String logMsg = "jsonObject to parse: " + jsonObject;
        Logger.getInstance().logError(tag, logMsg);

        if (jsonObject != null) {
            try {
                ItemListHolder itemListHolder = new ItemListHolder();
                ArrayList<ListingProductModel> searchListingItemArray = new ArrayList<>();

                if (jsonObject.isNull(AppConstants.productResponseKey)) {
                    callback.onError(tag + " Products response is null.", 101);
                    return;
                }

                // The product data arrives as a JSON string that has to be parsed again.
                String searchProducts = jsonObject.getString(AppConstants.productResponseKey);
                JSONObject productsJsonObj = new JSONObject(searchProducts);
                // A missing "hits" object or "hit" array throws inside the try and is reported
                // with code 101.
                JSONObject hitsJsonOnj = productsJsonObj.optJSONObject("hits");
                JSONArray searchArray = hitsJsonOnj.optJSONArray("hit");

                // Loop through each hit and build a ListingProductModel object for it.
                for (int i = 0; i < searchArray.length(); i++) {
                    JSONObject ProductJsonObject = searchArray.optJSONObject(i);
                    ListingProductModel listingItem = new ListingProductModel();

                    // Strip the three-character prefix from the product id.
                    String productId = ProductJsonObject.optString("id");
                    // For example, "abc123" becomes "123". An empty id stays empty.
                    if(productId.length() > 0){
                        productId = productId.substring(3, productId.length());
                    }
                    listingItem.setProductId(productId);

                    // The rest of the product data is nested inside the "fields" object.
                    JSONObject fieldsJsonObject = ProductJsonObject.optJSONObject("fields");

                    //region Field Population
                    // Each line below pulls a specific data point from the "fields" JSON
                    // object and populates the corresponding field in our model object.

                    listingItem.setBrandName(fieldsJsonObject.optString("bname"));
                    listingItem.setBrandNameEn(fieldsJsonObject.optString("bname_en"));
                    listingItem.setBrandId(fieldsJsonObject.optString("brandid"));

                    listingItem.setColorCount(fieldsJsonObject.optString("colorcnt"));
                    listingItem.setCreatedDate(fieldsJsonObject.optString("createddate"));
                    listingItem.setCurrentStock(fieldsJsonObject.optString("currentstock"));
                    listingItem.setDiscount(fieldsJsonObject.optString(AppConstants.discountKey));
                    listingItem.setDiscPrice(fieldsJsonObject.optString("discountedprice"));
                    listingItem.setEarnCash(fieldsJsonObject.optString("earncash"));
                    listingItem.setAltProductId(fieldsJsonObject.optString("f__productid"));
                    listingItem.setMrp(fieldsJsonObject.optString("mrp"));
                    listingItem.setOfferType(fieldsJsonObject.optString("offertype"));
                    listingItem.setProductGroupId(fieldsJsonObject.optString("product_group_id"));
                    listingItem.setProductCatId(fieldsJsonObject.optString("productcatid"));
                    listingItem.setProductDesc(fieldsJsonObject.optString("productdesc"));
                    listingItem.setProductInfoId(fieldsJsonObject.optString("productinfoid"));
                    listingItem.setProductName(fieldsJsonObject.optString("productname"));
                    listingItem.setProductNameEn(fieldsJsonObject.optString("productname_en"));
                    listingItem.setProductType(fieldsJsonObject.optString("producttype"));
                    listingItem.setSizeCount(fieldsJsonObject.optString("sizecnt"));
                    listingItem.setSpecialOfferId(fieldsJsonObject.optString("specialofferid"));
                    listingItem.setSubCatId(fieldsJsonObject.optString("subcatid"));
                    listingItem.setTooltipData(fieldsJsonObject.optString("tooltipdata"));
                    listingItem.setBestSeller(fieldsJsonObject.optString("bestseller"));
                    listingItem.setNewDays(fieldsJsonObject.optString("newdays"));
                    listingItem.setPremium(fieldsJsonObject.optString("premium"));
                    listingItem.setProductUrl(fieldsJsonObject.optString("personalize"));
                    listingItem.setShippingDate(fieldsJsonObject.optString("shippingdate"));
                    listingItem.setVrooom(fieldsJsonObject.optString("isvrooom"));
                    listingItem.setAssembly(fieldsJsonObject.optString("assembly"));
                    listingItem.setInstallation(fieldsJsonObject.optString("installation"));

                    // Only the exact string "1" marks a pre-order; a missing value gives false.
                    if (fieldsJsonObject.optString("ispreorder", "").equals("1")) {
                        listingItem.setPreOrder(true);
                    } else {
                        listingItem.setPreOrder(false);
                    }
                    //endregion

                    searchListingItemArray.add(listingItem);
                }

                itemListHolder.setItems(searchListingItemArray);
                // The total comes from "found" and is 0 when absent.
                itemListHolder.setCount(hitsJsonOnj.optInt("found"));

                // Filters are built from the inner parsed object, not the outer response, and
                // before onSuccess runs.
                cacheIfEmpty(productsJsonObj);
                // The callback receives the inner products object, not the original response.
                callback.onSuccess(itemListHolder, productsJsonObj);

            } catch (Exception e) {
                e.printStackTrace();
                // Every failure, including JSON errors and missing fields, is reported with code
                // 101.
                callback.onError(tag + " Exception while parsing login response.", 101);
            }
        } else {
            // A null response is reported with code 20.
            callback.onError(tag + " Json Response is null.", 20);
        }
    }
}
