/*
 * Gives typed access to a coupon message row: an AppCompatImageView and two AppCompatTextViews
 * under a ConstraintLayout root. Both inflate overloads end in bind, which resolves the ids copy,
 * discountDescription and useCode in that order. The binding is built only after all three are
 * found, and the first one missing is named in a NullPointerException.
 */
package com.zendevia.player.pager.livestreamplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zendevia.player.pager.livestreamplayer.R;

import androidx.viewbinding.ViewBindings;

public final class FwLivestreamPlayerItemCouponMessageBinding implements ViewBinding {
    @NonNull
    public final AppCompatImageView copy;

    @NonNull
    public final AppCompatTextView discountDescription;

    @NonNull
    public final AppCompatTextView useCode;

    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The two AppCompatTextView parameters must stay in the order bind passes them, since swapping
     * them would still compile but would exchange discountDescription and useCode.
     */
    private FwLivestreamPlayerItemCouponMessageBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView copy, @NonNull AppCompatTextView discountDescription,
            @NonNull AppCompatTextView useCode) {
        this.rootView = rootView;
        this.copy = copy;
        this.discountDescription = discountDescription;
        this.useCode = useCode;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent and false, so the row comes back detached and without layout params
     * from a parent.
     */
    @NonNull
    public static FwLivestreamPlayerItemCouponMessageBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FwLivestreamPlayerItemCouponMessageBinding inflate(
            @NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, so root stays the row's own root even when parent is
        // given and attachToParent is true.
        View root = inflater.inflate(R.layout.fw_livestream_player__item_coupon_message, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FwLivestreamPlayerItemCouponMessageBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that the failure message can name the missing view.
        int id;
        // If copy is missing, the break occurs at the first step, and the message names the copy
        // id even when the other two are also absent.
        missingId: {
            id = R.id.copy;
            AppCompatImageView copy = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (copy == null) {
                break missingId;
            }

            id = R.id.discountDescription;
            AppCompatTextView discountDescription = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (discountDescription == null) {
                break missingId;
            }

            id = R.id.useCode;
            AppCompatTextView useCode = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (useCode == null) {
                break missingId;
            }

            // The cast of rootView runs only after the three child lookups and throws
            // ClassCastException if the row root is another view type.
            return new FwLivestreamPlayerItemCouponMessageBinding((ConstraintLayout) rootView, copy,
                    discountDescription, useCode);
        }
        // getResourceName resolves the failed id against rootView's resources. An id with no entry
        // there makes this line throw Resources.NotFoundException instead of the
        // NullPointerException below.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
