/*
 * Mutable layout and text settings for a tool page, kept in fields with defaults and changed only
 * through setters that store values as given.
 */
package app.viewer;

/**
 * Configuration of a tool page.
 */
public class ToolConfig {
    /**
     * Every flag starts false.
     */
    private boolean enabled = false;
    private boolean showFooter = false;
    private boolean showBadge = false;
    /**
     * Column count and spacing start at zero; setColumnCount accepts any int, including zero or
     * negatives, with no range check.
     */
    private int columnCount = 0;
    private int spacing = 0;
    // Text fields
    private String caption = "";
    /**
     * Text fields start as empty strings rather than null.
     */
    private String footer = "";
    private String header = "";
    /**
     * Default size is 315 by 460, distinct from the 456 by 480 default in ModelConfig.
     */
    private int width = 315;
    private int height = 460;
    private String subtitle = "";
    private String title = "";
    private int sortOrder = 0;

    // Getters
    public String getTitle() {
        return title;
    }

    public String getHeader() {
        return header;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public String getFooter() {
        return footer;
    }

    public String getCaption() {
        return caption;
    }

    public int getSpacing() {
        return spacing;
    }

    /**
     * The footer text is held separately from this flag; the class does not tie them together.
     */
    public boolean isShowFooter() {
        return showFooter;
    }

    // Setters
    public void setTitle(String title) {
        this.title = title;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    public void setShowBadge(boolean showBadge) {
        this.showBadge = showBadge;
    }
}
