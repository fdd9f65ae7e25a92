/*
 * Inflates or binds the picture-in-picture notice layout and exposes its ConstraintLayout root,
 * image view and text view. Both inflate overloads funnel into bind, which looks up each required
 * child by ID and throws if one is absent.
 */
package com.zendevia.videofeed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zendevia.videofeed.R;

import androidx.viewbinding.ViewBindings;

/**
 * View binding for the fw_video_feed_video_in_pip layout
 */
public final class FwVideoFeedVideoInPipBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivVideoPlaysInPip;

    @NonNull
    public final TextView tvVideoPlaysInPip;

    @NonNull
    public static FwVideoFeedVideoInPipBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FwVideoFeedVideoInPipBinding inflate(
            @NonNull LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent
    ) {
        // Passing false keeps the inflater from attaching the view; parent still supplies layout
        // params, and attachment is done explicitly below.
        View root = inflater.inflate(R.layout.fw_video_feed_video_in_pip, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true; the one-argument overload
            // passes null together with false.
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    private FwVideoFeedVideoInPipBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ImageView ivVideoPlaysInPip,
            @NonNull TextView tvVideoPlaysInPip
    ) {
        this.rootView = rootView;
        this.ivVideoPlaysInPip = ivVideoPlaysInPip;
        this.tvVideoPlaysInPip = tvVideoPlaysInPip;
    }

    @NonNull
    public static FwVideoFeedVideoInPipBinding bind(@NonNull View rootView) {
        // id always holds the view currently being looked up, so when a lookup fails, the error
        // below names that view's resource.
        int id = R.id.iv_video_plays_in_pip;
        ImageView ivVideoPlaysInPip = ViewBindings.findChildViewById(rootView, id);
        if (ivVideoPlaysInPip != null) {
            id = R.id.tv_video_plays_in_pip;
            TextView tvVideoPlaysInPip = ViewBindings.findChildViewById(rootView, id);
            if (tvVideoPlaysInPip != null) {
                // The root is cast to ConstraintLayout, so binding a root of another view type
                // fails with a ClassCastException.
                return new FwVideoFeedVideoInPipBinding((ConstraintLayout) rootView, ivVideoPlaysInPip, tvVideoPlaysInPip);
            }
        }

        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
