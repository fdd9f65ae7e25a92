/*
 * Shows the listing help layout in portrait, or with unspecified orientation on API 26. It hides
 * one arrow image when the intent's screen type is "search" and closes on any touch.
 */
package ae.eltalia.shopping.parenting;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import app.config.AppConstants;

/**
 * Help overlay for the listing screen; a touch closes it
 */

public class ListingHelpScreenActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_screen_for_listing);
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // With no screen type extra, or any other value, the arrow stays visible.
        if (getIntent().hasExtra(AppConstants.screenTypeKey) && getIntent().getExtras().getString(AppConstants.screenTypeKey).equals("search")) {
            ((ImageView) findViewById(R.id.iv_listhelp_and_arrow)).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Closes the help screen on any touch
     */

    @Override
    public boolean onTouchEvent(MotionEvent evt) {
        // Returning true marks the event as handled.
        finish();
        return true;
    }
}
