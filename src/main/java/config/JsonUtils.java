package config;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * A banner link carries its page data as URL-encoded JSON text.
 */
public abstract class JsonUtils {

    /**
     * The URL-decoded text; the text unchanged where it is not valid URL encoding.
     */
    public static String decode(String encoded) {
        try {
            return URLDecoder.decode(encoded, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return encoded;
        }
    }
}
