package otp;

import android.content.Context;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

import com.google.android.gms.auth.api.phone.SmsRetriever;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Starts the SMS Retriever for a screen and keeps one OtpBroadcastReceiver registered on it until
 * the screen unregisters. Screens are held weakly, so a screen that is gone is not kept alive.
 */
public class OtpReceiverManager {

    private static OtpReceiverManager instance;

    private final Map<Context, OtpBroadcastReceiver> receivers = new WeakHashMap<>();

    public static synchronized OtpReceiverManager getInstance() {
        if (instance == null) {
            instance = new OtpReceiverManager();
        }
        return instance;
    }

    /**
     * Replaces any receiver the screen had, then starts the retriever; its start result goes to
     * the listener.
     */
    public synchronized void register(WeakReference<? extends Context> screen, final OtpBroadcastReceiver.OtpListener listener) {
        Context context = screen.get();
        if (context == null) {
            return;
        }
        unregister(screen);
        OtpBroadcastReceiver receiver = new OtpBroadcastReceiver(listener);
        ContextCompat.registerReceiver(context, receiver, new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION),
                SmsRetriever.SEND_PERMISSION, null, ContextCompat.RECEIVER_EXPORTED);
        receivers.put(context, receiver);
        SmsRetriever.getClient(context).startSmsRetriever()
                .addOnSuccessListener(unused -> listener.onClientConnectSuccess())
                .addOnFailureListener(listener::onClientConnectFailed);
    }

    public synchronized void unregister(WeakReference<? extends Context> screen) {
        Context context = screen.get();
        if (context == null) {
            return;
        }
        OtpBroadcastReceiver receiver = receivers.remove(context);
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
    }
}
