/*
 * Keeps table_cookie, a per-product copy of a cart cookie string, in step with that string and
 * answers lookups on it. parseAndSaveCookie empties the table and inserts one row for each entry
 * it can parse. saveCookieInfo uses containsProduct to decide between updating a matching row and
 * inserting through insertCookieInfo. Rows are looked up by product_info_id when the offer type is
 * CC (trimmed, any case) and by product_id otherwise. The class extends a context-taking helper
 * base but runs every query and write through its own separate helper instance.
 */
package app.cache2;

import app.log.Logger;
import app.models.CartItemDetail;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * This class contains database methods for the cookie table
 */
public class CookieTableMethods extends app.database.DatabaseHelper {

    private String logTag = "DBCookieTableMethod";
    private DatabaseHelper dbHelper;


    /**
     * Constructor
     *
     * @param p_Context context
     */
    public CookieTableMethods(Context p_Context) {
        // The base class gets the context, while all queries below go through dbHelper rather than
        // inherited methods.
        super(p_Context);
        dbHelper = new DatabaseHelper();
    }

    /**
     * Deletes contents of the table
     */
    public void clearCookieTable() {
        // A null selection and null arguments delete every row; the count is only logged.
        if (dbHelper != null) {
            int value = dbHelper.deleteRows("table_cookie",
                    null,
                    null);
            Logger.getInstance().logError(logTag, "All " + value + " rows Deleted from cookie table");
        }
    }



    /**
     * gets the product offer_id from cookie table
     */
    public String getProductOfferId(String p_ProductId) {
        // Returns product_offer_id of the first table_cookie row with this product id, or the
        // empty string when none matches.
        String productQuantity = "";
        if (dbHelper != null) {
            SQLiteDatabase lSqliteDatabase = dbHelper.openDatabase();
            Cursor lCurdsor = dbHelper.queryRows(lSqliteDatabase,
                    "table_cookie",
                    new String[]{"product_offer_id"},
                    "product_id=?",
                    new String[]{p_ProductId},
                    null, null, null);
            if (lCurdsor != null && lCurdsor.moveToFirst()) {
                String productQunatity = lCurdsor.getString(lCurdsor.getColumnIndex("product_offer_id"));

                if (lCurdsor.getCount() > 0) {
                    productQuantity = productQunatity;
                }
            }
            if (lCurdsor != null) {
                lCurdsor.close();
            }
            dbHelper.closeDatabase(lSqliteDatabase);
        }
        return productQuantity;
    }

    /**
     * This method is used to get the cookie from the database
     */
    public CartItemDetail getSingleCookieInfo(String p_ProductId, String pProductInfoId, String pOfferType) {
        CartItemDetail cartModel = new CartItemDetail();
        String lProductId;
        String lColumn;
        String offerType = "";

        // Null arguments become empty strings, so trim and the query arguments never receive null.
        pProductInfoId = (pProductInfoId == null) ? "" : pProductInfoId;
        p_ProductId = (p_ProductId == null) ? "" : p_ProductId;
        pOfferType = (pOfferType == null) ? offerType : pOfferType;
        // A CC offer type matches rows by product_info_id; any other value, including empty,
        // matches by product_id. Unlike containsProduct, offer_type is not part of the filter, so
        // the first row with that id is returned whatever its offer type.
        if (pOfferType.trim().equalsIgnoreCase("CC")) {
            lProductId = pProductInfoId;
            lColumn = "product_info_id";
        } else {
            lProductId = p_ProductId;
            lColumn = "product_id";
        }
        if (dbHelper != null) {
            SQLiteDatabase sqliteDatabase = dbHelper.openDatabase();
            // A null projection fetches every column, which the getColumnIndex reads below depend
            // on.
            Cursor cursor = dbHelper.queryRows(sqliteDatabase,
                    "table_cookie",
                    null,
                    lColumn + "=?",
                    new String[]{lProductId},
                    null, null, null);
            if (cursor != null) {
                // With no match, the new CartItemDetail is returned without any field set from the
                // table.
                if (cursor.moveToFirst()) {

                    cartModel.setProductId(cursor.getString(cursor.getColumnIndex("product_id")));
                    cartModel.setProductInfoId(cursor.getString(cursor.getColumnIndex("product_info_id")));
                    cartModel.setOfferType(cursor.getString(cursor.getColumnIndex("offer_type")));
                    cartModel.setProductQuantity(cursor.getString(cursor.getColumnIndex("product_quantity")));
                    cartModel.setProductOfferId(cursor.getString(cursor.getColumnIndex("product_offer_id")));
                }
                cursor.close();
            }
            dbHelper.closeDatabase(sqliteDatabase);
            Logger.getInstance().logError(logTag, "getSingleCookieInfo with prodID: " + p_ProductId);
            Logger.getInstance().logError(logTag, "tableCookieModel.toString(): " + cartModel.toString());
        }

        return cartModel;
    }

