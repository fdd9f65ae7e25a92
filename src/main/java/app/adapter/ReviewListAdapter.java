/*
 * Feeds a list view from ReviewListModel items. It builds a ReviewItemView for each new row and
 * refills recycled rows with the item at their current position.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.filter.ReviewItemView;
import app.model7.ReviewListModel;

import java.util.ArrayList;

/**
 * Adapter that shows review items in a list.
 */

public class ReviewListAdapter extends BaseAdapter {
    Context context;
    ArrayList items;

    public ReviewListAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Replaces the backing list and asks observers to redraw. The list must be non-null, since
     * getCount reads its size.
     */
    public void setItems(ArrayList items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are inserted, removed or
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ReviewViewHolder holder = null;
        // A new row is built around its item, with a holder later stored in its tag. A recycled
        // row gets its holder back from that tag.
        if (view == null) {
            ReviewItemView reviewView = new ReviewItemView(context, (ReviewListModel) items.get(position));
            view = reviewView;
            holder = new ReviewViewHolder();
            holder.reviewView = reviewView;
        } else {
            holder = (ReviewViewHolder) view.getTag();
        }

        // Both setters run on every call, so a recycled ReviewItemView shows the item at this
        // position rather than the one it was created with.
        holder.reviewView.setReviewlistModel((ReviewListModel) items.get(position));
        holder.reviewView.setCustReview((ReviewListModel) items.get(position));
        view.setTag(holder);
        return view;
    }

    class ReviewViewHolder {
        ReviewItemView reviewView;
    }
}
