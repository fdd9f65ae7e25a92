/*
 * Requests a product list through YmlRequestHelper using the public source ID and page type, and
 * forwards the outcome to the YmlCallback given at construction. makeYmlRequest logs and calls
 * getYMLDataFromWS, which does nothing when AppUtils2 reports no network, so neither callback
 * method fires then. On success only the parsed list reaches onSuccess, and the JSON object and
 * cluster ID are dropped; errors pass message and code through unchanged.
 */
package app.listing2;

import android.content.Context;

import app.common.AppUtils2;
import app.log.Logger;
import app.request2.YmlRequestHelper;

import java.util.ArrayList;

import org.json.JSONObject;

public class YouMayLikeHelper {

    private Context context;

    private YmlCallback callback;
    /**
     * Public and read when the request is built, so changes after construction apply to the next
     * request.
     */
    public String ymlSourceId,ymlPageType;



    public interface YmlCallback {
        void onSuccess(ArrayList searchProductList);
        void onError(String errorMsg, int errorCode);
    }

    public YouMayLikeHelper(Context context, String ymlSourceId,String ymlPageType, YmlCallback callback) {
        this.context = context;
        this.ymlSourceId = ymlSourceId;
        this.ymlPageType=ymlPageType;
        this.callback = callback;


    }

    public void makeYmlRequest(){
        Logger.getInstance().logError("YouMayLikeHelper","makeYmlRequest: "+ymlSourceId);
        getYMLDataFromWS();
    }


    public void getYMLDataFromWS() {
        Logger.getInstance().logError("YouMayLikeHelper"," getYMLDataFromWS");

        if (AppUtils2.isNetworkAvailable(context)) {

            YmlRequestHelper ymlRequestHelper = new YmlRequestHelper(context.getApplicationContext(), new YmlRequestHelper.YmlRequestListener() {
                @Override
                public void onParsed(ArrayList searchProductList, JSONObject jsonObject, String clusterId) {
                    Logger.getInstance().logError("YouMayLikeHelper","YmlRequestHelper success"+searchProductList);
                    callback.onSuccess(searchProductList);
                }

                @Override
                public void onError(String message, int code) {
                    callback.onError(message,code);
                }
            });
            ymlRequestHelper.requestYml("YouMayLikeHelper",ymlSourceId,ymlPageType);

        }
    }

}
