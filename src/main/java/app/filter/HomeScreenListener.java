/*
 * Callback contract for a list result, a validation error, retry and refresh requests, and
 * category-action events.
 */
package app.filter;

import app.gift.GiftValidationError;

import java.util.List;

public interface HomeScreenListener {
    void onListReceived(List showcase);

    void onDetailReceived(GiftValidationError error);

    void onRetry();

    void onRefresh();

    void onEventTracked(String category, String action);
}
