/*
 * Feeds a RecyclerView of community memory posts, picking a row layout from flags on each
 * MemoriesModel. The row kinds are an optional header at position 0, DFP banner rows, article
 * video-ad rows, a birthday unit, tag tiles, placeholder rows and ordinary memory cards.
 * updateData takes items from feed.getMemoriesArrayList(), and getItemViewType reads the feed
 * while onBindViewHolder reads items. Banner rows load a custom-format ad, parse its JSON into a
 * banner list, size a looping pager from the ad's width and height, and advance it from a Timer
 * that posts to a Handler every 7 seconds. Memory cards merge like counts, comment counts and the
 * latest comment with values kept in profile prefs, and write the merged values back on every
 * bind.
 */
package app.productlist;

import app.common.ActivityLauncher;
import app.common.ActivityLauncherUtils;
import app.common.AnalyticsTracker;
import app.common.AppUtils2;
import app.common.CustomTypefaceSpan;
import app.common.ViewSizeUtils;
import app.analytics5.FirebaseAnalyticsHelper;
import app.log.Logger;
import app.widget.ClickableSpanTouchListener;
import analytics.IntentUtils;
import app.birthday.ImageLoadUtils;
import app.res.ArrayIds;
import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.StyleRes;
import app.res.ViewIds;
import app.config.AppPrefsHelper;
import app.config.ExecutorAsyncTask;
import app.config.NetworkUtils;
import app.config.ProductListHolder;
import app.config.UserProfile;
import app.community4.CommunityHeaderPrefs;
import app.memories.MemoriesModel;
import app.memories.MemoriesParentModel;
import app.home.banner.HomeBannerModel;
import app.config3.AppController2;
import app.log.AppContextHolder;
import app.community.adapter.AdVideoViewHolder;
import app.community.adapter.BirthdayUnitViewHolder;
import memories.adapter.PlaceholderViewHolder;
import callbacks2.PlaybackCallback;
import ads.CustomFormatAdLoader;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.TextAppearanceSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.nativead.NativeCustomFormatAd;

import eltalia.commonlibrary.ae.app.birthdayunit.CustomBirthdayUnitView;
import eltalia.commonlibrary.ae.app.springviewpagerindicator.SpringIndicator;
import eltalia.commonlibrary.api.network.model.PageTypeModel;
import eltalia.commonlibrary.android.network.parser.BannerParser;
import eltalia.commonlibrary.android.network.parser.RequestParams;
import eltalia.parenting.app.community.BaseCommunityActivity;
import eltalia.parenting.app.community.CommunityDfpBannerHelper;
import eltalia.parenting.app.community.CommunityLandingActivity;
import eltalia.parenting.app.community.CommunityListingActivity;
import eltalia.parenting.app.community.CommunityMemoriesFragment;
import eltalia.parenting.app.community.MyProfileDetailPage;
import eltalia.parenting.app.customexoplayerview.ExoPlayerRecyclerView;
import eltalia.parenting.app.memories.memoriesfilter.MemoriesFilterActivity;
import eltalia.parenting.app.viewPager.CommunityLoopViewPager;

import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements AdVideoViewHolder.ActionListener so video-ad rows can report back. A failure removes
 * the row through onAdFailed, and a click is forwarded to the TileSelectionListener.
 */
public class MemoriesAdapter extends RecyclerView.Adapter implements AdVideoViewHolder.ActionListener {

    private final String tag = "AdapterMemories";
    /**
     * Index into colors drawn for the card being bound. It is only read within that same bind, so
     * its value between binds means nothing.
     */
    int randomIndex;
    /**
     * Both this field and communityCallback hold the fragment passed to the constructor. This one
     * goes to AdTileHolder and MemoryViewHolder, while communityCallback goes to ShopItemAdapter
     * and is used for page refreshes.
     */
    MemoryActionListener clickListener;
    CommunityMemoriesFragment communityCallback;
    /**
     * Birthday unit view of the most recently bound birthday row. Each such bind replaces it.
     */
    public CustomBirthdayUnitView birthdayUnitView;
    Activity activity;
    Random random;
    ArrayList<MemoriesModel> items;
    /**
     * Placeholder colours read from an array resource. Binds index it with random.nextInt(15),
     * which gives 0 to 14, so the array needs at least 15 entries.
     */
    int[] colors;
    private String profileImageUrl;
    private final TileSelectionListener actionListener;
    /**
     * Model whose memories list is both the source of view types and, through updateData, the
     * items list. setHeaderVisible edits it in place.
     */
    MemoriesParentModel feed;
    private boolean hasHeader = false;
    /**
     * bannerPager and bannerLayout come from the last banner ad inflated by inflateBannerAd.
     * Memory and video-ad binds read bannerLayout's visibility whenever hasBanner is true, so they
     * rely on a banner row having been bound first.
     */
    CommunityLoopViewPager bannerPager;
    RelativeLayout bannerLayout;
    /**
     * Becomes true once a banner row binds with a cached response or a loaded ad. Nothing here
     * sets it back to false.
     */
    private boolean hasBanner = false;
    /**
     * HomeBannerModel list stored by layoutBanner. startBannerRotation reads its size, and the
     * pager callback reads its entries by index.
     */
    private ArrayList bannerList;
    /**
     * Set when a banner appears and consumed once by the next birthday-unit bind, which resets it.
     * bannerFlag is only stored by setBannerFlag.
     */
    private boolean needsMarginUpdate = false, bannerFlag = false;
    /**
     * The timer, handler and runnable below drive banner rotation. startBannerRotation replaces
     * all three on every start.
     */
    private Timer bannerTimer;
    private Handler handler;
    private Runnable bannerRunnable;
    private final ExoPlayerRecyclerView playerRecycler;

    private final LinearLayoutManager layoutManager;
    /**
     * Source string given to updateData. It is handed to MemoryTileHolder.bindTiles.
     */
    private String sourceTag;

    /**
     * The fragment serves as both click listener and community callback. updateData runs before
     * actionListener, colors and the player fields are set, so it must not depend on them.
     */
    public MemoriesAdapter(CommunityMemoriesFragment context, Activity activity, MemoriesParentModel memories, TileSelectionListener actionListener,
                           LinearLayoutManager layoutManager, ExoPlayerRecyclerView playerRecycler) {

        clickListener = context;
        communityCallback = context;
        this.activity = activity;
        updateData(memories, "");
        random = new Random();
        this.actionListener = actionListener;
        colors = activity.getResources().getIntArray(ArrayIds.f);
        this.layoutManager = layoutManager;
        this.playerRecycler = playerRecycler;
    }

