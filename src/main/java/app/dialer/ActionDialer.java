/*
 * Opens the phone dialer for the number held by a PageTypeModel, prefilled when a number is
 * present and blank when it is not. dial builds a tel: URI, sends an ACTION_DIAL intent through
 * the given Context, and shows a toast instead of crashing if a SecurityException is thrown.
 */
package app.dialer;

import app.log.Logger;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import eltalia.commonlibrary.api.network.model.PageTypeModel;

public class ActionDialer {
    private final Context context;
    private final PageTypeModel model;
    private final String logTag = "ActionDialer";

    public ActionDialer(Context context, PageTypeModel model) {
        this.context = context;
        this.model = model;
    }

    public void dial() {
        Uri uri;
        Logger.getInstance().logError(logTag, "Calling dialer init");

        // Check if mobile number is null or empty
        if (null == model.getNumber() || model.getNumber().length() <= 0) {
            Logger.getInstance().logError(logTag, "Without Number ");
            // A bare "tel:" URI still opens the dialer, just with an empty number field.
            uri = Uri.parse("tel:"); // Empty URI for dialer
        } else {
            Logger.getInstance().logError(logTag, "With Number " + model.getNumber());
            uri = Uri.parse("tel:" + model.getNumber());
        }

        Logger.getInstance().logError(logTag, "Calling dialer mobile no" + uri.toString());
        // ACTION_DIAL only shows the number and leaves the user to place the call, so no call
        // permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);

        try {
            context.startActivity(intent);
            Logger.getInstance().logError(logTag, "Open calling dialer....." + uri);
        } catch (SecurityException e) {
            // Exception occurred while trying to start dialer
            Logger.getInstance().logError(logTag, "Calling dialer exception" + e);
            Toast.makeText(context, "An error occurred", Toast.LENGTH_LONG).show();
        }
    }

}
