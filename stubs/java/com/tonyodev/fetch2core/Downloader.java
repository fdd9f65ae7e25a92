// Stand-in for Fetch2's Downloader (the library is not served): the HTTP downloader handed to a
// Fetch, with the way it fetches a file.
package com.tonyodev.fetch2core;

import java.io.Closeable;

public interface Downloader extends Closeable {

    enum FileDownloaderType {
        SEQUENTIAL, PARALLEL
    }

    FileDownloaderType getFileDownloaderType();
}
