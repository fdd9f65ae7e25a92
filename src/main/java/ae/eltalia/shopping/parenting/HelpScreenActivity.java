/*
 * Shows a help image screen, places its logo using margins computed from the screen width, and
 * closes on any touch. The orientation is locked to portrait except on API 26.
 */
package ae.eltalia.shopping.parenting;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class HelpScreenActivity extends Activity {

    private ImageView logoView;
    private Context context;

    /**
     * Multiplies by the system density, so the argument is taken as dp and the result is pixels:
     * 45 at density 3 gives 135.
     */
    public static int toDp(int pixels) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (pixels * density);
    }

    /**
     * Initializing views.
     */
    private void initViews() {
        // Must run before setLogoMargins, which reads both logoView and context.
        logoView = (ImageView) findViewById(R.id.image_fclogo);
        context = this;
    }

    /**
     * Setting the margins for the views as per requirement on different screen sizes..!!
     */
    private void setLogoMargins() {
        ViewGroup.MarginLayoutParams layoutParamslogo = (RelativeLayout.LayoutParams) logoView.getLayoutParams();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int adPageWidth = metrics.widthPixels;
        int logoWidth = 180;
        // logoWidth only moves the logo; the view's own size is not changed.
        if (adPageWidth <= 480) {
            logoWidth = 180;
        } else if (adPageWidth <= 720) {
            logoWidth = 270;
        } else {
            logoWidth = 404;
        }
        int logoHeight = (int) ((adPageWidth) / 2.465);
        // Example at 1080 px and density 3: logoWidth is 404, so the left margin is 540 − 269 =
        // 271 and the top margin is 438 − 135 = 303.
        layoutParamslogo.setMargins(adPageWidth / 2 - logoWidth * 2 / 3, logoHeight - toDp(45), 0, 0);
        logoView.setLayoutParams(layoutParamslogo);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_screen);
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        initViews();
        setLogoMargins();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Onclick listener for the help activity screen
     */
    @Override
    public boolean onTouchEvent(MotionEvent evt) {
        // Any touch event closes the screen, and returning true marks it handled.
        finish();
        return true;
    }

}
