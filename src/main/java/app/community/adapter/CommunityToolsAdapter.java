/*
 * Shows a vertical list of tool categories, each row holding the category title and a nested
 * three-column grid of tools. Each nested grid is driven by its own CommunityToolAdapter. Every
 * nested adapter reports clicks back to this one through onItemClick, so a single lastClickTime
 * throttles clicks from all rows together before they reach the ToolClickListener. setModels
 * supplies the list; until it is called getItemCount reports 0 and no rows are bound.
 */
package app.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.community5.CommunityToolCategory;
import app.log.Logger;
import app.res.LayoutRes;
import app.res.ViewIds;

import eltalia.commonlibrary.api.network.model.PageTypeModel;

import java.util.ArrayList;

public class CommunityToolsAdapter extends RecyclerView.Adapter implements CommunityToolAdapter.OnItemClickListener {
    private final String logTag = "CommunityToolsAdapter";
    private ArrayList<CommunityToolCategory> models;
    private Context context;

    /**
     * Millisecond time of the last click passed on to the listener, or 0 right after a click was
     * rejected.
     */
    private long lastClickTime;

    public interface ToolClickListener {
        void onToolSelected(PageTypeModel pageTypeModel, String text);
    }

    public class ToolsViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout container;
        private RecyclerView recyclerView;
        private TextView titleView;

        public ToolsViewHolder(View view) {
            super(view);
            this.titleView = (TextView) view.findViewById(ViewIds.toolsTitle);
            this.recyclerView = (RecyclerView) view.findViewById(ViewIds.toolsRecyclerView);
            this.container = (LinearLayout) view.findViewById(ViewIds.toolsContainer);
        }
    }

    public CommunityToolsAdapter(Context context, ToolClickListener toolClickListener) {
        this.lastClickTime = 0L;
        this.context = context;
        this.listener = toolClickListener;
    }

    private ToolClickListener listener;

    @Override
    public void onItemClick(PageTypeModel pageTypeModel, String text) {
        long currentTimeMillis = System.currentTimeMillis();
        // A click within a second of the previous one is ignored
        if (currentTimeMillis - this.lastClickTime < 1000) {
            // Resetting to 0 means only one click in a burst is dropped: accepted at t=5000, a
            // click at 5400 is rejected and zeroes the field, and a click at 5600 then passes
            // because 5600 - 0 is at least 1000.
            this.lastClickTime = 0L;
            return;
        }
        this.lastClickTime = currentTimeMillis;
        this.listener.onToolSelected(pageTypeModel, text);
    }

    public void setModels(ArrayList<CommunityToolCategory> arrayList) {
        this.models = arrayList;
        // The size is read before notifying, so passing null here throws a NullPointerException
        // instead of clearing the list.
        Logger.getInstance().logError(this.logTag, "mParentingToolsModels size():" + this.models.size());
        notifyDataSetChanged();
    }

    public void bindTool(ToolsViewHolder toolsViewHolder, int i) {
        CommunityToolCategory communityToolCategory = this.models.get(i);
        toolsViewHolder.titleView.setText(communityToolCategory.getTitle());
        // A new inner adapter and layout manager are made on every bind, so a recycled row never
        // keeps the tools of the category it showed before.
        CommunityToolAdapter communityToolAdapter = new CommunityToolAdapter(this.context, this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this.context, 3, GridLayoutManager.VERTICAL, false);
        toolsViewHolder.recyclerView.setLayoutManager(gridLayoutManager);
        // With nested scrolling off, the inner grid does not scroll on its own and moves with the
        // outer list.
        toolsViewHolder.recyclerView.setNestedScrollingEnabled(false);
        toolsViewHolder.recyclerView.setAdapter(communityToolAdapter);
        communityToolAdapter.setItems(communityToolCategory.getToolsInfo());
    }

    @Override
    public int getItemCount() {
        ArrayList<CommunityToolCategory> arrayList = this.models;
        if (arrayList != null) {
            return arrayList.size();
        }
        return 0;
    }

    @Override
    public ToolsViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflating with a null parent means the item root's layout_ attributes are not applied
        // against the RecyclerView.
        return new ToolsViewHolder(LayoutInflater.from(this.context).inflate(LayoutRes.itemCommunityTools, (ViewGroup) null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        bindTool((ToolsViewHolder) holder, i);
    }
}
