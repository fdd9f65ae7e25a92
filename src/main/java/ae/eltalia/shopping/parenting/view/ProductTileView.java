/*
 * An Android tile view that inflates a product listing layout and fills it from a
 * ListingProductModel: prices, offer tags, stock labels, rating, delivery text, color variants and
 * a like button that adds to or removes from a shortlist. bindProduct is the entry point. It
 * stores the model, caches per-product flags in fields, then runs the show/hide and styling steps,
 * which read those fields. Callers should set listing category, fashion flag and page type before
 * bindProduct, because the delivery text, the Vrooom icon and the price padding read them during
 * the bind. Like-button callbacks build a ShortListDataModel and hand it to ShortListManager with
 * this tile as the LikeStateListener, whose onLiked, onUnliked and onLikeFailed methods update the
 * model and button.
 */
package ae.eltalia.shopping.parenting.view;

import com.like.LikeActionListener;

import app.birthday.ImageLoadUtils;
import app.birthday.PageSource;

import app.common.AppUtils2;
import app.common.CustomTypefaceSpan;
import app.common.ViewSizeUtils;

import app.models.OfferItem;
import app.models.ShortListDataModel;
import app.models.StringQuad;

import app.core.AppManager;

import app.config.AppPrefsHelper;
import app.config.UrlConfig;

import app.config3.AppController2;

import app.log.Logger;

import app.model7.ListingProductModel;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.boutique.BoutiqueListingActivity;
import ae.eltalia.shopping.parenting.utils.AppUtils;
import ae.eltalia.shopping.parenting.utils.PageTitleManager;
import ae.eltalia.shopping.parenting.utils.ShortListManager;
import ae.eltalia.shopping.parenting.utils.WishListManager;

import android.content.Context;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.like.LikeButton;

import doseFilterType.LikeStateListener;
import listeners.OnProductActionListener;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

public class ProductTileView extends RelativeLayout implements LikeActionListener, LikeStateListener {

    /**
     * Read by setTatUi, setVrooom and the padding rule in bindProduct; "boutique" or "premium"
     * forces the delivery text and icon on whatever the category.
     */
    private String pageType = "";
    boolean isLiked = false;
    /**
     * Replaced by the product placeholder in the constructor, so this initial drawable is never
     * the one passed to the image loader.
     */
    private int placeholderImage = R.drawable.ic_placeholder_explore_category;
    OnProductActionListener listener;

    /**
     * Pixel size of the first layout params given to the product image in loadProductImage, before
     * ViewSizeUtils resizes it.
     */
    private final int imageWidth = 200;
    private final int imageHeight = 220;

    private final Context context;

    // View Elements
    private ImageView productImage;
    private TextView nameText, priceText, actualPriceText, discountText;
    private TextView personalizeText, firstOfferTag, secondOfferTag, outOfStockText;
    private TextView stockTag,lowStockLabel, tatText;

    private ImageView personalizeIcon;
    private LikeButton likeButton;
    private LinearLayout discountContainer;
    private ColorPaletteViewWithColorSizeAndVisibleCount colorPalette;
    private ImageView vroomIcon, badgeView;
    private RatingBar ratingBar;

    private RelativeLayout offerContainer,priceContainer;

    // Business Logic fields
    private ListingProductModel productModel;
    /**
     * StringQuad entries parsed from the tooltip data, rebuilt at the start of each
     * setupColorPalette; first holds a product id and third a color name, which findOfferName and
     * findOfferValue search.
     */
    private ArrayList offerDetails = new ArrayList();

    /**
     * Result of PageTitleManager.isInThirdList for the subcategory; together with a positive stock
     * it decides whether the color palette is built.
     */
    private boolean hasStock = false;
    /**
     * Raw stock string; updateStockState compares it with "0" exactly, and updateStockLabel parses
     * it as an int.
     */
    private String currentStock = "";
    private String newOffer = "";
    /**
     * 1 when the best-seller value is "1" or "1.0", otherwise 0; a value above zero adds the
     * top-selling tag.
     */
    private int bestSellerFlag = 0;
    private String offerType = "";
    private String premiumFlag = "";
    /**
     * Count of distinct color names after de-duplication; zero hides the palette.
     */
    private int offerCount = 0;
    private final String categoryId = "";
    /**
     * Together with isFashion, selects the delivery text, the Vrooom icon and the bottom padding
     * of the price row: categories "6" and "22", or a fashion listing, turn them off unless the
     * page type is boutique or premium.
     */
    private String listingCategoryId = "";
    private Boolean isFashion = false;

    /**
     * Inflates the tile layout, binds its child views and attaches it as the only child of this
     * RelativeLayout; the listener receives color-variant events.
     */
    public ProductTileView(Context context, OnProductActionListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;

        placeholderImage = R.drawable.ic_placeholder_product_image;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the attributes of the XML root's own layout params are
        // not applied; addView then attaches it with default params.
        View rootView = inflater.inflate(R.layout.tile_view_buy_page_listing_update2, null);

        bindViews(rootView);
        addView(rootView);
    }

