/*
 * Links the consent WebViewDialog back to the invites view and keeps that view and the import id.
 * When the dialog reports a false status, it dismisses the dialog and requests that import's
 * events; EventsCallback then imports the contacts.
 */
package ae.eltalia.shopping.parenting.activity;

import ae.eltalia.shopping.parenting.utils.WebViewDialog;

import app.request2.ClSpongeEventsRequestHelper;

class WebViewCallback implements WebViewDialog.WebViewListener {

    final InvitesCreditsView invitesView;
    final String source;


    WebViewCallback(InvitesCreditsView invitesView, String subMenuId) {
        this.invitesView = invitesView;
        this.source = subMenuId;

    }


    @Override
    public void onResult(boolean status) {
        if (!status) {
            invitesView.webDialog.dismiss();
            new ClSpongeEventsRequestHelper(invitesView.activity, source, new EventsCallback( WebViewCallback.this));
        }
    }
}
