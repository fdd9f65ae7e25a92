/*
 * Binds product models into the rows of a RecyclerView product list. onCreateViewHolder inflates a
 * row, and ProductViewHolder looks up its views once. onBindViewHolder then hands each row to
 * bindProduct, which fills in image, price, title, stock, rating, swatch, badge and return-label
 * state from the YmlFbtProductModel at that position. Visibility is set on both branches of each
 * check, except the swatch container for other sort types, because recycled rows keep the state of
 * the product they last showed. The only state shared across rows is the animated flag. Taps are
 * reported through OnProductClickListener.
 */
package app.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import eltalia.commonlibrary.ae.app.animation.RippleView;
import eltalia.commonlibrary.ae.app.utils.RobotoTextView;

import java.util.ArrayList;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.utils.AppUtils;
import app.birthday.ImageLoadUtils;
import app.birthday.PageSource;
import app.common.AppUtils2;
import app.common.CustomTypefaceSpan;
import app.common.ViewSizeUtils;
import app.config.UrlConfig;
import app.config3.AppController2;
import app.log.Logger;
import app.model7.YmlFbtProductModel;

public class ProductAdapter extends RecyclerView.Adapter {

    /**
     * Raw list whose entries must be YmlFbtProductModel, since bindProduct casts each one.
     */
    private ArrayList products;
    private Context context;
    private OnProductClickListener clickListener;
    String listingCategoryId;
    /**
     * Set on the first return-label bind and never reset in this class. Later rows, including
     * recycled ones, therefore show the overlay without the label.
     */
    private boolean animated;
    /**
     * Compared case-insensitively with "ColorSwatch" on each bind.
     */
    String sortType;

