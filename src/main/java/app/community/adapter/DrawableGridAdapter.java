/*
 * Fills a RecyclerView grid with a fixed set of 24 drawables, finding each one by building its
 * resource name from the row position at bind time. The adapter inflates DrawableViewHolder rows
 * from one layout, and each holder resolves and sets its own image when bound.
 */
package app.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.res.LayoutRes;
import app.res.ViewIds;

public class DrawableGridAdapter extends RecyclerView.Adapter {

    Context context;
    LayoutInflater inflater;

    public DrawableGridAdapter(Context c) {
        context = c;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemCount() {
        // Fixed count: positions 0 to 23 map to the drawable names a_1 through a_24 in
        // bindDrawable.
        return 24;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((DrawableViewHolder) holder).bindDrawable(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DrawableViewHolder(inflater.inflate(LayoutRes.drawable_grid_item, null));
    }

    public class DrawableViewHolder extends RecyclerView.ViewHolder {


        ImageView imageView;

        public DrawableViewHolder(View itemView) {

            super(itemView);
            imageView=(ImageView)itemView.findViewById(ViewIds.iv_drawable);


        }

        public void bindDrawable(int position) {
            // Looks the drawable up by name at runtime, so position 4 becomes "a_5"; getIdentifier
            // returns 0 when the app package has no resource by that name.
            int identifier=context.getResources().getIdentifier("a_"+(position+1), "drawable", context.getApplicationContext().getPackageName());
            imageView.setImageResource(identifier);
        }

    }

}
