/*
 * Runs the filter screen by forwarding every selection change, the back press and the stop event
 * to a FilterMainUiHelper. onCreate sets the layout and orientation and sets up the screen. The
 * helper itself is created in onResume from the intent extras, with this activity as both the
 * selection and apply listener. Because it is rebuilt on every resume, it replaces the previous
 * instance each time the screen returns to the foreground.
 */
package ae.eltalia.shopping.parenting.activity;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;

import app.listing3.FilterMainUiHelper;

import ae.eltalia.shopping.parenting.BaseActivity;
import ae.eltalia.shopping.parenting.R;

import doseFilterType.FilterApplyListener;
import doseFilterType.FilterSelectionListener;

public class FilterMainActivity extends BaseActivity implements FilterSelectionListener, FilterApplyListener {
    private FilterMainUiHelper filterPresenter;

    @Override
    public void onRetry() {

    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean changed, int requestCode) {
    }

    @Override
    public void onFilterSelectionChanged(String query, String filterValue, boolean qualifier) {
        filterPresenter.onFilterItemChanged(query, filterValue, qualifier);
    }

    @Override
    public void onChildSelectionChanged(String subCategory, String item, boolean isSelected) {
        filterPresenter.onSubcategoryChanged(subCategory, item, isSelected);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so whether and how the screen closes is left entirely to the
        // helper's cancel.
        filterPresenter.cancelFilter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_main);
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        initActionBar();
        setupScreen();
    }

    /** The helper looks its views up after this: the toolbar and the base views of the layout. */
    public void prepareViews() {
        initBaseViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume builds a fresh helper from the same extras and drops the previous instance.
        filterPresenter = new FilterMainUiHelper(FilterMainActivity.this, this.getIntent().getExtras(), this, this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // onStop always follows an onResume, so the helper exists by this point.
        filterPresenter.hideProgress();
    }
}
