/*
 * Forwards reminder requests to the ReminderRequest service, with itself as the callback: each
 * request first calls onReload on the listener, and each result or error first calls onClose and
 * is then passed on with the same arguments.
 */
package app.listing2;

import ae.eltalia.shopping.parenting.network.ReminderRequest;

import doseFilterType.OfferEventListener;
import doseFilterType.ReminderCallback;

public class ProductServiceCallback implements ReminderCallback {

    private OfferEventListener view;
    private ReminderRequest networkService;


    public ProductServiceCallback(OfferEventListener view) {

        this.view = view;
        networkService = new ReminderRequest().getInstance();


    }


    @Override
    public void onResult(int  method, Object data) {
        // onClose always runs before the result is delivered, so the listener can end its loading
        // state first.
        view.onClose();
        view.onResult(method,data);
    }

    @Override
    public void onError() {
        view.onClose();
        view.onError();
    }

    public void requestData(String pageid,String luid,String email,String mono,String buttoname) {
        view.onReload();
        networkService.setReminder(pageid,luid,email,mono,buttoname,this);
    }

    public void requestById(String pageid) {
        view.onReload();
        networkService.checkRegistration(pageid,this);
    }

}
