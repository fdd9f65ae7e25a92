package dao;

import java.util.List;

import app.productdb.CachedProduct;

/**
 * The rows of table_ref2_item_purchased, one per product id.
 */
public interface PurchaseDao {

    void insertProduct(CachedProduct product);

    /**
     * Null when the product has no row.
     */
    CachedProduct findProduct(String productId);

    void updateProduct(String productId, long timestamp, String ref2);

    List<CachedProduct> getAll();

    /**
     * The row with the earliest time, or null when the table is empty.
     */
    CachedProduct getOldest();

    void deleteProduct(String productId);

    void deleteOlderThan(long timestamp);

    void deleteAll();
}
