/*
 * Binds ShopByCategoryModel entries to grid cells built from the same row layout used for ages. A
 * category named "View All Premium Products" (compared without case) switches the cell to a
 * separate full-width "view all" layout, and every other name uses the standard image-and-name
 * layout. As with the age adapter, the list is swapped by reference through setItems, and the
 * counts and rows come only from that list.
 */
package app.boutique;

import ae.eltalia.shopping.parenting.R;
import app.common.AppUtils2;
import app.common.ViewSizeUtils;
import app.birthday.ImageLoadUtils;
import app.birthday.PageSource;
import app.config.UrlConfig;
import app.constants.ShopSection;
import app.request.ShopByCategoryModel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;

public class ShopByCatAdapter extends ArrayAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList items;
    private String logTag = "BoutiqueShopByCatAndAgeAdapter";
    private ShopSection eventType;

    public ShopByCatAdapter(ShopSection type, Context context, ArrayList items) {
        // The superclass layout resource is unused, since getView inflates the shared shop-by row.
        super(context, android.R.layout.simple_list_item_1);
        this.context = context;
        this.eventType = type;
        this.items = items;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setItems(ArrayList items) {

        // Keeps the caller's list rather than a copy, so later changes to that list show up after
        // the next redraw.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CatViewHolder viewHolder = null;
        // Inflation and lookups happen only for new cells. Recycled cells reuse the holder from
        // their tag.
        if (convertView == null) {
            viewHolder = new CatViewHolder();
            convertView = (LinearLayout) inflater.inflate(R.layout.boutique_shop_by_row, null);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.shop_by_cat_age_image_row);
            viewHolder.networkImageView = (NetworkImageView) convertView.findViewById(R.id.shop_by_cat_age_network_image_row);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.shop_by_cat_age_name_row);
            viewHolder.networkImageView.setVisibility(View.GONE);
            // Both the regular category area and the view-all area live in every row, and only one
            // of them is made visible per bind.
            viewHolder.categoryLayout = (LinearLayout) convertView.findViewById(R.id.category_layout);
            viewHolder.viewAllLayout = (RelativeLayout) convertView.findViewById(R.id.view_all_layout);
            viewHolder.viewAllImageView = (ImageView) convertView.findViewById(R.id.view_all_image_view);
            ViewSizeUtils.setProportionalSize(context, viewHolder.imageView, 2.16f, 1.325301f);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CatViewHolder) convertView.getTag();
        }

        String url = "";
        String catTitle = "";
        String imageUrl = "";
        // If position equals the list size, the URL and title stay empty. The cell then takes the
        // regular branch and loads an empty URL, so the default image shows, and the name text
        // keeps its previous value.
        if (items.size() != position) {
            ShopByCategoryModel bean = (ShopByCategoryModel) items.get(position);
            imageUrl = bean.getCategoryImageUrl();
            catTitle = bean.getCategoryName();
            bean.getCategoryId2();
            // Built from the configured shop-by image base URL plus the model's relative image
            // path.
            url = UrlConfig.getInstance().getShopByCatImageUrl() + imageUrl;

            viewHolder.nameText.setText(bean.getCategoryName());
            AppUtils2.applyRobotoFont(context, viewHolder.nameText);
        }
        // The view-all cell is chosen by matching the display name, ignoring case, instead of by a
        // flag on the model.
        if (catTitle.equalsIgnoreCase("View All Premium Products")) {
            viewHolder.categoryLayout.setVisibility(View.GONE);
            viewHolder.viewAllLayout.setVisibility(View.VISIBLE);
            ImageLoadUtils.loadImage(context
                    , url
                    , viewHolder.viewAllImageView
                    , R.drawable.default_ic
                    , PageSource.OTHER
                    , logTag);
            // The view-all image is resized on every bind, while the regular image is sized once
            // when the row is inflated.
            ViewSizeUtils.setProportionalSize(context, viewHolder.viewAllImageView, 2.114881f, 0.999f);
            viewHolder.viewAllImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        } else {
            // Both visibilities are set in each branch, so a recycled cell that last showed the
            // view-all layout is switched back.
            viewHolder.categoryLayout.setVisibility(View.VISIBLE);
            viewHolder.viewAllLayout.setVisibility(View.GONE);
            ImageLoadUtils.loadImage(context
                    , url
                    , viewHolder.imageView
                    , R.drawable.default_ic
                    , PageSource.OTHER
                    , logTag);
            viewHolder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }

        return convertView;
    }

    private class CatViewHolder {
        public ImageView imageView;
        public NetworkImageView networkImageView;
        public TextView nameText;
        public LinearLayout categoryLayout;
        public RelativeLayout viewAllLayout;
        public ImageView viewAllImageView;
    }
}
