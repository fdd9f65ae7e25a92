/*
 * Binds a page of combo offers into RecyclerView rows, each showing a numbered title, a thumbnail,
 * and either a struck-through MRP with a discounted price and a percent-off label or the MRP
 * alone. The constructor supplies the page's combos, the category, the page index used to number
 * titles across pages, and the full offers list. onCreateViewHolder inflates one ComboViewHolder
 * per row, and onBindViewHolder hands it to bindComboItem. bindComboItem computes the prices and
 * attaches a ComboClickListener that carries the row's global number and the offers list.
 */
package app.adapter;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.activity.PDComboOfferActivity;
import ae.eltalia.shopping.parenting.utils.AppUtils;
import app.birthday.ImageLoadUtils;
import app.birthday.PageSource;
import app.common.AppUtils2;
import app.common.ViewSizeUtils;
import app.config.UrlConfig;
import app.model7.ProductComboSection;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ComboSectionAdapter extends RecyclerView.Adapter {

    public String tag = "ComboSecAdapter";
    private Context context;
    /**
     * Holds the current page's combos; each element must be a ProductComboSection because
     * bindComboItem casts it.
     */
    private ArrayList items;
    private String category = "";
    /**
     * Page number, combined with a fixed page size of two when numbering titles.
     */
    private int pageIndex = 0;
    private ArrayList offers;

    @Override
    public ComboViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout v = (LinearLayout) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_combo_section, parent, false);
        return new ComboViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindComboItem((ComboViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Both lists are cast to ArrayList, so callers must pass ArrayList instances or construction
     * throws ClassCastException.
     */
    public ComboSectionAdapter(List items, Context context, String category, int pageIndex, List offers) {
        this.items = (ArrayList) items;
        this.context = context;
        this.category = category;
        this.pageIndex = pageIndex;
        this.offers = (ArrayList) offers;
    }

    public static class ComboViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView labelView;
        public TextView originalPriceView;
        public TextView finalPriceView;
        public TextView discountView;
        public TextView titleView;
        public LinearLayout container;

        /**
         * Looks up all child views once, so later binds reuse them without searching again.
         */
        public ComboViewHolder(LinearLayout container) {
            super(container);
            titleView = (TextView) container.findViewById(R.id.titleTextView);
            imageView = (ImageView) container.findViewById(R.id.thumbImageView);
            originalPriceView = (TextView) container.findViewById(R.id.originalPriceText);
            finalPriceView = (TextView) container.findViewById(R.id.finalPriceText);
            labelView = (TextView) container.findViewById(R.id.labelView);
            discountView = (TextView) container.findViewById(R.id.discountText);
            this.container = container;
        }
    }

    public void bindComboItem(ComboViewHolder holder, int position) {
        // Title numbering assumes two combos per page: pageIndex 1 and position 0 give n = 2 and
        // the title "COMBO 3".
        int n = (pageIndex * 2) + position;
        holder.titleView.setText("COMBO " + (n + 1));


        ViewSizeUtils.setProportionalSize(context, holder.imageView,
                2.96f, 0.83f);

        ProductComboSection combo = (ProductComboSection) items.get(position);
        // Math.round on a float yields an int, so an MRP of 499.6 shows as "500".
        String originalPrice = "" + Math.round(combo.getActualMrp());
        holder.originalPriceView.setText(originalPrice);

        float offerprice_perc = combo.getComboDiscount();
        // The discount is a percentage of the MRP: an MRP of 500 with a discount of 20 gives
        // offerPrice 100 and final_price 400.
        float offerPrice = combo.getActualMrp() * combo.getComboDiscount() / 100;
        float final_price = combo.getActualMrp() - offerPrice;

        holder.labelView.setText(AppUtils2.getCnid());
        // Only a positive discount shows the struck-through MRP and the label. The label prints
        // the float, so a discount of 20 becomes " 20.0% OFF".
        if (offerprice_perc > 0) {
            holder.discountView.setVisibility(View.VISIBLE);
            holder.originalPriceView.setVisibility(View.VISIBLE);
            holder.finalPriceView.setText(AppUtils.formatPrice(final_price, false));
            holder.originalPriceView.setPaintFlags(holder.originalPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.discountView.setText(" " + offerprice_perc + "% OFF");
        } else {
            // With no discount, the MRP text is blanked and the final price shows the full MRP.
            holder.discountView.setText(" ");
            holder.originalPriceView.setText(" ");
            holder.finalPriceView.setText(AppUtils.formatPrice(combo.getActualMrp(), false));
        }

        // The thumbnail URL is derived from the combo id, and default_thumb is passed to the
        // loader as the placeholder.
        String url = UrlConfig.getInstance().getComboThumbPathUrl(combo.getComboId());
        ImageLoadUtils.loadImage(context, url, holder.imageView, R.drawable.default_thumb, PageSource.COMBO_YML_FBT_LIST, tag);

        // n is passed instead of position so the listener knows the combo's number across pages.
        holder.container.setOnClickListener(new ComboClickListener(n, offers));


    }

    /**
     * Click handler that holds the combo's global number and the whole offers list.
     */
    public class ComboClickListener implements View.OnClickListener {
        private int position;
        private ArrayList offers;

        ComboClickListener(int position, ArrayList offers) {
            this.position = position;
            this.offers = offers;
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(context, PDComboOfferActivity.class);
            // Joins every offer's combo id with commas; for example, ids 11 and 12 give "11,12".
            String comboids = "";
            for (int i = 0; i < offers.size(); i++) {
                comboids += ((ProductComboSection) offers.get(i)).getComboId() + ",";
            }
            // Drops the trailing comma; an empty offers list leaves the string empty.
            if (comboids.length() > 0) {
                comboids = comboids.substring(0, comboids.length() - 1);
            }
        }
    }
}
