/*
 * Renders one product of a listing as a grid, single or list item: the constructor inflates a
 * layout chosen by view type, and bindProduct fills it from a ListingProductModel. bindProduct
 * stores the model and then calls setters and update methods in a fixed order, because later steps
 * read fields that earlier ones set, such as the stock string, offer type, new flag and variant
 * list. A like-button tap builds a ShortListDataModel and hands it to ShortListManager, which
 * reports back through this view's LikeStateListener methods. Taps on variants, colors and
 * add-to-cart go to the OnProductActionListener with the item's position.
 */
package ae.eltalia.shopping.parenting.view;

import ae.eltalia.shopping.parenting.R;

import com.like.LikeActionListener;

import app.birthday.ImageLoadUtils;
import app.birthday.PageSource;
import app.common.AppUtils2;
import app.common.CustomTypefaceSpan;
import app.common.ViewSizeUtils;
import app.config.AppPrefsHelper;
import app.config.UrlConfig;
import app.config3.AppController2;
import app.core.AppManager;
import app.log.Logger;
import app.model3.ShareModel;
import app.model7.ListingProductModel;
import app.models.OfferItem;
import app.models.ProductModel;
import app.models.ShortListDataModel;
import app.models.StringQuad;

import ae.eltalia.shopping.parenting.utils.AppUtils;
import ae.eltalia.shopping.parenting.utils.PageTitleManager;
import ae.eltalia.shopping.parenting.utils.ProductViewType;
import ae.eltalia.shopping.parenting.utils.ShortListManager;
import ae.eltalia.shopping.parenting.utils.WishListManager;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.Gravity;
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

import eltalia.commonlibrary.ae.app.utils.RobotoTextView;
import eltalia.commonlibrary.ae.app.utils.Share;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import listeners.ClickCallback;
import doseFilterType.LikeStateListener;
import listeners.OnProductActionListener;

/**
 * Reusable row or cell view. It implements LikeActionListener to receive taps on its own like
 * button, and LikeStateListener to receive the outcome of the shortlist add or remove requests it
 * starts.
 */
public class ProductListItemView extends RelativeLayout implements LikeActionListener, LikeStateListener {


    private Context context;

    private TextView productNameText, descriptionText;
    private RelativeLayout badgeLayout, variantsLayout, offerLayout, discountLayout;
    private TextView discountText, priceText, offerOneText, offerTwoText, offerComboPackText, variantsCountText, addToCartText, tatText;
    private TextView percentDiscountText,priceDetailsText;
    private ImageView offerBadge, hotDealIcon;
    private TextView stockLeftText;
    private TextView highlightText, productClickArea;
    private RobotoTextView outOfStockText;

    private RatingBar ratingBar;
    private ImageView productImage;

    /**
     * Volley image loader taken from the shared request queue when the view is built; bindProduct
     * passes it on to loadProductImage.
     */
    com.android.volley.toolbox.ImageLoader imageCache = AppController2.getInstance().getRequestQueue();

    private View separatorView;
    LinearLayout bestSellerLayout;
    private ImageView newBadgeImage, secondBadgeImage,bestSellerImage;
    TextView bestSellerText;
    /**
     * Set Color Layout View
     */
    private ColorPaletteViewWithColorSizeAndVisibleCount colorPalette;

    /**
     * The Like Button of Items
     */
    private LikeButton likeButton;
    /**
     * Records whether the wishlist already held the product at the last check made in liked or
     * updateLikeState.
     */
    boolean isLiked = false;
    /**
     * The listener for product actions
     */
    OnProductActionListener listener;

    /**
     * Set once in the constructor; it selects the layout, the image sizing, the badge slots and
     * which price, stock and variant elements are shown.
     */
    private ProductViewType viewType;

    /**
     * Overwritten by loadImageSize before the layout is built; applyImageLayout reads these for
     * items that are not list items.
     */
    private int imageWidth = 100, imageHeight = 100;

    private int placeHolderId = R.drawable.placeholder_contact;
    /**
     * Set in bindProduct from PageTitleManager for the subcategory; together with the stock count
     * it decides whether the color palette shows.
     */
    private boolean isVisibleForCategory= false;
    /**
     * offerType is compared, ignoring case, with combooffer and FreeOffer; newOffer is compared
     * with "1" to add the new-offer badge.
     */
    private String offerType = "", newOffer = "";
    /**
     * Parsed best-seller value; any count above zero adds a best-seller entry in
     * updateOffersBadges.
     */
    private int bestSellerCount = 0;
    private String premium = "";
    private String placeHolderImgType = "";
    /**
     * Number of variants. setupVariantCount, setupColorVariants and setNoOfVariants all write it,
     * so whichever runs last in bindProduct decides the value.
     */
    private int variantCount = 0;
    /**
     * Stock is kept as the raw string. updateStockView and AddToCartClickListener treat exactly
     * "0" as out of stock, while updateStockLeft parses it as a number.
     */
    private String currentStock = "";
    private OnClickListener itemListener;
    /**
     * Raw list of StringQuad entries, with the variant id first and the color name third.
     * setupColorVariants rebuilds it, and findVariantName and findVariantIdFor search it, so it is
     * empty until that method has run.
     */
    private ArrayList variantList = new ArrayList();
    private ClickCallback callback;
    /**
     * Compared with boutique and premium in setTatUi and setVrooom, set through setPageType, and
     * copied into the analytics model on each bind.
     */
    private String pageType = "";
    /**
     * Compared with "6" and "22" to hide the delivery text or to allow the badge image; it must be
     * non-null when bindProduct runs, because equals is called on it.
     */
    private String listingCategoryId = "";
    private Boolean isFashion=false;

    /**
     * Product currently bound. bindProduct sets it first, and the like callbacks, the stock-left
     * check and the color lookups read it later, so none of these may run before a bind.
     */
    private ListingProductModel productModel;
    /**
     * Analytics copy of the bound product, rebuilt on every bind.
     */
    private ProductModel productAnalytics;

    /**
     * The image size is loaded before the layout is built because applyImageLayout, called last,
     * reads imageWidth and imageHeight. bindViews must run on the inflated view before it is
     * attached. The grid layout is inflated first, so any view type other than the three checked
     * keeps the grid layout.
     */
    public ProductListItemView(Context context, ProductViewType viewType, OnProductActionListener itemClickListener) {
        super(context);
        this.context=context;
        this.listener = itemClickListener;

        this.viewType=viewType;

        loadImageSize();

        this.initDefaults();

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View inflatedView = inflater.inflate(R.layout.old_layout_product_listing_item_two, null);

        this.pageType = pageType;

        if(viewType == ProductViewType.GRIDVIEW){
            inflatedView = inflater.inflate(R.layout.old_layout_product_listing_item_two, null);
        }else if(viewType == ProductViewType.SINGLEVIEW){
            inflatedView = inflater.inflate(R.layout.old_layout_product_single_list_item, null);
        }else if(viewType == ProductViewType.LISTVIEW){
            inflatedView = inflater.inflate(R.layout.old_layout_product_listing_item_list, null);
        }

        bindViews(inflatedView);

        this.addView(inflatedView);

        applyImageLayout();
    }



