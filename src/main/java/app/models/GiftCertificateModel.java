package app.models;

public class GiftCertificateModel {

    private String giftReceipientname;
    private String giftReceipientEmailAddress;
    private String giftMessage;
    private String giftFrom;
    private String productId;
    private String giftValue;

    /**
     * Leaves every field null; equals and hashCode both handle nulls.
     */
    public GiftCertificateModel() {
        super();
    }

    public String getGiftFrom() {
        return giftFrom;
    }

    public String getGiftMessage() {
        return giftMessage;
    }

    public String getGiftReceipientEmailAddress() {
        return giftReceipientEmailAddress;
    }

    public String getGiftReceipientname() {
        return giftReceipientname;
    }

    public String getGiftValue() {
        return giftValue;
    }

    public String getProductId() {
        return productId;
    }

    public void setGiftFrom(String giftFrom) {
        this.giftFrom = giftFrom;
    }

    public void setGiftMessage(String giftMessage) {
        this.giftMessage = giftMessage;
    }

    public void setGiftReceipientEmailAddress(String giftReceipientEmailAddress) {
        this.giftReceipientEmailAddress = giftReceipientEmailAddress;
    }

    public void setGiftReceipientname(String giftReceipientname) {
        this.giftReceipientname = giftReceipientname;
    }

    public void setGiftValue(String giftValue) {
        this.giftValue = giftValue;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * Value equality over all six fields, with two nulls counted as equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Requires an exact class match, so a subclass instance never equals a
        // GiftCertificateModel even with the same fields.
        if (getClass() != obj.getClass())
            return false;
        GiftCertificateModel other = (GiftCertificateModel) obj;
        if (giftFrom == null) {
            if (other.giftFrom != null)
                return false;
        } else if (!giftFrom.equals(other.giftFrom))
            return false;
        if (giftMessage == null) {
            if (other.giftMessage != null)
                return false;
        } else if (!giftMessage.equals(other.giftMessage))
            return false;
        if (giftReceipientEmailAddress == null) {
            if (other.giftReceipientEmailAddress != null)
                return false;
        } else if (!giftReceipientEmailAddress
                .equals(other.giftReceipientEmailAddress))
            return false;
        if (giftReceipientname == null) {
            if (other.giftReceipientname != null)
                return false;
        } else if (!giftReceipientname.equals(other.giftReceipientname))
            return false;
        if (giftValue == null) {
            if (other.giftValue != null)
                return false;
        } else if (!giftValue.equals(other.giftValue))
            return false;
        if (productId == null) {
            if (other.productId != null)
                return false;
        } else if (!productId.equals(other.productId))
            return false;
        return true;
    }

    /**
     * Uses the same six fields as equals, so equal objects hash equally; add a field to both
     * methods or to neither. With every field null the result is 31^6 = 887503681. Because the
     * fields are mutable, changing one after the object is used as a HashSet entry or HashMap key
     * leaves it filed under the old hash.
     */
    @Override
    public int hashCode() {
        // int overflow wraps silently here, which does not affect any equality result.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((giftFrom == null) ? 0 : giftFrom.hashCode());
        result = prime * result + ((giftMessage == null) ? 0 : giftMessage.hashCode());
        result = prime * result + ((giftReceipientEmailAddress == null) ? 0 : giftReceipientEmailAddress.hashCode());
        result = prime * result + ((giftReceipientname == null) ? 0 : giftReceipientname.hashCode());
        result = prime * result + ((giftValue == null) ? 0 : giftValue.hashCode());
        result = prime * result + ((productId == null) ? 0 : productId.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "GiftCertificateModel [giftReceipientname=" + giftReceipientname
                + ", giftReceipientEmailAddress=" + giftReceipientEmailAddress
                + ", giftMessage=" + giftMessage + ", giftFrom=" + giftFrom
                + ", productId=" + productId + ", giftValue=" + giftValue
                + "]";
    }
}
