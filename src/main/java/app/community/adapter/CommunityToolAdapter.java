/*
 * Lists tool menu entries in a RecyclerView, showing each ToolItem's title, an SVG badge and a
 * remote icon. Taps are reported to the OnItemClickListener given at construction. The list
 * arrives later through setItems, which replaces it and refreshes every row; until then the
 * adapter shows nothing. Icon placeholders use a color picked at random from a resource array on
 * every bind.
 */
package app.community.adapter;

import app.common.InternalImageStorageUtils;
import app.birthday.ImageLoadUtils;
import app.community5.ToolItem;
import app.res.ArrayIds;
import app.res.LayoutRes;
import app.res.ViewIds;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import eltalia.commonlibrary.api.network.model.PageTypeModel;

import java.util.ArrayList;
import java.util.Random;

public class CommunityToolAdapter extends RecyclerView.Adapter {
    private final String TAG = "CommunityToolMenuAdapter";

    private Context context;
    private ArrayList<ToolItem> items;
    private OnItemClickListener listener;
    /**
     * Loaded from the toolColors resource; bindItem indexes it with values 0 to 14, so it needs at
     * least 15 entries.
     */
    int[] colors;
    /**
     * Overwritten on every bind, so it holds only the index of the most recent row.
     */
    int colorIndex;
    Random random;

    public CommunityToolAdapter(Context context, OnItemClickListener listener) {
        this.context = context;
        this.listener = listener;
        this.random = new Random();
        this.colors = context.getResources().getIntArray(ArrayIds.toolColors);
    }

    @Override
    public int getItemCount() {
        if(items!=null)
            return items.size();
        else
            return 0;
    }

    /**
     * Each bind draws a fresh random color, so a rebound row can show a different placeholder
     * color than before.
     */
    public void bindItem(ToolViewHolder holder, int position) {
        colorIndex = random.nextInt(15);

        final ToolItem tool = items.get(position);
        holder.getTitleText().setText(tool.getTitle());
        InternalImageStorageUtils.loadSvgIntoView(context, items.get(position).getIconSvg(), holder.getBadgeImage(), "");

        // Captures the bound tool, so a click reports that item's page type model and event name;
        // each bind replaces the previous listener.
        holder.getClickableLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(tool.getPageTypeModel(),tool.getEventName());

            }
        });
        ImageLoadUtils.loadImageWithDrawable(tool.getIcon(),holder.getIconImage(),new ColorDrawable(colors[colorIndex]),TAG);
    }

    @Override
    public ToolViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater=LayoutInflater.from(context);
        // Inflates with no parent, so the layout root's layout attributes are not applied;
        // RecyclerView supplies default layout params when it attaches the row.
        return new ToolViewHolder(inflater.inflate(LayoutRes.toolMenuItem,null));
    }

    /**
     * Stores the list by reference and redraws all rows, since no finer-grained change is
     * reported.
     */
    public void setItems(ArrayList<ToolItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder returns only ToolViewHolder.
        bindItem((ToolViewHolder) holder,position);
    }

    public interface OnItemClickListener {
        void onItemClick(PageTypeModel item,String listingTitle);
    }

    /**
     * Looks up its child views once at creation, so binding avoids repeated findViewById calls.
     */
    public class ToolViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;
        private ImageView iconImage;
        private LinearLayout clickableLayout;
        private TextView labelText;
        private LinearLayout secondaryLayout;
        private ImageView badgeImage;
        public ToolViewHolder(View view){
            super(view);
            titleText = (TextView) view.findViewById(ViewIds.toolTitle);
            iconImage = (ImageView) view.findViewById(ViewIds.toolIcon);
            clickableLayout = (LinearLayout) view.findViewById(ViewIds.toolLayout);
            labelText = (TextView) view.findViewById(ViewIds.toolLabel);
            secondaryLayout = (LinearLayout) view.findViewById(ViewIds.toolSecondaryLayout);
            badgeImage=(ImageView)view.findViewById(ViewIds.toolBadge);
        }

        public TextView getTitleText() {
            return titleText;
        }

        public ImageView getIconImage() {
            return iconImage;
        }

        public LinearLayout getClickableLayout() {
            return clickableLayout;
        }

        public ImageView getBadgeImage() {
            return badgeImage;
        }
    }
}
