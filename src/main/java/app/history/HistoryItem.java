package app.history;

/**
 * A titled row with a subtitle, as listed by the history and legend screens.
 */
public class HistoryItem {

    private final String title;
    private final String subtitle;

    public HistoryItem(String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }
}
