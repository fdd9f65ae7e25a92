/*
 * Lists offer images, each fetched by URL into a Volley NetworkImageView through the app's shared
 * ImageLoader. A divider is shown under every row except the last.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.util.List;

import ae.eltalia.shopping.parenting.R;
import app.config3.AppController2;
import app.model7.OfferTagModel;

public class OfferImageListAdapter extends ArrayAdapter {

    private Context context;
    private List items;

    /**
     * Obtained once from AppController2 and passed to every setImageUrl call.
     */
    ImageLoader imageLoader;
    /**
     * These fields are shared by all rows and are pointed at the current row's views on each bind
     * before use.
     */
    NetworkImageView image;
    View divider;

    public OfferImageListAdapter(Context context, List items) {
        super(context, R.layout.item_offer_img, items);
        this.context = context;
        this.items = items;
        imageLoader = AppController2.getInstance().getRequestQueue();
    }


    @Override
    public OfferTagModel getItem(int i) {
        return (OfferTagModel) items.get(i);
    }

    @Override
    public Context getContext() {
        return super.getContext();
    }

    @Override
    public int getCount() {
        // items must be non-null, since its size is read without a check.
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.item_offer_img, null);

            image = (NetworkImageView) view.findViewById(R.id.img_offered);
            // The default image is set only when a row is first inflated; Volley shows it until
            // the URL loads.
            image.setDefaultImageResId(R.drawable.default_category);
            divider = view.findViewById(R.id.divider);

        }
        // The lookups are repeated because the shared fields may still point at another row's
        // views after recycling.
        image = (NetworkImageView) view.findViewById(R.id.img_offered);
        divider = view.findViewById(R.id.divider);

        image.setImageUrl(((OfferTagModel) items.get(position)).getOfferImg(), imageLoader);
        // Visibility is set in both branches, so a recycled former last row shows its divider
        // again.
        if (position == (getCount() - 1)) {
            divider.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }

        return view;
    }
}
