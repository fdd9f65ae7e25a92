/*
 * Builds analytics labels for a product listing screen and sends them to several trackers. An
 * instance holds a page type code and a listing source. trackListLoad computes listingTag, and
 * later events carry it: sendGaEvent, sendTaggedEvent, trackCategoryView and the add-to-cart calls
 * in trackBuyNow. Until trackListLoad runs, that tag is empty. Product methods join
 * ListingProductModel and PageTypeModel values into pipe-separated action and label strings.
 * trackListLoad also reads and clears pending search text kept in SearchPopupActivity's static
 * fields.
 */
package app.listing3;

import ae.eltalia.shopping.parenting.activity.SearchPopupActivity;
import ae.eltalia.shopping.parenting.utils.ProductViewType;

import android.content.Context;

import app.analytics5.AnalyticsTracker;
import app.analytics5.AppsFlyerEvents;
import app.analytics5.FirebaseAnalyticsHelper;
import app.common.AppUtils2;
import app.config.NetworkUtils;
import app.log.Logger;
import app.model7.ListingProductModel;
import app.models.UserProfilePrefs;

import eltalia.commonlibrary.api.network.model.PageTypeModel;

import java.util.HashMap;

public class ListingAnalytics {
    /**
     * Rebuilt by trackListLoad. The free-offer branch and unknown page types leave the earlier
     * value in place.
     */
    private String listingTag = "";
    /**
     * Static, so every instance shares it. This class only sets it to false. While it is true,
     * trackListLoad sends nothing for any type except "sort".
     */
    public static boolean skipTracking = false;
    /**
     * Picks the label format. Only 1501, 1502, 1503 and 1505 are handled; any other code leaves
     * the labels empty or unchanged.
     */
    int pageType;
    String listingSource;
    Context context;
    /**
     * Set from a pending search and never cleared in this class. After one search, every later
     * full load of this instance is reported through trackSearched instead of trackListingViewed.
     */
    private String searchTerm = "";

    public ListingAnalytics(Context context, int pageType, String listingSource) {
        this.context = context;
        this.pageType = pageType;
        this.listingSource = listingSource;
    }

    /**
     * Reports the applied filters to Firebase with the fixed flag "no". It then records a search
     * with an empty category name and search term, plus the page model's category, subcategory and
     * brand ids.
     */
    public static void trackListingWithParams(Context context, HashMap params, PageTypeModel pageTypeModel, int position, String label) {
        FirebaseAnalyticsHelper.trackListingFiltersApplied(context, params, pageTypeModel, position, "no");
        AnalyticsTracker.getInstance().trackSearch("", pageTypeModel.getCategoryID(), pageTypeModel.getSubCatId(), pageTypeModel.getBrandId(), "", pageTypeModel);
    }

    /**
     * Null, empty and whitespace-only values are dropped. sendTaggedEvent does the same but uses
     * listingTag as the screen name.
     */
    public static void sendNonBlankEvent(String event, String value) {
        if (value != null && value.trim().length() > 0) {
            app.common.AnalyticsTracker.trackScreenNameWithDimension(event, 10, value);
        }
    }
    /**
     * Counts 20 positions per page: positions 0 to 19 give page 1, and 45 gives 45/20 + 1 = 3.
     */
    public int pageFromPosition(int position) {
        return (position / 20) + 1;
    }

    public void sendRawEvent(String category, String action, String label, String value) {
        app.common.AnalyticsTracker.trackPromotionClick(category, action, label, value);
    }
    /**
     * Anything other than SINGLEVIEW, GRIDVIEW or LISTVIEW, null included, becomes TileView.
     * LISTVIEW is reported as ImageView.
     */
    public String viewTypeLabel(ProductViewType productViewType) {
        return productViewType == ProductViewType.SINGLEVIEW ? "SingleView" : productViewType == ProductViewType.GRIDVIEW ? "GridView" : productViewType == ProductViewType.LISTVIEW ? "ImageView" : "TileView";
    }
    public void sendGaEvent(String category, String action, String label, String value) {
        app.common.AnalyticsTracker.trackGaEvent(category, action, label, value, getListingTag());
    }
    public String getListingTag() {
        return listingTag;
    }

