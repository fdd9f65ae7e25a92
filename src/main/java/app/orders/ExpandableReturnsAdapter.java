/*
 * Feeds an expandable list from a list of days, each holding its own list of tracking steps, with
 * every row built in code. Group and child counts come straight from the days list, and each step
 * is read by casting the day's raw list element to TrackShipmentModel. Headers and step rows are
 * reused when the list hands back a view of the matching kind.
 */
package app.orders;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import api.model.DateWizTrackShipment;
import api.model.TrackShipmentModel;

import java.util.ArrayList;

/**
 * A shipment's tracking: one group a day, its date as the header, and under it that day's steps,
 * each with its status and description.
 */
public class ExpandableReturnsAdapter extends BaseExpandableListAdapter {

    private final Context context;
    /**
     * Kept as passed, not copied.
     */
    private final ArrayList<DateWizTrackShipment> days;

    public ExpandableReturnsAdapter(Context context, ArrayList<DateWizTrackShipment> days) {
        this.context = context;
        this.days = days;
    }

    @Override
    public int getGroupCount() {
        return days.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A day whose step list is null counts as having no steps, so only its header shows.
        ArrayList steps = days.get(groupPosition).getShipmentModels();
        return steps == null ? 0 : steps.size();
    }

    @Override
    public DateWizTrackShipment getGroup(int groupPosition) {
        return days.get(groupPosition);
    }

    @Override
    public TrackShipmentModel getChild(int groupPosition, int childPosition) {
        // Reached only for positions below getChildrenCount, so the step list is non-null here.
        return (TrackShipmentModel) days.get(groupPosition).getShipmentModels().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are bare positions, which is why hasStableIds answers false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TextView header = convertView instanceof TextView ? (TextView) convertView : newText(15);
        header.setTypeface(Typeface.DEFAULT_BOLD);
        header.setText(getGroup(groupPosition).getDate());
        return header;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        LinearLayout row;
        // A reused row already holds two text views: the status at index 0 and the description at
        // index 1, as built in the else branch.
        if (convertView instanceof LinearLayout) {
            row = (LinearLayout) convertView;
        } else {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            row.addView(newText(14));
            row.addView(newText(13));
        }
        TrackShipmentModel step = getChild(groupPosition, childPosition);
        ((TextView) row.getChildAt(0)).setText(step.getShipmentStatus());
        ((TextView) row.getChildAt(1)).setText(step.getDescription());
        return row;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Steps only display information; taps on them are not selectable.
        return false;
    }

    private TextView newText(int sizeSp) {
        TextView view = new TextView(context);
        view.setTextSize(sizeSp);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        // At density 2.0 pad is 16 px, giving 32 px on the left, 16 px on the right and 8 px above
        // and below.
        view.setPadding(pad * 2, pad / 2, pad, pad / 2);
        return view;
    }
}
