/*
 * Drives one listing request for the view. It shows the loading state and sends the category, year
 * and month arguments to DraveRenRequestHelper. When the helper calls back, it hides loading and
 * then shows either the error state or the returned ItemListHolder.
 */
package eltalia.parenting.app.face_a_day.face_a_day_listing;

import app.data.ItemListHolder;
import app.draveren.request.DraveRenRequestHelper;

public class DraveRenListingPresenter {

    private final String TAG = "DraveRenFrameListingPre";
    private DraveRenListingView view;

    public DraveRenListingPresenter(DraveRenListingView ref) {
        view = ref;
    }

    public void fetchDraveRen(int categoryId, int yearId, String month, String month_name, String year) {

        view.showLoading();
        DraveRenRequestHelper draveRenRequestHelper = new DraveRenRequestHelper(new DraveRenRequestHelper.DraveRenListener() {
            @Override
            public void onFailure(String erroMsg) {
                view.hideLoading();
                view.showError();
            }

            @Override
            public void onSuccess(ItemListHolder holder) {
                view.hideLoading();
                view.showData(holder);
            }
        });
        draveRenRequestHelper.requestDraveRen(categoryId, yearId, month, month_name, year);
    }
}
