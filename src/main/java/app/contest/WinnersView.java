/*
 * Result contract through which WinnersPresenter delivers a page or an error.
 */
package app.contest;

import java.util.ArrayList;

public interface WinnersView {

    void showWinners(ArrayList empty);

    void showError(String message, int code);
}
