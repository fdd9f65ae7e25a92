/*
 * Receives the outcome of a likes list request: the list or an error.
 */
package likes;

import java.util.ArrayList;

public interface LikesLoadListener {
    void onLikesLoaded(ArrayList likes);
    void onError(int pageNumber, String error);
}
