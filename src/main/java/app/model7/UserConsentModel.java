package app.model7;

/**
 * Consent record for one import request. Every field starts as "", so no getter returns null by
 * default.
 */
public class UserConsentModel {
    private String status;
    private String url;
    /**
     * echo is stored as given and is not compared with anything here.
     */
    private String echo;
    private String importType;
    private String importId;
    private String userId;
    private String id;
    public UserConsentModel() {
        this.status = "";
        this.url = "";
        this.echo = "";
        this.importType = "";
        this.importId = "";
        this.userId = "";
        this.id = "";
    }
    /**
     * @return the importId
     */
    public String getImportId() {
        return importId;
    }

    /**
     * @return the status
     */
    public String getStatus() {
        return status;
    }

    /**
     * @return the url
     */
    public String getUrl() {
        return url;
    }

    /**
     * @param echo the echo to set
     */
    public void setEcho(String echo) {
        this.echo = echo;
    }

    /**
     * @param id the id to set
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * @param importId the importId to set
     */
    public void setImportId(String importId) {
        this.importId = importId;
    }

    /**
     * @param importType the importType to set
     */
    public void setImportType(String importType) {
        this.importType = importType;
    }

    /**
     * @param status the status to set
     */
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * @param url the url to set
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * @param userId the userId to set
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * importType, importId and userId print under the snake_case keys import_type, import_id and
     * user_id, and the label is ModelUserConsent.
     */
    @Override
    public String toString() {
        return "ModelUserConsent [status=" + status + ", url=" + url + ", echo=" + echo + ", import_type="
                + importType + ", import_id=" + importId
                + ", user_id=" + userId + ", id=" + id + "]";
    }
}
