/*
 * Mutable settings for one item: flags, counters, text fields and a size that defaults to 315 by
 * 460. Accessor names do not always match the fields they touch. getLabel returns the code field,
 * while isEnabled and setEnabled read and write the label flag.
 */
package app.model6;

public class ItemConfig {
    /**
     * Holds the value behind isEnabled and setEnabled.
     */
    private boolean label = false;
    private boolean visible = false;
    private boolean selected = false;
    private int maxItems = 0;
    private int index = 0;
    private String title = "";
    private String subtitle = "";
    private String description = "";
    /**
     * width, height and url have no private modifier, so code in the same package can assign them
     * directly without the setters.
     */
    int width = 315;
    int height = 460;
    String url = "";
    private int retryCount = 0;
    private String code = "";

    private String caption = "";
    private String footer = "";

    /**
     * Returns code rather than label; code starts empty and no method of this class assigns it.
     */
    public String getLabel() {
        return code;
    }

    public String getUrl() {
        return url;
    }

    public String getFooter() {
        return footer;
    }

    public String getDescription() {
        return description;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getMaxItems() {
        return maxItems;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public int getIndex() {
        return index;
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * Reads the label flag, which only setEnabled writes.
     */
    public boolean isEnabled() {
        return label;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setMaxItems(int maxItems) {
        this.maxItems = maxItems;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setEnabled(boolean enabled) {
        this.label = enabled;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