    /**
     * Hands the pager and banner list to CommunityDfpBannerHelper. Its start and stop callbacks
     * restart rotation, and its onProgress callback opens the banner at the reported index.
     */
    private void setupBannerPager(ArrayList homeBannerList, CommunityLoopViewPager bannerPager) {
        new CommunityDfpBannerHelper(activity, bannerPager, homeBannerList, new PlaybackCallback() {
            @Override
            public void onStart() {
                // Restarting cancels the previous timer and handler callback first, so only one
                // 7-second schedule runs at a time.
                startBannerRotation();
            }

            @Override
            public void onStop() {
                startBannerRotation();
            }

            @Override
            public void onError() {

            }

            @Override
            public void onProgress(int index) {
                // index addresses the field bannerList, not the homeBannerList argument, so
                // layoutBanner must have stored the list before this fires.
                PageTypeModel pageTypeModel = ((HomeBannerModel) bannerList.get(index)).getPageTypeModel();

                RequestParams model = ((HomeBannerModel) bannerList.get(index)).getCommunityNotificationModel();
                String bannerImageUrl = "";

                // The fixed CDN banner prefix is stripped so analytics get only the trailing image
                // path. An image URL without that prefix is sent whole.
                if (((HomeBannerModel) bannerList.get(index)).getBannerImage().contains("http://cdn.example/media/banners/")) {
                    bannerImageUrl = ((HomeBannerModel) bannerList.get(index)).getBannerImage().replace("http://cdn.example/media/banners/", "");
                } else {
                    bannerImageUrl = ((HomeBannerModel) bannerList.get(index)).getBannerImage();
                }
                // A banner with a page type opens through launchPageType. Otherwise the banner's
                // RequestParams decide the community screen through resolveCommunityActivity.
                if (pageTypeModel != null) {
                    FirebaseAnalyticsHelper.trackMemoHomepageBannerClicked(activity, bannerImageUrl, "", index,"","");

                    AnalyticsTracker.trackPromotionClick(bannerImageUrl, "", activity.getResources().getString(StringRes.ma),String.valueOf(index));
                    // The source label is one-based. For index 0 it reads "Community
                    // Banner|Position: 1|" followed by the image path.
                    ActivityLauncherUtils.launchPageType(activity, pageTypeModel, null, "Community Banner|Position: " + (index + 1) + "|" + bannerImageUrl);

                } else {
                    AnalyticsTracker.trackPromotionClick(bannerImageUrl, "", activity.getResources().getString(StringRes.ma),String.valueOf(index));
                    FirebaseAnalyticsHelper.trackMemoHomepageBannerClicked(activity, bannerImageUrl, "", index,
                            NetworkUtils.appendRef2(CommunityLandingActivity.refTag),"");
                    ActivityLauncherUtils.resolveCommunityActivity(activity, model, "Community Banner|Position: " + (index + 1) + "|" + bannerImageUrl);


                }
            }
        });
    }

