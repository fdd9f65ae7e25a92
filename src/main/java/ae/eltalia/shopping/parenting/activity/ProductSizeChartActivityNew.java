/*
 * Presents a product's sizing in two tabs, a size chart and sizing help, paged by a ViewPager.
 * onCreate reads a required ProductColorModel, an optional ProductInfoModel, a premium flag, a
 * product id and an optional list of color models from the intent, builds a size list from that
 * list and hands it with the product id to ParentingPagerAdapter. Tab taps move the pager and fire
 * one of two analytics trackers, while swipes move the tab indicator. The toolbar action builds a
 * ShareModel through getShareModel and opens the Share screen with it.
 */
package ae.eltalia.shopping.parenting.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import app.adapter.ParentingPagerAdapter;
import app.common.AnalyticsTracker;
import app.config.UrlConfig;
import app.config3.AppController2;
import app.model3.ShareModel;
import app.model7.ProductColorModel;
import app.model7.ProductInfoModel;
import app.analytics6.ProductDetailTracker;
import app.navigation.BaseProductDetailsActivity;
import app.navigation.SimpleCallback;
import app.log.Logger;
import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.utils.AppUtils;

import eltalia.commonlibrary.ae.app.utils.Share;

import java.util.ArrayList;

public class ProductSizeChartActivityNew extends BaseProductDetailsActivity
{
    private TabLayout tabLayout;

    /**
     * Required: onCreate dereferences it without a null check when logging, building the adapter
     * and setting the title.
     */
    public ProductColorModel productColorModel;
    /**
     * Optional; when absent, brand and sub-category fields of the share model stay empty and
     * screen-name tracking is skipped.
     */
    public ProductInfoModel productInfoColorModel;

    @Override
    public void onStop2() {

    }

