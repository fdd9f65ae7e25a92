package app.fetus.torrinix;

import app.fetus.StartFetusSession;

import java.util.ArrayList;

/**
 * These are the screen callbacks that TorriNixPresenter drives, for list, session start and
 * submit.
 */
public interface TorriNixView {
    void showLoading();

    void showItem(StartFetusSession session);

    void showItemError(String msg, int code);

    void showSubmitSuccess(String title, String msg);

    void showSubmitError(String msg, int code);

    void hideLoading();

    void showList(ArrayList response);

    void showListError(String msg, int code);
}
