/*
 * Serializable menu entry holding display text, icon and tag values, rendering style settings, an
 * optional PageTypeModel, and a list of child entries, so items form a tree. setExpanded keeps the
 * tree consistent by collapsing descendants whenever an expanded item is collapsed. Apart from
 * setExpanded and toString, the members store or return fields directly.
 */
package app.model.menu;

import app.log.Logger;

import eltalia.commonlibrary.api.network.model.PageTypeModel;

import java.io.Serializable;
import java.util.ArrayList;

public class MenuItemModel implements Serializable {

    private String name;
    private String image;
    private String iconFont;
    private String iconUrl;
    private String tagIcon;
    private String tagUrl;
    private String tagText;
    private double tagTextSize;
    private String tagBgColor;
    private boolean expanded;

    /**
     * Null until setPageTypeModel is called, so getPageTypeModel returns null for items built
     * without one.
     */
    private PageTypeModel pageTypeModel;

    private String styleIcExpandType;
    private String styleName;
    private boolean styleShowSelection;
    private double styleIcExpandSize;
    private double styleIcFontSize;
    private String styleIcFontasticColor;
    private String styleTvFontType;
    private double styleTvSize;
    private String styleTvColor;
    private double styleMarginLeft;
    /**
     * Starts at -1 until setItemHeight stores a value.
     */
    private int itemHeight;

    private boolean styleShowArrow;
    private String styleIcFont;
    private double styleMarginBottom = 10;
    private double styleMarginTop = 5;
    private boolean styleShowDivider;

    /**
     * An untyped list of children. setExpanded casts each element to MenuItemModel, so any other
     * element throws ClassCastException when an expanded item is collapsed. The list can be set to
     * null through setMenuList, and setExpanded checks for that.
     */
    private ArrayList menuList;


    /**
     * Gives all fourteen string fields an empty value, so their getters return "" on a fresh item;
     * pageTypeModel alone starts null. Numeric defaults: 10 for tag text size and left margin, 16
     * for the expand icon, 20 for icon font and text size, 5 top margin and 10 bottom margin.
     */
    public MenuItemModel() {
        name = "";
        image = "";
        iconFont = "";
        iconUrl = "";
        tagIcon = "";
        tagUrl = "";
        tagText = "";
        tagTextSize = 10;
        tagBgColor = "";
        expanded = false;
        pageTypeModel = null;

        styleName = "";
        styleShowSelection = false;
        styleIcExpandSize = 16;
        styleIcFontSize = 20;
        styleIcFontasticColor = "";
        styleTvFontType = "";
        styleTvSize = 20;
        styleTvColor = "";
        styleMarginLeft = 10;
        itemHeight = -1;
        styleIcExpandType = "";
        styleShowArrow = false;
        styleIcFont = "";
        styleMarginBottom = 10;
        styleMarginTop = 5;
        styleShowDivider = false;

        menuList = new ArrayList();
    }

    public boolean getStyleShowSelection() {
        return this.styleShowSelection;
    }

    /**
     * Children are walked only on a change from expanded to collapsed, and only when the list is
     * non-null and non-empty. Expanding leaves children as they are. Each child is collapsed
     * before this item's flag is cleared. Example: A, its child B and grandchild C are all
     * expanded; A.setExpanded(false) collapses B, which collapses C, and then A. A child that is
     * already collapsed is not walked, so its own expanded descendants stay expanded.
     */
    public void setExpanded(boolean expanded) {
        // Logs every call through Logger.logError, with the item name and the old and new states.
        Logger.getInstance().logError("setExpanded", "collapse click >> menu name: " + getName() + " >> this.expanded: " + this.expanded + " >> expanded: " + expanded);
        // collapsing a menu also collapses all of its sub menus
        if (this.expanded && !expanded && menuList != null && menuList.size() > 0) {
            for (int i = 0; i < menuList.size(); i++) {
                ((MenuItemModel) menuList.get(i)).setExpanded(false);
            }
        }
        this.expanded = expanded;

    }

    public void setIconFont(String iconFont) {
        this.iconFont = iconFont;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
    }

