package app.contest;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.config.UserProfile;
import app.discussion.SpacingItemDecoration;
import app.res.LayoutRes;
import app.res.ViewIds;
import analytics.IntentUtils;
import belbenor.CommunityListModel;

import eltalia.commonlibrary.ae.app.view.CustomRecyclerView;

import java.util.ArrayList;

/**
 * Outer vertical list in which each row holds a horizontal inner list of winners. Clicks in the
 * inner list come back here with both the outer and inner positions, and are passed on to the
 * ActionListener.
 */
public class ContestWinnerListAdapter extends RecyclerView.Adapter implements ContestWinnerAdapter.WinnerClickListener {

    public final String tag = "ContestWinnerListAdapter";
    public ArrayList items;
    public Context context;
    public ContestWinnerAdapter horizontalAdapter;
    public ActionListener listener;
    public UserProfile helper;
    private CommunityListModel currentItem;

    public ContestWinnerListAdapter(ActionListener listener, Context context) {
        this.listener = listener;
        this.context = context;
        helper = UserProfile.getInstance(context);
    }

    /**
     * when <code>item</code> on inner recyclerview has been clicked
     *
     * @param outerPos  -> <code>item</code> position in the outer list
     * @param innerPos  -> <code>item</code> position in the inner list
     */
    @Override
    public void onWinnerClicked(int outerPos, int innerPos) {
        // Winner clicks are reported through onItemMoved. The view-all path uses onItemSelected,
        // so the two callbacks must not be swapped.
        listener.onItemMoved(outerPos, innerPos);
    }

    /**
     * when an action on an <code>item</code> of the inner recyclerview has been triggered
     *
     * @param outerPos  -> <code>item</code> position in the outer list
     * @param innerPos  -> <code>item</code> position in the inner list
     */
    @Override
    public void onViewAllClicked(int outerPos, int innerPos) {
        listener.onItemSelected(outerPos, innerPos);
    }

    public ArrayList getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give zero rows.
        if (items != null && items.size() > 0) {
            return items.size();
        } else {
            return 0;
        }
    }

    public void bindWinnerHolder(final WinnerViewHolder holder, int position) {
        // currentItem and horizontalAdapter are overwritten on every bind. They refer only to the
        // most recently bound row, not to any particular one.
        currentItem = (CommunityListModel) items.get(position);
        // Holders are recycled, so the decoration added on an earlier bind is removed first.
        // Without this, spacing would stack on each rebind. Only index 0 is removed, so this
        // relies on at most one decoration being present.
        if (holder.getInnerList().getItemDecorationCount() > 0 && holder.getInnerList().getItemDecorationAt(0) != null) {
            holder.getInnerList().removeItemDecoration(holder.getInnerList().getItemDecorationAt(0));
        }
        holder.getInnerList().addItemDecoration(new SpacingItemDecoration(10, 0, 4, context));
        horizontalAdapter = new ContestWinnerAdapter(context, currentItem.getItems(), this, position);  // outer position added to send to click listener
        LinearLayoutManager llm = new LinearLayoutManager(context);
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.getInnerList().setLayoutManager(llm);
        holder.getInnerList().setAdapter(horizontalAdapter);
        holder.getTitleView().setText(currentItem.getSubtitle());
    }

    @Override
    public WinnerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater mInflater = (LayoutInflater)
                parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mInflater.inflate(LayoutRes.itemContestWinnerList, null);
        return new WinnerViewHolder(view, parent.getContext());

    }

    public void setItems(ArrayList items) {
        this.items = items;
        // The list is kept by reference, and every row is redrawn.
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever builds WinnerViewHolder.
        bindWinnerHolder((WinnerViewHolder) holder, position);
    }


    public class WinnerViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;
        private CustomRecyclerView innerList;

        /**
         * outer recyclerview view holder
         */
        public WinnerViewHolder(final View view, final Context context) {
            super(view);
            titleView = view.findViewById(ViewIds.tvTitle);
            innerList = view.findViewById(ViewIds.rvWinners);

            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList list = getOuterAdapter().getItems();
                    // The row is looked up at click time through getAdapterPosition(), not the
                    // position captured at bind time.
                    int pos = getAdapterPosition();
                    if (list != null && pos != RecyclerView.NO_POSITION && list.get(pos) != null) {
                        CommunityListModel model = (CommunityListModel) getOuterAdapter().getItems().get(pos);
                        IntentUtils.startContestDetail(getOuterAdapter().context, model.getTitle(), false);
                    }
                }
            });
        }

        CustomRecyclerView getInnerList() {
            return innerList;
        }

        TextView getTitleView() {
            return titleView;
        }

        /**
         * Gives the static-looking holder code access to the enclosing adapter instance.
         */
        private ContestWinnerListAdapter getOuterAdapter() {
            return ContestWinnerListAdapter.this;
        }


    }

    public interface ActionListener {
        /**
         * when <code>item</code> on inner recyclerview has been clicked
         *
         * @param outerPos  -> <code>item</code> position in the outer list
         * @param innerPos  -> <code>item</code> position in the inner list
         */
        void onItemMoved(int outerPos, int innerPos);

        /**
         * when <code>item</code> on inner recyclerview has been clicked
         *
         * @param outerPos  -> <code>item</code> position in the outer list
         * @param innerPos  -> <code>item</code> position in the inner list
         */
        void onItemSelected(int outerPos, int innerPos);
    }
}