    /**
     * Despite its name, this removes the product from the shortlist: it copies the product's
     * fields into a ShortListDataModel marked not shortlisted and passes it to ShortListManager
     * with this tile as the state listener.
     */
    private void trackProductClick() {
        ShortListDataModel shortListDataModel = new ShortListDataModel();
        shortListDataModel.setProductName(productModel.getProductName());
        shortListDataModel.setProductNameEn(productModel.getProductNameEn());
        shortListDataModel.setProductDescription(productModel.getProductDesc());
        shortListDataModel.setProductMrp(productModel.getMrp());
        shortListDataModel.setProductDiscount(productModel.getDiscount());
        shortListDataModel.setProductDiscountedPrice(productModel.getDiscPrice());
        shortListDataModel.setOfferType(productModel.getOfferType());
        if (!productModel.isCombo()) {
            shortListDataModel.setProductId(productModel.getProductId());
        } else {
            shortListDataModel.setCombo(true);
            // Combo products are shortlisted with a "99999" suffix
            if (productModel.getProductId().endsWith("99999")) {
                shortListDataModel.setProductId(productModel.getProductId());
            } else {
                shortListDataModel.setProductId(productModel.getProductId() + "99999");
            }
        }
        shortListDataModel.setCategoryId(productModel.getProductCatId());
        shortListDataModel.setSubCategoryId(productModel.getSubCatId());
        shortListDataModel.setBrandId(productModel.getBrandId());
        shortListDataModel.setAgeFromValue(productModel.getAgeF() + "");
        shortListDataModel.setAgeTo(productModel.getAgeT() + "");
        shortListDataModel.setPageType("Subcategory Listing");
        shortListDataModel.setFromScreenTag("FCListItemTileView");
        shortListDataModel.setShortListed(false);

        ShortListManager.getInstance().removeFromShortList(context, shortListDataModel, false, this);

    }


    /**
     * Resolves every child view once; personalize text, personalize icon, both offer tags and the
     * low-stock label start hidden, and the rest of the show/hide logic runs later in bindProduct.
     */
    private void bindViews(View rootView) {
        productImage = rootView.findViewById(R.id.iv_product);
        nameText = rootView.findViewById(R.id.tv_name);
        priceText = rootView.findViewById(R.id.tv_price);
        actualPriceText = rootView.findViewById(R.id.tv_actual_price);
        discountText = rootView.findViewById(R.id.tv_off);
        discountContainer = rootView.findViewById(R.id.ll_container);

        personalizeText = rootView.findViewById(R.id.tv_star_personalize);
        personalizeText.setVisibility(View.GONE);
        personalizeIcon = rootView.findViewById(R.id.iv_star);
        personalizeIcon.setVisibility(View.GONE);
        firstOfferTag = rootView.findViewById(R.id.tv_tag_bottom);
        firstOfferTag.setVisibility(View.GONE);

        secondOfferTag = rootView.findViewById(R.id.tv_tag_center);
        secondOfferTag.setVisibility(View.GONE);

        stockTag = rootView.findViewById(R.id.tv_tag_top);

        tatText = rootView.findViewById(R.id.tv_tat_text);

        colorPalette = rootView.findViewById(R.id.colorPalatteView);

        vroomIcon = rootView.findViewById(R.id.iv_vroom);

        AppManager.getInstance();
        // INVISIBLE keeps the stock tag's space in the layout while GONE collapses it; only the
        // 1503 selection keeps the space.
        if(AppManager.lastSelection == 1503){
            stockTag.setVisibility(View.INVISIBLE);
        }else {
            stockTag.setVisibility(View.GONE);
        }
        lowStockLabel =  rootView.findViewById(R.id.tv_tag_center_below);
        lowStockLabel.setVisibility(GONE);

        badgeView = rootView.findViewById(R.id.iv_headphone);

        offerContainer = rootView.findViewById(R.id.rl_offer_container);


        // Right-to-left layouts use an 11sp personalize label instead of 12sp.
        if (AppController2.cacheHelper.isRtl()) {
            personalizeText.setTextSize(11);
        } else {
            personalizeText.setTextSize(12);
        }

        likeButton = rootView.findViewById(R.id.like_button);
        outOfStockText = rootView.findViewById(R.id.out_of_stock_label);
        priceContainer = rootView.findViewById(R.id.price_rl);
        ratingBar = rootView.findViewById(R.id.rangeratingProductBar);
    }

    /**
     * A fresh handler is set on each bind, so the palette always reports with the current list
     * index and option count.
     */
    private void setColorListener(int index, int optionCount) {
        colorPalette.setOnColorSelectListener(new ColorSelectHandler(index, optionCount));
    }

    /**
     * Turns a palette tap into a listener event: with more than one color it maps the tapped color
     * name to a product id through findOfferValue and reports a variant change, otherwise it
     * reports a plain variants click for the tile's index.
     */
    class ColorSelectHandler implements ColorPaletteViewWithColorSizeAndVisibleCount.OnColorSelectListener {

