/*
 * Shows one banner image, sized from its ConfigHomePageModel's width and height, and routes taps
 * on it. inflateViews must run before bindBanner, because bindBanner uses the bannerImage and
 * rippleView fields it sets. bindBanner loads the image, stores the page-type model as the ripple
 * view's tag and installs a ripple-complete listener. On a tap, the listener drops quick repeats
 * and logs analytics. It then switches a tab of the host CommunityLandingActivity, launches the
 * page type, or hands the HTTP URL to RedirectionUtils.
 */
package app.community2;

import app.analytics5.AnalyticsEvents;
import app.analytics5.FirebaseAnalyticsHelper;
import app.common.ActivityLauncherUtils;
import app.common.RedirectionUtils;
import app.common.ViewSizeUtils;
import app.community5.ConfigHomePageModel;
import app.log.Logger;
import app.res.ArrayIds;
import app.res.LayoutRes;
import app.res.ViewIds;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import eltalia.commonlibrary.ae.app.animation.RippleView;
import eltalia.commonlibrary.api.network.model.PageTypeModel;
import eltalia.parenting.app.community.BaseCommunityActivity;
import eltalia.parenting.app.community.CommunityLandingActivity;
import eltalia.parenting.app.view.CachebleImageView;

import java.util.Random;

public class CommunityFreeHeight extends LinearLayout {

    CachebleImageView bannerImage;
    RippleView rippleView;
    private Context context;
    /**
     * Zero means the next tap always passes the one-second check, since the current time is far
     * more than 1000 ms after zero.
     */
    private long lastClickTime = 0;
    private final String logTag = "CommunityFreeHeight";

    public enum ScreenType {
        HOME_ACTIVITY,
        CAT_LANDING
    }
    private ScreenType screenType;

    public CommunityFreeHeight(Context context) {
        super(context);
        this.context = context;
    }

    Context getHostContext() {
        return context;
    }

    public void inflateViews() {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(LayoutRes.communityFreeHeight, this);
        bannerImage = rootView.findViewById(ViewIds.bannerImage);
        rippleView = rootView.findViewById(ViewIds.rippleView);
    }


    /**
     * imageUrl must be non-null, because contains is called on it directly. position is sent to
     * Firebase as a string.
     */
    public void bindBanner(final ConfigHomePageModel configHomePageModel, final int position) {
        Logger.getInstance().logError(logTag, "init  " + configHomePageModel.getPageTypeModel());
        final String imageUrl = configHomePageModel.getImageUrl();
        final String httpUrl = configHomePageModel.getHttpUrl();
        final PageTypeModel pageTypeModel = configHomePageModel.getPageTypeModel();
        final float componentWidth = configHomePageModel.getComponentWidth();
        final float componentHeight = configHomePageModel.getComponentHeight();
        String bannerUrl;
        // Removes a fixed CDN prefix so the analytics label holds only the rest of the path. The
        // image itself still loads from the full imageUrl.
        if (imageUrl.contains("http://cdn.fcglcdn.com/brainbees/banners/")) {
            bannerUrl = imageUrl.replace("http://cdn.fcglcdn.com/brainbees/banners/", "");
        }else{
            bannerUrl = imageUrl;
        }

        int[] gradientColorArray;
        gradientColorArray = context.getResources().getIntArray(ArrayIds.gradientColors);
        Random random=new Random();
        int Max=15;
        int rColor=random.nextInt(Max);

        // FIT_XY stretches the image to fill the proportionally sized view, ignoring the image's
        // own aspect ratio.
        bannerImage.setScaleType(ImageView.ScaleType.FIT_XY);

        float ratio = componentWidth / componentHeight;

        ViewSizeUtils.setProportionalSize(context, bannerImage, 1f, ratio);
        bannerImage.loadImage(imageUrl, "dirTypeFreeHeight");

        // The model is kept on the view, so the listener reads it back from the tag rather than
        // from the captured variable.
        rippleView.setTag(pageTypeModel);
        final String bannerUrl2=bannerUrl;
        rippleView.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // Ignore a tap that follows the previous one within a second
                long currentTime = System.currentTimeMillis();
                // For example, a tap at 5000 ms is handled and stored. A tap at 5400 ms is dropped
                // and resets the stored time to 0. A tap at 5600 ms then passes again.
                if (currentTime - lastClickTime < 1000) {
                    lastClickTime = 0L;
                    return;
                }
                lastClickTime = currentTime;

                PageTypeModel pageTypeModel = (PageTypeModel) rippleView.getTag();

                // With no model and a blank URL there is nowhere to go, so the tap is not tracked.
                if (pageTypeModel == null && (httpUrl == null || httpUrl.trim().length() <= 0)) {
                    return;
                }
                AnalyticsEvents.trackParentingHomepageAction("Free Height Banners", bannerUrl2);

                try {
                    // A failure in Firebase tracking is caught so that navigation below still
                    // happens.
                    FirebaseAnalyticsHelper.trackParentingHomepageBannerClicked(getHostContext(), bannerUrl2,position + "", "", "", "");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The model takes priority over httpUrl when both are present.
                if (pageTypeModel != null) {
                    pageTypeModel.setRef2Param("comm_homepage_others");

                    // These five page-type values switch tabs in place rather than launching a
                    // screen. That requires the host context to be a CommunityLandingActivity. The
                    // tab index comes from indexOf, so a name missing from tabConstants gives -1.
                    if(pageTypeModel.getPageTypeValue().equalsIgnoreCase("comunityvaccinationtracker")){
                        ((CommunityLandingActivity) getHostContext()).refreshLandingList(BaseCommunityActivity.tabConstants.indexOf("vaccination"));
                    }else if(pageTypeModel.getPageTypeValue().equalsIgnoreCase("communityfeedlanding")){
                        ((CommunityLandingActivity) getHostContext()).refreshLandingList(BaseCommunityActivity.tabConstants.indexOf("feed"));
                    }else  if(pageTypeModel.getPageTypeValue().equalsIgnoreCase("communitydiscussionlanding_uae")){
                        ((CommunityLandingActivity) getHostContext()).refreshLandingList(BaseCommunityActivity.tabConstants.indexOf("discussions"));
                    }else  if(pageTypeModel.getPageTypeValue().equalsIgnoreCase("communityparentingqueries")){
                        ((CommunityLandingActivity) getHostContext()).refreshLandingList(BaseCommunityActivity.tabConstants.indexOf("qna"));
                    }else  if(pageTypeModel.getPageTypeValue().equalsIgnoreCase("communitymemorieslanding")){
                        ((CommunityLandingActivity) getHostContext()).refreshLandingList(BaseCommunityActivity.tabConstants.indexOf("memories"));
                    }else{
                        ActivityLauncherUtils.launchPageType(getHostContext(), pageTypeModel, "", "");
                    }
                } else if (httpUrl != null && httpUrl.trim().length() > 0) {

                    // The null listener means no load callbacks are reported for this redirection.
                    RedirectionUtils finalredirectionUtils = RedirectionUtils.getInstance(getHostContext(), "CommunityFreeHeight", null);
                    finalredirectionUtils.loadJsFunction(httpUrl);

                }
            }
        });
    }

    public void setFromScreen(ScreenType screenType) {
        this.screenType = screenType;
    }
}
