package app.listing2;

import ae.eltalia.shopping.parenting.network.ReminderRequest;

import listener.OfferEventListener;
import listener.ResponseCallback;

/**
 * Every request shows loading, and every outcome hides it before forwarding to the view.
 */
public class ProductServiceCallback implements ResponseCallback {

    private OfferEventListener view;
    private ReminderRequest networkService;


    public ProductServiceCallback(OfferEventListener view) {

        this.view = view;
        networkService = new ReminderRequest().getInstance();


    }


    @Override
    public void onResponse(int  method, Object data) {
        view.hideLoading();
        view.onResponse(method,data);
    }

    @Override
    public void onError() {
        view.hideLoading();
        view.onFailure();
    }

    public void requestData(String pageid,String luid,String email,String mono,String buttoname) {
        view.showLoading();
        networkService.setReminder(pageid,luid,email,mono,buttoname,this);
    }

    public void requestById(String pageid) {
        view.showLoading();
        networkService.checkRegistration(pageid,this);
    }

}
