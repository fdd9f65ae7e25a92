/*
 * Mutable bean pairing a product name with a double multiplication value. The value defaults to
 * 0.0 and the name to null, and toString prints both under the label TotalDay.
 */
package restock;

public class TotalDay {

    public double getMultiplicationValue() {
        return multiplicationValue;
    }

    public String getProductname() {
        return productname;
    }

    public void setMultiplicationValue(double multiplicationValue) {
        this.multiplicationValue = multiplicationValue;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }

    private String productname;
    private double multiplicationValue;

    @Override
    public String toString() {
        return "TotalDay{" +
                "productname='" + productname + '\'' +
                ", multiplicationValue=" + multiplicationValue +
                '}';
    }
}
