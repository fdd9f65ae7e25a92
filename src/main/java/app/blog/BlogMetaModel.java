/*
 * Holds media metadata for a blog post. Getter names differ from the fields they return: getId
 * returns altText, getText returns thumbnailUrl and getName returns caption. videoUrl, shareUrl
 * and mediaType can be set but not read back.
 */
package app.blog;

public class BlogMetaModel {

    private String thumbnailUrl;
    private String videoUrl;
    private String caption;
    private String shareUrl;
    private String mediaType;
    private String altText;

    public String getId() {
        return altText;
    }

    public String getText() {
        return thumbnailUrl;
    }

    public String getName() {
        return caption;
    }

    public void setAltText(String altText) {
        this.altText = altText;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

}
