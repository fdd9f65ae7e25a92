/*
 * Binds the views of the pinned-message layout. inflate inflates the layout without attaching it,
 * adds it to the parent by hand if asked, then passes the root to bind. bind looks up the arrow
 * image and the message text by id and builds the binding. If either lookup finds nothing, bind
 * throws a NullPointerException that names the missing id's resource name.
 */
package com.zendevia.player.pager.livestreamplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendevia.player.pager.livestreamplayer.R;

/**
 * The views of the pinned message (fw_livestream_player__view_pinned_message).
 */
public final class FwLivestreamPlayerViewPinnedMessageBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final ImageView ivUpArrow;
    @NonNull
    public final TextView tvMessage;

    private FwLivestreamPlayerViewPinnedMessageBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivUpArrow,
            @NonNull TextView tvMessage) {
        this.rootView = rootView;
        // container is the root itself, so rootView and container refer to the same LinearLayout.
        this.container = rootView;
        this.ivUpArrow = ivUpArrow;
        this.tvMessage = tvMessage;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FwLivestreamPlayerViewPinnedMessageBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The root is inflated unattached so that inflate returns the layout's own root rather
        // than the parent, and bind needs that root; when attachToParent is true, parent must not
        // be null.
        View root = inflater.inflate(R.layout.fw_livestream_player__view_pinned_message, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FwLivestreamPlayerViewPinnedMessageBinding bind(@NonNull View rootView) {
        int id;
        // id always holds the id being looked up, so after a break it names the view that was
        // missing; the labeled block lets either lookup jump to the one shared throw.
        missingId: {
            id = R.id.ivUpArrow;
            ImageView ivUpArrow = ViewBindings.findChildViewById(rootView, id);
            if (ivUpArrow == null) {
                break missingId;
            }
            id = R.id.tvMessage;
            TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
            if (tvMessage == null) {
                break missingId;
            }
            // The cast requires the layout's root to be a LinearLayout; any other root throws
            // ClassCastException.
            return new FwLivestreamPlayerViewPinnedMessageBinding((LinearLayout) rootView, ivUpArrow, tvMessage);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
