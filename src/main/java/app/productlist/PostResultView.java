/*
 * Receives the results of memory posts: success with a row index, or an error message.
 */
package app.productlist;

public interface PostResultView {

    void onPostSuccess(int pendingFlagError);
    void onPostError(String error);
    void onPostItemSuccess(int pendingFlag);
}
