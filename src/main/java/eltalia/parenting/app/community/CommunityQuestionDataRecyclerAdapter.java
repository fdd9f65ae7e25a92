/*
 * Shows community questions in a RecyclerView, mixed with rotating banner ads, article rows and
 * video ads. Each entry in the parent model's list gets a view-type code from its flags, a
 * matching holder is inflated, and `onBindViewHolder` fills it. For a banner row, `AdLoadTask`
 * fetches a native custom format ad. `bindDfpBanner` parses the ad's JSON into banners,
 * `setupBanner` sizes the strip, and `refreshBanner` binds a `BannerSlider` and starts a timer
 * that auto-scrolls it. Question cards merge server counts with counts kept in `CommunityPrefs`,
 * take follow, like and report state from `CommunityIdSets`, and send clicks through
 * `QuestionClickListener` to the host's `QuestionActionListener`. The row list stays empty until
 * `setQnaParentModel` is called, and failed ads remove their own row from that shared list.
 */
package eltalia.parenting.app.community;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.nativead.NativeCustomFormatAd;

import ads.CustomFormatAdLoader;
import callbacks2.PlaybackCallback;
import app.config.ActivityEvent;
import config.CommunityIdSets;
import app.config.ExecutorAsyncTask;
import app.config.NetworkUtils;
import app.config.ScreenType;
import app.config.UserProfile;
import app.config3.AppController2;
import app.home.banner.HomeBannerModel;
import app.log.Logger;
import app.community5.CommunityAnswerModel;
import app.community5.CommunityQuestionDataModel;
import app.community5.QuestionTag;
import analytics.IntentUtils;
import app.community3.CommunityPrefs;
import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;
import app.community4.CommunityHeaderPrefs;
import app.model3.ShareModel;
import app.common.ActivityLauncherUtils;
import app.common.AnalyticsTracker;
import app.common.DialogUtils;
import app.common.AppUtils2;
import app.community.adapter.AdVideoViewHolder;

import eltalia.commonlibrary.api.network.model.PageTypeModel;
import eltalia.commonlibrary.android.network.parser.BannerParser;
import eltalia.commonlibrary.android.network.parser.RequestParams;

import eltalia.parenting.app.community.banner_view_component.BannerAdapter;
import eltalia.parenting.app.community.banner_view_component.BannerSlider;
import eltalia.parenting.app.community.banner_view_component.LinearLayoutManagerWithSmoothScroller;
import eltalia.parenting.app.community.banner_view_component.RecyclerViewIndicator;
import eltalia.parenting.app.community.banner_view_component.SnappingRecyclerView;
import app.discussion.SpacingItemDecoration;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the `AdVideoViewHolder` action listener, so video ad rows report load failures and
 * clicks back here, where they are turned into row removal or event tracking.
 */
public class CommunityQuestionDataRecyclerAdapter extends RecyclerView.Adapter implements AdVideoViewHolder.ActionListener {

    private final String logTag = "CommunityQuestionDataRecyclerAdapter";

    /**
     * Source of every row. While null, `getItemCount` reports zero. Ad failures remove entries
     * from its list in place.
     */
    private CommunityMyQnAParentModel qnaParentModel;
    private QuestionActionListener actionListener;

    private int loading = 0;
    private boolean loaded = false;

    /**
     * Both this and `activity` are set to the same Activity in the constructor. Casts below use
     * whichever field is at hand.
     */
    private Context context;
    private Activity activity;

    private ScreenType screenType;

    /**
     * Becomes true once a banner ad has loaded from the network. The question row at position 1
     * then uses different top padding.
     */
    private boolean bannerShown;
    private RecyclerView recyclerView;
    /**
     * Set by `bindDfpBanner` from the most recently bound banner layout. The auto-scroll runnable
     * and the padding logic read these fields, so they always point at the latest banner row.
     */
    RecyclerViewIndicator indicator;
    SnappingRecyclerView bannerRecycler;
    /**
     * `HomeBannerModel` entries from the last `setupBanner` call. The size drives auto-scroll, and
     * a banner click indexes into it by position.
     */
    private ArrayList bannerList;
    /**
     * The timer ticks on its own thread and posts `scrollRunnable` through `handler`, so each
     * scroll step runs on the thread that created the handler.
     */
    private Timer scrollPending;
    private Handler handler;
    private Runnable scrollRunnable;
    private UserProfile userProfile;
    private EventTracker2 eventTracker;
    /**
     * Collects the banner image URLs and sizes the banner strip from the ad's width and height.
     * Binding then continues only when the context is one of the three known host activities and
     * that host is not finishing. Any other context returns after the height is set. A non-numeric
     * width or height makes `Float.parseFloat` throw, and the caller's catch in `onSuccess`
     * absorbs it.
     */
    private void setupBanner(ArrayList homeBannerModelList, RecyclerView bannerRecyclerView, RecyclerViewIndicator dIndicator, String width, String height) {
        Logger.getInstance().logError(logTag, "homeBannerList.size()" + homeBannerModelList.size());
        bannerList = homeBannerModelList;
        ArrayList<String> stringArrayList = new ArrayList<>();
        for (int i = 0; i < homeBannerModelList.size(); i++) {
            stringArrayList.add(((HomeBannerModel) homeBannerModelList.get(i)).getBannerImage());

        }

        int screenWidth = NetworkUtils.getScreenWidth(context);
        float per = 0f;
        float dfpResHeightDP = 0f;

        // Height scales with the screen: with screen width 1080, width "360" and height "120", the
        // scale is 1080/360 = 3, so the strip height becomes 360. This value is assigned directly
        // as the layout height.
        if (width.trim().length() > 0 && height.trim().length() > 0) {
            per = screenWidth / Float.parseFloat(width);

            dfpResHeightDP = Float.parseFloat(height) * per;
        } else {
            // When either dimension is blank, a fixed height of 220 is used instead of scaling.
            dfpResHeightDP = 1.0f * Float.parseFloat("220");
        }

        ViewGroup.LayoutParams bannerLayoutParams = bannerRecyclerView.getLayoutParams();
        bannerLayoutParams.height = (int) dfpResHeightDP;
        bannerRecyclerView.setLayoutParams(bannerLayoutParams);
        // A finishing host is skipped so that no adapter or timer is attached to a screen that is
        // going away.
        if (context != null) {

            if (context instanceof CommunityLandingActivity) {

                if (((CommunityLandingActivity) context).isFinishing()) {
                    return;
                }

            } else if (context instanceof CommunityListingActivity) {
                if (((CommunityListingActivity) context).isFinishing()) {
                    return;
                }
            } else if (context instanceof MyProfileDetailPage) {
                if (((MyProfileDetailPage) context).isFinishing()) {
                    return;
                }
            } else {
                return;
            }

            refreshBanner(null, bannerRecyclerView, stringArrayList, dIndicator, width, height);

        }
    }

