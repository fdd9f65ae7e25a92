/*
 * Plain mutable holder that carries either a native custom-format ad with its display texts and
 * media flags, or a bumpie frame row, through getters and setters with no logic of their own.
 * Several fields are reached by more than one accessor pair, so the names overlap. week is written
 * by setWeekNumber and setTitle and read by getWeek, getTitle and getBumpieDesc. count is written
 * by setCount and setBumpieLoaded and read by getCount and getItemCount. date is written by
 * setStartWeekDate and setBumpieDate. Whichever setter runs last decides the value every matching
 * getter returns.
 */
package app.ads;

import com.google.android.gms.ads.nativead.NativeCustomFormatAd;

public class NativeAdHolder {


    /**
     * Package-private so classes in app.ads can reach it directly; null until setAd is called.
     */
    NativeCustomFormatAd ad;
    /**
     * iconUrl, headline, advertiser, price, videoUrl and store have no default, so reading them
     * before their setter returns null, while body, imageUrl, callToAction and disclaimer start as
     * "".
     */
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
    /**
     * Defaults to 0; on a frame row it holds the bumpie-loaded value from setBumpieLoaded.
     */
    private int count;
    private boolean mediaLoaded = false;
    /**
     * Package-private like ad, and false until setVideoAvailable(true).
     */
    boolean videoAvailable = false;
    // A bumpie frame (the My Bumpie listing, a memory's bumpie) travels in the same holder: its week,
    // shown as its title, the frame, its date (from which the frame can be used, or on which the
    // bumpie was taken), and on the listing's ad row the ad's json and custom format id.
    private String week = "";
    private String frameId = "";
    private String frameUrl = "";
    private String date = "";
    private String bumpieId = "";
    private String json = "";
    /**
     * Written only through setDescription and read back through getCustomFormatId.
     */
    private String customFormatId = "";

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

    public void setWeekNumber(String week) {
        this.week = week;
    }

    /**
     * Writes the same week field as setWeekNumber, so the title and the week number cannot differ.
     */
    public void setTitle(String title) {
        this.week = title;
    }

    public String getWeek() {
        return week;
    }

    public String getTitle() {
        return week;
    }

    /**
     * Returns week too, so a bumpie's description is its title.
     */
    public String getBumpieDesc() {
        return week;
    }

    public void setFrameId(String frameId) {
        this.frameId = frameId;
    }

    public String getFrameId() {
        return frameId;
    }

    public void setFrameImage(String frameUrl) {
        this.frameUrl = frameUrl;
    }

    public String getFrameUrl() {
        return frameUrl;
    }

    /** The uploaded bumpie's picture stands in imageUrl once the frame holds one. */
    public String getThumbnailUrl() {
        return imageUrl;
    }

    /** 0 while the frame holds no bumpie; read back through getItemCount. */
    public void setBumpieLoaded(int bumpieLoaded) {
        this.count = bumpieLoaded;
    }

    public void setStartWeekDate(String date) {
        this.date = date;
    }

    /**
     * Shares date with setStartWeekDate; getDate and getBumpieDate both return it.
     */
    public void setBumpieDate(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    public String getBumpieDate() {
        return date;
    }

    public void setBumpieId(String bumpieId) {
        this.bumpieId = bumpieId;
    }

    /**
     * Stores the ad's json, which getJson returns; "" until called.
     */
    public void setAdNValue(String json) {
        this.json = json;
    }

    public String getJson() {
        return json;
    }

    /**
     * Despite its name, this sets customFormatId; no separate description field exists.
     */
    public void setDescription(String customFormatId) {
        this.customFormatId = customFormatId;
    }

    public String getCustomFormatId() {
        return customFormatId;
    }
}
