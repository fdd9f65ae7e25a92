/*
 * Describes one section of a groups landing screen: a type, title, sort settings and two separate
 * raw lists of groups, each set and read through plain accessors. Most strings start as empty
 * strings, while isSort and sortKey start as null. isGroup and catTitle have no setter, so
 * toString always reports false and "" for them.
 */
package app.model;

import java.util.ArrayList;

public class GroupsLandingData {
    /**
     * Separate from modelGroups; each of the two lists has its own setter and getter, and neither
     * one fills the other.
     */
    private ArrayList modelGroupDataList;
    private String type = "";
    private String title = "";
    private ArrayList modelGroups;
    /**
     * A string rather than a boolean; nothing here parses it.
     */
    private String isSort;
    private String sortTitle = "";
    private String sortKey;
    private boolean isGroup = false;
    private String catTitle = "";
    private String extra = "";

    public String getExtra() {
        return extra;
    }

    public ArrayList getModelGroups() {
        return modelGroups;
    }

    public ArrayList getModelGroupDataList() {
        return modelGroupDataList;
    }

    public String getSortTitle() {
        return sortTitle;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getSortKey() {
        return sortKey;
    }

    public String getIsSort() {
        return isSort;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setModelGroups(ArrayList alGroups) {
        this.modelGroups = alGroups;
    }

    public void setModelGroupDataList(ArrayList modelGroupDataList) {
        this.modelGroupDataList = modelGroupDataList;
    }

    public void setIsSort(String isSort) {
        this.isSort = isSort;
    }

    public void setSortTitle(String sortTitle) {
        this.sortTitle = sortTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    @Override
    public String toString() {
        // Prints modelGroupDataList but not modelGroups, sortKey or extra.
        return "ModelGroupsLanding{" +
                "modelGroupDataList=" + modelGroupDataList +
                ", type='" + type + '\'' +
                ", title='" + title + '\'' +
                ", isShowJoinIcon=" +
                ", isSort=" + isSort +
                ", sortTitle='" + sortTitle + '\'' +
                ", isGroup=" + isGroup +
                ", catTitle='" + catTitle + '\'' +
                '}';
    }
}
