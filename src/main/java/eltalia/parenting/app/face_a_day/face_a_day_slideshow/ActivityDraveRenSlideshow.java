/*
 * Plays a month's or a year's face-a-day photos as a timed slideshow with background music.
 * onCreate reads the child and period from the intent extras and picks 4000 ms per slide for the
 * score_month_13 entry or 7000 ms otherwise. It then asks the CurrencyCodeMapper presenter for
 * slides and makes sure the music track is in the internal files folder, downloading it through
 * DownloadResourcesService if needed. When slides arrive through onDataLoaded, setupViewPager
 * builds the pager, seek bar and music player and gives playback to PlayToggleListener, whose
 * timer drives ProgressTicker through the static accessors below. progressMs, slideElapsed,
 * currentPage, playing, progressTimer and uiHandler are that shared playback state.
 */
package eltalia.parenting.app.face_a_day.face_a_day_slideshow;

import slideshow.CrashReporter;
import slideshow.CurrencyCodeMapper;

import slides.SlideData;
import slides.SlideFragmentAdapter;
import slides.SlideScroller;

import app.analytics5.AnalyticsEvents;
import app.common.FileUtils2;
import app.common.ViewSizeUtils;
import app.config.ApiEndpoints;
import app.config3.AppController2;
import app.log.Logger;
import app.share.ResultHolder;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.PorterDuff;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.viewpager.widget.ViewPager;

import com.yalantis.ucrop.util.FileUtils;

import eltalia.commonlibrary.ae.app.utils.IconFontFace;
import eltalia.parenting.app.R;
import eltalia.parenting.app.community.BaseCommunityActivity;
import eltalia.parenting.app.face_a_day.face_a_day_listing.DownloadResourcesService;
import eltalia.parenting.app.fetus_movement.kids_info.NonSwipeableViewPager;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Timer;

public class ActivityDraveRenSlideshow extends BaseCommunityActivity implements CrashReporter {
    private final String logTag = "ActivityDraveRenSlidesh";
    private String analyticsPage, monthId, monthName, year, childName, childId;
    /**
     * Static so ProgressTicker can reach it without an activity reference. It holds the pager of
     * the most recently built slideshow until that screen is destroyed.
     */
    public static NonSwipeableViewPager pager;
    /**
     * Milliseconds each slide stays on screen. onCreate sets it to 4000 or 7000, and
     * ProgressTicker's boundary test needs it to be a whole multiple of its 1000 ms step.
     */
    private int slideDuration = 4000;
    private ArrayList slideList;
    private LinearLayout resultLayout, errorLayout;
    private TextView titleText, errorText, childNameText;
    private CircularProgressBar loader;
    private CurrencyCodeMapper presenter;
    private RelativeLayout controlsLayout, backgroundLayout;
    private SlideFragmentAdapter slideAdapter;
    private IconFontFace playButton;
    private AppCompatSeekBar seekBar;
    private MediaPlayer musicPlayer;
    private boolean playing = false;
    /**
     * progressMs is the time played across the whole show and mirrors the seek bar. slideElapsed
     * is the time on the current slide and goes back to 0 at each slide boundary. currentPage is
     * the pager index the show is on.
     */
    private int slideElapsed = 0, progressMs = 0, seekSlide = 0, tickInterval = 1000, currentPage = 0, startPage = 0;
    /**
     * PlayToggleListener replaces the timer, the task and the handler on each play, because a
     * cancelled Timer cannot be scheduled again.
     */
    private Timer progressTimer;
    private Runnable progressTask;
    private Handler uiHandler;
    private SlideScroller scroller = null;
    Intent downloadIntent = null;
    /**
     * Shown while the music downloads and dismissed by downloadReceiver. It must exist before
     * prepareMusic runs in onCreate so that downloadMusic can show it.
     */
    private ProgressDialog loadingDialog = null;

    private final String musicFileName = "background_music.mp3";
    private final String musicZipName = "background_music.zip";
    /**
     * The music is downloaded into the app-specific external Downloads directory and then copied
     * or unzipped into the internal files directory, which is where the MediaPlayer reads it from.
     */
    private final String downloadFolder = AppController2.getInstance().getContext()
            .getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/Sampleshop/Parenting/DraveRen";
    private final String musicZipPath = downloadFolder + File.separator + musicZipName;
    private final String musicFilePath = downloadFolder + File.separator + musicFileName;
    private final String filesDirPath = AppController2.getInstance().getContext().getFilesDir().getAbsolutePath();

