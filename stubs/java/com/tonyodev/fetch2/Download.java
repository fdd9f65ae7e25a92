// Stand-in for Fetch2's Download: one request and how far it has come.
package com.tonyodev.fetch2;

public class Download {

    private final Request request;
    private final int autoRetryMaxAttempts;
    volatile Status status = Status.ADDED;
    volatile long downloaded;
    volatile long total = -1;
    volatile int autoRetryAttempts;
    volatile Error error = Error.NONE;

    Download(Request request, int autoRetryMaxAttempts) {
        this.request = request;
        this.autoRetryMaxAttempts = autoRetryMaxAttempts;
    }

    public Request getRequest() {
        return request;
    }

    public int getId() {
        return request.getId();
    }

    public String getUrl() {
        return request.getUrl();
    }

    public String getFile() {
        return request.getFile();
    }

    public int getGroup() {
        return request.getGroupId();
    }

    public Status getStatus() {
        return status;
    }

    public long getDownloaded() {
        return downloaded;
    }

    /** The length the server gave, or -1 while unknown. */
    public long getTotal() {
        return total;
    }

    public Error getError() {
        return error;
    }

    public int getAutoRetryAttempts() {
        return autoRetryAttempts;
    }

    public int getAutoRetryMaxAttempts() {
        return autoRetryMaxAttempts;
    }

    @Override
    public String toString() {
        return "Download{id=" + getId() + ", url=" + getUrl() + ", file=" + getFile() + ", status=" + status
                + ", downloaded=" + downloaded + ", total=" + total + "}";
    }
}
