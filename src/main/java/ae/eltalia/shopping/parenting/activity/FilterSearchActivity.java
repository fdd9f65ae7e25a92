/*
 * Runs a filter screen for a search: a left list of filter groups and a right list of the selected
 * group's options, both drawn from AppManager's cached groups, whose FilterOption checked flags
 * hold the selection. Toggling an option marks the selection as changed. Switching groups or
 * applying with a changed selection builds a query URL from the checked options and fetches it;
 * onResult passes the response to FilterSearchHelper and redraws both lists at the group index
 * carried back as the page number. Applying then collects the checked options into joined strings,
 * packs them in a Bundle on the launching intent and returns result 1991, while cancel, back, no
 * network and a failed apply return 1992. The static isAtLeastOneChecked flag is set on every
 * change and cleared after each response, and it decides whether apply must fetch first or can
 * finish at once.
 */
package ae.eltalia.shopping.parenting.activity;
import app.common.AppUtils2;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import eltalia.commonlibrary.ae.app.animation.RippleView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import ae.eltalia.shopping.parenting.BaseActivity;
import ae.eltalia.shopping.parenting.R;
import app.api.callbacks.ApiCallback;
import app.config.AppConstants;
import app.config.UrlConfig;
import app.config.UserProfile;
import app.config3.AppController2;
import app.core.AppManager;
import app.filter2.FilterArrayAdapter;
import app.filter2.FilterTitlesAdapter;
import app.filter3.FilterOption;
import app.filter3.FilterOptionSorter;
import app.log.Logger;
import app.network5.JsonRequestSender;
import app.request2.FilterSearchHelper;

/**
 * Acts as its own listener for editor actions, clicks, option toggles, ripple completion and the
 * network callback, so the screen's control flow runs through the methods of this class.
 */
public class FilterSearchActivity extends BaseActivity implements TextView.OnEditorActionListener, View.OnClickListener, FilterArrayAdapter.FilterSelectListener, RippleView.OnRippleCompleteListener, ApiCallback {

    private RecyclerView recyclerView;
    /**
     * Adapter for the selected group's options. setupFilterItems creates it on its first non-empty
     * call and afterwards reuses it through updateItems, so it stays null until a group with
     * options has been shown.
     */
    private FilterArrayAdapter m_NavAdapter;
    private ListView lvNavigation;
    /**
     * Adapter for the group titles. A new instance replaces it on each response and in each
     * setupDefaultFilters call, so it tracks the cached group list as it stood at that moment.
     */
    private FilterTitlesAdapter m_MainNavAdapter;
    /**
     * Filter JSON from the intent, replaced by FilterSearchHelper's stored copy when one exists
     * and by each fetched response; the tv_apply path writes it back to the helper.
     */
    private JSONObject filtersJsonObject;
    private RelativeLayout rlfilterLayout;
    /**
     * filterContentLayout wraps both lists; searchLayout wraps the search box and is shown or
     * hidden together with it.
     */
    private LinearLayout filterContentLayout, searchLayout;
    private RippleView applyRipple, cancelRipple;
    private app.common.CartPrefs commonStorageHandler;
    /**
     * Sends the filter requests, with this activity as both context and callback, so replies
     * arrive in onLoadingStarted, onResult and onError.
     */
    private JsonRequestSender allFilterRequest;
    /**
     * Used only as a log tag in getFilterData.
     */
    private String cookie = "jsonObjectRequest";
    private TextView tvClose, tvApply, tvCancelFilter, tvClearAll;
    private final ArrayList<FilterOption> listItemsOfSelectedFilter = new ArrayList<>();
    /**
     * Comma-joined selections, one per filter group. reserFilterValues clears them and
     * collectSelectedFilters then rebuilds them from the cached options, and both the query URL
     * and the result bundle are read from them.
     */
    private String strBrandsIds = "";
    private String strSubCatIds = "";
    private String strPriceIds = "";
    private String strDiscountIds = "";
    /**
     * Fifteen lists for the generic TypeN groups, filled through addValue. These, together with
     * availability and super saver, go only into the result bundle and never into the query URL.
     */
    private String strType1 = "";
    private String strType2 = "";
    private String strType3 = "";
    private String strType4 = "";
    private String strType5 = "";
    private String strType6 = "";
    private String strType7 = "";
    private String strType8 = "";
    private String strType9 = "";
    private String strType10 = "";
    private String strType11 = "";
    private String strType12 = "";
    private String strType13 = "";
    private String strType14 = "";
    private String strType15 = "";
    private String strAvailability = "";
    private String strSuperSaverval = "";
    private String strAgeIds = "";
    private String strColorIds = "";
    private String strGender = "";
    private String strRating = "";
    private String strPremium = "";
    private String strPersonalize = "";
    private String strFulfilment = "";
    int pageNo = 0;
    /**
     * Screen variant, overwritten from the KEY_SCREENTYPE extra. With 1506, the price, discount
     * and rating filters are read from option names instead of option ids.
     */
    int viewType = 1505;
    FilterArrayAdapter.FilterSelectListener adapterListener;
    EditText editText;
    String str = "";
    /**
     * Search text and sort expression from the launching intent, put into each query that
     * createFiltersUrl builds.
     */
    private String searchText = "";
    private String sort = "";
    /**
     * layoutEmpty holds the empty page; layoutRetry holds the filter layout, and the two are
     * swapped by showEmptyPage and showLayoutRetry.
     */
    private LinearLayout layoutEmpty, layoutRetry;
    private Button btnRetry;
    /**
     * Static, so the value outlives this instance; onResult sets it to false.
     */
    public static boolean isFirstLoad = true;


