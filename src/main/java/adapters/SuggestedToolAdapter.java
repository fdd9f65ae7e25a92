/*
 * RecyclerView adapter for suggested tools: each row shows the tool title and its image, loaded
 * with a solid-color placeholder. Icon taps go to a ToolClickListener taken from the constructing
 * Context, so that Context must implement ToolClickListener or the constructor's cast throws
 * ClassCastException. setTools swaps the whole list and redraws every row.
 */
package adapters;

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

import app.birthday.ImageLoadUtils;
import app.log.Logger;
import app.res.ArrayIds;
import app.res.LayoutRes;
import app.res.ViewIds;
import app.viewer.SuggestedTool;

import java.util.ArrayList;
import java.util.Random;

public class SuggestedToolAdapter extends RecyclerView.Adapter {
    private final String TAG = "SuggestedToolRecyclerAdapter";
    private Context context;
    int position = 0;
    Random random;
    /**
     * Loaded from a resource array. colorIndex is never assigned here, so the placeholder is
     * always colors[0], and the array must be non-empty.
     */
    int[] colors;
    private int colorIndex;
    ArrayList tools;
    ToolClickListener listener;

    public SuggestedToolAdapter(Context context) {
        this.context = context;
        random = new Random();
        colors = this.context.getResources().getIntArray(ArrayIds.placeholderColors);
        tools = new ArrayList();
        listener = (ToolClickListener) context;
    }

    public void bind(SuggestedToolViewHolder holder, int position) {
        Logger.getInstance().logError(TAG, "position:" + position);

        SuggestedTool tool = (SuggestedTool) tools.get(position);

        holder.title.setText(tool.getToolTitle());
        ImageLoadUtils.loadImageWithDrawable(tool.getToolImageUrl(), holder.icon,
                new ColorDrawable(colors[colorIndex]),TAG);

    }


    @Override
    public int getItemCount() {
        return tools.size();
    }

    @Override
    public SuggestedToolViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(LayoutRes.itemSuggestedTool, null);
        SuggestedToolViewHolder suggestedViewHolder = new SuggestedToolViewHolder(view, context);
        return suggestedViewHolder;
    }

    /**
     * Keeps a reference to the given list rather than a copy, then redraws every row.
     */
    public void setTools(ArrayList tools) {
        this.tools = tools;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bind((SuggestedToolViewHolder) holder, position);
    }

    public class SuggestedToolViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        LinearLayout container;
        private RelativeLayout layout;
        TextView title;

        public SuggestedToolViewHolder(View itemView, Context context) {
            super(itemView);

            icon = itemView.findViewById(ViewIds.ivToolIcon);
            container = itemView.findViewById(ViewIds.llToolContainer);
            layout = itemView.findViewById(ViewIds.rlToolLayout);
            title = itemView.findViewById(ViewIds.tvToolTitle);

            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sends the holder's current adapter position rather than the one it was bound
                    // with.
                    listener.onToolClicked(getAdapterPosition());
                }
            });
        }
    }
}
