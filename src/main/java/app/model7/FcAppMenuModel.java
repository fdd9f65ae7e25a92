/*
 * Describes one entry in a menu tree: its label in two forms, icon and image sources, an optional
 * tag badge, a page-type target, style values for drawing it, and a list of child entries. The
 * only behaviour is in setExpanded. Closing an open entry closes each of its children, and through
 * every child that was itself open, that child's children in turn. Style sizes and margins start
 * at fixed double values and itemHeight starts at -1 until set. Everything else is plain getters
 * and setters with no checks.
 */
package app.model7;

import java.io.Serializable;
import java.util.ArrayList;

import app.log.Logger;
import eltalia.commonlibrary.api.network.model.PageTypeModel;

public class FcAppMenuModel implements Serializable {

    private String name = "";
    private String nameEn = "";
    private String image = "";
    private String iconFont = "";
    private String iconUrl = "";
    private String tagIcon = "";
    private String tagUrl = "";
    private String tagText = "";
    /**
     * The tag text size defaults to 10.0, so a badge built without a size still has one.
     */
    private double tagTextSize = 10.0;
    private String tagBgColor = "";
    /**
     * The open or closed state of this entry. Within this class it changes only through
     * setExpanded, so that closing also reaches the open children.
     */
    private boolean expanded = false;
    private PageTypeModel pageTypeModel;
    //Values from Style
    private String styleIcExpandType = "";
    private String styleName = "";
    private boolean styleShowSelection = false;
    /**
     * Style sizes and margins carry built-in defaults: expand icon 16.0, icon font 20.0, text
     * 20.0, margins 10.0 and icon spacing 5.0. A model built without style data still has a value
     * for each.
     */
    private double styleIcExpandSize = 16.0;
    private double styleIcFontSize = 20.0;
    private String styleIcFontasticColor = "";
    private String styleTvFontType = "";
    private double styleTvSize = 20.0;
    private String styleTvColor = "";
    private double styleMarginLeft = 10.0;
    private boolean isSelectable = false;
    private String styleIcFontType = "";
    private double styleIcMarginLeft = 10.0;
    private double styleIcSpacing = 5.0;
    /**
     * Starts at -1 rather than 0 and keeps that value until setItemHeight stores another.
     */
    private int itemHeight = -1;
    private boolean styleShowDivider = false;
    /**
     * Starts as an empty list, but setMenuList can replace it with null, which setExpanded
     * tolerates. When collapsing, each element is cast to FcAppMenuModel, so the list must hold
     * only these models or a ClassCastException is thrown.
     */
    private ArrayList menuList = new ArrayList();

    /**
     * Writes the iconFont field that getIconFont reads, even though the setter's name differs from
     * the field's.
     */
    public void setDescriptionIconFont(String iconFont) {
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

    public void setMenuList(ArrayList menuList) {
        this.menuList = menuList;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public void setPageTypeModel(PageTypeModel pageTypeModel) {
        this.pageTypeModel = pageTypeModel;
    }

    public void setStyleIcFontType(String styleIcFontType) {
        this.styleIcFontType = styleIcFontType;
    }

    public void setSelectable(boolean selectable) {
        isSelectable = selectable;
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

    public void setStyleIcSpacing(double styleIcSpacing) {
        this.styleIcSpacing = styleIcSpacing;
    }

    public void setStyleShowDivider(boolean styleShowDivider) {
        this.styleShowDivider = styleShowDivider;
    }

    public boolean isStyleShowDivider() {
        return styleShowDivider;
    }

    public boolean isStyleShowSelection() {
        return styleShowSelection;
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

    public String getIconFont() {
        return iconFont;
    }

    public void setTagBgColor(String tagBgColor) {
        this.tagBgColor = tagBgColor;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setTagIcon(String tagIcon) {
        this.tagIcon = tagIcon;
    }

    public String getImage() {
        return image;
    }

    public void setTagText(String tagText) {
        this.tagText = tagText;
    }

    public int getItemHeight() {
        return itemHeight;
    }

    public void setTagTextSize(double tagTextSize) {
        this.tagTextSize = tagTextSize;
    }

    public ArrayList getMenuList() {
        return menuList;
    }

    public void setTagUrl(String tagUrl) {
        this.tagUrl = tagUrl;
    }

    public String getNameEn() {
        return nameEn;
    }

    public PageTypeModel getPageTypeModel() {
        return pageTypeModel;
    }

    public double getStyleIcExpandSize() {
        return styleIcExpandSize;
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

    public double getStyleIcSpacing() {
        return styleIcSpacing;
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

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        // The list's own toString calls each child's toString, so the output nests the whole
        // subtree and grows with its size.
        return "FcAppMenuModel{" +
                "name='" + name + "'nameEn='" + nameEn + '\'' +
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

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * The children are reached only when the entry was open and is being closed. Example: an open
     * parent with one open child and one closed child closes the open child and that child's open
     * descendants. The closed child is called with false and returns without recursing. Opening an
     * entry, or closing one that is already closed, changes only this entry.
     */
    public void setExpanded(boolean expanded) {
        // Logs every call through Logger.logError, including each recursive one, so collapsing a
        // tree writes one line per entry visited.
        Logger.getInstance().logError("setExpanded", "collapse click >> menu name: " + getName() + " menu nameEn: " + getNameEn() + " +  >> this.expanded: " + this.expanded + " >> expanded: " + expanded);
        if (this.expanded && !expanded) {//close
            // The null and empty checks let a leaf, or an entry whose list was set to null, close
            // without looping.
            if (menuList != null && menuList.size() > 0) {
                for (int i = 0; i < menuList.size(); i++)
                    ((FcAppMenuModel) menuList.get(i)).setExpanded(false);
            }
        }
        // Assigned after the loop, so while its children are closing this entry still reads as
        // expanded.
        this.expanded = expanded;
    }

    public boolean isSelectable() {
        return isSelectable;
    }
}
