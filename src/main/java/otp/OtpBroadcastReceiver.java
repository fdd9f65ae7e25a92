package otp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

/**
 * Receives the SMS Retriever broadcast for the app and hands the whole message, the retriever's
 * timeout or its failure to the listener. The page that asked for the OTP reads the code out of
 * the message itself.
 */
public class OtpBroadcastReceiver extends BroadcastReceiver {

    private final OtpListener listener;

    public OtpBroadcastReceiver(OtpListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction()) || intent.getExtras() == null) {
            return;
        }
        Bundle extras = intent.getExtras();
        Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
        if (status == null) {
            return;
        }
        switch (status.getStatusCode()) {
            case CommonStatusCodes.SUCCESS:
                listener.onOtpReceived(extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE));
                break;
            case CommonStatusCodes.TIMEOUT:
                listener.onOtpTimeout();
                break;
            default:
                listener.onOtpError(CommonStatusCodes.getStatusCodeString(status.getStatusCode()));
                break;
        }
    }

    /**
     * onClientConnectSuccess and onClientConnectFailed tell whether the retriever started, which
     * OtpReceiverManager.register asks for; the rest come from the broadcast.
     */
    public interface OtpListener {
        void onOtpReceived(String message);

        void onOtpTimeout();

        void onClientConnectSuccess();

        void onClientConnectFailed(Exception e);

        void onOtpSent();

        void onOtpError(String otpError);
    }
}
