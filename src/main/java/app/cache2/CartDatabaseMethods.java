/*
 * Reads and writes two SQLite tables through a DatabaseHelper instance created when the object is
 * built. The cart table has rows with a product id, offer type, quantity, info id, a comma-joined
 * product list and a uniqueId. The table_cookie_response table holds a cookie string, a JSON
 * response and a product count under an _id key. Read methods open a handle with openDatabase, run
 * queryRows, copy values out of the cursor, close the cursor and then pass the handle to
 * closeDatabase. Lookups return a fixed default ("", "0" or an empty list) when the helper is null
 * or no row matches.
 */
package app.cache2;

import app.common.AnalyticsTracker;
import app.log.Logger;
import app.models.AddToCartModel;
import app.models.CartCookieResponse;
import app.models.CartDataDb;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * This is the class which performs all the db methods for Cart table
 */
public class CartDatabaseMethods {
    /**
     * Tag passed to Logger for every message this class writes.
     */
    private String logTag = "DBMethods";

    /**
     * Projection shared by getCartItems, getCartProductIds and getCartItemsByOfferType.
     * readCartItem reads every name here except _id, so a column it reads must stay in this array;
     * otherwise getColumnIndex returns -1 and the read fails.
     */
    private String[] cartColumns = {
            "_id",
            "product_id",
            "offer_type",
            "product_quantity",
            "product_info_id",
            "product_list",
            "uniqueId"
    };
    /**
     * Created in the constructor and never reassigned in this class. The null checks in each
     * method fall back to that method's default result.
     */
    DatabaseHelper dbHelper;


    /**
     * Copies the cart row at the cursor's current position into a new CartDataDb, so the caller
     * must already have moved the cursor onto a row. The uniqueId column goes into the model's
     * note field, mirroring insertCartItem, which writes getNote() back to uniqueId.
     */
    private CartDataDb readCartItem(Cursor p_Cursor) {
        CartDataDb cData = new CartDataDb();
        String uniqueId = p_Cursor.getString(p_Cursor.getColumnIndex("uniqueId"));
        cData.setNote(uniqueId);
        cData.setProductId(p_Cursor.getString(p_Cursor.getColumnIndex("product_id")));
        cData.setOfferType(p_Cursor.getString(p_Cursor.getColumnIndex("offer_type")));
        cData.setProductQuantity(p_Cursor.getString(p_Cursor.getColumnIndex("product_quantity")));
        cData.setProductInfoId(p_Cursor.getString(p_Cursor.getColumnIndex("product_info_id")));
        cData.setProductList(p_Cursor.getString(p_Cursor.getColumnIndex("product_list")));
        return cData;
    }

    public CartDatabaseMethods() {
        dbHelper = new DatabaseHelper();
    }

    /**
     * Hands the wipe to the helper's clearCart and logs the deletion message even when the helper
     * is null.
     */
    public void clearCart() {
        if (dbHelper != null)
            dbHelper.clearCart();

        Logger.getInstance().logInfo(logTag, "All TAble data Deleted.");
    }
    /**
     * Logs the caller label m, then passes c to the helper's saveCookies. Unlike clearCart it
     * calls no clear method here, yet it logs the same deletion message.
     */
    public void clearCartFor(String m, String c) {

        Logger.getInstance().logVerbose(logTag,"from method:"+m);
        if (dbHelper != null)
            dbHelper.saveCookies(c);
        Logger.getInstance().logInfo(logTag, "All TAble data Deleted.");
    }

    /**
     * This method is used to get items list from cart table
     *
     * @return Returns a List of CartDataDb
     */
    public List getCartItems() {
        // Raw list of CartDataDb items. It stays empty when the helper is null or the table has no
        // rows.
        List lCartData = new ArrayList<>();
        if (dbHelper != null) {
            SQLiteDatabase lSQLiteDatabase = dbHelper.openDatabase();
            Cursor lCursor = dbHelper.queryRows(lSQLiteDatabase,
                    "cart",
                    cartColumns,
                    null,
                    null,
                    null,
                    null,
                    null);
            if (lCursor != null) {
                // On an empty result moveToFirst leaves the cursor past the last row, so
                // isAfterLast is true at once and the loop adds nothing.
                lCursor.moveToFirst();
                while (!lCursor.isAfterLast()) {
                    lCartData.add(readCartItem(lCursor));

                    lCursor.moveToNext();
                }
                // The cursor is closed before the handle goes back to closeDatabase.
                lCursor.close();
            }
            dbHelper.closeDatabase(lSQLiteDatabase);

        }
        return lCartData;
    }

