/*
 * Shows the static how-it-works page for the pregnancy inspection schedule: it inflates its
 * layout, sets the toolbar title and hides the toolbar panel, leaving the base class's
 * state-change and reset hooks empty.
 */
package eltalia.parenting.app.pregnancy_inspection;

import android.os.Bundle;

import resources.R;

import eltalia.parenting.app.community.BaseCommunityActivity;

public class PregnancyInspectionHowItWorkActivity extends BaseCommunityActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pregnancy_inspection_how_it_work);
        showToolbarTitle("How it Works", null);

        hideToolbarPanel();
    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean isNewUser, int childrenCount) {
    }

    @Override
    public void onReset() {

    }
}
