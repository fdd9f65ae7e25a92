/*
 * Holds one locality-and-city choice for a city filter: local and English forms of each name, a
 * pincode and a selected flag. Every string starts empty and the flag starts false. Setters store
 * values unchanged, so null can still be set.
 */
package app.models;

public class CityFilterModel {
    private String locality = "";
    private String city = "";
    private String localityEn = "";
    private String cityEn = "";
    private String pincode = "";
    /**
     * Package-private, so classes in app.models can read or flip the flag without going through
     * isSelected or setSelected.
     */
    boolean isSelected = false;

    public String getCity() {
        return city;
    }

    public String getCityEn() {
        return cityEn;
    }

    public String getLocality() {
        return locality;
    }

    public String getLocalityEn() {
        return localityEn;
    }

    public String getPincode() {
        return pincode;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityEn(String cityEn) {
        this.cityEn = cityEn;
    }

    public void setLocality(String locality) {
        this.locality = locality;
    }

    public void setLocalityEn(String localityEn) {
        this.localityEn = localityEn;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    /**
     * The parameter is named selected while the field is isSelected, so no this. prefix is needed.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public String toString() {
        // Prints city and pincode first, then the flag and the remaining names, in an order unlike
        // the field order.
        return "CityFilterModel{" +
                "city='" + city + '\'' +
                ", pincode='" + pincode + '\'' +
                ", isSelected=" + isSelected +
                ", locality='" + locality + '\'' +
                ", cityEn='" + cityEn + '\'' +
                ", localityEn='" + localityEn + '\'' +
                '}';
    }
}
