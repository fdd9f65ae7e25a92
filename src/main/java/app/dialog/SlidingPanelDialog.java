/*
 * Shows a full-screen, non-cancelable dialog fragment that hosts a sliding-up panel whose content
 * is driven by a PanelPresenter. The dialog closes when the close text is tapped, when the panel
 * reaches COLLAPSED, or when the presenter calls onCloseRequested. A tap on the faded area
 * collapses the panel, which in turn triggers the close. When a DialogCloseCallback has been set,
 * pausing the host notifies it and dismisses the dialog.
 */
package app.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import eltalia.commonlibrary.ae.app.animation.SlidingUpPanelLayout;
import eltalia.parenting.app.community.CommunityLandingActivity;

import app.log.Logger;
import app.res.ColorRes;
import app.res.LayoutRes;
import app.res.StyleRes;
import app.res.ViewIds;

import app.panel.PanelPresenter;
import app.callback.DialogCloseCallback;

public class SlidingPanelDialog extends DialogFragment implements PanelPresenter.PanelListener {
    private PanelPresenter panelPresenter;
    private String TAG = "SplashScreenImageDialog";
    private DialogCloseCallback callback;
    private View rootView;

    /**
     * The empty public constructor lets the fragment framework re-create this dialog; newInstance
     * only calls it.
     */
    public SlidingPanelDialog() {
    }


    public static SlidingPanelDialog newInstance() {
        SlidingPanelDialog fragment = new SlidingPanelDialog();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, StyleRes.dialogTheme);
        // Back presses and touches outside do not close the dialog; only the explicit paths in
        // setupViews, onPause and onCloseRequested do.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(LayoutRes.slidingPanelDialog, container, false);

        setupViews();
        return rootView;
    }

    /**
     * Precondition: the host activity must be a CommunityLandingActivity, because of the cast
     * below; any other host throws a ClassCastException while the view is being created.
     */
    private void setupViews() {
        ((CommunityLandingActivity) getActivity()).setStatusBarColour(getResources().getColor(ColorRes.dialogStatusBar));
        TextView txtPostOption = rootView.findViewById(ViewIds.closeText);
        txtPostOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dismiss();

            }
        });

        SlidingUpPanelLayout slidingPanel = rootView.findViewById(ViewIds.slidingLayout);
        // Collapsing from here does not dismiss directly; the COLLAPSED state change in the slide
        // listener does.
        slidingPanel.setFadeOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        });
        slidingPanel.setMinFlingVelocity(1000);

        // Closes the dialog once the panel has been slid down
        slidingPanel.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                Logger.getInstance().logError(TAG, "onPanelStateChanged " + newState);
                // Every other state is only logged.
                if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                    dismiss();
                }
            }

            @Override
            public void onPanelSlide(View panel, float slideOffset) {

                Logger.getInstance().logError(TAG, "onPanelSlide, offset " + slideOffset);
            }
        });
        // The presenter is given this dialog as its PanelListener, so it can close the dialog
        // through onCloseRequested.
        panelPresenter = new PanelPresenter(getActivity(), rootView, this);
        panelPresenter.initialize();
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            // Stretches the dialog window to match the parent in both directions. This is done in
            // onStart because the window exists only once the dialog has been created.
            dialog.getWindow().setLayout(width, height);
        }

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        // With no callback set, pausing leaves the dialog open. With a callback set, the callback
        // runs first and the dialog is then dismissed.
        if (callback != null) {
            callback.onClose();
            dismiss();

        }
    }

    public void setCallback(DialogCloseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCloseRequested() {
        dismiss();
    }
}
