/*
 * Holds a page title with a master brand id and a category id. All three are fixed at
 * construction, since the class offers only getters.
 */
package app.models;

public class PageTitleBrandData {
    String title;
    String masterBrandId;
    String catId;

    public PageTitleBrandData(String title, String masterBrandId, String catId) {
        this.title = title;
        this.masterBrandId = masterBrandId;
        this.catId = catId;
    }

    public String getCatId() {
        return catId;
    }

    public String getMasterBrandId() {
        return masterBrandId;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        // Wraps each value in single quotes and prints the brand id under the label masterBrandID.
        return "PageTitleBrandData{" +
                "title='" + title + '\'' +
                ", masterBrandID='" + masterBrandId + '\'' +
                ", catId='" + catId + '\'' +
                '}';
    }
}
