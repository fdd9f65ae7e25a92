/*
 * Callbacks a community screen's host implements for loading, error, retry and empty states, and
 * for supplying and receiving user details.
 */
package eltalia.parenting.app.community;

import eltalia.commonlibrary.api.network.model.UserDetails;

public interface CommunityActionListener  {
    void onLoadStarted();
    void onLoadFinished();
    void onErrorMessage(final String message);
    void onRetry();
    UserDetails getUserData();
    void onUserDataLoaded(UserDetails data);
    void onEmptyState();
}
