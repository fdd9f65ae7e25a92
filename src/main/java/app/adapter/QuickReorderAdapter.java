/*
 * Renders a list of reorderable products as cards showing name, description, price, discount,
 * thumbnail, wishlist heart, offer badges and an add-to-cart button. onBindViewHolder hands each
 * row to bindItem, which fills the text and image, then calls bindStockState and bindOfferLabels,
 * and attaches new listeners that each hold that row's EasyReOrderModel. Tapping add to cart
 * checks the network, records analytics, checks any per-product quantity limit, and sends a cart
 * request; on success it shows a product dialog, refreshes the cart count and sends a second add
 * request. Wishlist taps go through ShortListManager, and its result callbacks update the heart
 * only while the button's tag still points at the listener that made the request. The items list
 * and the activity are shared by every row and listener.
 */
package app.adapter;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.premiumbrands.BrandListingActivity;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.common.ActivityLauncher;
import app.common.AnalyticsTracker;
import app.common.AppUtils2;
import app.common.DialogUtils;

import app.birthday.ImageLoadUtils;
import app.birthday.PageSource;

import app.cache2.CartDatabaseMethods;
import app.cache2.CookieTableMethods;
import app.cache2.RestrictedProductDao;

import app.config.UrlConfig;
import app.config.UserProfile;

import app.core.AppManager;

import com.like.LikeActionListener;

import app.util.DebouncedClickListener;

import app.log.Logger;

import app.model3.ProductDetailIntentModel;
import app.model3.ShareModel;

import app.model7.EasyReOrderModel;
import app.model7.ManipulateCartModel;

import app.models.ProductModel;
import app.models.ShortListDataModel;

import app.request2.ManipulateCartRequestHelper;
import app.request2.ProductCartRequestHelper;

import doseFilterType.LikeStateListener;

import ae.eltalia.shopping.parenting.utils.AppUtils;
import ae.eltalia.shopping.parenting.utils.EcommerceAnalyticsUtils;
import ae.eltalia.shopping.parenting.utils.ShortListManager;
import ae.eltalia.shopping.parenting.utils.WishListManager;

import com.google.android.gms.analytics.ecommerce.Product;
import com.like.LikeButton;

import eltalia.commonlibrary.ae.app.utils.Share;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Elements of the raw items list are cast to EasyReOrderModel on every read, so the list must hold
 * only that type. The activity is used for resources, dialogs, toasts, user profile lookups and
 * starting other screens.
 */
