// Stand-in for the YouTube Android Player API's YouTubeBaseActivity (the video service is not
// rebuilt): the activity base that player views need.
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
