/*
 * Holds a photo's title and description, both starting as empty strings rather than null, plus an
 * index that can be set but not read back.
 */
package belbenor;

public class UserPhotoInfo {
    String title = "";
    String description = "";

    private int index;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIndex(int count) {
        this.index = count;
    }

    public void setDescription(String description) {
        this.description = description;
    }


}
