/*
 * Mutable description of one suggested tool: event name, icon, icon SVG URL, page type model,
 * image URL and title, set through setters and printed together by toString.
 */
package app.viewer;

import eltalia.commonlibrary.api.network.model.PageTypeModel;

public class SuggestedTool {
    private String eventName;
    private String icon;
    private String iconSvgUrl;
    /**
     * Package-private rather than private, so classes in app.viewer can read or assign it without
     * the accessors.
     */
    PageTypeModel pageType;
    /**
     * Image URL and title start empty; the other fields stay null until set.
     */
    private String toolImageUrl = "";
    private String toolTitle = "";    // Name/title of the suggested tool

    // ====================== Getters ======================

    /**
     * Returns the event name associated with this tool.
     */
    public String getEventName() {
        return eventName;
    }

    /**
     * Returns the page type model with associated data.
     */
    public PageTypeModel getPageType() {
        return pageType;
    }
    /**
     * Returns the URL of the tool image.
     */
    public String getToolImageUrl() {
        return toolImageUrl;
    }

    /**
     * Returns the tool's title.
     */
    public String getToolTitle() {
        return toolTitle;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIconSvgUrl(String iconSvgUrl) {
        this.iconSvgUrl = iconSvgUrl;
    }

    /**
     * No null check; getPageType returns whatever was last set.
     */
    public void setPageType(PageTypeModel pageType) {
        this.pageType = pageType;
    }

    public void setToolImageUrl(String toolImageUrl) {
        this.toolImageUrl = toolImageUrl;
    }

    public void setToolTitle(String toolTitle) {
        this.toolTitle = toolTitle;
    }

    @Override
    public String toString() {
        // The label reads SuggestedToolModel, and icon and iconSvgUrl appear only here since they
        // have no getters; null fields print as the word null.
        return "SuggestedToolModel{" +
                "toolTitle='" + toolTitle + '\'' +
                ", toolImageUrl='" + toolImageUrl + '\'' +
                ", pageTypeModel=" + pageType +
                ", icon='" + icon + '\'' +
                ", eventName='" + eventName + '\'' +
                ", iconSvgUrl='" + iconSvgUrl + '\'' +
                '}';
    }
}
