/*
 * Supplies a RecyclerView with one row per entry in items, inflated from a store-details layout.
 * Each holder looks up an image and four text views when created, and fills the hours view with
 * AppUtils2.getCnid() right away. Binding goes through the public bindItem method, which
 * onBindViewHolder calls with the cast holder and position.
 */
package app.adapter;

import ae.eltalia.shopping.parenting.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.common.AppUtils2;
import eltalia.commonlibrary.ae.app.utils.RobotoTextView;

import java.util.ArrayList;

public class StoreDetailsAdapter extends RecyclerView.Adapter {

    private Context context;
    private ArrayList items;

    public StoreDetailsAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // The row count equals the list size, so items must be non-null.
        return items.size();
    }

    @Override
    public DetailsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cast requires the layout's root element to be a LinearLayout.
        LinearLayout view = (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.r_3_item_store_details, parent, false);
        return new DetailsViewHolder(view, context);
    }

    public void bindItem(DetailsViewHolder holder, int position) {
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates DetailsViewHolder.
        bindItem((DetailsViewHolder) holder, position);
    }

    public class DetailsViewHolder extends RecyclerView.ViewHolder {

        /**
         * Hides the superclass's itemView field. Both refer to the same view passed to the
         * constructor.
         */
        public final View itemView;
        private ImageView image;
        private RobotoTextView titleText;
        private RobotoTextView addressText;
        private RobotoTextView phoneText;
        private RobotoTextView hoursText;

        public DetailsViewHolder(View v, Context context) {
            super(v);
            this.itemView = v;
            image = (ImageView) v.findViewById(R.id.state_image);
            titleText = (RobotoTextView) v.findViewById(R.id.state_title);
            phoneText = (RobotoTextView) v.findViewById(R.id.detail_phone);
            addressText = (RobotoTextView) v.findViewById(R.id.detail_address);
            hoursText = (RobotoTextView) v.findViewById(R.id.detail_hours);
            hoursText.setText(AppUtils2.getCnid());
        }
    }
}
