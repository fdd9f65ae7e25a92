/*
 * Generates cart data by POSTing the device name and ftk through
 * RequestHandler.AsyncJsonPostLoggingTask. The task returns the reply as a string to onSuccess3,
 * which parses it into a GenCartModel with GenCartParser and hands that to a GenerateCartListener.
 * The class also implements ResponseListener, whose onResponse parses a JSONObject the same way
 * using the stored context. Errors from the task, the network listener or the parser all reach the
 * listener's onError.
 */
package app.request2;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import app.analytics3.RequestHandler;
import app.config.UrlConfig;
import app.network.ResponseListener;
import app.log.Logger;
import app.model7.GenCartModel;
import app.network.retry.DefaultRetryPolicy;
import app.parser2.GenCartParser;

public class GenerateCartHelper implements ResponseListener, RequestHandler.AsyncJsonPostLoggingTask.CheckedJsonCallback {
    /**
     * Set by requestCart after the task has started. The parser receives whatever value the field
     * holds when the reply is parsed.
     */
    private String cartCode;
    private Context context;
    private GenerateCartListener listener;
    private RequestHandler requestManager;
    private final String tag = "GenerateCartRequestHelper";
    /**
     * Resolved once per instance, when the helper is created.
     */
    private final String url = UrlConfig.getInstance().getGenerateCartDataUrl();

    public interface GenerateCartListener {
        void onCartGenerated(GenCartModel genCartModel);

        void onError(String str, int i);
    }

    /**
     * A failure reported by the task this way reaches the listener with code -1.
     */
    @Override
    public void onError(String str) {
        this.listener.onError(str, -1);
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onStart() {
    }

    public GenerateCartHelper(Context context2, GenerateCartListener generateCartListener) {
        this.listener = generateCartListener;
        this.requestManager = RequestHandler.getInstance();
        this.context = context2;
    }

    @Override
    public void onError(String str, int i) {
        this.listener.onError(str, i);
    }

    @Override
    public void onResponse(Object obj) {
        handleResponse((JSONObject) obj);
    }

    @Override
    public void onSuccess3(String str) throws JSONException {
        Logger.getInstance().logError("GenerateCartRequestHelper", "stringResponse:" + str);
        JSONObject jSONObject = new JSONObject(str);
        GenCartParser genCartParser = new GenCartParser();
        if (this.context != null) {
            genCartParser.parseGenCart(this.context, jSONObject, this.cartCode, new GenCartParser.GenCartCallback() {
                @Override
                public void onError(String str, int i) {
                    GenerateCartHelper.this.listener.onError(str, i);
                }

                @Override
                public void onSuccess(GenCartModel genCartModel) {
                    GenerateCartHelper.this.listener.onCartGenerated(genCartModel);
                }
            });
        } else {
            genCartParser.parseGenCartWithoutContext(jSONObject, this.cartCode, new GenCartParser.GenCartCallback() {
                @Override
                public void onError(String str, int i) {
                    GenerateCartHelper.this.listener.onError(str, i);
                }

                @Override
                public void onSuccess(GenCartModel genCartModel) {
                    GenerateCartHelper.this.listener.onCartGenerated(genCartModel);
                }
            });
        }
    }

    public void requestCart(String str, String str2, String str3) {
        // A null or blank first argument sends nothing and calls no listener method. This argument
        // only decides whether the request is sent; it is not placed in the body.
        if (str != null && str.trim().length() != 0) {
            JSONObject jSONObject = new JSONObject();
            try {
                jSONObject.put("device", "android_63");
                jSONObject.put("ftk", str3);
            } catch (Exception e) {
                e.printStackTrace();
            }
            new DefaultRetryPolicy(10000, 3, 1.0f);
            if (str.trim().length() > 0) {
                // Runs with this helper as the callback, so a reply arrives in onSuccess3 and a
                // failure in onError(String).
                new RequestHandler.AsyncJsonPostLoggingTask(this.context, this.url, jSONObject, this).executeOnDefault();
            }
            this.cartCode = str2;
        }
    }

    /**
     * Reached only through onResponse. It always uses parseGenCart with the stored context, which
     * may be null.
     */
    public void handleResponse(JSONObject jSONObject) {
        new GenCartParser().parseGenCart(this.context, jSONObject, this.cartCode, new GenCartParser.GenCartCallback() {
            @Override
            public void onError(String str, int i) {
                GenerateCartHelper.this.listener.onError(str, i);
            }

            @Override
            public void onSuccess(GenCartModel genCartModel) {
                GenerateCartHelper.this.listener.onCartGenerated(genCartModel);
            }
        });
    }
}
