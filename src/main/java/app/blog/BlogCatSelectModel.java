/*
 * Holds one selectable blog category as an id, a display name and a list of subcategories, all set
 * and read through plain accessors; the class implements Serializable so instances can be
 * serialized.
 */
package app.blog;

import java.io.Serializable;
import java.util.ArrayList;

public class BlogCatSelectModel implements Serializable {

    private String catId = "";
    private String catName = "";
    /**
     * Raw list with no fixed element type; setSubCategories swaps in the caller's list reference
     * instead of copying its elements.
     */
    private ArrayList subCategories = new ArrayList<>();

    public ArrayList getSubCategories() {
        return subCategories;
    }

    public String getCatId() {
        return catId;
    }

    public String getCatName() {
        return catName;
    }

    public void setSubCategories(ArrayList blogCatSubCatSelectModels) {
        this.subCategories = blogCatSubCatSelectModels;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    @Override
    public String toString() {
        return "BlogCatSubCatSelectModel{" +
                "catId=" + catId +
                ", catName='" + catName + '\'' +
                ", blogCatSubCatSelectModels=" + subCategories +
                '}';
    }
}
