/*
 * Holds a product summary: title, subtitle, description, a float rating and a StoreLocatorModel
 * details object. The constructor sets the three strings to empty and the rating to 0, while
 * details stays null until set. The rating comes in as text and is parsed by setRatingValue.
 */
package app.model7;

import java.io.Serializable;

public class ProductSummaryModel implements Serializable {
    private String title;
    private String subtitle;
    private String description;
    private float ratingValue;
    private StoreLocatorModel details;

    public ProductSummaryModel() {
        title = subtitle = description = "";
        ratingValue = 0;
    }

    public String getDescription() {
        return description;
    }

    public float getRatingValue() {
        return ratingValue;
    }

    public StoreLocatorModel getDetails() {
        return details;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Parses the rating from text. It leaves the current value alone for null, for "null" in any
     * letter case and for an empty string. For example, "4.5" gives 4.5f, while "abc" throws
     * NumberFormatException from Float.parseFloat.
     */
    public void setRatingValue(String ratingValue) {
        if (ratingValue != null && !ratingValue.equalsIgnoreCase("null") && !ratingValue.equalsIgnoreCase(""))
            this.ratingValue = Float.parseFloat(ratingValue);
    }

    public void setDetails(StoreLocatorModel details) {
        this.details = details;
    }

}
