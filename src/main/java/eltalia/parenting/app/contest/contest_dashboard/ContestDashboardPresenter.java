/*
 * Loads the contest dashboard for a ContestDashboardView. Each loadContests call starts one fetch
 * through CommunityContestDashboardHelper, and its listener hands the result back to the view.
 */
package eltalia.parenting.app.contest.contest_dashboard;

import app.community.contest.CommunityContestDashboardHelper;

import belbenor.ContestDashboardModel;

import java.util.ArrayList;

public class ContestDashboardPresenter {

    private final String TAG = "ContestDashboardPresenterImp";
    private ContestDashboardView view;

    public ContestDashboardPresenter(ContestDashboardView view) {
        this.view = view;
    }

    /**
     * index and limit page the fetch, and contestId and memoryId narrow it; all four go to
     * fetchDashboard unchanged. On success the raw list and model go to view.onDataLoaded. On
     * error the code and message are dropped, and only view.onLoadError is called.
     */
    public void loadContests(int index, int limit, String contestId, String memoryId) {
        new CommunityContestDashboardHelper(new CommunityContestDashboardHelper.DashboardListener() {

            @Override
            public void onSuccess(ArrayList dataList, ContestDashboardModel dashboardModel) {
                view.onDataLoaded(dataList, dashboardModel);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                view.onLoadError();
            }

        }).fetchDashboard(index, limit, contestId, memoryId);
    }
}
