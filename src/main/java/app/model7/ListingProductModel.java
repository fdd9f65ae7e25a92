/*
 * Holds one product row of a listing, plus optional ad-slot and filter state, so it can be shown,
 * shortlisted or passed between Android components. Most details are strings that start empty and
 * move through setters and getters. combo is derived from the offer type and the tooltip array
 * from the tooltip text. There are two transport paths. Parcelable needs writeToParcel and the
 * Parcel constructor to handle the same fields in the same order. Java serialization skips the
 * transient ad response. Fields such as visible, dfpToLoad, bannerPosition and filterNumber are
 * not parceled, so a parceled copy returns them to their declared defaults.
 */
package app.model7;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.ads.nativead.NativeCustomFormatAd;

import java.io.Serializable;
import java.util.Arrays;

public class ListingProductModel implements Serializable, Parcelable {

    /**
     * Starts at 0 and is set by callers; it is not written to the parcel.
     */
    private int adErrorCode;
    /**
     * transient keeps the ad object out of Java serialization, so a deserialized copy holds null
     * here. It is not parceled either, so ad content must be reattached after any copy.
     */
    private transient NativeCustomFormatAd adResponse;
    /**
     * Starts false until setVisible(true) is called; it is not parceled.
     */
    private boolean visible = false;
    /**
     * Has no initializer, so it is null until setProductUrl runs; it is not parceled.
     */
    String productUrl;

    /**
     * Most strings start empty so getters return empty text rather than null for unset values.
     * shippingDate here has no initializer and starts null.
     */
    String productId = "", productInfoId = "", productName = "", productNameEn = "", productDesc = "", productList = "", brandId = "", shippingDate, mrp = "", discPrice = "", discount = "", currentStock = "";
    String productGroupId = "", brandName = "", ageF = "", ageT = "", subcatName = "", catName = "", subcatNameEn = "", catNameEn = "", subCatId = "", productCatId = "";
    String colorCount = "", sizeCount = "", ttData = "", earnCash = "", offerType = "", specialOfferId = "", newSort = "", puCost = "", colorSwatchProductId = "";
    String vrooom = "", brandNameEn = "", sortKey = "", puWipe = "", newDays = "", createdDate = "", altProductId = "", productTypes = "", productType = "", textRelevance = "", tooltipData = "";
    /**
     * combo is derived by setOfferType but can also be set through setCombo, and whichever of the
     * two runs last decides its value.
     */
    boolean combo;

    /**
     * premium has no initializer and starts null, unlike the empty strings beside it.
     */
    String  colorCode = "", size = "", rating = "", review = "", excl = "", bestSeller = "", images = "", premium, assembly = "", installation = "";

    /**
     * Both arrays start null. toolTipArray is normally rebuilt by setTooltipData, while
     * prolistArray is only ever assigned as given.
     */
    String[] prolistArray, toolTipArray;
    boolean shortlisted = false;
    /**
     * These four strings start empty and are parceled at the end, after sortKey and shortlisted.
     */
    String parent = "", prank = "", activeDate = "", score = "";


    /**
     * dfpToLoad starts true, bannerPosition starts at 0 and bannerUnitId starts null. None of
     * these four fields is written to the parcel.
     */
    boolean dfpPageType = false;
    boolean dfpToLoad = true;
    int bannerPosition = 0;
    String bannerUnitId;


