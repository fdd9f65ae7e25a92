/*
 * Shows sort options in a themed, untitled dialog with a transparent window and hands the chosen
 * option to a ClickCallback. loadItems picks the option list from static page state in this order:
 * custom rating, active filter search, boutique or premium, and otherwise the plain listing, which
 * it prunes using the filter and category arguments. The constructor loads once with blank
 * arguments, and showWithFilters reloads with real ones before showing. Each load replaces the
 * adapter and re-attaches the item click listener, which dismisses the dialog before calling
 * onSortSelected.
 */
package app.filter;

import app.models.SortOption;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.activity.CustomRatingActivity;
import ae.eltalia.shopping.parenting.boutique.BoutiqueListingActivity;
import ae.eltalia.shopping.parenting.utils.PageTitleManager;
import ae.eltalia.shopping.parenting.utils.ReviewType;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import app.adapter.VisualOptionsAdapter;

import app.request2.FilterSearchHelper;

import listeners.ClickCallback;

import java.util.ArrayList;

public class SortDialog extends Dialog {

    Context context;
    ListView listView;

    ClickCallback callback;
    ReviewType filters;

    public SortDialog(Context context, ReviewType filters, ClickCallback callback) {
        super(new ContextThemeWrapper(context, R.style.DialogAnimationDateBoston));
        this.context = context;
        this.callback = callback;
        this.filters = filters;

        // requestFeature must come before setContentView, or the window rejects it.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.include_sort_popup_list);
        setCanceledOnTouchOutside(true);

        bindViews();
        // Blank arguments fill the list before any real filters are known.
        loadItems("", "", "", 1, "", "");
    }

    private void bindViews() {
        listView = getWindow().findViewById(R.id.listView);
    }

    private void bindListener() {
        listView.setOnItemClickListener(itemClickListener);
    }

    /**
     * Reads key, value and sort order from the tapped SortOption, dismisses, then reports them in
     * the order key, sort order, value.
     */
    final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            String str_itemID = ((SortOption) listView.getItemAtPosition(position)).getOptionKey();
            String str_value = ((SortOption) listView.getItemAtPosition(position)).getOptionValue();
            String str_itemText = ((SortOption) listView.getItemAtPosition(position)).getSortOrder();
            dismiss();
            callback.onSortSelected(str_itemID, str_itemText, str_value);
        }
    };

    /**
     * Only the plain listing branch is pruned; the other three lists are shown as PageTitleManager
     * returns them. optionsid, optionValue and the stored filters go to VisualOptionsAdapter.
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

            // Splitting an empty string yields one empty element, so the length checks below never
            // see zero; the blank case is caught by the equals test instead.
            String[] filtersArray = filters.split(",");

            // For a list such as a,b, the per-piece option is kept if any element is in the fourth
            // list and the per-wipe option if any is in the fifth; with no filters, a first-list
            // category runs the same tests on the product filters.
            if (!filters.equals("")) {    //if filter is not blank

                //For Per_pcs
                if (filtersArray.length > 0) {
                    for (int i = 0; i < filtersArray.length; i++) {
                        if (PageTitleManager.isInFourthList(filtersArray[i])) {
                            isPer_pcs = true;
                            break;
                        }
                    }
                }

                //For Per_wipe
                if (filtersArray.length > 0) {
                    for (int i = 0; i < filtersArray.length; i++) {
                        if (PageTitleManager.isInFifthList(filtersArray[i])) {
                            isPer_wipe = true;
                            break;
                        }
                    }
                }

            } else if (PageTitleManager.isInFirstList(category_id)) {
                String[] product_filtersArray = product_filters.split(",");

                //For Per_pcs
                if (product_filtersArray.length > 0) {
                    for (int i = 0; i < product_filtersArray.length; i++) {
                        if (PageTitleManager.isInFourthList(product_filtersArray[i])) {
                            isPer_pcs = true;
                            break;
                        }
                    }
                }

                //For Per_wipe
                if (product_filtersArray.length > 0) {
                    for (int i = 0; i < product_filtersArray.length; i++) {
                        if (PageTitleManager.isInFifthList(product_filtersArray[i])) {
                            isPer_wipe = true;
                            break;
                        }
                    }
                }
            }

            // Drops options keyed perpcs, compared case-insensitively, unless a filter earned
            // them; perwipe and toprated below follow the same pattern.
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

        // The adapter is replaced on every load, so a reshown dialog reflects the latest
        // arguments.
        VisualOptionsAdapter sortAdapter = new VisualOptionsAdapter(context, item, optionsid, optionValue, this.filters);

        listView.setAdapter(sortAdapter);

        // The listener is attached only after the list has an adapter; setting the same listener
        // again on later loads changes nothing.
        bindListener();
    }

    public void showWithFilters(String category_id, String filters, String product_filters, int source, String optionsid, String optionValue) {
        loadItems(category_id, filters, product_filters, source, optionsid, optionValue);
        show();
    }

    @Override
    public void setContentView(int view) {
        super.setContentView(view);
    }

}
