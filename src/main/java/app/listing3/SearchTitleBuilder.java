/*
 * Turns a page type and a product filter into a screen title. buildTitle branches on the numeric
 * tab type. For each type it reads subcategory, combo, brand or moid fields and asks
 * PageTitleManager for a stored title first. When that is empty it falls back to filter values or
 * string resources. The brand tab falls back further to buildCategoryTitle, which picks a resource
 * from the sale id, whether a brand is present and the layout direction, and then overrides that
 * choice for multi-value or empty selections. Neither method keeps state of its own.
 */
package app.listing3;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.application.AppController;
import ae.eltalia.shopping.parenting.utils.PageTitleManager;

import eltalia.commonlibrary.api.network.model.PageTypeModel;

import app.model7.ProductFilterModel2;

import app.config3.AppController2;

import app.log.Logger;

/**
 * Builds the screen title from the page type and the filter data.
 */
public abstract class SearchTitleBuilder {


    /**
     * Starts from an empty title and fills it in branch by branch, so an unknown tab type returns
     * "". Each fallback test uses equalsIgnoreCase(""), which means a title counts as missing only
     * when it is the empty string.
     */
    public static String buildTitle(int tabType, ProductFilterModel2 pgbm, PageTypeModel pageTypeModel) {
        String searchstring = pageTypeModel.getSearchstring();
        String title = "";
        // Only buildCategoryTitle receives the "brand" default. The 1502 and 1506 branches call
        // getSearchstring() again and see the raw value.
        if (searchstring.equalsIgnoreCase(""))
            searchstring = "brand";
        Logger.getInstance().logError("", "Title  :   " + pageTypeModel);
        // Fallback chain: the stored subcategory title, then the filter's sort-by value, then its
        // category name. Each step runs only if the previous one left the title empty.
        if (tabType == 1505) {
            String combo = pageTypeModel.getSubCatId();
            if (!combo.equalsIgnoreCase(""))
                title = PageTitleManager.getSubcatTitle(combo);
            if (title.equalsIgnoreCase(""))
                title = pgbm.getSortBy();
            if (title.equalsIgnoreCase(""))
                title = pgbm.getCategoryName();
        } else if (tabType == 1501) {
            String combo = pageTypeModel.getProdCat();
            // Looks up a stored title by the product category string. If none exists, a fixed
            // resource string is used.
            if (!combo.equalsIgnoreCase(""))
                title = PageTitleManager.getComboTitle(combo);

            if (title.equalsIgnoreCase(""))
                title = AppController.appPreferences.getString(R.string.title_17);
        } else if (tabType == 1502) {
            // A "freeoffer" search string, compared without case, gets two resource strings joined
            // with no separator. Any other value goes through the brand lookup.
            if (pageTypeModel.getSearchstring().equalsIgnoreCase("freeoffer")) {
                // In right-to-left layouts the two parts swap places
                if (AppController2.cacheHelper.isRtl()) {
                    title = AppController2.cacheHelper.getString(R.string.title_32) + AppController2.cacheHelper.getString(R.string.title_28);
                } else {
                    title = AppController2.cacheHelper.getString(R.string.title_28) + AppController2.cacheHelper.getString(R.string.title_32);
                }
            } else {
                String brandID = "";
                String sale = "";
                if (!pageTypeModel.getMasterBrandID().equalsIgnoreCase(""))
                    brandID = pageTypeModel.getMasterBrandID();

                if (!pageTypeModel.getSale().equalsIgnoreCase(""))
                    sale = pageTypeModel.getSale();

                // Asks for a stored title keyed by master brand and sale. Only an empty result
                // triggers the category-based builder.
                title = PageTitleManager.getBrandTitle(brandID, sale);
                if (title.equalsIgnoreCase("")) {
                    title = buildCategoryTitle(tabType, pgbm, pageTypeModel, searchstring);
                }
            }
        } else if (tabType == 1503) {
            // The moid is matched exactly. "291" yields a fixed title, "236" appends a suffix to
            // the filter's search term, and any other moid uses the search term alone.
            if (pageTypeModel.getMoid().equals("291"))
                title = "Kid's Gifts";
            else if (pageTypeModel.getMoid().equals("236"))
                title = pgbm.getSearchTerm() + " for kids";
            else
                title = pgbm.getSearchTerm();
        } else if (tabType == 1506) {
            // Shows the raw search string, or a fixed fallback when it is empty.
            if (!pageTypeModel.getSearchstring().equalsIgnoreCase(""))
                title = pageTypeModel.getSearchstring();
            else
                title = "Search Results";
        }
        return title;
    }

