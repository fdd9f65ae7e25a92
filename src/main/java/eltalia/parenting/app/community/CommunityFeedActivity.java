/*
 * Hosts a CommunityFeedFragment that loads a feed URL passed in the intent, together with a title
 * and category, and logs analytics for the view. onCreate reads the extras, sets up the toolbar
 * and adds the fragment; onReset reloads the fragment's current URL, and login changes are
 * forwarded to it. Tapping the logo view shares the article. When the fragment has an image URL
 * and a title, a layout is filled with them and, once the image loads, saved as a picture whose
 * path goes with the share; otherwise the share has no image. Back presses go to the fragment
 * first.
 */
package eltalia.parenting.app.community;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import app.analytics5.FirebaseAnalyticsHelper;
import app.config.AppConfig;
import app.config.ApiEndpoints;
import app.birthday.ImageLoadUtils;
import app.log.Logger;
import analytics.IntentUtils;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ViewIds;
import app.model3.ShareModel;

import eltalia.parenting.app.fragment.CommunityFeedFragment;
import eltalia.parenting.app.memories.memoriesfilter.MemoriesFilterActivity;

public class CommunityFeedActivity extends BaseCommunityActivity {
    /*
     * Constants
     */
    private final String logTag = "CommunityFeedActivity";

    /*
     * Flags and constant variables
     */
    private boolean fromNotification = false;
    /**
     * Read from the intent and passed to the fragment when it is created.
     */
    private boolean fromRead = false;

    /*
     * Strings
     */
    private String defaultFeedUrl = "";

