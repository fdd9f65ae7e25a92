/*
 * Callbacks through which the presenter reports a fetched page or a failure.
 */
package eltalia.parenting.app.contest.contest_leaderboard;

import java.util.ArrayList;

interface ContestLeaderboardView {
    void onDataLoaded(ArrayList contests);
    void onLoadFailed();
}
