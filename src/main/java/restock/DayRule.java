/*
 * Mutable bean pairing a day count with a minimum and a maximum start quantity. All three default
 * to 0, and no setter checks that the minimum stays at or below the maximum. toString prints them
 * under the label Day.
 */
package restock;

public class DayRule {
    public int getDays() {
        return days;
    }

    public int getMaxStartQuantity() {
        return maxStartQuantity;
    }

    public int getMinStartQuantity() {
        return minStartQuantity;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public void setMaxStartQuantity(int maxStartQuantity) {
        this.maxStartQuantity = maxStartQuantity;
    }

    public void setMinStartQuantity(int minStartQuantity) {
        this.minStartQuantity = minStartQuantity;
    }

    private int minStartQuantity;
    private int maxStartQuantity;
    private int days;

    @Override
    public String toString() {
        return "Day{" +
                "minStartQuantity=" + minStartQuantity +
                ", maxStartQuantity=" + maxStartQuantity +
                ", days=" + days +
                '}';
    }
}
