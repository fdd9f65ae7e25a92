/*
 * Callback that receives a selected product together with the SectionType of the section it came
 * from.
 */
package app.navigation;

import app.model7.YmlFbtProductModel;

public interface ProductSectionListener {
    public void onSectionSelected(YmlFbtProductModel ymlFbtProduct, GenericViewPagerAdapter.SectionType sectionType);
}