    /**
     * This method is used to insert the products in the cookie table
     */
    public boolean insertCookieInfo(CartItemDetail p_CartItemDetail) {
        // Inserts one table_cookie row built from the model and returns false only when insertRow
        // reports -1.
        boolean insert = false;
        ContentValues cValues = new ContentValues();
        cValues.put("product_id", p_CartItemDetail.getProductId());
        cValues.put("offer_type", p_CartItemDetail.getOfferType());
        cValues.put("product_quantity", p_CartItemDetail.getProductQuantity());
        cValues.put("product_info_id", p_CartItemDetail.getProductInfoId());
        cValues.put("product_offer_id", p_CartItemDetail.getProductOfferId());
        long isInserted = 0;
        if (dbHelper != null)
            isInserted = dbHelper.insertRow("table_cookie", cValues);

        if (isInserted != -1) {
            Logger.getInstance().logError(logTag, "inserted product with prodID: " + p_CartItemDetail.getProductId());
            insert = true;
        } else {
            Logger.getInstance().logError(logTag, "not inserted product with prodID: " + p_CartItemDetail.getProductId());
            insert = false;
        }

        return insert;
    }

    /**
     * Method receives cookie and enters in database.
     * Entries are separated by '*', fields of an entry by '^'.
     */
    public void parseAndSaveCookie(String p_Cookie) {
        // clearCookieTable runs before any parsing, so a null or blank cookie leaves the table
        // empty and each call replaces its whole content.
        Logger.getInstance().logInfo(logTag, "Cookie : " + p_Cookie);
        //delete table content
        clearCookieTable();
        if (p_Cookie != null && p_Cookie.trim().length() > 0) {
            // Example: "CC-7-9^101^2*X^102^1^55" splits into two entries. The first gives offer
            // type CC, offer id 7, info id 9, product 101 and quantity 2. The second gives offer
            // type NO, offer id 55, an empty info id, product 102 and quantity 1.
            String[] lStringsAfterSplitOnStar = p_Cookie.split("\\*");
            if (lStringsAfterSplitOnStar.length > 0) {
                for (int i = 0; i < lStringsAfterSplitOnStar.length; i++) {
                    // A fresh model for each entry, so no field carries over from the previous entry.
                    CartItemDetail localModel = new CartItemDetail();
                    // An entry needs at least 3 caret fields, or 4 when it is not CC. Shorter
                    // entries are skipped.
                    String[] lStringsAfterSplitOnCaret = lStringsAfterSplitOnStar[i].split("\\^");
                    // String.split drops trailing empty fields, so "CC-7-9^101^" yields only two
                    // fields and is skipped.
                    if (lStringsAfterSplitOnCaret.length < (lStringsAfterSplitOnCaret[0].contains("CC") ? 3 : 4)) {
                        continue;
                    }
                    // The CC test is a substring check on the first field, so any first field
                    // containing CC takes this branch. The stored offer type is then the text
                    // before its first dash, and missing dash parts leave the offer id or info id
                    // unset.
                    if (lStringsAfterSplitOnCaret[0].contains("CC")) {
                        String[] lStringsAfterSplitOnDash = lStringsAfterSplitOnCaret[0].split("\\-");
                        if (lStringsAfterSplitOnDash.length > 0) {
                            localModel.setOfferType(lStringsAfterSplitOnDash[0]);
                        }
                        if (lStringsAfterSplitOnDash.length > 1) {
                            localModel.setProductOfferId(lStringsAfterSplitOnDash[1]);
                        }
                        if (lStringsAfterSplitOnDash.length > 2) {
                            localModel.setProductInfoId(lStringsAfterSplitOnDash[2]);
                        }
                    } else {
                        localModel.setOfferType("NO");
                        localModel.setProductOfferId(lStringsAfterSplitOnCaret[3]);// setting productOfferId
                        localModel.setProductInfoId("");//no such key produced in cookie for NO offer
                    }
                    // Fields 1 and 2 are product id and quantity for both kinds of entry; field 0
                    // of a non-CC entry is not stored.
                    localModel.setProductId(lStringsAfterSplitOnCaret[1]);
                    localModel.setProductQuantity(lStringsAfterSplitOnCaret[2]);
                    Logger.getInstance().logInfo(logTag, localModel.toString());
                    // The insert result is ignored. A failed entry is only logged by
                    // insertCookieInfo, and parsing moves on to the next entry.
                    insertCookieInfo(localModel);
                }
            }

        }
    }

