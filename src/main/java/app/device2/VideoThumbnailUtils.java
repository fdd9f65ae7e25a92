package app.device2;

/**
 * Builds the thumbnail image URL of a YouTube video from its id.
 */
public abstract class VideoThumbnailUtils {

    private static final String THUMBNAIL_BASE_URL = "https://img.youtube.com/vi/";

    /**
     * The thumbnail sizes YouTube serves for every video, by file name.
     */
    public enum ThumbnailQuality {
        HIGH("hqdefault.jpg");

        private final String fileName;

        ThumbnailQuality(String fileName) {
            this.fileName = fileName;
        }
    }

    public static String getThumbnailUrl(String videoId, ThumbnailQuality quality) {
        return THUMBNAIL_BASE_URL + videoId + "/" + quality.fileName;
    }
}
