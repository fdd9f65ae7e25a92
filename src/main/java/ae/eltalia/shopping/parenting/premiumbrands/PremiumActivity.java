/*
 * Premium store screen. onCreate builds the views and, when online, starts two independent
 * requests: one for the home page model and one for best sellers. onProductLoaded fills the
 * banners, the brand grid and a category view built from the top brands map, and stores sale and
 * sub category values in static fields that openCategoryBrand reads later; onListLoaded swaps in a
 * best seller view. Tapping the spotlight, a grid brand or a category brand builds a PageTypeModel
 * with a premium store web URL and opens BoutiqueListingActivity. When offline, taps show the
 * settings dialog and loading shows the refresh screen, and onRetry repeats the requests.
 */
package ae.eltalia.shopping.parenting.premiumbrands;

import app.birthday.ImageLoadUtils;
import app.birthday.PageSource;

import app.common.AnalyticsTracker;
import app.common.AppUtils2;
import app.common.DialogUtils;
import app.common.ViewSizeUtils;

import app.boutique.ui.BestSellerView;
import app.boutique.ui.BrandListAdapter;
import app.boutique.ui.PremiumBrandsFragment;

import app.config.NetworkUtils;
import app.config.UrlConfig;

import app.log.Logger;

import app.model7.CatWiseTopBrand;
import app.model7.HomePageModel;
import app.model7.TopBrandModel;

import app.request2.ProductInfoRequestHelper;
import app.request2.PremiumBestSellerRequestHelper;

import ae.eltalia.shopping.parenting.BaseActivity;
import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.boutique.BoutiqueListingActivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;

import eltalia.commonlibrary.api.network.model.PageTypeModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

/**
 * Silences the lint hint to use SparseArray for the Integer keyed maps below.
 */
