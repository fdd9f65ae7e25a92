/*
 * Holds offer data for one section in four possible shapes: a rotating-banner list, the list named
 * arrayListTreeMapOfferData, a single free-height banner row, or a list of untitled offers. Each
 * setter given a non-null value also updates arraySize: to the list's size, or to 1 for the
 * banner. When several are set, the last non-null setter called decides arraySize.
 */
package app.models;

import java.util.ArrayList;

public class OfferDataClass {

    ArrayList oneRotatingBanner, arrayListTreeMapOfferData, noTitleOfferArray;
    OfferRowModel freeHeightBannerObj;
    /**
     * Package-private. setArraySize writes it directly, and every list or banner setter calls
     * setArraySize when given a non-null value.
     */
    int arraySize;

    public ArrayList getOneRotatingBanner() {
        return oneRotatingBanner;
    }

    public OfferRowModel getFreeHeightBannerObj() {
        return freeHeightBannerObj;
    }

    public ArrayList getNoTitleOfferArray() {
        return noTitleOfferArray;
    }

    public ArrayList getArrayListTreeMapOfferData() {
        return arrayListTreeMapOfferData;
    }

    public void setArrayListTreeMapOfferData(ArrayList arrayListTreeMapOfferData) {
        this.arrayListTreeMapOfferData = arrayListTreeMapOfferData;
        // A null argument leaves arraySize unchanged rather than resetting it. For example,
        // setOneRotatingBanner with 3 items followed by setArrayListTreeMapOfferData(null) keeps
        // arraySize at 3.
        if(arrayListTreeMapOfferData!=null)
            setArraySize(arrayListTreeMapOfferData.size());
    }

    public void setArraySize(int arraySize) {
        this.arraySize = arraySize;
    }

    public void setFreeHeightBannerObj(OfferRowModel freeHeightBannerObj) {
        this.freeHeightBannerObj = freeHeightBannerObj;
        // A single banner row counts as a size of 1.
        if(freeHeightBannerObj !=null)
            setArraySize(1);
    }

    public void setNoTitleOfferArray(ArrayList noTitleOfferArray) {
        this.noTitleOfferArray = noTitleOfferArray;
        if(noTitleOfferArray!=null)
            setArraySize(noTitleOfferArray.size());
    }

    public void setOneRotatingBanner(ArrayList oneRotatingBanner) {
        this.oneRotatingBanner = oneRotatingBanner;
        if(oneRotatingBanner!=null)
            setArraySize(oneRotatingBanner.size());
    }

    /**
     * Spells out the same null and 0 values Java would assign by default.
     */
    public OfferDataClass() {
        oneRotatingBanner = null;
        arrayListTreeMapOfferData = null;
        freeHeightBannerObj = null;
        noTitleOfferArray = null;
        arraySize = 0;
    }

    @Override
    public String toString() {
        return "OfferDataClass [oneRotatingBanner=" + oneRotatingBanner
                + ", arrayListTreeMapOfferData=" + arrayListTreeMapOfferData
                + ", freeHeightBannerObj=" + freeHeightBannerObj
                + ", noTitleOfferArray=" + noTitleOfferArray + ", arraySize="
                + arraySize + "]";
    }
}