    /**
     * Keeps the caller's list itself, so changes the caller later makes to it show up here.
     */
    public void setMenuList(ArrayList menuList) {
        this.menuList = menuList;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPageTypeModel(PageTypeModel pageTypeModel) {
        this.pageTypeModel = pageTypeModel;
    }

    public void setStyleIcFont(String styleIcFont) {
        this.styleIcFont = styleIcFont;
    }

    public void setStyleShowArrow(boolean styleShowArrow) {
        this.styleShowArrow = styleShowArrow;
    }

    public void setStyleIcExpandSize(double styleIcExpandSize) {
        this.styleIcExpandSize = styleIcExpandSize;
    }

    public void setStyleIcExpandType(String styleIcExpandType) {
        this.styleIcExpandType = styleIcExpandType;
    }

    public void setStyleIcFontSize(double styleIcFontSize) {
        this.styleIcFontSize = styleIcFontSize;
    }

    public void setStyleIcFontasticColor(String styleIcFontasticColor) {
        this.styleIcFontasticColor = styleIcFontasticColor;
    }

    public void setStyleMarginLeft(double styleMarginLeft) {
        this.styleMarginLeft = styleMarginLeft;
    }

    public void setStyleName(String styleName) {
        this.styleName = styleName;
    }

    public void setStyleMarginTop(double styleMarginTop) {
        this.styleMarginTop = styleMarginTop;
    }

    public void setStyleShowDivider(boolean styleShowDivider) {
        this.styleShowDivider = styleShowDivider;
    }

    public void setStyleShowSelection(boolean styleShowSelection) {
        this.styleShowSelection = styleShowSelection;
    }

    public void setStyleTvColor(String styleTvColor) {
        this.styleTvColor = styleTvColor;
    }

    public void setStyleTvFontType(String styleTvFontType) {
        this.styleTvFontType = styleTvFontType;
    }

    public void setStyleTvSize(double styleTvSize) {
        this.styleTvSize = styleTvSize;
    }

    public void setTagBgColor(String tagBgColor) {
        this.tagBgColor = tagBgColor;
    }

    public void setTagIcon(String tagIcon) {
        this.tagIcon = tagIcon;
    }

    public String getIconFont() {
        return iconFont;
    }

    public void setTagText(String tagText) {
        this.tagText = tagText;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setTagTextSize(double tagTextSize) {
        this.tagTextSize = tagTextSize;
    }

    public String getImage() {
        return image;
    }

    public void setTagUrl(String tagUrl) {
        this.tagUrl = tagUrl;
    }

    public int getItemHeight() {
        return itemHeight;
    }

    /**
     * Returns the stored list itself, so adding to it changes this item's children.
     */
    public ArrayList getMenuList() {
        return menuList;
    }


    public PageTypeModel getPageTypeModel() {
        return pageTypeModel;
    }

    public double getStyleIcExpandSize() {
        return styleIcExpandSize;
    }

    public String getName() {
        return name;
    }

    public String getStyleIcExpandType() {
        return styleIcExpandType;
    }

    public double getStyleIcFontSize() {
        return styleIcFontSize;
    }

    public String getStyleIcFontasticColor() {
        return styleIcFontasticColor;
    }

    public double getStyleMarginLeft() {
        return styleMarginLeft;
    }

    public String getStyleName() {
        return styleName;
    }

    public double getStyleMarginTop() {
        return styleMarginTop;
    }

    public String getStyleTvColor() {
        return styleTvColor;
    }

    public String getStyleTvFontType() {
        return styleTvFontType;
    }

    public double getStyleTvSize() {
        return styleTvSize;
    }

    public String getTagBgColor() {
        return tagBgColor;
    }

    public String getTagText() {
        return tagText;
    }

    public double getTagTextSize() {
        return tagTextSize;
    }

    public String getTagUrl() {
        return tagUrl;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public boolean getStyleShowArrow() {
        return styleShowArrow;
    }

    public boolean getStyleShowDivider() {
        return styleShowDivider;
    }

    /**
     * Includes each child's string form through the list, so the output grows with the whole
     * subtree. The text is labelled FcAppMenuModel.
     */
    @Override
    public String toString() {
        return "FcAppMenuModel{" +
                "name='" + name + '\'' +
                ", image='" + image + '\'' +
                ", iconFont='" + iconFont + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", tagIcon='" + tagIcon + '\'' +
                ", tagUrl='" + tagUrl + '\'' +
                ", tagText='" + tagText + '\'' +
                ", tagTextSize='" + tagTextSize + '\'' +
                ", tagBgColor='" + tagBgColor + '\'' +
                ", expanded=" + expanded +
                ", pageTypeModel=" + pageTypeModel +
                ", styleIcExpandType='" + styleIcExpandType + '\'' +
                ", styleName='" + styleName + '\'' +
                ", styleShowSelection=" + styleShowSelection +
                ", styleIcExpandSize=" + styleIcExpandSize +
                ", styleIcFontSize=" + styleIcFontSize +
                ", styleIcFontasticColor='" + styleIcFontasticColor + '\'' +
                ", styleTvFontType='" + styleTvFontType + '\'' +
                ", styleTvSize=" + styleTvSize +
                ", styleTvColor='" + styleTvColor + '\'' +
                ", styleMarginLeft=" + styleMarginLeft +
                ", itemHeight=" + itemHeight +
                ", styleShowDivider=" + styleShowDivider +
                ", menuList=" + menuList +
                '}';
    }
}
