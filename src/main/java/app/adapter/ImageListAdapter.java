/*
 * Displays a list of items in a RecyclerView, one image_list_item row each. Each holder sizes its
 * root layout once, when it is created, through ViewSizeUtils, using the context passed to the
 * adapter. Binding converts the item at the row's position with ApiDataItemModel.from inside a try
 * block that prints any exception instead of letting it reach the RecyclerView. The items list is
 * kept by reference, so getItemCount follows whatever the caller later puts in it.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import ae.eltalia.shopping.parenting.R;

import app.common.ViewSizeUtils;
import app.model.ApiDataItemModel;

import java.util.List;

public class ImageListAdapter extends RecyclerView.Adapter {

    private Context context;
    List items;

    public ImageListAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.image_list_item, parent, false);
        return new ImageViewHolder(view,context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ImageViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private LinearLayout containerLayout;

        public ImageViewHolder(View itemView, Context context) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image_view);
            containerLayout = itemView.findViewById(R.id.root_layout);
            // The ratios 2.2857 and 0.5 go to ViewSizeUtils unchanged. Sizing happens here once
            // per holder, so recycled rows keep their size without any work in bindItem.
            ViewSizeUtils.setProportionalSize(context, containerLayout, 2.2857F, 0.5F);
        }

        public String toString() {
            return "";
        }
    }

    public void bindItem(ImageViewHolder holder, int position) {
        try {
            ImageView img = holder.imageView;
            ApiDataItemModel.from(items.get(position));
            throw null;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
