/*
 * Gives typed access to the three views of one chat message row, an image view and two text views,
 * under a ConstraintLayout root. Both inflate overloads end in bind, which looks up iv_icon,
 * tv_message and tv_user_name in that order. bind builds the binding only when all three are found
 * and throws a NullPointerException naming the first one missing.
 */
package com.zendevia.player.pager.livestreamplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zendevia.player.pager.livestreamplayer.R;

import androidx.viewbinding.ViewBindings;

public final class FwLivestreamPlayerItemChatMessageBinding implements ViewBinding {
    @NonNull
    public final ImageView ivIcon;

    @NonNull
    public final TextView tvMessage;

    @NonNull
    public final TextView tvUserName;

    @NonNull
    private final ConstraintLayout rootView;

    /**
     * tvMessage and tvUserName share a type, so the argument order here and in bind must agree or
     * the two text views would be swapped without any compile error.
     */
    private FwLivestreamPlayerItemChatMessageBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView ivIcon, @NonNull TextView tvMessage, @NonNull TextView tvUserName) {
        this.rootView = rootView;
        this.ivIcon = ivIcon;
        this.tvMessage = tvMessage;
        this.tvUserName = tvUserName;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FwLivestreamPlayerItemChatMessageBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with attachToRoot false, so parent only shapes the layout params. A true flag with
     * a null parent throws at addView.
     */
    @NonNull
    public static FwLivestreamPlayerItemChatMessageBinding inflate(
            @NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fw_livestream_player__item_chat_message, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FwLivestreamPlayerItemChatMessageBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that the failure message can name the missing view.
        int id;
        // Lookup order decides which id is reported. If both tv_message and tv_user_name are
        // absent, the break happens at tv_message and only that id appears in the message.
        missingId: {
            id = R.id.iv_icon;
            ImageView ivIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivIcon == null) {
                break missingId;
            }

            id = R.id.tv_message;
            TextView tvMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvMessage == null) {
                break missingId;
            }

            id = R.id.tv_user_name;
            TextView tvUserName = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvUserName == null) {
                break missingId;
            }

            // Reached only after all three lookups succeed. The root cast throws
            // ClassCastException if the row's root is not a ConstraintLayout.
            return new FwLivestreamPlayerItemChatMessageBinding((ConstraintLayout) rootView, ivIcon,
                    tvMessage, tvUserName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
