/*
 * Binds ShopByAgeModel entries to grid cells. Each cell shows a name and an image loaded from the
 * shop-by image base URL plus the entry's relative path. The list is held by reference and swapped
 * through setItems. getCount and getView read only that list, not the ArrayAdapter's own storage,
 * which stays empty.
 */
package app.boutique;

import ae.eltalia.shopping.parenting.R;
import app.common.AppUtils2;
import app.common.ViewSizeUtils;
import app.birthday.ImageLoadUtils;
import app.birthday.PageSource;
import app.config.UrlConfig;
import app.constants.ShopSection;
import app.request.ShopByAgeModel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;

public class ShopByAgeAdapter extends ArrayAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList items;
    private String logTag = "BoutiqueShopByCatAndAgeAdapter";
    private ShopSection eventType;

    public ShopByAgeAdapter(ShopSection type, Context context, ArrayList items) {
        // The layout resource passed to the superclass is not used for rows, because getView
        // inflates its own row layout.
        super(context, android.R.layout.simple_list_item_1);
        this.context = context;
        this.eventType = type;
        this.items = items;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Replaces the held reference rather than copying it, then asks the grid to redraw.
     */
    public void setItems(ArrayList items) {

        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Fails if a null list was passed in, because no null check is made.
        return items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AgeViewHolder viewHolder = null;
        // Rows are inflated once and then reused. The holder stored in the tag avoids repeated
        // view lookups on recycled cells.
        if (convertView == null) {
            viewHolder = new AgeViewHolder();
            convertView = (LinearLayout) inflater.inflate(R.layout.boutique_shop_by_row, null);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.shop_by_cat_age_image_row);
            viewHolder.networkImageView = (NetworkImageView) convertView.findViewById(R.id.shop_by_cat_age_network_image_row);
            viewHolder.titleText = (TextView) convertView.findViewById(R.id.shop_by_cat_age_name_row);
            // The layout provides two image views; only the plain ImageView is used, so the
            // network one is hidden once at inflation.
            viewHolder.networkImageView.setVisibility(View.GONE);
            ViewSizeUtils.setProportionalSize(context, viewHolder.imageView, 2.19f, 1.325301f);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AgeViewHolder) convertView.getTag();
        }


        ShopByAgeModel bean = (ShopByAgeModel) items.get(position);
        String imageUrl = bean.getImageUrl();
        String title = bean.getName();
        bean.getAgeId();

        viewHolder.titleText.setText(title);
        AppUtils2.applyRobotoFont(context, viewHolder.titleText);

        // The model holds a relative path, which is appended to the configured shop-by image base
        // URL.
        String url = UrlConfig.getInstance().getShopByCatImageUrl() + imageUrl;
        ImageLoadUtils.loadImage(context, url, viewHolder.imageView, R.drawable.default_ic, PageSource.OTHER, logTag);

        viewHolder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        return convertView;
    }

    private class AgeViewHolder {
        public ImageView imageView;
        public NetworkImageView networkImageView;
        public TextView titleText;
    }
}
