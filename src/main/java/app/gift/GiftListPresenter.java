/*
 * Loads the gift card list when the network is up and forwards only a non-empty result to the
 * view. Offline, fetchGifts does nothing and the view gets no callback. Both outcomes end the
 * refresh state through onRetry.
 */
package app.gift;

import android.content.Context;

import app.common.AppUtils2;
import app.filter.HomeScreenListener;
import app.request2.GiftCertificateRequestHelper;

import java.util.List;

public class GiftListPresenter implements GiftCertificateRequestHelper.GiftCertificateListener {

    private Context context;
    private HomeScreenListener view;

    public GiftListPresenter(Context context, HomeScreenListener view) {
        this.context = context;
        this.view = view;
    }

    public void fetchGifts() {

        if (AppUtils2.isNetworkAvailable(context)) {
            view.onRefresh();
            new GiftCertificateRequestHelper(context, this).sendRequest();
        }
    }

    @Override
    public void onSuccess(List giftCardList) {

        view.onRetry();
        if (giftCardList != null && giftCardList.size() > 0) {

            view.onListReceived(giftCardList);
        }
    }

    @Override
    public void onError(String message, int errorCode) {

        view.onRetry();
    }
}
