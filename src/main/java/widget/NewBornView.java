package widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.model7.ChecklistItem;
import app.model7.NewBornModel;
import app.model7.SectionModel;

import java.util.ArrayList;

/**
 * The newborn checklist: each section's name and description above its items. An item with a link
 * shows the link's text, and a tap on it hands the item's url to the listener.
 */
public class NewBornView extends LinearLayout {

    private final View scrollView;
    private final OnTagSelectedListener listener;

    public NewBornView(Context context, NewBornModel model, View scrollView, OnTagSelectedListener listener) {
        super(context);
        this.scrollView = scrollView;
        this.listener = listener;
        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        ArrayList sections = model.getCheckList();
        if (sections != null) {
            for (Object section : sections) {
                addSection((SectionModel) section);
            }
        }
    }

    private void addSection(SectionModel section) {
        TextView title = newText(section.getTitle(), 16);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        addView(title);
        if (!TextUtils.isEmpty(section.getDescription())) {
            addView(newText(section.getDescription(), 13));
        }
        ArrayList items = section.getItems();
        if (items == null) {
            return;
        }
        for (Object entry : items) {
            final ChecklistItem item = (ChecklistItem) entry;
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(HORIZONTAL);
            TextView name = newText(item.getItemName(), 14);
            row.addView(name, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            if (!TextUtils.isEmpty(item.getItemUrl())) {
                TextView link = newText(TextUtils.isEmpty(item.getLinkText()) ? item.getItemName() : item.getLinkText(), 14);
                link.setTextColor(0xFF1565C0);
                link.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onTagSelected(item.getItemUrl());
                    }
                });
                row.addView(link);
            }
            addView(row);
        }
    }

    private TextView newText(String text, int sizeSp) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextSize(sizeSp);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad / 2, pad, pad / 2);
        return view;
    }

    /**
     * totalHeight is what stands above the checklist in the scroll view (header image and texts):
     * the checklist is at least as tall as the rest of the visible area.
     */
    public void setTotalHeight(int totalHeight) {
        setMinimumHeight(Math.max(0, scrollView.getHeight() - totalHeight));
    }

    /** Told the url of a checklist item that was tapped. */
    public interface OnTagSelectedListener {
        void onTagSelected(String url);
    }
}
