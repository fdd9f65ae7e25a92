/*
 * Drives a bottom sheet already present in the activity's layout that lists sort options and
 * reports the chosen one through a ClickCallback. The context must be an Activity whose views
 * include containerSort, sortSheet and viewBackground, which bindViews looks up once in the
 * constructor. loadItems chooses options like the dialog version but prunes the per-piece and
 * per-wipe options by stricter rules. showWithFilters reloads and opens, while toggle opens or
 * closes the sheet with the current list. Opening also shows the dim background, notifies a
 * BaseActivity host, and later pads the sheet above the selected-filter bar.
 */
package app.filter;

import app.models.SortOption;

import app.common.AppUtils2;

import ae.eltalia.shopping.parenting.BaseActivity;
import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.activity.CustomRatingActivity;
import ae.eltalia.shopping.parenting.boutique.BoutiqueListingActivity;
import ae.eltalia.shopping.parenting.utils.PageTitleManager;
import ae.eltalia.shopping.parenting.utils.ReviewType;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.adapter.VisualOptionsAdapter;

import app.log.Logger;

import app.request2.FilterSearchHelper;

import listeners.ClickCallback;

import java.util.ArrayList;

public class SortSheet {

    Context context;
    RelativeLayout container;
    RelativeLayout sheetView;
    ListView listView;

    ClickCallback callback;
    ReviewType filters;

    public SortSheet(Context context, ReviewType filters, ClickCallback callback) {
        this.context = context;
        this.callback = callback;
        this.filters = filters;

        bindViews();


        Logger.getInstance().logError("FIX POS : ","FIXED UI SORT");

        // Blank arguments fill the list so toggle can open a populated sheet before
        // showWithFilters runs.
        loadItems("", "", "", 1, "", "");
    }

    private void bindViews() {
        // Casting context to Activity makes an Activity context a precondition; listView is
        // searched inside the container only.
        container = ((Activity) context).findViewById(R.id.containerSort);
        listView = container.findViewById(R.id.listView);
        sheetView = ((Activity) context).findViewById(R.id.sortSheet);
    }

    private void bindListener() {
        listView.setOnItemClickListener(itemClickListener);
    }

