// Stand-in for the reCAPTCHA verification service that the app asks before it resends a comment the
// server held for a captcha. The service can't be had here and is not rebuilt: every verification is
// refused, on the main thread, so the caller's failure path runs.
package app.captcha;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class CaptchaClient {

    public interface Result {
        void onVerified(String responseToken);

        void onRefused(String reason);
    }

    public static void verify(Context context, final Result result) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                result.onRefused("reCAPTCHA verification is not available");
            }
        });
    }
}
