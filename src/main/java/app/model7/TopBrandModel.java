package app.model7;

/**
 * A brand of the premium page's top-brands grid: its id and its name.
 */
public class TopBrandModel {

    private final String brandId;
    private final String brandName;

    public TopBrandModel(String brandId, String brandName) {
        this.brandId = brandId;
        this.brandName = brandName;
    }

    public String getBrandId() {
        return brandId;
    }

    public String getBrandName() {
        return brandName;
    }
}
