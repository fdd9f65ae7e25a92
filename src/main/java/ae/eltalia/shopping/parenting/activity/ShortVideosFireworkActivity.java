/*
 * Shows a two-column grid of short videos from a playlist named in the launching intent, and
 * reports page landings and video taps to Firebase analytics. onCreate reads three tracking ids
 * from intent extras, builds the feed options, initialises the feed view and attaches its click
 * listener. It then sets up the common views and a deep-link loader whose start and finish
 * callbacks show and hide a progress dialog. The SDK analytics registration made in onCreate is
 * undone in onDestroy, so the two calls must stay paired.
 */
package ae.eltalia.shopping.parenting.activity;

import android.os.Bundle;
import android.view.View;

import com.zendevia.common.cta.CtaDelay;
import com.zendevia.common.cta.CtaDelayUnit;
import com.zendevia.common.feed.FeedLayout;
import com.zendevia.common.feed.FeedResource;
import com.zendevia.sdk.TorbeDex;
import com.zendevia.videofeed.FeedItemClickListener;
import com.zendevia.videofeed.FwVideoFeedView;
import com.zendevia.viewoptions.BaseOption;
import com.zendevia.viewoptions.CtaOption;
import com.zendevia.viewoptions.LayoutOption;
import com.zendevia.viewoptions.PlayerOption;
import com.zendevia.viewoptions.ViewOptions;

import ae.eltalia.shopping.parenting.BaseActivity;
import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.utils.DeepLinkingUtils;
import app.analytics5.FirebaseAnalyticsHelper;
import app.common.ActivityLauncher;
import app.config.UrlConfig;
import app.log.Logger;

public class ShortVideosFireworkActivity extends BaseActivity {
    private FwVideoFeedView feedView;
    public DeepLinkingUtils deepLinkingUtils;
    /**
     * Tracking ids sent with each video click. Each keeps "NA" unless the matching intent extra
     * exists; an extra that exists but holds no string sets the field to null.
     */
    String pageId = "NA";
    String categoryId = "NA";
    String sourceId = "NA";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy, so it stays registered for the whole
        // lifetime of the activity.
        TorbeDex.INSTANCE.getAnalytics().register(ShortVideosFireworkActivity.this);

        setContentView(R.layout.activity_content_grid_firework);
        setActionBarTitle(getIntent().getStringExtra("carnival_title"));

        // The ids are filled in before the feed listener is attached, so every click reports the
        // values from this launch intent.
        if (getIntent().hasExtra("key_pageid")) {
            pageId = getIntent().getStringExtra("key_pageid");
        }
        if (getIntent().hasExtra("cat_Id")) {
            categoryId = getIntent().getStringExtra("cat_Id");
        }
        if (getIntent().hasExtra(ActivityLauncher.catlandingNameKey)) {
            sourceId = getIntent().getStringExtra(ActivityLauncher.catlandingNameKey);
        }

        // Any exception while building the options or initialising the feed is only printed. The
        // rest of onCreate still runs, so landing tracking, the common views and the deep-link
        // loader are set up even when the grid fails.
        try {
            // The feed source is a playlist under the configured channel URL, identified by the
            // "playlist_id" extra; a missing extra passes null.
            BaseOption baseOption = new BaseOption.Builder()
                    .feedResource(new FeedResource.Playlist( UrlConfig.getInstance().getChannelIdUrl(), getIntent().getStringExtra("playlist_id")))
                    .build();
            LayoutOption layoutOption = new LayoutOption.Builder()
                    .feedLayout(FeedLayout.GRID)
                    .columnCount(2)
                    .itemSpacing(10)
                    .playIconWidth(150)
                    .roundedCorner(true)
                    .roundedCornerRadius(25)
                    .showPlayIcon(true)
                    .build();
            // CTA button taps are not handled by the SDK itself, and the CTA appears after a delay
            // of 2.0 seconds.
            PlayerOption playerOption = new PlayerOption.Builder()
                    .sdkHandleCtaButtonClick(false)
                    .build();
            CtaOption ctaOption = new CtaOption.Builder()
                    .ctaDelay(new CtaDelay(2.0f, CtaDelayUnit.SECONDS))
                    .build();

            ViewOptions viewOptions = new ViewOptions.Builder()
                    .baseOption(baseOption)
                    .layoutOption(layoutOption)
                    .playerOption(playerOption)
                    .ctaOption(ctaOption)
                    .build();

            feedView = findViewById(R.id.feed_view);
            feedView.init(viewOptions);

            if (feedView != null) {
                // Each tap sends the item id together with pageId, categoryId and sourceId, then
                // logs the id and the item's string form.
                feedView.setOnFeedItemClickListener(new FeedItemClickListener() {
                    @Override
                    public void onItemClicked(FeedItem feedItem) {
                        FirebaseAnalyticsHelper.trackVideoClicked(ShortVideosFireworkActivity.this, feedItem.getId(),
                                pageId, categoryId, sourceId);
                        Logger.getInstance().logError("FireworkActivity","Grid Item Click : "+feedItem.getId());
                        Logger.getInstance().logError("FireworkActivity","Grid Item CPID : "+feedItem);
                    }
                });
            }

        } catch (Exception e){
            e.printStackTrace();
        }

        // Landing is tracked once per onCreate, whether or not the feed was set up.
        FirebaseAnalyticsHelper.trackVideoGridPageLanding(this);

        findViewById(R.id.content_grid_ico_cart).setVisibility(View.GONE);
        initCommonViews();

        // Each callback hands its dialog change to runOnUiThread, so the dialog is only touched on
        // the UI thread, whichever thread calls back. A failure while posting is only printed.
        deepLinkingUtils = DeepLinkingUtils.getInstance(ShortVideosFireworkActivity.this, new DeepLinkingUtils.LoadListener() {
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TorbeDex.INSTANCE.getAnalytics().unregister(this);
    }

    private void refreshOnFocus() {


    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only a gain of focus calls refreshOnFocus, whose body is empty, so focus changes have no
        // visible effect here.
        if (hasFocus) {
            refreshOnFocus();
        }
    }

    /**
     * The login-state, refresh and retry callbacks do nothing on this screen.
     */
    @Override
    public void onStateChanged(boolean isLoggedIn, boolean changed, int requestCode) {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onRetry() {

    }



}
