/*
 * Runs one blocking request per execute call. It joins the base address and the endpoint, adds the
 * query parameters, a JSON body for POST and an optional cache bypass, and maps the answer to a
 * RequestState. A 2xx answer is Success with its body, any other status is Error with that code,
 * and an I/O failure is Error with code 0.
 */
package com.zendevia.network.http

import java.io.File
import java.io.IOException
import okhttp3.Cache
import okhttp3.CacheControl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Calls the SDK's server. Its address is the setting "torbedex.server.url", else the app's
 * "app.server.url", so that runs point it at the local stub server.
 */
class HttpClient(cacheDir: File?, private val baseUrl: String = serverUrl()) {

    /**
     * The disk cache is used only when a directory is given.
     */
    private val client = OkHttpClient.Builder()
        .apply { if (cacheDir != null) cache(Cache(File(cacheDir, "torbedex-http"), CACHE_SIZE)) }
        .build()

    fun execute(request: HttpRequest): RequestState {
        val url = (baseUrl.trimEnd('/') + request.endpoint).toHttpUrl().newBuilder()
            .apply { request.queryParameters.forEach { (name, value) -> addQueryParameter(name, value) } }
            .build()
        val call = Request.Builder().url(url)
            .apply {
                if (request.method == HttpRequest.Method.POST) {
                    // A POST without a body sends an empty JSON string.
                    post((request.body ?: "").toRequestBody(JSON))
                }
                // FORCE_NETWORK makes this call skip any cached answer.
                if (!request.useCache) cacheControl(CacheControl.FORCE_NETWORK)
            }
            .build()
        return try {
            // use closes the response once its body has been read, on every path.
            client.newCall(call).execute().use { response ->
                val body = response.body?.string().orEmpty()
                if (response.isSuccessful) {
                    RequestState.Success(response.code, body)
                } else {
                    RequestState.Error(response.code, IOException("HTTP ${response.code} for ${request.endpoint}: $body"))
                }
            }
        } catch (e: IOException) {
            RequestState.Error(0, e)
        }
    }

    companion object {
        /**
         * 10 × 1024 × 1024 = 10,485,760 bytes.
         */
        private const val CACHE_SIZE = 10L * 1024 * 1024
        private val JSON = "application/json; charset=utf-8".toMediaType()

        fun serverUrl(): String =
            System.getProperty("torbedex.server.url") ?: System.getProperty("app.server.url") ?: "http://localhost:8080"
    }
}
