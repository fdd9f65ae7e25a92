package locality;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import ae.eltalia.shopping.parenting.autofillcard.CardScannerActivity;
import app.common.PermissionHelper;
import app.log.Logger;

/**
 * Opens the card scanner for the cart's payment step once the camera may be used, asking for
 * the camera permission first when it is not granted. The scanned card comes back to the
 * activity's onActivityResult under SCAN_CARD_REQUEST.
 */
public class hasGrowthData {

    public static final int SCAN_CARD_REQUEST = 1015;
    public static final int CAMERA_REQUEST = 1016;

    public hasGrowthData(final Activity activity, PermissionHelper permissionHelper, final String orderValue) {
        boolean asked = permissionHelper.requestPermissions(activity, new PermissionHelper.PermissionCallback() {
            @Override
            public void onResult(boolean granted, String[] grantedPermissions) {
                if (granted) {
                    openScanner(activity, orderValue);
                }
            }

            @Override
            public void onDenied(String[] deniedPermissions, String[] permanentlyDeniedPermissions) {
                Logger.getInstance().logError("hasGrowthData", "camera permission denied, card not scanned");
            }
        }, new String[]{Manifest.permission.CAMERA}, CAMERA_REQUEST, false, null, null, null, "scan_card");
        if (!asked) {
            openScanner(activity, orderValue);
        }
    }

    private static void openScanner(Activity activity, String orderValue) {
        Intent intent = new Intent(activity, CardScannerActivity.class);
        intent.putExtra("ORDER_VALUE", orderValue);
        activity.startActivityForResult(intent, SCAN_CARD_REQUEST);
    }
}
