/*
 * Holds a title, a URL, an image URL and some text, all set by the constructor; only the URL has a
 * getter.
 */
package app.share;

public class ShareInfo {


    String title;
    String url;
    String imageUrl;
    String text;
    public ShareInfo(String title, String url, String imageUrl,String text) {
        this.title = title;
        this.url = url;
        this.imageUrl = imageUrl;
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

}
