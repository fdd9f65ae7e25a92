package app.productdb;

/**
 * The product store's helper that FirebaseAnalyticsHelper keeps beside its product cache. The
 * records themselves are read and written through dao.PurchaseDao, so it holds no state.
 */
public class ProductRecordHelper {
}
