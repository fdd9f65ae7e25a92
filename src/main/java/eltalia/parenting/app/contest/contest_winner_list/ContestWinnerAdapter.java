/*
 * Binds the winner list to grid cells and routes taps back through WinnerClickListener. The
 * activity owns paging: it calls setWinners for page one and addWinners for later pages. The
 * adapter keeps the list reference it is given rather than a copy. onBindViewHolder delegates to
 * bindWinner, which loads the photo over a solid placeholder and shows rank text only for entries
 * whose getScore is 1.
 */
package eltalia.parenting.app.contest.contest_winner_list;

import app.birthday.ImageLoadUtils;

import app.common.ViewSizeUtils;

import app.res.ArrayIds;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;

import belbenor.MyProfileModel;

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

import java.util.ArrayList;
import java.util.Random;

public class ContestWinnerAdapter extends RecyclerView.Adapter<ContestWinnerAdapter.WinnerViewHolder> {

    private Context c;
    private ArrayList<MyProfileModel> mList;
    private final WinnerClickListener listener;
    Random rand;
    /**
     * Placeholder colors are read once from a resource array. colorIndex is never changed in this
     * class, so every cell uses the first color.
     */
    int colors[];
    int colorIndex;
    private final String TAG = "AdapterContestWinnerList";

    public ArrayList<MyProfileModel> getWinners() {
        return mList;
    }

    /**
     * Returns zero for both a null and an empty list, so the grid can be shown before any page
     * arrives.
     */
    @Override
    public int getItemCount() {
        if (mList != null && mList.size() > 0)
            return mList.size();
        else
            return 0;
    }

    public ContestWinnerAdapter(Context c, WinnerClickListener listener) {
        this.c = c;
        this.listener = listener;

        rand = new Random();
        colors = c.getResources().getIntArray(ArrayIds.placeholderColors);

    }

    /**
     * Both branches set text and visibility explicitly because view holders are reused. A cell
     * recycled from a ranked winner must not keep its rank label.
     */
    public void bindWinner(final WinnerViewHolder vwHldr, int position) {

        ViewSizeUtils.setProportionalSize(c, vwHldr.photoView, 2.1f, 1f);

        ImageLoadUtils.loadImageWithDrawable(
                mList.get(position).getProfileUrl(),
                vwHldr.photoView,
                new ColorDrawable(colors[colorIndex]),
                TAG
        );

        vwHldr.nameText.setText(mList.get(position).getAddress());
        vwHldr.subtitleText.setText(mList.get(position).getLastMessage());

        if (mList.get(position).getScore() == 1) {
            vwHldr.rankBadge.setVisibility(View.VISIBLE);
            vwHldr.rankText.setVisibility(View.VISIBLE);
            ViewSizeUtils.setProportionalSize(c, vwHldr.rankBadge, 4.0f, 2.6f);
            ViewSizeUtils.setProportionalSize(c, vwHldr.rankText, 12f, 1f);

            // The suffix depends on level. Levels 1, 2 and 3 each have their own string, and any
            // other level uses the general one. For level 2, the text is "2" followed by
            // rankSuffixSecond.
            if (mList.get(position).getLevel() == 1) {
                vwHldr.rankText.setText(mList.get(position).getLevel() + c.getString(StringRes.rankSuffixFirst));
            } else if (mList.get(position).getLevel() == 2) {
                vwHldr.rankText.setText(mList.get(position).getLevel() + c.getString(StringRes.rankSuffixSecond));
            } else if (mList.get(position).getLevel() == 3) {
                vwHldr.rankText.setText(mList.get(position).getLevel() + c.getString(StringRes.rankSuffixThird));
            } else {
                vwHldr.rankText.setText(mList.get(position).getLevel() + c.getString(StringRes.rankSuffixOther));
            }
        } else {
            // Unranked entries keep the badge visible at a different size but clear and hide the
            // rank text.
            vwHldr.rankBadge.setVisibility(View.VISIBLE);
            vwHldr.rankText.setText("");
            vwHldr.rankText.setVisibility(View.GONE);
            ViewSizeUtils.setProportionalSize(c, vwHldr.rankBadge, 5f, 2f);
        }


    }

    @Override
    public WinnerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(c);
        final View view = mInflater.inflate(LayoutRes.itemContestWinner, parent, false);
        final WinnerViewHolder pvh = new WinnerViewHolder(view);
        return pvh;
    }

    @Override
    public void onBindViewHolder(WinnerViewHolder viewHolder, int position) {
        bindWinner(viewHolder, position);
    }

    /**
     * Stores the caller's list itself; null empties the grid.
     */
    public void setWinners(ArrayList<MyProfileModel> mList) {
        this.mList = mList;
    }

    /**
     * Appends only when a non-empty list is already present. If the current list is null or empty,
     * the new page is dropped.
     */
    public void addWinners(ArrayList<MyProfileModel> mList) {
        if (this.mList != null && this.mList.size() > 0)
            this.mList.addAll(mList);
    }

    public interface WinnerClickListener {
        void onPhotoClick(int position);

        void onAuthorClick(int position);
    }

    /**
     * Taps on the container or the photo open the photo, and taps on the subtitle open the
     * author's profile. Both report getAdapterPosition at the moment of the click.
     */
    public class WinnerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView photoView;
        private TextView nameText, subtitleText, rankText;
        private LinearLayout container;
        private RelativeLayout rankBadge;

        public WinnerViewHolder(View itemView) {
            super(itemView);

            container = itemView.findViewById(ViewIds.winnerItemContainer);
            rankText = itemView.findViewById(ViewIds.winnerRankText);
            subtitleText = itemView.findViewById(ViewIds.winnerSubtitleText);
            nameText = itemView.findViewById(ViewIds.winnerNameText);
            photoView = itemView.findViewById(ViewIds.winnerPhoto);
            rankBadge = itemView.findViewById(ViewIds.winnerRankBadge);

            container.setOnClickListener(this);
            photoView.setOnClickListener(this);
            subtitleText.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            int id = view.getId();

            if (id == ViewIds.winnerItemContainer || id == ViewIds.winnerPhoto) {
                ContestWinnerAdapter.this.listener.onPhotoClick(WinnerViewHolder.this.getAdapterPosition());
            } else if (id == ViewIds.winnerSubtitleText) {
                ContestWinnerAdapter.this.listener.onAuthorClick(WinnerViewHolder.this.getAdapterPosition());
            }

        }
    }

}
