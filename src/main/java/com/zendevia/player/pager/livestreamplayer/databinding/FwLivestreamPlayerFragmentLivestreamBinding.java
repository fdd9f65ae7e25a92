/*
 * Binds the livestream page layout, whose root FrameLayout is itself the container. bind therefore
 * looks nothing up and only casts the root, and the inflate overloads differ only in whether a
 * parent is given.
 */
package com.zendevia.player.pager.livestreamplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.zendevia.player.pager.livestreamplayer.R;

/**
 * The livestream page (fw_livestream_player__fragment_livestream): the container of its live, replay or trailer player.
 */
public final class FwLivestreamPlayerFragmentLivestreamBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final FrameLayout container;

    private FwLivestreamPlayerFragmentLivestreamBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
        // Both fields hold the same FrameLayout, the layout's root.
        this.container = rootView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FwLivestreamPlayerFragmentLivestreamBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent the root is not attached, and its layout_ attributes are not applied when
        // inflating.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FwLivestreamPlayerFragmentLivestreamBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fw_livestream_player__fragment_livestream, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FwLivestreamPlayerFragmentLivestreamBinding bind(@NonNull View rootView) {
        // Throws ClassCastException if the root is not a FrameLayout; no child ids are checked.
        return new FwLivestreamPlayerFragmentLivestreamBinding((FrameLayout) rootView);
    }
}
