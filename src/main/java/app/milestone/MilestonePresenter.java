/*
 * Loads milestone data for a given url, year, month and category, and drives a MilestoneView
 * through the request. It shows progress, starts a new MilestoneFrameListingHelper for each call,
 * and turns the helper's single success or error result into calls on the view. On success the
 * view gets onRequestSucceeded, hideProgress and then the data; on error it gets showError,
 * hideProgress and then onRequestFinished. Neither path makes the other path's closing call.
 */
package app.milestone;

import java.util.ArrayList;

import org.json.JSONObject;

import app.community.milestone.MilestoneFrameListingHelper;

public class MilestonePresenter {
    private final String TAG = "MilestoneLandingPresenter";
    private MilestoneView view;

    public MilestonePresenter(MilestoneView view) {

        this.view = view;
    }

    public void loadMilestones(String url, int year, int month, String catId) {
        view.showProgress();
        MilestoneFrameListingHelper milestoneFrameListingHelper = new MilestoneFrameListingHelper(new MilestoneFrameListingHelper.ResultListener() {
            @Override
            public void onSuccess(ArrayList arrayMilestonedata, JSONObject levelOneJsonObj) {
                view.onRequestSucceeded();
                view.hideProgress();
                // The helper hands over a raw ArrayList, which the view's interface takes as a
                // list of MilestoneLandingModel, so the element types are not checked here.
                view.showMilestones(arrayMilestonedata,levelOneJsonObj);
            }

            @Override
            public void onError(int code, String message) {
                view.showError(message);
                view.hideProgress();
                view.onRequestFinished();
            }
        });
        // The load starts only after the listener has been wired, so no result can be missed.
        milestoneFrameListingHelper.load(url,year,month,catId);
    }
}
