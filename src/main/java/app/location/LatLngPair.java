package app.location;

/**
 * A position as the text of its latitude and longitude.
 */
public class LatLngPair {

    private final String latitude;
    private final String longitude;

    public LatLngPair(String latitude, String longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    /** "latitude,longitude", as a maps address takes it. */
    public String getAddress() {
        return latitude + "," + longitude;
    }
}
