package config;

/**
 * Keys shared by the search listing and the share screen.
 */
public abstract class Constants {

    public static final String KEY_DISCOUNT = "discount";
    public static final String KEY_PREMIUM = "premium";
    public static final String KEY_FILTER_JSON = "KEY_FILTER_JSON";

    /**
     * Request code of the storage permission request made before an image is shared.
     */
    public static final int WRITE_AND_READ_PERMISSION = 1001;
}
