/*
 * Binds a RecyclerView of product cards, each with a thumbnail, a title, a price line, a discount
 * line and a label. onCreateViewHolder inflates a row, and the holder looks up its views and sizes
 * the image once. onBindViewHolder then fills those views through bindItem for each position. The
 * shown price is reduced when the product's average-rating value is positive, and row taps reach a
 * listener that does nothing.
 */
package app.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.utils.AppUtils;
import app.birthday.ImageLoadUtils;
import app.birthday.PageSource;
import app.common.AppUtils2;
import app.common.ViewSizeUtils;
import app.config.UrlConfig;
import app.config3.AppController2;
import app.log.Logger;
import app.model7.ProductDetailModel;

import eltalia.commonlibrary.ae.app.utils.RobotoTextView;

import java.util.List;

public class YmlFbtRecyclerAdapter extends RecyclerView.Adapter {

    List items;
    private final TypedValue typedValue = new TypedValue();
    private Context context;

    public YmlFbtRecyclerAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Every item must be a ProductDetailModel, or the casts throw ClassCastException. The image
     * URL is the model's image url value passed through UrlConfig's thumbnail path, and the title
     * text is the model's getThumbnailUrl value.
     */
    public void bindItem(YmlViewHolder ymlViewHolder, int itemPosition) {
        final String imageUrl = UrlConfig.getInstance().getThumbImagePath(((ProductDetailModel) items.get(itemPosition)).getImageUrl(), true);
        ImageLoader mImageLoader = AppController2.getInstance().getRequestQueue();
        ImageLoadUtils.loadImage(context, imageUrl, ymlViewHolder.productImage,
                R.drawable.default_product_image, PageSource.COMBO_YML_FBT_LIST, "YMlFBTRecyclerViewAdapter");

        ymlViewHolder
                .titleText
                .setText(
                        (((ProductDetailModel) items.get(itemPosition)).getThumbnailUrl()));
        double finalPrice = 0;

        // getAverageRating is treated as a percentage off getFinalPrice. Example: 800 with 25
        // gives 800 - 200 = 600.
        if (((ProductDetailModel) items.get(itemPosition)).getAverageRating() > 0) {


            finalPrice = ((ProductDetailModel) items.get(itemPosition)).getFinalPrice() - (((ProductDetailModel) items.get(itemPosition)).getFinalPrice() * ((((ProductDetailModel) items.get(itemPosition)).getAverageRating() / 100)));


            // The same rating value is appended as a percentage after the unreduced getFinalPrice
            // on the price line, while discountText later receives the reduced price.
            double discountRate = ((ProductDetailModel) items.get(itemPosition)).getAverageRating();

            ymlViewHolder.priceText.setVisibility(View.VISIBLE);
            ymlViewHolder.priceText
                    .setText(AppUtils.formatPriceSpan(((ProductDetailModel) items.get(itemPosition)).getFinalPrice(), false, false));

            ymlViewHolder.priceText.append(" " + AppUtils.formatPercentAlways(discountRate));


        } else {
            finalPrice = (((ProductDetailModel) items.get(itemPosition)).getFinalPrice());
            // Without a positive value, the price line is GONE and takes no space, and
            // discountText shows getFinalPrice unchanged.
            ymlViewHolder.priceText.setVisibility(View.GONE);
        }

        // Every row shows the same label, taken from AppUtils2.getCnid().
        ymlViewHolder.labelText.setText(AppUtils2.getCnid());

        ymlViewHolder.discountText.setText(AppUtils.formatPrice(finalPrice, false));

        // This listener is set again on each bind; setting it marks the row clickable, and a tap
        // does nothing.
        ymlViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //do nothing;
            }
        });

    }

    @Override
    public int getItemCount() {
        // Expects the list passed to the constructor not to be null.
        return items.size();
    }

    @Override
    public YmlViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching it, so the row gets layout parameters from
        // the RecyclerView, which adds the view itself.
        final View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.row_items_listview_ymlfbt, parent, false);
        return new YmlViewHolder(view, this.context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        YmlViewHolder ymlViewHolder = (YmlViewHolder) holder;
        bindItem(ymlViewHolder, position);
    }

    /**
     * Caches the image and the four text views so that bindItem does not look them up on each
     * bind.
     */
    public static class YmlViewHolder extends RecyclerView.ViewHolder {

        private RobotoTextView titleText;
        private RobotoTextView priceText;
        private RobotoTextView discountText;
        private RobotoTextView labelText;
        private ImageView productImage;

        public final View rootView;

        public YmlViewHolder(View itemView, Context context) {
            super(itemView);
            rootView = itemView;
            Logger.getInstance().logError("YMlFBTRecyclerViewAdapter", "YMLViewHolder");
            productImage = (ImageView) itemView
                    .findViewById(R.id.imgRowListviewYMLFBT);

            // The image is sized once per holder, so recycled holders keep the size set here.
            ViewSizeUtils.setProportionalSize(context, productImage, 2.96f, 0.83f);

            titleText = (RobotoTextView) itemView
                    .findViewById(R.id.nameListviewYMLFBT);
            priceText = (RobotoTextView) itemView
                    .findViewById(R.id.finalpriceListviewYMLFBT);
            discountText = (RobotoTextView) itemView
                    .findViewById(R.id.discountListviewYMLFBT);
            labelText = (RobotoTextView) itemView
                    .findViewById(R.id.label_text);
        }

        @Override
        public String toString() {
            // Appends the title text, after a single opening quote, to the holder's default
            // string.
            return super.toString() + " '" + titleText.getText();
        }
    }

}
