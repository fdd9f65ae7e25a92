/*
 * Loads categories and passes the outcome to a ResultView. load() starts a
 * CatSubCategoryRequestHelper with this presenter as its callback, and a success hands the map and
 * list straight to the view.
 */
package presenter2;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import app.blog2.CatSubCategoryRequestHelper;

public class ResultPresenter implements CatSubCategoryRequestHelper.CatSubCategoryCallback {
    private ResultView listener;

    public ResultPresenter(ResultView resultView) {
        this.listener = resultView;
    }
    @Override
    public void onSuccess(LinkedHashMap categoryMap, ArrayList categories) {
        listener.onResult(categoryMap,categories);
    }

    @Override
    public void onError(String text) {
        // The error text is dropped here, so the view only learns that nothing arrived.
        listener.onEmpty();
    }

    public void load() {
        new CatSubCategoryRequestHelper(this).requestCategories();
    }
}
