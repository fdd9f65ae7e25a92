/*
 * Drives the frequently-bought-together block inside a given parent layout: requestFbt stores the
 * product, category and brand ids, loadFbtData shows a spinner and sends the request, and the
 * response either fills a view pager or switches the block to a retry or hidden state. When the
 * helper is marked active, the first returned product is bound into the separate view passed to
 * setView, the rest go to the pager, and request errors open a product dialog whose dismissal
 * finishes the hosting activity. A Listener hears about ready data, empty results and product
 * taps. Views are looked up once in the constructor, so the parent layout must already contain
 * them.
 */
package app.listing2;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.activity.FBTOnCartsActivity;
import ae.eltalia.shopping.parenting.activity.ProductDetailsActivity;
import ae.eltalia.shopping.parenting.application.AppController;
import ae.eltalia.shopping.parenting.utils.AppUtils;
import ae.eltalia.shopping.parenting.utils.DialogUtils;
import ae.eltalia.shopping.parenting.utils.ProductDialogType;

import app.analytics6.ProductDetailTracker;
import app.birthday.ImageLoadUtils;
import app.birthday.PageSource;
import app.callback.DismissListener;
import app.common.AppUtils2;
import app.common.ViewSizeUtils;
import app.config.UrlConfig;
import app.config3.AppController2;
import app.log.Logger;
import app.model7.ListingProductModel;
import app.model7.YmlFbtProductModel;
import app.models.ProductModel;
import app.navigation.GenericViewPagerAdapter;
import app.request2.FbtRequestHelper;
import app.tasks.SaveYmlFbtTask;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import eltalia.commonlibrary.ae.app.animation.RippleView;
import eltalia.commonlibrary.ae.app.springviewpagerindicator.SpringIndicator;
import eltalia.commonlibrary.ae.app.utils.RobotoTextView;

import java.util.ArrayList;

import org.json.JSONObject;

public class FrequentlyBoughtTogetherHelper {

    private Context context;
    private String productId, categoryId, brandId;
    private ListingProductModel dialogData;
    private Listener listener;
    /**
     * Switches between two modes: when true, the first product is bound into rootView, the
     * listener is told about data or empty results, and errors show a dialog; when false, the
     * whole list goes to the pager.
     */
    private boolean active;
    private View rootView;
    /**
     * Passed to AppUtils.partitionList together with the product list to build the pages handed to
     * the pager adapter.
     */
    private int maxItems;
    private LinearLayout parentLayout;
    private LinearLayout fbtLayout;
    private Button refreshButton;
    private ProgressBar progressBar;
    /**
     * Used for the error dialog only when dialogData is null.
     */
    private ProductModel fallbackDialog;
    private LinearLayout llPager;

    /**
     * Last page selected in the pager; it lets onPageSelected tell a forward swipe from a backward
     * one.
     */
    private int currentPosition = 0;

    public FrequentlyBoughtTogetherHelper(LinearLayout parentLayout, Context context, int maxPageNo) {
        this.parentLayout = parentLayout;
        this.context = context;
        this.maxItems = maxPageNo;
        initViews();
    }

    /**
     * Loading state: the block is shown with only the spinner, while the retry button and the
     * pager are hidden.
     */
    private void showProgress() {
        Logger.getInstance().logError("FrequentlyBoughtTogetherHelper setFBTProgressVisible()", "FBT progress visible");
        fbtLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        refreshButton.setVisibility(View.GONE);
        llPager.setVisibility(View.GONE);
    }


    /**
     * Leaves llPager as it is; only the spinner is swapped for the retry button, whose click
     * handler calls loadFbtData again.
     */
    private void showRetryState() {
        fbtLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        refreshButton.setVisibility(View.VISIBLE);
    }


