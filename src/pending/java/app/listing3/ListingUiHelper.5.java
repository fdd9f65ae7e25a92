package app.listing3;

import app.filter.CartDialog;
import app.filter.FilterDrawerHelper;
import app.filter.SortSheet;
import app.common.AnalyticsTracker;
import app.common.AppUtils;
import app.log.Logger;
import app.adapter.ProductAdapter;
import app.cache2.CartDatabaseMethods;
import app.listing.LocationListingRequest;
import app.model7.YmlFbtProductModel;
import app.request2.ProductCartRequestHelper;
import app.filter3.FilterOption;
import app.filter3.FilterOptionSorter;
import app.state.ListingState;

import ae.eltalia.shopping.parenting.BaseActivity;
import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.utils.PageTitleManager;
import ae.eltalia.shopping.parenting.utils.ProductViewType;
import ae.eltalia.shopping.parenting.view.CustomSnackBarView;
import ae.eltalia.shopping.parenting.view.NetworkConnectionView;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import eltalia.commonlibrary.ae.app.utils.IconFontFace;
import eltalia.commonlibrary.ae.app.utils.RobotoTextView;
import eltalia.commonlibrary.ae.app.view.CustomRecyclerView;
import eltalia.commonlibrary.api.network.model.PageTypeModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import listeners.ClickCallback;
import listeners.FilterCallback;
import listeners.OnProductActionListener;

/**
 * Holds the listing screen's views and paging, filter and view-mode state for one Activity. It
 * also serves as the listener for clicks, products, cart, location, network and filter callbacks
 * through the interfaces below.
 */
