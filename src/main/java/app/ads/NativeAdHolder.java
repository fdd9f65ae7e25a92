package app.ads;

import com.google.android.gms.ads.nativead.NativeCustomFormatAd;

/**
 * Holder for one custom-format native ad and the fields read from it. body, imageUrl, callToAction
 * and disclaimer start empty. iconUrl, headline, advertiser, price, videoUrl and store start null.
 */
public class NativeAdHolder {


    /**
     * Package-private, so classes in app.ads can read or set it without going through the
     * accessors.
     */
    NativeCustomFormatAd ad;
    private String iconUrl;
    private String body = "";
    private boolean enabled = false;
    private String headline;
    private String imageUrl = "";
    private String callToAction = "";
    private String advertiser;
    private String disclaimer = "";
    private String price;
    private String videoUrl;
    private String store;
    private int count;
    private boolean mediaLoaded = false;
    boolean videoAvailable = false;

    public void setPrice(String price) {
        this.price = price;
    }

    public void setVideoAvailable(boolean videoAvailable) {
        this.videoAvailable = videoAvailable;
    }

    public void setStore(String store) {
        this.store = store;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public NativeCustomFormatAd getAd() {
        return ad;
    }

    public String getBody() {
        return body;
    }

    public String getAdvertiser() {
        return advertiser;
    }

    public String getDisclaimer() {
        return disclaimer;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * getCount and getItemCount return the same field.
     */
    public int getCount() {
        return count;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public String getHeadline() {
        return headline;
    }

    public String getPrice() {
        return price;
    }

    public String getStore() {
        return store;
    }

    public boolean isVideoAvailable() {
        return videoAvailable;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getItemCount() {
        return count;
    }

    public void setAd(NativeCustomFormatAd ad) {
        this.ad = ad;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setAdvertiser(String advertiser) {
        this.advertiser = advertiser;
    }

    public void setDisclaimer(String disclaimer) {
        this.disclaimer = disclaimer;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setCallToAction(String callToAction) {
        this.callToAction = callToAction;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public void setMediaLoaded(boolean mediaLoaded) {
        this.mediaLoaded = mediaLoaded;
    }
}
