/*
 * Shows the pending items of an OsrItemLists as single_order_item rows, each with a description, a
 * formatted amount, a tag shown for region "2" and an underlined "Details" link. Tapping the link
 * opens a dialog holding a nested RecyclerView. That list contains the completed records whose
 * status matches the tapped item's region, ignoring case, and DetailsListAdapter renders it. Both
 * lists are read once in the constructor and then shared by binding and click handling.
 */
package app.orders;

import app.common.AppUtils2;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.utils.AppUtils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import api.model.OsrCaseDetail;
import api.model.OsrCaseRecord;
import api.model.OsrItemLists;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import eltalia.commonlibrary.ae.app.utils.RobotoTextView;

import java.util.ArrayList;

public class OrderItemAdapter extends RecyclerView.Adapter {

    private final Context context;
    private final ArrayList items;
    /**
     * Completed records, scanned on every tap of a details link. The scan calls size() on this
     * list, so it must be non-null by the time a link is tapped.
     */
    private final ArrayList subItems;

    public OrderItemAdapter(Context context, OsrItemLists osrItemLists) {
        this.context = context;
        // osrItemLists must be non-null. Only the two list references are kept.
        this.items = osrItemLists.getPendingItems();
        this.subItems = osrItemLists.getCompletedItems();
    }

    /**
     * The underline spans indices 0 to 7, which covers all seven characters of "Details". Changing
     * the text requires changing the end index to match.
     */
    private void underlineDetails(TextView target) {
        SpannableString spanString = new SpannableString("Details");
        spanString.setSpan(new UnderlineSpan(), 0, 7, 0);
        target.setText(spanString);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public void bindRow(OrderItemHolder holder, int position) {

        // Every element of the pending list must be an OsrCaseDetail.
        OsrCaseDetail model = (OsrCaseDetail) items.get(position);

        underlineDetails(holder.detailsLink);

        holder.nameText.setText(model.getDescription());
        // The amount comes from getCode(), prefixed with the getCnid() value and a space.
        holder.priceText.setText(AppUtils2.getCnid() + " " + AppUtils.formatNumberString(model.getCode()));

        // The region must be non-null here. Only the exact string "2" shows the tag views.
        if (model.getRegion().equals("2")) {
            holder.tagText.setVisibility(View.VISIBLE);
            holder.tagView.setVisibility(View.VISIBLE);
        } else {
            holder.tagText.setVisibility(View.GONE);
            holder.tagView.setVisibility(View.GONE);
        }


        // The divider is hidden under the last pending row and shown on all other rows.
        if (position == items.size() - 1) {
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }

        // A new listener replaces any earlier one on each bind, so a recycled holder never keeps
        // the previous item's click action.
        holder.detailsLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View dialogView = inflater.inflate(R.layout.single_feedback, null);

                builder.setView(dialogView);
                final Dialog dialog = new Dialog(context);
                // Android requires window features to be requested before content is set, so this
                // call must stay ahead of setContentView.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // The transparent window background lets the dialog layout's own background and
                // shape show through.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(dialogView);

                RecyclerView recyclerView = dialogView.findViewById(R.id.rv_feedback_items);

                ArrayList list = new ArrayList();
                // The item is looked up from the holder's adapter position at click time, not from
                // the position captured at bind time.
                String region = ((OsrCaseDetail) items.get(holder.getAdapterPosition())).getRegion();
                // Linear scan over the completed records. For example, for region "2", every
                // record whose status equals "2", ignoring case, is collected in original order.
                for (int i = 0; i < subItems.size(); i++) {
                    if (region.equalsIgnoreCase(((OsrCaseRecord) subItems.get(i)).getStatus())) {
                        list.add((OsrCaseRecord) subItems.get(i));
                    }
                }
                // The region is passed to DetailsListAdapter as the string it compares each
                // record's status against.
                recyclerView.setAdapter(new DetailsListAdapter(context, list, ((OsrCaseDetail) items.get(holder.getAdapterPosition())).getRegion()));
                LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                recyclerView.setLayoutManager(layoutManager);

                // The dialog width is the screen width divided by 1.1 and truncated. For example,
                // 1080 px gives 981.8, which becomes 981.
                int width = (int) (context.getResources().getDisplayMetrics().widthPixels / 1.1f);
                // The height wraps the content, so the dialog grows with the number of matching
                // records.
                dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.show();
            }
        });
    }

    @Override
    public OrderItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.single_order_item, parent, false);
        return new OrderItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OrderItemHolder viewHolder = (OrderItemHolder) holder;
        bindRow(viewHolder, position);
    }

    /**
     * Caches lookups of the single_order_item views once per inflated row.
     */
    public static class OrderItemHolder extends RecyclerView.ViewHolder {
        LinearLayout headerLayout;
        TextView statusView, labelView;
        RobotoTextView nameText;
        LinearLayout footerLayout;
        RobotoTextView priceText,tagText;
        RobotoTextView detailsLink;
        RelativeLayout actionLayout;
        TextView tagView;
        View dividerView;

        public OrderItemHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View itemView) {
            headerLayout = itemView.findViewById(R.id.llHeader);
            statusView = itemView.findViewById(R.id.lblStatus);
            nameText = itemView.findViewById(R.id.txtName);
            footerLayout = itemView.findViewById(R.id.llFooter);
            // The price text lives in the view with id txtAmount, not txtPrice.
            priceText = itemView.findViewById(R.id.txtAmount);
            detailsLink = itemView.findViewById(R.id.txtDetails);
            actionLayout = itemView.findViewById(R.id.rlActionBtns);
            labelView = itemView.findViewById(R.id.lblLabel);
            tagText = itemView.findViewById(R.id.txtTag);
            tagView = itemView.findViewById(R.id.lblTag);
            dividerView = itemView.findViewById(R.id.div_feed_items);
        }
    }
}
