/*
 * Mutable holder for one download's outcome. It records completion and cancellation flags, any
 * error, the response headers map, the status code and the saved file path, each filled in by its
 * own setter.
 */
package app.download2;

import java.util.Map;

public class DownloadResult {
    private boolean completed;
    private Throwable error;
    private Map headers;
    private int statusCode;
    private boolean cancelled;
    private String filePath;

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public void setError(Throwable error) {
        this.error = error;
    }

    public void setHeaders(Map headers) {
        this.headers = headers;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
