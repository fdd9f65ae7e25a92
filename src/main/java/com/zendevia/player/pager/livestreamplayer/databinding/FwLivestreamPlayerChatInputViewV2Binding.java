/*
 * Binds the chat input layout's views. inflate inflates the layout detached, adds it to the parent
 * if asked, and then hands the root to bind. bind looks up five required children by id and passes
 * them, with the root, to the private constructor; any missing child aborts with an exception that
 * names its id.
 */
package com.zendevia.player.pager.livestreamplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendevia.player.pager.livestreamplayer.R;
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.emoji.EmojisViewV2;

/**
 * The views of the chat input (fw_livestream_player__chat_input_view_v2).
 */
public final class FwLivestreamPlayerChatInputViewV2Binding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final EmojisViewV2 emojisView;
    @NonNull
    public final AppCompatEditText etChatInput;
    @NonNull
    public final ImageView ivEmoji;
    @NonNull
    public final ImageView ivSendMessage;
    @NonNull
    public final ImageView ivUpdateUsername;

    /**
     * Private, so instances come only from bind after every view has been found.
     */
    private FwLivestreamPlayerChatInputViewV2Binding(@NonNull LinearLayout rootView, @NonNull EmojisViewV2 emojisView,
            @NonNull AppCompatEditText etChatInput, @NonNull ImageView ivEmoji, @NonNull ImageView ivSendMessage,
            @NonNull ImageView ivUpdateUsername) {
        this.rootView = rootView;
        this.emojisView = emojisView;
        this.etChatInput = etChatInput;
        this.ivEmoji = ivEmoji;
        this.ivSendMessage = ivSendMessage;
        this.ivUpdateUsername = ivUpdateUsername;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FwLivestreamPlayerChatInputViewV2Binding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false returns the layout's own root rather than the parent; adding
        // it by hand afterwards keeps that root for bind. When attachToParent is true, parent must
        // not be null.
        View root = inflater.inflate(R.layout.fw_livestream_player__chat_input_view_v2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FwLivestreamPlayerChatInputViewV2Binding bind(@NonNull View rootView) {
        int id;
        // Each lookup sets id before searching, so after a break id names the view that was not
        // found; reaching the return means all five views were present.
        missingId: {
            id = R.id.emojisView;
            EmojisViewV2 emojisView = ViewBindings.findChildViewById(rootView, id);
            if (emojisView == null) {
                break missingId;
            }
            id = R.id.etChatInput;
            AppCompatEditText etChatInput = ViewBindings.findChildViewById(rootView, id);
            if (etChatInput == null) {
                break missingId;
            }
            id = R.id.ivEmoji;
            ImageView ivEmoji = ViewBindings.findChildViewById(rootView, id);
            if (ivEmoji == null) {
                break missingId;
            }
            id = R.id.ivSendMessage;
            ImageView ivSendMessage = ViewBindings.findChildViewById(rootView, id);
            if (ivSendMessage == null) {
                break missingId;
            }
            id = R.id.ivUpdateUsername;
            ImageView ivUpdateUsername = ViewBindings.findChildViewById(rootView, id);
            if (ivUpdateUsername == null) {
                break missingId;
            }
            // The root must be a LinearLayout, or this cast throws ClassCastException.
            return new FwLivestreamPlayerChatInputViewV2Binding((LinearLayout) rootView, emojisView, etChatInput, ivEmoji,
                    ivSendMessage, ivUpdateUsername);
        }
        // Turns the numeric id into its resource name for the error message.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown instead of returning a binding with null fields, since every field is declared
        // @NonNull.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
