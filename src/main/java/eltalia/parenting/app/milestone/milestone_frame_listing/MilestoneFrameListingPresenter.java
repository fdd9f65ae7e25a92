/*
 * Runs listing and footer loads for the view and reports results back through
 * MilestoneFrameListingView callbacks. Each method shows the progress bar first and hides it in
 * every callback before forwarding the result. loadMoreFrames answers with onMilestonesLoaded or
 * onPaginationError, while loadFrames and parseFrames answer with onFooterLoaded or onError, so
 * the view can tell page results from footer results.
 */
package eltalia.parenting.app.milestone.milestone_frame_listing;

import app.community.milestone.MilestoneFrameListingHelper;
import app.memory.MemoryResponseParser;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MilestoneFrameListingPresenter {

    private final String logTag = "MilestoneFrameListingPresenterImp";
    private MilestoneFrameListingView view;

    public MilestoneFrameListingPresenter(MilestoneFrameListingView view) {
        this.view = view;
    }


    /**
     * Loads frames for the child with an empty category string; success goes to onFooterLoaded
     * rather than onMilestonesLoaded.
     */
    public void loadFrames(String childId, int pageSize, int pageNumber) {

        view.showProgress();

        new MilestoneFrameListingHelper(new MilestoneFrameListingHelper.ResultListener() {
            @Override
            public void onError(int code, String msg) {
                view.hideProgress();
                view.onError(code, msg);
            }

            @Override
            public void onSuccess(ArrayList modelsAll, JSONObject response) {
                view.hideProgress();

                view.onFooterLoaded(modelsAll);
            }
        }).load(childId, pageSize, pageNumber, "");
    }

    /**
     * Loads one page for the given category; a failure goes to onPaginationError, which lets the
     * view retry the same page.
     */
    public void loadMoreFrames(String childId, int pageSize, int pageNumber, String categoryId) {

        view.showProgress();
        new MilestoneFrameListingHelper(new MilestoneFrameListingHelper.ResultListener() {
            @Override
            public void onError(int code, String msg) {
                view.hideProgress();
                view.onPaginationError();
            }

            @Override
            public void onSuccess(ArrayList modelsAll, JSONObject response) {
                view.hideProgress();
                view.onMilestonesLoaded(modelsAll);
            }
        }).load(childId, pageSize, pageNumber, categoryId);
    }

    /**
     * Builds footer frames from a JSON string instead of a network call. On malformed JSON the
     * exception is printed and the view gets an error.
     */
    public void parseFrames(String landingResId) {
        view.showProgress();

        if (landingResId != null) {

            try {
                MemoryResponseParser.parseResponse(new JSONObject(landingResId), new MemoryResponseParser.ResultCallback2() {
                    @Override
                    public void onSuccess(ArrayList modelsAll) {
                        view.hideProgress();

                        view.onFooterLoaded(modelsAll);
                    }

                    @Override
                    public void onError(String msg) {
                        view.hideProgress();
                        // Both parse failure paths report code 116 to onError.
                        view.onError(116, msg);

                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
                view.hideProgress();
                view.onError(116, e.getMessage());
            }


        }
    }
}