    // Advances the banner pager every 7 seconds while the memories tab is shown.
    private void startBannerRotation() {
        // The size is captured once for this schedule. A later change to bannerList takes effect
        // only after rotation is restarted.
        final int size = bannerList.size();
        if (size > 1) {
            // Removes the old schedule and any pending advance before new ones are created, so two
            // timers never drive the same pager.
            if (bannerTimer != null && handler != null) {
                bannerTimer.cancel();
                handler.removeCallbacks(bannerRunnable);
            }

            // A no-argument Handler binds to the looper of the calling thread. The page change
            // therefore runs there and not on the Timer's own background thread.
            handler = new Handler();
            bannerRunnable = new Runnable() {
                int currentPosition = 0;

                public void run() {

                    if (bannerPager != null) {
                        currentPosition = bannerPager.getCurrentItem();
                        // Wraps to the first page without animation when the pager is at index
                        // size. For example, with 3 banners and current item 3, it jumps to item
                        // 0; any other position moves forward one page with animation.
                        if (currentPosition == size) {
                            currentPosition = -1;
                            bannerPager.setCurrentItem(currentPosition + 1, false);
                        } else {
                            bannerPager.setCurrentItem(bannerPager.getCurrentItem() + 1);
                        }
                    }
                }
            };

            bannerTimer = new Timer();

            // Runs on the Timer thread, first after 7000 ms and then every 7000 ms. It only
            // decides whether to post the advance or cancel the timer.
            bannerTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    try {
                        // On any host other than CommunityLandingActivity, rotation stops for good
                        // once the activity is finishing or destroyed.
                        if (activity != null && !(activity instanceof CommunityLandingActivity)) {
                            if (activity.isFinishing() || activity.isDestroyed()) {
                                bannerTimer.cancel();
                                bannerTimer.purge();
                            } else {
                                handler.post(bannerRunnable);
                            }
                        } else if (activity != null && ((CommunityLandingActivity) activity).getSelectedTabPosition() == BaseCommunityActivity.tabConstants.indexOf("memories")) {
                            if (!((CommunityLandingActivity) activity).isActivityDestroyed()) {
                                handler.post(bannerRunnable);
                            } else {
                                if (bannerTimer != null) {
                                    bannerTimer.cancel();
                                    bannerTimer.purge();
                                }
                            }
                        } else {
                            // A null activity or another selected tab cancels the timer. Rotation
                            // resumes only when startBannerRotation is called again from the
                            // helper callbacks or setupBannerView.
                            if (bannerTimer != null) {
                                bannerTimer.cancel();
                                bannerTimer.purge();
                            }
                        }
                    } catch (Exception e) {
                        // Any exception in the checks still posts the advance and leaves the timer
                        // running.
                        handler.post(bannerRunnable);
                    }

                }
            }, 7000, 7000);

        }

    }

    /**
     * Replaces the container's contents with the banner layout and parses htmlString as JSON. A
     * "DeviceBannerList" key leads through BannerParser to layoutBanner; without it both banner
     * views are hidden.
     */
    private void inflateBannerAd(final ViewGroup view, String htmlString, final NativeCustomFormatAd nativeCustomFormatAd) {

        LayoutInflater inflater = (LayoutInflater) view.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Clearing first keeps a rebound row from stacking a second copy of the banner layout.
        view.removeAllViews();
        // Because the container is passed as root, the layout is attached to it and the returned
        // view is the container itself, which the lookups below search.
        View nativeAdLayout = inflater.inflate(LayoutRes.X0, view);

        bannerPager = nativeAdLayout.findViewById(ViewIds.to);
        bannerLayout = nativeAdLayout.findViewById(ViewIds.Oa);

        if (htmlString != null) {
            try {
                if (htmlString.trim().length() > 0) {
                    JSONObject htmlJson = new JSONObject(htmlString);

                    if (htmlJson.has("DeviceBannerList")) {
                        // Stops the parent from intercepting touches so horizontal swipes reach
                        // the banner pager.
                        bannerPager.getParent().requestDisallowInterceptTouchEvent(true);
                        new BannerParser(htmlJson, new BannerParser.BannerCallback() {
                            @Override
                            public void onSuccess(ArrayList bannerList) {
                                // The target size comes from the ad's "banner_width" and
                                // "banner_height" text assets. Blank values make layoutBanner use
                                // its fixed fallback height.
                                layoutBanner(bannerList, bannerPager, bannerLayout, nativeCustomFormatAd.getText("banner_width").toString(), nativeCustomFormatAd.getText("banner_height").toString());

                            }

                            @Override
                            public void onError(int errorCode) {

                            }
                        });
                    } else {
                        // A JSON object without the banner list hides both the pager and its
                        // indicator area.
                        bannerPager.setVisibility(View.GONE);
                        bannerLayout.setVisibility(View.GONE);
                    }
                    // The impression is recorded whether or not the JSON holds a banner list. A
                    // null or blank string, or JSON that fails to parse, records nothing.
                    nativeCustomFormatAd.recordImpression();

                }

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Builds the pager adapter, resets it to page 0, installs a fresh SpringIndicator bound to the
     * pager and starts rotation. The indicator area is shown only when there are at least two
     * banners.
     */
    private void setupBannerView(Bitmap displayImage, CommunityLoopViewPager bannerPager, ArrayList bannerList, RelativeLayout layBanner) {

        NetworkUtils.getScreenWidth(activity);
        setupBannerPager(bannerList, bannerPager);
        bannerPager.setCurrentItem(0);

        // Previous indicator views are removed so a rebind holds exactly one slider layout.
        if (layBanner.getChildCount() > 0) {
            layBanner.removeAllViews();
        }
        View sliderLayout = LayoutInflater.from(activity).inflate(LayoutRes.n4, null);
        layBanner.addView(sliderLayout);
        final SpringIndicator spring_indicator = sliderLayout.findViewById(ViewIds.Z2);
        spring_indicator.setViewPager(bannerPager);
        // startBannerRotation itself does nothing for one banner, since it needs a size above 1.
        startBannerRotation();
        if (bannerList.size() > 1) {
            layBanner.setVisibility(View.VISIBLE);
            spring_indicator.setVisibility(View.VISIBLE);
        } else {
            layBanner.setVisibility(View.GONE);
            spring_indicator.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the banner list, collects each banner's image URL and gives the pager a height scaled
     * to the screen width. Only a live CommunityLandingActivity, CommunityListingActivity or
     * MyProfileDetailPage host goes on to set up the pager.
     */
    private void layoutBanner(ArrayList homeBannerList, CommunityLoopViewPager bannerPager, RelativeLayout layBanner, String bannerWidth, String bannerHeight) {

        Logger.getInstance().logError(tag, "homeBannerList.size()" + homeBannerList.size());
        bannerList = homeBannerList;
        ArrayList bannerImagesList = new ArrayList();

        for (int i = 0; i < homeBannerList.size(); i++) {
            bannerImagesList.add(((HomeBannerModel) homeBannerList.get(i)).getBannerImage());
        }
        float finalHeight = 0.0f;
        int width = NetworkUtils.getScreenWidth(activity);

        // The height keeps the ad's aspect ratio at full screen width. For a 1080 px screen with
        // banner_width "320" and banner_height "100", the ratio is 3.375, giving a height of
        // 337.5, which becomes 337 px after the cast.
        if (bannerWidth.trim().length() > 0 && bannerHeight.trim().length() > 0) {
            float calWidRatio = width / Float.parseFloat(bannerWidth);
            finalHeight = (Float.parseFloat(bannerHeight) * calWidRatio);
        } else {
            // When either dimension is blank, the height is a fixed 220 px whatever the screen
            // width.
            float mBannerWidth = Float.parseFloat("220");
            finalHeight = 1 * mBannerWidth;
        }
        ViewGroup.LayoutParams params = bannerPager.getLayoutParams();
        params.height = (int) finalHeight;
        bannerPager.setLayoutParams(params);
        // Hosts that are finishing keep the resized pager but never get an adapter, indicator or
        // rotation.
        if (activity != null) {
            if (((activity instanceof CommunityLandingActivity) && !activity.isFinishing()) || ((activity instanceof CommunityListingActivity) && !activity.isFinishing())
                    || ((activity instanceof MyProfileDetailPage) && !activity.isFinishing())) {
                setupBannerView(null, bannerPager, bannerImagesList, layBanner);
            }
        }
    }

    public void setBannerFlag(boolean bannerFlag) {
        this.bannerFlag = bannerFlag;
    }

    @Override
    public void onAdFailed(int position) {
        // Like removeBannerHeaderAt, only an article ad row is removed: once the banner row above
        // it has gone, the position names the next row (a memory), which stays. Because items is
        // the feed list, the feed loses the entry too.
        if (items != null && items.size() > position && items.get(position).isArticle()) {
            Logger.getInstance().logError(tag, "removeBannerHeader:" + position);
            items.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, items.size() - position);
        }
    }

    /**
     * Passes the video ad's ids, URL, target and row position straight to the
     * TileSelectionListener.
     */
    @Override
    public void onAdClicked(String trackId, String thumbId, String adURL, String adTarget, int position) {
        actionListener.onItemDetailsRequested(trackId, thumbId, adURL, adTarget, position);
    }

    /**
     * items must be set by updateData before the RecyclerView asks for the count.
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Maps item flags to view-type codes that onCreateViewHolder matches. The first matching check
     * wins; for example, an item that is both DFP and article becomes a banner row (11111).
     */
    @Override
    public int getItemViewType(int position) {
        int viewtype = 0;

        // Position 0 is the header only while hasHeader is true. setHeaderVisible inserts an empty
        // model there so positions stay aligned with the list.
        if (hasHeader() && position == 0) {

            viewtype = 55555;
        } else if (feed!=null && feed.getMemoriesArrayList().get(position).isDfpType()) {
            viewtype = 11111;
            Logger.getInstance().logError(tag, "VIEW_TYPE_HEADER ");
        } else if (feed!=null && feed.getMemoriesArrayList().get(position).isArticle()) {
            viewtype = 44444;
        }else if (feed!=null && feed.getMemoriesArrayList().get(position).isBirthdayUnit()) {
            viewtype = 898989;
        } else if (feed.getMemoriesArrayList().get(position).isSelected()) {
            viewtype = 9999;
        } else if (feed.getMemoriesArrayList().get(position).isLiked()) {
            viewtype = 3939;
        } else {
            viewtype = 33333;
        }

        return viewtype;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // The model is read for every row type. For the header row it is the empty MemoriesModel
        // inserted by setHeaderVisible.
        final MemoriesModel memoriesModel = items.get(position);

        if (holder instanceof LogoViewHolder) {

            LogoViewHolder viewHolder = (LogoViewHolder) holder;

            // The header shows profileImageUrl, with the drawable DrawableIds.w0 as fallback.
            ImageLoadUtils.loadImageDirect(profileImageUrl, viewHolder.logoImage, DrawableIds.w0, "AdapterMemories");


        } else if (holder instanceof MemoryViewHolder) {

            final MemoryViewHolder viewHolder = (MemoryViewHolder) holder;

            // A video type of 0 means the card has no video, so no play icon is shown.
            if (items.get(position).getVideoType() == 0) {
                viewHolder.iconImage.setVisibility(View.GONE);

            } else {
                viewHolder.iconImage.setVisibility(View.VISIBLE);

                // The pattern matches the two YouTube host names anywhere in the URL. They pick
                // the q0 icon, and any other video URL gets n0.
                if (items.get(position).getVideoUrl().matches(".*(youtube|youtu.be).*")) {
                    viewHolder.iconImage.setImageDrawable(ContextCompat.getDrawable(activity, DrawableIds.q0));
                } else {
                    viewHolder.iconImage.setImageDrawable(ContextCompat.getDrawable(activity, DrawableIds.n0));
                }


                viewHolder.iconImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Playback reads the URL again by the position captured at bind time, so
                        // removing rows above without rebinding would play a different item.
                        playerRecycler.playVideo(holder, viewHolder.promoLayout, layoutManager, viewHolder.upperLayout,
                                items.get(position).getVideoUrl(), false, false, MemoriesFilterActivity.trackingSource, false);
                    }
                });
            }


            // The capture-milestone banner follows the model flag on every bind, because recycled
            // holders keep their old visibility.
            if (memoriesModel.isShowCaptureMilestone()) {
                viewHolder.bannerLayout.setVisibility(View.VISIBLE);
            } else {
                viewHolder.bannerLayout.setVisibility(View.GONE);
            }

            // Top margins differ by case. A first row below a visible banner gets 3 dp, the row at
            // position 3 gets 8 dp, and every other card gets 1 dp. At density 2.0 these are 6, 16
            // and 2 px.
            if (hasBanner && position == 0) {
                if (bannerLayout.getVisibility() == View.VISIBLE) {
                    ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) viewHolder.orderLayout.getLayoutParams();
                    int bottomMarginInPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f, activity.getResources().getDisplayMetrics());
                    marginParams.setMargins(0, bottomMarginInPx, 0, 0);
                    viewHolder.orderLayout.setLayoutParams(marginParams);
                    viewHolder.orderLayout.invalidate();
                }
            } else {
                if (position == 3) {
                    int topMarginInPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, activity.getResources().getDisplayMetrics());
                    ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) viewHolder.orderLayout.getLayoutParams();
                    marginParams.setMargins(0, topMarginInPx, 0, 0);
                    viewHolder.orderLayout.setLayoutParams(marginParams);
                    viewHolder.orderLayout.invalidate();
                } else {
                    int topMarginInPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, activity.getResources().getDisplayMetrics());
                    ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) viewHolder.orderLayout.getLayoutParams();
                    marginParams.setMargins(0, topMarginInPx, 0, 0);
                    viewHolder.orderLayout.setLayoutParams(marginParams);
                    viewHolder.orderLayout.invalidate();
                }

            }

            // Compares the stored value from getRefreshToken with the poster's id. For the
            // poster's own card, the first action is always shown and the extra one hidden; for
            // others the first action depends on isShareable and the extra one is shown.
            if (CommunityHeaderPrefs.getInstance().getRefreshToken().equalsIgnoreCase("" + memoriesModel.getPostGivenById())) {
                viewHolder.firstRippleView.setVisibility(View.VISIBLE);
                viewHolder.extraRippleView.setVisibility(View.GONE);
            } else {
                if (memoriesModel.isShareable()) {
                    viewHolder.firstRippleView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.firstRippleView.setVisibility(View.GONE);
                }
                viewHolder.extraRippleView.setVisibility(View.VISIBLE);
            }

            // A null or empty shop list hides the product strip. Otherwise a new ShopItemAdapter
            // is created on every bind.
            if (items.get(position).getShopItems() == null
                    || items.get(position).getShopItems().size() == 0) {
                viewHolder.countLayout.setVisibility(View.GONE);

            } else {
                viewHolder.countLayout.setVisibility(View.VISIBLE);

                ShopItemAdapter shopAdapter = new ShopItemAdapter(communityCallback, activity,
                        items.get(position).getShopItems(), position);
                viewHolder.horizontalList.setAdapter(shopAdapter);
            }

            // The avatar placeholder follows the poster's type string, matched without regard to
            // case. Anything other than "Male" or "Female" keeps the default drawable.
            int drawable = DrawableIds.F;
            if (memoriesModel.getPostGivenByType().equalsIgnoreCase("Male")) {
                drawable = DrawableIds.b0;
            } else if (memoriesModel.getPostGivenByType().equalsIgnoreCase("Female")) {
                drawable = DrawableIds.d0;
            }

            ImageLoadUtils.loadImageDirect(memoriesModel.getPostGivenByProfileImageUrl(), viewHolder.avatarImage, drawable, "AdapterMemories");
            // The image area is scaled from the image's width-to-height ratio. For example, 1080
            // by 1350 gives 0.8 for the second factor.
            ViewSizeUtils.setProportionalSize(activity, viewHolder.promoLayout,  1.0f, (float)AppUtils2.parseIntSafe(memoriesModel.getImageWidth()) / AppUtils2.parseIntSafe(memoriesModel.getImageHeight()));

            // A random placeholder colour is shown while the post image loads, so the same card
            // can get a different colour on each bind.
            randomIndex = random.nextInt(15);
            Logger.getInstance().logError("####", "  randomNum  :   " + randomIndex);
            ImageLoadUtils.loadImageWithDrawable(memoriesModel.getPostImageUrl(), viewHolder.productImage,
                    new ColorDrawable(colors[randomIndex]), "AdapterMemories");

            // The footer text from StringRes.f gets a clickable span that opens the terms web
            // view.
            String textFooter = activity.getString(StringRes.f);
            Spannable footerSpan = new SpannableString(textFooter);

            ClickableSpan linkClick = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    ActivityLauncher.openTermsWebView(activity);
                }
            };
            final TextAppearanceSpan textAppearanceSpan = new TextAppearanceSpan(activity, StyleRes.e);

            try {
                // The link runs from "Content" to the first "." (the guidelines' name). Both spans
                // use the same range.
                footerSpan.setSpan(linkClick, textFooter.indexOf("Content"), textFooter.indexOf("."), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // This span fails in the same cases as the link span, which is when "Content" is
                // missing or the first "." comes before it. The footer is then shown without
                // styling.
                footerSpan.setSpan(textAppearanceSpan, textFooter.indexOf("Content"), textFooter.indexOf("."), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            } catch (Exception e) {
                e.printStackTrace();
            }

            viewHolder.footerText.setText(footerSpan);
            // LinkMovementMethod is what passes taps to the ClickableSpan; without it the footer
            // link does nothing.
            viewHolder.footerText.setMovementMethod(LinkMovementMethod.getInstance());

            // userId stays empty unless the user is logged in.
            String userId = "";
            if (UserProfile.getInstance(activity).isLoggedIn()) {
                userId = CommunityHeaderPrefs.getInstance().getRefreshToken();
            }

            // When the post is flagged ("1") and belongs to the current user, the three layouts
            // are shown, with middle and bottom disabled. In every other case all three are
            // hidden.
            if (memoriesModel.getPostAbuse().equalsIgnoreCase("1") && memoriesModel.getPostGivenById().equalsIgnoreCase(userId)) {
                viewHolder.extraLayout.setVisibility(View.VISIBLE);
                viewHolder.middleLayout.setVisibility(View.VISIBLE);
                viewHolder.middleLayout.setEnabled(false);
                viewHolder.bottomLayout.setVisibility(View.VISIBLE);
                viewHolder.bottomLayout.setEnabled(false);
            } else {
                viewHolder.extraLayout.setVisibility(View.GONE);
                viewHolder.middleLayout.setVisibility(View.GONE);
                viewHolder.bottomLayout.setVisibility(View.GONE);
            }


            // Only an EXPERT poster shows the subtitle line.
            if (memoriesModel.getExpertType() == MyProfileDetailPage.UserType.EXPERT) {
                viewHolder.subtitleText.setVisibility(View.VISIBLE);
            } else {
                viewHolder.subtitleText.setVisibility(View.GONE);
            }

            if (memoriesModel.isExpertAvailable()) {
                viewHolder.divider.setVisibility(View.VISIBLE);
            } else {
                viewHolder.divider.setVisibility(View.GONE);
            }

            viewHolder.nameText.setText(memoriesModel.getPostGivenByName().trim());
            viewHolder.sizeText.setText(memoriesModel.getPostGivenByProfileDesc());
            viewHolder.ageText.setText(memoriesModel.getPostDateTime());
            String title = memoriesModel.getCommentGivenBy().trim();
            // title and value hold the commenter name and the latest comment. They may be replaced
            // from prefs below before being joined into one span.
            String value = memoriesModel.getPostComment().trim();
            final String text = memoriesModel.getPostText().trim();

            viewHolder.colorText.setText(text);

            // A locally stored latest comment replaces the one delivered with the post.
            String lastPostId = AppPrefsHelper.getProfilePrefs().getComment("AdapterMemories","postLatestComment"+memoriesModel.getPostId(),"" ).trim();
            // An empty stored value means nothing has been saved for this post, so the delivered
            // comment is kept.
            if(!lastPostId.equalsIgnoreCase("")){
                    if(!value.equalsIgnoreCase(lastPostId)){
                        value=lastPostId;
                        // The commenter's id, type, description and image are copied into the
                        // model too, so the name tap below opens the profile of the stored
                        // commenter.
                        title = AppPrefsHelper.getProfilePrefs().getCommentedUserName("AdapterMemories","postLatestComment"+memoriesModel.getPostId(),"" );
                        memoriesModel.setCommentGivenByUid(AppPrefsHelper.getProfilePrefs().getCommentedUserId("AdapterMemories","postLatestComment"+memoriesModel.getPostId(),"" ));
                        memoriesModel.setCommentGivenByType(AppPrefsHelper.getProfilePrefs().getCommentedUserGender("AdapterMemories","postLatestComment"+memoriesModel.getPostId(),"" ));
                        memoriesModel.setCommentGivenByDesc(AppPrefsHelper.getProfilePrefs().getCommentedUserDescription("AdapterMemories","postLatestComment"+memoriesModel.getPostId(),"" ));
                        memoriesModel.setCommentGivenByImageUrl(AppPrefsHelper.getProfilePrefs().getCommentedUserPicUrl("AdapterMemories","postLatestComment"+memoriesModel.getPostId(),"" ));
                        memoriesModel.setCommentGivenBy(title);
                        memoriesModel.setPostComment(value);
                    }
                }
                Logger.getInstance().logError("##########"," in adapter");

            // The shown comment is written back on every bind. The prefs therefore always hold the
            // last comment displayed for this post id.
            AppPrefsHelper.getProfilePrefs().saveComment("AdapterMemories", "postLatestComment"+memoriesModel.getPostId(),
                    value, title,memoriesModel.getCommentGivenByDesc(),
                    memoriesModel.getCommentGivenByUid(),memoriesModel.getCommentGivenByType(),memoriesModel.getCommentGivenByImageUrl());

            // The text is the name, two spaces, then the comment. For the name "Ann" and comment
            // "Hi" it is "Ann  Hi", length 7: the name covers 0 to 3 and the comment span covers 4
            // to 7.
            final Spannable titleSpan = new SpannableString(title + "  " + value);


            StyleSpan boldSpan = new StyleSpan(0);
            ForegroundColorSpan whiteSpan = new ForegroundColorSpan(ContextCompat.getColor(activity, ColorRes.s));
            ForegroundColorSpan greyColor = new ForegroundColorSpan(ContextCompat.getColor(activity, ColorRes.q));
            // Tapping the commenter name opens their profile. A commenter whose id equals the
            // stored token opens as USER, and is EXPERT only when the cart prefs hold user type
            // "2"; any other commenter opens as AUTHOR with the model's comment expert type.
            ClickableSpan ac = new ClickableSpan() {
                @Override
                public void onClick(View widget) {

                    MyProfileDetailPage.ProfileType pType = MyProfileDetailPage.ProfileType.AUTHOR;
                    MyProfileDetailPage.UserType expertType = MyProfileDetailPage.UserType.NORMAL;

                    if (CommunityHeaderPrefs.getInstance().getRefreshToken() != null) {
                        if (memoriesModel.getCommentGivenByUid().equalsIgnoreCase(CommunityHeaderPrefs.getInstance().getRefreshToken())) {


                            pType = MyProfileDetailPage.ProfileType.USER;


                            if (AppPrefsHelper.getCartPrefs().getString2("AdapterMemories", "KEY_COMMUNITY_USER_TYPE", "0").equals("2")) {
                                expertType = MyProfileDetailPage.UserType.EXPERT;
                            }
                        } else {
                            expertType = memoriesModel.getCommentByExpertType();
                        }
                    } else {
                        expertType = memoriesModel.getCommentByExpertType();
                    }

                    Logger.getInstance().logDebug("AdapterMemories", "userType : " + memoriesModel.getCommentByExpertType());
                    IntentUtils.openMyProfileDetail(activity, memoriesModel.getCommentGivenByUid(), pType, memoriesModel.getCommentGivenBy(), memoriesModel.getCommentGivenByDescDetail(),
                            memoriesModel.getCommentGivenByImageUrl(), memoriesModel.getCommentGivenByType(), expertType, false, "memories");
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // The underline is removed after the default link styling, so the name keeps
                    // the colour set by its ForegroundColorSpan.
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }
            };


            // Tapping the comment part opens the comment detail screen for this post with request
            // code 2363.
            titleSpan.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View v) {

                    // Moving the selection to 0 clears the highlight LinkMovementMethod leaves on
                    // the tapped span.
                    Selection.setSelection(titleSpan, 0);

                    IntentUtils.startMemoryCommentDetailForResult(activity, memoriesModel.getPostId(), 2363);

                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }
            }, title.length() + 1, titleSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            titleSpan.setSpan(ac, 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Roboto-Medium is applied to the whole text first. Roboto-Regular then covers the
            // comment part, so only the name keeps the medium face.
            titleSpan.setSpan(new CustomTypefaceSpan(activity, "Roboto-Medium.ttf"), 0, titleSpan.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            titleSpan.setSpan(whiteSpan, 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            titleSpan.setSpan(greyColor, title.length() + 1, titleSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            titleSpan.setSpan(new CustomTypefaceSpan(activity, "Roboto-Regular.ttf"), title.length() + 1,
                    titleSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            viewHolder.titleText.setText(titleSpan);
            // The touch listener and LinkMovementMethod let the name span and the comment span
            // react to taps separately.
            viewHolder.titleText.setOnTouchListener(new ClickableSpanTouchListener());
            viewHolder.titleText.setMovementMethod(LinkMovementMethod.getInstance());

            // A stored count of -1 means none has been saved. Any other stored value wins, so with
            // a server count of 5 and a stored 6 the card shows 6. The result is then stored for
            // the next bind.
            int like = AppUtils2.parseIntSafe(memoriesModel.getPostLikeCount());
            int likeDB = AppPrefsHelper.getProfilePrefs().getInt("AdapterMemories", "postLikeCount"+memoriesModel.getPostId(), -1);
            if (likeDB != -1) {
                if (like != likeDB) {
                    like = likeDB;
                }
            }
            AppPrefsHelper.getProfilePrefs().putInt("AdapterMemories", "postLikeCount"+memoriesModel.getPostId(), like);

            // Zero or fewer likes hide the label, and one like uses the singular string. Larger
            // counts use the plural one.
            if (like <= 0) {
                viewHolder.orderText.setVisibility(View.GONE);
            } else if (like == 1) {
                viewHolder.orderText.setVisibility(View.VISIBLE);
                String order = like + " " + activity.getString(StringRes.ja);
                viewHolder.orderText.setText(order);
            } else {
                viewHolder.orderText.setVisibility(View.VISIBLE);
                String order = like + " " + activity.getString(StringRes.ka);
                viewHolder.orderText.setText(order);
            }

            // Comment counts are merged and stored the same way as likes, under a separate key.
            int countInt = AppUtils2.parseIntSafe(memoriesModel.getPostCommentCount());
            int countDB = AppPrefsHelper.getProfilePrefs().getInt("AdapterMemories", "postCommentCount"+memoriesModel.getPostId(), -1);
            if (countDB != -1) {
                if (countInt != countDB) {
                    countInt = countDB;
                }
            }
            AppPrefsHelper.getProfilePrefs().putInt("AdapterMemories", "postCommentCount"+memoriesModel.getPostId(), countInt);


            // The same thresholds as likes apply: hidden at zero or fewer, singular at one, plural
            // above.
            if (countInt <= 0) {
                viewHolder.countText.setVisibility(View.GONE);
            } else if (countInt == 1) {
                viewHolder.countText.setVisibility(View.VISIBLE);
                String count = countInt + " " + activity.getString(StringRes.b8);
                viewHolder.countText.setText(count);
            } else {
                viewHolder.countText.setVisibility(View.VISIBLE);
                String count = countInt + " " + activity.getString(StringRes.d8);
                viewHolder.countText.setText(count);
            }

            // Posts whose id is in one of the three ProductListHolder sets get colour g on the
            // matching action label, and the rest get colour p. The info label also turns g for
            // posts marked abusive.
            if (ProductListHolder.sliderItems.contains(memoriesModel.getPostId())) {
                viewHolder.detailText.setTextColor(ContextCompat.getColor(activity, ColorRes.g));
            } else {
                viewHolder.detailText.setTextColor(ContextCompat.getColor(activity, ColorRes.p));
            }

            if (ProductListHolder.filterItems.contains(memoriesModel.getPostId()) || memoriesModel.isAbuse()) {
                viewHolder.infoText.setTextColor(ContextCompat.getColor(activity, ColorRes.g));
            } else {
                viewHolder.infoText.setTextColor(ContextCompat.getColor(activity, ColorRes.p));
            }

            if (ProductListHolder.subCategoryItems.contains(memoriesModel.getPostId())) {
                viewHolder.helpText.setTextColor(ContextCompat.getColor(activity, ColorRes.g));
            } else {
                viewHolder.helpText.setTextColor(ContextCompat.getColor(activity, ColorRes.p));
            }

            // Unlimited lines are restored first so the delayed check measures the full comment
            // and not a height left from a recycled holder.
            viewHolder.titleText.setMaxLines(Integer.MAX_VALUE);
            viewHolder.deleteText.setVisibility(View.GONE);

            // The 100 ms delay lets the TextView lay out before getLineCount is read. Unless the
            // model says expanded, text over 2 lines is cut to 2 and the toggle shows
            // StringRes.nb; expanded text shows StringRes.ha.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    Logger.getInstance().logError("#######", "  memoriesModel.isTextExpanded() " + memoriesModel.isCommentExpanded());
                    if (!memoriesModel.isCommentExpanded()) {
                        if (viewHolder.titleText.getLineCount() > 2) {
                            viewHolder.titleText.setMaxLines(2);
                            viewHolder.deleteText.setVisibility(View.VISIBLE);
                            viewHolder.deleteText.setText(activity.getString(StringRes.nb));
                        } else {
                            if (viewHolder.titleText.getLineCount() <= 2) {
                                viewHolder.deleteText.setVisibility(View.GONE);

                            }
                        }
                    } else {
                        viewHolder.titleText.setMaxLines(Integer.MAX_VALUE);
                        viewHolder.deleteText.setVisibility(View.VISIBLE);
                        viewHolder.deleteText.setText(activity.getString(StringRes.ha));
                    }
                }
            }, 100);
            // The post text gets the same reset-then-measure handling, driven by isTitleExpanded
            // and the editText toggle.
            viewHolder.colorText.setMaxLines(Integer.MAX_VALUE);
            viewHolder.editText.setVisibility(View.GONE);
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    Logger.getInstance().logError("#######", "  memoriesModel.isTitleExpanded() " + memoriesModel.isTitleExpanded());
                    if (!memoriesModel.isTitleExpanded()) {
                        if (viewHolder.colorText.getLineCount() > 2) {
                            viewHolder.colorText.setMaxLines(2);
                            viewHolder.editText.setVisibility(View.VISIBLE);
                            viewHolder.editText.setText(activity.getString(StringRes.nb));
                        }
                        else {
                            if (viewHolder.colorText.getLineCount() <= 2) {
                                viewHolder.editText.setVisibility(View.GONE);

                            }
                        }
                    } else {
                        viewHolder.colorText.setMaxLines(Integer.MAX_VALUE);
                        viewHolder.editText.setVisibility(View.VISIBLE);
                        viewHolder.editText.setText(activity.getString(StringRes.ha));
                    }
                }
            }, 100);

            // The count row is hidden only when both counts are zero or fewer.
            if (countInt <= 0 && like <= 0) {
                viewHolder.topLayout.setVisibility(View.GONE);
            } else {
                viewHolder.topLayout.setVisibility(View.VISIBLE);
            }

            // A comment or text that is empty or the literal "null", in any case, hides its
            // layout.
            if (value != null && !value.equalsIgnoreCase("") && !value.equalsIgnoreCase("null")) {
                viewHolder.leftLayout.setVisibility(View.VISIBLE);
            } else {
                viewHolder.leftLayout.setVisibility(View.GONE);
            }

            if (text != null && !text.equalsIgnoreCase("") && !text.equalsIgnoreCase("null")) {
                viewHolder.rightLayout.setVisibility(View.VISIBLE);
            } else {
                viewHolder.rightLayout.setVisibility(View.GONE);
            }

            // This reads visibilities set earlier in this bind, so it must stay after them. The
            // overlay is hidden only when the shop strip, comment and count row are all gone.
            if (viewHolder.countLayout.getVisibility() == View.GONE && viewHolder.leftLayout.getVisibility() == View.GONE
                    && viewHolder.topLayout.getVisibility() == View.GONE) {
                viewHolder.overlayView.setVisibility(View.GONE);
            } else {
                viewHolder.overlayView.setVisibility(View.VISIBLE);
            }

            // A milestone takes precedence over a bumpie. Either one shows the lower layout at a
            // fixed 4.3 to 2.748 proportion, and missing or empty data hides it.
            if (items.get(position).getMilestoneModel() != null) {
                Logger.getInstance().logError("AdapterMemories", "mile stone :" + items.get(position).getMilestoneModel());
                Logger.getInstance().logError("AdapterMemories", "mile stone :" + items.get(position).getMilestoneModel().getTitle());

                if (items.get(position).getMilestoneModel().getTitle() != null) {
                    ViewSizeUtils.setProportionalSize(activity, viewHolder.lowerLayout, 4.3f, 2.748f);
                    viewHolder.lowerLayout.setVisibility(View.VISIBLE);
                    viewHolder.bannerText.setText(items.get(position).getMilestoneModel().getTitle());
                } else {
                    viewHolder.lowerLayout.setVisibility(View.GONE);
                }
            } else if (items.get(position).getBumpieModel() != null) {
                Logger.getInstance().logError("AdapterMemories", "bumpie :" + items.get(position).getBumpieModel());
                Logger.getInstance().logError("AdapterMemories", "bumpie :" + items.get(position).getBumpieModel().getBumpieDate());
                if (items.get(position).getBumpieModel().getBumpieDate() != null) {
                    if (memoriesModel.getBumpieModel().getBumpieDate().length() > 0) {
                        // The bumpie date goes through AppUtils2.formatDateWithInputPattern with
                        // the two patterns before it is shown.
                        String requiredDate = AppUtils2.formatDateWithInputPattern(memoriesModel.getBumpieModel().getBumpieDate(), "dd-MM-yyyy", "yyyy-MM-dd HH:mm:ss");
                        ViewSizeUtils.setProportionalSize(activity, viewHolder.lowerLayout, 4.3f, 2.748f);
                        viewHolder.lowerLayout.setVisibility(View.VISIBLE);
                        viewHolder.bannerText.setText(requiredDate);
                    } else {
                        viewHolder.lowerLayout.setVisibility(View.GONE);
                    }
                } else {
                    viewHolder.lowerLayout.setVisibility(View.GONE);
                }

            } else {

                viewHolder.lowerLayout.setVisibility(View.GONE);
            }


        } else if (holder instanceof AdTileHolder) {

            final AdTileHolder viewHolder = (AdTileHolder) holder;

            // A new request is built on every bind with page type, app version and cnid targeting.
            viewHolder.adRequestBuilder = new AdManagerAdRequest.Builder();

            Logger.getInstance().logError(tag, "Position:" + position + "Ad Unit:" + memoriesModel.getDfpAdUnitId());

            viewHolder.adRequestBuilder.addCustomTargeting("Pagetype", "communitymemorieslanding");
            viewHolder.adRequestBuilder.addCustomTargeting("app_version", "63");

            viewHolder.adRequestBuilder.addCustomTargeting("cnid", AppController2.getInstance().getCnidValue());
            AdManagerAdRequest adRequest = viewHolder.adRequestBuilder.build();

            // A stored non-blank DFP response is rendered at once with the stored ad object,
            // without a new request.
            if (memoriesModel.getDfpResponse() != null && memoriesModel.getDfpResponse().trim().length() > 0) {
                viewHolder.adContainer.setVisibility(View.VISIBLE);
                inflateBannerAd(viewHolder.adContainer, memoriesModel.getDfpResponse(), memoriesModel.getAdResponse());
                hasBanner = true;
                // The first item is flagged for a bottom margin, and needsMarginUpdate lets the
                // next birthday-unit bind apply it.
                if (items != null && items.size() != 0 && items.get(0) != null) {
                    if (items != null && items.size() > 0) {
                        needsMarginUpdate = true;
                        items.get(0).setBottomMarginRequired(true);
                        hasBanner = true;
                        // RecyclerView can throw when a change is posted while it is computing a
                        // layout, as during a bind. The notification is then retried once after
                        // 100 ms.
                        try {
                            notifyItemChanged(0);
                        } catch (Exception e) {
                            e.printStackTrace();
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    try {
                                        notifyItemChanged(0);
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }


                            }, 100);


                        }
                    }
                }
            } else {

                // Without a stored response, the ad is fetched. The item's native id is the
                // custom-format template id and its DFP ad unit id is the first execute parameter.
                new SimpleCustomTemplateAdFetcher(activity, memoriesModel.getNativeId(), new SimpleCustomTemplateAdFetcher.AdFetchCallback() {
                    @Override
                    public void onAdLoaded(NativeCustomFormatAd nativeCustomFormatAd) {
                        if (items != null && items.size() != 0 && items.get(0) != null) {

                            // On a successful load, the first item is flagged for a bottom margin,
                            // as in the cached path.
                            items.get(0).setBottomMarginRequired(true);
                        }
                        viewHolder.adContainer.setVisibility(View.VISIBLE);
                        inflateBannerAd(viewHolder.adContainer, nativeCustomFormatAd.getText("json").toString(), nativeCustomFormatAd);
                        hasBanner = true;
                        needsMarginUpdate = true;
                        // Rebinding row 0 lets the first card recompute its top margin now that a
                        // banner is shown.
                        notifyItemChanged(0);
                    }

                    @Override
                    public void onAdClick(String s) {
                    }

                    @Override
                    public void onAdFailed() {
                        viewHolder.adContainer.setVisibility(View.GONE);
                        Logger.getInstance().logError(tag, "Position Ad Failure:" + position);

                        removeBannerHeaderAt(position);
                    }
                }, adRequest).execute(new String[]{memoriesModel.getDfpAdUnitId()});
            }

        } else if (holder instanceof AdVideoViewHolder) {
            final AdVideoViewHolder viewHolder = (AdVideoViewHolder) holder;
            Logger.getInstance().logError(tag, "Position:" + position + "Ad Unit:" + memoriesModel.getDfpAdUnitId() + "AdResponse:" + memoriesModel.getDfpResponse() + "Ad Error Code:" + memoriesModel.getAdErrorCode());

            // Error codes 2 and 3 trigger a fresh load through CustomFormatAdLoader. Any other
            // code fills the row from the stored ad response.
            if (memoriesModel.getAdErrorCode() == 2 || memoriesModel.getAdErrorCode() == 3) {
                new CustomFormatAdLoader(memoriesModel.getDfpAdUnitId(), memoriesModel.getNativeId(), "communitymemorieslanding", position).loadAd(activity, viewHolder);
            } else {
                viewHolder.populateView(memoriesModel.getAdResponse(), position);
            }

            // Only when a banner exists is the card's top margin set: 0 dp under a visible banner
            // layout and 7 dp otherwise. The left margin is -2 px and the bottom margin -5 px in
            // both cases.
            if (hasBanner) {
                if (bannerLayout.getVisibility() == View.VISIBLE) {
                    Logger.getInstance().logError(tag, "i");
                    ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) viewHolder.card.getLayoutParams();
                    int topMarginInPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0f, activity.getResources().getDisplayMetrics());
                    marginParams.setMargins(-2, topMarginInPx, 0, -5);
                    viewHolder.card.setLayoutParams(marginParams);
                    viewHolder.card.invalidate();

                } else {
                    Logger.getInstance().logError(tag, "in card view banner");
                    ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) viewHolder.card.getLayoutParams();
                    int topMarginInPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7f, activity.getResources().getDisplayMetrics());
                    marginParams.setMargins(-2, topMarginInPx, 0, -5);
                    viewHolder.card.setLayoutParams(marginParams);
                    viewHolder.card.invalidate();

                }
            }

            // Compat padding is turned off so the card's edges follow the margins set above.
            viewHolder.card.setUseCompatPadding(false);

        }else if(holder instanceof BirthdayUnitViewHolder){
            Logger.getInstance().logError(tag, "BDayUnitDisplay inside BindViewHolder==>" +ProductListHolder.lastFilterJson);
             birthdayUnitView = ((BirthdayUnitViewHolder) holder).birthdayUnitView;

             // The margin flag is applied once and then cleared, so later rebinds leave the
             // birthday unit's margin as it is.
             if (needsMarginUpdate) {
                 needsMarginUpdate = false;
                 birthdayUnitView.setBottomMargineRequiredOnMemory(memoriesModel.isBottomMarginRequired());
             }

             // Birthday messages are requested on every bind of this row.
             birthdayUnitView.getBirthdayMessages();

              // The listener is set only while none is attached, so rebinding the same view does
              // not replace it.
              if (birthdayUnitView.getiActionItemClick() == null) {
                  birthdayUnitView.setiActionItemClick(new CustomBirthdayUnitView.ActionItemClickListener() {
                      @Override
                      public void onActionItemClick() {

                          // On a community host, a click registers a one-shot refresh receiver.
                          // When it fires, the last search query becomes the filter JSON, the
                          // fragment refreshes the page and the receiver is unregistered.
                          if (activity instanceof BaseCommunityActivity) {
                              ((BaseCommunityActivity) activity).registerRefreshReceiver(new BaseCommunityActivity.DataRefreshListener() {
                                  @Override
                                  public void onRefresh() {
                                      Logger.getInstance().logError(tag, "in onMemoryUploaded");
                                      ProductListHolder.lastFilterJson=ProductListHolder.lastSearchQuery;
                                      communityCallback.refreshPage("AdapterMemories=>customBirthdayUnitView=>onMemoryUploaded ");
                                      ((BaseCommunityActivity) activity).unregisterRefreshReceiver();
                                  }
                              });
                          }
                      }
                  });
             }
        }

        else if (holder instanceof MemoryTileHolder) {

            final MemoryTileHolder tileHolder = (MemoryTileHolder) holder;
            // Tiles are bound only when the feed's tag list has entries. Otherwise the holder
            // keeps whatever it showed before.
            ArrayList tagsList = feed.getMemoriesTagList();

            if (tagsList.size() > 0) {
                tileHolder.bindTiles(tagsList, sourceTag);
            }

        } else if (holder instanceof PlaceholderViewHolder) {
            // Placeholder rows only make their container visible.
            PlaceholderViewHolder viewHolder = (PlaceholderViewHolder) holder;
            viewHolder.setContainerVisible(true);

        }

    }

    /**
     * Inflating with a null root drops the layout params of each layout's root view. The header
     * and placeholder rows therefore get explicit params, and the others fall back to the
     * RecyclerView's defaults.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder;
        View itemView;

        if (viewType == 55555) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.V3, null);
            itemView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new LogoViewHolder(itemView);
        } else if (viewType == 11111) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.c1, null);
            holder = new AdTileHolder(itemView, clickListener);
        } else if (viewType == 44444) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.Y0, null);
            holder = new AdVideoViewHolder(itemView, activity, this);
        }else if (viewType == 898989) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.Q2, null);
            holder = new BirthdayUnitViewHolder(itemView, activity);
        }  else if (viewType == 9999) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.R3, null);
            holder = new MemoryTileHolder(itemView, activity, actionListener);

        } else if (viewType == 3939) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.w3, null);
            itemView.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            holder = new PlaceholderViewHolder(itemView, activity);
        } else {
            itemView = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.O0, null);
            holder = new MemoryViewHolder(itemView, clickListener);
        }
        return holder;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Stops any video playing in the holder before it is reused, so audio and the player view
        // do not carry over to another row.
        playerRecycler.stopPlayback(holder);
    }

    /**
     * Returns the list object the adapter binds from, so the caller's edits change what is shown.
     */
    public ArrayList<MemoriesModel> getItems() {
        return items;
    }

    public boolean hasHeader() {
        return hasHeader;
    }

    public void removeBannerHeaderAt(int position) {
        Logger.getInstance().logError(tag, "removeBannerHeader:" + position);
        // Only a DFP item is removed, so a position that now points at a content item is left
        // alone. A position past the end of the list is ignored.
        if (items != null && items.size() > position && items.get(position).isDfpType()) {
            items.remove(position);
            notifyItemRemoved(position);
            // Rows after the removed one are rebound so their captured positions are refreshed.
            // For example, removing position 2 from 10 items leaves 9 and refreshes the range from
            // 2 with count 7.
            notifyItemRangeChanged(position, items.size() - position);
        }
    }

    /**
     * Calls must alternate true and false, starting with true. Hiding removes index 0 whatever it
     * holds, and feed must be non-null.
     */
    public void setHeaderVisible(boolean _hasHeader) {
        this.hasHeader = _hasHeader;
        if (_hasHeader) {
            // An empty MemoriesModel fills position 0 so every later position shifts by one and
            // matches the header view type.
            feed.getMemoriesArrayList().add(0, new MemoriesModel());
            updateData(feed, "");
        }
        else {
            feed.getMemoriesArrayList().remove(0);
            updateData(feed, "");
        }
    }

    /**
     * Stores the source and model and takes items from the model's list. A null model leaves items
     * as they were, while feed becomes null.
     */
    public void updateData(MemoriesParentModel memoryModel, String source) {
        this.sourceTag = source;
        this.feed = memoryModel;
        if (feed != null) {
            this.items = memoryModel.getMemoriesArrayList();
        }
        // A full refresh is followed by a change on row 0 so the first row is rebound with the new
        // state.
        notifyDataSetChanged();
        notifyItemChanged(0);
    }

    /**
     * Loads one custom-format Ad Manager ad for a template id and reports it through
     * AdFetchCallback.
     */
    private static class SimpleCustomTemplateAdFetcher extends ExecutorAsyncTask {
        private final String fetcherTag = "Adapter Mem SimpleCustomTemplateAdFetcher";
        private final AdFetchCallback listener;
        private final Context context;
        private final String templateId;

        private final AdManagerAdRequest adRequest;

        public SimpleCustomTemplateAdFetcher(Context context, String templateId, AdFetchCallback callback, AdManagerAdRequest adRequest) {
            this.listener = callback;
            this.context = context;
            this.adRequest = adRequest;
            this.templateId = templateId;
        }

        /**
         * params[0] is the ad unit id. The ad arrives through the loader's callbacks, not through
         * the return value, which is always null.
         */
        protected String fetchAd(String... params) {

            // The loader is built on the context from AppContextHolder, not the context passed to
            // the constructor.
            AdLoader loader = new AdLoader.Builder(AppContextHolder.getInstance().getContext(), params[0])
                    .forCustomFormatAd(templateId, new NativeCustomFormatAd.OnCustomFormatAdLoadedListener() {
                        @Override
                        public void onCustomFormatAdLoaded(NativeCustomFormatAd ad) {
                            // Loaded ads, clicks and failures are each forwarded to the one
                            // callback given at construction.
                            listener.onAdLoaded(ad);
                        }
                    }, new NativeCustomFormatAd.OnCustomClickListener() {
                        @Override
                        public void onCustomClick(NativeCustomFormatAd ad, String assetName) {
                            assetName.split("~");
                            // The asset name is passed on whole; the result of the split is not
                            // used.
                            listener.onAdClick(assetName);
                        }
                    })
                    .withAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                            listener.onAdFailed();
                        }
                    }).build();

            if (adRequest != null) {
                Logger.getInstance().logError(fetcherTag, "MEM SimpleCustomTemplateAdFetcher " + adRequest.toString());
            }
            // The request may be null; it is logged only when it is present.
            loader.loadAd(adRequest);
            return null;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // Casts the execute arguments to a String array, so execute must be given a String
            // array.
            return fetchAd((String[]) params);
        }

        /**
         * Result callbacks for a single fetch: a loaded ad, a click with its asset name, or a
         * failure.
         */
        interface AdFetchCallback {
            void onAdLoaded(NativeCustomFormatAd nativeCustomFormatAd);

            void onAdClick(String assetName);

            void onAdFailed();
        }
    }
}
