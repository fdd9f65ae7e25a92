package app.request2;

import app.log.Logger;
import app.common.ProductListType;

/**
 * To add and log item in shortlist
 */

public class ShortListAddAndLogRequestHelper {

    /**
     * Adds a product to a list through ShortListMergeRequestHelper. When the add succeeds, it also
     * logs the action through ShortlistLogRequestHelper.
     */
    private String logTag = "ShortListAddAndLogReqHelper";
    private ShortListAddCallback callback;
    /**
     * The list type is applied to both the merge and the log request, so set it before
     * mergeAndLog.
     */
    private ProductListType listType = ProductListType.SHORT_LIST;
    private boolean notifyEnabled = true;
    public String productId = "";
    public String variant = "";
    public String ftk = "";
    private double discount = 0;
    private String searchTerm = "";
    private String position = "";
    private String viewDeviceType = "";
    private String productType = "";
    private int stock = 1;




    public ShortListAddAndLogRequestHelper(ShortListAddCallback callback) {
        this.callback = callback;
    }

    /**
     * Invoked to send ShortList Log Request.
     */
    private void sendShortListLog() {

        // Send the log of the product added to the list.


        ShortlistLogRequestHelper obj = new ShortlistLogRequestHelper(new ShortlistLogRequestHelper.ShortlistLogCallback() {
            @Override
            public void onResult(boolean result) {
                Logger.getInstance().logError(logTag, "ShortlistLogRequestHelper : " + result);

            }

            @Override
            public void onError(String errorMessage, int errorType) {

                Logger.getInstance().logError(logTag, "Error message: " + errorMessage);

            }
        });
        obj.setListType(listType);

        // For the recently viewed list, the details from setProductDetails are logged. Any other
        // list logs an "Add" status instead.
        if (listType == ProductListType.RECENTYL_VIEWED_LIST) {
            obj.sendViewedProductLog(productId, variant, discount, searchTerm, position, viewDeviceType, productType, stock, ftk);

        } else {
            obj.sendProductLog(variant, productId, "", "Add", ftk);
        }


    }



    /**
     * Interface for callback on add and merge.
     */
    public interface ShortListAddCallback {

        /**
         * Response of add and merge.
         *
         * @param result Boolean as original response.
         */
        public void onResult(boolean result);
    }

    /**
     * Sets the notify flag. Default is true.
     *
     * @param enable Notification setting.
     */
    public void setNotifyEnabled(boolean enable) {
        this.notifyEnabled = enable;
    }

    /**
     * Takes product id and variant as parameter and
     * merge and log variant and notify UI and request.
     */
    public void mergeAndLog(String anId, String aVariant, String cat, boolean requestSet) {

        this.productId = anId;
        this.variant = aVariant;
        this.ftk = cat;

        // If requestSet is true, the id is kept whole. Otherwise only the part before the first
        // comma is used, e.g. "12,34" becomes "12". The id must not be null.
        if (requestSet)
            productId = anId;
        else if (anId.contains(","))
            this.productId = this.productId.split(",")[0];

        Logger.getInstance().logError(logTag, "ProductId==>" + this.productId);

        ShortListMergeRequestHelper obj = new ShortListMergeRequestHelper(new ShortListMergeRequestHelper.ShortListMergeListener() {
            @Override
            public void onResult(boolean result) {
                Logger.getInstance().logError(logTag, "SLMergeRequestHelper : " + result);
                if (result) {
                    // The log is sent before the UI callback, and only when the merge succeeds.
                    sendShortListLog();

                    // Callback to activity to update UI.
                    callback.onResult(true);

                } else {
                    callback.onResult(false);
                }
            }

            @Override
            public void onError(String errorMessage, int errorType) {
                // A merge error reaches the caller as a failed result.
                Logger.getInstance().logError(logTag, "SLMergeRequestHelper : " + errorMessage);
                callback.onResult(false);
            }
        });
        obj.setListType(listType);
        obj.sendRequest(aVariant, productId, cat);
    }

    public void setListType(ProductListType aListType) {
        listType = aListType;
    }

    /**
     * Used only by the recently viewed log, so call it before mergeAndLog.
     */
    public void setProductDetails(double aDiscount, String aSearchTerm, String aPosition, String aViewDeviceType, String aProductType, int aStock)
    {
        discount = aDiscount;
        searchTerm = aSearchTerm;
        position = aPosition;
        viewDeviceType = aViewDeviceType;
        productType = aProductType;
        stock = aStock;
    }

}
