/*
 * Shows a list of UserPhotoInfo entries as rows with each entry's description and hides the
 * divider under the last row. Row taps are passed to a ContestItemListener by adapter position.
 * The list comes in through setItems, which replaces the reference and rebinds everything; before
 * that the adapter reports zero rows. onCreateViewHolder inflates a row and the holder finds its
 * views, and onBindViewHolder hands the work to bindItem.
 */
package eltalia.parenting.app.memories.uploadphoto;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.res.ArrayIds;
import app.res.LayoutRes;
import app.res.ViewIds;

import belbenor.UserPhotoInfo;

import java.util.ArrayList;

public class ContestDialogAdapter extends RecyclerView.Adapter {

    private String TAG = "AdapterContestDialog";
    /**
     * Raw list whose elements bindItem casts to UserPhotoInfo, so any other element type fails
     * with ClassCastException when the row is bound. Null counts as empty.
     */
    private ArrayList items;
    private ContestItemListener listener;
    private Context context;
    private int[] colors;

    public ContestDialogAdapter(ContestItemListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void bindItem(ContestViewHolder viewHolder, final int position) {

        viewHolder.title.setText(((UserPhotoInfo)items.get(position)).getDescription());


        // Compares against the current count, so with 3 items only position 2 hides its divider.
        // The else branch is needed because recycled holders keep their last visibility.
        if(position == getItemCount()-1){
            viewHolder.divider.setVisibility(View.GONE);
        }else
        {
            viewHolder.divider.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public ContestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        colors= context.getResources().getIntArray(ArrayIds.f);
        View view = LayoutInflater.from(parent.getContext())
                .inflate(LayoutRes.m2, parent, false);
        return new ContestViewHolder(view);
    }

    /**
     * Stores the caller's list reference itself, so later edits to that list show only after
     * another setItems or notify call.
     */
    public void setItems(ArrayList items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ContestViewHolder) holder, position);

    }


    public class ContestViewHolder extends RecyclerView.ViewHolder {

        public View divider;
        private RelativeLayout container;
        public TextView title, subtitle;

        public ContestViewHolder(View itemView) {
            super(itemView);
            container= (RelativeLayout) itemView.findViewById(ViewIds.xb);
            title= (TextView) itemView.findViewById(ViewIds.ij);
            subtitle= (TextView) itemView.findViewById(ViewIds.Ek);
            divider = itemView.findViewById(ViewIds.H0);

            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the row is
                    // removed or a layout is pending, and that value is passed on unchanged.
                    listener.onContestClick(getAdapterPosition());
                }
            });
        }
    }


    interface ContestItemListener {
        void onContestClick(int position);
    }
}
