package app.device2;

import android.app.Activity;
import android.view.View;

/**
 * Hides an activity's status bar by replacing its decor view's system UI flags with the fullscreen
 * flag alone.
 */
public abstract class SystemUiHelper {

    public static void hideSystemUi(Activity activity) {
        int flags = View.SYSTEM_UI_FLAG_FULLSCREEN;  // Hide status bar
        View decorView = activity.getWindow().getDecorView();
        decorView.setSystemUiVisibility(flags);
    }
}
