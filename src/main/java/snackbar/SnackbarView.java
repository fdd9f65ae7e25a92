package snackbar;

import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Holds the views of one shown snackbar, so that it can be dismissed.
 */
public class SnackbarView {

    ViewGroup container;
    ViewGroup root;
    TextView messageView;

    public boolean isShown() {
        return root != null && root.getParent() != null;
    }

    public void dismiss() {
        if (isShown()) {
            container.removeView(root);
        }
    }
}
