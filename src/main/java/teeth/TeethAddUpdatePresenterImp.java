/*
 * Sends a tooth detail update through ToothDetailsRequestHelper and reports the outcome to a
 * TeethAddUpdateView. Progress is shown before the request, and each callback hides it before
 * reporting success or the error message and code.
 */
package teeth;

import app.garvaro.ToothDetailsRequestHelper;

public class TeethAddUpdatePresenterImp {

    private TeethAddUpdateView view;

    private final String tag = "TeethAddUpdateDetailPresenterImp";

    public TeethAddUpdatePresenterImp(TeethAddUpdateView view) {
        this.view = view;
    }

    private TeethAddUpdateView getView() {
        return this.view;
    }

    public void updateTeethDetail(String date, String teethID, String comment, String teethImage, String teethSelectedStatus, String strSelectedChildId) {
        view.showProgress();

        ToothDetailsRequestHelper requestHelper = new ToothDetailsRequestHelper(new ToothDetailsRequestHelper.ToothDetailsCallback() {
            @Override
            public void onError(int statusCode, String emsg) {
                getView().hideProgress();
                getView().onFailure(emsg, statusCode);
            }

            @Override
            public void onSuccess() {
                getView().hideProgress();
                getView().onSuccess();
            }
        });

        // The helper takes teethID first and the selected status last, an order that differs from
        // this method's parameters, so keep both in step when changing either.
        requestHelper.requestDetails(teethID, date, comment, teethImage, strSelectedChildId, teethSelectedStatus);
    }
}
