/*
 * expandGroup marks a group in the adapter's opening set before the list expands it. The adapter's
 * getChildView then fades in each child of a marked group. The mark is dropped after the group's
 * last child, or at the latest once layoutChildren finishes. So the fade runs only on the layout
 * pass right after an expansion, not when rows scroll back into view later.
 */
package ae.eltalia.shopping.parenting.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import java.util.HashSet;
import java.util.Set;

/**
 * An ExpandableListView whose groups open with their children fading in. Its adapters give their
 * children through getRealChildView and getRealChildrenCount.
 */
public class AnimatedExpandableListView extends ExpandableListView {

    private static final long FADE_DURATION = 200;

    public AnimatedExpandableListView(Context context) {
        super(context);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean expandGroup(int groupPosition) {
        // Only a collapsed group is marked, so calling expandGroup on an already open group starts
        // no fade. Adapters of other types pass straight through.
        if (getExpandableListAdapter() instanceof AnimatedExpandableListAdapter && !isGroupExpanded(groupPosition)) {
            ((AnimatedExpandableListAdapter) getExpandableListAdapter()).opening.add(groupPosition);
        }
        return super.expandGroup(groupPosition);
    }

    @Override
    protected void layoutChildren() {
        // Clearing after the superclass has laid out means that a marked group whose children were
        // not built in this pass, for example because they are off screen, never fades later.
        super.layoutChildren();
        if (getExpandableListAdapter() instanceof AnimatedExpandableListAdapter) {
            ((AnimatedExpandableListAdapter) getExpandableListAdapter()).opening.clear();
        }
    }

    /**
     * The children of a group that has just been expanded fade in the first time they are laid
     * out.
     */
    public abstract static class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {

        private final Set<Integer> opening = new HashSet<>();

        public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent);

        public abstract int getRealChildrenCount(int groupPosition);

        @Override
        public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            View child = getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
            if (opening.contains(groupPosition)) {
                // Alpha is reset to zero before animating, so the fade starts from transparent
                // even when a recycled convertView comes in at another opacity.
                child.setAlpha(0f);
                child.animate().alpha(1f).setDuration(FADE_DURATION).start();
                if (isLastChild) {
                    opening.remove(groupPosition);
                }
            }
            return child;
        }

        @Override
        public final int getChildrenCount(int groupPosition) {
            return getRealChildrenCount(groupPosition);
        }
    }
}
