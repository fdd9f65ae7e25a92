/*
 * Binds the more button layout, its icon and its logo badge, into one object. Inflation always
 * goes through bind, which looks up the icon first and then the badge, and throws as soon as one
 * of them is not found.
 */
package com.zendevia.player.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.zendevia.player.common.widget.more.LogoBadgeView;
import com.zendevia.uikit.R;

/**
 * Typed references to the views of the more button: its icon and the channel's logo badge.
 */
public final class FwPlayerCommonViewMoreBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView imgMore;

    @NonNull
    public final LogoBadgeView liveLogoBadge;

    private FwPlayerCommonViewMoreBinding(@NonNull FrameLayout rootView, @NonNull ImageView imgMore, @NonNull LogoBadgeView liveLogoBadge) {
        this.rootView = rootView;
        this.imgMore = imgMore;
        this.liveLogoBadge = liveLogoBadge;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FwPlayerCommonViewMoreBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so nothing is attached and no parent layout parameters are
        // applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FwPlayerCommonViewMoreBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false keeps the parent's layout parameters and leaves the
        // adding to the next line; attachToParent true with a null parent fails there.
        View root = inflater.inflate(R.layout.fw_player_common__view_more, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FwPlayerCommonViewMoreBinding bind(@NonNull View rootView) {
        int id;
        // The break path carries the id of the view that could not be found. If the icon exists
        // but the badge does not, id is the badge's id.
        missingId: {
            id = R.id.img_more;
            ImageView imgMore = ViewBindings.findChildViewById(rootView, id);
            if (imgMore == null) {
                break missingId;
            }

            id = R.id.live_logo_badge;
            LogoBadgeView liveLogoBadge = ViewBindings.findChildViewById(rootView, id);
            if (liveLogoBadge == null) {
                break missingId;
            }

            // Needs a FrameLayout root; any other root type makes this cast throw.
            return new FwPlayerCommonViewMoreBinding((FrameLayout) rootView, imgMore, liveLogoBadge);
        }
        // Uses the resource name of the missing id so the message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
