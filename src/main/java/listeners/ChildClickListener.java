package listeners;

import android.view.View;

/**
 * Told that a sub-category row was tapped, and whether it has a third level to open.
 */
public interface ChildClickListener {

    void onChildClick(View section, boolean hasThirdLevel);
}
