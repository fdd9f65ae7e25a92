/*
 * Shows ChecklistItem entries as HTML text in a RecyclerView and makes the part of each item's
 * text that matches its link text tappable. A tap on that part passes the item's URL to the
 * LinkClickListener given at construction. onCreateViewHolder inflates text_link_item_layout, and
 * onBindViewHolder hands each row to bindLinkItem, which sets the row width, the clickable span
 * and the divider.
 */
package app.adapter;

import ae.eltalia.shopping.parenting.R;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model7.ChecklistItem;

import java.util.ArrayList;

public class ClickableHtmlAdapter extends RecyclerView.Adapter {

    Context context;
    ArrayList items;
    LinkClickListener listener;
    int columnWidth;
    boolean stretch;

    public ClickableHtmlAdapter(Context context, ArrayList items, int columnWidth,
                                LinkClickListener listener,
                                boolean stretch) {

        this.context = context;
        this.items = items;
        this.columnWidth = columnWidth;
        this.listener = listener;
        this.stretch = stretch;

    }

    public void bindLinkItem(LinkViewHolder viewHolder, final int position) {

        // With a nonzero columnWidth, row 0 stays MATCH_PARENT and each later row takes
        // columnWidth pixels. With 0, every row matches the parent width.
        if (columnWidth != 0) {

            if (position >= 1) {

                viewHolder.container.setLayoutParams(new ViewGroup.LayoutParams(columnWidth,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                viewHolder.container.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }

        } else {
            viewHolder.container.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // The item name is parsed as HTML, so tags are dropped and the search below runs on the
        // rendered text, not on the raw markup.
        SpannableString ss = new SpannableString(Html.fromHtml(((ChecklistItem) items.get(position)).getItemName()));

        viewHolder.textView.setText(ss);

        String string = viewHolder.textView.getText().toString();

        // Precondition: the link text must occur in the rendered text. For example, the rendered
        // text "Read the guide here" with link text "guide" gives i = 9 and i2 = 14, which covers
        // exactly that word. If the link text is absent, indexOf returns -1 and setSpan receives
        // -1 as its start.
        int i = string.indexOf(((ChecklistItem) items.get(position)).getLinkText());
        int i2 = ((ChecklistItem) items.get(position)).getLinkText().length() + i;

        // The span reads the item at the position captured when the row was bound, so the URL it
        // sends belongs to that row.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {

                listener.onLinkClick(((ChecklistItem) items.get(position)).getItemUrl());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Links are drawn in a fixed blue with no underline.
                ds.linkColor=Color.parseColor("#366fe3");
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        };
        ss.setSpan(clickableSpan, i, i2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.textView.setText(ss);
        // LinkMovementMethod passes taps on the TextView to the ClickableSpan; without it the span
        // would not react.
        viewHolder.textView.setMovementMethod(LinkMovementMethod.getInstance());
        // The divider is hidden only under the last row.
        if (position == items.size() - 1) {
            viewHolder.divider.setVisibility(View.GONE);
        } else {
            viewHolder.divider.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int i) {
        return super.getItemId(i);
    }

    @Override
    public LinkViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.text_link_item_layout, viewGroup, false);
        return new LinkViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindLinkItem((LinkViewHolder) holder, position);
    }


    public interface LinkClickListener {
        public void onLinkClick(String link);
    }

    /**
     * Holds the row's container, text and divider views; container is the view whose width
     * bindLinkItem sets.
     */
    public class LinkViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout container;
        TextView textView;
        View divider;

        public LinkViewHolder(View itemView) {
            super(itemView);

            textView = (TextView) itemView.findViewById(R.id.tv_item);
            divider = itemView.findViewById(R.id.divider);
            container = (LinearLayout) itemView.findViewById(R.id.container);
        }
    }
}
