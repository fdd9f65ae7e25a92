package app.listing3;

import app.common.AppUtils2;
import ae.eltalia.shopping.parenting.utils.AppUtils;
import ae.eltalia.shopping.parenting.view.NetworkConnectionView;
import app.analytics5.AnalyticsTracker;
import app.cache2.CartDatabaseMethods;
import app.config3.AppController2;
import app.core.AppManager;
import filter.CategoryGroup;
import app.filter3.FilterDataObject;
import app.filter3.FilterObjectModel;
import app.filter3.FilterOption;
import app.filter3.GlobalObject;
import app.filter3.ListingTypeUrlBuilder;
import app.filter3.FilterGroup;
import app.listing.LocationListingRequest;
import app.log.Logger;
import app.request2.ProductCartRequestHelper;
import listeners.ClickCallback;
import listeners.FilterCallback;
import listeners.OnProductActionListener;
import eltalia.commonlibrary.ae.app.utils.RobotoTextView;
import eltalia.commonlibrary.api.network.model.PageTypeModel;

import android.app.Activity;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Helper for a product listing screen. It implements several click, product-action, request and
 * network callbacks, and its applyFilters method restores filter selections from pageTypeModel
 * onto the shared filter list and its summary labels.
 */
public class ListingUiHelper
        implements View.OnClickListener, ClickCallback, OnProductActionListener, ItemActionListener,
        LocationListingRequest.Callback2, ProductCartRequestHelper.Callback2,
        NetworkConnectionView.NetworkConnectionListener, FilterCallback {
    /**
     * Holds the comma-separated selected values for each filter group. applyFilters reads it and,
     * for listingType 1503, also appends category ids to it.
     */
    public PageTypeModel pageTypeModel = new PageTypeModel();
    /**
     * applyFilters sets this to true as soon as any option is matched and marked checked. It never
     * sets it back to false.
     */
    public boolean isLoading = false;
    LinearLayout csv_relative;
    /**
     * applyFilters reads pageNo from this field, so it must be assigned before that method runs.
     */
    ListingTypeUrlBuilder filterState;
    /**
     * applyFilters compares this against 1503 to decide whether a matched subcategory adds its
     * parent category id to pageTypeModel.
     */
    int listingType = 1505;
    /**
     * When true, applyFilters sends the analytics tags even if the page number is not 1.
     */
    boolean applyingFilters = false;
    /**
     * applyFilters only increments this, once per matching group, and never resets it. Calling it
     * again on the same helper keeps adding to the count.
     */
    int appliedFilterCount = 0;
    /**
     * Replaced by the option list of the last group that increments appliedFilterCount. The groups
     * run in this order: Age, Colors, Shop For, Skills, Material, Type1 to Type15.
     */
    ArrayList productList2 = new ArrayList<>();
    RobotoTextView ageView, genderView, labelFour;
    private CartDatabaseMethods adapter3;
    /**
     * Overwritten by each later counted group, so after applyFilters it names the last counted
     * group that matched. For Type groups, it takes the last matched option's type filter with "#"
     * removed.
     */
    private String categoryId = "";
    private final Activity activity;
    private boolean initialized;
    private boolean hasErrors;
    private boolean hasPendingUpdate;

    /**
     * Marks the filter options selected in pageTypeModel as checked and
     * updates the filter summary, age and gender labels.
     */
    private void applyFilters() {
        // The null check covers only this log line. Every branch below calls pageTypeModel
        // directly.
        if (pageTypeModel != null)
            Logger.getInstance().logError("ListingUiHelper", "filterOptionAvailable  prev  " + pageTypeModel.toString());
        // Collects one "Group:OptionName" entry per matched option for the analytics call after
        // the loop. Premium, Personalize, Fulfilment and Availability matches add no entry.
        ArrayList<String> tagsValue = new ArrayList<>();

        // fltStryBrd is the combined summary for all groups. age and gender also feed their own
        // labels.
        String gender = "", age = "", fltStryBrd = "";
        // Walks the shared display list from AppManager in order, so the summary text follows the
        // list order until the sort below.
        for (int z = 0; z < AppManager.getInstance().displayItems.size(); z++) {
            // Every entry is cast to FilterGroup, so the display list must hold only FilterGroup
            // subtypes or the cast throws.
            FilterGroup DisplayItemobj = (FilterGroup) AppManager.getInstance().displayItems.get(z);
            // FilterDataObject groups hold flat FilterOption lists. GlobalObject groups further
            // down hold CategoryGroup entries with subcategories.
            if (DisplayItemobj instanceof FilterDataObject) {
                FilterDataObject FilterDataObject = (FilterDataObject) DisplayItemobj;

                // Each group block below has the same shape. It skips an empty value, splits it on
                // commas, and acts only when the group's filter type matches, ignoring case.
                if (!pageTypeModel.getAge().equalsIgnoreCase("")) {

                    // For example, "3,5" gives ["3","5"]. Parts are not trimmed, so "3, 5" gives "
                    // 5", which matches no option id.
                    String[] ageArray = pageTypeModel.getAge().split(",");
                    // String.split never returns an empty array for a non-empty input, so this
                    // check always passes once the value is non-empty.
                    if (ageArray.length != 0) {
                        if (FilterDataObject.getFilterType().equalsIgnoreCase("Age")) {
                            // The count and categoryId change as soon as the group type matches,
                            // before any option is found. A value that matches no option still
                            // counts.
                            appliedFilterCount++;
                            // Age uses a localized string resource as its categoryId, while the
                            // other counted groups use fixed English names.
                            categoryId = this.activity.getString(2131886269);

                            // This keeps a reference to the group's live option list, not a copy
                            // made here.
                            productList2 = FilterDataObject.getItems();

                            // The outer loop runs over the selected values and the inner loop over
                            // options. The summary therefore follows the order of the values in
                            // pageTypeModel, not the order of the options.
                            for (int y = 0; y < ageArray.length; y++) {


                                // The option list is read again on every pass, so the inner loop
                                // always sees the group's current size.
                                for (int i = 0; i < FilterDataObject.getItems().size(); i++) {
                                    FilterOption filterOption = (FilterOption) FilterDataObject.getItems().get(i);
                                    // Age is matched by option id. A disabled option is skipped
                                    // even when its id matches.
                                    if (ageArray[y].equalsIgnoreCase(filterOption.getOptionId()) && filterOption.isEnabled()) {
                                        // The first entry has no separator and later ones get ",
                                        // ". For example, "A" then "B" gives "A, B".
                                        if (fltStryBrd.length() == 0)
                                            fltStryBrd = filterOption.getOptionName();
                                        else
                                            fltStryBrd = fltStryBrd + ", " + filterOption.getOptionName();
                                        if (age.length() == 0)
                                            age = filterOption.getOptionName();
                                        else
                                            age = age + ", " + filterOption.getOptionName();
                                        // Options are only ever set checked here, never cleared.
                                        // An option checked before this call stays checked even
                                        // when its id is no longer selected.
                                        filterOption.setChecked(true);
                                        isLoading = true;


                                        // The tag uses the raw option name, not the localized text
                                        // shown in the labels.
                                        tagsValue.add("Age:" + filterOption.getOptionName());
                                        // Only the first enabled option with this id is taken. A
                                        // value listed twice, as in "3,3", adds the name twice to
                                        // the summary and to the tags.
                                        break;
                                    }
                                }

                            }


                        }
                    }

                }

                // Brands match by option id and add to the summary and tags, but they do not
                // change appliedFilterCount, categoryId or productList2.
                if (!pageTypeModel.getBrandId().equalsIgnoreCase("")) {

                    String[] BrandArray = pageTypeModel.getBrandId().split(",");
                    if (BrandArray.length != 0) {
                        if (FilterDataObject.getFilterType().equalsIgnoreCase("Brands")) {

                            for (int y = 0; y < BrandArray.length; y++) {


                                for (int i = 0; i < FilterDataObject.getItems().size(); i++) {
                                    FilterOption filterOption = (FilterOption) FilterDataObject.getItems().get(i);
                                    if (BrandArray[y].equalsIgnoreCase(filterOption.getOptionId()) && filterOption.isEnabled()) {
                                        if (fltStryBrd.length() == 0)
                                            fltStryBrd = filterOption.getOptionName();
                                        else
                                            fltStryBrd = fltStryBrd + ", " + filterOption.getOptionName();
                                        filterOption.setChecked(true);
                                        isLoading = true;

                                        tagsValue.add("Brands:" + filterOption.getOptionName());
                                        break;
                                    }
                                }

                            }


                        }
                    }

                }
                // Both "Price" and "Prices" are accepted as the group type.
                if (!pageTypeModel.getPrice().equalsIgnoreCase("")) {

                    String[] PriceArray = pageTypeModel.getPrice().split(",");
                    if (PriceArray.length != 0) {
                        if (FilterDataObject.getFilterType().equalsIgnoreCase("Price") ||
                                FilterDataObject.getFilterType().equalsIgnoreCase("Prices")) {
                            for (int y = 0; y < PriceArray.length; y++) {


                                for (int i = 0; i < FilterDataObject.getItems().size(); i++) {
                                    FilterOption filterOption = (FilterOption) FilterDataObject.getItems().get(i);
                                    if (PriceArray[y].equalsIgnoreCase(filterOption.getOptionId()) && filterOption.isEnabled()) {
                                        // Each price in the summary is prefixed with
                                        // AppUtils2.getCnid() and a space. The tag below carries
                                        // the bare option name.
                                        if (fltStryBrd.length() == 0)
                                            fltStryBrd = AppUtils2.getCnid() + " " + filterOption.getOptionName();
                                        else
                                            fltStryBrd = fltStryBrd + ", " + AppUtils2.getCnid() + " " + filterOption.getOptionName();
                                        filterOption.setChecked(true);
                                        isLoading = true;
                                        tagsValue.add("Price:" + filterOption.getOptionName());
                                        break;
                                    }
                                }

                            }

                        }
                    }

                }

                // Colors count toward appliedFilterCount and set categoryId to "Colors".
                if (!pageTypeModel.getColor().equalsIgnoreCase("")) {

                    String[] ColorArray = pageTypeModel.getColor().split(",");
                    if (ColorArray.length != 0) {
                        if (FilterDataObject.getFilterType().equalsIgnoreCase("Colors")) {
                            appliedFilterCount++;
                            categoryId = "Colors";
                            productList2 = FilterDataObject.getItems();
                            for (int y = 0; y < ColorArray.length; y++) {


                                for (int i = 0; i < FilterDataObject.getItems().size(); i++) {
                                    FilterOption filterOption = (FilterOption) FilterDataObject.getItems().get(i);
                                    if (ColorArray[y].equalsIgnoreCase(filterOption.getOptionId()) && filterOption.isEnabled()) {
                                        if (fltStryBrd.length() == 0)
                                            fltStryBrd = filterOption.getOptionName();
                                        else
                                            fltStryBrd = fltStryBrd + ", " + filterOption.getOptionName();
                                        filterOption.setChecked(true);
                                        isLoading = true;
                                        tagsValue.add("Colors:" + filterOption.getOptionName());
                                        break;
                                    }
                                }

                            }

                        }
                    }

                }
                // Gender values are matched by option name, not option id, unlike most other
                // groups.
                if (!pageTypeModel.getGender().equalsIgnoreCase("")) {

                    String[] GenderArray = pageTypeModel.getGender().split(",");
                    if (GenderArray.length != 0) {
                        // "Shop For", "ShopFor" and "Gender" are all accepted as the type of this
                        // group.
                        if (FilterDataObject.getFilterType().equalsIgnoreCase("Shop For") ||
                                FilterDataObject.getFilterType().equalsIgnoreCase("ShopFor") || FilterDataObject.getFilterType().equalsIgnoreCase("Gender")) {
                            appliedFilterCount++;
                            categoryId = "Shop For";
                            productList2 = FilterDataObject.getItems();
                            for (int y = 0; y < GenderArray.length; y++) {


                                for (int i = 0; i < FilterDataObject.getItems().size(); i++) {
                                    FilterOption filterOption = (FilterOption) FilterDataObject.getItems().get(i);

                                    // Either "both" or its localized string is rewritten to "both"
                                    // inside the selection array. It then compares against the
                                    // option named "both".
                                    if (GenderArray[y].equalsIgnoreCase("both") || GenderArray[y].equalsIgnoreCase(this.activity.getString(2131887723))) {
                                        GenderArray[y] = "both";
                                    }
                                    // For this group the gender label receives the same option
                                    // names as the summary.
                                    if (GenderArray[y].equalsIgnoreCase(filterOption.getOptionName()) && filterOption.isEnabled()) {
                                        if (fltStryBrd.length() == 0)
                                            fltStryBrd = filterOption.getOptionName();
                                        else
                                            fltStryBrd = fltStryBrd + ", " + filterOption.getOptionName();


                                        if (gender.length() == 0)
                                            gender = filterOption.getOptionName();
                                        else
                                            gender = gender + ", " + filterOption.getOptionName();


                                        filterOption.setChecked(true);
                                        isLoading = true;
                                        // Gender matches are tagged under "Shop For", whatever the
                                        // group's actual type string is.
                                        tagsValue.add("Shop For:" + filterOption.getOptionName());
                                        break;
                                    }

                                }

                            }


                        }
                    }

                }
                // Both "Discount" and "Discounts" are accepted, and they are matched by id without
                // changing the count.
                if (!pageTypeModel.getDiscount().equalsIgnoreCase("")) {

                    String[] DiscountArray = pageTypeModel.getDiscount().split(",");
                    if (DiscountArray.length != 0) {
                        if (FilterDataObject.getFilterType().equalsIgnoreCase("Discount") ||
                                FilterDataObject.getFilterType().equalsIgnoreCase("Discounts")) {
                            for (int y = 0; y < DiscountArray.length; y++) {


                                for (int i = 0; i < FilterDataObject.getItems().size(); i++) {
                                    FilterOption filterOption = (FilterOption) FilterDataObject.getItems().get(i);


                                    if (DiscountArray[y].equalsIgnoreCase(filterOption.getOptionId()) && filterOption.isEnabled()) {
                                        if (fltStryBrd.length() == 0)
                                            fltStryBrd = filterOption.getOptionName();
                                        else
                                            fltStryBrd = fltStryBrd + ", " + filterOption.getOptionName();
                                        filterOption.setChecked(true);
                                        isLoading = true;
                                        tagsValue.add("Discount:" + filterOption.getOptionName());
                                        break;
                                    }
                                }

                            }


                        }
                    }

                }
                // Ratings match by id and do not change the count.
                if (!pageTypeModel.getRating().equalsIgnoreCase("")) {

                    String[] RatingArray = pageTypeModel.getRating().split(",");
                    if (RatingArray.length != 0) {
                        if (FilterDataObject.getFilterType().equalsIgnoreCase("Ratings")) {
                            for (int y = 0; y < RatingArray.length; y++) {


                                for (int i = 0; i < FilterDataObject.getItems().size(); i++) {
                                    FilterOption filterOption = (FilterOption) FilterDataObject.getItems().get(i);


                                    if (RatingArray[y].equalsIgnoreCase(filterOption.getOptionId()) && filterOption.isEnabled()) {
                                        // In the summary each rating name gets a fixed string
                                        // resource appended. The tag keeps the bare name.
                                        if (fltStryBrd.length() == 0)
                                            fltStryBrd = filterOption.getOptionName() + this.activity.getString(2131889091);
                                        else
                                            fltStryBrd = fltStryBrd + ", " + filterOption.getOptionName() + this.activity.getString(2131889091);
                                        filterOption.setChecked(true);
                                        isLoading = true;
                                        tagsValue.add("Ratings:" + filterOption.getOptionName());
                                        break;
                                    }
                                }

                            }


                        }
                    }

                }
                if (!pageTypeModel.getCombo().equalsIgnoreCase("")) {

                    String[] ComboArray = pageTypeModel.getCombo().split(",");
                    if (ComboArray.length != 0) {
                        // "Super Saver" with the space removed is "SuperSaver", so both spellings
                        // of the group type match.
                        if (FilterDataObject.getFilterType().equalsIgnoreCase("Super Saver") ||
                                FilterDataObject.getFilterType().equalsIgnoreCase("Super Saver".replace(" ", "").trim())) {
                            for (int y = 0; y < ComboArray.length; y++) {

                                for (int i = 0; i < FilterDataObject.getItems().size(); i++) {
                                    FilterOption filterOption = (FilterOption) FilterDataObject.getItems().get(i);


                                    // Super Saver values are matched by option name, not option
                                    // id.
                                    if (ComboArray[y].equalsIgnoreCase(filterOption.getOptionName()) && filterOption.isEnabled()) {
                                        String optionNameValue;
                                        // The option names "combooffer" and "freeoffer" appear in
                                        // the summary as configured strings, and any other name
                                        // appears as is.
                                        if (filterOption.getOptionName().equalsIgnoreCase("combooffer"))
                                            optionNameValue = AppController2.AppConfig.getString(2131887721);
                                        else if (filterOption.getOptionName().equalsIgnoreCase("freeoffer"))
                                            optionNameValue = AppController2.AppConfig.getString(2131887715);
                                        else
                                            optionNameValue = filterOption.getOptionName();
                                        if (fltStryBrd.length() != 0)
                                            fltStryBrd = fltStryBrd + ", " + optionNameValue;
                                        else
                                            fltStryBrd = optionNameValue;
                                        filterOption.setChecked(true);
                                        isLoading = true;
                                        // The tag keeps the raw option name, such as "combooffer",
                                        // even when the summary shows the configured text.
                                        tagsValue.add("Super Saver:" + filterOption.getOptionName());
                                        break;
                                    }

                                }

                            }


                        }
                    }

                }
                // Skills count toward appliedFilterCount and set categoryId to "Skills".
                if (!pageTypeModel.getSkills().equalsIgnoreCase("")) {

                    String[] SkillsArray = pageTypeModel.getSkills().split(",");
                    if (SkillsArray.length != 0) {
                        if (FilterDataObject.getFilterType().equalsIgnoreCase("Skills")) {
                            appliedFilterCount++;
                            categoryId = "Skills";
                            productList2 = FilterDataObject.getItems();
                            for (int y = 0; y < SkillsArray.length; y++) {


                                for (int i = 0; i < FilterDataObject.getItems().size(); i++) {
                                    FilterOption filterOption = (FilterOption) FilterDataObject.getItems().get(i);


                                    if (SkillsArray[y].equalsIgnoreCase(filterOption.getOptionId()) && filterOption.isEnabled()) {
                                        if (fltStryBrd.length() == 0)
                                            fltStryBrd = filterOption.getOptionName();
                                        else
                                            fltStryBrd = fltStryBrd + ", " + filterOption.getOptionName();

                                        filterOption.setChecked(true);
                                        isLoading = true;
                                        tagsValue.add("Skills:" + filterOption.getOptionName());
                                        break;
                                    }
                                }

                            }

                        }
                    }

                }
                // "Material" and "Materials" are both accepted. Either one sets categoryId to
                // "Material" and counts.
                if (!pageTypeModel.getMaterial().equalsIgnoreCase("")) {

                    String[] MaterialArray = pageTypeModel.getMaterial().split(",");
                    if (MaterialArray.length != 0) {
                        if (FilterDataObject.getFilterType().equalsIgnoreCase("Material") ||
                                FilterDataObject.getFilterType().equalsIgnoreCase("Materials")) {
                            appliedFilterCount++;
                            categoryId = "Material";
                            productList2 = FilterDataObject.getItems();
                            for (int y = 0; y < MaterialArray.length; y++) {


                                for (int i = 0; i < FilterDataObject.getItems().size(); i++) {
                                    FilterOption filterOption = (FilterOption) FilterDataObject.getItems().get(i);


                                    if (MaterialArray[y].equalsIgnoreCase(filterOption.getOptionId()) && filterOption.isEnabled()) {
                                        if (fltStryBrd.length() == 0)
                                            fltStryBrd = filterOption.getOptionName();
                                        else
                                            fltStryBrd = fltStryBrd + ", " + filterOption.getOptionName();
                                        filterOption.setChecked(true);
                                        isLoading = true;

                                        tagsValue.add("Material:" + filterOption.getOptionName());
                                        break;
                                    }
                                }

                            }

                        }
                    }

                }
                // Measurement matches by id and does not change the count.
                if (!pageTypeModel.getMeasurement().equalsIgnoreCase("")) {

                    String[] MeasurementArray = pageTypeModel.getMeasurement().split(",");
                    if (MeasurementArray.length != 0) {
                        if (FilterDataObject.getFilterType().equalsIgnoreCase("Measurement")) {
                            for (int y = 0; y < MeasurementArray.length; y++) {


                                for (int i = 0; i < FilterDataObject.getItems().size(); i++) {
                                    FilterOption filterOption = (FilterOption) FilterDataObject.getItems().get(i);


                                    if (MeasurementArray[y].equalsIgnoreCase(filterOption.getOptionId()) && filterOption.isEnabled()) {
                                        if (fltStryBrd.length() == 0)
                                            fltStryBrd = filterOption.getOptionName();
                                        else
                                            fltStryBrd = fltStryBrd + ", " + filterOption.getOptionName();

                                        filterOption.setChecked(true);
                                        isLoading = true;

                                        tagsValue.add("Measurement:" + filterOption.getOptionName());
                                        break;
                                    }
                                }

                            }


                        }
                    }

                }
                // Type1 through Type15 each match the group named exactly "TypeN". Every one is
                // counted, and categoryId comes from the matched option.
                if (!pageTypeModel.getType1().equalsIgnoreCase("")) {

                    String[] MeasurementArray = pageTypeModel.getType1().split(",");
                    if (MeasurementArray.length != 0) {
                        if (FilterDataObject.getFilterType().equalsIgnoreCase("Type1")) {
                            // The count goes up once for the group whether one or several of its
                            // options match.
                            appliedFilterCount++;
                            productList2 = FilterDataObject.getItems();
                            for (int y = 0; y < MeasurementArray.length; y++) {


                                for (int i = 0; i < FilterDataObject.getItems().size(); i++) {
                                    FilterOption filterOption = (FilterOption) FilterDataObject.getItems().get(i);


                                    if (MeasurementArray[y].equalsIgnoreCase(filterOption.getOptionId()) && filterOption.isEnabled()) {

                                        if (fltStryBrd.length() == 0)
                                            fltStryBrd = filterOption.getOptionName();
                                        else
                                            fltStryBrd = fltStryBrd + ", " + filterOption.getOptionName();
                                        // "#" is stripped from the type filter, so "#abc" becomes
                                        // "abc". The last matched Type option decides categoryId.
                                        categoryId = filterOption.getTypeFilter().replace("#", "");
                                        filterOption.setChecked(true);
                                        isLoading = true;
                                        tagsValue.add("Type1:" + filterOption.getOptionName());
                                        break;
                                    }
                                }

                            }

                        }
                    }

                }
                // Type2 behaves like Type1, except that categoryId is set before the summary is
                // extended.
                if (!pageTypeModel.getType2().equalsIgnoreCase("")) {

                    String[] MeasurementArray = pageTypeModel.getType2().split(",");
                    if (MeasurementArray.length != 0) {
                        if (FilterDataObject.getFilterType().equalsIgnoreCase("Type2")) {
                            appliedFilterCount++;
                            productList2 = FilterDataObject.getItems();
                            for (int y = 0; y < MeasurementArray.length; y++) {


                                for (int i = 0; i < FilterDataObject.getItems().size(); i++) {
                                    FilterOption filterOption = (FilterOption) FilterDataObject.getItems().get(i);


                                    if (MeasurementArray[y].equalsIgnoreCase(filterOption.getOptionId()) && filterOption.isEnabled()) {

                                        // Setting this before or after the summary update gives
                                        // the same result, because the two do not depend on each
                                        // other.
                                        categoryId = filterOption.getTypeFilter().replace("#", "");
                                        if (fltStryBrd.length() == 0)
                                            fltStryBrd = filterOption.getOptionName();
                                        else
                                            fltStryBrd = fltStryBrd + ", " + filterOption.getOptionName();
                                        filterOption.setChecked(true);
                                        isLoading = true;

                                        tagsValue.add("Type2:" + filterOption.getOptionName());
                                        break;
                                    }
                                }

                            }

                        }
                    }

                }
                if (!pageTypeModel.getType3().equalsIgnoreCase("")) {

                    String[] MeasurementArray = pageTypeModel.getType3().split(",");
                    if (MeasurementArray.length != 0) {
                        if (FilterDataObject.getFilterType().equalsIgnoreCase("Type3")) {
                            appliedFilterCount++;
                            productList2 = FilterDataObject.getItems();
                            for (int y = 0; y < MeasurementArray.length; y++) {


                                for (int i = 0; i < FilterDataObject.getItems().size(); i++) {
                                    FilterOption filterOption = (FilterOption) FilterDataObject.getItems().get(i);


                                    if (MeasurementArray[y].equalsIgnoreCase(filterOption.getOptionId()) && filterOption.isEnabled()) {

                                        categoryId = filterOption.getTypeFilter().replace("#", "");
                                        if (fltStryBrd.length() == 0)
                                            fltStryBrd = filterOption.getOptionName();
                                        else
                                            fltStryBrd = fltStryBrd + ", " + filterOption.getOptionName();
                                        filterOption.setChecked(true);
                                        isLoading = true;


                                        tagsValue.add("Type3:" + filterOption.getOptionName());
                                        break;
                                    }
                                }

                            }

                        }
                    }

                }
                if (!pageTypeModel.getType4().equalsIgnoreCase("")) {

                    String[] MeasurementArray = pageTypeModel.getType4().split(",");
                    if (MeasurementArray.length != 0) {
                        if (FilterDataObject.getFilterType().equalsIgnoreCase("Type4")) {
                            appliedFilterCount++;
                            productList2 = FilterDataObject.getItems();
                            for (int y = 0; y < MeasurementArray.length; y++) {


                                for (int i = 0; i < FilterDataObject.getItems().size(); i++) {
                                    FilterOption filterOption = (FilterOption) FilterDataObject.getItems().get(i);


                                    if (MeasurementArray[y].equalsIgnoreCase(filterOption.getOptionId()) && filterOption.isEnabled()) {

                                        categoryId = filterOption.getTypeFilter().replace("#", "");
                                        if (fltStryBrd.length() == 0)
                                            fltStryBrd = filterOption.getOptionName();
                                        else
                                            fltStryBrd = fltStryBrd + ", " + filterOption.getOptionName();
                                        filterOption.setChecked(true);
                                        isLoading = true;
                                        tagsValue.add("Type4:" + filterOption.getOptionName());
                                        break;
                                    }
                                }

                            }


                        }
                    }

                }
                if (!pageTypeModel.getType5().equalsIgnoreCase("")) {

                    String[] MeasurementArray = pageTypeModel.getType5().split(",");
                    if (MeasurementArray.length != 0) {
                        if (FilterDataObject.getFilterType().equalsIgnoreCase("Type5")) {
                            appliedFilterCount++;
                            productList2 = FilterDataObject.getItems();
                            for (int y = 0; y < MeasurementArray.length; y++) {


                                for (int i = 0; i < FilterDataObject.getItems().size(); i++) {
                                    FilterOption filterOption = (FilterOption) FilterDataObject.getItems().get(i);


                                    if (MeasurementArray[y].equalsIgnoreCase(filterOption.getOptionId()) && filterOption.isEnabled()) {

                                        categoryId = filterOption.getTypeFilter().replace("#", "");
                                        if (fltStryBrd.length() == 0)
                                            fltStryBrd = filterOption.getOptionName();
                                        else
                                            fltStryBrd = fltStryBrd + ", " + filterOption.getOptionName();
                                        filterOption.setChecked(true);
                                        isLoading = true;
                                        tagsValue.add("Type5:" + filterOption.getOptionName());
                                        break;
                                    }
                                }

                            }

                        }
                    }

                }
                if (!pageTypeModel.getType6().equalsIgnoreCase("")) {

                    String[] MeasurementArray = pageTypeModel.getType6().split(",");
                    if (MeasurementArray.length != 0) {
                        if (FilterDataObject.getFilterType().equalsIgnoreCase("Type6")) {
                            appliedFilterCount++;
                            productList2 = FilterDataObject.getItems();
                            for (int y = 0; y < MeasurementArray.length; y++) {


                                for (int i = 0; i < FilterDataObject.getItems().size(); i++) {
                                    FilterOption filterOption = (FilterOption) FilterDataObject.getItems().get(i);


                                    if (MeasurementArray[y].equalsIgnoreCase(filterOption.getOptionId()) && filterOption.isEnabled()) {

                                        categoryId = filterOption.getTypeFilter().replace("#", "");
                                        if (fltStryBrd.length() == 0)
                                            fltStryBrd = filterOption.getOptionName();
                                        else
                                            fltStryBrd = fltStryBrd + ", " + filterOption.getOptionName();
                                        filterOption.setChecked(true);
                                        isLoading = true;
                                        tagsValue.add("Type6:" + filterOption.getOptionName());
                                        break;
                                    }
                                }

                            }

                        }
                    }

                }
                if (!pageTypeModel.getType7().equalsIgnoreCase("")) {

                    String[] MeasurementArray = pageTypeModel.getType7().split(",");
                    if (MeasurementArray.length != 0) {
                        if (FilterDataObject.getFilterType().equalsIgnoreCase("Type7")) {
                            appliedFilterCount++;
                            productList2 = FilterDataObject.getItems();
                            for (int y = 0; y < MeasurementArray.length; y++) {


                                for (int i = 0; i < FilterDataObject.getItems().size(); i++) {
                                    FilterOption filterOption = (FilterOption) FilterDataObject.getItems().get(i);


                                    if (MeasurementArray[y].equalsIgnoreCase(filterOption.getOptionId()) && filterOption.isEnabled()) {

                                        categoryId = filterOption.getTypeFilter().replace("#", "");
                                        if (fltStryBrd.length() == 0)
                                            fltStryBrd = filterOption.getOptionName();
                                        else
                                            fltStryBrd = fltStryBrd + ", " + filterOption.getOptionName();
                                        filterOption.setChecked(true);
                                        isLoading = true;
                                        tagsValue.add("Type7:" + filterOption.getOptionName());
                                        break;
                                    }
                                }

                            }

                        }
                    }

                }
                if (!pageTypeModel.getType8().equalsIgnoreCase("")) {

                    String[] MeasurementArray = pageTypeModel.getType8().split(",");
                    if (MeasurementArray.length != 0) {
                        if (FilterDataObject.getFilterType().equalsIgnoreCase("Type8")) {
                            appliedFilterCount++;
                            productList2 = FilterDataObject.getItems();
                            for (int y = 0; y < MeasurementArray.length; y++) {


                                for (int i = 0; i < FilterDataObject.getItems().size(); i++) {
                                    FilterOption filterOption = (FilterOption) FilterDataObject.getItems().get(i);


                                    if (MeasurementArray[y].equalsIgnoreCase(filterOption.getOptionId()) && filterOption.isEnabled()) {

                                        categoryId = filterOption.getTypeFilter().replace("#", "");
                                        if (fltStryBrd.length() == 0)
                                            fltStryBrd = filterOption.getOptionName();
                                        else
                                            fltStryBrd = fltStryBrd + ", " + filterOption.getOptionName();
                                        filterOption.setChecked(true);
                                        isLoading = true;
                                        tagsValue.add("Type8:" + filterOption.getOptionName());
                                        break;
                                    }
                                }

                            }

                        }
                    }

                }
                if (!pageTypeModel.getType9().equalsIgnoreCase("")) {

                    String[] MeasurementArray = pageTypeModel.getType9().split(",");
                    if (MeasurementArray.length != 0) {
                        if (FilterDataObject.getFilterType().equalsIgnoreCase("Type9")) {
                            appliedFilterCount++;
                            productList2 = FilterDataObject.getItems();
                            for (int y = 0; y < MeasurementArray.length; y++) {


                                for (int i = 0; i < FilterDataObject.getItems().size(); i++) {
                                    FilterOption filterOption = (FilterOption) FilterDataObject.getItems().get(i);


                                    if (MeasurementArray[y].equalsIgnoreCase(filterOption.getOptionId()) && filterOption.isEnabled()) {

                                        categoryId = filterOption.getTypeFilter().replace("#", "");
                                        if (fltStryBrd.length() == 0)
                                            fltStryBrd = filterOption.getOptionName();
                                        else
                                            fltStryBrd = fltStryBrd + ", " + filterOption.getOptionName();
                                        filterOption.setChecked(true);
                                        isLoading = true;
                                        tagsValue.add("Type9:" + filterOption.getOptionName());
                                        break;
                                    }
                                }

                            }

                        }
                    }

                }
                if (!pageTypeModel.getType10().equalsIgnoreCase("")) {

                    String[] MeasurementArray = pageTypeModel.getType10().split(",");
                    if (MeasurementArray.length != 0) {
                        if (FilterDataObject.getFilterType().equalsIgnoreCase("Type10")) {
                            appliedFilterCount++;
                            productList2 = FilterDataObject.getItems();
                            for (int y = 0; y < MeasurementArray.length; y++) {


                                for (int i = 0; i < FilterDataObject.getItems().size(); i++) {
                                    FilterOption filterOption = (FilterOption) FilterDataObject.getItems().get(i);


                                    if (MeasurementArray[y].equalsIgnoreCase(filterOption.getOptionId()) && filterOption.isEnabled()) {
                                        categoryId = filterOption.getTypeFilter().replace("#", "");
                                        if (fltStryBrd.length() == 0)
                                            fltStryBrd = filterOption.getOptionName();
                                        else
                                            fltStryBrd = fltStryBrd + ", " + filterOption.getOptionName();
                                        filterOption.setChecked(true);
                                        isLoading = true;
                                        tagsValue.add("Type10:" + filterOption.getOptionName());
                                        break;
                                    }
                                }

                            }


                        }
                    }

                }
                if (!pageTypeModel.getType11().equalsIgnoreCase("")) {

                    String[] MeasurementArray = pageTypeModel.getType11().split(",");
                    if (MeasurementArray.length != 0) {
                        if (FilterDataObject.getFilterType().equalsIgnoreCase("Type11")) {
                            appliedFilterCount++;
                            productList2 = FilterDataObject.getItems();
                            for (int y = 0; y < MeasurementArray.length; y++) {


                                for (int i = 0; i < FilterDataObject.getItems().size(); i++) {
                                    FilterOption filterOption = (FilterOption) FilterDataObject.getItems().get(i);


                                    if (MeasurementArray[y].equalsIgnoreCase(filterOption.getOptionId()) && filterOption.isEnabled()) {
                                        categoryId = filterOption.getTypeFilter().replace("#", "");
                                        if (fltStryBrd.length() == 0)
                                            fltStryBrd = filterOption.getOptionName();
                                        else
                                            fltStryBrd = fltStryBrd + ", " + filterOption.getOptionName();
                                        filterOption.setChecked(true);
                                        isLoading = true;
                                        tagsValue.add("Type11:" + filterOption.getOptionName());
                                        break;
                                    }
                                }

                            }

                        }
                    }

                }
                if (!pageTypeModel.getType12().equalsIgnoreCase("")) {

                    String[] MeasurementArray = pageTypeModel.getType12().split(",");
                    if (MeasurementArray.length != 0) {
                        if (FilterDataObject.getFilterType().equalsIgnoreCase("Type12")) {
                            appliedFilterCount++;
                            productList2 = FilterDataObject.getItems();
                            for (int y = 0; y < MeasurementArray.length; y++) {


                                for (int i = 0; i < FilterDataObject.getItems().size(); i++) {
                                    FilterOption filterOption = (FilterOption) FilterDataObject.getItems().get(i);


                                    if (MeasurementArray[y].equalsIgnoreCase(filterOption.getOptionId()) && filterOption.isEnabled()) {
                                        categoryId = filterOption.getTypeFilter().replace("#", "");
                                        if (fltStryBrd.length() == 0)
                                            fltStryBrd = filterOption.getOptionName();
                                        else
                                            fltStryBrd = fltStryBrd + ", " + filterOption.getOptionName();
                                        filterOption.setChecked(true);
                                        isLoading = true;
                                        tagsValue.add("Type12:" + filterOption.getOptionName());
                                        break;
                                    }
                                }

                            }


                        }
                    }

                }
                if (!pageTypeModel.getType13().equalsIgnoreCase("")) {

                    String[] MeasurementArray = pageTypeModel.getType13().split(",");
                    if (MeasurementArray.length != 0) {
                        if (FilterDataObject.getFilterType().equalsIgnoreCase("Type13")) {
                            appliedFilterCount++;
                            productList2 = FilterDataObject.getItems();
                            for (int y = 0; y < MeasurementArray.length; y++) {


                                for (int i = 0; i < FilterDataObject.getItems().size(); i++) {
                                    FilterOption filterOption = (FilterOption) FilterDataObject.getItems().get(i);


                                    if (MeasurementArray[y].equalsIgnoreCase(filterOption.getOptionId()) && filterOption.isEnabled()) {
                                        categoryId = filterOption.getTypeFilter().replace("#", "");
                                        if (fltStryBrd.length() == 0)
                                            fltStryBrd = filterOption.getOptionName();
                                        else
                                            fltStryBrd = fltStryBrd + ", " + filterOption.getOptionName();
                                        filterOption.setChecked(true);
                                        isLoading = true;
                                        tagsValue.add("Type13:" + filterOption.getOptionName());
                                        break;
                                    }
                                }

                            }

                        }
                    }

                }
                if (!pageTypeModel.getType14().equalsIgnoreCase("")) {


                    String[] MeasurementArray = pageTypeModel.getType14().split(",");
                    if (MeasurementArray.length != 0) {
                        if (FilterDataObject.getFilterType().equalsIgnoreCase("Type14")) {
                            appliedFilterCount++;
                            productList2 = FilterDataObject.getItems();
                            for (int y = 0; y < MeasurementArray.length; y++) {


                                for (int i = 0; i < FilterDataObject.getItems().size(); i++) {
                                    FilterOption filterOption = (FilterOption) FilterDataObject.getItems().get(i);


                                    if (MeasurementArray[y].equalsIgnoreCase(filterOption.getOptionId()) && filterOption.isEnabled()) {
                                        categoryId = filterOption.getTypeFilter().replace("#", "");
                                        if (fltStryBrd.length() == 0)
                                            fltStryBrd = filterOption.getOptionName();
                                        else
                                            fltStryBrd = fltStryBrd + ", " + filterOption.getOptionName();
                                        filterOption.setChecked(true);
                                        isLoading = true;
                                        tagsValue.add("Type14:" + filterOption.getOptionName());
                                        break;
                                    }
                                }

                            }


                        }
                    }

                }
                if (!pageTypeModel.getType15().equalsIgnoreCase("")) {

                    String[] MeasurementArray = pageTypeModel.getType15().split(",");
                    if (MeasurementArray.length != 0) {
                        if (FilterDataObject.getFilterType().equalsIgnoreCase("Type15")) {
                            appliedFilterCount++;
                            productList2 = FilterDataObject.getItems();
                            for (int y = 0; y < MeasurementArray.length; y++) {


                                for (int i = 0; i < FilterDataObject.getItems().size(); i++) {
                                    FilterOption filterOption = (FilterOption) FilterDataObject.getItems().get(i);


                                    if (MeasurementArray[y].equalsIgnoreCase(filterOption.getOptionId()) && filterOption.isEnabled()) {
                                        categoryId = filterOption.getTypeFilter().replace("#", "");
                                        if (fltStryBrd.length() == 0)
                                            fltStryBrd = filterOption.getOptionName();
                                        else
                                            fltStryBrd = fltStryBrd + ", " + filterOption.getOptionName();
                                        filterOption.setChecked(true);
                                        isLoading = true;
                                        tagsValue.add("Type15:" + filterOption.getOptionName());
                                        break;
                                    }
                                }

                            }


                        }
                    }

                }

                // Premium takes a single value with no comma splitting, so "a,b" is compared whole
                // and matches no option id.
                if (!pageTypeModel.getPremium().equalsIgnoreCase("")) {

                    // The value is checked for emptiness again here, so the inner check repeats
                    // the outer one.
                    String PremiumArray = pageTypeModel.getPremium();
                    if (!PremiumArray.equalsIgnoreCase("")) {
                        if (FilterDataObject.getFilterType().equalsIgnoreCase("Premium")) {
                            for (int in = 0; in < FilterDataObject.getItems().size(); in++) {
                                FilterOption filterOption = (FilterOption) FilterDataObject.getItems().get(in);
                                Logger.getInstance().logError("ListingUiHelper", "filterOption.getOptionName():  " + filterOption.getOptionName());
                                if (PremiumArray.equalsIgnoreCase(filterOption.getOptionId()) && filterOption.isEnabled()) {
                                    // A Premium match puts a fixed string resource in the summary,
                                    // not the option name, and adds no analytics tag.
                                    if (fltStryBrd.length() == 0)
                                        fltStryBrd = this.activity.getString(2131887708);
                                    else
                                        fltStryBrd = fltStryBrd + ", " + this.activity.getString(2131887708);
                                    filterOption.setChecked(true);
                                    isLoading = true;
                                    break;
                                }
                            }

                        }
                    }

                }
                // Personalize works like Premium: a single value, a fixed resource string in the
                // summary, and no tag.
                if (!pageTypeModel.getPersonalize().equalsIgnoreCase("")) {

                    String PremiumArray = pageTypeModel.getPersonalize();
                    if (!PremiumArray.equalsIgnoreCase("")) {
                        if (FilterDataObject.getFilterType().equalsIgnoreCase("Personalize")) {
                            for (int in = 0; in < FilterDataObject.getItems().size(); in++) {
                                FilterOption filterOption = (FilterOption) FilterDataObject.getItems().get(in);
                                Logger.getInstance().logError("ListingUiHelper", "filterOption.getOptionName():  " + filterOption.getOptionName());
                                if (PremiumArray.equalsIgnoreCase(filterOption.getOptionId()) && filterOption.isEnabled()) {
                                    if (fltStryBrd.length() == 0)
                                        fltStryBrd = this.activity.getString(2131888761);
                                    else
                                        fltStryBrd = fltStryBrd + ", " + this.activity.getString(2131888761);
                                    filterOption.setChecked(true);
                                    isLoading = true;
                                    break;
                                }
                            }

                        }
                    }

                }
                // Fulfilment is split on commas like the other multi-value groups. It shows option
                // names but adds no analytics tag.
                if (!pageTypeModel.getFulfilment().equalsIgnoreCase("")) {

                    String[] MeasurementArray = pageTypeModel.getFulfilment().split(",");
                    if (MeasurementArray.length != 0) {
                        if (FilterDataObject.getFilterType().equalsIgnoreCase("Fulfilment")) {
                            for (int y = 0; y < MeasurementArray.length; y++) {


                                for (int in = 0; in < FilterDataObject.getItems().size(); in++) {
                                    FilterOption filterOption = (FilterOption) FilterDataObject.getItems().get(in);
                                    Logger.getInstance().logError("ListingUiHelper", "filterOption.getOptionName():  " + filterOption.getOptionName());
                                    if (MeasurementArray[y].equalsIgnoreCase(filterOption.getOptionId()) && filterOption.isEnabled()) {
                                        if (fltStryBrd.length() == 0)
                                            fltStryBrd = filterOption.getOptionName();
                                        else
                                            fltStryBrd = fltStryBrd + ", " + filterOption.getOptionName();
                                        filterOption.setChecked(true);
                                        isLoading = true;
                                        break;
                                    }
                                }
                            }
                        }
                    }

                }
                // Availability takes a single unsplit value, shows a fixed resource string and
                // adds no tag.
                if (!pageTypeModel.getAvailablityValue().equalsIgnoreCase("")) {

                    String AvailabilityArray = pageTypeModel.getAvailablityValue();
                    if (!AvailabilityArray.equalsIgnoreCase("")) {
                        if (FilterDataObject.getFilterType().equalsIgnoreCase("Availability")) {
                            for (int in = 0; in < FilterDataObject.getItems().size(); in++) {
                                FilterOption filterOption = (FilterOption) FilterDataObject.getItems().get(in);
                                if (AvailabilityArray.equalsIgnoreCase(filterOption.getOptionId()) && filterOption.isEnabled()) {
                                    if (fltStryBrd.length() == 0)
                                        fltStryBrd = this.activity.getString(2131887734);
                                    else
                                        fltStryBrd = fltStryBrd + ", " + this.activity.getString(2131887734);
                                    filterOption.setChecked(true);
                                    isLoading = true;
                                    break;
                                }
                            }
                        }
                    }

                }

            } else if (DisplayItemobj instanceof GlobalObject) {

                // The subcategory tree is held by a GlobalObject whose items are CategoryGroup
                // entries, and each of those has its own subcategory list.
                GlobalObject FilterDataObject = (GlobalObject) DisplayItemobj;

                if (!pageTypeModel.getSubCatId().equalsIgnoreCase("")) {
                    String[] SubcatArray = pageTypeModel.getSubCatId().split(",");
                    if (SubcatArray.length != 0) {
                        // Subcategories neither change appliedFilterCount nor set categoryId.
                        if (FilterDataObject.getFilterType().equalsIgnoreCase("Subcategory")) {

                            // The loops run category, then selected value, then subcategory. The
                            // break below leaves only the subcategory loop, so each value is
                            // checked against every category.
                            for (int g = 0; g < FilterDataObject.getItems().size(); g++) {
                                for (int y = 0; y < SubcatArray.length; y++) {


                                    for (int in = 0; in < ((CategoryGroup) FilterDataObject.getItems().get(g)).getSortedSubCategories().size(); in++) {
                                        FilterObjectModel filterOption = (FilterObjectModel) ((CategoryGroup) FilterDataObject.getItems().get(g)).getSortedSubCategories().get(in);


                                        // Subcategories match by filter id with no enabled check,
                                        // unlike FilterOption groups.
                                        if (SubcatArray[y].equalsIgnoreCase(filterOption.getFilterId())) {
                                            if (fltStryBrd.length() == 0)
                                                fltStryBrd = filterOption.getFilterName();
                                            else
                                                fltStryBrd = fltStryBrd + ", " + filterOption.getFilterName();
                                            // The tag uses the English name while the summary uses
                                            // the display name, so tags stay the same across
                                            // languages.
                                            tagsValue.add("Subcategory:" + filterOption.getFilterNameEn());
                                            Logger.getInstance().logError("ListingUiHelper", "fltStryBrd:  " + ((CategoryGroup) FilterDataObject.getItems().get(g)).getFilterName() + "   " + filterOption.getFilterName() + "    " + fltStryBrd);
                                            // The parent CategoryGroup is marked as well as the
                                            // subcategory.
                                            filterOption.setChecked(true);
                                            ((CategoryGroup) FilterDataObject.getItems().get(g)).setSubCategories(true);
                                            // For listingType 1503, pageTypeModel is changed so
                                            // that its category ids include the parent of each
                                            // matched subcategory.
                                            if (listingType == 1503) {

                                                if (!pageTypeModel.getCatid().equals("")) {
                                                    String[] CatArray = pageTypeModel.getCatid().split(",");
                                                    boolean catFound = false;
                                                    for (int kk = 0; kk < CatArray.length; kk++) {
                                                        if (CatArray[kk].equals(((CategoryGroup) FilterDataObject.getItems().get(g)).getCatId())) {
                                                            catFound = true;
                                                            break;
                                                        }
                                                    }
                                                    // The parent id is appended only if it is not
                                                    // already present. For example, "12" plus parent
                                                    // "34" gives "12,34", while parent "12" leaves it
                                                    // unchanged.
                                                    if (!catFound)
                                                        pageTypeModel.setCatid(pageTypeModel.getCatid() + "," + ((CategoryGroup) FilterDataObject.getItems().get(g)).getCatId());
                                                } else
                                                    pageTypeModel.setCatid(((CategoryGroup) FilterDataObject.getItems().get(g)).getCatId());
                                            }
                                            isLoading = true;
                                            // This stops at the first matching subcategory in this
                                            // category for this value.
                                            break;
                                        }
                                    }

                                }
                            }

                        }
                    }

                }
            }
        }
        // Tags are sent only for the first page or while filters are being applied, so loading
        // later pages does not send them again.
        if (filterState.pageNo == 1 || applyingFilters)
        {
            Logger.getInstance().logError("ListingUiHelper","getCommaSeperatedIDs For Lotame==>"+tagsValue.toString());
            AnalyticsTracker.getInstance().trackCartItems(tagsValue);
        }


        // With no matches the summary label shows a default string resource.
        if (fltStryBrd.equals("")) {
            labelFour.setText(this.activity.getString(2131888977));
        } else {
            try {
                // Items after the first keep the leading space from ", ". The comparator trims
                // only to compare and does not change the stored text.
                List<String> items = Arrays.asList(fltStryBrd.split(","));
                // The sort is stable and looks only at the first letter, so items sharing a first
                // letter keep their original order.
                Collections.sort(items, new Comparator() {

                    /**
                     * Orders items by their first letter, ignoring case.
                     */
                    public int compareFirstLetter(String o1, String o2) {
                        // An item that is empty after trimming makes substring throw. The catch
                        // below then leaves the summary unsorted.
                        return o1.trim().substring(0, 1).compareToIgnoreCase(o2.trim().substring(0, 1));
                    }

                    @Override
                    public int compare(Object o1, Object o2) {
                        return compareFirstLetter((String) o1, (String) o2);
                    }

                });
                // The items are joined with "," and their old leading spaces are kept. For
                // example, "b, a" becomes " a,b".
                fltStryBrd = TextUtils.join(",", items.toArray());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The label's own paint is used so the text is measured in the font it will be drawn
            // with.
            TextPaint tp = labelFour.getPaint();
            // "female" is replaced before "male" because "male" is contained in "female", and the
            // other order would corrupt it. All replacements are literal and case-sensitive, and
            // they apply to every occurrence anywhere in the summary.
            SpannableString span = AppUtils.ellipsizeWithSuffix(this.activity, fltStryBrd.replace("Years", this.activity.getString(2131887773)).replace("Months", this.activity.getString(2131887765)).replace("female", this.activity.getString(2131887702)).replace("male", this.activity.getString(2131887684)).replace("both", this.activity.getString(2131887723)), "...",  1, tp);

            labelFour.setText(span);
        }
        // An empty age label gets the same default string as the summary.
        if (age.equals("")) {
            ageView.setText(this.activity.getString(2131888977));
        } else {
            ageView.setText(age.replace("Years", this.activity.getString(2131887773)).replace("Months", this.activity.getString(2131887765)));
        }
        if (gender.equals("")) {
            genderView.setText(this.activity.getString(2131888977));
        } else {
            // The gender text uses the same replacement order as the summary, with "female" before
            // "male".
            genderView.setText(gender.replace("female", this.activity.getString(2131887702)).replace("male", this.activity.getString(2131887684)).replace("both", this.activity.getString(2131887723)));
        }


        // This runs only after all options are checked and the labels are set.
        countFilters();
        updateTabColors(1);

    }

}
