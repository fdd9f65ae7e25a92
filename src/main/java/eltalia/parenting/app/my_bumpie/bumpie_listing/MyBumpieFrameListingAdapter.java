/*
 * Feeds a RecyclerView whose rows are all NativeAdHolder entries, choosing per row between a
 * native ad slot, a title row and a tappable image frame. Ad rows either reuse the JSON and ad
 * already stored on the entry or load a custom-format ad through NativeAdLoader. They then inflate
 * a rotating banner strip whose JSON is parsed by BannerParser, bound by bindBanners and advanced
 * by startAutoScroll. The strip's state (bannerRecycler, indicator, banners, timer and handler)
 * lives in adapter fields, so each new inflation overwrites it. Frame rows alternate their side
 * margins by position and share one tap lock.
 */
package eltalia.parenting.app.my_bumpie.bumpie_listing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.nativead.NativeCustomFormatAd;

import app.ads.NativeAdHolder;
import app.birthday.ImageLoadUtils;
import app.common.ActivityLauncherUtils;
import app.common.AnalyticsTracker;
import app.common.AppUtils2;
import app.common.ViewSizeUtils;
import app.config.ExecutorAsyncTask;
import app.config.NetworkUtils;
import app.log.Logger;
import app.res.ArrayIds;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;
import app.home.banner.HomeBannerModel;
import callbacks2.PlaybackCallback;
import app.config3.AppController2;

import eltalia.commonlibrary.api.network.model.PageTypeModel;
import eltalia.commonlibrary.android.network.parser.BannerParser;
import eltalia.commonlibrary.android.network.parser.RequestParams;
import eltalia.parenting.app.community.banner_view_component.BannerSlider;
import eltalia.parenting.app.community.banner_view_component.LinearLayoutManagerWithSmoothScroller;
import eltalia.parenting.app.community.banner_view_component.RecyclerViewIndicator;
import eltalia.parenting.app.community.banner_view_component.SnappingRecyclerView;
import app.discussion.SpacingItemDecoration;

import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Raw adapter type: each holder is told apart with instanceof in onBindViewHolder rather than
 * through a generic parameter.
 */
public class MyBumpieFrameListingAdapter extends RecyclerView.Adapter  {




    /**
     * Read only by the auto-scroll timer task; when a tick finds it true the timer cancels itself,
     * and only another startAutoScroll call schedules a new one.
     */
    private boolean paused = false;


    private final ItemClickListener listener;
    /**
     * One lock for the whole adapter: after a tap on any frame image, taps on every frame are
     * ignored until the delayed reset runs.
     */
    private boolean clickLocked = false;


    /**
     * Index into colors that picks the placeholder drawable shown while a frame image loads.
     */
    private int colorIndex;
    private int[] colors;
    private Random random;
    private Context context;


    /**
     * Timer, handler and runnable of the banner auto-scroll; startAutoScroll cancels the previous
     * timer and pending runnable before creating new ones, so a second call does not leave an
     * earlier timer running.
     */
    public Timer scrollTimer;
    public Handler scrollHandler;
    public Runnable scrollRunnable;
    /**
     * Fixed from the parity of the first position bound as a frame; it decides whether even or odd
     * positions get the 16dp left margin.
     */
    private boolean alternateMargins;
    /**
     * Keeps alternateMargins from being recomputed on later binds; setItems does not reset it.
     */
    private boolean marginInitialized = false;
    private View inflatedView;
    private int displayMode = -1;
    /**
     * Row data; every entry is cast to NativeAdHolder, so any other element type throws
     * ClassCastException in getItemViewType or onBindViewHolder.
     */
    private ArrayList items;
    /**
     * HomeBannerModel list from the latest parsed banner response; onProgress indexes into it by
     * slide position and startAutoScroll takes its wrap point from its size.
     */
    public ArrayList banners;
    /**
     * Set true once an ad row has inflated its content, either from stored JSON or after a fresh
     * load.
     */
    public boolean adShown;
    /**
     * Captured in onAttachedToRecyclerView; refreshBanners scrolls it back to the top when a new
     * banner strip is bound.
     */
    public RecyclerView recyclerView;

