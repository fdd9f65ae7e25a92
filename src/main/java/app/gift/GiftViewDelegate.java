/*
 * Forwards each call unchanged to the GiftView it was built with; it keeps no other state.
 */
package app.gift;

import app.model7.ListingProductModel;
import app.navigation.ProductIntentInfoModel;
import app.views.GiftView;

public class GiftViewDelegate {

    private final GiftView view;

    /**
     * The view must be non-null, or every forwarding method throws.
     */
    public GiftViewDelegate(GiftView view) {
        this.view = view;
    }

    public void showProduct(ListingProductModel product) {
        view.showProduct(product);
    }

    public void hideProgress() {
        view.hideProgress();
    }

    public void showError(String message) {
        view.showError(message);
    }

    public void showMessage(String message, boolean result) {
        view.showMessage(message, result);
    }

    public void onCartUpdated() {
        view.onCartUpdated();
    }

    public void showDetails(ProductIntentInfoModel pidt) {
        view.showDetails(pidt);
    }


}
