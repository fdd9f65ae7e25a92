/*
 * Downloads the category-landing JSON for home-page categories one at a time and caches each
 * response with CacheSaveTask. onHandleIntent builds the queue from NetworkUtils' home-page ids,
 * minus those in the "CAT_ID_IN_DB" extra, and calls requestCategory. Each error, or each success
 * after its save completes, advances index and calls requestCategory again, so the requests run
 * strictly in sequence. The static isRunning flag stays true from construction until finishService
 * runs.
 */
package ae.eltalia.shopping.parenting.service;

import app.common.AppUtils2;

import app.log.Logger;

import ae.eltalia.shopping.parenting.utils.RequestStarter;

import android.app.IntentService;
import android.content.Intent;

import app.config.NetworkUtils;

import java.util.ArrayList;
import java.util.Collections;

import app.tasks.CacheSaveTask;

import app.request2.CatLandingRequestHandler;

import category.CategoryLandingResponse;

public class CatLandingIntentService extends IntentService {

    private ArrayList catIds = new ArrayList();
    public static boolean isRunning = false;
    private int index = 0;

    public CatLandingIntentService() {
        super("CatLandingIntentService");
        isRunning = true;
    }

    private void requestCategory() {
        if (index >= catIds.size()) {
            finishService();
            return;
        }

        String categoryId = (String) catIds.get(index);

        Logger.getInstance().logError("CatLandingIntentService", "callCatLandingXMLService >> catId: " + categoryId);
        if (AppUtils2.isNetworkAvailable(this)) {
            // The handler is only constructed here. Its listener callbacks are what advance index.
            CatLandingRequestHandler catLandingRequestHandler = new CatLandingRequestHandler(categoryId, new CatLandingRequestHandler.CatLandingListener() {
                @Override
                public void onError(String errorMessage, int errorCode) {
                    Logger.getInstance().logError("CatLandingIntentService", "dravoMex errorMessage" + errorMessage + "errorCode" + errorCode);
                    index++;
                    requestCategory();
                }

                @Override
                public void onSuccess(CategoryLandingResponse response, String jsonString) {
                    // index advances only in onComplete, so the next category waits until this
                    // response has been written.
                    new CacheSaveTask(CatLandingIntentService.this, categoryId, jsonString, false, new CacheSaveTask.CompletionListener() {
                        @Override
                        public void onComplete() {
                            index++;
                            requestCategory();
                        }
                    }).execute();
                }
            });
        } else {
            // Losing the network abandons all remaining categories instead of skipping just this
            // one.
            finishService();
        }
    }

    private void finishService() {
        isRunning = false;
        stopSelf();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String[] homePageCatIds = NetworkUtils.getHomePageCatIds();
        ArrayList catIdsInDbList = (ArrayList<String>) intent.getSerializableExtra("CAT_ID_IN_DB");

        Logger.getInstance().logError("CatLandingIntentService", "catIdsInDbList: " + String.valueOf(catIdsInDbList));
        // Example: home ids [a, b, c] with extra [b] queue [a, c]. A null or empty extra queues
        // all three.
        if (catIdsInDbList != null && catIdsInDbList.size() > 0) {
            for (int i = 0; i < homePageCatIds.length; i++) {
                if (!catIdsInDbList.contains(homePageCatIds[i])) {
                    catIds.add(homePageCatIds[i]);
                }
            }
        } else {
            Collections.addAll(catIds, homePageCatIds);
        }
        // Starts a RequestStarter request for "dirTypeDravoMexSectionImages" with no completion
        // listener, so the category requests below do not wait for it.
        RequestStarter.startRequest(this, "dirTypeDravoMexSectionImages", null, "CatLandingIntentService");

        requestCategory();
    }


}
