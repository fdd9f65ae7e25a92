/*
 * Displays one row per list entry, showing the entry's text, a shared date-prefixed status line
 * and a badge and subtitle coloured by a single joined flag. onCreateViewHolder inflates a row and
 * saves the parent's context, which onBindViewHolder then uses for the string and colours, so the
 * context field stays null until a holder has been created. Taps on a row's leave or share area go
 * to the callback as a GroupAction, and setHighlighted changes the flag and rebinds every row.
 */
package app.groups;

import app.callbacks.GroupActionCallback;
import app.common.AppUtils2;
import app.config.GroupAction;
import app.res.ColorRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class GroupMembersAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Each element is cast to CharSequence when bound, so entries must be CharSequence values such
     * as String; a null list shows zero rows.
     */
    private ArrayList items;
    private boolean isJoined;
    /**
     * One date shared by every row; it is reformatted on each bind.
     */
    private String date;
    private GroupActionCallback listener;

    public GroupMembersAdapter(ArrayList items, boolean isJoined, String date, GroupActionCallback callback) {
        this.items = items;
        this.isJoined = isJoined;
        this.listener = callback;
        this.date = date;
    }

    @Override
    public int getItemCount() {
        if (items != null)
            return items.size();
        return 0;
    }

    /**
     * Sets the same flag the constructor set, then calls notifyDataSetChanged so every visible row
     * rebinds with the matching colours.
     */
    public void setHighlighted(boolean isJoined) {
        this.isJoined = isJoined;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MemberViewHolder vh = (MemberViewHolder) holder;
        vh.title.setText((CharSequence) items.get(position));

        // Builds the status as the prefix string, a space, then the formatted date; the text is
        // the same at every position.
        vh.status.setText(context.getResources().getString(StringRes.datePrefix) + " " + AppUtils2.formatIsoDateToDashed(date));

        // Both branches set both views, so a recycled row never keeps a colour from its previous
        // binding.
        if (isJoined) {
            vh.badge.setTextColor(ContextCompat.getColor(context, ColorRes.joinedTextColor));
            vh.subtitle.setTextColor(ContextCompat.getColor(context, ColorRes.joinedTextColor));
        } else {
            vh.badge.setTextColor(ContextCompat.getColor(context, ColorRes.defaultTextColor));
            vh.subtitle.setTextColor(ContextCompat.getColor(context, ColorRes.defaultTextColor));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Saved here because onBindViewHolder needs a context and receives none itself.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.itemGroupMember, parent, false);
        return new MemberViewHolder(view);
    }


    public class MemberViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView title, subtitle, status, badge;
        private LinearLayout leaveLayout, shareLayout;

        public MemberViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(ViewIds.memberTitle);

            leaveLayout = (LinearLayout) itemView.findViewById(ViewIds.leaveGroupLayout);
            shareLayout = (LinearLayout) itemView.findViewById(ViewIds.shareAboutLayout);

            subtitle = (TextView) itemView.findViewById(ViewIds.memberSubtitle);
            badge = (TextView) itemView.findViewById(ViewIds.memberBadge);
            status = (TextView) itemView.findViewById(ViewIds.memberStatus);

            // One listener serves both areas; onClick tells them apart by view id.
            leaveLayout.setOnClickListener(this);
            shareLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Only the action is reported, not the row position; with a null callback the tap is
            // ignored.
            if (v.getId() == ViewIds.leaveGroupLayout) {
                if (listener != null) listener.onResult(GroupAction.LEAVE_GROUP);
            } else if (v.getId() == ViewIds.shareAboutLayout) {
                if (listener != null) listener.onResult(GroupAction.SHARE_ABOUT_TXT);
            }
        }
    }
}
