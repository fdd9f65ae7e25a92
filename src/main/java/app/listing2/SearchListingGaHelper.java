/*
 * Builds pipe-delimited analytics strings from listing page and product models and sends them to
 * several trackers: the app.common AnalyticsTracker, Moengage, Firebase, AppsFlyer and the
 * app.analytics5 AnalyticsTracker singleton. sendGAListLoad should run first, because it stores
 * the page type in listingType and, on its default branch, the composed screen string in
 * screenName. trackSearchTerm and sendGALoadMore branch on listingType, and trackEvent (and
 * through it trackProductShare and sendGABuy) attaches screenName to the events it sends. Before
 * that first call listingType is 0 and screenName is empty, so trackSearchTerm returns an empty
 * string and sendGALoadMore sends an empty action.
 */
package app.listing2;

import android.content.Context;

import com.google.android.gms.analytics.ecommerce.Product;

import ae.eltalia.shopping.parenting.utils.EcommerceAnalyticsUtils;

import app.analytics5.AppsFlyerEvents;
import app.analytics5.FirebaseAnalyticsHelper;
import app.analytics5.MoengageAnalytics;
import app.common.AnalyticsTracker;
import app.config.UserProfile;
import app.log.Logger;
import app.model7.ListingProductModel;
import app.models.UserProfilePrefs;

import eltalia.commonlibrary.api.network.model.PageTypeModel;

public class SearchListingGaHelper {
    private Context context;
    /**
     * Composed listing screen string from the last default-branch sendGAListLoad call; sort and
     * filter calls leave it unchanged.
     */
    private String screenName = "";
    /**
     * Search text taken from the last searchTermScreenName that held the "|Search Term: " marker;
     * it is never cleared, so later loads without the marker reuse it.
     */
    private String searchTerm = "";
    private int listingType;

    public SearchListingGaHelper(Context context) {
        this.context = context;
    }

    /**
     * Sends one Moengage cart-style event whose text joins term and count, e.g. "shoes" and 12
     * give "Search|Search Term: shoes |Results: 12".
     */
    public void trackSearchResults(String searchTerm, int totalResult) {
        String str = "Search|Search Term: " + searchTerm + " |Results: " + totalResult;
        MoengageAnalytics.trackCart(context, 1, str);
    }

    /**
     * Regex replaceAll on "," turns a comma-separated list such as "12,34" into "12#SubCat-34"; a
     * null argument throws NullPointerException.
     */
    private String encodeSubCategory(String s) {
        return s.replaceAll(",", "#SubCat-");
    }

    /**
     * Same as encodeSubCategory but with "#Bd-", e.g. "7,9" becomes "7#Bd-9".
     */
    private String encodeBrand(String s) {
        return s.replaceAll(",", "#Bd-");
    }

    /**
     * Converts a zero-based position to a one-based page of 20 items by integer division:
     * positions 0 to 19 give 1, and 45 gives 45/20 = 2, plus 1, so 3.
     */
    public int getPageNumber(int i2) {
        return (i2 / 20) + 1;
    }

    public String getScreenName() { return screenName; }

