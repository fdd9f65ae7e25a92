// Stand-in for Fetch2's HttpUrlConnectionDownloader (the library is not served): the HttpURLConnection
// downloader setting; the Fetch stand-in moves the bytes itself, one stream per download.
package com.tonyodev.fetch2;

import com.tonyodev.fetch2core.Downloader;

public class HttpUrlConnectionDownloader implements Downloader {

    private final FileDownloaderType fileDownloaderType;

    public HttpUrlConnectionDownloader(FileDownloaderType fileDownloaderType) {
        this.fileDownloaderType = fileDownloaderType;
    }

    @Override
    public FileDownloaderType getFileDownloaderType() {
        return fileDownloaderType;
    }

    @Override
    public void close() {
    }
}
