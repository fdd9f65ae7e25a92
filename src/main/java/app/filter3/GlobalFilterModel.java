/*
 * Describes one category: id, names, a checked flag and a list of FilterObjectModel subcategories.
 * Natural order is by catName using case-sensitive String.compareTo. clone builds a new model and
 * clones each subcategory into a new list, so the copy's entries are separate; extra is not copied
 * and stays "".
 */
package app.filter3;

import java.io.Serializable;
import java.util.ArrayList;

public class GlobalFilterModel implements Serializable, Cloneable, Comparable {
    private String catId = "";
    private String catName = "";
    private String catNameEn = "";
    private boolean isCatChecked = false;
    private String extra="";

    private ArrayList subCategories;

    public GlobalFilterModel clone() throws CloneNotSupportedException {
        GlobalFilterModel globalFilterModel = new GlobalFilterModel();
        globalFilterModel.catName = this.catName;
        globalFilterModel.catNameEn = this.catNameEn;
        globalFilterModel.catId = this.catId;
        globalFilterModel.isCatChecked = this.isCatChecked;
        globalFilterModel.subCategories = new ArrayList();
        // subCategories starts null and must be set before clone is called.
        for (int i = 0; i < this.subCategories.size(); i++) {
            globalFilterModel.subCategories.add(((FilterObjectModel) this.subCategories.get(i)).clone());
        }
        return globalFilterModel;
    }

    public int compareByCatName(GlobalFilterModel globalFilterModel) {
        // Case-sensitive: "apple" sorts after "Zebra" because lowercase letters have higher char
        // codes.
        return this.catName.compareTo(globalFilterModel.catName);
    }

    public String getCatId() {
        return this.catId;
    }

    public String getCatName() {
        return this.catName;
    }

    public String getCatNameEn() {
        return this.catNameEn;
    }

    public int compareTo(Object obj) {
        return compareByCatName((GlobalFilterModel) obj);
    }

    public ArrayList getSortedSubCategories() {
        // sortCheckedFirst reorders the stored list itself and returns it, so calling this getter
        // also changes the model's own order.
        return new FilterObjectComparator().sortCheckedFirst(this.subCategories);
    }

    public boolean isCatChecked() {
        return this.isCatChecked;
    }

    public void setCatId(String str) {
        this.catId = str;
    }

    public void setCatName(String str) {
        this.catName = str;
    }

    public void setCatNameEn(String str) {
        this.catNameEn = str;
    }

    public void setCatChecked(boolean z) {
        this.isCatChecked = z;
    }

    public void setSubCategories(ArrayList arrayList) {
        this.subCategories = arrayList;
    }

    public String toString() {
        return "GlobalFilterModel{catName='" + this.catName + '\'' + "catNameEn='" + this.catNameEn + '\'' + ", catId='" + this.catId + '\'' + ", subCatArray=" + this.subCategories + ",isCatChecked=" + this.isCatChecked + '}';
    }
}