    public ActivityDraveRenSlideshow() {
        // The empty defaults keep the contentEquals checks and the title formatting in onCreate
        // from getting null when an extra is absent.
        monthName = monthId = year = childName = childId = "";
        analyticsPage = "face a day|memories|community";
    }

    // Accessors used by the play/pause listener and its timer tasks.
    static int getSlideElapsed(ActivityDraveRenSlideshow slideshow) {
        return slideshow.slideElapsed;
    }

    static int getProgressMs(ActivityDraveRenSlideshow slideshow) {
        return slideshow.progressMs;
    }

    static String getFilesDirPath(ActivityDraveRenSlideshow slideshow) {
        return slideshow.filesDirPath;
    }

    static int getSlideDuration(ActivityDraveRenSlideshow slideshow) {
        return slideshow.slideDuration;
    }

    static IconFontFace getPlayButton(ActivityDraveRenSlideshow slideshow) {
        return slideshow.playButton;
    }

    static int getCurrentPage(ActivityDraveRenSlideshow slideshow) {
        return slideshow.currentPage;
    }

    static Handler getUiHandler(ActivityDraveRenSlideshow slideshow) {
        return slideshow.uiHandler;
    }

    static boolean isPlaying(ActivityDraveRenSlideshow slideshow) {
        return slideshow.playing;
    }

    static MediaPlayer getMusicPlayer(ActivityDraveRenSlideshow slideshow) {
        return slideshow.musicPlayer;
    }

    static RelativeLayout getControlsLayout(ActivityDraveRenSlideshow slideshow) {
        return slideshow.controlsLayout;
    }

    static String getAnalyticsPage(ActivityDraveRenSlideshow slideshow) {
        return slideshow.analyticsPage;
    }

    static AppCompatSeekBar getSeekBar(ActivityDraveRenSlideshow slideshow) {
        return slideshow.seekBar;
    }

    static Timer getProgressTimer(ActivityDraveRenSlideshow slideshow) {
        return slideshow.progressTimer;
    }

    static Runnable getProgressTask(ActivityDraveRenSlideshow slideshow) {
        return slideshow.progressTask;
    }

    static void setSlideElapsed(ActivityDraveRenSlideshow slideshow, int slideElapsed) {
        slideshow.slideElapsed = slideElapsed;
    }

    static void setProgressMs(ActivityDraveRenSlideshow slideshow, int progressMs) {
        slideshow.progressMs = progressMs;
    }

    static void setCurrentPage(ActivityDraveRenSlideshow slideshow, int currentPage) {
        slideshow.currentPage = currentPage;
    }

    static void setUiHandler(ActivityDraveRenSlideshow slideshow, Handler uiHandler) {
        slideshow.uiHandler = uiHandler;
    }

    static void setPlaying(ActivityDraveRenSlideshow slideshow, boolean playing) {
        slideshow.playing = playing;
    }

    static void setMusicPlayer(ActivityDraveRenSlideshow slideshow, MediaPlayer musicPlayer) {
        slideshow.musicPlayer = musicPlayer;
    }

    static void setProgressTimer(ActivityDraveRenSlideshow slideshow, Timer progressTimer) {
        slideshow.progressTimer = progressTimer;
    }

    static void setProgressTask(ActivityDraveRenSlideshow slideshow, Runnable progressTask) {
        slideshow.progressTask = progressTask;
    }

    /**
     * This is not a pure query. prepareMusic may copy or unzip the track, or start a download and
     * return false, in which case the click that asked does nothing else.
     */
    static boolean isMusicReady(ActivityDraveRenSlideshow slideshow) {
        return slideshow.prepareMusic();
    }

    static void finishSlideshowFromOutside(ActivityDraveRenSlideshow slideshow) {
        slideshow.stopSlideshow();
    }

