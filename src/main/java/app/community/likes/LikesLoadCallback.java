/*
 * Events a likes load reports: start, finish, then either an error or the loaded list.
 */
package app.community.likes;

import java.util.ArrayList;

public interface LikesLoadCallback {

    void onLoadStart();

    void onLoadFinish();

    void onLoadError(int responseCode, String responseMessage);

    void onLoadSuccess(ArrayList likes);
}
