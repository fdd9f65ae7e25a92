/*
 * Binds one trivia giveaway option row: a LinearLayout root, also exposed as itemContainer,
 * holding a correct-option image and the option text. inflate inflates the row detached and adds
 * it to the parent if asked. bind then finds both children by id and fails with the missing id's
 * resource name if either is absent.
 */
package com.zendevia.player.pager.livestreamplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendevia.player.pager.livestreamplayer.R;

/**
 * The views of a trivia giveaway option (fw_livestream_player__item_trivia_giveaway_option).
 */
public final class FwLivestreamPlayerItemTriviaGiveawayOptionBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final LinearLayout itemContainer;
    @NonNull
    public final ImageView ivCorrectOption;
    @NonNull
    public final TextView optionText;

    private FwLivestreamPlayerItemTriviaGiveawayOptionBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivCorrectOption,
            @NonNull TextView optionText) {
        this.rootView = rootView;
        // itemContainer and rootView are the same view, so no separate lookup is needed for it.
        this.itemContainer = rootView;
        this.ivCorrectOption = ivCorrectOption;
        this.optionText = optionText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FwLivestreamPlayerItemTriviaGiveawayOptionBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated with attach false so that the returned view is the row's root, which bind
        // expects, and not the parent.
        View root = inflater.inflate(R.layout.fw_livestream_player__item_trivia_giveaway_option, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FwLivestreamPlayerItemTriviaGiveawayOptionBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each search, so a break leaves it pointing at the absent view.
        missingId: {
            id = R.id.ivCorrectOption;
            ImageView ivCorrectOption = ViewBindings.findChildViewById(rootView, id);
            if (ivCorrectOption == null) {
                break missingId;
            }
            id = R.id.optionText;
            TextView optionText = ViewBindings.findChildViewById(rootView, id);
            if (optionText == null) {
                break missingId;
            }
            // Casts the root to LinearLayout; any other root type throws ClassCastException.
            return new FwLivestreamPlayerItemTriviaGiveawayOptionBinding((LinearLayout) rootView, ivCorrectOption, optionText);
        }
        // Builds the message from the resource name of the id that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
