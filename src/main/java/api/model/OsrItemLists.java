package api.model;

import java.util.ArrayList;

/**
 * Groups a pending list and a completed list with a ready flag. Both lists are null until their
 * setters run, and ready starts false, so callers should check for null before using either list.
 */
public class OsrItemLists {
    private ArrayList pendingItems;
    private ArrayList completedItems;
    private boolean ready;

    public ArrayList getCompletedItems() {
        return this.completedItems;
    }

    public ArrayList getPendingItems() {
        return this.pendingItems;
    }

    public boolean isReady() {
        return this.ready;
    }

    public void setCompletedItems(ArrayList completedItems) {
        this.completedItems = completedItems;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setPendingItems(ArrayList pendingItems) {
        this.pendingItems = pendingItems;
    }
}
