package category;

import java.util.ArrayList;

/**
 * A top-level category: its text and picture, and either its sub-categories or, without them, the
 * page it opens.
 */
public class MainCategory {

    private String text = "";
    private String image = "";
    private String url = "";
    private ArrayList<SubCategory> subCategories;

    public String getSectionText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImageUrl() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPageUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** Null for a category without sub-categories. */
    public ArrayList<SubCategory> getSubCategories() {
        return subCategories;
    }

    public void setSubCategories(ArrayList<SubCategory> subCategories) {
        this.subCategories = subCategories;
    }
}