@SuppressLint("UseSparseArrays")
public class PremiumActivity extends BaseActivity implements
        BrandGridAdapter.OnBrandSelectedListener, ProductInfoRequestHelper.Callback2,
        PremiumBestSellerRequestHelper.Callback {

    private ImageView bannerImage;
    private ExpandableHeightGridView brandGrid;
    private BrandListAdapter brandAdapter;
    private ImageView spotlightImage;
    private HomePageModel homeModel;
    private Context context;
    private LinearLayout categoriesContainer, brandsContainer, categoryBanner;
    private ImageView progressView;
    /**
     * Holds up to three category names in ascending key order, filled by populateBrands.
     */
    private List brandImages;
    /**
     * Holds up to three brand lists keyed by category id minus one, filled by populateBrands.
     */
    private HashMap brandsByPosition;
    private NestedScrollView scrollView;
    private BestSellerView bestSellerView;

    /**
     * Static, so the values set by onProductLoaded persist until the next load and are shared with
     * every other instance; openCategoryBrand builds its URLs from them.
     */
    public static String SaleURLEnds = "";
    public static String subCategoryId = "";

    /**
     * Copies the map into a TreeMap so its keys are walked in ascending order, and keeps only the
     * first three. The first entry of each list supplies the name and the id, so an empty list
     * would make get(0) throw. Example: keys 4, 1, 9, 2 are walked as 1, 2, 4, 9; if those lists
     * have catId 1, 2, 3 and 4, they land at positions 0, 1 and 2, and the list under key 9 is
     * skipped.
     */
    private void populateBrands(HashMap getHashMap) {

        brandImages = new ArrayList<>();
        brandsByPosition = new HashMap<>();
        TreeMap<Integer, ArrayList<CatWiseTopBrand>> map = new TreeMap<>(getHashMap);
        Set<Integer> keySet = map.keySet();

        for (Integer i : keySet) {
            if (brandImages.size() < 3) {
                brandImages.add(map.get(i).get(0).getCatName());
            }
        }



        // The size check counts distinct positions, so two lists with the same catId share one
        // slot, the later list wins, and a fourth key can then be added.
        for (Integer i : keySet) {
            if (brandsByPosition.size() < 3) {
                brandsByPosition.put(map.get(i).get(0).getCatId() - 1,
                        map.get(i));
            }
        }
    }


    private void initViews() {
        scrollView = findViewById(R.id.scrollView);
        progressView = (ImageView) findViewById(R.id.img_ldr);
        brandsContainer = findViewById(R.id.brandsContainer);
        categoryBanner = findViewById(R.id.categoryBanner);
        bannerImage = (ImageView) findViewById(R.id.banner);
        ViewSizeUtils.setProportionalSize(this, bannerImage, 1, 2.78f);
        spotlightImage = (ImageView) findViewById(R.id.spotlight);
        ViewSizeUtils.setProportionalSize(this, spotlightImage, 1.0666f, 2.72151f);

        spotlightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before the home model has arrived are ignored.
                if (homeModel == null) {
                    return;
                }
                if (AppUtils2.isNetworkAvailable(context)) {

                    // The spotlight link is passed as the brand id and its title as the brand
                    // name.
                    openSpotlightBrand(homeModel.getSpotLight().getLink(), homeModel.getSpotLight().getTitle());

                } else {
                    DialogUtils.showSettingsDialog(context);

                }
            }
        });
        brandGrid = (ExpandableHeightGridView) findViewById(R.id.grid);

        brandGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                if (AppUtils2.isNetworkAvailable(context)) {


                    // position indexes the same top brands list that the adapter was built from,
                    // so the tapped cell and this lookup stay in step; the grid has no items
                    // before onProductLoaded sets the adapter.
                    TopBrandModel premiumTopBrand = (TopBrandModel) homeModel.getTopBrands().get(position);
                    if (premiumTopBrand != null) {
                        String brandName = premiumTopBrand.getBrandName();
                        String brandId = premiumTopBrand.getBrandId();

                        openSingleBrand(brandId, brandName);
                    } else {
                        Logger.getInstance().logError("PremiumActivity", " premiumTopBrands  is null");
                    }

                } else {
                    DialogUtils.showSettingsDialog(context);

                }
            }

        });

        categoriesContainer = findViewById(R.id.categoriesContainer);

        categoryBanner.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {

                if (AppUtils2.isNetworkAvailable(context)) {
                    Intent intent = new Intent(PremiumActivity.this, PremiumBrandsFragment.class);
                    startActivity(intent);
                } else {
                    DialogUtils.showSettingsDialog(context);
                }


            }

        });

    }

    @Override
    public void onProductError(String errorMessage, int errorCode) {
        Logger.getInstance().logDebug("PremiumActivity", "ErrorMessage:" + errorMessage + "ErrorCode:" + errorCode);
        hideProgressDialog();

        // Only codes 111 and 112 show the refresh screen; any other error just hides the progress
        // dialog and leaves the screen as it is.
        if (errorCode == 111 || errorCode == 112) {
            showRefreshScreen();
        }
    }

    @Override
    public void onProductLoaded(HomePageModel homePageModel) {
        hideProgressDialog();

        hideRefreshScreen();
        AnalyticsTracker.trackScreenName("Category Landing|Category Name: Premium Store|");

        homeModel = homePageModel;

        ImageLoadUtils.loadImage(context, UrlConfig.getInstance().getPremiumBannerImageUrl(), bannerImage, R.drawable.grey_bg, PageSource.OTHER, "PremiumActivity");
        // The spotlight image URL is derived from the spotlight link, the same value that the
        // spotlight tap passes as the brand id.
        ImageLoadUtils.loadImage(context, UrlConfig.getInstance().getPremiumBannerSpotlightUrl(homePageModel.getSpotLight().getLink()), spotlightImage, R.drawable.grey_bg, PageSource.OTHER, "PremiumActivity");

        Logger.getInstance().logDebug("PremiumActivity", "Home Page Model" + homePageModel);
        brandAdapter = new BrandListAdapter(this, homePageModel.getTopBrands());
        brandGrid.setAdapter(brandAdapter);
        // In expanded mode the grid measures every row and sets its own height, so it shows in
        // full inside the NestedScrollView instead of scrolling on its own.
        brandGrid.setExpanded(true);


        // Must run before setData below, which reads the two fields that this call fills.
        populateBrands(homePageModel.getTopBrandsHashMap());


        ExpandableCategoryView categoryView = new ExpandableCategoryView(context, this, scrollView);
        categoryView.setData(brandImages, brandsByPosition);
        // Each successful load adds another category view to the container.
        brandsContainer.addView(categoryView);
        // Stored for openCategoryBrand, which builds category URLs from these values.
        SaleURLEnds = homePageModel.getCustomDataModel().getOnSale();
        subCategoryId = homePageModel.getCustomDataModel().getSubCatId();
        progressView.setVisibility(View.GONE);
        hideProgressDialog();

    }


    @Override
    public void onListLoaded(ArrayList topSellers) {
        hideProgressDialog();
        // Removes the previous best seller view so that a repeated load does not stack a second
        // one.
        if (bestSellerView != null) {
            categoriesContainer.removeView(bestSellerView);
        }
        bestSellerView = new BestSellerView(this, topSellers);
        categoriesContainer.addView(bestSellerView);
    }

    @Override
    public void onError(String errorMessage, int errorCode) {
        // A best seller failure only hides the progress dialog; no refresh screen is shown.
        hideProgressDialog();
        Logger.getInstance().logDebug("PremiumActivity", "ErrorMessage:" + errorMessage + "ErrorCode:" + errorCode);
    }

    @Override
    public void onBrandSelected(String brandId, int selectedCategoryID, String catTypeName) {
        Logger.getInstance().logDebug("main", "BradnID is:" + brandId + "selectedCategoryID : " + selectedCategoryID);

        if (AppUtils2.isNetworkAvailable(context)) {
            openCategoryBrand(brandId, selectedCategoryID, catTypeName);
        } else {
            DialogUtils.showSettingsDialog(context);
        }


    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean changed, int requestCode) {


    }

    @Override
    public void onRefresh() {
    }


    /**
     * Checks the network again before reloading and falls back to the refresh screen if it is
     * still unavailable.
     */
    @Override
    public void onRetry() {
        if (AppUtils2.isNetworkAvailable(context)) {
            showProgressDialog();
            loadHomeData();
        } else {
            showRefreshScreen();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premium_store);
        // The orientation is fixed to portrait, so rotation does not recreate the screen and
        // repeat the loads.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // context must be set before initViews and loadHomeData, whose listeners and requests use
        // it.
        this.context = this;
        initToolbar();
        initViews();
        setToolbarTitle("Premium Store");

        if (AppUtils2.isNetworkAvailable(context)) {
            showProgressDialog();
            loadHomeData();
        } else {
            showRefreshScreen();
        }
    }

    /**
     * The two requests run independently and may finish in either order; each callback hides the
     * progress dialog on its own.
     */
    public void loadHomeData() {

        new ProductInfoRequestHelper(context, this).fetchProductInfo();
        new PremiumBestSellerRequestHelper(context, this).fetchBestSellers();
    }

    public void openSpotlightBrand(String brandId, String brandName) {
        PageTypeModel pageTypeModel = new PageTypeModel();
        pageTypeModel.setBrandId(brandId);
        pageTypeModel.setSale("0");
        pageTypeModel.setSort("Popularity");
        Intent intent = new Intent(this, BoutiqueListingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);


        // Builds a URL slug: trimmed, lower case, spaces turned into hyphens and & into "and".
        // Example: "Baby & Co" becomes "baby-&-co" and then "baby-and-co", which gives base +
        // "baby-and-co/0/0/" + brandId.
        String brandT = brandName.trim().toLowerCase().replace(" ", "-");
        if (brandT.contains("&"))
            brandT = brandT.replace("&", "and");
        String webViewUrl = NetworkUtils.getPremiumBrandStoreUrl() + brandT + "/0/0/" + brandId;
        pageTypeModel.setWebViewUrl(webViewUrl);
        pageTypeModel.setPageTypeForPremium("SPOTLIGHT");
        pageTypeModel.setPageTypeValue("premium");
        intent.putExtra("page_type_model", pageTypeModel);
        startActivity(intent);
    }

    /**
     * Builds the same slug and URL as openSpotlightBrand; only the premium page type differs.
     */
    public void openSingleBrand(String brandId, String brandName) {
        PageTypeModel pageTypeModel = new PageTypeModel();
        pageTypeModel.setBrandId(brandId);
        pageTypeModel.setSale("0");
        pageTypeModel.setSort("Popularity");
        Intent intent = new Intent(this, BoutiqueListingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        String brandT = brandName.trim().toLowerCase().replace(" ", "-");
        if (brandT.contains("&"))
            brandT = brandT.replace("&", "and");
        String webViewUrl = NetworkUtils.getPremiumBrandStoreUrl() + brandT + "/0/0/" + brandId;

        pageTypeModel.setWebViewUrl(webViewUrl);
        pageTypeModel.setPageTypeForPremium("SINGLE_BRAND_MODEL");
        pageTypeModel.setPageTypeValue("premium");

        intent.putExtra("page_type_model", pageTypeModel);
        startActivity(intent);
    }

    public void openCategoryBrand(String brandId, int selectedCategoryID,
                                  String catTypeName) {

        PageTypeModel pageTypeModel = new PageTypeModel();
        String brandT = catTypeName.trim().toLowerCase().replace(" ", "-");
        if (brandT.contains("&"))
            brandT = brandT.replace("&", "and");
        String webViewUrl = NetworkUtils.getPremiumBrandStoreUrl() + brandT;
        // Categories 0 and 1 share the baby-kids-clothes path and differ only in age list and
        // category type; 2 uses footwear-others with the stored sub category id; any other id
        // keeps just the base URL and slug. Example: catTypeName "Tops & Tees", SaleURLEnds "1",
        // brandId "42" and category 0 give base + "tops-and-tees/baby-kids-clothes/1/0/42".
        if (selectedCategoryID == 0) {
            pageTypeModel.setSale(SaleURLEnds);
            pageTypeModel.setSort("Popularity");
            pageTypeModel.setBrandId(brandId);
            pageTypeModel.setPageTypeValue("CATEGORY_PAGE");
            pageTypeModel.setAge("0,1,2,3,4,5");
            pageTypeModel.setCatType("Baby Clothes");
            webViewUrl = webViewUrl + "/baby-kids-clothes/" + SaleURLEnds + "/0/" + brandId;
        } // Baby clothes
        else if (selectedCategoryID == 1) {
            pageTypeModel.setSale(SaleURLEnds);
            pageTypeModel.setSort("Popularity");
            pageTypeModel.setBrandId(brandId);
            pageTypeModel.setPageTypeValue("CATEGORY_PAGE");
            pageTypeModel.setAge("6,7,8,9,10,11");
            pageTypeModel.setCatType("Kids Clothes");
            webViewUrl = webViewUrl + "/baby-kids-clothes/" + SaleURLEnds + "/0/" + brandId;
        }// Kids Clothes
        else if (selectedCategoryID == 2) {
            pageTypeModel.setSale(SaleURLEnds);
            pageTypeModel.setSort("Popularity");
            pageTypeModel.setBrandId(brandId);
            pageTypeModel.setPageTypeValue("CATEGORY_PAGE");
            pageTypeModel.setSubCatId(subCategoryId);
            pageTypeModel.setCatType("Footwear & Others");
            webViewUrl = webViewUrl + "/footwear-others/" + SaleURLEnds + "/" + subCategoryId + "/" + brandId;
        } // Footwear and Others
        // Applied on every path, so the page type value that the branches set to CATEGORY_PAGE
        // always ends as premium, and brand id and sort are set even for an unmatched category id.
        pageTypeModel.setBrandId(brandId);
        pageTypeModel.setSort("Popularity");
        pageTypeModel.setWebViewUrl(webViewUrl);
        pageTypeModel.setPageTypeForPremium("SINGLE_BRAND_MODEL");
        pageTypeModel.setPageTypeValue("premium");

        Intent intent = new Intent(context, BoutiqueListingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("page_type_model", pageTypeModel);
        // The tracked screen name includes the category type set by the matching branch.
        AnalyticsTracker.trackScreenName("Category Landing|Premium Store|Second Level: "+pageTypeModel.getCatType()+"|");
        // Started through the stored context, which onCreate sets to this activity.
        context.startActivity(intent);

    }

}
