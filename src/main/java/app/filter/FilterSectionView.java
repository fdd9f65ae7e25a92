/*
 * Renders one horizontally scrolling filter row for a product listing. applyFilterState picks a
 * source list on AppManager by filterMode (1506, 1508 or any other value), walks it counting the
 * filters still open for selection, and renders the one whose 1-based position equals the state's
 * filter number. The chosen filter's options become chips that alternate between firstRow and
 * secondRow, capped at maxVisibleItems, with a trailing "more" link that hands the filter's type
 * to the callback. Tapping a chip sets the matching option, category or subcategory as checked in
 * AppManager's shared lists, builds a lowercase tag ending in "|Visual_Filter", and reports it
 * through the callback. placeholderDrawable, selectedFilterTag and the rows' RTL flag are state
 * shared across these steps, so placeholderDrawable has to be set before image chips are built.
 */
package app.filter;

import app.common.AppUtils2;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.utils.PageTitleManager;
import ae.eltalia.shopping.parenting.view.FlowLayout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.AsyncTask;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import eltalia.commonlibrary.ae.app.utils.FcIconFontFace;
import eltalia.commonlibrary.ae.app.utils.RobotoTextView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;

import app.birthday.ImageLoadUtils;
import app.common.FontCache;
import app.config.UrlConfig;
import app.config3.AppController2;
import app.core.AppManager;
import app.filter3.FilterDataObject;
import app.filter3.FilterGroup;
import app.filter3.FilterObjectModel;
import app.filter3.FilterOption;
import app.filter3.FilterOptionSorter;
import app.filter3.GlobalFilterModel;
import app.filter3.GlobalObject;
import app.model7.ListingProductModel;

/**
 * A RelativeLayout that wraps one inflated group layout; nothing is drawn until applyFilterState
 * fills the two flow rows, and the same instance can be refilled by calling it again.
 */
public class FilterSectionView extends RelativeLayout {
    /**
     * Set to the fixed filter label string whenever a filter is rendered; valueView receives the
     * filter's own name and a max width chosen per filter.
     */
    TextView titleView;
    TextView valueView;
    HorizontalScrollView scrollView;
    /**
     * bindViews does not look this up; createImageTextItem assigns it on each call, so after a
     * gender filter is built it refers to the image of the last item created.
     */
    ImageView ivImage;
    /**
     * Receives the even-indexed chips (0, 2, 4, ...), while secondRow receives the odd-indexed
     * ones and, on overflow, the "more" link.
     */
    FlowLayout firstRow;
    FlowLayout secondRow;
    /**
     * Both base URLs are read once from UrlConfig when the view is constructed. imageBaseUrl
     * serves gender items and the default image; altImageBaseUrl serves the image chips.
     */
    String imageBaseUrl = UrlConfig.getInstance().getVisualFilterImagePath();
    String altImageBaseUrl = UrlConfig.getInstance().getFilterImagePath();

    /**
     * Field initializers run top to bottom, so this relies on imageBaseUrl being declared above
     * it; placed earlier, the concatenation would start with "null".
     */
    String defaultImageUrl = imageBaseUrl + "default.jpg";
    /**
     * Shared placeholder for image chips. ImageChipView and SizedImageChipView read it in their
     * constructors, so setFilterDataWithIcon and ImageLoadTask assign it before creating any chip.
     */
    Drawable placeholderDrawable;

    /**
     * Upper bound on chips shown in both rows together; with more options only the first 20 appear
     * (10 per row) and a "more" link is appended.
     */
    int maxVisibleItems = 20;
    /**
     * Read by setDataToImageFilter as the item count above which the second row is revealed.
     */
    int maxRowItems = 10;
    private Context context;
    /**
     * Scratch flag recomputed each time a filter is rendered; it is reset to false before every
     * word scan, so no earlier value carries over.
     */
    private boolean hasLongWord = false;
    /**
     * Supplies getFilterNumber to the populate methods; stays null until applyFilterState stores
     * it, so none of those methods can run before that call.
     */
    private ListingProductModel filterState;
    /**
     * Selects both the source list in applyFilterState and the list ItemClickListener searches:
     * 1506 uses getCachedItems, 1508 uses pendingList, and every other value uses displayItems.
     */
    private int filterMode;
    /**
     * Last tag built by a click listener. It is not cleared between clicks, so a click that
     * matches nothing reports whatever the previous click left here, or "" on the first one.
     */
    private String selectedFilterTag = "";

    /**
     * Receives onVisualFilterSelected after a chip tap and onShowMoreFilters from the "more" link.
     */
    listeners.FilterCallback callback;

    /**
     * Only inflates and binds the layout; the rows stay empty until applyFilterState is called
     * with a filter state.
     */
    public FilterSectionView(Context context, int filterMode, listeners.FilterCallback callback) {
        super(context);
        this.context = context;
        this.filterMode = filterMode;
        this.callback = callback;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent and then added as this view's only child, so the child views
        // are reachable through bindViews before any data arrives.
        View rootView = inflater.inflate(R.layout.fcproductfilter_groupview, null);

        // Binding has to happen before anything populates, because every setter writes into
        // firstRow, secondRow, titleView and valueView.
        bindViews(rootView);
        addView(rootView);

    }