    public ProductAdapter(Context context, ArrayList products, String listingCategoryId, String sortType, OnProductClickListener onProductClickListener) {
        this.context = context;
        this.products = products;
        this.clickListener = onProductClickListener;
        this.listingCategoryId = listingCategoryId;
        this.animated = false;
        this.sortType = sortType;
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    public void bindProduct(final ProductViewHolder holder, int position) {

        final YmlFbtProductModel product = (YmlFbtProductModel) products.get(position);

        String imgUrl;
        // An empty products id builds the thumbnail path from the product id as it is and hides
        // the brand text. Any other value prefixes the id with "cc" and shows the brand text.
        if (product.getProductsId().equals("")) {
            imgUrl = UrlConfig.getInstance().getThumbImagePath(product.getProductId(), true);
            holder.brandText.setVisibility(View.GONE);
        } else {
            imgUrl = UrlConfig.getInstance().getThumbImagePath("cc" + product.getProductId(), true);
            holder.brandText.setVisibility(View.VISIBLE);
        }

        ImageLoadUtils.loadImage(context, imgUrl.trim(), holder.productImage, R.drawable._loader_bts_list_default, PageSource.COMBO_YML_FBT_LIST, "YMLAdapter");
        // Called on every bind with factors that differ from those used in the ViewHolder
        // constructor, and this call comes later.
        ViewSizeUtils.setProportionalSize(context, holder.productImage, (float) 2.96, (float) 0.83);

        double discount = product.getDiscount();
        double mrpToDIsplay = product.getProductMrp();

        if (discount > 0) {
            holder.discountText.setVisibility(View.VISIBLE);
            holder.priceText.setVisibility(View.VISIBLE);

            // The discount is a percentage of the MRP. For example, MRP 200 with discount 25 gives
            // 200 - 25/100*200 = 150.
            double price = mrpToDIsplay - discount / 100.0 * mrpToDIsplay;
            String priceStr = AppUtils.formatPrice(price, false);
            // The spans below cover only the formatted price after the currency prefix:
            // indexOf(priceStr) finds where the price starts, and each span runs to the end of the
            // string.
            String strPrice = AppUtils2.getCnid() + " " + priceStr;
            SpannableString priceSpannableString = new SpannableString(strPrice);
            ForegroundColorSpan ycolor = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.blackLevel1));

            CustomTypefaceSpan sendFontMedium = new CustomTypefaceSpan(context, "Roboto-Medium.ttf");
            priceSpannableString.setSpan(sendFontMedium, priceSpannableString.toString().indexOf(priceStr), priceSpannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceSpannableString.setSpan(ycolor, priceSpannableString.toString().indexOf(priceStr), priceSpannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceSpannableString.setSpan(new RelativeSizeSpan(1.4f), priceSpannableString.toString().indexOf(priceStr), priceSpannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // With a discount, mrpText shows the discounted price, priceText shows the MRP and
            // discountText shows the percentage.
            holder
                    .mrpText.setText(priceSpannableString);
            holder
                    .priceText.setText(AppUtils.formatPriceSpan(mrpToDIsplay, false, true));
            holder
                    .discountText.setText(AppUtils.formatDiscountPercent(discount));
        } else {
            // Without a discount, the MRP itself gets the same styling, and the price and discount
            // views are hidden.
            String priceStr = AppUtils.formatPrice(mrpToDIsplay, false);
            String strPrice = AppUtils2.getCnid() + " " + priceStr;
            SpannableString priceSpannableString = new SpannableString(strPrice);
            ForegroundColorSpan ycolor = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.blackLevel1));

            CustomTypefaceSpan sendFontMedium = new CustomTypefaceSpan(context, "Roboto-Medium.ttf");
            priceSpannableString.setSpan(sendFontMedium, priceSpannableString.toString().indexOf(priceStr), priceSpannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceSpannableString.setSpan(ycolor, priceSpannableString.toString().indexOf(priceStr), priceSpannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceSpannableString.setSpan(new RelativeSizeSpan(1.4f), priceSpannableString.toString().indexOf(priceStr), priceSpannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            holder
                    .mrpText.setText(priceSpannableString);
            holder
                    .discountText.setVisibility(View.GONE);
            holder
                    .priceText.setVisibility(View.GONE);
        }

        // Product Title
        holder
                .titleText.setText(product.getProductName());

        holder.rippleView.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView v) {
                // The product is captured at bind time, so a tap reports the product this row last
                // showed.
                clickListener.onProductClick(product);
            }
        });

        // The icon is shown only when getIspreorder trims to "1". A null value is caught, and the
        // icon is hidden.
        try {
            if (!product.getIspreorder().trim().equalsIgnoreCase("1")) {
                holder.wishlistIcon.setVisibility(View.GONE);
            } else {
                holder.wishlistIcon.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            holder.wishlistIcon.setVisibility(View.GONE);
        }

        // Out-of-stock rows show the offer text and dim the image to 30% opacity. The else branch
        // restores full opacity for recycled rows.
        if (product.getCurrentStock() == 0) {
            holder.offerText.setVisibility(View.VISIBLE);
            holder.productImage.setAlpha((float) 0.3);
        } else {
            holder.offerText.setVisibility(View.GONE);
            holder.productImage.setAlpha((float) 1.0);
        }

        String rating = product.getTtDataSecondary();
        if (rating != null && rating.trim().length() > 0) {

            holder.ratingText.setVisibility(View.VISIBLE);

            // Each span starts at the first occurrence of rating in the combined text, so the
            // emphasis covers the rating and everything after it.
            String selectionText = context.getString(R.string.excellent_by) + " " + rating;
            SpannableString ss = new SpannableString(selectionText);
            ForegroundColorSpan fcs = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.blackLevel1));
            CustomTypefaceSpan boldTypeface = new CustomTypefaceSpan(context, "Roboto-Medium.ttf");

            ss.setSpan(boldTypeface, ss.toString().indexOf(rating), ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(fcs, ss.toString().indexOf(rating), ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new RelativeSizeSpan(1.1f), ss.toString().indexOf(rating), ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            holder.ratingText.setText(ss);

        } else {
            holder.ratingText.setVisibility(View.GONE);
        }

        Logger.getInstance().logError("YMLAdapter", "listingCategoryId :" + listingCategoryId);
        // The colour swatch is considered only for ids not ending in "99999" and for sortType
        // "ColorSwatch" in any case. Ids ending in "99999" hide the container; for other sort
        // types it is left as it was. sortType
        // must not be null.
        if (!product.getProductId().endsWith("99999")) {
            if (sortType.equalsIgnoreCase("ColorSwatch")) {
                if (product.getAssembly() != null && product.getAssembly().equalsIgnoreCase("1")) {
                    holder.colorSwatchContainer.setVisibility(View.VISIBLE);
                    holder.colorSwatchLabel.setText(R.string.color);
                } else {
                    holder.colorSwatchContainer.setVisibility(View.GONE);
                }
            }


        } else {
            holder.colorSwatchContainer.setVisibility(View.GONE);
        }


        // The badge image comes from a fixed URL in UrlConfig, not from the product; the product
        // only decides whether the badge is shown.
        if (product.getSizeChart() != null && product.getSizeChart().equalsIgnoreCase("1")) {
            holder.badgeIcon.setVisibility(View.VISIBLE);
            ImageLoadUtils.loadImageDirect(UrlConfig.getInstance().getVrooomImageV1Url(), holder.badgeIcon, R.drawable._loader_noimage, "YMLAdapter");

        } else {
            holder.badgeIcon.setVisibility(View.GONE);
        }

        // Rows whose return info is "1" always show the overlay. Only the first such bind in this
        // adapter also shows and animates the label.
        if (product.getReturnInfo().equalsIgnoreCase("1")) {

            // The label animation runs only once per adapter
            if (!animated) {
                animated = true;

                holder.getAnimationLabel().setVisibility(View.VISIBLE);
                holder.getAnimationOverlay().setVisibility(View.VISIBLE);


                try {

                    // Handler() binds to the looper of the calling thread, which for
                    // onBindViewHolder is the main thread, so the posted runnable may touch views.
                    Handler handler = new Handler();

                    // After 3000 ms, the label shrinks horizontally from full width to zero over
                    // 2000 ms and is then hidden.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            Animation a;

                            // The pivot sits at 90% of the label's width in RTL layouts and at 10%
                            // otherwise, so the label collapses toward that side.
                            if (AppController2.AppConfig.isRtl()) {

                                a = new ScaleAnimation(1f, 0f, 1f, 1f, Animation.RELATIVE_TO_SELF, 0.90f, Animation.RELATIVE_TO_SELF, 1f);
                            } else {
                                a = new ScaleAnimation(1f, 0f, 1f, 1f, Animation.RELATIVE_TO_SELF, 0.10f, Animation.RELATIVE_TO_SELF, 1f);
                            }

                            a.setDuration(2000);


                            a.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    // Hiding the label at the end keeps it from springing back to
                                    // full width, since a view animation does not keep its final
                                    // state by default.
                                    holder.getAnimationLabel().setVisibility(View.GONE);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });

                            // start the animation on the return label
                            holder.getAnimationLabel().startAnimation(a);
                        }
                    }, 3000);
                } catch (Exception e) {
                    e.printStackTrace();

                }


            } else {
                holder.getAnimationLabel().setVisibility(View.GONE);
                holder.getAnimationOverlay().setVisibility(View.VISIBLE);
            }

        } else {
            holder.getAnimationLabel().setVisibility(View.GONE);
            holder.getAnimationOverlay().setVisibility(View.GONE);
        }


    }

    /**
     * Called once for each completed ripple on a row, with that row's product.
     */
    public interface OnProductClickListener {
        void onProductClick(YmlFbtProductModel product);
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        Logger.getInstance().logError("YMLAdapter", "onCreateViewHolder");
        // create a new view
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.lv_product_item, parent, false);

        // The holder gets the adapter's context, not the parent's, for sizing the image.
        ProductViewHolder vh = new ProductViewHolder(view, context);


        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Every holder comes from onCreateViewHolder as a ProductViewHolder, so the cast holds.
        bindProduct((ProductViewHolder) holder, position);

    }

    // Provide a reference to the views for each data item
