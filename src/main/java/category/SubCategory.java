package category;

import java.util.ArrayList;

/**
 * A second-level category: its title, and either its third-level links or the page it opens.
 */
public class SubCategory {

    private String title = "";
    private String url = "";
    private ArrayList<ThirdLevelCategory> thirdLevelCategories;

    public String getName() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPageUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** Null for a sub-category without third-level links. */
    public ArrayList<ThirdLevelCategory> getThirdLevelItems() {
        return thirdLevelCategories;
    }

    public void setThirdLevelCategories(ArrayList<ThirdLevelCategory> thirdLevelCategories) {
        this.thirdLevelCategories = thirdLevelCategories;
    }
}