    /**
     * Reports the selection first, in the order key, sort order, value, then hides the container
     * and collapses the sheet.
     */
    final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            String str_itemID = ((SortOption) listView.getItemAtPosition(position)).getOptionKey();
            String str_value = ((SortOption) listView.getItemAtPosition(position)).getOptionValue();
            String str_itemText = ((SortOption) listView.getItemAtPosition(position)).getSortOrder();
            callback.onSortSelected(str_itemID, str_itemText, str_value);
            hideContainer();
            hideSheet();
        }
    };

    /**
     * Uses the same source order as the dialog; only the listing branch is pruned.
     */
    private void loadItems(String category_id, String filters, String product_filters, int source, String optionsid, String optionValue) {

        ArrayList<SortOption> item = new ArrayList<>();
        if (CustomRatingActivity.isResumed) {
            item = PageTitleManager.getSortOptions(PageTitleManager.SortType.CUSTOM_RATING);
        } else if (FilterSearchHelper.getInstance().isFilterEnabled()) {
            item = PageTitleManager.getSortOptions(PageTitleManager.SortType.SEARCH);
        } else if (BoutiqueListingActivity.isBoutiqueOpen || BoutiqueListingActivity.isPremiumOpen) {
            item = PageTitleManager.getSortOptions(PageTitleManager.SortType.BOUTIQUE_PREMIUM);
        } else {
            item = PageTitleManager.getSortOptions(PageTitleManager.SortType.LISTING);

            boolean isPer_pcs = false;
            boolean isPer_wipe = false;

            // Set when a product filter is in neither the fourth nor the fifth list.
            boolean otherDiaper = false;

            String[] filtersArray = filters.split(",");

            if (!filters.equals("")) {    //if filter is not blank

                //For Per_pcs
                if (filtersArray.length > 0) {
                    // Unlike the dialog, the loop does not stop early, so both flags are tested on
                    // every element.
                    for (int i = 0; i < filtersArray.length; i++) {
                        if (PageTitleManager.isInFourthList(filtersArray[i])) {
                            isPer_pcs = true;
                        }
                        if (PageTitleManager.isInFifthList(filtersArray[i])) {
                            isPer_wipe = true;
                        }
                    }

                    // more than two filters, or two that are not both pcs and wipe
                    if (filtersArray.length > 2) {
                        isPer_pcs = false;
                        isPer_wipe = false;
                    } else if (filtersArray.length == 2) {
                        // For example, one fourth-list and one fifth-list filter keep both
                        // options, while two fourth-list filters lose both; a single filter keeps
                        // whatever flag it set.
                        if (!isPer_pcs || !isPer_wipe) {
                            isPer_pcs = false;
                            isPer_wipe = false;
                        }
                    }


                }
            } else {
                // Unlike the dialog, this runs for any category when filters is blank;
                // product_filters must be non-null.
                String[] product_filtersArray = product_filters.split(",");

                if (product_filtersArray.length > 0) {
                    for (int i = 0; i < product_filtersArray.length; i++) {
                        boolean inPerPcs = PageTitleManager.isInFourthList(product_filtersArray[i]);
                        if (inPerPcs) {
                            isPer_pcs = true;
                        }
                        boolean inPerWipe = PageTitleManager.isInFifthList(product_filtersArray[i]);
                        if (inPerWipe) {
                            isPer_wipe = true;
                        }
                        // With two or more product filters, one outside both lists clears both
                        // flags: p,w keeps them, while p,x drops them.
                        if (!inPerPcs && !inPerWipe) {
                            otherDiaper = true;
                        }
                    }

                    // any other filter among two or more disables both
                    if (product_filtersArray.length >= 2) {
                        if (otherDiaper) {
                            isPer_pcs = false;
                            isPer_wipe = false;
                        }
                    }

                } else {
                    // Reached when split returns no elements, as for a string made only of commas.
                    isPer_pcs = false;
                    isPer_wipe = false;
                }
            }

            // Drops options keyed perpcs, compared case-insensitively, unless earned; perwipe and
            // toprated below follow the same pattern.
            if (!isPer_pcs) {
                for (int i = 0; i < item.size(); i++) {
                    if (item.get(i).getOptionKey().equalsIgnoreCase("perpcs")) {
                        item.remove(i);
                    }
                }
            }

            if (!isPer_wipe) {
                for (int i = 0; i < item.size(); i++) {
                    if (item.get(i).getOptionKey().equalsIgnoreCase("perwipe")) {
                        item.remove(i);
                    }
                }
            }

            // Top-rated sorting is removed for second-list categories or when source is 1501.
            if (PageTitleManager.isInSecondList(category_id) || source == 1501) {
                for (int i = 0; i < item.size(); i++) {
                    if (item.get(i).getOptionKey().equalsIgnoreCase("toprated")) {
                        item.remove(i);
                    }
                }
            }

        }//else end;

        VisualOptionsAdapter sortAdapter = new VisualOptionsAdapter(context, item, optionsid, optionValue, this.filters);
        listView.setAdapter(sortAdapter);

        bindListener();
    }

    /**
     * Hides the dim background and collapses the sheet rather than hiding its view, then notifies
     * a BaseActivity host.
     */
    public void hideSheet() {
        ((Activity) context).findViewById(R.id.viewBackground).setVisibility(View.GONE);
        BottomSheetBehavior sheetBehavior = BottomSheetBehavior.from(sheetView);
        sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).onSortSheetHidden();
        }
    }

    /**
     * Affects only the container; the sheet's state is left to hideSheet.
     */
    public void hideContainer() {
        container.setVisibility(View.GONE);
    }

    /**
     * Reports the container's visibility only, not the sheet's state.
     */
    public boolean isContainerVisible() {
        return container.getVisibility() == View.VISIBLE;
    }

    /**
     * After 100 ms, once the bar has been measured, pads the sheet's bottom by the selected-filter
     * bar's height minus 3 dp rounded. If 3 dp converts to 9 px, a 150 px bar gives 141 px of
     * padding. A missing bar throws inside the try, and the exception is printed.
     */
    public void adjustBottomPadding() {
        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            public void run() {
                try {

                    LinearLayout ll_filter_selected = ((Activity) context).findViewById(R.id.ll_filter_selected);
                    Logger.getInstance().logError("SortDialog", "BottomPadding==>" + ll_filter_selected.getMeasuredHeight());

                    sheetView.setPadding(0, 0, 0, ll_filter_selected.getMeasuredHeight()
                            - Math.round(AppUtils2.dpToPxFloat(context, 3.0f)));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 100);
    }

    public void showSheet() {
        ((Activity) context).findViewById(R.id.viewBackground).setVisibility(View.VISIBLE);
        // The view is made visible before expanding, since the behaviour acts on this view; a
        // BaseActivity host is also marked with isSortSheetShown.
        sheetView.setVisibility(View.VISIBLE);
        BottomSheetBehavior sheetBehavior = BottomSheetBehavior.from(sheetView);
        sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).onSortSheetShown();
            ((BaseActivity) context).isSortSheetShown = true;
        }

        adjustBottomPadding();
    }

    public void showWithFilters(String category_id, String filters, String product_filters, int source, String optionsid, String optionValue) {
        Logger.getInstance().logError("SortDialog", "showDialog");
        loadItems(category_id, filters, product_filters, source, optionsid, optionValue);
        // The container must be visible as well as the sheet, because the list lives inside it.
        container.setVisibility(View.VISIBLE);
        showSheet();
    }

    /** Closes the sheet when it is open, else opens it with the options it holds. */
    public void toggle() {
        // Decides by the sheet's expanded state, not by the container's visibility, so any other
        // state opens the sheet.
        if (BottomSheetBehavior.from(sheetView).getState() == BottomSheetBehavior.STATE_EXPANDED) {
            hideContainer();
            hideSheet();
        } else {
            container.setVisibility(View.VISIBLE);
            showSheet();
        }
    }
}
