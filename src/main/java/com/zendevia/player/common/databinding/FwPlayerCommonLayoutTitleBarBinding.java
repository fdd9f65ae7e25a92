/*
 * Binds the views of the title bar layout into one object. Either inflate overload leads to bind,
 * which looks up the close, more, mute toggle, spacer and title children by id in that order and
 * stops at the first one missing. getRoot returns the layout's LinearLayout root.
 */
package com.zendevia.player.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.zendevia.player.common.widget.close.CloseView;
import com.zendevia.player.common.widget.more.MoreView;
import com.zendevia.player.common.widget.mute.MuteToggleView;
import com.zendevia.player.common.widget.title.TitleView;
import com.zendevia.uikit.R;

/**
 * Typed references to the views of a player page's title bar: close, title, mute and more.
 */
public final class FwPlayerCommonLayoutTitleBarBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CloseView close;

    @NonNull
    public final MoreView more;

    @NonNull
    public final MuteToggleView muteToggle;

    @NonNull
    public final View spacer;

    @NonNull
    public final TitleView title;

    /**
     * Private, so instances come only from bind, after every child has been found.
     */
    private FwPlayerCommonLayoutTitleBarBinding(@NonNull LinearLayout rootView, @NonNull CloseView close, @NonNull MoreView more, @NonNull MuteToggleView muteToggle, @NonNull View spacer, @NonNull TitleView title) {
        this.rootView = rootView;
        this.close = close;
        this.more = more;
        this.muteToggle = muteToggle;
        this.spacer = spacer;
        this.title = title;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FwPlayerCommonLayoutTitleBarBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout parameters from a parent and is attached
        // nowhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FwPlayerCommonLayoutTitleBarBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so that the parent's layout parameters still apply, then adds
        // the root itself when asked; parent must not be null when attachToParent is true.
        View root = inflater.inflate(R.layout.fw_player_common__layout_title_bar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FwPlayerCommonLayoutTitleBarBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its id in id before searching, so when the block is left early, id
        // names the first child that was not found; for example, if close and more exist but the
        // mute toggle does not, id holds the mute toggle's id.
        missingId: {
            id = R.id.close;
            CloseView close = ViewBindings.findChildViewById(rootView, id);
            if (close == null) {
                break missingId;
            }

            id = R.id.more;
            MoreView more = ViewBindings.findChildViewById(rootView, id);
            if (more == null) {
                break missingId;
            }

            id = R.id.mute_toggle;
            MuteToggleView muteToggle = ViewBindings.findChildViewById(rootView, id);
            if (muteToggle == null) {
                break missingId;
            }

            id = R.id.spacer;
            View spacer = ViewBindings.findChildViewById(rootView, id);
            if (spacer == null) {
                break missingId;
            }

            id = R.id.title;
            TitleView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // The root must be a LinearLayout, or this cast throws ClassCastException.
            return new FwPlayerCommonLayoutTitleBarBinding((LinearLayout) rootView, close, more, muteToggle, spacer, title);
        }
        // Turns the missing id into its resource name so the exception message names the absent
        // view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
