/*
 * Binds the livestream title bar's six child views under a LinearLayout root. inflate inflates the
 * bar detached and optionally adds the root to the parent before calling bind. bind looks each
 * view up by its snake_case id in a fixed order and builds the binding only when all six are
 * found. Otherwise it throws an exception naming the first id that is missing.
 */
package com.zendevia.player.pager.livestreamplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendevia.player.common.widget.close.CloseView;
import com.zendevia.player.common.widget.livebadge.LiveBadgeView;
import com.zendevia.player.common.widget.more.MoreView;
import com.zendevia.player.common.widget.mute.MuteToggleView;
import com.zendevia.player.common.widget.title.TitleView;
import com.zendevia.player.pager.livestreamplayer.R;

/**
 * The views of the livestream's title bar (fw_livestream_player__layout_title_bar_v2).
 */
public final class FwLivestreamPlayerLayoutTitleBarV2Binding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CloseView close;

    @NonNull
    public final LiveBadgeView liveBadge;

    @NonNull
    public final MoreView more;

    @NonNull
    public final MuteToggleView muteToggle;

    @NonNull
    public final TitleView title;

    @NonNull
    public final TextView viewerCount;

    /**
     * Private: only bind constructs it, after all six lookups succeed.
     */
    private FwLivestreamPlayerLayoutTitleBarV2Binding(@NonNull LinearLayout rootView, @NonNull CloseView close,
            @NonNull LiveBadgeView liveBadge, @NonNull MoreView more, @NonNull MuteToggleView muteToggle,
            @NonNull TitleView title, @NonNull TextView viewerCount) {
        this.rootView = rootView;
        this.close = close;
        this.liveBadge = liveBadge;
        this.more = more;
        this.muteToggle = muteToggle;
        this.title = title;
        this.viewerCount = viewerCount;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FwLivestreamPlayerLayoutTitleBarV2Binding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attach false keeps the returned view as the title bar's root; when attachment is
        // requested, the parent is added to afterwards and must then be non-null.
        View root = inflater.inflate(R.layout.fw_livestream_player__layout_title_bar_v2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FwLivestreamPlayerLayoutTitleBarV2Binding bind(@NonNull View rootView) {
        int id;
        // Lookups run in the order close, live_badge, more, mute_toggle, title, viewer_count, and
        // id is updated before each one. If several views are absent, the exception names the
        // first of them in this order.
        missingId: {
            id = R.id.close;
            CloseView close = ViewBindings.findChildViewById(rootView, id);
            if (close == null) {
                break missingId;
            }
            // Resource ids are snake_case while fields are camelCase; for example, live_badge
            // becomes liveBadge.
            id = R.id.live_badge;
            LiveBadgeView liveBadge = ViewBindings.findChildViewById(rootView, id);
            if (liveBadge == null) {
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
            id = R.id.title;
            TitleView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }
            id = R.id.viewer_count;
            TextView viewerCount = ViewBindings.findChildViewById(rootView, id);
            if (viewerCount == null) {
                break missingId;
            }
            // The root must be a LinearLayout, or the cast throws ClassCastException.
            return new FwLivestreamPlayerLayoutTitleBarV2Binding((LinearLayout) rootView, close, liveBadge, more, muteToggle, title, viewerCount);
        }
        // getResourceName gives the full package:type/entry name of the missing id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
