/*
 * Binds a list of `MyRecentListModel` items into rows inflated from `item_preowned_recommend`,
 * filling image, name, description, stock, price and up to three badge views. Each click is routed
 * to an `ItemActionListener` callback or to the product detail screen. `bindItem` first copies the
 * item's offer type, new flag, best-seller count and premium flag into adapter fields, then calls
 * `applyBadges`, which reads only those fields. That order must be kept on every bind, because the
 * fields hold whatever the last bound item left in them. Every bind also sends one product
 * impression to analytics.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.analytics.ecommerce.Product;

import java.util.ArrayList;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.utils.AppUtils;
import ae.eltalia.shopping.parenting.utils.EcommerceAnalyticsUtils;
import ae.eltalia.shopping.parenting.utils.ProductViewType;
import app.birthday.ImageLoadUtils;
import app.birthday.PageSource;
import app.common.ActivityLauncher;
import app.config.UrlConfig;
import app.config.UserProfile;
import app.core.AppManager;
import listeners.ItemActionListener;
import app.log.Logger;
import app.model3.ProductDetailIntentModel;
import eltalia.commonlibrary.api.network.model.MyRecentListModel;

/**
 * Extends the raw `RecyclerView.Adapter` type, so `onBindViewHolder` has to cast the generic
 * holder back to `ItemViewHolder`; that cast holds because `onCreateViewHolder` only ever creates
 * `ItemViewHolder` instances.
 */