    /**
     * This method is used to check whether prodID/assemblyID is present in cookie db
     */
    public boolean containsProduct(String p_ProductID, String pProductInfoId, String pOfferType) {
        // Counts table_cookie rows matching the chosen id column and the offer type. The CC choice
        // trims and ignores case, but offer_type is compared in SQL against the value as passed,
        // untrimmed (null becomes ""). So " cc" selects product_info_id yet matches only rows
        // whose offer_type is stored as " cc".
        int count = 0;
        String lColumn;
        String lProductId;
        pProductInfoId = (pProductInfoId == null) ? "" : pProductInfoId;
        p_ProductID = (p_ProductID == null) ? "" : p_ProductID;
        pOfferType = (pOfferType == null) ? "" : pOfferType;
        if (pOfferType.trim().equalsIgnoreCase("CC")) {

            lProductId = pProductInfoId;
            lColumn = "product_info_id";
        } else {
            lProductId = p_ProductID;
            lColumn = "product_id";
        }
        if (dbHelper != null) {
            SQLiteDatabase sqliteDatabase = dbHelper.openDatabase();

            Cursor cursor = dbHelper.queryRows(sqliteDatabase,
                    "table_cookie",
                    null,
                    lColumn + "=? AND offer_type=?",
                    new String[]{lProductId, pOfferType},
                    null, null, null);
            if (cursor != null) {
                count = cursor.getCount();
                cursor.close();
            }
            dbHelper.closeDatabase(sqliteDatabase);
        }

        if (count > 0) {
            Logger.getInstance().logError(logTag, "cookie table contains product with prodID: " + p_ProductID);
            return true;
        } else {
            Logger.getInstance().logError(logTag, "cookie table does not contain product with prodID: " + p_ProductID);
            return false;
        }
    }

    /**
     * This method is used to update the cookie in the cookie table
     */
    public boolean saveCookieInfo(CartItemDetail p_CartItemDetail) {
        // Overwrites all five fields on rows with the same id and offer type when containsProduct
        // finds one; otherwise it inserts a new row.
        String lProductId = p_CartItemDetail.getProductId();
        String lProductInfoId = p_CartItemDetail.getProductInfoId();
        String lOfferType = p_CartItemDetail.getOfferType();

        String lColumn;
        if (containsProduct(lProductId, lProductInfoId, lOfferType)) {

            if (lOfferType.trim().equalsIgnoreCase("CC")) {
                lColumn = "product_info_id";
            } else {
                lColumn = "product_id";
                // For non-CC rows the product id is copied into lProductInfoId, so one variable
                // holds the key value for either column.
                lProductInfoId = lProductId;
            }
            ContentValues cValues = new ContentValues();
            cValues.put("product_id", p_CartItemDetail.getProductId());
            cValues.put("offer_type", p_CartItemDetail.getOfferType());
            cValues.put("product_quantity", p_CartItemDetail.getProductQuantity());
            cValues.put("product_info_id", p_CartItemDetail.getProductInfoId());
            cValues.put("product_offer_id", p_CartItemDetail.getProductOfferId());

            int rowsUpdated = 0;
            // The update is keyed by the chosen column and the offer type.
            if (dbHelper != null)
                rowsUpdated = dbHelper.updateRows("table_cookie", cValues, lColumn + "=? AND offer_type=?",
                        new String[]{lProductInfoId, lOfferType});
            // Returns false when the update changed no rows.
            if (rowsUpdated > 0) {
                Logger.getInstance().logError(logTag, "updated product with prodID: " + lProductId);
                return true;
            } else {
                Logger.getInstance().logError(logTag, "Not updated product with prodID: " + lProductId);
                return false;
            }
        } else {
            if (insertCookieInfo(p_CartItemDetail)) {
                return true;
            } else {
                return false;
            }

        }

    }


    /**
     * This method is used to set the uniqueId of the assembly on the parent product
     *
     * @return the number of rows modified, or -1 if none
     */
    public int updateUniqueIdForParent(String parentProductId, String fbtUniqueId) {
        // Sets product_offer_id to fbtUniqueId on every table_cookie row for the parent product
        // id. Returns the changed row count, or -1 when no row matched or the helper is null.
        Logger.getInstance().logError(logTag, "updateUniqueIdForAssemblyToParentProduct() called with: parentProductId = [" + parentProductId + "], uniqueId = [" + fbtUniqueId + "]");
        ContentValues lContentValues = new ContentValues();
        lContentValues.put("product_offer_id", fbtUniqueId);
        int modifiedCount = 0;
        if (dbHelper != null)
            modifiedCount =
                    dbHelper.updateRows("table_cookie",
                            lContentValues,
                            "product_id=?",
                            new String[]{parentProductId});
        Logger.getInstance().logError(logTag, "modifiedCount" + modifiedCount);
        if (modifiedCount > 0)
            return modifiedCount;
        else
            return -1;
    }


}
