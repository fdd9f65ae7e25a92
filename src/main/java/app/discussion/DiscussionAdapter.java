/*
 * Binds a list of DiscussionData items to three kinds of RecyclerView rows: a banner header
 * carousel filled from an Ad Manager custom-format ad, a native ad row, and a discussion post
 * card. onBindViewHolder picks the branch by holder class. Banner rows either inflate the ad
 * already stored on the item or fetch one with CustomAdLoadTask; inflateBannerAd then parses the
 * ad's JSON and passes the banner list through prepareBanners and setupBanners to createBannerView
 * and startBannerAutoScroll. That path shares adapter-wide state (bannerRecycler, indicator,
 * banners, hasAd and the auto-scroll handler, runnable and Timer), so the most recently inflated
 * carousel is the one that scrolls and the one post rows consult for their top padding. Post cards
 * toggle expand flags on their items and report every other tap to ActionListener, while ads
 * delivered later come in through setCustomAd or are dropped through onAdFailed.
 */
package app.discussion;

import app.log.AppContextHolder;
import app.common.AnalyticsTracker;
import app.common.ActivityLauncherUtils;
import app.common.AppUtils2;
import app.common.CustomTypefaceSpan;
import ads.CustomFormatAdLoader;
import app.community.adapter.AdVideoViewHolder;
import app.home.banner.HomeBannerModel;
import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;
import app.resource.AppStrings;
import app.config.CommunityEvent;
import app.config.ExecutorAsyncTask;
import app.config.NetworkUtils;
import app.config.UserProfile;
import analytics.DateUtils;
import callbacks2.PlaybackCallback;
import app.birthday.ImageLoadUtils;
import app.config3.AppController2;
import app.log.Logger;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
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

import eltalia.commonlibrary.api.network.model.PageTypeModel;
import eltalia.commonlibrary.android.network.parser.BannerParser;
import eltalia.commonlibrary.android.network.parser.RequestParams;
import eltalia.parenting.app.community.CommunityLandingActivity;
import eltalia.parenting.app.community.CommunityListingActivity;
import eltalia.parenting.app.community.CommunityMyQnAParentModel;
import eltalia.parenting.app.community.ItemSelectionListener;
import eltalia.parenting.app.community.MyProfileDetailPage;
import eltalia.parenting.app.community.banner_view_component.BannerSlider;
import eltalia.parenting.app.community.banner_view_component.LinearLayoutManagerWithSmoothScroller;
import eltalia.parenting.app.community.banner_view_component.RecyclerViewIndicator;
import eltalia.parenting.app.community.banner_view_component.SnappingRecyclerView;
import eltalia.parenting.app.groups.activitygroupdetail.ActivityGroupDetail;
import eltalia.parenting.app.seltalix.ActivitySeltaLix;

