/*
 * Plain holder for five cookie strings: auth, map, pin code, emirate and locality. It has only
 * setters, so its values can be read back only through toString, which prints each field and shows
 * unset ones as null.
 */
package ae.eltalia.shopping.parenting.activity.mapLocation;

public class WebViewCookieModel {
    private String auth;
    private String map;
    private String pinCode;
    private String emirates;
    private String locality;

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public void setEmirates(String emirates) {
        this.emirates = emirates;
    }

    public void setLocality(String locality) {
        this.locality = locality;
    }

    public void setMap(String map) {
        this.map = map;
    }

    public void setPinCode(String pinCode) {
        this.pinCode = pinCode;
    }

    @Override
    public String toString() {
        return "WebViewCookieModel{" +
                "auth='" + auth + '\'' +
                ", map='" + map + '\'' +
                ", pinocde='" + pinCode + '\'' +
                ", emirates='" + emirates + '\'' +
                ", locality='" + locality + '\'' +
                '}';
    }
}
