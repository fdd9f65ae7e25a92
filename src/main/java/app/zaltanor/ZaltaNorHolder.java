/*
 * A RecyclerView view holder that reads an integer view type and, from it, finds one section of
 * the item view and shows it: a rotating banner pager, a two or three row offer banner with or
 * without a countdown, a tab strip, a free-height banner, an offer carousel or an email form. For
 * types 0, 1 and 3 it registers broadcast receivers on the context. A tick receiver redraws
 * countdown text from an elapsed-time extra, and for type 0 an auto-scroll receiver moves the
 * pager forward. Both receivers read the public fields currentBanner, bannerList and
 * blockPosition, which the caller sets after construction. A broadcast whose "unRegistered" extra
 * is true makes the receiver unregister itself.
 */
package app.zaltanor;

import app.models.OfferRowModel;
import app.models.OfferSectionModel;

import app.filter.FourRowOfferView;

import app.common.AnalyticsTracker;
import app.common.DateUtils;
import app.common.InputValidator;
import app.common.ViewSizeUtils;

import app.config.NetworkUtils;

import app.log.Logger;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.utils.PagerSlidingTabStrip;
import ae.eltalia.shopping.parenting.view.CirclePageIndicator;
import ae.eltalia.shopping.parenting.viewPager.LoopViewPager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import doseFilterType.OfferActionListener;

/**
 * One holder serves every section type, so most view fields stay null except the ones that the
 * constructor's view type binds.
 */
public class ZaltaNorHolder extends RecyclerView.ViewHolder {
    int bannerIndex = 0;

    public PagerSlidingTabStrip tabStrip;
    public RelativeLayout hiddenLayout;
    public ImageView imageView1, imageView2, freeHeightImage;
    public FourRowOfferView carouselView;
    public LinearLayout carouselContainer;
    public TextView textView1, freeHeightTimerText;
    public LinearLayout rotatingTimerLayout;
    public LoopViewPager bannerPager;
    public CirclePageIndicator pageIndicator;
    public LinearLayout offerContainer;
    public LinearLayout innerOfferContainer;

    public TextView titleText;
    public TextView offerText;
    public TextView timerText;
    public LinearLayout layout1;
    public TextView subtitleText;
    public LinearLayout layout2;
    public TextView descriptionText;
    public TextView priceText;
    public LinearLayout offerLayout;
    public RelativeLayout timerContainer;
    public RelativeLayout layout3;
    public RelativeLayout layout4;
    public TextView brandText;
    public LinearLayout searchLayout;
    public RelativeLayout searchInputLayout;
    public EditText searchInput;
    public TextView submitButton;
    public TextView searchHintText;
    public LinearLayout searchLayout2;
    public TextView searchErrorText;
    public LinearLayout searchLayout3;
    public ImageView rotatingImage;
    public LinearLayout rotatingLayout;
    public TextView rotatingTimerText;
    public LinearLayout freeHeightTimerContainer;
    Context context;
    private String logTag = "RecyclerZaltanorMainHolder";
    /**
     * Each holder creates its own receiver instances, and the register and unregister calls both
     * use these same objects, so unregistering removes exactly what this holder registered.
     */
    TimeTickReceiver timeTickReceiver = new TimeTickReceiver();
    AutoScrollReceiver autoScrollReceiver = new AutoScrollReceiver();
    /**
     * Passed to actionListener.onItemChanged when a countdown reaches zero, so the caller must
     * keep it equal to this holder's adapter position.
     */
    public int blockPosition;
    /**
     * When non-null, the tick receiver updates the two/three row or free-height timer for this
     * model; when null it falls back to the rotating-banner path driven by bannerList.
     */
    public OfferRowModel currentBanner;
    OfferActionListener actionListener;
    /**
     * Its index records the page that auto-scroll last moved the pager to. The auto-scroll
     * receiver reads it without a null check, so it must be set before the first scroll broadcast.
     */
    public OfferSectionModel bannerList;
    /**
     * Set to true only for type 0, after both receivers are registered. Only
     * unregisterAutoScrollReceiver clears it; unregistering the tick receiver leaves it unchanged.
     */
    public boolean receiversRegistered = false;