    /**
     * Views inside the most recently inflated ad layout; overwritten on every inflateNativeAd call
     * and used by bindBanners and the auto-scroll runnable.
     */
    SnappingRecyclerView bannerRecycler;
    RecyclerViewIndicator indicator;

    public MyBumpieFrameListingAdapter(Context context, String displayMode, ItemClickListener listener, int displayModePage) {
        this.context = context;
        random = new Random();
        this.listener = listener;

        // A displayModePage of -1 falls back to mode 1; any other value is kept as given.
        if (displayModePage == -1) {
            this.displayMode = 1;
        }
        else {
            this.displayMode = displayModePage;
        }
        // colorIndex must stay within this array's length, or the frame bind throws when it builds
        // the placeholder.
        colors = this.context.getResources().getIntArray(ArrayIds.placeholderColors);

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept so refreshBanners can scroll the list back to its first row.
        this.recyclerView = recyclerView;
    }

    public interface ItemClickListener {
        public void onItemClicked(int position);
    }

    @Override
    public int getItemViewType(int position) {
        // Checks run in order: an enabled entry is an ad row (11111), otherwise one with video
        // available is a title row (viewTypeTitle), and any other entry is a frame row (33333).
        // With items null every position yields the frame type, though getItemCount reports zero
        // then.
        if (items != null && ((NativeAdHolder) items.get(position)).isEnabled())
            return 11111;
        else if (items != null && ((NativeAdHolder) items.get(position)).isVideoAvailable()) {
            return viewTypeTitle;
        }
        return 33333;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        LayoutInflater layoutInflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The final else inflates the frame layout as well, so a view type outside the three known
        // codes still gets a BannerViewHolder.
        if (viewType == 33333) {
            inflatedView = layoutInflater.inflate(LayoutRes.bumpieFrameItem, null);
            viewHolder = new BannerViewHolder(inflatedView, parent.getContext());
        } else if (viewType == 11111) {
            inflatedView = layoutInflater.inflate(LayoutRes.nativeAdItem, null);
            viewHolder = new AdViewHolder(inflatedView);
        } else if (viewType == viewTypeTitle) {
            inflatedView = layoutInflater.inflate(LayoutRes.bumpieFrameTitle, null);
            viewHolder = new TitleViewHolder(inflatedView, parent.getContext());
        } else {
            inflatedView = layoutInflater.inflate(LayoutRes.bumpieFrameItem, null);
            viewHolder = new BannerViewHolder(inflatedView, parent.getContext());
        }

        return viewHolder;
    }


