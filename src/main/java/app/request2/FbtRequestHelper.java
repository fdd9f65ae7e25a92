/*
 * Requests a list keyed by an fbt code, parses the JSON reply with YmlDataParser, and hands the
 * parsed list, the raw reply and the code to an FbtRequestListener. requestFbt records the code
 * and the caller's tag before sending, and the response path reads that code back. The code
 * delivered with a result is therefore the one from the latest requestFbt call on this instance.
 */
package app.request2;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONObject;

import app.analytics3.RequestHandler;
import app.config.UrlConfig;
import app.config3.AppController2;
import app.network.ResponseListener;
import app.log.Logger;
import app.parser2.YmlDataParser;

public class FbtRequestHelper implements ResponseListener {
    /**
     * Static and overwritten by every requestFbt call, so all instances share the last caller's
     * tag.
     */
    public static String tag = "FBT_REQUEST";
    private String fbtCode;
    private FbtRequestListener listener;
    private RequestHandler requestManager;

    public interface FbtRequestListener {
        void onError(String str, int i);

        void onParsed(ArrayList arrayList, JSONObject jSONObject, String str);
    }

    /**
     * The context argument is not kept.
     */
    public FbtRequestHelper(Context context, FbtRequestListener fbtRequestListener) {
        this.listener = fbtRequestListener;
        this.requestManager = RequestHandler.getInstance();
    }

    @Override
    public void onError(String str, int i) {
        this.listener.onError(str, i);
    }

    @Override
    public void onResponse(Object obj) {
        handleResponse((JSONObject) obj);
    }

    public void requestFbt(String str, String str2, String str3, String str4) {
        this.fbtCode = str2;
        tag = str;
        // A null fourth argument, or the literal "null" in any case and with surrounding spaces
        // ignored, becomes an empty string before the URL is built.
        if (str4 == null || str4.trim().equalsIgnoreCase("null")) {
            str4 = "";
        }
        String pdfBtListUrl = UrlConfig.getInstance().getPdfBtListUrl(str2, str3, str4, AppController2.getInstance().getCnidValue());
        Logger.getInstance().logError(tag, pdfBtListUrl);
        // Method 0 with no body, this helper as listener, and the caller's tag as the request tag.
        this.requestManager.sendJsonRequest(0, pdfBtListUrl, null, this, null, null, tag);
    }

    /**
     * The response is passed to the parser without a null check, and parser errors go to the
     * listener's onError.
     */
    public void handleResponse(JSONObject jSONObject) {
        final JSONObject jSONObject2 = jSONObject;
        Logger.getInstance().logError("FbtRequestHelper", "FbtRequestHelper->onRequestSuccess->response->" + jSONObject2);
        new YmlDataParser().parse(jSONObject2, new YmlDataParser.YmlDataListener() {
            @Override
            public void onSuccess(ArrayList arrayList) {
                Logger.getInstance().logError("FbtRequestHelper", "FbtRequestHelper->onRequestSuccess->onParseComplete->" + arrayList.toString());
                FbtRequestHelper.this.listener.onParsed(arrayList, jSONObject2, FbtRequestHelper.this.fbtCode);
            }

            @Override
            public void onError(String str, int i) {
                FbtRequestHelper.this.listener.onError(str, i);
            }
        });
    }
}