    /**
     * Returns true once the track is in filesDirPath. It checks in order whether the track is
     * already there, whether the plain mp3 in the download folder can be copied, and whether the
     * downloaded zip can be extracted. With neither download present it starts downloadMusic and
     * returns false, and an IOException from the copy or the unzip also gives false.
     */
    private boolean prepareMusic() {
        File downloadedZipMusicFile = new File(downloadFolder, musicFileName);
        File unzippedMusicFile = new File(filesDirPath, musicFileName);
        File zipMusicFile = new File(downloadFolder, musicZipName);
        if (unzippedMusicFile.exists()) {
            return true;
        } else {
            if (downloadedZipMusicFile.exists()) {
                try {
                    FileUtils.copyFile(downloadedZipMusicFile.getAbsolutePath(), unzippedMusicFile.getAbsolutePath());
                    return true;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                if (zipMusicFile.exists()) {
                    try {
                        FileUtils2.unzip(zipMusicFile, new File(filesDirPath));
                        return true;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    downloadMusic();
                }
            }
        }
        return false;
    }

    /**
     * The service is given the URL, the download folder, the zip file name and the mp3 file name.
     * The dialog stays up until downloadReceiver sees a completion for
     * DownloadResourcesService.downloadId.
     */
    private void downloadMusic() {
        if (loadingDialog != null && !loadingDialog.isShowing())
            loadingDialog.show();
        String musicUrl = ApiEndpoints.getInstance().backgroundMusic();
        downloadIntent = new Intent(ActivityDraveRenSlideshow.this, DownloadResourcesService.class);
        downloadIntent.putExtra("url", musicUrl);
        downloadIntent.putExtra("folder", downloadFolder);
        downloadIntent.putExtra("filepath", musicZipName);
        downloadIntent.putExtra("mediafilename", musicFileName);
        startService(downloadIntent);
    }

    /**
     * Each extra is read only when it is present, so a missing key keeps the empty default set in
     * the constructor.
     */
    private void readIntentExtras() {
        if (getIntent() != null) {
            if (getIntent().hasExtra("fad_slideshow_key_month_name")) {
                monthName = getIntent().getStringExtra("fad_slideshow_key_month_name");
            }
            if (getIntent().hasExtra("fad_slideshow_key_month_id")) {
                monthId = getIntent().getStringExtra("fad_slideshow_key_month_id");
            }
            if (getIntent().hasExtra("fad_slideshow_key_year")) {
                year = getIntent().getStringExtra("fad_slideshow_key_year");
            }
            if (getIntent().hasExtra("fad_slideshow_key_childname")) {
                childName = getIntent().getStringExtra("fad_slideshow_key_childname");
            }
            if (getIntent().hasExtra("fad_slideshow_key_childId")) {
                childId = getIntent().getStringExtra("fad_slideshow_key_childId");
            }
        }
    }

    /**
     * Replaces ViewPager's private mScroller by reflection with a SlideScroller built on
     * ViewPager's own static interpolator, so page changes use SlideScroller's timing. It acts on
     * the static pager, so it has to run after setupViewPager has assigned it. Any reflection
     * failure is swallowed and the pager keeps its default scroller.
     */
    private void setupScroller() {
        try {
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            Field interpolator = ViewPager.class.getDeclaredField("sInterpolator");
            interpolator.setAccessible(true);
            this.scroller = new SlideScroller(this, (Interpolator) interpolator.get(null));
            scroller.set(pager, this.scroller);
            this.scroller.setDuration(8.0d);
        } catch (Exception ex) {

        }
    }

    private void showSlides(ArrayList data) {
        Logger.getInstance().logError(logTag, "draveren list size:" + data.size());
        SlideData.slides = data;
        // startPage is never changed from 0 in this class, so the show opens on the first slide.
        setupViewPager(startPage, data.size());
    }

    /**
     * Called at the end of the show from ProgressTicker, on back press and in onStop, and it
     * tracks a Finish event in each case.
     */
    private void stopSlideshow() {
        try {
            AnalyticsEvents.trackMemoriesDraveRen("Slideshow|Finish", "", analyticsPage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        currentPage = startPage;
        slideElapsed = 0;
        progressMs = 0;
        // The timer and the player are null until playback has been set up. If only one of them
        // exists, neither is touched.
        if (progressTimer != null && musicPlayer != null) {
            progressTimer.cancel();
            musicPlayer.pause();
        }
        // Setting the seek bar to 0 also fires its change listener, which sets currentPage to 0
        // and scrolls the pager back to the first slide.
        seekBar.setProgress(progressMs);
        playButton.setText(getString(R.string.play_icon));
        playing = false;
    }

    @Override
    public void onDataLoaded(ResultHolder result) {
        errorLayout.setVisibility(View.GONE);
        errorText.setVisibility(View.GONE);
        resultLayout.setVisibility(View.VISIBLE);
        hideLoader();
        slideList = result.getList();
        if (slideList == null || slideList.size() == 0) {
            Toast.makeText(this, getString(R.string.unable_fad_slides), Toast.LENGTH_LONG).show();
        } else {
            showSlides(slideList);
        }
    }

    @Override
    public void onReset() {

    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean isNewUser, int childrenCount) {

    }

    @Override
    public void showLoader() {
        loader.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoader() {
        loader.setVisibility(View.GONE);
    }

    /**
     * Builds the pager and the playback controls for count slides. The seek bar runs in
     * milliseconds from 0 to slideDuration * count, so ten slides at 7000 ms give a range of 0 to
     * 70000. It uses playButton, seekBar and the layouts looked up in onCreate.
     */
    public void setupViewPager(final int start, final int count) {
        ViewSizeUtils.setProportionalSize(ActivityDraveRenSlideshow.this, backgroundLayout, 1.0F, 1.15F);
        pager = (NonSwipeableViewPager) findViewById(R.id.slidepager);
        DisplayMetrics display = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(display);
        // A negative margin of a quarter of the screen width less 10 px makes neighbouring slides
        // overlap. A 1080 px wide display gives 270 and a margin of -260.
        int width = display.widthPixels / 4;
        pager.setPageMargin(-width + 10);
        slideAdapter = new SlideFragmentAdapter(this, getSupportFragmentManager());
        pager.setAdapter(slideAdapter);
        slideAdapter.refresh();
        pager.addOnPageChangeListener(slideAdapter);
        pager.setCurrentItem(start);
        // ViewPager raises any limit below 1 to its default of 1, so the adjacent pages stay
        // built.
        pager.setOffscreenPageLimit(0);
        pager.setPageTransformer(true, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View view, float position) {
                if (position < -1) {
                    view.setAlpha(0);
                } else if (position <= 1) {
                    view.setAlpha(1);
                } else {
                    view.setAlpha(0);
                }
            }
        });
        setupScroller();
        // Consuming every touch stops swiping. Pages move through setCurrentItem calls from the
        // seek bar listener and from ProgressTicker.
        pager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        ViewSizeUtils.setProportionalSize(ActivityDraveRenSlideshow.this,
                controlsLayout, 1.45F, 1.45F);
        int fullSlideshowMs = slideDuration * count;
        seekBar.setMax(fullSlideshowMs);
        seekBar.getProgressDrawable().setColorFilter(androidx.core.content.ContextCompat.getColor(ActivityDraveRenSlideshow.this, R.color.controlbg), PorterDuff.Mode.SRC_IN);
        seekBar.getThumb().setColorFilter(androidx.core.content.ContextCompat.getColor(ActivityDraveRenSlideshow.this, R.color.white), PorterDuff.Mode.SRC_IN);
        // MediaPlayer.create returns null when the file is missing or cannot be prepared, for
        // example while the download is still running. PlayToggleListener creates the player again
        // on a later click.
        musicPlayer = MediaPlayer.create(this, Uri.parse(filesDirPath + File.separator + musicFileName));
        if (musicPlayer != null) {
            musicPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            musicPlayer.setLooping(true);
        }
        playButton.setOnClickListener(new PlayToggleListener(this, count, fullSlideshowMs));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                seekSlide = i / slideDuration;
                currentPage = seekSlide;
                pager.setCurrentItem(currentPage, true);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Forcing playing to true makes the click pause playback whatever the state was,
                // so the timer does not move the bar while it is being dragged.
                playing = true;
                playButton.performClick();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Forcing playing to false makes the click restart playback. progressMs is set
                // after the click, but the first tick is posted to the main-thread handler and
                // runs only after this callback returns, so counting goes on from the dragged
                // position.
                playing = false;
                playButton.performClick();
                slideElapsed = 0;
                progressMs = seekBar.getProgress();
            }
        });
    }