    /**
     * View type for title rows; getItemViewType returns it and onCreateViewHolder compares against
     * it.
     */
    public static int viewTypeTitle = 9999;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Ad rows build a fresh request on every bind with three custom targeting keys, whether or
        // not it is then sent.
        if (holder instanceof AdViewHolder) {

            final AdViewHolder adHolder = ((AdViewHolder) holder);


            adHolder.adRequestBuilder = new AdManagerAdRequest.Builder();


           // Logged through the error channel on every ad bind; the entry's body is also the ad
           // unit handed to NativeAdLoader below.
           Logger.getInstance().logError("AdapterMyBumpieFrameListing","Position:" + position + "Ad Unit:" + ((NativeAdHolder) items.get(position)).getBody());
            adHolder.adRequestBuilder.addCustomTargeting("Pagetype", "communitymybumpielanding");
            adHolder.adRequestBuilder.addCustomTargeting("app_version", "63");
            adHolder.adRequestBuilder.addCustomTargeting("cnid", AppController2.getInstance().getCnidValue());
            AdManagerAdRequest adRequest =adHolder. adRequestBuilder.build();

            // Entries that already carry non-blank JSON are shown straight from it and their
            // stored ad, with no network request; otherwise a new custom-format ad is loaded for
            // the entry's format id.
            if (((NativeAdHolder) items.get(position)).getJson() != null && ((NativeAdHolder) items.get(position)).getJson().trim().length() > 0) {
                adHolder.adContainer.setVisibility(View.VISIBLE);
                inflateNativeAd(adHolder.adContainer, ((NativeAdHolder) items.get(position)).getJson(), ((NativeAdHolder) items.get(position)).getAd());
                adShown = true;

            } else {
                new NativeAdLoader(context, ((NativeAdHolder) items.get(position)).getCustomFormatId(), new NativeAdLoader.AdLoadCallback() {
                    @Override
                    public void onAdLoaded(NativeCustomFormatAd ad) {
                        // The load finishes later; if this holder was recycled to another position
                        // meanwhile, the result is dropped rather than drawn into the wrong row.
                        if (adHolder.getAdapterPosition() != position) {
                            return;
                        }

                        adHolder.adContainer.setVisibility(View.VISIBLE);
                        // The ad's json text asset is what inflateNativeAd parses for a
                        // DeviceBannerList.
                        inflateNativeAd(adHolder.adContainer, ad.getText("json").toString(), ad);
                        adShown = true;
                        // Requests a rebind of the row right after the ad.
                        notifyItemChanged(position + 1);

                    }

                    @Override
                    public void onAdClicked(String value) {

                    }

                    @Override
                    public void onAdFailed() {
                        // A failed load collapses the slot so it takes no space.
                        adHolder.adContainer.setVisibility(View.GONE);
                        Logger.getInstance().logError("AdapterMyBumpieFrameListing","Position Ad Failure:" + position);
                    }
                }, adRequest).execute(new String[]{((NativeAdHolder) items.get(position)).getBody()});
            }
        } else if (holder instanceof BannerViewHolder) {


            BannerViewHolder bannerViewHolder = (BannerViewHolder) holder;
            // The parity of the first bound position decides which column gets the wider outer margin
            if (!marginInitialized) {
                if (position % 2 == 0) {
                    alternateMargins = true;
                } else {
                    alternateMargins = false;
                }
                marginInitialized = true;
            }

            Logger.getInstance().logError("AdapterMyBumpieFrameListing","position:" + position);

            NativeAdHolder item = (NativeAdHolder) items.get(position);

            // Both views are resized through ViewSizeUtils on every bind, before their images
            // load.
            ViewSizeUtils.setProportionalSize(context, bannerViewHolder.image, 2.4f, 0.95f);
            ViewSizeUtils.setProportionalSize(context, bannerViewHolder.container, 8.9f, 0.95f);


            // An entry with an item count of zero shows the container and loads its image URL; any
            // other count hides the container and loads the thumbnail URL. Both show the
            // placeholder color until the image arrives.
            if (item.getItemCount() == 0) {
                bannerViewHolder.container.setVisibility(View.VISIBLE);
                ImageLoadUtils.loadImageWithDrawable(item.getImageUrl(), bannerViewHolder.image, new ColorDrawable(colors[colorIndex]), "AdapterMyBumpieFrameListing");


            } else {
                bannerViewHolder.container.setVisibility(View.GONE);
                ImageLoadUtils.loadImageWithDrawable(item.getThumbnailUrl(), bannerViewHolder.image, new ColorDrawable(colors[colorIndex]), "AdapterMyBumpieFrameListing");


            }
            bannerViewHolder.title.setText(item.getTitle());

            // A new listener is set on each bind, capturing this bind's item and position, so a
            // rebind replaces it with current values.
            bannerViewHolder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!clickLocked) {
                        // Only frames with an item count of zero reach the listener, but any tap
                        // still takes the lock.
                        if (item.getItemCount() == 0) {
                            listener.onItemClicked(position);
                        }

                        // Ignore further taps for two seconds
                        clickLocked = true;
                        // new Handler() binds to the looper of the thread running onClick, so the
                        // reset runs on that same thread two seconds later.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                clickLocked = false;
                            }
                        }, 2000);
                    }
                }
            });


            // Example: the first frame bound is at position 1, so alternateMargins is false;
            // position 2 then gets left 6dp and right 16dp, and position 3 left 16dp and right
            // 6dp. Top and bottom are 6dp and 2dp in every branch, and each value is converted to
            // pixels and truncated to int.
            if (alternateMargins) {
                if (position % 2 == 0) {

                    // The card's parent must give it MarginLayoutParams or this cast throws.
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) bannerViewHolder.card.getLayoutParams();
                    layoutParams.setMargins((int) AppUtils2.dpToPxFloat(context, 16f), (int) AppUtils2.dpToPxFloat(context, 6f), (int) AppUtils2.dpToPxFloat(context, 6f), (int) AppUtils2.dpToPxFloat(context, 2f));
                    bannerViewHolder.card.setLayoutParams(layoutParams);
                } else {
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) bannerViewHolder.card.getLayoutParams();
                    layoutParams.setMargins((int) AppUtils2.dpToPxFloat(context, 6f), (int) AppUtils2.dpToPxFloat(context, 6f), (int) AppUtils2.dpToPxFloat(context, 16f), (int) AppUtils2.dpToPxFloat(context, 2f));
                    bannerViewHolder.card.setLayoutParams(layoutParams);
                }
            } else {
                if (position % 2 == 0) {
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) bannerViewHolder.card.getLayoutParams();
                    layoutParams.setMargins((int) AppUtils2.dpToPxFloat(context, 6f), (int) AppUtils2.dpToPxFloat(context, 6f), (int) AppUtils2.dpToPxFloat(context, 16f), (int) AppUtils2.dpToPxFloat(context, 2f));
                    bannerViewHolder.card.setLayoutParams(layoutParams);

                } else {
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) bannerViewHolder.card.getLayoutParams();
                    layoutParams.setMargins((int) AppUtils2.dpToPxFloat(context, 16f), (int) AppUtils2.dpToPxFloat(context, 6f), (int) AppUtils2.dpToPxFloat(context, 6f), (int) AppUtils2.dpToPxFloat(context, 2f));
                    bannerViewHolder.card.setLayoutParams(layoutParams);
                }
            }
        }

    }

    @Override
    public int getItemCount() {
        // Returns the list size, or zero when setItems has not been called or was given null.
        return items != null ? (items != null && items.size() >= 0 ? items.size() : 0) : 0;
    }

    /**
     * Looks up the frame row's views once by id; the Context argument is not kept.
     */
    public static class BannerViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView title;
        LinearLayout container;
        RelativeLayout card, overlay;


        public BannerViewHolder(View itemView, Context context) {
            super(itemView);

            this.image = (ImageView) itemView.findViewById(ViewIds.frameImage);
            this.title = (TextView) itemView.findViewById(ViewIds.frameTitle);
            this.container = itemView.findViewById(ViewIds.frameContainer);
            this.card = itemView.findViewById(ViewIds.frameCard);
            this.overlay = itemView.findViewById(ViewIds.frameOverlay);

        }
    }

    /**
     * Looks up the title row's label once by id.
     */
    public static class TitleViewHolder extends RecyclerView.ViewHolder {

        private final TextView label;

        public TitleViewHolder(View itemView, Context context) {
            super(itemView);

            label = itemView.findViewById(ViewIds.titleLabel);

        }
    }

    /**
     * Holds the ad container and the request builder that onBindViewHolder replaces on each bind;
     * the ad layout's container must be a RelativeLayout for the cast to hold.
     */
    public static class AdViewHolder extends RecyclerView.ViewHolder {

        private AdManagerAdRequest.Builder adRequestBuilder;
        private ViewGroup adContainer;


        public AdViewHolder(View v) {
            super(v);

            this.adContainer = (RelativeLayout) v.findViewById(ViewIds.adContainer);

        }

    }


    /**
     * Needs banners, indicator and bannerRecycler set by inflateNativeAd and bindBanners first.
     * With two or more banners it schedules a timer that, after 7 seconds and then every 7
     * seconds, posts scrollRunnable to a Handler made on the calling thread; with fewer the strip
     * does not move. The indicator is hidden either way.
     */
    private void startAutoScroll() {
        // Index of the last slide; reaching it wraps back to slide 0.
        int noOfSlides = banners.size() - 1;
        if (banners.size() > 1) {

            indicator.setVisibility(View.GONE);
            if (scrollTimer != null && scrollHandler != null) {
                scrollTimer.cancel();
                scrollHandler.removeCallbacks(scrollRunnable);
            }
            // The Timer fires on its own background thread, so it only posts to this handler, and
            // the scroll itself runs on the thread that called startAutoScroll.
            scrollHandler = new Handler();
            scrollRunnable = new Runnable() {
                int i = 0;

                @Override
                public void run() {
                    if (bannerRecycler != null && bannerRecycler.getAdapter() != null) {
                        try {
                            int currentPosition = ((LinearLayoutManagerWithSmoothScroller) bannerRecycler.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                            int currentPosition2 = ((LinearLayoutManagerWithSmoothScroller) bannerRecycler.getLayoutManager()).findFirstVisibleItemPosition();

                            // When no slide is fully visible, as mid-swipe, the first partly
                            // visible one is used. Example with 3 banners: noOfSlides is 2, so a
                            // strip resting on slide 0 scrolls to 1, on 1 to 2, and on 2 back to
                            // 0.
                            if (currentPosition != -1) {
                                i = currentPosition;
                            } else {
                                i = currentPosition2;
                            }

                            // Wrap back to the first slide after the last one
                            if (i == noOfSlides) {
                                i = 0;
                                bannerRecycler.smoothScrollToPosition(i);
                            } else {
                                bannerRecycler.smoothScrollToPosition(i + 1);
                            }
                        } catch (Exception e) {
                            // Any failure, such as a layout manager of another type, is printed
                            // and skips only this tick.
                            e.printStackTrace();
                        }
                    }
                }
            };

            scrollTimer = new Timer();
            scrollTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    try {
                        // Checked on each tick, so pausing takes effect within one period; the
                        // cancel ends this timer for good.
                        if (!paused) {
                            scrollHandler.post(scrollRunnable);

                        } else {
                            if (scrollTimer != null) {
                                scrollTimer.cancel();
                                scrollTimer.purge();
                            }
                        }
                    } catch (Exception ex) {
                        // If the check or the cancel throws, the tick still posts a scroll.
                        scrollHandler.post(scrollRunnable);
                    }
                }
            }, 7000, 7000);
        } else {
            indicator.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing without an ad object, so an entry whose stored ad is null leaves its container
     * as it was. Otherwise it replaces the container's children with the rotating banner layout
     * and points bannerRecycler and indicator at the new views.
     */
    private void inflateNativeAd(ViewGroup gallery, String json, NativeCustomFormatAd ad) {

        if (ad != null) {
            LayoutInflater inflater = (LayoutInflater) gallery.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            gallery.removeAllViews();
            // With a root given, inflate attaches the layout to gallery and returns gallery
            // itself, so the lookups below search the whole container.
            View flatView = inflater.inflate(LayoutRes.rotationalBannerAd, gallery);
            try {
                bannerRecycler = flatView.findViewById(ViewIds.bannerRecycler);
                indicator = flatView.findViewById(ViewIds.bannerIndicator);

                bannerRecycler.setLayoutManager(new LinearLayoutManagerWithSmoothScroller(bannerRecycler.getContext()));
                if (indicator.getVisibility() != View.VISIBLE) {
                    indicator.setRecyclerView(bannerRecycler);
                }
                // The first existing decoration is removed before one SpacingItemDecoration is
                // added, so repeated setups keep a single spacing decoration.
                if (bannerRecycler.getItemDecorationCount() >0 && bannerRecycler.getItemDecorationAt(0)!=null){
                    bannerRecycler.removeItemDecoration(bannerRecycler.getItemDecorationAt(0));
                }
                bannerRecycler.addItemDecoration(new SpacingItemDecoration(10,0, -1,this.context));


                // Blank or null JSON leaves the strip unbound and records no impression.
                if (json != null && json.trim().length() > 0) {

                    JSONObject jsonObject = new JSONObject(json);
                    Logger.getInstance().logError("AdapterMyBumpieFrameListing","Rotational DFP response : " + jsonObject.toString());
                    // Only a DeviceBannerList key leads to parsing; without it both the strip and
                    // the indicator are hidden.
                    if (jsonObject.has("DeviceBannerList")) {
                        bannerRecycler.getParent().requestDisallowInterceptTouchEvent(true);

                        new BannerParser(jsonObject, new BannerParser.BannerCallback() {
                            @Override
                            public void onError(int statusCode) {

                            }

                            @Override
                            public void onSuccess(ArrayList banners) {

                                try {
                                    // Banners are bound only when the ad's banner_width text is
                                    // non-blank; a non-numeric width or height makes parseFloat
                                    // throw inside bindBanners, and this catch absorbs it.
                                    if (ad != null && ad.getText("banner_width").toString().trim().length() > 0)
                                        bindBanners(banners, bannerRecycler, indicator, ad.getText("banner_width").toString(), ad.getText("banner_height").toString());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });

                    } else {

                        bannerRecycler.setVisibility(View.GONE);
                        indicator.setVisibility(View.GONE);
                    }
                    // Recorded on each inflation with non-blank JSON, whether or not a banner list
                    // was found; a JSONException from the constructor above skips it.
                    ad.recordImpression();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }


    }

    /**
     * Runs the ad request through ExecutorAsyncTask: execute hands the ad unit string to
     * doInBackground, which calls loadAd. The builder uses the context from AppController2 rather
     * than the one passed in, and results arrive later through the AdLoader listeners, which
     * forward to AdLoadCallback.
     */
    private static class NativeAdLoader extends ExecutorAsyncTask {

        private AdLoadCallback callback;
        private Context context;
        private AdManagerAdRequest request;
        private String customFormatId;

        public NativeAdLoader(Context context, String customFormatId, AdLoadCallback callback, AdManagerAdRequest request) {

            this.callback = callback;
            this.context = context;
            this.request = request;
            this.customFormatId = customFormatId;


        }

        /**
         * params[0] is the ad unit; the method returns null right after starting the load, before
         * any ad arrives.
         */
        protected String loadAd(String... params) {

            new AdLoader.Builder(AppController2.getInstance().getContext(), params[0])
                    .forCustomFormatAd(customFormatId, new NativeCustomFormatAd.OnCustomFormatAdLoadedListener() {
        @Override
        public void onCustomFormatAdLoaded(NativeCustomFormatAd ad) {
            callback.onAdLoaded(ad);
        }
    }, new NativeCustomFormatAd.OnCustomClickListener() {
        @Override
        public void onCustomClick(NativeCustomFormatAd ad, String assetName) {
            assetName.split("~");

            // The clicked asset name reaches the callback unchanged.
            callback.onAdClicked(assetName);
        }
    })
                    .withAdListener(new AdListener() {
        @Override
        public void onAdFailedToLoad(LoadAdError adError) {
            super.onAdFailedToLoad(adError);
            // Every load failure reaches the callback as onAdFailed, with no error detail.
            callback.onAdFailed();
        }
    }).build().loadAd(request);

            return null;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // The Object array from execute is cast to String[], so callers must pass a String
            // array, as onBindViewHolder does.
            return loadAd((String[]) params);
        }

        interface AdLoadCallback {

            public void onAdLoaded(NativeCustomFormatAd ad);

            public void onAdClicked(String value);

            public void onAdFailed();
        }
    }


    /**
     * Stores the parsed HomeBannerModel list for click lookups and auto-scroll, builds a parallel
     * list of their image URLs in the same order, sizes the strip's height and then refreshes the
     * strip.
     */
    private void bindBanners(ArrayList banners, RecyclerView bannerRecyclerView, RecyclerViewIndicator indicator, String banner_width, String banner_height) {

        Logger.getInstance().logError("AdapterMyBumpieFrameListing","homeBannerList.size()" + banners.size());
        this.banners = banners;
        ArrayList bannerImages = new ArrayList();
        for (int i = 0; i < banners.size(); i++) {
            bannerImages.add(((HomeBannerModel) banners.get(i)).getBannerImage());
        }

        float height;
        int screenWidth = NetworkUtils.getScreenWidth(this.context);
        // Scale the banner height to the screen width, keeping the ad's aspect ratio
        if (banner_width.trim().length() > 0 && banner_height.trim().length() > 0) {
            // Example: with a screen width of 1080 and a 320 by 100 banner, the ratio is 3.375 and
            // the height 337.5, stored as 337 px. Without both sizes the height falls back to 220
            // px.
            float ratio = (float) screenWidth / Float.parseFloat(banner_width);
            height = Float.parseFloat(banner_height) * ratio;
        } else {
            height = 220 * 1f;
        }
        ViewGroup.LayoutParams lp = bannerRecyclerView.getLayoutParams();
        lp.height = (int) height;
        bannerRecyclerView.setLayoutParams(lp);

        // The strip is refreshed only while the context is an ActivityMyBumpieFrameListing that is
        // not finishing; otherwise the height is applied but no slider or auto-scroll starts.
        if (this.context != null && this.context instanceof ActivityMyBumpieFrameListing && !((ActivityMyBumpieFrameListing) this.context).isFinishing()) {
            refreshBanners(null, bannerRecyclerView, bannerImages, indicator, banner_width, banner_height);
        }
    }

    private void refreshBanners(Bitmap sharedElement, RecyclerView bannerRecycler, ArrayList header, RecyclerViewIndicator indicator, String banner_width, String banner_height) {

        if(recyclerView!=null){
            recyclerView.smoothScrollToPosition(0);
        }

        // The slider's onStart also calls startAutoScroll, and each call cancels the timer of the
        // one before.
        setupBannerClicks(header, bannerRecycler, banner_width, banner_height);
        startAutoScroll();
    }

    /**
     * The banners parameter here is the list of image URLs handed to BannerSlider, while
     * onProgress reads the HomeBannerModel list in the banners field by the same index, so both
     * lists must keep the same order.
     */
    private void setupBannerClicks(ArrayList banners, RecyclerView bannerRecycler, String banner_width, String banner_height) {

        new BannerSlider(context, bannerRecycler, banners, banner_width, banner_height, new PlaybackCallback() {
            @Override
            public void onStart() {

                startAutoScroll();
            }

            @Override
            public void onStop() {
            }

            @Override
            public void onError() {
            }

            @Override
            public void onProgress(int progress) {


                // progress is used as the tapped slide's index into the banners field.
                PageTypeModel pageTypeModel = ((HomeBannerModel) MyBumpieFrameListingAdapter.this.banners.get(progress)).getPageTypeModel();
                RequestParams intentExtra = ((HomeBannerModel) MyBumpieFrameListingAdapter.this.banners.get(progress)).getCommunityNotificationModel();

                String bannerImage = "";
                // A fixed URL prefix is stripped so analytics gets only the part after it; other
                // URLs are reported whole.
                if (((HomeBannerModel) MyBumpieFrameListingAdapter.this.banners.get(progress)).getBannerImage().contains("http://cdn.example/media/banners/")) {
                    bannerImage = ((HomeBannerModel) MyBumpieFrameListingAdapter.this.banners.get(progress)).getBannerImage().replace("http://cdn.example/media/banners/", "");
                } else {
                    bannerImage = ((HomeBannerModel) MyBumpieFrameListingAdapter.this.banners.get(progress)).getBannerImage();
                }
                // Banners with a page type open that page, the rest resolve a community screen
                // from their request params. Both report the click first, with a one-based
                // position in the label, so index 0 gives Position: 1.
                if (pageTypeModel != null) {
                    AnalyticsTracker.trackPromotionClick(bannerImage, "", context.getResources().getString(StringRes.bannerPromotionName), String.valueOf(progress));
                    ActivityLauncherUtils.launchPageType(context, pageTypeModel, (String) null, "Community Banner|Position: " + (progress + 1) + "|" + bannerImage);
                } else {
                    AnalyticsTracker.trackPromotionClick(bannerImage, "", context.getResources().getString(StringRes.bannerPromotionName), String.valueOf(progress));
                    ActivityLauncherUtils.resolveCommunityActivity(context, intentExtra, "Community Banner|Position: " + (progress + 1) + "|" + bannerImage);
                }
            }
        });
    }
    /**
     * Creates and keeps an empty list on first use without notifying observers.
     */
    public ArrayList getItems() {
        if (items == null) {
            items = new ArrayList();
        }
        return items;
    }

    /**
     * Replaces the list and rebinds every row; the margin parity chosen on the first bind stays as
     * it was.
     */
    public void setItems(ArrayList items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Only the next timer tick reads this; setting it back to false does not restart a timer that
     * has already cancelled itself.
     */
    public void setPaused(boolean paused) {
        this.paused=paused;
    }

    /**
     * Stores the mode and rebinds every row.
     */
    public void setDisplayMode (int mode) {
        this.displayMode=mode;
        notifyDataSetChanged();
    }



}