public class ListingUiHelper implements
        View.OnClickListener,
        ClickCallback,
        OnProductActionListener,
        ItemActionListener,
        LocationListingRequest.Callback2,
        ProductCartRequestHelper.Callback2,
        NetworkConnectionView.NetworkConnectionListener,
        FilterCallback
{
    ProductAdapter adapter;
    private final Activity activity;

    // UI components
    private RecyclerView recyclerView;
    private NetworkConnectionView networkView;
    private TextView errorText;
    private LinearLayout filterLayout;
    private RelativeLayout emptyLayout2;

    private CustomRecyclerView bannerRecycler;
    private RobotoTextView titleText;
    private RobotoTextView ymlTitleText;
    private TextView sortLabel, countLabel2;
    private CustomSnackBarView countSnackBar;

    public PageTypeModel pageTypeModel = new PageTypeModel();
    private ListingAnalytics analyticsHelper;

    public boolean isLoading = false;
    public boolean isLastPage = false;
    private SortSheet listingLoader;
    private FilterDrawerHelper drawerHelper;


    public int pageIndex = 0;
    int columnCount = 2;
    // State variables
    int listingType = 1505; // default listing type

    public int screenWidth = PageTitleManager.getAppearAfterListCount();

    private CartDatabaseMethods adapter3;
    // Categories shown as tiles instead of a grid
    List excludedCategoryIds = new ArrayList<>(Arrays.asList("6", "22"));
    private String selectedFilterName = "";
    private String catId = "";

    ArrayList filterOptionList = new ArrayList<>();

    ProductViewType viewMode = ProductViewType.GRIDVIEW;
    private String ref2Param;
    private String subCategoryId = "";
    RobotoTextView genderView;

    private String brandLabel = "";

    RobotoTextView ageView;

    RobotoTextView labelThree;
    RobotoTextView labelFour;
    RobotoTextView countLabel;
    boolean isLayoutReady = false;


    IconFontFace filterIcon;
    IconFontFace iconFont;
    LinearLayout sortLayout;
    LinearLayout emptyLayout;
    RobotoTextView filterCountText;
    private ProgressBar dialogProgressBar;
    View headerView;




    View contentView;
    LinearLayout breadcrumbLayout;
private CartDialog filterAdapter;
    private View bottomSheetView;
    LinearLayout ageLayout;
    LinearLayout filterContainer;

    private int productCount;

    /**
     * This uses the same type codes as initFromIntent to pick the model field that holds the id.
     * 1505 and 1503 both read getCatid(). Unknown types give "".
     */
    private String getSelectedCatId() {
        int i = listingType;
        if (i == 1505) {
            return pageTypeModel.getCatid();
        }
        if (i == 1502) {
            return pageTypeModel.getSale();
        }
        if (i == 1501) {
            return pageTypeModel.getProdCat();
        }
        if (i == 1503) {
            return pageTypeModel.getCatid();
        }
        return "";
    }

    /**
     * A null or empty value falls back to the sub-category default. "L" selects list view with one
     * column. "G", "T", "S" and blank select two columns, using tile view when catId is in
     * excludedCategoryIds and grid view otherwise. Any other value leaves viewMode and columnCount
     * unchanged.
     */
    private void applyViewType(String viewType) {
        if (viewType == null || viewType.length() <= 0) {
            viewType = getDefaultViewType();
        }
        if (viewType.equalsIgnoreCase("L")) {
            this.viewMode = ProductViewType.LISTVIEW;
            this.columnCount = 1;
        } else if (viewType.equalsIgnoreCase("G") || viewType.equalsIgnoreCase("T") || viewType.equalsIgnoreCase("S") || viewType.trim().equalsIgnoreCase("")) {
            // The match uses String equality on the ids, so catId must be the exact text, such as
            // "6".
            if (excludedCategoryIds.contains(catId)) {
                viewMode = ProductViewType.TILEVIEW;
            } else {
                viewMode = ProductViewType.GRIDVIEW;
            }
            columnCount = 2;
        }
    }

    /**
     * Static accessors like this give package code access to private fields without exposing them
     * publicly.
     */
    static RelativeLayout getEmptyLayout2(ListingUiHelper helper) {
        return helper.emptyLayout2;
    }

    /**
     * catId must not be null, because equals is called on it. Category "6" shows the age tab and
     * header rows and hides the sort tab. Every other id does the reverse. The click listeners are
     * attached in both cases.
     */
    private void applyLayoutForCategory(String catId) {


        if (catId.equals("6")) {

            // Category 6 shows the age tab instead of the sort tab
            filterLayout.setVisibility(View.VISIBLE);
            headerView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.VISIBLE);
            filterContainer.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.VISIBLE);
            breadcrumbLayout.setVisibility(View.VISIBLE);

            sortLayout.setVisibility(View.GONE);
            ageLayout.setVisibility(View.VISIBLE);

            // Update filter layout weights
            LinearLayout.LayoutParams filterParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            filterParams.weight = 0.8f;
            filterParams.gravity = Gravity.CENTER;
            filterContainer.setLayoutParams(filterParams);

            // Empty layout weight
            LinearLayout.LayoutParams emptyParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            emptyParams.weight = 1.3f;
            emptyParams.gravity = Gravity.CENTER;
            emptyLayout.setLayoutParams(emptyParams);

        } else {

            // Other categories show the sort tab instead of the age tab
            headerView.setVisibility(View.GONE);
            contentView.setVisibility(View.GONE);
            filterContainer.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.VISIBLE);
            breadcrumbLayout.setVisibility(View.GONE);
            sortLayout.setVisibility(View.VISIBLE);

            ageLayout.setVisibility(View.GONE);

            // Update filter layout weights
            LinearLayout.LayoutParams filterParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            filterParams.weight = 1.3f;
            filterParams.gravity = Gravity.CENTER;
            filterContainer.setLayoutParams(filterParams);

            // Empty layout weight
            LinearLayout.LayoutParams emptyParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            emptyParams.weight = 1.9f;
            emptyParams.gravity = Gravity.CENTER;
            emptyLayout.setLayoutParams(emptyParams);

            // Only this branch gives the sort tab a weight (0.6), since only here is it visible
            // beside the filter (1.3) and empty (1.9) slots.
            LinearLayout.LayoutParams sortLayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            sortLayoutParams.weight = 0.6f;
            sortLayoutParams.gravity = Gravity.CENTER;
            sortLayout.setLayoutParams(sortLayoutParams);

        }
        emptyLayout.setOnClickListener(this);
        filterContainer.setOnClickListener(this);
        // This is set last, after every tab view has been configured, because updateTabColors does
        // nothing until this flag is true.
        isLayoutReady = true;
    }

    static CustomSnackBarView getCountSnackBar(ListingUiHelper helper) {
        return helper.countSnackBar;
    }

    // ---------------- Filters ----------------
    private String buildFilterTitle(String pageTitle) {
        // Only options that are both checked and selected count toward the title.
        ArrayList selectedOptions = new ArrayList<>();
        for (int i = 0; i < filterOptionList.size(); i++) {
            FilterOption option = (FilterOption) filterOptionList.get(i);
            if (option.isChecked() && option.isSelected()) {
                selectedOptions.add(option);
            }
        }
        FilterOptionSorter sorter = new FilterOptionSorter();
        if (selectedOptions.size() > 0) {
            selectedOptions = sorter.sortOptions(selectedOptions);
        }

        // Joins the option names as "a, b" + separator + "c"
        String optionNames = "";
        for (int i = 0; i < selectedOptions.size(); i++) {
            if (i == 0) {
                optionNames = ((FilterOption) selectedOptions.get(i)).getOptionName();
            } else if (i == selectedOptions.size() - 1) {
                optionNames = optionNames + activity.getString(R.string.lbl_and) + ((FilterOption) selectedOptions.get(i)).getOptionName();
            } else {
                optionNames = optionNames + ", " + ((FilterOption) selectedOptions.get(i)).getOptionName();
            }
        }

        String title;
        // The case labels must stay lower-case because the filter name is lower-cased before the
        // switch. selectedFilterName starts as "" and so falls to default. Default yields " -
        // pageTitle" when no option is selected.
        switch (selectedFilterName.toLowerCase()) {
            case "weight capacity":
            case "weight":
            case "baby weight":
            case "stroller pram weight":
                title = pageTitle + activity.getString(R.string.lbl_for) + selectedFilterName + " " + optionNames;
                break;
            case "sub type":
                title = optionNames + activity.getString(R.string.lbl_in) + pageTitle;
                break;
            case "colors":
                title = optionNames + " " + activity.getString(R.string.lbl_color) + " " + pageTitle;
                break;
            case "gender":
            case "shop for":
            case "shopfor":
                // Only this branch trims pageTitle, and it builds its wording with getGenderLabel
                // instead of optionNames.
                title = pageTitle.trim() + activity.getString(R.string.lbl_for) + getGenderLabel(selectedOptions);
                break;
            case "skills":
            case "skill level":
                title = pageTitle + activity.getString(R.string.lbl_for) + optionNames + activity.getString(R.string.lbl_level);
                break;
            case "age":
            case "age group":
                title = pageTitle + activity.getString(R.string.lbl_for) + buildAgeText(selectedOptions);
                break;
            default:
                title = optionNames + " - " + pageTitle;
                break;
        }
        return title;
    }

    static String getSubCategoryId(ListingUiHelper helper) {
        return helper.subCategoryId;
    }

    private String getDefaultViewType() {
        return PageTitleManager.getSubcatViewType(this.pageTypeModel.getSubCatId());
    }

    /**
     * This replaces the shared adapter field and shows the list horizontally. The title row is
     * hidden when the title is null or blank.
     */
    private void showColorSwatchList(ArrayList list, String title) {
        if (title != null && title.trim().length() > 0) {
            ymlTitleText.setVisibility(View.VISIBLE);
            ymlTitleText.setText(title);
        } else {
            ymlTitleText.setVisibility(View.GONE);
        }
        Logger.getInstance().d("ListingUiHelper", "showYml");
        // The category id sent to the adapter is always getCatid(), whatever the listing type.
        adapter = new ProductAdapter(activity, list, pageTypeModel.getCatid(), "ColorSwatch", new ProductAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(YmlFbtProductModel product) {
                // Tracking failures are caught here so that they never stop the product from
                // opening below.
                try {
                    AnalyticsTracker.trackGaEvent("Listing Page Clicks|Colors Swatch Popup Click", "Popup Product Click",
                            product.getProductId() + "|Listing type-" + ListingUiHelper.this.pageTypeModel.getPageTypeValue() + "|Cat-" + ListingUiHelper.getCategoryLabel(ListingUiHelper.this)
                            + "|Scat-" + product.getSubCategoryId() + "|Moid-|Brand-" + product.getBrandId(), "", "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ListingUiHelper.this.openYmalListings(product);
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        recyclerView.setVisibility(View.VISIBLE);
    }

    // ---------------- App Indexing ----------------
    public static String getBrandLabel(ListingUiHelper fragment) {
        return fragment.brandLabel;

    }

    /**
     * Builds the age part of a filter title from options already sorted by buildFilterTitle. Only
     * the first and last options are read; middle ones are skipped. With "0-3 Months" and "1-2
     * Years" the result is month + " " + lbl_and + " " + year + " (0-3 Months" + lbl_to + "1-2
     * Years)". A single option gives its unit word and then " (name)". An empty list gives "".
     */
    private String buildAgeText(ArrayList list) {
        String newAgetext = "";

        if (list.size() > 1) {
            // The match is case-insensitive because the name is lower-cased first. If neither
            // "months" nor "years" matches, the text starts directly with " (".
            if (((FilterOption) list.get(0)).getOptionName().toLowerCase().contains("months")) {
                newAgetext = activity.getString(R.string.month);
            }

            if (((FilterOption) list.get(list.size() - 1)).getOptionName().toLowerCase().contains("years")) {
                if (newAgetext.length() == 0)
                    newAgetext = activity.getString(R.string.year);

                else
                    newAgetext = newAgetext + " " + activity.getString(R.string.lbl_and) + " " + activity.getString(R.string.year);
            }

            newAgetext = newAgetext + " (" + ((FilterOption) list.get(0)).getOptionName() + activity.getString(R.string.lbl_to) + ((FilterOption) list.get(list.size() - 1)).getOptionName() + ")";

        } else if (list.size() == 1) {

            if (((FilterOption) list.get(0)).getOptionName().toLowerCase().contains("months")) {
                newAgetext = activity.getString(R.string.month);
            } else if (((FilterOption) list.get(0)).getOptionName().toLowerCase().contains("years")) {
                newAgetext = activity.getString(R.string.year);
            }

            newAgetext = newAgetext + " (" + ((FilterOption) list.get(0)).getOptionName() + ")";

        }


        return newAgetext;
    }

    static RobotoTextView getTitleText(ListingUiHelper helper) {
        return helper.titleText;
    }

    // ---------------- Products ----------------
    private void reloadProducts(String filterKey, String filterValue, String filterName) {
        drawerHelper.hideOverlay();
        updateTabColors(R.id.filterageLayout);
        listingLoader.showWithFilters(filterKey, filterValue, filterName, listingType, pageTypeModel.getSort(), pageTypeModel.getSortOrder());
    }

    static TextView getErrorText(ListingUiHelper helper) {
        return helper.errorText;
    }

    /**
     * A missing KEY_SCREENTYPE extra falls back to 1505.
     */
    private void initFromIntent() {
        Intent intent = activity.getIntent();
        if (intent != null && intent.getExtras() != null && intent.getExtras().containsKey("KEY_SCREENTYPE")) {
            listingType = intent.getExtras().getInt("KEY_SCREENTYPE");
        } else {
            listingType = 1505;
        }
        // Shared state is cleared before the new screen type is stored, so nothing from a previous
        // listing remains.
        ListingState.reset();
        ListingState.screenType = listingType;
        // Without a page_type_model extra, an empty model is used so the getters below have an
        // object to read.
        if ((pageTypeModel = (PageTypeModel) intent.getSerializableExtra("page_type_model")) == null) {
            pageTypeModel = new PageTypeModel();
        }
        // savedRequest refers to the same model object, not a copy.
        savedRequest = pageTypeModel;
        ref2Param = savedRequest.getRef2Param();
        // This is built only after listingType and ref2Param are known, since both are passed in.
        analyticsHelper = new ListingAnalytics(activity, listingType, ref2Param);
        Logger.getInstance().e("Listing ", "Listing: In listing pagetype:  " + pageTypeModel);
        if (listingType == 1505) {
            catId = pageTypeModel.getCatid();
            // subCategoryId is replaced only by a non-empty value. Otherwise it keeps "" and the
            // event is tracked with "".
            if (pageTypeModel.getSubCatId() != null && !pageTypeModel.getSubCatId().equalsIgnoreCase("") && pageTypeModel.getSubCatId().length() > 0) {
                subCategoryId = pageTypeModel.getSubCatId();
            }
            trackScreenEvent("subcat_id", subCategoryId, "subcategory_listing");
        } else if (listingType == 1502) {
            catId = pageTypeModel.getSale();
            // A sale value that is empty or "0" counts as no sale, so the brand event is sent
            // instead.
            if (!AppUtils.isBlank(pageTypeModel.getSale()) && !pageTypeModel.getSale().equalsIgnoreCase("0")) {
                trackScreenEvent("on_sale", pageTypeModel.getSale(), "on_sale_listing");
            } else {
                trackScreenEvent("brand_id", pageTypeModel.getMasterBrandID(), "brand_listing");
            }
        } else if (listingType == 1501) {
            catId = pageTypeModel.getProdCat();
            trackScreenEvent("combo", catId, "combopack_listing");
        } else if (listingType == 1503) {
            trackScreenEvent("moid", pageTypeModel.getMoid(), "top_offers_listing");
        }
    }

    /**
     * This is the same as showColorSwatchList but passes "" as the adapter source and sends no
     * analytics on click.
     */
    private void showYmlList(ArrayList list, String title) {
        if (title != null && title.trim().length() > 0) {
            ymlTitleText.setVisibility(View.VISIBLE);
            ymlTitleText.setText(title);
        } else {
            ymlTitleText.setVisibility(View.GONE);
        }
        Logger.getInstance().d("ListingUiHelper", "showYml");
        adapter = new ProductAdapter(activity, list, pageTypeModel.getCatid(), "", new ProductAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(YmlFbtProductModel product) {
                ListingUiHelper.this.openYmalListings(product);
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        recyclerView.setVisibility(View.VISIBLE);
    }

    static ProgressBar getProgressBar(ListingUiHelper helper) {
        return helper.dialogProgressBar;
    }

    private void hideActivityProgress() {
        ((BaseActivity) activity).hideProgressDialog();
    }

    static void setProductCount(ListingUiHelper helper, int count) {
        helper.productCount = count;
    }

    // ---------------- Tabs ----------------
    private void updateTabColors(int tabId) {
        // Until applyLayoutForCategory has run, this returns early, so earlier calls such as from
        // reloadProducts leave colors as they are.
        if (!this.isLayoutReady) {
            return;
        }
        switch (tabId) {
            case R.id.filterSortLayout:
                this.genderView.setTextColor(ContextCompat.getColor(this.activity, R.color.color_333333));
                this.ageView.setTextColor(ContextCompat.getColor(this.activity, R.color.color_666666));
                this.labelThree.setTextColor(ContextCompat.getColor(this.activity, R.color.color_333333));
                this.labelFour.setTextColor(ContextCompat.getColor(this.activity, R.color.color_333333));
                this.filterIcon.setAlpha(0.6f);
                this.iconFont.setAlpha(0.6f);
                this.sortLabel.setTextColor(ContextCompat.getColor(this.activity, R.color.color_333333));
                this.countLabel2.setTextColor(ContextCompat.getColor(this.activity, R.color.color_333333));
                this.filterCountText.setTextColor(ContextCompat.getColor(this.activity, R.color.color_999999));
                this.countLabel.setTextColor(ContextCompat.getColor(this.activity, R.color.color_333333));
                return;
            case R.id.filterGenderLayout:
                this.genderView.setTextColor(ContextCompat.getColor(this.activity, R.color.color_666666));
                this.ageView.setTextColor(ContextCompat.getColor(this.activity, R.color.color_333333));
                this.labelThree.setTextColor(ContextCompat.getColor(this.activity, R.color.color_333333));
                this.labelFour.setTextColor(ContextCompat.getColor(this.activity, R.color.color_333333));
                this.filterIcon.setAlpha(0.6f);
                this.iconFont.setAlpha(0.6f);
                this.sortLabel.setTextColor(ContextCompat.getColor(this.activity, R.color.color_333333));
                this.countLabel2.setTextColor(ContextCompat.getColor(this.activity, R.color.color_333333));
                this.filterCountText.setTextColor(ContextCompat.getColor(this.activity, R.color.color_333333));
                this.countLabel.setTextColor(ContextCompat.getColor(this.activity, R.color.color_999999));
                return;
            case R.id.filterageLayout:
                this.genderView.setTextColor(ContextCompat.getColor(this.activity, R.color.color_333333));
                this.ageView.setTextColor(ContextCompat.getColor(this.activity, R.color.color_333333));
                this.labelThree.setTextColor(ContextCompat.getColor(this.activity, R.color.color_666666));
                this.labelFour.setTextColor(ContextCompat.getColor(this.activity, R.color.color_333333));
                this.filterIcon.setAlpha(0.6f);
                this.iconFont.setAlpha(1.0f);
                this.sortLabel.setTextColor(ContextCompat.getColor(this.activity, R.color.color_333333));
                this.countLabel2.setTextColor(ContextCompat.getColor(this.activity, R.color.color_999999));
                this.filterCountText.setTextColor(ContextCompat.getColor(this.activity, R.color.color_333333));
                this.countLabel.setTextColor(ContextCompat.getColor(this.activity, R.color.color_333333));
                return;
            case R.id.filterLayout:
                // In this case and in default, a label stays 333333 only while its text still
                // equals lbl_gender; any other text gets 666666. All four labels compare against
                // lbl_gender.
                if (this.genderView.getText().equals(this.activity.getString(R.string.lbl_gender))) {
                    this.genderView.setTextColor(ContextCompat.getColor(this.activity, R.color.color_333333));
                } else {
                    this.genderView.setTextColor(ContextCompat.getColor(this.activity, R.color.color_666666));
                }
                if (this.ageView.getText().equals(this.activity.getString(R.string.lbl_gender))) {
                    this.ageView.setTextColor(ContextCompat.getColor(this.activity, R.color.color_333333));
                } else {
                    this.ageView.setTextColor(ContextCompat.getColor(this.activity, R.color.color_666666));
                }
                if (this.labelThree.getText().equals(this.activity.getString(R.string.lbl_gender))) {
                    this.labelThree.setTextColor(ContextCompat.getColor(this.activity, R.color.color_333333));
                } else {
                    this.labelThree.setTextColor(ContextCompat.getColor(this.activity, R.color.color_666666));
                }
                if (this.labelFour.getText().equals(this.activity.getString(R.string.lbl_gender))) {
                    this.labelFour.setTextColor(ContextCompat.getColor(this.activity, R.color.color_333333));
                } else {
                    this.labelFour.setTextColor(ContextCompat.getColor(this.activity, R.color.color_666666));
                }
                this.sortLabel.setTextColor(ContextCompat.getColor(this.activity, R.color.color_999999));
                this.countLabel2.setTextColor(ContextCompat.getColor(this.activity, R.color.color_999999));
                this.filterCountText.setTextColor(ContextCompat.getColor(this.activity, R.color.color_999999));
                this.countLabel.setTextColor(ContextCompat.getColor(this.activity, R.color.color_999999));
                this.filterIcon.setAlpha(1.0f);
                this.iconFont.setAlpha(1.0f);
                return;
            default:
                if (this.genderView.getText().equals(this.activity.getString(R.string.lbl_gender))) {
                    this.genderView.setTextColor(ContextCompat.getColor(this.activity, R.color.color_333333));
                } else {
                    this.genderView.setTextColor(ContextCompat.getColor(this.activity, R.color.color_666666));
                }
                // Unlike the filterLayout case, the age label here follows pageTypeModel.getAge():
                // an empty value gives 333333 and anything else gives 666666.
                if (this.pageTypeModel.getAge().equals("")) {
                    this.ageView.setTextColor(ContextCompat.getColor(this.activity, R.color.color_333333));
                } else {
                    this.ageView.setTextColor(ContextCompat.getColor(this.activity, R.color.color_666666));
                }
                if (this.labelThree.getText().equals(this.activity.getString(R.string.lbl_gender))) {
                    this.labelThree.setTextColor(ContextCompat.getColor(this.activity, R.color.color_333333));
                } else {
                    this.labelThree.setTextColor(ContextCompat.getColor(this.activity, R.color.color_666666));
                }
                if (this.labelFour.getText().equals(this.activity.getString(R.string.lbl_gender))) {
                    this.labelFour.setTextColor(ContextCompat.getColor(this.activity, R.color.color_333333));
                } else {
                    this.labelFour.setTextColor(ContextCompat.getColor(this.activity, R.color.color_666666));
                }
                this.sortLabel.setTextColor(ContextCompat.getColor(this.activity, R.color.color_999999));
                this.countLabel2.setTextColor(ContextCompat.getColor(this.activity, R.color.color_999999));
                this.filterCountText.setTextColor(ContextCompat.getColor(this.activity, R.color.color_999999));
                this.countLabel.setTextColor(ContextCompat.getColor(this.activity, R.color.color_999999));
                this.filterIcon.setAlpha(1.0f);
                this.iconFont.setAlpha(1.0f);
                return;
        }
    }

boolean hasPendingUpdate;
    private boolean displayFilter;


    private PageTypeModel savedRequest;

}