    public void clearState() {
    }

    /**
     * Builds a label from pageType and sends it with the product detail click. 1501 gives
     * combo-<comboId>, 1505 gives scat-<subCatId>|cat-<catId>|subcategory, 1503 gives
     * moid-<moid>|topoffers, and other codes give "". For 1502, a freeoffer search string wins
     * first. Next, any non-empty master brand id, even "0", gives bd-<brandId>|brand from the
     * argument. Otherwise the label is onsale-<sale>|onsale. Example: 1503 with moid 7 returns
     * moid-7|topoffers.
     */
    public String trackCategoryView(PageTypeModel pageTypeModel, String comboId, String categoryName, String catId, String subCatId, String brandId, String extra) {
        String trackingLabel = this.pageType == 1501 ? "combo-" + comboId : this.pageType == 1505 ? "scat-" + subCatId + "|cat-" + catId + "|subcategory" : this.pageType == 1502 ? pageTypeModel.getSearchstring().equalsIgnoreCase("freeoffer") ? "freeoffer" : !pageTypeModel.getMasterBrandID().equalsIgnoreCase("") ? "bd-" + brandId + "|brand" : "onsale-" + pageTypeModel.getSale() + "|onsale" : this.pageType == 1503 ? "moid-" + pageTypeModel.getMoid() + "|topoffers" : "";
        app.common.AnalyticsTracker.trackProductDetailClick(comboId, categoryName, catId, subCatId, brandId, extra, this.listingSource, trackingLabel, listingTag);
        return trackingLabel;
    }

    public void sendTaggedEvent(String value) {
        if (value != null && value.trim().length() > 0) {
            app.common.AnalyticsTracker.trackScreenNameWithDimension(this.listingTag, 10, value);
        }
    }

    /**
     * Combo items are keyed by product info id and logged under ComboShareListing. Other items
     * carry their ids, age range and stored user gender under ProductShareListing. Both share one
     * label, and the raw discounted price is the value.
     */
    public void trackShare(PageTypeModel pageTypeModel, ListingProductModel listingProductModel, int position, ProductViewType productViewType) {
        String category;
        String action;
        String label;
        if (listingProductModel.isCombo()) {
            action = "\"ComboShare\"|CC-" + listingProductModel.getProductInfoId() + "|" + listingProductModel.getDiscount() + "%|";
            label = "\"ProductShare\"|SocialMedia-|Page Type: " + pageTypeModel.getPageTypeValue() + "|P-" + pageFromPosition(position) + "|Po-" + position + "|View-" + viewTypeLabel(productViewType) + "|Sort-" + pageTypeModel.getSort() + "|";
            category = "ComboShareListing";
        } else {
            action = "\"ProductShare\"|" + listingProductModel.getProductId() + "|Cat-" + listingProductModel.getProductCatId() + "|Scat" + listingProductModel.getSubCatId() + "|Bd-" + listingProductModel.getBrandId() + "|" + listingProductModel.getDiscount() + "%|" + listingProductModel.getAgeF() + "#" + listingProductModel.getAgeT() + "|" + UserProfilePrefs.getInstance().getGender(this.context) + "|";
            label = "\"ProductShare\"|SocialMedia-|Page Type: " + pageTypeModel.getPageTypeValue() + "|P-" + pageFromPosition(position) + "|Po-" + position + "|View-" + viewTypeLabel(productViewType) + "|Sort-" + pageTypeModel.getSort() + "|";
            category = "ProductShareListing";
        }
        sendGaEvent(category, action, label, listingProductModel.getDiscPrice());
    }

