/*
 * Shows the empty-memories message in a row of the memories list. The message text is set once,
 * when the holder is built. After that, setContainerVisible only shows or hides its layout.
 */
package memories.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.res.StringRes;
import app.res.ViewIds;

/**
 * Row shown in place of the memories when the first page comes back empty.
 */
public class PlaceholderViewHolder extends RecyclerView.ViewHolder {
    private final View container;

    public PlaceholderViewHolder(View itemView, Activity activity) {
        super(itemView);
        container = itemView.findViewById(ViewIds.noResultLayout);
        ((TextView) itemView.findViewById(ViewIds.noResultText)).setText(activity.getString(StringRes.empty_memories_message));
    }

    public void setContainerVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden layout takes no room in the row.
        container.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
