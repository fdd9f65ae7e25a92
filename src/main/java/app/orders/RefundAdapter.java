/*
 * Lists RefundItem entries as single_refund_item rows in one of two modes chosen by the limited
 * flag. Limited mode shows at most the first five items, indexed directly. Unlimited mode shows
 * every item plus an extra row at index 0 that displays only the footer text, so item indices
 * shift down by one. Each data row shows a description (linked to order details when it contains
 * the current user id), a reason, the product name or poid, and either the earned or the used
 * refund amount. Because holders are recycled, each branch sets visibility and listeners in both
 * directions.
 */
package app.orders;

import app.common.ActivityLauncher;
import app.common.AppUtils2;

import app.config.UserProfile;
import app.log.Logger;
import app.model3.ProductDetailIntentModel;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.activity.AccOrderDetailsActivity;
import ae.eltalia.shopping.parenting.utils.AppUtils;

import api.model.RefundItem;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import eltalia.commonlibrary.ae.app.utils.RobotoTextView;

import java.util.ArrayList;

public class RefundAdapter extends RecyclerView.Adapter {

    private final Context context;
    private final ArrayList items;
    /**
     * Selects the mode: true caps the list at five rows with no extra row, false adds the extra
     * row at index 0.
     */
    private boolean limited;
    /**
     * Forwarded unchanged as the QTYPE extra when order details are opened.
     */
    private String queryType;

    public RefundAdapter(Context context, ArrayList items, boolean limited, String queryType) {
        this.context = context;
        this.items = items;
        this.limited = limited;
        this.queryType = queryType;
    }

    /**
     * Starts AccOrderDetailsActivity, passing the order identifier under "OID" and the query type
     * under "QTYPE".
     */
    private void openOrderDetails(String oid, String qType) {
        Intent intent = new Intent(this.context, AccOrderDetailsActivity.class);
        intent.putExtra("OID", oid);
        intent.putExtra("QTYPE", qType);
        this.context.startActivity(intent);
    }

    private void showRefundInfo(int position) {
        RefundItem model = (RefundItem) items.get(position);
        // Opens the product detail screen for the product id of the item at this list index. The
        // index is an item index, already corrected for the extra row.
        ActivityLauncher.openProductDetail(new ProductDetailIntentModel(this.context, false, model.getProductId(), "", null, "AccCashRefundInfoAdapter"));
    }

