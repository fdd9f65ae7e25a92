package app.models;

/**
 * An offer badge of a product tile (free shipping, new, combo, best seller, premium): its text,
 * the text's colour and the icon drawn as its background.
 */
public class OfferItem {

    private final String text;
    private final int textColor;
    private final int backgroundRes;

    public OfferItem(String text, int textColor, int backgroundRes) {
        this.text = text;
        this.textColor = textColor;
        this.backgroundRes = backgroundRes;
    }

    public String getText() {
        return text;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getBackgroundRes() {
        return backgroundRes;
    }
}
