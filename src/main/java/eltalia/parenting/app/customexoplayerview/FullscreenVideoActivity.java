/*
 * Full-screen screen that plays one video URL passed in through its intent, starting from a
 * passed-in position. The player view is stretched to the display's longer and shorter sides,
 * which lays it out landscape, and it paused and resumed with the activity lifecycle. On back, the
 * current position is returned as the activity result before the player is released.
 */
package eltalia.parenting.app.customexoplayerview;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.res.LayoutRes;
import app.res.ViewIds;

public class FullscreenVideoActivity extends AppCompatActivity {
    CustomExoPlayerView playerView;
    private FrameLayout container;
    private String videoUri;
    private long seekPosition = 0;
    private int longerSide, shorterSide;

    @Override
    public void onBackPressed() {
        Intent i = new Intent();
        // Sends back the live position under the same key that readIntentExtras reads, so the
        // caller can continue from there.
        i.putExtra("video_position", playerView.getCurrentSeekTime());

        // Result code 691 identifies this return to the caller. The player is released after the
        // position has been read, because that position cannot be read once the player is gone.
        setResult(691, i);
        playerView.releasePlayer();

        super.onBackPressed();
    }

    private void afterPostCreate() {
    }

    private void readIntentExtras() {
        videoUri = getIntent().getStringExtra("video_uri");
        // Starts from 0 when no position is passed.
        seekPosition = getIntent().getLongExtra("video_position", 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fullscreen window flag is set before super.onCreate and before the content view
        // exists.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);


        setContentView(LayoutRes.activityFullscreenVideo);

        container = findViewById(ViewIds.videoContainer);
        playerView = findViewById(ViewIds.videoPlayer);


        readIntentExtras();
        playerView.initialize(this,
                videoUri,
                false,
                true);
        // Seeks only after initialize, since initialize sets up the player that the seek acts on.
        playerView.setCurrentSeekTime(seekPosition);
        playerView.setPadding(0, 0, 0, 40);

        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        Point displayDimension = new Point();
        display.getRealSize(displayDimension);

        // Height and width are deliberately swapped here. The comparison below sorts them anyway,
        // so the player always gets the longer side as its width: a 1080 x 2340 display gives
        // width 2340 and height 1080.
        int launchWidth = displayDimension.y;
        int launchHeight = displayDimension.x;

        if (launchWidth > launchHeight) {
            longerSide = launchWidth;
            shorterSide = launchHeight;
        } else {
            longerSide = launchHeight;
            shorterSide = launchWidth;
        }

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) playerView.getLayoutParams();
        params.width = longerSide;
        params.height = shorterSide;
        playerView.setLayoutParams(params);

        // Immersive sticky mode hides the status and navigation bars and brings them back only
        // briefly on a swipe.
        container.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LOW_PROFILE);
    }

    @Override
    protected void onDestroy() {
        try {
            if (playerView != null) {
                playerView.releasePlayer();
                // Nulled so nothing in this activity touches the released view again.
                playerView = null;
            }

            Runtime.getRuntime().gc();
            System.gc();

        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pauses with the activity. onResume below resumes the same player.
        playerView.pausePlayer();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        afterPostCreate();
    }

    @Override
    public void onResume() {
        super.onResume();

        playerView.resumePlayer();
    }
}