    /**
     * Starts auto-scroll only when there is more than one banner. Each call replaces any earlier
     * timer and pending runnable, so repeated calls from `refreshBanner` and the slider's
     * `onStart` do not stack timers. With zero or one banner, the indicator is hidden, which needs
     * `indicator` to have been set by `bindDfpBanner` first.
     */
    private void startAutoScroll() {
        final int num = bannerList.size();
        if (num > 1) {

            // The old timer is cancelled and its queued runnable removed before new ones are
            // created. Without this, every restart would add another 7-second ticker.
            if (scrollPending != null && handler != null) {
                scrollPending.cancel();
                handler.removeCallbacks(scrollRunnable);
            }
            handler = new Handler();
            scrollRunnable = new Runnable() {
                int nextPos = 0;

                @Override
                public void run() {
                    if (bannerRecycler != null && bannerRecycler.getAdapter() != null) {
                        // `findFirstCompletelyVisibleItemPosition` gives -1 while the strip sits
                        // between two banners. The first partly visible banner is then used, so
                        // the step still advances from where the user is.
                        int currentPos = ((LinearLayoutManagerWithSmoothScroller) bannerRecycler.getLayoutManager())
                                .findFirstCompletelyVisibleItemPosition();

                        if (currentPos == -1) {
                            currentPos = ((LinearLayoutManagerWithSmoothScroller) bannerRecycler.getLayoutManager())
                                    .findFirstVisibleItemPosition();
                        }
                        nextPos = currentPos;
                        // When the reported position is the last banner it wraps to the first
                        // banner; otherwise it advances by one. The selected position is set
                        // before scrolling so the adapter and the indicator agree.
                        if (nextPos + 1 >= num) {

                            nextPos = 0;
                            ((BannerAdapter) bannerRecycler.getAdapter()).setSelectedPosition(nextPos);
                            bannerRecycler.smoothScrollToPosition(nextPos);

                        } else {
                            ((BannerAdapter) bannerRecycler.getAdapter()).setSelectedPosition(nextPos + 1);
                            bannerRecycler.smoothScrollToPosition(nextPos + 1);

                        }
                    }
                }
            };
            scrollPending = new Timer();
            // Runs on the `Timer` thread, so it only decides whether to continue and posts the
            // actual scroll to `handler`. On the landing activity, scrolling continues only while
            // the "qna" tab is selected.
            TimerTask scrollTask = new TimerTask() {
                @Override
                public void run() {
                    try {
                        boolean isCommunityQnaVisible = false;
                        // The timer cancels itself when the QnA tab is not selected or the landing
                        // activity is destroyed; other hosts cancel it once the activity is
                        // finishing. Nothing here restarts it; only another startAutoScroll call does.
                        if (activity instanceof CommunityLandingActivity && ((CommunityLandingActivity) activity).getSelectedTabPosition() == BaseCommunityActivity.tabConstants.indexOf("qna")) {
                            isCommunityQnaVisible = true;
                        } else if (!(activity instanceof CommunityLandingActivity) && activity != null && !activity.isFinishing()) {
                            handler.post(scrollRunnable);
                            return;
                        }
                        if (isCommunityQnaVisible) {
                            // `context` refers to the same Activity as `activity`, so this cast
                            // holds whenever the QnA tab check above passed.
                            if (!((CommunityLandingActivity) context).isActivityDestroyed()) {
                                handler.post(scrollRunnable);
                            } else {
                                if (scrollPending != null) {
                                    scrollPending.cancel();
                                    scrollPending.purge();
                                }
                            }
                        } else {
                            if (scrollPending != null) {
                                scrollPending.cancel();
                                scrollPending.purge();
                            }
                        }
                    } catch (Exception e) {
                        handler.post(scrollRunnable);
                    }

                }

            };
            // The first scroll happens 7000 ms after start, then one every 7000 ms.
            int DELAY = 7000;
            scrollPending.schedule(scrollTask, DELAY, DELAY);
        } else {
            indicator.setVisibility(View.GONE);
        }
    }
    /**
     * Reuses the banner views already inside the ad container when they are present. Otherwise it
     * inflates the rotational banner layout into the container. A null ad does nothing. A null or
     * blank response sets up the views but parses nothing and records no impression. A response
     * without "DeviceBannerList" hides the strip and indicator. Only `JSONException` is caught
     * here.
     */
    private void bindDfpBanner(ViewGroup dfpBannerLayout, String dfpResponse, NativeCustomFormatAd nativeCustomFormatAd) {
        if (nativeCustomFormatAd != null) {
            LayoutInflater inflater = (LayoutInflater) dfpBannerLayout.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = dfpBannerLayout.findViewById(ViewIds.banner_recycler) != null ? dfpBannerLayout : inflater.inflate(LayoutRes.rotational_banner, dfpBannerLayout);
            try {
                bannerRecycler = view.findViewById(ViewIds.banner_recycler);
                indicator = view.findViewById(ViewIds.banner_indicator);
                bannerRecycler.setLayoutManager(new LinearLayoutManagerWithSmoothScroller(bannerRecycler.getContext()));

                // The indicator is linked to the recycler only while it is not visible, so a
                // visible indicator keeps its existing link across rebinds.
                if (indicator.getVisibility() != View.VISIBLE)
                    indicator.setRecyclerView(bannerRecycler);
                // Removes the previous spacing decoration before adding a new one. Without this,
                // each rebind of the same container would add more padding between banners.
                if (bannerRecycler.getItemDecorationCount() > 0) {
                    if (bannerRecycler.getItemDecorationAt(0) != null) {
                        bannerRecycler.removeItemDecoration(bannerRecycler.getItemDecorationAt(0));
                    }
                }
                //Spacing Between Banners (This will provide padding between banners in bannerRecycler)
                bannerRecycler.addItemDecoration(new SpacingItemDecoration(10, 0, -1, context));
                if (dfpResponse != null && dfpResponse.trim().length() > 0) {
                    JSONObject jsonObject = new JSONObject(dfpResponse);
                    Logger.getInstance().logError(logTag, "Rotational DFP response : " + jsonObject.toString());
                    if (jsonObject.has("DeviceBannerList")) {
                        // Stops the outer list from stealing the current gesture, so horizontal
                        // swipes reach the banner strip.
                        bannerRecycler.getParent().requestDisallowInterceptTouchEvent(true);
                        //Parsing the Banner image list from API Result
                        BannerParser bannerParser = new BannerParser(jsonObject, new BannerParser.BannerCallback() {
                            @Override
                            public void onSuccess(ArrayList homeBannerModelList) {
                                try {
                                    if (nativeCustomFormatAd != null && nativeCustomFormatAd.getText("banner_width").toString().trim().length() > 0)
                                        setupBanner(homeBannerModelList, bannerRecycler, indicator, nativeCustomFormatAd.getText("banner_width").toString(), nativeCustomFormatAd.getText("banner_height").toString());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(int i) {
                            }
                        });


                    } else {
                        bannerRecycler.setVisibility(View.GONE);
                        indicator.setVisibility(View.GONE);
                    }
                    // An impression is recorded whenever a non-blank response was parsed, whether
                    // or not it held banners.
                    nativeCustomFormatAd.recordImpression();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Stores the given model reference and rebinds every row. Later ad failures remove entries
     * from this same model's list.
     */
    public void setQnaParentModel(CommunityMyQnAParentModel myQnAChildModels1) {
        this.qnaParentModel = myQnAChildModels1;
        notifyDataSetChanged();
    }

    /**
     * Keeps the type values of tags whose type name matches the tag_type_name string, ignoring
     * case and surrounding spaces. Order is kept, and an empty input gives an empty list. Every
     * element must be a QuestionTag.
     */
    private ArrayList extractTagValues(ArrayList tagList) {
        ArrayList tagValues = new ArrayList();
        for (int v = 0; v < tagList.size(); v++) {
            if (((QuestionTag) tagList.get(v)).getType().toString().toLowerCase().trim().equalsIgnoreCase(context.getResources().getString(StringRes.tag_type_name))) {
                tagValues.add(((QuestionTag) tagList.get(v)).getSource());
            }
        }
        return tagValues;
    }


    /**
     * Scrolls the outer list back to its first row, binds the slider adapter, then starts
     * auto-scroll. The `bitmap` argument is not read.
     */
    private void refreshBanner(Bitmap bitmap, RecyclerView bannerRecycler, ArrayList mBannerList, RecyclerViewIndicator indicator, String width, String height) {
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
        }
        //Setting Banner Adapter
        bindBannerAdapter(mBannerList, bannerRecycler, width, height);
        startAutoScroll();
    }

    /**
     * The `PlaybackCallback` is used for two things. `onStart` restarts auto-scroll, and
     * `onProgress` receives the index of a clicked banner within `bannerList`. Clicks then either
     * open the banner's page type or, when it has none, resolve a community screen from its
     * request params.
     */
    private void bindBannerAdapter(ArrayList bannerImageList, RecyclerView recyclerView, String cgImageWidth, String cgImageHeight) {
        BannerSlider bannerHelper = new BannerSlider(context, recyclerView, bannerImageList, cgImageWidth, cgImageHeight, new PlaybackCallback() {
            @Override
            public void onStart() {
                //Handler for AutoScrolling
                startAutoScroll();
            }

            @Override
            public void onStop() {

            }

            //Called when a banner is clicked
            @Override
            public void onProgress(int progress) {
                //Strip the banner base URL for tracking
                PageTypeModel pageTypeModel = ((HomeBannerModel) bannerList.get(progress)).getPageTypeModel();
                RequestParams requestParams = ((HomeBannerModel) bannerList.get(progress)).getCommunityNotificationModel();
                String homeBannerUrl;
                if (((HomeBannerModel) bannerList.get(progress)).getBannerImage().contains("http://cdn.example/banners/")) {
                    homeBannerUrl = ((HomeBannerModel) bannerList.get(progress)).getBannerImage().replace("http://cdn.example/banners/", "");
                } else {
                    homeBannerUrl = ((HomeBannerModel) bannerList.get(progress)).getBannerImage();
                }
                // Tracking uses the zero-based index, while the label uses one-based positions: a
                // click on banner 0 is tracked as "0" and labelled "Position: 1".
                if (pageTypeModel != null) {
                    //Promotion click tracking
                    AnalyticsTracker.trackPromotionClick(homeBannerUrl, "", context.getResources().getString(StringRes.community_banner_promotion), String.valueOf(progress));
                    ActivityLauncherUtils.launchPageType(context, pageTypeModel, null, "Community Banner|Position: " + (progress + 1) + "|" + homeBannerUrl);
                } else {
                    //Promotion click tracking
                    AnalyticsTracker.trackPromotionClick(homeBannerUrl, "", context.getResources().getString(StringRes.community_banner_promotion), String.valueOf(progress));
                    ActivityLauncherUtils.resolveCommunityActivity(context, requestParams, "Community Banner|Position: " + (progress + 1) + "|" + homeBannerUrl);
                }
            }

            @Override
            public void onError() {
            }
        });
    }


    /**
     * Called by a video ad row whose load failed. It removes the row at the position that row was
     * given at bind time, as long as the list is not empty, and then rebinds everything.
     */
    @Override
    public void onAdFailed(int position) {
        if (qnaParentModel != null && qnaParentModel.getMyQnAModelList().size() > 0) {
            Logger.getInstance().logError(logTag, "removeBannerHeader:" + position);
            qnaParentModel.getMyQnAModelList().remove(position);
            notifyDataSetChanged();
        }

    }

    /**
     * Forwards video ad clicks unchanged to the tracker passed to the constructor. The tracker
     * must be non-null by then.
     */
    @Override
    public void onAdClicked(String eventCategory, String eventAction, String category, String actionBy, int position) {
        eventTracker.trackEvent(eventCategory, eventAction, category, actionBy, position);
    }

    /**
     * Receives ad click events that video ad rows report through this adapter.
     */
    public interface EventTracker2 {
        void trackEvent(String eventCategory, String eventAction, String category, String actionBy, int position);
    }


    /**
     * Host callbacks for question rows. The calls in this file always pass 0 and null as the
     * `subPosition` and `answerModel` of `onAction`. The same listener is also handed to each
     * row's answers adapter.
     */
    public interface QuestionActionListener {
        void onTagClick(ArrayList tagList, String backType, String questionID, String topic_name);

        void onAnswerClick(CommunityAnswerModel answerModel);

        void onRecyclerReady(RecyclerView recycler, LinearLayoutManager layoutManager);

        void onAction(ActivityEvent action, int position, CommunityQuestionDataModel questionModel, int subPosition, CommunityAnswerModel answerModel);
    }

    /**
     * The Activity serves as both the context and the activity. The user profile is read once here
     * and reused for sharing and for the answers adapter.
     */
    public CommunityQuestionDataRecyclerAdapter(QuestionActionListener actionListener1, Activity mContext, ScreenType screenType1, EventTracker2 eventTracker1) {
        this.actionListener = actionListener1;
        this.context = mContext;
        this.activity = mContext;
        this.screenType = screenType1;
        this.userProfile = UserProfile.getInstance(activity);
        this.eventTracker = eventTracker1;
    }

    /**
     * Keeps the outer list so that `refreshBanner` can scroll it back to the top.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        this.recyclerView = recyclerView;
    }
    /**
     * The checks run in order DFP, then article, then video, so a row with several flags takes the
     * first match. Any row with none of these flags is a question card. The codes must match the
     * ones tested in `onCreateViewHolder`.
     */
    @Override
    public int getItemViewType(int position) {
        if (qnaParentModel != null && qnaParentModel.getMyQnAModelList().get(position).isDfpPage())
            return 11111;
        else if (qnaParentModel != null && qnaParentModel.getMyQnAModelList().get(position).isArticle())
            return 44444;
        else if (qnaParentModel != null && qnaParentModel.getMyQnAModelList().get(position).isVideo()) {
            return 66666;
        } else
            return 33333;
    }

    /**
     * Layouts are inflated with no parent, so the root's `layout_` attributes are not applied
     * during inflation. A video holder receives this adapter as its action listener.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (i == 11111) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(LayoutRes.item_dfp_ad, null);
            AdViewHolder viewHolder = new AdViewHolder(view);
            return viewHolder;
        } else if (i == 44444) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(LayoutRes.item_article, null);
            EmptyViewHolder viewHolder = new EmptyViewHolder(view);
            return viewHolder;
        }else if (i == 66666) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(LayoutRes.item_video_ad, null);
            AdVideoViewHolder viewHolder = new AdVideoViewHolder(view,context,this);
            return viewHolder;
        }
        else {
            LayoutInflater inflater = (LayoutInflater) viewGroup.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(LayoutRes.item_question, null);
            QuestionViewHolder viewHolder = new QuestionViewHolder(view, viewGroup.getContext());
            return viewHolder;
        }
    }

    /**
     * Binds according to the holder's class. Banner holders load or reuse a DFP ad, video holders
     * either reload or populate from the model's stored ad, and all other holders are cast to
     * `QuestionViewHolder` and filled from the question data.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        if (viewHolder instanceof AdViewHolder) {
            CommunityMyQnAModel myQnAParentModels = qnaParentModel.getMyQnAModelList().get(position);
            final AdViewHolder adViewHolder = (AdViewHolder) viewHolder;
            // A new request builder is created on every bind, so targeting values never accumulate
            // across recycled rows.
            adViewHolder.requestBuilder = new AdManagerAdRequest.Builder();
            String pageType = "";
            if (this.screenType == ScreenType.SHOPPING_QUERIES) {
                pageType = "communityshoppingqueries";
            } else {
                pageType = "communityparentingqueries";
            }
            Logger.getInstance().logError(logTag, "Position:" + position + "Ad Unit:" + myQnAParentModels.getDfpAdUnitId());
            adViewHolder.requestBuilder.addCustomTargeting("Pagetype", pageType);
            adViewHolder.requestBuilder.addCustomTargeting("app_version", "63");
            adViewHolder.requestBuilder.addCustomTargeting("cnid", AppController2.getInstance().getCnidValue());
            final AdManagerAdRequest mAdManagerAdRequest = adViewHolder.requestBuilder.build();
            // A row with no stored response triggers a network load through `AdLoadTask`. A stored
            // response is rebound together with the model's stored native ad instead. Nothing in
            // this method writes the newly loaded ad back to the model.
            if (myQnAParentModels.getDfpResponse().trim().length() == 0) {
                // The native id becomes the custom format id, and the ad unit id is passed as the
                // task's single argument.
                new AdLoadTask(context, myQnAParentModels.getNativeId(), new AdLoadTask.AdLoadCallback() {

                    @Override
                    //Initiated when Ad is Loaded From DFP Network Call
                    public void onAdLoaded(NativeCustomFormatAd nativeCustomFormatAd) {

                        adViewHolder.container.setVisibility(View.VISIBLE);
                        // The ad's "json" text holds the banner list that `bindDfpBanner` parses.
                        bindDfpBanner(adViewHolder.container, nativeCustomFormatAd.getText("json").toString(), nativeCustomFormatAd);
                        bannerShown = true;
                    }

                    //Initiated when Ad is Clicked
                    @Override
                    public void onAdClicked(String s) {
                        Logger.getInstance().logError(logTag, "onAdClicked >> s: " + s);
                    }

                    @Override
                    public void onAdFailed() {
                        // The container is hidden first. `removeBannerHeader` then drops the row
                        // only if the captured position still holds a DFP row.
                        adViewHolder.container.setVisibility(View.GONE);
                        Logger.getInstance().logError(logTag, "Position Ad Failure:" + position);
                        removeBannerHeader(position);
                    }
                }, mAdManagerAdRequest).execute(new String[]{myQnAParentModels.getDfpAdUnitId()});
            } else {
                Logger.getInstance().logError(logTag, "Already Banner Loaded");
                adViewHolder.container.setVisibility(View.VISIBLE);
                bindDfpBanner(adViewHolder.container, myQnAParentModels.getDfpResponse(), myQnAParentModels.getNativeAd());
            }
        }else if (viewHolder instanceof AdVideoViewHolder){
            AdVideoViewHolder adViewHolder = (AdVideoViewHolder) viewHolder;
            // Adds 6 dp of side padding to the video ad container on every bind.
            adViewHolder.adContainer.setPadding(((int) AppUtils2.dpToPxFloat(context, 6f)), 0, ((int) AppUtils2.dpToPxFloat(context, 6f)), 0);

            String pageType = "";
        if (this.screenType == ScreenType.SHOPPING_QUERIES)
            pageType = "communityshoppingqueries";
            else
            pageType = "communityparentingqueries";
        CommunityMyQnAModel myQnAParentModels = qnaParentModel.getMyQnAModelList().get(position);
        Logger.getInstance().logError(logTag, "Position:" + position + "Ad Unit:" + myQnAParentModels.getDfpAdUnitId()+"AdResponse:"+myQnAParentModels.getNativeAd()+"Ad Error Code:"+myQnAParentModels.getAdErrorCode());
        // Error codes 2 and 3 trigger a fresh load through CustomFormatAdLoader. Any other code binds the
        // native ad already held by the model.
        if (myQnAParentModels.getAdErrorCode() == 2|| myQnAParentModels.getAdErrorCode()==3){
            new CustomFormatAdLoader(myQnAParentModels.getDfpAdUnitId(), myQnAParentModels.getNativeId(), pageType,position).loadAd(context,adViewHolder);

        }
        else{
            adViewHolder.populateView(myQnAParentModels.getNativeAd(),position);
        }



        }
        else {
            QuestionViewHolder qNaViewHolder = (QuestionViewHolder) viewHolder;
            try {

                // Sets the top padding of the question card. Directly under a loaded banner
                // (position 1), there is no gap while the indicator shows, and 3 dp otherwise.
                // Every other card gets 3 dp. If reading the indicator fails, the exception is
                // printed and the recycled padding stays.
                if (bannerShown && position == 1) {
                    if (indicator.getVisibility() == View.VISIBLE) {
                        qNaViewHolder.containerLayout.setPadding(0, 0, 0, 0);
                        qNaViewHolder.containerLayout.invalidate();
                    } else {
                        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, context.getResources()
                                .getDisplayMetrics());
                        qNaViewHolder.containerLayout.setPadding(0, height, 0, 0);
                        qNaViewHolder.containerLayout.invalidate();
                    }
                } else {

                    int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, context.getResources()
                            .getDisplayMetrics());
                    qNaViewHolder.containerLayout.setPadding(0, height, 0, 0);
                    qNaViewHolder.containerLayout.invalidate();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            CommunityMyQnAModel myQnAParentModels = qnaParentModel.getMyQnAModelList().get(position);
            final CommunityQuestionDataModel questionModel = myQnAParentModels.getQuestionData();

            // One listener per bind captures this position and model. Several views share it, and
            // it tells them apart by view id.
            QuestionClickListener listener = new QuestionClickListener(position, questionModel);
            qNaViewHolder.followButton.setOnClickListener(listener);

            qNaViewHolder.postedTimeView.setText(questionModel.getPostedTime());
            qNaViewHolder.userDescriptionView.setText(questionModel.getUserDescription());
            String text = "Q. " + questionModel.getQuestionTitle().trim();
            Spannable wordtoSpan = new SpannableString(text);
            // Colours only the first two characters, the "Q." of the "Q. " prefix.
            wordtoSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, ColorRes.question_prefix)), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            qNaViewHolder.questionTextView.setText(wordtoSpan);

            // answer count
            int currentCount = questionModel.getAnswerCount();
            // A stored count takes priority over the server count. With server count 5 and stored
            // count 7, the row shows 7 and 7 is saved again. With nothing stored (-1), 5 is shown
            // and saved.
            int saveCount = CommunityPrefs.getPrefInt(context, "questionTotalAnswerCount_" + questionModel.getQuestionId(), -1);
            if (saveCount != -1 && currentCount != saveCount) {
                currentCount = saveCount;
            }
            CommunityPrefs.putPrefInt(context, "questionTotalAnswerCount_" + questionModel.getQuestionId(), currentCount);

            qNaViewHolder.answerCountView.setText(currentCount + "");
            qNaViewHolder.addAnswerLayout.setOnClickListener(listener);
            qNaViewHolder.shareLayout.setOnClickListener(listener);

            int followCount = questionModel.getFollowCount();
            // The follow count uses the same rule: a stored value that differs from the server
            // value wins, and the result is written back.
            int saveFollowCount = CommunityPrefs.getPrefInt(context, "questionFollowCount_" + questionModel.getQuestionId(), -1);
            if (saveFollowCount != -1 && followCount != saveFollowCount) {
                followCount = saveFollowCount;
            }

            CommunityPrefs.putPrefInt(context, "questionFollowCount_" + questionModel.getQuestionId(), followCount);

            // The question's creator sees a followers label, styled as active only when the count
            // is above zero. Other users see "following" or "follow", depending on whether the id
            // is in the followed set.
            if (CommunityHeaderPrefs.getInstance().getUid().equalsIgnoreCase(questionModel.getCreaterId())) {
                qNaViewHolder.followButton.setText(context.getResources().getString(StringRes.followers) + " | " + followCount);

                if (followCount > 0) {

                    AppUtils2.setBackgroundFromRes(context, qNaViewHolder.followButton, DrawableIds.follow_active_bg);
                    qNaViewHolder.followButton.setTextColor(AppUtils2.getColorCompat(context, ColorRes.highlight));
                } else {

                    AppUtils2.setBackgroundFromRes(context, qNaViewHolder.followButton, DrawableIds.follow_inactive_bg);
                    qNaViewHolder.followButton.setTextColor(AppUtils2.getColorCompat(context, ColorRes.default_text));
                }


            } else {


                if (CommunityIdSets.followedQuestionIds.contains(questionModel.getQuestionId())) {
                    // Question already followed
                    qNaViewHolder.followButton.setText(context.getResources().getString(StringRes.following) + " | " + followCount);

                    AppUtils2.setBackgroundFromRes(context, qNaViewHolder.followButton, DrawableIds.follow_active_bg);
                    qNaViewHolder.followButton.setTextColor(AppUtils2.getColorCompat(context, ColorRes.highlight));

                } else {
                    // Question not followed yet

                    qNaViewHolder.followButton.setText(Html.fromHtml("+ " + context.getString(StringRes.follow) + "&#160; <font color =#BDBDBB>|</font>&#160;" + followCount));

                    AppUtils2.setBackgroundFromRes(context, qNaViewHolder.followButton, DrawableIds.follow_inactive_bg);
                    qNaViewHolder.followButton.setTextColor(AppUtils2.getColorCompat(context, ColorRes.default_text));
                }
            }

            // like/ not like on  main question
            if (CommunityIdSets.likedQuestionIds.contains(questionModel.getQuestionId())) {
                qNaViewHolder.likeView.setTextColor(AppUtils2.getColorCompat(context, ColorRes.highlight));
            } else {
                qNaViewHolder.likeView.setTextColor(AppUtils2.getColorCompat(context, ColorRes.default_text));
            }

            // On the detail screen, the creator gets no report button. The owner badge appears
            // only when the creator views a question that is in the reported set.
            if (this.screenType == ScreenType.QUESTION_DETAIL) {
                Logger.getInstance().logError(logTag, "Screen Wise Conditions >> on QUESTION_DETAIL");
                if (CommunityHeaderPrefs.getInstance().getUid().equalsIgnoreCase(questionModel.getCreaterId())) {
                    qNaViewHolder.reportButton.setVisibility(View.GONE);

                } else {
                    qNaViewHolder.reportButton.setVisibility(View.VISIBLE);
                    qNaViewHolder.reportButton.setOnClickListener(listener);
                }

                if (questionModel.getDraftTitle().trim().length() > 0) {
                    AppUtils2.setBackgroundFromRes(context, qNaViewHolder.draftTitleView, DrawableIds.draft_title_bg);
                    qNaViewHolder.draftTitleView.setVisibility(View.VISIBLE);
                }

                if (CommunityIdSets.reportedQuestionIds.contains(questionModel.getQuestionId()) && CommunityHeaderPrefs.getInstance().getUid().equalsIgnoreCase(questionModel.getCreaterId())) {

                    qNaViewHolder.ownerBadgeView.setVisibility(View.VISIBLE);
                } else {

                    qNaViewHolder.ownerBadgeView.setVisibility(View.GONE);
                }

            } else {

                Logger.getInstance().logError(logTag, "Screen Wise Conditions >> not on QUESTION_DETAIL");
                // On list screens the whole card is clickable. The text is first reset to
                // unlimited lines and "show more" is hidden, because the row may be a recycled
                // one.
                qNaViewHolder.cardLayout.setOnClickListener(listener);
                qNaViewHolder.questionTextView.setMaxLines(Integer.MAX_VALUE);

                Logger.getInstance().logError(logTag, " questionModel.isExpanded():    " + questionModel.isExpanded() + "-----pos:  " + position);
                qNaViewHolder.showMoreView.setVisibility(View.GONE);
                final Handler handler = new Handler();
                // Runs after 50 ms (1000 / 20), so the TextView has laid out the new text and
                // `getLineCount` reflects it. A collapsed question longer than 4 lines is cut to 4
                // with "read more". An expanded question shows all lines with "read less".
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!questionModel.isExpanded()) {
                            if (qNaViewHolder.questionTextView.getLineCount() > 4) {
                                qNaViewHolder.questionTextView.setMaxLines(4);
                                qNaViewHolder.showMoreView.setVisibility(View.VISIBLE);
                                qNaViewHolder.showMoreView.setText(Html.fromHtml("<u>" + context.getResources().getString(StringRes.read_more) + "</u>"));

                            } else if (qNaViewHolder.questionTextView.getLineCount() <= 4) {
                                qNaViewHolder.showMoreView.setVisibility(View.GONE);
                            }
                        } else {
                            qNaViewHolder.questionTextView.setMaxLines(Integer.MAX_VALUE);
                            qNaViewHolder.showMoreView.setVisibility(View.VISIBLE);
                            qNaViewHolder.showMoreView.setText(Html.fromHtml("<u>" + context.getResources().getString(StringRes.read_less) + "</u>"));
                        }

                    }
                }, 1000 / 20);


                // Flips the expanded flag on the model and rebinds all rows, so the delayed check
                // above runs again with the new state.
                qNaViewHolder.showMoreView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        questionModel.setExpanded(!questionModel.isExpanded());
                        notifyDataSetChanged();
                    }
                });



            }


            // Draft actions appear on the drafts and detail screens only, and only when the
            // question has a non-blank draft title.
            if (this.screenType == ScreenType.MY_DRAFTS || this.screenType == ScreenType.QUESTION_DETAIL) {
                if (questionModel.getDraftTitle().trim().length() > 0) {
                    qNaViewHolder.draftActionsLayout.setVisibility(View.VISIBLE);
                    qNaViewHolder.draftTitleView.setText(questionModel.getDraftTitle());
                    qNaViewHolder.editDraftView.setOnClickListener(listener);
                    qNaViewHolder.deleteDraftView.setOnClickListener(listener);
                } else {
                    qNaViewHolder.draftActionsLayout.setVisibility(View.GONE);
                }
            } else {
                qNaViewHolder.draftActionsLayout.setVisibility(View.GONE);
            }

            // On "my questions" the description keeps its space but is not drawn.
            if (this.screenType == ScreenType.MY_QUESTIONS) {
                qNaViewHolder.userDescriptionView.setVisibility(View.INVISIBLE);
            } else {
                qNaViewHolder.userDescriptionView.setVisibility(View.VISIBLE);
            }


            // Answers are shown only when the row has at least one. On the detail screen, the host
            // receives the answers list. After 100 ms that list's height is set to its measured
            // height minus 150 px, so a measured height of 900 becomes 750.
            if (myQnAParentModels.getAnswers() != null && myQnAParentModels.getAnswers().size() > 0) {
                qNaViewHolder.answersAdapter.setData(myQnAParentModels.getAnswers(), actionListener, context, position, questionModel, this.screenType, userProfile);
                qNaViewHolder.answersRecycler.setVisibility(View.VISIBLE);

                if (this.screenType == ScreenType.QUESTION_DETAIL) {
                    actionListener.onRecyclerReady(qNaViewHolder.answersRecycler, (LinearLayoutManager) qNaViewHolder.answersRecycler.getLayoutManager());
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Logger.getInstance().logError(logTag, "postDelayed==>");
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) qNaViewHolder.answersRecycler.getLayoutParams();
                            params.height = qNaViewHolder.answersRecycler.getMeasuredHeight() - 150;
                            qNaViewHolder.answersRecycler.setLayoutParams(params);
                        }
                    }, 100);
                }
            } else {
                qNaViewHolder.answersRecycler.setVisibility(View.GONE);
            }

        }
    }


    /**
     * Returns zero for a missing model or an empty list.
     */
    @Override
    public int getItemCount() {
        if (qnaParentModel != null && qnaParentModel.getMyQnAModelList().size() > 0) {

            return qnaParentModel.getMyQnAModelList().size();
        }
        return 0;
    }

    /**
     * Removes the row only if it is still a DFP row. A position captured at bind time that now
     * points at a question, after earlier removals shifted the list, is therefore left alone.
     */
    public void removeBannerHeader(int position) {
        Logger.getInstance().logError(logTag, "removeBannerHeader:" + position);
        if (qnaParentModel != null && qnaParentModel.getMyQnAModelList().size() > 0 && qnaParentModel.getMyQnAModelList().get(position).isDfpPage()) {
            qnaParentModel.getMyQnAModelList().remove(position);
            notifyDataSetChanged();
        }
    }
    /**
     * Builds and starts a Google Mobile Ads `AdLoader` in `doInBackground`. `loadAd` returns null
     * at once, and results arrive only through the three callbacks. The loader is created with
     * `AppController2`'s context rather than the `context` field.
     */
    private static class AdLoadTask extends ExecutorAsyncTask {

        interface AdLoadCallback {
            void onAdLoaded(NativeCustomFormatAd nativeCustomFormatAd);

            void onAdClicked(String obtainedText);

            void onAdFailed();
        }

        private Context context;
        private String formatId;
        private AdManagerAdRequest request;
        private AdLoadCallback callback;

        public AdLoadTask(Context context, String formatId, AdLoadCallback mAdLoadCallback, AdManagerAdRequest mAdManagerAdRequest) {
            this.callback = mAdLoadCallback;
            this.context = context;
            this.request = mAdManagerAdRequest;
            this.formatId = formatId;
        }


        /**
         * `adUnit[0]` is the ad unit id. `formatId` selects which custom native format the loader
         * accepts.
         */
        protected String loadAd(String... adUnit) {
            AdLoader adLoader = new AdLoader.Builder(AppController2.getInstance().getContext(), adUnit[0])
                    .forCustomFormatAd(formatId,
                            new NativeCustomFormatAd.OnCustomFormatAdLoadedListener() {
                                @Override
                                public void onCustomFormatAdLoaded(
                                        NativeCustomFormatAd nativeCustomFormatAd) {
                                    callback.onAdLoaded(nativeCustomFormatAd);
                                }
                            },
                            new NativeCustomFormatAd.OnCustomClickListener() {
                                @Override
                                public void onCustomClick(
                                        NativeCustomFormatAd nativeCustomFormatAd, String s) {
                                    // The click callback passes the raw click string through to
                                    // the callback.
                                    String[] split = s.split("~");
                                    callback.onAdClicked(s);
                                }
                            })
                    .withAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                            callback.onAdFailed();
                        }
                    })
                    .build();
            adLoader.loadAd(request);

            return null;
        }

        /**
         * The task is started with a `String[]`, so this cast recovers the ad unit id array.
         */
        @Override
        protected Object doInBackground(Object[] params) {
            return loadAd((String[]) params);
        }
    }

    /**
     * Holds the ad container, which must be a `RelativeLayout` in the layout. `requestBuilder` is
     * replaced on every bind.
     */
    public static class AdViewHolder extends RecyclerView.ViewHolder {
        private ViewGroup container;
        private AdManagerAdRequest.Builder requestBuilder;

        public AdViewHolder(View itemView) {
            super(itemView);
            container = (RelativeLayout) itemView.findViewById(ViewIds.ad_container);
        }


    }public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        private ViewGroup container;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            container = (RelativeLayout) itemView.findViewById(ViewIds.article_container);

        }
    }