    /**
     * Rebuilds a model by reading values in exactly the order writeToParcel writes them. Adding,
     * removing or reordering a field on one side only shifts every later read onto the wrong
     * field. Field initializers run before this body, so fields not read here keep their declared
     * defaults, such as visible false, dfpToLoad true and calculatedPosDFP -1.
     */
    protected ListingProductModel(Parcel in) {
        productId = in.readString();
        productInfoId = in.readString();
        productName = in.readString();
        productNameEn = in.readString();
        productDesc = in.readString();
        productList = in.readString();
        brandId = in.readString();
        mrp = in.readString();
        discPrice = in.readString();
        discount = in.readString();
        currentStock = in.readString();
        productGroupId = in.readString();
        brandName = in.readString();
        ageF = in.readString();
        ageT = in.readString();
        subcatName = in.readString();
        catName = in.readString();
        subcatNameEn = in.readString();
        catNameEn = in.readString();
        subCatId = in.readString();
        productCatId = in.readString();
        colorCount = in.readString();
        sizeCount = in.readString();
        ttData = in.readString();
        earnCash = in.readString();
        offerType = in.readString();
        specialOfferId = in.readString();
        newSort = in.readString();
        puCost = in.readString();
        newDays = in.readString();
        createdDate = in.readString();
        altProductId = in.readString();
        productTypes = in.readString();
        productType = in.readString();
        textRelevance = in.readString();
        tooltipData = in.readString();
        // combo was written as one byte, 1 for true and 0 for false, so any nonzero byte reads
        // back as true.
        combo = in.readByte() != 0;
        colorCode = in.readString();
        size = in.readString();
        rating = in.readString();
        review = in.readString();
        excl = in.readString();
        bestSeller = in.readString();
        images = in.readString();
        premium = in.readString();
        // shippingDate, colorSwatchProductId and vrooom are read at this point because
        // writeToParcel writes them here, not in declaration order.
        shippingDate = in.readString();
        colorSwatchProductId = in.readString();
        vrooom = in.readString();
        // Both arrays are restored directly, so toolTipArray is not recomputed from tooltipData on
        // this path.
        prolistArray = in.createStringArray();
        toolTipArray = in.createStringArray();
        brandNameEn = in.readString();
        sortKey = in.readString();
        // shortlisted was written as an int, 1 for true, so any other value reads back as false.
        if(in.readInt() == 1){
            shortlisted = true;
        } else
            shortlisted = false;
        parent = in.readString();
        prank = in.readString();
        activeDate = in.readString();
        score = in.readString();
        assembly = in.readString();
        installation = in.readString();
    }

    /**
     * Android looks up this public static CREATOR to rebuild instances from a Parcel. newArray
     * only allocates an array of the given size, with every slot null.
     */
    public static final Creator<ListingProductModel> CREATOR = new Creator<ListingProductModel>() {
        @Override
        public ListingProductModel createFromParcel(Parcel in) {
            return new ListingProductModel(in);
        }

        @Override
        public ListingProductModel[] newArray(int size) {
            return new ListingProductModel[size];
        }
    };

    /**
     * Stores the raw text and rebuilds toolTipArray right away so the two stay in step. A null
     * argument throws NullPointerException inside the split.
     */
    public void setTooltipData(String tooltipData) {
        this.tooltipData = tooltipData;
        parseTooltipArray();
    }

    /**
     * String.split on a comma keeps inner empty pieces and drops trailing ones. For example,
     * "a,,b" gives three entries "a", "" and "b", while "a,b," gives only "a" and "b".
     */
    private void parseTooltipArray() {
        toolTipArray = tooltipData.split(",");
    }

    /**
     * puWipe starts empty and is not parceled, so a parceled copy returns it to empty.
     */
    public String getPUWipe() {
        return puWipe;
    }

    /**
     * These start as false, false and 0, and none of them is written to the parcel.
     */
    boolean preOrder = false;
    boolean filterViewType = false;
    int filterNumber = 0;

    public void setFilterViewType(boolean filterViewType) {
        this.filterViewType = filterViewType;
    }

