/*
 * Carries one order-history or cart event: product, order, shipping, stock and navigation values
 * as strings, plus five JSON payloads. Callers fill it through setters and read it back through
 * getters. It is Serializable, but the five JSONObject fields are transient, so writeObject and
 * readObject move them by hand. They go out as strings after the default fields and come back in
 * the same fixed order through PageTypeModel.readJson. Any change to the JSON fields must touch
 * both methods together or restored values land in the wrong fields.
 */
package eltalia.commonlibrary.api.network.model;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.json.JSONObject;

public class OrderHistoryCallbackModel implements Serializable {

    /**
     * None of the String fields has an initializer, so each is null until its setter runs; all of
     * them, gaScreenName included, are written and restored by defaultWriteObject and
     * defaultReadObject.
     */
    private String eventType;
    private String cartCookie;
    private String poid;
    private String pinCode;
    private String orderId;
    private String productUrl;
    private String shippingWarehouseId;
    private String productName;
    private String size;
    private String currentStock;
    private String productId;
    private String shippingReferenceNo;
    private String returnableQty;
    private String POItemID;
    private String shippingID;
    private String stockType;
    private String color;
    /**
     * MRP, actualPrice, currentStock, returnableQty and the counts are held as text exactly as
     * set; nothing in this class parses, compares or validates them.
     */
    private String MRP;
    private String productType;
    private String brandId;
    private String subCatId;
    private String catId;
    private String actualPrice;
    private String webViewUrl;
    private String webViewTitle;
    private String gaEvent;
    private String redirectUrl;
    private String cartCount;
    private String shortListCount;
    private String uniqueId;
    private String fileName;
    /**
     * transient keeps default serialization away from these JSON objects; writeObject and
     * readObject carry them instead as trailing string entries.
     */
    private transient JSONObject jsonObjectMoengageCallback;
    private transient JSONObject jsonObjectWebEngageCallback;
    private transient JSONObject jsonObjectJarvisCallback;

    public String getActualPrice() {
        return actualPrice;
    }

    public String getBrandId() {
        return brandId;
    }

    public String getCartCookie() {
        return cartCookie;
    }

    public String getCartCount() {
        return cartCount;
    }

    public String getCatId() {
        return catId;
    }

    public String getColor() {
        return color;
    }

    public String getCurrentStock() {
        return currentStock;
    }

    public String getEventType() {
        return eventType;
    }

    public String getFileName() {
        return fileName;
    }

    public String getGaEvent() {
        return gaEvent;
    }

    public String getGaScreenName() {
        return gaScreenName;
    }

    /**
     * Not transient, so it travels with the default serialized fields even though it is declared
     * between methods; toString does not print it.
     */
    private String gaScreenName;

    /**
     * Returns the stored JSONObject itself, so changes made through the returned object are seen
     * by this model and by any later serialization of it.
     */
    public JSONObject getJsonObjectAppsFlyerEvent() {
        return jsonObjectAppsFlyerEvent;
    }

    /**
     * These two transient fields come last in the sequence writeObject writes and readObject
     * reads, after the three declared earlier.
     */
    private transient JSONObject jsonObjectAppsFlyerEvent;
    private transient JSONObject jsonObjectMixpanelCallback;

    public JSONObject getJsonObjectJarvisCallback() {
        return jsonObjectJarvisCallback;
    }

    public JSONObject getJsonObjectMixpanelCallback() {
        return jsonObjectMixpanelCallback;
    }

    public JSONObject getJsonObjectMoengageCallback() {
        return jsonObjectMoengageCallback;
    }

    public JSONObject getJsonObjectWebEngageCallback() {
        return jsonObjectWebEngageCallback;
    }

