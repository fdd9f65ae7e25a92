/*
 * Fetches a child's growth chart data for a given gender and birth date and turns the JSON reply
 * into a GrowthChartModel for GrowthChartListener. submit stores the three inputs, waits for
 * ensureAccessToken and calls post, which logs and sends the body with this object as the
 * callback. handleResponse checks the "msg" status and then reads, in turn, the minimum and
 * maximum reference values, the recent weight, height and head-circumference points, and the
 * measurement list. It hands the finished chart to the listener. Any parse failure, or any error
 * code other than a retried 115, ends at listener.onError.
 */
package app.vaccination;

import app.analytics3.RequestHandler;
import app.community3.CommunityAuthTokenRequestHelper;
import app.community4.CommunityHeaderPrefs;
import app.config.ApiEndpoints;
import app.config.RequestHeaders;
import app.log.Logger;
import app.model2.GCRecentHeadCircumferenceModel;
import app.model2.GCRecentHeightModel;
import app.model2.GCRecentWeightModel;
import app.model2.GrowthChartLists;
import app.model2.GrowthChartMaxValueModel;
import app.model2.GrowthChartModel;
import app.model2.GrowthMeasurementModel;
import app.model2.GrowthReferencePoint;
import app.network.ResponseListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GrowthChartHelper implements ResponseListener {

    private GrowthChartListener listener;
    /**
     * Each handleResponse call assigns fresh lists to these fields rather than clearing them, so
     * lists already handed out with an earlier chart are not changed by a later reply.
     */
    private ArrayList minimumValues;
    private ArrayList maximumValues;
    private ArrayList weightPoints;
    private ArrayList heightPoints;
    private ArrayList headPoints;
    private GrowthChartModel chart;
    private String url;
    private String childId;
    private String gender;
    private String dob;
    private int retryCount;
    ArrayList measurements;

    public interface GrowthChartListener {

        void onSuccess(GrowthChartModel growthChartModel);

        void onError(int errorCode, String msg);

    }

    /**
     * The endpoint is read once here, so every request from this instance, resends included, goes
     * to the same address.
     */
    public GrowthChartHelper(GrowthChartListener listener) {
        this.retryCount = 0;
        this.url = ApiEndpoints.getInstance().chartGrowthDetails();
        this.listener = listener;
    }

    @Override
    public void onResponse(Object response) {
        retryCount = 0;
        JSONObject jsonObject = (JSONObject) response;
        handleResponse(jsonObject);
    }

    public void submit(final String childId, final String gender, final String dob) {
        this.childId = childId;
        this.gender = gender;
        this.dob = dob;

        CommunityHeaderPrefs.getInstance().ensureAccessToken(new CommunityAuthTokenRequestHelper.CommunityAuthCallback() {
            @Override
            public void onSuccess(String accessToken, String sessionId) {
                post(childId, gender, dob);
            }

            @Override
            public void onError(int errorCode, String msg) {
                GrowthChartHelper.this.onError("VaccinationGrowthChartHelper Token Not generated", 1010);
            }
        });
    }

    /**
     * Sends immediately with the current session headers; unlike submit, it does not wait for
     * ensureAccessToken first.
     */
    public void post(String chid, String gender, String dob) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("chid", chid);
            jsonBody.put("gender", gender);
            jsonBody.put("dob", dob);
        } catch (JSONException e) {
            jsonBody = null;
            e.printStackTrace();
        }

        if (jsonBody != null) {
            Logger.getInstance().logDebug("VaccinationGrowthChartHelper", jsonBody.toString());
            RequestHandler.getInstance().sendJsonRequest(1, url, jsonBody, this, RequestHeaders.sessionHeaders(), null, "VaccinationGrowthChartHelper");
        } else {
            onError("VaccinationGrowthChartHelper Post Params is null.", 1003);
        }
    }

    public void handleResponse(JSONObject response) {
        Logger.getInstance().logDebug("VaccinationGrowthChartHelper", "response:" + response.toString());
        try {

            // A msg other than "1" ends parsing and reports an error to the listener. A missing msg
            // does the same through the catch below.
            if (!response.getString("msg").equalsIgnoreCase("1")) {
                onError("VaccinationGrowthChartHelper Response status is not success.", 1003);
                return;
            }

            // chart and the lists are created only after the status check passes, so a reply with
            // another msg leaves the previous values in the fields.
            chart = new GrowthChartModel();
            minimumValues = new ArrayList();
            maximumValues = new ArrayList();
            measurements = new ArrayList();

            // Every section is read with get*, so a missing section or a non-object entry aborts
            // the whole parse and the listener gets an error. Fields inside the entries use
            // optString and come out as "" when absent.
            JSONObject result = response.getJSONObject("result");

            // parse minimum values data
            JSONArray minimun_values = result.getJSONArray("minimum_values");
            GrowthReferencePoint referencePoint;
            // The server's order is kept; no sorting or merging by months happens here.
            for (int i = 0; i < minimun_values.length(); i++) {
                JSONObject min = minimun_values.getJSONObject(i);
                referencePoint = new GrowthReferencePoint();
                referencePoint.setMonths(min.optString("months"));
                referencePoint.setWeightMin(min.optString("weight_min"));
                referencePoint.setHeightMin(min.optString("height_min"));
                referencePoint.setHeadCircMin(min.optString("head_cir_min"));
                minimumValues.add(referencePoint);
            }

            // parse maximum values data
            JSONArray maximum_values = result.getJSONArray("maximum_values");
            GrowthChartMaxValueModel maxValueModel;
            // The maximum entries use camelCase keys such as "weightMax" and "headCirMax", while
            // the minimum entries above use snake_case such as "weight_min". A key written in the
            // other style would be read as "".
            for (int i = 0; i < maximum_values.length(); i++) {
                JSONObject max = maximum_values.getJSONObject(i);
                maxValueModel = new GrowthChartMaxValueModel();
                maxValueModel.setMonths(max.optString("months"));
                maxValueModel.setWeightMax(max.optString("weightMax"));
                maxValueModel.setHeightMax(max.optString("heightMax"));
                maxValueModel.setHeadCircMax(max.optString("headCirMax"));
                maximumValues.add(maxValueModel);
            }

            // parse recent measurement data
            JSONObject recent_measurement = result.getJSONObject("recent_measurement");
            GrowthChartLists chartLists = new GrowthChartLists();
            GCRecentWeightModel weightModel;
            weightPoints = new ArrayList();
            // The recent weight, height and head-circumference arrays share the keys "age" (stored
            // as months), "date" and "id". Height takes its unit from "htut" and head
            // circumference from "hcut", while the weight unit setter is given the "id" value.
            JSONArray recentWeight = recent_measurement.getJSONArray("recent_wt");
            for (int i = 0; i < recentWeight.length(); i++) {
                JSONObject weight = recentWeight.getJSONObject(i);
                weightModel = new GCRecentWeightModel();
                weightModel.setMonths(weight.optString("age"));
                weightModel.setDate(weight.optString("date"));
                weightModel.setWeightUnit(weight.optString("id"));
                weightModel.setWeight(weight.optString("weight"));
                weightPoints.add(weightModel);
            }

            GCRecentHeightModel heightModel;
            JSONArray recentHeight = recent_measurement.getJSONArray("recent_ht");
            heightPoints = new ArrayList();
            for (int i = 0; i < recentHeight.length(); i++) {
                JSONObject height = recentHeight.getJSONObject(i);
                heightModel = new GCRecentHeightModel();

                heightModel.setMonths(height.optString("age"));
                heightModel.setDate(height.optString("date"));
                heightModel.setHeight(height.optString("height"));
                heightModel.setHeightUnit(height.optString("htut"));
                heightModel.setExtra(height.optString("id"));
                heightPoints.add(heightModel);
            }

            GCRecentHeadCircumferenceModel headCircumferenceModel;
            JSONArray recent_hd_cir = recent_measurement.getJSONArray("recent_hd_cir");
            headPoints = new ArrayList();
            for (int i = 0; i < recent_hd_cir.length(); i++) {
                JSONObject head = recent_hd_cir.getJSONObject(i);
                headCircumferenceModel = new GCRecentHeadCircumferenceModel();
                headCircumferenceModel.setMonths(head.optString("age"));
                headCircumferenceModel.setDate(head.optString("date"));
                headCircumferenceModel.setHeadCircUnit(head.optString("hcut"));
                headCircumferenceModel.setHeadCircumference(head.optString("hc"));
                headCircumferenceModel.setExtra(head.optString("id"));
                headPoints.add(headCircumferenceModel);
            }

            // The three recent lists go through differently named setters: head-circumference
            // points through setStandardValues, height points through setMinimumValues and weight
            // points through setMaximumValues. Code reading GrowthChartLists has to use the same
            // pairing.
            chartLists.setStandardValues(headPoints);
            chartLists.setMinimumValues(heightPoints);
            chartLists.setMaximumValues(weightPoints);

            JSONArray measurement = result.getJSONArray("measurement");
            for (int i = 0; i < measurement.length(); i++) {
                JSONObject measure = measurement.getJSONObject(i);
                GrowthMeasurementModel measurementModel = new GrowthMeasurementModel();
                measurementModel.setMonths(measure.optString("months"));
                measurementModel.setDate(measure.optString("date"));
                measurementModel.setWeight(measure.optString("weight"));
                measurementModel.setHeight(measure.optString("height"));
                measurementModel.setCircumference(measure.optString("circumference"));
                measurements.add(measurementModel);
            }

            chart.setMaximumValues(maximumValues);
            chart.setMinimumValues(minimumValues);
            chart.setRecentMeasurement(chartLists);
            chart.setMeasurement(measurements);
            // The listener is called only after every section has parsed. A failure in a later
            // section, for example a non-object in "measurement", sends the error instead,
            // although chart and the list fields already hold the partly filled data.
            listener.onSuccess(chart);

        } catch (JSONException e) {
            e.printStackTrace();
            // Code 1003 is passed to the listener at once, since only 115 is resent.
            onError("VaccinationGrowthChartHelper Response parse failed.", 1003);
        }
    }

    @Override
    public void onError(String errorMessage, int errorCode) {
        Logger.getInstance().logDebug("VaccinationGrowthChartHelper", "error:" + errorCode);

        // error 115: send the request again, at most two times
        if (errorCode == 115 && retryCount < 2) {
            ++retryCount;
            // A resend goes back through submit, so a new token is ensured before each repeat, and
            // submit rewrites the fields with the same values. With the limit of two, three 115
            // errors in a row give one request and two repeats, and then the listener gets the
            // error.
            submit(childId, gender, dob);
        } else {
            retryCount = 0;
            listener.onError(errorCode, errorMessage);
        }
    }
}
