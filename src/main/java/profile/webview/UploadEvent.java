/*
 * Mutable holder that EventParser fills from an event's EventType, FileName, UniqueID and
 * redirecturl keys before deciding whether to dispatch it as a file upload.
 */
package profile.webview;

public class UploadEvent {

    private String type;
    private String fileName;
    private String uniqueId;
    private String redirectUrl;

    public String getType() {
        return type;
    }

    public String getFileName() {
        return fileName;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }



    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }
}
