package app.receiver;

import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable receiver of results; results arrive through
 * {@link #onReceiveResult(int, Bundle)}.
 */
public class ResultReceiver implements Parcelable {
    /**
     * {@link IResultReceiver} read from a parcel, or created on the first
     * write to a parcel.
     */
    IResultReceiver receiver;
    /**
     * If non-{@code null}, results are posted to this Handler.
     */
    final Handler handler;
    /**
     * The parcel constructor sets this to false.
     */
    final boolean local;

    /**
     * A receiver rebuilt from a parcel has no handler. It holds only the interface obtained from
     * the parcel's binder.
     */
    ResultReceiver(Parcel in) {
        local = false;
        handler = null;
        receiver = IResultReceiver.Stub.asInterface(in.readStrongBinder());
    }

    /**
     * Override to receive the result.
     */
    protected void onReceiveResult(int resultCode, Bundle resultData) {
    }

    /**
     * Parcelable description
     */
    public int describeContents() {
        // No file descriptors are written, so 0.
        return 0;
    }

    /**
     * Write to our {@link Parcel} the {@link IResultReceiver} we will use to
     * deliver our data to the correct implementation of our
     * ResultReceiver. This will create the internal IResultReceiver if
     * necessary.
     */
    public void writeToParcel(Parcel dest, int flags) {
        // Synchronized so concurrent writes create only one MyResultReceiver, and every parcel
        // carries the same binder.
        synchronized (this) {
            if (receiver == null) {
                receiver = new MyResultReceiver();
            }
            dest.writeStrongBinder(receiver.asBinder());
        }
    }

    /**
     * Each parcel read builds a new ResultReceiver around the binder written by writeToParcel.
     */
    public static final Parcelable.Creator<ResultReceiver> CREATOR = new Parcelable.Creator<ResultReceiver>() {
        public ResultReceiver createFromParcel(Parcel in) {
            return new ResultReceiver(in);
        }

        public ResultReceiver[] newArray(int size) {
            return new ResultReceiver[size];
        }
    };

    /**
     * Binder object handed out by writeToParcel. Results arriving on it reach the outer
     * ResultReceiver.
     */
    class MyResultReceiver extends IResultReceiver.Stub {

        public MyResultReceiver() {
            super();
        }

        public void onReceiveResult(int resultCode, Bundle resultData) {
            Handler handler = ResultReceiver.this.handler;
            // With a handler, the result runs on the handler's thread. Without one, it is
            // delivered on the thread that received the transaction.
            if (handler != null) {
                handler.post(ResultReceiver.this.new ResultRunnable(resultCode,
                        resultData));
            } else {
                ResultReceiver.this.onReceiveResult(resultCode, resultData);
            }
        }
    }

    /**
     * Carries one result to the handler's thread and then calls the outer onReceiveResult.
     */
    class ResultRunnable implements Runnable {
        final int resultCode;
        final Bundle resultData;

        ResultRunnable(int resultCode, Bundle resultData) {
            this.resultCode = resultCode;
            this.resultData = resultData;
        }

        @Override
        public void run() {
            ResultReceiver.this.onReceiveResult(resultCode, resultData);
        }
    }

}