    public String getProductUrl() {
        return productUrl;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getPremium() {
        return premium;
    }

    public void setInstallation(String installation) {
        this.installation = installation;
    }

    public String getInstallation() {
        return installation;
    }
    public String getProductCatId() {
        return productCatId;
    }

    public void setShortlisted(boolean shortlisted) {
        this.shortlisted = shortlisted;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setVrooom(String vrooom) {
        this.vrooom = vrooom;
    }

    public String getProductGroupId() {
        return productGroupId;
    }

    public void setMrp(String mrp) {
        this.mrp = mrp;
    }

    public String getProductId() {
        return productId;
    }

    public void setNewDays(String newDays) {
        this.newDays = newDays;
    }

    public String getProductInfoId() {
        return productInfoId;
    }

    /**
     * Also recomputes combo, which is true only when the text equals combooffer ignoring case. For
     * example, "ComboOffer" gives true and "combo" gives false. This overwrites any earlier
     * setCombo, and null throws NullPointerException.
     */
    public void setOfferType(String offerType) {
        this.offerType = offerType;
        combo = offerType.equalsIgnoreCase("combooffer");
    }

    public String getProductList() {
        return productList;
    }

    public void setPUCost(String puCost) {
        this.puCost = puCost;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductNameEn() {
        return productNameEn;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    /**
     * Returns the stored array itself, so edits by the caller change the model.
     */
    public String[] getProlistArray() {
        return prolistArray;
    }

    public String getRating() {
        return rating;
    }

    public void setPUWipe(String puWipe) {
        this.puWipe = puWipe;
    }

    public String getShippingDate() {
        return shippingDate;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public String getSize() {
        return size;
    }

    public void setProductUrl(String productUrl) {
        this.productUrl = productUrl;
    }

    public String getSubCatId() {
        return subCatId;
    }

    public void setPrank(String prank) {
        this.prank = prank;
    }

    public String getSubcatNameEn() {
        return subcatNameEn;
    }

    /**
     * Returns the array built by the last setTooltipData or read from the parcel, not a copy.
     */
    public String[] getToolTipArray() {
        return toolTipArray;
    }

    public void setPreOrder(boolean preOrder) {
        this.preOrder = preOrder;
    }

    public String getTooltipData() {
        return tooltipData;
    }

    public void setPremium(String premium) {
        this.premium = premium;
    }

    /**
     * Reflects whichever of setOfferType or setCombo ran last, or the parceled byte for a copy.
     */
    public boolean isCombo() {
        return combo;
    }

    public void setProductCatId(String productCatId) {
        this.productCatId = productCatId;
    }

    public boolean isDfpPageType() {
        return dfpPageType;
    }

    public boolean isDfpToLoad() {
        return dfpToLoad;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public boolean isFilterViewType() {
        return filterViewType;
    }

    public void setProductGroupId(String productGroupId) {
        this.productGroupId = productGroupId;
    }

    public boolean isPreOrder() {
        return preOrder;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setProductInfoId(String productInfoId) {
        this.productInfoId = productInfoId;
    }

    public int getAdErrorCode() {
        return adErrorCode;
    }

    public void setActiveDate(String activeDate) {
        this.activeDate = activeDate;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public NativeCustomFormatAd getAdResponse() {
        return adResponse;
    }

    public void setAdErrorCode(int adErrorCode) {
        this.adErrorCode = adErrorCode;
    }

    public void setProductNameEn(String productNameEn) {
        this.productNameEn = productNameEn;
    }

    public String getAgeF() {
        return ageF;
    }

    /**
     * The ad object is neither serialized nor parceled, so it exists only on this instance.
     */
    public void setAdResponse(NativeCustomFormatAd adResponse) {
        this.adResponse = adResponse;
    }

    public String getAgeT() {
        return ageT;
    }

    public void setAgeF(String ageF) {
        this.ageF = ageF;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getAssembly() {
        return assembly;
    }

    public void setAgeT(String ageT) {
        this.ageT = ageT;
    }

    /**
     * Keeps the caller's array reference, so later edits on either side are shared.
     */
    public void setProlistArray(String[] prolistArray) {
        this.prolistArray = prolistArray;
    }

    public String getBannerUnitId() {
        return bannerUnitId;
    }

    public void setAssembly(String assembly) {
        this.assembly = assembly;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getBestSeller() {
        return bestSeller;
    }

    public void setBannerPosition(int bannerPosition) {
        this.bannerPosition = bannerPosition;
    }

    public void setReview(String review) {
        this.review = review;
    }

    public String getReview() {
        return review;
    }

    public String getBrandId() {
        return brandId;
    }

    public void setBannerUnitId(String bannerUnitId) {
        this.bannerUnitId = bannerUnitId;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBestSeller(String bestSeller) {
        this.bestSeller = bestSeller;
    }

    public String getBrandNameEn() {
        return brandNameEn;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getCatName() {
        return catName;
    }

    public String getCatNameEn() {
        return catNameEn;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setShippingDate(String shippingDate) {
        this.shippingDate = shippingDate;
    }

    public String getColorCode() {
        return colorCode;
    }

    public void setBrandNameEn(String brandNameEn) {
        this.brandNameEn = brandNameEn;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getColorSwatchProductId() {
        return colorSwatchProductId;
    }

    /**
     * Assigns catNameEn exactly as setCatNameEn does.
     */
    public void reapplyCatNameEn(String catNameEn) {
        this.catNameEn = catNameEn;
    }

    public void setSizeCount(String sizeCount) {
        this.sizeCount = sizeCount;
    }

    public String getCurrentStock() {
        return currentStock;
    }

    public void setCatNameEn(String catNameEn) {
        this.catNameEn = catNameEn;
    }

    public void setSpecialOfferId(String specialOfferId) {
        this.specialOfferId = specialOfferId;
    }

    public String getDiscPrice() {
        return discPrice;
    }

    public void setColorCode(String colorCode) {
        this.colorCode = colorCode;
    }

    public void setSubCatId(String subCatId) {
        this.subCatId = subCatId;
    }

    public String getDiscount() {
        return discount;
    }

    public void setColorCount(String colorCount) {
        this.colorCount = colorCount;
    }

    public void setSubcatName(String subcatName) {
        this.subcatName = subcatName;
    }

    public int getFilterNumber() {
        return filterNumber;
    }

    /**
     * Takes effect only until setOfferType runs again and recomputes combo.
     */
    public void setCombo(boolean combo) {
        this.combo = combo;
    }

    public void setSubcatNameEn(String subcatNameEn) {
        this.subcatNameEn = subcatNameEn;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getVrooom() {
        return vrooom;
    }

    public void setCurrentStock(String currentStock) {
        this.currentStock = currentStock;
    }

    public String getMrp() {
        return mrp;
    }

    public void setDfpPageType(boolean dfpPageType) {
        this.dfpPageType = dfpPageType;
    }

    public String getNewDays() {
        return newDays;
    }

    public void setDfpToLoad(boolean dfpToLoad) {
        this.dfpToLoad = dfpToLoad;
    }

    public String getOfferType() {
        return offerType;
    }

    public void setDiscPrice(String discPrice) {
        this.discPrice = discPrice;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    /**
     * Builds a debug string in which several labels differ from field names. For example,
     * f__productid prints altProductId and text_relevance prints textRelevance. adResponse prints
     * through its own toString.
     */
    @Override
    public String toString() {
        return "ListingProductModel{" +
                "productId='" + productId + '\'' +
                ", productInfoId='" + productInfoId + '\'' +
                ", productName='" + productName + '\'' +
                ", productNameEn='" + productNameEn + '\'' +
                ", productDesc='" + productDesc + '\'' +
                ", productList='" + productList + '\'' +
                ", brandId='" + brandId + '\'' +
                ", mrp='" + mrp + '\'' +
                ", discPrice='" + discPrice + '\'' +
                ", discount='" + discount + '\'' +
                ", currentStock='" + currentStock + '\'' +
                ", productGroupId='" + productGroupId + '\'' +
                ", brandName='" + brandName + '\'' +
                ", brandNameEn='" + brandNameEn + '\'' +
                ", ageF='" + ageF + '\'' +
                ", ageT='" + ageT + '\'' +
                ", subcatName='" + subcatName + '\'' +
                ", catName='" + catName + '\'' +
                ", subcatNameEn='" + subcatNameEn + '\'' +
                ", catNameEn='" + catNameEn + '\'' +
                ", subCatId='" + subCatId + '\'' +
                ", productCatId='" + productCatId + '\'' +
                ", colorCount='" + colorCount + '\'' +
                ", sizeCount='" + sizeCount + '\'' +
                ", ttData='" + ttData + '\'' +
                ", earnCash='" + earnCash + '\'' +
                ", offerType='" + offerType + '\'' +
                ", specialOfferId='" + specialOfferId + '\'' +
                ", newSort='" + newSort + '\'' +
                ", PUCost='" + puCost + '\'' +
                ", colorSwatchProductId='" + colorSwatchProductId + '\'' +
                ", isVrooom='" + vrooom + '\'' +
                ", adResppnse=" + adResponse +
                ", adErrorCode=" + adErrorCode +
                ", PUWipe='" + puWipe + '\'' +
                ", newDays='" + newDays + '\'' +
                ", createdDate='" + createdDate + '\'' +
                ", f__productid='" + altProductId + '\'' +
                ", product_types='" + productTypes + '\'' +
                ", productType='" + productType + '\'' +
                ", text_relevance='" + textRelevance + '\'' +
                ", tooltipData='" + tooltipData + '\'' +
                ", isCombo=" + combo +
                ", colorCode='" + colorCode + '\'' +
                ", size='" + size + '\'' +
                ", rating='" + rating + '\'' +
                ", review='" + review + '\'' +
                ", excl='" + excl + '\'' +
                ", bestSeller='" + bestSeller + '\'' +
                ", images='" + images + '\'' +
                ", premium='" + premium + '\'' +
                ", isShortlisted=" + shortlisted +
                ", parent='" + parent + '\'' +
                ", prank='" + prank + '\'' +
                ", activeDate='" + activeDate + '\'' +
                ", score='" + score + '\'' +
                ", dfpPageType=" + dfpPageType +
                ", dfpToLoad=" + dfpToLoad +
                ", bannerPosition=" + bannerPosition +
                ", bannerUnitId='" + bannerUnitId + '\'' +
                ", shippingdate='" + shippingDate + '\'' +
                ", isPreOrder=" + preOrder +
                ", isFilterViewType=" + filterViewType +
                ", filterNumber=" + filterNumber +
                ", calculatedPosDFP=" + calculatedPosDFP +
                ", prolistArray=" + Arrays.toString(prolistArray) +
                ", toolTipArray=" + Arrays.toString(toolTipArray) +
                ", assembly='" + assembly + '\'' +
                ", installation='" + installation + '\'' +
                '}';
    }

    /**
     * Starts at -1 and is not written to the parcel.
     */
    int calculatedPosDFP = -1;


    /**
     * Leaves every field at its declared default. Most strings are empty, while productUrl,
     * shippingDate, premium, bannerUnitId and both arrays are null.
     */
    public ListingProductModel() {

    }


    /**
     * Writes fields in the exact order the Parcel constructor reads them. The two booleans use
     * different encodings: combo as a byte and shortlisted as an int. Each reader must match its
     * writer.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productId);
        dest.writeString(productInfoId);
        dest.writeString(productName);
        dest.writeString(productNameEn);
        dest.writeString(productDesc);
        dest.writeString(productList);
        dest.writeString(brandId);
        dest.writeString(mrp);
        dest.writeString(discPrice);
        dest.writeString(discount);
        dest.writeString(currentStock);
        dest.writeString(productGroupId);
        dest.writeString(brandName);
        dest.writeString(ageF);
        dest.writeString(ageT);
        dest.writeString(subcatName);
        dest.writeString(catName);
        dest.writeString(subcatNameEn);
        dest.writeString(catNameEn);
        dest.writeString(subCatId);
        dest.writeString(productCatId);
        dest.writeString(colorCount);
        dest.writeString(sizeCount);
        dest.writeString(ttData);
        dest.writeString(earnCash);
        dest.writeString(offerType);
        dest.writeString(specialOfferId);
        dest.writeString(newSort);
        dest.writeString(puCost);
        dest.writeString(newDays);
        dest.writeString(createdDate);
        dest.writeString(altProductId);
        dest.writeString(productTypes);
        dest.writeString(productType);
        dest.writeString(textRelevance);
        dest.writeString(tooltipData);
        dest.writeByte((byte) (combo ? 1 : 0));
        dest.writeString(colorCode);
        dest.writeString(size);
        dest.writeString(rating);
        dest.writeString(review);
        dest.writeString(excl);
        dest.writeString(bestSeller);
        dest.writeString(images);
        dest.writeString(premium);
        dest.writeString(shippingDate);
        dest.writeString(colorSwatchProductId);
        dest.writeString(vrooom);
        // Arrays are written as they are, separately from tooltipData, so the parceled tooltip
        // array is kept even if it no longer matches the text.
        dest.writeStringArray(prolistArray);
        dest.writeStringArray(toolTipArray);
        dest.writeString(brandNameEn);
        dest.writeString(sortKey);
        dest.writeInt(shortlisted ? 1 : 0);
        dest.writeString(parent);
        dest.writeString(prank);
        dest.writeString(activeDate);
        dest.writeString(score);
        dest.writeString(assembly);
        dest.writeString(installation);
    }

    public String getPUCost() {
        return puCost;
    }

    public void setEarnCash(String earnCash) {
        this.earnCash = earnCash;
    }

    public String getSortKey() {
        return sortKey;
    }

    public void setAltProductId(String altProductId) {
        this.altProductId = altProductId;
    }

    public void setFilterNumber(int filterNumber) {
        this.filterNumber = filterNumber;
    }
}
