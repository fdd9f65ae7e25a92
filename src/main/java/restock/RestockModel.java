/*
 * Top-level container for restock configuration: lists of DiaperSize, DiaperTypeDays and TotalDay
 * entries plus four lists of subcategory ID strings. Every list starts null, and the getters and
 * setters pass references through without copying, so a caller that edits a returned list changes
 * the model itself. toString prints all seven lists under the label RestockJsonModel, each through
 * its elements' own toString.
 */
package restock;

import java.util.ArrayList;

public class RestockModel {
    public ArrayList<String> getCalculatedayOfUseWithoutAPIRequestSubCatId() {
        return calculatedayOfUseWithoutAPIRequestSubCatId;
    }

    public ArrayList<String> getCalculatedayOfUseWithoutProdQnty() {
        return calculatedayOfUseWithoutProdQnty;
    }

    public ArrayList<String> getDiperSubCatId() {
        return diperSubCatId;
    }

    public ArrayList<DiaperSize> getDipersizes() {
        return dipersizes;
    }

    public ArrayList<DiaperTypeDays> getGetDays() {
        return getDays;
    }

    public ArrayList<TotalDay> getTotalDays() {
        return totalDays;
    }

    public ArrayList<String> getWipeSubCatId() {
        return wipeSubCatId;
    }

    public void setCalculatedayOfUseWithoutAPIRequestSubCatId(ArrayList<String> calculatedayOfUseWithoutAPIRequestSubCatId) {
        this.calculatedayOfUseWithoutAPIRequestSubCatId = calculatedayOfUseWithoutAPIRequestSubCatId;
    }

    public void setCalculatedayOfUseWithoutProdQnty(ArrayList<String> calculatedayOfUseWithoutProdQnty) {
        this.calculatedayOfUseWithoutProdQnty = calculatedayOfUseWithoutProdQnty;
    }

    public void setDiperSubCatId(ArrayList<String> diperSubCatId) {
        this.diperSubCatId = diperSubCatId;
    }

    public void setDipersizes(ArrayList<DiaperSize> dipersizes) {
        this.dipersizes = dipersizes;
    }

    public void setGetDays(ArrayList<DiaperTypeDays> getDays) {
        this.getDays = getDays;
    }

    public void setTotalDays(ArrayList<TotalDay> totalDays) {
        this.totalDays = totalDays;
    }

    public void setWipeSubCatId(ArrayList<String> wipeSubCatId) {
        this.wipeSubCatId = wipeSubCatId;
    }

    private ArrayList<DiaperSize> dipersizes = null;
    private ArrayList<DiaperTypeDays> getDays = null;
    private ArrayList<TotalDay> totalDays = null;
    /**
     * Subcategory IDs are kept here as strings, while ProductCategory holds its IDs as ints.
     */
    private ArrayList<String> diperSubCatId = null;

    @Override
    public String toString() {
        // A list that was never set prints as null rather than as empty brackets.
        return "RestockJsonModel{" +
                "dipersizes=" + dipersizes +
                ", getDays=" + getDays +
                ", totalDays=" + totalDays +
                ", diperSubCatId=" + diperSubCatId +
                ", wipeSubCatId=" + wipeSubCatId +
                ", calculatedayOfUseWithoutAPIRequestSubCatId=" + calculatedayOfUseWithoutAPIRequestSubCatId +
                ", calculatedayOfUseWithoutProdQnty=" + calculatedayOfUseWithoutProdQnty +
                '}';
    }

    /**
     * Declared after toString, but printed by it like the four fields above.
     */
    private ArrayList<String> wipeSubCatId = null;
    /**
     * Like the other ID lists, these two hold plain strings with no parsing or validation here.
     */
    private ArrayList<String> calculatedayOfUseWithoutAPIRequestSubCatId = null;
    private ArrayList<String> calculatedayOfUseWithoutProdQnty = null;
}
