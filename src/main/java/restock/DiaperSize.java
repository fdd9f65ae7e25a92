/*
 * Mutable bean pairing one type string with a list of size strings. The list starts null, and
 * setDipersize stores the given list reference, so the caller and this object share it. toString
 * labels the object Dipersize.
 */
package restock;

import java.util.ArrayList;

public class DiaperSize {
    public ArrayList<String> getDipersize() {
        return dipersize;
    }

    public String getDipertype() {
        return dipertype;
    }

    public void setDipersize(ArrayList<String> dipersize) {
        this.dipersize = dipersize;
    }

    public void setDipertype(String dipertype) {
        this.dipertype = dipertype;
    }

    private String dipertype;
    private ArrayList<String> dipersize = null;

    @Override
    public String toString() {
        return "Dipersize{" +
                "dipersize=" + dipersize +
                ", dipertype='" + dipertype + '\'' +
                '}';
    }
}
