/*
 * Shows a list of product cards inside the chatbot. Each bind sizes the card, builds a thumbnail
 * URL by offer type, loads the image and fills name, price and discount fields. Taps go to the
 * GiftViewDelegate: one ripple hands over the product as it is, the other packs it into a
 * ProductIntentInfoModel for showDetails, and a wish icon shown only on the last card reports
 * onCartUpdated. The items list and the imageUrl field are shared by binding and by the tap
 * handlers.
 */
package app.chatbot.adapter;

import app.birthday.ImageLoadUtils;
import app.birthday.PageSource;

import app.common.AppUtils2;
import app.common.ViewSizeUtils;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.utils.ProductViewType;

import android.content.Context;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.navigation.ProductIntentInfoModel;

import app.config.NetworkUtils;
import app.config.UrlConfig;

import app.log.Logger;

import app.gift.GiftViewDelegate;

import eltalia.commonlibrary.ae.app.animation.RippleView;
import eltalia.commonlibrary.api.network.model.PageTypeModel;

import java.util.ArrayList;

import app.model7.ListingProductModel;

public class ChatbotListingAdapter extends RecyclerView.Adapter {
    ArrayList items;
    private final GiftViewDelegate listener;
    private final PageTypeModel settings;
    private String imageUrl;

    /**
     * Along with currentProduct, overwritten on each bind, so it holds the last holder bound
     * rather than a chosen one.
     */
    private ListingViewHolder selectedHolder;
    private int placeholderResId = R.drawable.logo_placeholder_ico;
    Context context;
    ListingProductModel currentProduct = new ListingProductModel();

    ProductViewType viewType = ProductViewType.LISTVIEW;

