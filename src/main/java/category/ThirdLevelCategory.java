package category;

/**
 * A third-level link of a category landing page: its title and the page it opens.
 */
public class ThirdLevelCategory {

    private String title = "";
    private String url = "";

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
}
