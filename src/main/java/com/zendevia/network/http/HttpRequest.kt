package com.zendevia.network.http

/**
 * A request to the SDK's server; [endpoint] is the path below the server's address.
 */
class HttpRequest private constructor(
    val endpoint: String,
    val method: Method,
    val queryParameters: Map<String, String>,
    val body: String?,
    val useCache: Boolean,
) {
    enum class Method { GET, POST }

    class Builder(private val endpoint: String) {
        private var method = Method.GET
        private var queryParameters: Map<String, String> = emptyMap()
        private var body: String? = null
        private var useCache = true

        fun method(method: Method) = apply { this.method = method }
        fun queryParameters(queryParameters: Map<String, String>) = apply { this.queryParameters = queryParameters }
        fun body(json: String) = apply { this.body = json }
        fun useCache(useCache: Boolean) = apply { this.useCache = useCache }
        fun build() = HttpRequest(endpoint, method, queryParameters, body, useCache)
    }
}

sealed interface RequestState {
    data class Success(val code: Int, val body: String) : RequestState

    /**
     * [code] is the HTTP status, or 0 when no answer came.
     */
    data class Error(val code: Int, val e: Throwable) : RequestState
}
