// Stand-in for material-dialogs' MaterialDialog (the served 0.9.x needs the old support library):
// the same Builder, made on AndroidX's AlertDialog. A button calls its callback with the matching
// Sentiment, then closes the dialog.
package com.afollestad.materialdialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.theme.Sentiment;

public class MaterialDialog extends AlertDialog {

    public interface SingleButtonCallback {
        /**
         * The callback gets an app.theme.Sentiment, where the material-dialogs library passes a
         * DialogAction.
         */
        void onClick(MaterialDialog dialog, Sentiment which);
    }

    private final Builder builder;

    protected MaterialDialog(Builder builder) {
        super(builder.context);
        this.builder = builder;
        setTitle(withTypeface(builder.title, builder.titleTypeface));
        setMessage(withTypeface(builder.content, builder.contentTypeface));
        setCancelable(builder.cancelable);
        if (builder.positiveText != null) {
            setButton(BUTTON_POSITIVE, builder.positiveText, (DialogInterface.OnClickListener) null);
        }
        if (builder.negativeText != null) {
            setButton(BUTTON_NEGATIVE, builder.negativeText, (DialogInterface.OnClickListener) null);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Listeners set here replace AlertDialog's, which would dismiss before the callback runs.
        bindButton(BUTTON_POSITIVE, builder.onPositive, Sentiment.POSITIVE);
        bindButton(BUTTON_NEGATIVE, builder.onNegative, Sentiment.NEGATIVE);
        TextView message = findViewById(android.R.id.message);
        if (message != null) {
            message.setGravity(builder.contentGravity.gravity);
        }
    }

    private static CharSequence withTypeface(CharSequence text, Typeface typeface) {
        if (text == null || typeface == null) {
            return text;
        }
        SpannableString styled = new SpannableString(text);
        styled.setSpan(new MetricAffectingSpan() {
            @Override
            public void updateMeasureState(TextPaint paint) {
                paint.setTypeface(typeface);
            }

            @Override
            public void updateDrawState(TextPaint paint) {
                paint.setTypeface(typeface);
            }
        }, 0, styled.length(), 0);
        return styled;
    }

    private void bindButton(int which, SingleButtonCallback callback, Sentiment sentiment) {
        Button button = getButton(which);
        if (button != null) {
            button.setOnClickListener(v -> {
                if (callback != null) {
                    callback.onClick(this, sentiment);
                }
                // The dialog always closes after the callback here; material-dialogs closes it
                // only while autoDismiss is on, which is its default.
                dismiss();
            });
        }
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence content;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private GravityEnum contentGravity = GravityEnum.START;
        private Typeface titleTypeface;
        private Typeface contentTypeface;
        private SingleButtonCallback onPositive;
        private SingleButtonCallback onNegative;
        private boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder title(int titleRes) {
            return title(context.getText(titleRes));
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder content(int contentRes) {
            return content(context.getText(contentRes));
        }

        public Builder contentGravity(GravityEnum gravity) {
            this.contentGravity = gravity;
            return this;
        }

        /**
         * The medium typeface goes only to the title here, and the regular one only to the
         * content; material-dialogs also sets the medium typeface on the action buttons.
         */
        public Builder typeface(Typeface medium, Typeface regular) {
            this.titleTypeface = medium;
            this.contentTypeface = regular;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder positiveText(CharSequence text) {
            this.positiveText = text;
            return this;
        }

        public Builder positiveText(int textRes) {
            return positiveText(context.getText(textRes));
        }

        public Builder negativeText(CharSequence text) {
            this.negativeText = text;
            return this;
        }

        public Builder negativeText(int textRes) {
            return negativeText(context.getText(textRes));
        }

        public Builder onPositive(SingleButtonCallback callback) {
            this.onPositive = callback;
            return this;
        }

        public Builder onNegative(SingleButtonCallback callback) {
            this.onNegative = callback;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }

        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
