/*
 * Binds a list of PagedFilterConfig items into item_shop rows for a PhotoDetailActivity, which
 * also serves as the click listener given to each view holder. Each bind loads a thumbnail whose
 * URL form depends on the item's count, with a randomly picked placeholder colour. It also shows
 * or hides the row's container according to the item's page value.
 */
package app.memories.view;

import app.birthday.ImageLoadUtils;
import app.birthday.PageSource;
import app.config.UrlConfig;
import app.memories.PagedFilterConfig;
import app.res.ArrayIds;
import app.res.LayoutRes;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import eltalia.parenting.app.memories.photodetail.PhotoDetailActivity;

import java.util.ArrayList;
import java.util.Random;

public class ShopItemAdapter extends RecyclerView.Adapter {

    ItemClickListener listener;
    ArrayList items;
    PhotoDetailActivity activity;
    private final String tag = "AdapterShopItem";
    private final int[] colors;
    private final Random random;
    private int colorIndex = 0;

    public ShopItemAdapter(PhotoDetailActivity activity, ArrayList items) {
        this.items = items;
        // The activity is stored as the ItemClickListener, so PhotoDetailActivity has to implement
        // that interface; onCreateViewHolder hands the same activity to each holder as its
        // listener.
        this.listener = activity;
        this.activity = activity;
        random = new Random();
        colors = activity.getResources().getIntArray(ArrayIds.placeholder_colors);
    }

    public void bindItem(ShopItemViewHolder holder, int position) {
        // A fresh index from 0 to 14 is drawn on every bind, so the same item can get a different
        // placeholder colour each time it scrolls back into view.
        colorIndex = random.nextInt(15);

        // A count of exactly 1 selects the combo thumbnail URL; any other count, 0 included,
        // selects the trimmed thumbnail URL, and both are built from the item name.
        if (((PagedFilterConfig) items.get(position)).getCount() == 1) {
            ImageLoadUtils.loadImageWithPlaceholder(activity, UrlConfig.getInstance().getComboImageThumbUrl(((PagedFilterConfig) items.get(position)).getName()), holder.image, new ColorDrawable(colors[colorIndex]), PageSource.PRODUCT_LISTING_GRID, tag);
        } else {
            ImageLoadUtils.loadImageWithPlaceholder(activity, UrlConfig.getInstance().getThumbImageTrimUrl(((PagedFilterConfig) items.get(position)).getName()), holder.image, new ColorDrawable(colors[colorIndex]), PageSource.PRODUCT_LISTING_GRID, tag);
        }

        // Both branches set the visibility, so a recycled holder never keeps the state of the item
        // it showed before.
        if (((PagedFilterConfig) items.get(position)).getPage() == 0) {
            holder.container.setVisibility(View.VISIBLE);
        } else {
            holder.container.setVisibility(View.GONE);
        }


    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ShopItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.item_shop, null);
        return new ShopItemViewHolder(v, activity);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ShopItemViewHolder) holder, position);
    }
}
