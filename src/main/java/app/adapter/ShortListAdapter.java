/*
 * Binds a list of recently viewed products to RecyclerView rows, each showing an image, name,
 * description, price, up to three badges and a like button. onCreateViewHolder inflates a row and
 * caches its views in ViewHolder. onBindViewHolder hands off to bindItem, which fills the views
 * and attaches ClickListener instances that forward taps to the ItemActionListener or open the
 * product detail screen. bindItem also attaches a LikeListener that adds or removes the product
 * through ShortListManager, takes the initial like state from WishListManager in refreshLikeState,
 * and sends an analytics impression. Badge choice runs through adapter fields that bindItem fills
 * for one item and applyBadges reads right after, so those two steps must stay together and in
 * that order.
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
import com.like.LikeButton;

import java.util.ArrayList;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.utils.AppUtils;
import ae.eltalia.shopping.parenting.utils.EcommerceAnalyticsUtils;
import ae.eltalia.shopping.parenting.utils.ProductViewType;
import ae.eltalia.shopping.parenting.utils.ShortListManager;
import ae.eltalia.shopping.parenting.utils.WishListManager;
import app.birthday.ImageLoadUtils;
import app.birthday.PageSource;
import doseFilterType.LikeStateListener;
import app.common.ActivityLauncher;
import app.common.AppUtils2;
import app.config.UrlConfig;
import app.config.UserProfile;
import app.core.AppManager;
import com.like.LikeActionListener;
import listeners.ItemActionListener;
import app.log.Logger;
import app.model3.ProductDetailIntentModel;
import app.models.ShortListDataModel;
import eltalia.commonlibrary.api.network.model.MyRecentListModel;

public class ShortListAdapter extends RecyclerView.Adapter {
    /**
     * Used for colours and strings, the user profile lookup, image loading and the WishListManager
     * built in refreshLikeState.
     */
    private Context context;
    /**
     * Set from the constructor only when the argument is non-null, so it is never null when sent
     * as the impression list name or set as the detail page type.
     */
    private String source = "";
    /**
     * Stored as the caller's list object, so changes the caller makes to it show up here; every
     * element must be a MyRecentListModel because bindItem and the detail click cast each one.
     */
    private ArrayList items;
    /**
     * newDays, bestseller, offerType and premiumFlag describe only the row being bound: bindItem
     * overwrites all four for each item and applyBadges reads them right away, so outside a bind
     * they hold the last bound item's values.
     */
    private String newDays = "";
    /**
     * Any value above zero marks a best seller; setBestseller turns missing or unparsable input
     * into 0.
     */
    private int bestseller = 0;
    private String offerType;
    private ItemActionListener listener;
    private ViewHolder currentHolder;
    private String premiumFlag = "";
    /**
     * Written by refreshLikeState with the result for the product it last checked; it carries no
     * per-row meaning.
     */
    private boolean isShortlisted = false;

    public ShortListAdapter(Context context, String source, ArrayList items, ItemActionListener listener) {
        // offerType starts empty, so until a bind sets it applyBadges would take its last,
        // plain-product branch.
        this.offerType = "";
        this.context = context;
        if (source != null)
            this.source = source;

        this.items = items;
        this.listener = listener;
    }

    /**
     * These codes pick the branch in ClickListener.onClick, and that branch decides the effect
     * whatever the name: 1 calls onAddToCartClick, 4 calls onRemoveClick, 2 calls onShareClick, 3
     * opens the product detail screen and 5 passes the tap to the like button. bindItem wires 1,
     * 3, 4 and 5 to row views.
     */
    private final int ACTION_DETAILS = 1;
    private final int ACTION_QUICK_ADD = 2;
    private final int ACTION_SHARE = 3;
    private final int ACTION_OTHER = 4;
    private final int ACTION_QUICK_ADD_ALT = 2;
    private final int ACTION_LIKE = 5;

    /**
     * Builds an analytics Product from the item's ids, name, category and brand, with the value of
     * getProductGrpId as the variant, and hands it to EcommerceAnalyticsUtils.addProductEntry as a
     * "Product Impression" with the adapter's source as the list name. A null product sends
     * nothing. bindItem calls this on every bind with a null screen tag and isCombo false, so a
     * row scrolled back into view is reported again.
     */
    private void sendImpression(MyRecentListModel product, String screenTag, boolean isCombo) {

        if (product == null) {
            return;
        }

        Product productUpdated = new Product();
        productUpdated.setId(product.getProductId());
        productUpdated.setName(product.getProductName());
        productUpdated.setCategory(product.getProductCategoryId());
        productUpdated.setBrand(product.getBrandId());
        productUpdated.setVariant(product.getProductGrpId());
        // Custom dimension 1 carries the user id only when getUserId returns one; otherwise that
        // slot is left unset.
        if (UserProfile.getInstance(context).getUserId() != null)
            productUpdated.setCustomDimension(1, UserProfile.getInstance(context).getUserId());
        // Appending "" turns the discounted price into its decimal text for dimension 2.
        productUpdated.setCustomDimension(2, product.getDiscPrice() + "");
        productUpdated.setCustomDimension(3, "com.example.shopping.parenting");

        EcommerceAnalyticsUtils.addProductEntry(productUpdated
                , "Product Impression"
                , source
                , screenTag
                , isCombo
        );
    }

    /**
     * Holds the holder, the position as it was at bind time, and an action code; bindItem creates
     * fresh instances on every bind, so a recycled row's views point at the item the row now
     * shows.
     */
    private class ClickListener implements View.OnClickListener {

        ViewHolder holder;
        int position;
        int action;

        ClickListener(ViewHolder holder, int position, int action) {
            this.holder = holder;
            this.position = position;
            this.action = action;
        }

        @Override
        public void onClick(View v) {

            // Logs the captured position beside the holder's current layout and adapter positions
            // at error level; when they differ, the code below still acts on the captured
            // position.
            Logger.getInstance().logError("AccShortListRvAdapter", "onClick >> position: " + position);
            Logger.getInstance().logError("AccShortListRvAdapter", "onClick >> getLayoutPosition: " + holder.getLayoutPosition());
            Logger.getInstance().logError("AccShortListRvAdapter", "onClick >> getAdapterPosition: " + holder.getAdapterPosition());


            // Each callback receives the captured position, not the holder's current one.
            if (action == ACTION_DETAILS) {
                listener.onAddToCartClick(position);
            } else if (action == ACTION_OTHER) {
                listener.onRemoveClick(position);
            } else if (action == ACTION_QUICK_ADD) {
                listener.onShareClick(position);
            } else if (action == ACTION_SHARE) {

                // The item is re-read at the captured position and counts as a combo when its
                // offer type equals "combooffer" in any case; the combo flag, product id and
                // product info id go into the intent model, followed by page "1", the position as
                // text, a "SingleView" view type and the adapter's source as page type.
                MyRecentListModel product = (MyRecentListModel) items.get(position);
                boolean isCombo = false;
                if (product.getOffrTp().equalsIgnoreCase("combooffer")) {
                    isCombo = true;
                }

                ProductDetailIntentModel productDetailIntentModel = new ProductDetailIntentModel(
                        context
                        , isCombo
                        , product.getProductId()
                        , product.getProductInfoId()
                        , null
                        , "AccShortListRvAdapter");
                productDetailIntentModel.setCatId("");
                productDetailIntentModel.setPageNo("1");
                productDetailIntentModel.setPosition("" + position);
                productDetailIntentModel.setViewType("SingleView");
                productDetailIntentModel.setSortType("");
                productDetailIntentModel.setPageType(source);
                ActivityLauncher.openProductDetail(productDetailIntentModel);
            } else if (action == ACTION_LIKE) {
                // Passes the tap on to the row's like button as if the button itself had been
                // tapped, so both views end in the same button handling.
                holder.likeButton.onClick(holder.likeButton);
            }
        }


    }

    @Override
    public int getItemCount() {
        // The count is read straight from the list, so a null list passed to the constructor fails
        // here.
        return items.size();
    }

    /**
     * Parses the bestseller rank: null, "" and "0" give 0 without parsing; "12" gives 12; text
     * that is not a whole number, such as "1.5", throws NumberFormatException, which is caught,
     * printed and turned into 0. A negative value such as "-3" is kept, but applyBadges only tests
     * for above zero, so it shows no badge.
     */
    private void setBestseller(String keyVal) {

        if (keyVal == null || keyVal.equalsIgnoreCase("") || keyVal.equalsIgnoreCase("0")) {
            bestseller = 0;
        } else
            try {
                bestseller = Integer.parseInt(keyVal);
            } catch (Exception e) {
                e.printStackTrace();
                bestseller = 0;
            }
    }

    /**
     * Maps null to "" so applyBadges can call equalsIgnoreCase on the flag; only "1" later shows a
     * Premium badge, while "0" and any other value hide it.
     */
    private void setPremium(String keyVal) {

        if (keyVal == null)
            premiumFlag = "";
        else
            premiumFlag = keyVal;

    }

    /**
     * Looks up the row views once per inflated row, so binding only updates them; all three badges
     * start hidden and applyBadges reveals them per item.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView firstBadge;
        private TextView secondBadge;
        private TextView thirdBadge;
        TextView nameView;
        TextView descriptionView;
        private View divider;
        TextView discountedPriceView;
        TextView mrpView, stockOutText;
        TextView discountView;
        TextView labelView;
        TextView labelTwoView;
        LinearLayout priceLayout;
        ImageView productImage;
        ImageView preOrderImage;
        LikeButton likeButton;
        RelativeLayout imageContainer;
        RelativeLayout badgeContainer;
        LinearLayout cartLayout, wishlistLayout, addToCartLayout;
        TextView shortlistedText;


        public ViewHolder(View itemView) {
            super(itemView);

            int[] viewSize = AppManager.getInstance().getViewSize(ProductViewType.LISTVIEW);
            int width = viewSize[0];
            int height = viewSize[1];

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

            firstBadge = (TextView) itemView.findViewById(R.id.badgeOne);
            firstBadge.setVisibility(View.GONE);

            secondBadge = (TextView) itemView.findViewById(R.id.badgeTwo);
            secondBadge.setVisibility(View.GONE);

            thirdBadge = (TextView) itemView.findViewById(R.id.badgeThree);
            thirdBadge.setVisibility(View.GONE);

            nameView = (TextView) itemView.findViewById(R.id.tvPcName);
            descriptionView = (TextView) itemView.findViewById(R.id.tvPcDescription);

            discountedPriceView = (TextView) itemView.findViewById(R.id.tvPcFinalPrice);
            mrpView = (TextView) itemView.findViewById(R.id.tvPcActualPrice);
            discountView = (TextView) itemView.findViewById(R.id.tvPcPercentageDiscount);
            labelView = (TextView) itemView.findViewById(R.id.labelView);
            labelTwoView = (TextView) itemView.findViewById(R.id.labelView);
            priceLayout = (LinearLayout) itemView.findViewById(R.id.Price_rel);

            productImage = (ImageView) itemView.findViewById(R.id.ivPcProductPic);
            preOrderImage = (ImageView) itemView.findViewById(R.id.ivPreOrder);
            // The like button's listener and liked state are set again on each bind by bindItem
            // and refreshLikeState.
            likeButton = (LikeButton) itemView.findViewById(R.id.star_button);
            imageContainer = (RelativeLayout) itemView.findViewById(R.id.imageContainer);
            badgeContainer = (RelativeLayout) itemView.findViewById(R.id.badgeContainer);
            divider = itemView.findViewById(R.id.divider);
            stockOutText = (TextView) itemView.findViewById(R.id.stockOutText);
            cartLayout = (LinearLayout) itemView.findViewById(R.id.cartLayout);
            wishlistLayout = (LinearLayout) itemView.findViewById(R.id.wishlistLayout);
            shortlistedText = (TextView) itemView.findViewById(R.id.shortlistedText);
            addToCartLayout = (LinearLayout) itemView.findViewById(R.id.addToCartLayout);
        }
    }


    /**
     * Matches a badge label against five fixed labels ignoring case, so "Best Seller" finds the
     * best seller drawable, and returns -1 when none matches. applyBadges only passes labels that
     * match; a null label throws NullPointerException.
     */
    public int getBadgeDrawable(String offer) {

        if (offer.equalsIgnoreCase("freeoffer")) {
            return R.drawable.badge_layout_free_offer;
        } else if (offer.equalsIgnoreCase("combo pack")) {
            return R.drawable.badge_layout_combo;
        } else if (offer.equalsIgnoreCase("new!")) {
            return R.drawable.badge_layout_new;
        } else if (offer.equalsIgnoreCase("Best seller")) {
            return R.drawable.badge_layout_best_seller;
        } else if (offer.equalsIgnoreCase("premium")) {
            return R.drawable.badge_premium;
        } else
            return -1;
    }

    /**
     * One instance per bind, tied to the row's button and product. As the button's
     * LikeActionListener it sends add or remove requests to ShortListManager; as the
     * LikeStateListener passed with each request it receives the outcome, setting the product's
     * shortlisted flag on success or turning the button back to not liked on failure.
     */
    private class LikeListener implements LikeActionListener, LikeStateListener {

        private LikeButton likeButton;
        private MyRecentListModel product;

        public LikeListener(LikeButton likeButton, MyRecentListModel product) {
            this.likeButton = likeButton;
            this.product = product;
        }

        @Override
        public void liked(final LikeButton likeButton) {

            Logger.getInstance().logError("AccShortListRvAdapter", "liked");
            // Re-enables the button stored at bind time before the request goes out.
            this.likeButton.setEnabled(true);

            Logger.getInstance().logError("AccShortListRvAdapter", "Liked Called:" + product.getProductId());

            ShortListDataModel shortListDataModel = new ShortListDataModel();
            shortListDataModel.setProductDescription(product.getProductDiscriptn());
            shortListDataModel.setProductName(product.getProductName());
            shortListDataModel.setProductMrp(String.valueOf(product.getMrp()));
            shortListDataModel.setProductDiscount(String.valueOf(product.getPercentDisc()));
            shortListDataModel.setProductDiscountedPrice(String.valueOf(product.getDiscPrice()));
            shortListDataModel.setOfferType(product.getOffrTp());
            // Combo products are shortlisted under their id with a "99999" suffix
            if (product.getOffrTp().equalsIgnoreCase("Combooffer")) {
                shortListDataModel.setCombo(true);
                // A combo with id "4521" is added as "452199999", while an id that already ends in
                // "99999" is kept as is, so the suffix is never doubled.
                if (!product.getProductId().endsWith("99999")) {
                    shortListDataModel.setProductId(product.getProductId() + "99999");
                } else {
                    shortListDataModel.setProductId(product.getProductId());
                }
            } else
                shortListDataModel.setProductId(product.getProductId());


            shortListDataModel.setCategoryId(product.getProductCategoryId());
            shortListDataModel.setSubCategoryId(product.getSubCategoryId());
            shortListDataModel.setBrandId(product.getBrandId());
            // Ages become text by prepending "", so an age of 0 is stored as "0".
            shortListDataModel.setAgeFromValue("" + product.getAgeFrom());
            shortListDataModel.setAgeTo("" + product.getAgeTo());
            // Page type and screen tag are fixed values here, not the adapter's source.
            shortListDataModel.setPageType("Recently viewed Listing");
            shortListDataModel.setFromScreenTag("AccShortListRvAdapter");
            shortListDataModel.setShortListed(true);

            // This listener is passed in, so the manager can report success through
            // onLiked or reset the button through onLikeFailed.
            ShortListManager.getInstance(
            ).addToShortList(context, shortListDataModel, false, this);
        }


        @Override
        public void onLiked() {
            // product is the list entry itself, so the flag stays on the item after this listener
            // is replaced by a later bind.
            product.setShortlisted(true);
        }

        @Override
        public void unLiked(LikeButton likeButton) {

            Logger.getInstance().logError("AccShortListRvAdapter", "unLiked");
            this.likeButton.setEnabled(true);


            ShortListDataModel shortListDataModel = new ShortListDataModel();
            shortListDataModel.setProductDescription(product.getProductDiscriptn());
            shortListDataModel.setProductName(product.getProductName());
            shortListDataModel.setProductMrp(String.valueOf(product.getMrp()));
            shortListDataModel.setProductDiscount(String.valueOf(product.getPercentDisc()));
            shortListDataModel.setProductDiscountedPrice(String.valueOf(product.getDiscPrice()));
            if (product.getOffrTp().equalsIgnoreCase("Combooffer")) {
                shortListDataModel.setCombo(true);
                if (!product.getProductId().endsWith("99999")) {
                    shortListDataModel.setProductId(product.getProductId() + "99999");
                } else {
                    shortListDataModel.setProductId(product.getProductId());
                }
            } else
                shortListDataModel.setProductId(product.getProductId());


            shortListDataModel.setCategoryId(product.getProductCategoryId());
            shortListDataModel.setSubCategoryId(product.getSubCategoryId());
            shortListDataModel.setBrandId(product.getBrandId());
            shortListDataModel.setAgeFromValue("" + product.getAgeFrom());
            shortListDataModel.setAgeTo("" + product.getAgeTo());
            shortListDataModel.setPageType("Recently viewed Listing");
            shortListDataModel.setFromScreenTag("AccShortListRvAdapter");

            shortListDataModel.setShortListed(false);
            ShortListManager.getInstance(
            ).removeFromShortList(context, shortListDataModel, false, this);
        }

        @Override
        public void onUnliked() {
            // Clears the flag on the list entry after a successful removal.
            product.setShortlisted(false);
        }

        @Override
        public void onLikeFailed() {
            likeButton.setLiked(false);

        }
    }

    /**
     * Sets a like button from stored data: a new WishListManager is built per call and checked for
     * both the plain id and the id with "99999" appended, so a combo saved under the suffixed id
     * also shows as liked; for "4521" both "4521" and "452199999" are tried. The result passes
     * through the isShortlisted field, and the button is left enabled on every path.
     */
    public void refreshLikeState(String productId, LikeButton likeButton) {
        likeButton.setEnabled(true);

        WishListManager wlmanager = new WishListManager(context);

        // Logs the whole raw wish list string on every call.
        Logger
                .getInstance()
                .
                        logError("AccShortListRvAdapter", "Wishlist String is" + wlmanager.getRawItems());

        if (wlmanager.containsItem(productId) || wlmanager.containsItem(productId + "99999")) {
            isShortlisted = true;
            Logger
                    .getInstance()
                    .
                            logError("AccShortListRvAdapter", "Product id:" + productId + "ISShortlisted:" + isShortlisted);
        } else {
            isShortlisted = false;
        }


        if (isShortlisted) {
            Logger.getInstance().logError("AccShortListRvAdapter", "IS_shortList==>" + isShortlisted);
            likeButton.setLiked(true);
            likeButton.setEnabled(true);
        } else {
            likeButton.setLiked(false);
            likeButton.setEnabled(true);
        }
    }

    /**
     * Fills one row for the item at position. The four badge setters must run before applyBadges,
     * which reads the fields they write. Each visibility test below sets the views in both
     * branches because holders are recycled and would otherwise keep the previous item's state.
     */
    public void bindItem(ViewHolder holder, int position) {

        // The shortlisted text sends code 1, which ClickListener turns into onAddToCartClick.
        holder.shortlistedText.setOnClickListener(new ClickListener(holder, position, ACTION_DETAILS));

        // The image and its container share one listener that opens the product detail screen.
        ClickListener cl_detail = new ClickListener(holder, position, ACTION_SHARE);
        holder.productImage.setOnClickListener(cl_detail);
        holder.imageContainer.setOnClickListener(cl_detail);

        // The wishlist layout sends code 4, which becomes onRemoveClick.
        ClickListener cl_other = new ClickListener(holder, position, ACTION_OTHER);
        holder.wishlistLayout.setOnClickListener(cl_other);


        MyRecentListModel product = (MyRecentListModel) items.get(position);
        // The offer type must not be null; it is matched ignoring case, so "ComboOffer" also
        // counts.
        boolean isComboOffer = product.getOffrTp().equalsIgnoreCase("combooffer");

        setOfferType(product.getOffrTp());
        setNewDays(product.getNewDays());
        setBestseller(product.getBestseller());
        setPremium(product.getIsPremium());
        applyBadges(holder);

        // Stock, discount and both prices are read once here for the stock and price branches
        // below.
        int stock = product.getcStock();
        double percentDisc = product.getPercentDisc();
        int mrp = product.getMrp();
        double discPrice = product.getDiscPrice();
        AppUtils2.parseIntSafe(product.getColourCount());

        // Combos load a combo thumbnail keyed by product info id and hide the description with
        // INVISIBLE, which keeps its space; other products load a trimmed thumbnail keyed by
        // product id and show the description. Both paths use the same placeholder drawable.
        if (isComboOffer) {
            String url = UrlConfig.getInstance().getThumbComboImageUrl(product.getProductInfoId());
            ImageLoadUtils.loadImage(
                context,
                url,
                holder.productImage,
                R.drawable.imageplaceholder,
                PageSource.PRODUCT_LISTING_SINGLE
                , "AccShortListRvAdapter"
            );
            holder.descriptionView.setVisibility(View.INVISIBLE);
        } else {
            String url = UrlConfig.getInstance().getThumbImageTrimUrl(product.getProductId());
            ImageLoadUtils.loadImage(
                context,
                url,
                holder.productImage,
                R.drawable.imageplaceholder,
                PageSource.PRODUCT_LISTING_SINGLE
                , "AccShortListRvAdapter"
            );
            holder.descriptionView.setVisibility(View.VISIBLE);
        }

        holder.nameView.setText(product.getProductName());
        holder.descriptionView.setText(product.getProductDiscriptn());

        if (product.isPreOrder()) {
            holder.preOrderImage.setVisibility(View.VISIBLE);
        } else {
            holder.preOrderImage.setVisibility(View.GONE);
        }

        // Only a stock of exactly 0 counts as out of stock: the out-of-stock text and divider
        // show, the cart layout and label hide, and the like button turns INVISIBLE so the row
        // keeps its layout; any other count, negatives included, takes the in-stock branch.
        if (stock == 0) {
            holder.stockOutText.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.VISIBLE);
            holder.cartLayout.setVisibility(View.GONE);
            holder.labelTwoView.setVisibility(View.GONE);
            holder.likeButton.setVisibility(View.INVISIBLE);
        } else {
            holder.stockOutText.setVisibility(View.GONE);
            holder.divider.setVisibility(View.GONE);
            holder.cartLayout.setVisibility(View.VISIBLE);
            holder.labelTwoView.setVisibility(View.VISIBLE);
            holder.likeButton.setVisibility(View.VISIBLE);
        }

        // With a discount the final price shows discPrice and the MRP and percentage also appear;
        // for example mrp 200, percentDisc 25 and discPrice 150 show 150 as the final price beside
        // 200 and the 25 percent figure. With percentDisc exactly 0 the MRP itself becomes the
        // final price and the other two views hide.
        if (percentDisc != 0) {
            holder.mrpView.setText(AppUtils.formatPriceSpan(mrp, true, true));
            holder.discountView.setText(AppUtils.formatPercentAlways(percentDisc));
            holder.mrpView.setVisibility(View.VISIBLE);
            holder.discountView.setVisibility(View.VISIBLE);
            holder.discountedPriceView.setText(AppUtils.formatPriceWithCurrency(discPrice));
        } else {
            holder.discountedPriceView.setText(AppUtils.formatPriceWithCurrency(mrp));
            holder.mrpView.setVisibility(View.GONE);
            holder.discountView.setVisibility(View.GONE);
        }

        // The add-to-cart layout sends code 5, which passes the tap to the like button.
        holder.addToCartLayout.setOnClickListener(new ClickListener(holder, position, ACTION_LIKE));
        LikeButton likeButton12 = holder.likeButton;
        // A new listener replaces the one a recycled row carried, so likes act on this row's
        // product.
        likeButton12.setOnLikeListener(new LikeListener(likeButton12, product));
        // Sets the liked state from the wish list after the listener is attached.
        refreshLikeState(product.getProductId(), holder.likeButton);
        sendImpression(product, null, false);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_recently_viewed, parent, false);
        ViewHolder vh = new ViewHolder(v);
        currentHolder = vh;
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }


    /**
     * Stored as given; applyBadges calls equalsIgnoreCase on newDays in each offer branch, so it
     * must not be null, and only "1" counts as new.
     */
    public void setNewDays(String newDays) {
        this.newDays = newDays;
    }

    /**
     * Stored as given and matched in applyBadges against "FreeOffer" and "combooffer" ignoring
     * case; anything else, "" included, takes the plain-product branch.
     */
    public void setOfferType(String offerType) {
        this.offerType = offerType;
    }


    /**
     * Fills the three badge slots from left to right using the fields set during bindItem. All
     * three are hidden first so a recycled row drops its old badges; each branch then shows only
     * the labels that apply, coloured orange for New!, green for Best Seller, purple for Premium,
     * maroon for FreeOffer and blue for the combo label.
     */
    public void applyBadges(ViewHolder holder) {
        holder.firstBadge.setVisibility(View.GONE);
        holder.secondBadge.setVisibility(View.GONE);
        holder.thirdBadge.setVisibility(View.GONE);

        // Free offers always take the first slot; New!, Best Seller and Premium then fill the
        // remaining two in that order, so with all four true Premium is left out.
        if (offerType.equalsIgnoreCase("FreeOffer")) {

            holder.firstBadge.setTextColor(context.getResources().getColor(R.color.ThemeMaroon));
            holder.firstBadge.setBackgroundResource(getBadgeDrawable("FreeOffer"));
            holder.firstBadge.setVisibility(View.VISIBLE);
            holder.firstBadge.setText("FreeOffer");

            if (newDays.equalsIgnoreCase("1")) {

                holder.secondBadge.setTextColor(context.getResources().getColor(R.color.ThemeOrange));
                holder.secondBadge.setBackgroundResource(getBadgeDrawable("New!"));
                holder.secondBadge.setVisibility(View.VISIBLE);
                holder.secondBadge.setText("New!");

                // With New! in slot two, slot three takes Best Seller if bestseller is above zero,
                // else Premium when the flag is "1".
                if (bestseller > 0) {

                    holder.thirdBadge.setTextColor(context.getResources().getColor(R.color.ThemeGreen));
                    holder.thirdBadge.setBackgroundResource(getBadgeDrawable("Best Seller"));
                    holder.thirdBadge.setVisibility(View.VISIBLE);
                    holder.thirdBadge.setText("Best Seller");

                } else {
                    // Only "1" shows Premium; "0" and any other value both leave the slot hidden.
                    if (premiumFlag.equalsIgnoreCase("1")) {

                        holder.thirdBadge.setTextColor(context.getResources().getColor(R.color.ThemePurple));
                        holder.thirdBadge.setBackgroundResource(getBadgeDrawable("Premium"));
                        holder.thirdBadge.setVisibility(View.VISIBLE);
                        holder.thirdBadge.setText("Premium");

                    } else if (premiumFlag.equalsIgnoreCase("0")) {
                        holder.thirdBadge.setVisibility(View.GONE);
                    } else
                        holder.thirdBadge.setVisibility(View.GONE);
                }


            } else {
                // Without New!, Best Seller moves into slot two and Premium into slot three.
                if (bestseller > 0) {

                    holder.secondBadge.setTextColor(context.getResources().getColor(R.color.ThemeGreen));
                    holder.secondBadge.setBackgroundResource(getBadgeDrawable("Best Seller"));
                    holder.secondBadge.setVisibility(View.VISIBLE);
                    holder.secondBadge.setText("Best Seller");

                    if (premiumFlag.equalsIgnoreCase("1")) {

                        holder.thirdBadge.setTextColor(context.getResources().getColor(R.color.ThemePurple));
                        holder.thirdBadge.setBackgroundResource(getBadgeDrawable("Premium"));
                        holder.thirdBadge.setVisibility(View.VISIBLE);
                        holder.thirdBadge.setText("Premium");

                    } else if (premiumFlag.equalsIgnoreCase("0")) {
                        holder.thirdBadge.setVisibility(View.GONE);
                    } else
                        holder.thirdBadge.setVisibility(View.GONE);


                } else {
                    if (premiumFlag.equalsIgnoreCase("1")) {

                        holder.secondBadge.setTextColor(context.getResources().getColor(R.color.ThemePurple));
                        holder.secondBadge.setBackgroundResource(getBadgeDrawable("Premium"));
                        holder.secondBadge.setVisibility(View.VISIBLE);
                        holder.secondBadge.setText("Premium");

                        holder.thirdBadge.setVisibility(View.GONE);
                    } else if (premiumFlag.equalsIgnoreCase("0")) {
                        holder.secondBadge.setVisibility(View.GONE);
                        holder.thirdBadge.setVisibility(View.GONE);
                    } else {
                        holder.secondBadge.setVisibility(View.GONE);
                        holder.thirdBadge.setVisibility(View.GONE);
                    }


                }
            }
        } else if (offerType.equalsIgnoreCase("combooffer")) {

            // A combo that is new shows New!, then Best Seller and Premium, with no combo label.
            if (newDays.equalsIgnoreCase("1")) {
                holder.firstBadge.setTextColor(context.getResources().getColor(R.color.ThemeOrange));
                holder.firstBadge.setBackgroundResource(getBadgeDrawable("New!"));
                holder.firstBadge.setVisibility(View.VISIBLE);
                holder.firstBadge.setText("New!");
                if (bestseller > 0) {
                    holder.secondBadge.setTextColor(context.getResources().getColor(R.color.ThemeGreen));
                    holder.secondBadge.setBackgroundResource(getBadgeDrawable("Best Seller"));
                    holder.secondBadge.setVisibility(View.VISIBLE);
                    holder.secondBadge.setText("Best Seller");

                    if (premiumFlag.equalsIgnoreCase("1")) {

                        holder.thirdBadge.setTextColor(context.getResources().getColor(R.color.ThemePurple));
                        holder.thirdBadge.setBackgroundResource(getBadgeDrawable("Premium"));
                        holder.thirdBadge.setVisibility(View.VISIBLE);
                        holder.thirdBadge.setText("Premium");

                    } else if (premiumFlag.equalsIgnoreCase("0")) {
                        holder.thirdBadge.setVisibility(View.GONE);
                    } else
                        holder.thirdBadge.setVisibility(View.GONE);

                } else {
                    if (premiumFlag.equalsIgnoreCase("1")) {
                        holder.secondBadge.setTextColor(context.getResources().getColor(R.color.ThemePurple));
                        holder.secondBadge.setBackgroundResource(getBadgeDrawable("Premium"));
                        holder.secondBadge.setVisibility(View.VISIBLE);
                        holder.secondBadge.setText("Premium");

                        holder.thirdBadge.setVisibility(View.GONE);
                    } else if (premiumFlag.equalsIgnoreCase("0")) {
                        holder.secondBadge.setVisibility(View.GONE);
                        holder.thirdBadge.setVisibility(View.GONE);
                    } else {
                        holder.secondBadge.setVisibility(View.GONE);
                        holder.thirdBadge.setVisibility(View.GONE);
                    }

                }
            } else {
                if (bestseller > 0) {

                    // When AppManager.lastSelection equals 1501 the combo label is left out, so
                    // Best Seller takes slot one and Premium slot two; any other value puts the
                    // combo label first, then Best Seller and Premium.
                    if (AppManager.lastSelection == 1501) {
                        holder.firstBadge.setTextColor(context.getResources().getColor(R.color.ThemeGreen));
                        holder.firstBadge.setBackgroundResource(getBadgeDrawable("Best Seller"));
                        holder.firstBadge.setVisibility(View.VISIBLE);
                        holder.firstBadge.setText("Best Seller");


                        if (premiumFlag.equalsIgnoreCase("1")) {

                            holder.secondBadge.setTextColor(context.getResources().getColor(R.color.ThemePurple));
                            holder.secondBadge.setBackgroundResource(getBadgeDrawable("Premium"));
                            holder.secondBadge.setVisibility(View.VISIBLE);
                            holder.secondBadge.setText("Premium");

                            holder.thirdBadge.setVisibility(View.GONE);
                        } else if (premiumFlag.equalsIgnoreCase("0")) {
                            holder.secondBadge.setVisibility(View.GONE);
                            holder.thirdBadge.setVisibility(View.GONE);
                        } else {
                            holder.secondBadge.setVisibility(View.GONE);
                            holder.thirdBadge.setVisibility(View.GONE);
                        }
                    } else {
                        holder.firstBadge.setTextColor(context.getResources().getColor(R.color.ThemeBlue));
                        holder.firstBadge.setBackgroundResource(getBadgeDrawable("Combo Pack"));
                        holder.firstBadge.setVisibility(View.VISIBLE);
                        holder.firstBadge.setText(context.getString(R.string.lbl_combo));
                        holder.secondBadge.setTextColor(context.getResources().getColor(R.color.ThemeGreen));
                        holder.secondBadge.setBackgroundResource(getBadgeDrawable("Best Seller"));
                        holder.secondBadge.setVisibility(View.VISIBLE);
                        holder.secondBadge.setText("Best Seller");

                        if (premiumFlag.equalsIgnoreCase("1")) {

                            holder.thirdBadge.setTextColor(context.getResources().getColor(R.color.ThemePurple));
                            holder.thirdBadge.setBackgroundResource(getBadgeDrawable("Premium"));
                            holder.thirdBadge.setVisibility(View.VISIBLE);
                            holder.thirdBadge.setText("Premium");

                        } else if (premiumFlag.equalsIgnoreCase("0")) {
                            holder.thirdBadge.setVisibility(View.GONE);
                        } else
                            holder.thirdBadge.setVisibility(View.GONE);
                    }

                } else {
                    // The same rule without a best seller: the combo label leads unless
                    // lastSelection is 1501, in which case Premium alone can take slot one.
                    if (AppManager.lastSelection != 1501) {

                        holder.firstBadge.setTextColor(context.getResources().getColor(R.color.ThemeBlue));
                        holder.firstBadge.setBackgroundResource(getBadgeDrawable("Combo Pack"));
                        holder.firstBadge.setVisibility(View.VISIBLE);
                        holder.firstBadge.setText(context.getString(R.string.lbl_combo));

                        if (premiumFlag.equalsIgnoreCase("1")) {

                            holder.secondBadge.setTextColor(context.getResources().getColor(R.color.ThemePurple));
                            holder.secondBadge.setBackgroundResource(getBadgeDrawable("Premium"));
                            holder.secondBadge.setVisibility(View.VISIBLE);
                            holder.secondBadge.setText("Premium");

                            holder.thirdBadge.setVisibility(View.GONE);
                        } else if (premiumFlag.equalsIgnoreCase("0")) {
                            holder.secondBadge.setVisibility(View.GONE);
                            holder.thirdBadge.setVisibility(View.GONE);
                        } else {
                            holder.secondBadge.setVisibility(View.GONE);
                            holder.thirdBadge.setVisibility(View.GONE);
                        }
                    } else {
                        if (premiumFlag.equalsIgnoreCase("1")) {

                            holder.firstBadge.setTextColor(context.getResources().getColor(R.color.ThemePurple));
                            holder.firstBadge.setBackgroundResource(getBadgeDrawable("Premium"));
                            holder.firstBadge.setVisibility(View.VISIBLE);
                            holder.firstBadge.setText("Premium");

                            holder.secondBadge.setVisibility(View.GONE);
                            holder.thirdBadge.setVisibility(View.GONE);
                        } else if (premiumFlag.equalsIgnoreCase("0")) {
                            holder.firstBadge.setVisibility(View.GONE);
                            holder.secondBadge.setVisibility(View.GONE);
                            holder.thirdBadge.setVisibility(View.GONE);
                        } else {
                            holder.firstBadge.setVisibility(View.GONE);
                            holder.secondBadge.setVisibility(View.GONE);
                            holder.thirdBadge.setVisibility(View.GONE);
                        }
                    }

                }
            }
        } else {

            // Other offer types, "" included: New! leads, then Best Seller, then Premium, up to
            // three slots.
            if (newDays.equalsIgnoreCase("1")) {
                holder.firstBadge.setTextColor(context.getResources().getColor(R.color.ThemeOrange));
                holder.firstBadge.setBackgroundResource(getBadgeDrawable("New!"));
                holder.firstBadge.setVisibility(View.VISIBLE);
                holder.firstBadge.setText("New!");
                if (bestseller > 0) {
                    holder.secondBadge.setTextColor(context.getResources().getColor(R.color.ThemeGreen));
                    holder.secondBadge.setBackgroundResource(getBadgeDrawable("Best Seller"));
                    holder.secondBadge.setVisibility(View.VISIBLE);
                    holder.secondBadge.setText("Best Seller");

                    if (premiumFlag.equalsIgnoreCase("1")) {

                        holder.thirdBadge.setTextColor(context.getResources().getColor(R.color.ThemePurple));
                        holder.thirdBadge.setBackgroundResource(getBadgeDrawable("Premium"));
                        holder.thirdBadge.setVisibility(View.VISIBLE);
                        holder.thirdBadge.setText("Premium");

                    } else if (premiumFlag.equalsIgnoreCase("0")) {
                        holder.thirdBadge.setVisibility(View.GONE);
                    } else
                        holder.thirdBadge.setVisibility(View.GONE);

                } else {
                    if (premiumFlag.equalsIgnoreCase("1")) {

                        holder.secondBadge.setTextColor(context.getResources().getColor(R.color.ThemePurple));
                        holder.secondBadge.setBackgroundResource(getBadgeDrawable("Premium"));
                        holder.secondBadge.setVisibility(View.VISIBLE);
                        holder.secondBadge.setText("Premium");

                        holder.thirdBadge.setVisibility(View.GONE);
                    } else if (premiumFlag.equalsIgnoreCase("0")) {
                        holder.secondBadge.setVisibility(View.GONE);
                        holder.thirdBadge.setVisibility(View.GONE);
                    } else {
                        holder.secondBadge.setVisibility(View.GONE);
                        holder.thirdBadge.setVisibility(View.GONE);
                    }

                }
            } else {

                // Not new but a best seller: Best Seller takes slot one and Premium goes straight
                // to slot three, leaving slot two hidden.
                if (bestseller > 0) {

                    holder.firstBadge.setTextColor(context.getResources().getColor(R.color.ThemeGreen));
                    holder.firstBadge.setBackgroundResource(getBadgeDrawable("Best Seller"));
                    holder.firstBadge.setVisibility(View.VISIBLE);
                    holder.firstBadge.setText("Best Seller");

                    if (premiumFlag.equalsIgnoreCase("1")) {

                        holder.thirdBadge.setTextColor(context.getResources().getColor(R.color.ThemePurple));
                        holder.thirdBadge.setBackgroundResource(getBadgeDrawable("Premium"));
                        holder.thirdBadge.setVisibility(View.VISIBLE);
                        holder.thirdBadge.setText("Premium");

                    } else if (premiumFlag.equalsIgnoreCase("0")) {
                        holder.thirdBadge.setVisibility(View.GONE);
                    } else
                        holder.thirdBadge.setVisibility(View.GONE);

                } else {

                    // With neither New! nor Best Seller, Premium alone can take slot one.
                    if (premiumFlag.equalsIgnoreCase("1")) {

                        holder.firstBadge.setTextColor(context.getResources().getColor(R.color.ThemePurple));
                        holder.firstBadge.setBackgroundResource(getBadgeDrawable("Premium"));
                        holder.firstBadge.setVisibility(View.VISIBLE);
                        holder.firstBadge.setText("Premium");

                        holder.secondBadge.setVisibility(View.GONE);
                        holder.thirdBadge.setVisibility(View.GONE);
                    } else if (premiumFlag.equalsIgnoreCase("0")) {
                        holder.firstBadge.setVisibility(View.GONE);
                        holder.secondBadge.setVisibility(View.GONE);
                        holder.thirdBadge.setVisibility(View.GONE);
                    } else {
                        holder.firstBadge.setVisibility(View.GONE);
                        holder.secondBadge.setVisibility(View.GONE);
                        holder.thirdBadge.setVisibility(View.GONE);
                    }

                }
            }

        }


        if (holder.firstBadge.getVisibility() == View.GONE && holder.secondBadge.getVisibility() == View.GONE && holder.thirdBadge.getVisibility() == View.GONE) {
            holder.thirdBadge.setVisibility(View.GONE);
        }
    }




}
