/*
 * Shows the filter layout and hands all filter logic to BoutiqueFilterScreen, forwarding selection
 * changes and back presses to it. The helper receives the intent extras, with this activity as
 * both its host and its listener.
 */
package ae.eltalia.shopping.parenting.boutique;

import ae.eltalia.shopping.parenting.BaseActivity;
import ae.eltalia.shopping.parenting.R;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import app.boutique.BoutiqueFilterScreen;

import doseFilterType.FilterSelectionListener;

public class FilterActivityForBoutiques extends BaseActivity implements FilterSelectionListener {

    BoutiqueFilterScreen filterHelper;

    @Override
    public void onRetry() {

    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean changed, int requestCode) {

    }

    @Override
    public void onFilterSelectionChanged(String groupId, String itemId, boolean isSelected) {
        filterHelper.onFilterUpdated(groupId, itemId, isSelected);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the activity closes only if the helper closes it.
        filterHelper.cancel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_filter_premium);

        if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        initBaseLayout();
        initBaseComponents();
    }


    @Override
    public void onResume() {
        super.onResume();
        // A new helper is built on every resume and replaces the one held in the field, so
        // selection events before the first resume find no helper.
        filterHelper = new BoutiqueFilterScreen(this, getIntent().getExtras(), this);
    }
}
