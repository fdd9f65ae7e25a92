/*
 * Implements PurchaseDao by hand on a Room database. Writes go through the writable
 * SupportSQLiteDatabase from the open helper. Reads go through RoomDatabase.query, and the query
 * helper maps each row to a CachedProduct. Rows are looked up, updated and deleted by item_id, and
 * the oldest row and age-based deletes use datetime.
 */
package dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.productdb.CachedProduct;

/**
 * PurchaseDao on the database that Ref2ProductDataDatabase_Impl opens; queries run on the
 * caller's thread.
 */
public final class PurchaseDaoImpl implements PurchaseDao {

    private final RoomDatabase __db;

    public PurchaseDaoImpl(RoomDatabase __db) {
        this.__db = __db;
    }

    /**
     * The table holds only text and numbers, so no type converter is needed.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void insertProduct(CachedProduct product) {
        ContentValues values = new ContentValues();
        values.put("item_id", product.getProductId());
        values.put("ref2_item", product.getRef2());
        values.put("datetime", product.getTimestamp());
        // CONFLICT_REPLACE means an insert that clashes on a unique key overwrites the existing
        // row instead of failing.
        database().insert("table_ref2_item_purchased", SQLiteDatabase.CONFLICT_REPLACE, values);
    }

    @Override
    public CachedProduct findProduct(String productId) {
        // LIMIT 1 has no ORDER BY, so if several rows share the id, SQLite chooses which one is
        // returned.
        List<CachedProduct> rows = query("SELECT * FROM table_ref2_item_purchased WHERE item_id = ? LIMIT 1", productId);
        return rows.isEmpty() ? null : rows.get(0);
    }

    @Override
    public void updateProduct(String productId, long timestamp, String ref2) {
        // Values bind in placeholder order: time, then ref2, then id. An id with no row changes
        // nothing.
        database().execSQL("UPDATE table_ref2_item_purchased SET datetime = ?, ref2_item = ? WHERE item_id = ?", new Object[]{timestamp, ref2, productId});
    }

    @Override
    public List<CachedProduct> getAll() {
        return query("SELECT * FROM table_ref2_item_purchased");
    }

    @Override
    public CachedProduct getOldest() {
        // Ascending datetime, so the smallest timestamp comes first. In SQLite, a NULL datetime
        // would sort before every other value.
        List<CachedProduct> rows = query("SELECT * FROM table_ref2_item_purchased ORDER BY datetime LIMIT 1");
        return rows.isEmpty() ? null : rows.get(0);
    }

    @Override
    public void deleteProduct(String productId) {
        database().execSQL("DELETE FROM table_ref2_item_purchased WHERE item_id = ?", new Object[]{productId});
    }

    @Override
    public void deleteOlderThan(long timestamp) {
        // Strictly older: a row whose time equals the argument is kept.
        database().execSQL("DELETE FROM table_ref2_item_purchased WHERE datetime < ?", new Object[]{timestamp});
    }

    @Override
    public void deleteAll() {
        database().execSQL("DELETE FROM table_ref2_item_purchased");
    }

    private SupportSQLiteDatabase database() {
        // Taken from the open helper on every call, which opens the database if it is not yet
        // open.
        return __db.getOpenHelper().getWritableDatabase();
    }

    private List<CachedProduct> query(String sql, Object... args) {
        List<CachedProduct> rows = new ArrayList<>();
        // Arguments are bound through SimpleSQLiteQuery. The finally block closes the cursor even
        // when getColumnIndexOrThrow throws for a missing column.
        Cursor cursor = __db.query(new SimpleSQLiteQuery(sql, args));
        try {
            while (cursor.moveToNext()) {
                CachedProduct product = new CachedProduct();
                product.setProductId(cursor.getString(cursor.getColumnIndexOrThrow("item_id")));
                product.setRef2(cursor.getString(cursor.getColumnIndexOrThrow("ref2_item")));
                product.setTimestamp(cursor.getLong(cursor.getColumnIndexOrThrow("datetime")));
                rows.add(product);
            }
        } finally {
            cursor.close();
        }
        return rows;
    }
}
