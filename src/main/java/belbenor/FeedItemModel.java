/*
 * Describes one feed entry, which may carry a native ad, nested item lists, display text, links, a
 * product and several display flags. It is a plain holder: each setter overwrites one field and
 * each getter returns it unchanged, with no validation or derived values. Only the constructor
 * sets initial values, and it sets just loaded and note.
 */
package belbenor;

import com.google.android.gms.ads.nativead.NativeCustomFormatAd;

import eltalia.commonlibrary.api.network.model.PageTypeModel;

import java.util.ArrayList;

public class FeedItemModel {
    /**
     * Package-private, so belbenor classes can read or replace the ad without the accessor pair;
     * it is null until set.
     */
    NativeCustomFormatAd nativeAd;
    /**
     * Explicitly null until a setter runs. getItems and getChildItems return the stored
     * references, so edits through them change this object's lists.
     */
    private ArrayList items = null;
    private ArrayList childItems = null;
    private String headline;
    private String category;
    private String imageUrl;
    private String extraText;
    /**
     * Public, so any class can flip selection without setSelected, and isSelected reports
     * whichever write came last.
     */
    public boolean selected;
    private String note;
    private int index;
    private int count;
    private String label;

    private String buttonText;
    /**
     * Boxed, so getPrice returns null rather than 0 until setPrice runs; unboxing it into an int
     * before that throws NullPointerException.
     */
    private Integer price;
    /**
     * Both are declared on one line and both start at 0. An unset sortOrder therefore ties with
     * any item explicitly set to 0.
     */
    private int position, sortOrder;
    private boolean loaded;
    private ArrayList extraItems;
    private PageTypeModel product;
    private String landingUrl;
    /**
     * Stored without range checks, so any int, including a negative one, is returned by getRating
     * as given.
     */
    private int rating;
    private boolean expanded;
    private String tag;
    private String subtitle;
    private String videoUrl;
    private boolean featured;

    /**
     * Defaults to false, so isVisible reports false until setVisible(true) is called.
     */
    private boolean visible;

    /**
     * loaded is already false by default. Setting note to an empty string makes getNote return an
     * empty string instead of null before setNote runs.
     */
    public FeedItemModel() {
        loaded = false;
        note = "";
    }

    public void setNativeAd(NativeCustomFormatAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    public void setItems(ArrayList items) {
        this.items = items;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setChildItems(ArrayList childItems) {
        this.childItems = childItems;
    }

    public void setExtraItems(ArrayList extraItems) {
        this.extraItems = extraItems;
    }

    public void setExtraText(String extraText) {
        this.extraText = extraText;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setProduct(PageTypeModel product) {
        this.product = product;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setLandingUrl(String landingUrl) {
        this.landingUrl = landingUrl;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public void setFeatured(boolean featured) {
        this.featured = featured;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public int getIndex() {
        return index;
    }

    public NativeCustomFormatAd getNativeAd() {
        return nativeAd;
    }

    public ArrayList getItems() {
        return items;
    }

    public String getHeadline() {
        return headline;
    }

    public ArrayList getChildItems() {
        return childItems;
    }

    public String getCategory() {
        return category;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getNote() {
        return note;
    }

    public String getLabel() {
        return label;
    }

    public String getButtonText() {
        return buttonText;
    }

    public Integer getPrice() {
        return price;
    }

    public int getPosition() {
        return position;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public ArrayList getExtraItems() {
        return extraItems;
    }

    public PageTypeModel getProduct() {
        return product;
    }

    public String getLandingUrl() {
        return landingUrl;
    }


    public int getRating() {
        return rating;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTag() {
        return tag;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public int getCount() {
        return count;
    }

    public boolean isVisible() {
        return visible;
    }
    public boolean isSelected() {
        return selected;
    }

    public boolean isFeatured() {
        return featured;
    }

    public boolean isExpanded() {
        return expanded;
    }

}
