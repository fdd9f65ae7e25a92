/*
 * Fills a RecyclerView product listing that mixes product rows, a filter row and two kinds of ad
 * rows, picking each row's layout from flags on its ListingProductModel and from the chosen
 * ProductViewType. getItemViewType gives each row a numeric code, onCreateViewHolder turns that
 * code into one of four holder classes, and onBindViewHolder fills the holder, recording an
 * analytics impression for every non-ad row. An ad row with a native custom ad shows either a
 * single clickable image or, when the ad's JSON carries a device banner list, a looping banner
 * pager that is sized, given an indicator and auto-scrolled here. The pager, its container, the
 * banner list, the timer and the handler are shared fields, so the most recently bound banner ad
 * drives auto-scroll and banner click tracking.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.ads2.SimpleCustomTemplateAdFetcher;
import analytics.GaEventUtils;
import app.common.ActivityLauncherUtils;
import app.common.AnalyticsTracker;
import app.config.NetworkUtils;
import app.config.UserProfile;
import app.filter.FilterSectionView;
import app.home.banner.HomeBannerModel;
import app.listing3.ItemActionListener;
import listeners.FilterCallback;
import listeners.OnProductActionListener;
import app.log.Logger;
import app.community.adapter.AdVideoViewHolder;
import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.utils.EcommerceAnalyticsUtils;
import ae.eltalia.shopping.parenting.utils.ProductViewType;
import ae.eltalia.shopping.parenting.view.ProductListItemView;
import ae.eltalia.shopping.parenting.view.ProductTileView;
import callbacks2.PlaybackCallback;
import app.model7.ListingProductModel;
import eltalia.commonlibrary.api.network.model.PageTypeModel;
import eltalia.commonlibrary.android.network.parser.BannerParser;
import eltalia.commonlibrary.ae.app.springviewpagerindicator.SpringIndicator;
import eltalia.parenting.app.community.BaseCommunityActivity;
import eltalia.parenting.app.community.CommunityDfpBannerHelper;
import eltalia.parenting.app.community.CommunityLandingActivity;
import eltalia.parenting.app.viewPager.CommunityLoopViewPager;

import com.google.android.gms.ads.nativead.NativeCustomFormatAd;
import com.google.android.gms.analytics.ecommerce.Product;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ListingAdapter extends RecyclerView.Adapter implements AdVideoViewHolder.ActionListener {
    /**
     * Only the ad-row branch of onBindViewHolder sets this, to true, once it binds a non-empty ad
     * response.
     */
    public boolean adLoaded;
    /**
     * Span count passed to every FilterSectionView built for filter rows.
     */
    private int gridSpan;
    /**
     * Picks the view-type code for ordinary product rows and is handed to each
     * ProductListItemView; card rows get a long-click handler only in GRIDVIEW.
     */
    ProductViewType viewType = ProductViewType.GRIDVIEW;
    Context context;
    boolean useCompactLayout;
    /**
     * Every element is cast to ListingProductModel when read; a null list makes getItemCount
     * return 0.
     */
    ArrayList products;
    OnProductActionListener imageLoader;
    ListingProductModel currentProduct = new ListingProductModel();
    ItemActionListener clickListener;
    /**
     * bannerContainer and bannerPager are overwritten on every bindAdView call, and the
     * auto-scroll runnable reads bannerPager when it runs, so it moves whichever pager was bound
     * last.
     */
    RelativeLayout bannerContainer;
    CommunityLoopViewPager bannerPager;
    private boolean isFashion = false;
    private String listingCategoryId;
    /**
     * The four tracking params are passed unchanged into the event sent when a banner in the pager
     * is opened.
     */
    String trackingParam1;
    String trackingParam2;
    String trackingParam3;
    String trackingParam4;
    public Timer timer;
    public Handler handler;
    public Runnable slideRunnable;
    private boolean bannerStarted = false;
    /**
     * Set by applyBannerList; the pager's onProgress callback indexes it by page position, so it
     * must match the URL list the pager was built from.
     */
    public ArrayList banners;
    /**
     * Incremented on each ad or banner row bind, decremented by dismissItem, and reset to 0 by the
     * constructor and setProducts.
     */
    public int adCount = 0;
    public int unusedCount = 0;
    /**
     * Copied into item views only when their holders are created, so setPageType must be called
     * before the list is first laid out for it to reach every row.
     */
    String pageType;
    FilterCallback adConfig;
    /**
     * Passed through to the ad fetcher used when a banner row must reload its ad.
     */
    private ArrayList extraItems;

    /**
     * Stores the collaborators only; pageType, isFashion and the tracking params come from setters
     * called afterwards.
     */
    public ListingAdapter(Context context, ArrayList products, ProductViewType viewType,
                          boolean useCompactLayout, OnProductActionListener imageLoader,
                          ItemActionListener clickListener,
                          FilterCallback adConfig, ArrayList extraItems, int spanCount,
                          String listingCategoryId) {
        this.context = context;
        this.products = products;
        this.viewType = viewType;
        this.useCompactLayout = useCompactLayout;
        this.imageLoader = imageLoader;
        this.clickListener = clickListener;
        this.adConfig = adConfig;
        adCount = 0;
        this.extraItems = extraItems;
        this.gridSpan = spanCount;
        this.listingCategoryId = listingCategoryId;
    }

    /**
     * Starts a repeating slide on the banner pager when there are at least two banners; with zero
     * or one banner it does nothing and any earlier timer keeps running. Each call cancels the
     * previous timer and its pending slide when both timer and handler exist, so repeated calls
     * don't stack timers.
     */
    private void startAutoScroll() {
        final int numberOfBanner = banners.size();
        if (numberOfBanner > 1) {
            if (timer != null && handler != null) {
                timer.cancel();
                handler.removeCallbacks(slideRunnable);
            }
            // Handler() binds to the looper of the calling thread, so slides posted from the timer
            // thread run there and can touch the pager.
            handler = new Handler();
            slideRunnable = new Runnable() {
                // Holds the page seen on the last slide; it is reset to -1 just before the jump
                // back to page 0.
                int lastPosition = 0;

                @Override
                public void run() {
                    if (bannerPager != null) {
                        int scrollPos = bannerPager.getCurrentItem();
                        lastPosition = scrollPos;
                        // Wraps around. With 3 banners, page 2 moves to 3 with animation, and on
                        // the next tick page 3 equals the count, so the pager jumps to page 0
                        // without animation.
                        if (scrollPos == numberOfBanner) {
                            lastPosition = -1;
                            bannerPager.setCurrentItem(lastPosition + 1, false);
                        } else {
                            scrollPos = scrollPos + 1;
                            bannerPager.setCurrentItem(scrollPos);
                        }
                    }
                }
            };
            timer = new Timer(); // This will create a new Thread
            // The task first runs 7000 ms after scheduling and then every 7000 ms on the timer's
            // own thread.
            timer.schedule(new TimerTask() { // task to be scheduled
                @Override
                public void run() {
                    // The timer stops itself once the feed tab is no longer selected or the
                    // activity is destroyed. If context is not a CommunityLandingActivity, the
                    // cast throws and the catch posts a slide while that activity is alive, and
                    // otherwise stops the timer.
                    try {
                        if (context != null
                                && ((CommunityLandingActivity) context) != null
                                && ((CommunityLandingActivity) context).getSelectedTabPosition() ==
                                (BaseCommunityActivity.tabConstants.indexOf("feed"))) {
                            if (!((CommunityLandingActivity) context).isActivityDestroyed()) {
                                handler.post(slideRunnable);
                            } else {
                                if (timer != null) {
                                    timer.cancel();
                                    timer.purge();
                                }
                            }
                        } else {
                            if (timer != null) {
                                timer.cancel();
                                timer.purge();
                            }
                        }
                    } catch (Exception e) {
                        if (context instanceof Activity && !((Activity) context).isFinishing()
                                && !((Activity) context).isDestroyed()) {
                            handler.post(slideRunnable);
                        } else if (timer != null) {
                            timer.cancel();
                            timer.purge();
                        }

                    }
                }
            }, 7000, 7000);
        }
    }

    /**
     * Builds the pager pages, resets to page 0, replaces the indicator, then restarts auto-scroll
     * and shows the indicator only when there are several banners.
     */
    private void bindBannerPager(final Bitmap placeHolder, final CommunityLoopViewPager pager, final ArrayList url, final RelativeLayout containerLayout) {
        NetworkUtils.getScreenWidth(context);
        setupBannerPager(url, pager);
        pager.setCurrentItem(0);
        // Clearing old children first keeps a rebind from stacking a second indicator in the
        // container.
        if (containerLayout.getChildCount() > 0) {
            containerLayout.removeAllViews();
        }
        View convertView = LayoutInflater.from(context).inflate(R.layout.spring_indicator, null);
        containerLayout.addView(convertView);
        SpringIndicator springIndicator = (SpringIndicator) convertView.findViewById(R.id.community_indicator);
        springIndicator.setViewPager(pager);
        startAutoScroll();
        // Don't show paging indicator if there is only 1 banner
        if (url.size() > 1) {
            containerLayout.setVisibility(View.VISIBLE);
            springIndicator.setVisibility(View.VISIBLE);
        } else {
            containerLayout.setVisibility(View.GONE);
            springIndicator.setVisibility(View.GONE);
        }

    }

    /**
     * Builds an ecommerce Product from the row's ids, name and brand, adds custom dimensions for
     * the user id, the discounted price and a fixed package-name string, and records it as a
     * "Product Impression" for the current pageType.
     */
    private void trackProductImpression(ListingProductModel product) {
        Product product2 = new Product();
        product2.setId(product.getProductId());
        product2.setName(product.getProductName());
        product2.setCategory(product.getProductCatId());
        product2.setBrand(product.getBrandId());
        product2.setVariant(product.getProductGroupId());
        product2.setCustomDimension(1, UserProfile.getInstance(context).getUserId());
        product2.setCustomDimension(2, product.getDiscPrice());
        product2.setCustomDimension(3, "ae.eltalia.shopping.parenting");
        EcommerceAnalyticsUtils.addProductEntry(product2, "Product Impression", pageType, null, false);
    }

    /**
     * Stores the parsed banners, collects their image URLs, sizes the pager's height to keep the
     * banner's aspect ratio at full screen width, and then binds the pager.
     */
    private void applyBannerList(ArrayList list, CommunityLoopViewPager viewPager, RelativeLayout layout,
                                 String bannerWidth, String bannerHeight) {
        int screenWidth = 0;
        float newHeight = 0;

        Logger.getInstance().logError("ListingAdapter", "homeBannerList.size()" + list.size());
        Logger.getInstance().logError("ListingAdapter", "BannerWidth" + bannerWidth + " Banner height " + bannerHeight);

        banners = list;

        ArrayList<String> bnnerLists = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            HomeBannerModel HomeBannerModel = (HomeBannerModel) list.get(i);

            bnnerLists.add(HomeBannerModel.getBannerImage());
        }

        screenWidth = NetworkUtils.getScreenWidth(context);
        // Both dimension strings must be non-blank to scale; they are parsed as floats, so
        // non-numeric text throws NumberFormatException here.
        if ((bannerWidth.trim().length() > 0) && (bannerHeight.trim().length() > 0)) {

            float widthRatio = 0, heightRatio = 0;

            // Example: screen width 1080 and a 720 x 300 banner give a width ratio of 1.5 and a
            // pager height of 450 pixels.
            widthRatio = screenWidth / Float.parseFloat(bannerWidth);
            heightRatio = widthRatio * Float.parseFloat(bannerHeight);

            newHeight = heightRatio;

            Logger.getInstance().logError("ListingAdapter", "WidthRatio" + widthRatio + " HeightRatio " + heightRatio);

        } else {
            // Without dimensions the pager falls back to a fixed height of 220 pixels.
            newHeight = (Float.parseFloat("220") * 1);

        }

        float height = newHeight;

        ViewGroup.LayoutParams params = viewPager.getLayoutParams();
        // The float height is truncated to whole pixels, so 450.9 becomes 450.
        params.height = (int) height;
        viewPager.setLayoutParams(params);

        if (context != null) {
            bindBannerPager(null, viewPager, bnnerLists, layout);
        }

    }

    /**
     * Builds the pager's pages through CommunityDfpBannerHelper; its callback restarts auto-scroll
     * on start and stop, and handles a banner being opened.
     */
    private void setupBannerPager(final ArrayList url, CommunityLoopViewPager pager) {

        CommunityDfpBannerHelper adsImageSlider = new CommunityDfpBannerHelper(context, pager, url, new PlaybackCallback() {
            @Override
            public void onStart() {
                // startAutoScroll cancels and reschedules the timer, so each start or stop event
                // resets the 7000 ms countdown.
                startAutoScroll();
            }

            @Override
            public void onStop() {
                startAutoScroll();
            }

            @Override
            public void onProgress(int position) {

                // Runs when the banner at this position is opened: it works out a banner name,
                // sends the analytics event and promotion click, then opens the banner's page
                // type.
                PageTypeModel pageTYpeModel = ((HomeBannerModel) banners.get(position)).getPageTypeModel();
                ((HomeBannerModel) banners.get(position)).getCommunityNotificationModel();
                String bannerName = "";
                // The banner name is the image URL with a fixed host prefix removed, or the whole
                // URL when that prefix is absent.
                if (((HomeBannerModel) banners.get(position)).getBannerImage().contains("http://cdn.example/images/banners/")) {
                    bannerName = ((HomeBannerModel) banners.get(position)).getBannerImage().replace("http://cdn.example/images/banners/", "");
                } else {
                    bannerName = ((HomeBannerModel) banners.get(position)).getBannerImage();
                }

                String lable = pageTYpeModel.getRef2Param();

                GaEventUtils.getEventNameGaCd36(context, bannerName, lable, trackingParam1, trackingParam2, trackingParam3, trackingParam4);

                AnalyticsTracker.trackPromotionClick(bannerName + "", "", context.getResources().getString(R.string.comm_profile_gotocommunity), String.valueOf(position));

                // The label counts from 1, so position 0 gives "Community Banner|Position: 1|"
                // followed by the banner name.
                String gaLable = "Community Banner|Position: " + (position + 1) + "|" + bannerName;
                ActivityLauncherUtils.launchPageType(context, pageTYpeModel, null, gaLable);


            }

            @Override
            public void onError() {

            }
        });
    }

    @Override
    public void onAdFailed(int category) {
    }

    @Override
    public void onAdClicked(String link, String ad_type, String pageType, String bannername, int position) {

    }

    @Override
    public int getItemCount() {
        return products != null ? products.size() : 0;
    }

    /**
     * Checks run in a fixed order, so an ad flag beats the filter flag and both beat the layout
     * setting: a visible ad row gives 111, any other ad row 3, a filter row 4, then 1, 5, 6 or 7
     * from viewType, and 2 if no case matches. onCreateViewHolder relies on these exact codes.
     */
    @Override
    public int getItemViewType(int position) {
        if (((ListingProductModel) products.get(position)).isDfpPageType()
                && ((ListingProductModel) products.get(position)).isVisible()) {
            return 111;
        } else if (((ListingProductModel) products.get(position)).isDfpPageType()) {
            return 3;
        } else if (((ListingProductModel) products.get(position)).isFilterViewType()) {
            return 4;
        } else if (viewType == ProductViewType.TILEVIEW) {
            return 1;
        } else if (viewType == ProductViewType.GRIDVIEW) {
            return 5;
        } else if (viewType == ProductViewType.SINGLEVIEW) {
            return 6;
        } else if (viewType == ProductViewType.LISTVIEW) {
            return 7;
        }
        return 2;
    }

    /**
     * Holder for a banner ad row that shows one image from a native custom ad and forwards clicks
     * back to the ad.
     */
    public class BannerViewHolder extends RecyclerView.ViewHolder {
        private ImageView bannerImage;
        private ViewGroup container;

        public BannerViewHolder(View itemView) {
            super(itemView);
            this.container = (RelativeLayout) itemView.findViewById(R.id.container);
            LayoutInflater inflater = (LayoutInflater) container.getContext().
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The ad layout is inflated straight into the row's container, so it is attached there
            // once for the life of the holder.
            final View convertView = inflater.inflate(R.layout.advertisement_home, container);
            this.bannerImage = (ImageView) convertView.findViewById(R.id.banner);
        }

        /**
         * Shows the row only when the ad's "json" text is non-blank; otherwise the container is
         * hidden. The impression is recorded at bind time, before any click.
         */
        public void bindBanner(final NativeCustomFormatAd ad, final int adposition) {
            if (ad.getText("json") != null && ad.getText("json").toString().trim().length() > 0) {
                container.setVisibility(View.VISIBLE);
                this.bannerImage.setImageDrawable(ad.getImage("image").getDrawable());
                ad.recordImpression();
                this.bannerImage.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        try {
                            JSONObject json = new JSONObject(ad.getText("json").toString());
                            if (json.has("pagetype")) {
                                // The click is passed to the ad only when the JSON has a
                                // "pagetype" key, as the JSON text and the "BannerName" text
                                // joined by "^".
                                ad.performClick(ad.getText("json").toString() + "^" + ad.getText("BannerName"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                container.setVisibility(View.GONE);
            }
        }

        /**
         * Drops this row from the ad count and tells the click listener which banner unit at this
         * position to remove, then hides the row.
         */
        public void dismissItem(int position) {
            adCount--;
            clickListener.onFilterChanged(position, ((ListingProductModel) products.get(position)).getBannerUnitId());
            container.setVisibility(View.GONE);
        }

        /**
         * Acts only on a non-blank campaign id that contains "^".
         */
        public void handleBannerClick(NativeCustomFormatAd ad, String campid, String overrideBannerId, int adposition) {
            if (campid.trim().length() > 0) {
                if (campid.contains("^")) {
                    String[] temp = {};
                    // The -1 limit keeps trailing empty parts, so "a^b" gives ["a", "b"] and "a^"
                    // gives ["a", ""]; the first two parts go to the listener.
                    temp = campid.split("\\^", -1);
                    clickListener.onSearchParamsChanged(temp[0], temp[1], "", overrideBannerId, adposition);
                }
            }
        }
    }

    /**
     * Turns a native ad into a looping banner pager inside the given container when the ad's JSON
     * holds "DeviceBannerList", and hides the pager otherwise. Does nothing for a null ad.
     */
    public void bindAdView(final ViewGroup view, final String imgUrl, final NativeCustomFormatAd ad) {
        if (ad != null) {
            {
                Logger.getInstance().logError("ListingAdapter", "Ads String Response" + imgUrl);
                LayoutInflater inflater = (LayoutInflater) view.getContext().
                        getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // When the container already holds the banner layout from an earlier bind, it is
                // reused instead of inflating a second copy.
                View convertView = view.findViewById(R.id.bannerLoopPager) != null
                        ? view : inflater.inflate(R.layout.banner_ads_layout, view);
                bannerPager = (CommunityLoopViewPager) convertView.findViewById(R.id.bannerLoopPager);
                bannerContainer = (RelativeLayout) convertView.findViewById(R.id.bannerContainer);
                try {
                    if (imgUrl != null && imgUrl.trim().length() > 0) {

                        final JSONObject json = new JSONObject(imgUrl);
                        if (json.has("DeviceBannerList")) {
                            bannerPager.setVisibility(View.VISIBLE);
                            // Stops the parent from intercepting touches so horizontal swipes
                            // reach the pager.
                            bannerPager.getParent().requestDisallowInterceptTouchEvent(true);
                            new BannerParser(json, new BannerParser.BannerCallback() {
                                @Override
                                public void onSuccess(ArrayList bannerList) {
                                    // The banner width and height come from the ad's own text
                                    // fields and set the pager's height in applyBannerList.
                                    applyBannerList(bannerList, bannerPager, bannerContainer,
                                            ad.getText("banner_width").toString(), ad.getText("banner_height").toString());
                                }

                                @Override
                                public void onError(int status) {

                                }
                            });
                        } else {
                            bannerPager.setVisibility(View.GONE);
                            bannerContainer.setVisibility(View.GONE);
                        }
                        // The impression is recorded for any non-blank JSON, whether or not it
                        // holds a banner list.
                        ad.recordImpression();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Holder for the visible ad row; its container is filled later by bindAdView.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {

        public ViewGroup adContainer;

        public AdViewHolder(View itemView) {
            super(itemView);
            this.adContainer = (RelativeLayout) itemView.findViewById(R.id.container);
        }
    }

    /**
     * Holder for tile-layout product rows; the setters copy listing settings into the tile view
     * when the holder is created.
     */
    class ProductViewHolder extends RecyclerView.ViewHolder {
        ProductTileView itemView;


        public ProductViewHolder(View itemView) {
            super(itemView);
            this.itemView = (ProductTileView) itemView;
        }


        public void setPageType(String pageType) {
            itemView.setPageType(pageType);
        }

        public void setFashion(boolean fashion) {

            itemView.setIsFashion(fashion);
        }

        public void setListingCategoryId(String categoryId) {
            itemView.setListingCategoryId(categoryId);
        }
    }

    /**
     * Holder for the filter row, stretched to full width with a white background.
     */
    class TileViewHolder extends RecyclerView.ViewHolder {

        FilterSectionView tileView;

        public TileViewHolder(View itemView) {
            super(itemView);
            tileView = (FilterSectionView) itemView;
            itemView.setLayoutParams(new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT));
            itemView.setBackgroundColor(ContextCompat.getColor(ListingAdapter.this.context, R.color.white));
        }
    }

    /**
     * Holder for every other product layout, drawn by a ProductListItemView.
     */
    class ProductCardViewHolder extends RecyclerView.ViewHolder {
        ProductListItemView productView;

        public ProductCardViewHolder(View itemView) {
            super(itemView);
            this.productView = (ProductListItemView) itemView;
        }
    }

    public ArrayList getProducts() {
        return products;
    }

    /**
     * Replacing the list also resets the ad count and redraws every row.
     */
    public void setProducts(ArrayList products) {
        this.products = products;
        adCount = 0;
        notifyDataSetChanged();
    }

    public void setTrackingParams(String trackingParam1, String trackingParam2, String trackingParam3, String trackingParam4) {
        this.trackingParam1 = trackingParam1;
        this.trackingParam2 = trackingParam2;
        this.trackingParam3 = trackingParam3;
        this.trackingParam4 = trackingParam4;
    }

    public RecyclerView recyclerView;

    /**
     * Keeps the RecyclerView so a newly bound ad row can scroll the list back to the top.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView1) {
        super.onAttachedToRecyclerView(recyclerView1);
        recyclerView = recyclerView1;
    }

    /**
     * Binds each row by holder class, then records a product impression for every row that is not
     * an ad or a banner.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof ProductViewHolder) {
            // currentProduct is reassigned only on product, filter and card rows.
            // trackProductImpression at the end of this method uses it for those rows only.
            currentProduct = (ListingProductModel) products.get(position);
            final ProductViewHolder productHolder = (ProductViewHolder) viewHolder;
            productHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onItemImageClick(productHolder.itemView, position, productHolder.itemView.getIvNetWorkView());
                }
            });
            productHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    clickListener.onTabSelected(position);
                    return true;
                }
            });
            productHolder.itemView.bindProduct(position, currentProduct);
        } else if (viewHolder instanceof BannerViewHolder) {
            final BannerViewHolder bannerHolder = (BannerViewHolder) viewHolder;
            // The row starts hidden so a recycled holder doesn't show an earlier ad until this
            // row's ad is bound.
            bannerHolder.container.setVisibility(View.GONE);
            adCount++;
            if (((ListingProductModel) products.get(position)).isDfpToLoad()) {

                // Error codes 2 or 3 on the row trigger a fresh ad request into this holder; any
                // other code binds the stored response when it is non-empty.
                if (((ListingProductModel) products.get(position)).getAdErrorCode() != -1
                        && (((ListingProductModel) products.get(position)).getAdErrorCode() == 2
                        || ((ListingProductModel) products.get(position)).getAdErrorCode() == 3)) {
                    new SimpleCustomTemplateAdFetcher(((ListingProductModel) products.get(position)).getBannerUnitId(),
                            context.getString(R.string.play_banner_ad_id),
                            extraItems, position).loadAd7(context, bannerHolder);
                } else {
                    if (((ListingProductModel) products.get(position)).getAdResponse() != null
                            && ((ListingProductModel) products.get(position)).getAdResponse().toString().length() > 0) {
                        bannerHolder.bindBanner(((ListingProductModel) products.get(position)).getAdResponse(), position);
                    }
                }

            } else {
                bannerHolder.container.setVisibility(View.GONE);
            }

        } else if (viewHolder instanceof AdViewHolder) {
            final AdViewHolder adHolder = (AdViewHolder) viewHolder;
            // Hidden until a non-empty ad response is found for this row.
            adHolder.adContainer.setVisibility(View.GONE);
            adCount++;
            if (((ListingProductModel) products.get(position)).isDfpToLoad()) {
                Logger.getInstance().logError("ListingAdapter", "Rotate set Ads >> ad: " + ((ListingProductModel) products.get(position)).getAdResponse());

                if (((ListingProductModel) products.get(position)).getAdResponse() != null
                        && ((ListingProductModel) products.get(position)).getAdResponse().toString().length() > 0) {
                    adHolder.adContainer.setVisibility(View.VISIBLE);
                    bindAdView(adHolder.adContainer, ((ListingProductModel) products.get(position)).getAdResponse().getText("json").toString(),
                            ((ListingProductModel) products.get(position)).getAdResponse());
                    adLoaded = true;
                    if (recyclerView != null) {
                        try {
                            Logger.getInstance().logError("ListingAdapter", "InsideREcyclerView");
                            // Binding an ad row scrolls the list back to position 0.
                            recyclerView.scrollToPosition(0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    adHolder.adContainer.setVisibility(View.GONE);
                }
            }
        } else if (viewHolder instanceof TileViewHolder) {
            currentProduct = (ListingProductModel) products.get(position);
            final TileViewHolder productHolder = (TileViewHolder) viewHolder;
            productHolder.tileView.applyFilterState(position, currentProduct);
        } else {
            currentProduct = (ListingProductModel) products.get(position);
            final ProductCardViewHolder cardViewHolder = (ProductCardViewHolder) viewHolder;
            cardViewHolder.productView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.getInstance().logError("ListingAdapter", "on Click product");
                    clickListener.onItemImageClick(cardViewHolder.productView, position, cardViewHolder.productView.getIvNetWorkView());
                }
            });
            // Card rows get a long-click handler only in grid layout; in other layouts a long
            // press does nothing here.
            if (viewType == ProductViewType.GRIDVIEW) {
                cardViewHolder.productView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        clickListener.onTabSelected(position);
                        return true;
                    }
                });
            }

            cardViewHolder.productView.bindProduct(position, currentProduct);
        }
        // For these rows currentProduct is the product just bound at this position.
        if (!(viewHolder instanceof BannerViewHolder) && !(viewHolder instanceof AdViewHolder)) {
            trackProductImpression(currentProduct);
        }
    }

    /**
     * The second parameter receives the view-type code from getItemViewType, not an adapter
     * position. Codes 1, 111, 3 and 4 get their own holders; any other code, such as 2, 5, 6 or 7,
     * gets a ProductListItemView built with the current viewType.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {

        if (position == 1) {
            ProductTileView itemView = new ProductTileView(viewGroup.getContext(), imageLoader);
            ProductViewHolder viewHolder = new ProductViewHolder(itemView);
            viewHolder.setPageType(pageType);
            viewHolder.setListingCategoryId(listingCategoryId);
            viewHolder.setFashion(isFashion);
            return viewHolder;
        } else if (position == 111) {
            // Inflated with no parent, so the row's root layout params in the XML are not applied
            // from a parent.
            View adItemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_holder_ad_view_layout, null);
            AdViewHolder adViewHolder = new AdViewHolder(adItemView);
            return adViewHolder;
        } else if (position == 3) {
            View bannerView = LayoutInflater.from(viewGroup.getContext()).
                    inflate(R.layout.item_dynamic_banner, viewGroup, false);
            return new BannerViewHolder(bannerView);

        } else if (position == 4) {
            FilterSectionView filterView = new FilterSectionView(viewGroup.getContext(), gridSpan, adConfig);
            TileViewHolder filterViewHolder = new TileViewHolder(filterView);

            return filterViewHolder;
        } else {
            ProductListItemView itemView = new ProductListItemView(viewGroup.getContext(), viewType,
                    imageLoader);
            itemView.setPageType(pageType);
            itemView.setListingCategoryId(listingCategoryId);
            itemView.setIsFashion(isFashion);
            return new ProductCardViewHolder(itemView);
        }


    }

    /**
     * Like setPageType, this only affects holders created after the call; existing rows keep the
     * old value.
     */
    public void setFashion(boolean fashion) {

        this.isFashion = fashion;
    }

    public void setPageType(String pageFrom) {
        this.pageType = pageFrom;
    }
}
