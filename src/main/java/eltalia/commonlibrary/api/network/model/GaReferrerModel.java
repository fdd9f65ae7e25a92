/*
 * Holds seven referrer strings, the five utm campaign values plus an ad network id and a ref,
 * behind plain getters and setters, with toString printing all of them.
 */
package eltalia.commonlibrary.api.network.model;

public class GaReferrerModel {

    /**
     * All seven start as empty strings, so a fresh instance returns "" rather than null until a
     * setter stores null.
     */
    private String utmSource ="", utmMedium ="", utmTerm ="", utmContent ="",utmCampaign ="", adNwId ="", ref ="";

    public String getAdNwId() {
        return adNwId;
    }

    public String getRef() {
        return ref;
    }

    public String getUtmCampaign() {
        return utmCampaign;
    }

    public String getUtmContent() {
        return utmContent;
    }

    public String getUtmMedium() {
        return utmMedium;
    }

    public String getUtmSource() {
        return utmSource;
    }

    public String getUtmTerm() {
        return utmTerm;
    }

    /**
     * Setters store the value as given, with no trimming or validation.
     */
    public void setAdNwId(String adNwId) {
        this.adNwId = adNwId;
    }

    public void setRef(String ref) {
        this.ref = ref;
    }

    public void setUtmCampaign(String utmCampaign) {
        this.utmCampaign = utmCampaign;
    }

    public void setUtmContent(String utmContent) {
        this.utmContent = utmContent;
    }

    public void setUtmMedium(String utmMedium) {
        this.utmMedium = utmMedium;
    }

    public void setUtmSource(String utmSource) {
        this.utmSource = utmSource;
    }

    public void setUtmTerm(String utmTerm) {
        this.utmTerm = utmTerm;
    }

    @Override
    public String toString() {
        // Each value is wrapped in single quotes, so an empty field shows as '' and a null one as
        // 'null'.
        return "GaReferrerModel{" +
                "utmSource='" + utmSource + '\'' +
                ", utmMedium='" + utmMedium + '\'' +
                ", utmTerm='" + utmTerm + '\'' +
                ", utmContent='" + utmContent + '\'' +
                ", utmCampaign='" + utmCampaign + '\'' +
                ", adNwId='" + adNwId + '\'' +
                ", ref='" + ref + '\'' +
                '}';
    }
}