    /**
     * Runs the same full-table query as getCartItems but keeps only product_id, as Strings in the
     * order the query returns them. A product id stored on two rows appears twice, and a NULL
     * column adds a null entry.
     */
    public List getCartProductIds() {
        List lCartData = new ArrayList<>();
        if (dbHelper != null) {
            SQLiteDatabase lSQLiteDatabase = dbHelper.openDatabase();
            Cursor lCursor = dbHelper.queryRows(lSQLiteDatabase,
                    "cart",
                    cartColumns,
                    null,
                    null,
                    null,
                    null,
                    null);
            if (lCursor != null) {
                lCursor.moveToFirst();
                while (!lCursor.isAfterLast()) {
                    String lProductId = lCursor.getString(lCursor.getColumnIndex("product_id"));
                    lCartData.add(lProductId);
                    lCursor.moveToNext();
                }
                lCursor.close();
            }
            dbHelper.closeDatabase(lSQLiteDatabase);

        }
        return lCartData;
    }

    /**
     * This method is used to get the cached cookie for the given id
     *
     * @return Returns the cookie, or an empty string if none is stored
     */
    public String getCookie(String prodId) {
        String cachedCookie = "";
        if (dbHelper != null) {
            SQLiteDatabase lSqliteDatabase = dbHelper.openDatabase();
            Cursor lCurdsor = dbHelper.queryRows(lSqliteDatabase, "table_cookie_response",
                    new String[]{"cookie"}, "_id=?",
                    new String[]{prodId}, null, null, null);

            if (lCurdsor != null) {
                lCurdsor.moveToFirst();
                // Any exception while reading is sent to AnalyticsTracker and swallowed, so the
                // caller gets whatever was read before the failure. The finally block closes the
                // cursor in every case.
                try {
                    // Only the first matching row is read. A missing row or a NULL cookie column
                    // leaves the result as the empty string.
                    if (!lCurdsor.isAfterLast()) {
                        int lindex = lCurdsor.getColumnIndexOrThrow("cookie");
                        Logger.getInstance().logError(logTag, "cursor.isNull(lIndex):"+lCurdsor.isNull(lindex));
                        if (!lCurdsor.isNull(lindex)) {
                            cachedCookie = lCurdsor.getString(lCurdsor.getColumnIndex("cookie"));
                        Logger.getInstance().logError(logTag, "cachedCookie:" + cachedCookie);
                        }
                    }
                } catch (Exception e) {
                    AnalyticsTracker.trackException(e);
                    e.printStackTrace();
                } finally {
                    lCurdsor.close();
                }
            }
            dbHelper.closeDatabase(lSqliteDatabase);
        }
        return cachedCookie;
    }

    /**
     * Returns the productcount of the first table_cookie_response row whose _id equals prodId, or
     * the empty string when there is no such row.
     */
    public String getProductCount(String prodId) {
        String productCount = "";
        if (dbHelper != null) {
            SQLiteDatabase lSqliteDatabase = dbHelper.openDatabase();
            Cursor lCurdsor = dbHelper.queryRows(lSqliteDatabase, "table_cookie_response",
                    new String[]{"productcount"}, "_id=?",
                    new String[]{prodId}, null, null, null);
            if (lCurdsor != null) {
                if (lCurdsor.moveToFirst()) {
                    String productQunatity = lCurdsor.getString(lCurdsor.getColumnIndex("productcount"));

                    if (lCurdsor.getCount() > 0) {
                        productCount = productQunatity;
                    }
                }
                lCurdsor.close();
            }
            dbHelper.closeDatabase(lSqliteDatabase);
        }
        return productCount;
    }



