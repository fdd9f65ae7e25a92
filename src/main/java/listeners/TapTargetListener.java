package listeners;

import com.getkeepsafe.taptargetview.TapTargetView;

/**
 * Told when an intro overlay that AppUtils put on a view goes away, so that the host can show
 * the next step of its tour.
 */
public interface TapTargetListener {

    void onTargetDismissed(TapTargetView view, boolean userInitiated);
}
