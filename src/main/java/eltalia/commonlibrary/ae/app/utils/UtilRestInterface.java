/*
 * Retrofit declaration of a single POST call that takes its full target URL, JSON body and headers
 * on each call and returns the response body as a String.
 */
package eltalia.commonlibrary.ae.app.utils;

import com.google.gson.JsonObject;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface UtilRestInterface {


    @POST
    Call<String> getOneLink(@Url String url, @Body JsonObject body, @HeaderMap HashMap<String, String> headers);

}
