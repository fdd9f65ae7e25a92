/*
 * Callbacks the presenter uses to report page results, footer results, failures and progress
 * changes to the screen.
 */
package eltalia.parenting.app.milestone.milestone_frame_listing;

import java.util.ArrayList;

interface MilestoneFrameListingView {

    void onError(int code, String msg);

    void onPaginationError();

    void onFooterLoaded(ArrayList modelsAll);

    void showProgress();

    void hideProgress();

    void onMilestonesLoaded(ArrayList milestones);
}
