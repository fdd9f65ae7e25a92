/*
 * Retrofit callback that re-enqueues a clone of the call after a failure or a status outside
 * 200–399. It does so at most maxRetries times, then passes the final outcome to fail or succeed.
 * The same instance handles every clone, so retryCount builds up across attempts.
 */
package app.network;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class RetryCallback implements Callback {
    private final Call call;
    private int retryCount = 0;
    private int maxRetries = 0;

    public RetryCallback(Call call, int maxRetries) {
        this.maxRetries = maxRetries;
        this.call = call;
    }

    private void retry() {
        // A Retrofit call can be enqueued only once, so each retry runs a clone with this same
        // callback.
        call.clone().enqueue(this);
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        // The comparison uses the count before the increment. With maxRetries 3, counts 0, 1 and 2
        // retry and the fourth failure calls fail, so there are four attempts in all.
        if (retryCount++ < maxRetries) {
            new StringBuilder().append("Retrying API Call -  (").append(retryCount)
                    .append(" / ").append(maxRetries).append(")");
            retry();
        } else {
            fail(call, t);
        }
    }

    public abstract void fail(Call call, Throwable t);

    public abstract void succeed(Call call, Response response);

    @Override
    public void onResponse(Call call, Response response) {
        if (!ApiService.isSuccessResponse(response)) {
            if (retryCount++ < maxRetries) {
                new StringBuilder().append("Retrying API Call -  (").append(retryCount)
                        .append(" / ").append(maxRetries).append(")");
                retry();
            } else {
                // Once retries run out, an unsuccessful response still goes to succeed, and the
                // subclass must inspect its status.
                succeed(call, response);
            }
        } else {
            succeed(call, response);
        }
    }
}
