/*
 * Shows recommended products for one product and leaves for the cart or for a product page.
 * onCreate reads the product from the intent extras before setupViews, because the request and the
 * analytics screen name are built from those fields. setupViews hands the product to a
 * FrequentlyBoughtTogetherHelper that loads and renders the items. The helper reports back through
 * this activity: onDataReady swaps the loader for the results, onEmptyResult and the back button
 * open CartActivity, and a product click opens its detail page. The product id is also written to
 * the static cachedLandingUrl field shared with ProductDetailsActivity, both here and on every
 * resume.
 */
package ae.eltalia.shopping.parenting.activity;

import app.models.ProductModel;

import app.models.ProductDetailModel;
import app.model3.ProductDetailIntentModel;
import app.model7.ListingProductModel;
import app.model7.YmlFbtProductModel;
import app.listing2.FrequentlyBoughtTogetherHelper;
import app.navigation.GenericViewPagerAdapter;
import app.navigation.ProductSectionListener;
import ae.eltalia.shopping.parenting.BaseActivity;
import ae.eltalia.shopping.parenting.R;
import app.log.Logger;
import app.common.ActivityLauncher;
import app.common.AnalyticsTracker;
import app.common.DialogUtils;
import app.common.AppUtils2;

import ae.eltalia.shopping.parenting.application.AppController;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

public class FBTOnCartsActivity extends BaseActivity implements ProductSectionListener, FrequentlyBoughtTogetherHelper.Listener {
    /**
     * Built only in setupViews and null until then, which is why onDestroy checks it before
     * releasing anything.
     */
    FrequentlyBoughtTogetherHelper productListPresenter;
    /**
     * Set from whichever intent extras are present; all four stay null when neither model arrives.
     */
    private String productId, productCategory, subCategory, brand;
    private ProductModel productDetail;
    private ListingProductModel listingProduct;
    private LinearLayout recommendationsLayout;
    private View progressView;
    private LinearLayout animatedLayout;
    private Handler animationHandler;
    private LinearLayout topLayout;


