/*
 * Builds a vertical feed in which each entry is either a titled row of child items or an ad slot
 * showing an auto-scrolling banner carousel. The item type comes from FeedMenuItem.isHeader:
 * header items become AdTileHolder slots, and the rest become FeedHeaderViewHolder rows, each
 * hosting a horizontal FeedMenuChildAdapter. An ad slot with a stored ad response is bound at
 * once. Otherwise AdLoaderTask requests a custom format ad, and its listener either binds the ad
 * or removes the slot from the list. Binding passes through bindAdBanner, BannerParser,
 * showBanners and setupBannerPager, and ends by starting a Timer and Handler pair that advances
 * the pager every seven seconds. bannerPager, bannerList, timer and handler are adapter-wide
 * fields, so the ad slot bound most recently owns the carousel.
 */
package app.community.adapter;

import analytics.IntentUtils;
import app.analytics5.FirebaseAnalyticsHelper;
import app.common.ActivityLauncherUtils;
import app.common.AnalyticsTracker;
import app.common.AppUtils2;
import app.community5.FeedMenuItem;
import app.config.ContentType;
import app.config.ExecutorAsyncTask;
import app.config.NetworkUtils;
import app.config3.AppController2;
import app.dietplan.SpacingItemDecoration;
import app.home.banner.HomeBannerModel;
import app.log.Logger;
import app.productlist.AdTileHolder;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;
import callbacks2.PlaybackCallback;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.nativead.NativeCustomFormatAd;

