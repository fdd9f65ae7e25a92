/*
 * Holds one blog category record together with its picker state: whether it is selected and how
 * many of its subcategories are selected. Values come in through setters, but only id, name, the
 * selection flag and the selected-subcategory count can be read back.
 */
package app.blog;

import java.io.Serializable;

public class BlogCategoryModel implements Serializable {

    private boolean isSelected = false;
    /**
     * The id is a string that starts as "0", while every other text field starts as an empty
     * string.
     */
    private String id = "0";
    private int count = 0;
    private String description = "";

    private String link = "";
    private String name = "";
    private String slug = "";
    private int parent = 0;

    private int selectedSubCatCount = 0;

    public int getSelectedSubCatCount() {
        return selectedSubCatCount;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * count, description, link, slug and parent have setters but no getters here, so toString is
     * the only shown way to read them back.
     */
    public void setCount(int count) {
        this.count = count;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParent(int parent) {
        this.parent = parent;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setSelectedSubCatCount(int selectedSubCatCount) {
        this.selectedSubCatCount = selectedSubCatCount;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    @Override
    public String toString() {
        return "BlogCategoryModel{" +
                "isSelected=" + isSelected +
                ", id='" + id + '\'' +
                ", count=" + count +
                ", description='" + description + '\'' +
                ", link='" + link + '\'' +
                ", name='" + name + '\'' +
                ", slug='" + slug + '\'' +
                ", parent=" + parent +
                ", selectedSubCatCount=" + selectedSubCatCount +
                '}';
    }
}
