/*
 * Serializable product detail record whose fields get their defaults from inline initializers
 * (false, 0, 0.0 or "") instead of from the constructor. Only a few fields have accessors.
 * averageRating, finalPrice, imageUrl and thumbnailUrl can be both set and read. title,
 * description, listPrice, brand and sku can only be set here.
 */
package app.model7;

import java.io.Serializable;

public class ProductDetailModel implements Serializable {
    /**
     * Inline initializers run before the constructor body, so every instance starts with these
     * values even though the constructor is empty.
     */
    private boolean available = false;
    private double originalPrice = 0.0;
    private double discountPercent = 0.0;
    private String description = "";
    private String title = "";
    private double listPrice = 0.0;
    private double averageRating = 0.0;
    private int quantity = 0;
    private String brand = "";
    private String color = "";
    private String size = "";
    private String material = "";
    private String category = "";
    /**
     * finalPrice is stored exactly as passed to setFinalPrice, and no code here works it out from
     * listPrice or discountPercent, so setListPrice(100.0) on its own leaves getFinalPrice() at
     * 0.0.
     */
    private double finalPrice = 0.0;
    private boolean inStock = false;
    private String imageUrl = "";
    private String thumbnailUrl = "";
    private int reviewCount = 0;
    private double rating = 0.0;
    private int stockCount = 0;
    private int maxQuantity = 0;
    private String productCode = "";
    private String shippingInfo = "";
    private String returnPolicy = "";
    private String warranty = "";
    private String shortDescription = "";
    private double weight = 0.0;
    private double height = 0.0;
    private String dimensions = "";
    private String url = "";
    private String tags = "";
    private int viewCount = 0;
    private int rank = 0;
    private String sku = "";
    private String seoDescription = "";
    private String productSlug = "";
    private double shippingCost = 0.0;

    /**
     * The empty body does nothing; the defaults come from the inline initializers on the fields.
     */
    public ProductDetailModel() {
        // Default constructor
    }

    public double getAverageRating() {
        return averageRating;
    }

    public double getFinalPrice() {
        return finalPrice;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setListPrice(double listPrice) {
        this.listPrice = listPrice;
    }

    public void setAverageRating(double averageRating) {
        this.averageRating = averageRating;
    }

    public void setFinalPrice(double finalPrice) {
        this.finalPrice = finalPrice;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }
}
