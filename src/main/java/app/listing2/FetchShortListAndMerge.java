/*
 * Loads a logged-in user's shortlist from the server and mirrors it into the local
 * WishListManager. For a guest, fetchShortList sends no request and never calls the callback. On
 * success the local list is cleared, every returned product id is re-added in reverse order, and
 * the shortlist count is refreshed. The raw list then goes to the callback. On success, and on
 * error before onError is called, the progress dialog is hidden when the context is a
 * BaseActivity. Hiding the dialog and notifying happen only when a callback was given.
 */
package app.listing2;

import app.common.ProductListType;
import app.config.UserProfile;
import app.network.requests.RecentListRequestHelper;

import ae.eltalia.shopping.parenting.BaseActivity;
import ae.eltalia.shopping.parenting.utils.ShortListManager;
import ae.eltalia.shopping.parenting.utils.WishListManager;
import app.log.Logger;

import android.content.Context;

import eltalia.commonlibrary.api.network.model.MyRecentListModel;

import java.util.ArrayList;

public class FetchShortListAndMerge {

    private Context context;
    private ShortListCallback callback;
    private String tag = "FetchShortListAndMerge";
    private WishListManager loader = null;
    private ProductListType listType = ProductListType.SHORT_LIST;

    public interface ShortListCallback {
        void onShortListLoaded(ArrayList list);
        void onError();
    }

    public FetchShortListAndMerge(Context context) {
        this.context = context;
    }

    public void fetchShortList(ShortListCallback shortListCallback) {
        this.callback = shortListCallback;
        // Each call creates a fresh WishListManager and replaces the callback field, so only the
        // latest caller is notified.
        loader = new WishListManager(context);
        final boolean loggedIn = UserProfile.getInstance(context).isLoggedIn();
        if (loggedIn) {
            RecentListRequestHelper recentListRequestHelper = new RecentListRequestHelper(new RecentListRequestHelper.RecentListCallback() {
                @Override
                public void onSuccess(ArrayList items) {
                    if (callback != null) {
                        if (context instanceof BaseActivity) {
                            ((BaseActivity) context).hideProgressDialog();
                        }
                    }
                    for (int i = 0; i < items.size(); i++) {
                        Logger.getInstance().logError(tag, "App Controller ShortLists :" + items.get(i));
                    }
                    if (loggedIn) {
                        loader.clear();
                        // Iterates from last to first, so the first item in the server list is
                        // added last locally. Example: [A, B, C] adds C, B, then A.
                        for (int i = items.size() - 1; i >= 0; i--) {
                            loader.addItem(((MyRecentListModel) items.get(i)).getProductId());
                        }
                        ShortListManager.getInstance().updateShortListCount();
                    }
                    if (callback != null) {
                        callback.onShortListLoaded(items);
                    }
                }

                @Override
                public void onError(String error, int errorCode) {
                    if (callback != null) {
                        if (context instanceof BaseActivity) {
                            ((BaseActivity) context).hideProgressDialog();
                        }
                        callback.onError();
                    }
                }
            });
            // Requests the SHORT_LIST type with the profile's mail and auth token.
            recentListRequestHelper.makeRecentListRequest(loggedIn, listType, UserProfile.getInstance(context).getMail(), "",
                    UserProfile.getInstance(context).getAuth());
        }
    }
}
