/*
 * Carries one row of an offer page: its text, dates, media links, flags and position, filled by
 * setters and read back by getters. String fields start empty and cpid starts as "0", so unset
 * values read as empty text rather than null. A few setters do more than store: the image, video
 * and page-name setters trim and ignore null, and setEndDate can clear the end-date validity flag.
 * toString prints the row's values and adds the banner list size when that list is present.
 */
package app.models;

import java.util.ArrayList;

public class OfferRowModel {
    private long bannerPosition = 0;
    /**
     * Starts as the string "0" rather than empty, unlike the other string fields.
     */
    private String cpid = "0";
    private String couponCode = "";
    private String couponText = "";
    private String description = "";
    /**
     * Kept apart from endDate: only endDate drives isEndDateValid, while this value is stored by
     * setEndDat and printed by toString.
     */
    private String endDat = "";
    private String endDate = "";
    private String currentSysDate = "";
    private String imagesUrl = "";
    private String imgBgColor = "";
    private boolean active = false;
    private boolean html = false;
    private long moid = 0;
    private boolean offerSold = false;
    private String pageName = "";
    private int positionId = 0;         // positionID
    private boolean remainder = false;
    private long rowId = 0;             //rowID
    private String rowTitle = "";
    private String rowType = "";
    private String startDate = "";
    private String topHeader = "";
    private String videoUrl = "";
    /**
     * Left null until setFourRotatingBannersList runs, so getFourRotatingBannersList can return
     * null, and toString checks for that before reading the size.
     */
    private ArrayList fourRotatingBannersList;
    /**
     * Public with no accessor, so it is read and written as a bare field; it starts at -1.
     */
    public int index = -1;

    private boolean offerEndFlag = false;
    private String productJsonUrl = "";

    private long gsoValidForMonths = 0;
    /**
     * Starts true and turns false when setEndDate gets a blank value or setEndDateValid(false) is
     * called.
     */
    private boolean isEndDateValid = true;

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEndDat(String endDat) {
        this.endDat = endDat;
    }

    /**
     * The argument must not be null, because trim is called on it. Only a blank value changes the
     * flag, and a non-blank date leaves it as it was. So after setEndDate("  ") clears it, a later
     * non-blank date keeps it false until setEndDateValid(true) runs.
     */
    public void setEndDate(String endDate) {
        this.endDate = endDate;
        // a blank end date marks the end date as invalid
        if (endDate.trim().equalsIgnoreCase("")) {
            isEndDateValid = false;
        }
    }


    public void setFourRotatingBannersList(ArrayList fourRotatingBannersList) {
        this.fourRotatingBannersList = fourRotatingBannersList;
    }

    public void setHtml(boolean html) {
        this.html = html;
    }

    /**
     * A null argument keeps the previous value instead of storing null. Otherwise the surrounding
     * spaces are cut, so " img.jpg " is stored as "img.jpg".
     */
    public void setImagesUrl(String imagesUrl) {
        if (imagesUrl != null) {
            this.imagesUrl = imagesUrl.trim();
        }
    }

    public void setImgBgColor(String imgBgColor) {
        this.imgBgColor = imgBgColor;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setMoid(long moid) {
        this.moid = moid;
    }

    public void setOfferEndFlag(boolean offerEndFlag) {
        this.offerEndFlag = offerEndFlag;
    }

    public void setOfferSold(boolean offerSold) {
        this.offerSold = offerSold;
    }

    /**
     * Same null handling and trimming as setImagesUrl, so pageName cannot become null through this
     * setter.
     */
    public void setPageName(String pageName) {
        if (pageName != null) {
            this.pageName = pageName.trim();
        }
    }

    public void setPositionId(int positionId) {
        this.positionId = positionId;
    }

    public void setProductJsonUrl(String productJsonUrl) {
        this.productJsonUrl = productJsonUrl;
    }

    public void setRemainder(boolean remainder) {
        this.remainder = remainder;
    }

    public void setRowId(long rowId) {
        this.rowId = rowId;
    }

    public void setRowTitle(String rowTitle) {
        this.rowTitle = rowTitle;
    }

    public void setRowType(String rowType) {
        this.rowType = rowType;
    }

    public void setGsoValidForMonths(long gsoValidForMonths) {
        this.gsoValidForMonths = gsoValidForMonths;
    }

    /**
     * Sets the flag directly, overriding whatever setEndDate decided before.
     */
    public void setEndDateValid(boolean endDateValid) {
        isEndDateValid = endDateValid;
    }

    public void setTopHeader(String topHeader) {
        this.topHeader = topHeader;
    }

    /**
     * Same rule as the other URL setter: null is ignored and any other value is stored trimmed.
     */
    public void setVideoUrl(String videoUrl) {
        if (videoUrl != null) {
            this.videoUrl = videoUrl.trim();
        }
    }

    public void setCurrentSysDate(String currentSysDate) {
        this.currentSysDate = currentSysDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setBannerPosition(long bannerPosition) {
        this.bannerPosition = bannerPosition;
    }

    public void setCpid(String cpid) {
        this.cpid = cpid;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public void setCouponText(String couponText) {
        this.couponText = couponText;
    }

    public String getCpid() {
        return cpid;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public String getCouponText() {
        return couponText;
    }

    public String getCurrentSysDate() {
        return currentSysDate;
    }

    public String getDescription() {
        return description;
    }

    public String getEndDate() {
        return endDate;
    }

    public ArrayList getFourRotatingBannersList() {
        return fourRotatingBannersList;
    }

    public String getImagesUrl() {
        return imagesUrl;
    }

    public String getPageName() {
        return pageName;
    }

    public int getPositionId() {
        return positionId;
    }

    public String getProductJsonUrl() {
        return productJsonUrl;
    }

    public String getRowTitle() {
        return rowTitle;
    }

    public String getRowType() {
        return rowType;
    }

    public long getGsoValidForMonths() {
        return gsoValidForMonths;
    }

    public String getTopHeader() {
        return topHeader;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public boolean isOfferEndFlag() {
        return offerEndFlag;
    }

    public boolean isOfferSold() {
        return offerSold;
    }

    public boolean isRemainder() {
        return remainder;
    }

    public boolean isEndDateValid() {
        return isEndDateValid;
    }

    @Override
    public String toString() {

        // Several values are labelled differently from their field names, such as CPID,
        // imgBGColor, positionID and rowID, and the banner list is printed through its own
        // toString.
        String str = ("OfferRowModel [bannerPosition=" + bannerPosition + ", CPID=" + cpid + ", couponCode=" + couponCode + ", couponText=" + couponText +
                ", description=" + description + ", endDat=" + endDat + ", endDate=" + endDate +
                ", currentSysDate=" + currentSysDate + ", imagesUrl=" + imagesUrl + ", imgBGColor=" + imgBgColor + ", active=" + active +
                ", html=" + html + ", moid=" + moid + ", offerSold=" + offerSold + ", pageName=" + pageName +
                ", positionID=" + positionId + ", remainder=" + remainder + ", rowID=" + rowId + ", rowTitle=" + rowTitle +
                ", rowType=" + rowType + ", startDate=" + startDate + ", topHeader=" + topHeader + ", videoUrl=" + videoUrl +
                ", fourRotatingBannersList=" + fourRotatingBannersList + ", index=" + index + ", offerEndFlag=" + offerEndFlag +
                ", productJsonUrl=" + productJsonUrl + "]");

        // The null check keeps toString from failing when no banner list was set; with three
        // banners it appends " Four row length = 3".
        if (fourRotatingBannersList != null)
            str = str + " Four row length = " + fourRotatingBannersList.size();

        return str;
    }


}
