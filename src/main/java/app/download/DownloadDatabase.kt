/*
 * Declares the Closeable contract a download engine uses to query a server: whether a request
 * exists, fetching a response, block and progress lookups, priority, and the choice between
 * sequential and parallel transfer. Request and Response2 are plain value holders passed through
 * these calls.
 */
package app.download

import android.net.Uri
import org.json.JSONException
import java.io.Closeable
import java.io.IOException
import java.io.InputStream

interface DownloadDatabase : Closeable {
    fun exists(request: Request): Boolean

    @Throws(IOException::class, JSONException::class)
    fun fetchResponse(request: Request, connectCondition: Condition?): Response2
    fun onResponseClosed(response: Response2)
    /**
     * The result is nullable, so callers must handle null as well as an empty set.
     */
    fun getDownloadBlocks(request: Request): Set<DownloadBlockInfo>?

    fun resolveStrategy(request: Request, activeDownloads: Set<DownloadBlockInfo>): Strategy?

    fun getPriority(request: Request): Int
    /**
     * Also nullable; the block is looked up by its start byte.
     */
    fun getBlockProgress(request: Request, startByte: Long): Int?
    fun matchesHash(request: Request, existingHash: String?): Boolean

    open class Request(
        val id: Int,
        val url: String,
        val headers: Map<String, String>,
        val file: String,
        val fileUri: Uri,
        val tag: String?,
        val created: Long,
        val requestMethod: String,
        val extras: Extras,
        val redirectEnabled: Boolean,
        val redirectUrl: String,
        val groupId: Int,
    )

    enum class Strategy {
        SEQUENTIAL, PARALLEL,
    }

    open class Response2(
        val code: Int,
        val acceptRanges: Boolean,
        val contentLength: Long,
        val byteStream: InputStream?,
        val request: Request,
        val hash: String,
        val responseHeaders: Map<String, List<String>>,
        val successful: Boolean,
        val contentType: String?
    )
}
