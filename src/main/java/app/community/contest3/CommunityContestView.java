/*
 * Receives a loaded contest page or a request failure from the presenter.
 */
package app.community.contest3;

import java.util.ArrayList;

public interface CommunityContestView {

     void onContestListLoaded(ArrayList data);

     void onContestRequestFailure(String message, int errorCode);

   
}
