/*
 * Adapts a list of PagedFilterConfig items into product slice cells. Each bind picks a random
 * color from a resource array as the image placeholder. It then loads a combo thumbnail URL when
 * the item's count is 1, or otherwise a trimmed thumbnail URL built from its name. The card layout
 * is hidden when the item's page is 1. Every created holder shares the adapter's listener and
 * section index.
 */
package app.productlist;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Random;

import app.birthday.ImageLoadUtils;
import app.birthday.PageSource;
import app.config.UrlConfig;
import app.memories.PagedFilterConfig;
import app.res.ArrayIds;
import app.res.LayoutRes;

public class ShopItemAdapter extends RecyclerView.Adapter {
    Activity activity;
    ArrayList items;
    SliceSelectedListener listener;
    int sectionIndex;
    private int colorIndex;
    private final String logTag = "AdapterShopItem";


    Random random;
    int[] colors;

    public ShopItemAdapter(SliceSelectedListener listener, Activity activity, ArrayList items, int sectionIndex) {
        this.activity = activity;
        this.items = items;
        this.listener = listener;
        this.sectionIndex = sectionIndex;
        random = new Random();
        colors = activity.getResources().getIntArray(ArrayIds.f);
    }

    public void bindItem(ProductSliceHolder ibh, int position) {
        // nextInt(15) yields 0 to 14, so the color array needs at least 15 entries. The color
        // changes each time the same item is rebound.
        colorIndex = random.nextInt(15);

        if (((PagedFilterConfig) items.get(position)).getCount() == 1) {
            ImageLoadUtils.loadImageWithPlaceholder(activity, UrlConfig.getInstance().getComboImageThumbUrl(((PagedFilterConfig) items.get(position)).getName()), ibh.imageView, new ColorDrawable(colors[colorIndex]), PageSource.PRODUCT_LISTING_GRID, logTag);
        } else {
            ImageLoadUtils.loadImageWithPlaceholder(activity, UrlConfig.getInstance().getThumbImageTrimUrl(((PagedFilterConfig) items.get(position)).getName()), ibh.imageView, new ColorDrawable(colors[colorIndex]), PageSource.PRODUCT_LISTING_GRID, logTag);
        }

        if (((PagedFilterConfig) items.get(position)).getPage() == 1)
            ibh.cardLayout.setVisibility(View.GONE);
        else
            ibh.cardLayout.setVisibility(View.VISIBLE);


    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ProductSliceHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        LayoutInflater mInflater = LayoutInflater.from(viewGroup.getContext());
        // Inflating with a null parent means the layout's root layout params are not applied
        // against the RecyclerView.
        View view = mInflater.inflate(LayoutRes.P0, null);

        ProductSliceHolder ibh = new ProductSliceHolder(view, listener, sectionIndex);
        return ibh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh1, int i) {
        // Class.cast throws ClassCastException if a holder of another type arrives.
        ProductSliceHolder ibh = ProductSliceHolder.class.cast(vh1);
        bindItem(ibh, i);
    }
}
