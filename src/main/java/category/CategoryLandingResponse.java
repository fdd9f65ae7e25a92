package category;

/**
 * A category landing page: its id, its sections (three levels of links) and its offers.
 */
public class CategoryLandingResponse {

    private String id = "";
    private SectionModel sectionModel;
    private OfferCategory offerCategory;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /** The sections, or null when the page has none. */
    public SectionModel getData() {
        return sectionModel;
    }

    public void setSectionModel(SectionModel sectionModel) {
        this.sectionModel = sectionModel;
    }

    /** The offers, or null when the page has none. */
    public OfferCategory getOffers() {
        return offerCategory;
    }

    public void setOfferCategory(OfferCategory offerCategory) {
        this.offerCategory = offerCategory;
    }

    @Override
    public String toString() {
        return "CategoryLandingResponse{id='" + id + "', sections=" + sectionModel + ", offers=" + offerCategory + '}';
    }
}
