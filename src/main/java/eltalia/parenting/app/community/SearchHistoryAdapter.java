/*
 * Shows the most recent search history entries in a RecyclerView, one row per entry. Each row
 * shows the entry's title and sends its insert, delete and title taps to a SearchHistoryListener.
 * The adapter copies the first entries of the given list once, in the constructor, and binds only
 * from that copy.
 */
package eltalia.parenting.app.community;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.log.Logger;

import app.res.LayoutRes;
import app.res.ViewIds;

import java.util.ArrayList;

public class SearchHistoryAdapter extends RecyclerView.Adapter {

	Context context;
	ArrayList allSearches, recentSearches;
	SearchHistoryListener listener;
	private String tag = "RecentSearchRecyclerAdapter";

	public SearchHistoryAdapter(Context context, ArrayList list,
			SearchHistoryListener listener) {
		this.context = context;
		this.allSearches = list;
		recentSearches = new ArrayList<>();
		// Because the size is checked before each add, this copies at most 11 entries. From a list
		// of 20, the copy stops after the add that makes its size 11.
		for (int i = 0; i < allSearches.size() && recentSearches.size() <= 10; i++) {
			recentSearches.add(allSearches.get(i));
		}
		this.listener = listener;
	}

	/**
	 * This only empties the list; the adapter sends no change notice, so the caller must refresh
	 * the RecyclerView itself.
	 */
	public void clearHistory() {
		recentSearches.clear();
	}

	@Override
	public int getItemCount() {
		if (null != recentSearches) {
			String sz = "" + recentSearches.size();
			return recentSearches.size();
		} else {
			return 0;
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		SearchHistoryViewHolder searchHistoryViewHolder = (SearchHistoryViewHolder) holder;
		bindHistoryItem(searchHistoryViewHolder, position);
	}

	public void bindHistoryItem(SearchHistoryViewHolder holder, int position) {

		// setting title
		final String searchHistoryText = recentSearches.get(position)
				.toString();
		// Entries are stored as "title#rest". The row shows only the part before the first '#', so
		// "pasta#123" displays "pasta". Delete receives "pasta", while insert and title taps
		// receive the whole "pasta#123".
		final String[] array = searchHistoryText.split("#");
		holder.titleText.setText(array[0]);

		Logger
				.getInstance()
				.logError(tag, "searchHistoryText:  " + searchHistoryText);
		holder.insertButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.onSearch(searchHistoryText);

			}
		});

		holder.deleteButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.onDelete(array[0]);

			}
		});
		holder.titleText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.onItemClick(searchHistoryText);

			}
		});

		// The divider is hidden only on the last row, so no line is drawn under the final entry.
		if (position == getItemCount() - 1) {
			holder.divider.setVisibility(View.GONE);
		} else {
			holder.divider.setVisibility(View.VISIBLE);
		}

	}

	public class SearchHistoryViewHolder extends RecyclerView.ViewHolder {

		TextView insertButton, deleteButton;
		TextView titleText;
		View divider;

		public SearchHistoryViewHolder(View itemLayoutView) {
			super(itemLayoutView);
			insertButton = (TextView) itemLayoutView
					.findViewById(ViewIds.tvInsertSearch);
			deleteButton =(TextView) itemLayoutView
					.findViewById(ViewIds.tvDeleteSearch);
			titleText = (TextView) itemLayoutView
					.findViewById(ViewIds.tvSearchText);
			divider = itemLayoutView
					.findViewById(ViewIds.searchDivider);

		}
	}

	public interface SearchHistoryListener {
		public void onSearch(String history);

		public void onDelete(String history);

		public void onItemClick(String history);
	}

	@Override
	public SearchHistoryViewHolder onCreateViewHolder(ViewGroup parent,
											   int viewType) {
		// create a new view
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The row is inflated without a parent, so the root layout's own layout parameters are not
		// applied.
		View itemLayoutView = inflater.inflate(LayoutRes.itemSearchHistory, null);

		SearchHistoryAdapter.SearchHistoryViewHolder viewHolder = new SearchHistoryAdapter.SearchHistoryViewHolder(
				itemLayoutView);
		return viewHolder;
	}
}