    private void setupViews() {
        Logger.getInstance().logDebug("FBTOnCartsActivity", "produt" + productId + "product cat:" + productCategory);
        LinearLayout rootLayout = (LinearLayout) findViewById(R.id.llRootLayout);
        setToolbarTitle(AppController.appPreferences.getString(R.string.recommendations));
        findViewById(R.id.fabFilters).setVisibility(View.GONE);
        recommendationsLayout = (LinearLayout) findViewById(R.id.productTagsContainer);
        topLayout = (LinearLayout) findViewById(R.id.productTagsLayout);
        topLayout.setVisibility(View.VISIBLE);
        progressView = findViewById(R.id.progress_view);
        progressView.setVisibility(View.VISIBLE);
        View contentView = findViewById(R.id.llRecyclerViewLayout);
        // The helper gets the root layout and this activity; it is then given the product id and
        // category, both models and the content view before it is made active.
        productListPresenter = new FrequentlyBoughtTogetherHelper(rootLayout, this, 4);
        // Puts this screen's product into the static field before the request starts; onResume
        // writes it back later.
        ProductDetailsActivity.cachedLandingUrl = productId;
        productListPresenter.requestFbt(productId, productCategory, "");
        productListPresenter.setActive(true);
        // Either model may be null here, because the intent can carry one or both of them.
        productListPresenter.setDialogData(listingProduct);
        productListPresenter.setFallbackDialog(productDetail);
        productListPresenter.setView(contentView);
        productListPresenter.setListener(this);
        // Back leaves exactly as an empty result does: this screen closes and the cart opens.
        setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onEmptyResult();
            }
        });

        animatedLayout = (LinearLayout) findViewById(R.id.llItemAddedMessage);
        try {
            AnimationSet as = new AnimationSet(false);
            Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(this, R.anim.hp_small_animation);
            animatedLayout.setVisibility(View.VISIBLE);
            as.addAnimation(hyperspaceJumpAnimation);
            animatedLayout.startAnimation(as);
        } catch (Exception e) {
        }

        // Fade out the message again after two seconds
        animationHandler = new Handler();
        // Runs 2000 ms later on the handler of the thread that ran onCreate; releaseResources
        // removes it if the activity is destroyed before then.
        animationHandler.postDelayed(new Runnable() {
            public void run() {
                try {
                    Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(FBTOnCartsActivity.this, R.anim.fade_out);
                    animatedLayout.startAnimation(hyperspaceJumpAnimation);
                    animatedLayout.setVisibility(View.GONE);
                } catch (Exception ex) {
                }
            }
        }, 2000);
    }

    @Override
    public void onDataReady() {
        // The container is null only if setupViews has not run, so early callbacks cannot throw.
        if (recommendationsLayout != null) {
            hideLoader();
            recommendationsLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRetry() {
    }

    /**
     * When both extras are present, the product model is read second and its values overwrite the
     * listing values; for example, a listing id "A" and a product id "B" give productId "B".
     */
    private void readIntentExtras() {
        if (getIntent() != null) {
            // If the first cast throws, the parcelable extra is never read and productDetail stays
            // null.
            try {
                listingProduct = (ListingProductModel) getIntent().getSerializableExtra("key_listing_product_detail");
                productDetail = (ProductModel) getIntent().getParcelableExtra("key_product_detail");
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (listingProduct != null) {
                productId = listingProduct.getProductId();
                productCategory = listingProduct.getProductCatId();
                subCategory = listingProduct.getSubCatId();
                brand = listingProduct.getBrandId();
            }
            if (productDetail != null) {
                productId = productDetail.getProductId();
                // The category, subcategory and brand ids are turned into strings by concatenating
                // them with an empty string.
                productCategory = productDetail.getCatId() + "";
                subCategory = productDetail.getSubCatId() + "";
                brand = productDetail.getBrandId() + "";
            }
        }
        // Runs even without an intent; unset fields appear as the text "null", as in
        // "Recommendation Page|ProductSKUID-null|Cat-null|Scat-null|Bd-null".
        AnalyticsTracker.trackScreenName("Recommendation Page" + "|ProductSKUID-" + productId + "|Cat-" + productCategory + "|Scat-" + subCategory + "|Bd-" + brand);
    }

    /**
     * Both click callbacks end here. An empty products-id marks a single product, and anything
     * else marks a combo. Offline, only the settings dialog is shown and no navigation happens.
     */
    private void onRecommendationClick(YmlFbtProductModel model) {
        Logger.getInstance().logError("FBTOnCartsActivity", "onYMLFBTClick");
        ProductDetailModel productDetailModel = new ProductDetailModel();
        if (AppUtils2.isNetworkAvailable(this)) {
            if (model.getProductsId().equals("")) {
                productDetailModel.setCombo(false);
                productDetailModel.setPid(model.getProductId());
                productDetailModel.setPInfoId(model.getProductId());
                launchNextScreen(productDetailModel);
            } else {
                // For a combo, the pid is the product id followed by the resource suffix, while
                // the info id stays the plain product id.
                String productSkuId = model.getProductId() + getString(R.string.default_combo_product_index);
                productDetailModel.setCombo(true);
                productDetailModel.setPid(productSkuId);
                productDetailModel.setPInfoId(model.getProductId());
                launchNextScreen(productDetailModel);
            }
        } else {
            DialogUtils.showSettingsDialog(this);
            Logger.getInstance().logError("FBTOnCartsActivity", "Clicked New Product from You may Like");
        }
    }

    @Override
    public void onProductClicked(YmlFbtProductModel model) {
        onRecommendationClick(model);
    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean changed, int requestCode) {
    }

    @Override
    public void onSectionSelected(YmlFbtProductModel model, GenericViewPagerAdapter.SectionType sectionType) {
        onRecommendationClick(model);
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onEmptyResult() {
        // Finishing first removes this screen from the back stack, so pressing back from the cart
        // does not return here.
        finish();
        Intent intent = new Intent(FBTOnCartsActivity.this, CartActivity.class);
        this.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frequently_bought_together_layout);
        // Only API level 26 leaves the orientation unspecified; every other version is locked to
        // portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        initToolbar();
        setupCommonViews();
        // Must run before setupViews, which reads productId, productCategory and both models.
        readIntentExtras();
        setupViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null helper means setupViews never built it, so there is neither a pending fade nor a
        // helper to deactivate.
        if (productListPresenter != null) {
            releaseResources();
            productListPresenter.setActive(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restores this screen's product in the shared static field, because a product page may
        // have overwritten it while this screen was in the background.
        refreshOnResume();
    }

    /**
     * Closes this screen before opening the product page, tagging the visit "Cart_Reco" and naming
     * this activity as the source.
     */
    public void launchNextScreen(ProductDetailModel m) {
        finish();
        ProductDetailIntentModel productDetailIntentModel = new ProductDetailIntentModel(this, m.isCombo(), m.getPid(), m.getPInfoId(), null, "FBTOnCartsActivity");
        productDetailIntentModel.setKeyRefTag("Cart_Reco");
        ActivityLauncher.openProductDetail(productDetailIntentModel);
    }

    /** Drops the pending fade of the added-item message. */
    private void releaseResources() {
        if (animationHandler != null) {
            animationHandler.removeCallbacksAndMessages(null);
        }
    }

    /** A product page opened meanwhile moved the product that FBT answers are kept for; it is this screen's again. */
    private void refreshOnResume() {
        if (productId != null) {
            ProductDetailsActivity.cachedLandingUrl = productId;
        }
    }
}
