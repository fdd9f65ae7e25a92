/*
 * Checks a gateway password against the server and turns the HTTP outcome into a
 * GatewayUnlockResult. validatePassword builds a POST to the id's access endpoint, runs it on the
 * IO dispatcher, and maps error codes to typed errors.
 */
package com.zendevia.player.common.widget.gateway.data

import com.zendevia.network.http.HttpClient
import com.zendevia.network.http.HttpRequest
import com.zendevia.network.http.RequestState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class GatewayRemoteService(
    private val httpClient: HttpClient
) {

    sealed interface GatewayUnlockResult {
        object Success : GatewayUnlockResult
        sealed interface Error : GatewayUnlockResult {
            object InvalidPassword : Error
            object Unauthorized : Error
            data class UnknownError(val e: Throwable) : Error
        }
    }

    suspend fun validatePassword(id: String, password: String): GatewayUnlockResult = withContext(Dispatchers.IO) {
        val params = mapOf(
            KEY_ACCESS_CODE to password
        )
        // The password is sent as the access_code query parameter, and caching is off so every
        // attempt reaches the server.
        val request = HttpRequest.Builder(endpoint = buildEndpoint(id))
            .method(HttpRequest.Method.POST)
            .queryParameters(params)
            .useCache(false)
            .build()

        when (val requestState = httpClient.execute(request)) {
            is RequestState.Error -> when (requestState.code) {
                HTTP_CODE_400 -> GatewayUnlockResult.Error.InvalidPassword
                HTTP_CODE_401 -> GatewayUnlockResult.Error.Unauthorized
                else -> GatewayUnlockResult.Error.UnknownError(requestState.e)
            }

            is RequestState.Success -> GatewayUnlockResult.Success
        }
    }

    private companion object {

        private const val HTTP_CODE_400 = 400
        private const val HTTP_CODE_401 = 401
        private const val KEY_ACCESS_CODE = "access_code"

        /**
         * For id abc this gives /api/videos/abc/access.
         */
        fun buildEndpoint(id: String) = "/api/videos/${id}/access"
    }
}
