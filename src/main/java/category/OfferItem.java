package category;

/**
 * An offer tile of a category landing page: its title, second line, price line, picture and the
 * page it opens.
 */
public class OfferItem {

    private String topText = "";
    private String topSecText = "";
    private String bottomText = "";
    private String image = "";
    private String url = "";

    public String getTitle() {
        return topText;
    }

    public void setTopText(String topText) {
        this.topText = topText;
    }

    public String getSubtitle() {
        return topSecText;
    }

    public void setTopSecText(String topSecText) {
        this.topSecText = topSecText;
    }

    public String getPrice() {
        return bottomText;
    }

    public void setBottomText(String bottomText) {
        this.bottomText = bottomText;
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
}
