/*
 * Supplies ReasonItem names to a list-style AdapterView through BaseAdapter. Each position gets a
 * freshly inflated item_option view, and the first entry is drawn in the option_text colour.
 */
package app.orders;

import ae.eltalia.shopping.parenting.R;

import app.model7.ReasonItem;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class OptionAdapter extends BaseAdapter {
    Activity activity;
    LayoutInflater inflater;
    ArrayList options;

    public OptionAdapter(Activity activity, ArrayList options) {
        this.activity = activity;
        this.options = options;
        this.inflater = LayoutInflater.from(activity);

    }

    @Override
    public ReasonItem getItem(int i) {
        // Throws ClassCastException if the element at i is not a ReasonItem.
        return (ReasonItem) this.options.get(i);
    }

    @Override
    public int getCount() {
        return this.options.size();
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    @Override
    public boolean isEnabled(int position) {
        return super.isEnabled(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call and convertView is ignored. Because of this, the
        // colour set for position 0 can never carry over to another row.
        convertView =this.inflater.inflate(R.layout.item_option, null);

        TextView option = convertView.findViewById(R.id.option_2);

        // Only the first entry is recoloured. All other rows keep the text colour defined in the
        // layout.
        if (position == 0) {
            option.setTextColor(this.activity.getResources().getColor(R.color.option_text));
        }
        option.setText(((ReasonItem) this.options.get(position)).getName());
        return convertView;
    }
}