    /**
     * Handles the default mode over displayItems, which mixes FilterDataObject and GlobalObject
     * entries. Both kinds increment the same counter, and the filter whose count equals
     * getFilterNumber is rendered. The loop does not stop after a match; later filters are still
     * counted but can no longer match.
     */
    private void populateDefaultFilters() {
        // 1-based position among the filters that qualify. Example: displayItems [A with a checked
        // option, B open, C global open] with filter number 2 skips A, counts B as 1 and C as 2,
        // and renders C.
        int visibleFiltersGlobal = 0;

        for (int i = 0; i < AppManager.getInstance().displayItems.size(); i++) {
            FilterGroup filterGroup = AppManager.getInstance().displayItems.get(i);
            if (filterGroup instanceof FilterDataObject) {
                FilterDataObject simpleFilter = (FilterDataObject) filterGroup;
                // A filter is considered only when isBlank returns false for both its filter type
                // and its type.
                if (!isBlank(simpleFilter.getFilterType()) && !isBlank(simpleFilter.getType())) {
                    ArrayList<FilterOption> items = simpleFilter.getItems();

                    // The rest of this branch, including the removal of disabled entries, works on
                    // the list returned by the sorter, so display order follows that sort.
                    items = new FilterOptionSorter().sortOptionsWithBrands(items);
                    int j = 0;
                    boolean check = false;
                    // Stops at the first option that is both checked and enabled. check records
                    // whether an enabled option appeared before that point. For [disabled,
                    // enabled, enabled] the loop runs to the end with check true, and the filter
                    // qualifies.
                    for (j = 0; j < items.size(); j++) {
                        FilterOption filterOption = items.get(j);

                        if (filterOption.isChecked() && filterOption.isEnabled()) {
                            break;
                        } else if (filterOption.isEnabled()) {
                            check = true;
                        }
                    }

                    // only filters without a checked option and with at least one enabled option are shown
                    if (j != items.size()) {
                        continue;
                    }
                    if (!check) {
                        continue;
                    }
                    visibleFiltersGlobal++;
                    // The matching filter is rendered into this view; every other qualifying
                    // filter only moves the counter forward.
                    if (this.filterState.getFilterNumber() == visibleFiltersGlobal) {
                        // Walks backwards so that removing index k leaves the indices still to be
                        // visited unchanged; a forward walk would skip the element that slides
                        // into a removed slot.
                        for (int k = items.size() - 1; k >= 0; k--) {
                            if (!items.get(k).isEnabled()){
                                items.remove(k);
                            }
                        }
                        // The layout is chosen from getFilterType: gender-like types become
                        // image-and-text items on a single row, "Colors" becomes colour swatches,
                        // "Fulfilment" becomes image chips with a fixed icon, and the remaining
                        // types become text chips.
                        if (simpleFilter.getFilterType().equalsIgnoreCase("ShopFor")||simpleFilter.getFilterType().equalsIgnoreCase("Shop For")||simpleFilter.getFilterType().equalsIgnoreCase("Gender")) {
                            setDataToGenderFilter(items);
                        }
                        else if (simpleFilter.getFilterType().equalsIgnoreCase("Colors")) {
                            setDataToTextColorFilter(items);
                        }
                        else if (simpleFilter.getFilterType().equalsIgnoreCase("Fulfilment")) {
                            // This drawable becomes placeholderDrawable inside
                            // setFilterDataWithIcon before any chip is built.
                            Drawable icon = ContextCompat.getDrawable(context, R.drawable.icon_staisfactory);
                            setFilterDataWithIcon(items, icon);
                        }
                        else if (simpleFilter.getType().equalsIgnoreCase("Character Shop") || simpleFilter.getType().equalsIgnoreCase("Characters") || simpleFilter.getFilterType().equalsIgnoreCase("Character Shop") || simpleFilter.getFilterType().equalsIgnoreCase("Characters")) {
                            setDataToTextFilter(items);
                        }
                        else {
                            setDataToTextFilter(items);
                        }


                        // Width rule for valueView: 90dp for the character types, otherwise 125dp
                        // if any space-separated word of getType is longer than 8 characters, else
                        // 100dp. Example: "Personalize Options" has an 11-letter word and gets
                        // 125dp, while "Shop For" gets 100dp.
                        if (simpleFilter.getType().equalsIgnoreCase("Character Shop") || simpleFilter.getType().equalsIgnoreCase("Characters")) {
                            valueView.setMaxWidth(Math.round(AppUtils2.dpToPxFloat(context, 90)));
                        } else {
                            hasLongWord = false;
                            // split(" ") on a non-empty string yields at least one element, so the
                            // loop runs whenever getType is non-null.
                            if (simpleFilter.getType() != null && simpleFilter.getType().split(" ").length > 0)
                                for (int l = 0; l < simpleFilter.getType().split(" ").length; l++) {
                                    String word = simpleFilter.getType().split(" ")[l];
                                    if (word.length() > 8) {
                                        hasLongWord = true;
                                        break;
                                    }
                                }
                            if (hasLongWord) {
                                valueView.setMaxWidth(Math.round(AppUtils2.dpToPxFloat(context, 125)));
                            } else {
                                valueView.setMaxWidth(Math.round(AppUtils2.dpToPxFloat(context, 100)));
                            }
                        }

                        titleView.setText(context.getString(R.string.productfilter_lable_msg));

                        // Spaces are removed before comparing, so both "Shop For" and "ShopFor"
                        // are shown as the shop_for_msg string rather than the raw type.
                        if (simpleFilter.getType().replace(" ", "").equalsIgnoreCase("ShopFor")) {
                            valueView.setText(context.getResources().getString(R.string.shop_for_msg));
                        } else {
                            valueView.setText(simpleFilter.getType());
                        }
                    }



                }
            } else if (filterGroup instanceof GlobalObject) {
                // Category filters qualify by a different rule: the group is skipped as soon as
                // any category contains a checked subcategory; a checked category by itself does
                // not remove the group.
                GlobalObject globalFilter = (GlobalObject) filterGroup;
                if (!isBlank(globalFilter.getType()) && !isBlank(globalFilter.getFilterType())) {
                    ArrayList<GlobalFilterModel> categories = globalFilter.getItems();
                    // Sorts the group's own list in place using GlobalFilterModel's natural
                    // ordering, so the indices recorded below and the order of the chips both
                    // follow that order.
                    Collections.sort(categories);

                    int j = 0;
                    boolean checked = false;
                    int checkedIndex = 0;
                    // checkedIndex is overwritten by each checked category, so if several are
                    // checked the last one in sorted order is kept. Any checked subcategory breaks
                    // out early, leaving j below the size.
                    for (j = 0; j < categories.size(); j++) {
                        if (categories.get(j).isCatChecked()) {
                            checked = true;
                            checkedIndex = j;
                        }
                        ArrayList<FilterObjectModel> subCategories = categories.get(j).getSortedSubCategories();
                        int i2;
                        for (i2 = 0; i2 < subCategories.size(); i2++) {
                            if (subCategories.get(i2).isChecked()) {
                                break;
                            }
                        }
                        if (i2 != subCategories.size()) {
                            break;
                        }
                    }
                    if (j != categories.size()) {
                        continue;
                    }
                    visibleFiltersGlobal++;
                    if (this.filterState.getFilterNumber() == visibleFiltersGlobal) {
                        // With a checked category (for example index 2 after sorting) its sorted
                        // subcategories are listed and valueView shows the group type at 120dp;
                        // otherwise the categories are listed under the category string.
                        if (checked) {
                            setDataToTextFilterForSubcat(categories.get(checkedIndex).getSortedSubCategories());
                            valueView.setMaxWidth(Math.round(AppUtils2.dpToPxFloat(context, 120)));
                            valueView.setText(globalFilter.getType());
                        } else {
                            setDataToTextFilterForCat(categories);
                            valueView.setText(context.getString(R.string.category));
                        }
                        titleView.setText(context.getString(R.string.productfilter_lable_msg));
                    }
                }
            }
        }


        // The rows are only ever switched to RTL here, never back, so a view refilled after a
        // language change keeps RTL on.
        if (AppController2.cacheHelper.isRtl()) {
            firstRow.setRtl(true);
            secondRow.setRtl(true);
        }
    }


    /**
     * Mode 1506 variant over getCachedItems. It uses the same qualifying rule and counter as the
     * FilterDataObject branch of populateDefaultFilters, with two differences: "Color" is accepted
     * alongside "Colors", and valueView always shows getType with no shop-for substitution.
     */
    private void populateModeOneFilters() {
        int visibleFiltersOne = 0;
        for (int mainIndex = 0; mainIndex < AppManager.getInstance().getCachedItems().size(); mainIndex++) {

            FilterDataObject filterModel = AppManager.getInstance().getCachedItems().get(mainIndex);

            // Filters for which isBlank returns true on either field are neither rendered nor
            // counted.
            if (isBlank(filterModel.getFilterType()) || isBlank(filterModel.getType())) {
                continue;
            }

            ArrayList<FilterOption> options = filterModel.getItems();
            options = new FilterOptionSorter().sortOptionsWithBrands(options);
            int optionIndex = 0;
            boolean hasAvailableOption = false;

            // Ends early at the first checked-and-enabled option; hasAvailableOption becomes true
            // only for enabled options met before that point.
            for (optionIndex = 0; optionIndex < options.size(); optionIndex++) {
                FilterOption option = options.get(optionIndex);
                if (option.isChecked() && option.isEnabled()) {
                    break;
                }
                if (option.isEnabled()) {
                    hasAvailableOption = true;
                }
            }

            // optionIndex short of the size means a checked, enabled option exists, so the filter
            // counts as already chosen and is skipped.
            if (optionIndex != options.size()) {
                continue;
            }
            if (!hasAvailableOption) {
                continue;
            }

            // Counted only after both checks pass, so the number stays in step with the 1-based
            // getFilterNumber of the state.
            visibleFiltersOne++;

            if (this.filterState.getFilterNumber() == visibleFiltersOne) {
                // Backward removal of disabled options, so the chips below show enabled options
                // only and getColorCode always receives isEnabled true on this path.
                for (int reverseIndex = options.size() - 1; reverseIndex >= 0; reverseIndex--) {
                    if (!options.get(reverseIndex).isEnabled()) {
                        options.remove(reverseIndex);
                    }
                }

                // Dispatch is on getFilterType, except for the character check, which also looks
                // at getType; the character branch and the final else both produce text chips.
                if (filterModel.getFilterType().equalsIgnoreCase("ShopFor") || filterModel.getFilterType().equalsIgnoreCase("Shop For") || filterModel.getFilterType().equalsIgnoreCase("Gender")) {
                    setDataToGenderFilter(options);
                }
                else if (filterModel.getFilterType().equalsIgnoreCase("Colors") || filterModel.getFilterType().equalsIgnoreCase("Color")) {
                    setDataToTextColorFilter(options);
                }
                else if (filterModel.getFilterType().equalsIgnoreCase("Fulfilment")) {
                    Drawable icon = ContextCompat.getDrawable(context, R.drawable.icon_staisfactory);
                    setFilterDataWithIcon(options, icon);
                }
                else if (filterModel.getType().equalsIgnoreCase("Character Shop") || filterModel.getType().equalsIgnoreCase("Characters") || filterModel.getFilterType().equalsIgnoreCase("Character Shop") || filterModel.getFilterType().equalsIgnoreCase("Characters")) {
                    setDataToTextFilter(options);
                }
                else {
                    setDataToTextFilter(options);
                }

                // Same 90/125/100dp width rule as the default mode, with the word scan run over
                // getType.
                if (filterModel.getType().equalsIgnoreCase("Character Shop") || filterModel.getType().equalsIgnoreCase("Characters")) {
                    valueView.setMaxWidth(Math.round(AppUtils2.dpToPxFloat(context, 90)));
                } else {
                    hasLongWord = false;
                    if (filterModel.getType() != null && filterModel.getType().split(" ").length > 0)
                        for (int i = 0; i < filterModel.getType().split(" ").length; i++) {
                            String word = filterModel.getType().split(" ")[i];
                            if (word.length() > 8) {
                                hasLongWord = true;
                                break;
                            }
                        }
                    if (hasLongWord) {
                        valueView.setMaxWidth(Math.round(AppUtils2.dpToPxFloat(context, 125)));
                    } else {
                        valueView.setMaxWidth(Math.round(AppUtils2.dpToPxFloat(context, 100)));
                    }
                }
                titleView.setText(context.getString(R.string.productfilter_lable_msg));
                valueView.setText(filterModel.getType());
            }


        }


        if (AppController2.cacheHelper.isRtl()) {
            firstRow.setRtl(true);
            secondRow.setRtl(true);
        }
    }

