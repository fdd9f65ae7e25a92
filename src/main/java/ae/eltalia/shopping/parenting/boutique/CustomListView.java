/*
 * A ListView subclass that only forwards the inflation constructor and adds no behavior.
 */
package ae.eltalia.shopping.parenting.boutique;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class CustomListView extends ListView {
    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
