/*
 * Stores pieces of a product's JSON data as text in the product_detail table, with each update
 * method writing one column on the rows whose pid matches. These methods only update and never
 * insert, so for a pid without a row nothing is stored and the miss is only logged. Exceptions
 * from the helper are printed and swallowed, and clearProductDetails removes every row.
 */
package app.cache2;

import app.log.Logger;

import android.content.ContentValues;
import android.content.Context;

import org.json.JSONObject;

public class ProductDetailsCache {
    private Context context;
    /**
     * Created in the constructor; every write and delete here goes through it.
     */
    private DatabaseHelper dbHelper;

    public ProductDetailsCache(Context context) {
        this.context = context;
        dbHelper = new DatabaseHelper();
    }



    /**
     * Serialises the JSON with toString and writes it to fbt_response. A null response throws
     * NullPointerException before the try block is reached.
     */
    public void updateFbtResponse(String pid, JSONObject productDetailsResponse) {
        ContentValues dbContentValues = new ContentValues();
        dbContentValues.put("fbt_response", productDetailsResponse.toString());

        if (dbHelper != null) {
            try {
                int rowsUpdated = dbHelper.updateRows(
                        "product_detail",
                        dbContentValues, "pid = ? "
                        , new String[]{pid});
                if (rowsUpdated > 0) {
                    Logger.getInstance().logError("ProductDetailsCacheHelper", "FBT  Delivery Details In DB PID " + pid + ": " + productDetailsResponse);
                } else {
                    Logger.getInstance().logError("ProductDetailsCacheHelper", " FBT Details Not Added In DB PID " + pid + ":" + productDetailsResponse);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Writes the serialised JSON into review_list for the rows of pid, with the same update-only
     * behaviour as updateFbtResponse.
     */
    public void updateReviewList(String pid, JSONObject productDetailsResponse) {
        ContentValues dbContentValues = new ContentValues();

        dbContentValues.put("review_list", productDetailsResponse.toString());

        try {
            if (dbHelper != null) {
                int rowsUpdated = dbHelper.updateRows(
                        "product_detail",
                        dbContentValues, "pid = ? "
                        , new String[]{pid});
                if (rowsUpdated > 0) {
                    Logger.getInstance().logError("ProductDetailsCacheHelper", "Added REVIEW_LIST In DB PID " + pid + " and PINCODE " + productDetailsResponse);
                } else {
                    Logger.getInstance().logError("ProductDetailsCacheHelper", " Easy REVIEW_LIST Not Added In DB PID " + pid + " and PINCODE " + productDetailsResponse);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    /**
     * Works as updateFbtResponse does, but writes to the yml_response column.
     */
    public void updateYmlResponse(String pid, JSONObject productDetailsResponse) {
        ContentValues dbContentValues = new ContentValues();
        dbContentValues.put("yml_response", productDetailsResponse.toString());

        if (dbHelper != null) {
            try {
                int rowsUpdated = dbHelper.updateRows(
                        "product_detail",
                        dbContentValues, "pid = ? "
                        , new String[]{pid});
                if (rowsUpdated > 0) {
                    Logger.getInstance().logError("ProductDetailsCacheHelper", "Added YML Details In DB PID " + pid + ": " + productDetailsResponse);
                } else {
                    Logger.getInstance().logError("ProductDetailsCacheHelper", " YML Details Not Added In DB PID " + pid + ":" + productDetailsResponse);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }



    /**
     * A null selection deletes every row in product_detail; the count is only logged.
     */
    public void clearProductDetails() {
        if (dbHelper != null) {
            try {
                int deletedRows = dbHelper.deleteRows(
                        "product_detail",
                        null,
                        null
                );
                Logger.getInstance().logError("ProductDetailsCacheHelper", "Deteled Restricted Json response  In DB PID " + deletedRows);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


}
