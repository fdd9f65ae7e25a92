/*
 * Holds the image, title and description of one how-it-works entry; each starts as an empty
 * string, so getters return "" rather than null until a setter passes null.
 */
package app.blog;

public class BlogHowItWorksModel {

    private String image = "";
    private String title = "";
    private String description = "";

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "BlogHowItWorksModel{" +
                "image='" + image + '\'' +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                '}';
    }
}
