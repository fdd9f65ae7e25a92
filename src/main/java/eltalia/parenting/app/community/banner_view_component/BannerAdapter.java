/*
 * Binds one image per list element, sizing each to the height given at construction, and reports
 * taps by their current position. It also keeps a selected index, wrapped to the item count, that
 * callers can set and read back.
 */
package eltalia.parenting.app.community.banner_view_component;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.birthday.ImageLoadUtils;
import callbacks2.PlaybackCallback;

import java.util.ArrayList;

/**
 * One full-width image a banner, at the height the banner's aspect ratio gives. A tap reports the
 * banner's index through the callback's onProgress. The selected position is the banner the
 * carousel moves to next, which the indicator shows.
 */
public class BannerAdapter extends RecyclerView.Adapter<BannerAdapter.BannerHolder> {

    /**
     * Raw list: each element is turned into a string before loading, whatever its type.
     */
    private final ArrayList urls;
    /**
     * Pixel height of each banner; a value of zero or less means wrap content.
     */
    private final int itemHeight;
    private final PlaybackCallback callback;
    private int selectedPosition = 0;

    public BannerAdapter(ArrayList urls, int itemHeight, PlaybackCallback callback) {
        this.urls = urls;
        this.itemHeight = itemHeight;
        this.callback = callback;
    }

    public void setSelectedPosition(int position) {
        // Wraps to the item count: 5 with 3 banners gives 2. With no banners the position is 0.
        selectedPosition = getItemCount() > 0 ? position % getItemCount() : 0;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public int getItemCount() {
        return urls == null ? 0 : urls.size();
    }

    @Override
    public BannerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView image = new ImageView(parent.getContext());
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        int height = itemHeight > 0 ? itemHeight : ViewGroup.LayoutParams.WRAP_CONTENT;
        image.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return new BannerHolder(image);
    }

    @Override
    public void onBindViewHolder(final BannerHolder holder, int position) {
        ImageLoadUtils.loadImageSimple(String.valueOf(urls.get(position)), holder.image, 0, "BannerAdapter");
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time, not at bind time, because a holder is reused for other
                // positions. It is NO_POSITION while the item is being removed.
                int index = holder.getAdapterPosition();
                if (index != RecyclerView.NO_POSITION && callback != null) {
                    callback.onProgress(index);
                }
            }
        });
    }

    static class BannerHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        BannerHolder(ImageView image) {
            super(image);
            this.image = image;
        }
    }
}
