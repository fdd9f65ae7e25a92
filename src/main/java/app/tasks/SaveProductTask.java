/*
 * Overwrites the cart cookie row at the first cookie id with list slots 0 (JSON response), 1
 * (cookie) and 2 (product count) as given. There is no count adjustment and no callback.
 */
package app.tasks;

import app.cache2.CartDatabaseMethods;

import app.config.ExecutorAsyncTask;

import app.models.CartCookieResponse;

import java.util.ArrayList;

public class SaveProductTask extends ExecutorAsyncTask<ArrayList, Void, ArrayList> {

    protected ArrayList saveProductInfo(ArrayList... params) {

        CartCookieResponse cookieData = new CartCookieResponse();
        // All three slots must hold Strings; a list with fewer than three elements throws
        // IndexOutOfBoundsException.
        cookieData.setCookie((String) params[0].get(1));
        cookieData.setJsonResponse((String) params[0].get(0));
        cookieData.setProductCount((String) params[0].get(2));
        CartDatabaseMethods dbHelper = new CartDatabaseMethods();
        cookieData.setId(dbHelper.getFirstCookieId());
        dbHelper.updateCookieResponse(cookieData);
        return null;
    }

    @Override
    protected ArrayList doInBackground(ArrayList... params) {
        return saveProductInfo(params);
    }
}
