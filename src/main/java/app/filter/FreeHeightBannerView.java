/*
 * Shows one banner image whose height follows the configured width-to-height ratio, and turns taps
 * on its ripple wrapper into navigation. bind reads the image url, http url and page type from a
 * ConfigHomePageModel, and paints a random background color behind the image while it loads. It
 * installs a click listener only when there is a destination. The screen source set through
 * setFromScreen decides whether a home-page tracking event is sent, and lastClickTime is shared
 * across taps to debounce them.
 */
package app.filter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.utils.CachebleImageView;
import ae.eltalia.shopping.parenting.utils.ParentingHelper;

import app.analytics5.AppsFlyerEvents;
import app.common.AnalyticsTracker;
import app.common.RedirectionUtils;
import app.common.ViewSizeUtils;
import app.log.Logger;
import app.model7.ConfigHomePageModel;
import app.model7.ModelViewHolderData;

import eltalia.commonlibrary.ae.app.animation.RippleView;
import eltalia.commonlibrary.api.network.model.PageTypeModel;

import java.util.Random;

public class FreeHeightBannerView extends LinearLayout {
    private Context context;
    private CachebleImageView bannerImage;
    private RippleView rippleView;
    private NestedScrollView nestedScrollView;

    private ScreenSource fromScreen;

    /**
     * Time of the last accepted tap in epoch milliseconds; zero lets the very first tap through.
     */
    private long lastClickTime = 0;

    public FreeHeightBannerView(Context context) {
        super(context);
        this.context = context;
        inflate(context, R.layout.free_height_banner_view, this);
        bannerImage = findViewById(R.id.free_height_banner_image);
        rippleView = findViewById(R.id.free_height_ripple);
    }


    public void bind(ConfigHomePageModel configSectionModel) {

        String appUrl = configSectionModel.getImageUrl();
        final String bannerUrl = configSectionModel.getHttpUrl();
        final PageTypeModel pageTypeModel = configSectionModel.getPageTypeModel();
        float componentWidth = configSectionModel.getComponentWidth();
        float componentHeight = configSectionModel.getComponentHeight();


        if (configSectionModel.getPageTypeModel() != null) {
            Logger.getInstance().logError("FreeHeight", "pagetype >> in init :" + configSectionModel.getPageTypeModel().toString());
        } else {
            Logger.getInstance().logError("FreeHeight", "pagetype >> in init :" + configSectionModel.getPageTypeModel());
        }

        // The CDN prefix is stripped only for tracking; the image itself is loaded from the full url
        String trackingUrl = appUrl;
        if (appUrl.contains("http://cdn.example/banners/")) {
            trackingUrl = appUrl.replace("http://cdn.example/banners/", "");
        }

        int[] arrayColors;
        arrayColors = context.getResources().getIntArray(R.array.freeHeight_backgrounds);
        Random grandGift = new Random();
        // nextInt(15) returns 0 to 14, so the color array must hold at least 15 entries or the
        // lookup throws.
        int randomIndex = grandGift.nextInt(15);
        int colorBackground = arrayColors[randomIndex];
        bannerImage.setBackgroundColor(colorBackground);
        bannerImage.setScaleType(ImageView.ScaleType.FIT_XY);

        // The width-to-height ratio sets the image height: a 360 by 180 component gives 2, so the
        // image is half as tall as it is wide.
        ViewSizeUtils.setProportionalSize(context, bannerImage, 1f, (componentWidth / componentHeight));

        Logger.getInstance().logDebug("FreeHeight","images----->"+appUrl);
        bannerImage.loadImage(appUrl, "dirTypeFreeHeight");

        // The page type rides on the ripple view's tag and is read back in the listener, so the
        // tag, not the captured model, drives navigation.
        rippleView.setTag(pageTypeModel);
        // A listener is attached only when there is a page type or a non-blank http url. Otherwise
        // the listener is cleared, so one set by an earlier bind does not survive.
        if (pageTypeModel != null || (bannerUrl != null && bannerUrl.trim().length() > 0)) {
            final String finalAppUrl = trackingUrl;
            rippleView.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {

                    long currentTime = System.currentTimeMillis();

                    // A tap within 1000 ms of the last accepted tap is dropped.
                    if (currentTime - lastClickTime < 1000) {
                        return;
                    }
                    lastClickTime = currentTime;

                    // Tracking uses the url with the CDN prefix removed. fromScreen stays null
                    // until setFromScreen is called, and then no tracking is sent.
                    if (fromScreen == ScreenSource.HOME_ACTIVITY) {

                        AnalyticsTracker.trackHomepageAction("free_height_banners", finalAppUrl);
                    }

                    PageTypeModel pageTypeModelTag = (PageTypeModel) rippleView.getTag();
                    // The page type wins over the http url when both are present, and it is tagged
                    // with a homepage ref2 value before launching.
                    if (pageTypeModelTag != null) {
                        AppsFlyerEvents.logParentingFromHomepage(pageTypeModelTag);
                        pageTypeModelTag.setRef2Param("homepage_others");
                        ParentingHelper.launchPageType(context, pageTypeModelTag, "", "");

                    } else if (bannerUrl != null && bannerUrl.trim().length() > 0) {
                        RedirectionUtils.getInstance(context, "FreeHeight", null).loadJsFunction(bannerUrl);
                    }
                }
            });
        } else {
            rippleView.setOnRippleCompleteListener(null);
        }
    }

    public void setModelViewHolderData(ModelViewHolderData modelViewHolderData) {
    }


    public ModelViewHolderData getModelViewHolderData() {
        return null;
    }


    public NestedScrollView getNestedScrollView() {
        return nestedScrollView;
    }

    public void setNestedScrollView(NestedScrollView nestedScrollView) {
        this.nestedScrollView = nestedScrollView;
    }


    public void setFromScreen(ScreenSource fromScreen) {
        this.fromScreen = fromScreen;
    }


    /**
     * Only HOME_ACTIVITY changes behavior, by enabling the tracking call on tap.
     */
    public enum ScreenSource {
        HOME_ACTIVITY, CAT_LANDING
    }
}