    /**
     * Fills the view given to setView with one product, so setView must run before an active
     * helper receives data; taps on the image or its ripple go to the listener, if one is set.
     */
    private void bindProductView(final YmlFbtProductModel ymlFbtProductModel) {

        Logger.getInstance().logDebug("FrequentlyBoughtTogetherHelper", "Removed" + ymlFbtProductModel.getProductName() + "id:" + ymlFbtProductModel.getProductId());
        View view = getView();
        RatingBar rbProductRating = (RatingBar) view.findViewById(R.id.rb_product_rating);
        TextView tvProductNew = (TextView) view.findViewById(R.id.tv_product_new);
        ImageView imgNew = (ImageView) view.findViewById(R.id.img_new);

        if (AppController2.cacheHelper.isCompactScreen())
            tvProductNew.setTextSize(11);
        else tvProductNew.setTextSize(12);

        final ImageView imgThumb = (ImageView) view.findViewById(R.id.img_thumb);
        TextView tvProductName = (TextView) view.findViewById(R.id.tv_product_name_2);

        TextView tvProductDesc = (TextView) view.findViewById(R.id.tv_product_desc);
        TextView tvPrice = (TextView) view.findViewById(R.id.tv_price_2);
        TextView tvCNID = (TextView) view.findViewById(R.id.tv_cnid);
        TextView tvMRPPrice = (TextView) view.findViewById(R.id.tv_mrp_price);
        TextView tvDiscount = (TextView) view.findViewById(R.id.tv_discount_2);

        RobotoTextView tvSoldOut = view.findViewById(R.id.tv_sold_out);

        tvCNID.setText(AppUtils2.getCnid());
        tvProductName.setText(ymlFbtProductModel.getProductName());
        tvProductDesc.setText(ymlFbtProductModel.getProductDescription());

        // A return-info value of "1" shows the new label and icon; any other value hides both.
        if (ymlFbtProductModel.getReturnInfo().equalsIgnoreCase("1")) {
            tvProductNew.setVisibility(View.VISIBLE);
            imgNew.setVisibility(View.VISIBLE);

            try {
                // After a 3 second delay, the label shrinks horizontally from full width to zero
                // over 2 seconds and is then set to GONE, while the icon stays visible. The pivot
                // is at 0.9 of the width on compact screens and 0.1 otherwise.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Animation anim = null;
                        if (AppController2.cacheHelper.isCompactScreen())
                            anim = new ScaleAnimation(1.0f, 0.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.9f, Animation.RELATIVE_TO_SELF, 1f);
                        else
                            anim = new ScaleAnimation(1.0f, 0.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.1f, Animation.RELATIVE_TO_SELF, 1f);
                        anim.setDuration(2000);
                        anim.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                tvProductNew.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        tvProductNew.startAnimation(anim);

                    }
                }, 3 * 1000);

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            tvProductNew.setVisibility(View.GONE);
            imgNew.setVisibility(View.GONE);
        }
        double discount = ymlFbtProductModel.getDiscount();
        double mrp = ymlFbtProductModel.getProductMrp();

        if (discount > 0.0) {
            tvPrice.setVisibility(View.VISIBLE);
            // The discount is a percentage of the MRP, so an MRP of 200 with a discount of 25
            // gives 200 - 0.25 * 200 = 150 as the shown price.
            double price = mrp - (discount / 100.0) * mrp;
            tvPrice.setText(AppUtils.formatPrice(price, false));
            tvMRPPrice.setText(AppUtils.formatPriceSpan(mrp, false, true));
        } else {
            tvPrice.setText(AppUtils.formatPrice(mrp, false));
            tvMRPPrice.setVisibility(View.GONE);
        }

        tvDiscount.setText(AppUtils.formatPercentAlways(ymlFbtProductModel.getDiscount()));

        RelativeLayout frmDetail = (RelativeLayout) view.findViewById(R.id.frm_detail);
        RippleView eventProductImage = (RippleView) view.findViewById(R.id.event_product_image);
        eventProductImage.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                if (listener != null) {
                    listener.onProductClicked(ymlFbtProductModel);
                }

            }
        });

        imgThumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onProductClicked(ymlFbtProductModel);
                }
            }
        });

        // Show the discount % and MRP only when there is a discount.
        if (ymlFbtProductModel.getDiscount() == 0) {
            // Runs after the price block, so with a zero discount the MRP ends up INVISIBLE rather
            // than GONE and still keeps its space in the layout.
            tvDiscount.setVisibility(View.INVISIBLE);
            tvMRPPrice.setVisibility(View.INVISIBLE);
        } else {
            tvDiscount.setVisibility(View.VISIBLE);
            tvMRPPrice.setVisibility(View.VISIBLE);
        }


        String thumbImagePath = UrlConfig.getInstance().getThumbImagePath(ymlFbtProductModel.getProductId() + "", true);

        Logger.getInstance().logDebug(FrequentlyBoughtTogetherHelper.class.getSimpleName() , "url:" + thumbImagePath);

        // The thumbnail is sized before the image load, so the placeholder and the loaded image
        // fill the same proportional box.
        ViewSizeUtils.setProportionalSize(context, imgThumb, 2.9f, 0.82f);
        ImageLoadUtils.loadImage(context, thumbImagePath, imgThumb, R.drawable.thumb_placeholder, PageSource.PRODUCT_LISTING_LISTVIEW, FrequentlyBoughtTogetherHelper.class.getSimpleName());



        // The rating bar is always hidden for these two product ids, whatever their rating.
        if ((ymlFbtProductModel.getProductId().equalsIgnoreCase("6")) || (ymlFbtProductModel.getProductId().equalsIgnoreCase("21"))) {
            rbProductRating.setVisibility(View.GONE);
        } else {
            // Any other product shows the bar only if its aggregate rating string is not empty,
            // not "0" and does not contain "0.0"; for example, "4.5" is parsed and shown as 4.5
            // stars.
            if (ymlFbtProductModel.getAggRating().equals("") || ymlFbtProductModel.getAggRating().equals("0") || (ymlFbtProductModel.getAggRating().contains("0.0"))) {
                rbProductRating.setVisibility(View.GONE);
            } else {
                rbProductRating.setVisibility(View.VISIBLE);
                rbProductRating.setRating(Float.parseFloat(ymlFbtProductModel.getAggRating() + ""));
            }
        }


        if (ymlFbtProductModel.getCurrentStock() == 0) {
            tvSoldOut.setVisibility(View.VISIBLE);
        } else {
            tvSoldOut.setVisibility(View.GONE);
        }
    }

    /**
     * Without a network connection this goes straight to the retry state and sends no request.
     */
    public void loadFbtData(){

        if (AppUtils2.isNetworkAvailable(context)) {
            showProgress();


            Logger.getInstance().logError(FrequentlyBoughtTogetherHelper.class.getSimpleName(), "inside getFBTDataFromWS");
            FbtRequestHelper requestHelper = new FbtRequestHelper(context.getApplicationContext(), new FbtRequestHelper.FbtRequestListener() {
                @Override
                public void onError(String errorMsg, int errorCode) {

                    Logger.getInstance().logError(FrequentlyBoughtTogetherHelper.class.getSimpleName(), "inside makeFbtRequest onError errorMessage==>" + errorMsg);

                    // Only an active helper shows a dialog: dialogData first, else fallbackDialog.
                    // Dismissing it casts the context to FBTOnCartsActivity and finishes it, so an
                    // active helper needs that activity as its context. Any exception thrown while
                    // showing the dialog is swallowed.
                    if (isActive()) {
                        try {
                            if (dialogData != null) {
                                DialogUtils.showListingProductDialogWithListener(context, dialogData, ProductDialogType.LISTING, new DismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        ((FBTOnCartsActivity) context).finish();
                                    }
                                });
                            } else if (fallbackDialog != null) {
                                new DialogUtils().showProductDetailDialog(context, fallbackDialog, new DismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        Logger.getInstance().logDebug(FrequentlyBoughtTogetherHelper.class.getSimpleName() , " dialog dismiss");
                                        ((FBTOnCartsActivity) context).finish();
                                    }
                                });
                            }
                        } catch (Exception e) {

                        }
                    }

                    // Error code 111 shows the retry button; any other code hides the pager and
                    // the whole block.
                    if (errorCode == 111) {
                        showRetryState();
                    } else {
                        llPager.setVisibility(View.GONE);
                        hideFbtViews();
                    }
                }

                @Override
                public void onParsed(ArrayList list, JSONObject jsonObject, String productId) {
                    Logger.getInstance().logError(FrequentlyBoughtTogetherHelper.class.getSimpleName(), "inside getFBTDataFromWS onSuccess");
                    if (list != null) {

                        if (list.size() > 0) {
                            // Runs the task with the helper's stored product id and the raw
                            // response JSON, for every non-empty result, before the active check.
                            new SaveYmlFbtTask(context,FrequentlyBoughtTogetherHelper.this.productId, null, jsonObject).execute();

                            Logger.getInstance().logError(FrequentlyBoughtTogetherHelper.class.getSimpleName(), "inside getFBTDataFromWS size ==>" + list.size());
                            if (isActive()) {
                                if (list.size() > 0) {
                                    if (listener != null) {
                                        listener.onDataReady();
                                    }

                                    YmlFbtProductModel first = ((YmlFbtProductModel) list.get(0));
                                    // Takes the first product off the list that was passed in, so
                                    // the pager receives only the remaining items; with a single
                                    // result the pager is given an empty list.
                                    list.remove(0);
                                    bindProductView(first);

                                    showFbtList(list, productId);
                                }
                            } else showFbtList(list, productId);

                        } else {
                            // An empty list tells an active helper's listener about it; an
                            // inactive helper just hides the pager.
                            if (isActive()) {
                                if (listener != null) {
                                    listener.onEmptyResult();
                                }
                            } else llPager.setVisibility(View.GONE);
                        }
                    }

                    // Reached after every parsed response, including a null list, and hides the
                    // spinner and the block.
                    hideFbtViews();

                }
            });
            requestHelper.requestFbt(FrequentlyBoughtTogetherHelper.class.getSimpleName(), productId, categoryId, brandId);

        } else {
            showRetryState();
        }

    }

    public View getView() {
        return rootView;
    }

    /**
     * Called from the constructor. The block starts hidden with the spinner set visible, and the
     * pager stays INVISIBLE until showFbtList has a list to show.
     */
    public void initViews() {
        fbtLayout = parentLayout.findViewById(R.id.fbt_layout);
        refreshButton = parentLayout.findViewById(R.id.refresh_button);
        progressBar = parentLayout.findViewById(R.id.progress_bar_7);

        fbtLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        llPager =  parentLayout.findViewById(R.id.ll_pager);
        final ViewPager fbtPager = llPager.findViewById(R.id.fbt_pager);
        fbtPager.setVisibility(View.INVISIBLE);
        ViewSizeUtils.setProportionalSize(context, fbtPager, 1, 1.616f);

        fbtPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only forward swipes are tracked: moving from page 0 to page 1 sends the event
                // with "1", moving back from 1 to 0 sends nothing. currentPosition is updated in
                // both cases.
                if (position > currentPosition) {
                    //tracking code
                    try {
                        ProductDetailTracker.getInstance(context).trackIndexedClick("FBT Swipe Right", String.valueOf(position), "", "",FrequentlyBoughtTogetherHelper.class.getSimpleName());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                currentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFbtData();
            }
        });


    }

    public boolean isActive() {
        return active;
    }

    /**
     * A null brand id is stored as an empty string before the request. With a network connection,
     * loadFbtData calls showProgress again, so the loading state is set twice.
     */
    public void requestFbt(String productId, String categoryId, String brandId) {
        Logger.getInstance().logError(FrequentlyBoughtTogetherHelper.class.getSimpleName(), "makeFBTRequest 1 ------" + productId);

        this.productId = productId;
        this.categoryId = categoryId;
        if (brandId != null)
            this.brandId = brandId;
        else this.brandId = "";

        Logger.getInstance().logError(FrequentlyBoughtTogetherHelper.class.getSimpleName(), "makeFBTRequest 2 ------" + categoryId);

        showProgress();
        loadFbtData();
    }

    protected void showFbtList(ArrayList fbtModelList, String productId) {
        Logger.getInstance().logError(FrequentlyBoughtTogetherHelper.class.getSimpleName(), "setFBT fbtModelList==>" + fbtModelList);
        Logger.getInstance().logError(FrequentlyBoughtTogetherHelper.class.getSimpleName(), "Clicked New Product from Brought together");
        // The cached landing value has the configured resource text removed first, so it can be
        // compared with the bare product id below.
        if (ProductDetailsActivity.cachedLandingUrl.contains(context.getString(R.string.cached_landing_url)))
            ProductDetailsActivity.cachedLandingUrl = ProductDetailsActivity.cachedLandingUrl.replaceAll(context.getString(R.string.cached_landing_url), "");
        Logger.getInstance().logError(FrequentlyBoughtTogetherHelper.class.getSimpleName(), "mProductId setFBT==>" + productId + " workingProductId==>" + ProductDetailsActivity.cachedLandingUrl);
        // The pager is filled only when the response's product id matches that value, ignoring
        // case; otherwise the whole method does nothing.
        if (productId.equalsIgnoreCase(ProductDetailsActivity.cachedLandingUrl)) {
            parentLayout.setVisibility(View.VISIBLE);

            llPager.setVisibility(View.VISIBLE);
            final ViewPager fbtPager = llPager.findViewById(R.id.fbt_pager);
            RelativeLayout fbtHeaderFooter = llPager.findViewById(R.id.fbt_header_footer);
            // The header is cleared before the indicator layout is inflated, so repeated calls do
            // not stack several indicators.
            if (fbtHeaderFooter.getChildCount() > 0) {
                fbtHeaderFooter.removeAllViews();
            }
            View brand_indicator_tabs = LayoutInflater.from(context).inflate(R.layout.brand_indicator_tabs, null);
            fbtHeaderFooter.addView(brand_indicator_tabs);
            SpringIndicator pageIndicatorFBT = (SpringIndicator) brand_indicator_tabs.findViewById(R.id.page_indicator_fbt);
            RobotoTextView tvFBTTitle = llPager.findViewById(R.id.tv_fbt_title);
            tvFBTTitle.setText(context.getText(R.string.fbt_title));

            fbtPager.setVisibility(View.VISIBLE);

            final GenericViewPagerAdapter adapter = new GenericViewPagerAdapter(context, AppUtils.partitionList(fbtModelList, maxItems), GenericViewPagerAdapter.SectionType.FBT, "", fbtPager);
            fbtPager.setAdapter(adapter);

            // The spring indicator is attached only when the partitioned list has more than one
            // page. In right-to-left layouts it is forced to left-to-right.
            if(AppUtils.partitionList(fbtModelList, maxItems).size()>1) {

                pageIndicatorFBT.setVisibility(View.VISIBLE);
                if(AppController.appPreferences.isRtl())
                    pageIndicatorFBT.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                pageIndicatorFBT.setViewPager(fbtPager);
            }
            // The pager size is applied again 10 ms later, after the adapter has been set; any
            // exception at that point is only printed.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        ViewSizeUtils.setProportionalSize(context, fbtPager, 1, 1.616f);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 10);

        }
    }


    /**
     * Does not touch llPager, so a pager that was already filled stays visible.
     */
    protected void hideFbtViews() {
        fbtLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        refreshButton.setVisibility(View.GONE);
    }

    public void setView(View view) {
        rootView = view;
    }

    /**
     * Callbacks from the helper: onDataReady and onEmptyResult fire only in active mode, and
     * onProductClicked fires for taps on the product bound by bindProductView.
     */
    public interface Listener {
        void onDataReady();

        void onProductClicked(YmlFbtProductModel model);

        void onEmptyResult();
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setDialogData(ListingProductModel dialogData) {
        this.dialogData = dialogData;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setFallbackDialog(ProductModel productModel) {
        this.fallbackDialog = productModel;
    }
}
