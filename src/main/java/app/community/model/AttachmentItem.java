package app.community.model;

/**
 * A file attached to a discussion, a comment or a blog comment: its type ("pdf", "jpg", ...),
 * its source url and, for images, its size.
 */
public class AttachmentItem {
    private String type = "";
    private String source = "";
    private int width;
    private int height;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