    /**
     * searchTermScreenName must be non-null because trim is called on it at once; with picks the
     * sort, filter or default handling below.
     */
    public void sendGAListLoad(String with, int pageType, PageTypeModel pageTypeModel, String viewForGA, int pageNoForGA, String searchTermScreenName) {

        // Stored before any branch, so later trackSearchTerm and sendGALoadMore calls see this
        // page type even after sort and filter calls.
        listingType = pageType;
        if (searchTermScreenName.trim().length() > 0) {

            // Only a value carrying the marker updates searchTerm; e.g. "|Search Term: shoes" sets
            // searchTerm to "shoes" and sends a Moengage screen event.
            if (searchTermScreenName.contains("|Search Term: ")) {
                searchTerm = searchTermScreenName.replace("|Search Term: ", "");
                MoengageAnalytics.trackScreen(context, "Search Listing", searchTerm);
            }
        }

        Logger.getInstance().logError("SearchListingGAHelper","sendGAListLoad >> searchTermScreenName: "+ searchTermScreenName);


        String ga_Str = "";
        String APP_SCREEN_NAME_JUMPON_CP = "ListingPageView-Combo Pack";
        String APP_SCREEN_NAME_JUMPON_SKU = "ListingPageView-Subcategory";
        String APP_SCREEN_NAME_SEARCH_ONSALE = "ListingPageView-On Sale";
        String APP_SCREEN_NAME_SEARCH_BRAND = "ListingPageView-Brand";
        String APP_SCREEN_NAME_SEARCH_FREEOFFER = "ListingPageView-Free Offer";
        String APP_SCREEN_NAME_TOPOFFERALL = "ListingPageView-Top Offers";
        String APP_SCREEN_NAME_SEARCH = "ListingPageView-Search";
        String appsFlyersListingName = "";

        // Maps the page type code to a screen prefix; any other code leaves ga_Str empty, and only
        // 1506 sets the AppsFlyer listing name.
        if (pageType == 1501) {
            ga_Str = APP_SCREEN_NAME_JUMPON_CP;
        } else if (pageType == 1505) {
            ga_Str = APP_SCREEN_NAME_JUMPON_SKU;
        } else if (pageType == 1502) {
            // For 1502 a free-offer search string wins first; otherwise an empty master brand ID
            // means On Sale. Unlike sendGALoadMore, a master brand ID of "0" here still selects
            // the Brand prefix.
            if (pageTypeModel.getSearchstring().equalsIgnoreCase("freeoffer")) {
                ga_Str = APP_SCREEN_NAME_SEARCH_FREEOFFER;
            } else if (pageTypeModel.getMasterBrandID().equalsIgnoreCase("")) {
                ga_Str = APP_SCREEN_NAME_SEARCH_ONSALE;
            } else {
                ga_Str = APP_SCREEN_NAME_SEARCH_BRAND;
            }

        } else if (pageType == 1503) {
            ga_Str = APP_SCREEN_NAME_TOPOFFERALL;
        } else if (pageType == 1506) {
            ga_Str = APP_SCREEN_NAME_SEARCH;
            appsFlyersListingName = "Search Result";

        }


        // Sort and filter changes send their own screen strings. They skip screenName, Moengage,
        // Firebase and app.analytics5.AnalyticsTracker. with must be non-null.
        if (with.equalsIgnoreCase("sort")) {
            String sortGAStr = "ListingPageView|Cat-" + pageTypeModel.getProdCat() + "|SCat-" + encodeSubCategory(pageTypeModel.getSubCatId()) + "|Page Type:" + pageTypeModel.getPageTypeValue();
            // The current sort value goes as custom dimension 7 alongside the sort screen string.
            AnalyticsTracker.trackScreenNameWithDimension(sortGAStr, 7, pageTypeModel.getSort());

        } else if (with.equalsIgnoreCase("ApplyFilters")) {
            String filterGAStr = "ListingPageView|Cat-" + pageTypeModel.getProdCat() + "|SCat-" + encodeSubCategory(pageTypeModel.getSubCatId()) + "|Page Type:" + pageTypeModel.getPageTypeValue() + "|TypeSel:|";
            AnalyticsTracker.trackScreenName(filterGAStr);

        } else {
            // Example: prefix "ListingPageView-Search", category "5", subcategories "1,2", brand
            // "9", view "grid" and searchTermScreenName "|Search Term: shoes" give
            // "ListingPageView-Search|Cat-5|SCat-1#SubCat-2|Bd-9|View-grid|Search Term: shoes";
            // pageNoForGA goes as custom dimension 6.
            String listingGaStr = ga_Str + "|Cat-" + pageTypeModel.getProdCat() + "|SCat-" + encodeSubCategory(pageTypeModel.getSubCatId()) + "|Bd-" + encodeBrand(pageTypeModel.getBrandId()) + "|View-" + viewForGA + searchTermScreenName;
            screenName = listingGaStr;
            AnalyticsTracker.trackScreenNameWithDimension(listingGaStr, 6, pageNoForGA + "");
            MoengageAnalytics.trackCart(context, 1, listingGaStr);

            // Removes every "as_" when one is present; "ard_" is removed only when no "as_"
            // occurs, e.g. "as_shoes" becomes "shoes".
            if (searchTermScreenName.contains("as_")) {
                searchTermScreenName = searchTermScreenName.replace("as_", "");
            } else if (searchTermScreenName.contains("ard_")) {

                searchTermScreenName = searchTermScreenName.replace("ard_", "");
            }

            // A non-blank remainder is reported as a Firebase search; a blank one as a Firebase
            // listing view plus an AppsFlyer listing load, whose name is empty except for page
            // type 1506.
            if (searchTermScreenName != null && searchTermScreenName.trim().length() > 0) {
                // Exceptions from the search report are printed and swallowed so the
                // app.analytics5 tracking below still runs; the calls in the else branch are not
                // guarded and propagate to the caller.
                try {
                    FirebaseAnalyticsHelper.trackSearched(context, searchTermScreenName, pageTypeModel.getProdCat(), encodeSubCategory(pageTypeModel.getSubCatId()), encodeBrand(pageTypeModel.getBrandId()), ga_Str, "shopapp");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {

                Logger.getInstance().logError("SearchListingGAHelper", "pageTypeModel.getRequestURL() " + pageTypeModel.getRequestURL());
                FirebaseAnalyticsHelper.trackListingViewed(context, ga_Str, pageTypeModel.getProdCat(), encodeSubCategory(pageTypeModel.getSubCatId()), encodeBrand(pageTypeModel.getBrandId()), pageTypeModel.getMoid(), pageTypeModel.getCpid(), pageTypeModel.getSale(), "", "", pageTypeModel.getGender(), pageTypeModel.getAge(), pageTypeModel.getRequestURL());


                AppsFlyerEvents.logListingLoad(appsFlyersListingName);

            }

            try {

                // Logs the searchTerm field, not the stripped parameter.
                Logger.getInstance().logError("SearchListingGAHelper", "searchTermScreenName:" + searchTerm);

                app.analytics5.AnalyticsTracker mAnalyticsManager = app.analytics5.AnalyticsTracker.getInstance();
                // Passes the searchTerm field, which may still hold a term from an earlier load,
                // plus the whole pageTypeModel; any exception here is printed rather than thrown.
                mAnalyticsManager.trackSearch(ga_Str, pageTypeModel.getCategoryID(), pageTypeModel.getSubCatId(), pageTypeModel.getBrandId(), searchTerm, pageTypeModel);

            } catch (Exception e) {
                e.printStackTrace();
            }


        }

    }

    /**
     * Builds the search label from the last sendGAListLoad page type: for 1506, "shoes" gives
     * "search term-shoes|search", and every other type gives "". Sends the product detail click
     * with that label and screenName, then returns the label.
     */
    public String trackSearchTerm(String searchString, String searchCat, String searchBrand, String searchCatName, String searchBrandName, String prodGroupId, String subCatId, String prodCatId) {

        String searchTermScreenName;
        if (listingType == 1506) {
            searchTermScreenName = "search term-" + searchString + "|search";
        } else {
            searchTermScreenName = "";
        }
          AnalyticsTracker.trackProductDetailClick(searchCat, searchBrand, searchCatName, searchBrandName, prodGroupId, subCatId, prodCatId, searchTermScreenName, screenName);
        return searchTermScreenName;
    }

    /**
     * Sends a share event through trackEvent: category ComboShareListing or ProductShareListing,
     * action ga_CP_Data with product identifiers and discount, label ga_Data with page and
     * position, amount the discounted price.
     */
    public void trackProductShare(int position, ListingProductModel model, PageTypeModel pageTypeModel, String viewforGA) {

        String ga_Data = "";
        String ga_CP_Data = "";
        String eventCatName = "ProductShareListing";
        if (model.isCombo()) {
            ga_CP_Data = "\"ComboShare\"|CC-" + model.getProductInfoId() + "|" + model.getDiscount() + "%|";
            // ga_Data is built the same way in both branches; position 45 gives "|P-3|Po-45|".
            ga_Data = "\"ProductShare\"|SocialMedia-" + "|Page Type: " + pageTypeModel.getPageTypeValue() + "|P-" + getPageNumber(position) + "|Po-" + position + "|View-" + viewforGA + "|Sort-" + pageTypeModel.getSort() + "|";
            eventCatName = "ComboShareListing";
        } else {
            // The non-combo action adds category, subcategory, brand, the age range joined by "#"
            // and the stored user gender.
            ga_CP_Data = "\"ProductShare\"|" + model.getProductId() + "|Cat-" + model.getProductCatId() + "|Scat" + model.getSubCatId() + "|Bd-" + model.getBrandId() + "|" + model.getDiscount() + "%|" + model.getAgeF() + "#" + model.getAgeT() + "|" + UserProfilePrefs.getInstance().getGender(context) + "|";
            ga_Data = "\"ProductShare\"|SocialMedia-" + "|Page Type: " + pageTypeModel.getPageTypeValue() + "|P-" + getPageNumber(position) + "|Po-" + position + "|View-" + viewforGA + "|Sort-" + pageTypeModel.getSort() + "|";
        }

        trackEvent(eventCatName, ga_CP_Data, ga_Data, model.getDiscPrice());
    }

    /**
     * Records one product impression through EcommerceAnalyticsUtils; a null model returns without
     * tracking.
     */
    public void sendGAListProductImpression(ListingProductModel model, String listName, boolean isSelected, PageTypeModel pageTypeModel) {

        if (model == null) return;

         Product product = new Product()
                .setId(model.getProductId())
                .setName(model.getProductName())
                .setCategory(model.getProductCatId())
                .setBrand(model.getBrandId())
                .setVariant(model.getProductGroupId());

        // Dimension 1 is set only when the profile has a user ID; dimension 2 always carries the
        // discounted price and dimension 3 a fixed package string.
        if(UserProfile.getInstance(context).getUserId()!=null) {
            product.setCustomDimension(1, UserProfile.getInstance(context).getUserId());
        }
        product.setCustomDimension(2,model.getDiscPrice());
        product.setCustomDimension(3,"ae.shopapp.shopping.parenting");

        EcommerceAnalyticsUtils.addProductEntry(product, "Product Impression", pageTypeModel.getPageTypeValue(), listName, isSelected);
    }


    /**
     * Every event sent here carries the current screenName, which stays empty until a
     * default-branch sendGAListLoad has run.
     */
    public void trackEvent(String category, String action, String label, String sAmount) {
        AnalyticsTracker.trackGaEvent(category, action, label, sAmount, screenName);
    }


    /**
     * Builds the load-more action from listingType rather than from a parameter, so it reflects
     * the last sendGAListLoad. Its prefixes differ from those of sendGAListLoad; the search ones,
     * for example, add "SearchResult-". The event goes out with label "NA" and an empty amount and
     * screen.
     */
    public void sendGALoadMore(PageTypeModel pageTypeModel, String subCategory, String strGender, int currentPageNum, String categoryID, String brandID) {

        int pageType = listingType;
        String ga_str = "";
        String APP_SCREEN_NAME_JUMPON_CP = "ListingPageView-" + "Combo Pack";
        String APP_SCREEN_NAME_JUMPON_SKU = "ListingPageView-" + "Subcategory";
        String APP_SCREEN_NAME_SEARCH_ONSALE = "ListingPageView-SearchResult-" + "On Sale";
        String APP_SCREEN_NAME_SEARCH_BRAND = "ListingPageView-SearchResult-" + "Brand";
        String APP_SCREEN_NAME_SEARCH_FREEOFFER = "ListingPageView-SearchResult-" + "Free Offer";
        String APP_SCREEN_NAME_TOPOFFERALL = "ListingPageView-" + "Top Offers";
        String APP_SCREEN_NAME_SEARCH = "ListingPageView-Search-" + "Search Result";

        if (pageType == 1501) {
            ga_str = APP_SCREEN_NAME_JUMPON_CP + "|Cat-" + pageTypeModel.getProdCat() + "|View-" + strGender + "| Page No: " + currentPageNum + "|";

        } else if (pageType == 1505) {
            ga_str = APP_SCREEN_NAME_JUMPON_SKU + "|Cat-" + subCategory + "|Scat-" + encodeSubCategory(pageTypeModel.getSubCatId()) + "|View-" + strGender + "| Page No: " + currentPageNum + "|";


        } else if (pageType == 1502) {
            // Brand is chosen only when masterBrandID is neither "" nor "0"; otherwise the On Sale
            // string is used, and each variant ends with the page number.
            if (pageTypeModel.getSearchstring().equalsIgnoreCase("freeoffer")) {
                ga_str = APP_SCREEN_NAME_SEARCH_FREEOFFER + "|onsaleid-" + pageTypeModel.getSale() + "|View-" + strGender + "| Page No: " + currentPageNum + "|";

            } else if (!pageTypeModel.getMasterBrandID().equalsIgnoreCase("") && !pageTypeModel.getMasterBrandID().equalsIgnoreCase("0")) {

                ga_str = APP_SCREEN_NAME_SEARCH_BRAND + "|Bd-" + pageTypeModel.getMasterBrandID() + "|View-" + strGender + "| Page No: " + currentPageNum + "|";

            } else {
                ga_str = APP_SCREEN_NAME_SEARCH_ONSALE + "|onsaleid-" + pageTypeModel.getSale() + "|View-" + strGender + "| Page No: " + currentPageNum + "|";

            }

        } else if (pageType == 1503) {
            // Example: moid "7", strGender "boys" and page 2 give "ListingPageView-Top
            // Offers|moid-7|View-boys| Page No: 2|".
            ga_str = APP_SCREEN_NAME_TOPOFFERALL + "|moid-" + pageTypeModel.getMoid() + "|View-" + strGender + "| Page No: " + currentPageNum + "|";

        } else if (pageType == 1506) {
            ga_str = APP_SCREEN_NAME_SEARCH + "|View-" + strGender + "| Page No: " + currentPageNum + "|";

        }

        // An unmatched listingType, including 0 before any sendGAListLoad, still sends the event
        // with an empty action.
        AnalyticsTracker.trackGaEvent("Load More Event", ga_str, "NA", "", "");
    }

    /**
     * Sends a Buynow event, then add-to-cart reports to both AnalyticsTracker classes; only the
     * calls after trackEvent sit inside the try, so only their failures are printed instead of
     * thrown.
     */
    public void sendGABuy(ListingProductModel listingProductModel, int position, PageTypeModel pageTypeModel, String viewforGA, String freeSizeXtraValue) {

        String ga_CP_Data = "";
        String ga_SKU_Data = "";
        if (listingProductModel.isCombo()) {
            ga_CP_Data = "\"Buynow\"|CC-" + listingProductModel.getProductInfoId() + "|" + listingProductModel.getDiscount() + "%|";
            ga_SKU_Data = "\"Buynow\"" + "|Page Type: " + pageTypeModel.getPageTypeValue() + "|P-" + getPageNumber(position) + "|Po-" + position + "|View-" + viewforGA + "|Sort-" + pageTypeModel.getSort() + "|\"qty-\"1|";
        } else {
            // A premium flag of "1" switches the SKU label; a null getPremium result throws
            // NullPointerException before any event is sent.
            final String pid_type = listingProductModel.getPremium().equals("1") ? "PremiumProductSKUID" : "ProductSKUID";
            // freeSizeXtraValue fills the Cat- slot here, not the product category ID.
            ga_CP_Data = "\"Buynow\"|" + pid_type + "-" + listingProductModel.getProductId() + "|Cat-" + freeSizeXtraValue + "|Scat-" + listingProductModel.getSubCatId() + "|Bd-" + listingProductModel.getBrandId() + "||" + listingProductModel.getDiscount() + "%|" + listingProductModel.getAgeF() + "#" + listingProductModel.getAgeT() + "||";
            ga_SKU_Data = "\"Buynow\"" + "|Page Type: " + pageTypeModel.getPageTypeValue() + "|P-" + getPageNumber(position) + "|Po-" + position + "|View-" + viewforGA + "|Sort-" + pageTypeModel.getSort() + "|" + "\"qty-\"1|";
        }

        trackEvent("Buynow", ga_CP_Data, ga_SKU_Data, listingProductModel.getDiscPrice());

        try {

            if (listingProductModel.isCombo()) {
                // Combo rows send blank category, subcategory and brand and attach screenName.
                AnalyticsTracker.trackAddToCartClick(listingProductModel.getProductId(), listingProductModel.getProductNameEn(), "", "", "", listingProductModel.getDiscPrice(), "", "", ga_CP_Data,this.screenName);
            } else {
                AnalyticsTracker.trackAddToCartClick(listingProductModel.getProductId(), listingProductModel.getProductNameEn(), listingProductModel.getProductCatId(), listingProductModel.getSubCatId(), listingProductModel.getBrandId(), listingProductModel.getDiscPrice(), "", "", ga_CP_Data, "Q./adb killuick Re-Order");
            }

            app.analytics5.AnalyticsTracker analyticsManager = app.analytics5.AnalyticsTracker.getInstance();

            if (listingProductModel.isCombo()) {
                // Combo rows pass blanks for size, category, subcategory, price and color.
                analyticsManager.trackCartAdd(listingProductModel.getProductNameEn(), listingProductModel.getProductId(), listingProductModel.getMrp(), listingProductModel.getDiscount(), "", "", "", "1", "", "", true);
            } else {
                analyticsManager.trackCartAdd(listingProductModel.getProductNameEn(), listingProductModel.getProductId(), listingProductModel.getMrp(), listingProductModel.getDiscount(), listingProductModel.getSize(), listingProductModel.getProductCatId(), listingProductModel.getSubCatId(), "1", listingProductModel.getDiscPrice(), listingProductModel.getColorCode(), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


}