    /*
     * Listeners
     */
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    };

    /*
     * Layout resources
     */
    private LinearLayout feedContainer;
    private ImageView feedImageView;
    private TextView feedTitleView;
    private TextView feedContentView;

    /*
     * String
     */
    private String feedCategory = "";
    private String feedTitle = "";
    private String feedSubtitle = "";

    /*
     * Fragment
     */
    private CommunityFeedFragment feedFragment;

    /*
     * Functions
     */
    private void openMagazineLink(String articleUrl) {
        // Records magazine tab use only when the URL contains "/magazine/". Any exception is
        // printed and ignored, so this step cannot stop onCreate.
        try {
            if (articleUrl != null && articleUrl.trim().length() > 0 &&
                    articleUrl.contains("/magazine/")) {
                FirebaseAnalyticsHelper.trackMagazineTabUsed(CommunityFeedActivity.this);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Gets "" when no picture could be made, and null is turned into "" as well. It hides the
     * banner shown by shareArticle, then shares the fragment's current URL with the title and
     * category through IntentUtils.
     */
    private void shareFeed(String imgUrl) {

        if (imgUrl == null)
            imgUrl = "";


        hideNetworkBanner();
        ShareModel shareData = new ShareModel(8, feedFragment.getUrl(), "");
        shareData.setFeedUrl(feedFragment.getUrl());
        shareData.setUtmContent("community_feed");
        shareData.setImageUri(imgUrl);
        shareData.setShareRef(feedTitle);
        shareData.setQuizAnswerId(feedCategory);

        FirebaseAnalyticsHelper.trackParentingArticleShareClicked(context,
                feedCategory, feedTitle, "", "", "", "", "", "", "");

        IntentUtils.startShare(context, shareData);
    }

    private void shareArticle() {
        Logger.getInstance().logError(logTag, "shareArticle >> " +
                "fragment.getImgUrl(): " + feedFragment.getAmpImageUrl() +
                " >> fragment.getContentText(): " + feedFragment.getBlogUrl());
        // Check if thumb image is available
        if (feedFragment.getAmpImageUrl() != null && feedFragment.getAmpImageUrl().trim().length() > 0
                && feedFragment.getArticleTitle() != null && feedFragment.getArticleTitle().trim().length() > 0) {
            // The banner stays up until shareFeed hides it after the image step.
            showNetworkBanner();

            // The literal text "null" counts as missing and is shown as empty.
            if (feedFragment.getArticleTitle() != null &&
                    !feedFragment.getArticleTitle().equalsIgnoreCase("null"))
                feedTitleView.setText(feedFragment.getArticleTitle());
            else
                feedTitleView.setText("");

            if (feedFragment.getBlogUrl() != null &&
                    !feedFragment.getBlogUrl().equalsIgnoreCase("null"))
                feedContentView.setText(feedFragment.getBlogUrl());
            else
                feedContentView.setText("");

            // The outcome decides the share: a failed load shares with no image, and a successful
            // one captures the container.
            ImageLoadUtils.loadImageWithListener(feedFragment.getAmpImageUrl(), feedImageView, DrawableIds.image_placeholder,
                    "CommunityFeedActivity", new ImageLoadUtils.ImageLoadCallback() {
                        @Override
                        public void onLoadFailure() {
                            shareFeed("");
                        }

                        @Override
                        public void onLoadSuccess() {
                            // Load was successful, take screenshot and share
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Runs 700 ms after the load succeeds, so the loaded image has
                                    // been drawn in the container before it is captured. A null
                                    // path falls back to sharing without an image.
                                    String path = MemoriesFilterActivity.saveViewAsImage(feedContainer);
                                    if (path != null) {
                                        shareFeed(path);
                                    } else
                                        shareFeed("");
                                }
                            }, 700);
                        }
                    });

        } else { // No thumbnail, share without image
            shareFeed("");
        }
    }

    /**
     * A null title or the text "null" becomes an empty title. The back control in the toolbar runs
     * onBackPressed.
     */
    public void setToolbarTitle(String title) {
        if (title == null || title.equalsIgnoreCase("null"))
            title = "";

        showToolbarTitle(title, backClickListener);
    }

    @Override
    public void onReset() {
        // Reloads whatever URL the fragment currently shows.
        feedFragment.loadUrl(null, feedFragment.getUrl(), "onRefreshClick");
    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean isNewUser, int childrenCount) {
        // The null check covers a call that arrives before onCreate creates the fragment.
        if (feedFragment != null)
            feedFragment.onLoginStatusChanged(isLoggedIn, isNewUser, childrenCount);
    }

    /*
     * Activity lifecycle
     */
    @Override
    public void onBackPressed() {
        // The fragment gets the first two chances, closing its menu and then its own back
        // handling. The activity acts only when both decline; if opened from a notification, it
        // calls openFeed instead of the default back.
        if (!feedFragment.hideMenuOnBackPress()) {
            if (!feedFragment.handleBackPress()) {
                if (fromNotification) {
                    openFeed();
                } else
                    super.onBackPressed();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_community_feed);

        // On API 26 exactly, the orientation is left unspecified; every other version is locked to
        // portrait.
        if (android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Each extra is read only when an intent is present. Without one, the URL, title and
        // category stay null: the title then shows as empty and the URL becomes the empty path
        // below.
        String url = null;
        if (getIntent() != null)
            url = getIntent().getExtras().getString("feedUrl", "");

        feedTitle = getIntent() != null ? getIntent().getExtras().getString("feedTitle", "") : null;

        if (getIntent() != null)
            fromNotification = getIntent().getExtras().getBoolean("from_notification", false);

        if (getIntent() != null)
            fromRead = getIntent().getExtras().getBoolean("from_read", false);

        feedCategory = getIntent() != null ? getIntent().getExtras().getString("feedCategory", "") : null;

        feedContainer = (LinearLayout) findViewById(ViewIds.feed_container);
        feedImageView = (ImageView) findViewById(ViewIds.feed_image);
        feedTitleView = (TextView) findViewById(ViewIds.feed_title);
        feedContentView = (TextView) findViewById(ViewIds.feed_content);

        openMagazineLink(url);
        setToolbarTitle(feedTitle);

        setSecondaryVisible(true);
        hideTitleText();
        showActionLayout();

        // Tapping the logo view starts the share.
        logoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareArticle();
            }
        });

        showProfileView();

        // A null or blank URL is replaced by ApiEndpoints' empty path before the fragment is
        // created.
        if (url == null || url.trim().length() == 0)
            url = ApiEndpoints.getInstance().emptyPath();
        feedFragment = CommunityFeedFragment.newInstance(url, false, fromRead);

        hideBottomButton();
        resetToolbarPadding();
        // This listener opens the community landing screen.
        setLogoClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.openCommunityLanding(context, false, 0);
            }
        });

        // The fragment goes into fragment_container; onReset, onStateChanged and onBackPressed all
        // use this same instance.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(ViewIds.fragment_container, feedFragment);
        fragmentTransaction.commit();

        FirebaseAnalyticsHelper.trackParentingArticleDetailViewed(context,
                feedCategory, feedTitle, "", "", "", "");
    }
}