import eltalia.commonlibrary.ae.app.springviewpagerindicator.SpringIndicator;
import eltalia.commonlibrary.api.network.model.PageTypeModel;
import eltalia.commonlibrary.android.network.parser.BannerParser;
import eltalia.commonlibrary.android.network.parser.RequestParams;
import eltalia.parenting.app.community.BaseCommunityActivity;
import eltalia.parenting.app.community.CommunityDfpBannerHelper;
import eltalia.parenting.app.community.CommunityLandingActivity;
import eltalia.parenting.app.community.CommunityListingActivity;
import eltalia.parenting.app.community.MyProfileDetailPage;
import eltalia.parenting.app.viewPager.CommunityLoopViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedMenuSectionAdapter extends RecyclerView.Adapter {
    /**
     * Returned for items whose isHeader is true; despite the name, these render as ad slots, not
     * as titled rows.
     */
    private static final int VIEW_TYPE_HEADER_AD = 11111;
    /**
     * Used for every other item, which renders as a titled section with a horizontal child list.
     */
    private static final int VIEW_TYPE_HEADER_NORMAL = 33333;

    private final String tag = "FeedMenuAdapterNew";
    private List<FeedMenuItem> items;
    private Context context;
    private ContentType mode;

    /**
     * Replaced on every bindAdBanner call. The auto-scroll runnable reads this field on each tick,
     * so it always drives the pager inflated most recently.
     */
    CommunityLoopViewPager bannerPager;
    RelativeLayout bannerLayout;

    /**
     * The timer fires on its own background thread and only posts bannerRunnable through handler,
     * which is created on the thread that called startAutoScroll, so the pager is moved on that
     * thread.
     */
    private Timer timer;
    private Handler handler;
    private Runnable bannerRunnable;
    /**
     * Raw list of HomeBannerModel set by showBanners. startAutoScroll reads its size, and banner
     * click handling indexes into it by pager position.
     */
    private ArrayList bannerList;

    private boolean bannerLoaded = false;
    private boolean adShown;

    /**
     * Captured when the adapter is attached, so a freshly loaded ad can scroll the list back to
     * the top.
     */
    private RecyclerView recyclerView;

    public FeedMenuSectionAdapter(Context context, List<FeedMenuItem> items, ContentType mode) {
        this.items = items;
        this.context = context;
        this.mode = mode;
    }

    /**
     * Restarts the carousel: it cancels any earlier timer and pending post, then schedules a tick
     * every 7000 ms after a first delay of 7000 ms. With zero or one banner it returns without
     * doing anything, so a timer started earlier is left as it was.
     */
    private void startAutoScroll() {
        // Captured once, so the wrap check in the runnable uses the list length at the time of
        // scheduling, even if bannerList changes later.
        final int size = bannerList.size();
        if (size > 1) {
            // Old scheduling is torn down only when both objects exist. On the first call neither
            // exists and this step is skipped.
            if (timer != null && handler != null) {
                timer.cancel();
                handler.removeCallbacks(bannerRunnable);
            }


            handler = new Handler();

            bannerRunnable = new Runnable() {
                int currentPage = 0;

                @Override
                public void run() {
                    if (bannerPager != null) {
                        currentPage = bannerPager.getCurrentItem();
                        // At index size the pager jumps without animation to index 0; at any other
                        // index it animates one page forward. With 3 banners at index 3,
                        // currentPage becomes -1 and setCurrentItem(0, false) runs; at index 1 it
                        // animates to 2.
                        if (currentPage == size) {
                            currentPage = -1;

                            bannerPager.setCurrentItem(currentPage + 1, false);

                        } else {

                            bannerPager.setCurrentItem(currentPage + 1);
                        }

                    }



                }
            };

            timer = new Timer(); // This will create a new Thread
            timer.schedule(new TimerTask() { // task to be scheduled
                @Override
                public void run() {
                    try {
                        // On the landing activity, ticks only while it shows the "feed" tab and
                        // is not destroyed; on other hosts, only while the activity is not
                        // finishing. Otherwise the timer cancels itself, and scrolling stays
                        // stopped until startAutoScroll runs again.
                        if (context instanceof CommunityLandingActivity) {
                            int tabposition = (((CommunityLandingActivity) context).getSelectedTabPosition());
                            BaseCommunityActivity baseCommunityActivity = (CommunityLandingActivity) context;
                            if (tabposition == BaseCommunityActivity.tabConstants.indexOf("feed")) {
                                if(!((CommunityLandingActivity) context).isActivityDestroyed()) {
                                    handler.post(bannerRunnable);
                                }
                                else{
                                    if (timer!=null) {
                                        timer.cancel();
                                        timer.purge();
                                    }
                                }
                            } else {

                                if (timer!=null) {
                                    timer.cancel();
                                    timer.purge();
                                }

                            }
                        } else if (context instanceof Activity && !((Activity) context).isFinishing()) {
                            handler.post(bannerRunnable);
                        } else {


                            if (timer!=null) {
                                timer.cancel();
                                timer.purge();
                            }
                        }
                    } catch (Exception e) {

                        // If checking the host throws, a tick is still posted, so scrolling keeps
                        // going instead of stopping.
                        handler.post(bannerRunnable);

                    }
                }

            }, 7000, 7000);

        }

    }


    /**
     * Holds a section row: its title, a horizontal child list, a view-all button and the card
     * whose margins onBindViewHolder sets.
     */
    public class FeedHeaderViewHolder extends RecyclerView.ViewHolder {
        protected TextView titleView;
        protected RecyclerView childList;
        protected TextView viewAllButton;

        public FeedHeaderViewHolder(View view) {


            super(view);

            this.titleView = (TextView)view.findViewById(ViewIds.tv_title);
            this.childList = (RecyclerView)view.findViewById(ViewIds.rv_child_items);
            this.viewAllButton = (TextView) view.findViewById(ViewIds.tv_view_all);
            /* Use for adding spacing between views */
            int itemSpacing = (int) AppUtils2.dpToPxFloat(context, 4);
            // Added once per holder, at creation. Adding it during bind would stack another
            // decoration each time the holder is reused.
            childList.addItemDecoration(
                    new SpacingItemDecoration(itemSpacing));
            cardView = view.findViewById(ViewIds.card_view);
        }

        private CardView cardView;

    }

    /**
     * Swaps any banner pager already in the ad container for a freshly inflated one, then parses
     * the ad's JSON into banners. Banners show only when the JSON has a DeviceBannerList key;
     * otherwise the pager and indicator are hidden. A null or blank json skips both parsing and
     * impression recording.
     */
    private void bindAdBanner(ViewGroup viewGroup, String json, final NativeCustomFormatAd ad) {
        LayoutInflater inflater = (LayoutInflater) viewGroup.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View oldPager = viewGroup.findViewById(ViewIds.banner_view_pager);
        // findViewById can return a deeply nested pager, so this climbs parents until it reaches
        // the direct child of viewGroup; removeView then drops the whole old banner layout. When
        // no pager is found, oldPager is null and nothing is removed.
        while (oldPager != null && oldPager.getParent() != viewGroup) {
            oldPager = (View) oldPager.getParent();
        }
        if (oldPager != null) {
            viewGroup.removeView(oldPager);
        }
        // Passing viewGroup as the root attaches the new layout and returns viewGroup itself, so
        // the lookups below search the whole container. That is why the old pager must be removed
        // first: otherwise they could return the stale one.
        View layout = inflater.inflate(LayoutRes.community_banner_pager, viewGroup);
        bannerPager = (CommunityLoopViewPager) layout.findViewById(ViewIds.banner_view_pager);
        bannerLayout = (RelativeLayout) layout.findViewById(ViewIds.banner_indicator_layout);

        try {
            if (json != null) {
                if (json.trim().length() > 0) {
                    JSONObject jsonObject = new JSONObject(json);

                    if (jsonObject.has("DeviceBannerList")) {
                        // Asks the pager's parent not to intercept touch events, so horizontal
                        // swipes reach the pager.
                        bannerPager.getParent().requestDisallowInterceptTouchEvent(true);

                        new BannerParser(jsonObject, new BannerParser.BannerCallback() {

                            @Override
                            public void onSuccess(ArrayList bannerList) {
                                // The ad must supply banner_width and banner_height text fields;
                                // both are passed to showBanners as strings.
                                showBanners(bannerList, bannerPager, bannerLayout, ad.getText("banner_width").toString(), ad.getText("banner_height").toString());


                            }

                            @Override
                            public void onError(int errCode) {



                            }
                        });
                    } else {


                        bannerPager.setVisibility(View.GONE);
                        bannerLayout.setVisibility(View.GONE);

                    }
                    // Recorded for any non-blank json, whether or not it contained a banner list,
                    // once the parser has been created.
                    ad.recordImpression();
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finishes a carousel. It wires banner clicks, resets the pager to its first page, replaces
     * any old indicator with a new SpringIndicator bound to the pager, and starts auto-scroll.
     */
    private void setupBannerPager(Bitmap bitmap, final CommunityLoopViewPager pager, ArrayList bannerlist, final RelativeLayout layout) {

        final int screenwidth = NetworkUtils.getScreenWidth(context);


        /// setting click listeners
        bindBannerClicks(bannerlist, pager);


        pager.setCurrentItem(0);

        // Clearing the indicator layout first keeps repeated binds from stacking a second
        // indicator.
        if (layout.getChildCount() > 0) {

            layout.removeAllViews();
        }




        View view = LayoutInflater.from(context).inflate(LayoutRes.spring_indicator_layout, null);
        layout.addView(view);
        SpringIndicator sIndicator = view.findViewById(ViewIds.spring_indicator);
        sIndicator.setViewPager(pager);


        // startAutoScroll reads the field bannerList, which showBanners set before calling here,
        // so that list's size decides whether the timer runs.
        startAutoScroll();

        // One banner hides the indicator, which matches startAutoScroll also skipping the timer
        // for a single banner.
        if (bannerlist.size() > 1) {
            layout.setVisibility(View.VISIBLE);
            sIndicator.setVisibility(View.VISIBLE);
        } else {

            layout.setVisibility(View.GONE);
            sIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the parsed banners and collects their image URLs. It sizes the pager height to keep
     * the ad's aspect ratio at full screen width, then builds the carousel only when the host is
     * one of three known activities and is not finishing.
     */
    private void showBanners(ArrayList bannerList, CommunityLoopViewPager pager, final RelativeLayout layout, String width, String height) {

        Logger.getInstance().logError(tag,"homeBannerList.size()"+bannerList.size());
        Logger.getInstance().logError(tag,"BannerWidth"+width+" Banner height "+height);
        this.bannerList = bannerList;
        float hfactor;


        ArrayList imagelist = new ArrayList();


        // Every entry must be a HomeBannerModel, or the cast throws ClassCastException.
        for (int i = 0; i < bannerList.size(); i++) {


            imagelist.add(((HomeBannerModel) bannerList.get(i)).getBannerImage());

        }


        int screenwidth = NetworkUtils.getScreenWidth(context);

        // Height scales with screen width. On a 1080 px screen with a 360 by 120 ad, wfactor is 3
        // and the pager becomes 360 px tall. Blank sizes fall back to 220 px; non-numeric ones
        // make parseFloat throw NumberFormatException.
        if (width.trim().length() > 0 && height.trim().length() > 0) {
            float wfactor = ((float) screenwidth) / (Float.parseFloat(width));
            hfactor = wfactor * Float.parseFloat(height);
            Logger.getInstance().logError(tag,"WidthRatio"+wfactor+" HeightRatio "+hfactor);
        } else {
            hfactor = 220 * (1f);
        }

        ViewGroup.LayoutParams params = pager.getLayoutParams();
        // The cast truncates, so 359.9 becomes 359 px.
        params.height = (int) hfactor;
        pager.setLayoutParams(params);


        // Any other host, or one that is finishing, still gets a resized pager but no images,
        // clicks, indicator or auto-scroll.
        if (context != null) {
            if (context instanceof CommunityLandingActivity && !((CommunityLandingActivity) context).isFinishing()) {

                setupBannerPager(null, pager, imagelist, layout);

            } else if (context instanceof CommunityListingActivity && !((CommunityListingActivity) context).isFinishing()) {
                setupBannerPager(null, pager, imagelist, layout);

            } else if (context instanceof MyProfileDetailPage && !((MyProfileDetailPage) context).isFinishing()) {
                setupBannerPager(null, pager, imagelist, layout);

            }
        }


    }

    /**
     * Hands the pager and the image URL list to CommunityDfpBannerHelper with a PlaybackCallback.
     * onStart and onStop both restart auto-scroll, and onProgress, used here as a banner selection
     * at a position, tracks a promotion click and opens that banner's destination.
     */
    private void bindBannerClicks(final ArrayList bannerlist, CommunityLoopViewPager pager) {

        CommunityDfpBannerHelper bannerHelper = new CommunityDfpBannerHelper(context,pager,bannerlist, new PlaybackCallback() {
            @Override
            public void onStart() {
                startAutoScroll();

            }

            @Override
            public void onStop() {
                startAutoScroll();

            }

            @Override
            public void onError() {

            }

            @Override
            public void onProgress(final int position) {

                // This reads the field bannerList of HomeBannerModel, not the bannerlist
                // parameter, which holds only image URLs; position indexes that field.
                final PageTypeModel pageTypeModel = ((HomeBannerModel) bannerList.get(position)).getPageTypeModel();
                final RequestParams requestParams = ((HomeBannerModel) bannerList.get(position)).getCommunityNotificationModel();

                String bannerUrl="";
                // The banner CDN prefix is stripped, so analytics gets only the rest: an image
                // under that prefix named summer.jpg is reported as summer.jpg. Other URLs are
                // reported unchanged.
                if (((HomeBannerModel) bannerList.get(position)).getBannerImage().contains("http://cdn.example/assets/banners/")) {
                    bannerUrl = (((HomeBannerModel) bannerList.get(position)).getBannerImage()).replace("http://cdn.example/assets/banners/", "");

                } else {
                    bannerUrl = ((HomeBannerModel) bannerList.get(position)).getBannerImage();
                }

                String finalBannerUrl = bannerUrl;
                // A page type model takes priority and is opened through launchPageType; without
                // one, the request params pick the community screen. Both paths track the same
                // events first, and the label uses a 1-based position, so position 0 is logged as
                // Position: 1.
                if (pageTypeModel != null) {
                    try {
                        // Tracking sits in its own try block, so an analytics exception cannot
                        // stop the launch that follows.
                        AnalyticsTracker.trackPromotionClick(finalBannerUrl, "", context.getResources().getString(StringRes.community_banner), String.valueOf(position));
                        FirebaseAnalyticsHelper.trackReadTopBannerClick(context, "", finalBannerUrl);
                    } catch (Exception ee) {
                        ee.printStackTrace();
                    }
                    ActivityLauncherUtils.launchPageType(context, pageTypeModel, null, "Community Banner|Position: " + (position + 1) + "|" + finalBannerUrl);

                } else {
                    try {
                        AnalyticsTracker.trackPromotionClick(finalBannerUrl, "", context.getResources().getString(StringRes.community_banner), String.valueOf(position));
                        FirebaseAnalyticsHelper.trackReadTopBannerClick(context, "", finalBannerUrl);
                    } catch (Exception ee) {
                        ee.printStackTrace();
                    }
                    ActivityLauncherUtils.resolveCommunityActivity(context, requestParams, "Community Banner|Position: " + (position + 1) + "|" + finalBannerUrl);

                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty feed.
        return (items!=null)?items.size():0;
    }

    @Override
    public int getItemViewType(int position) {

        Logger.getInstance().logError(tag,"view type"+items.get(position).isHeader());

        if(items!=null && items.get(position).isHeader()){
            Logger.getInstance().logError(tag,  "VIEW_TYPE_HEADER ");
            return VIEW_TYPE_HEADER_AD;
        }else{

            return VIEW_TYPE_HEADER_NORMAL;
        }



    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        Logger.getInstance().logError(tag, "RecyclerView"+recyclerView);
    }

    /**
     * Loads a custom format ad for an ad slot in the feed.
     */
    private static class AdLoaderTask extends ExecutorAsyncTask< String, Void, String> {

        private AdLoadListener listener;
        private String adUnitId;
        private Context context;
        private AdManagerAdRequest request;

        /**
         * Callbacks for one ad slot: a loaded ad, a custom click with its raw string, or a load
         * failure.
         */
        interface AdLoadListener {
            void onAdLoaded(NativeCustomFormatAd nativeCustomFormatAd);
            void onCustomClick5(String s);
            void onAdFailed();

        }

        public AdLoaderTask(Context context,String adunit,  AdLoadListener listener, AdManagerAdRequest request) {
            this.listener = listener;
            this.context = context;
            this.request = request;
            adUnitId= adunit;
        }

        @Override
        protected String doInBackground(String... strings) {
            // The builder takes its ad unit from the execute argument and its custom format id
            // from the constructor value; the adapter passes feedMenuItem.getAdUnit() for both.
            // The loader is built on the application context from AppController2, not on the
            // stored context.
            AdLoader loader = new AdLoader.Builder(app.config3.AppController2.getInstance().getContext(), strings[0]).forCustomFormatAd(adUnitId, new NativeCustomFormatAd.OnCustomFormatAdLoadedListener() {
                @Override
                public void onCustomFormatAdLoaded(NativeCustomFormatAd nativeCustomFormatAd) {
                    listener.onAdLoaded(nativeCustomFormatAd);
                }
            }, new NativeCustomFormatAd.OnCustomClickListener() {
                @Override
                public void onCustomClick(NativeCustomFormatAd nativeCustomFormatAd, String s) {
                    String[] params = s.split("~");

                    // Passes the raw click string through; the adapter's listener does nothing
                    // with it.
                    listener.onCustomClick5(s);

                }
            }).withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                      // In the adapter, this failure hides the slot and removes its item from the
                      // list.
                      listener.onAdFailed();
                }
            }).build();



            // loadAd only starts the request, and results arrive later through the listeners
            // above, so this method has no result of its own to return.
            loader.loadAd(request);

            return null;
        }
    }

    /**
     * Dispatches on holder type, which onCreateViewHolder chose from getItemViewType.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof FeedHeaderViewHolder) {
            FeedHeaderViewHolder currentViewHolder = (FeedHeaderViewHolder)holder;
            String name = items.get(position).getTitle();
            final List childItems = items.get(position).getChildren();

            currentViewHolder.titleView.setText(name);

            // A new child adapter is made on every bind, so a reused holder always shows this
            // section's children.
            FeedMenuChildAdapter childDataAdapter = new FeedMenuChildAdapter(context,childItems, name,mode);
            AppController2.cacheHelper.initCache();
            currentViewHolder.childList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            currentViewHolder.childList.setAdapter(childDataAdapter);
            currentViewHolder.childList.setNestedScrollingEnabled(false);
            // The card must have MarginLayoutParams; its margins become 0 left, 0 top, 0 right and
            // 3dp bottom.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) currentViewHolder.cardView.getLayoutParams();
            params.setMargins((int) AppUtils2.dpToPxFloat(context, 0), 0,
                    (int) AppUtils2.dpToPxFloat(context, 0), (int) AppUtils2.dpToPxFloat(context, 3)); //left, top, right, bottom
            //expanding activity ...
            currentViewHolder.viewAllButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    items.get(position).getUrl();

                    // position is captured at bind time, and the listener looks up the item at
                    // that index when tapped.
                    IntentUtils.openCommunityFeed(context, items.get(position).getTitle(), "", items.get(position).getUrl(), false, true);
                    try {

                        AnalyticsTracker.trackScreenName("feed|" + items.get(position).getTitle() + "|Community");
                        FirebaseAnalyticsHelper.trackReadViewAll(context, items.get(position).getTitle());
                        FirebaseAnalyticsHelper.trackReadHomepageActions(context, "view all clicked", items.get(position).getTitle(), "");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });

        }else if(holder instanceof AdTileHolder){

            final FeedMenuItem feedMenuItem = items.get(position);


            final AdTileHolder adHolder = (AdTileHolder) holder;

            // A fresh request builder on each bind means targeting from an earlier bind of this
            // reused holder is not carried over.
            adHolder.adRequestBuilder = new AdManagerAdRequest.Builder();


            Logger.getInstance().logError(tag,"Position:"+position+"Ad Unit:"+feedMenuItem.getAdUnit());

            adHolder.adRequestBuilder.addCustomTargeting("Pagetype", "communityfeedlanding");
            // Every request carries the same page type and the constant app_version 63, plus the
            // cnid from AppController2.
            adHolder.adRequestBuilder.addCustomTargeting("app_version", String.valueOf(63));
            adHolder.adRequestBuilder.addCustomTargeting("cnid", AppController2.getInstance().getCnidValue());

            AdManagerAdRequest request = adHolder.adRequestBuilder.build();


            // A stored, non-blank ad response is bound at once with the stored native ad, and no
            // new load is started.
            if (feedMenuItem.getAdResponse()!=null && feedMenuItem.getAdResponse().trim().length()>0) {
                adHolder.adContainer.setVisibility(View.VISIBLE);
                bindAdBanner(adHolder.adContainer, feedMenuItem.getAdResponse(), feedMenuItem.getNativeAd());

                adShown = true;
            } else {

                AdLoaderTask.AdLoadListener listener = new AdLoaderTask.AdLoadListener() {
                    @Override
                    public void onAdLoaded(final NativeCustomFormatAd nativeCustomFormatAd) {
                        adHolder.adContainer.setVisibility(View.VISIBLE);
                        Logger.getInstance().logError(tag,"Position Ad Loaded:"+position);
                        Logger.getInstance().logError(tag,"Read width:"+nativeCustomFormatAd.getText("banner_width").toString()+"hieght"+nativeCustomFormatAd.getText("banner_height").toString());
                        Logger.getInstance().logError(tag,"Read add load :"+nativeCustomFormatAd.getText("json"));

                        // The loaded ad must carry json, banner_width and banner_height text
                        // fields; the first becomes the banner JSON.
                        bindAdBanner(adHolder.adContainer, nativeCustomFormatAd.getText("json").toString(), nativeCustomFormatAd);
                        adShown = true;

                        if(recyclerView!=null)

                        {
                            try {
                                Logger.getInstance().logError(tag,"InsideREcyclerView");

                                recyclerView.scrollToPosition(0);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onCustomClick5(String s) {

                    }

                    @Override
                    public void onAdFailed() {
                        adHolder.adContainer.setVisibility(View.GONE);
                        Logger.getInstance().logError(tag,"Position Ad Failure:"+position);
                        // The failed slot is looked up by item, since earlier removals may have
                        // shifted positions.
                        int index = items.indexOf(feedMenuItem);
                        if (index >= 0) {
                            // removeBannerHeader removes the item only if the one at that index is
                            // still a header, and then refreshes the whole list.
                            removeBannerHeader(index);
                        }

                    }
                };

                // The same ad unit string goes to the constructor and to execute, so it serves as
                // both the custom format id and the ad unit.
                AdLoaderTask loader = new AdLoaderTask(context,feedMenuItem.getAdUnit() , listener,request);
                loader.execute(feedMenuItem.getAdUnit());
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
     RecyclerView.ViewHolder viewHolder;

     Logger.getInstance().logError(tag,"view type oncreate view holder"+viewType);
     if (viewType == VIEW_TYPE_HEADER_AD) {
         View layoutView = LayoutInflater.from(viewGroup.getContext()).inflate(LayoutRes.ad_tile_item, null);
         viewHolder = new AdTileHolder(layoutView,null);

     } else {

         View layoutView = LayoutInflater.from(viewGroup.getContext()).inflate(LayoutRes.feed_menu_header_item, null);
         viewHolder = new FeedHeaderViewHolder(layoutView);
     }
        return viewHolder;
    }


    /**
     * Removes the item at position only when it is a header (an ad slot) and calls
     * notifyDataSetChanged. That rebinds every visible row, so any ad slot without a stored
     * response starts a new ad request. An out-of-range position makes items.get throw
     * IndexOutOfBoundsException.
     */
    public void removeBannerHeader(int position) {

        Logger.getInstance().logError(tag, "removeBannerHeader:"+position);
        if (items!=null && items.size() > 0 && items.get(position).isHeader()) {
            items.remove(position);
            this.notifyDataSetChanged();
        }
    }


}
