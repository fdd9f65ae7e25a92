package loading;

import app.database2.CatLandingTable;

/**
 * The category landing pages that JS keeps on the device (CatLandingTable): per category, its
 * accordion JSON and its template JSON.
 */
public class CategoryLookup {

    /** Stores whichever of the two is given (not null) for the category. */
    public void saveData(String categoryId, String accordion, String template) {
        if (accordion != null) {
            CatLandingTable.getInstance().insertAccordianData(categoryId, accordion);
        }
        if (template != null) {
            CatLandingTable.getInstance().insertTemplateData(categoryId, template);
        }
    }

    /** The stored {accordion, template} of the category, or null when none is stored. */
    public String[] findByCategoryId(String categoryId) {
        return CatLandingTable.getInstance().containsCategoryId(categoryId) ? CatLandingTable.getInstance().getRecord(categoryId) : null;
    }
}
