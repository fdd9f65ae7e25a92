/*
 * Abstract LinearLayout base whose only constructor passes a null Context upward.
 */
package app.filter;

import android.widget.LinearLayout;

public abstract class LinearLayoutBase extends LinearLayout {

    protected LinearLayoutBase() {
        super(null);
    }
}
