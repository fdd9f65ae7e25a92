/*
 * Shows sort options as a RecyclerView list of ItemState rows. Enabled rows get the selected icon
 * and color, and the rest get the unselected ones. Binding records the enabled row's position in
 * selectedPosition. Each row's click handler later passes that value, along with the clicked
 * position and sortType, to GroupsLandingListener.onChildClicked. Clicks only go through when the
 * network is available, and isClickable then holds off repeats.
 */
package app.groupsort;

import app.common.AppUtils2;
import app.common.DialogUtils;
import app.groups.landing.GroupsLandingListener;
import app.log.Logger;
import app.model.ItemState;
import app.res.ArrayIds;
import app.res.ColorRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import eltalia.commonlibrary.ae.app.utils.IconFontFace;

import java.util.ArrayList;
import java.util.Random;

public class GroupsSortAdapter extends RecyclerView.Adapter<GroupsSortAdapter.GroupViewHolder> {

    private Context c;
    /**
     * Raw list whose elements are cast to ItemState when bound; a null list shows no rows.
     */
    private ArrayList mDataset;
    private final int sortType;
    private Random r;
    private int[] mColors;
    private final GroupsLandingListener groupsLandingListener;

    private final String logTag = "AdapterGroupsSortDialog";
    /**
     * Position of an enabled row as last seen by onBindViewHolder. If several rows are enabled,
     * the one bound most recently wins. It stays 0 until an enabled row is bound.
     */
    private int selectedPosition;
    /**
     * True while clicks are being ignored after a handled one; the delayed Runnable sets it back
     * to false.
     */
    private boolean isClickable = false;


    public GroupsSortAdapter(Context c, ArrayList mDataset, int sortType, GroupsLandingListener groupsLandingListener) {
        super();
        this.c = c;
        this.groupsLandingListener = groupsLandingListener;
        this.mDataset = mDataset;
        this.r = new Random();
        this.sortType = sortType;
        mColors = this.c.getResources().getIntArray(ArrayIds.groupColors);
    }

    @Override
    public GroupViewHolder onCreateViewHolder(ViewGroup p, int i) {
        // Inflating with a null root means the row's root layout_ attributes are not resolved
        // against the parent.
        View v = ((LayoutInflater) p.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(LayoutRes.itemGroupSort, null);

        return new GroupViewHolder(v, c);
    }

    @Override
    public void onBindViewHolder(GroupViewHolder holder, final int position) {

        // The last row hides its view_level view; other rows show it.
        if (position == getItemCount() - 1)
            holder.view_level.setVisibility(View.GONE);
        else
            holder.view_level.setVisibility(View.VISIBLE);
        Logger.getInstance().logError(logTag, "position:" + position);
        if (((ItemState) mDataset.get(position)).isEnabled()) {
            holder.ic_groupInlinePic.setText(c.getResources().getString(StringRes.iconSelected));
            holder.tv_subName.setTextColor(c.getResources().getColor((ColorRes.selectedText)));
            holder.ic_groupInlinePic.setTextColor(c.getResources().getColor((ColorRes.selectedText)));
            // Recorded during binding so a later click can report which option was selected before
            // it.
            selectedPosition = position;
        } else {
            holder.ic_groupInlinePic.setText(c.getResources().getString(StringRes.iconUnselected));
            holder.tv_subName.setTextColor(c.getResources().getColor((ColorRes.unselectedText)));
            holder.ic_groupInlinePic.setTextColor(c.getResources().getColor((ColorRes.unselectedText)));

        }
        holder.tv_subName.setText(((ItemState) mDataset.get(position)).getLabel());

        // Every bind attaches a new listener that replaces the previous one and captures this
        // bind's position.
        holder.layout_itemCommunity.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Ignores further clicks for two seconds after one is handled
                if(!isClickable) {
                    if (AppUtils2.isNetworkAvailable(c)) {
                        // selectedPosition is read when the click happens, not when the row was
                        // bound.
                        groupsLandingListener.onChildClicked(position, selectedPosition, sortType);
                        isClickable = true;
                        // The Handler uses the looper of the thread handling the click, so the
                        // reset runs on that same thread 2000 ms later.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isClickable = false;
                            }
                        }, 2000);
                    } else {
                        // An offline click only shows the settings dialog and leaves isClickable
                        // unchanged, so the user can retry at once.
                        DialogUtils.showSettingsDialog(c);
                    }
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows; otherwise the list's size is returned.
        return (mDataset != null && mDataset.size() >= 0) ? mDataset.size() : 0;
    }


    /**
     * Caches the row's child views so binding does not look them up again.
     */
    public static class GroupViewHolder extends RecyclerView.ViewHolder {

        View view_level;
        TextView tv_subName;
        IconFontFace ic_groupInlinePic;
        RelativeLayout layout_itemCommunity;

        public GroupViewHolder(View itemView, Context c) {
            super(itemView);

            view_level = itemView.findViewById(ViewIds.viewLevel);

            tv_subName = (TextView) itemView.findViewById(ViewIds.tvSubName);
            ic_groupInlinePic = (IconFontFace) itemView.findViewById(ViewIds.icGroupInlinePic);
            layout_itemCommunity = (RelativeLayout) itemView.findViewById(ViewIds.layoutItemCommunity);

        }
    }


}
