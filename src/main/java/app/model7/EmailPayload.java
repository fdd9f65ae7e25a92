/*
 * Carries an email's owner name, description, title and a raw items list, each starting empty
 * rather than null. setItems replaces the list reference, and getItems returns the stored list
 * itself, so changes made through it show in the payload.
 */
package app.model7;

import java.util.ArrayList;

public class EmailPayload {
    
    String title = "";
    String ownerName = "";
    String description = "";
    ArrayList items = new ArrayList();
    
    public String getDescription() {
        return description;
    }
    public ArrayList getItems() {
        return items;
    }
    public String getOwnerName() {
        return ownerName;
    }
    public void setDescription(String description) {
        this.description = description;
    }
    public void setItems(ArrayList items) {
        this.items = items;
    }
    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    
}
