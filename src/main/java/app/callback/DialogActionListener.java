/*
 * Positive and negative dialog callbacks, each given the MaterialDialog and a Sentiment.
 */
package app.callback;

import com.afollestad.materialdialogs.MaterialDialog;

import app.theme.Sentiment;

public interface DialogActionListener {

    void onPositive(MaterialDialog dialog, Sentiment sentiment);

    void onNegative(MaterialDialog dialog, Sentiment sentiment);
}
