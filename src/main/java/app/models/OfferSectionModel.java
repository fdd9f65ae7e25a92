/*
 * Groups one offer row with the product and row lists shown for it, plus an index, a count and an
 * enabled flag. All values are set and read through plain accessors with no logic between them.
 */
package app.models;

import java.util.ArrayList;

public class OfferSectionModel {

    /**
     * Both lists stay null until their setters run.
     */
    ArrayList productList;
    ArrayList rowList;

    /**
     * Starts at 0, while the row model's own public index starts at -1.
     */
    int index = 0;

    public ArrayList getProductList() {
        return productList;
    }

    public int getIndex() {
        return index;
    }

    public OfferRowModel getOfferRow() {
        return offerRow;
    }

    public ArrayList getRowList() {
        return rowList;
    }

    public int getCount() {
        return count;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setProductList(ArrayList productList) {
        this.productList = productList;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    OfferRowModel offerRow;
    int count;
    /**
     * Sections start enabled; only setEnabled(false) turns one off.
     */
    boolean enabled = true;

    public void setOfferRow(OfferRowModel offerRow) {
        this.offerRow = offerRow;
    }

    public void setRowList(ArrayList rowList) {
        this.rowList = rowList;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

}
