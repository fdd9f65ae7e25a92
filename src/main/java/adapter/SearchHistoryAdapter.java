/*
 * Backs a list of saved searches, each a string whose part before the first '#' is the term shown
 * and matched. The constructor keeps the caller's list as the full set and copies it into shown,
 * which filterHistory rebuilds from that full set. getCount, getItem and getView all read shown,
 * so positions always refer to the filtered rows. Each row sends the whole entry to the listener
 * for opening or removal, and only the term for insertion.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import ae.eltalia.shopping.parenting.R;

/**
 * The search popup's recent searches, stored as "term#type#url". A row shows the term; its title
 * opens the entry, its insert button copies the term into the search field and its delete button
 * removes the entry.
 */
public class SearchHistoryAdapter extends BaseAdapter {

    public interface HistoryListener {
        void onHistoryItemClick(String entry);

        void onHistoryItemRemoved(String entry);

        void onSuggestionSelected(String term);
    }

    private final Context context;
    private final ArrayList<String> entries;
    /**
     * The rows on screen, refilled from entries; entries added to the caller's list later appear
     * only after the next filterHistory call.
     */
    private final ArrayList<String> shown = new ArrayList<>();
    private final HistoryListener listener;

    public SearchHistoryAdapter(Context context, ArrayList<String> entries, HistoryListener listener) {
        this.context = context;
        this.entries = entries;
        this.listener = listener;
        shown.addAll(entries);
    }

    /** Shows the entries whose term contains the text, ignoring case; no text shows them all. */
    public void filterHistory(String text) {
        // Null becomes an empty query, and every term contains the empty string, so all entries
        // match then; e.g. "  Milk " becomes "milk" and keeps "baby milk#a#b".
        String query = text == null ? "" : text.trim().toLowerCase();
        shown.clear();
        for (String entry : entries) {
            if (entry.split("#")[0].toLowerCase().contains(query)) {
                shown.add(entry);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public Object getItem(int position) {
        return shown.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions within the filtered list, so they change whenever filterHistory
        // rebuilds shown.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_search_history, parent, false);
        final String entry = shown.get(position);
        final String term = entry.split("#")[0];
        ((TextView) row.findViewById(R.id.tv_search_text)).setText(term);
        row.findViewById(R.id.tv_search_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onHistoryItemClick(entry);
            }
        });
        row.findViewById(R.id.tv_insert_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSuggestionSelected(term);
            }
        });
        row.findViewById(R.id.tv_delete_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onHistoryItemRemoved(entry);
            }
        });
        // Only the last row hides its divider, and every other row sets it visible again, so a
        // recycled row never keeps a hidden divider.
        row.findViewById(R.id.search_divider).setVisibility(position == shown.size() - 1 ? View.GONE : View.VISIBLE);
        return row;
    }
}
