/*
 * Parses a product search response into ProductSearchItem objects. The response's product result
 * field holds a second JSON document as a string. Each entry of that document's hits.hit array
 * gives its id and a fixed set of values from its "fields" object, all kept as strings. The
 * finished list goes to onSuccess, and any failure goes to onError with code 101 for JSON errors
 * or 100 for anything else.
 */
package app.parser2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.config.AppConstants;
import app.network5.ProductSearchTask;
import search.ProductSearchItem;

public class SearchResponseParser {
    
    /**
     * Error messages are prefixed with ProductSearchTask's class name, not this parser's.
     */
    private static final String TAG = ProductSearchTask.class.getName();

    public void parseProducts(String jsonString, SearchCallback callback) {
        ArrayList<ProductSearchItem> lstProds = new ArrayList<>();
        try {
            // getString returns the stored text, which new JSONObject then parses a second time; a
            // missing key, or text that is not an object, throws JSONException and is reported
            // with 101.
            String strSearchResponse = new JSONObject(jsonString).getString(AppConstants.productResponseKey);
            JSONArray jsonArrSearchProduct = new JSONObject(strSearchResponse).getJSONObject("hits").getJSONArray("hit");
            
            for (int i = 0; i < jsonArrSearchProduct.length(); i++) {
                ProductSearchItem mSearchItem = new ProductSearchItem();
                JSONObject jsonProduct = jsonArrSearchProduct.getJSONObject(i);
                JSONObject jsonFields = jsonProduct.optJSONObject("fields");

                String prodId = jsonProduct.optString("id");
                String description = jsonFields.optString("productdesc");
                String productName = jsonFields.optString("productname");
                String productInfoId = jsonFields.optString("productinfoid");
                String offerprice = jsonFields.optString("discountedprice");
                String numberOfSizes = jsonFields.optString("sizecnt");
                String stock = jsonFields.optString("stock");
                String discount = jsonFields.optString("discount");
                String offer = jsonFields.optString("offertype");
                String mrp = jsonFields.optString("mrp");
                String brandName = jsonFields.optString("bname");

                // Strip the "pid" prefix from the product id
                if (prodId != null && prodId.length() > 0) {
                    // replaceAll treats "pid" as a pattern and removes every occurrence, not only
                    // a leading one: "pid1042" becomes "1042".
                    prodId = prodId.replaceAll("pid", "");
                }

                mSearchItem.setProductId(prodId);
                mSearchItem.setProductDescription(description);
                mSearchItem.setProductName(productName);
                mSearchItem.setProductInfoId(productInfoId);
                mSearchItem.setDiscountedPrice(offerprice);
                mSearchItem.setSizeCount(numberOfSizes);
                mSearchItem.setStock(stock);
                mSearchItem.setDiscount(discount);
                mSearchItem.setOfferType(offer);
                mSearchItem.setMrp(mrp);
                mSearchItem.setBrandName(brandName);
                lstProds.add(mSearchItem);
            }
            // An empty "hit" array yields onSuccess with an empty list.
            callback.onSuccess(lstProds);
        } catch (JSONException ex) {
            ex.printStackTrace();
            callback.onError(TAG + " Exception while parsing search product response.", 101);
        } catch (Exception ex) {
            ex.printStackTrace();
            // Exceptions other than JSONException get the same message but code 100.
            callback.onError(TAG + " Exception while parsing search product response.", 100);
        }
    }

    public interface SearchCallback {
        void onError(String errorMessage, int connectionID);
        void onSuccess(ArrayList<ProductSearchItem> products);
    }
}
