/*
 * Binds a list of CatWiseTopBrand items to grid cells. Each cell shows a logo fetched over the
 * network through Volley's ImageLoader, plus two badges whose visibility follows the item's active
 * and featured flags. Cells are recycled through a view holder kept in the view's tag. Tapping a
 * logo sends the item's brand id and name, along with the category number fixed at construction,
 * to the registered listener.
 */
package ae.eltalia.shopping.parenting.premiumbrands;

import ae.eltalia.shopping.parenting.R;

import app.common.ViewSizeUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import app.config3.VolleyManager;

import app.log.Logger;

import app.model7.CatWiseTopBrand;

import app.config.UrlConfig;

import java.util.ArrayList;

public class BrandGridAdapter extends BaseAdapter {
    private Context context;
    /**
     * Raw list whose elements are cast to CatWiseTopBrand each time they are read, so any other
     * element type fails at bind or click time.
     */
    ArrayList items;
    /**
     * Never used for display; it is only passed back to the listener on each tap.
     */
    private int selectedCategory;
    private String logTag = "GridAdapter";
    /**
     * The receiver gets the values of the item at the tapped position, read when the tap happens.
     */
    public interface OnBrandSelectedListener {
        void onBrandSelected(String brandId, int category, String brandName);
    }
    private OnBrandSelectedListener listener;

    public BrandGridAdapter(Context context, ArrayList items, int category, OnBrandSelectedListener listener) {
        this.context = context;
        this.items = items;
        this.selectedCategory = category;
        this.listener = listener;
        Logger.getInstance().logError("Inside GridAdapter ==>", "selectedCat ==>" + category);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public CatWiseTopBrand getItem(int position) {
        return (CatWiseTopBrand) items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BrandViewHolder holder;

        // A view is inflated and its children looked up only when no recycled view is offered;
        // otherwise the holder stored in the tag supplies them.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.grid_item_brand, parent, false);
            holder = new BrandViewHolder();
            holder.logo = (NetworkImageView) convertView.findViewById(R.id.imageView);
            holder.topBadge = (TextView) convertView.findViewById(R.id.topLabel);
            holder.featuredBadge = (TextView) convertView.findViewById(R.id.newLabel);

            // The logo is sized only on first inflation, and a recycled cell keeps that size.
            ViewSizeUtils.setProportionalSize(context,holder.logo,3.2876F,1.6222F);
            convertView.setTag(holder);

        } else {
            holder = (BrandViewHolder) convertView.getTag();
        }

        CatWiseTopBrand modelTopBrands = (CatWiseTopBrand) items.get(position);
        // Both badges are set to shown or gone on every bind, so a recycled cell never keeps the
        // previous item's badge state.
        if(modelTopBrands.isActive()) {
            holder.featuredBadge.setVisibility(View.VISIBLE);
        } else {
                holder.featuredBadge.setVisibility(View.GONE);
        }
        if(modelTopBrands.isFeatured()) {
            holder.topBadge.setVisibility(View.VISIBLE);
        } else {
            holder.topBadge.setVisibility(View.GONE);
        }

        Logger.getInstance().logError("modelTopBrands.getBrandId()---- ", "Brand ID  :" + modelTopBrands.getBrandId());
        ImageLoader imageLoader = VolleyManager.getInstance().getRequestQueue();
        Logger.getInstance().logError("BRAND IMAGE URL : :", UrlConfig.getInstance().getBrandLogoImageUrl() + modelTopBrands.getBrandId() + ".jpg");
        // The URL is the configured logo base, then the brand id, then ".jpg"; for brand id "42"
        // that is base + "42.jpg".
        holder.logo.setImageUrl(UrlConfig.getInstance().getBrandLogoImageUrl() + modelTopBrands.getBrandId() + ".jpg", imageLoader);

        Logger.getInstance().logDebug(logTag,"Position is :" + position);
        // A fresh listener is attached on each bind, so a recycled cell reports its current
        // position, not the one it was created for.
        holder.logo.setOnClickListener(new BrandClickListener(position));
        return convertView;
    }
    public class BrandClickListener implements View.OnClickListener {

        int position;

        public BrandClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {

            Logger.getInstance().logDebug("Grid","Selected cat"+selectedCategory);
            if (listener != null) {
                // The item is looked up again at click time, so it reflects whatever the list
                // holds at that index then.
                String brandId = ((CatWiseTopBrand) items.get(position)).getBrandId();
                String brandName = ((CatWiseTopBrand) items.get(position)).getBrandName();
                listener.onBrandSelected(brandId, selectedCategory,brandName);
            }
        }
    }
    static class BrandViewHolder {
        NetworkImageView logo;
        TextView topBadge, featuredBadge;
    }
}
