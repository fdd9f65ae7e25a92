/*
 * Builds one horizontally scrolling row of offer banners and keeps its countdown timers running.
 * The host calls setPosArray or setPosArrayForNoTitleBanners first, then setOffers, which works
 * out whether any offer has a coupon, reminder or timer and passes that to createCustomView2.
 * createCustomView2 sets the title, divider and margins, then reuses or inflates one child view
 * per offer, keeping the child in arrayViews with its ViewHolder as the tag, and fills it through
 * setClickListeners and then bindOfferRow. Each ViewHolder registers its own receiver, which reads
 * the shared offers list by position to update its timer and reports ended offers through
 * callback.onItemChanged.
 */
package app.filter;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.activity.ZaltaNorActivity;
import ae.eltalia.shopping.parenting.utils.AppUtils;
import ae.eltalia.shopping.parenting.utils.ParentingHelper;
import app.birthday.ImageLoadUtils;
import app.birthday.PageSource;
import app.common.AnalyticsTracker;
import app.common.DateUtils;
import app.common.ViewSizeUtils;
import app.config.NetworkUtils;
import app.log.Logger;
import app.models.OfferRowModel;
import doseFilterType.OfferActionListener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class FourRowOfferView extends LinearLayout {

    HorizontalScrollView scrollView;
    /**
     * Raw list of OfferRowModel entries. The tick receivers read it by holder position, so a new
     * list passed to setOffers changes what every existing receiver updates.
     */
    private ArrayList offers;
    private TextView titleView;
    private View divider;
    private Context context;
    private LinearLayout container;
    private static String logTag = "CustomViewFourRowOffeZone";
    OfferActionListener callback;
    LinearLayout inflatedLayout;
    /**
     * Child views in display order, where index i shows offer i. Each child's tag is its
     * ViewHolder, which lets a later call rebind the child and lets trimming unregister it.
     */
    ArrayList arrayViews;
    /**
     * Position of this row among the host's blocks. It stays -1 until setOffers runs, is matched
     * against the position lists for the divider and margins, and is sent with onItemChanged.
     */
    int blockPosition = -1;
    /**
     * Kept between calls. When setOffers gets an empty list its loop never runs, so the value from
     * the previous call stays.
     */
    private boolean allHidden;
    /**
     * Block positions of rows that have a title. The first entry gets no divider and only the last
     * entry gets a bottom margin.
     */
    private ArrayList posArray;
    /**
     * Block positions of rows with no title. Only its last entry is read, to decide the bottom
     * margin.
     */
    private ArrayList posArrayForNoTitleBanners;

    /**
     * The callback gets share, banner, reminder and video clicks, as well as the block position
     * when an offer runs out.
     */
    public FourRowOfferView(Context context, OfferActionListener callback) {
        super(context);
        this.context = context;
        this.callback = callback;
        initViews();
    }

    /**
     * Inflates the frame without attaching it and adds it afterwards, so that this view generates
     * its layout params. Offer children go into the inner container and not into the frame.
     */
    private void initViews() {
        arrayViews = new ArrayList<>();
        container = new LinearLayout(context);
        LayoutParams mParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        container.setLayoutParams(mParam);


        inflatedLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.row_four_container, this, false);
        scrollView = inflatedLayout.findViewById(R.id.sclFourRowBanner);
        // A HorizontalScrollView can have only one direct child, so every offer view is placed in
        // this container instead.
        scrollView.addView(container);

        titleView = inflatedLayout.findViewById(R.id.txvTitleFourView);
        divider = inflatedLayout.findViewById(R.id.viewDividerFourBanner);
        addView(inflatedLayout);
    }

    /**
     * Picks one layout per offer, checking in this order: a video URL, then sold out, then a
     * description, then ended, then the coupon, reminder and timer case. Views are reused, so each
     * branch sets every visibility and gravity it depends on instead of trusting the previous
     * bind.
     */
    private void bindOfferRow(OfferRowModel offerRowModel, ViewHolder holder, boolean hideCouponAndReminder) {
        // video banner
        if (offerRowModel.getVideoUrl().trim().length() > 0) {
            Logger.getInstance().logError(logTag, "******4 roatating banner if Video URL");
            // INVISIBLE keeps the banner's space in the layout while the video frame is drawn over
            // that area.
            holder.bannerContainer.setVisibility(View.INVISIBLE);
            holder.videoLayout.setVisibility(View.VISIBLE);
            holder.videoHintText.setVisibility(View.GONE);
            ImageLoadUtils.loadImage(context, AppUtils.getYoutubeThumbnailUrl(offerRowModel.getVideoUrl()), holder.videoImage, R.color.load_image, PageSource.OTHER, logTag);
        } else {
            holder.videoLayout.setVisibility(View.GONE);
            holder.bannerContainer.setVisibility(View.VISIBLE);
            ImageLoadUtils.loadImage(context, offerRowModel.getImagesUrl(), holder.bannerImage, R.drawable.placeholder_rectangle, PageSource.OTHER, logTag);

            // Replaces the listener from any earlier bind. It passes the offer's top header and
            // cpid to onReminderClick.
            holder.actionText.setOnClickListener(new ThrottledClickListener(offerRowModel.getTopHeader(), offerRowModel.getCpid()));
            if (offerRowModel.isOfferSold()) {
                Logger.getInstance().logError(logTag, "******4 roatating banner isOfferSold");
                holder.infoLayout.setVisibility(View.VISIBLE);
                String pText = "<font color=#8b8b8b>This Offer is </font> <font color=#f83333>SOLD OUT</font>";
                holder.descriptionText.setText(Html.fromHtml(pText));
                holder.remainderLayout.setVisibility(View.INVISIBLE);
                Logger.getInstance().logError("INVISIBLE", "offerRowModel.isOfferSoldholder.llremainderFourView");
                // This holds only because setClickListeners runs before bindOfferRow.
                // setOnClickListener makes a view clickable again, so a later bind of an offer
                // that is not sold out turns clicks back on.
                holder.bannerImage.setClickable(false);
            } else if (offerRowModel.getDescription().trim().length() > 0) {
                Logger.getInstance().logError(logTag, "******4 roatating banner getDescription()>0");
                holder.infoLayout.setVisibility(View.VISIBLE);
                holder.remainderLayout.setVisibility(View.INVISIBLE);
                Logger.getInstance().logError("INVISIBLE", "offerRowModel.getDescriptionholder.llremainderFourView");
                Logger.getInstance().logError("VISIBLE", "offerRowModel.getDescriptionholder.llDescription");
                holder.descriptionText.setText(offerRowModel.getDescription());
                // Gravity is set here and in the ended branch because the same TextView may have
                // shown the centred "ENDED" text on an earlier bind.
                holder.descriptionText.setGravity(Gravity.LEFT);
            } else if (offerRowModel.isOfferEndFlag()) {
                String pText2 = "<font color=#8b8b8b>This Offer has </font> <font color=#f83333>ENDED</font>";
                holder.descriptionText.setText(Html.fromHtml(pText2));
                holder.descriptionText.setGravity(Gravity.CENTER);

                holder.infoLayout.setVisibility(View.VISIBLE);
                holder.remainderLayout.setVisibility(View.INVISIBLE);
                Logger.getInstance().logError("INVISIBLE", "offerRowModel.isOfferEndFlag()holder.llremainderFourView");
            } else {
                holder.infoLayout.setVisibility(View.GONE);
                boolean setReminderFlag = offerRowModel.isRemainder();
                boolean couponcodeFlag = offerRowModel.getCouponCode().trim().length() > 0 ? true : false;
                boolean couponTextFlag = offerRowModel.getCouponText().trim().length() > 0 ? true : false;

                // Reached when the offer has no coupon code, no coupon text, no reminder and no
                // valid end date, so both bottom areas are hidden.
                if ((!(couponcodeFlag || couponTextFlag)) && !setReminderFlag && !offerRowModel.isEndDateValid()) {

                    holder.couponLayout.setVisibility(View.INVISIBLE);
                    holder.remainderLayout.setVisibility(View.INVISIBLE);
                    Logger.getInstance().logError("GONE", "if((!(couponcodeFlag||couponTextFlag)) && !setReminderFlag && !offerRowModel.isEndDateValid())holder.llremainderFourView");
                } else {
                    holder.couponLayout.setVisibility(View.INVISIBLE);
                    holder.remainderLayout.setVisibility(View.VISIBLE);
                    Logger.getInstance().logError("VISIBLE", "if((!(couponcodeFlag||couponTextFlag)) && !setReminderFlag && !offerRowModel.isEndDateValid())holder.llremainderFourView");
                    if (offerRowModel.isEndDateValid()) {
                        // The remaining time is the model value minus the elapsed time shared by
                        // ZaltaNorActivity. For example, 5000 - 1200 passes 3800 to
                        // formatDuration. The tick receiver keeps it current afterwards.
                        long gsoValidForMonths = offerRowModel.getGsoValidForMonths() - ZaltaNorActivity.timeElapsed;
                        String timerValue = DateUtils.formatDuration(gsoValidForMonths).toString();
                        holder.timerText.setText(timerValue);
                    }

                    // With no timer and no reminder, the coupon goes into descriptionText in the
                    // info area rather than into couponText. For example, code "SAVE10" is shown
                    // as grey "Use Coupon: " followed by SAVE10.
                    if (!offerRowModel.isEndDateValid() && !setReminderFlag) {
                        if (couponcodeFlag || couponTextFlag) {
                            holder.remainderLayout.setVisibility(View.INVISIBLE);
                            Logger.getInstance().logError("INVISIBLE", "offerRowModel.isOfferEndFlag()holder.llremainderFourView");
                            holder.couponHintLayout.setVisibility(View.VISIBLE);
                            holder.infoLayout.setVisibility(View.VISIBLE);
                            if (couponcodeFlag) {
                                String pText2 = "<font color=#8b8b8b>Use Coupon: </font><font color=#333333>" + offerRowModel.getCouponCode() + "</font>";
                                holder.descriptionText.setText(Html.fromHtml(pText2));

                            } else {
                                holder.descriptionText.setText(Html.fromHtml(offerRowModel.getCouponText()));
                            }
                        }
                    } else {
                        // Everything is shown first and then hidden piece by piece. With a timer
                        // but no reminder, actionText and playLayout become GONE and youTubeLayout
                        // stays. With a reminder but no timer, playLayout and youTubeLayout become
                        // GONE and actionText stays.
                        holder.actionText.setVisibility(View.VISIBLE);
                        holder.playLayout.setVisibility(View.VISIBLE);
                        holder.youTubeLayout.setVisibility(View.VISIBLE);
                        // This is false only when there is both a valid end date and a reminder.
                        // In that case all three views stay visible.
                        if (!offerRowModel.isEndDateValid() || !setReminderFlag) {
                            Logger.getInstance().logError(logTag, "******4 roatating banner getEndDate().length=0");
                            if (!offerRowModel.isEndDateValid()) {
                                holder.playLayout.setVisibility(GONE);
                                holder.youTubeLayout.setVisibility(GONE);
                            }
                            if (!setReminderFlag) {
                                holder.actionText.setVisibility(GONE);
                                holder.playLayout.setVisibility(GONE);
                            }
                        }

                        // Only the coupon hint line is set here. The coupon code takes priority
                        // over the coupon text when both are present.
                        if (!couponcodeFlag && !couponTextFlag) {
                            holder.couponHintLayout.setVisibility(View.GONE);
                        } else {
                            holder.couponHintLayout.setVisibility(View.VISIBLE);
                            if (couponcodeFlag) {
                                String pText2 = "<font color=#8b8b8b>Use Coupon: </font><font color=#333333>" + offerRowModel.getCouponCode() + "</font>";
                                holder.couponText.setText(Html.fromHtml(pText2));
                            } else {
                                holder.couponText.setText(Html.fromHtml(offerRowModel.getCouponText()));
                            }
                        }
                    }
                }
            }

            // show the hint only when a page name is set and the offer is still running
            if (!(offerRowModel.getPageName() == null || offerRowModel.getPageName().trim().length() == 0 || offerRowModel.isOfferSold() || offerRowModel.isOfferEndFlag())) {
                holder.videoHintText.setVisibility(View.VISIBLE);
            } else {
                holder.videoHintText.setVisibility(View.GONE);
            }
        }

        // This runs last, so it overrides whatever the branches above made visible. The flag comes
        // from setOffers and is set only when no offer in the list has a coupon, reminder or
        // timer.
        if (hideCouponAndReminder) {
            holder.couponLayout.setVisibility(View.GONE);
            holder.remainderLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Called on every bind so that a reused child acts on the offer now at its index. Each
     * anonymous listener captures that bind's offerRowModel.
     */
    private void setClickListeners(final ViewHolder holder, final OfferRowModel offerRowModel) {
        holder.videoLayout.setOnClickListener(new OnClickListener() {
            public void onClick(android.view.View view) {
                ParentingHelper.openYoutubeVideo(context, offerRowModel.getVideoUrl().trim());
            }
        });
        holder.videoHintText.setOnClickListener(new OnClickListener() {
            public void onClick(android.view.View view) {
                callback.onShareClick(offerRowModel);
            }
        });
        holder.bannerImage.setOnClickListener(new OnClickListener() {
            public void onClick(android.view.View view) {
                callback.onCarnivalClick(offerRowModel.getProductJsonUrl().trim());
            }
        });
    }


    /**
     * Each holder registers its own tick receiver when it is built. The receiver is removed when a
     * broadcast carrying "unRegistered" = true arrives, or when its row is dropped by a shorter list.
     */
    class ViewHolder {

        /**
         * Every holder created in createCustomView2 starts listening at once, on the view's own
         * context.
         */
        public ViewHolder() {
            register(context, ViewHolder.this);
        }

        /**
         * unregisterReceiver throws IllegalArgumentException for a receiver that is not
         * registered. That can happen when both the "unRegistered" broadcast and list trimming
         * reach the same holder, so the exception is caught and reported through AnalyticsTracker.
         */
        public void unregister(Context paramContext) {
            try {
                paramContext.unregisterReceiver(timeTickReceiver);
            } catch (Exception e) {
                AnalyticsTracker.sendHandledException(NetworkUtils.getExceptionMessage(e));
            }
        }

        public void register(Context paramContext, ViewHolder holder) {
            // From Android 13 (TIRAMISU) a receiver registered at run time must state whether it
            // is exported; this one is registered as not exported. The filter uses the action
            // string exactly as written.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
                paramContext.registerReceiver(timeTickReceiver, new IntentFilter("intent.action.TIME_TICK"),Context.RECEIVER_NOT_EXPORTED);
            }else {
                paramContext.registerReceiver(timeTickReceiver, new IntentFilter("intent.action.TIME_TICK"));
            }
        }

        TimeTickReceiver timeTickReceiver = new TimeTickReceiver();

        /**
         * Set once, when the holder is created, to the child's index. Children are reused by
         * index, so it keeps pointing at the matching offer.
         */
        public int position;

        TextView titleText;

        RelativeLayout videoLayout;
        ImageView videoImage;
        RelativeLayout playLayout;
        TextView videoHintText;

        LinearLayout bannerContainer;
        ImageView bannerImage;
        LinearLayout infoLayout;

        TextView descriptionText;
        LinearLayout couponHintLayout;
        TextView couponText;
        LinearLayout couponLayout;

        LinearLayout remainderLayout;
        TextView timerText;
        TextView actionText;

        RelativeLayout youTubeLayout;

        // updates the countdown of this row on every tick and marks the offer as ended when it runs out
        public class TimeTickReceiver extends BroadcastReceiver {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Elapsed time sent with the broadcast, or 0 when the extra is missing.
                long l = intent.getLongExtra("timeElapsed", 0);
                if (intent.getBooleanExtra("unRegistered", false)) {
                    unregister(FourRowOfferView.this.context);
                } else if (position < offers.size() && offers.get(position) != null && timerText != null) {
                    // Only offers whose row type equals "Four Row Banners", ignoring case, are
                    // updated. Other types leave the timer text as it is.
                    if (((OfferRowModel) offers.get(position)).getRowType().equalsIgnoreCase("Four Row Banners")) {
                        if (!((OfferRowModel) offers.get(position)).isEndDateValid()) {
                            timerText.setVisibility(View.GONE);
                            return;
                        }
                        timerText.setVisibility(View.VISIBLE);
                        // Worked example: model value 5000 and elapsed 1200 shows
                        // formatDuration(3800). With elapsed 5001 the difference is -1, so the end
                        // flag is set and onItemChanged fires once; on later ticks the flag blocks
                        // a repeat.
                        if (((OfferRowModel) offers.get(position)).getGsoValidForMonths() - l >= 0) {
                            timerText.setText(DateUtils.formatDuration(((OfferRowModel) offers.get(position)).getGsoValidForMonths() - l));
                            timerText.invalidate();
                        } else if ((((OfferRowModel) offers.get(position)).getGsoValidForMonths() - l) < 0
                                && !((OfferRowModel) offers.get(position)).isOfferEndFlag()) {
                            Logger.getInstance().logError(logTag, "blockPosition = " + blockPosition + ", position = " + position);
                            ((OfferRowModel) offers.get(position)).setOfferEndFlag(true);
                            callback.onItemChanged(blockPosition);
                        }
                    }
                }
            }
        }
    }


    /**
     * The loop stops at the first offer that has a coupon, reminder or timer. For example, with
     * three offers where the second has a coupon, i=0 sets allHidden to true and i=1 sets it to
     * false and breaks, so nothing is hidden.
     */
    public void setOffers(ArrayList offers, int blockPosition) {
        this.offers = offers;
        this.blockPosition = blockPosition;

        for (int i = 0; i < offers.size(); i++) {
            OfferRowModel offerRowModel = (OfferRowModel) offers.get(i);
            boolean setReminderFlag = offerRowModel.isRemainder();
            boolean couponcodeFlag = offerRowModel.getCouponCode().trim().length() > 0 ? true : false;
            boolean couponTextFlag = offerRowModel.getCouponText().trim().length() > 0 ? true : false;
            if ((!(couponcodeFlag || couponTextFlag)) && !setReminderFlag && !offerRowModel.isEndDateValid()) {
                allHidden = true;
                Logger.getInstance().logError("GONE", "if((!(couponcodeFlag||couponTextFlag)) && !setReminderFlag && !offerRowModel.isEndDateValid())holder.llremainderFourView");
            } else {
                allHidden = false;
                break;
            }
        }


        createCustomView2(allHidden);
    }


    /**
     * Reuses children by index, inflates only the ones that are missing, and removes those beyond
     * the new list size. The title comes from the first offer only, so the row shows one title for
     * all its offers.
     */
    private void createCustomView2(boolean hideCouponAndReminder) {
        Logger.getInstance().logError("LIST DEBUG createCustomView", "createCustomView()");

        if (offers.size() > 0) {
            // setting title
            String title = ((OfferRowModel) offers.get(0)).getRowTitle();

            LinearLayout.LayoutParams mPrams = (LinearLayout.LayoutParams) scrollView.getLayoutParams();

            //convert dp to pixels
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            // Converts 5dp to whole pixels; for example, density 2.0 gives 10, and the cast drops
            // any fraction.
            int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, displayMetrics);
            int pixels1 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, displayMetrics);

            if (!title.equalsIgnoreCase("")) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(title);
                divider.setVisibility(View.VISIBLE);
                // The first titled block gets no divider above it. posArray must be set and
                // non-empty here, or the lookup fails.
                if (blockPosition == ((Integer) posArray.get(0)).intValue()) {
                    divider.setVisibility(View.GONE);

                }
                // Only the last titled block gets a bottom margin, which closes off the run of
                // titled rows.
                if (blockPosition == ((Integer) posArray.get(posArray.size() - 1)).intValue()) {
                    mPrams.setMargins(pixels, 0, pixels, pixels);
                } else {
                    mPrams.setMargins(pixels, 0, pixels, 0);
                }
            } else {
                titleView.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);

                // Untitled rows check only the last entry of posArrayForNoTitleBanners, and that
                // list must be set and non-empty.
                if (blockPosition == ((Integer) posArrayForNoTitleBanners.get(posArrayForNoTitleBanners.size() - 1)).intValue()) {
                    mPrams.setMargins(pixels, 0, pixels, pixels);
                } else {
                    mPrams.setMargins(pixels, 0, pixels, 0);
                }
            }

        }

        for (int i = 0; i < offers.size(); i++) {

            Logger.getInstance().logError(logTag, "createCustomView: For Loop " + i);
            View listViewItem = null;

            // A view exists here only if an earlier call reached index i. Views past the current
            // list size are removed after the loop.
            if (arrayViews.size() > i) {
                listViewItem = (View) arrayViews.get(i);
            }


            ViewHolder holder = null;

            if (listViewItem == null) {
                Logger.getInstance().logError("LIST DEBUG createCustomView convertView NULL", " convertView NULL" + i);
                // A new holder registers its tick receiver here, before its views are found.
                holder = new ViewHolder();
                holder.position = i;
                listViewItem = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.adapter_four_row_banners, this, false);

                holder.titleText = (TextView) listViewItem.findViewById(R.id.txvTitleFourBannerz);

                holder.bannerImage = (ImageView) listViewItem.findViewById(R.id.imgFourBannerCustomImage);
                // Both the banner image and the video thumbnail are sized with the same two
                // factors, so the two layouts take the same area.
                ViewSizeUtils.setProportionalSize(context, holder.bannerImage, 2.162f, 1.0834f);

                holder.videoImage = (ImageView) listViewItem.findViewById(R.id.imgYouTubeFourBanner);
                ViewSizeUtils.setProportionalSize(context, holder.videoImage, 2.162f, 1.0834f);

                holder.couponLayout = (LinearLayout) listViewItem.findViewById(R.id.llremainderFourView);
                holder.remainderLayout = (LinearLayout) listViewItem.findViewById(R.id.llCouponsFourView);

                holder.couponText = (TextView) listViewItem.findViewById(R.id.txvCouponsFourView);
                holder.actionText = (TextView) listViewItem.findViewById(R.id.txvRemindMeFourView);
                holder.timerText = (TextView) listViewItem.findViewById(R.id.ctTimerFourView);
                holder.bannerContainer = (LinearLayout) listViewItem.findViewById(R.id.llFourRowBanner);

                holder.infoLayout = (LinearLayout) listViewItem.findViewById(R.id.llInfoFourView);
                holder.couponHintLayout = (LinearLayout) listViewItem.findViewById(R.id.llCoupons);
                holder.videoLayout = (RelativeLayout) listViewItem.findViewById(R.id.rlYouTubeFourBanner);
                holder.descriptionText = (TextView) listViewItem.findViewById(R.id.txvDescriptionFourView);

                // Defaults for a newly inflated child. bindOfferRow then overrides them for the
                // offer.
                holder.infoLayout.setVisibility(View.INVISIBLE);
                holder.bannerContainer.setVisibility(View.VISIBLE);
                holder.videoLayout.setVisibility(View.GONE);

                Logger.getInstance().logError("INVISIBLE", "Depending Description tag :holder.llDescription");
                Logger.getInstance().logError("VISIBLE", "Depending Description tag :holder.llFourRowBanner");
                Logger.getInstance().logError("GONE", "Depending Description tag :holder.rlYouTubeFourView");

                holder.playLayout = (RelativeLayout) listViewItem.findViewById(R.id.rlPlayFourRowBanner);
                holder.youTubeLayout = (RelativeLayout) listViewItem.findViewById(R.id.you_tube_layout);

                holder.videoHintText = (TextView) listViewItem.findViewById(R.id.txvVideoHint);

                // Inflating with this view as parent but not attaching gives
                // LinearLayout.LayoutParams, which makes the cast valid. For example, 8dp at
                // density 3 is a 24px left gap between items, and the first item has none.
                LinearLayout.LayoutParams mPrams = (LinearLayout.LayoutParams) listViewItem.getLayoutParams();
                //convert dp to pixels
                int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
                if (i == 0) {
                    mPrams.setMargins(0, 0, 0, 0);
                } else {
                    mPrams.setMargins(pixels, 0, 0, 0);
                }
                listViewItem.setLayoutParams(mPrams);
                container.addView(listViewItem);
                // A child is missing only at the end of the list, so i equals the list size here
                // and this call appends.
                arrayViews.add(i, listViewItem);
                listViewItem.setTag(holder);

            } else {
                holder = (ViewHolder) listViewItem.getTag();
                Logger.getInstance().logError("LIST DEBUG createCustomView convertView NOT NULL", " convertView NOT NULL" + i);
            }

            Logger.getInstance().logError(logTag, "----arrayViews-----");
            holder.titleText.setText(((OfferRowModel) offers.get(i)).getTopHeader());
            // The top header is parsed as HTML, and this spannable replaces the plain text set on
            // the line above.
            Spannable wordtoSpan = new SpannableString(Html.fromHtml(((OfferRowModel) offers.get(i)).getTopHeader()));
            holder.titleText.setText(wordtoSpan, TextView.BufferType.SPANNABLE);

            // Listeners are set before bindOfferRow so that its setClickable(false) for sold-out
            // offers takes effect.
            setClickListeners(holder, (OfferRowModel) offers.get(i));
            bindOfferRow((OfferRowModel) this.offers.get(i), holder, hideCouponAndReminder);
            Logger.getInstance().logError(logTag, "hideKarSagal:" + offers.size() + "name :" + ((OfferRowModel) offers.get(i)).getTopHeader());
        }

        // Drops children from the end. For example, going from four offers to two removes index 3
        // and then index 2, and unregisters each one's receiver first so it stops getting ticks.
        while (arrayViews.size() > offers.size()) {
            View extraView = (View) arrayViews.remove(arrayViews.size() - 1);
            ((ViewHolder) extraView.getTag()).unregister(context);
            container.removeView(extraView);
        }
    }


    // disables the clicked view for a short while to avoid repeated clicks
    class ThrottledClickListener implements OnClickListener {
        /**
         * How long the clicked view stays disabled: 3000 ms.
         */
        long delay = 3000; // milliseconds
        String url;
        String offerId;

        /**
         * The title argument is stored as offerId and cPid as url. onReminderClick receives them
         * in that order.
         */
        public ThrottledClickListener(String title, String cPid) {
            this.url = cPid;
            this.offerId = title;
        }

        @Override
        public void onClick(final View view) {
            // The callback runs before the view is disabled. The Handler uses the looper of the
            // current thread, which for a click is the main thread, so re-enabling it 3 seconds
            // later happens there.
            callback.onReminderClick(offerId, url);
            view.setEnabled(false);
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.setEnabled(true);
                }
            }, delay);
        }
    }

    public ArrayList<Integer> getPosArray() {
        return posArray;
    }


    public ArrayList<Integer> getPosArrayForNoTitleBanners() {
        return posArrayForNoTitleBanners;
    }

    /**
     * Must be called before setOffers when the first offer has a title, because createCustomView2
     * reads this list then.
     */
    public void setPosArray(ArrayList<Integer> posArray) {
        this.posArray = posArray;
    }

    /**
     * Must be called before setOffers when the first offer has no title, because only the last
     * entry is read.
     */
    public void setPosArrayForNoTitleBanners(ArrayList<Integer> posArrayForNoTitleBanners) {
        this.posArrayForNoTitleBanners = posArrayForNoTitleBanners;
    }


}