    /**
     * Returns the _id of the first row that the unfiltered query on table_cookie_response yields,
     * or the empty string when the table is empty. With no ORDER BY, SQLite decides which row
     * comes first. Exceptions are printed and swallowed.
     */
    public String getFirstCookieId() {
        String prodId = "";
        if (dbHelper != null) {
            try {
                SQLiteDatabase lSqliteDatabase = dbHelper.openDatabase();
                Cursor lCurdsor = dbHelper.queryRows(lSqliteDatabase, "table_cookie_response",
                        new String[]{"_id"}, null,
                        null, null, null, null);
                if (lCurdsor != null) {
                    if (lCurdsor.moveToFirst()) {
                        String productQunatity = lCurdsor.getString(lCurdsor.getColumnIndex("_id"));

                        if (lCurdsor.getCount() > 0) {
                            prodId = productQunatity;
                        }
                    }
                    lCurdsor.close();
                }
                dbHelper.closeDatabase(lSqliteDatabase);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return prodId;
    }

    /**
     * Filters cart rows on offer_type equal to pOfferType. Unlike getCartItems it fills only
     * quantity, product list and note (from uniqueId), so product id, offer type and info id keep
     * CartDataDb's defaults.
     */
    public List getCartItemsByOfferType(String pOfferType) {

        List lCartData = new ArrayList<>();
        if (dbHelper != null) {
            SQLiteDatabase lSQLiteDatabase = dbHelper.openDatabase();

            Cursor lCursor = dbHelper.queryRows(lSQLiteDatabase, "cart", cartColumns,
                    "offer_type=?",
                    new String[]{pOfferType},
                    null, null, null);

            if (lCursor != null) {
                lCursor.moveToFirst();
                while (!lCursor.isAfterLast()) {
                    CartDataDb cData = new CartDataDb();
                    cData.setProductQuantity(lCursor.getString(lCursor.getColumnIndex("product_quantity")));
                    cData.setProductList(lCursor.getString(lCursor.getColumnIndex("product_list")));
                    cData.setNote(lCursor.getString(lCursor.getColumnIndex("uniqueId")));
                    lCartData.add(cData);

                    lCursor.moveToNext();
                }
                lCursor.close();
            }
            dbHelper.closeDatabase(lSQLiteDatabase);

        }
        return lCartData;

    }

    /**
     * Returns the product_quantity of the first cart row with this product id. The default is "0"
     * rather than the empty string the other lookups use, so a product absent from the cart reads
     * as quantity zero; a row whose column is NULL yields null.
     */
    public String getProductQuantity(String p_ProductId) {
        String cProductQuantity = "0";
        if (dbHelper != null) {
            SQLiteDatabase lSqliteDatabase = dbHelper.openDatabase();
            Cursor lCurdsor = dbHelper.queryRows(lSqliteDatabase, "cart", new String[]{"product_quantity"}, "product_id=?", new String[]{p_ProductId}, null, null, null);
            // Both branches close the cursor: this one when a row exists, the else-if when the
            // query returned no rows.
            if (lCurdsor != null && lCurdsor.moveToFirst()) {
                String productQunatity = lCurdsor.getString(lCurdsor.getColumnIndex("product_quantity"));

                if (lCurdsor.getCount() > 0) {
                    cProductQuantity = productQunatity;
                }
                lCurdsor.close();
            } else if (lCurdsor != null) {
                lCurdsor.close();
            }
            dbHelper.closeDatabase(lSqliteDatabase);
        }
        return cProductQuantity;
    }

    /**
     * Returns the stored comma-joined product_list of the first row with this product id, or the
     * empty string when there is none. addCartProduct uses this to choose between appending and
     * inserting.
     */
    public String getProductList(String p_ProductId) {
        String cProductList = "";
        if (dbHelper != null) {
            SQLiteDatabase lSqliteDatabase = dbHelper.openDatabase();
            Cursor lCurdsor = dbHelper.queryRows(lSqliteDatabase,
                    "cart",
                    new String[]{"product_list"},
                    "product_id=?",
                    new String[]{p_ProductId},
                    null, null, null);
            if (lCurdsor != null) {
                if (lCurdsor.moveToFirst()) {
                    String productQuantity = lCurdsor.getString(lCurdsor.getColumnIndex("product_list"));
                    if (lCurdsor.getCount() > 0) {
                        cProductList = productQuantity;
                    }
                }
                lCurdsor.close();
            }
            dbHelper.closeDatabase(lSqliteDatabase);
        }
        return cProductList;
    }

    /**
     * This method is used to insert cart item to cart table
     *
     * @param p_CartItemDetailModel cart item model
     * @return returns the row id in the database
     */
    public long insertCartItem(CartDataDb p_CartItemDetailModel) {
        // Stays 0 when the helper is null; otherwise it holds the value insertRow reports.
        long rawId = 0;
        ContentValues lContentValues = new ContentValues();
        lContentValues.put("product_id", p_CartItemDetailModel.getProductId());
        lContentValues.put("offer_type", p_CartItemDetailModel.getOfferType());
        lContentValues.put("product_quantity", p_CartItemDetailModel.getProductQuantity());
        lContentValues.put("product_info_id", p_CartItemDetailModel.getProductInfoId());
        lContentValues.put("product_list", p_CartItemDetailModel.getProductList());
        // The model's note is stored as uniqueId, and readCartItem maps it back the same way.
        lContentValues.put("uniqueId", p_CartItemDetailModel.getNote());
        if (dbHelper != null)
            rawId = dbHelper.insertRow("cart", lContentValues);
        return rawId;
    }

    /**
     * An offer type of NO, in any letter case, always inserts a new row. Any other offer type, or
     * none, first fetches the product's existing list. If that list is non-empty, the new list is
     * appended after a comma and the row is updated; otherwise a row is inserted. Example: stored
     * "A1" plus incoming "B2" becomes "A1,B2", and rawId then holds the updated-row count from
     * updateProductList, not a row id. Exceptions are printed and swallowed.
     */
    public long addCartProduct(AddToCartModel p_AddToCartModel) {
        long rawId = 0;
        ContentValues contentValues = new ContentValues();
        contentValues.put("product_id", p_AddToCartModel.getProductId());
        contentValues.put("offer_type", p_AddToCartModel.getProductOfferType());
        contentValues.put("product_quantity", p_AddToCartModel.getProductQuantity());
        contentValues.put("product_info_id", p_AddToCartModel.getProductInfoId());
        contentValues.put("product_list", p_AddToCartModel.getProductList());
        // Here uniqueId comes from getUniqueIdGCP, not from a note field as in insertCartItem.
        contentValues.put("uniqueId", p_AddToCartModel.getUniqueIdGCP());

        try {
            if (dbHelper != null) {
                String pOfferType=p_AddToCartModel.getProductOfferType();
                if (pOfferType != null) {
                    if (pOfferType.equalsIgnoreCase("NO")) {
                        SQLiteDatabase lSqLiteDatabase = dbHelper.openDatabase();
                        rawId = dbHelper.insertRow("cart", contentValues);
                        dbHelper.closeDatabase(lSqLiteDatabase);
                    } else {
                        //string to save product list
                        String lProductList = getProductList(p_AddToCartModel.getProductId());

                        // An existing row whose list is empty or NULL counts as absent, so this
                        // path inserts a second row with the same product id.
                        if (lProductList != null && lProductList.length() > 0) {
                            lProductList = lProductList + "," + p_AddToCartModel.getProductList();
                            rawId = updateProductList(p_AddToCartModel.getProductId(), lProductList);
                        } else {
                            if (dbHelper != null) {
                                SQLiteDatabase lSqLiteDatabase = dbHelper.openDatabase();
                                rawId = dbHelper.insertRow("cart", contentValues);
                                dbHelper.closeDatabase(lSqLiteDatabase);
                            }
                        }
                    }
                }else{
                    // With no offer type, the same merge-or-insert steps run as in the non-NO
                    // branch above.
                    String lProductList = getProductList(p_AddToCartModel.getProductId());

                    if (lProductList != null && lProductList.length() > 0) {
                        lProductList = lProductList + "," + p_AddToCartModel.getProductList();
                        rawId = updateProductList(p_AddToCartModel.getProductId(), lProductList);
                    } else {
                        if (dbHelper != null) {
                            SQLiteDatabase lSqLiteDatabase = dbHelper.openDatabase();
                            rawId = dbHelper.insertRow("cart", contentValues);
                            dbHelper.closeDatabase(lSqLiteDatabase);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return rawId;
    }

    /**
     * This method is used to update item in cart table
     *
     * @param p_CartItemDetailModel cart item model
     * @return returns count of rows updated
     */
    public int updateCartQuantity(CartDataDb p_CartItemDetailModel) {
        // Updates quantity and uniqueId on cart rows matched by uniqueId (the model's note). The
        // quantity is parsed with Integer.parseInt, so a null or non-numeric quantity throws
        // NumberFormatException to the caller.
        int count = 0;
        new StringBuilder().append("updateAssemblyQunatity() called with: cData = [").append(p_CartItemDetailModel.getNote()).append("]");
        ContentValues lContentValues = new ContentValues();
        lContentValues.put("product_quantity", p_CartItemDetailModel.getProductQuantity());
        lContentValues.put("uniqueId", p_CartItemDetailModel.getNote());
        if (dbHelper != null) {

            int qunatityOfAssembly = Integer.parseInt(p_CartItemDetailModel.getProductQuantity());
            // A quantity of 0 first deletes the rows with this uniqueId. The update below still
            // runs with the same key afterwards, and count is whatever that update reports.
            if (qunatityOfAssembly == 0)
                dbHelper.deleteRows("cart",
                        "uniqueId=?",
                        new String[]{p_CartItemDetailModel.getNote()});

            count = dbHelper.updateRows("cart",
                    lContentValues,
                    "uniqueId=?",
                    new String[]{p_CartItemDetailModel.getNote()});
        }
        return count;
    }

    /**
     * Writes cookie, JSON response and product count onto the table_cookie_response row whose _id
     * is the model's id. It only updates, so with no such row rowEf stays 0. Exceptions are
     * printed and swallowed.
     */
    public int updateCookieResponse(CartCookieResponse p_CartCookieResponse) {

        int rowEf = 0;
        ContentValues lContentValues = new ContentValues();
        lContentValues.put("cookie", p_CartCookieResponse.getCookie());
        lContentValues.put("jsonResponse", p_CartCookieResponse.getJsonResponse());
        lContentValues.put("productcount", p_CartCookieResponse.getProductCount());
        try {

            if (dbHelper != null) {
                SQLiteDatabase lSQLiteDatabase = dbHelper.openDatabase();
                rowEf = dbHelper.updateRows("table_cookie_response",
                        lContentValues,
                        "_id=?",
                        new String[]{p_CartCookieResponse.getId()});
                dbHelper.closeDatabase(lSQLiteDatabase);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rowEf;

    }

    /**
     * Stores the cookies string on the row with _id "1" of table_cart_cookies. Being an update, it
     * changes nothing when that row does not exist, and the logged count shows how many rows
     * matched.
     */
    public void updateCartCookies(String mCookies) {
        Logger.getInstance().logError(logTag,"mCookies updated:"+mCookies);
        ContentValues lContentValues = new ContentValues();
        lContentValues.put("cookies", mCookies);
        if (dbHelper != null) {

            int i = dbHelper.updateRows("table_cart_cookies",
                    lContentValues,
                    "_id=?",
                    new String[]{"1"});
            Logger.getInstance().logError(logTag,i+" : records updated for Cart Cookie");
        }
    }

    /**
     * This method is used to update item in cart table
     *
     * @param p_CartItemDetailModel cart item model
     * @return returns count of rows updated
     */
    public int updateCartItem(CartDataDb p_CartItemDetailModel) {
        int cartCount = 0;
        ContentValues lContentValues = new ContentValues();
        lContentValues.put("product_id", p_CartItemDetailModel.getProductId());
        lContentValues.put("offer_type", p_CartItemDetailModel.getOfferType());
        lContentValues.put("product_quantity", p_CartItemDetailModel.getProductQuantity());
        lContentValues.put("product_info_id", p_CartItemDetailModel.getProductInfoId());
        lContentValues.put("product_list", p_CartItemDetailModel.getProductList());
        lContentValues.put("uniqueId", p_CartItemDetailModel.getNote());

        if (dbHelper != null) {
            // Works like updateCartQuantity but is keyed by product_id and overwrites all six
            // columns. A quantity of "0" deletes the product's rows first, and a null or
            // non-numeric quantity makes Integer.parseInt throw.
            int qunatity = Integer.parseInt(p_CartItemDetailModel.getProductQuantity());
            if (qunatity == 0)
                dbHelper.deleteRows("cart",
                        "product_id=?",
                        new String[]{p_CartItemDetailModel.getProductId()});

            cartCount = dbHelper.updateRows("cart",
                    lContentValues,
                    "product_id=?",
                    new String[]{p_CartItemDetailModel.getProductId()});
        }
        return cartCount;
    }

    /**
     * This method is used to update item in cart table
     *
     * @param p_ProductId cart product id
     * @param p_ListId    product LIst
     * @return returns count of rows updated
     */
    public int updateProductList(String p_ProductId, String p_ListId) {
        // Replaces product_list on every cart row with this product id and returns how many rows
        // changed. addCartProduct passes in the already-joined list.
        int cartCount = 0;
        ContentValues lContentValues = new ContentValues();
        lContentValues.put("product_list", p_ListId);
        if (dbHelper != null) {
            SQLiteDatabase lSqLiteDatabase = dbHelper.openDatabase();
            cartCount = dbHelper.updateRows("cart", lContentValues,
                    "product_id=?",
                    new String[]{p_ProductId});
            dbHelper.closeDatabase(lSqLiteDatabase);
        }
        return cartCount;
    }


}
