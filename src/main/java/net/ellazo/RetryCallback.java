/*
 * Retrofit callback that sends a clone of the original call again after a failure and hands the
 * final outcome to subclass hooks. A transport failure or a status outside 200–399 triggers
 * another attempt while retryCount is below maxRetries. The same instance handles every attempt,
 * so the count covers all of them. Once retries run out, failures go to handleFailure and
 * responses go to handleResponse.
 */
package net.ellazo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class RetryCallback implements Callback {

    private final Call call;
    private int retryCount = 0;
    private int maxRetries;


    public RetryCallback(Call call, int maxRetries) {
        this.maxRetries = maxRetries;
        this.call = call;
    }


    private void retry() {
        // clone is required because a Retrofit Call can be enqueued only once.
        call.clone().enqueue(this);
    }


    public abstract void handleFailure(Call call, Throwable t);

    public abstract void handleResponse(Call call, Response response);


    @Override
    public void onFailure(Call call, Throwable t) {
        // The post-increment compares the old count. With maxRetries 1, the first failure sees 0 <
        // 1 and retries, and the second sees 1 < 1 and gives up.
        if (retryCount++ < maxRetries) {
            String msg = new StringBuilder("Retrying API Call -  (")
                    .append(retryCount).append(" / ").append(maxRetries)
                    .append(")").toString();
            retry();
            return;
        }
        handleFailure(call, t);
    }

    @Override
    public void onResponse(Call call, Response response) {
        // A status in 200–399 goes straight to handleResponse. An error status goes there only
        // after the retries are used up.
        if (!ApiRequests.isSuccessCode(response)) {
            //failed response so try again
            if (retryCount++ < maxRetries) {
                String msg = new StringBuilder("Retrying API Call -  (")
                        .append(retryCount).append(" / ").append(maxRetries)
                        .append(")").toString();
                retry();

                return;
            }
        }

        handleResponse(call, response);
    }



}