    public String getMRP() {
        return MRP;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPOItemID() {
        return POItemID;
    }

    public String getPinCode() {
        return pinCode;
    }

    public String getPoid() {
        return poid;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductType() {
        return productType;
    }

    public String getProductUrl() {
        return productUrl;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getReturnableQty() {
        return returnableQty;
    }

    public String getShippingID() {
        return shippingID;
    }

    public String getShippingReferenceNo() {
        return shippingReferenceNo;
    }

    public String getShippingWarehouseId() {
        return shippingWarehouseId;
    }

    public String getShortListCount() {
        return shortListCount;
    }

    public String getSize() {
        return size;
    }

    public String getStockType() {
        return stockType;
    }

    public String getSubCatId() {
        return subCatId;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public String getWebViewTitle() {
        return webViewTitle;
    }

    public String getWebViewUrl() {
        return webViewUrl;
    }

    public void setActualPrice(String actualPrice) {
        this.actualPrice = actualPrice;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public void setCartCookie(String cartCookie) {
        this.cartCookie = cartCookie;
    }

    public void setCartCount(String cartCount) {
        this.cartCount = cartCount;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setCurrentStock(String currentStock) {
        this.currentStock = currentStock;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setGaEvent(String gaEvent) {
        this.gaEvent = gaEvent;
    }

    public void setGaScreenName(String gaScreenName) {
        this.gaScreenName = gaScreenName;
    }

    public void setJsonObjectAppsFlyerEvent(JSONObject jsonObjectAppsFlyerEvent) {
        this.jsonObjectAppsFlyerEvent = jsonObjectAppsFlyerEvent;
    }

    public void setJsonObjectJarvisCallback(JSONObject jsonObjectJarvisCallback) {
        this.jsonObjectJarvisCallback = jsonObjectJarvisCallback;
    }

    public void setJsonObjectMixpanelCallback(JSONObject jsonObjectMixpanelCallback) {
        this.jsonObjectMixpanelCallback = jsonObjectMixpanelCallback;
    }

    public void setJsonObjectMoengageCallback(JSONObject jsonObjectMoengageCallback) {
        this.jsonObjectMoengageCallback = jsonObjectMoengageCallback;
    }

    public void setJsonObjectWebEngageCallback(JSONObject jsonObjectWebEngageCallback) {
        this.jsonObjectWebEngageCallback = jsonObjectWebEngageCallback;
    }

    public void setMRP(String MRP) {
        this.MRP = MRP;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPOItemID(String POItemID) {
        this.POItemID = POItemID;
    }

    public void setPinCode(String pinCode) {
        this.pinCode = pinCode;
    }

    public void setPoid(String poid) {
        this.poid = poid;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setProductUrl(String productUrl) {
        this.productUrl = productUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public void setReturnableQty(String returnableQty) {
        this.returnableQty = returnableQty;
    }

    public void setShippingID(String shippingID) {
        this.shippingID = shippingID;
    }

    public void setShippingReferenceNo(String shippingReferenceNo) {
        this.shippingReferenceNo = shippingReferenceNo;
    }

    public void setShippingWarehouseId(String shippingWarehouseId) {
        this.shippingWarehouseId = shippingWarehouseId;
    }

    public void setShortListCount(String shortListCount) {
        this.shortListCount = shortListCount;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setStockType(String stockType) {
        this.stockType = stockType;
    }

    public void setSubCatId(String subCatId) {
        this.subCatId = subCatId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public void setWebViewTitle(String webViewTitle) {
        this.webViewTitle = webViewTitle;
    }

    public void setWebViewUrl(String webViewUrl) {
        this.webViewUrl = webViewUrl;
    }

    /**
     * Writes the non-transient fields first, then exactly five more objects, one per JSON field,
     * each either null or that field's toString() text. A null field still takes its slot, so
     * position alone tells readObject which field an entry belongs to.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        // The order of this array is the stream order. readObject reads the same five positions in
        // the same sequence, so inserting, removing or reordering an entry here without the same
        // change there shifts every later payload into the wrong field.
        for (JSONObject payload : new JSONObject[]{jsonObjectMoengageCallback, jsonObjectWebEngageCallback,
                jsonObjectJarvisCallback, jsonObjectAppsFlyerEvent, jsonObjectMixpanelCallback}) {
            // Sending the JSON as its string text lets a plain ObjectOutputStream carry it; null
            // is written as null so the slot count stays at five.
            out.writeObject(payload == null ? null : payload.toString());
        }
    }

    /**
     * Restores the default fields before the trailing entries, matching the order writeObject
     * used, since the stream holds the default field data ahead of the five JSON slots.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        // Each call consumes one slot and its result is assigned in array order: the first slot
        // written goes back into the first field of writeObject's array, the fifth into the last.
        jsonObjectMoengageCallback = PageTypeModel.readJson(in);
        jsonObjectWebEngageCallback = PageTypeModel.readJson(in);
        jsonObjectJarvisCallback = PageTypeModel.readJson(in);
        jsonObjectAppsFlyerEvent = PageTypeModel.readJson(in);
        jsonObjectMixpanelCallback = PageTypeModel.readJson(in);
    }

    @Override
    public String toString() {
        // Prints every String field declared above the transient block in declaration order;
        // gaScreenName and the five JSON objects are not included, and unset fields show as null.
        return "OrderHistoryCalbackModel{" +
                "eventType='" + eventType + '\'' +
                ", cartCookie='" + cartCookie + '\'' +
                ", poid='" + poid + '\'' +
                ", pinCode='" + pinCode + '\'' +
                ", orderId='" + orderId + '\'' +
                ", productUrl='" + productUrl + '\'' +
                ", shippingWarehouseId='" + shippingWarehouseId + '\'' +
                ", productName='" + productName + '\'' +
                ", size='" + size + '\'' +
                ", currentStock='" + currentStock + '\'' +
                ", productId='" + productId + '\'' +
                ", shippingReferenceNo='" + shippingReferenceNo + '\'' +
                ", returnableQty='" + returnableQty + '\'' +
                ", POItemID='" + POItemID + '\'' +
                ", shippingID='" + shippingID + '\'' +
                ", stockType='" + stockType + '\'' +
                ", color='" + color + '\'' +
                ", MRP='" + MRP + '\'' +
                ", productType='" + productType + '\'' +
                ", brandId='" + brandId + '\'' +
                ", subCatId='" + subCatId + '\'' +
                ", catId='" + catId + '\'' +
                ", actualPrice='" + actualPrice + '\'' +
                ", webViewUrl='" + webViewUrl + '\'' +
                ", webViewTitle='" + webViewTitle + '\'' +
                ", gaEvent='" + gaEvent + '\'' +
                ", redirectUrl='" + redirectUrl + '\'' +
                ", cartCount='" + cartCount + '\'' +
                ", shortListCount='" + shortListCount + '\'' +
                ", uniqueId='" + uniqueId + '\'' +
                ", fileName='" + fileName + '\'' +
                '}';
    }
}
