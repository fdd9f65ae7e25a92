/*
 * Updates the month strip while it animates in. At the start it shows the strip scrolled to
 * position 0, with either no highlight or the first tab highlighted. At the end it jumps to
 * selectedStageId minus one, highlights that tab and logs an impression for the stage.
 */
package eltalia.parenting.app.dietPlan.dietPlan;

import android.view.View;
import android.view.animation.Animation;

import app.analytics5.AnalyticsEvents;
import app.common.AppUtils2;
import app.config.UserProfile;
import app.model6.Contact;

class ScrollAnimationListener implements Animation.AnimationListener {

    final ScrollAnimationRunner runner;

    ScrollAnimationListener(ScrollAnimationRunner runner) {
        this.runner = runner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // No highlight (-1) is used when the user is logged in, and in community mode only if the
        // child list is non-empty. In every other case the first month is highlighted.
        runner.activity.getMonthRecycler().setVisibility(View.VISIBLE);
        runner.activity.getMonthRecycler().getLayoutManager().scrollToPosition(0);
        if (runner.activity.getMonthAdapter() != null) {
            if (runner.activity.getFormType().equalsIgnoreCase("communitydietplan")) {
                if (UserProfile.getInstance(runner.activity.context).isLoggedIn() && runner.activity.getChildList().size() > 0) {
                    runner.activity.getMonthAdapter().updateSelection(-1);
                } else {
                    runner.activity.getMonthAdapter().updateSelection(0);
                }
            } else {
                if (UserProfile.getInstance(runner.activity.context).isLoggedIn()) {
                    runner.activity.getMonthAdapter().updateSelection(-1);
                } else {
                    runner.activity.getMonthAdapter().updateSelection(0);
                }
            }
        }

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Skipped for a blank id or one that parses to 0. Stage "3" moves the strip to position 2.
        // The impression uses the name at that index in runner.articles, the month items handed to
        // the runner.
        if (runner.activity.getSelectedStageId() != null && runner.activity.getSelectedStageId().trim().length() > 0) {

            if ((AppUtils2.parseIntSafe(runner.activity.getSelectedStageId()) - 1) != -1) {

                runner.activity.getMonthRecycler().getLayoutManager().scrollToPosition(AppUtils2.parseIntSafe(runner.activity.getSelectedStageId()) - 1);

                if (runner.activity.getMonthAdapter() != null) {
                    runner.activity.getMonthAdapter().updateSelection(AppUtils2.parseIntSafe(runner.activity.getSelectedStageId()) - 1);

                }

                if (runner.activity.getFormType().equalsIgnoreCase("communitydietplan")) {
                    AnalyticsEvents.trackDietPlanImpression(((Contact) runner.articles.get(AppUtils2.parseIntSafe(runner.activity.getSelectedStageId()) - 1)).getName(), runner.activity.getAnalyticsScreenName());
                } else {
                    AnalyticsEvents.trackPregnantDietPlanClick("Impression", ((Contact) runner.articles.get(AppUtils2.parseIntSafe(runner.activity.getSelectedStageId()) - 1)).getName(), runner.activity.getAnalyticsScreenName());
                }
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
