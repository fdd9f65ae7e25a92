/*
 * Supplies the list of restricted product ids to a callback, using a local store keyed
 * "restrictedID 1" and the date it was last updated. With no stored JSON it fetches from the
 * server; with JSON from another day it refetches, but only when online. With today's JSON it uses
 * the in-memory list held by AppManager or else parses the stored JSON. Each successful fetch or
 * parse stores the list and today's date in AppManager before calling back.
 */
package app.listing2;

import app.cache2.RestrictedProductDao;
import app.common.AppUtils2;
import app.config3.AppController2;
import app.core.AppManager;
import app.log.Logger;
import app.parser2.RestrictedProductsParser;
import app.request2.RestrictedProductRequestHelper;
import app.tasks.RestrictedIdTask;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class RestrictedProductServiceHelper {

    private Context context;
    private Callback2 callback;
    private RestrictedProductDao dao;

    public RestrictedProductServiceHelper(Context context, Callback2 callback) {
        this.context = context;
        this.callback = callback;
        dao = new RestrictedProductDao(context);

    }


    /**
     * The flag is passed to RestrictedIdTask along with the raw response: it is true when stored
     * JSON exists but is stale, and false when nothing is stored yet.
     */
    private void fetchFromServer(final boolean noDateAvailable) {

        RestrictedProductRequestHelper requestHelper = new RestrictedProductRequestHelper(AppController2.getInstance().getContext(), new RestrictedProductRequestHelper.RestrictedProductListener() {
            @Override
            public void onError(String errorMsg, int httpCode) {

                Logger.getInstance().logError("restricted", httpCode + ":" + errorMsg);
                callback.onError(errorMsg, httpCode);
            }

            @Override
            public void onSuccess(ArrayList productIds, JSONObject jsonObject) {
                Logger.getInstance().logError("restricted", "response " + productIds);
                // A null or empty id list produces no callback at all, and nothing is saved.
                if (productIds != null && productIds.size() > 0) {
                    AppManager.getInstance().setFilteredList(productIds);
                    // Today's date string is stored next to the list.
                    AppManager.getInstance().setScreenName(AppUtils2.getDateSlashFormat());
                    callback.onSuccess(productIds);
                    if (jsonObject != null) {
                        RestrictedIdTask task = new RestrictedIdTask(context, jsonObject.toString(), noDateAvailable);
                        task.execute();
                    }
                }
            }
        });
        requestHelper.sendRequest();

    }


    public void loadRestrictedProducts() {
        String restrictedProductJson = dao.getRestrictedJson("restrictedID 1");
        if (restrictedProductJson != null && restrictedProductJson.length() != 0) {
            String date = dao.getUpdatedDate("restrictedID 1");
            // The stored date is compared with today's date in slash format. When it differs and
            // there is no network, only a log line is written and the callback is never called.
            if (!date.equalsIgnoreCase(AppUtils2.getDateSlashFormat())){
               if(AppUtils2.isNetworkAvailable(context)){
                   fetchFromServer(true);
               }else {
                   Logger.getInstance().logError(RestrictedProductServiceHelper.class.getSimpleName(), "No Connection Error.");
               }
            } else {
                // The in-memory list wins when it is non-empty, which skips parsing the stored
                // JSON.
                ArrayList ids = AppManager.getInstance().getFilteredList();
                if (ids != null && ids.size() > 0) {
                    callback.onSuccess(ids);
                } else {
                    RestrictedProductsParser restrictionParser = new RestrictedProductsParser();

                    // If the stored text is not valid JSON, json stays null and neither callback
                    // method is called.
                    JSONObject json = null;
                    try {
                        json = new JSONObject(dao.getRestrictedJson("restrictedID 1"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (json != null) {
                        restrictionParser.parse(json, new RestrictedProductsParser.RestrictedProductsCallback() {
                            @Override
                            public void onError(String errorMsg, int httpCode) {
                                Logger.getInstance().logError(RestrictedProductServiceHelper.class.getSimpleName(),"onParseError");
                                callback.onError(errorMsg, httpCode);
                            }

                            @Override
                            public void onSuccess(ArrayList arrayList) {
                                Logger.getInstance().logError(RestrictedProductServiceHelper.class.getSimpleName(),"onParseComplete");
                                // A null parse result is only logged, so the callback is not told.
                                if (arrayList != null) {
                                    Logger.getInstance().logError(RestrictedProductServiceHelper.class.getSimpleName(),arrayList.toString());
                                    AppManager.getInstance().setFilteredList(arrayList);
                                    AppManager.getInstance().setScreenName(AppUtils2.getDateSlashFormat());
                                    callback.onSuccess(arrayList);
                                }else {
                                    Logger.getInstance().logError(RestrictedProductServiceHelper.class.getSimpleName(),"Restricted Product is Null");
                                }

                            }
                        });
                    }
                }
            }
        } else {
            // Nothing stored yet, so the server is asked and the task is told there was no earlier
            // date.
            fetchFromServer(false);
        }
    }


    /**
     * onSuccess receives the id list, either fetched or cached; onError receives server or parser
     * errors with their code.
     */
    public interface Callback2{
        void onSuccess(ArrayList restrictedId);
        void onError(String error, int errorCode);
    }

}
