/*
 * Shows a "Notify Me" list of products in a RecyclerView, one row per NotifyMeModel. Each row gets
 * an image, name, price and stock state, plus tap handlers that pass the row position to an
 * ItemActionListener or open the product detail screen. A like button on each row is first set
 * from the wishlist. Liking or unliking builds a ShortListDataModel and hands it to
 * ShortListManager. The nested LikeListener receives the result and sets the button to match.
 * Every bind also sends an ecommerce product impression.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.analytics.ecommerce.Product;
import com.like.LikeButton;

import java.util.List;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.utils.AppUtils;
import ae.eltalia.shopping.parenting.utils.EcommerceAnalyticsUtils;
import ae.eltalia.shopping.parenting.utils.ProductViewType;
import ae.eltalia.shopping.parenting.utils.ShortListManager;
import ae.eltalia.shopping.parenting.utils.WishListManager;
import app.birthday.ImageLoadUtils;
import app.birthday.PageSource;
import app.common.ActivityLauncher;
import app.config.UrlConfig;
import app.config.UserProfile;
import app.core.AppManager;
import listeners.ItemActionListener;
import com.like.LikeActionListener;
import app.log.Logger;
import app.model3.ProductDetailIntentModel;
import app.model7.NotifyMeModel;
import app.models.ShortListDataModel;
import doseFilterType.LikeStateListener;

/**
 * Declared with a raw Adapter type, so onCreateViewHolder returns the nested ViewHolder and
 * onBindViewHolder casts it back before delegating to bindItem.
 */
