package app.common;

import android.content.Context;
import android.widget.Toast;

import ae.eltalia.shopping.parenting.R;

/**
 * Small helpers of the screen launchers.
 */
public final class CommonUtils {

    private CommonUtils() {
    }

    /** The sub-category ids as the product screen reports them: "5,9" becomes "5#SubCat-9". */
    public static String convertSubCatId(String subCatIds) {
        return subCatIds.replaceAll(",", "#SubCat-");
    }

    /** Tells the user that the screen can't open without a connection. */
    public static void handleNoNetwork(Context context) {
        Toast.makeText(context, R.string.connection_lost, Toast.LENGTH_SHORT).show();
    }
}
