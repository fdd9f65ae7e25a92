/*
 * Holds a label, count and enabled flag for one item. label and enabled are package-private, so
 * classes in app.model can also set them directly without the setters.
 */
package app.model;

public class ItemState {
    String label;
    /**
     * Defaults to 0, and enabled defaults to false, until a setter runs.
     */
    private int count;
    boolean enabled;

    public int getCount() {
        return count;
    }

    public String getLabel() {
        return label;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