    /**
     * Sends one Buynow GA event, then two add-to-cart events, each with quantity 1. For non-combo
     * items, a premium flag of "1" switches the SKU prefix, and the category comes from catId
     * rather than the product.
     */
    public void trackBuyNow(PageTypeModel pageTypeModel, ListingProductModel listingProductModel, int position, String catId, ProductViewType productViewType) {
        String action;
        if (listingProductModel.isCombo()) {
            action = "\"Buynow\"|CC-" + listingProductModel.getProductInfoId() + "|" + listingProductModel.getDiscount() + "%|";
        } else {
            action = "\"Buynow\"|" + (listingProductModel.getPremium().equals("1") ? "PremiumProductSKUID" : "ProductSKUID") + "-" + listingProductModel.getProductId() + "|Cat-" + catId + "|Scat-" + listingProductModel.getSubCatId() + "|Bd-" + listingProductModel.getBrandId() + "||" + listingProductModel.getDiscount() + "%|" + listingProductModel.getAgeF() + "#" + listingProductModel.getAgeT() + "||";
        }
        String label = "\"Buynow\"|Page Type: " + pageTypeModel.getPageTypeValue() + "|P-" + pageFromPosition(position) + "|Po-" + position + "|View-" + viewTypeLabel(productViewType) + "|Sort-" + pageTypeModel.getSort() + "|\"qty-\"1|";
        // The discounted price passes through AppUtils2.parseIntSafe. The same string is then used
        // by the GA event and the first cart call.
        String price = "" + AppUtils2.parseIntSafe(listingProductModel.getDiscPrice());
        sendGaEvent("Buynow", action, label, price);
        // Any exception from the cart calls is only printed. The GA event above has already gone
        // out by then.
        try {
            if (listingProductModel.isCombo()) {
                app.common.AnalyticsTracker.trackAddToCartClick(listingProductModel.getProductId(), listingProductModel.getProductNameEn(), "", "", "", price, "", "", action, this.listingTag);
            } else {
                app.common.AnalyticsTracker.trackAddToCartClick(listingProductModel.getProductId(), listingProductModel.getProductNameEn(), listingProductModel.getProductCatId(), listingProductModel.getSubCatId(), listingProductModel.getBrandId(), price, "", "", action, this.listingTag);
            }
            AnalyticsTracker analyticsTracker = AnalyticsTracker.getInstance();
            if (listingProductModel.isCombo()) {
                analyticsTracker.trackCartAdd(listingProductModel.getProductNameEn(), listingProductModel.getProductId(), listingProductModel.getMrp(), listingProductModel.getDiscount(), "", "", "", "1", "", "", true);
            } else {
                analyticsTracker.trackCartAdd(listingProductModel.getProductNameEn(), listingProductModel.getProductId(), listingProductModel.getMrp(), listingProductModel.getDiscount(), listingProductModel.getSize(), listingProductModel.getProductCatId(), listingProductModel.getSubCatId(), "1", listingProductModel.getBrandNameEn(), listingProductModel.getColorCode(), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void trackEmptyEvent(String event, HashMap params) {
    }

    /**
     * Rebuilds listingTag, sends events chosen by typeString, and returns the tag. Example: 1505,
     * catName Toys, subcategory ids 3,4 and GRIDVIEW give
     * ListingPageView-Subcategory|Cat-Toys|Scat-3#SubCat-4|View-GridView.
     */
    public String trackListLoad(PageTypeModel pageTypeModel, String typeString, ProductViewType productViewType, String catName, int pageNo, String listingLabel, String listingValue) {
        Logger.getInstance().logError("ListingGAHelper", "sendGAListLoad >> typeString: " + typeString);

        String gaEvent = "";
        String categoryName = "";
        if (pageType == 1501) {
            categoryName = "Combo Pack";
            gaEvent = "ListingPageView-" + categoryName;
            listingTag = gaEvent + "|Cat-" + pageTypeModel.getProdCat() + "|View-" + viewTypeLabel(productViewType);
        } else if (pageType == 1505) {
            categoryName = "Subcategory";
            gaEvent = "ListingPageView-" + categoryName;
            listingTag = gaEvent + "|Cat-" + catName + "|Scat-" + encodeSubCatIds(pageTypeModel.getSubCatId()) + "|View-" + viewTypeLabel(productViewType);
        } else if (pageType == 1502) {
            if (pageTypeModel.getSearchstring().equalsIgnoreCase("freeoffer")) {
                categoryName = "Free Offer";
                gaEvent = "ListingPageView-SearchResult-" + categoryName;
            } else if (!pageTypeModel.getMasterBrandID().equalsIgnoreCase("") && !pageTypeModel.getMasterBrandID().equalsIgnoreCase("0")) {
                categoryName = "Brand";
                gaEvent = "ListingPageView-SearchResult-" + categoryName;
                listingTag = gaEvent + "|Bd-" + pageTypeModel.getMasterBrandID() + "|View-" + viewTypeLabel(productViewType);
            } else {
                categoryName = "On Sale";
                gaEvent = "ListingPageView-SearchResult-" + categoryName;
                listingTag = gaEvent + "|onsaleid-" + pageTypeModel.getSale() + "|View-" + viewTypeLabel(productViewType);
            }
        } else if (pageType == 1503) {
            categoryName = "Top Offers";
            gaEvent = "ListingPageView-" + categoryName;
            listingTag = gaEvent + "|moid-" + pageTypeModel.getMoid() + "|View-" + viewTypeLabel(productViewType);
        }

        String appendRefData = "";

        // A sort change only sends the sort value as dimension 7 on listingTag. It skips the page,
        // listing-view and search events below.
        if (typeString.equalsIgnoreCase("sort")) {
            app.common.AnalyticsTracker.trackScreenNameWithDimension(listingTag, 7, pageTypeModel.getSort());
        } else if (typeString.equalsIgnoreCase("ApplyFilters") && !skipTracking) {
            skipTracking = false;
        } else if (!skipTracking) {
            skipTracking = false;

            // a pending search term is consumed once and cleared
            if (SearchPopupActivity.lastSearchedText.trim().length() > 0) {

                // A typed search takes precedence over a deep-link search. The as_ or ard_ prefix
                // records which of the two supplied the term.
                searchTerm = SearchPopupActivity.lastSearchedText.trim();
                appendRefData += "|Search Term: as_" + searchTerm;

                SearchPopupActivity.lastSearchedText = "";
            } else if (SearchPopupActivity.lastDeepLinkSearch.trim().length() > 0) {
                searchTerm = SearchPopupActivity.lastDeepLinkSearch.trim();
                appendRefData += "|Search Term: ard_" + searchTerm;

                SearchPopupActivity.lastDeepLinkSearch = "";
            }

            // For 1502, the master brand id replaces the page model's brand id in both Firebase
            // and AnalyticsTracker.
            String brandId = pageTypeModel.getBrandId();
            if (pageType == 1502) {
                brandId = pageTypeModel.getMasterBrandID();
            }

            // Every load reaching this branch sends the page number as dimension 6. The tag
            // carries the search suffix and NetworkUtils.appendRef2(listingSource).
            app.common.AnalyticsTracker.trackScreenNameWithDimension(listingTag + appendRefData + NetworkUtils.appendRef2(listingSource), 6, "" + pageNo);


            // Without a search term, only page 1 counts as a listing view for Firebase and
            // AppsFlyer. With a term, every page is reported as a search.
            if (searchTerm == null || searchTerm.trim().length() <= 0) {
                if (pageNo == 1) {
                    Logger.getInstance().logError("ListingGAHelper", "pageTypeModel.getRequestURL() " + pageTypeModel.getRequestURL());

                    FirebaseAnalyticsHelper.trackListingViewed(context,
                            gaEvent,
                            catName,
                            encodeSubCatIds(pageTypeModel.getSubCatId()),
                            encodeBrandIds(brandId),
                            pageTypeModel.getMoid(),
                            pageTypeModel.getCpid(),
                            pageTypeModel.getSale(),
                            listingLabel,
                            listingValue,
                            pageTypeModel.getGender(),
                            pageTypeModel.getAge(),
                            pageTypeModel.getRequestURL()
                    );

                    AppsFlyerEvents.logListingLoad(categoryName);
                }
            } else {
                try {
                    FirebaseAnalyticsHelper.trackSearched(context,
                            searchTerm,
                            catName,
                            encodeSubCatIds(pageTypeModel.getSubCatId()),
                            encodeBrandIds(brandId),
                            gaEvent,
                            "shopapp"
                    );
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            // Sent on each load in this branch, with an empty search term when none is pending or
            // retained.
            try {
                AnalyticsTracker.getInstance().trackSearch(categoryName, catName, pageTypeModel.getSubCatId(), brandId, searchTerm, pageTypeModel);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return listingTag;
    }

    /**
     * Embeds the page number in a one-off action string. Example: 1503, moid 7, GRIDVIEW and page
     * 2 give ListingPageView-Top Offers|moid-7|View-GridView| Page No: 2|. It neither reads nor
     * updates listingTag, and its free-offer case includes onsaleid.
     */
    public void sendGALoadMoreEvent1(PageTypeModel pageTypeModel, String catName, ProductViewType productViewType, int pageNo) {
        String gaEvent = "";
        Logger.getInstance().logError("ListingGAHelper", "sendLoadMoreGAEvent");

        if (pageType == 1501) {
            gaEvent = "ListingPageView-Combo Pack" + "|Cat-" + pageTypeModel.getProdCat() + "|View-" + viewTypeLabel(productViewType) + "| Page No: " + pageNo + "|";
        } else if (pageType == 1505) {
            gaEvent = "ListingPageView-Subcategory" + "|Cat-" + catName + "|Scat-" + encodeSubCatIds(pageTypeModel.getSubCatId()) + "|View-" + viewTypeLabel(productViewType) + "| Page No: " + pageNo + "|";
        } else if (pageType == 1502) {
            if (pageTypeModel.getSearchstring().equalsIgnoreCase("freeoffer")) {
                gaEvent = "ListingPageView-SearchResult-" + "Free Offer" + "|" + "onsaleid-" + pageTypeModel.getSale() + "|View-" + viewTypeLabel(productViewType) + "| Page No: " + pageNo + "|";
            } else if (!pageTypeModel.getMasterBrandID().equalsIgnoreCase("") && !pageTypeModel.getMasterBrandID().equalsIgnoreCase("0")) {
                gaEvent = "ListingPageView-SearchResult-" + "Brand" + "|Bd-" + pageTypeModel.getMasterBrandID() + "|View-" + viewTypeLabel(productViewType) + "| Page No: " + pageNo + "|";
            } else {
                gaEvent = "ListingPageView-SearchResult-" + "On Sale" + "|" + "onsaleid-" + pageTypeModel.getSale() + "|View-" + viewTypeLabel(productViewType) + "| Page No: " + pageNo + "|";
            }
        } else if (pageType == 1503) {
            gaEvent = "ListingPageView-" + "Top Offers" + "|moid-" + pageTypeModel.getMoid() + "|View-" + viewTypeLabel(productViewType) + "| Page No: " + pageNo + "|";
        }

        // An unknown page type sends this event with an empty action.
        app.common.AnalyticsTracker.trackGaEvent("Load More Event", gaEvent, "NA", "", "");
    }

    /**
     * The comma in replaceAll is a regex that matches itself literally, so 12,34 becomes 12#Bd-34.
     * A null argument throws NullPointerException.
     */
    public String encodeBrandIds(String brandId) {
        return brandId.replaceAll(",", "#Bd-");
    }


    /**
     * Same scheme for subcategories: 5,6 becomes 5#SubCat-6.
     */
    public String encodeSubCatIds(String subCatIds) {
        return subCatIds.replaceAll(",", "#SubCat-");
    }
}
