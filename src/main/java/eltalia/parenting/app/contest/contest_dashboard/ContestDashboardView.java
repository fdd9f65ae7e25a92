/*
 * Callbacks that deliver a loaded ranking list and summary, or a load failure.
 */
package eltalia.parenting.app.contest.contest_dashboard;

import belbenor.ContestDashboardModel;

import java.util.ArrayList;

interface ContestDashboardView {

    void onDataLoaded(ArrayList items,ContestDashboardModel cm);
    void onLoadError();
}
