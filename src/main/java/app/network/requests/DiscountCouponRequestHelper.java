/*
 * Fetches the discount coupons for one product with a GET and delivers them to the listener as a
 * list of CouponCode. fetchDiscountCoupons adds the URL-encoded language code and cnid value to
 * the product's coupon URL. The reply passes through onResponse to handleResponse, which hands
 * parsing to a ParserAsyncTask. That task's fetchData builds the list, onDataLoaded delivers it,
 * and its onError joins request errors on the path to the listener.
 */
package app.network.requests;

import app.analytics3.RequestHandler;
import app.common.AppUtils;
import app.config.UrlConfig;

import app.network.ResponseListener;

import eltalia.commonlibrary.android.network.parser.ParserAsyncTask;
import eltalia.commonlibrary.api.network.model.CouponCode;
import app.config3.AppController2;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiscountCouponRequestHelper implements ResponseListener {
    private RequestHandler requester = null;
    private DiscountCouponListener listener = null;

    public DiscountCouponRequestHelper(DiscountCouponListener _listener) {
        this.listener = _listener;
        requester = RequestHandler.getInstance();
    }

    /**
     * If encoding throws, the raw value is used so the request is still sent.
     */
    private String encodeUtf8(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }

    @Override
    public void onResponse(Object responseData) {
        handleResponse((JSONObject) responseData);
    }

    public void fetchDiscountCoupons(String couponProductId) {
        String couponUrl = UrlConfig.getInstance().getCouponProductUrl(couponProductId);
        // Both parameters are appended with a leading '&'; for example, language "en" adds
        // "&ln=en".
        StringBuffer mUrl = new StringBuffer(couponUrl).append("&ln=" + encodeUtf8(AppUtils.getLanguageCode())).append("&cnid=" + encodeUtf8(AppController2.getInstance().getCnidValue()));
        // 0 = GET
        requester.sendJsonRequest(0, mUrl.toString(), null, this, null, null, "DiscountCouponHelper");
    }

    public void handleResponse(final JSONObject responseBody) {
        // A null or empty response is reported as an empty coupon list.
        if (responseBody != null && responseBody.length() > 0) {
            // The JSON object is also passed to execute, while fetchData reads the captured
            // responseBody directly.
            new ParserAsyncTask("DiscountCouponHelper", new ParserAsyncTask.TaskCallback() {
                @Override
                public Object fetchData(String bundleName) {
                    ArrayList<CouponCode> allOffersList = new ArrayList<CouponCode>();
                    try {
                        // getJSONArray throws when ShowCoupnlist is missing; the exception is
                        // caught and an empty list is returned.
                        JSONArray couponList = responseBody.getJSONArray("ShowCoupnlist");
                        if (couponList.length() > 0) {
                            JSONObject couponObject;
                            CouponCode coupon = null;
                            for (int i = 0; i < couponList.length(); i++) {
                                couponObject = couponList.getJSONObject(i);
                                coupon = new CouponCode();
                                // Text fields use optString, so a missing key yields an empty
                                // string rather than an error.
                                coupon.setCouponCode(couponObject.optString("ccode"));
                                coupon.setCouponOfferTitle(couponObject.optString("cfor"));
                                coupon.setCouponTermsConditions(couponObject.optString("cmsg"));
                                // optString gives "" for a missing key and parseInt then throws,
                                // and the catch ends the loop while keeping coupons already added.
                                // With three coupons where the second lacks cactive, only the
                                // first is delivered.
                                coupon.setCouponActive(Integer.parseInt(couponObject.optString("cactive")));
                                coupon.setCouponCodeStatus(Integer.parseInt(couponObject.optString("cdatestatus")));
                                coupon.setCouponDiscount(couponObject.optString("cdisc"));
                                coupon.setCouponValid(Integer.parseInt(couponObject.optString("cisvalid")));
                                coupon.setCouponExpiaryDate(couponObject.optString("cexpdate"));
                                coupon.setCouponValidFrom(couponObject.optString("cvalidfrm"));
                                coupon.setExpiaryDays(Integer.parseInt(couponObject.optString("cexpireddays")));
                                allOffersList.add(coupon);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A list is always returned, possibly empty or partial.
                    return allOffersList;
                }


                @Override
                public void onDataLoaded(String bundleName, Object resultData) {
                    if (resultData != null) {
                        listener.onResult((ArrayList<CouponCode>) resultData);
                    }
                }

                @Override
                public void onError(String bundleName, int errorCode) {
                    // The task's bundle name is forwarded as the error message.
                    DiscountCouponRequestHelper.this.onError(bundleName, errorCode);
                }
            }).execute(responseBody);
        } else {
            listener.onResult(new ArrayList<CouponCode>());
        }
    }

    @Override
    public void onError(String errorMessage, int errorCode) {
        // Forwarded in the same order the listener takes, message first.
        listener.onError(errorMessage, errorCode);
    }

    //interface for callback
    public interface DiscountCouponListener {
        void onResult(ArrayList<CouponCode> couponCodes);

        void onError(String errorMessage, int errorCode);
    }
}