    /**
     * Filters the visible options on every edit of the search box. The null check covers edits
     * made before any group's options have been shown, and the setText("") in onItemClick runs
     * this with an empty string.
     */
    private TextWatcher searchWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String text = editText.getText().toString().trim();
            if (null != getFilterAdapter())
                getFilterAdapter().filterItems(text);
        }
    };
    /**
     * Index of the group whose options are shown. onItemSelected and onResult set it, and
     * setupDefaultFilters reuses it on resume; apply fetches also send it as their page number.
     */
    private int selectedPos = 0;
    /**
     * Static and, going by the code, a changed-since-last-fetch flag rather than a count of
     * checks. onItemSelected and Clear All set it, onResult clears it, and the launch extras
     * restore it.
     */
    private static boolean isAtLeastOneChecked;

    /**
     * Read by the group click handler and the delayed ripple apply to decide between fetching and
     * finishing.
     */
    static boolean isAtLeastOneChecked() {
        return isAtLeastOneChecked;
    }

    /**
     * Appends val to the TypeN list named by type, compared case-insensitively; a type outside
     * Type1 to Type15 is dropped. For example, Type3 with 7 and then 9 leaves strType3 as 7,9.
     */
    private void addValue(String type, String val) {
        if (type.equalsIgnoreCase("Type1")) {
            if (strType1.length() == 0) {
                strType1 = val;
            } else {
                strType1 = strType1 + "," + val;
            }
        } else if (type.equalsIgnoreCase("Type2")) {
            if (strType2.length() == 0) {
                strType2 = val;
            } else {
                strType2 = strType2 + "," + val;
            }
        } else if (type.equalsIgnoreCase("Type3")) {
            if (strType3.length() == 0) {
                strType3 = val;
            } else {
                strType3 = strType3 + "," + val;
            }
        } else if (type.equalsIgnoreCase("Type4")) {
            if (strType4.length() == 0) {
                strType4 = val;
            } else {
                strType4 = strType4 + "," + val;
            }
        } else if (type.equalsIgnoreCase("Type5")) {
            if (strType5.length() == 0) {
                strType5 = val;
            } else {
                strType5 = strType5 + "," + val;
            }
        } else if (type.equalsIgnoreCase("Type6")) {
            if (strType6.length() == 0) {
                strType6 = val;
            } else {
                strType6 = strType6 + "," + val;
            }
        } else if (type.equalsIgnoreCase("Type7")) {
            if (strType7.length() == 0) {
                strType7 = val;
            } else {
                strType7 = strType7 + "," + val;
            }
        } else if (type.equalsIgnoreCase("Type8")) {
            if (strType8.length() == 0) {
                strType8 = val;
            } else {
                strType8 = strType8 + "," + val;
            }
        } else if (type.equalsIgnoreCase("Type9")) {
            if (strType9.length() == 0) {
                strType9 = val;
            } else {
                strType9 = strType9 + "," + val;
            }
        } else if (type.equalsIgnoreCase("Type10")) {
            if (strType10.length() == 0) {
                strType10 = val;
            } else {
                strType10 = strType10 + "," + val;
            }
        } else if (type.equalsIgnoreCase("Type11")) {
            if (strType11.length() == 0) {
                strType11 = val;
            } else {
                strType11 = strType11 + "," + val;
            }
        } else if (type.equalsIgnoreCase("Type12")) {
            if (strType12.length() == 0) {
                strType12 = val;
            } else {
                strType12 = strType12 + "," + val;
            }
        } else if (type.equalsIgnoreCase("Type13")) {
            if (strType13.length() == 0) {
                strType13 = val;
            } else {
                strType13 = strType13 + "," + val;
            }
        } else if (type.equalsIgnoreCase("Type14")) {
            if (strType14.length() == 0) {
                strType14 = val;
            } else {
                strType14 = strType14 + "," + val;
            }
        } else if (type.equalsIgnoreCase("Type15")) {
            if (strType15.length() == 0) {
                strType15 = val;
            } else {
                strType15 = strType15 + "," + val;
            }
        }
    }

    /**
     * Builds the product-search URL for the current selection. The selection strings are cleared
     * and rebuilt first, so values from an earlier call don't carry over. The query always asks
     * for page 1 with 20 items, whatever page number the caller fetches with.
     */
    private String createFiltersUrl(String requstURL) {

        reserFilterValues();

        collectSelectedFilters();

        // Only the pincode and the search text go through Uri.encode here; the search text is
        // decoded first, so an already encoded one is not encoded twice. The id lists go in as
        // built, commas and tildes included.
        String strParam = "PageNo=1&PageSize=20&SortExpression=" + sort + "&SubCatId=" + strSubCatIds
                + "&BrandId=" + strBrandsIds + "&Price=" + strPriceIds + "&OutOfStock=true&discount="
                + strDiscountIds + "&q=" + Uri.encode(Uri.decode(searchText.trim()))
                + "&Rating=" + strRating + "&Age=" + strAgeIds + "&Gender=" + strGender + "&Color="
                + strColorIds + "&Premium=" + strPremium + "&Personalize=" + strPersonalize
                + "&Fulfilment=" + strFulfilment
                + "&pcode=" + Uri.encode(UserProfile.getInstance().getPincode())
                + "&cnid=" + AppController2.getInstance().getCnidValue()
                + "&ln=" + app.common.AppUtils.getLanguageCode();

        // Latitude and longitude are appended only when the profile holds non-empty values, and
        // they are sent in their formatted form.
        StringBuffer myURL = new StringBuffer(requstURL);
        myURL.append(strParam);
        if (UserProfile.getInstance().getLatitude() != null && !UserProfile.getInstance().getLatitude().equals("")) {
            myURL.append("&" + Uri.encode("lat") + "=" + Uri.encode(UserProfile.getInstance().getFormattedLatitude()));
        }
        if (UserProfile.getInstance().getLongitude() != null && !UserProfile.getInstance().getLongitude().equals("")) {
            myURL.append("&" + Uri.encode("long") + "=" + Uri.encode(UserProfile.getInstance().getFormattedLongitude()));
        }

        requstURL = myURL.toString();
        Logger.getInstance().d("FilterSearchActivity", "SEARCh Filter URL = " + requstURL);
        return requstURL;
    }

    /**
     * Clears every selection string. collectSelectedFilters only appends, so calling it again
     * without this first would repeat each id.
     */
    private void reserFilterValues() {
        strSubCatIds = "";
        strBrandsIds = "";
        strPriceIds = "";
        strDiscountIds = "";
        strType1 = "";
        strType2 = "";
        strType3 = "";
        strType4 = "";
        strType5 = "";
        strType6 = "";
        strType7 = "";
        strType8 = "";
        strType9 = "";
        strType10 = "";
        strType11 = "";
        strType12 = "";
        strType13 = "";
        strType14 = "";
        strType15 = "";
        strAvailability = "";
        strSuperSaverval = "";
        strAgeIds = "";
        strRating = "";
        strGender = "";
        strColorIds = "";
        strPremium = "";
        strPersonalize = "";
        strFulfilment = "";

    }


    /**
     * Sets each cached option's checked flag to match its applicable flag: a checked option that
     * is not applicable is unchecked, and an applicable one that is unchecked is checked.
     */
    private void fixSelectAllMark() {
        for (int i = 0; i < AppManager.getInstance().getCachedItems().size(); i++) {
            ArrayList<FilterOption> lstFilter = AppManager.getInstance().getCachedItems().get(i).getItems();

            for (int j = 0; j < lstFilter.size(); j++) {
                if (lstFilter.get(j).isChecked() && !lstFilter.get(j).isApplicable()) {
                    lstFilter.get(j).setChecked(false);
                } else if (lstFilter.get(j).isApplicable() && !lstFilter.get(j).isChecked()) {
                    lstFilter.get(j).setChecked(true);
                }
            }
        }
    }

    /**
     * Packs each selection string under its own STR_ key. Every field is included, and the ones
     * with nothing selected go in as empty strings.
     */
    private Bundle getFilterData() {
        Bundle bundle = new Bundle();
        Logger.getInstance().e(cookie, "strSubCatIds : " + strSubCatIds);
        bundle.putString("STR_SUBCATIDS", strSubCatIds);
        bundle.putString("STR_BRANDS", strBrandsIds);
        bundle.putString("STR_PRICES", strPriceIds);
        bundle.putString("STR_DISCOUNTS", strDiscountIds);
        bundle.putString("STR_AGEIDS", strAgeIds);
        bundle.putString("STR_TYPE1", strType1);
        bundle.putString("STR_TYPE2", strType2);
        bundle.putString("STR_TYPE3", strType3);
        bundle.putString("STR_TYPE4", strType4);
        bundle.putString("STR_TYPE5", strType5);
        bundle.putString("STR_TYPE6", strType6);
        bundle.putString("STR_TYPE7", strType7);
        bundle.putString("STR_TYPE8", strType8);
        bundle.putString("STR_TYPE9", strType9);
        bundle.putString("STR_TYPE10", strType10);
        bundle.putString("STR_TYPE11", strType11);
        bundle.putString("STR_TYPE12", strType12);
        bundle.putString("STR_TYPE13", strType13);
        bundle.putString("STR_TYPE14", strType14);
        bundle.putString("STR_TYPE15", strType15);
        bundle.putString("STR_AVAILABILITY", strAvailability);
        bundle.putString("STR_SUPERSAVER", strSuperSaverval);
        bundle.putString("STR_COLORIDS", strColorIds);
        bundle.putString("STR_GENDER", strGender);
        bundle.putString("STR_RATING", strRating);
        bundle.putString("STR_PREMIUM", strPremium);
        bundle.putString("STR_PERSONALIZE", strPersonalize);
        bundle.putString("STR_FULFILMENT", strFulfilment);
        Logger.getInstance().d("SEARCH RATING ", "" + strRating);

        return bundle;
    }

    /**
     * Walks every cached group and appends the value of each option that is both enabled and
     * checked to the field matched by the group's type name, compared case-insensitively. Most
     * groups are matched on getFilterType, but Personalize and Type11 to Type15 are matched on
     * getType. The tests are independent ifs rather than an else chain, so one group can feed more
     * than one field.
     */
    private void collectSelectedFilters() {
        for (int i = 0; i < AppManager.getInstance().getCachedItems().size(); i++) {
            ArrayList<FilterOption> lstFilter = AppManager.getInstance().getCachedItems().get(i).getItems();
            if (AppManager.getInstance().getCachedItems().get(i).getFilterType().equalsIgnoreCase("Subcategory")) {
                Logger.getInstance().d("SEARCH SUBCATEGORY SIZE", "" + lstFilter.size());
                for (int j = 0; j < lstFilter.size(); j++) {
                    Logger.getInstance().d("SEARCH SUBCATEGORY " + j + " COUNT = ", "" + lstFilter.get(j).getCount());
                    Logger.getInstance().d("SEARCH SUBCATEGORY " + j + " ENABLE = ", "" + lstFilter.get(j).isEnabled());
                    Logger.getInstance().d("SEARCH SUBCATEGORY " + j + " CHECKED = ", "" + lstFilter.get(j).isChecked());
                    // Disabled options are skipped even when they are still checked.
                    if (lstFilter.get(j).isEnabled() && lstFilter.get(j).isChecked()) {
                        if (strSubCatIds.length() == 0) {
                            strSubCatIds = lstFilter.get(j).getOptionId();
                        } else {
                            strSubCatIds = strSubCatIds + "," + lstFilter.get(j).getOptionId();
                        }
                        Logger.getInstance().d("SEARCH SUBCATEGORY ", "" + strSubCatIds);
                    }
                }
            }
            // Brands, Premium, Personalize, Color, Age and Fulfilment follow the same pattern as
            // Subcategory: enabled, checked option ids joined with commas in list order.
            if (AppManager.getInstance().getCachedItems().get(i).getFilterType().equalsIgnoreCase("Brands")) {
                for (int j = 0; j < lstFilter.size(); j++) {
                    if (lstFilter.get(j).isEnabled() && lstFilter.get(j).isChecked()) {
                        if (strBrandsIds.length() == 0) {
                            strBrandsIds = lstFilter.get(j).getOptionId();
                        } else {
                            strBrandsIds = strBrandsIds + "," + lstFilter.get(j).getOptionId();
                        }
                    }
                }
            }
            if (AppManager.getInstance().getCachedItems().get(i).getFilterType().equalsIgnoreCase("Premium")) {
                for (int j = 0; j < lstFilter.size(); j++) {
                    if (lstFilter.get(j).isEnabled() && lstFilter.get(j).isChecked()) {
                        if (strPremium.length() == 0) {
                            strPremium = lstFilter.get(j).getOptionId();
                        } else {
                            strPremium = strPremium + "," + lstFilter.get(j).getOptionId();
                        }
                    }
                }
            }
            if (AppManager.getInstance().getCachedItems().get(i).getType().equalsIgnoreCase("Personalize")) {
                for (int j = 0; j < lstFilter.size(); j++) {
                    if (lstFilter.get(j).isEnabled() && lstFilter.get(j).isChecked()) {
                        if (strPersonalize.length() == 0) {
                            strPersonalize = lstFilter.get(j).getOptionId();
                        } else {
                            strPersonalize = strPersonalize + "," + lstFilter.get(j).getOptionId();
                        }
                    }
                }
            }

            if (AppManager.getInstance().getCachedItems().get(i).getFilterType().equalsIgnoreCase("Color")) {
                for (int j = 0; j < lstFilter.size(); j++) {
                    if (lstFilter.get(j).isEnabled() && lstFilter.get(j).isChecked()) {
                        if (strColorIds.length() == 0) {
                            strColorIds = lstFilter.get(j).getOptionId();
                        } else {
                            strColorIds = strColorIds + "," + lstFilter.get(j).getOptionId();
                        }
                    }
                }
            }
            // Shop For sends getOptionName values instead of ids, so the Gender parameter carries
            // option names.
            if (AppManager.getInstance().getCachedItems().get(i).getFilterType().equalsIgnoreCase("Shop For")) {
                for (int j = 0; j < lstFilter.size(); j++) {
                    if (lstFilter.get(j).isEnabled() && lstFilter.get(j).isChecked()) {
                        if (strGender.length() == 0) {
                            strGender = lstFilter.get(j).getOptionName();
                        } else {
                            strGender = strGender + "," + lstFilter.get(j).getOptionName();
                        }
                    }
                }
            }

            // With viewType 1506, price options contribute their names joined by a tilde;
            // otherwise they contribute ids joined by commas. For example, checked names A and B
            // give A~B, and checked ids 3 and 5 give 3,5.
            if (AppManager.getInstance().getCachedItems().get(i).getFilterType().equalsIgnoreCase("Price")) {
                for (int j = 0; j < lstFilter.size(); j++) {
                    if (lstFilter.get(j).isEnabled() && lstFilter.get(j).isChecked()) {
                        if (strPriceIds.length() == 0) {
                            if (viewType == 1506) {
                                strPriceIds = lstFilter.get(j).getOptionName();
                            } else {
                                strPriceIds = lstFilter.get(j).getOptionId();
                            }
                        } else {
                            if (viewType == 1506) {
                                strPriceIds = strPriceIds + "~" + lstFilter.get(j).getOptionName();
                            } else {
                                strPriceIds = strPriceIds + "," + lstFilter.get(j).getOptionId();
                            }
                        }
                    }
                }
            }
            // Uses the same name-or-id and tilde-or-comma rule as Price.
            if (AppManager.getInstance().getCachedItems().get(i).getFilterType().equalsIgnoreCase("Discount")) {
                for (int j = 0; j < lstFilter.size(); j++) {
                    if (lstFilter.get(j).isEnabled() && lstFilter.get(j).isChecked()) {
                        if (strDiscountIds.length() == 0) {
                            if (viewType == 1506) {
                                strDiscountIds = lstFilter.get(j).getOptionName();
                            } else {
                                strDiscountIds = lstFilter.get(j).getOptionId();
                            }
                        } else {
                            if (viewType == 1506) {
                                strDiscountIds = strDiscountIds + "~" + lstFilter.get(j).getOptionName();
                            } else {
                                strDiscountIds = strDiscountIds + "," + lstFilter.get(j).getOptionId();
                            }
                        }
                    }
                }
            }
            if (AppManager.getInstance().getCachedItems().get(i).getFilterType().equalsIgnoreCase("Age")) {
                for (int j = 0; j < lstFilter.size(); j++) {
                    if (lstFilter.get(j).isEnabled() && lstFilter.get(j).isChecked()) {
                        if (strAgeIds.length() == 0) {
                            strAgeIds = lstFilter.get(j).getOptionId();
                        } else {
                            strAgeIds = strAgeIds + "," + lstFilter.get(j).getOptionId();
                        }
                    }
                }
            }
            // For the TypeN groups, the target list comes from each option's own getTypeString
            // rather than from the group's type, so an option whose type string names another
            // TypeN is added to that other list.
            if (AppManager.getInstance().getCachedItems().get(i).getFilterType().equalsIgnoreCase("Type1")) {
                for (int j = 0; j < lstFilter.size(); j++) {
                    if (lstFilter.get(j).isEnabled() && lstFilter.get(j).isChecked()) {
                        addValue(lstFilter.get(j).getTypeString(), lstFilter.get(j).getOptionId());
                    }
                }
            }
            if (AppManager.getInstance().getCachedItems().get(i).getFilterType().equalsIgnoreCase("Type2")) {
                for (int j = 0; j < lstFilter.size(); j++) {
                    if (lstFilter.get(j).isEnabled() && lstFilter.get(j).isChecked()) {
                        addValue(lstFilter.get(j).getTypeString(), lstFilter.get(j).getOptionId());
                    }
                }
            }
            if (AppManager.getInstance().getCachedItems().get(i).getFilterType().equalsIgnoreCase("Type3")) {
                for (int j = 0; j < lstFilter.size(); j++) {
                    if (lstFilter.get(j).isEnabled() && lstFilter.get(j).isChecked()) {
                        addValue(lstFilter.get(j).getTypeString(), lstFilter.get(j).getOptionId());
                    }
                }
            }
            if (AppManager.getInstance().getCachedItems().get(i).getFilterType().equalsIgnoreCase("Type4")) {
                for (int j = 0; j < lstFilter.size(); j++) {
                    if (lstFilter.get(j).isEnabled() && lstFilter.get(j).isChecked()) {
                        addValue(lstFilter.get(j).getTypeString(), lstFilter.get(j).getOptionId());
                    }
                }
            }
            if (AppManager.getInstance().getCachedItems().get(i).getFilterType().equalsIgnoreCase("Type5")) {
                for (int j = 0; j < lstFilter.size(); j++) {
                    if (lstFilter.get(j).isEnabled() && lstFilter.get(j).isChecked()) {
                        addValue(lstFilter.get(j).getTypeString(), lstFilter.get(j).getOptionId());
                    }
                }
            }
            if (AppManager.getInstance().getCachedItems().get(i).getFilterType().equalsIgnoreCase("Type6")) {
                for (int j = 0; j < lstFilter.size(); j++) {
                    if (lstFilter.get(j).isEnabled() && lstFilter.get(j).isChecked()) {
                        addValue(lstFilter.get(j).getTypeString(), lstFilter.get(j).getOptionId());
                    }
                }
            }
            if (AppManager.getInstance().getCachedItems().get(i).getFilterType().equalsIgnoreCase("Type7")) {
                for (int j = 0; j < lstFilter.size(); j++) {
                    if (lstFilter.get(j).isEnabled() && lstFilter.get(j).isChecked()) {
                        addValue(lstFilter.get(j).getTypeString(), lstFilter.get(j).getOptionId());
                    }
                }
            }
            if (AppManager.getInstance().getCachedItems().get(i).getFilterType().equalsIgnoreCase("Type8")) {
                for (int j = 0; j < lstFilter.size(); j++) {
                    if (lstFilter.get(j).isEnabled() && lstFilter.get(j).isChecked()) {
                        addValue(lstFilter.get(j).getTypeString(), lstFilter.get(j).getOptionId());
                    }
                }
            }
            if (AppManager.getInstance().getCachedItems().get(i).getFilterType().equalsIgnoreCase("Type9")) {
                for (int j = 0; j < lstFilter.size(); j++) {
                    if (lstFilter.get(j).isEnabled() && lstFilter.get(j).isChecked()) {
                        addValue(lstFilter.get(j).getTypeString(), lstFilter.get(j).getOptionId());
                    }
                }
            }
            if (AppManager.getInstance().getCachedItems().get(i).getFilterType().equalsIgnoreCase("Type10")) {
                for (int j = 0; j < lstFilter.size(); j++) {
                    if (lstFilter.get(j).isEnabled() && lstFilter.get(j).isChecked()) {
                        addValue(lstFilter.get(j).getTypeString(), lstFilter.get(j).getOptionId());
                    }
                }
            }
            if (AppManager.getInstance().getCachedItems().get(i).getType().equalsIgnoreCase("Type11")) {
                for (int j = 0; j < lstFilter.size(); j++) {
                    if (lstFilter.get(j).isEnabled() && lstFilter.get(j).isChecked()) {
                        addValue(lstFilter.get(j).getTypeString(), lstFilter.get(j).getOptionId());
                    }
                }
            }
            if (AppManager.getInstance().getCachedItems().get(i).getType().equalsIgnoreCase("Type12")) {
                for (int j = 0; j < lstFilter.size(); j++) {
                    if (lstFilter.get(j).isEnabled() && lstFilter.get(j).isChecked()) {
                        addValue(lstFilter.get(j).getTypeString(), lstFilter.get(j).getOptionId());
                    }
                }
            }
            if (AppManager.getInstance().getCachedItems().get(i).getType().equalsIgnoreCase("Type13")) {
                for (int j = 0; j < lstFilter.size(); j++) {
                    if (lstFilter.get(j).isEnabled() && lstFilter.get(j).isChecked()) {
                        addValue(lstFilter.get(j).getTypeString(), lstFilter.get(j).getOptionId());
                    }
                }
            }
            if (AppManager.getInstance().getCachedItems().get(i).getType().equalsIgnoreCase("Type14")) {
                for (int j = 0; j < lstFilter.size(); j++) {
                    if (lstFilter.get(j).isEnabled() && lstFilter.get(j).isChecked()) {
                        addValue(lstFilter.get(j).getTypeString(), lstFilter.get(j).getOptionId());
                    }
                }
            }
            if (AppManager.getInstance().getCachedItems().get(i).getType().equalsIgnoreCase("Type15")) {
                for (int j = 0; j < lstFilter.size(); j++) {
                    if (lstFilter.get(j).isEnabled() && lstFilter.get(j).isChecked()) {
                        addValue(lstFilter.get(j).getTypeString(), lstFilter.get(j).getOptionId());
                    }
                }
            }
            // Availability keeps a single value: each enabled, checked option overwrites the
            // previous one, so the last one in list order wins.
            if (AppManager.getInstance().getCachedItems().get(i).getFilterType().equalsIgnoreCase("Availability")) {
                for (int j = 0; j < lstFilter.size(); j++) {
                    if (lstFilter.get(j).isEnabled() && lstFilter.get(j).isChecked()) {
                        strAvailability = lstFilter.get(j).getOptionId();
                    }
                }
            }
            if (AppManager.getInstance().getCachedItems().get(i).getFilterType().equalsIgnoreCase("Super Saver")) {
                for (int j = 0; j < lstFilter.size(); j++) {
                    if (lstFilter.get(j).isEnabled() && lstFilter.get(j).isChecked()) {
                        // Option id 0 maps to the localized yes string and 1 to no. Any other id
                        // leaves the value as it was, and, as with availability, the last match
                        // wins.
                        String type = lstFilter.get(j).getOptionId();
                        if (type.equalsIgnoreCase("0")) {
                            strSuperSaverval = getString(R.string.yes);
                        } else if (type.equalsIgnoreCase("1")) {
                            strSuperSaverval = getString(R.string.no);
                        }
                    }
                }
            }
            if (AppManager.getInstance().getCachedItems().get(i).getFilterType().equalsIgnoreCase("Rating")) {
                for (int j = 0; j < lstFilter.size(); j++) {
                    if (lstFilter.get(j).isEnabled() && lstFilter.get(j).isChecked()) {
                        // The rating option is taken from its name when viewType is 1506 and from
                        // its id otherwise, then reduced to its lower bound: [3,5] becomes 3 and 5
                        // stays 5. Anything else becomes an empty string that is still joined, so
                        // [4,5] followed by an unmatched value yields 4 with a trailing comma.
                        String option = "";
                        if (viewType == 1506) {
                            option = lstFilter.get(j).getOptionName();
                        } else {
                            option = lstFilter.get(j).getOptionId();
                        }
                        switch (option) {
                            case "5":
                                option = "5";
                                break;
                            case "[2,5]":
                                option = "2";
                                break;
                            case "[1,5]":
                                option = "1";
                                break;
                            case "[3,5]":
                                option = "3";
                                break;
                            case "[4,5]":
                                option = "4";
                                break;
                            default:
                                option = "";
                                break;
                        }

                        if (strRating.length() == 0) {
                            strRating = option;
                        } else {
                            strRating = strRating + "," + option;

                        }
                    }
                }
            }
            if (AppManager.getInstance().getCachedItems().get(i).getFilterType().equalsIgnoreCase("Fulfilment")) {
                for (int j = 0; j < lstFilter.size(); j++) {
                    if (lstFilter.get(j).isEnabled() && lstFilter.get(j).isChecked()) {
                        if (strFulfilment.length() == 0) {
                            strFulfilment = lstFilter.get(j).getOptionId();
                        } else {
                            strFulfilment = strFulfilment + "," + lstFilter.get(j).getOptionId();
                        }
                    }
                }
            }

        }
        // Logged at error level, although it only reports the collected subcategory, brand and
        // price strings.
        Logger.getInstance().e("FilterSearchActivity", "strSubCatIds : " + strSubCatIds + ", strBrandIds : " + strBrandsIds + ", strPriceIds : " + strPriceIds);
    }

    /**
     * Finds the views and wires their listeners. It must run before onResume, which fills the list
     * views set up here, and before any response reaches onResult, which uses the storage handler.
     */
    private void initializeUI() {
        initBaseViews();
        lvNavigation = (ListView) findViewById(R.id.lvNavigation);
        // Taps on a group title go through MainNavigation.
        lvNavigation.setOnItemClickListener(new MainNavigation());
        rlfilterLayout = (RelativeLayout) findViewById(R.id.filterLayout);
        filterContentLayout = (LinearLayout) findViewById(R.id.filterContentLayout);

        recyclerView = (RecyclerView) findViewById(R.id.recycle_filter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        applyRipple = (RippleView) findViewById(R.id.ripple_apply);
        cancelRipple = (RippleView) findViewById(R.id.ripple_cancel);
        tvApply = (TextView) findViewById(R.id.tv_apply);
        tvClose = (TextView) findViewById(R.id.tvcloseFilter);
        tvCancelFilter = (TextView) findViewById(R.id.tv_cancel);
        tvCancelFilter.setOnClickListener(this);
        // The apply and cancel ripples report through onComplete(RippleView) after their
        // animation.
        cancelRipple.setOnRippleCompleteListener(this);
        applyRipple.setOnRippleCompleteListener(this);

        editText = (EditText) findViewById(R.id.edt_search);
        searchLayout = (LinearLayout) findViewById(R.id.ll_search);
        editText.addTextChangedListener(searchWatcher);
        editText.setOnEditorActionListener(this);

        allFilterRequest = new JsonRequestSender(this, this);
        commonStorageHandler = new app.common.CartPrefs(this);
        layoutEmpty = findViewById(R.id.ll_empty);
        layoutRetry = (LinearLayout) findViewById(R.id.ll_filter);
        btnRetry = (Button) findViewById(R.id.btn_retry);
        btnRetry.setOnClickListener(this);
        tvClearAll = findViewById(R.id.tv_clearAll);
        tvClearAll.setOnClickListener(this);
    }

    /**
     * Without network it only shows a toast and returns, so no callback follows. Otherwise pgno
     * goes to the sender and comes back as the pageNo of onResult.
     */
    private void callFilterRequest(String requestUrl, int pgno) {

        if (!AppUtils2.isNetworkAvailable(getActivityContext())) {
            Toast.makeText(getActivityContext(), R.string.no_network, Toast.LENGTH_SHORT).show();
            return;
        }
        allFilterRequest.fetchJson(requestUrl, pgno);
    }

    /**
     * pageNumber is the group index to reopen when the response arrives, not a result page.
     */
    private void fetchFilteredProducts(int pageNumber) {
        String requestURL = createFiltersUrl(UrlConfig.getInstance().getSearchFilterProductsUrl());
        callFilterRequest(requestURL, pageNumber);
    }

    /**
     * Handles a fetched filter response. It shows the filter layout, passes the response to
     * FilterSearchHelper, and clears the changed flag so that a following apply can finish without
     * fetching again. It then rebuilds the group list and reopens the group whose index came back
     * as pageNo.
     */
    @Override
    public void onResult(JSONObject response, int pageNo) {
        try {
            if (response != null) {
                showLayoutRetry();
                // Resets the search-filter marker kept in CartPrefs.
                commonStorageHandler.setSearchFilterFrom(false);
                setFilterArrays(response, false);
                this.isFirstLoad = false;
                isAtLeastOneChecked = false;
                m_MainNavAdapter = new FilterTitlesAdapter(this, AppManager.getInstance().getCachedItems());
                lvNavigation.setAdapter(m_MainNavAdapter);

                selectedPos = pageNo;

                // Only the highlight is guarded by the count; the get below reads group pageNo
                // directly, and any exception it throws is caught below and shown in a toast.
                if (m_MainNavAdapter.getCount() > pageNo) {
                    m_MainNavAdapter.setSelectedIndex(pageNo);
                }

                notifyFilterListChanged(pageNo);

                setupFilterItems(AppManager.getInstance().getCachedItems().get(pageNo).getItems(), pageNo);
            } else {
                // A null response shows an error toast and the empty page with retry, then returns
                // before the applyPending check.
                Toast.makeText(getActivityContext(), getString(R.string.error), Toast.LENGTH_SHORT).show();
                showEmptyPage(false);
                return;
            }
            // An apply that needed a fetch finishes here, after the new filter state is in place:
            // the progress indicator is hidden and the selection is returned.
            if (applyPending) {
                applyPending = false;
                onComplete();
                finishWithFilters();
            }
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Exception" + e.toString(), Toast.LENGTH_SHORT).show();
            app.common.AnalyticsTracker.trackException(e);
            e.printStackTrace();
        }
    }

    /**
     * Shows the empty layout in place of the filter layout; hideRetry controls only the retry
     * button.
     */
    private void showEmptyPage(boolean hideRetry) {
        layoutEmpty.setVisibility(View.VISIBLE);
        if (hideRetry) {
            btnRetry.setVisibility(View.GONE);
        } else {
            btnRetry.setVisibility(View.VISIBLE);
        }
        layoutRetry.setVisibility(View.GONE);
    }

    /**
     * Undoes showEmptyPage: hides the empty layout and shows the filter layout with its retry
     * button.
     */
    private void showLayoutRetry() {
        layoutEmpty.setVisibility(View.GONE);
        btnRetry.setVisibility(View.VISIBLE);
        layoutRetry.setVisibility(View.VISIBLE);
    }

    /**
     * Runs on apply without network. It asks FilterSearchHelper to restore its default filters,
     * then makes every cached option's checked flag match its applicable flag.
     */
    private void undoFilterSelection() {
        Logger.getInstance().e("FilterSearchActivity", "revertAppliedFilters");
        FilterSearchHelper.getInstance().restoreDefaultFilters();
        fixSelectAllMark();
    }

    /**
     * Called from every onResume. It redraws both lists from the cache at the last selected group,
     * or shows the empty page when no groups are cached.
     */
    private void setupDefaultFilters() {
        Logger.getInstance().d("FilterSearchActivity", "setDef isAtLeastOneChecked : " + isAtLeastOneChecked);

        filterContentLayout.setVisibility(View.VISIBLE);
        if (AppManager.getInstance().getCachedItems().size() > 0) {
            m_MainNavAdapter = new FilterTitlesAdapter(getActivityContext(), AppManager.getInstance().getCachedItems());
            lvNavigation.setAdapter(m_MainNavAdapter);

            // selectedPos is not checked against the group count here; it comes from an earlier
            // tap, selection or response.
            m_MainNavAdapter.setSelectedIndex(selectedPos);

            notifyFilterListChanged(selectedPos);

            setupFilterItems(AppManager.getInstance().getCachedItems().get(selectedPos).getItems(), selectedPos);
        } else {
            showEmptyPage(false);
        }
    }

    /**
     * Sorts the options through FilterOptionSorter, shows the search box for 15 or more options
     * and passes the list to the single option adapter, creating it on the first call. A group
     * with 14 options hides the box and one with 15 shows it. An empty or null list shows the
     * empty page instead.
     */
    private void setupFilterItems(ArrayList<FilterOption> filterOptionList, int pos) {
        if (null != filterOptionList && filterOptionList.size() > 0) {
            FilterOptionSorter filterSort = new FilterOptionSorter();
            filterOptionList = filterSort.sortOptionsSimple(filterOptionList);
            // the search box only shows for long option lists
            if (filterOptionList.size() >= 15) {
                editText.setVisibility(View.VISIBLE);
                searchLayout.setVisibility(View.VISIBLE);
            } else {
                editText.setVisibility(View.GONE);
                searchLayout.setVisibility(View.GONE);
            }

            // Reusing the adapter keeps the search watcher filtering the same instance across
            // group switches.
            if (null == m_NavAdapter) {
                m_NavAdapter = new FilterArrayAdapter(this, filterOptionList, pos, this);
                recyclerView.setAdapter(m_NavAdapter);
            } else {
                m_NavAdapter.updateItems(filterOptionList, pos);
            }
            // Runs after the adapter is set, because the colour check reads the adapter's selected
            // count.
            updateClearButtonColor();
        } else {
            showEmptyPage(false);
        }
    }

    private FilterArrayAdapter getFilterAdapter() {
        return m_NavAdapter;
    }

    /**
     * Stores the response. Unless it is null or has no keys, the helper's disableAllFilters runs
     * before updateFilters applies the response. The boolean parameter is not read.
     */
    private void setFilterArrays(JSONObject filtersJsonObject, boolean first) {

        Logger.getInstance().e("FilterSearchActivity", "first" + false);

        this.filtersJsonObject = filtersJsonObject;
        Logger.getInstance().e("FilterSearchActivity", "---test ----setFilterArrays");
        if (this.filtersJsonObject == null) {
            showEmptyPage(false);
            return;
        }
        Logger.getInstance().e("FilterSearchActivity", "---test ----filtersJsonObject!=null , lenght= " + this.filtersJsonObject.length());

        if (this.filtersJsonObject.length() < 1) {
            showEmptyPage(false);
            return;
        }
        Logger.getInstance().e("FilterSearchActivity", "---test ----disableAllFilters");
        FilterSearchHelper.getInstance().disableAllFilters();

        FilterSearchHelper.getInstance().updateFilters(this.filtersJsonObject, false);

    }

    /**
     * Reads the launch extras. A JSON parse failure is reported to the analytics tracker. When the
     * helper already holds a filter JSON, that copy replaces the parsed one.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        try {
            filtersJsonObject = new JSONObject(intent.getExtras().getString(AppConstants.filterJsonKey));

            Logger.getInstance().e("FilterSearchActivity", "filtersJsonObject : " + filtersJsonObject.toString());

        } catch (JSONException e) {
            app.common.AnalyticsTracker.trackException(e);
            e.printStackTrace();
        }
        viewType = intent.getExtras().getInt("KEY_SCREENTYPE");
        // Filter handling in the helper is switched on here as well as in onResume; onPause
        // switches it off.
        FilterSearchHelper.getInstance().setFilterEnabled(true);

        if (FilterSearchHelper.getInstance().getFiltersJsonObject() != null) {
            filtersJsonObject = FilterSearchHelper.getInstance().getFiltersJsonObject();
        }

        searchText = intent.getExtras().getString("KEY_SEARCHTEXT");
        sort = intent.getExtras().getString("KEY_SORTEXP");

        // Restores the changed flag from the extras; finishWithFilters puts the same key into its
        // result.
        isAtLeastOneChecked = intent.getExtras().getBoolean("isAtLeastOneChecked");

        // Fills the selection strings from the cached options. Their fields start empty on a new
        // instance, so no reset is needed before this call.
        collectSelectedFilters();
    }


    /**
     * Returns the selection to the caller. Without network it returns 1992 with no data. Otherwise
     * the helper first drops unmarked filters, the strings are rebuilt to match the final checked
     * state, and the bundle and the changed flag are added to the launching intent, which goes
     * back with code 1991 together with its original extras.
     */
    protected void finishWithFilters() {

        if (!AppUtils2.isNetworkAvailable(getActivityContext())) {
            Toast.makeText(getActivityContext(), R.string.no_network, Toast.LENGTH_SHORT).show();
            setResult(1992);
            finish();
            overridePendingTransition(0, R.anim.slide_out_down);
            return;
        }

        FilterSearchHelper.getInstance().deselectUnmarkedFilters();
        reserFilterValues();

        collectSelectedFilters();

        Intent intent = getIntent();
        intent.putExtra("APPLY_FILTER_DATA", getFilterData());
        intent.putExtra("isAtLeastOneChecked", isAtLeastOneChecked);
        setResult(1991, intent);
        finish();
        overridePendingTransition(0, R.anim.slide_out_down);
    }

    /**
     * The matching hideProgress is in onComplete, which onResult calls when a pending apply
     * finishes.
     */
    @Override
    public void onLoadingStarted() {
        showProgress();
    }

    /**
     * Posts to the UI thread. When the title adapter exists it is only refreshed. Otherwise, if
     * groups are cached, one is created and attached, and the options of group position are shown.
     */
    public void notifyFilterListChanged(final int position) {
        runOnUiThread(new Runnable() {
            public void run() {

                if (null != getFilterListAdapter()) {
                    getFilterListAdapter().notifyDataSetChanged();
                } else {

                    if (AppManager.getInstance().getCachedItems().size() > 0) {
                        setFilterListAdapter(new FilterTitlesAdapter(FilterSearchActivity.this, AppManager.getInstance().getCachedItems()));
                        getFilterListView().setAdapter(getFilterListAdapter());

                        refreshFilterItems(AppManager.getInstance().getCachedItems().get(position).getItems(), position);
                    }
                }


            }

        });
    }

    private FilterTitlesAdapter getFilterListAdapter() {
        return m_MainNavAdapter;
    }

    private void setFilterListAdapter(FilterTitlesAdapter filterTitlesAdapter) {
        this.m_MainNavAdapter = filterTitlesAdapter;
    }

    private int getSelectedIndex() {
        return selectedPos;
    }

    private ListView getFilterListView() {
        return lvNavigation;
    }

    private void refreshFilterItems(ArrayList<FilterOption> filterOptionList, int pos) {
        setupFilterItems(filterOptionList, pos);
    }

    private void fetchFiltersAt(int position) {
        fetchFilteredProducts(position);
    }

    /**
     * Handles taps on a group title. The search box is cleared first so the new group's list is
     * not filtered by old text. With a pending change, a fetch is sent carrying the tapped index,
     * while the cached options are shown at once; onResult later redraws the same group from the
     * response.
     */
    class MainNavigation implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView parent, View vie, int position, long id) {

            editText.setText("");
            hideKeyboard(FilterSearchActivity.this);
            editText.clearFocus();

            if (isAtLeastOneChecked()) {
                fetchFiltersAt(position);
            }

            // The highlight and options are switched locally without waiting for the fetch, so the
            // tap responds even while a request is in flight.
            getFilterListAdapter().setSelectedIndex(position);

            notifyFilterListChanged(position);


            refreshFilterItems(AppManager.getInstance().getCachedItems().get(position).getItems(), position);
        }
    }

    @Override
    public void onRetry() {
    }

    @Override
    public void onComplete() {
        hideProgress();
    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean changed, int requestCode) {

    }

    /**
     * Colours Clear All blue when the option adapter reports any selection and light grey
     * otherwise; m_NavAdapter must be set before this runs.
     */
    public void updateClearButtonColor() {
        if (m_NavAdapter.getSelectedCount() > 0) {
            tvClearAll.setTextColor(getResources().getColor(R.color.blue1));
        } else {
            tvClearAll.setTextColor(getResources().getColor(R.color.font_lightgray));

        }
    }

    /**
     * Back returns 1992 in the same way as cancel and applies the same slide-out animation.
     */
    @Override
    public void onBackPressed() {
        setResult(1992);
        finish();
        overridePendingTransition(0, R.anim.slide_out_down);
    }

    @Override
    public void onClick(View v) {
        // Cleared on every click before dispatching by view id.
        listItemsOfSelectedFilter.clear();
        int id = v.getId();
        // Apply: without network it restores the defaults and returns 1992. Online, a pending
        // change is fetched first and finished from onResult; otherwise the selection is returned
        // straight away. On both online routes the filter JSON is then stored in the helper.
        if (id == R.id.tv_apply) {
            applyPending = true;
            if (!AppUtils2.isNetworkAvailable(getActivityContext())) {
                undoFilterSelection();
                Toast.makeText(getActivityContext(), R.string.no_network, Toast.LENGTH_SHORT).show();
                setResult(1992);
                finish();
                overridePendingTransition(0, R.anim.slide_out_down);
                return;
            }

            Logger.getInstance().e("FilterSearchActivity", "isAtLeastOneChecked:  " + isAtLeastOneChecked);
            if (isAtLeastOneChecked) {
                fetchFilteredProducts(selectedPos);
            } else {
                finishWithFilters();
            }
            FilterSearchHelper.getInstance().setFiltersJsonObject(this.filtersJsonObject);
        } else if (id == R.id.tvcloseFilter || id == R.id.tv_cancel) {
            setResult(1992);
            finish();
            overridePendingTransition(0, R.anim.slide_out_down);
        } else if (id == R.id.tv_clearAll) {
            tvClearAll.setTextColor(getResources().getColor(R.color.font_lightgray));
            m_NavAdapter.clearSelection();
            isAtLeastOneChecked = true;
            m_MainNavAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Views are set up before the extras are read; the lists themselves are filled later, in
     * onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filtersearch);
        initBaseLayout();
        initBaseToolbar();
        initializeUI();
        readIntentExtras();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * The search key only hides the keyboard, because the watcher has already filtered the list
     * while the text was typed; returning true consumes the action.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            Logger.getInstance().e("FilterSearchActivity", "ssearched");
            hideKeyboard(this);
            editText.clearFocus();
            return true;
        }
        return false;
    }


    /**
     * A failed fetch during apply returns 1992 and closes the screen; in every case the empty page
     * with its retry button is shown.
     */
    @Override
    public void onError(String error) {
        Logger.getInstance().e("ABCD", "onError" + error);
        if (applyPending) {
            applyPending = false;
            setResult(1992);
            finish();
            overridePendingTransition(0, R.anim.slide_out_down);
        }
        showEmptyPage(false);
    }

    @Override
    protected void onPause() {
        // Filter handling in the helper stays on only while this screen is in the foreground.
        super.onPause();
        FilterSearchHelper.getInstance().setFilterEnabled(false);
    }

    /**
     * Rebuilds both lists on every resume. When groups exist, setupDefaultFilters has already
     * created the title adapter, so the call with index 0 only refreshes it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        FilterSearchHelper.getInstance().setFilterEnabled(true);
        setupDefaultFilters();
        if (null != m_MainNavAdapter) {
            notifyFilterListChanged(0);
        }
        if (null != m_NavAdapter) {
            m_NavAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {

    }

    /**
     * Set when apply starts. onResult and onError each clear it: onResult finishes with the
     * selection after a successful fetch, and onError closes the screen after a failed one.
     */
    boolean applyPending;

    /**
     * The ripple apply mirrors the tv_apply click but first hides the keyboard, ignoring any
     * exception, and waits 300 ms before deciding whether to fetch or finish.
     */
    @Override
    public void onComplete(RippleView rippleView) {
        switch (rippleView.getId()) {
            case R.id.ripple_apply:
                applyPending = true;
                try {
                    hideKeyboard(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!AppUtils2.isNetworkAvailable(getActivityContext())) {
                    undoFilterSelection();
                    Toast.makeText(getActivityContext(), R.string.no_network, Toast.LENGTH_SHORT).show();
                    setResult(1992);
                    finish();
                    overridePendingTransition(0, R.anim.slide_out_down);
                    return;
                }

                // new Handler() binds to the calling thread's looper, the main one in a view
                // callback, so the delayed runnable runs on the UI thread.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // As the tv_apply path: with no change since the last response (a group
                        // switch fetched it), the current selection is returned at once.
                        if (isAtLeastOneChecked()) {
                            fetchFiltersAt(getSelectedIndex());
                        } else {
                            finishWithFilters();
                        }
                    }
                }, 300);
                break;

            case R.id.ripple_cancel:
                setResult(1992);
                finish();
                overridePendingTransition(0, R.anim.slide_out_down);
                break;
            default:
                break;
        }
    }

    /**
     * Called by the option adapter when an option is toggled. It marks the selection as changed,
     * remembers the group, and copies the item's checked flag onto each cached option in that
     * group with the same key. The key is the option id for Subcategory, Brands, Premium,
     * Personalize and Color, and the option name for Discount, Price and Rating, compared
     * case-sensitively. Items of other filter types are not copied here.
     */
    @Override
    public void onItemSelected(int index, FilterOption item) {

        isAtLeastOneChecked = true;

        selectedPos = index;

        for (int i = 0; i < AppManager.getInstance().getCachedItems().get(index).getItems().size(); i++) {
            // Every matching option is updated, so options in one group that share a key all take
            // the same state.
            if (item.getTypeFilter().equals("Subcategory") || item.getTypeFilter().equals("Brands") || item.getTypeFilter().equals("Premium") || item.getTypeFilter().equals("Personalize") || item.getTypeFilter().equals("Color")) {
                if (item.getOptionId().equals(((FilterOption) AppManager.getInstance().getCachedItems().get(index).getItems().get(i)).getOptionId())) {
                    ((FilterOption) AppManager.getInstance().getCachedItems().get(index).getItems().get(i)).setChecked(item.isChecked());
                }
            } else if (item.getTypeFilter().equals("Discount") || item.getTypeFilter().equals("Price") || item.getTypeFilter().equals("Rating")) {
                if (item.getOptionName().equals(((FilterOption) AppManager.getInstance().getCachedItems().get(index).getItems().get(i)).getOptionName())) {
                    ((FilterOption) AppManager.getInstance().getCachedItems().get(index).getItems().get(i)).setChecked(item.isChecked());
                }
            }
        }

        updateClearButtonColor();
        // Refreshes the title list, which carries the changed selection into the group headings.
        notifyFilterListChanged(index);
    }
}