    /**
     * Category ids "6" and "21" never show a rating. Otherwise the bar appears only for a
     * non-empty rating that is not "0" and has no "0.0" in it, and the value is parsed with
     * parseFloatSafe. Both arguments must be non-null.
     */
    private void updateRating(String rating, String catId) {

        if(catId.equals("6") || catId.equals("21")){

            ratingBar.setVisibility(View.GONE);

        }else if (!rating.equals("") && !rating.equals("0") && !rating.contains("0.0")) {

            ratingBar.setVisibility(View.VISIBLE);
            ratingBar.setRating(AppUtils2.parseFloatSafe(rating + ""));

        } else {
            ratingBar.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the share screen for the selected product
     *
     * @param mListingProductModel the model of selected product
     */
    private void shareProduct(ListingProductModel mListingProductModel, int position) {

        // A combo offer is shared by its product info id with the combo thumbnail, and any other
        // product by its product id with the trimmed thumbnail. The same id goes into both the
        // share URL and the model.
        String productIdOrComboId;

        boolean isCombo = false;
        if (mListingProductModel.getOfferType() != null && mListingProductModel.getOfferType().equalsIgnoreCase("combooffer")) {
            productIdOrComboId = mListingProductModel.getProductInfoId();
            isCombo = true;
        } else {
            productIdOrComboId = mListingProductModel.getProductId();
        }

        String productBrand = mListingProductModel.getBrandName();
        String productName = mListingProductModel.getProductName();
        String shareUrl = AppUtils.getProductShareUrl(isCombo, productIdOrComboId, productBrand, productName);
        String imageUrl = isCombo ? UrlConfig.getInstance().getComboImageThumbUrl(productIdOrComboId) : UrlConfig.getInstance().getThumbImageTrimUrl(productIdOrComboId);
        ShareModel shareModel = new ShareModel(3, shareUrl, imageUrl);
        shareModel.setProdName(productName);
        shareModel.setBrandName(productBrand);
        shareModel.setProdId(productIdOrComboId);
        Intent intent = new Intent(context, Share.class);
        intent.putExtra(Share.SHARE_MODEL_KEY, shareModel);
        context.startActivity(intent);
        // The share screen is started first; then the callback, when one is set, is told the
        // position.
        if (callback != null) {
            callback.onShareClick(position);
        }

    }

    /**
     * @param viewPosition its holding the Position of product Model in List
     * @param colorsIdList hold the Color variants in list
     */
    private void setupColorVariants(final int viewPosition, String colorsIdList) {

        // Collects the color names of the entries; they are deduplicated further down and then
        // shown in the palette.
        ArrayList<String> mColorListObject = new ArrayList<>();
        // variantList is replaced on every call, so the lookups never see the variants of a
        // previously bound product.
        variantList = new ArrayList();

        if (colorsIdList != null && colorsIdList.length() > 0) {
            // Entries are separated by commas and the fields of an entry by pipes, and only
            // entries with exactly four fields are kept. String.split drops trailing empty
            // strings, so an entry that ends in an empty fourth field yields three parts and is
            // skipped.
            String[] strColorVerList = colorsIdList.split(",");

            for (int i = 0; i < strColorVerList.length; i++) {
                StringQuad mColorObject = new StringQuad();

                String[] colorData = strColorVerList[i].split("\\|");

                if (colorData.length == 4) {

                    if (colorData.length > 0) {
                        mColorObject.setFirst(colorData[0]);
                    }
                    if (colorData.length > 1) {
                        mColorObject.setSecond(colorData[1]);
                    }
                    if (colorData.length > 2) {
                        // An empty color name is left out of the palette list, but its quad is
                        // still stored, so its id can still be found.
                        if (colorData[2].length() > 0) {
                            mColorListObject.add(colorData[2]);
                        }

                        mColorObject.setThird(colorData[2]);
                    }
                    if (colorData.length > 3) {
                        mColorObject.setFourth(colorData[3]);
                    }

                    variantList.add(mColorObject);
                }
            }

            // LinkedHashSet drops repeats but keeps first-seen order, so the current product's
            // color, put at index 0, stays first. Example: "101|a|Red|x,102|b|Blue|y" with product
            // 102 gives [Red, Blue], then [Blue, Red, Blue], then [Blue, Red], and variantCount 2.
            Set<String> uniqueData = new LinkedHashSet<>();

            if (productModel != null && productModel.getProductId() != null && productModel.getProductId().trim().length() > 0) {
                // findVariantName searches variantList, so it has to run after the loop above has
                // filled the list; it returns "" when the product id is not among the entries.
                String variantColorName = findVariantName(productModel.getProductId());
                if (variantColorName.trim().length() > 0) {
                    mColorListObject.add(0, variantColorName);
                }
            }

            uniqueData.addAll(mColorListObject);

            mColorListObject.clear();

            mColorListObject.addAll(uniqueData);

            if (mColorListObject.size() > 0) {
                variantCount = mColorListObject.size();
            } else {
                variantCount = 0;
            }
        } else {
            variantCount = 0;
        }



        // The palette gets its colors and a tap listener only when at least one color was found.
        // setColorDetails reads productModel, so a product must already be bound.
        if (variantCount == 0) {
            colorPalette.setVisibility(GONE);

        } else {
            colorPalette.setVisibility(VISIBLE);

            setColorDetails(mColorListObject);
            setColorSelectListener(viewPosition,mColorListObject.size());
        }

    }

    /**
     * Counts the distinct color names, taken from the third field of each entry with at least
     * three fields, and shows the count through setNoOfVariants. Example: "1|a|Red,2|b|Red" has
     * one distinct color, so variantCount becomes 0. Unlike setupColorVariants, entries here need
     * not have exactly four fields.
     */
    private void setupVariantCount(String colorsIdList) {

        if (colorsIdList != null && colorsIdList.length() > 0) {


            List<String> mColorListObject = new ArrayList<>();

            String[] strColorVerList = colorsIdList.split(",");

            for (int i = 0; i < strColorVerList.length; i++) {

                String[] colorData = strColorVerList[i].split("\\|");

                if (colorData.length > 2) {
                    mColorListObject.add(colorData[2]);
                }
            }

            // Only the size of the set is used, so the HashSet's lack of order does not matter
            // here.
            Set<String> uniqueData = new HashSet<>();

            uniqueData.addAll(mColorListObject);

            mColorListObject.clear();

            mColorListObject.addAll(uniqueData);

            // A single distinct color counts as zero, so no count is shown for it.
            if (mColorListObject.size() > 1) {
                variantCount = mColorListObject.size();
            } else {
                variantCount = 0;
            }

        } else {
            variantCount = 0;
        }

        setNoOfVariants(variantCount);


    }

    /**
     * List items get a proportional size from fixed factors. Other view types get the size from
     * loadImageSize, centered, with FIT_CENTER scaling. Grid items then get a proportional size as
     * well, applied after the fixed one.
     */
    private void applyImageLayout() {
        if (viewType == ProductViewType.LISTVIEW) {
            ViewSizeUtils.setProportionalSize(context, productImage, 2.9F, 0.82F);
        } else {
            LayoutParams params = new RelativeLayout.LayoutParams(imageWidth, imageHeight);

            FrameLayout.LayoutParams paramsNew = new FrameLayout.LayoutParams(imageWidth, imageHeight, Gravity.CENTER);

            productImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            productImage.setLayoutParams(paramsNew);

            if (viewType == ProductViewType.GRIDVIEW) {
                ViewSizeUtils.setProportionalSize(context, productImage, 2F, 0.8252F);
            }
        }

    }

    /**
     * Looks up every child by id and resets the per-item extras to hidden, so each layout inflated
     * in the constructor must contain the ids whose visibility is set here. The highlight text
     * uses size 11 in right-to-left mode and 12 otherwise.
     */
    private void bindViews(View view) {

        productImage = (ImageView) view.findViewById(R.id.img_product_item);
        productNameText = (TextView) view.findViewById(R.id.textview_product_item_name);
        descriptionText = (TextView) view.findViewById(R.id.textview_product_item_desc);
        priceText = (TextView) view.findViewById(R.id.textview_product_item_price);
        discountText = (TextView) view.findViewById(R.id.textview_product_item_discount);

        percentDiscountText = (TextView) view.findViewById(R.id.textview_product_item_per_discount);
        addToCartText = (TextView) view.findViewById(R.id.textview_add_to_cart);

        productClickArea = (TextView) view.findViewById(R.id.textview_product_click_area);

        highlightText = (TextView) view.findViewById(R.id.textview_highlight);
        highlightText.setVisibility(View.GONE);
        if(AppController2.cacheHelper.isRtl())
            highlightText.setTextSize(11);
        else highlightText.setTextSize(12);

        offerBadge = (ImageView) view.findViewById(R.id.imageview_offer_badge);
        offerBadge.setVisibility(View.GONE);

        offerOneText = (TextView) view.findViewById(R.id.textview_offer_one);
        offerOneText.setVisibility(View.GONE);
        offerTwoText = (TextView) view.findViewById(R.id.textview_offer_two);
        offerTwoText.setVisibility(View.GONE);
        offerComboPackText = (TextView) view.findViewById(R.id.textview_offer_combo_pack);
        offerComboPackText.setVisibility(View.GONE);

        // The field is declared as a TextView but cast to RobotoTextView here, so the layout must
        // hold that type at this id.
        stockLeftText = (RobotoTextView) view.findViewById(R.id.textview_offer_stock_left);
        stockLeftText.setVisibility(View.GONE);

        badgeLayout = (RelativeLayout) view.findViewById(R.id.layout_product_list_badge);

        offerLayout = (RelativeLayout) view.findViewById(R.id.layout_product_list_offer);
        // The offer area starts visible; updateOffersBadges and updateStockLeft decide its final
        // state for each product.
        offerLayout.setVisibility(View.VISIBLE);
        variantsLayout = (RelativeLayout) view.findViewById(R.id.layout_product_list_variants);

        variantsCountText = (TextView) view.findViewById(R.id.textview_variants_count);
        tatText = (TextView) view.findViewById(R.id.textview_tat);
        likeButton = (LikeButton) view.findViewById(R.id.like_button_item_shortlist);
        outOfStockText = (RobotoTextView) view.findViewById(R.id.text_out_of_stock);
        hotDealIcon = (ImageView) view.findViewById(R.id.imageview_product_list_hot_deal);

        separatorView = view.findViewById(R.id.separator_view_1);

        discountLayout = (RelativeLayout) view.findViewById(R.id.layout_product_list_discount);

        ratingBar = (RatingBar) view.findViewById(R.id.rating_bar);

        priceDetailsText = (TextView) view.findViewById(R.id.textview_price_details);

        colorPalette = (ColorPaletteViewWithColorSizeAndVisibleCount) view.findViewById(R.id.palette_view_holder);

        newBadgeImage = (ImageView) view.findViewById(R.id.image_product_item_new_badge_banner);
        newBadgeImage = (ImageView) view.findViewById(R.id.image_product_item_new_badge_banner);
        secondBadgeImage = (ImageView) view.findViewById(R.id.image_product_item_new_badge_banner_second);

        bestSellerLayout = (LinearLayout) view.findViewById(R.id.linear_best_seller);
        bestSellerText = (TextView) view.findViewById(R.id.text_best_seller);
        bestSellerImage = (ImageView) view.findViewById(R.id.image_best_seller);

        if (viewType != ProductViewType.GRIDVIEW && viewType != ProductViewType.SINGLEVIEW) {
            RelativeLayout layoutAddToCart = (RelativeLayout) view.findViewById(R.id.layout_add_to_cart);
        }
    }

    /**
     * Shows the best seller strip, unless the item is a combo whose id ends with 99999
     */
    private void updateBestSellerBadge(String bestSeller, String categoryId, boolean isCombo, String productId){


        // For a combo whose id ends in 99999 the strip keeps whatever visibility it already had.
        // Otherwise "1" shows it and any other value hides it; bindProduct passes the assembly
        // value as bestSeller.
        if(!isCombo || !productId.endsWith("99999")) {

            if (bestSeller != null && bestSeller.equalsIgnoreCase("1")) {
                bestSellerLayout.setVisibility(View.VISIBLE);
                bestSellerText.setText(R.string.strbestseller);
            } else {
                bestSellerLayout.setVisibility(View.GONE);
            }

        }
    }
    /**
     * Sets the best seller value
     *
     * @param mBestSellerVal the best seller value
     */
    private void setBestSeller(String mBestSellerVal) {
        // Empty and "0" skip parsing and give zero; parseIntSafe handles every other value, and
        // the catch still resets the count to zero if it throws.
        if (mBestSellerVal != null && !mBestSellerVal.equalsIgnoreCase("") && !mBestSellerVal.equalsIgnoreCase("0")) {
            try {
                bestSellerCount = AppUtils2.parseIntSafe(mBestSellerVal);
            } catch (Exception e) {
                e.printStackTrace();
                bestSellerCount = 0;
            }
        } else {
            bestSellerCount = 0;
        }
    }

    /**
     * Sets the color details to the color views
     *
     * @param mColorListObject The color names of the product variants
     */
    private void setColorDetails(ArrayList<String> mColorListObject) {

        // The current product's own color name is passed as the selected color; it is "" when the
        // product is not in variantList.
        colorPalette.setColors(mColorListObject, findVariantName(productModel.getProductId()), null);

    }

    /**
     * The listener captures the row position and the number of colors at bind time, so a tap
     * reports the row that was bound.
     */
    private void setColorSelectListener(final int viewPosition, int size){

        colorPalette.setOnColorSelectListener(new ColorSelectListener(viewPosition, size));

    }

    /**
     * null is stored as "", so updateOffersBadges can call equalsIgnoreCase on premium without a
     * null check.
     */
    private void setPremium(String premium) {

        if (premium == null) {
            this.premium = "";
        } else {
            this.premium = premium;
        }

    }

    /**
     * Non-blank delivery text is hidden in category 6 or 22 or in fashion listings, unless the
     * page type is boutique or premium; any other non-blank value is shown as the label plus the
     * value, and blank input hides it. The argument must be non-null. Right-to-left mode styles
     * the label part and left-to-right styles the value part, in green, medium weight and 1.1
     * times the size.
     */
    private void setTatUi(String tatSipping) {

        String prdType = "";

        if (this.pageType != null){
            prdType = this.pageType;
        }

        if (tatSipping.trim().length() > 0 && (listingCategoryId.equals("6") || (listingCategoryId.equals("22") || isFashion == true)) && !(prdType.equalsIgnoreCase("boutique") || prdType.equalsIgnoreCase("premium"))){
            tatText.setVisibility(GONE);
        }else if (tatSipping.trim().length()>0) {
            tatText.setVisibility(VISIBLE);
            String tatNewText = context.getString(R.string.str_tat_text);
            String deliveryTat = tatNewText + " " + tatSipping;

            SpannableString span = new SpannableString(deliveryTat);
            ForegroundColorSpan currentTatSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.app_green_dark));

            if (AppController2.cacheHelper.isRtl()){
                span.setSpan(new CustomTypefaceSpan(context, "Roboto-Medium.ttf"), 0, tatNewText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                span.setSpan(currentTatSpan, 0, tatNewText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                span.setSpan(new RelativeSizeSpan(((float) 1.1)), 0, tatNewText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                // indexOf finds the first match, so with a label of length L the spans start at L
                // + 1, unless the value also appears inside the label.
                span.setSpan(new CustomTypefaceSpan(context, "Roboto-Medium.ttf"), span.toString().indexOf(tatSipping), span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                span.setSpan(currentTatSpan, span.toString().indexOf(tatSipping), span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                span.setSpan(new RelativeSizeSpan(((float) 1.1)), span.toString().indexOf(tatSipping), span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            tatText.setText(span);

        }else{
            tatText.setVisibility(GONE);
        }
    }

    /**
     * The badge image shows only for flag "1", and only when the category and page test is false;
     * that test is the negation of the one setTatUi uses to hide its delivery text. In other
     * words, it shows outside categories 6 and 22 and fashion listings, or on boutique and premium
     * pages.
     */
    private void setVrooom(String vrooomFlag) {

        String prdType = "";

        if (this.pageType != null){
            prdType = this.pageType;
        }

        if(vrooomFlag != null && vrooomFlag.equalsIgnoreCase("1") && (!(listingCategoryId.equals("6") || listingCategoryId.equals("22") ||  isFashion) || prdType.equalsIgnoreCase("boutique") || prdType.equalsIgnoreCase("premium"))){
            newBadgeImage.setVisibility(VISIBLE);

            // The badge comes from a configured URL, with a placeholder drawable shown while it
            // loads.
            ImageLoadUtils.loadImageDirect(UrlConfig.getInstance().getVrooomImageV1Url(), newBadgeImage, R.drawable.new_badge_image_placeholder, "FCListItemView");
        }else{
            newBadgeImage.setVisibility(GONE);
        }
    }

    /**
     * Palette tap handler for one bound row. Its variantCount is the number of palette colors at
     * bind time and hides the outer field of the same name.
     */
    class ColorSelectListener implements ColorPaletteViewWithColorSizeAndVisibleCount.OnColorSelectListener {

        int viewPosition, variantCount;

        public ColorSelectListener(int position, int size) {
            viewPosition = position;
            variantCount = size;
        }

        @Override
        public void onColorSelected(String colorName, int variantPosition) {

            // With more than one color, the tapped color is mapped back to a variant id and
            // reported with its name; the id is "" when no entry matches. With one color, the tap
            // is reported as a variants tap instead.
            if (variantCount > 1) {

                String offerId = findVariantIdFor(colorName, variantPosition);
                String imgPath = UrlConfig.getInstance().getThumbImagePath(offerId, true);

                listener.onColorVariantSelected(viewPosition, offerId, colorName);
                if (offerType.equalsIgnoreCase("combooffer")) {
                    imgPath = UrlConfig.getInstance().getComboThumbPathUrl(offerId);
                }
            } else {
                listener.onVariantsClicked(viewPosition);
            }
        }
    }

    /**
     * Loads the image size for the current view type
     */
    private void loadImageSize() {
        // AppManager returns the size for this view type as a two-element array, with the width at
        // index 0 and the height at index 1.
        int[] viewSize = AppManager.getInstance().getViewSize(viewType);
        imageWidth = viewSize[0];
        imageHeight = viewSize[1];
    }

    /**
     * A tap on the click area opens the share screen for the model and position captured here. No
     * listener is set when the layout has no click area.
     */
    public void setProductClickListener(ListingProductModel mListingProductModel, int position) {
        if (productClickArea != null) {
            ProductClickListener mProductClickListener = new ProductClickListener(mListingProductModel, position);
            productClickArea.setOnClickListener(mProductClickListener);
        }
    }

    /**
     * This view receives both the like and the unlike taps of its button.
     */
    public void setLikeListener(){
        likeButton.setOnLikeListener(this);
    }

    /**
     * Holds the model and position fixed at bind time; a tap passes them to shareProduct.
     */
    class ProductClickListener implements OnClickListener {

        ListingProductModel productModel;
        int position;

        public ProductClickListener(ListingProductModel productModel, int position) {
            this.productModel = productModel;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            shareProduct(productModel, position);
        }
    }

    /**
     * Load the new highlight with Animation
     *
     * @param position the position of current product Model in List
     */
    private void updateNewBadge(String offerStatus, final int position) {
        // null is treated as "". The value is stored in newFlag, which updateStockView and
        // AddToCartClickListener read later, so this must run before them.
        if (offerStatus == null) {
            newFlag = "";
        } else {
            newFlag = offerStatus;
        }

        if (newFlag.equalsIgnoreCase("1")) {
            // The highlight animation is shown only once
            if (!AppUtils.loaderShowing) {
                AppUtils.loaderShowing = true;
                highlightText.setVisibility(View.VISIBLE);
                offerBadge.setVisibility(View.VISIBLE);

                try {
                    // After a 3000 ms delay the highlight shrinks horizontally to zero over 2000
                    // ms and is hidden when the animation ends. The pivot is at 90 percent of the
                    // width in right-to-left mode and at 10 percent otherwise, so the text
                    // collapses toward the start of the reading direction. The Handler uses the
                    // calling thread's looper, so this must be called on a thread that has one.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Animation trickNotify;
                            if(AppController2.cacheHelper.isRtl()){
                                trickNotify= new ScaleAnimation(1, 0, 1, 1, Animation.RELATIVE_TO_SELF, 0.9f, Animation.RELATIVE_TO_SELF, 1f);
                            }
                            else trickNotify = new ScaleAnimation(1, 0, 1, 1, Animation.RELATIVE_TO_SELF, .10f, Animation.RELATIVE_TO_SELF, 1f);
                            trickNotify.setDuration(2000);
                            trickNotify.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    highlightText.setVisibility(View.GONE);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                            highlightText.startAnimation(trickNotify);
                        }
                    }, 3000);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                highlightText.setVisibility(View.GONE);
                offerBadge.setVisibility(View.VISIBLE);
            }
        } else {
            // Without the flag, both the highlight and the badge are hidden.
            highlightText.setVisibility(View.GONE);
            offerBadge.setVisibility(View.GONE);
        }


    }

    private void initDefaults() {


    }

    /**
     * The Offer badge update with new background , text and background color
     *
     * @param view            The View over which the changes will apply
     * @param text            The Text to be displayed on offer badge
     * @param textColor       The Offer text Color
     * @param backgroundResId the layout background resource for the text view
     */
    public void setOfferBadge(TextView view, String text, int textColor, int backgroundResId) {

        view.setTextColor(textColor);
        view.setBackgroundResource(backgroundResId);
        view.setVisibility(View.VISIBLE);
        view.setText(text);

    }

    /**
     * Only exactly "0" counts as out of stock: the like button, the variant count and add-to-cart
     * are hidden, and the image is dimmed to 30 percent. Any other value, including "", restores
     * them. When in stock, only list items show add-to-cart, labeled buy-now when newFlag is "1",
     * so updateNewBadge must have run first.
     */
    public void updateStockView(final int position) {

        // bindProduct runs this after setNoOfVariants, so the visibility set here is the final one
        // for the variants area.
        if (viewType == ProductViewType.GRIDVIEW) {
            variantsLayout.setVisibility(GONE);
        } else {
            variantsLayout.setVisibility(VISIBLE);
        }

        if (currentStock.equals("0")) {
            likeButton.setVisibility(GONE);
            outOfStockText.setVisibility(View.VISIBLE);
            variantsCountText.setVisibility(GONE);
            productImage.setAlpha(0.3F);
            addToCartText.setVisibility(GONE);
        } else {
            likeButton.setVisibility(VISIBLE);
            outOfStockText.setVisibility(GONE);
            productImage.setAlpha(1F);
            addToCartText.setAlpha(1F);

            if (viewType == ProductViewType.LISTVIEW) {
                if (newFlag.equalsIgnoreCase("1")) {
                    addToCartText.setText(context.getString(R.string.strbuynow));
                } else {
                    addToCartText.setText(context.getString(R.string.strbuynowaddtocart));
                }
                addToCartText.setVisibility(View.VISIBLE);
            } else {
                addToCartText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds badge entries in a fixed order: free shipping, new, combo pack, best seller, premium;
     * at most the first three are shown. Slots 0 and 1 show in every view type, and slot 2 only
     * outside grid and tile. Example: FreeOffer with new offer "1" and a best-seller count of 4
     * gives three entries; a list item shows all three and a grid item the first two.
     */
    public void updateOffersBadges(String categoryId) {

        ArrayList<OfferItem> offerItems = new ArrayList<>();

        if (offerType.equalsIgnoreCase("FreeOffer")) {
            offerItems.add(new OfferItem(context.getString(R.string.shipping_offer), context.getResources().getColor(R.color.app_purple), this.getOfferIconRes(context.getString(R.string.shipping_offer))));
        }
        if (newOffer.equalsIgnoreCase("1")) {
            offerItems.add(new OfferItem(context.getString(R.string.new_offer), context.getResources().getColor(R.color.app_orange_dark), this.getOfferIconRes(context.getString(R.string.new_offer))));
        }
        if (offerType.equalsIgnoreCase("combooffer")) {
            // Whether the combo entry is added depends on the shared AppManager.lastSelection
            // value.
            if (AppManager.lastSelection != 1501) {
                offerItems.add(new OfferItem(context.getString(R.string.combo_pack), context.getResources().getColor(R.color.app_purple), this.getOfferIconRes(context.getString(R.string.best_seller))));
            }
        }
        if (bestSellerCount > 0) {
            offerItems.add(new OfferItem(context.getString(R.string.bestseller), context.getResources().getColor(2131100027), this.getOfferIconRes(context.getString(R.string.bestseller))));
        }
        if (premium.equalsIgnoreCase("1")) {
            offerItems.add(new OfferItem(context.getString(R.string.premium), context.getResources().getColor(R.color.app_purple), this.getOfferIconRes(context.getString(R.string.premium))));
        }

        // Both text slots are hidden again on every call, so badges from the previous product do
        // not remain when the new one has fewer entries.
        offerOneText.setVisibility(View.GONE);
        offerTwoText.setVisibility(View.GONE);

        if (viewType == ProductViewType.GRIDVIEW) {
            offerComboPackText.setVisibility(GONE);
        } else {
            offerComboPackText.setVisibility(GONE);
        }

        offerLayout.setVisibility(VISIBLE);

        if (offerItems.size() > 0) {
            for (int i = 0; i < offerItems.size(); i++) {
                switch (i) {
                    case 0:
                        setOfferBadge(offerOneText, offerItems.get(0).getText(), offerItems.get(0).getTextColor(), offerItems.get(0).getBackgroundRes());

                        break;
                    case 1:
                        if (viewType == ProductViewType.GRIDVIEW) {
                            setOfferBadge(offerTwoText, offerItems.get(1).getText(), offerItems.get(1).getTextColor(), offerItems.get(1).getBackgroundRes());
                        } else if (viewType == ProductViewType.TILEVIEW) {
                            setOfferBadge(offerTwoText, offerItems.get(1).getText(), offerItems.get(1).getTextColor(), offerItems.get(1).getBackgroundRes());
                        } else {
                            setOfferBadge(offerTwoText, offerItems.get(1).getText(), offerItems.get(1).getTextColor(), offerItems.get(1).getBackgroundRes());
                        }
                        break;
                    case 2:
                        if (viewType == ProductViewType.GRIDVIEW) {
                            offerComboPackText.setVisibility(GONE);
                        } else if (viewType == ProductViewType.TILEVIEW) {
                            offerComboPackText.setVisibility(GONE);
                        } else {
                            setOfferBadge(offerComboPackText, offerItems.get(2).getText(), offerItems.get(2).getTextColor(), offerItems.get(2).getBackgroundRes());
                        }

                        break;
                }
            }
        } else {
            // With no entries, the offer area is hidden only outside grid, and only when the
            // stock-left text is GONE, so updateStockLeft must run before this.
            if (stockLeftText.getVisibility() == View.GONE) {
                if (viewType != ProductViewType.GRIDVIEW){
                    offerLayout.setVisibility(GONE);
                }
            }

        }
    }

    public void setHotDealVisible(boolean visible) {
        if (visible) {
            hotDealIcon.setVisibility(VISIBLE);
        } else {
            hotDealIcon.setVisibility(GONE);
        }
    }

    /**
     * Grid items never show the description; the other view types hide it only for combos.
     */
    public void updateDescriptionVisibility(boolean isCombo) {
        if (viewType == ProductViewType.GRIDVIEW) {
            descriptionText.setVisibility(GONE);
        } else {
            if (isCombo) {
                descriptionText.setVisibility(GONE);
            } else {
                descriptionText.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * The "N left" note shows for stock counts from 1 to 5, unless the product's category is in
     * the comma-separated hidden list from session prefs. Example: stock "3" in an allowed
     * category gives "3 " followed by the left label and forces the offer area visible. Otherwise
     * grid uses INVISIBLE, which keeps the space, and the other view types use GONE.
     */
    public void updateStockLeft() {

        Logger.getInstance().logError("$$$$", "mListingProductModel.getProductCatId() :  " + productModel.getProductCatId());
        boolean isAllowed = true;
        // productModel must be bound; its category id is compared exactly with each item of the
        // list.
        String[] names = AppPrefsHelper.getSessionPrefs().getStockLeftHiddenCategories().split(",");
        if (names.length > 0) {
            List<String> namesList = Arrays.asList(names);
            if (namesList.contains(productModel.getProductCatId())) {
                isAllowed = false;
            }
        }

        // setCurrentStock must have stored the stock before this parse; unparseable text goes
        // through parseIntSafe.
        int currentStockCount = AppUtils2.parseIntSafe(currentStock);
        if (currentStockCount != 0 && currentStockCount <= 5 && isAllowed) {
            String stockStr = currentStockCount + " " + context.getString(R.string.strleft);
            offerLayout.setVisibility(VISIBLE);
            stockLeftText.setVisibility(View.VISIBLE);
            stockLeftText.setText(stockStr);
        } else {
            if (viewType == ProductViewType.GRIDVIEW) {
                stockLeftText.setVisibility(View.INVISIBLE);
            } else {
                stockLeftText.setVisibility(View.GONE);
            }


        }
    }

    /**
     * Builds the same shortlist record as liked, but marked as not shortlisted, and asks
     * ShortListManager to remove it. The outcome comes back through this view's LikeStateListener
     * methods.
     */
    private void submitUnlike(){
        ShortListDataModel mShortListDataModel = new ShortListDataModel();
        mShortListDataModel.setProductDescription(productModel.getProductDesc());
        mShortListDataModel.setProductName(productModel.getProductName());
        mShortListDataModel.setProductNameEn(productModel.getProductNameEn());

        mShortListDataModel.setProductMrp(productModel.getMrp());
        mShortListDataModel.setProductDiscount(productModel.getDiscount());
        mShortListDataModel.setProductDiscountedPrice(productModel.getDiscPrice());
        mShortListDataModel.setOfferType(productModel.getOfferType());
        if(productModel.isCombo()){
            mShortListDataModel.setCombo(true);
            // Combo ids carry the 99999 suffix
            if(!productModel.getProductId().endsWith("99999")) {
                mShortListDataModel.setProductId(productModel.getProductId() + "99999");
            }else{
                mShortListDataModel.setProductId(productModel.getProductId());
            }
        }else {
            mShortListDataModel.setProductId(productModel.getProductId());
        }
        mShortListDataModel.setCategoryId(productModel.getProductCatId());
        mShortListDataModel.setSubCategoryId(productModel.getSubCatId());
        mShortListDataModel.setBrandId(productModel.getBrandId());
        mShortListDataModel.setAgeFromValue(productModel.getAgeF() + "");
        mShortListDataModel.setAgeTo(productModel.getAgeT() + "");
        // The page type and screen tag are fixed strings here, not the pageType field.
        mShortListDataModel.setPageType("Subcategory Listing");
        mShortListDataModel.setFromScreenTag("FCListItemView");

        mShortListDataModel.setShortListed(false);

        ShortListManager.getInstance().removeFromShortList(context, mShortListDataModel,false, this);
    }

    /**
     * Returns the color name, the third field, of the first entry whose id equals productId
     * exactly. It returns "" when no entry matches, which includes every call made before
     * setupColorVariants has filled the list.
     */
    private String findVariantName(String productId) {

        for (int i = 0; i < variantList.size(); i++) {
            if (((StringQuad) variantList.get(i)).getFirst().equals(productId)){
                return  ((StringQuad) variantList.get(i)).getThird();
            }
        }

        return "";
    }

    /**
     * At palette position 0 a match needs both the color and the current product id, compared
     * ignoring case, so the first swatch maps to the product itself. At other positions the first
     * entry with that color wins. Example: entries 101 Red and 102 Blue with product 102; tapping
     * Red at position 1 returns "101". Returns "" if nothing matches.
     */
    private String findVariantIdFor(String colorName, int position) {

        for (int i = 0; i < variantList.size(); i++) {

            if (position == 0) {
                if (((StringQuad) variantList.get(i)).getThird().equals(colorName) && ((StringQuad) variantList.get(i)).getFirst().equalsIgnoreCase(productModel.getProductId())) {
                    return ((StringQuad) variantList.get(i)).getFirst();
                }
            } else {
                if (((StringQuad) variantList.get(i)).getThird().equals(colorName)) {
                    return ((StringQuad) variantList.get(i)).getFirst();
                }
            }
        }

        return "";

    }

    /**
     * Checks the wishlist under both the plain id and the 99999-suffixed id, and sends an add
     * request only when neither is present; a combo id gets the suffix once. onLiked or
     * onLikeFailed then settle the button's state.
     */
    @Override
    public void liked(LikeButton likeButton) {
        Logger.getInstance().logError("FCListItemView","Liked");
        this.likeButton.setEnabled(true);
        WishListManager wishListManager = new WishListManager(context);
        boolean preLike = wishListManager.containsItem(productModel.getProductId()) || wishListManager.containsItem(productModel.getProductId() + "99999");
        isLiked = preLike;
        if(!preLike){
            ShortListDataModel mShortListDataModel = new ShortListDataModel();
            mShortListDataModel.setProductDescription(productModel.getProductDesc());
            mShortListDataModel.setProductName(productModel.getProductName());
            mShortListDataModel.setProductNameEn(productModel.getProductNameEn());

            mShortListDataModel.setProductMrp(productModel.getMrp());
            mShortListDataModel.setProductDiscount(productModel.getDiscount());
            mShortListDataModel.setProductDiscountedPrice(productModel.getDiscPrice());
            mShortListDataModel.setOfferType(productModel.getOfferType());
            if(productModel.isCombo()){
                mShortListDataModel.setCombo(true);
                if(!productModel.getProductId().endsWith("99999")) {
                    mShortListDataModel.setProductId(productModel.getProductId() + "99999");
                }else{
                    mShortListDataModel.setProductId(productModel.getProductId());
                }
            }else {
                mShortListDataModel.setProductId(productModel.getProductId());
            }
            mShortListDataModel.setCategoryId(productModel.getProductCatId());
            mShortListDataModel.setSubCategoryId(productModel.getSubCatId());
            mShortListDataModel.setBrandId(productModel.getBrandId());
            mShortListDataModel.setAgeFromValue(productModel.getAgeF() + "");
            mShortListDataModel.setAgeTo(productModel.getAgeT() + "");
            mShortListDataModel.setPageType("Subcategory Listing");
            mShortListDataModel.setFromScreenTag("FCListItemView");

            mShortListDataModel.setShortListed(true);
            ShortListManager.getInstance().addToShortList(context, mShortListDataModel,false, this);
        }
    }

    /**
     * Marks the bound model as shortlisted and sets the button to liked.
     */
    @Override
    public void onLiked() {
        productModel.setShortlisted(true);
        likeButton.setLiked(Boolean.TRUE);
    }

    /**
     * Sends the removal request straight away, without the wishlist check that liked makes.
     */
    @Override
    public void unLiked(LikeButton likeButton) {
        Logger.getInstance().logError("FCListItemView","unLiked");
        this.likeButton.setEnabled(true);
        submitUnlike();
    }

    /**
     * Only the model flag changes here; the button is not touched.
     */
    @Override
    public void onUnliked() {
        productModel.setShortlisted(false);
    }

    /**
     * Returns the button to the unliked state.
     */
    @Override
    public void onLikeFailed() {
        likeButton.setLiked(Boolean.FALSE);
    }

    /**
     * @return the ImageView
     */
    public ImageView getIvNetWorkView() {
        return productImage;
    }

    /**
     * @param token the offer text
     * @return the resource id of offer icon
     */
    public int getOfferIconRes(String token) {
        // The token is compared, ignoring case, with the localized new and best-seller strings,
        // and each of these gets its own drawable. Every other token gets a drawable that depends
        // on whether the item is a list item.
        if (token.equalsIgnoreCase(context.getString(R.string.new_offer))) {
            return R.drawable.arrow_right_purple_bg_orange;
        } else if (token.equalsIgnoreCase(context.getString(R.string.bestseller))) {
            return R.drawable.arrow_right_purple_bg_blue_dark;
        } else {
            if (viewType == ProductViewType.LISTVIEW) {
                return R.drawable.arrow_right_purple;
            } else {
                return R.drawable.arrow_right_orange;
            }
        }
    }

    /**
     * To update the Like icon state
     *
     * @param productId the productId of product which changed the state
     */
    public void updateLikeState(String productId) {
        // Makes the same two-id wishlist check as liked, then sets the button to match and leaves
        // it enabled. Because of the suffix check, a combo saved with 99999 still shows as liked
        // after a bind.
        likeButton.setEnabled(true);

        WishListManager wishListManager = new WishListManager(context);
        boolean preLike = wishListManager.containsItem(productId) || wishListManager.containsItem(productId + "99999");

        isLiked = preLike;
        if (preLike) {
            likeButton.setLiked(Boolean.TRUE);
            likeButton.setEnabled(true);
        } else {
            likeButton.setLiked(Boolean.FALSE);
            likeButton.setEnabled(true);
        }
    }

    /**
     * Hides the description and the percent label; a later bind may show them again.
     */
    public void hideLabels() {
        descriptionText.setVisibility(GONE);
        percentDiscountText.setVisibility(GONE);
    }

    /**
     * The listener captures the position; the choice between buy-now and add-to-cart is made when
     * the button is tapped.
     */
    public void setAddToCartClickListener(int viewPosition) {

        AddToCartClickListener addToCartClickListener = new AddToCartClickListener(viewPosition);
        addToCartText.setOnClickListener(addToCartClickListener);
    }

    public void setAddToCartText(String str) {
        addToCartText.setText(str);
    }

    /**
     * Must be called before updateStockLeft and updateStockView, which read the string.
     */
    public void setCurrentStock(String currentStock) {
        this.currentStock = currentStock;
    }

    public void setGoToProductDetailClickListener(final OnClickListener goToProductDetailClickListener) {
        this.itemListener = goToProductDetailClickListener;
    }

    public void setIsFashion(boolean isFashion) {
        this.isFashion = isFashion;
    }

    public void setListingCategoryId(String categoryId) {
        this.listingCategoryId = categoryId;
    }

    public void setNewOffer(String newOffer) {
        this.newOffer = newOffer;
    }

    /**
     * Grid and tile hide the count. The other view types show "+N" followed by the options label
     * only when N is above 1, and otherwise use INVISIBLE to keep the space. Example: 3 gives "+3
     * " plus the label. The field is updated only outside grid and tile.
     */
    public void setNoOfVariants(int noOfVariants) {

        if (viewType == ProductViewType.GRIDVIEW || viewType == ProductViewType.TILEVIEW) {
            variantsCountText.setVisibility(GONE);
            variantsLayout.setVisibility(GONE);
        } else {
            variantsLayout.setVisibility(View.VISIBLE);
            this.variantCount = noOfVariants;
            if (noOfVariants > 1) {
                variantsCountText.setVisibility(VISIBLE);

                variantsCountText.setText("+" + noOfVariants + " " + context.getResources().getString(R.string.stroptions));
            } else {
                variantsCountText.setVisibility(View.INVISIBLE);
            }
        }

    }

    public void setOfferComboPackText(String offerType) {
        offerComboPackText.setText(offerType);
    }

    public void setOfferType(String offerType) {
        this.offerType = offerType;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public void setProductDesc(String strPrDesc) {
        descriptionText.setText(strPrDesc);
    }

    /**
     * bindProduct passes the MRP here. Grid items show the currency prefix and the formatted
     * amount, with grey regular type, 1.11 times the size and a strike-through applied from the
     * amount to the end, so the prefix stays plain. The other view types use
     * AppUtils.formatPriceSpan.
     */
    public void setProductDiscount(String discountPrice) {

        if (viewType == ProductViewType.GRIDVIEW) {
            double mPrice = AppUtils2.parseDoubleSafe(discountPrice);

            String discPrice = AppUtils.formatPrice(mPrice, false);
            String priceStrWithCurrency = AppUtils2.getCnid() + " " + discPrice;

            SpannableString span = new SpannableString(priceStrWithCurrency);
            ForegroundColorSpan fcs = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.app_grey_medium));

            span.setSpan(new CustomTypefaceSpan(context, "Roboto-Regular.ttf"), span.toString().indexOf(discPrice), span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(fcs, span.toString().indexOf(discPrice), span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            span.setSpan(new RelativeSizeSpan(((float) 1.11)), span.toString().indexOf(discPrice), span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            span.setSpan(new StrikethroughSpan(), span.toString().indexOf(discPrice), span.length(), 0);

            discountText.setText(span);

        } else {
            double mDiscountPrice = AppUtils2.parseDoubleSafe(discountPrice);
            discountText.setText(AppUtils.formatPriceSpan(mDiscountPrice, false, true));

        }

    }

    public void setProductName(String name) {
        productNameText.setText(name);
    }

    /**
     * The percent text is set first. Then exactly "0" hides both the percent and the struck price
     * with INVISIBLE, and grid items remove the whole discount row with GONE. This also controls
     * the text that setProductDiscount filled, so it must run after that method. perDisc must be
     * non-null.
     */
    public void setProductPerDisc(String perDisc) {
        double discount = AppUtils2.parseDoubleSafe(perDisc);

        percentDiscountText.setText(AppUtils.formatPercentAlways(discount));
        if (perDisc.equals("0")) {
            percentDiscountText.setVisibility(View.INVISIBLE);
            discountText.setVisibility(View.INVISIBLE);
            if (viewType == ProductViewType.GRIDVIEW) {
                discountLayout.setVisibility(View.GONE);
            }
        } else {
            percentDiscountText.setVisibility(VISIBLE);
            discountText.setVisibility(VISIBLE);
            if (viewType == ProductViewType.GRIDVIEW) {
                discountLayout.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Built like the grid discount: the prefix, a space, then the formatted amount, with only the
     * amount in green, medium weight and 1.4 times the size.
     */
    public void setProductPrice(String discPrice) {
        double mPrice = AppUtils2.parseDoubleSafe(discPrice);

        String discPriceStr = AppUtils.formatPrice(mPrice, false);
        String priceStrWithCurrency = AppUtils2.getCnid() + " " + discPriceStr;
        Logger.getInstance().logError("FCListItemView","WELCOME====>>" + AppUtils2.getCnid());

        SpannableString span = new SpannableString(priceStrWithCurrency);
        ForegroundColorSpan fcs = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.app_green_dark));

        span.setSpan(new CustomTypefaceSpan(context, "Roboto-Medium.ttf"), span.toString().indexOf(discPriceStr), span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(fcs, span.toString().indexOf(discPriceStr), span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new RelativeSizeSpan(((float) 1.4)), span.toString().indexOf(discPriceStr), span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        priceText.setText(span);
    }

    public void setVarientsClickListener(int position) {
        VariantsClickListener variantsClickListener = new VariantsClickListener(position);
        variantsCountText.setOnClickListener(variantsClickListener);
    }

    /**
     * Decides when tapped: newFlag "1" with stock not exactly "0" reports buy-now, and anything
     * else reports add-to-cart, both with the position captured at bind time.
     */
    class AddToCartClickListener implements OnClickListener {

        int position;

        public AddToCartClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {

            if (newFlag.equalsIgnoreCase("1") && !currentStock.equals("0")) {
                listener.onBuyNowClicked(position);
            } else {
                listener.onAddToCartClicked(position);
            }
        }
    }

    /**
     * Reports a tap on the variant count with the row position captured at bind time.
     */
    class VariantsClickListener implements OnClickListener {

        int position;

        public VariantsClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            listener.onVariantsClicked(position);
        }

    }

    /**
     * Each of the three inflated view types loads the image with its own page source and the
     * placeholder drawable.
     */
    public void loadProductImage(String imagePath, com.android.volley.toolbox.ImageLoader imageLoader) {

        if (viewType == ProductViewType.LISTVIEW){
            ImageLoadUtils.loadImage(context,imagePath,productImage,placeHolderId, PageSource.PRODUCT_LISTING_LISTVIEW, "FCListItemView");
        }else if (viewType == ProductViewType.SINGLEVIEW){
            ImageLoadUtils.loadImage(context,imagePath,productImage,placeHolderId, PageSource.PRODUCT_LISTING_SINGLE, "FCListItemView");
        }else if (viewType == ProductViewType.GRIDVIEW){
            ImageLoadUtils.loadImage(context,imagePath,productImage,placeHolderId, PageSource.PRODUCT_LISTING_GRID, "FCListItemView");
        }
    }

    /**
     * The call order encodes dependencies. productModel is stored first because the color lookups,
     * the stock-left check and the like callbacks read it. Offer type, new offer, best seller and
     * premium are stored before updateOffersBadges. Stock is stored before updateStockLeft, which
     * itself runs before updateOffersBadges. updateNewBadge sets newFlag before updateStockView
     * and the add-to-cart listener read it.
     */
    public void bindProduct(final int viewPosition, ListingProductModel mListingProductModel) {

        productModel = mListingProductModel;

        setVarientsClickListener(viewPosition);

        setProductClickListener(mListingProductModel, viewPosition);

        setLikeListener();

        setProductName(mListingProductModel.getProductName());
        setProductDesc(mListingProductModel.getProductDesc());
        setProductDiscount(mListingProductModel.getMrp());
        setTatUi(mListingProductModel.getShippingDate());
        DecimalFormat decimalFormat = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.ENGLISH));

        setProductPrice(mListingProductModel.getDiscPrice());

        setProductPerDisc(mListingProductModel.getDiscount());
        setOfferType(mListingProductModel.getOfferType());

        setNewOffer(mListingProductModel.getNewDays());

        setBestSeller(mListingProductModel.getBestSeller());

        setPremium(mListingProductModel.getPremium());

        setVrooom(mListingProductModel.getVrooom());

        updateBestSellerBadge(mListingProductModel.getAssembly(),mListingProductModel.getProductCatId(), mListingProductModel.isCombo(), mListingProductModel.getProductId());

        // The product URL value is what sets newFlag and the highlight here.
        updateNewBadge(mListingProductModel.getProductUrl(), viewPosition);

        // Unit-price details are built for every view type.
        if (viewType != ProductViewType.GRIDVIEW) {
            updatePriceDetails(mListingProductModel.getPUCost(), mListingProductModel.getPUWipe(),mListingProductModel.getSortKey(), mListingProductModel.getDiscPrice());
        }
        if (viewType == ProductViewType.GRIDVIEW) {
            updatePriceDetails(mListingProductModel.getPUCost(), mListingProductModel.getPUWipe(),mListingProductModel.getSortKey(), mListingProductModel.getDiscPrice());
        }

        updateRating(mListingProductModel.getRating(), mListingProductModel.getProductCatId());

        setCurrentStock(mListingProductModel.getCurrentStock());

        updateStockLeft();

        updateOffersBadges(mListingProductModel.getSubCatId());

        setHotDealVisible(mListingProductModel.isPreOrder());

        updateLikeState(mListingProductModel.getProductId());

        // setupVariantCount always runs; setupColorVariants may then recount variantCount when the
        // palette is shown.
        setupVariantCount(mListingProductModel.getTooltipData());

        isVisibleForCategory= PageTitleManager.isInThirdList(productModel.getSubCatId());

        // The palette appears only for stock above zero in a subcategory that PageTitleManager
        // lists.
        if (AppUtils2.parseIntSafe(mListingProductModel.getCurrentStock())<=0 || !isVisibleForCategory){
            colorPalette.setVisibility(GONE);
        }else{
            colorPalette.setVisibility(VISIBLE);
            setupColorVariants(viewPosition, mListingProductModel.getTooltipData());
        }

        updateStockView(viewPosition);

        setAddToCartClickListener(viewPosition);

        // A combo offer loads the combo thumbnail by its product info id, the same id shareProduct
        // uses for it.
        String imagePath = UrlConfig.getInstance().getThumbImagePath(mListingProductModel.getProductId(), true);
        if (offerType.equalsIgnoreCase("combooffer")) {
            imagePath = UrlConfig.getInstance().getComboThumbPathUrl(mListingProductModel.getProductInfoId());
        }
        loadProductImage(imagePath, imageCache);

        updateDescriptionVisibility(mListingProductModel.isCombo());

        // Category, subcategory and brand ids are parsed to ints with parseIntSafe, and combo
        // products are set to null.
        productAnalytics = new ProductModel();
        productAnalytics.setProductId(mListingProductModel.getProductId());
        productAnalytics.setProductDescription(mListingProductModel.getProductDesc());
        productAnalytics.setMrp(mListingProductModel.getMrp());
        productAnalytics.setComboFlag(mListingProductModel.isCombo());
        productAnalytics.setDiscount(mListingProductModel.getDiscount());
        productAnalytics.setComboProducts(null);
        productAnalytics.setCatId(AppUtils2.parseIntSafe(mListingProductModel.getProductCatId()));
        productAnalytics.setSubCatId(AppUtils2.parseIntSafe(mListingProductModel.getSubCatId()));
        productAnalytics.setBrandId(AppUtils2.parseIntSafe(mListingProductModel.getBrandId()));
        productAnalytics.setAgeFrom(mListingProductModel.getAgeF());
        productAnalytics.setAgeTo(mListingProductModel.getAgeT());
        productAnalytics.setPageType(pageType);

    }

    /**
     * Joins the per-pack, per-wipe and per-ml prices with " | " and wraps the result in
     * parentheses; each price is skipped when null, "", "0" or "0.0". Example: cost "5" and wipe
     * "0.2" with prefix P give "(P 5 <pack label> | P 0.2 <wipe label>)". An empty result hides
     * the text.
     */
    private void updatePriceDetails(String puCost, String puWipe, String puSortkey, String discPrice) {

        String historicalPriceTxt = "";

        String tempSep="";

        if(puCost != null && !puCost.equalsIgnoreCase("") && !puCost.equalsIgnoreCase("0") && !puCost.equalsIgnoreCase("0.0")){
            tempSep = AppUtils2.getCnid() + " " + puCost + " "+context.getString(R.string.str_per_pack_price_detail);
        }

        if(puWipe !=null && !puWipe.equalsIgnoreCase("") && !puWipe.equalsIgnoreCase("0") && !puWipe.equalsIgnoreCase("0.0"))
        {
            tempSep = tempSep.equals("") ? AppUtils2.getCnid() + " " + puWipe + " "+context.getString(R.string.str_per_wipe_price_detail) : tempSep + " | " + AppUtils2.getCnid() + " " + puWipe + " "+context.getString(R.string.str_per_wipe_price_detail);
        }

        if(puSortkey != null && !puSortkey.equalsIgnoreCase("") && !puSortkey.equalsIgnoreCase("0") && !puSortkey.equalsIgnoreCase("0.0")){
            tempSep = tempSep.equals("") ? AppUtils2.getCnid() + " " + puSortkey + " "+context.getString(R.string.str_per_ml_price_detail) : tempSep + " | " + AppUtils2.getCnid() + " " + puSortkey + " "+context.getString(R.string.str_per_ml_price_detail);
        }

        if(tempSep.length()>0) historicalPriceTxt = "(" + tempSep + ")";

            if(historicalPriceTxt.length() > 0 ) {
                priceDetailsText.setVisibility(View.VISIBLE);
                priceDetailsText.setText(historicalPriceTxt);
            }
            else{
                priceDetailsText.setVisibility(GONE);
            }

            // A single unit price equal to the selling price is not shown
            if (historicalPriceTxt.length() > 0 && !historicalPriceTxt.contains("|")) {

                // The checks run in the order cost, wipe, per-ml and compare strings, so "5" and
                // "5.0" do not count as equal.
                if (puCost != null && puCost.length() > 0 && puCost.equalsIgnoreCase(discPrice)) {
                    priceDetailsText.setVisibility(GONE);

                } else if (puWipe != null && puWipe.length() > 0 && puWipe.equalsIgnoreCase(discPrice)) {
                    priceDetailsText.setVisibility(GONE);

                } else if(puSortkey != null && puSortkey.length() > 0 && puSortkey.equalsIgnoreCase(discPrice)){
                    priceDetailsText.setVisibility(GONE);
                }
            }
    }

    /**
     * Written by updateNewBadge and read by updateStockView and AddToCartClickListener; it stays
     * "" until the first bind.
     */
    private String newFlag = "";

}