public class NotifyMeAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Raw list; bindItem and the item click listener cast each element to NotifyMeModel, so any
     * other element type fails with ClassCastException when its row is bound or clicked.
     */
    private List items;
    /**
     * Receives the bound row position from the notify, alert and remove taps.
     */
    private ItemActionListener listener;
    /**
     * One flag shared by every row and overwritten on each refreshLikeState call, so it only
     * reflects the product most recently checked.
     */
    private boolean shortlisted = false;

    public NotifyMeAdapter(Context context, List items, ItemActionListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates nothing but ViewHolder instances.
        bindItem((ViewHolder) holder, position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; RecyclerView attaches the returned view itself.
        View view = inflater.inflate(R.layout.programrecyclerrawitem_notify_me, null);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Read on each call, so additions or removals show once the adapter is notified.
        return items.size();
    }

    /**
     * Sends a product impression event
     */
    private void sendImpression(NotifyMeModel model, String priceToSend, String list, boolean isCombo) {

        // A null model sends no event.
        if (model == null) return;

        Product product = new Product();
        product.setId(model.getProductId());
        product.setName(model.getProductName());
        product.setCategory(model.getProductCatId());
        product.setBrand("");
        product.setVariant("");

        // Custom dimension 1 is added only when a user id exists.
        if (UserProfile.getInstance(context).getUserId() != null) {
            product.setCustomDimension(1, UserProfile.getInstance(context).getUserId());
        }

        // The price is sent exactly as passed in; bindItem passes the discounted price string even
        // when the discount is zero.
        product.setCustomDimension(2, priceToSend);
        product.setCustomDimension(3, "com.example.shopping");

        // The action is always "Product Impression" and the screen name is always "Notify Me".
        EcommerceAnalyticsUtils.addProductEntry(product, "Product Impression", "Notify Me", list, isCombo);
    }

    /**
     * Sets the like button from the wishlist. A product counts as liked when either its plain id
     * or the id with "99999" appended is stored. That suffixed form is the one LikeListener builds
     * for combo offers. Example: for id "123", either "123" or "12399999" marks it liked.
     */
    public void refreshLikeState(String productId, final LikeButton likeButton) {

        likeButton.setEnabled(true);

        WishListManager wishlistManager = new WishListManager(context);
        // Logs the full raw wishlist at error level on every call, and so on every row bind.
        Logger.getInstance().logError("AccNotifyMeRecyclerAdapter", "Wishlist String is" + wishlistManager.getRawItems());

        if ((wishlistManager.containsItem(productId))||wishlistManager.containsItem(productId+"99999")) {
            shortlisted = true;
            Logger.getInstance().logError("AccNotifyMeRecyclerAdapter", "Product id:" + productId + "ISShortlisted:" + shortlisted);
        } else {
            shortlisted = false;
        }

        // Both branches leave the button enabled; only the liked state differs.
        if (shortlisted) {
            Logger.getInstance().logError("AccNotifyMeRecyclerAdapter", "IS_shortList==>" + shortlisted);
            likeButton.setLiked(true);
            likeButton.setEnabled(true);
        } else {
            likeButton.setLiked(false);
            likeButton.setEnabled(true);
        }
    }

    /**
     * Binds one row. It reads the model at the position and parses its numbers, then chooses combo
     * or single imagery. Next it sets the stock and price views and attaches listeners that
     * capture this position. It finishes by syncing the like button and sending an impression.
     */
    public void bindItem(final ViewHolder viewHolder, final int position) {

        final NotifyMeModel mNotifyMeModel = (NotifyMeModel) items.get(position);
        Logger.getInstance().logError("AccNotifyMeRecyclerAdapter", "mNotifyMeModel:" + mNotifyMeModel.getProductId());
        // Case-insensitive match. The result selects the thumbnail URL, the brand visibility and
        // the combo flag passed to the detail screen.
        final boolean isCombo = mNotifyMeModel.getOfferType().equalsIgnoreCase("Combooffer");
        // These three parses run before the try below, so a non-numeric stock, discount percent or
        // MRP throws NumberFormatException out of bindItem.
        final int mProductStock = Integer.parseInt(mNotifyMeModel.getCurrentStock());
        final int mProductDiscount = Integer.parseInt(mNotifyMeModel.getProductDiscountPercent());
        final double mProductMrp = Double.parseDouble(mNotifyMeModel.getProductMRP());
        String mDiscountedPrice = mNotifyMeModel.getProductDiscountPrice();

        // Combo offers load their thumbnail by product info id, other products by product id.
        // INVISIBLE keeps the brand line's space so row height stays the same.
        if (isCombo) {
            ImageLoadUtils.loadImage(
                    context,
                    UrlConfig.getInstance().getComboImageThumbUrl(mNotifyMeModel.getProductInfoId()), // url
                    viewHolder.productImage,                          // imageView
                    R.drawable.fc_place_holder_product_list,          // placeHolder
                    PageSource.PRODUCT_LISTING_SINGLE,                // listing etc
                    "AccNotifyMeRecyclerAdapter"                      // tag id
            );
            viewHolder.brandText.setVisibility(View.INVISIBLE);
        } else {

            ImageLoadUtils.loadImage(
                    context,
                    UrlConfig.getInstance().getThumbImageTrimUrl(mNotifyMeModel.getProductId()),
                    viewHolder.productImage,
                    R.drawable.fc_place_holder_product_list,
                    PageSource.PRODUCT_LISTING_SINGLE,
                    "AccNotifyMeRecyclerAdapter"
            );
            viewHolder.brandText.setVisibility(View.VISIBLE);
        }
        viewHolder.nameText.setText(mNotifyMeModel.getProductName());
        viewHolder.brandText.setText(mNotifyMeModel.getProductDescription());

        // The badge is shown only when the model's hidden flag is set.
        if (mNotifyMeModel.isHidden()) {
            viewHolder.badgeImage.setVisibility(View.VISIBLE);
        } else {
            viewHolder.badgeImage.setVisibility(View.GONE);
        }

        // Only a stock of exactly 0 takes this branch; any other value, negative included, shows
        // the alert, remove and like controls. INVISIBLE keeps their space in the layout.
        if (mProductStock == 0) {
            viewHolder.outOfStockText.setVisibility(View.VISIBLE);
            viewHolder.alertText.setVisibility(View.GONE);
            viewHolder.removeIcon.setVisibility(View.INVISIBLE);
            viewHolder.likeButton.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.outOfStockText.setVisibility(View.GONE);
            viewHolder.alertText.setVisibility(View.VISIBLE);
            viewHolder.removeIcon.setVisibility(View.VISIBLE);
            viewHolder.likeButton.setVisibility(View.VISIBLE);
        }

        // The catch covers parsing of the discount percent and discounted price. On failure, the
        // stack trace is printed, only the MRP is shown as the price, and binding continues with
        // the click and like listeners.
        try {

            // Example: with discount "20", MRP "500" and discounted price "400", the struck price
            // is formatted from 500, the percent shows as "(" + formatted 20 + ")", and the main
            // price shows 400 with currency. With discount 0, only the MRP is shown.
            if (mProductDiscount != 0) {
                viewHolder.salePriceText.setText(AppUtils.formatPriceSpan(mProductMrp, true,true));
                viewHolder.percentText.setText("(" + AppUtils.formatPercentAlways(Double.parseDouble(mNotifyMeModel.getProductDiscountPercent())) + ")");
                viewHolder.priceText.setText(AppUtils.formatPriceWithCurrency(Double.parseDouble(mDiscountedPrice)));
                viewHolder.salePriceText.setVisibility(View.VISIBLE);
                viewHolder.percentText.setVisibility(View.VISIBLE);
            } else {
                viewHolder.priceText.setText(AppUtils.formatPriceWithCurrency(mProductMrp));
                viewHolder.salePriceText.setVisibility(View.GONE);
                viewHolder.percentText.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
            viewHolder.priceText.setText(AppUtils.formatPriceWithCurrency(mProductMrp));
            viewHolder.salePriceText.setVisibility(View.GONE);
            viewHolder.percentText.setVisibility(View.GONE);
        }

        // Each tap listener captures the position from this bind and reports it unchanged.
        viewHolder.notifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onShareClick(position);
            }
        });

        // A fresh LikeListener per bind ties the button to this row's model, replacing the one
        // from the holder's previous row.
        viewHolder.likeButton.setOnLikeListener(new LikeListener(viewHolder.likeButton, mNotifyMeModel));
        // Re-reads the model at the position instead of using the local variable; both give the
        // same product at bind time.
        refreshLikeState((((NotifyMeModel) items.get(position)).getProductId()), viewHolder.likeButton);

        viewHolder.alertText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onAddToCartClick(position);
            }
        });

        viewHolder.removeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onRemoveClick(position);
            }
        });

        // Shared by the image and the whole row container. At click time it re-reads items at the
        // captured position, so it opens whatever product sits at that index then.
        View.OnClickListener itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.getInstance().logError("AccNotifyMeRecyclerAdapter", "mNotifyMeModel.getProductId() Clicked:" + ((NotifyMeModel) items.get(position)).getProductId());

                ProductDetailIntentModel productDetailIntentModel = new ProductDetailIntentModel(
                        context,
                        isCombo,
                        ((NotifyMeModel) items.get(position)).getProductId(),
                        ((NotifyMeModel) items.get(position)).getProductInfoId(),
                        null,
                        "AccNotifyMeRecyclerAdapter"
                );


                // The detail screen always gets page "1", view type "SingleView", page type
                // "Notify Me" and empty category and sort values.
                productDetailIntentModel.setCatId("");
                productDetailIntentModel.setPageNo("1");
                productDetailIntentModel.setPosition("" + position);
                productDetailIntentModel.setViewType("SingleView");
                productDetailIntentModel.setSortType("");
                productDetailIntentModel.setPageType("Notify Me");

                ActivityLauncher.openProductDetail(productDetailIntentModel);
            }
        };

        viewHolder.productImage.setOnClickListener(itemClickListener);
        viewHolder.container.setOnClickListener(itemClickListener);
        // Runs on every bind, so scrolling a row back into view sends another impression; the list
        // name is always null and the combo flag always false.
        sendImpression(mNotifyMeModel, mDiscountedPrice, null, false);
    }

    /**
     * Looks up and keeps a row's child views once, so rebinding only updates content.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView productImage;
        ImageView badgeImage;
        TextView nameText;
        TextView brandText;
        TextView priceText;
        TextView salePriceText;
        TextView percentText;
        TextView outOfStockText;
        RelativeLayout container;
        TextView notifyButton;
        TextView alertText;
        ImageView removeIcon;
        /**
         * Public, unlike the other views.
         */
        public LikeButton likeButton;

        public ViewHolder(View view) {
            super(view);

            // Get list image size from AppManager
            int[] viewSize = AppManager.getInstance().getViewSize(ProductViewType.LISTVIEW);
            // Index 0 is taken as the width and index 1 as the height of the list image.
            int imageWidth = viewSize[0];
            int imageHeight = viewSize[1];

            // Create dynamic layout params for image
            FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(imageWidth, imageHeight);

            // Bind views using findViewById
            productImage = view.findViewById(R.id.iv_chailds_programs);
            // FrameLayout params expect the product image's parent in the row layout to be a
            // FrameLayout.
            productImage.setLayoutParams(imageParams);

            badgeImage = view.findViewById(R.id.iv_program_tag);
            nameText = view.findViewById(R.id.tvProgramName);
            brandText = view.findViewById(R.id.tvProgramDesc);
            priceText = view.findViewById(R.id.tvDiscountedPrice);
            salePriceText = view.findViewById(R.id.tvActualPrice);
            percentText = view.findViewById(R.id.tvDiscount);
            outOfStockText = view.findViewById(R.id.tvProductOfStock);
            container = view.findViewById(R.id.rlsectionprogramcontainer);
            notifyButton = view.findViewById(R.id.tv_notify_me_notify);
            alertText = view.findViewById(R.id.tv_add_alert);
            removeIcon = view.findViewById(R.id.iv_notify_me_remove);
            likeButton = view.findViewById(R.id.like_btn);
        }
    }

    /**
     * Handles like and unlike taps on one row's button. It then applies the shortlist outcome to
     * that same button through the LikeStateListener callbacks.
     */
    private class LikeListener implements LikeActionListener, LikeStateListener {

        private LikeButton button;
        private NotifyMeModel model;

        public LikeListener(LikeButton button, NotifyMeModel model) {
            this.button = button;
            this.model = model;
        }

        @Override
        public void liked(LikeButton likeButton) {

            button.setEnabled(true);

            // A request is sent only when the model is not already flagged as shortlisted; nothing
            // here changes that flag.
            if (!model.isShortlisted()) {

                ShortListDataModel shortListModel = new ShortListDataModel();
                shortListModel.setProductDescription(model.getProductDescription());
                shortListModel.setProductName(model.getProductName());
                shortListModel.setProductNameEn(model.getProductNameEn());
                shortListModel.setProductMrp(model.getProductMRP());
                shortListModel.setProductDiscount(model.getProductDiscountPercent());
                shortListModel.setProductDiscountedPrice(model.getProductDiscountPrice());
                shortListModel.setOfferType(model.getOfferType());

                // For a combo, "99999" is added to the id only if missing, so "123" becomes
                // "12399999" and "12399999" stays as it is. This matches the ids refreshLikeState
                // checks.
                if (model.getOfferType().equalsIgnoreCase("Combooffer")) {
                    shortListModel.setCombo(true);
                    //also find if productId has 99999 appended to it, if not, append it
                    if (!model.getProductId().endsWith("99999")) {
                        shortListModel.setProductId(model.getProductId() + "99999");
                    } else shortListModel.setProductId(model.getProductId());
                } else shortListModel.setProductId(model.getProductId());

                shortListModel.setCategoryId(model.getProductCatId());
                shortListModel.setSubCategoryId(model.getSubCatId());
                shortListModel.setBrandId(model.getBrandId());
                shortListModel.setAgeFromValue(model.getAgeF() + "");
                shortListModel.setAgeTo(model.getAgeT() + "");
                shortListModel.setPageType("Notify Me Listing");
                shortListModel.setFromScreenTag("AccNotifyMeRecyclerAdapter");
                shortListModel.setShortListed(true);
                // The listener passes itself in so that onLiked, onUnliked or onLikeFailed can set
                // the button from the outcome.
                ShortListManager.getInstance().addToShortList(NotifyMeAdapter.this.context, shortListModel, false, this);
            }
        }

        @Override
        public void unLiked(LikeButton likeButton) {
            Logger.getInstance().logError("AccNotifyMeRecyclerAdapter", "unLiked");
            button.setEnabled(true);

            // Builds the same shortlist model as liked, including the combo id suffix, but always
            // sends a remove request with no check of the model's flag.
            ShortListDataModel shortListModel = new ShortListDataModel();
            shortListModel.setProductDescription(model.getProductDescription());
            shortListModel.setProductName(model.getProductName());
            shortListModel.setProductNameEn(model.getProductNameEn());
            shortListModel.setProductMrp(model.getProductMRP());
            shortListModel.setProductDiscount(model.getProductDiscountPercent());
            shortListModel.setProductDiscountedPrice(model.getProductDiscountPrice());
            shortListModel.setOfferType(model.getOfferType());

            if (model.getOfferType().equalsIgnoreCase("Combooffer")) {
                shortListModel.setCombo(true);
                //also find if productId has 99999 appended to it, if not, append it
                if (!model.getProductId().endsWith("99999")) {
                    shortListModel.setProductId(model.getProductId() + "99999");
                } else shortListModel.setProductId(model.getProductId());
            } else shortListModel.setProductId(model.getProductId());

            shortListModel.setCategoryId(model.getProductCatId());
            shortListModel.setSubCategoryId(model.getSubCatId());
            shortListModel.setBrandId(model.getBrandId());
            shortListModel.setAgeFromValue(model.getAgeF() + "");
            shortListModel.setAgeTo(model.getAgeT() + "");
            shortListModel.setPageType("Notify Me Listing");
            shortListModel.setFromScreenTag("AccNotifyMeRecyclerAdapter");
            shortListModel.setShortListed(false);
            ShortListManager.getInstance().removeFromShortList(NotifyMeAdapter.this.context, shortListModel, false, this);
        }

        @Override
        public void onLiked() {
            // Sets the button to match a successful add.
            button.setLiked(true);
        }

        @Override
        public void onUnliked() {
            button.setLiked(false);
        }

        @Override
        public void onLikeFailed() {
            // Behaves the same as onUnliked.
            button.setLiked(false);
        }
    }
}