    /**
     * Looks up all views once when the holder is created. Tags, icon and badge are hidden here,
     * and the bind code never shows them again. Each holder owns its own answers adapter, and the
     * answers list has nested scrolling turned off.
     */
    public static class QuestionViewHolder extends RecyclerView.ViewHolder {
        private TextView userDescriptionView, postedTimeView, questionTextView, answerCountView,
                followButton, reportButton, draftTitleView, editDraftView, deleteDraftView, likeView, ownerBadgeView, showMoreView, badgeView;


        private LinearLayout containerLayout;
        private LinearLayout addAnswerLayout, shareLayout, draftActionsLayout, tagsLayout;
        private RecyclerView answersRecycler;
        private LinearLayout cardLayout;
        private AnswerRecyclerAdapter answersAdapter;

        ImageView iconView;


        public QuestionViewHolder(View view, Context context) {
            super(view);
            cardLayout = (LinearLayout) view.findViewById(ViewIds.card_layout);
            containerLayout = (LinearLayout) view.findViewById(ViewIds.container_layout);
            userDescriptionView = (TextView) view.findViewById(ViewIds.user_description);
            postedTimeView = (TextView) view.findViewById(ViewIds.posted_time);
            questionTextView = (TextView) view.findViewById(ViewIds.question_text);
            answerCountView = (TextView) view.findViewById(ViewIds.answer_count);
            followButton = (TextView) view.findViewById(ViewIds.follow_button);
            answersRecycler = (RecyclerView) view.findViewById(ViewIds.answers_recycler);
            answersRecycler.setNestedScrollingEnabled(false);
            reportButton = (TextView) view.findViewById(ViewIds.report_button);
            likeView = (TextView) view.findViewById(ViewIds.like_view);
            draftActionsLayout = (LinearLayout) view.findViewById(ViewIds.draft_actions_layout);
            draftTitleView = (TextView) view.findViewById(ViewIds.draft_title);
            editDraftView = (TextView) view.findViewById(ViewIds.edit_draft);
            deleteDraftView = (TextView) view.findViewById(ViewIds.delete_draft);
            ownerBadgeView = (TextView) view.findViewById(ViewIds.owner_badge);
            showMoreView = (TextView) view.findViewById(ViewIds.show_more);
            addAnswerLayout = (LinearLayout) view.findViewById(ViewIds.add_answer_layout);
            shareLayout = (LinearLayout) view.findViewById(ViewIds.share_layout);

            tagsLayout = (LinearLayout) view.findViewById(ViewIds.tags_layout);
            iconView = (ImageView) view.findViewById(ViewIds.icon_view);
            badgeView = (TextView) view.findViewById(ViewIds.badge_view);

            tagsLayout.setVisibility(View.GONE);
            iconView.setVisibility(View.GONE);
            badgeView.setVisibility(View.GONE);

            answersRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            answersAdapter = new AnswerRecyclerAdapter();
            answersRecycler.setAdapter(answersAdapter);

            // Always returns false, so the answers list handles its own touches. Only whether the
            // parent may intercept changes. A down event re-allows the parent, up and cancel block
            // it, and a move allows it only while the first answer is visible.
            answersRecycler.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
                @Override
                public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent event) {
                    // Let the parent scroll only while the answers list is at its top
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            rv.getParent().requestDisallowInterceptTouchEvent(false);
                            break;

                        case MotionEvent.ACTION_UP:
                            rv.getParent().requestDisallowInterceptTouchEvent(true);
                            break;

                        case MotionEvent.ACTION_MOVE:
                            if (((LinearLayoutManager) answersRecycler.getLayoutManager()).findFirstVisibleItemPosition() == 0) {
                                rv.getParent().requestDisallowInterceptTouchEvent(false);
                            } else {
                                rv.getParent().requestDisallowInterceptTouchEvent(true);
                            }
                            break;

                        case MotionEvent.ACTION_CANCEL:
                            rv.getParent().requestDisallowInterceptTouchEvent(true);
                            break;

                    }
                    return false;
                }

