/*
 * Holds the text fields, a position and a count for one item as plain settable values, with no
 * validation.
 */
package belbenor;

public class CommunityItemModel {
    private String title;

    private String message;
    private Integer position;
    private String subtitle;
    private String buttonText;
    /**
     * count and position are boxed Integers, so they stay null until set; unboxing a null
     * getCount() into an int throws NullPointerException.
     */
    private Integer count;

    public String getButtonText() {
        return buttonText;
    }


    public String getMessage() {
        return message;
    }
    public Integer getCount() {
        return count;
    }


    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public void setMessage(String message) {
        this.message = message;
    }

    public void setCount(Integer count) {
        this.count = count;
    }
}
