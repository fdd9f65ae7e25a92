/*
 * Binds YmlFbtProductModel entries to product cards in a RecyclerView for the section type given
 * by listType. Each bind builds a thumbnail URL, sizes the image proportionally, shows prices with
 * or without a discount, and toggles the preorder and return markers. A tap on the image passes
 * the model to the hosting context as a ProductSectionListener, then records a click event whose
 * label depends on listType. The animated flag is shared by all bindings, so only the first
 * returnable item bound in the adapter's life shows and animates the return text. Later returnable
 * items show just the icon.
 */
package app.adapter;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.activity.ProductDetailsActivity;

import android.content.Context;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.birthday.ImageLoadUtils;
import app.birthday.PageSource;
import app.analytics6.ProductDetailTracker;
import app.common.AppUtils2;
import app.common.ViewSizeUtils;
import app.config.UrlConfig;
import app.config3.AppController2;
import app.model7.YmlFbtProductModel;
import app.navigation.GenericViewPagerAdapter;
import app.navigation.ProductSectionListener;
import ae.eltalia.shopping.parenting.utils.AppUtils;
import eltalia.commonlibrary.ae.app.utils.RobotoTextView;
import app.log.Logger;

import java.util.List;

public class YmlFbtAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Raw list: each access casts to YmlFbtProductModel.
     */
    List items;
    /**
     * Set to true by the first returnable item bound and never reset in this class, so the
     * return-text animation runs at most once per adapter instance.
     */
    private boolean animated;
    private GenericViewPagerAdapter.SectionType listType;
    private final TypedValue typedValue = new TypedValue();

    public YmlFbtAdapter(Context context, List items, GenericViewPagerAdapter.SectionType listType) {
        this.context = context;
        this.items = items;
        this.listType = listType;
        animated = false;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    public void bindItem(final ProductViewHolder holder, final int position) {
        Logger.getInstance().logError("YMlFBTRecyclerViewAdapter", "One Model:" + items.get(position));
        String imageurl;
        // An empty getProductsId means a single product, whose thumbnail path uses the product id
        // as is and whose combo label is hidden. Otherwise the label shows and "cc" is prefixed,
        // so productId "123" asks for the path of "cc123".
        if (((YmlFbtProductModel) items.get(position)).getProductsId().equals("")) {

            imageurl = UrlConfig.getInstance().getThumbImagePath(((YmlFbtProductModel) items.get(position)).getProductId(), true);
            holder.comboLabelView.setVisibility(View.GONE);
        } else {
            holder.comboLabelView.setVisibility(View.VISIBLE);
            imageurl = UrlConfig.getInstance().getThumbImagePath("cc" + ((YmlFbtProductModel) items.get(position)).getProductId(), true);
        }
        // The URL is trimmed before loading, and frm_img_noimage is shown while loading or if the
        // load fails.
        ImageLoadUtils.loadImage(context, imageurl.trim(), holder.productImageView,
                R.drawable.frm_img_noimage, PageSource.COMBO_YML_FBT_LIST, "YMlFBTRecyclerViewAdapter");

        // The image ratio depends on whether the host is ProductDetailsActivity with its static
        // cachedCartKey set to "ClotheTemplate". Any exception, such as a null key, is printed and
        // binding carries on with the size from the holder constructor.
        try {
            if (context instanceof ProductDetailsActivity) {
                if (ProductDetailsActivity.cachedCartKey.equalsIgnoreCase("ClotheTemplate")) {
                    ViewSizeUtils.setProportionalSize(context, holder.productImageView, 2f, 0.8252F);
                } else {
                    ViewSizeUtils.setProportionalSize(context, holder.productImageView, 4.444f, 0.824F);
                }
            } else {
                ViewSizeUtils.setProportionalSize(context, holder.productImageView, 4.444f, 0.824F);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.cnidView.setText(AppUtils2.getCnid());
        // The discount is a percentage of the MRP, and both are read as doubles from the model.
        double discount = ((YmlFbtProductModel) items.get(position)).getDiscount();
        double strikePrice = ((YmlFbtProductModel) items.get(position)).getProductMrp();

        if (discount > 0) {
            holder.discountView.setVisibility(View.VISIBLE);
            holder.mrpView.setVisibility(View.VISIBLE);

            // The sale price is the MRP less that percentage. For example, MRP 200 with discount
            // 25 gives 200 − 0.25 × 200 = 150, while the MRP and the percentage are shown in their
            // own views.
            double strikeDisc = strikePrice - ((discount / 100) * strikePrice);

            holder.salePriceView.setText(AppUtils.formatPrice(strikeDisc, false));
            holder.mrpView.setText(AppUtils.formatPriceSpan(strikePrice, false, true));
            holder.discountView.setText(AppUtils.formatPercentAlways(discount));

        } else {
            // With a discount of zero or less, the MRP itself becomes the sale price, and both the
            // discount and MRP views are hidden so a recycled card shows neither.
            long strikePriceLong = Math.round(strikePrice);
            holder.salePriceView.setText(AppUtils.formatPrice(strikePrice, false));
            holder.discountView.setVisibility(View.GONE);
            holder.mrpView.setVisibility(View.GONE);

        }

        holder.productNameView.setText(((YmlFbtProductModel) items.get(position)).getProductName());


        // The listener captures this bind's position. The context must implement
        // ProductSectionListener, or the cast fails when the image is tapped.
        holder.productImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((ProductSectionListener) context).onSectionSelected((YmlFbtProductModel)
                        items.get(position), listType);


                // Tracking runs after navigation and in its own try block, so a failed event never
                // stops the selection already passed on.
                try {
                    if (listType == GenericViewPagerAdapter.SectionType.FBT) {
                        ProductDetailTracker.getInstance(context).trackProductClick("FBT Product Click", "","", "YMlFBTRecyclerViewAdapter");
                    } else {
                        ProductDetailTracker.getInstance(context).trackProductClick("YMAL Product Click", "","", "YMlFBTRecyclerViewAdapter");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        try {

            // Only "1", after trimming and ignoring case, shows the preorder icon. If the value is
            // null, the exception is caught and the icon is hidden.
            if (((YmlFbtProductModel) items.get(position)).getIspreorder().trim().equalsIgnoreCase("1")) {
                holder.preorderIconView.setVisibility(View.VISIBLE);
            } else {
                holder.preorderIconView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            holder.preorderIconView.setVisibility(View.GONE);
            e.printStackTrace();
        }

        // getReturnInfo() must be non-null here, since unlike the preorder check this comparison
        // is not wrapped in a try block.
        if ((((YmlFbtProductModel) items.get(position)).getReturnInfo()).equalsIgnoreCase("1")) {
            // On the first returnable item, both the text and the icon show. After a 3000 ms
            // delay, the text shrinks horizontally to zero over 2000 ms and is then hidden. The
            // pivot sits at 90% of the width for Arabic and at 10% otherwise, so the text
            // collapses toward the opposite side in each layout direction.
            if (animated == false) {
                animated = true;
                holder.returnTextView.setVisibility(View.VISIBLE);
                holder.returnIconView.setVisibility(View.VISIBLE);

                try {
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Animation anim;
                            if (AppController2.AppConfig.isArabic())
                                anim = new ScaleAnimation(1.0f, 0.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.9f, Animation.RELATIVE_TO_SELF, 1.0f);
                            else
                                anim = new ScaleAnimation(1.0f, 0.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.1f, Animation.RELATIVE_TO_SELF, 1.0f);
                            anim.setDuration(2000);

                            anim.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    // Hiding the text at the end keeps it from reappearing at full
                                    // width once the scale animation finishes.
                                    holder.returnTextView.setVisibility(View.GONE);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }

                                @Override
                                public void onAnimationStart(Animation animation) {

                                }
                            });
                            // To animate view
                            holder.returnTextView.startAnimation(anim);
                        }
                    }, 3000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Every later returnable item shows only the icon; the text stays hidden because
                // the animated flag is already set.
                holder.returnIconView.setVisibility(View.VISIBLE);
                holder.returnTextView.setVisibility(View.GONE);
            }
        } else {
            // Items without return info hide both markers, which also clears them on recycled
            // cards.
            holder.returnTextView.setVisibility(View.GONE);
            holder.returnIconView.setVisibility(View.GONE);
        }
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent,
                                                int viewType) {
        Logger.getInstance().logError("YMlFBTRecyclerViewAdapter", "onCreateViewHolder");
        // create a new view
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_combo, parent, false);
        ProductViewHolder pvh = new ProductViewHolder(itemView,context);
        return pvh;


    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ProductViewHolder viewHolder = (ProductViewHolder) holder;
        bindItem(viewHolder, position);
    }

    public static class ProductViewHolder extends RecyclerView.ViewHolder {
        public TextView comboLabelView;
        public ImageView productImageView;
        public final View rootView;
        public TextView productNameView;
        public TextView salePriceView;
        public TextView mrpView;
        public TextView discountView;
        public TextView cnidView;
        public ImageView preorderIconView;
        public ImageView returnIconView;
        public TextView returnTextView;


        /**
         * The constructor sets the return text size by language (11 for Arabic, 12 otherwise) and
         * applies the same image sizing rule as bindItem, so the size is right before the first
         * bind.
         */
        public ProductViewHolder(View v,Context mContext) {
            super(v);
            rootView = v;
            Logger.getInstance().logError("YMlFBTRecyclerViewAdapter", "YMLViewHolder");
            productImageView = (ImageView) v.findViewById(R.id.productImageView);
            productNameView = (TextView) v.findViewById(R.id.productNameTextView);
            mrpView = (TextView) v.findViewById(R.id.mrpTextView);
            discountView = (TextView) v.findViewById(R.id.discountTextView);
            salePriceView = (TextView) v.findViewById(R.id.salePriceTextView);
            cnidView = (TextView) v.findViewById(R.id.cnidTextView);
            comboLabelView=(RobotoTextView) v.findViewById(R.id.cmbLbl);
            preorderIconView = (ImageView) v.findViewById(R.id.imgPre);
            returnIconView = (ImageView) v.findViewById(R.id.imgRe);
            returnTextView = (TextView) v.findViewById(R.id.tvRToGo);
            if (AppController2.AppConfig.isArabic())
                returnTextView.setTextSize(11f);
            else
                returnTextView.setTextSize(12f);

            if (mContext instanceof ProductDetailsActivity) {
                if (ProductDetailsActivity.cachedCartKey.equalsIgnoreCase("ClotheTemplate"))
                    ViewSizeUtils.setProportionalSize(mContext, productImageView, 2f, 0.8252F);
                else
                    ViewSizeUtils.setProportionalSize(mContext, productImageView, 4.444f, 0.824F);
            } else {
                ViewSizeUtils.setProportionalSize(mContext, productImageView, 4.444f, 0.824F);
            }

        }

        @Override
        public String toString() {
            // Appends the product name so logged holders can be told apart.
            return super.toString() + " '" + productNameView.getText();
        }


    }


}
