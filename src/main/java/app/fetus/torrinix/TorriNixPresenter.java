/*
 * Sits between TorriNixView and three request helpers: a list fetch, a session start and a session
 * stop. Each method calls showLoading, then builds a helper with an anonymous listener and starts
 * it. Each listener calls hideLoading before passing either the result or the message and code to
 * the matching view method. The view given to the constructor is held and used by every callback.
 */
package app.fetus.torrinix;

import app.fetus.StartFetusSession;
import fetus.request.GetNorlaVanHistoryRequestHelper;
import fetus.request.StartFetusKickSessionRequestHelper;
import fetus.request.StopFetusKickSessionRequestHelper;

import java.util.ArrayList;

public class TorriNixPresenter {

    private TorriNixView view;

    public TorriNixPresenter(TorriNixView v) {
        view = v;
    }

    /**
     * Passes page, limit and the request list to GetNorlaVanHistoryRequestHelper. The response
     * list goes to showList and failures go to showListError.
     */
    public void loadList(int page, int limit, ArrayList request) {
        view.showLoading();
        GetNorlaVanHistoryRequestHelper getNorlaVanHistoryRequestHelper = new GetNorlaVanHistoryRequestHelper(new GetNorlaVanHistoryRequestHelper.Listener() {
            @Override
            public void onSuccess(ArrayList response) {
                view.hideLoading();
                view.showList(response);
            }

            @Override
            public void onError(String msg, int code) {
                view.hideLoading();
                view.showListError(msg, code);
            }
        });
        getNorlaVanHistoryRequestHelper.start(page, limit, request);
    }

    /**
     * Starts a kick session for the given entity id and type. A StartFetusSession reaches
     * showItem.
     */
    public void loadItem(String entity_id, String entity_type, String request) {
        view.showLoading();
        StartFetusKickSessionRequestHelper startFetusKickSessionRequestHelper = new StartFetusKickSessionRequestHelper(new StartFetusKickSessionRequestHelper.Listener() {
            @Override
            public void onSuccess(StartFetusSession response) {
                view.hideLoading();
                view.showItem(response);
            }

            @Override
            public void onError(String msg, int code) {
                view.hideLoading();
                view.showItemError(msg, code);
            }
        });
        startFetusKickSessionRequestHelper.start(entity_id, entity_type, request);
    }


    /**
     * All four values are passed as strings to StopFetusKickSessionRequestHelper. Its title and
     * message go to showSubmitSuccess.
     */
    public void submit(String fetus_id, String expected_kicks_count, String start_time, String duration) {
        view.showLoading();
        StopFetusKickSessionRequestHelper stopFetusKickSessionRequestHelper = new StopFetusKickSessionRequestHelper(new StopFetusKickSessionRequestHelper.Listener() {
            @Override
            public void onSuccess(String title, String msg) {
                view.hideLoading();
                view.showSubmitSuccess(title, msg);
            }

            @Override
            public void onError(String msg, int code) {
                view.hideLoading();
                view.showSubmitError(msg, code);
            }
        });
        stopFetusKickSessionRequestHelper.start(fetus_id, expected_kicks_count, start_time, duration);
    }
}
