/*
 * Receives taps on a liker row or its follow button, by adapter position.
 */
package likes;

public interface LikesActionListener {

    void onUserClick(int position);
    void onFollowClick(int position);

}
