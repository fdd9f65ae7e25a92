/*
 * Keeps a reference to its ProductMainActivityWeb and implements LocationCallback with an empty
 * handler, so any received coordinates are ignored.
 */
package ae.eltalia.shopping.parenting.activity;

import doseFilterType.LocationCallback;

class ProductMainActivityWeb$LocationCallback
        implements LocationCallback {
    final ProductMainActivityWeb this$0;

    ProductMainActivityWeb$LocationCallback(ProductMainActivityWeb productmainactiv) {
        this$0 = productmainactiv;
    }

    @Override
    public void onLocationReceived(double latitude, double longitude) {
    }
}
