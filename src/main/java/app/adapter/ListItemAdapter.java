/*
 * Supplies a ListView-style BaseAdapter that shows each third-level category's name in a
 * single-text row and reports taps by position to an ItemSelectListener. getView reuses recycled
 * rows through an ItemHolder stored as the view's tag.
 */
package app.adapter;

import ae.eltalia.shopping.parenting.R;
import category.ThirdLevelCategory;
import listeners.ItemSelectListener;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class ListItemAdapter extends BaseAdapter {

    Context context;
    ArrayList items;
    /**
     * Holds only the holder of the row most recently handled in getView; it is not per-row state.
     */
    ItemHolder holder;
    private ItemSelectListener listener;

    public ListItemAdapter(Context context, ArrayList items, ItemSelectListener listener) {
        this.listener = listener;
        this.context = context;
        this.items = items;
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
        // Item ids are simply the positions.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row gets a fresh holder stored as its tag; a recycled row gets its holder back
        // from that tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with a null parent means the layout root's own layout parameters are
            // ignored.
            convertView = inflater.inflate(R.layout.item_list_column, null);
            holder = new ItemHolder();
            holder.labelView = (TextView) convertView.findViewById(R.id.labelView);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }
        // Every element of items must be a ThirdLevelCategory, or this cast throws.
        holder.labelView.setText(((ThirdLevelCategory) items.get(position)).getName());

        // A new listener is set on every call so that a recycled row reports its current position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemSelect(position);
            }
        });
        return convertView;
    }

    public class ItemHolder {
        TextView labelView;
    }

}