    private LinearLayout relativeLayout;
    private LinearLayout freeHeightLayout;
    private DisplayMetrics displayMetrics;

    public ZaltaNorHolder(Context context, View view, int viewType, OfferActionListener actionListener) {
        super(view);
        this.context = context;
        this.actionListener = actionListener;
        displayMetrics = context.getResources().getDisplayMetrics();

        // With a null view no section is bound and no receiver is registered, so every view field
        // stays null.
        if (view != null) {
            // Types 0, 1 and 3 register the tick receiver, and only type 0 also registers
            // auto-scroll; types 2, 4, 5 and 6 register nothing, so unregistering on those holders
            // fails inside the try blocks below and is only reported.
            switch (viewType) {
                case 0:
                    bindRotatingBanner(view);
                    registerTimeTickReceiver(this.context, timeTickReceiver);
                    registerAutoScrollReceiver();
                    // Set after registration, so the flag is true only once both register calls
                    // have returned.
                    receiversRegistered = true;
                    break;
                case 1:
                    bindPdpBannerViews(view);
                    registerTimeTickReceiver(this.context, timeTickReceiver);
                    break;
                case 2:
                    bindViewPager(view);
                    break;
                case 3:
                    bindFreeHeightBanner(view);
                    registerTimeTickReceiver(this.context, timeTickReceiver);
                    break;
                case 4:
                    addOfferView(view);
                    break;
                case 5:
                    bindSearchView(view);
                    break;
                case 6:
                    // same views as case 1, but without the countdown timer
                    bindPdpBannerViews(view);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Only looks up the views; the tick receiver later shows or hides the timer text and its
     * container on each broadcast.
     */
    private void bindFreeHeightBanner(View view) {
        freeHeightLayout = view.findViewById(R.id.ll_free_height_fullview);
        freeHeightLayout.setVisibility(View.VISIBLE);
        freeHeightImage = view.findViewById(R.id.image_free_height);
        freeHeightTimerContainer = view.findViewById(R.id.timer_free_height);
        freeHeightTimerText = view.findViewById(R.id.des_free_height);
    }

    private void bindRotatingBanner(View view) {
        rotatingLayout = view.findViewById(R.id.ll_rotating_fullview);
        rotatingLayout.setVisibility(View.VISIBLE);
        rotatingImage = view.findViewById(R.id.img_rotating);
        bannerPager = view.findViewById(R.id.bannerpager);
        pageIndicator = view.findViewById(R.id.pageindicator);
        // Converts 7 dp to whole pixels for the current screen density, e.g. a density of 2.0
        // gives 14 px, truncated by the int cast.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7, context.getResources().getDisplayMetrics());
        pageIndicator.setPadding(padding, padding, padding, padding);
        rotatingTimerText = view.findViewById(R.id.des_rotating);
        rotatingTimerLayout = view.findViewById(R.id.timer_rotating);
        // The static image is hidden and the pager is shown, so the rotating section always
        // displays as a swipeable pager.
        rotatingImage.setVisibility(View.GONE);
        bannerPager.setVisibility(View.VISIBLE);
        ViewSizeUtils.setProportionalSize(context, bannerPager, 1f, 2.14f);

    }

    /**
     * Used by both type 1 and type 6; only type 1 registers the tick receiver, so timerText on a
     * type 6 holder is never updated by a broadcast.
     */
    private void bindPdpBannerViews(View view) {
        offerContainer = view.findViewById(R.id.offer_container);
        offerContainer.setVisibility(View.VISIBLE);
        textView1 = view.findViewById(R.id.see_all);
        titleText = view.findViewById(R.id.title_text);
        offerText = view.findViewById(R.id.offer_text1);
        offerLayout = view.findViewById(R.id.offer_layout1);
        timerText = view.findViewById(R.id.timer_id);
        hiddenLayout = view.findViewById(R.id.hidden_layout_gone);
        layout1 = view.findViewById(R.id.layout1);
        imageView1 = view.findViewById(R.id.imageView1);
        ViewSizeUtils.setProportionalSize(context, imageView1, 1f, 2.49f);
        imageView2 = view.findViewById(R.id.imageView2);
        ViewSizeUtils.setProportionalSize(context, imageView2, 1f, 2.47f);
        subtitleText = view.findViewById(R.id.subtitle_text);
        layout2 = view.findViewById(R.id.layout21);
        descriptionText = view.findViewById(R.id.des_text);
        priceText = view.findViewById(R.id.price_text1);
        innerOfferContainer = view.findViewById(R.id.offer_container1);
        timerContainer = view.findViewById(R.id.timer_container1);
        layout3 = view.findViewById(R.id.layout3);
        layout4 = view.findViewById(R.id.layout4);
        brandText = view.findViewById(R.id.txt_brand_pdp);
        // Hidden after every lookup, so the layout starts hidden regardless of its XML visibility.
        hiddenLayout.setVisibility(View.GONE);
    }

    /**
     * Leaves the search section hidden, so whoever binds the data must make searchLayout visible.
     * The listener is attached last because it needs submitButton already found.
     */
    public void bindSearchView(View view) {
        searchLayout = view.findViewById(R.id.search_view1);
        searchLayout.setVisibility(View.GONE);
        searchInputLayout = view.findViewById(R.id.search_input_layout);
        searchInput = view.findViewById(R.id.search_et1);
        submitButton = view.findViewById(R.id.submit_btn);
        searchHintText = view.findViewById(R.id.text_hint);
        searchLayout2 = view.findViewById(R.id.search_layout_2);
        searchErrorText = view.findViewById(R.id.wrong_email_et);
        searchLayout3 = view.findViewById(R.id.search_layout_3);
        setupSubmitButton();
    }

    /**
     * Each tap disables the button at once and re-enables it 5000 ms later, so a second submit
     * cannot fire within five seconds of the first, whatever the outcome.
     */
    private void setupSubmitButton() {
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // block repeated taps for five seconds
                submitButton.setEnabled(false);
                // A Handler created without arguments posts to the looper of the thread running
                // the click, which is the UI thread, so setEnabled runs on the thread that owns
                // the view.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        submitButton.setEnabled(true);
                    }
                }, 5000);

                String email = searchInput.getText().toString().trim();
                if (InputValidator.isValidEmailStrict(email)) {
                    actionListener.onRequestById(email);
                } else {
                    Toast.makeText(context, R.string.wrong_email_text, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void bindViewPager(View view) {
        tabStrip = view.findViewById(R.id.tabs2);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tabStrip.getLayoutParams();
        // Forces a white background and visible state in code, overriding whatever the layout
        // sets.
        tabStrip.setBackgroundResource(android.R.color.white);
        tabStrip.setVisibility(View.VISIBLE);
        relativeLayout = view.findViewById(R.id.rlake);
        relativeLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Registers for a custom action string rather than a system broadcast. On API 33 and above the
     * not-exported flag limits delivery to broadcasts sent by the app itself.
     */
    public void registerTimeTickReceiver(Context context, TimeTickReceiver timeTickReceiver) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(timeTickReceiver, new IntentFilter("intent.action.TIME_TICK"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(timeTickReceiver, new IntentFilter("intent.action.TIME_TICK"));
        }
    }


    public void registerAutoScrollReceiver() {

        Logger.getInstance().logError(logTag, "Back pressed callde. registerReceiverAutoScrollForBanner");
        // Same version split as the tick registration; only type 0 holders call this.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(autoScrollReceiver, new IntentFilter("action.AUTO_SCROLL"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(autoScrollReceiver, new IntentFilter("action.AUTO_SCROLL"));
        }
    }

    /**
     * Unregistering a receiver that is not registered throws, and here the exception is caught and
     * sent to analytics, so calling this twice or on a holder that never registered does not
     * crash.
     */
    public void unregisterTimeTickReceiver(Context context) {

        try {
            context.unregisterReceiver(timeTickReceiver);

        } catch (Exception e) {
            AnalyticsTracker.sendHandledException(NetworkUtils.getExceptionMessage(e));
        }
    }

    public void unregisterAutoScrollReceiver(Context context) {
        // Cleared before the attempt, so the flag reads false even when the unregister call
        // throws.
        this.receiversRegistered = false;
        try {
            context.unregisterReceiver(autoScrollReceiver);

        } catch (Exception e) {
            AnalyticsTracker.sendHandledException(NetworkUtils.getExceptionMessage(e));
        }
    }

    /*
      Moves the banner pager one page on, wrapping back to the first page
      */
    public class AutoScrollReceiver extends BroadcastReceiver {

        /**
         * Trace with three rows: index 0 moves the pager to page 1 with animation and stores 1;
         * index 2, the last row, jumps back to page 0 without animation and stores 0.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.getInstance().logError("AutoScrollBroadCastReceiver getOneRotatingBannerList().size() ", "offerRecycleViewModel.getOneRotatingBannerList().size :" + bannerList.getRowList().size());
            boolean isUnRegistered = intent.getBooleanExtra("unRegistered", false);
            Logger.getInstance().logDebug("unregister", "action scroll" + intent.getAction());
            Logger.getInstance().logDebug("unregister", "unRegistered" + isUnRegistered);
            if (isUnRegistered) {
                Logger.getInstance().logDebug("unregister", "unregister called for auto scroll");
                unregisterAutoScrollReceiver(ZaltaNorHolder.this.context);
            } else {
                // If the stored index is not below the row count, the pager is left where it is
                // and the index is not reset.
                if (bannerList.getRowList().size() > bannerList.getIndex()) {
                    int index = bannerList.getIndex();
                    if (index == bannerList.getRowList().size() - 1) {

                        // Jumping without smooth scroll avoids an animated slide back across every
                        // page when wrapping from the last page to the first.
                        bannerPager.setCurrentItem(0, false);
                        bannerList.setIndex(0);
                    } else {
                        bannerPager.setCurrentItem(index + 1);
                        bannerList.setIndex(index + 1);
                    }
                }
            }

        }
    }

    /*
      Updates the offer countdown on every tick
      */
    public class TimeTickReceiver extends
            BroadcastReceiver {

        /**
         * The extra holds elapsed time, and the time left is the model's validity value minus it.
         * For example, a validity of 90000 and an elapsed value of 30000 pass 60000 to
         * formatDuration.
         */
        @Override
        public void onReceive(Context context,
                              Intent intent) {

            // A broadcast without this extra counts as zero elapsed, so the full validity value is
            // shown.
            long timeLeft = intent.getLongExtra("timeElapsed", 0);
            boolean isUnRegistered = intent.getBooleanExtra("unRegistered", false);
            if (isUnRegistered) {
                Logger.getInstance().logDebug("unRegustered", "call unsregister");
                unregisterTimeTickReceiver(ZaltaNorHolder.this.context);
            } else {
                if (currentBanner != null) {
                    // Row types are matched case-insensitively against fixed strings; any other
                    // type with a non-null currentBanner updates nothing.
                    if (currentBanner.getRowType().equalsIgnoreCase("Two Row Banners") ||
                            currentBanner.getRowType().equalsIgnoreCase("Three Row Banners")) {

                        // Null unless this holder bound the offer banner views, so other holders
                        // ignore ticks for this row type.
                        if (timerText != null) {
                            // An invalid end date hides the whole timer container and ends this
                            // tick before any countdown text is written.
                            if (!currentBanner.isEndDateValid()) {
                                timerContainer.setVisibility(View.GONE);
                                return;
                            } else {
                                timerContainer.setVisibility(View.VISIBLE);
                            }

                            if ((currentBanner.getGsoValidForMonths() - timeLeft) > 0) {
                                timerText.setText(DateUtils.formatDuration(currentBanner.getGsoValidForMonths() - timeLeft));
                                timerText.invalidate();
                            } else if (currentBanner.getGsoValidForMonths() - timeLeft <= 0) {
                                // The end flag on the model makes onItemChanged fire only once per
                                // model; later ticks at or below zero do nothing.
                                if (!currentBanner.isOfferEndFlag()) {
                                    Logger.getInstance().logError(logTag, "blockPosition = " + blockPosition);
                                    currentBanner.setOfferEndFlag(true);
                                    actionListener.onItemChanged(blockPosition);
                                }
                            }
                        }
                    } else if (currentBanner.getRowType().equalsIgnoreCase("Free Height Banner")) {
                        if (freeHeightTimerText != null) {
                            if (!currentBanner.isEndDateValid()) {
                                freeHeightTimerText.setVisibility(View.GONE);
                                // Both the text and its container are hidden here, and both are
                                // shown again on a later valid tick.
                                freeHeightTimerContainer.setVisibility(View.GONE);
                                return;
                            } else {
                                freeHeightTimerText.setVisibility(View.VISIBLE);
                                freeHeightTimerContainer.setVisibility(View.VISIBLE);
                            }

                            if ((currentBanner.getGsoValidForMonths() - timeLeft) > 0) {
                                freeHeightTimerText.setText(DateUtils.formatDuration(currentBanner.getGsoValidForMonths() - timeLeft));
                                freeHeightTimerText.invalidate();
                            } else if (currentBanner.getGsoValidForMonths() - timeLeft <= 0) {
                                if (!currentBanner.isOfferEndFlag()) {
                                    Logger.getInstance().logError(logTag, "blockPosition = " + blockPosition);
                                    currentBanner.setOfferEndFlag(true);
                                    actionListener.onItemChanged(blockPosition);
                                }
                            }
                        }
                    }
                } else {
                    // With no currentBanner, the countdown follows the rotating banner, and only
                    // when bannerList reports a count of zero.
                    if (bannerList != null) {
                        if (bannerList.getCount() == 0) {
                            OfferRowModel offerRecyclerModel = null;
                            // Reads the model under the pager's current page only when that page
                            // is inside the row list, so a page beyond the list leaves the model
                            // null and nothing is drawn.
                            if (bannerList.getRowList().size() > bannerPager.getCurrentItem()) {
                                offerRecyclerModel = (OfferRowModel) bannerList.getRowList().get(bannerPager.getCurrentItem());
                            }
                            if (rotatingTimerText != null) {
                                if (offerRecyclerModel != null) {
                                    // An invalid end date hides the rotating timer and stops, just
                                    // as in the other two paths.
                                    if (!offerRecyclerModel.isEndDateValid()) {
                                        rotatingTimerLayout.setVisibility(View.GONE);
                                        return;
                                    } else {
                                        rotatingTimerLayout.setVisibility(View.VISIBLE);
                                    }

                                    if ((offerRecyclerModel.getGsoValidForMonths() - timeLeft) > 0) {
                                        rotatingTimerText.setText(DateUtils.formatDuration(offerRecyclerModel.getGsoValidForMonths() - timeLeft));
                                        rotatingTimerText.invalidate();

                                    } else if (offerRecyclerModel.getGsoValidForMonths() - timeLeft <= 0) {
                                        // Unlike the other paths, ending here calls no listener;
                                        // both branches set the flag and rewrite the ENDED text on
                                        // every tick after the countdown reaches zero.
                                        if (!offerRecyclerModel.isOfferEndFlag()) {
                                            Logger.getInstance().logError(logTag, "blockPosition = " + blockPosition);
                                            offerRecyclerModel.setOfferEndFlag(true);
                                            rotatingTimerLayout.setVisibility(View.VISIBLE);
                                            rotatingTimerText.setText(Html.fromHtml("<font color=#8b8b8b>This Offer has </font> <font color=#f83333>ENDED</font>"));

                                        } else {
                                            offerRecyclerModel.setOfferEndFlag(true);
                                            rotatingTimerLayout.setVisibility(View.VISIBLE);
                                            rotatingTimerText.setText(Html.fromHtml("<font color=#8b8b8b>This Offer has </font> <font color=#f83333>ENDED</font>"));
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Each holder builds its own carousel view with the shared action listener and adds it to the
     * container once, at construction.
     */
    private void addOfferView(View view) {
        carouselContainer = view.findViewById(R.id.carousel_container);
        carouselContainer.setVisibility(View.VISIBLE);

        carouselView = new FourRowOfferView(context, actionListener);

        if (carouselView.getParent() != null) {
            ((ViewGroup) carouselView.getParent()).removeAllViews();
        }
        carouselContainer.addView(carouselView);
    }

    /**
     * A static accessor that returns the private log tag of the holder it is given.
     */
    static String getLogTag(ZaltaNorHolder zaltaNorHolder) {
        return zaltaNorHolder.logTag;
    }
}
