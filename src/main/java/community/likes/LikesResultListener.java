/*
 * Receives the outcome of a likes fetch: a list of likes or an error.
 */
package community.likes;

import java.util.ArrayList;

public interface LikesResultListener {
    void onError(int error, String msg);
    void onLikesLoaded(ArrayList likes);
}
