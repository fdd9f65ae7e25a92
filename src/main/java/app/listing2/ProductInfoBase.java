/*
 * Abstract click-listener base declaring product-info section kinds and a shared, empty default
 * string.
 */
package app.listing2;

import android.view.View;

public abstract class ProductInfoBase implements View.OnClickListener {

    public static enum InfoSection {
        OFFERS, WARRANTY, COD, RETURNPOLICY, LC
    }

    ;
    public static String defaultValue = "";
}
