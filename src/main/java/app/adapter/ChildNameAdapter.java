/*
 * Supplies spinner rows for a list of children: each row is a spinner_layout view whose text is
 * the child's name, and getItem returns the ChildDetails at the chosen position.
 */
package app.adapter;

import ae.eltalia.shopping.parenting.R;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import eltalia.commonlibrary.api.network.model.ChildDetails;

import java.util.List;

public class ChildNameAdapter extends BaseAdapter {

    /**
     * Raw list in which every element must be a ChildDetails, because getItem and getView cast
     * each element without checking.
     */
    List items;
    Activity activity;
    LayoutInflater inflater;

    public ChildNameAdapter(Activity activity, List items) {

        this.activity = activity;
        this.items = items;
        this.inflater=LayoutInflater.from(activity);
    }

    @Override
    public ChildDetails getItem(int position) {
        return (ChildDetails) items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a new row instead of reusing convertView.
        convertView=inflater.inflate(R.layout.spinner_layout,null);

        TextView tvName= (TextView) convertView.findViewById(R.id.tvspinner_item);
        tvName.setText(((ChildDetails) (items.get(position))).getChildName());
        return convertView;
    }

}
