/*
 * Shows one header row above a list of ProductPriceModel rows in a RecyclerView. Position 0 is
 * always the header, and position p for p ≥ 1 maps to items index p − 1. The header mixes fields
 * of the first item with the three strings stored by setHeaderData. headerAmount is parsed as a
 * double when the header binds, so it must hold a number by then. Tapping the underlined id on an
 * item row starts AccOrderDetailsActivity with that id under the "OID" extra.
 */
package app.adapter;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.activity.AccOrderDetailsActivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model7.ProductPriceModel;

import java.util.ArrayList;

public class AccOrderAdapter extends RecyclerView.Adapter {

    private Context context;
    private ArrayList items;
    private String headerAmount;
    private String headerName;
    private String headerDate;

    public AccOrderAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // One extra slot for the header. For example, three items give a count of 4, and an empty
        // list still gives 1 so the header alone is shown.
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // These two numbers are only tags: onCreateViewHolder and onBindViewHolder test the same
        // literals, so all three places must change together.
        if (position == 0) {
            return 11111;
        } else {
            return 33333;
        }

    }

    /**
     * Only stores the values; they appear the next time the header row is bound, since nothing
     * here asks the view to refresh.
     */
    public void setHeaderData(String headerName, String headerAmount, String headerDate) {
        this.headerName = headerName;
        this.headerAmount = headerAmount;
        this.headerDate = headerDate;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (getItemViewType(position) == 33333) {
            final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            // Item rows are shifted by the header: position 1 reads items.get(0), and position 3
            // reads items.get(2).
            final ProductPriceModel priceModel = (ProductPriceModel) items.get(position - 1);
            itemViewHolder.productIdView.setText(priceModel.getProductId());
            itemViewHolder.saleAmountView.setText(priceModel.getSaleAmount());
            itemViewHolder.productPriceView.setText(priceModel.getProductPrice());
            itemViewHolder.originalDiscountView.setText(priceModel.getOriginalDiscount());

            // This styled copy replaces the plain id text set above, adding an underline across
            // the whole id and a blue color so it reads as tappable.
            SpannableString content = new SpannableString(priceModel.getProductId());
            content.setSpan(new UnderlineSpan(), 0, priceModel.getProductId().length(), 0);
            content.setSpan(new ForegroundColorSpan(Color.BLUE), 0, content.length(), 0);
            itemViewHolder.productIdView.setText(content);

            // The last item sits at position items.size() (three items occupy positions 1 to 3),
            // so only that row loses its divider.
            if (position == items.size()) {
                itemViewHolder.dividerView.setVisibility(View.GONE);
            } else {
                itemViewHolder.dividerView.setVisibility(View.VISIBLE);
            }

            // A new listener is set on every bind and captures that bind's model, so a recycled
            // holder always opens the id it currently shows.
            itemViewHolder.productIdView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String oid = priceModel.getProductId();
                    Intent detailIntent = new Intent(context, AccOrderDetailsActivity.class);
                    detailIntent.putExtra("OID", oid);
                    context.startActivity(detailIntent);
                }
            });

        } else {
            final HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            // The header reads the first item, so those fields are filled only when items holds at
            // least one entry.
            if (!items.isEmpty()) {
                // The name, country code and cash discount shown in the header all come from the
                // first item, not from the header strings.
                final ProductPriceModel priceModel = (ProductPriceModel) items.get(0);
                headerViewHolder.nameView.setText(priceModel.getProductName());
                headerViewHolder.valueView.setText(priceModel.getCountryCode());

                headerViewHolder.dateView.setText(priceModel.getCashDiscount());
            }
            headerViewHolder.totalView.setText(headerDate);
            // The amount string is parsed and rounded to a whole number before display; for
            // example, "149.5" becomes 150 and "149.4" becomes 149. A null or non-numeric value
            // throws here.
            headerViewHolder.amountView.setText(""+Math.round(Double.parseDouble(headerAmount)));
            headerViewHolder.titleView.setText(headerName);
        }


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //create a new view
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RecyclerView.ViewHolder viewHolder;
        // Type 11111 gets the header layout and holder; every other type gets the order item
        // layout.
        if (viewType == 11111) {
            View v = inflater.inflate(R.layout.acc_order_head, null);
            viewHolder = new HeaderViewHolder(v);
        } else {
            View v = inflater.inflate(R.layout.listitem_order, null);
            viewHolder = new ItemViewHolder(v);
        }

        return viewHolder;
    }

    /**
     * Holds the six header text views; onBindViewHolder fills them from the first item and the
     * setHeaderData strings.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;
        private TextView valueView;
        private TextView dateView;
        private TextView totalView;
        private TextView amountView;
        private TextView titleView;

        public HeaderViewHolder(View v) {
            super(v);
            this.nameView = (TextView) v.findViewById(R.id.tv_order);
            this.valueView = (TextView) v.findViewById(R.id.tv_id_value);
            this.dateView = (TextView) v.findViewById(R.id.tv_date);
            this.totalView = (TextView) v.findViewById(R.id.tv_totalamt);
            this.amountView = (TextView) v.findViewById(R.id.tv_amount);
            this.titleView = (TextView) v.findViewById(R.id.tv_id);
        }


    }


    /**
     * Holds the item row's four texts and the divider view that is hidden on the last row.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView productIdView;
        TextView originalDiscountView;
        TextView productPriceView;
        TextView saleAmountView;
        View dividerView;

        public ItemViewHolder(View v) {
            super(v);
            this.productIdView = (TextView) v.findViewById(R.id.productIdTextView);
            this.originalDiscountView = (TextView) v.findViewById(R.id.originalDiscountTextView);
            this.productPriceView = (TextView) v.findViewById(R.id.totalPriceTextView);
            this.saleAmountView = (TextView) v.findViewById(R.id.subPriceTextView);
            this.dividerView = v.findViewById(R.id.adapterView);
        }
    }


}
