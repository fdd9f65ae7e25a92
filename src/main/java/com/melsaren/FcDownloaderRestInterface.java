package com.melsaren;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * The config downloader's call: the JSON at the full URL that the URL list names.
 */
public interface FcDownloaderRestInterface {

    @GET
    Call<JsonObject> getUrl(@Url String url);
}
