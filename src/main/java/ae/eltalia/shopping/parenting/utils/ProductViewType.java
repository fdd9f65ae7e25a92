package ae.eltalia.shopping.parenting.utils;

public enum ProductViewType {
    /**
     * Each constant carries a fixed integer code returned by getValue, so keep the codes unique.
     */
    GRIDVIEW(0), SINGLEVIEW(1), LISTVIEW(2), TILEVIEW(3);
    private int value;

    /**
     * Initializing constructor
     *
     * @param value view type as an integer
     */
    private ProductViewType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
