/*
 * Retry policy that counts attempts and grows the timeout after each failure; retry rethrows the
 * given error once the count passes the maximum.
 */
package app.network.retry;

import com.android.volley.VolleyError;

public class DefaultRetryPolicy implements RetryPolicy {

   private int mCurrentTimeoutMs;
   private int mCurrentRetryCount;
   private final int mMaxNumRetries;
   private final float mBackoffMultiplier;

   public DefaultRetryPolicy() {
      this(2500, 1, 1.0F);
   }

   @Override
   public int getCurrentRetryCount() {
      return this.mCurrentRetryCount;
   }

   @Override
   public void retry(VolleyError error) throws VolleyError {
      ++this.mCurrentRetryCount;
      // The timeout grows by timeout × multiplier, truncated to int. With the defaults of 2500 ms,
      // 1 retry and 1.0, the first retry gives 5000 ms and is allowed (1 <= 1). The second gives
      // 10000 ms and throws.
      this.mCurrentTimeoutMs += (int)((float)this.mCurrentTimeoutMs * this.mBackoffMultiplier);
      if (!this.hasAttemptRemaining()) {
         throw error;
      }
   }

   @Override
   public int getCurrentTimeout() {
      return this.mCurrentTimeoutMs;
   }

   protected boolean hasAttemptRemaining() {
      return this.mCurrentRetryCount <= this.mMaxNumRetries;
   }

   public DefaultRetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
      this.mCurrentTimeoutMs = initialTimeoutMs;
      this.mMaxNumRetries = maxNumRetries;
      this.mBackoffMultiplier = backoffMultiplier;
   }
}
