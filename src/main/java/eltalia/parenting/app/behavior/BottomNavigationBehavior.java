package eltalia.parenting.app.behavior;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

/**
 * Slides a bottom bar out of sight while the content scrolls up and back while it scrolls down.
 * The bar moves between the given offset (shown) and its height (hidden); a bar that starts hidden
 * begins at its height.
 */
public class BottomNavigationBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {

    private final int barHeight;
    private final int shownOffset;
    private final boolean startHidden;
    private boolean placed;

    public BottomNavigationBehavior(int barHeight, int shownOffset, boolean startHidden) {
        this.barHeight = barHeight;
        this.shownOffset = shownOffset;
        this.startHidden = startHidden;
    }

    @Override
    public boolean onLayoutChild(@NonNull CoordinatorLayout parent, @NonNull V child, int layoutDirection) {
        boolean handled = super.onLayoutChild(parent, child, layoutDirection);
        if (!placed) {
            placed = true;
            child.setTranslationY(startHidden ? barHeight : shownOffset);
        }
        return handled;
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull V child,
                                       @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull V child,
                                  @NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        float translation = child.getTranslationY() + dy;
        child.setTranslationY(Math.max(shownOffset, Math.min(barHeight, translation)));
    }
}
