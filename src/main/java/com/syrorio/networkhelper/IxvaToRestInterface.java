/*
 * Retrofit calls of the engagement service. Each call takes its full address through @Url, which
 * replaces the Retrofit instance's base URL.
 */
package com.syrorio.networkhelper;

import com.google.gson.JsonObject;
import com.syrorio.networkhelper.model.AccessTokenModel;
import com.syrorio.networkhelper.model.ResponseModel;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * The engagement service's calls, each to the full URL that the config names.
 */
public interface IxvaToRestInterface {

    @GET
    Call<JsonObject> getUrl(@Url String url);

    /**
     * Gson maps the answer onto AccessTokenModel, whose field is read from the JSON key
     * access-token.
     */
    @POST
    Call<AccessTokenModel> getAuthToken(@Url String url, @HeaderMap HashMap<String, String> headers, @Body JsonObject body);

    /**
     * registerEvent and postRequest are built the same way, and both map the answer onto
     * ResponseModel.
     */
    @POST
    Call<ResponseModel> registerEvent(@Url String url, @HeaderMap HashMap<String, String> headers, @Body JsonObject body);

    @POST
    Call<ResponseModel> postRequest(@Url String url, @HeaderMap HashMap<String, String> headers, @Body JsonObject body);
}