    @Override
    public void onLoadError() {
        hideLoader();
        Toast.makeText(this, getString(R.string.unable_fad_slides), Toast.LENGTH_LONG).show();
        playButton.setOnClickListener(null);
        seekBar.setEnabled(false);
        controlsLayout.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Any exception while stopping is logged, so the back press still goes through.
        try {
            stopSlideshow();
            if (musicPlayer != null)
                musicPlayer.pause();
        } catch (Exception e) {
            Logger.getInstance().logVerbose(logTag, e.getLocalizedMessage());
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_a_day_slideshow);
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        presenter = new CurrencyCodeMapper(this);
        initBaseViews();
        resultLayout = (LinearLayout) findViewById(R.id.resultLayout);
        errorLayout = (LinearLayout) findViewById(R.id.errorLayout);
        errorText = (TextView) findViewById(R.id.nodata);
        loader = (CircularProgressBar) findViewById(R.id.loader);
        titleText = (TextView) findViewById(R.id.title);
        controlsLayout = (RelativeLayout) findViewById(R.id.controls);
        childNameText = (TextView) findViewById(R.id.childname);
        backgroundLayout = (RelativeLayout) findViewById(R.id.controlLayout);
        readIntentExtras();
        childNameText.setText(childName);
        // The score_month_13 entry gets 4000 ms slides and a title with the year alone. Any other
        // month gets 7000 ms slides and its name in both the title and the toolbar. An empty child
        // name drops the possessive 's, and String.format ignores the extra trailing argument.
        if (monthName.contentEquals(getString(R.string.score_month_13))) {
            slideDuration = 4000;
            if (childName.contentEquals("")) {
                titleText.setText(String.format("%s %s %s \n%s",
                        getString(R.string.website_slide_title_1),
                        childName, getString(R.string.website_slide_title_2),
                        year, childName));
            } else {
                titleText.setText(String.format("%s %s's %s \n%s",
                        getString(R.string.website_slide_title_1),
                        childName, getString(R.string.website_slide_title_2),
                        year, childName));
            }
            showToolbarTitle(String.format("%s %s", getString(R.string.face_a_day), year), null);
        } else {
            slideDuration = 7000;
            if (childName.contentEquals("")) {
                titleText.setText(String.format("%s %s %s \n%s %s",
                        getString(R.string.website_slide_title_1),
                        childName, getString(R.string.website_slide_title_2),
                        monthName, year, childName));
            } else {
                titleText.setText(String.format("%s %s's %s \n%s %s",
                        getString(R.string.website_slide_title_1),
                        childName, getString(R.string.website_slide_title_2),
                        monthName, year, childName));
            }

            // substring(0, 3) needs monthName to hold at least three characters.
            showToolbarTitle(String.format("%s %s %s", getString(R.string.face_a_day),
                    monthName.substring(0, 3), year), null);
        }
        // Results come back through onDataLoaded or onLoadError. Both use playButton and seekBar,
        // which are looked up further down, so they must not run before onCreate returns.
        presenter.loadSlides(monthId, year, childId);
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(ActivityDraveRenSlideshow.this);
            loadingDialog.setMessage("Loading resources...");
        }
        playButton = (IconFontFace) findViewById(R.id.playbtn);
        seekBar = (AppCompatSeekBar) findViewById(R.id.seekbar);
        // The result is ignored here. The call makes the track available, or starts its download
        // early, and the play button checks again before it plays.
        prepareMusic();
        // From API 33 the receiver is registered as exported, since the completion broadcast comes
        // from the separate download provider.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), RECEIVER_EXPORTED);
        } else {
            registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        }
    }

    /**
     * Field initialisers run at construction, so the receiver already exists when onCreate
     * registers it.
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ((intent != null) && (intent.getAction() != null)) {
                long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                // Completions for other downloads are ignored, and -1 stands in when the id extra
                // is absent. A match clears the service's isDownloading flag and dismisses the
                // loading dialog.
                if (DownloadResourcesService.downloadId == downloadId) {
                    DownloadResourcesService.isDownloading = false;
                    switch (intent.getAction()) {
                        case DownloadManager.ACTION_DOWNLOAD_COMPLETE:
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                            break;
                        default:
                    }
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        slideList = null;
        if (downloadReceiver != null) {
            unregisterReceiver(downloadReceiver);
        }
        downloadReceiver = null;
        // Cancelling the timer stops TickPoster from posting any more ticks to the handler.
        if (progressTimer != null)
            progressTimer.cancel();
        if (musicPlayer != null) {
            // Nulling the player after release keeps the null checks elsewhere from reaching a
            // released player.
            musicPlayer.release();
            musicPlayer = null;
        }
        // Another instance may already have replaced the static pager, so the field is cleared
        // only when the pager was built for this activity.
        if (pager != null && pager.getContext() == this)
            pager = null;
        Runtime.getRuntime().gc();
        System.gc();
    }

    @Override
    public void onStop() {
        // Leaving the screen stops and rewinds the show, so the timer and the music stop and the
        // show starts over when the user comes back.
        super.onStop();
        try {
            stopSlideshow();
            if (musicPlayer != null)
                musicPlayer.pause();
        } catch (Exception e) {
            Logger.getInstance().logVerbose(logTag, e.getLocalizedMessage());
        }
    }
}
