/*
 * View binding for the page of an ad between videos. inflate builds the layout, and the private
 * constructor looks up each child once by id and keeps a typed reference to it. The root is a
 * PipAwareConstraintLayout that doubles as pipAwareContainer. The title bar and the previous/next
 * controls are included layouts, wrapped in their own bindings.
 */
package com.zendevia.ads.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.zendevia.player.common.databinding.FwPlayerCommonLayoutTitleBarBinding;
import com.zendevia.player.common.databinding.FwPlayerCommonNextPreviousVideoBinding;
import com.zendevia.player.common.pip.PipAwareConstraintLayout;
import com.zendevia.player.common.videoPlayer.VideoPlayerView;
import com.zendevia.player.common.widget.adbadge.AdBadgeView;
import com.zendevia.player.common.widget.cta.CtaButton;
import com.zendevia.uikit.R;

/**
 * Typed references to the views of the page of an ad between videos.
 */
public final class FwAdsPlayerFwaiFragmentBinding implements ViewBinding {
    /**
     * This is the same object as pipAwareContainer, and getRoot returns it.
     */
    @NonNull
    private final PipAwareConstraintLayout rootView;
    @NonNull
    public final AdBadgeView adBadge;
    @NonNull
    public final ConstraintLayout container;
    @NonNull
    public final CtaButton ctaButton;
    @NonNull
    public final PipAwareConstraintLayout pipAwareContainer;
    /**
     * A nested binding made by bind() on the included view found by its id.
     */
    @NonNull
    public final FwPlayerCommonNextPreviousVideoBinding previousNextVideoLayout;
    @NonNull
    public final FwPlayerCommonLayoutTitleBarBinding titleBar;
    @NonNull
    public final VideoPlayerView videoPlayerView;

    private FwAdsPlayerFwaiFragmentBinding(@NonNull PipAwareConstraintLayout rootView) {
        this.rootView = rootView;
        // The root itself is reused as pipAwareContainer rather than looked up.
        this.pipAwareContainer = rootView;
        // requireViewById throws IllegalArgumentException when the id is missing, so a layout
        // without one of these views fails here and not later with a null.
        this.adBadge = rootView.requireViewById(R.id.ad_badge);
        this.container = rootView.requireViewById(R.id.container);
        this.ctaButton = rootView.requireViewById(R.id.cta_button);
        this.previousNextVideoLayout = FwPlayerCommonNextPreviousVideoBinding.bind(rootView.requireViewById(R.id.previous_next_video_layout));
        this.titleBar = FwPlayerCommonLayoutTitleBarBinding.bind(rootView.requireViewById(R.id.title_bar));
        this.videoPlayerView = rootView.requireViewById(R.id.video_view);
    }

    @Override
    @NonNull
    public PipAwareConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FwAdsPlayerFwaiFragmentBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToParent false so the call returns the new view rather than the
        // parent. The view is added by hand below.
        View root = inflater.inflate(R.layout.fw_ads_player__fwai_fragment, parent, false);
        if (attachToParent) {
            // parent must not be null when attachToParent is true, or this line throws
            // NullPointerException.
            parent.addView(root);
        }
        // The cast needs the layout's root to be a PipAwareConstraintLayout, or it throws
        // ClassCastException.
        return new FwAdsPlayerFwaiFragmentBinding((PipAwareConstraintLayout) root);
    }
}
