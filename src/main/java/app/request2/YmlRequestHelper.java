/*
 * Requests a list for a yml code, parses the reply with YmlParser, and passes the list, the raw
 * reply and the code to a YmlRequestListener. requestYml captures the code in its own anonymous
 * listener, so each reply is parsed with the code of the request that produced it. The public
 * handleResponse uses the latest request's code instead. Network errors reach the listener
 * carrying the request tag in place of their message.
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
import app.parser2.YmlParser;

public class YmlRequestHelper implements ResponseListener {
    /**
     * Static and overwritten by each requestYml call, so it is shared across instances.
     */
    public static String tag = "YML_REQUEST";
    private YmlRequestListener listener;
    private RequestHandler requestManager;
    private String ymlCode;
    /**
     * Per-instance tag that stays "YML_REQUEST" until requestYml sets it to the caller's tag.
     */
    private String requestTag = "YML_REQUEST";

    public interface YmlRequestListener {
        void onError(String str, int i);

        void onParsed(ArrayList arrayList, JSONObject jSONObject, String str);
    }

    public YmlRequestHelper(Context context, YmlRequestListener ymlRequestListener) {
        this.listener = ymlRequestListener;
        this.requestManager = RequestHandler.getInstance();
    }

    @Override
    public void onError(String str, int i) {
        Logger.getInstance().logError(this.requestTag, "network error:1");
        // The listener receives this helper's tag in place of the network error message.
        this.listener.onError(this.requestTag, i);
    }

    @Override
    public void onResponse(Object obj) {
        handleResponse((JSONObject) obj);
    }

    public void requestYml(String str, String str2, String str3) {
        this.ymlCode = str2;
        String pdymlListUrl = UrlConfig.getInstance().getPdymlListUrl(str2, str3, AppController2.getInstance().getCnidValue());
        // Logged under the caller's tag.
        this.requestTag = str;
        tag = str;
        Logger.getInstance().logError(this.requestTag, pdymlListUrl);
        // Captured so the reply keeps this request's code even if a later requestYml changes
        // ymlCode.
        final String code = str2;
        this.requestManager.sendJsonRequest(0, pdymlListUrl, null, new ResponseListener() {
            @Override
            public void onError(String s, int i) {
                YmlRequestHelper.this.onError(s, i);
            }

            @Override
            public void onResponse(Object obj) {
                handleResponse((JSONObject) obj, code);
            }
        }, null, null, str);
    }

    /**
     * Uses the ymlCode field, which holds the latest request's code. onResponse calls it, but
     * requestYml registers its own listener instead of this helper.
     */
    public void handleResponse(JSONObject jSONObject) {
        handleResponse(jSONObject, this.ymlCode);
    }

    private void handleResponse(JSONObject jSONObject, String code) {
        // Parser errors keep their own message, unlike network errors, which are replaced by the
        // tag.
        new YmlParser().parse(jSONObject, new YmlParser.YmlCallback() {
            @Override
            public void onError(String str, int i) {
                YmlRequestHelper.this.listener.onError(str, i);
            }

            @Override
            public void onSuccess(ArrayList arrayList) {
                YmlRequestHelper.this.listener.onParsed(arrayList, jSONObject, code);
            }
        });
    }
}
