/*
 * A callback that is handed an Android Context; implementations decide how to use it.
 */
package app.startup2;

import android.content.Context;

public interface ContextConsumer {
    void accept(Context context);
}
