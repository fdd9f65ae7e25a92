/*
 * Shows blog category models as rows of custom check boxes whose checked state mirrors each
 * model's selected flag. Checking or unchecking a box writes the new state into the model at that
 * position and then passes the position to the listener. As a result, the list returned by
 * getItems holds the choices made so far. setItems replaces the list by reference and rebinds
 * every row.
 */
package app.categories;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import eltalia.commonlibrary.ae.app.view.CustomCheckBoxView;

import app.blog.BlogCategoryModel;
import app.res.LayoutRes;
import app.res.ViewIds;

import java.util.ArrayList;

public class CheckableItemAdapter extends RecyclerView.Adapter {
    
    private Context context;
    private ArrayList items;
    private OnItemCheckListener listener;

    public CheckableItemAdapter(Context context, OnItemCheckListener listener) {
        this.context = context;
        this.listener = listener;
        this.items = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public ArrayList getItems() {
        return items;
    }

    public void setItems(ArrayList items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((CheckableViewHolder) holder).checkBox.setText("" + Html.fromHtml(((BlogCategoryModel) items.get(position)).getName()));
        // The check state is set on every bind because row views are reused; a recycled row would
        // otherwise keep the previous item's state.
        if (((BlogCategoryModel) items.get(position)).isSelected()) {
            ((CheckableViewHolder) holder).checkBox.setCheck(true);
        } else {
            ((CheckableViewHolder) holder).checkBox.setCheck(false);
        }
        ((CheckableViewHolder) holder).checkBox.setOnCheckListener(new CustomCheckBoxView.OnCheckListener() {
            @Override
            public void onCheckChanged(View view, boolean isChecked) {
                if (isChecked) {
                    ((BlogCategoryModel) items.get(position)).setSelected(true);
                } else {
                    ((BlogCategoryModel) items.get(position)).setSelected(false);
                }
                listener.onItemChecked(position);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(LayoutRes.item_checkable_category, viewGroup, false);
        return new CheckableViewHolder(view);
    }

    class CheckableViewHolder extends RecyclerView.ViewHolder {
        CustomCheckBoxView checkBox;

        public CheckableViewHolder(View itemView) {
            super(itemView);
            this.checkBox = itemView.findViewById(ViewIds.cb_category);
        }
    }

    public interface OnItemCheckListener {
        void onItemChecked(int position);
    }
}
