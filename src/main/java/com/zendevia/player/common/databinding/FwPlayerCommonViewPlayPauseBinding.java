/*
 * Binds the play/pause layout, a FrameLayout root holding a single image button, into one object.
 * Both inflate overloads finish in bind, which throws when the button is not found.
 */
package com.zendevia.player.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.zendevia.uikit.R;

/**
 * Typed references to the views of the play/pause control.
 */
public final class FwPlayerCommonViewPlayPauseBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageButton btnPlayPause;

    private FwPlayerCommonViewPlayPauseBinding(@NonNull FrameLayout rootView, @NonNull ImageButton btnPlayPause) {
        this.rootView = rootView;
        this.btnPlayPause = btnPlayPause;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FwPlayerCommonViewPlayPauseBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root is not attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FwPlayerCommonViewPlayPauseBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The root is inflated against the parent for its layout parameters but is added to the
        // parent only when attachToParent is true.
        View root = inflater.inflate(R.layout.fw_player_common__view_play_pause, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FwPlayerCommonViewPlayPauseBinding bind(@NonNull View rootView) {
        int id;
        // Breaking out leaves id holding the button's id, which the lines after the block report.
        missingId: {
            id = R.id.btn_play_pause;
            ImageButton btnPlayPause = ViewBindings.findChildViewById(rootView, id);
            if (btnPlayPause == null) {
                break missingId;
            }

            // The root must be a FrameLayout for this cast to succeed.
            return new FwPlayerCommonViewPlayPauseBinding((FrameLayout) rootView, btnPlayPause);
        }
        // Resolves the id to its resource name and throws a NullPointerException naming it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
