/*
 * Works on the SlidingUpPanelLayout found in the root view, so initialize needs a root view that
 * holds it. A null or finishing activity ends the setup at once with a close request; otherwise
 * the last child of the panel layout closes the dialog on tap and the expansion is posted to the
 * panel's queue.
 */
package app.panel;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import eltalia.commonlibrary.ae.app.animation.SlidingUpPanelLayout;

import app.res.ViewIds;

/**
 * Slides the dialog's panel up once the dialog is laid out; a tap on the panel, or a screen that
 * is already closing, asks the listener to close.
 */
public class PanelPresenter {

    private final Activity activity;
    private final View rootView;
    private final PanelListener listener;

    public PanelPresenter(Activity activity, View rootView, PanelListener listener) {
        this.activity = activity;
        this.rootView = rootView;
        this.listener = listener;
    }

    public void initialize() {
        final SlidingUpPanelLayout slidingPanel = rootView.findViewById(ViewIds.slidingLayout);
        // Checked before any wiring, so a screen already going away gets no tap listener or
        // expansion, only a close request.
        if (activity == null || activity.isFinishing()) {
            listener.onCloseRequested();
            return;
        }
        ViewGroup panelLayout = slidingPanel;
        // With no children there is no tap-to-close view, but the panel still expands.
        if (panelLayout.getChildCount() > 0) {
            panelLayout.getChildAt(panelLayout.getChildCount() - 1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onCloseRequested();
                }
            });
        }
        // Posting defers the state change until the queued layout has run, so the panel expands
        // once its size is known.
        slidingPanel.post(new Runnable() {
            @Override
            public void run() {
                slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
            }
        });
    }

    public interface PanelListener {
        void onCloseRequested();
    }
}
