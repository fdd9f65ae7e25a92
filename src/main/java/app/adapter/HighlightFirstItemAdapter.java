/*
 * Supplies spinner rows for GetSubTypeByTypeIdProdIdResultItem entries: each row shows the entry's
 * sub-type name, and the first row is coloured blue.
 */
package app.adapter;

import ae.eltalia.shopping.parenting.R;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import api.model.GetSubTypeByTypeIdProdIdResultItem;

import java.util.List;

public class HighlightFirstItemAdapter extends BaseAdapter {

    /**
     * Every element must be a GetSubTypeByTypeIdProdIdResultItem, because getItem and getView cast
     * without checking.
     */
    List items;
    Activity activity;
    LayoutInflater inflater;

    public HighlightFirstItemAdapter(Activity activity, List items) {

        this.activity = activity;
        this.items = items;
        this.inflater=LayoutInflater.from(activity);
    }

    @Override
    public GetSubTypeByTypeIdProdIdResultItem getItem(int position) {
        return (GetSubTypeByTypeIdProdIdResultItem) items.get(position);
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
        convertView=inflater.inflate(R.layout.spinner_layout,null);
        TextView tvName= (TextView) convertView.findViewById(R.id.tvspinner_item);
        // Each call inflates a fresh row, so the blue set for position 0 never carries over into a
        // view shown at another position.
        if(position==0) {
            tvName.setTextColor(activity.getResources().getColor(R.color.blue_color));
        }

        tvName.setText(((GetSubTypeByTypeIdProdIdResultItem)(items.get(position))).getSubType());
        return convertView;
    }

}
