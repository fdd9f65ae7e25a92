/*
 * Handles the reply to the events request made after the consent web view reports a false result.
 * A non-null success passes the stored import id to the invites view's importContacts, while an
 * error is only logged.
 */
package ae.eltalia.shopping.parenting.activity;

import java.util.ArrayList;

import app.log.Logger;
import app.request2.ClSpongeEventsRequestHelper;
import app.model7.CloudSpongeMainEventsModel;

class EventsCallback implements ClSpongeEventsRequestHelper.ClSpongeEventsCallback {
    final WebViewCallback callback;

    EventsCallback(WebViewCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onError(String errorMessage, int responseCode) {
        Logger.getInstance().logError("CustomViewInvitesAndCredits", "Unable to Get Events");
    }

    @Override
    public void onSuccess(CloudSpongeMainEventsModel clsGetEventsResponseModel) {
        if (clsGetEventsResponseModel != null) {

            ArrayList<String> events = new ArrayList<>();
            int sizeOfEvent = clsGetEventsResponseModel.getEventsList().size();

            // The import id is the one openWebView handed to WebViewCallback.
            callback.invitesView.importContacts(callback.source);
        }
    }
}
