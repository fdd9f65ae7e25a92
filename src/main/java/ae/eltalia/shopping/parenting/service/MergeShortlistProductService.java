/*
 * Pushes the locally stored product list of one kind to the user's account and then tidies up. The
 * intent's list-type extra picks either recently viewed or shortlist, with shortlist as the
 * default. The matching raw local data, trimmed, becomes the payload that mergeAndLog sends with
 * the profile's mail and auth. After the merge reports back, or at once when there is nothing
 * local, a shortlist is re-fetched from the server to refresh its count. A recently viewed list is
 * instead cleared locally, and in both cases the service stops itself.
 */
package ae.eltalia.shopping.parenting.service;

import app.common.ActivityLauncher;
import app.common.ProductListType;

import app.log.Logger;

import ae.eltalia.shopping.parenting.utils.RecentlyViewedList;
import ae.eltalia.shopping.parenting.utils.ShortListManager;
import ae.eltalia.shopping.parenting.utils.WishListManager;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.config.UserProfile;

import java.util.ArrayList;

import app.request2.ShortListAddAndLogRequestHelper;

import app.listing2.FetchShortListAndMerge;

public class MergeShortlistProductService extends Service {

    public MergeShortlistProductService() {
    }

    public String tag = "MergeShortlistProductService";


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        Logger.getInstance().logError(tag, "MergeShortlistProductService onStartCommand");
        ProductListType listType = ProductListType.SHORT_LIST;
        // A null intent, as on a sticky restart, keeps the shortlist default; the null check below
        // also covers an extra that is present but null.
        if (intent != null && intent.hasExtra(ActivityLauncher.recentListTypeKey)) {
            listType = (ProductListType) intent.getSerializableExtra(ActivityLauncher.recentListTypeKey);
        }
        if (listType == null) {
            listType = ProductListType.SHORT_LIST;
        }
        String fcId = "";
        // Only the recently viewed type reads RecentlyViewedList; every other type, including the
        // default, reads the wish list store.
        if (listType == ProductListType.RECENTYL_VIEWED_LIST) {
            RecentlyViewedList recentlyViewedList = new RecentlyViewedList(MergeShortlistProductService.this);
            if (recentlyViewedList.getRawData() != null && recentlyViewedList.getRawData().trim().length() > 0) {
                fcId = recentlyViewedList.getRawData().trim();
            }
        } else {
            WishListManager oWishListManager = new WishListManager(this);
            if (oWishListManager.getRawItems() != null && oWishListManager.getRawItems().trim().length() > 0) {
                fcId = oWishListManager.getRawItems().trim();
            }
        }
        // An empty or whitespace-only store leaves fcId empty, so no merge request is sent.
        if (fcId.length() > 0) {
            // A separate final copy is needed because listType is reassigned above, and the
            // anonymous callback can only capture effectively final locals.
            ProductListType finalListType = listType;
            ShortListAddAndLogRequestHelper oShortListAddAndLogRequestHelper = new ShortListAddAndLogRequestHelper(new ShortListAddAndLogRequestHelper.ShortListAddCallback() {
                @Override
                public void onResult(boolean isSuccess) {
                    Logger.getInstance().logError(tag, "onShortListAddAndLogReqSuccess---" + isSuccess);
                    // isSuccess is only logged; the follow-up below and stopSelf run for both
                    // outcomes.
                    if (finalListType == ProductListType.SHORT_LIST) {
                        new FetchShortListAndMerge(MergeShortlistProductService.this).fetchShortList(new FetchShortListAndMerge.ShortListCallback() {
                            @Override
                            public void onShortListLoaded(ArrayList shortListItemArrayList) {
                                ShortListManager.getInstance().updateShortListCount();
                            }

                            @Override
                            public void onError() {

                            }
                        });
                    } else {
                        new RecentlyViewedList(MergeShortlistProductService.this).clear();
                    }
                    // stopSelf runs right after the fetch is started, not from the fetch's
                    // callback.
                    stopSelf();
                }


            });
            oShortListAddAndLogRequestHelper.setListType(listType);
            oShortListAddAndLogRequestHelper.setNotifyEnabled(false);
            oShortListAddAndLogRequestHelper.mergeAndLog(fcId, UserProfile.getInstance(this).getMail(), UserProfile.getInstance(this).getAuth(), true);

        } else {
            Logger.getInstance().logError(tag, "else Condition No LOcal products");
            if (listType == ProductListType.SHORT_LIST) {
                new FetchShortListAndMerge(this).fetchShortList(new FetchShortListAndMerge.ShortListCallback() {
                    @Override
                    public void onShortListLoaded(ArrayList shortListItemArrayList) {
                        ShortListManager.getInstance().updateShortListCount();
                    }

                    @Override
                    public void onError() {
                    }
                });
            } else {
                new RecentlyViewedList(this).clear();
            }
            stopSelf();
        }
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
