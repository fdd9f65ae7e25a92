/*
 * Receives the DialogInterface of the dialog that was dismissed.
 */
package app.callback;

import android.content.DialogInterface;

public interface DismissListener {
    void onDismiss(DialogInterface dialog);
}
