package app.models;

/**
 * One entry of a sort list from the page-title config ("sortListing", "sortSearch", ...): the
 * option's name, its label in the app's language, its id, the sort order sent with it and the key
 * that the API sorts by ("toprated", "perpcs", ...).
 */
public class SortOption {

    private final String optionName;
    private final String optionValue;
    private final String optionId;
    private final String sortOrder;
    private final String optionKey;

    public SortOption(String optionName, String optionValue, String optionId, String sortOrder, String optionKey) {
        this.optionName = optionName;
        this.optionValue = optionValue;
        this.optionId = optionId;
        this.sortOrder = sortOrder;
        this.optionKey = optionKey;
    }

    public String getOptionName() {
        return optionName;
    }

    /** The label shown for the option. */
    public String getOptionValue() {
        return optionValue;
    }

    /** The option's id; the sort sheet shows it through the icon font. */
    public String getOptionId() {
        return optionId;
    }

    public String getSortOrder() {
        return sortOrder;
    }

    public String getOptionKey() {
        return optionKey;
    }

    @Override
    public String toString() {
        return optionKey + " " + sortOrder + " (" + optionValue + ")";
    }
}
