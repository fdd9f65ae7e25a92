/*
 * Pairs a text label with an int value; label has package access, so same-package code can set it
 * directly.
 */
package app.model2;

public class LabelValueModel {
    private int value;
    String label;

    public int getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