    /**
     * The clickable span's onClick does nothing. The real action comes from the view's
     * OnClickListener set in bindRow, while the span and the LinkMovementMethod give the text its
     * link behaviour.
     */
    private SpannableStringBuilder styleLinkText(String fullText) {
        SpannableStringBuilder spanText = new SpannableStringBuilder(fullText);
        spanText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {}
        }, 0, fullText.length(), 0);
        // Colours the whole text. INCLUSIVE_INCLUSIVE extends the colour to text inserted at
        // either edge.
        spanText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this.context, R.color.core_ef3f78)), 0, fullText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spanText;
    }

    /**
     * Applies the same whole-text, no-op clickable span and colour to product names.
     */
    private SpannableStringBuilder styleProductText(String fullText) {
        SpannableStringBuilder spanText = new SpannableStringBuilder(fullText);
        spanText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {}
        }, 0, fullText.length(), 0);
        spanText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this.context, R.color.core_ef3f78)), 0, fullText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spanText;
    }

    @Override
    public int getItemCount() {
        if (this.items == null) return 0;
        if (this.limited) {
            // For example, 8 items give 5 rows and 3 items give 3 rows.
            return this.items.size() <= 5 ? this.items.size() : 5;
        } else {
            return this.items.size() + 1; // Adding 1 for the first row
        }
    }

    /**
     * Turns a holder into the extra row by hiding all four data sections and showing only the
     * footer text.
     */
    public void showFooterRow(RefundHolder holder) {
        holder.descriptionLayout.setVisibility(View.GONE);
        holder.summaryLayout.setVisibility(View.GONE);
        holder.detailsLayout.setVisibility(View.GONE);
        holder.productLayout.setVisibility(View.GONE);
        holder.footerText.setVisibility(View.VISIBLE);
    }

    public void bindRow(RefundHolder holder, int position) {
        // The extra row exists only in unlimited mode, and only at adapter index 0.
        if (!this.limited && holder.getAdapterPosition() == 0) {
            showFooterRow(holder);
        } else {
            // The sections must be restored first, because a recycled holder may last have been
            // used as the extra row.
            hideFooterRow(holder);

            // When not limited, shifts by one for the extra row at position 0, so position 3 reads item 2.
            int actualPosition = this.limited ? position : position - 1;
            // Throws ClassCastException if the element is not a RefundItem.
            final RefundItem model = (RefundItem) items.get(actualPosition);

            // The description is linked only when it contains the current user's id from
            // UserProfile. The description must be non-null.
            if (model.getRefundDescription().contains(UserProfile.getInstance(this.context).getUserId())) {
                holder.descriptionText.setText(styleLinkText(model.getRefundDescription()), TextView.BufferType.SPANNABLE);
                // Without LinkMovementMethod, the ClickableSpan set by styleLinkText would not
                // receive touches.
                holder.descriptionText.setMovementMethod(LinkMovementMethod.getInstance());
                holder.descriptionText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openOrderDetails(model.getRefundDescription(), queryType);
                    }
                });
            } else {

                // Clears a listener left over from an earlier linked binding of this recycled
                // holder.
                holder.descriptionText.setOnClickListener(null);
                holder.descriptionText.setText(model.getRefundDescription());
            }


            // A reason that is empty or only whitespace hides the description section. The reason
            // must be non-null.
            if (model.getReason().trim().length() > 0) {
                holder.descriptionLayout.setVisibility(View.VISIBLE);
                holder.reasonText.setText(model.getReason());
            } else {
                holder.reasonText.setText(model.getReason());
                holder.descriptionLayout.setVisibility(View.GONE);
            }

            Logger.getInstance().logError("AccCashRefundInfoAdapter", "model==>" + model.toString());

            // A product name equal to the literal text "null" is treated as having no product: the
            // poid is shown instead and the secondary text is hidden.
            if (model.getProductName().equals("null")) {
                Logger.getInstance().logError("AccCashRefundInfoAdapter", "model.getProductName()==>" + model.getProductName());
                holder.productNameText.setText(model.getPoid());
                holder.productQtyText.setVisibility(View.GONE);
                holder.productNameText.setOnClickListener(null);
            } else {
                holder.productQtyText.setVisibility(View.VISIBLE);
                holder.productNameText.setText(styleProductText(model.getProductName()), TextView.BufferType.SPANNABLE);
                holder.productNameText.setMovementMethod(LinkMovementMethod.getInstance());
                holder.productQtyText.setText(model.getCreatedDate());
                // The product link is attached only for a non-null, non-empty id that is not "0"
                // after trimming. For example, " 0 " gets no listener.
                if (model.getProductId() != null && model.getProductId().length() > 0 && !model.getProductId().trim().equalsIgnoreCase("0")) {
                    // The listener stores actualPosition, so the item index it reads later is
                    // already corrected for the extra row.
                    holder.productNameText.setOnClickListener(new RefundClickListener(actualPosition));
                } else {
                    holder.productNameText.setOnClickListener(null);
                }
            }

            // getRefundEarn must parse as a float, otherwise this throws. For example, "0" gives
            // "Refund Used", and a redeem value of "-25.5" is shown as 25.5 because every "-" is
            // removed.
            if (Float.parseFloat(model.getRefundEarn()) <= 0) {
                holder.refundLabel.setText("Refund Used");
                holder.refundValue.setText(AppUtils2.getCnid() + " " + AppUtils.formatNumberString(model.getRefundRedeem().replace("-", "")));
            } else {
                holder.refundLabel.setText("Refund Amount");
                holder.refundValue.setText(AppUtils2.getCnid() + " " + AppUtils.formatNumberString(model.getRefundEarn()));
            }

            // The divider check uses the item index. With more than five items in limited mode,
            // the fifth row (index 4) still shows its divider, since it is not the last item.
            if (actualPosition == items.size() - 1) {
                holder.dividerView.setVisibility(View.GONE);
            } else {
                holder.dividerView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Inflates the shared *single_refund_item* layout and returns a holder wrapping it.
     *
     * @param parent   the RecyclerView requesting the view
     * @return a holder wrapping the inflated layout
     */
    @Override
    public RefundHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.single_refund_item, parent, false);
        return new RefundHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RefundHolder viewHolder = (RefundHolder) holder;
        bindRow(viewHolder, position);
    }

    /**
     * Carries the item index of the bound row and opens that product's detail on click.
     */
    public class RefundClickListener implements View.OnClickListener {
        int position;

        public RefundClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // The id check passes only for the product name view, which is the only view this
            // listener is attached to in bindRow.
            if (view.getId() == R.id.txtProductName) {
                showRefundInfo(position);
            }
        }
    }

    /**
     * Caches lookups of the single_refund_item views once per inflated row.
     */
    public static class RefundHolder extends RecyclerView.ViewHolder {
        LinearLayout summaryLayout;
        RobotoTextView dateText;
        TextView statusView;
        RobotoTextView descriptionText;
        LinearLayout descriptionLayout;
        RobotoTextView reasonText;
        LinearLayout productLayout;
        RobotoTextView productNameText;
        RobotoTextView productQtyText;
        LinearLayout detailsLayout;
        RobotoTextView refundValue;
        RobotoTextView refundLabel;
        View dividerView;
        RobotoTextView footerText;

        public RefundHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View itemView) {
            summaryLayout = itemView.findViewById(R.id.llSummary);
            dateText = itemView.findViewById(R.id.txtDate);
            statusView = itemView.findViewById(R.id.lblStatus);
            descriptionText = itemView.findViewById(R.id.txtName);
            descriptionLayout = itemView.findViewById(R.id.llDescription);
            reasonText = itemView.findViewById(R.id.txtReason);
            productLayout = itemView.findViewById(R.id.llProduct);
            productNameText = itemView.findViewById(R.id.txtProductName);
            productQtyText = itemView.findViewById(R.id.txtQty);
            detailsLayout = itemView.findViewById(R.id.llFooter);
            refundValue = itemView.findViewById(R.id.txtRefund);
            refundLabel = itemView.findViewById(R.id.lblRefund);
            dividerView = itemView.findViewById(R.id.div_refund_items);
            footerText = itemView.findViewById(R.id.txtFooter);
        }
    }

    /**
     * Undoes showFooterRow by showing the four data sections and hiding the footer text. It runs
     * before every data binding.
     */
    public void hideFooterRow(RefundHolder holder) {

        holder.descriptionLayout.setVisibility(View.VISIBLE);
        holder.summaryLayout.setVisibility(View.VISIBLE);
        holder.detailsLayout.setVisibility(View.VISIBLE);
        holder.productLayout.setVisibility(View.VISIBLE);
        holder.footerText.setVisibility(View.GONE);
    }

}