    private String productId;
    private final String tag = "ProductSizeChartActivityNew";
    /**
     * Stays false unless the intent carries the ispremium extra.
     */
    private boolean isPremium = false;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_size_chart_new);

        // Only API level 26 leaves the orientation unspecified; every other level locks the screen
        // to portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {


            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        }

        // Disable toolbar scrolling
        disableToolbarScroll();

        Intent intentMain = getIntent();
        productColorModel = (ProductColorModel) intentMain.getSerializableExtra("CURR_PRODUCT_COLOR_MODEL");
        if (intentMain.hasExtra("CURR_PINFO_COLOR_MODEL")) {
            productInfoColorModel = (ProductInfoModel) intentMain.getSerializableExtra("CURR_PINFO_COLOR_MODEL");
        }
        if (intentMain.hasExtra("ispremium")) {

            isPremium = intentMain.getBooleanExtra("ispremium", false);
        }
        // Holds one size string per color model, in list order; it stays empty when the extra is
        // absent or the list is empty.
        ArrayList<String> ageRangeList = new ArrayList<>();
        if (intentMain.hasExtra("PRODUCT_COLOR_MODEL_ARR")) {
            ArrayList<ProductColorModel> listPCM = (ArrayList<ProductColorModel>) intentMain.getSerializableExtra("PRODUCT_COLOR_MODEL_ARR");
            if (listPCM != null && listPCM.size() > 0) {
                for (ProductColorModel pcm : listPCM) {
                    ageRangeList.add(pcm.getSizeDependOnSizeChartId());
                }
            }
            Logger.getInstance().logError(tag, "abcd ==>" + listPCM.toString());
        }

        if (intentMain.hasExtra("pid")) {
            productId = intentMain.getStringExtra("pid");
        }

        Logger.getInstance().logError(tag, productColorModel.toString());

        tabLayout = findViewById(R.id.tabLayout);
        Typeface tf;
        // Cairo is used when the cached language is Arabic and Roboto otherwise; both are loaded
        // from the app's assets.
        if (AppController2.cacheHelper.isArabic()) {
            tf = Typeface.createFromAsset(getAssets(), "fonts/Cairo-Medium.ttf");

        } else {
            tf = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");

        }
        // Tab order matters: position 0 is the size chart and position 1 the sizing help, which
        // onTabSelected relies on.
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getText(R.string.STR_SIZE_CHART)));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.STR_SIZE_CHART_AND_SIZE_HELP)));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // Apply the typeface to every tab's text view
        ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
        // The TabLayout's first child holds one view per tab; each tab view is cast to a ViewGroup
        // and every TextView inside gets the typeface, so nothing changes when that child is
        // missing.
        if (vg != null) {
            int tabsCount = vg.getChildCount();
            for (int j = 0; j < tabsCount; j++) {
                ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
                int tabChildsCount = vgTab.getChildCount();
                for (int i = 0; i < tabChildsCount; i++) {
                    View tabViewChild = vgTab.getChildAt(i);
                    if (tabViewChild instanceof TextView) {
                        ((TextView) tabViewChild).setTypeface(tf);
                    }
                }
            }
        }

        final ViewPager viewPager = findViewById(R.id.pager);
        // The adapter receives the tab count, two here, so it builds one page per tab, along with
        // the size list and the product id.
        final ParentingPagerAdapter adapter = new ParentingPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount(), ageRangeList, productColorModel.getProductId());
        viewPager.setAdapter(adapter);
        // The page listener moves the tab indicator on swipes, and the tab listener below moves
        // the pager on taps, keeping the two in step both ways.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(
            new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    viewPager.setCurrentItem(tab.getPosition());
                    // Any position other than 0 is treated as sizing help.
                    if (tab.getPosition() == 0) {
                        trackSizeChartView();
                    } else {
                        trackSizingHelpView();
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            }
        );
        setToolbarTitle(productColorModel.getProductName());
        // The share action runs only when getShareModel returns a model; any exception while
        // building it or starting Share is printed and swallowed.
        setActionCallback(new SimpleCallback() {
            @Override
            public void onComplete() {

                ShareModel model = null;
                Intent intent = null;
                try {
                    model = getShareModel();
                    if (model != null) {
                        Logger.getInstance().logError(tag, ":shareModel:" + model.toString());
                        intent = new Intent(ProductSizeChartActivityNew.this, Share.class);
                        intent.putExtra(Share.SHARE_MODEL_KEY, model);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The size chart tab is open on entry, so the same click event sent by trackSizeChartView
        // is sent once here too.
        try {
            ProductDetailTracker.getInstance(this).trackProductClick("Size Chart", "CM|Inches", "", tag);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Product id and name come from the color model, with the info model as fallback; brand name,
     * brand id and sub-category come only from the info model and stay empty without it. For pid
     * 123, brand id 45 and sub-category 6 the event action is
     * page_type-productDetail|pid-123|bid-45|scat-6.
     */
    public ShareModel getShareModel() {
        String pid = productColorModel.getProductId();
        String pnm = "";
        String bnm = "";
        String bdid = "";
        String scid = "";
        if (productColorModel != null) {
            pid = productColorModel.getProductId();
            pnm = productColorModel.getProductName();
        } else if (productInfoColorModel != null) {
            pid = productInfoColorModel.getProductId();
            pnm = productInfoColorModel.getProductName();
        }

        if (productInfoColorModel != null) {
            bnm = productInfoColorModel.getBrandName();
            bdid = productInfoColorModel.getBrandId();
            scid = productInfoColorModel.getSubCatId();
        }

        String shareUrl = AppUtils.getProductShareUrl(false, pid, bnm, pnm);
        String ThumbUrl = UrlConfig.getInstance().getThumbImageTrimUrl(pid);
        ShareModel shareModel = new ShareModel(3, shareUrl, ThumbUrl);
        shareModel.setProdName(pnm);
        shareModel.setBrandName(bnm);
        shareModel.setProdId(pid);
        String eventActionNew = "page_type-productDetail|pid-" + pid + "|bid-" + bdid + "|scat-" + scid;
        shareModel.setEventAction(eventActionNew);
        return shareModel;
    }

    /**
     * The screen name is sent only when the info model exists. With discount 10.0, ages 1.0 to 3.0
     * and the other fields filled, the category reads Cat-c|Scat-s|Bd-b|stock|Old Size
     * Chart|10.0%|1.0#3.0|gender, and the click event below is sent either way.
     */
    public void trackSizeChartView() {
        final String eventAction = "Size Chart";
        if (productInfoColorModel != null) {
            final String category = "Cat-" + productInfoColorModel.getProductCatId() + "|Scat-" + productInfoColorModel.getSubCatId() + "|Bd-" + productInfoColorModel.getBrandId()
                + "|" + productInfoColorModel.getStockType() + "|Old Size Chart" + "|" + productInfoColorModel.getDiscount() + "%|" + productColorModel.getAgeFrom() + "#" + productColorModel.getAgeTo() + "|" + productInfoColorModel.getGender();
            AnalyticsTracker.trackScreenName(eventAction + "|ProductSKUID-" + productColorModel.getProductId() + "|" + category);
        }
        try {
            ProductDetailTracker.getInstance(this).trackProductClick("Size Chart", "CM|Inches", "", tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the same category string as trackSizeChartView under the Sizing Help event, then
     * always sends a click event labelled with ProductColorNSizeHelper; tracker exceptions are
     * printed and swallowed.
     */
    public void trackSizingHelpView() {
        if (productInfoColorModel != null) {
            String cagory = productInfoColorModel.getProductCatId();
            String subcagory = productInfoColorModel.getSubCatId();
            String stockType = productInfoColorModel.getStockType();
            String brand = productInfoColorModel.getBrandId();
            double discount = productInfoColorModel.getDiscount();
            double ageFrom = productColorModel.getAgeFrom();
            double ageTo = productColorModel.getAgeTo();
            String gender = productInfoColorModel.getGender();
            String productSkuId = productColorModel.getProductId();

            final String eventAction = "Sizing Help";
            final String category = "Cat-" + productInfoColorModel.getProductCatId() + "|Scat-" + productInfoColorModel.getSubCatId() + "|Bd-" + productInfoColorModel.getBrandId()
                + "|" + productInfoColorModel.getStockType() + "|Old Size Chart" + "|" + productInfoColorModel.getDiscount() + "%|" + productColorModel.getAgeFrom() + "#" + productColorModel.getAgeTo() + "|" + productInfoColorModel.getGender();
            AnalyticsTracker.trackScreenName(eventAction + "|ProductSKUID-" + productColorModel.getProductId() + "|" + category);
        }
        try {
            ProductDetailTracker.getInstance(this).trackProductClick("Sizing Help", "", "", "ProductColorNSizeHelper");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
