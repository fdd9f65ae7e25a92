/*
 * Every field starts as an empty string, so an unfilled form reads as blank rather than null. Each
 * setter stores its argument unchanged, with no trimming or checks.
 */
package app.models;

/**
 * The gift certificate form as sent: the chosen certificate's product id and value, the
 * recipient's name and e-mail address, the message and the sender's name.
 */
public class GiftCertificateModel {

    private String productId = "";
    /**
     * The value is kept as text. Nothing here checks that it parses as an amount or is positive.
     */
    private String giftValue = "";
    private String giftReceipientname = "";
    /**
     * Stored as given, with no check on the address format.
     */
    private String giftReceipientEmailAddress = "";
    private String giftMessage = "";
    private String giftFrom = "";

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getGiftValue() {
        return giftValue;
    }

    public void setGiftValue(String giftValue) {
        this.giftValue = giftValue;
    }

    public String getGiftReceipientname() {
        return giftReceipientname;
    }

    public void setGiftReceipientname(String giftReceipientname) {
        this.giftReceipientname = giftReceipientname;
    }

    public String getGiftReceipientEmailAddress() {
        return giftReceipientEmailAddress;
    }

    public void setGiftReceipientEmailAddress(String giftReceipientEmailAddress) {
        this.giftReceipientEmailAddress = giftReceipientEmailAddress;
    }

    public String getGiftMessage() {
        return giftMessage;
    }

    public void setGiftMessage(String giftMessage) {
        this.giftMessage = giftMessage;
    }

    public String getGiftFrom() {
        return giftFrom;
    }

    public void setGiftFrom(String giftFrom) {
        this.giftFrom = giftFrom;
    }

    @Override
    public String toString() {
        // Prints the product id, the value, the recipient as the name followed by the address in
        // angle brackets, and the sender. It leaves out the message, so two forms differing only
        // in their message print alike.
        return "GiftCertificateModel [productId=" + productId + ", giftValue=" + giftValue
                + ", to=" + giftReceipientname + " <" + giftReceipientEmailAddress + ">, from=" + giftFrom + "]";
    }
}
