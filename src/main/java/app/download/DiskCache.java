/*
 * Declares disk-cache operations for download requests: checking and reserving space by key,
 * deriving a key from a request, opening a sink for slice bytes, and creating or deleting files.
 * The nested helper resolves a default-argument mask, then delegates to createFile.
 */
package app.download;

import java.io.FileNotFoundException;
import java.io.IOException;

public interface DiskCache {
    boolean hasEntry(String key);
    boolean reserveSpace(String key, long size) throws IOException;
    String keyFor(DownloadDatabase.Request rec);
    SliceSink openSink(DownloadDatabase.Request req) throws IOException;
    boolean deleteFile(String fileName) throws FileNotFoundException;
    String createFile(String dirPath, boolean isRelative) throws IOException;

    abstract class DiskCacheDefaults {
        // Bit 1 of the mask selects the default for isRelative (false).
        public static String createFile(DiskCache instance, String dirPath, boolean isRelative, int mask, Object callbackFilter) throws IOException {
            if (callbackFilter != null) {
                throw new UnsupportedOperationException(
                        "Super calls with default arguments not supported in this target, function: createFile");
            }

            // Example: mask 2 forces false, while mask 0 or 1 keeps the caller's isRelative.
            boolean effectiveIsRelative = (mask & 0b10) != 0 ? false : isRelative;
            return instance.createFile(dirPath, effectiveIsRelative);
        }
    }
}