        int index;
        int optionCount;

        public ColorSelectHandler(int index, int optionCount) {
            this.index = index;
            this.optionCount = optionCount;
        }

        @Override
        public void onColorSelected(String s, int i) {
            if (optionCount > 1) {
                String productId = findOfferValue(s, i);
                UrlConfig.getInstance().getThumbImagePath(productId, true);
                listener.onColorVariantSelected(index, productId, s);

                if (offerType.equalsIgnoreCase("combooffer")) {
                    UrlConfig.getInstance().getComboThumbPathUrl(productId);
                }
            } else {
                listener.onVariantsClicked(index);
            }
        }
    }

    /**
     * Categories "6" and "21" never show a rating. Otherwise an empty value, "0" or a value
     * containing "0.0" hides the bar, and anything else is parsed with Float.parseFloat, so "4.5"
     * shows four and a half stars and a non-numeric string throws NumberFormatException.
     */
    private void updateRating(String rating, String id) {

        if (id.equals("6") || id.equals("21")) {
            ratingBar.setVisibility(GONE);
        } else {
            if (rating.equals("") || rating.equals("0") || rating.contains("0.0")) {
                ratingBar.setVisibility(GONE);
            } else {
                ratingBar.setVisibility(VISIBLE);
                ratingBar.setRating(Float.parseFloat("" + rating));
            }
        }
    }

