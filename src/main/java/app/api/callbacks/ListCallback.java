/*
 * Callbacks for a list operation: start, completion, progress text with an int, and the resulting
 * list.
 */
package app.api.callbacks;

import java.util.ArrayList;

public interface ListCallback {
    void onStart();

    void onComplete();

    void onProgress(String str, int i);

    void onList(ArrayList data);
}
