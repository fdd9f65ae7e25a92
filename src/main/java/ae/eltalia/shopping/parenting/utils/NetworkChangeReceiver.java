package ae.eltalia.shopping.parenting.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.common.AppUtils2;
import app.log.Logger;
import app.network.NetworkStateListener;

/**
 * Receiver that passes connectivity changes on to a NetworkStateListener.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
    //var for storing interface
    private NetworkStateListener listener;

    //var for storing past network fetching info
    private static boolean wasNetworkAvailable = true;

    // String for debugging purpose
    private String logTag = "ReceiverNetworkChange";


    /**
     * l must not be null, since onReceive calls it without a check.
     */
    public NetworkChangeReceiver(NetworkStateListener l) {
        //listener notified about network state changes
        listener = l;

        //Log
        Logger.getInstance().logError(logTag, "Constructor");
    }


    /**
     * It is brodcast receiver broadcast method
     * It receives broadcast of change in nework state
     * if internet is on or off on the device
     */
    @Override
    public void onReceive(final Context context, final Intent intent) {

        String action = intent.getAction();

        //logs the received intent
        {
            Logger.getInstance().logError(logTag, "Current Action: " + action);
            Logger.getInstance().logError(logTag, "component: " + intent.getComponent());
            Bundle bun = intent.getExtras();

            if (bun != null) {
                for (String key : bun.keySet()) {
                    Logger.getInstance().logError(logTag, "key [" + key + "]: " + bun.get(key));
                }
            } else {
                Logger.getInstance().logError(logTag, "no extras");
            }
        }


        //checking network connectivity
        boolean isNetworkAvailable = AppUtils2.isNetworkAvailable(context);

        //storing the network state for comparison on the next broadcast
        if (isNetworkAvailable) {
            // The flag is static, so all instances share it, and it starts as true. "Available" is
            // therefore reported only after an offline broadcast, and the first online broadcast
            // reports nothing.
            if (!wasNetworkAvailable)
                listener.onNetworkStateChanged(true);
            wasNetworkAvailable = true;
            Logger.getInstance().logError(logTag, "Is Network available: " + wasNetworkAvailable);
        } else {
            // Loss is reported on every offline broadcast, so listeners can get repeated false
            // calls.
            wasNetworkAvailable = false;
            listener.onNetworkStateChanged(false);
            Logger.getInstance().logError(logTag, "Is Network available: " + wasNetworkAvailable);
        }

    }

}
