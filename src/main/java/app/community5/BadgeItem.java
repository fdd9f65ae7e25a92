/*
 * Holds three strings, a hospital name and two image addresses. Each starts empty and changes only
 * through its setter, and nothing checks that the addresses are well formed.
 */
package app.community5;

/**
 * A hospital an expert is associated with: its name, logo and background image.
 */
public class BadgeItem {
    private String hospitalName = "";
    private String hospitalImageUrl = "";
    /**
     * The background image is separate from hospitalImageUrl, so setting one leaves the other
     * empty.
     */
    private String hospitalBkImage = "";

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getHospitalImageUrl() {
        return hospitalImageUrl;
    }

    public void setHospitalImageUrl(String hospitalImageUrl) {
        this.hospitalImageUrl = hospitalImageUrl;
    }

    public String getHospitalBkImage() {
        return hospitalBkImage;
    }

    public void setHospitalBkImage(String hospitalBkImage) {
        this.hospitalBkImage = hospitalBkImage;
    }
}
