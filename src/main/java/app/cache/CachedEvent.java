package app.cache;

/**
 * One engagement request kept in FCDatabase until the server confirms it: where it goes, its
 * headers and body (params) as JSON text, and how often it was sent. type tells a session or
 * profile event from an ordinary one (empty).
 */
public class CachedEvent {

    private String id = "";
    private long timestamp;
    private String params = "";
    private String appId = "";
    private String type = "";
    private String headers = "";
    private String url = "";
    private int attemptCount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getHeaders() {
        return headers;
    }

    public void setHeaders(String headers) {
        this.headers = headers;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getAttemptCount() {
        return attemptCount;
    }

    public void setAttemptCount(int attemptCount) {
        this.attemptCount = attemptCount;
    }
}
