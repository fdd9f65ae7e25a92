/*
 * Logs each broadcast it receives, at error level under the "FcAppBroadcastReceiver" tag, and does
 * nothing else with it. For a non-null intent it writes a separator line and then the action, data
 * string, data Uri, package, scheme, MIME type, categories and target component, each on its own
 * log line.
 */
package ae.eltalia.shopping.parenting.receiver;

import app.log.Logger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class FcAppBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.getInstance().logError("FcAppBroadcastReceiver", "intent: " + intent);
        // A null intent gets only the first log line above, where string concatenation prints it
        // as "null".
        if (intent != null) {
            Logger.getInstance().logError("FcAppBroadcastReceiver", "\n\n+++++++++++++----------------+++++++++++++");
            Logger.getInstance().logError("FcAppBroadcastReceiver", "intent.getAction(): " + intent.getAction());
            Logger.getInstance().logError("FcAppBroadcastReceiver", "intent.getDataString(): " + intent.getDataString());
            Logger.getInstance().logError("FcAppBroadcastReceiver", "intent.getCartCookieData(): " + intent.getData());
            Logger.getInstance().logError("FcAppBroadcastReceiver", "intent.getPackage(): " + intent.getPackage());
            Logger.getInstance().logError("FcAppBroadcastReceiver", "intent.getScheme(): " + intent.getScheme());
            Logger.getInstance().logError("FcAppBroadcastReceiver", "intent.getType(): " + intent.getType());
            Logger.getInstance().logError("FcAppBroadcastReceiver", "intent.getCategories(): " + intent.getCategories());
            Logger.getInstance().logError("FcAppBroadcastReceiver", "intent.getComponent(): " + intent.getComponent());
        }
    }
}