    /**
     * Works in three stages. It sorts the sale value into brandFlag, then picks a title depending
     * on whether a brand name and master brand are present. Last, it applies two overrides that
     * replace whatever was chosen before.
     */
    private static String buildCategoryTitle( int tabType, ProductFilterModel2 pgbm, PageTypeModel pageTypeModel,String searchstring) {
        String catName = pgbm.getCategoryName();//category name
        String title = "", sale = pageTypeModel.getSale();
        int brandFlag = 0;
        String brandname = pgbm.getUrl();//brand name
        String masterBrandID = pageTypeModel.getMasterBrandID();
        String subcatId = pageTypeModel.getSubCatId();

        // 1: sale contains "21", 2: a single sale id, 3: several sale ids
        if (!pageTypeModel.getBrandId().equals("") || !masterBrandID.equals("")) {

            // Example: sale "3,5" splits into two parts and gives flag 3, and sale "7" gives flag
            // 2. An empty sale also splits into one element, so it gives 2 as well. Sale "121"
            // gives 1 because the test is a substring match. With no brand id and no master brand
            // id, the flag stays 0.
            if (sale.contains("21"))
                brandFlag = 1;
            else if (sale.split(",").length > 1)
                brandFlag = 3;
            else if (sale.split(",").length == 1 )
                brandFlag = 2;
        }
        Logger.getInstance().logError("Title", "catName: " + catName + "--catid: " + sale +
                "--brandname: " + brandname + "--brandId: " + masterBrandID + "--brandFlag:  " + brandFlag + "--searchstring: " + searchstring);

        // The brand path needs three things: the search string "brand" (also the default for an
        // empty one), a non-empty brand name and a master brand id. Otherwise the sale id alone
        // picks a resource.
        if (searchstring.equalsIgnoreCase("brand") && !brandname.equalsIgnoreCase("") && !masterBrandID.equals("")) {

            Logger.getInstance().logError("Title", "in if brnd not null");
            // For master brand "0", the default title is the category name plus a suffix. A listed
            // sale id replaces it with its own resource, so sale "10" gives title_34, while an
            // unlisted id such as "6" keeps the default.
            if (masterBrandID.equalsIgnoreCase("0")) {
                title = catName + " " + AppController.appPreferences.getString(R.string.title_32);
                switch (sale) {
                    case "1":
                        title = AppController.appPreferences.getString(R.string.title_18);
                        break;
                    case "2":
                        title = AppController.appPreferences.getString(R.string.title_11);
                        break;
                    case "3":
                        title = AppController.appPreferences.getString(R.string.title_40);
                        break;
                    case "4":
                        title = AppController.appPreferences.getString(R.string.title_41);
                        break;
                    case "5":
                        title = AppController.appPreferences.getString(R.string.title_42);
                        break;
                    case "7":
                        title = AppController.appPreferences.getString(R.string.title_43);
                        break;
                    case "8":
                        title = AppController.appPreferences.getString(R.string.title_44);
                        break;
                    case "10":
                        title = AppController.appPreferences.getString(R.string.title_34);
                        break;
                    case "11":
                        title = AppController.appPreferences.getString(R.string.title_35);
                        break;
                    case "12":
                        title = AppController.appPreferences.getString(R.string.title_36);
                        break;
                    case "14":
                        title = AppController.appPreferences.getString(R.string.title_37);
                        break;

                    case "21":
                        title = AppController.appPreferences.getString(R.string.title_39);
                        break;
                }
            } else {
                // Sale "0" uses a stored brand title when one exists. Any other sale gives brand
                // name, category name and suffix, in reverse order for RTL.
                if (sale.equals("0")) {
                    title = PageTitleManager.getBrandTitle(masterBrandID, sale);
                    // When the stored title is null or empty, the brand name is joined with a
                    // suffix chosen by brandFlag. The suffix comes first in RTL layouts.
                    if (title == null || title.equals("")) {
                        if (brandFlag == 2)
                            if (AppController2.cacheHelper.isRtl())
                                title = AppController.appPreferences.getString(R.string.title_30) + " " + brandname;
                            else
                                title = brandname + " " + AppController.appPreferences.getString(R.string.title_30);
                        else if (brandFlag == 3)
                        {
                            if (AppController2.cacheHelper.isRtl())
                                title = AppController.appPreferences.getString(R.string.title_13) + " " + brandname;
                            else
                                title = brandname + " " + AppController.appPreferences.getString(R.string.title_13);
                        }
                        else {
                            if (AppController2.cacheHelper.isRtl())
                                title = AppController.appPreferences.getString(R.string.title_10) + " " + brandname;
                            else
                                title = brandname + " " + AppController.appPreferences.getString(R.string.title_10);
                        }
                    }
                } else {
                    if (AppController2.cacheHelper.isRtl())
                        title = AppController.appPreferences.getString(R.string.title_32) + " " + catName + " " + brandname;
                    else
                        title = brandname + " " + catName + " " + AppController.appPreferences.getString(R.string.title_32);
                }
            }
        } else {

            Logger.getInstance().logError("Title", "in if brnd IS NULL");
            // Without a usable brand, the sale id selects a resource. Unlisted ids such as "9"
            // leave the title empty unless an override below applies.
            switch (sale) {
                case "1":
                    title = AppController.appPreferences.getString(R.string.title_19);
                    break;
                case "2":
                    title = AppController.appPreferences.getString(R.string.title_23);
                    break;
                case "3":
                    title = AppController.appPreferences.getString(R.string.title_14);
                    break;
                case "4":
                    title = AppController.appPreferences.getString(R.string.title_25);
                    break;
                case "5":
                    title = AppController.appPreferences.getString(R.string.title_45);
                    break;
                case "6":
                    title = AppController.appPreferences.getString(R.string.title_16);
                    break;

                case "7":
                    title = AppController.appPreferences.getString(R.string.title_12);
                    break;
                case "8":
                    title = AppController.appPreferences.getString(R.string.title_31);
                    break;
                case "10":
                    title = AppController.appPreferences.getString(R.string.title_27);
                    break;
                case "11":
                    title = AppController.appPreferences.getString(R.string.title_26);
                    break;
                case "12":
                    title = AppController.appPreferences.getString(R.string.title_9);
                    break;
                case "14":
                    title = AppController.appPreferences.getString(R.string.title_15);
                    break;

                case "15":
                    title = AppController.appPreferences.getString(R.string.title_38);
                    break;
                case "21":
                    title = AppController.appPreferences.getString(R.string.title_29);
                    break;

                case "22":
                    title = AppController.appPreferences.getString(R.string.title_20);
                    break;
            }
        }

        // Overrides the title when sale, subcategory or brand id holds several comma-separated
        // values. Example: sale "3,5" with master brand "12" gives the brand name plus title_33.
        // Brand id "4,6" with single sale and subcategory, or master brand "0", gives title_24.
        if (sale.split(",").length > 1 || subcatId.split(",").length > 1 || pageTypeModel.getBrandId().split(",").length > 1) {
            if (!masterBrandID.equals("") && !masterBrandID.equals("0") && (sale.split(",").length > 1 || subcatId.split(",").length > 1))
                title = brandname + " " + AppController.appPreferences.getString(R.string.title_33);
            else
                title = AppController.appPreferences.getString(R.string.title_24);
        }

        // This runs last and wins over every earlier step. When sale, subcategory and master brand
        // are each "" or "0", for example sale "", subcategory "0" and master brand "", the title
        // becomes title_24.
        if ((sale.equals("0") || sale.equals("")) && (subcatId.equals("0") || subcatId.equals("")) && (masterBrandID.equals("") || masterBrandID.equals("0")))
            title = AppController.appPreferences.getString(R.string.title_24);

        return title;
    }


}
