/*
 * Callbacks that ContestDetailPresenter uses to deliver a loaded contest or a failure.
 */
package eltalia.parenting.app.contest.contest_detail;

import belbenor.FeedItemModel;

interface ContestDetailView {
    void showContestDetail(FeedItemModel morePostDetail);

    void showError();
}
