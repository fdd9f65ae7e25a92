/*
 * Holds one color or size variant of a product: pricing, stock, garment measurements, care text,
 * recommendations and regional sizes. Fields start at "", 0, 0.0 or false, except the two
 * recommendation lists, which start null. The class is Serializable, so Java object streams can
 * write and read it with all its fields. Only the product id, the name and the size-chart id have
 * setters. The measurement and care fields are exposed read-only, and many other fields appear
 * only in toString.
 */
package app.model7;

import java.io.Serializable;
import java.util.ArrayList;

public class ProductColorModel implements Serializable {

    /**
     * String fields start as "" rather than null, so their getters return non-null text unless a
     * setter is given null.
     */
    private String color = "";
    private String productGroupId = "";
    private String productId = "";
    /**
     * Numeric fields start at 0.0 or 0, so a zero cannot be told apart from a value that was never
     * filled in.
     */
    private double mrp = 0.0;
    private String size = "";
    private double ageFrom = 0.0;
    private double ageTo = 0.0;
    private int colorSoid = 0;
    private String productName = "";
    private String productDesc = "";
    private double discount = 0.0;
    private double specialDiscount = 0.0;
    private int currentStock = 0;
    private double earnCash = 0.0;
    private String customComboOfferInfo = "";
    private int sizeChartFlag = 0;
    private String images = "";
    /**
     * The measurements are plain doubles with no unit in the code; their getters return them
     * unchanged.
     */
    private double shoulder = 0.0;
    private double waist = 0.0;
    private double lengthFromTop = 0.0;
    private double lengthFromBottom = 0.0;
    private double sleeve = 0.0;
    private double chest = 0.0;
    private double lengthTopToBottom = 0.0;
    private String materialName = "";
    private String instruction = "";
    private String ironingInstruction = "";
    private String washType = "";
    private String offerType = "";
    private double costPerProduct = 0.0;
    private int productQuantity = 0;
    private String sizeDependOnSizeChartId = "";
    private int queCount = 0;
    private boolean preOrderAvailable = false;
    /**
     * Raw lists that start null; toString prints them as null while they are unset.
     */
    private ArrayList recommendedColors;
    private ArrayList recommendedSizes;
    private String warranty = "";
    private boolean euroSizesAvailable = false;
    private String euroSize = "";
    private String usSize = "";
    private String ukSize = "";

    /**
     * The two age bounds are independent; nothing here checks that ageFrom is at most ageTo.
     */
    public double getAgeFrom() {
        return ageFrom;
    }

    public double getAgeTo() {
        return ageTo;
    }

    public double getChest() {
        return chest;
    }

    public String getInstruction() {
        return instruction;
    }

    public String getIroningInstruction() {
        return ironingInstruction;
    }

    public double getLengthFromBottom() {
        return lengthFromBottom;
    }

    public double getLengthFromTop() {
        return lengthFromTop;
    }

    public double getLengthTopToBottom() {
        return lengthTopToBottom;
    }

    public String getMaterialName() {
        return materialName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public double getShoulder() {
        return shoulder;
    }

    /**
     * Empty by default; the matching setter stores any string it is given, including null.
     */
    public String getSizeDependOnSizeChartId() {
        return sizeDependOnSizeChartId;
    }

    public double getSleeve() {
        return sleeve;
    }

    public double getWaist() {
        return waist;
    }

    public String getWashType() {
        return washType;
    }

    /**
     * Setters overwrite without checks; passing null replaces the empty default, and toString will
     * then print null.
     */
    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setSizeDependOnSizeChartId(String sizeDependOnSizeChartId) {
        this.sizeDependOnSizeChartId = sizeDependOnSizeChartId;
    }

    /**
     * Lists every field in declaration order, wraps string values in single quotes and prints the
     * lists in ArrayList's bracketed form.
     */
    @Override
    public String toString() {
        return "ProductColorModel{" +
                "color='" + color + '\'' +
                ", productGroupID='" + productGroupId + '\'' +
                ", productID='" + productId + '\'' +
                ", mrp=" + mrp +
                ", size='" + size + '\'' +
                ", ageFrom=" + ageFrom +
                ", ageTo=" + ageTo +
                ", colorSoid=" + colorSoid +
                ", productName='" + productName + '\'' +
                ", productDesc='" + productDesc + '\'' +
                ", discount=" + discount +
                ", specialDiscount=" + specialDiscount +
                ", currentStock=" + currentStock +
                ", earnCash=" + earnCash +
                ", customComboOfferInfo='" + customComboOfferInfo + '\'' +
                ", sizeChartFlag=" + sizeChartFlag +
                ", images='" + images + '\'' +
                ", shoulder=" + shoulder +
                ", waist=" + waist +
                ", lenghtFromTop=" + lengthFromTop +
                ", lenghtFromBottom=" + lengthFromBottom +
                ", sleeve=" + sleeve +
                ", chest=" + chest +
                ", lenghtTopToBottom=" + lengthTopToBottom +
                ", materialName='" + materialName + '\'' +
                ", instuction='" + instruction + '\'' +
                ", ironingInstuction='" + ironingInstruction + '\'' +
                ", washType='" + washType + '\'' +
                ", offerType='" + offerType + '\'' +
                ", costPerProduct=" + costPerProduct +
                ", productQuentity=" + productQuantity +
                ", sizeDependOnSCID='" + sizeDependOnSizeChartId + '\'' +
                ", queCount=" + queCount +
                ", isPreOrderAvail=" + preOrderAvailable +
                ", recommCol=" + recommendedColors +
                ", recommSize=" + recommendedSizes +
                ", warranty='" + warranty + '\'' +
                ", isEuroSizesAvailable=" + euroSizesAvailable +
                ", euroSize='" + euroSize + '\'' +
                ", usSize='" + usSize + '\'' +
                ", ukSize='" + ukSize + '\'' +
                '}';
    }
}
