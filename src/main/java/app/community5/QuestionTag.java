package app.community5;

/**
 * One entry of a question's or an answer's "urls" list: its type (for example "pdf", or a tag
 * type such as a child tag) and its source, the url or tag value.
 */
public class QuestionTag {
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

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
