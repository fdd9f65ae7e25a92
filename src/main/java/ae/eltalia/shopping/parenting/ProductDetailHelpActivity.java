/*
 * A help overlay for the product detail screen. It places an overlay image at an offset derived
 * from the screen width. The screen closes on any touch, or when a broadcast with the close action
 * reaches the receiver. That receiver is registered in onCreate and unregistered in onDestroy.
 */
package ae.eltalia.shopping.parenting;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class ProductDetailHelpActivity extends Activity {
    private ContextThemeWrapper themedContext;
    private ImageView imageView;
    private ActivityFinishReceiver finishReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_details_help_overlay);
        // Orientation is left unspecified only when the API level is exactly 26. Every other level
        // is locked to portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        themedContext = ProductDetailHelpActivity.this;
        imageView = (ImageView) findViewById(R.id.imageOverlay);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        // The left margin is a raw 200 pixels. The top margin is the width divided by 2.465,
        // truncated, minus 70dp. For example, a width of 1080 at density 3 gives 438 - 210 = 228
        // pixels.
        layoutParams.setMargins(200, (int) (themedContext.getResources().getDisplayMetrics().widthPixels / 2.465) - dpToPx(70), 0, 0);
        imageView.setLayoutParams(layoutParams);
        finishReceiver = new ActivityFinishReceiver(ProductDetailHelpActivity.this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(getString(R.string.close_product_detail_help_activity_action));
        // From API 33 the receiver is registered as not exported, so broadcasts from other apps do
        // not reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(finishReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(finishReceiver, intentFilter);
        }
    }

    /**
     * The receiver keeps the activity passed to it and finishes that activity on any broadcast
     * matching the filter.
     */
    public static class ActivityFinishReceiver extends BroadcastReceiver {
        Activity activity;

        ActivityFinishReceiver(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (activity != null) activity.finish();
        }
    }

    /**
     * Density comes from the system resources rather than this activity's resources, and the
     * result is truncated. For example, 70dp at density 2.75 gives 192.
     */
    public static int dpToPx(int dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * density);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the registration in onCreate. Both run once per instance.
        unregisterReceiver(finishReceiver);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch that reaches the activity, including the first press, closes the overlay and
        // is consumed.
        finish();
        return true;
    }
}