import app.community.model.DiscussionComment;
import app.community.model.DiscussionData;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscussionAdapter extends RecyclerView.Adapter
        implements AdVideoViewHolder.ActionListener, CommunityDiscussionImageAdapter.ItemClickListener {
    /**
     * Log tag passed to Logger by the bind code; some other log calls pass the same text as a
     * literal instead.
     */
    public final String tag = "DiscussionDataAdapter";
    /**
     * Set through setScrollStopped and read on the Timer's own thread at each tick. Once it is
     * true, the next tick cancels the timer, so setting it back to false does not resume scrolling
     * until startBannerAutoScroll runs again.
     */
    private boolean autoScrollStopped = false;

    /**
     * Host callbacks for post rows: onItemSelected gets the discussion id, the title (in the
     * parameter named type) and the adapter position, onActionSelected gets the CommunityEvent of
     * the tapped control, and onImageClicked fires for taps on the avatar, author name or author
     * details.
     */
    public interface ActionListener {
        void onItemSelected(String itemId, String type, int position);

        void onActionSelected(CommunityEvent event, int position);

        void onImageClicked(int position);
    }

    /**
     * Receives the title, description, image and link of a clicked native ad from onAdClicked;
     * share taps on post cards go to ActionListener instead.
     */
    public interface ShareListener {
        void onShareItem(String title, String description, String imageURL, String shareURL, int position);
    }

    public ActionListener actionListener;
    /**
     * The list given to setItems, held by reference. Every element is cast to DiscussionData, so
     * it must hold only that type, and changes made to it elsewhere show only after a notify call.
     */
    public ArrayList items;
    public Context context;
    public UserProfile adsManager;
    public ShareListener shareListener;
    /**
     * Set to true once a banner ad has been inflated and never reset in this class; the post card
     * at position 1 reads it to choose its top padding.
     */
    public boolean hasAd;
    /**
     * Slider and dot indicator of the most recently inflated banner layout. The auto-scroll
     * runnable and the post padding check read them, and both stay null until inflateBannerAd has
     * run.
     */
    SnappingRecyclerView bannerRecycler;
    RecyclerViewIndicator indicator;

    /**
     * Banner models from the last prepareBanners call. onProgress indexes into it and
     * startBannerAutoScroll uses its size, so it must be set before either runs.
     */
    public ArrayList banners;

    /**
     * Auto-scroll machinery: the Timer fires on its own thread and posts scrollRunnable to this
     * handler, which moves bannerRecycler. All three are replaced together on each
     * startBannerAutoScroll call.
     */
    public Handler handler;

    public Runnable scrollRunnable;

    public Timer autoScrollTimer;

    /**
     * Assigned from outside the adapter; removeBannerHeaderIfEmpty and onAdFailed remove entries
     * from its inner list, which is a separate list from items.
     */
    public CommunityMyQnAParentModel bannerHeaderList;

    /**
     * Adapter of the media list in the most recently bound post card; each post bind overwrites
     * it.
     */
    public CommunityDiscussionImageAdapter innerAdapter;
    private Timer pendingTimer;
    /**
     * Outer list captured when the adapter is attached, so setupBanners can scroll it back to the
     * top.
     */
    public RecyclerView attachedRecyclerView;

    /**
     * Item of the most recent onBindViewHolder call. Every bind overwrites it, so delayed work
     * captures its own copy instead of reading this field later.
     */
    public DiscussionData currentItem;

    /**
     * Stores both listeners and the context; the context is used for resources, colours and
     * inflation in every bind, and for the activity checks in prepareBanners.
     */
    public DiscussionAdapter(ActionListener actionListener, Context context, ShareListener shareListener) {
        this.actionListener = actionListener;
        this.context = context;
        adsManager = UserProfile.getInstance(context);
        this.shareListener = shareListener;
    }

    /**
     * Replaces the list reference without copying it and redraws every row, which also rebinds any
     * banner row and starts a fresh ad request for it.
     */
    public void setItems(ArrayList items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Keeps the list this adapter is attached to; setupBanners needs it to scroll back to the
        // first row when a carousel is built.
        super.onAttachedToRecyclerView(recyclerView);
        attachedRecyclerView = recyclerView;
    }

    // 11111: banner ad row, 66666: native ad row, 33333: discussion row
    @Override
    public int getItemViewType(int position) {

        int type = 0;
        // Header is tested before ad, so an item flagged as both becomes a banner row. With a null
        // list every position falls through to the post type, though getItemCount then reports no
        // rows.
        if (items != null && ((DiscussionData) items.get(position)).isHeader()) {
            type = 11111;
        } else if (items != null && ((DiscussionData) items.get(position)).isAd()) {
            type = 66666;
        } else {
            type = 33333;
        }

        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater;
        // Rows are inflated with a null root, so the layouts' own layout_* attributes are ignored
        // and RecyclerView supplies default parameters. The native ad holder gets this adapter as
        // its listener, which is how onAdFailed and onAdClicked are reached.
        if (viewType == 11111) {
            inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(LayoutRes.item_discussion_banner_ad, null);
            holder = new AdViewHolder(view);
        } else if (viewType == 66666) {
            inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(LayoutRes.item_discussion_native_ad, null);
            holder = new AdVideoViewHolder(view, context, this);
        } else {
            inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(LayoutRes.item_discussion_post, null);
            holder = new PostViewHolder(view, parent.getContext());
        }
        return holder;
    }

    @Override
    public int getItemCount() {
        // Null and empty lists both report zero rows.
        if (items != null && items.size() > 0) {
            return items.size();
        }

        return 0;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder rowHolder, final int position) {
        // Every branch reads the row's data through currentItem, so items must be set and position
        // in range before binding.
        currentItem = (DiscussionData) items.get(position);
        if (rowHolder instanceof AdViewHolder) {
            final AdViewHolder holder = (AdViewHolder) rowHolder;
            // A fresh request builder on each bind, so targeting from an earlier bind of a
            // recycled holder is not carried over. Page type and app version are fixed strings and
            // cnid comes from AppController2.
            holder.requestBuilder = new AdManagerAdRequest.Builder();
            Logger.getInstance().logError(tag, "Position:" + position + "Ad Unit:" + currentItem.getUserId());
            holder.getRequestBuilder().addCustomTargeting("Pagetype", "communityparentingqueries");
            holder.getRequestBuilder().addCustomTargeting("app_version", "63");
            holder.getRequestBuilder().addCustomTargeting("cnid", AppController2.getInstance().getCnidValue());
            AdManagerAdRequest adRequest = holder.getRequestBuilder().build();
            // A non-blank user name on a banner item is treated as the ad's JSON, paired with the
            // ad object stored on the item; inflateBannerAd does nothing when that stored ad is
            // null, so such a row then shows an empty container.
            if ((currentItem.getUserName() != null) && (currentItem.getUserName().trim().length() > 0)) {
                holder.getContainer().setVisibility(View.VISIBLE);
                inflateBannerAd(holder.getContainer(), currentItem.getUserName(), currentItem.getNativeAd());
                hasAd = true;

            } else {
                // Otherwise the ad is fetched: the item's subtitle goes to the constructor and is
                // used as the custom format id, its user id goes to execute() as the ad unit, and
                // the outcome arrives through the callbacks below.
                new CustomAdLoadTask(context, currentItem.getSubtitle(), new CustomAdLoadTask.AdLoadCallback() {

                    @Override
                    public void onAdLoaded(NativeCustomFormatAd ad) {
                        holder.getContainer().setVisibility(View.VISIBLE);
                        // The ad's "json" text asset carries the banner payload that
                        // inflateBannerAd parses.
                        inflateBannerAd(holder.getContainer(), ad.getText("json").toString(), ad);
                        hasAd = true;
                        // Rebinds the row just below so its top padding is recomputed with hasAd
                        // now true; for a banner at position 0 this is exactly the card that the
                        // position == 1 padding rule targets.
                        notifyItemChanged(position + 1);
                    }

                    @Override
                    public void onCustomClick2(String link) {

                    }

                    @Override
                    public void onAdFailed() {
                        // Collapses the banner container and asks removeBannerHeaderIfEmpty to
                        // drop the header entry at this same position.
                        holder.getContainer().setVisibility(View.GONE);
                        Logger.getInstance().logError(tag, "Position Ad Failure:" + position);
                        removeBannerHeaderIfEmpty(position);
                    }
                }, adRequest).execute(new String[]{currentItem.getUserId()});
            }

        } else if (rowHolder instanceof AdVideoViewHolder) {
            final AdVideoViewHolder holder = (AdVideoViewHolder) rowHolder;
            Logger.getInstance().logError(tag, "Position:" + position + "Ad Unit:" + currentItem.getAdUnit() + "AdResponse:" + currentItem.getUserName() + "Ad Error Code:" + currentItem.getAdErrorCode());
            // Three cases: an ad already stored on the item is shown at full width and populated;
            // error codes 2 or 3 collapse the row and start a new CustomFormatAdLoader for the
            // item's ad unit and this position; any other state just collapses the row.
            if (currentItem.getNativeAd() != null) {
                Logger.getInstance().logError("@@@", "modelDiscussionDetail.getAdResppnse /  Position:" + position + " / " + currentItem.getAdUnit());
                holder.adContainer.setVisibility(View.VISIBLE);
                holder.adContainer.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                Logger.getInstance().logError("@@@", "modelDiscussionDetail.getAdResppnse /  Position:" + position + " / " + currentItem.getAdUnit());
                holder.populateView(currentItem.getNativeAd(), position);
            } else if (currentItem.getAdErrorCode() == 2 || currentItem.getAdErrorCode() == 3) {
                Logger.getInstance().logError("@@@", "modelDiscussionDetail.getAdErrorCode() == 2  || modelDiscussionDetail.getAdErrorCode() == 3  /  Position:" + position + " / " + currentItem.getAdUnit());
                holder.adContainer.setVisibility(View.GONE);
                // Zero-size layout params together with GONE keep the empty ad row from taking any
                // height in the list.
                holder.adContainer.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
                CustomFormatAdLoader adLoader1 = new CustomFormatAdLoader(currentItem.getAdUnit(), context.getString(AppStrings.community_ad_format_id), "communityparentingqueries", position);
                adLoader1.loadAd(context, holder);
            } else {
                holder.adContainer.setVisibility(View.GONE);
                holder.adContainer.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
            }

        } else {
            PostViewHolder holder = (PostViewHolder) rowHolder;
            // the delayed read-more checks must use this row's item, not whichever was bound last
            final DiscussionData boundItem = currentItem;
            int margin;

            try {
                // Post cards get 3 dp of top padding, except the card at position 1 when a banner
                // ad is present and its indicator is showing, which gets none. Example: at density
                // 2.75, 3 dp is 8.25 px and the int cast gives 8. If indicator is still null the
                // exception is caught and the card keeps whatever padding it had.
                if (hasAd && position == 1) {
                    if (indicator.getVisibility() == View.VISIBLE) {
                        holder.getBlockOne().setPadding(0, 0, 0, 0);
                        holder.getBlockOne().invalidate();
                    } else {
                        float normalTopPaddingInPX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3.0f, context.getResources().getDisplayMetrics());
                        margin = (int) normalTopPaddingInPX;
                        holder.getBlockOne().setPadding(0, margin, 0, 0);
                        holder.getBlockOne().invalidate();
                    }
                } else {
                    float normalTopPaddingInPX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3.0f, context.getResources().getDisplayMetrics());
                    margin = (int) normalTopPaddingInPX;
                    holder.getBlockOne().setPadding(0, margin, 0, 0);
                    holder.getBlockOne().invalidate();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Avatar placeholder by gender, compared case-insensitively: "male" and "female" get
            // their own drawable, any other value the default one.
            int defaultGender = DrawableIds.ic_avatar_default;
            if (currentItem.getUserGender().equalsIgnoreCase("male")) {
                defaultGender = DrawableIds.ic_avatar_male;
            } else if (currentItem.getUserGender().equalsIgnoreCase("female")) {
                defaultGender = DrawableIds.ic_avatar_female;
            }

            ImageLoadUtils.loadImageDirect(currentItem.getUserPhoto(), holder.getAvatar(), defaultGender, "DiscussionDataAdapter");

            // Two colour spans for the latest-comment preview: dark gray for the commenter's name,
            // medium gray for the comment text.
            ForegroundColorSpan mediumColor = new ForegroundColorSpan(ContextCompat.getColor(context, ColorRes.gray_dark));

            ForegroundColorSpan regularColor = new ForegroundColorSpan(ContextCompat.getColor(context, ColorRes.gray_medium));

            if (currentItem.getComments().size() > 0) {
                holder.getCommentsLabel().setVisibility(View.VISIBLE);

                DiscussionComment firstComment = currentItem.getComments().get(0);
                // Preview text is the first comment's user name, a space, then the trimmed
                // comment. Example: name "Ann" and comment "Hi " give "Ann Hi"; characters 0 to 3
                // become the name span and 4 to 6 the text span.
                String lableText = firstComment.getUserName() + " " + firstComment.getComment().trim();

                Spannable span = new SpannableString(lableText);
                // Span bounds use the trimmed name length, and the +1 below skips the separating
                // space so the text spans start at the comment itself.
                span.setSpan(new CustomTypefaceSpan(context, "Roboto-Medium.ttf"), 0, firstComment.getUserName().trim().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                span.setSpan(mediumColor, 0, firstComment.getUserName().trim().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                span.setSpan(regularColor, firstComment.getUserName().trim().length() + 1, lableText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                span.setSpan(new CustomTypefaceSpan(context, "Roboto-Regular.ttf"), firstComment.getUserName().trim().length() + 1, lableText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.getCommentsLabel().setText(span);
                // The preview is capped at two lines with an ellipsis at the end.
                holder.getCommentsLabel().setMaxLines(2);
                holder.getCommentsLabel().setEllipsize(TextUtils.TruncateAt.END);
                try {
                    // The share bar sits 20 dp below the content. The params are cast to
                    // LinearLayout params and any failure is swallowed, leaving the margins as
                    // they were.
                    LinearLayout.LayoutParams margins = (LinearLayout.LayoutParams) holder.getShareContainer().getLayoutParams();
                    margins.setMargins(0, (int) AppUtils2.dpToPxFloat(context, 20.0f), 0, 0);
                    holder.getShareContainer().setLayoutParams(margins);
                } catch (Exception e) {
                }

            } else {
                holder.getCommentsLabel().setVisibility(View.GONE);
                try {
                    // Without a comment preview the share bar also gets a 12 dp bottom margin, so
                    // the card does not end flush against the bar.
                    LinearLayout.LayoutParams margins = (LinearLayout.LayoutParams) holder.getShareContainer().getLayoutParams();
                    margins.setMargins(0, (int) AppUtils2.dpToPxFloat(context, 20.0f), 0, (int) AppUtils2.dpToPxFloat(context, 12.0f));
                    holder.getShareContainer().setLayoutParams(margins);
                } catch (Exception e) {
                }
            }

            // getTitle() returns the author-name view and getName() the discussion-title view, so
            // the user name and the discussion title land in the right places.
            holder.getTitle().setText(currentItem.getUserName());

            holder.getName().setText(currentItem.getTitle());
            holder.getBody().setText(currentItem.getDescription());

            // Links in the body are styled and made clickable only after setListener has supplied
            // an ItemSelectionListener.
            if (listener != null) {
                DateUtils.applyLinkStyle(holder.getBody(), ContextCompat.getColor(context, ColorRes.link_color), ContextCompat.getColor(context, ColorRes.link_highlight), listener);
            }
            holder.getFooter().setText(currentItem.getPostDateTime());
            holder.getSubtitle().setText(currentItem.getUserDesc());

            // The expert marker shows only for EXPERT users and is hidden otherwise, clearing any
            // state a recycled holder carried.
            if (currentItem.getUserType() == MyProfileDetailPage.UserType.EXPERT) {
                holder.getNameSuffix().setVisibility(View.VISIBLE);
            } else {
                holder.getNameSuffix().setVisibility(View.GONE);
            }

            if (currentItem.getCoverFlag() == 1) {
                holder.getDivider().setVisibility(View.VISIBLE);
            } else {
                holder.getDivider().setVisibility(View.GONE);
            }
            // A participant value of 1 turns the participate label and its icon to the accent
            // colour with the "participated" text; any other value restores dark gray and
            // "participate". getFollowLabel() returns the participate icon view.
            if (((DiscussionData) items.get(position)).getMyParticipant() == 1) {

                holder.getParticipateLabel().setTextColor(AppUtils2.getColorCompat(context, ColorRes.accent));
                holder.getParticipateLabel().setText(context.getResources().getString(StringRes.participated));

                holder.getFollowLabel().setTextColor(AppUtils2.getColorCompat(context, ColorRes.accent));


            } else {
                holder.getParticipateLabel().setTextColor(AppUtils2.getColorCompat(context, ColorRes.gray_dark));
                holder.getParticipateLabel().setText(context.getResources().getString(StringRes.participate));

                holder.getFollowLabel().setTextColor(AppUtils2.getColorCompat(context, ColorRes.gray_dark));

            }

            // Following tints the follow label and follow icon with the accent colour and swaps
            // both texts; getActionLabel() and getExpertBadgeLabel() return the follow label and
            // follow icon views.
            if (((DiscussionData) items.get(position)).isFollowing()) {

                holder.getActionLabel().setTextColor(AppUtils2.getColorCompat(context, ColorRes.accent));
                holder.getActionLabel().setText(context.getResources().getString(StringRes.following));

                holder.getExpertBadgeLabel().setTextColor(AppUtils2.getColorCompat(context, ColorRes.accent));
                holder.getExpertBadgeLabel().setText(context.getResources().getString(StringRes.ic_following));


            } else {
                holder.getActionLabel().setTextColor(AppUtils2.getColorCompat(context, ColorRes.gray_dark));
                holder.getActionLabel().setText(context.getResources().getString(StringRes.follow));

                holder.getExpertBadgeLabel().setTextColor(AppUtils2.getColorCompat(context, ColorRes.gray_dark));
                holder.getExpertBadgeLabel().setText(context.getResources().getString(StringRes.ic_follow));

            }

            // The comment count is shown only when it parses above zero; the follower text beside
            // it is then centred with 5 px of left padding, otherwise left-aligned with no
            // padding.
            if (AppUtils2.parseIntSafe(currentItem.getCommentCount()) > 0) {
                holder.getCountText().setVisibility(View.VISIBLE);
                String countText = AppUtils2.formatCount(AppUtils2.parseLongSafe(currentItem.getCommentCount()));
                holder.getCountText().setText(countText + " " + context.getResources().getString(StringRes.comments));
                holder.getStatusText().setGravity(Gravity.CENTER);
                holder.getStatusText().setPadding(5, 0, 0, 0);
                holder.getStatusText().invalidate();
            } else {
                holder.getCountText().setVisibility(View.GONE);
                holder.getStatusText().setGravity(Gravity.LEFT);
                holder.getStatusText().setPadding(0, 0, 0, 0);
                holder.getStatusText().invalidate();
            }

            // Counts go through parseLongSafe and formatCount. The follower total lands in the
            // follower view, the participant total in the participant view via getExpertBadge, and
            // the view total in the view-count view via getCommentsCount, whatever the local
            // variable names say.
            String viewCountText = AppUtils2.formatCount(AppUtils2.parseLongSafe(currentItem.getFollowCount()));
            holder.getStatusText().setText(viewCountText + " " + context.getResources().getString(StringRes.followers));


            String shareCountText = AppUtils2.formatCount(AppUtils2.parseLongSafe(currentItem.getParticipantCount()));
            holder.getExpertBadge().setText(shareCountText + " " + context.getResources().getString(StringRes.participants));

            String followCountText = AppUtils2.formatCount(AppUtils2.parseLongSafe(currentItem.getViewCount()));
            holder.getCommentsCount().setText(followCountText + " " + context.getResources().getString(StringRes.views));

            // The link is hidden first so a recycled holder never keeps its previous item's link
            // until the delayed check below decides.
            holder.getDescriptionMore().setVisibility(View.GONE);
            // line counts are only known after layout, so the read-more state is applied shortly after binding
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    // A collapsed title over four lines is clamped to four and shows an underlined
                    // "read more"; an expanded one is unclamped and shows "read less". Example: a
                    // title laid out in 6 lines becomes 4 lines plus the link, and one of 3 lines
                    // hides the link.
                    if (!boundItem.isTitleExpanded()) {

                        if (holder.getName().getLineCount() > 4) {
                            holder.getName().setMaxLines(4);
                            holder.getDescriptionMore().setVisibility(View.VISIBLE);
                            holder.getDescriptionMore().setText(Html.fromHtml("<u>" + context.getResources().getString(StringRes.read_more) + "</u>"));
                        } else if (holder.getName().getLineCount() <= 4) {
                            holder.getDescriptionMore().setVisibility(View.GONE);
                        }

                    } else {

                        holder.getName().setMaxLines(Integer.MAX_VALUE);
                        holder.getDescriptionMore().setVisibility(View.VISIBLE);
                        holder.getDescriptionMore().setText(Html.fromHtml("<u>" + context.getResources().getString(StringRes.read_less) + "</u>"));

                    }

                }
            }, 50);
            // The badge view is shown only for items that have a PDF.
            if (currentItem.hasPdf()) {
                holder.getShareCount().setVisibility(View.VISIBLE);
            } else {
                holder.getShareCount().setVisibility(View.GONE);
            }

            // Same four-line rule for the description, driven by the description-expanded flag;
            // both links flip their flags in PostViewHolder.onClick.
            holder.getBodyReadMore().setVisibility(View.GONE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (!boundItem.isDescriptionExpanded()) {

                        if (holder.getBody().getLineCount() > 4) {
                            holder.getBody().setMaxLines(4);
                            holder.getBodyReadMore().setVisibility(View.VISIBLE);

                            holder.getBodyReadMore().setText(Html.fromHtml("<u>" + context.getResources().getString(StringRes.read_more) + "</u>"));
                        } else if (holder.getBody().getLineCount() <= 4) {
                            holder.getBodyReadMore().setVisibility(View.GONE);
                        }

                    } else {

                        holder.getBody().setMaxLines(Integer.MAX_VALUE);
                        holder.getBodyReadMore().setVisibility(View.VISIBLE);
                        holder.getBodyReadMore().setText(Html.fromHtml("<u>" + context.getResources().getString(StringRes.read_less) + "</u>"));


                    }

                }
            }, 50);

            // Each bind adds one decoration below, so the one left by the previous bind of this
            // holder is removed first to stop the spacing from stacking up.
            if (holder.getCommentsRecycler().getItemDecorationCount() > 0
                    && holder.getCommentsRecycler().getItemDecorationAt(0) != null) {
                holder.getCommentsRecycler().removeItemDecoration(holder.getCommentsRecycler().getItemDecorationAt(0));

            }
            // A template id of zero or more shows the media list; a negative id hides it.
            if (currentItem.getTemplateId() >= 0) {
                Logger.getInstance().logError(tag, "name:" + currentItem.getTitle() + "  template id:" + currentItem.getTemplateId());
                holder.getCommentsRecycler().setVisibility(View.VISIBLE);


                // Templates 0, 2 and 4 get 10 dp of horizontal padding, every other template none.
                if (currentItem.getTemplateId() == 0 || currentItem.getTemplateId() == 2 || currentItem.getTemplateId() == 4)
                    holder.getCommentsRecycler().setPadding((int) AppUtils2.dpToPxFloat(context, 10.0f), 0, (int) AppUtils2.dpToPxFloat(context, 10.0f), 0);
                else
                    holder.getCommentsRecycler().setPadding(0, 0, 0, 0);

                // Template 4 lays its media out vertically and every other template horizontally;
                // the decoration is told the orientation flag (1 or 0) and the template id.
                if (currentItem.getTemplateId() == 4) {
                    LinearLayoutManager llm = new LinearLayoutManager(holder.getCommentsRecycler().getContext(), LinearLayoutManager.VERTICAL, false);

                    holder.getCommentsRecycler().setVisibility(View.VISIBLE);
                    holder.getCommentsRecycler().setLayoutManager(llm);
                    holder.getCommentsRecycler().addItemDecoration(new SpacingItemDecoration(8, 1, currentItem.getTemplateId(), context));
                    // A new inner adapter per bind; its taps come back through onItemClick with
                    // this row's position.
                    innerAdapter = new CommunityDiscussionImageAdapter(context, currentItem, this, position);
                    holder.getCommentsRecycler().setAdapter(innerAdapter);
                } else {
                    Logger.getInstance().logError(tag, "in else par");
                    LinearLayoutManager llm = new LinearLayoutManager(holder.getCommentsRecycler().getContext(), LinearLayoutManager.HORIZONTAL, false);

                    holder.getCommentsRecycler().setVisibility(View.VISIBLE);
                    holder.getCommentsRecycler().setLayoutManager(llm);
                    holder.getCommentsRecycler().addItemDecoration(new SpacingItemDecoration(8, 0, currentItem.getTemplateId(), context));
                    innerAdapter = new CommunityDiscussionImageAdapter(context, currentItem, this, position);
                    holder.getCommentsRecycler().setAdapter(innerAdapter);
                }

            } else {
                holder.getCommentsRecycler().setVisibility(View.GONE);
            }

        }
    }

    // Loads a custom-format ad for the ad unit passed to execute() and reports the result to the callback
    private static class CustomAdLoadTask extends ExecutorAsyncTask {

        /**
         * adUnitID holds the constructor's second argument, which loadAd2 passes to
         * forCustomFormatAd as the format id; the ad unit itself is the first execute() parameter.
         */
        private AdLoadCallback listener;
        private AdManagerAdRequest request;
        private Context context;
        private String adUnitID;

        /**
         * Callbacks for one request: a loaded custom-format ad, a custom click with its raw
         * string, or a failure.
         */
        interface AdLoadCallback {
            void onAdLoaded(NativeCustomFormatAd ad);

            void onCustomClick2(String link);

            void onAdFailed();
        }

        public CustomAdLoadTask(Context context, String adUnitID,
                                AdLoadCallback listener, AdManagerAdRequest request) {
            this.listener = listener;
            this.context = context;
            this.request = request;
            this.adUnitID = adUnitID;
        }

        /**
         * Builds an AdLoader on the application context with one listener for loaded custom-format
         * ads, one for custom clicks and one for failures, then starts the request. It returns
         * null because results arrive only through the callbacks.
         */
        protected String loadAd2(String... params) {
            AdLoader adLoader = new AdLoader.Builder(AppContextHolder.getInstance().getContext(), params[0]).forCustomFormatAd(adUnitID
                    , new NativeCustomFormatAd.OnCustomFormatAdLoadedListener() {
                        @Override
                        public void onCustomFormatAdLoaded(NativeCustomFormatAd nativeCustomFormatAd) {
                            listener.onAdLoaded(nativeCustomFormatAd);
                        }
                    }, new NativeCustomFormatAd.OnCustomClickListener() {
                        @Override
                        public void onCustomClick(NativeCustomFormatAd nativeCustomFormatAd, String s) {
                            String[] linkArray = s.split("~");
                            // The click string is passed on whole.
                            listener.onCustomClick2(s);
                        }
                    }).withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    listener.onAdFailed();
                }
            }).build();
            adLoader.loadAd(request);

            return null;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return loadAd2((String[]) params);
        }

    }

    /**
     * Stores the banner list, collects the image URLs in order, sizes the slider so it keeps the
     * ad's width-to-height ratio at full screen width, and builds the carousel only for the listed
     * activities while they are not finishing.
     */
    public void prepareBanners(ArrayList HomeBannerList, RecyclerView recyclerView, RecyclerViewIndicator recyclerViewIndicator, String width, String height) {
        Logger.getInstance().logError("DiscussionDataAdapter", "homeBannerList.size()" + HomeBannerList.size());
        this.banners = HomeBannerList;
        ArrayList<String> urlList = new ArrayList<>();
        for (int i = 0; i < HomeBannerList.size(); i++) {
            urlList.add(((HomeBannerModel) HomeBannerList.get(i)).getBannerImage());
        }

        int displaywidth = NetworkUtils.getScreenWidth(context);
        float hpx;
        // Example: screen width 1080 px, width "360" and height "120" give scale 3 and a slider
        // 360 px tall.
        if (width.trim().length() > 0 && height.trim().length() > 0) {
            float scale = displaywidth / Float.parseFloat(width);
            hpx = Float.parseFloat(height) * scale;
        } else {
            // Without both dimensions the height falls back to a fixed 220 pixels, not scaled by
            // density.
            hpx = (1.0f * Float.parseFloat("220"));
        }
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        layoutParams.height = (int) hpx;
        recyclerView.setLayoutParams(layoutParams);

        // The first three activity checks sit inside the null check and return after setup; the
        // last two run afterwards. In any other context only the slider height changes.
        if (context != null) {
            if (context instanceof CommunityLandingActivity && !((CommunityLandingActivity) context).isFinishing()) {
                setupBanners(null, recyclerView, urlList, recyclerViewIndicator, width, height);
                return;
            } else if (context instanceof CommunityListingActivity && !((CommunityListingActivity) context).isFinishing()) {

                setupBanners(null, recyclerView, urlList, recyclerViewIndicator, width, height);
                return;

            } else if (context instanceof MyProfileDetailPage && !((MyProfileDetailPage) context).isFinishing()) {

                setupBanners(null, recyclerView, urlList, recyclerViewIndicator, width, height);
                return;

            }
        }


        if (context instanceof ActivityGroupDetail && !((ActivityGroupDetail) context).isFinishing()) {

            setupBanners(null, recyclerView, urlList, recyclerViewIndicator, width, height);

        } else if (context instanceof ActivitySeltaLix && !((ActivitySeltaLix) context).isFinishing()) {
            setupBanners(null, recyclerView, urlList, recyclerViewIndicator, width, height);
        }
    }

    /**
     * Does nothing without an ad object. Otherwise replaces the container's children with a fresh
     * slider layout, stores its slider and indicator in the shared fields, and builds the carousel
     * from the ad's JSON.
     */
    private void inflateBannerAd(ViewGroup container, String json, NativeCustomFormatAd nativeCustomFormatAd) {
        if (nativeCustomFormatAd != null) {
            LayoutInflater inflater = (LayoutInflater) container.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            container.removeAllViews();
            // Inflating with the container as root attaches the layout, so bannerLayout is the
            // container and the lookups below search inside it.
            View bannerLayout = inflater.inflate(LayoutRes.dfp_banner_slider, container);
            try {


                bannerRecycler = (SnappingRecyclerView) bannerLayout.findViewById(ViewIds.banner_recycler);
                indicator = (RecyclerViewIndicator) bannerLayout.findViewById(ViewIds.banner_indicator);

                // The custom layout manager is required: the auto-scroll runnable casts the
                // slider's layout manager to this type.
                bannerRecycler.setLayoutManager(new LinearLayoutManagerWithSmoothScroller(bannerRecycler.getContext()));
                // The indicator is bound to the slider only while it is not visible;
                // startBannerAutoScroll later shows it when there is more than one banner.
                if (indicator.getVisibility() != View.VISIBLE) {
                    indicator.setRecyclerView(bannerRecycler);
                }
                // Drops an earlier decoration before adding the 10-spacing one, so repeated
                // inflation does not stack spacing.
                if (bannerRecycler.getItemDecorationCount() > 0
                        && bannerRecycler.getItemDecorationAt(0) != null) {
                    bannerRecycler.removeItemDecoration(bannerRecycler.getItemDecorationAt(0));
                }
                bannerRecycler.addItemDecoration(new SpacingItemDecoration(10, 0, -1, context));
                if ((json != null) && (json.trim().length() > 0)) {
                    JSONObject jsonObject = new JSONObject(json);
                    Logger.getInstance().logError(tag, "Rotational DFP response : " + jsonObject.toString());
                    if (jsonObject.has("DeviceBannerList")) {
                        // Stops the slider's parent from intercepting touch events, so horizontal
                        // swipes reach the carousel.
                        bannerRecycler.getParent().requestDisallowInterceptTouchEvent(true);
                        BannerParser bannerParser = new BannerParser(jsonObject, new BannerParser.BannerCallback() {
                            @Override
                            public void onSuccess(ArrayList bannerList) {
                                try {
                                    // The carousel is built only when the ad carries a non-blank
                                    // banner_width; banner_height is read alongside it and passed
                                    // to prepareBanners.
                                    if (nativeCustomFormatAd != null) {
                                        if (nativeCustomFormatAd.getText("banner_width").toString().trim().length() > 0) {
                                            prepareBanners(bannerList, bannerRecycler, indicator, nativeCustomFormatAd.getText("banner_width").toString(), nativeCustomFormatAd.getText("banner_height").toString());
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(int errorCode) {

                            }
                        });
                    } else {
                        // A payload without DeviceBannerList hides both the slider and the
                        // indicator.
                        bannerRecycler.setVisibility(View.GONE);
                        indicator.setVisibility(View.GONE);
                    }
                    // Recorded whenever the JSON parses, even without a banner list; a
                    // JSONException skips it.
                    nativeCustomFormatAd.recordImpression();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }

    }


    /**
     * Scrolls the outer list back to its first row, builds the slider from the URL list, then
     * starts auto-scroll; the bitmap argument is not read.
     */
    private void setupBanners(Bitmap bitmap, RecyclerView recyclerView,
                              ArrayList urlList, RecyclerViewIndicator indicator, String width, String height) {

        if (attachedRecyclerView != null) {
            attachedRecyclerView.smoothScrollToPosition(0);
        }

        createBannerView(urlList, recyclerView, width, height);

        startBannerAutoScroll();

    }

    private void createBannerView(ArrayList urlList, RecyclerView recyclerView, String width, String height) {
        // The slider's onStart callback restarts auto-scroll, which cancels the running timer and
        // schedules a fresh one.
        BannerSlider sliderTask = new BannerSlider(context, recyclerView, urlList, width, height, new PlaybackCallback() {
            @Override
            public void onStart() {
                startBannerAutoScroll();
            }

            @Override
            public void onStop() {

            }

            @Override
            public void onError() {

            }

            @Override
            public void onProgress(int position) {
                int pos = position;
                PageTypeModel model = ((HomeBannerModel) banners.get(position)).getPageTypeModel();
                RequestParams communityParams = ((HomeBannerModel) banners.get(position)).getCommunityNotificationModel();
                String bannerName = "";
                // The banner name is the image URL with the fixed banner path prefix stripped, or
                // the full URL when that prefix is absent.
                if (((HomeBannerModel) banners.get(position)).getBannerImage().contains("http://cdn.example/media/banners/")) {

                    bannerName = ((HomeBannerModel) banners.get(position)).getBannerImage().replace("http://cdn.example/media/banners/", "");
                } else {
                    bannerName = ((HomeBannerModel) banners.get(position)).getBannerImage();
                }
                // Both paths record a promotion click with the zero-based index, while the launch
                // label counts from one. Example: position 0 gives "Community Banner|Position: 1|"
                // followed by the name.
                if (model != null) {
                    AnalyticsTracker.trackPromotionClick(bannerName, "", context.getResources().getString(StringRes.banner_promotion_name), String.valueOf(pos));
                    ActivityLauncherUtils.launchPageType(context, model, null, "Community Banner|Position: " + (position + 1) + "|" + bannerName);

                } else {
                    AnalyticsTracker.trackPromotionClick(bannerName, "", context.getResources().getString(StringRes.banner_promotion_name), String.valueOf(pos));
                    ActivityLauncherUtils.resolveCommunityActivity(context, communityParams, "Community Banner|Position: " + (position + 1) + "|" + bannerName);
                }
            }

        });
    }

    // Every 7 seconds scrolls the banner slider to the next banner, wrapping back to the first
    private void startBannerAutoScroll() {

        // banners and indicator must both be set before this runs; with one banner or none the
        // indicator is hidden and nothing is scheduled.
        ArrayList urls = this.banners;
        // Index of the last banner; reaching it makes the next tick wrap back to the first.
        final int totalCount = urls.size() - 1;


        if (urls.size() > 1) {
            indicator.setVisibility(View.VISIBLE);
            // A running timer and its pending posts are cancelled first, so repeated calls leave
            // only one timer ticking.
            if (autoScrollTimer != null && handler != null) {
                autoScrollTimer.cancel();
                handler.removeCallbacks(scrollRunnable);
            }
            handler = new Handler();
            scrollRunnable = new Runnable() {
                int position = 0;

                @Override
                public void run() {
                    if (bannerRecycler != null && bannerRecycler.getAdapter() != null) {
                        try {
                            // Starts from the first fully visible banner, falling back to the
                            // first partly visible one while a scroll is still in progress.
                            int complete = ((LinearLayoutManagerWithSmoothScroller) bannerRecycler.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                            int first = ((LinearLayoutManagerWithSmoothScroller) bannerRecycler.getLayoutManager()).findFirstVisibleItemPosition();

                            if (complete != -1) {
                                position = complete;
                            } else {
                                position = first;
                            }

                            // Example: with 3 banners totalCount is 2; showing banner 1 scrolls to
                            // 2, and showing banner 2 scrolls back to 0.
                            if (position == totalCount) {
                                position = 0;
                                bannerRecycler.smoothScrollToPosition(position);
                            } else {
                                bannerRecycler.smoothScrollToPosition(position + 1);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            };
            autoScrollTimer = new Timer();
            // Runs on the Timer's thread, so it only posts to handler, whose looper is that of the
            // thread that called startBannerAutoScroll; views are touched there, not here.
            autoScrollTimer.schedule(new TimerTask() {
                @Override

                public void run() {
                    try {
                        if (!autoScrollStopped) {
                            handler.post(scrollRunnable);
                        } else {
                            if (autoScrollTimer != null) {
                                autoScrollTimer.cancel();
                                autoScrollTimer.purge();
                            }
                        }

                    } catch (Exception e) {
                        // Any exception in the check still posts one scroll step.
                        handler.post(scrollRunnable);
                    }
                }
            }, 7000, 7000);
        } else {
            indicator.setVisibility(View.GONE);
        }
    }

    /**
     * Removes the entry at position from bannerHeaderList, but only when the list is non-empty and
     * that entry is a DFP page, then redraws every row. position must be a valid index of that
     * list.
     */
    public void removeBannerHeaderIfEmpty(int position) {

        Logger.getInstance().logError("DiscussionDataAdapter", "removeBannerHeader:" + position);

        if (bannerHeaderList != null && bannerHeaderList.getMyQnAModelList().size() > 0 && bannerHeaderList.getMyQnAModelList().get(position).isDfpPage()) {
            bannerHeaderList.getMyQnAModelList().remove(position);
            notifyDataSetChanged();
        }

    }

    @Override
    public void onItemClick(DiscussionData item, int position) {
        actionListener.onItemSelected(item.getDiscussionId(), item.getTitle(), position);
    }

    /**
     * Read by the timer task at its next tick; true stops and cancels the auto-scroll timer.
     */
    public void setScrollStopped(boolean status) {
        autoScrollStopped = status;
    }

    @Override
    public void onAdFailed(int position) {

        // Removes the header entry at position without the DFP-page check that
        // removeBannerHeaderIfEmpty applies, then redraws every row.
        if (bannerHeaderList != null && bannerHeaderList.getMyQnAModelList().size() > 0) {
            Logger.getInstance().logError("DiscussionDataAdapter", "removeBannerHeader:" + position);
            bannerHeaderList.getMyQnAModelList().remove(position);
            notifyDataSetChanged();
        }

    }

    @Override
    public void onAdClicked(String title, String description, String adImage, String url, int position) {
        // Forwards the ad's title, description, image and link unchanged to the share listener.
        shareListener.onShareItem(title, description, adImage, url, position);
    }

    /**
     * Holder of a banner row: a RelativeLayout container for the slider plus the ad request
     * builder the adapter creates on each bind.
     */
    public static class AdViewHolder extends RecyclerView.ViewHolder {

        private ViewGroup container;
        private AdManagerAdRequest.Builder requestBuilder;

        public AdViewHolder(View itemView) {
            super(itemView);
            // The container view must be a RelativeLayout in the banner layout, or this cast fails
            // when the holder is created.
            container = (RelativeLayout) itemView.findViewById(ViewIds.ad_container);
        }

        public ViewGroup getContainer() {
            return container;
        }

        /**
         * Null until the adapter assigns a builder in onBindViewHolder.
         */
        public AdManagerAdRequest.Builder getRequestBuilder() {
            return requestBuilder;
        }
    }


    /**
     * Supplies link clicks for post bodies; while it is null, post bodies get no link styling.
     */
    public ItemSelectionListener listener;

    /**
     * Holder of a post card. It is an inner class so onClick can read items, flip expand flags,
     * call notifyItemChanged and reach actionListener.
     */
    public class PostViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView name;
        private TextView body;
        private TextView bodyReadMore;
        private TextView title;
        private TextView subtitle;
        private TextView footer;
        private TextView status;
        private TextView countText;
        private TextView status2;
        private TextView commentsLabel;
        private TextView descriptionReadMore;
        private TextView commentsCount;
        private View divider;

        private LinearLayout bannerLayout;
        private LinearLayout blockOne;
        private LinearLayout blockTwo;
        private LinearLayout actionLayout;
        private LinearLayout followLayout;
        private LinearLayout shareLayout;
        private LinearLayout shareContainer;

        private LinearLayout viewsLayout;
        private RecyclerView commentsRecycler;
        private ImageView avatar;

        public PostViewHolder(View itemView, Context context) {
            super(itemView);

            name = (TextView) itemView.findViewById(ViewIds.tv_discussion_title);
            body = (TextView) itemView.findViewById(ViewIds.tv_discussion_description);
            bodyReadMore = (TextView) itemView.findViewById(ViewIds.tv_description_read_more);
            title = (TextView) itemView.findViewById(ViewIds.tv_user_name);
            subtitle = (TextView) itemView.findViewById(ViewIds.tv_user_details);
            footer = (TextView) itemView.findViewById(ViewIds.tv_posted_time);
            countText = (TextView) itemView.findViewById(ViewIds.tv_comment_count);
            status = (TextView) itemView.findViewById(ViewIds.tv_follower_count);
            status2 = (TextView) itemView.findViewById(ViewIds.tv_participant_count);
            commentsCount = (TextView) itemView.findViewById(ViewIds.tv_view_count);
            commentsLabel = (TextView) itemView.findViewById(ViewIds.tv_latest_comment);
            descriptionReadMore = (TextView) itemView.findViewById(ViewIds.tv_title_read_more);
            blockOne = (LinearLayout) itemView.findViewById(ViewIds.ll_discussion_content);
            blockTwo = (LinearLayout) itemView.findViewById(ViewIds.ll_discussion_extra);
            actionLayout = (LinearLayout) itemView.findViewById(ViewIds.ll_participate);
            followLayout = (LinearLayout) itemView.findViewById(ViewIds.ll_follow);
            shareLayout = (LinearLayout) itemView.findViewById(ViewIds.ll_share);
            bannerLayout = (LinearLayout) itemView.findViewById(ViewIds.ll_discussion_card);
            avatar = (ImageView) itemView.findViewById(ViewIds.iv_user_avatar);
            commentsRecycler = (RecyclerView) itemView.findViewById(ViewIds.rv_discussion_media);
            // Nested scrolling is off so the media list does not scroll on its own inside the
            // outer list.
            commentsRecycler.setNestedScrollingEnabled(false);
            viewsLayout = (LinearLayout) itemView.findViewById(ViewIds.ll_stats);
            // These label and icon views are wired to getters whose names differ from the views:
            // getActionLabel returns the follow label, getFollowLabel the participate icon,
            // getParticipateLabel the participate label, and getExpertBadgeLabel the follow icon.
            participateCountText = (TextView) itemView.findViewById(ViewIds.tv_follow_label);

            followLabelText = (TextView) itemView.findViewById(ViewIds.tv_participate_icon);
            participateLabelText = (TextView) itemView.findViewById(ViewIds.tv_participate_label);

            commentLabelText = (TextView) itemView.findViewById(ViewIds.tv_follow_icon);
            shareCountText = (TextView) itemView.findViewById(ViewIds.tv_highlight_badge);
            shareContainer = (LinearLayout) itemView.findViewById(ViewIds.ll_action_bar);
            expertBadgeText = (TextView) itemView.findViewById(ViewIds.tv_expert_badge);
            divider = itemView.findViewById(ViewIds.view_divider);

            // The holder handles clicks for 15 views and tells them apart by view id in onClick;
            // the inner content block and the stats block get no listener.
            actionLayout.setOnClickListener(this);
            followLayout.setOnClickListener(this);
            shareLayout.setOnClickListener(this);
            countText.setOnClickListener(this);
            status.setOnClickListener(this);
            status2.setOnClickListener(this);
            commentsCount.setOnClickListener(this);
            name.setOnClickListener(this);
            bodyReadMore.setOnClickListener(this);
            descriptionReadMore.setOnClickListener(this);
            avatar.setOnClickListener(this);
            title.setOnClickListener(this);
            subtitle.setOnClickListener(this);
            blockOne.setOnClickListener(this);
            bannerLayout.setOnClickListener(this);
        }

        private TextView participateCountText;
        private TextView participateLabelText;
        private TextView followLabelText;
        private TextView commentLabelText;
        private TextView shareCountText;
        private TextView expertBadgeText;

        public TextView getCommentsLabel() {
            return commentsLabel;
        }

        /**
         * Returns the participant-count view.
         */
        public TextView getExpertBadge() {
            return status2;
        }

        public TextView getParticipateLabel() {
            return participateLabelText;
        }

        public TextView getFollowLabel() {
            return followLabelText;
        }

        public TextView getDescriptionMore() {
            return descriptionReadMore;
        }

        public TextView getCommentsCount() {
            return commentsCount;
        }

        public View getDivider() {
            return divider;
        }

        public ImageView getAvatar() {
            return avatar;
        }

        public TextView getShareCount() {
            return shareCountText;
        }

        public LinearLayout getShareContainer() {
            return shareContainer;
        }

        /**
         * Returns the outer card layout, not blockOne; the position-1 padding is applied to this
         * card.
         */
        public LinearLayout getBlockOne() {
            return bannerLayout;
        }

        public RecyclerView getCommentsRecycler() {
            return commentsRecycler;
        }

        public TextView getCountText() {
            return countText;
        }

        public TextView getTitle() {
            return title;
        }

        public TextView getFooter() {
            return footer;
        }

        public TextView getBody() {
            return body;
        }

        public TextView getBodyReadMore() {
            return bodyReadMore;
        }

        public TextView getActionLabel() {
            return participateCountText;
        }

        public TextView getSubtitle() {
            return subtitle;
        }

        public TextView getName() {
            return name;
        }

        /**
         * Returns the expert badge view that marks expert authors.
         */
        public TextView getNameSuffix() {
            return expertBadgeText;
        }

        public TextView getExpertBadgeLabel() {
            return commentLabelText;
        }

        public TextView getStatusText() {
            return status;
        }

        @Override
        public void onClick(final View v) {
            // Title read-more flips the item's title flag and rebinds the row, and the delayed
            // check in onBindViewHolder then applies the new line limit.
            if (v.getId() == ViewIds.tv_title_read_more) {
                ((DiscussionData) items.get(getAdapterPosition())).setTitleExpanded(!((DiscussionData) items.get(getAdapterPosition())).isTitleExpanded());
                notifyItemChanged(getAdapterPosition());
            } else if (v.getId() == ViewIds.tv_description_read_more) {
                Logger.getInstance().logDebug("DiscussionDataAdapter", "postition:" + getAdapterPosition());
                Logger.getInstance().logDebug("DiscussionDataAdapter", "expanded :" + ((DiscussionData) items.get(getAdapterPosition())).isDescriptionExpanded());
                ((DiscussionData) items.get(getAdapterPosition())).setDescriptionExpanded(!((DiscussionData) items.get(getAdapterPosition())).isDescriptionExpanded());
                if (!((DiscussionData) items.get(getAdapterPosition())).isDescriptionExpanded()) {
                    actionListener.onActionSelected(CommunityEvent.READ_MORE_READ_LESS, getAdapterPosition());
                } else {
                    notifyItemChanged(getAdapterPosition());
                }
            } else if (v.getId() == ViewIds.ll_participate) {
                actionListener.onActionSelected(CommunityEvent.POST_DETAIL_PARTICIPATE, getAdapterPosition());
            } else if (v.getId() == ViewIds.ll_follow) {
                actionListener.onActionSelected(CommunityEvent.POST_DETAIL_FOLLOW, getAdapterPosition());
            } else if (v.getId() == ViewIds.ll_share) {
                actionListener.onActionSelected(CommunityEvent.POST_DETAIL_SHARE, getAdapterPosition());
            } else if (v.getId() == ViewIds.iv_user_avatar || v.getId() == ViewIds.tv_user_name || v.getId() == ViewIds.tv_user_details) {
                actionListener.onImageClicked(getAdapterPosition());
            } else if (v.getId() == ViewIds.tv_comment_count) {
                actionListener.onActionSelected(CommunityEvent.USER_COMMENTS, getAdapterPosition());
            } else if (v.getId() == ViewIds.tv_follower_count) {
                actionListener.onActionSelected(CommunityEvent.USER_FOLLOWERS, getAdapterPosition());
            } else if (v.getId() == ViewIds.tv_participant_count) {
                actionListener.onActionSelected(CommunityEvent.USER_PARTICIPATES, getAdapterPosition());
            } else if (v.getId() == ViewIds.tv_view_count) {
                actionListener.onActionSelected(CommunityEvent.USER_VIEWS, getAdapterPosition());
            } else if (v.getId() == ViewIds.ll_discussion_content) {
                actionListener.onItemSelected(((DiscussionData) items.get(getAdapterPosition())).getDiscussionId(), ((DiscussionData) items.get(getAdapterPosition())).getTitle(), getAdapterPosition());
            } else {
                actionListener.onItemSelected(((DiscussionData) items.get(getAdapterPosition())).getDiscussionId(), ((DiscussionData) items.get(getAdapterPosition())).getTitle(), getAdapterPosition());
            }
        }
    }

    /**
     * Needed before binding for body links to be styled; rows bound earlier keep their plain text
     * until they are rebound.
     */
    public void setListener(ItemSelectionListener listener) {
        this.listener = listener;


    }

    /**
     * Cancels pendingTimer when one is set and does nothing when it is null.
     */
    public void cancelPendingTimer() {
        if (pendingTimer != null) {
            pendingTimer.cancel();
        }


    }

    /**
     * Stores a late-arriving native ad on the item at param and rebinds that row. It is ignored
     * when the list is null, the index is out of range, the item is not an ad, or it already has
     * an ad, so duplicate deliveries never replace the first.
     */
    public void setCustomAd(NativeCustomFormatAd nativeCustomFormatAd, int param) {
        Logger.getInstance().logError("@@@", "customTemplateAd /  Position:" + param);
        int position = param;
        if (items != null && items.size() > position && ((DiscussionData) items.get(position)).isAd() && ((DiscussionData) items.get(position)).getNativeAd() == null) {
            ((DiscussionData) items.get(position)).setNativeAd(nativeCustomFormatAd);
            notifyItemChanged(position);
        }


    }
}