    public ChatbotListingAdapter(GiftViewDelegate listener, Context context, ArrayList items, PageTypeModel settings) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.settings = settings;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chatbot_listing_item,parent,false);
        return new ListingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        currentProduct = (ListingProductModel) items.get(position);
        selectedHolder = (ListingViewHolder) holder;

            // The image area gets the same ViewSizeUtils factors used for the wish icon below.
            ViewSizeUtils.setProportionalSize(context, selectedHolder.imageContainer, 1.371f, 0.76f);

        // Only the last card shows the icon, and only when there are at least two: with five items
        // only position 4 shows it, and a single item at position 0 fails the second test.
        if (position == items.size() - 1 && position > 0) {
            selectedHolder.wishIcon.setVisibility(View.VISIBLE);
            ViewSizeUtils.setProportionalSize(context, selectedHolder.wishIcon, 1.371f, 0.76f);
        } else {
            // Needed because holders are recycled; without it a holder that once showed the last
            // card would keep the icon.
            selectedHolder.wishIcon.setVisibility(View.GONE);
        }

        bindItem(selectedHolder, position, currentProduct);
    }

    @Override
    public int getItemViewType(int position) {
        // Maps items whose isDfpPageType is true to 2, others to 0 in tile mode or 1 otherwise;
        // viewType starts as LISTVIEW, so non-DFP items give 1 until it changes.
        // onCreateViewHolder inflates the same layout whatever the type.
        if (((ListingProductModel) items.get(position)).isDfpPageType()) {
            return 2;
        } else if (viewType == ProductViewType.TILEVIEW) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the view shows nothing.
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    public void loadImage(ListingViewHolder holder, String imageUrl){
        // Lays the image out centred at the holder's default 200 by 220 size, stretched by FIT_XY,
        // then hands it to ViewSizeUtils with its own factors before loading.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(holder.imageWidth, holder.imageHeight);
        lp.gravity = Gravity.CENTER;
        holder.productImage.setLayoutParams(lp);
        holder.productImage.setScaleType(ImageView.ScaleType.FIT_XY);
        ViewSizeUtils.setProportionalSize(context, holder.productImage, 2f, 0.82f);

        // The placeholder drawable is passed in for the loader to use while the image is fetched.
        ImageLoadUtils.loadImage(context, imageUrl, holder.productImage, placeholderResId, PageSource.PRODUCT_DETAIL, "ChatBoatListingAdapter");
    }

    public void bindItem(final ListingViewHolder holder, int position, ListingProductModel product) {

        // A case-insensitive "combooffer" takes a combo thumbnail keyed by product info id; any
        // other offer type takes a plain thumbnail keyed by product id. The result lands in the
        // shared imageUrl field.
        if(product.getOfferType().equalsIgnoreCase("combooffer")){
            imageUrl = UrlConfig.getInstance().getComboThumbPathUrl(product.getProductInfoId());
        }else {
            imageUrl = UrlConfig.getInstance().getThumbImagePath(product.getProductId(),true);
        }

        Logger.getInstance().logError("ChatBoatListingAdapter", "imageURL: " + " " + imageUrl);

        loadImage(holder, imageUrl);

        holder.nameText.setText(product.getProductName());
        // The discounted price string is parsed to a double, formatted and prefixed with the value
        // from AppUtils2.getCnid and a space.
        String discPrice = NetworkUtils.formatPrice(AppUtils2.parseDoubleSafe(product.getDiscPrice()),false);
        holder.priceText.setText(AppUtils2.getCnid() + " " + discPrice);

        // Discount and original price show only for a non-null, non-blank value other than exactly
        // "0": "15" shows "15% OFF" with the struck-out MRP, while "0" or "  " hides both.
        if (product.getDiscount() != null && product.getDiscount().trim().length() > 0 && !product.getDiscount().equals("0")) {
            holder.discountText.setVisibility(View.VISIBLE);
            holder.originalPriceText.setVisibility(View.VISIBLE);
            holder.discountText.setText(product.getDiscount() + "% OFF");
            holder.originalPriceText.setText(AppUtils2.getCnid() + product.getMrp());
        } else {
            holder.discountText.setVisibility(View.GONE);
            holder.originalPriceText.setVisibility(View.GONE);
        }

        // ORed into the existing flags on every bind, so repeating it on a recycled holder changes
        // nothing.
        holder.originalPriceText.setPaintFlags(holder.originalPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    class ListingViewHolder extends RecyclerView.ViewHolder {

        private ImageView productImage;
        private TextView nameText;
        private TextView priceText;
        private TextView originalPriceText;
        private TextView discountText;
        private RelativeLayout imageContainer;
        private RelativeLayout discountContainer;
        private RippleView cartRipple;
        private RippleView wishRipple;
        private ImageView wishIcon;

        private int placeholderResId = R.drawable.logo_placeholder_ico;

        /**
         * Default image size that loadImage reads when it builds the layout params.
         */
        private int imageWidth = 200;
        private int imageHeight = 220;

        public ListingViewHolder(@NonNull View itemView) {
            super(itemView);

            productImage = itemView.findViewById(R.id.img);
            imageContainer = itemView.findViewById(R.id.rlTop);
            discountContainer = itemView.findViewById(R.id.rellb);
            nameText = itemView.findViewById(R.id.tvName);
            cartRipple = itemView.findViewById(R.id.btnC);
            wishRipple = itemView.findViewById(R.id.btnW);

            nameText = itemView.findViewById(R.id.tvName);
            priceText = itemView.findViewById(R.id.tvPr);
            wishIcon = itemView.findViewById(R.id.iconW);

            originalPriceText = itemView.findViewById(R.id.tvLb);
            discountText = itemView.findViewById(R.id.tvRp);

            wishRipple.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView mRippleView) {
                    int adapterPosition = getAdapterPosition();
                    // A holder with no adapter position, such as one being removed, ignores the
                    // tap.
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The item is read from the adapter's list at tap time, so it matches the
                    // holder's current position even after rebinding.
                    listener.showProduct((ListingProductModel) getOuterAdapter().items.get(adapterPosition));
                }
            });

            cartRipple.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView mRippleView) {
                    int adapterPosition = getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    ListingProductModel productModel = (ListingProductModel) getOuterAdapter().items.get(adapterPosition);
                    // Copies the product's ids, name, description, discount and prices into the
                    // model passed to showDetails.
                    ProductIntentInfoModel infoModel = new ProductIntentInfoModel();
                    infoModel.setProductId(productModel.getProductId());
                    infoModel.setProductInfoId(productModel.getProductInfoId());
                    infoModel.setCombo(productModel.isCombo());
                    infoModel.setProductName(productModel.getProductName());
                    infoModel.setProductDescription(productModel.getProductDesc());
                    infoModel.setPercentDesc(productModel.getDiscount());
                    infoModel.setDiscPrice(productModel.getDiscPrice());
                    infoModel.setMrp(productModel.getMrp());

                    // Same thumbnail rule as bindItem, so the details screen receives the image
                    // URL already used for the card; the shared imageUrl field is overwritten too.
                    if(productModel.getOfferType().equalsIgnoreCase("combooffer")){
                        imageUrl = UrlConfig.getInstance().getComboThumbPathUrl(productModel.getProductInfoId());
                    }else {
                        imageUrl = UrlConfig.getInstance().getThumbImagePath(productModel.getProductId(),true);
                    }
                    infoModel.setCachedImageUrl(imageUrl);
                    infoModel.setScreenInfo(PageSource.PRODUCT_DETAIL);
                    // Premium only when the value is exactly "1".
                    infoModel.setPremium(productModel.getPremium().equals("1"));

                    listener.showDetails(infoModel);
                }
            });

            wishIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses no position or product; the listener is told only that the icon was
                    // tapped.
                    listener.onCartUpdated();
                }
            });
        }

        /**
         * Gives the anonymous listeners above access to the enclosing adapter's items list.
         */
        final ChatbotListingAdapter getOuterAdapter() {
            return ChatbotListingAdapter.this;
        }
    }
}
