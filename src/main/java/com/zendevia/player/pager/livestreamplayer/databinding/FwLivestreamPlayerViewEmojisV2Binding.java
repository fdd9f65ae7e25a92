/*
 * Binds the emoji view's children: a LinearLayout root holding a RecyclerView and a close image.
 * inflate inflates the layout detached, optionally attaches it to the parent, and then calls bind.
 * bind finds both children by id and throws with the missing id's name if either is absent.
 */
package com.zendevia.player.pager.livestreamplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendevia.player.pager.livestreamplayer.R;

/**
 * The views of the emoji drawer (fw_livestream_player__view_emojis_v2).
 */
public final class FwLivestreamPlayerViewEmojisV2Binding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final RecyclerView emojis;
    @NonNull
    public final ImageView ivCloseEmoji;

    /**
     * Private, so a binding exists only once bind has found both views.
     */
    private FwLivestreamPlayerViewEmojisV2Binding(@NonNull LinearLayout rootView, @NonNull RecyclerView emojis,
            @NonNull ImageView ivCloseEmoji) {
        this.rootView = rootView;
        this.emojis = emojis;
        this.ivCloseEmoji = ivCloseEmoji;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FwLivestreamPlayerViewEmojisV2Binding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attach false, inflate returns the layout's root, which bind needs; a true
        // attachToParent requires a non-null parent.
        View root = inflater.inflate(R.layout.fw_livestream_player__view_emojis_v2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FwLivestreamPlayerViewEmojisV2Binding bind(@NonNull View rootView) {
        int id;
        // emojis is checked before ivCloseEmoji, so if both are missing the error names emojis.
        missingId: {
            id = R.id.emojis;
            RecyclerView emojis = ViewBindings.findChildViewById(rootView, id);
            if (emojis == null) {
                break missingId;
            }
            id = R.id.ivCloseEmoji;
            ImageView ivCloseEmoji = ViewBindings.findChildViewById(rootView, id);
            if (ivCloseEmoji == null) {
                break missingId;
            }
            // The cast assumes a LinearLayout root; any other root type throws ClassCastException.
            return new FwLivestreamPlayerViewEmojisV2Binding((LinearLayout) rootView, emojis, ivCloseEmoji);
        }
        // Resolves the id left by the break into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