// Complex data items may need more than one view per item, and
// you provide access to all the views for a data item in a view holder
    public static class ProductViewHolder extends RecyclerView.ViewHolder {

        public final View itemView;

        public RippleView rippleView;
        public TextView titleText;
        public TextView priceText;
        public TextView discountText;
        public TextView mrpText;
        public TextView ratingText;
        public ImageView productImage;
        public TextView offerText;

        public ImageView wishlistIcon;
        public TextView brandText;
        public ImageView badgeIcon;
        public ImageView shareIcon;
        LinearLayout colorSwatchContainer;
        TextView colorSwatchLabel;

        private ImageView animationOverlay;
        private TextView animationLabel;

        public ProductViewHolder(View v, Context context) {
            super(v);

            itemView = v;

            productImage = (ImageView) v.findViewById(R.id.iv_LVPI_product_image);
            rippleView = (RippleView) v.findViewById(R.id.rl_LVPI_container);
            titleText = (TextView) v.findViewById(R.id.tv_LVPI_title);
            priceText = (TextView) v.findViewById(R.id.tv_LVPI_price);
            discountText = (TextView) v.findViewById(R.id.tv_LVPI_discount);
            mrpText = (TextView) v.findViewById(R.id.tv_LVPI_mrp);

            brandText = (RobotoTextView) v.findViewById(R.id.rtv_AMPG_brand_name);
            wishlistIcon = (ImageView) v.findViewById(R.id.iv_LVPI_preorderalert);

            badgeIcon = (ImageView) v.findViewById(R.id.iv_LVPI_badge_icon);
            shareIcon = (ImageView) v.findViewById(R.id.iv_LVPI_share);
            colorSwatchContainer = (LinearLayout) v.findViewById(R.id.ll_LVPI_color_swatch);
            colorSwatchLabel = (TextView) v.findViewById(R.id.tv_LVPI_color_swatch_label);

            offerText = (TextView) v.findViewById(R.id.tv_LVPI_bts_item_not_available_offer_info);
            ratingText = (TextView) v.findViewById(R.id.tv_LVPI_ttdata);

            animationLabel = (TextView) v.findViewById(R.id.tv_LVPI_return_label);
            animationOverlay = (ImageView) v.findViewById(R.id.iv_LVPI_return_label_overlay);

            // The label size is set once per holder: 11 in RTL and 12 otherwise, in the
            // scaled-pixel unit that setTextSize(float) uses.
            if (AppController2.AppConfig.isRtl()) {
                animationLabel.setTextSize(11);
            } else {
                animationLabel.setTextSize(12);
            }

            ViewSizeUtils.setProportionalSize(context, productImage, (float) 4.444, (float) 0.824);

        }


        private ImageView getAnimationOverlay() {
            return animationOverlay;
        }

        private TextView getAnimationLabel() {
            return animationLabel;
        }

    }


}
