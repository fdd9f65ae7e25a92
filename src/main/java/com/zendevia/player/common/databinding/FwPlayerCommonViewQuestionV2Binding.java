/*
 * Binds the views of the question widget into one object: the container, title, close icon,
 * prompt, question container, email label, the answer and email fields, and the submit and send
 * buttons. The single inflate entry point passes its root to bind. bind looks the ten children up
 * in that fixed order and throws on the first one that is absent, so a caller either gets every
 * view or an exception.
 */
package com.zendevia.player.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendevia.uikit.R;

/**
 * The views of the question widget (fw_player_common__view_question_v2).
 */
public final class FwPlayerCommonViewQuestionV2Binding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final ConstraintLayout container;
    @NonNull
    public final TextView title;
    @NonNull
    public final ImageView close;
    @NonNull
    public final TextView prompt;
    @NonNull
    public final LinearLayout questionContainer;
    @NonNull
    public final TextView enterEmail;
    @NonNull
    public final EditText answer;
    @NonNull
    public final EditText email;
    @NonNull
    public final Button submit;
    @NonNull
    public final Button send;

    /**
     * Only bind calls this constructor, once all ten views are in hand.
     */
    private FwPlayerCommonViewQuestionV2Binding(@NonNull FrameLayout rootView, @NonNull ConstraintLayout container, @NonNull TextView title, @NonNull ImageView close, @NonNull TextView prompt, @NonNull LinearLayout questionContainer, @NonNull TextView enterEmail, @NonNull EditText answer, @NonNull EditText email, @NonNull Button submit, @NonNull Button send) {
        this.rootView = rootView;
        this.container = container;
        this.title = title;
        this.close = close;
        this.prompt = prompt;
        this.questionContainer = questionContainer;
        this.enterEmail = enterEmail;
        this.answer = answer;
        this.email = email;
        this.submit = submit;
        this.send = send;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * This is the only inflate overload, so callers always pass a parent argument and an attach
     * flag. When the flag is false, a null parent is accepted.
     */
    @NonNull
    public static FwPlayerCommonViewQuestionV2Binding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates unattached so the parent still supplies layout parameters, then adds the root
        // only if attachToParent is true; with true, parent must be non-null.
        View root = inflater.inflate(R.layout.fw_player_common__view_question_v2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FwPlayerCommonViewQuestionV2Binding bind(@NonNull View rootView) {
        int id;
        // The order of the lookups below decides which id gets reported. If container, title and
        // close are all present but prompt is missing, the block breaks with id set to prompt's
        // id, and the later views are never searched.
        missingId: {
            id = R.id.container;
            ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }
            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }
            id = R.id.close;
            ImageView close = ViewBindings.findChildViewById(rootView, id);
            if (close == null) {
                break missingId;
            }
            id = R.id.prompt;
            TextView prompt = ViewBindings.findChildViewById(rootView, id);
            if (prompt == null) {
                break missingId;
            }
            // The ids from here on are camel-cased, unlike the ids of the other bindings; bind
            // works with whatever names the layout gives.
            id = R.id.questionContainer;
            LinearLayout questionContainer = ViewBindings.findChildViewById(rootView, id);
            if (questionContainer == null) {
                break missingId;
            }
            id = R.id.enterEmail;
            TextView enterEmail = ViewBindings.findChildViewById(rootView, id);
            if (enterEmail == null) {
                break missingId;
            }
            id = R.id.answer;
            EditText answer = ViewBindings.findChildViewById(rootView, id);
            if (answer == null) {
                break missingId;
            }
            id = R.id.email;
            EditText email = ViewBindings.findChildViewById(rootView, id);
            if (email == null) {
                break missingId;
            }
            id = R.id.submit;
            Button submit = ViewBindings.findChildViewById(rootView, id);
            if (submit == null) {
                break missingId;
            }
            id = R.id.send;
            Button send = ViewBindings.findChildViewById(rootView, id);
            if (send == null) {
                break missingId;
            }
            // The root view must be a FrameLayout, or this cast throws ClassCastException.
            return new FwPlayerCommonViewQuestionV2Binding((FrameLayout) rootView, container, title, close, prompt, questionContainer, enterEmail, answer, email, submit, send);
        }
        // The missing id is turned into its resource name so the exception says which view the
        // layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
