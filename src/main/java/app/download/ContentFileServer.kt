/*
 * Provides a DiskCache whose file operations are handed to ContentFileHelper along with this
 * context or its content resolver. The file strings it receives name content entries. keyFor gives
 * every request the same temporary directory passed in at construction.
 */
package app.download

import android.content.Context
import java.io.FileNotFoundException
import java.io.IOException

open class ContentFileServer(private val context: Context, private val defaultTempDir: String) : DiskCache {

    override fun hasEntry(file: String): Boolean {
        // An empty name is reported as absent without touching the resolver.
        if (file.isEmpty()) {
            return false
        }

        // Existence is probed by opening a sink and closing it at once, and any exception counts
        // as absent.
        return try {
            ContentFileHelper.openSink(file, context.contentResolver).close()
            true
        } catch (ex: Exception) {
            false
        }
    }

    @Throws(IOException::class)
    override fun reserveSpace(file: String, length: Long): Boolean {
        if (file.isEmpty()) {
            throw FileNotFoundException("$file file_not_found")
        }

        // Zero or negative lengths succeed without reserving anything.
        if (length < 1) {
            return true
        }

        ContentFileHelper.reserveSpace(file, length, context)

        return true
    }

    @Throws(IOException::class)
    override fun openSink(request: DownloadDatabase.Request): SliceSink {
        return ContentFileHelper.openSink(request.file, context.contentResolver)
    }

    override fun keyFor(request: DownloadDatabase.Request): String {
        return defaultTempDir
    }

    @Throws(FileNotFoundException::class)
    override fun deleteFile(file: String): Boolean {
        return ContentFileHelper.deleteFile(file, context)
    }

    @Throws(IOException::class)
    override fun createFile(file: String, overwrite: Boolean): String {
        return ContentFileHelper.createFile(file, overwrite, context)
    }
}
