/*
 * Models one node of the feed menu tree and implements Expandable so a list can show its sub menu:
 * getChildren returns the subMenu list and hasChildren tells whether it holds any entry. The
 * constructor sets title, url, image and page type; of these only title has a setter afterwards.
 * The header state and the ad strings are plain flags and values that callers set.
 */
package app.community5;

import com.google.android.gms.ads.nativead.NativeCustomFormatAd;

import java.util.ArrayList;
import java.util.List;

import app.recycler.Expandable;
import eltalia.commonlibrary.api.network.model.PageTypeModel;

/**
 * An entry of the community feed menu: its name, web url, image and app page, and its sub menu.
 * The list's first row is a header entry (header true) that may carry a prefetched ad.
 */
public class FeedMenuItem implements Expandable {
    private String title;
    private String url;
    private String imageUrl;
    private PageTypeModel pageType;
    private String subtitle = "";
    private boolean expanded;
    private boolean header;
    /**
     * Both ad strings start as "", so a row never given ad data returns empty strings, not null.
     */
    private String adResponse = "";
    private String adUnit = "";
    private NativeCustomFormatAd nativeAd;
    /**
     * Starts empty, so getChildren gives an empty list rather than null until setSubMenu swaps in
     * the caller's own list, which may be null.
     */
    private ArrayList<FeedMenuItem> subMenu = new ArrayList<>();

    public FeedMenuItem(String title, String url, String imageUrl, PageTypeModel pageType) {
        this.title = title;
        this.url = url;
        this.imageUrl = imageUrl;
        this.pageType = pageType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public PageTypeModel getPageType() {
        return pageType;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean isHeader() {
        return header;
    }

    public void setHeader(boolean header) {
        this.header = header;
    }

    public String getAdResponse() {
        return adResponse;
    }

    public void setAdResponse(String adResponse) {
        this.adResponse = adResponse;
    }

    public String getAdUnit() {
        return adUnit;
    }

    public void setAdUnit(String adUnit) {
        this.adUnit = adUnit;
    }

    public NativeCustomFormatAd getNativeAd() {
        return nativeAd;
    }

    public void setSubMenu(ArrayList<FeedMenuItem> subMenu) {
        this.subMenu = subMenu;
    }

    @Override
    public List getChildren() {
        return subMenu;
    }

    @Override
    public boolean hasChildren() {
        // Checks null first because setSubMenu accepts null; an empty list also gives false.
        return subMenu != null && !subMenu.isEmpty();
    }
}
