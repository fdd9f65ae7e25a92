package category;

import java.util.ArrayList;

/**
 * The offers block of a category landing page: its title and its offers.
 */
public class OfferCategory {

    private String title = "";
    private ArrayList<OfferItem> offerItems;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** Null when the block came without offers. */
    public ArrayList<OfferItem> getOfferList() {
        return offerItems;
    }

    public void setOfferItems(ArrayList<OfferItem> offerItems) {
        this.offerItems = offerItems;
    }

    @Override
    public String toString() {
        return "OfferCategory{title='" + title + "', offers=" + (offerItems == null ? 0 : offerItems.size()) + '}';
    }
}
