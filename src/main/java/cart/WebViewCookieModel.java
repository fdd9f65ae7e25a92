/*
 * Holds cookie values for the web view as plain strings, each null until set, and prints them all
 * through toString. Most fields have both a getter and a setter, but auth and cart have only
 * setters, so toString is the one place in this class that exposes them. No field is checked or
 * converted on the way in, so latitude, longitude and pincode keep whatever text the caller
 * passes.
 */
package cart;

public class WebViewCookieModel {

    private String emirates;
    private String locality;
    private String pincode;
    private String trynBuy;
    private String giftwrap;
    private String cart;
    private String shortlist;
    private String latitude;
    private String longitude;
    private String googletextdata;
    /**
     * Write-only through this class; its value appears only in the toString output.
     */
    private String auth;

    public String getEmirates() {
        return emirates;
    }

    public String getLocality() {
        return locality;
    }

    public String getPincode() {
        return pincode;
    }

    public String getGiftwrap() {
        return giftwrap;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getGoogletextdata() {
        return googletextdata;
    }

    public void setLocality(String locality) {
        this.locality = locality;
    }

    public void setEmirates(String emirates) {
        this.emirates = emirates;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public String getShortlist() {
        return shortlist;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public void setShortlist(String shortlist) {
        this.shortlist = shortlist;
    }

    public String getTryNbuy() {
        return trynBuy;
    }

    public void setCart(String cart) {
        this.cart = cart;
    }

    public void setGiftwrap(String giftwrap) {
        this.giftwrap = giftwrap;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setGoogletextdata(String googletextdata) {
        this.googletextdata = googletextdata;
    }

    public void setTryNbuy(String trynBuy) {
        this.trynBuy = trynBuy;
    }

    /**
     * Prints every field, including auth and cart, with null fields printed as the word null
     * inside the quotes.
     */
    @Override
    public String toString() {
        return "WebViewCookieModel{" +
                "auth='" + auth + '\'' +
                ", shortlist='" + shortlist + '\'' +
                ", cart='" + cart + '\'' +
                ", pinocde='" + pincode + '\'' +
                ", emirates='" + emirates + '\'' +
                ", locality='" + locality + '\'' +
                ", trynBuy='" + trynBuy + '\'' +
                ", giftwrap='" + giftwrap + '\'' +
                ", latitude='" + latitude + '\'' +
                ", longitude='" + longitude + '\'' +
                ", googletextdata='" + googletextdata + '\'' +
                '}';
    }
}
