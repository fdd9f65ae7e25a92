/*
 * Binds the three views of the livestream player layout into typed fields. Both inflate overloads
 * build the layout without attaching it, optionally add it to the parent, and then go through
 * bind. Bind looks up each required child by id in order and stops at the first one that is
 * missing.
 */
package com.zendevia.valsara.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendevia.valsara.R;

/**
 * Typed references to the views of the livestream player view: the container that holds the
 * player pager, the cover shown in picture-in-picture and the loader.
 */
public final class FwValsaRaValsaraViewBinding implements ViewBinding {
    @NonNull
    public final FrameLayout container;

    @NonNull
    public final ProgressBar loader;

    @NonNull
    public final View pipCover;

    @NonNull
    private final FrameLayout rootView;

    /**
     * Only bind creates instances, after every view has been found.
     */
    private FwValsaRaValsaraViewBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container,
            @NonNull ProgressBar loader, @NonNull View pipCover) {
        this.rootView = rootView;
        this.container = container;
        this.loader = loader;
        this.pipCover = pipCover;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FwValsaRaValsaraViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FwValsaRaValsaraViewBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Always inflates with attachToParent false and adds the view itself, so the root passed
        // to bind is the inflated layout and not the parent.
        View root = inflater.inflate(R.layout.fw_valsa_ra__valsara_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FwValsaRaValsaraViewBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this block with id still set to the view that was not
        // found, which skips the constructor call and reaches the error below.
        missingId: {
            id = R.id.container;
            FrameLayout container = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.loader;
            ProgressBar loader = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (loader == null) {
                break missingId;
            }

            id = R.id.pip_cover;
            View pipCover = ViewBindings.findChildViewById(rootView, id);
            if (pipCover == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a FrameLayout, matching the type of
            // getRoot.
            return new FwValsaRaValsaraViewBinding((FrameLayout) rootView, container, loader, pipCover);
        }
        // The resource name of the first missing id goes into the message. For example, a layout
        // without the loader reports the name for R.id.loader.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
