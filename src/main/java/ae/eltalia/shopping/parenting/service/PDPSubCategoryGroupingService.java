/*
 * Refreshes the cached product sub-template grouping JSON at most once per stored day. Each intent
 * compares today's day value with the one saved under PDP_SUB_TEMPLATE_GROUPING_JSON_TIME in the
 * cart preferences. When none is saved or the day has changed, it requests the template, and a
 * successful response stores both the day and the JSON.
 */
package ae.eltalia.shopping.parenting.service;

import app.log.Logger;

import android.app.IntentService;
import android.content.Intent;

import app.config.AppPrefsHelper;
import app.config.NetworkUtils;

import app.request2.PdpSubTemplateRequestHelper;

import org.json.JSONObject;

public class PDPSubCategoryGroupingService extends IntentService {
    public PDPSubCategoryGroupingService() {
        super("PDPSubCategoryGroupingService");
    }



    @Override
    protected void onHandleIntent(Intent intent) {

        int currentDay = NetworkUtils.getCurrentDay("PDPSubCategoryGroupingService");

        int lastDay = AppPrefsHelper.getCartPrefs().getInt("PDPSubCategoryGroupingService", "PDP_SUB_TEMPLATE_GROUPING_JSON_TIME", -1);

        // -1 is the default when no fetch has ever succeeded; the day is saved only on success, so
        // after a failed request the next intent asks again.
        if (lastDay == -1 || NetworkUtils.isDayChanged(currentDay , "PDP_SUB_TEMPLATE_GROUPING_JSON_TIME", "PDPSubCategoryGroupingService", NetworkUtils.StorageScope.AppPersistent)) {

            fetchTemplate();

        }

    }

    public void fetchTemplate() {
        PdpSubTemplateRequestHelper objPdpSubTemplateRequestHelper = new PdpSubTemplateRequestHelper(new PdpSubTemplateRequestHelper.Callback() {
            @Override
            public void onSuccess(JSONObject response) {
                Logger.getInstance().logError("PDPSubCategoryGroupingService", "Inside onPDPSubTemplateJsonRequestHelperSuccess response ==>" + response.toString());
                saveJsonResponse(response);
            }

            @Override
            public void onError(String errorMessage, int responseCode) {
                Logger.getInstance().logError("PDPSubCategoryGroupingService", "Inside onPDPSubTemplateJsonRequestHelperError response ==>" + errorMessage);
            }
        });
        objPdpSubTemplateRequestHelper.fetchPdpTemplate();
    }

    private void saveJsonResponse(JSONObject response) {
        try {
            // Writing the current day marks today as done for the check in onHandleIntent, so
            // later intents on the same day skip the request.
            AppPrefsHelper.getCartPrefs().putInt("PDPSubCategoryGroupingService", "PDP_SUB_TEMPLATE_GROUPING_JSON_TIME", NetworkUtils.getCurrentDay("PDPSubCategoryGroupingService"));
            AppPrefsHelper.getCartPrefs().putString("PDPSubCategoryGroupingService", "PDP_SUB_TEMPLATE_GROUPING_JSON", response.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
