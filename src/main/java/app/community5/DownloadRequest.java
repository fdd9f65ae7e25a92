package app.community5;

/**
 * One image that ImageStorageUtils is to store under folderName for offline use, a GIF or a still
 * image.
 */
public class DownloadRequest {

    private final String folderName;
    private final String url;
    private final boolean gif;

    public DownloadRequest(String folderName, String url, boolean gif) {
        this.folderName = folderName;
        this.url = url;
        this.gif = gif;
    }

    public String getFolderName() {
        return folderName;
    }

    public String getUrl() {
        return url;
    }

    public boolean isGif() {
        return gif;
    }
}
