/*
 * Fetches the paged category-landing template master for each home-page category not listed in the
 * "CAT_ID_IN_DB" extra, merges the pages into one JSON object, and saves it through
 * CatLandingCacheManager in a task. Each category gets a new request helper whose success callback
 * asks for the next page until a page brings no template models. The paging state lives in fields
 * shared by the listener and fetchPage. clearTemplateState resets it before the next category,
 * whether that category finished, failed or had nothing to save. isRunning stays true from
 * construction until finishService.
 */
package ae.eltalia.shopping.parenting.service;

import app.common.AppUtils2;

import app.log.Logger;

import android.app.IntentService;
import android.content.Intent;

import app.config.ExecutorAsyncTask;
import app.config.NetworkUtils;

import cache.CatLandingCacheManager;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

import app.model7.CatLandingMasterModel;

import app.request2.CatLandingTemplateRequestHelper;

public class CatLandingTempelateIntentService extends IntentService {


    private ArrayList categoryIds = new ArrayList();
    public static boolean isRunning = false;
    private int index = 0;
    /**
     * Set before requestTemplateMaster sends page 1, and read by fetchPage for every later page.
     */
    private String categoryId = "";

    private CatLandingTemplateRequestHelper templateRequest;
    private int page = 1;
    private boolean hasMore = true;
    private CatLandingMasterModel masterModel;
    /**
     * Holds the raw JSON of page 1, with each later page's "templatemaster" entries appended. This
     * is what gets saved.
     */
    private JSONObject templateJson = null;

    public CatLandingTempelateIntentService() {
        super("CatLandingTempelateIntentService");
        isRunning = true;
    }

    private void requestCurrentCategory() {
        if (index >= categoryIds.size()) {
            finishService();
            return;
        }

        categoryId = (String) categoryIds.get(index);

        Logger.getInstance().logError("CatLandingTempelateIntentService", "callCatLandingTempelateService >> categoryId: " + categoryId);
        if (AppUtils2.isNetworkAvailable(this)) {
            requestTemplateMaster();
        } else {
            // No network stops the whole service, and the remaining categories are left unfetched.
            finishService();
        }
    }

    private void requestTemplateMaster() {
        templateRequest = new CatLandingTemplateRequestHelper(new CatLandingTemplateRequestHelper.CatLandingResponseListener() {
            @Override
            public void onSuccess(CatLandingMasterModel catLandingMasterModel, JSONObject jsonObject) {
                Logger.getInstance().logError("CatLandingTempelateIntentService", "onSuccessCatLandingTemplateMaster >> catLandingMasterModel: " + catLandingMasterModel);
                // Example: pages 1 and 2 return 10 and 5 template models and page 3 returns none.
                // masterModel ends with 15 models. templateJson holds page 1's entries plus those
                // of pages 2 and 3, because merging happens before the emptiness check.
                if (page == 1) {
                    masterModel = catLandingMasterModel;
                    templateJson = jsonObject;
                } else {
                    JSONArray jsonarray = jsonObject.optJSONArray("templatemaster");
                    if (jsonarray != null) {
                        JSONArray array = templateJson.optJSONArray("templatemaster");
                        for (int i = 0; i < jsonarray.length(); i++) {
                            JSONObject parsedModel = jsonarray.optJSONObject(i);
                            if (parsedModel != null) {
                                array.put(parsedModel);
                            }
                        }
                    }
                }

                // A page with models requests the next page. An empty or missing model list ends
                // paging for this category.
                if (catLandingMasterModel.getCatLandingTemplateModels() != null && catLandingMasterModel.getCatLandingTemplateModels().size() > 0) {
                    if (page != 1) {
                        masterModel.getCatLandingTemplateModels().addAll(catLandingMasterModel.getCatLandingTemplateModels());
                    }
                    page++;
                    fetchPage(hasMore);
                } else {
                    hasMore = false;
                    if (templateJson != null) {

                        // clearTemplateState and the move to the next category wait until the save
                        // has finished.
                        new InsertDataInDbTask(categoryId, templateJson.toString(), new CompletionListener() {
                            @Override
                            public void onComplete() {
                                clearTemplateState();
                                index++;
                                requestCurrentCategory();
                            }
                        }).executeOnDefault();
                    } else {
                        clearTemplateState();
                        index++;
                        requestCurrentCategory();
                    }
                }
            }

            @Override
            public void onError(String errorMessage) {
                Logger.getInstance().logError("CatLandingTempelateIntentService", "onErrorCatLandingTempateMaster >> errorMessage: " + errorMessage);
                // An error drops the pages merged so far for this category, and nothing is saved
                // for it.
                clearTemplateState();
                index++;
                requestCurrentCategory();
            }
        });
        fetchPage(hasMore);
    }

    /**
     * The parameter shadows the field. Callers pass the field, so a request goes out only while
     * hasMore is true and a helper exists.
     */
    private void fetchPage(boolean hasMore) {
        if (templateRequest != null && hasMore) {
            templateRequest.sendRequest(categoryId, page);
        }
    }
    /**
     * Copies the category id and JSON when constructed, so later changes to the service's fields
     * do not alter what is saved.
     */
    public class InsertDataInDbTask extends ExecutorAsyncTask<Void, Void, Void> {

        private String jsonData;
        private String categoryId;
        private CompletionListener listener;

        public InsertDataInDbTask(String categoryId, String jsonData, CompletionListener completionListener) {
            Logger.getInstance().logError("InsertDataInDb", "response=>" + jsonData);
            this.jsonData = jsonData;
            this.categoryId = categoryId;
            this.listener=completionListener;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The write happens here. onPostExecute then calls the listener, which resumes the
            // category loop.
            CatLandingCacheManager.getInstance().saveCatLandingJson(categoryId, jsonData);
            return null;
        }

        @Override
        protected void onPostExecute(Void success) {
            super.onPostExecute(success);
            if (listener != null) listener.onComplete();
        }
    }

    public interface CompletionListener {
        void onComplete();
    }

    /**
     * Restores what a fresh category needs: page 1, no merged JSON or model, and hasMore true so
     * that fetchPage will send.
     */
    private void clearTemplateState() {
        page = 1;
        masterModel = null;
        templateJson=null;
        hasMore = true;
    }

    private void finishService() {
        isRunning = false;
        stopSelf();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String[] homePageCatIds = NetworkUtils.getHomePageCatIds();
        ArrayList catIdsInDbList = (ArrayList<String>) intent.getSerializableExtra("CAT_ID_IN_DB");

        Logger.getInstance().logError("CatLandingTempelateIntentService", "catIdsInDbList: " + catIdsInDbList);
        if(catIdsInDbList != null && catIdsInDbList.size() > 0) {
            for(int i=0; i < homePageCatIds.length; i++){
                if(!catIdsInDbList.contains(homePageCatIds[i])) {
                    categoryIds.add(homePageCatIds[i]);
                }
            }
        } else {
            Collections.addAll(categoryIds, homePageCatIds);
        }
        requestCurrentCategory();
    }


}
