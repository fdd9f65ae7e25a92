/*
 * Holds the display data for one native custom-format ad from the Google Mobile Ads SDK, together
 * with the loaded ad object. It has two separate groups of fields. Headline, subtitle, price text
 * and the enabled and visible flags are read and written through getters and setters. Title,
 * description, price, badge, image URL, share URL, CTA text, rating, footnote and category are
 * filled only by the ten-argument constructor and have no setters.
 */
package app.data;

import com.google.android.gms.ads.nativead.NativeCustomFormatAd;

public class CustomFormatAdData {

    /**
     * Package-private, so code in app.data can change it without setVisible. It starts false, as
     * enabled does.
     */
    boolean visible = false;
    private boolean enabled = false;
    /**
     * Package-private and null until setNativeAd is called. Neither constructor sets it.
     */
    NativeCustomFormatAd nativeAd;
    private String headline;
    private String subtitle;
    /**
     * Starts as an empty string rather than null, unlike the other strings, so getPriceText
     * returns "" until setPriceText is called.
     */
    private String priceText = "";
    private String title;
    private String description;
    private String price;
    private String imageUrl;
    private String badge;
    private String rating;
    private String shareUrl;
    private String category;
    private String footnote;
    private String ctaText;
    private boolean ready = false;

    /**
     * Leaves every string except priceText null; callers then fill the setter-backed fields one by
     * one.
     */
    public CustomFormatAdData() {
    }

    public NativeCustomFormatAd getNativeAd() {
        return nativeAd;
    }

    public String getPrice() {
        return price;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getHeadline() {
        return headline;
    }

    public String getBadge() {
        return badge;
    }

    public String getTitle() {
        return title;
    }

    public String getRating() {
        return rating;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPriceText() {
        return priceText;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setNativeAd(NativeCustomFormatAd ad) {
        this.nativeAd = ad;
    }

    public void setPriceText(String text) {
        this.priceText = text;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }


    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Fills only the ten listed fields. Headline, subtitle and nativeAd stay null, priceText stays
     * "" and both flags stay false. The argument order differs from the field order: badge is
     * fourth, imageUrl fifth and rating eighth, so positional mistakes compile silently.
     */
    public CustomFormatAdData(String title,
                              String description,
                              String price,
                              String badge,
                              String imageUrl,
                              String shareUrl,
                              String ctaText,
                              String rating,
                              String footnote,
                              String category) {
        this.title = title;
        this.description = description;
        this.price = price;
        this.badge = badge;
        this.imageUrl = imageUrl;
        this.shareUrl = shareUrl;
        this.ctaText = ctaText;
        this.rating = rating;
        this.footnote = footnote;
        this.category = category;
    }

}
