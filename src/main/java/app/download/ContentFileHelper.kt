/*
 * Opens, sizes, deletes and creates download target files given either as a plain path or as a
 * content URI string. uriOf picks the branch: only the content scheme goes through the
 * ContentResolver, and everything else is handled as a java.io.File path. openSink wraps a
 * FileChannel in a SliceSink, and reserveSpace uses that sink to set the file's final length
 * before any data is written.
 */
package app.download

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.RandomAccessFile

/**
 * Files that downloads write, named by a path or a content URI.
 */
object ContentFileHelper {
    /**
     * Returns null for a string with no scheme or any scheme other than content, which sends it
     * down the file path branch.
     */
    private fun uriOf(file: String): Uri? = Uri.parse(file).takeIf { it.scheme == ContentResolver.SCHEME_CONTENT }

    /** A sink writing into [file], from its start. */
    @Throws(IOException::class)
    fun openSink(file: String, resolver: ContentResolver): SliceSink {
        val uri = uriOf(file)
        // A null descriptor is turned into FileNotFoundException, so a URI never leaves the sink
        // without a channel.
        val descriptor = uri?.let { resolver.openFileDescriptor(it, "rw") ?: throw FileNotFoundException("$file file_not_found") }
        val raf = if (descriptor == null) RandomAccessFile(File(file), "rw") else null
        // Exactly one of raf and descriptor is non-null here, so the !! only runs in the URI
        // branch, where descriptor is set.
        val channel = raf?.channel ?: java.io.FileOutputStream(descriptor!!.fileDescriptor).channel
        return object : SliceSink() {
            override fun write(bytes: ByteArray, offset: Int, length: Int) {
                channel.write(java.nio.ByteBuffer.wrap(bytes, offset, length))
            }

            override fun setLength(length: Long) {
                // A descriptor channel has no setLength, so growing writes one zero byte at length
                // - 1. For length 100 the byte lands at offset 99 and the size becomes 100. A
                // smaller or equal length truncates instead.
                if (raf != null) raf.setLength(length)
                else if (length > channel.size()) channel.write(java.nio.ByteBuffer.wrap(ByteArray(1)), length - 1)
                else channel.truncate(length)
            }

            override fun flush() {
                channel.force(false)
            }

            override fun close() {
                // Closes the channel first, then whichever of raf or descriptor was opened.
                channel.close()
                raf?.close()
                descriptor?.close()
            }
        }
    }

    /** Makes [file] [length] bytes long, so the download has its room. */
    @Throws(IOException::class)
    fun reserveSpace(file: String, length: Long, context: Context) {
        openSink(file, context.contentResolver).use { it.setLength(length) }
    }

    @Throws(FileNotFoundException::class)
    fun deleteFile(file: String, context: Context): Boolean {
        // A path returns File.delete's result. A URI counts as deleted when the resolver reports
        // at least one removed row.
        val uri = uriOf(file) ?: return File(file).delete()
        return context.contentResolver.delete(uri, null, null) > 0
    }

    /** Creates [file] (its folders too) and gives its path; an existing one is emptied when [overwrite]. */
    @Throws(IOException::class)
    fun createFile(file: String, overwrite: Boolean, context: Context): String {
        // A content URI is returned unchanged and nothing is created for it.
        if (uriOf(file) != null) return file
        val target = File(file)
        target.parentFile?.mkdirs()
        if (overwrite && target.exists()) target.delete()
        // When overwrite is false, an existing file is kept with its contents.
        if (!target.exists()) target.createNewFile()
        return target.absolutePath
    }
}
