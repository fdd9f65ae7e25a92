/*
 * Holds one colour option: a name that starts empty, plus selected and out-of-stock flags that
 * both start false. Accessors store and return values unchanged.
 */
package app.models;

public class ColorPickerModel {
    private String colorName = "";
    private boolean isSelected = false;
    /**
     * The field is named OOS but is read and written through isOos and setOos.
     */
    private boolean OOS = false;

    public String getColorName() {
        return colorName;
    }

    public boolean isOos() {
        return OOS;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setColorName(String colorName) {
        this.colorName = colorName;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setOos(boolean oos) {
        OOS = oos;
    }

    @Override
    public String toString() {
        return "ColorPickerModel{" +
                "colorName='" + colorName + '\'' +
                ", isSelected=" + isSelected +
                ", OOS=" + OOS +
                '}';
    }
}
