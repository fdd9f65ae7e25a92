/*
 * Binds one contest's member list to a RecyclerView, where the first three positions get a full
 * row (photo, title, subtitle and an optional rank badge) and every later position gets a
 * different layout with its content hidden. getItemViewType and bindItem split rows at the same
 * threshold, so each view type is only ever bound to its own range of positions. WinnerViewHolder
 * turns taps on the container, photo or subtitle into WinnerClickListener calls. Each call carries
 * the row position and the contestIndex fixed at construction.
 */
package app.contest;

import app.common.ViewSizeUtils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.res.ArrayIds;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;

import app.birthday.ImageLoadUtils;

import belbenor.MyProfileModel;

import java.util.ArrayList;
import java.util.Random;

public class ContestWinnerAdapter extends RecyclerView.Adapter {


    /**
     * Both callbacks receive the holder's adapter position and the adapter's contestIndex, so the
     * receiver can tell which contest list the tapped row came from.
     */
    public interface WinnerClickListener {
        void onWinnerClicked(int itemPosition, int contestIndex);
        void onViewAllClicked(int itemPosition, int contestIndex);
    }

    /**
     * Elements must be MyProfileModel, because bindItem casts the entry at every bound position. A
     * null list makes getItemCount report zero rows.
     */
    public ArrayList items;
    public WinnerClickListener listener;
    private View rowView;
    private MyProfileModel currentItem;
    private final String tag = "ContestWinnerItemAdapter";
    public Context context;
    Random random;
    /**
     * Read once from the placeholderColors resource. bindItem builds the image placeholder from
     * colors[colorIndex], so the array needs an entry at that index or binding a top row throws.
     */
    int[] colors;
    int colorIndex;
    private int contestIndex;

    //Parameterized Constructor
    public ContestWinnerAdapter(Context context, ArrayList contestArrayList, WinnerClickListener clickListener, int contestIndex) {
        //To assign Members to Reference Variable
        this.items = contestArrayList;
        this.listener = clickListener;
        this.context = context;
        random = new Random();
        colors = context.getResources().getIntArray(ArrayIds.placeholderColors);
        this.contestIndex = contestIndex;
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    public void bindItem(WinnerViewHolder viewHolder, int position) {
        // The cast runs for every position, including rows past the third whose model is never
        // read.
        currentItem = (MyProfileModel) items.get(position);

        // Sizing is reapplied on every bind because holders are recycled between positions.
        ViewSizeUtils.setProportionalSize(context, viewHolder.photoView, 1.8f, 1);
        ViewSizeUtils.setWidthWrapHeight(context, viewHolder.titleText, 2);
        ViewSizeUtils.setWidthWrapHeight(context, viewHolder.subtitleText, 2);


        // Positions 0, 1 and 2 are the ones getItemViewType maps to type 1, the full row layout.
        if (position <= 2) {
            viewHolder.badgeLayout.setVisibility(View.VISIBLE);
            viewHolder.rankText.setVisibility(View.VISIBLE);

            ImageLoadUtils.loadImageWithDrawable(currentItem.getProfileUrl(), viewHolder.photoView, new ColorDrawable(colors[colorIndex]), "ContestWinnerItemAdapter");
            viewHolder.titleText.setText(currentItem.getAddress());
            viewHolder.subtitleText.setText(currentItem.getLastMessage());
            // A score of 1 shows the rank text as the level plus an ordinal suffix. For example,
            // level 2 produces "2" followed by rankSuffixSecond, and level 5 falls to
            // rankSuffixOther.
            if (currentItem.getScore() == 1) {
                ViewSizeUtils.setProportionalSize(context, viewHolder.badgeLayout, 4, 2.6f);
                ViewSizeUtils.setProportionalSize(context, viewHolder.rankText, 12, 1);
                if (currentItem.getLevel() == 1) {
                    viewHolder.rankText.setText(currentItem.getLevel() + context.getString(StringRes.rankSuffixFirst));
                } else if (currentItem.getLevel() == 2) {
                    viewHolder.rankText.setText(currentItem.getLevel() + context.getString(StringRes.rankSuffixSecond));
                } else if (currentItem.getLevel() == 3) {
                    viewHolder.rankText.setText(currentItem.getLevel() + context.getString(StringRes.rankSuffixThird));
                } else {
                    viewHolder.rankText.setText(currentItem.getLevel() + context.getString(StringRes.rankSuffixOther));
                }
            } else {
                // Without a score of 1 the rank text is removed from layout and the badge gets the
                // other proportions.
                viewHolder.rankText.setVisibility(View.GONE);
                ViewSizeUtils.setProportionalSize(context, viewHolder.badgeLayout, 5, 2);
            }

        } else {
            // INVISIBLE keeps these views' space. rankText is GONE so it takes none.
            viewHolder.titleText.setVisibility(View.INVISIBLE);
            viewHolder.subtitleText.setVisibility(View.INVISIBLE);
            viewHolder.photoView.setVisibility(View.INVISIBLE);
            viewHolder.rankText.setVisibility(View.GONE);
        }
    }


    @Override
    public WinnerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (viewType == 0) {
            // Inflated with no parent, so the layout root's own layout_ attributes are not turned
            // into layout params.
            rowView = inflater.inflate(LayoutRes.contestWinnerMoreItem, null);
        } else {
            rowView = inflater.inflate(LayoutRes.contestWinnerItem, null);
        }

        return new WinnerViewHolder(rowView);
    }

    @Override
    public int getItemViewType(int position) {
        // The threshold must stay equal to the one in bindItem, or a row could be bound with the
        // wrong layout.
        if (position > 2) {
            return 0;
        } else {
            return 1;
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((WinnerViewHolder) holder, position);
    }


    public class WinnerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView photoView;
        private TextView rankText;
        private TextView titleText;
        private TextView subtitleText;
        private LinearLayout container;
        private RelativeLayout badgeLayout;


        /**
         * Every id looked up here must exist in both row layouts. container, photoView and
         * subtitleText are dereferenced right away to attach the click listener.
         */
        public WinnerViewHolder(View view) {
            super(view);


            container = view.findViewById(ViewIds.container);

            rankText = view.findViewById(ViewIds.rankText);
            subtitleText = view.findViewById(ViewIds.itemSubtitleText);
            titleText = view.findViewById(ViewIds.titleText);
            photoView = view.findViewById(ViewIds.photoView);
            badgeLayout = view.findViewById(ViewIds.badgeLayout);
            container.setOnClickListener(this);
            photoView.setOnClickListener(this);

            subtitleText.setOnClickListener(this);


        }


        @Override
        public void onClick(View view) {
            int id = view.getId();
            // Container and photo taps report a winner, and subtitle taps report view-all.
            // getAdapterPosition can be RecyclerView.NO_POSITION if the row is tapped while the
            // adapter is updating.
            if (id == ViewIds.container || id == ViewIds.photoView) {
                listener.onWinnerClicked(getAdapterPosition(), contestIndex);
            } else if (id == ViewIds.itemSubtitleText) {
                listener.onViewAllClicked(getAdapterPosition(), contestIndex);
            }
        }
    }
}
