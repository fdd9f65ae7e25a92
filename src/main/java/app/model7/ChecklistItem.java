package app.model7;

/**
 * One line of a checklist (new-born, hospital bag): its text as HTML, the part of that text that
 * is a link, and the page the link opens.
 */
public class ChecklistItem {

    private String itemName;
    private String linkText;
    private String itemUrl;

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getLinkText() {
        return linkText;
    }

    public void setLinkText(String linkText) {
        this.linkText = linkText;
    }

    public String getItemUrl() {
        return itemUrl;
    }

    public void setItemUrl(String itemUrl) {
        this.itemUrl = itemUrl;
    }
}
