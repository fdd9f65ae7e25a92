/*
 * Describes one tool tile as getter and setter pairs with no logic; text fields start as "", while
 * pageTypeModel stays null until setPageTypeModel runs, so code opening the tile's page must cope
 * with no target.
 */
package app.community5;

import eltalia.commonlibrary.api.network.model.PageTypeModel;

/**
 * A parenting tool tile: its title, icon, badge, cover and the page it opens.
 */
public class ToolItem {
    private String title = "";
    private String icon = "";
    /**
     * icon and iconSvg are held side by side; this class does not choose between them.
     */
    private String iconSvg = "";
    private String coverImageUrl = "";
    private String eventName = "";
    private PageTypeModel pageTypeModel;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIconSvg() {
        return iconSvg;
    }

    public void setIconSvg(String iconSvg) {
        this.iconSvg = iconSvg;
    }

    public void setCoverImageUrl(String coverImageUrl) {
        this.coverImageUrl = coverImageUrl;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public PageTypeModel getPageTypeModel() {
        return pageTypeModel;
    }

    public void setPageTypeModel(PageTypeModel pageTypeModel) {
        this.pageTypeModel = pageTypeModel;
    }
}
