/*
 * Runs the history fetch and delete requests and hands each outcome to the FetusHistoryView it was
 * built with. Both operations show the loading indicator first, build a new request helper whose
 * listener hides it again on success and on error before reporting, and only then start the
 * request. The undoStatus of a delete is handed back unchanged in both callbacks, so the view can
 * tell a delete from an undo. The view is the only state kept.
 */
package fetus.history;

import fetus.request.DeleteNorlaVanHistoryRequestHelper;
import fetus.request.GetNorlaVanHistoryRequestHelper;

import java.util.ArrayList;

/**
 * Runs the history requests and reports their results to the view.
 */

public class FetusHistoryPresenter {

    private FetusHistoryView view;

    public FetusHistoryPresenter(FetusHistoryView view) {
        this.view = view;
    }

    /**
     * count is the page size, pageNo the page to fetch, and deletedKidsIds the ids passed through
     * to the request helper.
     */
    public void fetchHistory(int count, final int pageNo, ArrayList deletedKidsIds){

        view.showLoading();

        GetNorlaVanHistoryRequestHelper mGetNorlaVanHistoryRequestHelper = new
                GetNorlaVanHistoryRequestHelper(new GetNorlaVanHistoryRequestHelper.Listener() {
            @Override
            public void onSuccess(ArrayList norlaVanHistoryInfoList) {
                view.hideLoading();
                view.onHistoryLoaded(norlaVanHistoryInfoList);
            }

            @Override
            public void onError(String errorMessage, int errorCode) {
                view.hideLoading();
                view.onHistoryError(errorMessage, errorCode);
            }
        });
        // The listener is attached when the helper is built, so the request starts only after its
        // result has somewhere to go.
        mGetNorlaVanHistoryRequestHelper.start(count, pageNo, deletedKidsIds);

    }

    /**
     * undoStatus is captured by the listener below, so it must stay effectively final within this
     * method.
     */
    public void deleteHistoryItem(String kickId, String undoStatus){

        view.showLoading();

        DeleteNorlaVanHistoryRequestHelper mDeleteNorlaVanHistoryRequestHelper= new
                DeleteNorlaVanHistoryRequestHelper(new DeleteNorlaVanHistoryRequestHelper.Listener() {
            @Override
            public void onError(String errorMessage, int errorCode) {
                view.hideLoading();
                view.onDeleteError(errorMessage,errorCode, undoStatus);
            }

            @Override
            public void onSuccess(String message) {
                view.hideLoading();
                view.onDeleteResult(message, undoStatus);
            }
        });
        mDeleteNorlaVanHistoryRequestHelper.start(kickId, undoStatus);
    }
}