    /**
     * Builds "<currency> <price>" from the MRP and styles only the price part: regular typeface,
     * orange, 1.11 times larger and struck through. Each span starts at the first occurrence of
     * the formatted price in the joined text, so the currency prefix and the space stay unstyled.
     */
    private void setActualPrice(String str) {
        String pricesStr = AppUtils.formatPrice(AppUtils2.parseDoubleSafe(str), false);
        String strName = AppUtils2.getCnid() + " " + pricesStr;
        SpannableString spannablePrice = new SpannableString(strName);
        ForegroundColorSpan fcs_Black = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.dark_orange));

        spannablePrice.setSpan(new CustomTypefaceSpan(context, "Roboto-Regular.ttf"), spannablePrice.toString().indexOf(pricesStr), spannablePrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannablePrice.setSpan(fcs_Black, spannablePrice.toString().indexOf(pricesStr), spannablePrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannablePrice.setSpan(new RelativeSizeSpan(1.11f), spannablePrice.toString().indexOf(pricesStr), spannablePrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannablePrice.setSpan(new StrikethroughSpan(), spannablePrice.toString().indexOf(pricesStr), spannablePrice.length(), 0);
        actualPriceText.setText(spannablePrice);
    }

    /**
     * A null or empty value leaves the flag 0; only "1" and "1.0" set it to 1, so "2" or "true"
     * also give 0.
     */
    private void setBestSeller(String bestSeller) {
        if (bestSeller == null || bestSeller.equals("")) {
            bestSellerFlag = 0;
            return;
        }

        if (bestSeller.equals("1.0") || bestSeller.equalsIgnoreCase("1")) {
            bestSellerFlag = 1;
        } else {
            bestSellerFlag = 0;
        }
    }

    private void setColorDetails(ArrayList<String> arrayList) {
        colorPalette.setColors(arrayList, findOfferName(productModel.getProductId()),null);
    }

    /**
     * The argument is the product URL field passed by bindProduct, and only "1" turns the
     * personalize tag on. AppUtils.loaderShowing is static and shared by every tile. The first
     * tile to get "1" sets it, shows text and icon and runs the collapse animation; every later
     * tile shows only the icon until something clears the flag.
     */
    private void setPersonalizeTag(String infoId) {
        // personalize
        if (infoId.equalsIgnoreCase("1")) {

            if (!AppUtils.loaderShowing) {
                AppUtils.loaderShowing = true;
                personalizeText.setVisibility(VISIBLE);
                personalizeIcon.setVisibility(VISIBLE);
                try {
                    // new Handler() binds to the calling thread's Looper, so bindProduct must run
                    // on a thread that has one; the catch covers the constructor throwing when it
                    // does not.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // After a 3000 ms delay the text scales horizontally from full width
                            // to zero over 2000 ms, pivoting near the right edge in RTL (0.9) and
                            // near the left edge otherwise (0.1); when the animation ends the text
                            // is set GONE, and the icon stays visible.
                            Animation anim;
                            if (AppController2.cacheHelper.isRtl()) {
                                anim = new ScaleAnimation(
                                        1f, 0f, // Start and end values for the X axis scaling
                                        1f, 1f, // Start and end values for the Y axis scaling
                                        Animation.RELATIVE_TO_SELF, 0.9f, // Pivot point of X scaling
                                        Animation.RELATIVE_TO_SELF, 1f);
                            } else {
                                anim = new ScaleAnimation(
                                        1f, 0f, // Start and end values for the X axis scaling
                                        1f, 1f, // Start and end values for the Y axis scaling
                                        Animation.RELATIVE_TO_SELF, 0.1f, // Pivot point of X scaling
                                        Animation.RELATIVE_TO_SELF, 1f);
                            }
                            anim.setDuration(2000);
                            anim.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    personalizeText.setVisibility(GONE);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                            personalizeText.startAnimation(anim);
                        }
                    }, 3000);
                } catch (Exception exceptione) {
                    exceptione.printStackTrace();
                }
            } else {
                personalizeText.setVisibility(GONE);
                personalizeIcon.setVisibility(VISIBLE);
            }
        } else {
            personalizeText.setVisibility(GONE);
            personalizeIcon.setVisibility(GONE);
        }
    }

    /**
     * null is stored as "", so updateOfferTags can call equalsIgnoreCase on premiumFlag without a
     * null check.
     */
    private void setPremium(String premium) {
        if (premium == null) {
            premiumFlag = "";
        } else {
            premiumFlag = premium;
        }
    }

    /**
     * Shows the delivery text when str is not blank and either the listing is not category "6",
     * "22" or fashion, or the page type is boutique or premium. str must not be null, since trim
     * is called on it first.
     */
    private void setTatUi(String str) {
        String strPageType = pageType;
        if (strPageType == null) strPageType = "";
        if (str.trim().length() > 0 && ((!(listingCategoryId.equals("6") || listingCategoryId.equals("22")) && !isFashion)
                || (strPageType.equalsIgnoreCase("boutique") || strPageType.equalsIgnoreCase("premium")))) {
            tatText.setVisibility(VISIBLE);

            String initialString = context.getString(R.string.deliverabledate);
            String finalString = initialString + " " + str;
            SpannableString spannablePrice = new SpannableString(finalString);

            ForegroundColorSpan fcs_Black = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.dark_green));

            // RTL styles the label part, from 0 to the label's length; LTR styles the date part,
            // from its first occurrence to the end. For a 10-character label and a 5-character
            // date the text is 16 characters long, and the span covers [0,10) in RTL or [11,16) in
            // LTR.
            if (AppController2.cacheHelper.isRtl()) {
                spannablePrice.setSpan(new CustomTypefaceSpan(context, "Roboto-Medium.ttf"), 0, initialString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannablePrice.setSpan(fcs_Black, 0, initialString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannablePrice.setSpan(new RelativeSizeSpan(1.1f), 0, initialString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                spannablePrice.setSpan(new CustomTypefaceSpan(context, "Roboto-Medium.ttf"), spannablePrice.toString().indexOf(str), spannablePrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannablePrice.setSpan(fcs_Black, spannablePrice.toString().indexOf(str), spannablePrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannablePrice.setSpan(new RelativeSizeSpan(1.1f), spannablePrice.toString().indexOf(str), spannablePrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tatText.setText(spannablePrice);
        } else {
            tatText.setVisibility(GONE);
        }
    }

    /**
     * Uses the same category and page-type rule as setTatUi, and also requires the flag to be "1"
     * (ignoring case); the icon image is loaded from the URL that UrlConfig supplies, with a badge
     * placeholder.
     */
    private void setVrooom(String vroomFlag) {
        String strPageType = pageType;
        if (strPageType == null) strPageType = "";
        if (vroomFlag != null && vroomFlag.equalsIgnoreCase("1") && ((!(listingCategoryId.equals("6") || listingCategoryId.equals("22"))
                && !isFashion) || (strPageType.equalsIgnoreCase("boutique") || strPageType.equalsIgnoreCase("premium")))) {
            vroomIcon.setVisibility(View.VISIBLE);
            ImageLoadUtils.loadImageDirect(UrlConfig.getInstance().getVrooomIconUrl(), vroomIcon,
                    R.drawable.new_badge_image_placeholder, "FCListItemTileView");
        } else {
            vroomIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Parses comma-separated entries of four "|"-separated parts each, keeps the color names, puts
     * the current product's color first, removes duplicates and shows the palette only if at least
     * one color remains.
     */
    private void setupColorPalette(int index, String colorData) {
        ArrayList arrayList = new ArrayList();
        offerDetails = new ArrayList();
        String str = colorData;
        if (str != null && str.length() > 0) {
            String[] availableOfferManagerList = str.split(",");
            for (int i = 0; i < availableOfferManagerList.length; i++)
            {
                StringQuad stringQuad = new StringQuad();
                // The pipe is escaped because String.split takes a regex. Trailing empty parts are
                // dropped by split, so "11|a|Red|" yields three parts and the whole entry is
                // skipped.
                String[]  strArrColorItem = availableOfferManagerList[i].split("\\|");
                // Only entries with exactly four parts are stored, so the inner length checks
                // always pass. An entry with an empty third part is still stored, but its color is
                // not listed.
                if (strArrColorItem.length == 4) {
                    if (strArrColorItem.length > 0) {
                        stringQuad.setFirst(strArrColorItem[0]);
                    }
                    if (strArrColorItem.length > 1) {
                        stringQuad.setSecond(strArrColorItem[1]);
                    }
                    if (strArrColorItem.length > 2) {
                        if (strArrColorItem[2].length() > 0) arrayList.add(strArrColorItem[2]);
                        stringQuad.setThird(strArrColorItem[2]);
                    }
                    if (strArrColorItem.length > 3) {
                        stringQuad.setFourth(strArrColorItem[3]);
                    }
                    offerDetails.add(stringQuad);
                }
            }
            // LinkedHashSet keeps the first occurrence in order. For
            // "11|a|Red|b,12|a|Blue|b,13|a|Red|b" and product 12, the list [Red, Blue, Red]
            // becomes [Blue, Red, Blue, Red] after the insert, then [Blue, Red], so offerCount is
            // 2 and Blue is the current color.
            Set set = new LinkedHashSet();
            if (productModel != null && (productModel.getProductId() != null && productModel.getProductId().trim().length() > 0)) {
                String strOfferName = findOfferName(productModel.getProductId());
                if (strOfferName.trim().length() > 0) {
                    arrayList.add(0, strOfferName);
                }
            }
            set.addAll(arrayList);

            arrayList.clear();
            arrayList.addAll(set);
            if (arrayList.size() > 0) {
                offerCount = arrayList.size();
            } else {
                offerCount = 0;
            }
        } else {
            offerCount = 0;
        }
        if (offerCount == 0) {
            colorPalette.setVisibility(View.GONE);
        } else {
            colorPalette.setVisibility(View.VISIBLE);
            setColorDetails(arrayList);
            setColorListener(index, arrayList.size());
        }
    }


    /**
     * Called when the user taps like. It checks the wishlist for the plain id and for the id with
     * the combo suffix. Only when neither is present does it build a ShortListDataModel marked
     * shortlisted and call addToShortList; otherwise nothing is sent.
     */
    @Override
    public void liked(LikeButton button) {

        likeButton.setEnabled(true);
        WishListManager wislist = new WishListManager(context);
        if (wislist.containsItem(productModel.getProductId())) {
            isLiked = true;
        } else isLiked = wislist.containsItem(productModel.getProductId() + "99999");


        if (!isLiked) {
            ShortListDataModel shortListDataModel = new ShortListDataModel();
            shortListDataModel.setProductName(productModel.getProductName());
            shortListDataModel.setProductNameEn(productModel.getProductNameEn());
            shortListDataModel.setProductDescription(productModel.getProductDesc());
            shortListDataModel.setProductMrp(productModel.getMrp());
            shortListDataModel.setProductDiscount(productModel.getDiscount());
            shortListDataModel.setProductDiscountedPrice(productModel.getDiscPrice());
            shortListDataModel.setOfferType(productModel.getOfferType());
            if (!productModel.isCombo()) {
                shortListDataModel.setProductId(productModel.getProductId());
            } else {
                shortListDataModel.setCombo(true);
                if (productModel.getProductId().endsWith("99999")) {
                    shortListDataModel.setProductId(productModel.getProductId());
                } else {
                    shortListDataModel.setProductId(productModel.getProductId() + "99999");
                }
            }

            shortListDataModel.setCategoryId(productModel.getProductCatId());
            shortListDataModel.setSubCategoryId(productModel.getSubCatId());
            shortListDataModel.setBrandId(productModel.getBrandId());
            shortListDataModel.setAgeFromValue(productModel.getAgeF() + "");
            shortListDataModel.setAgeTo(productModel.getAgeT() + "");
            shortListDataModel.setPageType("Subcategory Listing");
            shortListDataModel.setFromScreenTag("FCListItemTileView");
            shortListDataModel.setShortListed(true);
            ShortListManager.getInstance().addToShortList(context, shortListDataModel, false, this);

        }
    }

    /**
     * Success callback from the shortlist manager: records the shortlist on the model and forces
     * the button into the liked state.
     */
    @Override
    public void onLiked() {
        productModel.setShortlisted(true);
        likeButton.setLiked(true);
    }

    /**
     * Called when the user taps to unlike; the removal request itself is built in
     * trackProductClick.
     */
    @Override
    public void unLiked(LikeButton button) {
        likeButton.setEnabled(true);
        trackProductClick();
    }

    /**
     * Only the model flag changes here; the button keeps whatever state the like widget gave it on
     * the tap.
     */
    @Override
    public void onUnliked() {
        productModel.setShortlisted(false);
    }

    /**
     * Resets the button to not liked whichever request failed, so a failed removal also shows the
     * product as not liked.
     */
    @Override
    public void onLikeFailed() {
        likeButton.setLiked(false);
    }

    /**
     * Linear search for the first entry whose first field equals the id exactly, returning its
     * color name; no match or an empty list gives "", which setupColorPalette treats as no current
     * color.
     */
    private String findOfferName(String id) {
        String s = "";
        for (int i = 0; i < offerDetails.size(); i++) {
            if (((StringQuad) offerDetails.get(i)).getFirst().equals(id)) {
                return ((StringQuad) offerDetails.get(i)).getThird();
            }
        }
        return s;
    }

    /**
     * Maps a tapped color name back to a product id. At position 0, the current product's own
     * slot, it also requires the entry id to equal the current product id, ignoring case; at other
     * positions the first entry with that color wins. With Red on ids 11 and 13 and product 13,
     * index 0 returns "13" and index 1 returns "11"; no match returns "".
     */
    private String findOfferValue(String text, int selectedIndex) {
        String id;
        for (int i = 0; i < offerDetails.size(); i++) {
            if (selectedIndex == 0) {
                if (((StringQuad) offerDetails.get(i)).getThird().equals(text)) {
                    if (((StringQuad) offerDetails.get(i)).getFirst().equalsIgnoreCase(productModel.getProductId())) {
                        id = ((StringQuad) offerDetails.get(i)).getFirst();
                        return id;
                    }
                }
            } else {
                if (((StringQuad) offerDetails.get(i)).getThird().equals(text)) {
                    id = ((StringQuad) offerDetails.get(i)).getFirst();
                    return id;
                }
            }
        }
        return "";
    }

    public ImageView getIvNetWorkView() {
        return productImage;
    }

    /**
     * The match is against localized strings, so the argument must be the display text. Anything
     * that is neither "new" nor "top selling" gets the star drawable, which styleTag later uses as
     * the tag background.
     */
    public int getOfferIcon(String offerName) {
        int res = 0;
        if (offerName.equalsIgnoreCase(context.getString(R.string.new_tag))) {
            res = R.drawable.ic_tag_new;
        } else if (offerName.equalsIgnoreCase(context.getString(R.string.top_selling))) {
            res = R.drawable.ic_tag_top_selling;
        } else {
            res = R.drawable.ic_offer_star;
        }
        return res;
    }

    /**
     * Treats the product as liked if the wishlist holds either the plain id or the id with the
     * combo suffix, sets the button to match and leaves it enabled in both cases.
     */
    public void updateLikeState(String proId) {
        likeButton.setEnabled(true);
        WishListManager wishListManager = new WishListManager(context);
        if (wishListManager.containsItem(proId)) {
            isLiked = true;
        } else isLiked = wishListManager.containsItem(proId + "99999");

        if (isLiked) {
            likeButton.setLiked(true);
            likeButton.setEnabled(true);

        } else {
            likeButton.setLiked(false);
            likeButton.setEnabled(true);
        }
    }

    /**
     * Sets fixed pixel params and FIT_CENTER, lets ViewSizeUtils resize the view from the screen,
     * then starts the async load with the tile's placeholder; the imageLoader argument is not used
     * by this method.
     */
    public void loadProductImage(String url, com.android.volley.toolbox.ImageLoader imageLoader) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(imageWidth, imageHeight);
        productImage.setLayoutParams(params);
        productImage.setScaleType(ImageView.ScaleType.FIT_CENTER);

        ViewSizeUtils.setProportionalSize(context, productImage,
                2.0f, 0.8252f);



        ImageLoadUtils.loadImage(
                context,
                url,
                productImage,
                placeholderImage,
                PageSource.PRODUCT_LISTING_GRID,
                "FCListItemTileView"
        );
    }

    /**
     * Order matters here: productModel is assigned first because later steps and the like
     * callbacks read it; the offer flags are cached before updateOfferTags; setCurrentStock runs
     * before updateStockLabel and updateStockState; and updateStockLabel runs before
     * updateOfferTags, which hides the second tag while the low-stock label is showing.
     */
    public void bindProduct(int index, ListingProductModel product) {
        productModel = product;
        bindLikeListener();
        setOfferType(product.getOfferType());
        setNewOffer(product.getNewDays());
        setBestSeller(product.getBestSeller());
        setPremium(product.getPremium());
        setVrooom(product.getVrooom());
        setTatUi(product.getShippingDate());
        setPersonalizeTag(product.getProductUrl());
        updateRating(product.getRating(), product.getProductCatId());
        setCurrentStock(product.getCurrentStock());
        hasStock = PageTitleManager.isInThirdList(product.getSubCatId());

        // The palette is built only for a positive parsed stock in a subcategory that
        // isInThirdList accepts; setupColorPalette can still hide it again when no color is found.
        if (AppUtils2.parseIntSafe(product.getCurrentStock()) > 0) {
            if (hasStock) {
                colorPalette.setVisibility(View.VISIBLE);
                setupColorPalette(index, product.getTooltipData());
            } else {
                colorPalette.setVisibility(View.GONE);
            }
        } else {
            colorPalette.setVisibility(View.GONE);
        }

        com.android.volley.toolbox.ImageLoader aVar = AppController2.getInstance().getRequestQueue();

        String imagePath = UrlConfig.getInstance().getThumbImagePath(product.getProductId(), true);
        // Combo offers use the combo thumbnail, keyed by the product info id instead of the
        // product id.
        if (offerType.equalsIgnoreCase("combooffer")) {
            imagePath = UrlConfig.getInstance().getComboThumbPathUrl(product.getProductInfoId());
        }

        Logger.getInstance().logError("FCListItemTileView", "Listing view url=>" + imagePath);

        loadProductImage(imagePath, aVar);




        nameText.setText(product.getBrandName());

        DecimalFormat decimalFormat = new DecimalFormat("#.00",
                DecimalFormatSymbols.getInstance(Locale.ENGLISH));
        decimalFormat.format(AppUtils2.parseDoubleSafe(product.getDiscPrice()));

        // The discounted price is shown as "<currency> <price>" with only the price part in medium
        // typeface, green and 1.4 times larger; the spans start at the price's first occurrence,
        // as in setActualPrice.
        String prices = AppUtils.formatPrice(AppUtils2.parseDoubleSafe(product.getDiscPrice()), false);
        String str = AppUtils2.getCnid() + " " + prices;
        SpannableString spannablePrice = new SpannableString(str);
        ForegroundColorSpan fcs_Color = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.dark_green));


        spannablePrice.setSpan(new CustomTypefaceSpan(context, "Roboto-Medium.ttf"), spannablePrice.toString().indexOf(prices), spannablePrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannablePrice.setSpan(fcs_Color, spannablePrice.toString().indexOf(prices), spannablePrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannablePrice.setSpan(new RelativeSizeSpan(1.4f), spannablePrice.toString().indexOf(prices), spannablePrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceText.setText(spannablePrice);

        setActualPrice(product.getMrp());
        setProductPerDisc(product.getDiscount());
        updateLikeState(product.getProductId());
        updateStockLabel();

        // The offer tag area is hidden for categories "6", "21" and "22", or whenever the boutique
        // or premium listing flags are set on BoutiqueListingActivity, in which case
        // updateOfferTags is not called and the tags keep their earlier state.
        if (product.getProductCatId().equals("6") || product.getProductCatId().equals("21") || product.getProductCatId().equals("22") || BoutiqueListingActivity.isBoutiqueOpen || BoutiqueListingActivity.isPremiumOpen) {
            offerContainer.setVisibility(GONE);

        } else {
            offerContainer.setVisibility(VISIBLE);

            updateOfferTags(product.getSubCatId());
        }

        setBadgeVisible(product.isPreOrder());

        updateStockState();

        // && binds tighter than ||, so the rule is (not category 6/22 and not fashion) or
        // boutique/premium, the same rule that shows the delivery text: such tiles get 4dp bottom
        // padding under the prices, all others 16dp.
        if (!(listingCategoryId.equals("6") || listingCategoryId.equals("22") ) && !isFashion ||
                (pageType.equalsIgnoreCase("boutique") || pageType.equalsIgnoreCase("premium"))) {
            priceContainer.setPadding(priceContainer.getPaddingLeft(), priceContainer.getPaddingTop(),
                    priceContainer.getPaddingRight(), (int) AppUtils2.dpToPxFloat(context, 4));
        } else {
            priceContainer.setPadding(priceContainer.getPaddingLeft(), priceContainer.getPaddingTop(),
                    priceContainer.getPaddingRight(), (int) AppUtils2.dpToPxFloat(context, 16));
        }
    }

    public void bindLikeListener() {
        likeButton.setOnLikeListener(this);
    }

    public void setCurrentStock(String stock) {
        currentStock = stock;
    }

    public void setIsFashion(boolean fashion) {
        isFashion = fashion;
    }

    public void setListingCategoryId(String catId) {
        listingCategoryId = catId;
    }

    public void setNewOffer(String newOffer) {
        this.newOffer = newOffer;
    }

    public void setOfferType(String offerType) {
        this.offerType = offerType;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    /**
     * str must be numeric, because Double.parseDouble throws otherwise. The percentage text is set
     * before the check, and only the exact string "0" hides the discount, the struck-through MRP
     * and their container; "0.0" still shows them.
     */
    public void setProductPerDisc(String str) {
        double discount = Double.parseDouble(str);
        discountText.setText(AppUtils.formatPercentAlways(discount));
        if (str.equals("0")) {
            discountText.setVisibility(INVISIBLE);
            actualPriceText.setVisibility(INVISIBLE);
            discountContainer.setVisibility(GONE);
        } else {
            discountContainer.setVisibility(VISIBLE);
            actualPriceText.setVisibility(VISIBLE);
            discountText.setVisibility(VISIBLE);
        }
    }

    /**
     * bgcolor is used as a drawable resource id, not a color; the tag is made visible before its
     * text is set.
     */
    public void styleTag(TextView tv, String text, int textcolor, int bgcolor) {
        tv.setTextColor(textcolor);
        tv.setBackgroundResource(bgcolor);
        tv.setVisibility(View.VISIBLE);
        tv.setText(text);
    }

    /**
     * Only the exact string "0" counts as out of stock: the like button is removed, the
     * out-of-stock label shown and the image dimmed to 30% opacity; any other value restores all
     * three.
     */
    public void updateStockState() {
        if (currentStock.equals("0")) {
            likeButton.setVisibility(View.GONE);
            outOfStockText.setVisibility(View.VISIBLE);
            productImage.setAlpha(0.3f);
        } else {
            likeButton.setVisibility(View.VISIBLE);
            outOfStockText.setVisibility(View.GONE);
            productImage.setAlpha(1.0f);
        }
    }

    /**
     * Collects tags in a fixed priority order (free, new, combo, top selling, premium) and shows
     * at most two. For example, with new and premium active and the low-stock label visible, only
     * "new" appears, because the second slot gives way to that label.
     */
    public void updateOfferTags(String subCatId) {

        ArrayList<OfferItem> activeTags = new ArrayList<>();

        if (offerType.equalsIgnoreCase("FreeOffer")) {
            String FREE = context.getString(R.string.free);
            int freeColor = context.getResources().getColor(R.color.dark_green);
            activeTags.add(new OfferItem(FREE, freeColor, getOfferIcon(FREE)));
        }

        if (newOffer.equalsIgnoreCase("1")) {
            String NEW = context.getString(R.string.new_tag);
            int newColor = context.getResources().getColor(R.color.dark_green);
            activeTags.add(new OfferItem(NEW, newColor, getOfferIcon(NEW)));
        }

        // The combo tag is skipped when AppManager.lastSelection is 1501.
        if (offerType.equalsIgnoreCase("combooffer") && AppManager.lastSelection != 1501) {
            String COMBO = context.getString(R.string.combo);
            int combColor = context.getResources().getColor(R.color.dark_green);
            // The combo tag's background comes from the "available" string, which getOfferIcon
            // maps to the default star.
            activeTags.add(new OfferItem(COMBO, combColor, getOfferIcon(context.getString(R.string.available))));
        }

        if (bestSellerFlag > 0) {
            String TOP_SELLING = context.getString(R.string.top_selling);
            int topSellColor = context.getResources().getColor(R.color.dark_green);
            activeTags.add(new OfferItem(TOP_SELLING, topSellColor, getOfferIcon(TOP_SELLING)));
        }

        if (premiumFlag.equalsIgnoreCase("1")) {
            String PREMIUM = context.getString(R.string.premium_offers);
            int premiumColor = context.getResources().getColor(R.color.dark_green);
            activeTags.add(new OfferItem(PREMIUM, premiumColor, getOfferIcon(PREMIUM)));
        }

        // Both offer tags are hidden before refilling, so tags from a previous bind never stay on
        // screen; the stock tag keeps its space as INVISIBLE.
        firstOfferTag.setVisibility(GONE);
        secondOfferTag.setVisibility(GONE);
        stockTag.setVisibility(INVISIBLE);

        if (activeTags.size() > 0) {
            for (int i = 0; i < activeTags.size(); i++) {
                switch (i) {
                    case 0:
                        styleTag(firstOfferTag, activeTags.get(0).getText(), activeTags.get(0).getTextColor(), activeTags.get(0).getBackgroundRes());
                        break;
                    case 1:
                        if (lowStockLabel.getVisibility() != View.VISIBLE) {
                            styleTag(secondOfferTag, activeTags.get(1).getText(), activeTags.get(1).getTextColor(), activeTags.get(1).getBackgroundRes());
                        }
                        break;
                }
            }
        }
    }

    /**
     * bindProduct passes the product's pre-order flag here.
     */
    public void setBadgeVisible(boolean visible) {
        if (visible) {
            badgeView.setVisibility(View.VISIBLE);
        } else {
            badgeView.setVisibility(View.GONE);
        }
    }

    /**
     * The low-stock label shows for any nonzero count up to 5, negatives included, unless the
     * product's category is in the preference list. For a stock of "3" the text is "3" followed by
     * the stock label. currentStock is parsed with AppUtils2.parseIntSafe, as in bindProduct.
     */
    public void updateStockLabel() {
        Logger.getInstance().logError("$$$$", "mListingProductModel.getProductCatId() :  " + productModel.getProductCatId());
        String[] availableStockCategory = AppPrefsHelper.getSessionPrefs().getStockLeftHiddenCategories().split(",");
        // If splitting yields no entries, as for a string made only of commas, every category may
        // show the label; otherwise the label is allowed only for categories not in the list.
        boolean isRemoveStockCats = availableStockCategory.length > 0 ?
                !Arrays.asList(availableStockCategory).contains(productModel.getProductCatId()) : true;
        int stockCount = AppUtils2.parseIntSafe(currentStock);
        if (stockCount != 0 && stockCount <= 5 && isRemoveStockCats) {
            String stockCountStr = stockCount + " " + context.getString(R.string.label_tag_stock);
            lowStockLabel.setVisibility(View.VISIBLE);
            lowStockLabel.setText(stockCountStr);
        } else {
            lowStockLabel.setVisibility(View.GONE);
        }
    }
}
