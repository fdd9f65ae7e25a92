/*
 * Callbacks that MilestonePresenter makes on the screen while milestones load.
 */
package app.milestone;

import app.milestone.model.MilestoneLandingModel;

import java.util.ArrayList;

import org.json.JSONObject;

public interface MilestoneView {
    public void hideProgress();

    public void showProgress();

    public void onRequestSucceeded();

    /**
     * Gets the parsed list together with the level-one JSON object from the same response.
     */
    public void showMilestones(ArrayList<MilestoneLandingModel> arrayList, JSONObject level1Object);

    public void onRequestFinished();

    public void showError(String errorMsg);
}
