/*
 * Binds the pager layout. inflate loads the layout without attaching it, optionally adds it to the
 * parent, then bind looks up the pager child by id and wraps root and pager. A missing pager view
 * fails at once with its resource name instead of producing a binding with a null field.
 */
package com.zendevia.player.pager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.zendevia.uikit.R;

/**
 * Typed references to the views of the player pager: the vertical pager of the feed's pages.
 */
public final class FwPlayerPagerWidgetVideoPagerBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ViewPager2 pager;

    private FwPlayerPagerWidgetVideoPagerBinding(@NonNull FrameLayout rootView, @NonNull ViewPager2 pager) {
        this.rootView = rootView;
        this.pager = pager;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FwPlayerPagerWidgetVideoPagerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FwPlayerPagerWidgetVideoPagerBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating unattached and adding afterwards still takes layout params from parent; with a
        // null parent, attachToParent must be false, or addView throws a NullPointerException.
        View root = inflater.inflate(R.layout.fw_player_pager__widget_video_pager, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FwPlayerPagerWidgetVideoPagerBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets any missing view break out to one shared error path.
        missingId: {
            id = R.id.pager;
            ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
            if (pager == null) {
                break missingId;
            }

            // The cast assumes the layout's root is a FrameLayout.
            return new FwPlayerPagerWidgetVideoPagerBinding((FrameLayout) rootView, pager);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
