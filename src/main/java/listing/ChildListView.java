/*
 * Screen contract for showing children, products and filtered items, toggling progress and
 * reporting errors; getPresenter returns a UserProfile.
 */
package listing;

import android.content.Context;

import app.config.UserProfile;

import java.util.ArrayList;

public interface ChildListView {



    UserProfile getPresenter();

     void showFilteredItems(boolean showFilterView, ArrayList rateList);

   void showChildren(ArrayList childList);
     void showProgress();

  void  hideProgress();

    Context getActivityContext();

     void onError(String emsg, int statusCode, String url);

    void showErrorMessage(int statusCode, String emsg);

    void showProducts(ArrayList rateList);

    void onServiceError(String error, int statuscode);
}
