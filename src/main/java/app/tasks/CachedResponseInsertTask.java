/*
 * Rewrites the single stored cart cookie row from a positional list argument and reports a product
 * count to a listener. The doInBackground hook builds a CartCookieResponse from list slots 0 (JSON
 * response), 1 (cookie) and 2 (count). Depending on the source tag in slot 3, it then keeps,
 * re-reads or increments the count already stored under the first cookie id. The fields
 * mProductCount and mCookie carry state from that step into deliverResult, so deliverResult only
 * gives a meaningful answer after insertCachedResponse has run.
 */
package app.tasks;

import app.cache2.CartDatabaseMethods;

import app.common.AppUtils2;

import app.config.ExecutorAsyncTask;

import app.log.Logger;

import app.models.CartCookieResponse;

import java.util.ArrayList;

public class CachedResponseInsertTask extends ExecutorAsyncTask<ArrayList, Void, ArrayList> {
    /**
     * Count finally written to the row; deliverResult reports it whenever it is non-zero.
     */
    private int mProductCount;
    private String mCookie;

    public interface ProductCountListener {
        void onCountUpdated(int cnt);
    }

    private ProductCountListener mListener;

    public CachedResponseInsertTask(ProductCountListener listener) {
        mListener = listener;
    }

    protected ArrayList insertCachedResponse(ArrayList... params) {
        CartCookieResponse cookieResponse = new CartCookieResponse();
        cookieResponse.setCookie((String) params[0].get(1));
        cookieResponse.setJsonResponse((String) params[0].get(0));
        cookieResponse.setProductCount((String) params[0].get(2));
        mCookie = (String) params[0].get(1);
        mProductCount = AppUtils2.parseIntSafe((String) params[0].get(2));
        Logger.getInstance().logError("InsertCachedResponseInDBTask", "mProductCount:" + mProductCount);

        CartDatabaseMethods dbHelper = new CartDatabaseMethods();
        // The row written is always the one under the first cookie id, so the whole cart lives in
        // that single row.
        cookieResponse.setId(dbHelper.getFirstCookieId());
        String cachedCookie = dbHelper.getCookie(dbHelper.getFirstCookieId()); // check for same cookie
        Logger.getInstance().logError("InsertCachedResponseInDBTask", "cachedCookie:" + cachedCookie + "mCookie:" + mCookie);
        // For the "fromDbResponse" tag, slot 4 is searched for inside the stored cookie. If it is
        // found, the stored count is kept, parsed and written back. If not, the count goes up by
        // one: a stored "2" becomes 3 when slot 4 is absent from the cookie.
        if (((String) params[0].get(3)).equalsIgnoreCase("fromDbResponse")) {
            if (cachedCookie.contains((CharSequence) params[0].get(4))) {
                cookieResponse.setProductCount(dbHelper.getProductCount(dbHelper.getFirstCookieId()));
                cookieResponse.setProductCount(String.valueOf(mProductCount = AppUtils2.parseIntSafe(cookieResponse.getProductCount())));
            } else {

                cookieResponse.setProductCount(dbHelper.getProductCount(dbHelper.getFirstCookieId()));
                cookieResponse.setProductCount(String.valueOf(mProductCount = AppUtils2.parseIntSafe(cookieResponse.getProductCount()) + 1));
            }
        } else if (((String) params[0].get(3)).equalsIgnoreCase("fromGiftCertificate")) {

            // The "fromGiftCertificate" tag always adds one to the stored count, whatever the
            // cookie holds.
            cookieResponse.setProductCount(dbHelper.getProductCount(dbHelper.getFirstCookieId()));
            cookieResponse.setProductCount(String.valueOf(mProductCount = AppUtils2.parseIntSafe(cookieResponse.getProductCount()) + 1));
        } else {
            // Any other tag keeps the count parsed from slot 2.
            cookieResponse.setProductCount(String.valueOf(mProductCount));
        }
        dbHelper.updateCookieResponse(cookieResponse);
        return null;
    }

    protected void deliverResult(ArrayList arrayList) {
        super.onPostExecute(arrayList);
        // A zero count falls back to counting cookie entries split on '*', so a cookie "a*b*c"
        // reports 3. With a zero count and a null or empty cookie, the listener is not called.
        // mListener is used without a null check, so it must be supplied.
        if (mProductCount != 0) {
            Logger.getInstance().logError("InsertCachedResponseInDBTask", "Product Count:" + mProductCount);
            mListener.onCountUpdated(mProductCount);
        } else if (mCookie != null && mCookie.length() > 0) {
            String[] mProductIds = mCookie.split("\\*");
            mListener.onCountUpdated(mProductIds.length);
        }
    }

    @Override
    protected ArrayList doInBackground(ArrayList... params) {
        return insertCachedResponse(params);
    }

    @Override
    protected void onPostExecute(ArrayList arrayList) {
        deliverResult(arrayList);
    }
}
