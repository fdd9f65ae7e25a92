/*
 * Holds the data for one offer page: a numeric id, a title and its terms text. Each starts as 0 or
 * an empty string, so the getters return null only if a setter has stored null.
 */
package app.models;

public class OfferPageDataModel {

    private long moid = 0;
    private String pageTitle = "";
    private String termsAndConditions = ""; //tAndC

    public OfferPageDataModel() {
    }

    public long getMoid() {

        return moid;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public String getTermsAndConditions() {
        return termsAndConditions;
    }

    public void setMoid(long moid) {
        this.moid = moid;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    public void setTermsAndConditions(String termsAndConditions) {
        this.termsAndConditions = termsAndConditions;
    }

    @Override
    public String toString() {
        // The terms field is printed under the label tAndC, so search logs for that label rather
        // than the field name.
        return "OfferPageDataModel [moid=" + moid + ", pageTitle=" + pageTitle + ", tAndC=" + termsAndConditions + "]";
    }


}