public class AccShortListAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Raw list whose elements are cast to `MyRecentListModel` in both `bindItem` and the detail
     * click, so any other element type throws `ClassCastException`. The reference passed to the
     * constructor is stored directly, and `getItemCount` dereferences it, so a null list throws on
     * the first count.
     */
    private ArrayList products;
    private ItemActionListener actionListener;
    /**
     * Defaults to empty so a null name from the constructor never reaches the analytics call or
     * the product detail page info.
     */
    private String listName = "";
    /**
     * Per-bind scratch state for `applyBadges`; only the value "1" (any case) counts as new, and
     * `bindItem` stores it unchecked from the item.
     */
    private String newFlag = "";
    /**
     * Parsed by `setBestSellerCount`; only a value above zero shows a Best Seller badge, so zero
     * and negative counts behave the same.
     */
    private int bestSellerCount = 0;
    /**
     * Overwritten by `bindItem` before each `applyBadges` call; it selects the free-offer, combo
     * or plain badge branch.
     */
    private String offerType = "";
    /**
     * Never null after `setPremiumFlag`, so the `equalsIgnoreCase` checks in `applyBadges` can run
     * on it directly.
     */
    private String premiumFlag = "";

    /**
     * Action codes given to each `ItemClickListener`; `onClick` compares against them to pick the
     * callback to fire.
     */
    private final int ACTION_WISHLIST = 1;
    private final int ACTION_MOVE = 2;
    private final int ACTION_DETAILS = 3;
    private final int ACTION_REMOVE = 4;

    private final int VIEW_TYPE_MOVE = 2;


    /**
     * A null `listName` keeps the empty default. The listener receives positions from rows when
     * they are clicked.
     */
    public AccShortListAdapter(Context context, String listName, ArrayList products, ItemActionListener actionListener) {
        this.context = context;
        if (listName != null) {
            this.listName = listName;
        }
        this.products = products;
        this.actionListener = actionListener;
    }

    /**
     * Builds an analytics `Product` from the item's ids, name and brand. Custom dimension 1 is set
     * only when the user profile has a user id, so anonymous users send no dimension 1. Dimension
     * 2 is the discounted price turned into text, e.g. 49.5 becomes "49.5" and 50.0 becomes
     * "50.0". The entry is recorded under `listName` with the given label; a null item returns
     * before anything is built.
     */
    private void trackImpression(MyRecentListModel item, String label, boolean ifUIThread) {
        if (item == null) {
            return;
        }
        Product product = new Product();
        product.setId(item.getProductId());
        product.setName(item.getProductName());
        product.setCategory(item.getProductCategoryId());
        product.setBrand(item.getBrandId());
        product.setVariant(item.getProductGrpId());
        if (UserProfile.getInstance(context).getUserId() != null) {
            product.setCustomDimension(1, UserProfile.getInstance(context).getUserId());
        }
        product.setCustomDimension(2, item.getDiscPrice() + "");
        product.setCustomDimension(3, "ae.eltalia.shopping.parenting");

        String impressionName = "Product Impression";
        EcommerceAnalyticsUtils.addProductEntry(product, impressionName, listName, label, ifUIThread);
    }


    /**
     * Turns the item's best-seller string into a count. Null, "" and "0" give 0 without parsing.
     * "12" gives 12. Text that does not parse, such as "abc" or " 5" with a space, throws inside
     * the try, which is caught, so the count falls back to 0. A negative string such as "-3"
     * parses to -3, which `applyBadges` treats the same as 0.
     */
    private void setBestSellerCount(String bestSellerCount) {
        if (bestSellerCount != null && !bestSellerCount.equalsIgnoreCase("") && !bestSellerCount.equalsIgnoreCase("0")) {
            try {
                this.bestSellerCount = Integer.parseInt(bestSellerCount);
            } catch (Exception e) {
                e.printStackTrace();
                this.bestSellerCount = 0;
            }
        } else {
            this.bestSellerCount = 0;
        }
    }


    /**
     * Maps null to "" so later string comparisons cannot throw; an empty flag falls into the same
     * hidden-badge branches as "0".
     */
    private void setPremiumFlag(String premiumFlag) {
        if (premiumFlag == null) {
            this.premiumFlag = "";
        } else {
            this.premiumFlag = premiumFlag;
        }
    }


    @Override
    public int getItemCount() {
        return products.size();
    }

    /**
     * Looks up every child view once per inflated row so recycled rows reuse the references.
     * `outOfStockLabel` and `infoLabel` both resolve `item_info_tv`, so they are the same view,
     * and toggling one also toggles the other. `wishlistButton` is the `tv_out_of_stock` view.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout overlayLayout, detailsLayout;
        LinearLayout inStockLayout, shortlistLayout, removeLayout, moveLayout;
        ImageView productIcon, productImage, preOrderIcon;
        TextView productName, productDescription, finalPrice, mrpPrice, discountPercent, infoLabel, stockLabel;
        private TextView outOfStockLabel, wishlistButton;
        private View divider;
        private TextView freeOfferBadge, newBadge, premiumBadge;

        public ItemViewHolder(View itemView) {
            super(itemView);

            // Index 0 of the size array is read as the picture width and index 1 as its height.
            int[] displaySize = AppManager.getInstance().getViewSize(ProductViewType.LISTVIEW);
            int itemViewPictureWidth = displaySize[0];
            int itemViewPictureHitht = displaySize[1];


            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(itemViewPictureWidth, itemViewPictureHitht);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

            // All three badge views start hidden here; `applyBadges` resets them again on every
            // bind because holders are recycled between items.
            freeOfferBadge = (TextView) itemView.findViewById(R.id.tv_product_badge);
            freeOfferBadge.setVisibility(View.GONE);
            newBadge = (TextView) itemView.findViewById(R.id.tv_product_new_badge);
            newBadge.setVisibility(View.GONE);

            premiumBadge = (TextView) itemView.findViewById(R.id.tv_product_premium_badge);
            premiumBadge.setVisibility(View.GONE);

            productName = (TextView) itemView.findViewById(R.id.item_product_name_tv);
            productDescription = (TextView) itemView.findViewById(R.id.item_product_description_tv);

            finalPrice = (TextView) itemView.findViewById(R.id.item_discount_price_tv);
            mrpPrice = (TextView) itemView.findViewById(R.id.item_new_price_tv);
            discountPercent = (TextView) itemView.findViewById(R.id.item_discount_percent_tv);
            infoLabel = (TextView) itemView.findViewById(R.id.item_info_tv);
            stockLabel = (TextView) itemView.findViewById(R.id.item_stock_tv);

            productIcon = (ImageView) itemView.findViewById(R.id.item_product_iv);
            shortlistLayout = (LinearLayout) itemView.findViewById(R.id.ll_item_shortlist);
            productImage = (ImageView) itemView.findViewById(R.id.item_image_iv);
            preOrderIcon = (ImageView) itemView.findViewById(R.id.item_pre_order_iv);
            removeLayout = (LinearLayout) itemView.findViewById(R.id.item_remove_link);
            moveLayout = (LinearLayout) itemView.findViewById(R.id.item_move_link);
            wishlistButton = (TextView) itemView.findViewById(R.id.tv_out_of_stock);
            divider = itemView.findViewById(R.id.view_divider);
            outOfStockLabel = (TextView) itemView.findViewById(R.id.item_info_tv);

            inStockLayout = (LinearLayout) itemView.findViewById(R.id.ll_in_stock);

            detailsLayout = (RelativeLayout) itemView.findViewById(R.id.details_layout);
            overlayLayout = (RelativeLayout) itemView.findViewById(R.id.fl_overlay);

        }
    }

    /**
     * Binds one row in a fixed order: read the item, copy its flags into the adapter fields, wire
     * the click listeners, apply badges from those fields, then load the image, texts, stock state
     * and prices, and finally log an impression.
     */
    public void bindItem(final ItemViewHolder holder, final int position) {

        MyRecentListModel item = (MyRecentListModel) products.get(position);


        // `getOffrTp` must not return null, since `equalsIgnoreCase` is called on it here. The
        // local `offerType` shadows the field, which `setOfferType` sets on the next line.
        String offerType = item.getOffrTp();
        boolean isCombo = offerType.equalsIgnoreCase("combooffer");
        // These four setters must run before `applyBadges` below, which reads only the fields they
        // write.
        setOfferType(item.getOffrTp());
        setNewFlag(item.getNewDays());
        setBestSellerCount(item.getBestseller());
        setPremiumFlag(item.getIsPremium());

        ItemClickListener listener;
        // A combo row passes the combo thumbnail URL built from the product info id into each
        // listener; other rows pass the trimmed thumbnail URL. That string ends up as the
        // listener's `productInfoId`, which the details action forwards to `setProductInfo`. Every
        // listener captures the bind-time position, and new instances replace those from the
        // holder's previous item.
        if (isCombo) {
            listener = new ItemClickListener(holder, position, UrlConfig.getInstance().getThumbComboImageUrl(item.getProductInfoId()), ACTION_REMOVE);
            holder.removeLayout.setOnClickListener(listener);
            holder.wishlistButton.setOnClickListener(new ItemClickListener(holder, position, UrlConfig.getInstance().getThumbComboImageUrl(item.getProductInfoId()), ACTION_WISHLIST));
            holder.moveLayout.setOnClickListener(new ItemClickListener(holder, position, UrlConfig.getInstance().getThumbComboImageUrl(item.getProductInfoId()), ACTION_MOVE));
            // `listener` is reassigned here so that both the image and the details area open
            // product details, while the remove link keeps the listener created first.
            listener = new ItemClickListener(holder, position, UrlConfig.getInstance().getThumbComboImageUrl(item.getProductInfoId()), ACTION_DETAILS);
        } else {
            listener = new ItemClickListener(holder, position, UrlConfig.getInstance().getThumbImageTrimUrl(item.getProductInfoId()), ACTION_REMOVE);
            holder.removeLayout.setOnClickListener(listener);
            holder.wishlistButton.setOnClickListener(new ItemClickListener(holder, position, UrlConfig.getInstance().getThumbImageTrimUrl(item.getProductInfoId()), ACTION_WISHLIST));
            holder.moveLayout.setOnClickListener(new ItemClickListener(holder, position, UrlConfig.getInstance().getThumbImageTrimUrl(item.getProductInfoId()), ACTION_MOVE));
            listener = new ItemClickListener(holder, position, UrlConfig.getInstance().getThumbImageTrimUrl(item.getProductInfoId()), ACTION_DETAILS);
        }
        holder.productImage.setOnClickListener(listener);
        holder.detailsLayout.setOnClickListener(listener);

        applyBadges(holder);

        int availableQnt = item.getcStock();
        double discPercent = item.getPercentDisc();
        int mrpPrice = item.getMrp();
        double finalPriceInt = item.getDiscPrice();
        int colourCount;

        // An empty colour count skips parsing. A non-numeric non-empty value throws
        // `NumberFormatException` out of `bindItem`, and a null value throws when `length()` is
        // called.
        String colCnt = item.getColourCount();
        if (colCnt.length() > 0) {
            colourCount = Integer.parseInt(colCnt);
        }

        // A combo image uses the product info id, while the non-combo image below is loaded from
        // the product id. A combo row's description becomes `INVISIBLE` rather than `GONE`, so it
        // keeps its space in the layout.
        if (isCombo) {
            ImageLoadUtils.loadImage(context, UrlConfig.getInstance().getThumbComboImageUrl(item.getProductInfoId()), holder.productImage, R.drawable.img_item_default, PageSource.PRODUCT_LISTING_SINGLE, "AccShortListRvAdapter");
            holder.productDescription.setVisibility(View.INVISIBLE);
        } else {
            ImageLoadUtils.loadImage(context, UrlConfig.getInstance().getThumbImageTrimUrl(item.getProductId()), holder.productImage, R.drawable.img_item_default, PageSource.PRODUCT_LISTING_SINGLE, "AccShortListRvAdapter");
            holder.productDescription.setVisibility(View.VISIBLE);
        }


        holder.productName.setText(item.getProductName());
        holder.productDescription.setText(item.getProductDiscriptn());

        if (item.isPreOrder()) {
            holder.preOrderIcon.setVisibility(View.VISIBLE);
        } else {
            holder.preOrderIcon.setVisibility(View.GONE);
        }

        // Only an exact stock of 0 shows the out-of-stock label and divider and hides the in-stock
        // layout; any other value, including a negative one, is shown as in stock.
        if (availableQnt == 0) {
            holder.outOfStockLabel.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.VISIBLE);
            holder.inStockLayout.setVisibility(View.GONE);
        } else {
            holder.outOfStockLabel.setVisibility(View.GONE);
            holder.divider.setVisibility(View.GONE);
            holder.inStockLayout.setVisibility(View.VISIBLE);
        }

        // A percentage of exactly 0 shows the MRP as the final price and hides the MRP and percent
        // views. For example, MRP 100 at 20% shows 100 in the MRP view, the 20% text, and the
        // discounted price, say 80, as the final price.
        if (discPercent != 0) {

            holder.mrpPrice.setText(AppUtils.formatPriceSpan(mrpPrice, true, true));
            holder.discountPercent.setText(AppUtils.formatPercentAlways(discPercent));
            holder.mrpPrice.setVisibility(View.VISIBLE);
            holder.discountPercent.setVisibility(View.VISIBLE);

            holder.finalPrice.setText(AppUtils.formatPriceWithCurrency(finalPriceInt));
        } else {
            holder.finalPrice.setText(AppUtils.formatPriceWithCurrency(mrpPrice));
            holder.mrpPrice.setVisibility(View.GONE);
            holder.discountPercent.setVisibility(View.GONE);
        }

        // Runs on every bind, so a row scrolled off and back on screen is logged again.
        trackImpression(item, null, false);

    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_preowned_recommend, parent, false);
        return new ItemViewHolder(view);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h2, int position) {
        ItemViewHolder holder = (ItemViewHolder) h2;
        bindItem(holder, position);
    }

    /**
     * Captures the holder, the position at bind time, an action code and an image URL string (held
     * in the `productInfoId` field) for one clickable view.
     */
    private class ItemClickListener implements View.OnClickListener {

        ItemViewHolder holder;
        int position;
        int actionType;
        String productInfoId;


        ItemClickListener(ItemViewHolder holder, int position, String PproductInfoId, int actionType) {
            this.holder = holder;
            this.position = position;
            this.actionType = actionType;
            productInfoId = PproductInfoId;
        }

        @Override
        public void onClick(View view) {

            // Logs the captured position next to the holder's current layout and adapter
            // positions; these can differ if the list changed after the row was last bound.
            Logger.getInstance().logError("AccShortListRvAdapter", "onClick >> position: " + position);
            Logger.getInstance().logError("AccShortListRvAdapter", "onClick >> getLayoutPosition: " + holder.getLayoutPosition());
            Logger.getInstance().logError("AccShortListRvAdapter", "onClick >> getAdapterPosition: " + holder.getAdapterPosition());

            // The wishlist, remove and move actions pass the bind-time position to `onShareClick`,
            // `onRemoveClick` and `onAddToCartClick` respectively.
            if (actionType == ACTION_WISHLIST) {
                actionListener.onShareClick(position);
            } else if (actionType == ACTION_REMOVE) {
                actionListener.onRemoveClick(position);
            } else if (actionType == ACTION_MOVE) {
                actionListener.onAddToCartClick(position);
            } else if (actionType == ACTION_DETAILS) {
                // Reads the item again at the captured position and rebuilds the combo test from
                // it. Prices are turned into text with string concatenation, e.g. an MRP of 100
                // becomes "100" and a 20.0 percentage becomes "20.0".
                MyRecentListModel item = (MyRecentListModel) products.get(position);
                boolean isCombo = item.getOffrTp().equalsIgnoreCase("combooffer");
                ProductDetailIntentModel intentModel = new ProductDetailIntentModel(context, isCombo, item.getProductId(), item.getProductInfoId(), null, "AccShortListRvAdapter");
                String originalPrice = item.getMrp() + "";
                String percentDisc = item.getPercentDisc() + "";
                String discPrice = item.getDiscPrice() + "";
                intentModel.setProductInfo(item.getProductName(), item.getProductDiscriptn(), percentDisc, discPrice, originalPrice, productInfoId, PageSource.PRODUCT_LISTING_SINGLE);
                // The page info carries "1", the list name, the row position as text, "SingleView"
                // and an empty string, in that order.
                intentModel.setPageInfo("1", listName, position + "", "SingleView", "");
                intentModel.setCatId("");
                ActivityLauncher.openProductDetail(intentModel);

            }
        }

    }

    /**
     * Maps a badge name to its background drawable, ignoring case. An unknown name returns -1, and
     * a null name throws. Every name `applyBadges` passes in ("FreeOffer", "New!", "Best Seller",
     * "Premium", "Combo Pack") matches one of the branches.
     */
    public int getBadgeDrawable(String addTypeName) {

        int resId = -1;
        if (addTypeName.equalsIgnoreCase("freeoffer")) {
            resId = R.drawable.label_free_offer;
        } else if (addTypeName.equalsIgnoreCase("combo pack")) {
            resId = R.drawable.label_combo_pack;
        } else if (addTypeName.equalsIgnoreCase("new!")) {
            resId = R.drawable.label_new;
        } else if (addTypeName.equalsIgnoreCase("Best seller")) {
            resId = R.drawable.cat_best_seller;
        } else if (addTypeName.equalsIgnoreCase("premium")) {
            resId = R.drawable.label_premium;
        }
        return resId;
    }


    /**
     * Stored as given; `applyBadges` calls `equalsIgnoreCase` on this value in every branch, so it
     * must be non-null.
     */
    public void setNewFlag(String newFlag) {
        this.newFlag = newFlag;
    }

    /**
     * Stored as given; `applyBadges` tests it first against "FreeOffer" and then against
     * "combooffer", and anything else falls through to the plain-item branch.
     */
    public void setOfferType(String offerType) {
        this.offerType = offerType;
    }


    /**
     * Fills three badge slots in order: `freeOfferBadge`, then `newBadge`, then `premiumBadge`.
     * Priority is the offer label (FreeOffer or Combo), then New!, then Best Seller, then Premium.
     * Because there are only three slots, lower-priority badges can be dropped; for example, a
     * free-offer item that is new, a best seller and premium shows FreeOffer, New! and Best
     * Seller, but not Premium.
     */
    public void applyBadges(ItemViewHolder holder) {

        // All three slots are reset first because a recycled holder still shows the previous
        // item's badges. The third slot is reset to `INVISIBLE`, so it keeps its space unless a
        // branch below sets it to `GONE`.
        holder.freeOfferBadge.setVisibility(View.GONE);
        holder.newBadge.setVisibility(View.GONE);
        holder.premiumBadge.setVisibility(View.INVISIBLE);

        // Free-offer items always show the FreeOffer label in the first slot, and the remaining
        // flags fill slots two and three.
        if (offerType.equalsIgnoreCase("FreeOffer")) {
            holder.freeOfferBadge.setTextColor(context.getResources().getColor(R.color.green_labels_bar));
            holder.freeOfferBadge.setBackgroundResource(getBadgeDrawable("FreeOffer"));
            holder.freeOfferBadge.setVisibility(View.VISIBLE);
            holder.freeOfferBadge.setText("FreeOffer");

            // When the item is new, New! takes slot two, and slot three shows Best Seller if the
            // count is positive, otherwise Premium if the flag is "1".
            if (newFlag.equalsIgnoreCase("1")) {
                holder.newBadge.setTextColor(context.getResources().getColor(R.color.orange_text));
                holder.newBadge.setBackgroundResource(getBadgeDrawable("New!"));
                holder.newBadge.setVisibility(View.VISIBLE);
                holder.newBadge.setText("New!");
                if (bestSellerCount > 0) {
                    holder.premiumBadge.setTextColor(context.getResources().getColor(R.color.red_text));
                    holder.premiumBadge.setBackgroundResource(getBadgeDrawable("Best Seller"));
                    holder.premiumBadge.setVisibility(View.VISIBLE);
                    holder.premiumBadge.setText("Best Seller");

                } else if (premiumFlag.equalsIgnoreCase("1")) {
                    holder.premiumBadge.setTextColor(context.getResources().getColor(R.color.pink_text));
                    holder.premiumBadge.setBackgroundResource(getBadgeDrawable("Premium"));
                    holder.premiumBadge.setVisibility(View.VISIBLE);
                    holder.premiumBadge.setText("Premium");

                } else if (premiumFlag.equalsIgnoreCase("0")) {
                    holder.premiumBadge.setVisibility(View.GONE);

                } else {
                    holder.premiumBadge.setVisibility(View.GONE);

                }
            } else {
                // Not new: Best Seller takes slot two if the count is positive, with Premium in
                // slot three. Otherwise Premium moves up to slot two and slot three is hidden.
                if (bestSellerCount > 0) {
                    holder.newBadge.setTextColor(context.getResources().getColor(R.color.red_text));
                    holder.newBadge.setBackgroundResource(getBadgeDrawable("Best Seller"));
                    holder.newBadge.setVisibility(View.VISIBLE);
                    holder.newBadge.setText("Best Seller");

                    if (premiumFlag.equalsIgnoreCase("1")) {
                        holder.premiumBadge.setTextColor(context.getResources().getColor(R.color.pink_text));
                        holder.premiumBadge.setBackgroundResource(getBadgeDrawable("Premium"));
                        holder.premiumBadge.setVisibility(View.VISIBLE);
                        holder.premiumBadge.setText("Premium");

                    } else if (premiumFlag.equalsIgnoreCase("0")) {
                        holder.premiumBadge.setVisibility(View.GONE);
                    } else {
                        holder.premiumBadge.setVisibility(View.GONE);

                    }
                } else {
                    if (premiumFlag.equalsIgnoreCase("1")) {
                        holder.newBadge.setTextColor(context.getResources().getColor(R.color.pink_text));
                        holder.newBadge.setBackgroundResource(getBadgeDrawable("Premium"));
                        holder.newBadge.setVisibility(View.VISIBLE);
                        holder.newBadge.setText("Premium");

                        holder.premiumBadge.setVisibility(View.GONE);
                    } else if (premiumFlag.equalsIgnoreCase("0")) {
                        holder.newBadge.setVisibility(View.GONE);
                        holder.premiumBadge.setVisibility(View.GONE);
                    } else {
                        holder.newBadge.setVisibility(View.GONE);
                        holder.premiumBadge.setVisibility(View.GONE);
                    }

                }
            }


        } else if (offerType.equalsIgnoreCase("combooffer")) {
            // A new combo item shows New! in slot one instead of the combo label, then Best Seller
            // and Premium in the same order as the free-offer case.
            if (newFlag.equalsIgnoreCase("1")) {
                holder.freeOfferBadge.setTextColor(context.getResources().getColor(R.color.orange_text));
                holder.freeOfferBadge.setBackgroundResource(getBadgeDrawable("New!"));
                holder.freeOfferBadge.setVisibility(View.VISIBLE);
                holder.freeOfferBadge.setText("New!");
                if (bestSellerCount > 0) {
                    holder.newBadge.setTextColor(context.getResources().getColor(R.color.red_text));
                    holder.newBadge.setBackgroundResource(getBadgeDrawable("Best Seller"));
                    holder.newBadge.setVisibility(View.VISIBLE);
                    holder.newBadge.setText("Best Seller");

                    if (premiumFlag.equalsIgnoreCase("1")) {
                        holder.premiumBadge.setTextColor(context.getResources().getColor(R.color.pink_text));
                        holder.premiumBadge.setBackgroundResource(getBadgeDrawable("Premium"));
                        holder.premiumBadge.setVisibility(View.VISIBLE);
                        holder.premiumBadge.setText("Premium");

                    } else if (premiumFlag.equalsIgnoreCase("0")) {
                        holder.premiumBadge.setVisibility(View.GONE);

                    } else {
                        holder.premiumBadge.setVisibility(View.GONE);
                    }
                } else {
                    if (premiumFlag.equalsIgnoreCase("1")) {
                        holder.newBadge.setTextColor(context.getResources().getColor(R.color.pink_text));
                        holder.newBadge.setBackgroundResource(getBadgeDrawable("Premium"));
                        holder.newBadge.setVisibility(View.VISIBLE);
                        holder.newBadge.setText("Premium");

                        holder.premiumBadge.setVisibility(View.GONE);
                    } else if (premiumFlag.equalsIgnoreCase("0")) {
                        holder.newBadge.setVisibility(View.GONE);
                        holder.premiumBadge.setVisibility(View.GONE);
                    } else {
                        holder.newBadge.setVisibility(View.GONE);
                        holder.premiumBadge.setVisibility(View.GONE);
                    }
                }

            } else {

                // A combo item that is neither new nor a best seller gets its labels according to
                // the selection check below.
                if (bestSellerCount > 0) {


                    // The combo label is not shown for selection 1501
                    if (AppManager.lastSelection != 1501) {
                        holder.freeOfferBadge.setTextColor(context.getResources().getColor(R.color.dark_blue_text));
                        holder.freeOfferBadge.setBackgroundResource(getBadgeDrawable("Combo Pack"));
                        holder.freeOfferBadge.setVisibility(View.VISIBLE);
                        holder.freeOfferBadge.setText(context.getString(R.string.combo));

                        holder.newBadge.setTextColor(context.getResources().getColor(R.color.red_text));
                        holder.newBadge.setBackgroundResource(getBadgeDrawable("Best Seller"));
                        holder.newBadge.setVisibility(View.VISIBLE);
                        holder.newBadge.setText("Best Seller");
                        if (premiumFlag.equalsIgnoreCase("1")) {
                            holder.premiumBadge.setTextColor(context.getResources().getColor(R.color.pink_text));
                            holder.premiumBadge.setBackgroundResource(getBadgeDrawable("Premium"));
                            holder.premiumBadge.setVisibility(View.VISIBLE);
                            holder.premiumBadge.setText("Premium");

                        } else if (premiumFlag.equalsIgnoreCase("0")) {
                            holder.premiumBadge.setVisibility(View.GONE);

                        } else {
                            holder.premiumBadge.setVisibility(View.GONE);
                        }
                    } else {
                        // With that selection, the combo label is skipped, so Best Seller moves to
                        // slot one and Premium to slot two.
                        holder.freeOfferBadge.setTextColor(context.getResources().getColor(R.color.red_text));
                        holder.freeOfferBadge.setBackgroundResource(getBadgeDrawable("Best Seller"));
                        holder.freeOfferBadge.setVisibility(View.VISIBLE);
                        holder.freeOfferBadge.setText("Best Seller");


                        if (premiumFlag.equalsIgnoreCase("1")) {
                            holder.newBadge.setTextColor(context.getResources().getColor(R.color.pink_text));
                            holder.newBadge.setBackgroundResource(getBadgeDrawable("Premium"));
                            holder.newBadge.setVisibility(View.VISIBLE);
                            holder.newBadge.setText("Premium");

                            holder.premiumBadge.setVisibility(View.GONE);

                        } else if (premiumFlag.equalsIgnoreCase("0")) {
                            holder.newBadge.setVisibility(View.GONE);

                            holder.premiumBadge.setVisibility(View.GONE);
                        } else {
                            holder.newBadge.setVisibility(View.GONE);

                            holder.premiumBadge.setVisibility(View.GONE);
                        }
                    }


                } else {


                    // Same selection check as the best-seller case above: the combo label takes
                    // slot one unless that selection is active, and Premium then fills slot two.
                    if (AppManager.lastSelection != 1501) {
                        holder.freeOfferBadge.setTextColor(context.getResources().getColor(R.color.dark_blue_text));
                        holder.freeOfferBadge.setBackgroundResource(getBadgeDrawable("Combo Pack"));
                        holder.freeOfferBadge.setVisibility(View.VISIBLE);
                        holder.freeOfferBadge.setText(context.getString(R.string.combo));

                        if (premiumFlag.equalsIgnoreCase("1")) {
                            holder.newBadge.setTextColor(context.getResources().getColor(R.color.pink_text));
                            holder.newBadge.setBackgroundResource(getBadgeDrawable("Premium"));
                            holder.newBadge.setVisibility(View.VISIBLE);
                            holder.newBadge.setText("Premium");

                            holder.premiumBadge.setVisibility(View.GONE);

                        } else if (premiumFlag.equalsIgnoreCase("0")) {
                            holder.newBadge.setVisibility(View.GONE);

                            holder.premiumBadge.setVisibility(View.GONE);
                        } else {
                            holder.newBadge.setVisibility(View.GONE);

                            holder.premiumBadge.setVisibility(View.GONE);
                        }
                    } else {
                        // Without the combo label and without a best-seller count, Premium alone
                        // takes slot one; otherwise all three slots are hidden.
                        if (premiumFlag.equalsIgnoreCase("1")) {
                            holder.freeOfferBadge.setTextColor(context.getResources().getColor(R.color.pink_text));
                            holder.freeOfferBadge.setBackgroundResource(getBadgeDrawable("Premium"));
                            holder.freeOfferBadge.setVisibility(View.VISIBLE);
                            holder.freeOfferBadge.setText("Premium");

                            holder.newBadge.setVisibility(View.GONE);
                            holder.premiumBadge.setVisibility(View.GONE);
                        } else if (premiumFlag.equalsIgnoreCase("0")) {
                            holder.freeOfferBadge.setVisibility(View.GONE);
                            holder.newBadge.setVisibility(View.GONE);
                            holder.premiumBadge.setVisibility(View.GONE);
                        } else {
                            holder.freeOfferBadge.setVisibility(View.GONE);
                            holder.newBadge.setVisibility(View.GONE);
                            holder.premiumBadge.setVisibility(View.GONE);
                        }
                    }
                }
            }
        } else {
            // Items that are neither free offers nor combos: a new item shows New! first, followed
            // by Best Seller and then Premium.
            if (newFlag.equalsIgnoreCase("1")) {
                holder.freeOfferBadge.setTextColor(context.getResources().getColor(R.color.orange_text));
                holder.freeOfferBadge.setBackgroundResource(getBadgeDrawable("New!"));
                holder.freeOfferBadge.setVisibility(View.VISIBLE);
                holder.freeOfferBadge.setText("New!");
                if (bestSellerCount > 0) {
                    holder.newBadge.setTextColor(context.getResources().getColor(R.color.red_text));
                    holder.newBadge.setBackgroundResource(getBadgeDrawable("Best Seller"));
                    holder.newBadge.setVisibility(View.VISIBLE);
                    holder.newBadge.setText("Best Seller");

                    if (premiumFlag.equalsIgnoreCase("1")) {
                        holder.premiumBadge.setTextColor(context.getResources().getColor(R.color.pink_text));
                        holder.premiumBadge.setBackgroundResource(getBadgeDrawable("Premium"));
                        holder.premiumBadge.setVisibility(View.VISIBLE);
                        holder.premiumBadge.setText("Premium");

                    } else if (premiumFlag.equalsIgnoreCase("0")) {
                        holder.premiumBadge.setVisibility(View.GONE);
                    } else {
                        holder.premiumBadge.setVisibility(View.GONE);
                    }
                } else {
                    if (premiumFlag.equalsIgnoreCase("1")) {
                        holder.newBadge.setTextColor(context.getResources().getColor(R.color.pink_text));
                        holder.newBadge.setBackgroundResource(getBadgeDrawable("Premium"));
                        holder.newBadge.setVisibility(View.VISIBLE);
                        holder.newBadge.setText("Premium");

                        holder.premiumBadge.setVisibility(View.GONE);

                    } else if (premiumFlag.equalsIgnoreCase("0")) {
                        holder.newBadge.setVisibility(View.GONE);
                        holder.premiumBadge.setVisibility(View.GONE);
                    } else {
                        holder.newBadge.setVisibility(View.GONE);
                        holder.premiumBadge.setVisibility(View.GONE);
                    }
                }

            } else {

                // When the item is not new but is a best seller, Best Seller goes in slot one and
                // Premium goes straight to slot three. `newBadge` keeps its `GONE` reset, so the
                // middle slot stays empty.
                if (bestSellerCount > 0) {
                    holder.freeOfferBadge.setTextColor(context.getResources().getColor(R.color.red_text));
                    holder.freeOfferBadge.setBackgroundResource(getBadgeDrawable("Best Seller"));
                    holder.freeOfferBadge.setVisibility(View.VISIBLE);
                    holder.freeOfferBadge.setText("Best Seller");

                    if (premiumFlag.equalsIgnoreCase("1")) {
                        holder.premiumBadge.setTextColor(context.getResources().getColor(R.color.pink_text));
                        holder.premiumBadge.setBackgroundResource(getBadgeDrawable("Premium"));
                        holder.premiumBadge.setVisibility(View.VISIBLE);
                        holder.premiumBadge.setText("Premium");

                    } else if (premiumFlag.equalsIgnoreCase("0")) {
                        holder.premiumBadge.setVisibility(View.GONE);
                    } else {
                        holder.premiumBadge.setVisibility(View.GONE);
                    }
                } else {
                    // With no new or best-seller flag, Premium takes slot one alone; a "0" or
                    // empty premium flag hides all three slots.
                    if (premiumFlag.equalsIgnoreCase("1")) {
                        holder.freeOfferBadge.setTextColor(context.getResources().getColor(R.color.pink_text));
                        holder.freeOfferBadge.setBackgroundResource(getBadgeDrawable("Premium"));
                        holder.freeOfferBadge.setVisibility(View.VISIBLE);
                        holder.freeOfferBadge.setText("Premium");

                        holder.newBadge.setVisibility(View.GONE);
                        holder.premiumBadge.setVisibility(View.GONE);
                    } else if (premiumFlag.equalsIgnoreCase("0")) {
                        holder.freeOfferBadge.setVisibility(View.GONE);
                        holder.newBadge.setVisibility(View.GONE);
                        holder.premiumBadge.setVisibility(View.GONE);
                    } else {
                        holder.freeOfferBadge.setVisibility(View.GONE);
                        holder.newBadge.setVisibility(View.GONE);
                        holder.premiumBadge.setVisibility(View.GONE);
                    }
                }
            }


        }

        // If every branch left all three slots `GONE`, the third is set back to `INVISIBLE`, so a
        // row without badges still keeps that one slot's space.
        if (holder.freeOfferBadge.getVisibility() == View.GONE && holder.newBadge.getVisibility() == View.GONE && holder.premiumBadge.getVisibility() == View.GONE) {
            holder.premiumBadge.setVisibility(View.INVISIBLE);
        }

    }


}
