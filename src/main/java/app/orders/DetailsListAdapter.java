/*
 * Binds a list of OsrCaseRecord entries to a RecyclerView, one row per entry, each inflated from
 * single_feedback_item. A row shows its header, footer, reference text and formatted remark amount
 * only when the record's status equals the comparison string given to the constructor. Otherwise
 * those parts are collapsed. OrderItemAdapter builds this adapter inside its details dialog and
 * passes the tapped item's region as that string.
 */
package app.orders;

import app.common.AppUtils2;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.utils.AppUtils;

import api.model.OsrCaseRecord;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import eltalia.commonlibrary.ae.app.utils.RobotoTextView;

import java.util.ArrayList;

public class DetailsListAdapter extends RecyclerView.Adapter {

    private final ArrayList items;
    private final Context context;
    /**
     * Compared with each record's getStatus() to decide whether the row is shown. It must be
     * non-null, because equals is called on it.
     */
    private final String orderId;

    public DetailsListAdapter(Context context, ArrayList items, String orderId) {
        this.items = items;
        this.context = context;
        this.orderId = orderId;
    }

    /**
     * The position must be within the list, and every element must be an OsrCaseRecord, or the
     * cast below throws.
     */
    public void bindRow(RowHolder holder, int position) {
        OsrCaseRecord model = (OsrCaseRecord) items.get(position);

        // The last row hides its divider so no line is drawn under the list. For example, with 3
        // records, only position 2 matches size() - 1.
        if (position == items.size() - 1) {
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }

        // A record with a null status lands in the else branch, since equals returns false for
        // null.
        if (orderId.equals(model.getStatus())) {
            holder.headerLayout.setVisibility(View.VISIBLE);
            holder.footerLayout.setVisibility(View.VISIBLE);
            holder.nameText.setText(model.getReference());
            // The price shows the prefix from AppUtils2.getCnid(), a space, and then the remark
            // run through formatNumberString.
            holder.priceText.setText(AppUtils2.getCnid() + " " + AppUtils.formatNumberString(model.getRemark()));
        } else {
            holder.headerLayout.setVisibility(View.GONE);
            holder.footerLayout.setVisibility(View.GONE);
            // This overrides the divider visibility set above, so a hidden row collapses its
            // divider too, even when it is not the last row.
            holder.dividerView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing.
        return items != null ? items.size() : 0;
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.single_feedback_item, parent, false);
        return new RowHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RowHolder viewHolder = (RowHolder) holder;
        bindRow(viewHolder, position);
    }

    /**
     * Looks up the row's views once per inflated layout, so rebinding a recycled row needs no
     * findViewById calls.
     */
    public static class RowHolder extends RecyclerView.ViewHolder {
        private LinearLayout headerLayout;
        private TextView statusView;
        private RobotoTextView nameText;
        private LinearLayout footerLayout;
        private RobotoTextView priceText;
        private View dividerView;

        public RowHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View itemView) {
            headerLayout = itemView.findViewById(R.id.llHeader);
            statusView = itemView.findViewById(R.id.lblStatus);
            nameText = itemView.findViewById(R.id.txtName);
            footerLayout = itemView.findViewById(R.id.llFooter);
            priceText = itemView.findViewById(R.id.txtPrice);
            dividerView = itemView.findViewById(R.id.div_feed_items);
        }
    }
}
