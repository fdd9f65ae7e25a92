package listeners;

import android.view.View;

/**
 * Told that a category header of the category landing page was tapped.
 */
public interface ItemClickListener {

    void onItemClick(View view);
}
