/*
 * Holds one letter of a brand alphabet index, with flags for whether it can be picked and whether
 * it is picked. A new entry has empty text, is enabled and is not selected. Accessors store and
 * return values unchanged.
 */
package app.models;

public class BrandAlphabetsModel {

    private String alphabetText;
    private boolean isEnabled, isSelected;

    public BrandAlphabetsModel() {
        alphabetText = "";
        isEnabled =  true;
        isSelected = false;
    }

    public String getAlphabetText() {
        return alphabetText;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setAlphabetText(String alphabetText) {
        this.alphabetText = alphabetText;
    }

    public void setEnabled(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    @Override
    public String toString() {
        // Labels the text as alphabet_text in the output, unlike the field name.
        return "BrandAlphabetsModel [alphabet_text=" + alphabetText
                + ", isEnabled=" + isEnabled + ", isSelected=" + isSelected
                + "]";
    }

}
