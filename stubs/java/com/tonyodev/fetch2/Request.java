// Stand-in for Fetch2's Request: download this URL to this file. Its id follows from both, so the
// same URL and file always make the same download.
package com.tonyodev.fetch2;

public class Request extends RequestInfo {

    private final String url;
    private final String file;
    private final int id;

    public Request(String url, String file) {
        this.url = url;
        this.file = file;
        this.id = (url.hashCode() * 31) + file.hashCode();
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getFile() {
        return file;
    }

    @Override
    public String toString() {
        return "Request{id=" + id + ", url=" + url + ", file=" + file + ", group=" + getGroupId() + "}";
    }
}
