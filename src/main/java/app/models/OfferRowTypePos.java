/*
 * Pairs a row type with a position number and orders such pairs by that number, so a list of them
 * can be sorted into position order.
 */
package app.models;

public class OfferRowTypePos implements Comparable {

    int posId;
    String rowType;

    public OfferRowTypePos(int pos, String rowType) {

        this.posId = pos;
        this.rowType = rowType;
    }

    public int comparePosId(OfferRowTypePos otherPos) {
        // Returns -1, 0 or 1. For positions 2 and 5 the result is -1, so 2 sorts first.
        return (posId == otherPos.posId) ? 0 : (posId > otherPos.posId) ? 1 : -1;
    }

    public String getRowType() {
        return rowType;
    }

    @Override
    public int compareTo(Object another) {
        // The raw Comparable accepts any Object, so the cast throws ClassCastException for
        // anything that is not an OfferRowTypePos.
        return comparePosId((OfferRowTypePos) another);
    }

    @Override
    public String toString() {
        return "OfferRowTypePos [posId=" + posId + ", rowType=" + rowType + "]";
    }
}