                @Override
                public void onTouchEvent(RecyclerView rv, MotionEvent e) {

                }

                @Override
                public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

                }
            });


        }
    }

    /**
     * An inner class, so it can reach the adapter's listener, context, model and profile. It acts
     * on the clicked view's id, using the position and question captured at bind time.
     */
    public class QuestionClickListener implements View.OnClickListener {
        private int position;
        private CommunityQuestionDataModel questionModel;

        public QuestionClickListener(int position, CommunityQuestionDataModel questionModel) {
            this.position = position;
            this.questionModel = questionModel;
        }

        @Override
        public void onClick(final View v) {
            int id = v.getId();
            // Only non-creators can follow. The action is chosen from the current followed set,
            // and this listener does not change that set itself.
            if (id == ViewIds.follow_button) {
                if (!CommunityHeaderPrefs.getInstance().getUid().equalsIgnoreCase(questionModel.getCreaterId())) {
                    ActivityEvent action = null;

                    if (CommunityIdSets.followedQuestionIds.contains(questionModel.getQuestionId())) {
                        action = ActivityEvent.QUESTION_UN_FOLLOW;
                    } else {
                        action = ActivityEvent.QUESTION_FOLLOW;

                    }

                    actionListener.onAction(action, position, questionModel, 0, null);
                }

            } else if (id == ViewIds.report_button) {

                // Three cases. A reported question clicked by its creator offers un-reporting. A
                // reported question clicked by anyone else only shows the "already reported" text,
                // with a null action. An unreported question offers reporting.
                ActivityEvent action = null;
                String message = "";

                if (CommunityIdSets.reportedQuestionIds.contains(questionModel.getQuestionId())) {

                    if (CommunityHeaderPrefs.getInstance().getUid().equalsIgnoreCase(questionModel.getCreaterId())) {
                        action = ActivityEvent.QUESTION_AS_NOT_ABUSE;
                        message = message + context.getResources().getString(StringRes.unreport_question);
                    } else {
                        action = null;
                        message = message + context.getResources().getString(StringRes.question_already_reported);


                    }
                } else {

                    action = ActivityEvent.QUESTION_AS_ABUSE;
                    message = message + context.getResources().getString(StringRes.report_question);
                }

                final ActivityEvent selectedAction = action;

                DialogUtils.showPopupMenu(context, v, message, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The popup's click sends an action only for a report, or for an un-report
                        // by the creator. The null action of the "already reported" case never
                        // reaches the host.
                        if (selectedAction == ActivityEvent.QUESTION_AS_ABUSE || (selectedAction == ActivityEvent.QUESTION_AS_NOT_ABUSE && CommunityHeaderPrefs.getInstance().getUid().equalsIgnoreCase(questionModel.getCreaterId()))) {

                            actionListener.onAction(selectedAction, position, questionModel, 0, null);
                        }
                    }
                });


            }
            // This is a separate `if` chain, but the follow and report ids match none of its
            // branches, so each click is handled once.
            if (id == ViewIds.card_layout) {
                actionListener.onAction(ActivityEvent.ITEM_CLICK, position, questionModel, 0, null);
            } else if (id == ViewIds.edit_draft) {
                actionListener.onAction(ActivityEvent.EDIT_DRAFT, position, questionModel, 0, null);
            } else if (id == ViewIds.delete_draft) {
                actionListener.onAction(ActivityEvent.DELETE_DRAFT, position, questionModel, 0, null);
            } else if (id == ViewIds.show_more) {

                questionModel.setExpanded(!questionModel.isExpanded());
                notifyItemChanged(position);
            } else if (id == ViewIds.add_answer_layout) {
                Logger.getInstance().logDebug(logTag, "edit answer clicked");
                actionListener.onAction(ActivityEvent.ADD_ANSWER, position, questionModel, 0, null);
            } else if (id == ViewIds.share_layout) {
                Logger.getInstance().logDebug(logTag, "share clicked");

                // Sharing reads the question again from the list at the captured position, not
                // from the captured model.
                CommunityMyQnAModel myQnAParentModels = qnaParentModel.getMyQnAModelList().get(position);

                CommunityAnswerModel answerModel= new CommunityAnswerModel();
                CommunityQuestionDataModel questionModel1 = myQnAParentModels.getQuestionData();
                String msg = questionModel1.getQuestionTitle();

                // Titles longer than 20 characters are cut: a 25-character title keeps its first
                // 20 characters and gains "...".
                if (msg.length() > 20) {
                    msg = msg.substring(0, 20) + "...";
                }
                msg = "Hey, Check out this response for “Q. " + msg + " ” on ExampleKids Q&A.";
                // The first answer names the responder. With no answers, an empty CommunityAnswerModel is
                // used.
                if (myQnAParentModels.getAnswers() != null && myQnAParentModels.getAnswers().size() != 0) {

                    answerModel = (CommunityAnswerModel) myQnAParentModels.getAnswers().get(0);

                }
                // The responder is labelled "parent" unless the first answer is from an expert, in
                // which case the expert's own description is used.
                String userDescription = "parent";
                if (answerModel.getUserType() == MyProfileDetailPage.UserType.EXPERT) {
                    userDescription = answerModel.getAnsUserDescription();
                }
                int count = questionModel1.getAnswerCount();
                // The link slug is the title and id joined by a space, with spaces turned into
                // hyphens. Title "How to sleep" with id "42" gives "How-to-sleep-42". Other
                // characters are URL-encoded.
                String url = Uri.encode((questionModel1.getQuestionTitle() + " " + questionModel1.getQuestionId()).replace(" ", "-"));

                // The counts 2 and above produce the same text, "answered by X and (count - 1)
                // others". A count of 3 says "and 2 others". A count of 1 names only the
                // responder, and 0 adds no line.
                if (count > 2) {
                    msg = msg + "\n " + context.getResources().getString(StringRes.share_answered_by) + " " + answerModel.getAnsUserName() + " (" + userDescription + ") " +
                            context.getResources().getString(StringRes.share_and) + " " + (count - 1) + " " + context.getResources().getString(StringRes.share_others);
                } else if (count == 2) {
                    msg = msg + "\n " + context.getResources().getString(StringRes.share_answered_by) + " " + answerModel.getAnsUserName() + " (" + userDescription + ") " +
                            context.getResources().getString(StringRes.share_and) + " " + (count - 1) + " " + context.getResources().getString(StringRes.share_others);
                } else if (count == 1) {
                    msg = msg + "\n " + context.getResources().getString(StringRes.share_answered_by) + " " + answerModel.getAnsUserName() + " (" + userDescription + ").";
                }

                msg += "\n\nhttp://community.example/qna/q/" + url;

                // Logged-in users get the share sheet. Other users are sent to the profile flow
                // with a login prompt for sharing questions.
                if (userProfile.isLoggedIn()) {
                    ShareModel shareData = new ShareModel(16, msg, null);
                    IntentUtils.startShare(activity, shareData);
                } else {

                    String message = "" + context.getResources().getString(StringRes.login_to_share);
                    IntentUtils.startMyProfileForResult(activity, MyProfileActivity.ProfileFlowType.QUESTION_SHARE, message, null, false);
                }

            } else if (id == ViewIds.tags_layout) {
                // Passes the values of the question's tags whose type matches the tag type name,
                // plus the title and id, with an empty topic name.
                actionListener.onTagClick(extractTagValues(questionModel.getChildList()), questionModel.getQuestionTitle(), questionModel.getQuestionId(), "");
            }


        }
    }
}
