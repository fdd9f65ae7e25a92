/*
 * Shows a live-stream video feed in a full-bleed player, built from the channel and playlist ids
 * held by UrlConfig. The feed, player and call-to-action options are combined into one ViewOptions
 * and passed to the view's init. A feed-load listener opens the player fullscreen once the feed
 * reports loaded. DeepLinkingUtils page-start and page-finish callbacks show and hide the progress
 * dialog on the UI thread.
 */
package ae.eltalia.shopping.parenting.activity;

import android.os.Bundle;

import com.zendevia.common.PlayerMode;
import com.zendevia.common.cta.CtaDelay;
import com.zendevia.common.cta.CtaDelayUnit;
import com.zendevia.common.feed.FeedResource;
import com.zendevia.valsara.FeedLoadListener;
import com.zendevia.valsara.FeedLoadState;
import com.zendevia.valsara.FwValsaRaView;
import com.zendevia.viewoptions.BaseOption;
import com.zendevia.viewoptions.CtaOption;
import com.zendevia.viewoptions.PlayerOption;
import com.zendevia.viewoptions.ViewOptions;

import ae.eltalia.shopping.parenting.BaseActivity;
import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.utils.DeepLinkingUtils;
import app.config.UrlConfig;

/**
 * ############################
 * Live Stream Firework view
 * ############################
 **/

public class LiveStramingFireworkActivity extends BaseActivity {

    /**
     * Assigned in onCreate right after the layout is inflated, so it is null before that.
     */
    private FwValsaRaView valsaRaView;

    /**
     * Set only when a playlist id is configured, and otherwise stays null.
     */
    public DeepLinkingUtils permissionHelper;
    private BaseOption baseOption;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_stream_firework);
        setToolbarTitle(getString(R.string.live_streaming));
        initBaseViews();

        // Must come after setContentView, or the lookup finds no view.
        valsaRaView = findViewById(R.id.valsaRaView);
        try {

            // An empty id, compared case-insensitively, skips all setup, leaving the view
            // uninitialized. A null id throws here, and the outer catch swallows it with the same
            // result.
            if (!UrlConfig.getInstance().getPlaylistId().equalsIgnoreCase("")) {
                //// Assign channel and playlist feed
                baseOption = new BaseOption.Builder()
                        .feedResource(new FeedResource.Playlist(UrlConfig.getInstance().getChannelIdUrl(), UrlConfig.getInstance().getPlaylistId()))
                        .build();


                // Reacts only when the state equals the FeedLoaded singleton, and every other
                // state is ignored; each time it does, fullscreen is opened again.
                valsaRaView.setFeedLoadListener(new FeedLoadListener() {
                    @Override
                    public void onFeedLoadStateChanged(FeedLoadState feedLoadState) {
                        if (FeedLoadState.FeedLoaded.INSTANCE.equals(feedLoadState)) {
                            // Feed fully loaded, open fullscreen
                            valsaRaView.openFullscreen();
                        }
                    }
                });

                //// Set Firework Full Bleed Mode
                PlayerOption playerOption = new PlayerOption.Builder()
                        .playerMode(PlayerMode.FULL_BLEED_MODE)
                        .showFireworkLogo(false)
                        .shareBaseUrl("https://www.shop.example/m/streaming")
                        .autoplay(true)
                        .sdkHandleCtaButtonClick(false)
                        .build();


                // With 2f and the SECONDS unit, the call-to-action appears two seconds after
                // playback starts.
                CtaDelay ctaDelay = new CtaDelay(2f, CtaDelayUnit.SECONDS);
                CtaOption ctaOption = new CtaOption.Builder()
                        .ctaDelay(ctaDelay)
                        .build();


                // Combines the three option objects built above into the single value init takes.
                ViewOptions viewOptions = new ViewOptions.Builder()
                        .baseOption(baseOption)
                        .playerOption(playerOption)
                        .ctaOption(ctaOption)
                        .build();


                // Runs after the listener is attached and with all options ready, using this
                // activity and its fragment manager.
                valsaRaView.init(getSupportFragmentManager(), this, viewOptions, true);

                // These callbacks are not assumed to be on the main thread, so dialog changes are
                // posted with runOnUiThread.
                permissionHelper = DeepLinkingUtils.getInstance(this, new DeepLinkingUtils.LoadListener() {
                    @Override
                    public void onPageStarted2() {
                        try {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    showProgressDialog();
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onPageFinished2() {
                        try {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    hideProgressDialog();
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Any setup failure is printed and dropped, leaving only the toolbar and the empty
            // view on screen.
            e.printStackTrace();
        }

    }


    /**
     * Login state changes, retry and refresh requested by the base activity have no effect on this
     * screen.
     */
    @Override
    public void onStateChanged(boolean isLoggedIn, boolean changed, int requestCode) {
    }

    @Override
    public void onRetry() {
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only focus gain is forwarded, and onFocusGained is empty, so focus changes currently do
        // nothing beyond the superclass call.
        if (hasFocus) {
            onFocusGained();
        }
    }

    private void onFocusGained() {
    }

}
