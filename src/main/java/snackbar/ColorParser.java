package snackbar;

import android.graphics.Color;

/**
 * Hex colours as the snackbar callers write them, with or without the leading "#":
 * "FFFFFF" and "#FFFFFF" both give white.
 */
public abstract class ColorParser {

    public static int parseColor(String hex) {
        String value = hex.trim();
        return Color.parseColor(value.startsWith("#") ? value : "#" + value);
    }

    public static int parse(String hex) {
        return parseColor(hex);
    }
}