    /**
     * Mode 1508 variant over pendingList. The qualifying and counting rules match the other modes,
     * but the layout dispatch for gender, colour and character reads getType, while Fulfilment,
     * the width scan and the displayed name read getFilterType.
     */
    private void populateModeTwoFilters() {
        int modeTwoFilterCount = 0;
        for (int sectionIndex = 0; sectionIndex < AppManager.getInstance().pendingList.size(); sectionIndex++) {
            FilterDataObject filterDataObject = AppManager.getInstance().pendingList.get(sectionIndex);
            if (!isBlank(filterDataObject.getType()) && !isBlank(filterDataObject.getFilterType())) {
                ArrayList<FilterOption> filterOptions = filterDataObject.getItems();
                filterOptions = new FilterOptionSorter().sortOptionsWithBrands(filterOptions);
                int optionIndex = 0;
                boolean hasEnabledOption = false;
                // A checked-and-enabled option ends the scan early and the filter is skipped; a
                // filter with no enabled option at all is skipped too.
                for (optionIndex = 0; optionIndex < filterOptions.size(); optionIndex++) {
                    FilterOption filterOption = filterOptions.get(optionIndex);
                    if (filterOption.isChecked() && filterOption.isEnabled()) {
                        break;
                    }
                    if (filterOption.isEnabled()) {
                        hasEnabledOption = true;
                    }
                }
                if (optionIndex != filterOptions.size()) {
                    continue;
                }
                if (!hasEnabledOption) {
                    continue;
                }
                modeTwoFilterCount++;
                // Only the filter whose running count equals the state's filter number is
                // rendered.
                if (this.filterState.getFilterNumber() == modeTwoFilterCount) {

                    // Disabled options are removed from the end backwards so the remaining indices
                    // stay valid during the walk.
                    for (int optionIndex2 = filterOptions.size() - 1; optionIndex2 >= 0; optionIndex2--) {
                        if (!filterOptions.get(optionIndex2).isEnabled()) {
                            filterOptions.remove(optionIndex2);
                        }
                    }

                    // Unlike the other modes, this comparison reads getType; an entry whose type
                    // is "Gender" gets the single-row image layout.
                    if (filterDataObject.getType().equalsIgnoreCase("ShopFor") || filterDataObject.getType().equalsIgnoreCase("Shop For") || filterDataObject.getType().equalsIgnoreCase("Gender")) {
                        setDataToGenderFilter(filterOptions);
                    }
                    else if (filterDataObject.getType().equalsIgnoreCase("Colors") || filterDataObject.getType().equalsIgnoreCase("Color")) {
                        setDataToTextColorFilter(filterOptions);
                    }
                    else if (filterDataObject.getFilterType().equalsIgnoreCase("Fulfilment")) {
                        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.icon_staisfactory);
                        setFilterDataWithIcon(filterOptions, drawable);
                    }
                    else if (filterDataObject.getType().equalsIgnoreCase("Character Shop") || filterDataObject.getType().equalsIgnoreCase("Characters") || filterDataObject.getFilterType().equalsIgnoreCase("Character Shop") || filterDataObject.getFilterType().equalsIgnoreCase("Characters")) {
                        setDataToTextFilter(filterOptions);
                    }
                    else {
                        setDataToTextFilter(filterOptions);
                    }

                    if (filterDataObject.getType().equalsIgnoreCase("Character Shop") || filterDataObject.getType().equalsIgnoreCase("Characters")) {
                        valueView.setMaxWidth(Math.round(AppUtils2.dpToPxFloat(context, 90)));
                    } else {
                        hasLongWord = false;
                        // The long-word scan reads getFilterType in this mode. Example:
                        // "Fulfilment" has 10 letters and gives 125dp.
                        if (filterDataObject.getFilterType() != null && filterDataObject.getFilterType().split(" ").length > 0) {
                            for (int wordIndex = 0; wordIndex < filterDataObject.getFilterType().split(" ").length; wordIndex++) {
                                String word = filterDataObject.getFilterType().split(" ")[wordIndex];
                                if (word.length() > 8) {
                                    hasLongWord = true;
                                    break;
                                }
                            }
                        }
                        if (hasLongWord) {
                            valueView.setMaxWidth(Math.round(AppUtils2.dpToPxFloat(context, 125)));
                        } else {
                            valueView.setMaxWidth(Math.round(AppUtils2.dpToPxFloat(context, 100)));
                        }
                    }
                    titleView.setText(context.getString(R.string.productfilter_lable_msg));
                    // "Shop For" and "ShopFor" are both shown as the shop_for_msg string; any
                    // other filter type is shown as it is.
                    if (filterDataObject.getFilterType().replace(" ", "").equalsIgnoreCase("ShopFor")) {
                        valueView.setText(context.getResources().getString(R.string.shop_for_msg));
                    } else {
                        valueView.setText(filterDataObject.getFilterType());
                    }
                }
            }
        }
        if (AppController2.cacheHelper.isRtl()) {
            firstRow.setRtl(true);
            secondRow.setRtl(true);
        }
    }

    /**
     * Raw AsyncTask that downloads the image at defaultImageUrl on a worker thread, then lays out
     * image chips for items on the UI thread with that image as their placeholder.
     */
    class ImageLoadTask extends AsyncTask {
        /**
         * Raw list; applyLoadedImage casts each element to FilterOption, so it has to contain only
         * FilterOption instances.
         */
        ArrayList items;

        public ImageLoadTask(ArrayList filterObjectModels) {
            items = filterObjectModels;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return loadImage((String[]) params);
        }

        /**
         * Fetches defaultImageUrl over HTTP and decodes it. On an IOException the stack trace is
         * printed and bitmap stays null, so a BitmapDrawable with no bitmap is returned rather
         * than an exception.
         */
        protected Drawable loadImage(String... arg0) {

            Bitmap bitmap = null;
            try {
                URL url = new URL(defaultImageUrl);
                // The connection is wrapped by Firebase Performance's instrument call before
                // connecting, so the request is recorded by that library.
                HttpURLConnection httpURLConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                httpURLConnection.connect();

                bitmap = BitmapFactory.decodeStream(httpURLConnection.getInputStream());

            } catch (IOException e) {
                e.printStackTrace();
            }
            return new BitmapDrawable(bitmap);
        }

        @Override
        protected void onPostExecute(Object result) {
            // Runs on the UI thread, which is why view changes are made here rather than in
            // doInBackground.
            applyLoadedImage((Drawable) result);


        }

        /**
         * Same two-row split as the other setters, using ImageChipView chips. Example: 25 items
         * give indices 0 to 19 alternating between the rows (10 each) plus a "more" link at the
         * end of secondRow; 5 items put 0, 2 and 4 on the first row and 1 and 3 on the second.
         */
        protected void applyLoadedImage(Drawable result) {
            // Assigned before any chip is created, because each chip constructor reads
            // placeholderDrawable right away.
            placeholderDrawable = result;

            // An empty list leaves the rows as they were, with earlier chips still present.
            if (items.size() == 0) {
                return;
            }
            if (items.size() > maxVisibleItems) {
                secondRow.setVisibility(View.VISIBLE);
                int numRows = maxRowItems;
                firstRow.removeAllViews();
                secondRow.removeAllViews();
                for (int i = 0; i < maxVisibleItems; i++) {

                    View v = createImageChip(((FilterOption) items.get(i)));
                    if (i % 2 == 0) {
                        firstRow.addView(v);
                    } else {
                        secondRow.addView(v);
                    }
                }
                // The "more" link takes its type from the first item, on the assumption that all
                // items belong to one filter.
                secondRow.addView(createShowMoreView(((FilterOption) items.get(0)).getTypeString()));
            } else {
                if (items.size() > 1) {
                    secondRow.setVisibility(View.VISIBLE);
                    if (items.size() % 2 == 0) {
                    } else {
                    }
                } else {
                    // A single item needs only the first row, so the second is hidden.
                    secondRow.setVisibility(View.GONE);
                }

                firstRow.removeAllViews();
                secondRow.removeAllViews();
                for (int i = 0; i < items.size(); i++) {
                    View v = createImageChip(((FilterOption) items.get(i)));
                    if (i % 2 == 0) {
                        firstRow.addView(v);
                    } else {
                        secondRow.addView(v);
                    }
                }
            }
            if (AppController2.cacheHelper.isRtl()) {
                firstRow.setRtl(true);
                secondRow.setRtl(true);
            }
        }
    }


    /**
     * Chip showing a remote image above a label; the image URL is altImageBaseUrl plus the name
     * from getIconName, and tapping the layout runs ItemClickListener for its option.
     */
    public class ImageChipView extends LinearLayout {

        Context context;
        FilterOption item;
        TextView tvText;
        private ImageView ivImage;

        public ImageChipView(Context context, FilterOption filterObjectModel) {
            super(context);
            this.context = context;
            this.item = filterObjectModel;

            bindViews();
        }

        private void bindViews() {
            LayoutInflater inflater = LayoutInflater.from(this.context);
            View view = inflater.inflate(R.layout.fcfilter_select_listitem_image_height, this);

            tvText = view.findViewById(R.id.text1);
            ivImage = view.findViewById(R.id.ivImageHeight);

            LinearLayout itemLayout = view.findViewById(R.id.listitem_linearlayout);

            // Example: optionNameEn "Ships Globally" resolves to "shippedglobally.png"; an
            // unlisted "Light Up" resolves to "light_up.jpg".
            String imageName = getIconName(item.getOptionName(), item.getOptionNameEn());

            String imageUrl = altImageBaseUrl + imageName;

            try {
                // placeholderDrawable is read at this moment, so a chip built before it is
                // assigned shows the earlier placeholder or none. Load failures are printed and do
                // not stop the chip from being built.
                ImageLoadUtils.loadImageWithDrawable(imageUrl, ivImage, placeholderDrawable, "FCListItemFilterView");
            } catch (Exception e) {
                e.printStackTrace();
            }

            itemLayout.setOnClickListener(new ItemClickListener(item));

            // priceText is "" here, so buildLabel's smaller-size span covers no characters.
            SpannableString spanStringRupee2 = buildLabel(item.getOptionName(), item.getOptionNameEn(), item.getTypeFilter(), "");

            tvText.setText(spanStringRupee2);

        }

    }


    /**
     * Same as ImageChipView but inflates the size layout and caps the image height by option id:
     * 12dp when getOptionId equals "1" ignoring case, 20dp otherwise.
     */
    public class SizedImageChipView extends LinearLayout {

        Context context;
        FilterOption item;
        TextView tvText;
        private ImageView ivImage;

        public SizedImageChipView(Context context, FilterOption filterObjectModel) {
            super(context);
            this.context = context;
            this.item = filterObjectModel;

            bindViews();
        }

        private void bindViews() {
            LayoutInflater inflater = LayoutInflater.from(this.context);
            View view = inflater.inflate(R.layout.fcfilter_select_listitem_image_height_size, this);

            tvText = view.findViewById(R.id.text1);
            ivImage = view.findViewById(R.id.ivImageHeight);

            LinearLayout itemLayout = view.findViewById(R.id.listitem_linearlayout);

            String imageName = getIconName(item.getOptionName(), item.getOptionNameEn());

            String imageUrl = altImageBaseUrl + imageName;

            try {
                // Inside the try block, so a null option id ends in the catch block: the height is
                // not capped and the image load is skipped, but the click listener and label are
                // still set.
                if (item.getOptionId().equalsIgnoreCase("1")) {
                    ivImage.setMaxHeight(Math.round(AppUtils2.dpToPxFloat(context, 12)));
                } else {
                    ivImage.setMaxHeight(Math.round(AppUtils2.dpToPxFloat(context, 20)));
                }
                ImageLoadUtils.loadImageWithDrawable(imageUrl, ivImage, placeholderDrawable, "FCListItemFilterView");
            } catch (Exception e) {
                e.printStackTrace();
            }

            itemLayout.setOnClickListener(new ItemClickListener(item));

            SpannableString spanStringRupee2 = buildLabel(item.getOptionName(), item.getOptionNameEn(), item.getTypeFilter(), "");

            tvText.setText(spanStringRupee2);

        }

    }


    /**
     * Reacts to a tap on an option chip: finds the first option with the same name in the list for
     * the current filterMode, sets it checked, and reports the resulting tag.
     */
    class ItemClickListener implements View.OnClickListener {

        FilterOption clickedItem;

        public ItemClickListener(FilterOption filterObjectModel) {
            this.clickedItem = filterObjectModel;
        }

        @Override
        public void onClick(View v) {
            // Without a network connection only a toast is shown; no option is changed and the
            // callback is not called.
            if (!AppUtils2.isNetworkAvailable(context)) {
                Toast.makeText(context, context.
                        getString(R.string.no_network_available_msg), Toast.LENGTH_SHORT).show();
                return;
            }
            // The list searched mirrors the one applyFilterState populated in this mode, so the
            // option found belongs to the filter being displayed unless another filter earlier in
            // the list has an option with the same name.
            if (filterMode == 1506) {
                outer:
                for (int i = 0; i < AppManager.getInstance().getCachedItems().size(); i++) {
                    FilterDataObject filter = AppManager.getInstance().getCachedItems().get(i);

                    if (!isBlank(filter.getFilterType()) && !isBlank(filter.getType())) {

                        ArrayList<FilterOption> options = filter.getItems();

                        // Within each filter the scan stops at the first checked-and-enabled
                        // option, so names after it are not matched and the search moves to the
                        // next filter.
                        for (int j = 0; j < options.size(); j++) {
                            FilterOption option1 = options.get(j);

                            if (option1.isChecked() && option1.isEnabled()) {
                                break;
                            }

                            // Matches by display name ignoring case, and the labelled break leaves
                            // both loops on the first hit.
                            if (option1.getOptionName().equalsIgnoreCase(clickedItem.getOptionName())) {
                                option1.setChecked(true);
                                // Example: filter type "Colors" and English name "Dark Red" give
                                // "colors-dark red|Visual_Filter"; spaces are kept, and only the
                                // case is lowered.
                                selectedFilterTag = filter.getFilterType().toLowerCase() + "-" + clickedItem.getOptionNameEn().toLowerCase() + "|Visual_Filter";
                                break outer;
                            }
                        }

                    }
                }
            } else if (filterMode == 1508) {
                outer:
                for (int i = 0; i < AppManager.getInstance().pendingList.size(); i++) {
                    FilterDataObject filter = AppManager.getInstance().pendingList.get(i);

                    if (!isBlank(filter.getFilterType()) && !isBlank(filter.getType())) {
                        ArrayList<FilterOption> options = filter.getItems();
                        for (int j = 0; j < options.size(); j++) {
                            FilterOption option1 = options.get(j);
                            if (option1.isChecked() && option1.isEnabled()) {
                                break;
                            }

                            if (option1.getOptionName().equalsIgnoreCase(clickedItem.getOptionName())) {
                                option1.setChecked(true);
                                selectedFilterTag = filter.getFilterType().toLowerCase() + "-" + clickedItem.getOptionNameEn().toLowerCase() + "|Visual_Filter";
                                break outer;
                            }
                        }
                    }
                }
            } else {
                outer:
                for (int i = 0; i < AppManager.getInstance().displayItems.size(); i++) {
                    FilterGroup filterObject = AppManager.getInstance().displayItems.get(i);
                    if (filterObject instanceof FilterDataObject) {
                        FilterDataObject simpleFilter = (FilterDataObject) filterObject;
                        if (!isBlank(simpleFilter.getFilterType()) && !isBlank(simpleFilter.getType())) {
                            ArrayList<FilterOption> items = simpleFilter.getItems();
                            for (int j = 0; j < items.size(); j++) {
                                FilterOption option1 = items.get(j);
                                if (option1.isChecked() && option1.isEnabled()) {
                                    break;
                                }

                                if (option1.getOptionName().equalsIgnoreCase(clickedItem.getOptionName())) {
                                    option1.setChecked(true);
                                    selectedFilterTag = simpleFilter.getFilterType().toLowerCase() + "-" + clickedItem.getOptionNameEn().toLowerCase() + "|Visual_Filter";
                                    break outer;
                                }
                            }
                        }

                    }

                }
            }
            // Called even when nothing matched, in which case the tag from an earlier click (or
            // "") is sent.
            callback.onVisualFilterSelected(selectedFilterTag);
        }
    }

    /**
     * Reacts to a tap on a category chip by setting the first category with the same name,
     * ignoring case, in any GlobalObject group of displayItems as checked.
     */
    class CategoryClickListener implements View.OnClickListener {

        GlobalFilterModel clickedCategory;

        public CategoryClickListener(GlobalFilterModel filterObjectModel) {
            this.clickedCategory = filterObjectModel;
        }

        @Override
        public void onClick(View v) {
            // Without a network connection only a toast is shown, and neither the model nor the
            // callback is touched.
            if (!AppUtils2.isNetworkAvailable(context)) {
                Toast.makeText(context, context.getString(R.string.no_network_available_msg), Toast.LENGTH_SHORT).show();
                return;
            }

            for (int i = 0; i < AppManager.getInstance().displayItems.size(); i++) {
                FilterGroup filterObject = AppManager.getInstance().displayItems.get(i);
                if (filterObject instanceof GlobalObject) {
                    GlobalObject globalFilter = (GlobalObject) filterObject;
                    if (!isBlank(globalFilter.getType()) && !isBlank(globalFilter.getFilterType())) {
                        ArrayList<GlobalFilterModel> list = globalFilter.getItems();
                        for (int j = 0; j < list.size(); j++) {

                            GlobalFilterModel fcGlobalFilterModel = list.get(j);

                            // Unlike ItemClickListener, no checked entry stops the scan; the first
                            // name match in list order is taken, even if another category is
                            // already checked.
                            if (fcGlobalFilterModel.getCatName().equalsIgnoreCase(clickedCategory.getCatName())) {
                                fcGlobalFilterModel.setCatChecked(true);
                                // Example: English category name "Toys" gives
                                // "category-toys|Visual_Filter".
                                selectedFilterTag = "Category".toLowerCase() + "-" + clickedCategory.getCatNameEn().toLowerCase() + "|Visual_Filter";
                                // Reports and returns at once, so the call after the loops is
                                // reached only when no category matched.
                                callback.onVisualFilterSelected(selectedFilterTag);
                                return;
                            }
                        }
                    }
                }
            }
            // Reached only without a match, so the stored tag from an earlier click is sent.
            callback.onVisualFilterSelected(selectedFilterTag);
        }
    }

    /**
     * Reacts to a tap on a subcategory chip by setting the first subcategory with the same name,
     * across the sorted subcategories of every category in the GlobalObject groups, as checked.
     */
    class SubcategoryClickListener implements View.OnClickListener {

        FilterObjectModel clickedSubcategory;

        public SubcategoryClickListener(FilterObjectModel filterObjectModel) {
            this.clickedSubcategory = filterObjectModel;
        }

        @Override
        public void onClick(View v) {
            // Without a network connection only a toast is shown and no callback fires.
            if (!AppUtils2.isNetworkAvailable(context)) {
                Toast.makeText(context, context.getString(R.string.no_network_available_msg), Toast.LENGTH_SHORT).show();
                return;
            }

            for (int i = 0; i < AppManager.getInstance().displayItems.size(); i++) {
                FilterGroup filterObject = AppManager.getInstance().displayItems.get(i);
                if (filterObject instanceof GlobalObject) {
                    GlobalObject globalFilter = (GlobalObject) filterObject;
                    if (!isBlank(globalFilter.getType()) && !isBlank(globalFilter.getFilterType())) {

                        // Carries a match out of the nested loops: the inner break leaves the
                        // subcategory loop, and this flag ends the category loop and then the
                        // displayItems loop.
                        boolean flag = false;
                        ArrayList<GlobalFilterModel> categories = globalFilter.getItems();
                        for (int j = 0; j < categories.size(); j++) {
                            GlobalFilterModel fcGlobalFilterModel = categories.get(j);
                            ArrayList<FilterObjectModel> subCategories = fcGlobalFilterModel.getSortedSubCategories();
                            for (int k = 0; k < subCategories.size(); k++) {
                                FilterObjectModel filterObjectModel1 = subCategories.get(k);
                                if (filterObjectModel1.getFilterName().equalsIgnoreCase(clickedSubcategory.getFilterName())) {
                                    flag = true;
                                    filterObjectModel1.setChecked(true);
                                    // Example: English subcategory name "Board Games" gives
                                    // "subcategory-board games|Visual_Filter".
                                    selectedFilterTag = "Subcategory".toLowerCase() + "-" + clickedSubcategory.getFilterNameEn().toLowerCase() + "|Visual_Filter";
                                    break;

                                }
                            }


                            if (flag) {
                                break;
                            }

                        }
                        if (flag) {
                            break;
                        }


                    }
                }
            }
            // Called once in every case; when nothing matched, the tag is the previous value.
            callback.onVisualFilterSelected(selectedFilterTag);
        }
    }

    /**
     * Builds a gender-style item: an image from imageBaseUrl plus the icon name, with a label,
     * both clickable through the item layout.
     */
    private View createImageTextItem(FilterOption filterObjectModel) {
        View sqLayoutView = LayoutInflater.
                from(context.getApplicationContext()).inflate(R.layout.fcfilter_select_listitem_image_width, null);

        LinearLayout itemLayout = (LinearLayout) sqLayoutView.findViewById(R.id.listitem_linearlayout);

        TextView tvText = (TextView) sqLayoutView.findViewById(R.id.tvFilterName);
        // Assigns the outer ivImage field rather than a local, so each call replaces the reference
        // held by the view.
        ivImage = (ImageView) sqLayoutView.findViewById(R.id.ivImageWidth);

        String imageName = getIconName(filterObjectModel.getOptionName(), filterObjectModel.getOptionNameEn());

        String imageUrl = null;

        imageUrl = imageBaseUrl + imageName;

        try {

            // A plain white drawable is the placeholder here, independent of placeholderDrawable;
            // load errors are printed and the item is still returned.
            ImageLoadUtils.loadImageWithDrawable(imageUrl, ivImage, new ColorDrawable(Color.WHITE), "FCListItemFilterView");
        } catch (Exception e) {
            e.printStackTrace();
        }
        ItemClickListener clickListener = new ItemClickListener(filterObjectModel);
        itemLayout.setOnClickListener(clickListener);

        SpannableString spanStringRupee2 = buildLabel(filterObjectModel.getOptionName(), filterObjectModel.getOptionNameEn(), filterObjectModel.getTypeFilter(), "");

        tvText.setText(spanStringRupee2);

        return sqLayoutView;

    }

    /**
     * Returns an image-only item when the option id equals "1" ignoring case, and a text item for
     * every other id.
     */
    private View createIconItem(FilterOption filterObjectModel) {
        View sqLayoutView = LayoutInflater.
                from(context.getApplicationContext()).inflate(R.layout.fcfilter_select_listitem_image, null);

        ImageView ivImage = (ImageView) sqLayoutView.findViewById(R.id.ivImagex);

        ItemClickListener clickListener = new ItemClickListener(filterObjectModel);
        // This listener sits on the image of the first inflated view; when the text branch
        // replaces that view, the text item carries its own listener.
        ivImage.setOnClickListener(clickListener);

        if (filterObjectModel.getOptionId().equalsIgnoreCase("1")) {
            String imageUrl = UrlConfig.getInstance().getVrooomImageV1Url();
            // The fixed URL is loaded with the icon drawable as fallback.
            ImageLoadUtils.loadImageDirect(imageUrl, ivImage, R.drawable.icon_staisfactory, "FCListItemFilterView");
        } else {
            sqLayoutView = createTextItem(filterObjectModel);
        }

        return sqLayoutView;
    }


    /**
     * Builds a swatch item: a coloured circle, or a multicolour bitmap, next to the label. Only
     * the first matching branch below applies, so the checks run in a set order.
     */
    private View createColorItem(FilterOption filterObjectModel) {
        View sqLayoutView = LayoutInflater.
                from(context.getApplicationContext()).inflate(R.layout.fcfilter_select_listitem_textcolor, null);

        TextView tvText = (TextView) sqLayoutView.findViewById(R.id.text1);
        ImageView ivCircle = (ImageView) sqLayoutView.findViewById(R.id.ivCircle);
        ImageView ivImage = (ImageView) sqLayoutView.findViewById(R.id.ivImage);
        LinearLayout itemLayout = (LinearLayout) sqLayoutView.findViewById(R.id.listitem_linearlayout);

        ivImage.setVisibility(View.GONE);
        ivCircle.setVisibility(View.VISIBLE);

        // Exact "white" gets a drawable background; names containing "offwhite" or "cream" (for
        // example "Offwhite" or "Light Cream") get a shared background before the generic circle
        // is tried.
        if (filterObjectModel.getOptionNameEn().equalsIgnoreCase("white")) {
            ivCircle.setBackgroundResource(R.drawable.white_back);
        } else if (filterObjectModel.getOptionNameEn().trim().toLowerCase().contains("offwhite") || filterObjectModel.getOptionNameEn().toLowerCase().contains("cream")) {
            ivCircle.setBackgroundResource(R.drawable.offwhite_cream_back);
        } else if (filterObjectModel.getOptionNameEn().equalsIgnoreCase("multi color")) {
            ivImage.setVisibility(View.VISIBLE);
            // The multicolour bitmap replaces the circle, so the circle is hidden and the image
            // view shown.
            Bitmap src = BitmapFactory.decodeResource(getResources(), R.drawable.multicolor);
            ivCircle.setVisibility(View.GONE);
            ivImage.setImageBitmap(src);
        } else if (!filterObjectModel.getOptionNameEn().replace(" ", "").equalsIgnoreCase("OffWhite/Cream")) {
            // Generic case: an 18x18 oval filled with the code from getColorCode. Example: "Blue",
            // enabled, gives "#3149c2".
            ShapeDrawable circleDrawable = createCircleDrawable(18, 18, getColorCode(filterObjectModel.getOptionNameEn(), filterObjectModel.isEnabled()));
            ivCircle.setBackground(circleDrawable);
        }


        ItemClickListener clickListener = new ItemClickListener(filterObjectModel);
        itemLayout.setOnClickListener(clickListener);

        SpannableString spanStringRupee2 = buildLabel(filterObjectModel.getOptionName(), filterObjectModel.getOptionNameEn(), filterObjectModel.getTypeFilter(), "");

        tvText.setText(spanStringRupee2);
        return sqLayoutView;

    }

    private View createImageChip(FilterOption filterObjectModel) {
        // Reads placeholderDrawable at construction through the chip's bindViews, so callers set
        // it first.
        ImageChipView sqLayoutView = new ImageChipView(context, filterObjectModel);
        return sqLayoutView;
    }

    private View createSizedImageChip(FilterOption filterObjectModel) {
        // Same timing rule as createImageChip: placeholderDrawable is read when the chip is built.
        SizedImageChipView sqLayoutView = new SizedImageChipView(context, filterObjectModel);
        return sqLayoutView;
    }

    /**
     * Plain text chip; the click listener is attached to the TextView, so only taps on the text
     * select the option.
     */
    private View createTextItem(FilterOption filterObjectModel) {
        View sqLayoutView = LayoutInflater.
                from(context.getApplicationContext()).inflate(R.layout.fcfilter_select_listitem_text, null);

        TextView tvText = (TextView) sqLayoutView.findViewById(R.id.text1);
        LinearLayout itemLayout = (LinearLayout) sqLayoutView.findViewById(R.id.listitem_linearlayout);

        ItemClickListener clickListener = new ItemClickListener(filterObjectModel);
        tvText.setOnClickListener(clickListener);

        SpannableString spanStringRupee2 = buildLabel(filterObjectModel.getOptionName(), filterObjectModel.getOptionNameEn(), filterObjectModel.getTypeFilter(), "");

        tvText.setText(spanStringRupee2);


        return sqLayoutView;
    }

    /**
     * Text chip for a subcategory; its label and filter type come from FilterObjectModel, and the
     * tap is handled by SubcategoryClickListener.
     */
    private View createSubcategoryItem(FilterObjectModel filterObjectModel) {
        View sqLayoutView = LayoutInflater.
                from(context.getApplicationContext()).inflate(R.layout.fcfilter_select_listitem_text, null);

        TextView tvText = (TextView) sqLayoutView.findViewById(R.id.text1);
        LinearLayout itemLayout = (LinearLayout) sqLayoutView.findViewById(R.id.listitem_linearlayout);

        SubcategoryClickListener clickListener = new SubcategoryClickListener(filterObjectModel);
        tvText.setOnClickListener(clickListener);

        SpannableString spanStringRupee2 = buildLabel(filterObjectModel.getFilterName(), filterObjectModel.getFilterNameEn(), filterObjectModel.getFilterType(), "");

        tvText.setText(spanStringRupee2);

        return sqLayoutView;
    }

    /**
     * Text chip for a category. Passing "" as type matches none of buildLabel's cases, so the
     * category name is shown unchanged.
     */
    private View createCategoryItem(GlobalFilterModel filterObjectModel) {
        View sqLayoutView = LayoutInflater.
                from(context.getApplicationContext()).inflate(R.layout.fcfilter_select_listitem_text, null);

        TextView tvText = (TextView) sqLayoutView.findViewById(R.id.text1);
        LinearLayout itemLayout = (LinearLayout) sqLayoutView.findViewById(R.id.listitem_linearlayout);

        CategoryClickListener clickListener = new CategoryClickListener(filterObjectModel);
        tvText.setOnClickListener(clickListener);

        SpannableString spanStringRupee2 = buildLabel(filterObjectModel.getCatName(), filterObjectModel.getCatNameEn(), "", "");

        tvText.setText(spanStringRupee2);

        return sqLayoutView;
    }

    /**
     * Converts with the display density. Example: at density 2.0, dpToPx(8) returns 16.0, and the
     * callers truncate it to an int.
     */
    private float dpToPx(float valueInDp) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valueInDp, metrics);
    }


    /**
     * Size is in pixels, not dp; Color.parseColor throws IllegalArgumentException for a string it
     * cannot parse, and getColorCode only ever returns literal hex codes.
     */
    public static ShapeDrawable createCircleDrawable(int width, int height, String color) {
        ShapeDrawable circle = new ShapeDrawable(new OvalShape());
        circle.setIntrinsicHeight(height);
        circle.setIntrinsicWidth(width);
        circle.getPaint().setColor(Color.parseColor(color));
        // Stroke width affects only stroked paint styles; the fill colour set above is what shows.
        circle.getPaint().setStrokeWidth(2);

        return circle;
    }


    /**
     * Gender items go on a single row with no cap and no "more" link; the second row is hidden and
     * not cleared.
     */
    private void setDataToGenderFilter(ArrayList<FilterOption> filterObjectModels) {

        secondRow.setVisibility(View.GONE);
        firstRow.removeAllViews();

        for (int i = 0; i < filterObjectModels.size(); i++) {
            View v = createImageTextItem(filterObjectModels.get(i));
            firstRow.addView(v);
        }

    }


    /**
     * Same two-row split as the text setter using icon items; unlike the others, it reveals the
     * second row only when there are more than maxRowItems items.
     */
    private void setDataToImageFilter(ArrayList<FilterOption> items) {
        if (items.size() == 0) {
            return;
        }
        if (items.size() > maxVisibleItems) {
            secondRow.setVisibility(View.VISIBLE);
            int numRows = maxRowItems;
            firstRow.removeAllViews();
            secondRow.removeAllViews();
            for (int i = 0; i < maxVisibleItems; i++) {
                View v = createIconItem(items.get(i));
                if (i % 2 == 0) {
                    firstRow.addView(v);
                } else {
                    secondRow.addView(v);
                }
            }
            secondRow.addView(createShowMoreView(items.get(0).getTypeString()));
        } else {
            if (items.size() > maxRowItems) {
                secondRow.setVisibility(View.VISIBLE);
                if (items.size() % 2 == 0) {
                } else {
                }
            } else {
                secondRow.setVisibility(View.GONE);
            }

            firstRow.removeAllViews();
            secondRow.removeAllViews();
            for (int i = 0; i < items.size(); i++) {
                View v = createIconItem(items.get(i));
                if (i % 2 == 0) {
                    firstRow.addView(v);
                } else {
                    secondRow.addView(v);
                }
            }
        }
    }


    /**
     * Colour swatch version of the two-row split. Example: 21 options show the first 20 (10 per
     * row) and then the "more" link; 1 option hides the second row.
     */
    private void setDataToTextColorFilter(ArrayList<FilterOption> filterObjectModels) {
        // With no options the method returns before clearing, so chips from an earlier render stay
        // on screen.
        if (filterObjectModels.size() == 0) {
            return;
        }
        if (filterObjectModels.size() > maxVisibleItems) {
            secondRow.setVisibility(View.VISIBLE);
            int numRows = maxRowItems;
            firstRow.removeAllViews();
            secondRow.removeAllViews();
            for (int i = 0; i < maxVisibleItems; i++) {
                View v = createColorItem(filterObjectModels.get(i));
                if (i % 2 == 0) {
                    firstRow.addView(v);
                } else {
                    secondRow.addView(v);
                }
            }
            // The "more" link uses the first option's getTypeString as the filter type sent to
            // onShowMoreFilters.
            secondRow.addView(createShowMoreView(filterObjectModels.get(0).getTypeString()));
        } else {
            if (filterObjectModels.size() > 1) {
                secondRow.setVisibility(View.VISIBLE);
                if (filterObjectModels.size() % 2 == 0) {
                } else {
                }
            } else {
                secondRow.setVisibility(View.GONE);
            }

            if (filterObjectModels.size() % 2 == 0) {
            } else {
            }

            firstRow.removeAllViews();
            secondRow.removeAllViews();
            for (int i = 0; i < filterObjectModels.size(); i++) {

                View v = createColorItem(filterObjectModels.get(i));
                if (i % 2 == 0) {
                    firstRow.addView(v);
                } else {
                    secondRow.addView(v);
                }
            }
        }
    }

    /**
     * Text chip version of the split: even indices on firstRow, odd on secondRow, capped at
     * maxVisibleItems with a "more" link after the cap.
     */
    private void setDataToTextFilter(ArrayList<FilterOption> items) {
        if (items.size() == 0) {
            return;
        }
        if (items.size() > maxVisibleItems) {
            secondRow.setVisibility(View.VISIBLE);
            int numRows = maxRowItems;
            firstRow.removeAllViews();
            secondRow.removeAllViews();
            for (int i = 0; i < maxVisibleItems; i++) {
                View v = createTextItem(items.get(i));
                if (i % 2 == 0) {
                    firstRow.addView(v);
                } else {
                    secondRow.addView(v);
                }
            }
            secondRow.addView(createShowMoreView(items.get(0).getTypeString()));
        } else {
            // Two or more items need the second row; a single item leaves it hidden.
            if (items.size() > 1) {
                secondRow.setVisibility(View.VISIBLE);
            } else {
                secondRow.setVisibility(View.GONE);
            }

            if (items.size() % 2 == 0) {
            } else {
            }

            firstRow.removeAllViews();
            secondRow.removeAllViews();
            for (int i = 0; i < items.size(); i++) {

                View v = createTextItem(items.get(i));
                if (i % 2 == 0) {
                    firstRow.addView(v);
                } else {
                    secondRow.addView(v);
                }

            }
        }

    }

    /**
     * Category version of the split using createCategoryItem.
     */
    private void setDataToTextFilterForCat(ArrayList<GlobalFilterModel> items) {
        if (items.size() == 0) {
            return;
        }
        if (items.size() > maxVisibleItems) {
            secondRow.setVisibility(View.VISIBLE);
            int numRows = maxRowItems;
            firstRow.removeAllViews();
            secondRow.removeAllViews();
            for (int i = 0; i < maxVisibleItems; i++) {
                View v = createCategoryItem(items.get(i));
                if (i % 2 == 0) {
                    firstRow.addView(v);
                } else {
                    secondRow.addView(v);
                }
            }
            // The "more" type is read from the first subcategory of the first category, so this
            // path requires that category to have at least one subcategory; an empty one would
            // throw IndexOutOfBoundsException.
            secondRow.addView(createShowMoreView(((FilterObjectModel) items.get(0).getSortedSubCategories().get(0)).getFilterType()));
        } else {
            if (items.size() > 1) {
                secondRow.setVisibility(View.VISIBLE);
            } else {
                secondRow.setVisibility(View.GONE);
            }

            if (items.size() % 2 == 0) {
            } else {
            }

            firstRow.removeAllViews();
            secondRow.removeAllViews();
            for (int i = 0; i < items.size(); i++) {
                View v = createCategoryItem(items.get(i));
                if (i % 2 == 0) {
                    firstRow.addView(v);
                } else {
                    secondRow.addView(v);
                }
            }

        }
    }

    /**
     * Subcategory version of the split using createSubcategoryItem, with each chip wired to
     * SubcategoryClickListener.
     */
    private void setDataToTextFilterForSubcat(ArrayList<FilterObjectModel> items) {
        if (items.size() == 0) {
            return;
        }
        if (items.size() > maxVisibleItems) {
            secondRow.setVisibility(View.VISIBLE);
            int numRows = maxRowItems;
            firstRow.removeAllViews();
            secondRow.removeAllViews();
            for (int i = 0; i < maxVisibleItems; i++) {
                View v = createSubcategoryItem(items.get(i));
                if (i % 2 == 0) {
                    firstRow.addView(v);
                } else {
                    secondRow.addView(v);
                }
            }
            // Here the "more" type is the first subcategory's filter type.
            secondRow.addView(createShowMoreView(items.get(0).getFilterType()));
        } else {
            if (items.size() > 1) {
                secondRow.setVisibility(View.VISIBLE);
            } else {
                secondRow.setVisibility(View.GONE);
            }

            if (items.size() % 2 == 0) {
            } else {
            }

            firstRow.removeAllViews();
            secondRow.removeAllViews();
            for (int i = 0; i < items.size(); i++) {
                View v = createSubcategoryItem(items.get(i));
                if (i % 2 == 0) {
                    firstRow.addView(v);
                } else {
                    secondRow.addView(v);
                }
            }

        }
    }

    /**
     * Starts the download of the default image; the chips appear only later, when ImageLoadTask
     * finishes on the UI thread. Errors thrown while starting the task are printed, not rethrown.
     */
    private void setDataToTextImageFilter(ArrayList<FilterOption> filterObjectModels) {
        try {
            new ImageLoadTask(filterObjectModels).execute(new String[0]);
        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * Maps an English colour name to a hex code; unknown names fall back to black.
     */
    private String getColorCode(String optionNameEn, boolean isEnabled) {

        String color = "";
        String borderColor = "";
        // Case and surrounding spaces are normalised first, so " Red " matches "red"; inner spaces
        // stay, so "multi color" does not reach the "multicolor" case.
        optionNameEn = optionNameEn.toLowerCase().trim();
        // Each borderColor is the same RGB with an alpha byte of 0x26 prepended (#AARRGGBB), about
        // 15% opacity. Example: red "#ea0000" becomes "#26ea0000".
        switch (optionNameEn) {
            case "black":
                color = "#000000";
                borderColor = "#26000000";
                break;
            case "white":
                color = "#ffffff";
                borderColor = "#26ffffff";
                break;
            case "pink":
                color = "#ff3573";
                borderColor = "#26ff3573";
                break;
            case "red":
                color = "#ea0000";
                borderColor = "#26ea0000";
                break;
            case "orange":
                color = "#ff6c00";
                borderColor = "#26ff6c00";
                break;
            case "beige":
                color = "#ffe8c5";
                borderColor = "#26ffe8c5";
                break;
            case "brown":
                color = "#983900";
                borderColor = "#26983900";
                break;
            case "grey":
                color = "#5c5c5c";
                borderColor = "#265c5c5c";
                break;
            case "silver":
                color = "#c7c7c7";
                borderColor = "#26c7c7c7";
                break;
            case "peach":
                color = "#ffcc99";
                borderColor = "#26ffcc99";
                break;
            case "green":
                color = "#017e01";
                borderColor = "#26017e01";
                break;
            case "golden":
                color = "#ffda11";
                borderColor = "#26ffda11";
                break;
            case "maroon":
                color = "#bd012e";
                borderColor = "#26bd012e";
                break;
            case "blue":
                color = "#3149c2";
                borderColor = "#263149c2";
                break;
            case "purple":
                color = "#4100ad";
                borderColor = "#264100ad";
                break;
            case "offwhite/cream":
                color = "#F8F8F8";
                borderColor = "#26F8F8F8";
                break;
            case "purple/violet":
                color = "#4100ad";
                borderColor = "#264100ad";
                break;
            case "violet":
                color = "#4100ad";
                borderColor = "#264100ad";
                break;
            case "offwhite":
                color = "#F8F8F8";
                borderColor = "#26F8F8F8";
                break;
            case "cream":
                color = "#F8F8F8";
                borderColor = "#26F8F8F8";
                break;

            case "yellow":
                color = "#ffd200";
                borderColor = "#26ffd200";
                break;
            case "multicolor":
                color = "#ffd200";
                borderColor = "#26ffd200";
                break;
            default:
                color = "#000000";
                borderColor = "#26000000";
                break;
        }

        // enabled options get the solid colour, others the translucent one
        if (isEnabled) {
            return color;
        }
        return borderColor;

    }

    /**
     * Builds the chip label from the first argument (the display name in every call here) and the
     * second (the English name), reshaped by filter type, then appends priceText in a 0.8x size
     * span.
     */
    private SpannableString buildLabel(String labelEn, String labelIn, String type, String priceText) {

        String text = labelEn;
        // Gender types map the English key to localised strings; an English key outside the four
        // listed leaves the lowercased display name.
        if (type.equalsIgnoreCase("Shop For") || type.equalsIgnoreCase("Gender") || type.equalsIgnoreCase("ShopFor")) {
            text = labelEn.toLowerCase();
            if (text != null && !text.equalsIgnoreCase("")) {
                // The switch is case sensitive: "male" maps to the boy string, but "Male" keeps
                // the lowercased display name.
                switch (labelIn) {
                    case "male":
                        text = AppController2.cacheHelper.getString(R.string.productfilter_filter_boy_msg);
                        break;
                    case "female":
                        text = AppController2.cacheHelper.getString(R.string.productfilter_filter_girl_msg);
                        break;
                    case "both":
                        text = AppController2.cacheHelper.getString(R.string.productfilter_filter_unisex_msg);
                        break;
                    case "unisex":
                        text = AppController2.cacheHelper.getString(R.string.productfilter_filter_unisex_msg);
                        break;
                }
            }
        } else if (type.equalsIgnoreCase("Super Saver") || type.equalsIgnoreCase("SuperSaver")) {
            // Only the two listed English keys, compared ignoring case, are replaced; any other
            // keeps the display name.
            if (labelIn != null && !labelIn.equalsIgnoreCase("")) {
                if (labelIn.equalsIgnoreCase("combooffer")) {
                    text = AppController2.cacheHelper.getString(R.string.productfilter_filter_combo_msg);
                } else if (labelIn.equalsIgnoreCase("freeoffer")) {
                    text = AppController2.cacheHelper.getString(R.string.str_free_msg);
                }
            }
        } else if (type.equalsIgnoreCase("Premium")) {
            text = AppController2.cacheHelper.getString(R.string.productfilter_filter_premium_msg);
        } else if (type.equalsIgnoreCase("Personalize")) {
            text = AppController2.cacheHelper.getString(R.string.productfilter_filter_personalised_msg);
        } else if (type.equalsIgnoreCase("Price") || type.equalsIgnoreCase("Prices")) {
            // Example: "[100,200]" loses its brackets, the comma becomes " <to> ", giving "100
            // <to> 200", and the result is prefixed with getCnid() and a space unless it contains
            // the aboverrp string, which is then replaced by getCnid() and a space.
            if (labelEn != null && !labelEn.equalsIgnoreCase("")) {
                text = labelEn.replaceAll("\\[", "");
                text = text.replaceAll("\\]", "");
                text = text.replaceAll("\\,", " " + context.getString(R.string.to_msg) + " ");

                if (text.contains(context.getString(R.string.aboverrp))) {
                    text = text.replaceAll(context.getString(R.string.aboverrp), AppUtils2.getCnid() + " ");
                } else {
                    text = AppUtils2.getCnid() + " " + text;
                }


            }
        } else if ((AppController2.cacheHelper.getLanguageCode().equalsIgnoreCase("ar") && type.equalsIgnoreCase("Discount")) || type.equalsIgnoreCase("Discounts")) {

            text = labelEn;

            // U+066A is the Arabic percent sign, so "20%" becomes "20٪".
            text = text.replace("%", "\u066A");

        }
        // The span starts where text ends. Example: text "Red" and priceText "" give a span from 3
        // to 3, which covers nothing.
        String finalText = text + priceText;
        int startNo = text.length();

        SpannableString spanString1 = new SpannableString(finalText);
        spanString1.setSpan(new RelativeSizeSpan(0.8f), startNo, spanString1.length(), 0);
        return spanString1;
    }


    /**
     * Turns the English option name into an image file name: spaces are removed, known keys are
     * matched case-sensitively (both casings are listed where needed), and anything else falls
     * back to a derived .jpg name.
     */
    private String getIconName(String optionName, String optionNameEn) {
        String imageName = "";

        // Example: "Ships from KSA" becomes "ShipsfromKSA", which maps to "shippedfromksa.png".
        String iconKey = optionNameEn.replace(" ", "");
        switch (iconKey) {
            case "Male":
                imageName = "boy.png";
                break;
            case "male":
                imageName = "boy.png";
                break;
            case "female":
                imageName = "girl.png";
                break;
            case "Female":
                imageName = "girl.png";
                break;
            case "shippedglobally":
                imageName = "shippedglobally.png";
                break;
            case "Unisex":
                imageName = "unisex.png";
                break;
            case "Both":
                imageName = "unisex.png";
                break;
            case "both":
                imageName = "unisex.png";
                break;
            case "unisex":
                imageName = "unisex.png";
                break;
            case "Vrooom":
                imageName = "vrooom_en.png";
                break;
            case "vrooom":
                imageName = "vrooom_en.png";
                break;
            case "shipsfromksa":
                imageName = "shippedfromksa.png";
                break;
            case "ShipsfromKSA":
                imageName = "shippedfromksa.png";
                break;
            case "global":
                imageName = "shippedglobally.png";
                break;
            case "ShipsGlobally":
                imageName = "shippedglobally.png";
                break;
        }

        // Fallback example: " Night Light " is trimmed, lowercased and has spaces replaced, giving
        // "night_light.jpg".
        if (imageName.equalsIgnoreCase("")) {

            imageName = optionNameEn.trim().toLowerCase().replace(" ", "_") + ".jpg";

        }

        return imageName;

    }


    /**
     * Builds the "more" link: a label followed by an icon-font arrow, mirrored for RTL, which asks
     * the callback to show the full list for type.
     */
    private View createShowMoreView(String type) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);


        RobotoTextView textView = new RobotoTextView(context);
        textView.applyFont(6, 0);
        textView.setGravity(4);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Padding mirrors with text direction, so the 8dp gap always sits on the side facing the
        // chips.
        if (AppController2.cacheHelper.isRtl()) {
            textView.setPadding(0, (int) dpToPx(8), (int) dpToPx(8), (int) dpToPx(8));
        } else {
            textView.setPadding((int) dpToPx(8), (int) dpToPx(8), 0, (int) dpToPx(8));
        }
        textView.setTextColor(context.getResources().getColor(R.color.SEA_BLUE));
        textView.setText(context.getString(R.string.more_txt_nore));

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, (int) dpToPx(2), 0, 0);
        textView.setLayoutParams(layoutParams);


        layout.addView(textView);

        FcIconFontFace iconFontFace = new FcIconFontFace(context);
        iconFontFace.setTypeface(FontCache.getInstance().getFcAppFontIcons(context), Typeface.BOLD);
        // A different glyph of the icon font is used for each direction, with its 16dp padding on
        // the outer side.
        if (AppController2.cacheHelper.isRtl()) {
            iconFontFace.setText("k");
            iconFontFace.setPadding((int) dpToPx(16), (int) dpToPx(1), 0, 0);
        } else {
            iconFontFace.setText("o");
            iconFontFace.setPadding(0, (int) dpToPx(1), (int) dpToPx(16), 0);
        }

        iconFontFace.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        iconFontFace.setTextColor(context.getResources().getColor(R.color.SEA_BLUE));

        layout.addView(iconFontFace);


        // type is captured when the view is built; the click only forwards it and changes no
        // filter state.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onShowMoreFilters(type);
            }
        });

        return layout;
    }

    /**
     * Called once from the constructor; the populate and setter methods rely on these five fields
     * being set.
     */
    private void bindViews(View rootView) {
        firstRow = (FlowLayout) rootView.findViewById(R.id.firstRow);
        secondRow = (FlowLayout) rootView.findViewById(R.id.secondRow);
        titleView = (TextView) rootView.findViewById(R.id.title);
        valueView = (TextView) rootView.findViewById(R.id.val);
        scrollView = (HorizontalScrollView) rootView.findViewById(R.id.scrollView);

    }

    /**
     * Image chip version of the split with a caller-supplied placeholder. Above maxVisibleItems
     * the chips are ImageChipView; at or below it they are SizedImageChipView, whose height
     * depends on the option id.
     */
    void setFilterDataWithIcon(ArrayList items, Drawable icon) {
        // Set before any chip is created, because both chip types read placeholderDrawable in
        // their constructors.
        placeholderDrawable = icon;
        if (items.size() == 0) {
            return;
        }
        if (items.size() > maxVisibleItems) {
            secondRow.setVisibility(View.VISIBLE);
            firstRow.removeAllViews();
            secondRow.removeAllViews();
            for (int i = 0; i < maxVisibleItems; i++) {
                View v = createImageChip((FilterOption) items.get(i));
                if (i % 2 == 0) {
                    firstRow.addView(v);
                } else {
                    secondRow.addView(v);
                }
            }
            secondRow.addView(createShowMoreView(((FilterOption) items.get(0)).getTypeString()));
        } else {
            if (items.size() > 1) {
                secondRow.setVisibility(View.VISIBLE);
            } else {
                secondRow.setVisibility(View.GONE);
            }

            if (items.size() % 2 == 0) {
            } else {
            }

            firstRow.removeAllViews();
            secondRow.removeAllViews();
            for (int i = 0; i < items.size(); i++) {
                View v = createSizedImageChip((FilterOption) items.get(i));
                if (i % 2 == 0) {
                    firstRow.addView(v);
                } else {
                    secondRow.addView(v);
                }
            }
        }
        // Applied on every call because this setter can also be reached directly and not only from
        // a populate method.
        if (AppController2.cacheHelper.isRtl()) {
            firstRow.setRtl(true);
            secondRow.setRtl(true);
        }
    }

    /**
     * Public entry point: stores the state, renders the filter for the current mode, and scrolls
     * back to the start so a reused view does not keep an earlier horizontal offset.
     */
    public void applyFilterState(int curFilterIndex, ListingProductModel filterState) {
        this.filterState = filterState;
        if (this.filterMode == 1506) {
            populateModeOneFilters();
        } else if(this.filterMode == 1508){
            populateModeTwoFilters();
        }else {
            populateDefaultFilters();
        }
        scrollView.scrollTo(0, 0);
    }

    /**
     * Delegates entirely to PageTitleManager.isInSeventhList; every filter check in this class
     * treats a true result as a reason to skip the field.
     */
    private boolean isBlank(String str) {
        return PageTitleManager.isInSeventhList(str);
    }


}
