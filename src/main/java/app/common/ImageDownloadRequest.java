package app.common;

/**
 * One queued image download: the folder it is stored in, the image path or URL, and whether it is
 * a GIF.
 */
public class ImageDownloadRequest {

    private final String folderName;
    private final String imagePath;
    private final boolean isGif;

    public ImageDownloadRequest(String folderName, String imagePath, boolean isGif) {
        this.folderName = folderName;
        this.imagePath = imagePath;
        this.isGif = isGif;
    }

    public String getFolderName() {
        return folderName;
    }

    public String getImagePath() {
        return imagePath;
    }

    public boolean isGif() {
        return isGif;
    }
}
