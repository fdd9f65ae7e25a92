/*
 * Shows store images in a RecyclerView. Each entry in images is turned into a URL from the
 * configured store-images base, the entry itself and the configured image extension, and is loaded
 * into a proportionally sized grid cell. Tapping a cell opens StoreLocaterImage with the prefix
 * and the tapped position, which bindImage records on the holder.
 */
package app.adapter;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.activity.StoreLocaterImage;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.birthday.ImageLoadUtils;
import app.common.ViewSizeUtils;
import app.config.AppConfig;
import app.config.UrlConfig;

import java.util.ArrayList;

public class StoreImageAdapter extends RecyclerView.Adapter {

    /**
     * Passed unchanged to the full-image screen on every tap.
     */
    private final String imagePrefix;
    private final ArrayList images;
    private Context context;

    public StoreImageAdapter(Context context, ArrayList images, String imagePrefix) {
        this.images = images;
        this.context = context;
        this.imagePrefix = imagePrefix;
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindImage((ImageViewHolder) holder, position);
    }

    public void bindImage(ImageViewHolder holder, int position) {
        // For example, an entry "front" produces the store-images base URL followed by "front" and
        // then the configured extension.
        String url = UrlConfig.getInstance().getStoreImagesUrl() + images.get(position) + AppConfig.getInstance().getImgExtension();
        if (url.contains("")) {
            ImageLoadUtils.loadImage(context,url, holder.imageView, R.drawable.ic_no_image,null,"StoreLocator");
        }
        // Recorded on every bind because holders are recycled. onClick reads it to report the
        // position currently shown.
        holder.position = position;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_item, parent, false);
        ImageView gridImage = (ImageView) itemView.findViewById(R.id.grid_item_image);
        // Sized once per created row, before the holder looks up the same view by id.
        ViewSizeUtils.setProportionalSize(context, gridImage, 4.507f, 1.52f);
        return new ImageViewHolder(itemView);
    }

    class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ImageView imageView;
        private int position = 0;

        public ImageViewHolder(View v) {
            super(v);
            imageView = (ImageView) v.findViewById(R.id.grid_item_image);
            imageView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Started from the adapter's context with the prefix under "StoreImage" and the bound
            // position under "sel_pos".
            Intent i = new Intent(context, StoreLocaterImage.class);
            i.putExtra("StoreImage", imagePrefix);
            i.putExtra("sel_pos", position);
            context.startActivity(i);
        }
    }
}
