/*
 * Holds a category landing page's name and its top-level categories as MainCategory objects. The
 * list starts empty, but setMainCategories replaces it with whatever list it is given.
 */
package category;

import java.util.ArrayList;

/**
 * The sections of a category landing page: the category's name and its top-level categories.
 */
public class SectionModel {

    private String text = "";
    private ArrayList<MainCategory> mainCategories = new ArrayList<>();

    public String getCategoryName() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public ArrayList<MainCategory> getSections() {
        return mainCategories;
    }

    public void setMainCategories(ArrayList<MainCategory> mainCategories) {
        this.mainCategories = mainCategories;
    }

    @Override
    public String toString() {
        // Calls size() on the list directly, so it throws if setMainCategories was given null.
        return "SectionModel{text='" + text + "', sections=" + mainCategories.size() + '}';
    }
}
