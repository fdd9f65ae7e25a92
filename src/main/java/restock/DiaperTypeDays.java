/*
 * Mutable bean linking a list of type-size strings to a list of DayRule entries. Both lists start
 * null and are stored and returned by reference. toString uses the label GetDay and prints each
 * DayRule through its own toString.
 */
package restock;

import java.util.ArrayList;

public class DiaperTypeDays {
    public ArrayList<DayRule> getDays() {
        return days;
    }

    public ArrayList<String> getDipertypesize() {
        return dipertypesize;
    }

    public void setDays(ArrayList<DayRule> days) {
        this.days = days;
    }

    public void setDipertypesize(ArrayList<String> dipertypesize) {
        this.dipertypesize = dipertypesize;
    }

    private ArrayList<String> dipertypesize = null;
    private ArrayList<DayRule> days = null;

    @Override
    public String toString() {
        return "GetDay{" +
                "dipertypesize=" + dipertypesize +
                ", days=" + days +
                '}';
    }
}