public class QuickReorderAdapter extends RecyclerView.Adapter {
    /**
     * Must be non-null, because getItemCount reads its size directly.
     */
    private List items;
    private Activity activity;
    /**
     * Uses English symbols so the decimal separator is always '.', with two decimals: 12.5 becomes
     * "12.50". It is used only in the fallback discount-percent text.
     */
    private DecimalFormat priceFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ENGLISH));



    /**
     * Stores the list reference as given and does not copy it, so later changes to that list show
     * up only after the usual RecyclerView notify calls.
     */
    public QuickReorderAdapter(List items, Activity activity) {
        this.items = items;
        this.activity = activity;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself; passing parent
        // still lets the layout params from the cell layout apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_new_list, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only ever creates ItemViewHolder instances.
        bindItem((ItemViewHolder) viewHolder, position);
    }


    /**
     * Reads items.get(position) again for each field instead of caching it. Rows are recycled, so
     * every view whose state can change is set in both branches of each check; otherwise a row
     * would keep values from an earlier product. The final position is captured by the add-to-cart
     * listener, so a click reads the list at click time using the position from bind time.
     */
    public void bindItem(final ItemViewHolder holder, final int position) {

        // Plain text comparison: only the exact string "0.0" (case ignored) takes this branch and
        // hides the MRP and percent views. A discount of "0" first shows both views here and is
        // then hidden again by the check below.
        if (((EasyReOrderModel) items.get(position)).getProductDiscount().equalsIgnoreCase("0.0")) {
            holder.discountView.setVisibility(View.GONE);
            holder.discountPercentView.setVisibility(View.GONE);
        } else {
            holder.discountView.setVisibility(View.VISIBLE);
            holder.discountPercentView.setVisibility(View.VISIBLE);
        }
        holder.nameView.setText(((EasyReOrderModel) items.get(position)).getProductName());
        holder.brandView.setText(((EasyReOrderModel) items.get(position)).getProductDescription());
        // Only the exact text "0" shows the price alone. Any other value, "0.0" included, goes to
        // the else branch, which fills the percent and MRP text but leaves visibility as the first
        // check set it; so for "0.0" the views stay GONE with text filled in.
        if (((EasyReOrderModel) items.get(position)).getProductDiscount().equalsIgnoreCase("0")) {
            // If the discounted price does not parse as a double, the raw string is shown after
            // AppUtils2.getCnid() and two spaces, so the row still shows a price.
            try {
                holder.priceView.setText(AppUtils.formatPriceWithCurrency(Double.parseDouble(((EasyReOrderModel) items.get(position)).getProductDiscountedPrice())));
            } catch (Exception e) {
                holder.priceView.setText(AppUtils2.getCnid() + "  " + ((EasyReOrderModel) items.get(position)).getProductDiscountedPrice());
            }
            holder.discountView.setVisibility(View.GONE);
            holder.discountPercentView.setVisibility(View.GONE);
        } else {
            // Same price fallback as the zero-discount branch; the displayed price is always the
            // discounted price, and the MRP goes to discountView.
            try {
                holder.priceView.setText(AppUtils.formatPriceWithCurrency(Double.parseDouble(((EasyReOrderModel) items.get(position)).getProductDiscountedPrice())));
            } catch (Exception e) {
                holder.priceView.setText(AppUtils2.getCnid() + "  " + ((EasyReOrderModel) items.get(position)).getProductDiscountedPrice());
            }
            try {
                // The fallback parses the same discount string again, so it only differs from the
                // first attempt when formatPercentAlways fails after parsing. Example of the
                // fallback text: discount "15" gives "(15.00 % Off)".
                holder.discountPercentView.setText("(" + AppUtils.formatPercentAlways(Double.parseDouble(((EasyReOrderModel) items.get(position)).getProductDiscount())) + " )");
            } catch (Exception e) {
                holder.discountPercentView.setText("(" + priceFormat.format(Double.parseDouble(((EasyReOrderModel) items.get(position)).getProductDiscount())) + " % Off" + ")");
            }
            // The MRP is parsed here without a try block, so it must be a numeric string whenever
            // the discount is not "0".
            holder.discountView.setText(AppUtils.formatPriceSpan(Double.parseDouble(((EasyReOrderModel) items.get(position)).getProductMRP()), true, true));
        }
        // The thumbnail URL is derived from the product id alone; the placeholder drawable is
        // shown while it loads or if it fails, and the page source and adapter name are passed
        // along with the request.
        ImageLoadUtils.loadImage(
                activity,
                UrlConfig.getInstance().getThumbImageTrimUrl(((EasyReOrderModel) items.get(position)).getProductId()),
                holder.productImage,
                R.drawable.pdp_placeholder,
                PageSource.CART,
                "QuickReorderAdapter"
        );
        // A new WishListManager is made on each bind to read whether this product is already
        // wishlisted. The heart is enabled in both branches, so only its liked state differs.
        WishListManager wishListManager = new WishListManager(activity);

        if (wishListManager.containsItem(((EasyReOrderModel) items.get(position)).getProductId())) {
            holder.likeButton.setLiked(true);
            holder.likeButton.setEnabled(true);
        } else {
            holder.likeButton.setLiked(false);
            holder.likeButton.setEnabled(true);
        }

        // Both branches are needed so a recycled row from a combo product does not keep the badge.
        if (((EasyReOrderModel) items.get(position)).isComboOffer()) {
            holder.comboBadge.setVisibility(View.VISIBLE);
        } else {
            holder.comboBadge.setVisibility(View.GONE);
        }

        // Handle quantity/stock status
        bindStockState((EasyReOrderModel) items.get(position), holder);
        // New listener objects are created on each bind, each holding the current item, so a
        // recycled row never keeps a listener for the product it showed before. Name, description
        // and image all open the same product detail screen.
        holder.nameView.setOnClickListener(new ProductClickListener((EasyReOrderModel) items.get(position)));
        holder.brandView.setOnClickListener(new ProductClickListener((EasyReOrderModel) items.get(position)));
        holder.productImage.setOnClickListener(new ProductClickListener((EasyReOrderModel) items.get(position)));
        holder.shareButton.setOnClickListener(new ShareClickListener((EasyReOrderModel) items.get(position)));
        // The LikeListener constructor stores itself as this button's tag, which is what lets its
        // later callbacks ignore results for a product the row no longer shows.
        holder.likeButton.setOnLikeListener(new LikeListener((EasyReOrderModel) items.get(position),holder.likeButton));

        // Built once per bind from the item's id, name, description, MRP and discount; the
        // add-to-cart success callback uses it for the detail dialog, the cart-count refresh and
        // the second add request.
        final ProductModel productModel = new ProductModel(((EasyReOrderModel) items.get(position)).getProductId(), ((EasyReOrderModel) items.get(position)).getProductName(), ((EasyReOrderModel) items.get(position)).getProductDescription(), ((EasyReOrderModel) items.get(position)).getProductMRP(), ((EasyReOrderModel) items.get(position)).getProductDiscount(), false, null, false, false);
        // Category and brand ids arrive as strings on the item and are converted with
        // AppUtils2.parseIntSafe before being stored as ints.
        productModel.setCatId(AppUtils2.parseIntSafe(((EasyReOrderModel) items.get(position)).getProductCategoryId()));
        productModel.setBrandId(AppUtils2.parseIntSafe(((EasyReOrderModel) items.get(position)).getBrandId()));
        // Page type and list position travel with productModel into the dialog shown after a
        // successful add.
        productModel.setPageType("Quick Reorder");
        productModel.setPosition(position);

        bindOfferLabels((EasyReOrderModel) items.get(position), holder);

        // Clicks are routed to onDebouncedClick, with 1000 ms passed to DebouncedClickListener as
        // its interval.
        holder.addToCartButton.setOnClickListener(new DebouncedClickListener(1000L) {
            @Override
            public void onDebouncedClick(View v) {
                // Without a network the handler only logs and opens the settings dialog; no
                // tracking or cart request is sent.
                if (AppUtils2.isNetworkAvailable(activity)) {
                    Logger.getInstance().e("QuickReorderAdapter", " Connection");
                    // Tracking runs before the cart request, so the click is recorded whether or
                    // not the add later succeeds.
                    trackItemImpression((EasyReOrderModel) items.get(position), "Add_To_Cart", true);
                    final String productId = ((EasyReOrderModel) items.get(position)).getProductId();
                    // Two requests are chained: manipulateCart runs first, and only its onSuccess
                    // sends the second addToCart request. Errors from that second request are
                    // ignored, while errors from the first are shown as a toast.
                    ManipulateCartRequestHelper.Callback manipulateCartCallback = new ManipulateCartRequestHelper.Callback() {
                        @Override
                        public void onSuccess(ManipulateCartModel manipulateCartModel) {
                            ae.eltalia.shopping.parenting.utils.DialogUtils dialogUtils = new ae.eltalia.shopping.parenting.utils.DialogUtils();
                            dialogUtils.showProductDetailDialog(activity, productModel, null);

                            // Refreshes the cart count from a new CartDatabaseMethods instance
                            // after the first request succeeds, before the second request is sent.
                            AppUtils.refreshCartProductCount(activity, new CartDatabaseMethods(), productModel.getProductId());
                            ProductCartRequestHelper.Callback2 callback = new ProductCartRequestHelper.Callback2() {

                                @Override
                                public void onSuccess(JSONObject response) {

                                    if (response != null) {

                                        Logger.getInstance().e("QuickReorderAdapter", "Product Added in Reorder:" + response.toString());
                                    }

                                }

                                @Override
                                public void onError(String message, int errorCode) {

                                }

                            };
                            // Selects "combo" or "product" as the cart category from
                            // productModel's combo flag, not from the item's isComboOffer.
                            String productartCategory = productModel.isComboFlag() ? "combo" : "product";
                            // The user's mail and auth value are read from UserProfile at the
                            // moment of the request, not at bind time.
                            new ProductCartRequestHelper(activity, callback).addToCart(UserProfile.getInstance(activity).getMail(), productModel.getProductId(), productModel.getDiscount(), productartCategory, UserProfile.getInstance(activity).getAuth());
                        }

                        @Override
                        public void onError16(String s, int code) {
                            // The server message is shown as-is in a long toast; nothing else in
                            // the row changes.
                            Toast.makeText(activity, s, Toast.LENGTH_LONG).show();
                        }
                    };
                    ManipulateCartRequestHelper manipulateCartRequestHelper = new ManipulateCartRequestHelper(activity, manipulateCartCallback);
                    // Quantity limit check. It only applies when the product is already in the
                    // cookie table under flag "NO", with the product id passed for both id
                    // arguments; a product not yet in the cart is always added.
                    CookieTableMethods cookieTableMethods = new CookieTableMethods(activity);
                    if (cookieTableMethods.containsProduct(productId, productId, "NO")) {
                        RestrictedProductDao restrictedProductDao = new RestrictedProductDao(activity);
                        if (restrictedProductDao.isRestricted(productId)) {
                            int restrictedValue = restrictedProductDao.getRestrictedValue(productId);
                            // The stored quantity must be an integer string. Example: with a limit
                            // of 2, a stored quantity of 1 adds one more unit, while a stored
                            // quantity of 2 shows the limit toast instead.
                            int currentValue = Integer.parseInt(cookieTableMethods.getSingleCookieInfo(productId, productId, "NO").getProductQuantity());
                            if (currentValue < restrictedValue) {
                                // Adds exactly one unit; the empty strings and "NO" flag are the
                                // same in all three add calls in this handler.
                                manipulateCartRequestHelper.manipulateCart(UserProfile.getInstance(activity).getMail(), "" + productId, "add", 1, "NO", "", "", UserProfile.getInstance(activity).getAuth());
                            } else {
                                String toastMsg;
                                // Chooses singular or plural wording: a limit of 1 gives "Only 1
                                // quantity of this product can be purchased.", a limit of 3 gives
                                // "Only 3 quantities of this product can be purchased."
                                if (restrictedValue > 1) {
                                    toastMsg = "Only " + restrictedValue + " quantities of this product can be purchased.";
                                } else {
                                    toastMsg = "Only " + restrictedValue + " quantity of this product can be purchased.";
                                }
                                Toast.makeText(activity, toastMsg, Toast.LENGTH_LONG).show();
                            }
                        } else {
                            // The product is in the cart but has no restriction, so another unit
                            // is added without any count check.
                            manipulateCartRequestHelper.manipulateCart(UserProfile.getInstance(activity).getMail(), "" + productId, "add", 1, "NO", "", "", UserProfile.getInstance(activity).getAuth());
                        }
                    } else {
                        // The product is not yet in the cookie table, so it is added with no limit
                        // check.
                        manipulateCartRequestHelper.manipulateCart(UserProfile.getInstance(activity).getMail(), "" + productId, "add", 1, "NO", "", "", UserProfile.getInstance(activity).getAuth());
                    }

                } else {
                    Logger.getInstance().e("QuickReorderAdapter", "No Connection");
                    DialogUtils.showSettingsDialog(activity);
                }
            }
        });
    }

    /**
     * Builds an analytics Product for the item, records it as a product entry under the given
     * label and action flag, then fires an add-to-cart click event with the discounted price. Any
     * exception from the price step or the event is caught and printed, so tracking never stops
     * the cart request that follows in the click handler.
     */
    private void trackItemImpression(EasyReOrderModel data, String label, boolean isAction) {
        Product product = new Product();
        product.setId(data.getProductId());
        product.setName(data.getProductName());
        // The category field receives the category id string, not a name; brand and variant are
        // sent empty.
        product.setCategory(data.getProductCategoryId());
        product.setBrand("");
        product.setVariant("");
        // Custom dimensions 1 to 3 carry the user id, the discounted price string and the package
        // name.
        product.setCustomDimension(1, UserProfile.getInstance(activity).getUserId());
        product.setCustomDimension(2, data.getProductDiscountedPrice());
        product.setCustomDimension(3, "ae.eltalia.shopping.parenting");

        EcommerceAnalyticsUtils.addProductEntry(product, "Product Impression", "Quick Re-Order", label, isAction);
        try {
            // Adding "" turns both values into strings before AppUtils.getDiscountedPrice computes
            // the price from MRP and discount; a null field becomes the text "null".
            double discountedPrice = AppUtils.getDiscountedPrice(data.getProductMRP() + "", data.getProductDiscount() + "");
            // Combo items send empty category and brand ids; other items send their real category
            // and brand ids.
            if (data.isComboOffer()) {
                AnalyticsTracker.trackAddToCartClick(data.getProductId(), data.getProductName(), "", "", "","" + discountedPrice, "", "", "Buynow|quickreorder", "Quick Re-Order");
            } else {
                AnalyticsTracker.trackAddToCartClick(data.getProductId(), data.getProductName(), data.getProductCategoryId(), "", data.getBrandId(), "" + discountedPrice, "", "", "Buynow|quickreorder", "Quick Re-Order");
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Drives the button from the current stock: a stock of 0 shows a disabled, sold-out button and
     * hides share and like; any other integer restores the normal add-to-cart look. The stock must
     * be an integer string, since Integer.parseInt throws otherwise.
     */
    private void bindStockState(EasyReOrderModel data, ItemViewHolder holder) {
        // Check if current stock is 0 to determine out of stock status
        if (Integer.parseInt(data.getCurrentStock()) == 0) {
            holder.addToCartButton.setEnabled(false);
            holder.addToCartButton.setTextColor(activity.getResources().getColor(R.color.txt_clr_sold));
            holder.addToCartButton.setBackgroundColor(activity.getResources().getColor(R.color.btn_sold));
            holder.addToCartButton.setText("Out of Stock");
            holder.shareButton.setVisibility(View.GONE);
            holder.likeButton.setVisibility(View.GONE);
            // Keeps the sold-out button visible so the user still sees "Out of Stock".
            holder.addToCartButton.setVisibility(View.VISIBLE);
        } else {
            // Set button to normal add to cart state
            holder.addToCartButton.setEnabled(true);
            // Colours are reset here because a recycled row may have been sold out before.
            holder.addToCartButton.setTextColor(activity.getResources().getColor(R.color.bg_color_white));
            holder.addToCartButton.setBackgroundColor(activity.getResources().getColor(R.color.btn_add_cart));
            holder.addToCartButton.setText("Add To Cart");
            holder.shareButton.setVisibility(View.VISIBLE);
            holder.likeButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills up to three badge slots in order, primary, secondary then tertiary, choosing by offer
     * type: free offer first, then combo, then everything else, with New!, Best Seller and Premium
     * following in that order. Inside BrandListingActivity, Premium is never shown. Example: a
     * free-offer item that is new and a best seller shows "FreeOffer", "New!", "Best Seller",
     * leaving no slot for Premium.
     */
    private void bindOfferLabels(EasyReOrderModel data, ItemViewHolder holder) {
        // Every label is reset before the branches run, so a recycled row never keeps badges from
        // its earlier product; branches that don't touch a label leave it in this reset state.
        holder.offerLayout.setVisibility(View.VISIBLE);
        holder.offerLabelPrimary.setVisibility(View.GONE);
        holder.offerLabelSecondary.setVisibility(View.GONE);
        // INVISIBLE, unlike GONE, keeps the tertiary label's space in the layout; branches that
        // never set it leave the row with that empty space.
        holder.offerLabelTertiary.setVisibility(View.INVISIBLE);

        // Free offer always takes the primary slot; New! or Best Seller takes the second, and the
        // third is filled only when both New! and Best Seller are shown.
        if (data.isFreeOffer()) {
            holder.offerLabelPrimary.setBackgroundColor(activity.getResources().getColor(R.color.btn_bg_free_offer));
            holder.offerLabelPrimary.setVisibility(View.VISIBLE);
            holder.offerLabelPrimary.setText("FreeOffer");

            if (data.isNew()) {
                holder.offerLabelSecondary.setBackgroundColor(activity.getResources().getColor(R.color.btn_bg_new));
                holder.offerLabelSecondary.setVisibility(View.VISIBLE);
                holder.offerLabelSecondary.setText("New!");

                // With free offer and New! already in the first two slots, Best Seller wins the
                // third slot over Premium.
                if (data.isBestSeller()) {
                    holder.offerLabelTertiary.setBackgroundColor(activity.getResources().getColor(R.color.bg_best_seller));
                    holder.offerLabelTertiary.setVisibility(View.VISIBLE);
                    holder.offerLabelTertiary.setText("Best Seller");
                } else if ((activity instanceof BrandListingActivity)) {
                    holder.offerLabelTertiary.setVisibility(View.GONE);
                } else if (data.isPremium()) {
                    holder.offerLabelTertiary.setBackgroundColor(activity.getResources().getColor(R.color.btn_bg_premium));
                    holder.offerLabelTertiary.setVisibility(View.VISIBLE);
                    holder.offerLabelTertiary.setText("Premium");
                } else if (!data.isPremium()) {
                    holder.offerLabelTertiary.setVisibility(View.GONE);
                } else {
                    holder.offerLabelTertiary.setVisibility(View.GONE);
                }
            } else {
                // Free offer without New!: Best Seller moves up to the second slot and Premium can
                // then appear third.
                if (data.isBestSeller()) {
                    holder.offerLabelSecondary.setBackgroundColor(activity.getResources().getColor(R.color.bg_best_seller));
                    holder.offerLabelSecondary.setVisibility(View.VISIBLE);
                    holder.offerLabelSecondary.setText("Best Seller");

                    if ((activity instanceof BrandListingActivity)) {
                        holder.offerLabelTertiary.setVisibility(View.GONE);
                    } else if (data.isPremium()) {
                        holder.offerLabelTertiary.setBackgroundColor(activity.getResources().getColor(R.color.btn_bg_premium));
                        holder.offerLabelTertiary.setVisibility(View.VISIBLE);
                        holder.offerLabelTertiary.setText("Premium");
                    } else if (!data.isPremium()) {
                        holder.offerLabelTertiary.setVisibility(View.GONE);
                    } else {
                        holder.offerLabelTertiary.setVisibility(View.GONE);
                    }
                } else {
                    // Free offer only: Premium, if any, goes in the second slot; in
                    // BrandListingActivity only "FreeOffer" remains.
                    if ((activity instanceof BrandListingActivity)) {
                        holder.offerLabelSecondary.setVisibility(View.GONE);
                        holder.offerLabelTertiary.setVisibility(View.GONE);
                    } else if (data.isPremium()) {
                        holder.offerLabelSecondary.setBackgroundColor(activity.getResources().getColor(R.color.btn_bg_premium));
                        holder.offerLabelSecondary.setVisibility(View.VISIBLE);
                        holder.offerLabelSecondary.setText("Premium");
                        holder.offerLabelTertiary.setVisibility(View.GONE);
                    } else if (!data.isPremium()) {
                        holder.offerLabelSecondary.setVisibility(View.GONE);
                        holder.offerLabelTertiary.setVisibility(View.GONE);
                    } else {
                        holder.offerLabelSecondary.setVisibility(View.GONE);
                        holder.offerLabelTertiary.setVisibility(View.GONE);
                    }
                }
            }
        } else if (data.isComboOffer()) {
            if (data.isNew()) {
                holder.offerLabelPrimary.setBackgroundColor(activity.getResources().getColor(R.color.btn_bg_new));
                holder.offerLabelPrimary.setVisibility(View.VISIBLE);
                holder.offerLabelPrimary.setText("New!");

                if (data.isBestSeller()) {
                    holder.offerLabelSecondary.setBackgroundColor(activity.getResources().getColor(R.color.bg_best_seller));
                    holder.offerLabelSecondary.setVisibility(View.VISIBLE);
                    holder.offerLabelSecondary.setText("Best Seller");

                    if ((activity instanceof BrandListingActivity)) {
                        holder.offerLabelTertiary.setVisibility(View.GONE);
                    } else if (data.isPremium()) {
                        holder.offerLabelTertiary.setBackgroundColor(activity.getResources().getColor(R.color.btn_bg_premium));
                        holder.offerLabelTertiary.setVisibility(View.VISIBLE);
                        holder.offerLabelTertiary.setText("Premium");
                    } else if (!data.isPremium()) {
                        holder.offerLabelTertiary.setVisibility(View.GONE);
                    } else {
                        holder.offerLabelTertiary.setVisibility(View.GONE);
                    }
                } else {
                    if ((activity instanceof BrandListingActivity)) {
                        holder.offerLabelSecondary.setVisibility(View.GONE);
                        holder.offerLabelTertiary.setVisibility(View.GONE);
                    } else if (data.isPremium()) {
                        holder.offerLabelSecondary.setBackgroundColor(activity.getResources().getColor(R.color.btn_bg_premium));
                        holder.offerLabelSecondary.setVisibility(View.VISIBLE);
                        holder.offerLabelSecondary.setText("Premium");
                        holder.offerLabelTertiary.setVisibility(View.GONE);
                    } else if (!data.isPremium()) {
                        holder.offerLabelSecondary.setVisibility(View.GONE);
                        holder.offerLabelTertiary.setVisibility(View.GONE);
                    } else {
                        holder.offerLabelSecondary.setVisibility(View.GONE);
                        holder.offerLabelTertiary.setVisibility(View.GONE);
                    }
                }
            } else if (data.isBestSeller()) {
                // For a combo best seller, the labels depend on AppManager.lastSelection: when it
                // equals 1501, Best Seller takes the first slot and Premium may take the second;
                // otherwise the free-combo string comes first and Best Seller second.
                if (AppManager.lastSelection == 1501) {
                    holder.offerLabelPrimary.setBackgroundColor(activity.getResources().getColor(R.color.bg_best_seller));
                    holder.offerLabelPrimary.setVisibility(View.VISIBLE);
                    holder.offerLabelPrimary.setText("Best Seller");

                    if ((activity instanceof BrandListingActivity)) {
                        holder.offerLabelSecondary.setVisibility(View.GONE);
                        holder.offerLabelTertiary.setVisibility(View.GONE);
                    } else if (data.isPremium()) {
                        holder.offerLabelSecondary.setBackgroundColor(activity.getResources().getColor(R.color.btn_bg_premium));
                        holder.offerLabelSecondary.setVisibility(View.VISIBLE);
                        holder.offerLabelSecondary.setText("Premium");
                        holder.offerLabelTertiary.setVisibility(View.GONE);
                    } else if (!data.isPremium()) {
                        holder.offerLabelSecondary.setVisibility(View.GONE);
                        holder.offerLabelTertiary.setVisibility(View.GONE);
                    } else {
                        holder.offerLabelSecondary.setVisibility(View.GONE);
                        holder.offerLabelTertiary.setVisibility(View.GONE);
                    }
                } else {
                    holder.offerLabelPrimary.setBackgroundColor(activity.getResources().getColor(R.color.btn_bg_free_offer));
                    holder.offerLabelPrimary.setVisibility(View.VISIBLE);
                    holder.offerLabelPrimary.setText(activity.getString(R.string.strins_free_combo_offer));

                    holder.offerLabelSecondary.setBackgroundColor(activity.getResources().getColor(R.color.bg_best_seller));
                    holder.offerLabelSecondary.setVisibility(View.VISIBLE);
                    holder.offerLabelSecondary.setText("Best Seller");

                    if ((activity instanceof BrandListingActivity)) {
                        holder.offerLabelTertiary.setVisibility(View.GONE);
                    } else if (data.isPremium()) {
                        holder.offerLabelTertiary.setBackgroundColor(activity.getResources().getColor(R.color.btn_bg_premium));
                        holder.offerLabelTertiary.setVisibility(View.VISIBLE);
                        holder.offerLabelTertiary.setText("Premium");
                    } else if (!data.isPremium()) {
                        holder.offerLabelTertiary.setVisibility(View.GONE);
                    } else {
                        holder.offerLabelTertiary.setVisibility(View.GONE);
                    }
                }
            } else {
                // Combo item that is neither new nor a best seller: the free-combo label is shown
                // unless lastSelection equals 1501, in which case only Premium can appear, in the
                // first slot.
                if (AppManager.lastSelection != 1501) {
                    holder.offerLabelPrimary.setBackgroundColor(activity.getResources().getColor(R.color.btn_bg_free_offer));
                    holder.offerLabelPrimary.setVisibility(View.VISIBLE);
                    holder.offerLabelPrimary.setText(activity.getString(R.string.strins_free_combo_offer));

                    if ((activity instanceof BrandListingActivity)) {
                        holder.offerLabelSecondary.setVisibility(View.GONE);
                        holder.offerLabelTertiary.setVisibility(View.GONE);
                    } else if (data.isPremium()) {
                        holder.offerLabelSecondary.setBackgroundColor(activity.getResources().getColor(R.color.btn_bg_premium));
                        holder.offerLabelSecondary.setVisibility(View.VISIBLE);
                        holder.offerLabelSecondary.setText("Premium");
                        holder.offerLabelTertiary.setVisibility(View.GONE);
                    } else if (!data.isPremium()) {
                        holder.offerLabelSecondary.setVisibility(View.GONE);
                        holder.offerLabelTertiary.setVisibility(View.GONE);
                    } else {
                        holder.offerLabelSecondary.setVisibility(View.GONE);
                        holder.offerLabelTertiary.setVisibility(View.GONE);
                    }
                } else {
                    // With lastSelection at 1501 inside BrandListingActivity, a combo item with no
                    // other flag shows no labels at all.
                    if ((activity instanceof BrandListingActivity)) {
                        holder.offerLabelPrimary.setVisibility(View.GONE);
                        holder.offerLabelSecondary.setVisibility(View.GONE);
                        holder.offerLabelTertiary.setVisibility(View.GONE);
                    } else if (data.isPremium()) {
                        holder.offerLabelPrimary.setBackgroundColor(activity.getResources().getColor(R.color.btn_bg_premium));
                        holder.offerLabelPrimary.setVisibility(View.VISIBLE);
                        holder.offerLabelPrimary.setText("Premium");
                        holder.offerLabelSecondary.setVisibility(View.GONE);
                        holder.offerLabelTertiary.setVisibility(View.GONE);
                    } else if (!data.isPremium()) {
                        holder.offerLabelPrimary.setVisibility(View.GONE);
                        holder.offerLabelSecondary.setVisibility(View.GONE);
                        holder.offerLabelTertiary.setVisibility(View.GONE);
                    } else {
                        holder.offerLabelPrimary.setVisibility(View.GONE);
                        holder.offerLabelSecondary.setVisibility(View.GONE);
                        holder.offerLabelTertiary.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            // Items that are neither free offer nor combo follow the same New!, Best Seller,
            // Premium order, starting at the primary slot.
            Logger.getInstance().e("QuickReorderAdapter", "Theree is not iof");
            if (data.isNew()) {
                holder.offerLabelPrimary.setBackgroundColor(activity.getResources().getColor(R.color.btn_bg_new));
                holder.offerLabelPrimary.setVisibility(View.VISIBLE);
                holder.offerLabelPrimary.setText("New!");

                if (data.isBestSeller()) {
                    holder.offerLabelSecondary.setBackgroundColor(activity.getResources().getColor(R.color.bg_best_seller));
                    holder.offerLabelSecondary.setVisibility(View.VISIBLE);
                    holder.offerLabelSecondary.setText("Best Seller");

                    if ((activity instanceof BrandListingActivity)) {
                        holder.offerLabelTertiary.setVisibility(View.GONE);
                    } else if (data.isPremium()) {
                        holder.offerLabelTertiary.setBackgroundColor(activity.getResources().getColor(R.color.btn_bg_premium));
                        holder.offerLabelTertiary.setVisibility(View.VISIBLE);
                        holder.offerLabelTertiary.setText("Premium");
                    } else if (!data.isPremium()) {
                        holder.offerLabelTertiary.setVisibility(View.GONE);
                    } else {
                        holder.offerLabelTertiary.setVisibility(View.GONE);
                    }
                } else {
                    if ((activity instanceof BrandListingActivity)) {
                        holder.offerLabelSecondary.setVisibility(View.GONE);
                        holder.offerLabelTertiary.setVisibility(View.GONE);
                    } else if (data.isPremium()) {
                        holder.offerLabelSecondary.setBackgroundColor(activity.getResources().getColor(R.color.btn_bg_premium));
                        holder.offerLabelSecondary.setVisibility(View.VISIBLE);
                        holder.offerLabelSecondary.setText("Premium");
                        holder.offerLabelTertiary.setVisibility(View.GONE);
                    } else if (!data.isPremium()) {
                        holder.offerLabelSecondary.setVisibility(View.GONE);
                        holder.offerLabelTertiary.setVisibility(View.GONE);
                    } else {
                        holder.offerLabelSecondary.setVisibility(View.GONE);
                        holder.offerLabelTertiary.setVisibility(View.GONE);
                    }
                }
            } else if (data.isBestSeller()) {
                // Best seller without New!: Premium, when shown, goes in the tertiary slot and the
                // secondary slot stays GONE from the reset. Example: a premium best seller outside
                // BrandListingActivity shows "Best Seller" and "Premium" with the second slot
                // collapsed between them.
                holder.offerLabelPrimary.setBackgroundColor(activity.getResources().getColor(R.color.bg_best_seller));
                holder.offerLabelPrimary.setVisibility(View.VISIBLE);
                holder.offerLabelPrimary.setText("Best Seller");

                if ((activity instanceof BrandListingActivity)) {
                    holder.offerLabelTertiary.setVisibility(View.GONE);
                } else if (data.isPremium()) {
                    holder.offerLabelTertiary.setBackgroundColor(activity.getResources().getColor(R.color.btn_bg_premium));
                    holder.offerLabelTertiary.setVisibility(View.VISIBLE);
                    holder.offerLabelTertiary.setText("Premium");
                } else if (!data.isPremium()) {
                    holder.offerLabelTertiary.setVisibility(View.GONE);
                } else {
                    holder.offerLabelTertiary.setVisibility(View.GONE);
                }
            } else if (data.isNoOffer()) {
                Logger.getInstance().e("QuickReorderAdapter", "No Offer");
                holder.offerLayout.setVisibility(View.INVISIBLE);
                holder.offerLabelPrimary.setVisibility(View.VISIBLE);
            } else {
                holder.offerLabelPrimary.setVisibility(View.GONE);
                holder.offerLabelSecondary.setVisibility(View.GONE);
                holder.offerLabelTertiary.setVisibility(View.GONE);
            }
        }
        // Requests a redraw of the badge container after its children's visibility and text have
        // changed.
        holder.offerLayout.invalidate();
    }

    /**
     * Serves both as the LikeButton's action listener and as the result listener passed to
     * ShortListManager. It holds the item and the button, and uses the button's tag to tell
     * whether it still owns that button when a result arrives.
     */
    private class LikeListener implements LikeActionListener, LikeStateListener {
        private EasyReOrderModel item;
        private LikeButton likeButton;
        public LikeListener(EasyReOrderModel item,LikeButton likeButton) {
            this.item = item;
            this.likeButton=likeButton;
            // Each bind replaces the tag with the newest listener, so results for an earlier
            // product shown in this recycled row fail the tag check and are dropped.
            likeButton.setTag(this);
        }

        @Override
        public void liked(LikeButton likeButton) {
            WishListManager wishListManager = new WishListManager(activity);
            if (!wishListManager.containsItem(item.getProductId())) {
                ShortListDataModel vo = new ShortListDataModel();
                vo.setProductDescription(item.getProductDescription());
                vo.setProductName(item.getProductName());
                vo.setProductNameEn(item.getProductNameEn());
                vo.setProductMrp(item.getProductMRP());
                vo.setProductDiscount(item.getProductDiscount());
                vo.setProductDiscountedPrice(item.getProductDiscountedPrice());
                vo.setOfferType("");
                // For combo items the suffix is added only when missing, so it is never doubled:
                // "1234" becomes "123499999", while an id already ending in the suffix is kept as
                // is.
                if (item.isComboOffer()) {
                    vo.setCombo(true);
                    // combo product ids carry the "99999" suffix
                    if (!item.getProductId().endsWith("99999")) {
                        vo.setProductId(item.getProductId() + "99999");
                    } else {
                        vo.setProductId(item.getProductId());
                    }
                } else {
                    vo.setProductId(item.getProductId());
                }
                // Adding "" turns the category id into a string; sub-category and age fields are
                // sent empty.
                vo.setCategoryId(item.getProductCategoryId() + "");
                vo.setSubCategoryId("");
                vo.setBrandId(item.getBrandId());
                vo.setAgeFromValue("");
                vo.setAgeTo("");
                vo.setPageType("Quick Reorder");
                vo.setFromScreenTag("QuickReorderAdapter");
                vo.setShortListed(true);
                // Passes this listener as the result callback, so the heart's final state is set
                // in onLiked, onUnliked or onLikeFailed.
                ShortListManager.getInstance().addToShortList(activity, vo, false, this);
            }
        }

        @Override
        public void unLiked(LikeButton likeButton) {
            ShortListDataModel vo = new ShortListDataModel();
            vo.setProductDescription(item.getProductDescription());
            vo.setProductName(item.getProductName());
            vo.setProductNameEn(item.getProductNameEn());
            vo.setProductMrp(item.getProductMRP());
            vo.setProductDiscount(item.getProductDiscount());
            vo.setProductDiscountedPrice(item.getProductDiscountedPrice());
            vo.setOfferType("");
            if (item.isComboOffer()) {
                vo.setCombo(true);
                // combo product ids carry the "99999" suffix
                if (!item.getProductId().endsWith("99999")) {
                    vo.setProductId(item.getProductId() + "99999");
                } else {
                    vo.setProductId(item.getProductId());
                }
            } else {
                vo.setProductId(item.getProductId());
            }
            vo.setCategoryId(item.getProductCategoryId() + "");
            vo.setSubCategoryId("");
            vo.setBrandId(item.getBrandId());
            vo.setAgeFromValue("");
            vo.setAgeTo("");
            vo.setPageType("Quick Reorder");
            vo.setFromScreenTag("QuickReorderAdapter");
            vo.setShortListed(false);
            ShortListManager.getInstance().removeFromShortList(activity, vo, false, this);
        }

        @Override
        public void onLiked() {
            // Drops the result if the button has since been rebound to another item's listener.
            if (likeButton.getTag() != this) return;
            likeButton.setLiked(Boolean.TRUE);
        }

        @Override
        public void onUnliked() {
            if (likeButton.getTag() != this) return;
            likeButton.setLiked(Boolean.FALSE);
        }

        @Override
        public void onLikeFailed() {
            // Any error shows the button in the state stored in the wishlist.
            if (likeButton.getTag() != this) return;
            likeButton.setLiked(new WishListManager(activity).containsItem(item.getProductId()));
        }
    }

    /**
     * Opens the product detail screen for the row's item, passing the product id for both id
     * arguments along with the adapter name. The same instance type is attached to the name,
     * description and image views.
     */
    private class ProductClickListener implements View.OnClickListener {
        EasyReOrderModel item;

        public ProductClickListener(EasyReOrderModel item) {
            this.item = item;
        }

        @Override
        public void onClick(View view) {
            ProductDetailIntentModel vo = new ProductDetailIntentModel(activity, false, item.getProductId(), item.getProductId(), null, "QuickReorderAdapter");
            // Sets the clear-top option on the intent model before ActivityLauncher opens the
            // detail screen.
            vo.setClearTop(true);
            ActivityLauncher.openProductDetail(vo);

        }
    }

    /**
     * Starts the share screen for the row's item. activityName is read once when the listener is
     * created, from the host activity's simple class name, and sharing happens only when that name
     * is "ActQuickReorder"; in any other host a tap with a network does nothing.
     */
    private class ShareClickListener implements View.OnClickListener {
        EasyReOrderModel item;
        final String activityName = activity.getClass().getSimpleName();

        public ShareClickListener(EasyReOrderModel item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            if (AppUtils2.isNetworkAvailable(activity)) {

                String productId = item.getProductId();

                if (activityName.equals("ActQuickReorder")) {
                    Logger.getInstance().e("Product name to be share", item.getProductName());
                    // The share URL is built from the product id, brand name and product name; the
                    // image URL is the same thumbnail URL used for the row image.
                    String sharePath = AppUtils.getProductShareUrl(false, item.getProductId(), item.getBrandName(), item.getProductName());
                    String imgUrl = UrlConfig.getInstance().getThumbImageTrimUrl(item.getProductId());
                    // The model carries the share URL and image URL, then the product name, brand
                    // and id are added before it is passed to the share screen.
                    ShareModel shareModel = new ShareModel(3, sharePath, imgUrl);
                    shareModel.setProdName(item.getProductName());
                    shareModel.setBrandName(item.getBrandName());
                    shareModel.setProdId(item.getProductId());
                    Intent shareIntent = new Intent(activity, eltalia.commonlibrary.ae.app.utils.Share.class);
                    // The ShareModel is passed to the Share activity under Share.SHARE_MODEL_KEY,
                    // the key that screen reads it from.
                    shareIntent.putExtra(Share.SHARE_MODEL_KEY, shareModel);
                    activity.startActivity(shareIntent);
                }
            } else {
                // Offline taps open the settings dialog instead of sharing.
                DialogUtils.showSettingsDialog(activity);
            }
        }
    }

    /**
     * Finds every row view once when a row is inflated, so binds only set state and never search
     * the layout again.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView productImage;
        public TextView nameView;
        public TextView brandView;
        public TextView priceView;
        public TextView discountView;
        public TextView discountPercentView;
        public ImageView shareButton;
        public LikeButton likeButton;
        public TextView addToCartButton;
        public TextView offerLabelPrimary;
        public TextView offerLabelSecondary;
        public TextView offerLabelTertiary;
        public RelativeLayout offerLayout;
        public ImageView comboBadge;

        public ItemViewHolder(View itemView) {
            super(itemView);
            productImage = (ImageView) itemView.findViewById(R.id.imgProduct);
            comboBadge = (ImageView) itemView.findViewById(R.id.imgComboBadge);
            nameView = (TextView) itemView.findViewById(R.id.txtProductName);
            brandView = (TextView) itemView.findViewById(R.id.txtProductBrand);
            discountView = (TextView) itemView.findViewById(R.id.txtDiscount);
            priceView = (TextView) itemView.findViewById(R.id.txtOrgPrice);
            discountPercentView = (TextView) itemView.findViewById(R.id.txtDiscountPer);
            shareButton = (ImageView) itemView.findViewById(R.id.imageShare);
            likeButton = (LikeButton) itemView.findViewById(R.id.like_button);
            addToCartButton = (TextView) itemView.findViewById(R.id.txtAddToCart);
            offerLayout = (RelativeLayout) itemView.findViewById(R.id.layout_offers);
            // Starting state matches the reset at the top of bindOfferLabels: the container
            // visible and all three labels GONE.
            offerLayout.setVisibility(View.VISIBLE);
            offerLabelPrimary = (TextView) itemView.findViewById(R.id.txt_comboofr);
            offerLabelPrimary.setVisibility(View.GONE);
            offerLabelSecondary = (TextView) itemView.findViewById(R.id.tv_comboofrsec);
            offerLabelSecondary.setVisibility(View.GONE);
            offerLabelTertiary = (TextView) itemView.findViewById(R.id.tv_enctag);
            offerLabelTertiary.setVisibility(View.GONE);
        }
    }
}
