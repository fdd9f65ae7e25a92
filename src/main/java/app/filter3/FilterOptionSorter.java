/*
 * Orders FilterOption lists for display, with rules chosen by the options' type filter.
 * compareOptions is the class's own Comparator. It picks a key per type: numeric id, count
 * descending, English name or id text, depending on whether FilterSearchHelper reports filtering
 * enabled. sortOptionsWithBrands and sortOptionsSimple build on it by splitting a list into
 * checked, unchecked-enabled and disabled parts and joining them in that order. Brands get extra
 * rank grouping, and age lists get moveTopRankedToFront. Most methods reorder the list they are
 * given, so callers should not count on the argument keeping its order.
 */
package app.filter3;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import app.config3.AppController2;
import app.request2.FilterSearchHelper;
import app.resource.AppStrings;

public class FilterOptionSorter implements Comparator {
    private boolean reversed = false;

    private class RankComparator implements Comparator {
        private RankComparator() {
        }

        /**
         * Ascending by rank. Example: ranks 2 and 5 compare 5 <= 2, which is false, so -1 is
         * returned and rank 2 sorts first.
         */
        public int compareRank(FilterOption filterOption, FilterOption filterOption2) {
            int i = -1;
            if (filterOption2.getRank() == filterOption.getRank()) {
                return 0;
            }
            if (filterOption2.getRank() <= filterOption.getRank()) {
                i = 1;
            }
            return i;
        }

        @Override
        public int compare(Object obj, Object obj2) {
            return compareRank((FilterOption) obj, (FilterOption) obj2);
        }
    }

    private class ReverseFirstLetterComparator implements Comparator {
        private ReverseFirstLetterComparator() {
        }

        /**
         * Compares only the first character after square brackets are removed, with the arguments
         * swapped so higher characters come first. Example: "[4]" and "[5]" give
         * "5".compareTo("4") = 1, so 5 sorts before 4. A name that is empty after stripping makes
         * charAt(0) throw StringIndexOutOfBoundsException.
         */
        public int compareFirstLetter(FilterOption filterOption, FilterOption filterOption2) {
            String replaceAll = filterOption.getOptionName().replaceAll("\\[", "").replaceAll("\\]", "");
            String replaceAll2 = filterOption2.getOptionName().replaceAll("\\[", "").replaceAll("\\]", "");
            char charAt = replaceAll.charAt(0);
            return String.valueOf(replaceAll2.charAt(0)).compareTo(String.valueOf(charAt));
        }

        @Override
        public int compare(Object obj, Object obj2) {
            return compareFirstLetter((FilterOption) obj, (FilterOption) obj2);
        }
    }

    /**
     * Adds every element of the first list to the end of the second and returns the second list
     * itself. So appendAll(c, appendAll(b, a)) puts a, then b, then c, all inside list a.
     */
    private ArrayList appendAll(ArrayList arrayList, ArrayList arrayList2) {
        for (int i = 0; i < arrayList.size(); i++) {
            arrayList2.add((FilterOption) arrayList.get(i));
        }
        return arrayList2;
    }

    /**
     * Only the first option's type filter is read, so both options are assumed to belong to the
     * same type.
     */
    public int compareOptions(FilterOption filterOption, FilterOption filterOption2) {
        String typeFilter = filterOption.getTypeFilter();
        // With filtering enabled, age, shop-for, gender and fulfilment compare numeric ids
        // ascending. Subcategory, brands and color compare count descending, and every other type
        // compares English names ignoring case.
        if (FilterSearchHelper.getInstance().isFilterEnabled()) {
            if (typeFilter.equalsIgnoreCase("age") || typeFilter.equalsIgnoreCase("Shop For") || typeFilter.equalsIgnoreCase("Gender") || typeFilter.equalsIgnoreCase("ShopFor") || typeFilter.equalsIgnoreCase("Fulfilment")) {
                // Both ids are parsed as ints, so an id that is not a number throws
                // NumberFormatException.
                if (Integer.parseInt(filterOption.getOptionId()) <= Integer.parseInt(filterOption2.getOptionId())) {
                    return -1;
                }
                return 1;
            } else if (typeFilter.equalsIgnoreCase("subcategory") || typeFilter.equalsIgnoreCase("brands") || typeFilter.equalsIgnoreCase("Colors") || typeFilter.equalsIgnoreCase("Color")) {
                // The outer check already passed, so only equal counts return 0 here. Example:
                // counts 12 and 7 give -1, so the option with 12 comes first.
                if (!FilterSearchHelper.getInstance().isFilterEnabled() || filterOption.getCount() == filterOption2.getCount()) {
                    return 0;
                }
                if (filterOption.getCount() > filterOption2.getCount()) {
                    return -1;
                }
                return 1;
            } else {
                return filterOption.getOptionNameEn().compareToIgnoreCase(filterOption2.getOptionNameEn());
            }
        } else if (typeFilter.equalsIgnoreCase("subcategory") || typeFilter.equalsIgnoreCase("brands") || typeFilter.equalsIgnoreCase("Material") || typeFilter.equalsIgnoreCase("materials")) {
            // With filtering disabled, subcategory, brands and material types compare English
            // names ignoring case.
            return filterOption.getOptionNameEn().compareToIgnoreCase(filterOption2.getOptionNameEn());
        } else {
            // Colors compare count descending and return 0 on a tie. Discount and price compare id
            // text ignoring case, so "10" sorts before "9". Every remaining type compares ids as
            // integers.
            if (typeFilter.equalsIgnoreCase("Colors") || typeFilter.equalsIgnoreCase("Color")) {
                if (filterOption.getCount() != filterOption2.getCount()) {
                    if (filterOption.getCount() > filterOption2.getCount()) {
                        return -1;
                    }
                    return 1;
                }
            } else if (typeFilter.equalsIgnoreCase("Discount") || typeFilter.equalsIgnoreCase("discounts") || typeFilter.equalsIgnoreCase("Price") || typeFilter.equalsIgnoreCase("Prices")) {
                return filterOption.getOptionId().compareToIgnoreCase(filterOption2.getOptionId());
            } else {
                // Non-numeric ids throw NumberFormatException from parseInt.
                if (Integer.parseInt(filterOption.getOptionId()) > Integer.parseInt(filterOption2.getOptionId())) {
                    return 1;
                }
                return -1;
            }
        }
        return 0;
    }

    /**
     * An empty list, or a price or discount type, is returned untouched. Otherwise the first
     * element's type filter chooses the branch.
     */
    public ArrayList sortOptionsWithBrands(ArrayList arrayList) {
        if (arrayList.size() > 0) {
            String typeFilter = ((FilterOption) arrayList.get(0)).getTypeFilter();
            if (!typeFilter.equalsIgnoreCase("Price") && !typeFilter.equalsIgnoreCase("Discount")) {
                // Weight and super-saver keep their incoming order inside each group: checked
                // enabled first, then unchecked enabled, then disabled.
                if (typeFilter.equalsIgnoreCase("Weight") || typeFilter.equalsIgnoreCase("Super Saver")) {
                    ArrayList arrayList2 = new ArrayList();
                    ArrayList arrayList3 = new ArrayList();
                    for (int i = 0; i < arrayList.size(); i++) {
                        FilterOption filterOption = (FilterOption) arrayList.get(i);
                        if (!filterOption.isEnabled()) {
                            arrayList2.add(filterOption);
                            arrayList.remove(filterOption);
                            // The decrement makes up for remove shifting the next element into
                            // slot i.
                            i--;
                        }
                    }
                    for (int i2 = 0; i2 < arrayList.size(); i2++) {
                        FilterOption filterOption2 = (FilterOption) arrayList.get(i2);
                        if (!filterOption2.isChecked()) {
                            arrayList3.add(filterOption2);
                            arrayList.remove(filterOption2);
                            i2--;
                        }
                    }
                    // The result is the same object as arrayList, so clearing the two helper lists
                    // afterwards does not change it.
                    arrayList = appendAll(arrayList2, appendAll(arrayList3, arrayList));
                    arrayList3.clear();
                    arrayList2.clear();
                } else if (typeFilter.equalsIgnoreCase("Ratings")) {
                    // Ratings use the reverse first-letter order only, with no grouping by enabled
                    // or checked state.
                    Collections.sort(arrayList, new ReverseFirstLetterComparator());
                } else {
                    // Super-saver (trimmed) and shop-for lists get a full compareOptions sort
                    // before the grouping below.
                    if (typeFilter.trim().equalsIgnoreCase("SuperSaver") || typeFilter.equalsIgnoreCase("Shop For") || typeFilter.equalsIgnoreCase("Shop For") || typeFilter.equalsIgnoreCase("Shop For")) {
                        Collections.sort(arrayList, this);
                    }
                    ArrayList arrayList4 = new ArrayList();
                    ArrayList arrayList5 = new ArrayList();
                    for (int i3 = 0; i3 < arrayList.size(); i3++) {
                        FilterOption filterOption3 = (FilterOption) arrayList.get(i3);
                        // Disabled options go to arrayList4 before the enabled ones are sorted, so
                        // the two groups are sorted apart.
                        if (filterOption3 != null && !filterOption3.isEnabled()) {
                            arrayList4.add(filterOption3);
                            arrayList.remove(filterOption3);
                            i3--;
                        }
                    }
                    try {
                        // If the first remaining option's type string equals the cached value
                        // under AppStrings.SUFFIX_SORTED_TYPE, enabled options sort by name
                        // suffix; otherwise they sort by compareOptions. Any exception here is
                        // printed and the list keeps its current order. That includes get(0) on a
                        // list emptied because every option was disabled.
                        if (((FilterOption) arrayList.get(0)).getTypeString().equalsIgnoreCase(AppController2.cacheHelper.getString(AppStrings.SUFFIX_SORTED_TYPE))) {
                            // Orders by the text after the last dash of the English name
                            Collections.sort(arrayList, new Comparator<FilterOption>() {
                                public int compareBySuffix(FilterOption filterOption, FilterOption filterOption2) {
                                    String optionNameEn = filterOption.getOptionNameEn();
                                    String optionNameEn2 = filterOption2.getOptionNameEn();
                                    int lastIndexOf = optionNameEn.lastIndexOf("-");
                                    int lastIndexOf2 = optionNameEn2.lastIndexOf("-");
                                    // Example: "Size-M" and "Pack-L" compare "M" with "L", so
                                    // "Pack-L" comes first. A name with no dash gets lastIndexOf
                                    // -1 and is compared whole.
                                    return optionNameEn.substring(lastIndexOf + 1).compareTo(optionNameEn2.substring(lastIndexOf2 + 1));
                                }

                                @Override
                                public int compare(FilterOption filterOption, FilterOption filterOption2) {
                                    return compareBySuffix(filterOption, filterOption2);
                                }
                            });
                        } else {
                            Collections.sort(arrayList, this);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Disabled options are ordered by compareOptions whichever sort the enabled
                    // ones got.
                    Collections.sort(arrayList4, this);
                    // Unchecked options are pulled out after sorting, so both the checked and the
                    // unchecked groups keep the sorted order.
                    for (int i4 = 0; i4 < arrayList.size(); i4++) {
                        FilterOption filterOption4 = (FilterOption) arrayList.get(i4);
                        if (!filterOption4.isChecked()) {
                            arrayList5.add(filterOption4);
                            arrayList.remove(filterOption4);
                            i4--;
                        }
                    }
                    // For age, moveTopRankedToFront runs on each group apart, so moved options
                    // stay inside their own group.
                    if (typeFilter.equalsIgnoreCase("Age")) {
                        arrayList = moveTopRankedToFront(arrayList);
                        arrayList5 = moveTopRankedToFront(arrayList5);
                        arrayList4 = moveTopRankedToFront(arrayList4);
                    }
                    // Order is checked, then unchecked, then disabled. The returned list is
                    // arrayList itself.
                    ArrayList appendAll = appendAll(arrayList4, appendAll(arrayList5, arrayList));
                    arrayList5.clear();
                    arrayList4.clear();
                    // For brands, the combined list is split into ranked (rank above 0) and
                    // unranked parts. Each part is split again into checked, unchecked and
                    // disabled, and ranked brands go first.
                    if (typeFilter.trim().equalsIgnoreCase("Brands")) {
                        ArrayList arrayList6 = new ArrayList();
                        ArrayList arrayList7 = new ArrayList();
                        for (int i5 = 0; i5 < appendAll.size(); i5++) {
                            if (((FilterOption) appendAll.get(i5)).getRank() > 0) {
                                arrayList6.add((FilterOption) appendAll.get(i5));
                            } else {
                                arrayList7.add((FilterOption) appendAll.get(i5));
                            }
                        }
                        // Collections.sort is stable, so brands of equal rank keep their earlier
                        // order.
                        Collections.sort(arrayList6, new RankComparator());
                        for (int i6 = 0; i6 < arrayList6.size(); i6++) {
                            FilterOption filterOption5 = (FilterOption) arrayList6.get(i6);
                            if (filterOption5 != null && !filterOption5.isEnabled()) {
                                arrayList4.add(filterOption5);
                                arrayList6.remove(filterOption5);
                                i6--;
                            }
                        }
                        for (int i7 = 0; i7 < arrayList6.size(); i7++) {
                            FilterOption filterOption6 = (FilterOption) arrayList6.get(i7);
                            if (!filterOption6.isChecked()) {
                                arrayList5.add(filterOption6);
                                arrayList6.remove(filterOption6);
                                i7--;
                            }
                        }
                        ArrayList appendAll2 = appendAll(arrayList4, appendAll(arrayList5, arrayList6));
                        arrayList5.clear();
                        arrayList4.clear();
                        for (int i8 = 0; i8 < arrayList7.size(); i8++) {
                            FilterOption filterOption7 = (FilterOption) arrayList7.get(i8);
                            if (filterOption7 != null && !filterOption7.isEnabled()) {
                                arrayList4.add(filterOption7);
                                arrayList7.remove(filterOption7);
                                i8--;
                            }
                        }
                        for (int i9 = 0; i9 < arrayList7.size(); i9++) {
                            FilterOption filterOption8 = (FilterOption) arrayList7.get(i9);
                            if (!filterOption8.isChecked()) {
                                arrayList5.add(filterOption8);
                                arrayList7.remove(filterOption8);
                                i9--;
                            }
                        }
                        ArrayList appendAll3 = appendAll(arrayList4, appendAll(arrayList5, arrayList7));
                        // arrayList is the same object as appendAll, whose elements were already
                        // copied into the rank lists, so it can be emptied and refilled.
                        arrayList.clear();
                        // Example: A rank 2 checked, B rank 0 checked, C rank 1 unchecked. Ranked
                        // sorts to [C, A] and regroups to [A, C]; unranked is [B]; the result is
                        // [A, C, B].
                        arrayList = appendAll(appendAll3, appendAll(appendAll2, arrayList));
                        appendAll2.clear();
                        appendAll3.clear();
                    } else {
                        arrayList = appendAll;
                    }
                }
            }
        }
        return arrayList;
    }

    /**
     * Sorts the given list in place with compareOptions, then applies moveTopRankedToFront, and
     * returns the same list.
     */
    public ArrayList sortAndPrioritize(ArrayList arrayList) {
        Collections.sort(arrayList, this);
        return moveTopRankedToFront(arrayList);
    }

    @Override
    public int compare(Object obj, Object obj2) {
        return compareOptions((FilterOption) obj, (FilterOption) obj2);
    }

    /**
     * Moves checked options to the front in their current relative order, with unchecked ones
     * behind them in order. Example: [a, B, c, D] with B and D checked gives [B, a, c, D] after B,
     * then [B, D, a, c].
     */
    public ArrayList moveCheckedToFront(ArrayList arrayList) {
        int i = 0;
        for (int i2 = 0; i2 < arrayList.size(); i2++) {
            if (((FilterOption) arrayList.get(i2)).isChecked()) {
                FilterOption filterOption = (FilterOption) arrayList.get(i2);
                arrayList.remove(filterOption);
                arrayList.add(i, filterOption);
                i++;
            }
        }
        return arrayList;
    }

    // Moves the options with ids "16" and "15" to the front of the list
    public ArrayList moveTopRankedToFront(ArrayList arrayList) {
        // Each match is put back at index 0, and get(i) is read again after the first check.
        // Example: [x, 16, 15] becomes [16, x, 15] at i = 1, then [15, 16, x] at i = 2.
        for (int i = 0; i < arrayList.size(); i++) {
            if (((FilterOption) arrayList.get(i)).getOptionId().equals("16")) {
                FilterOption filterOption = (FilterOption) arrayList.get(i);
                arrayList.remove(filterOption);
                arrayList.add(0, filterOption);
            }
            if (((FilterOption) arrayList.get(i)).getOptionId().equals("15")) {
                FilterOption filterOption = (FilterOption) arrayList.get(i);
                arrayList.remove(filterOption);
                arrayList.add(0, filterOption);
            }
        }
        return arrayList;
    }

    /**
     * Needs a non-empty list, since get(0) runs before anything else. Grouping matches
     * sortOptionsWithBrands but has no suffix sort or shop-for pre-sort, and it matches "Rating"
     * rather than "Ratings".
     */
    public ArrayList sortOptionsSimple(ArrayList arrayList) {
        String typeFilter = ((FilterOption) arrayList.get(0)).getTypeFilter();
        if (!(typeFilter.equalsIgnoreCase("Price") || typeFilter.equalsIgnoreCase("Discount"))) {
            if (typeFilter.equalsIgnoreCase("Weight") || typeFilter.equalsIgnoreCase("Super Saver")) {
                ArrayList arrayList2 = new ArrayList();
                ArrayList arrayList3 = new ArrayList();
                for (int i = 0; i < arrayList.size(); i++) {
                    FilterOption filterOption = (FilterOption) arrayList.get(i);
                    if (!filterOption.isEnabled()) {
                        arrayList2.add(filterOption);
                        arrayList.remove(filterOption);
                        i--;
                    }
                }
                for (int i2 = 0; i2 < arrayList.size(); i2++) {
                    FilterOption filterOption2 = (FilterOption) arrayList.get(i2);
                    if (!filterOption2.isChecked()) {
                        arrayList3.add(filterOption2);
                        arrayList.remove(filterOption2);
                        i2--;
                    }
                }
                arrayList = appendAll(arrayList2, appendAll(arrayList3, arrayList));
                arrayList3.clear();
                arrayList2.clear();
            } else if (typeFilter.equalsIgnoreCase("Rating")) {
                Collections.sort(arrayList, new ReverseFirstLetterComparator());
            } else {
                ArrayList arrayList4 = new ArrayList();
                ArrayList arrayList5 = new ArrayList();
                for (int i3 = 0; i3 < arrayList.size(); i3++) {
                    FilterOption filterOption3 = (FilterOption) arrayList.get(i3);
                    if (!filterOption3.isEnabled()) {
                        arrayList4.add(filterOption3);
                        arrayList.remove(filterOption3);
                        i3--;
                    }
                }
                // Enabled and disabled groups are each sorted by compareOptions before unchecked
                // options are split off.
                Collections.sort(arrayList, this);
                Collections.sort(arrayList4, this);
                for (int i4 = 0; i4 < arrayList.size(); i4++) {
                    FilterOption filterOption4 = (FilterOption) arrayList.get(i4);
                    if (!filterOption4.isChecked()) {
                        arrayList5.add(filterOption4);
                        arrayList.remove(filterOption4);
                        i4--;
                    }
                }
                if (typeFilter.equalsIgnoreCase("Age")) {
                    arrayList = moveTopRankedToFront(arrayList);
                    arrayList5 = moveTopRankedToFront(arrayList5);
                    arrayList4 = moveTopRankedToFront(arrayList4);
                }
                // Brands return from here: ranked brands sorted by rank first, then unranked ones,
                // each grouped as checked, unchecked, disabled.
                if (typeFilter.trim().equalsIgnoreCase("Brands")) {
                    arrayList = appendAll(arrayList4, appendAll(arrayList5, arrayList));
                    arrayList5.clear();
                    arrayList4.clear();
                    ArrayList arrayList6 = new ArrayList();
                    ArrayList arrayList7 = new ArrayList();
                    for (int i5 = 0; i5 < arrayList.size(); i5++) {
                        if (((FilterOption) arrayList.get(i5)).getRank() > 0) {
                            arrayList6.add((FilterOption) arrayList.get(i5));
                        } else {
                            arrayList7.add((FilterOption) arrayList.get(i5));
                        }
                    }
                    Collections.sort(arrayList6, new RankComparator());
                    for (int i6 = 0; i6 < arrayList6.size(); i6++) {
                        FilterOption filterOption5 = (FilterOption) arrayList6.get(i6);
                        if (filterOption5 != null && !filterOption5.isEnabled()) {
                            arrayList4.add(filterOption5);
                            arrayList6.remove(filterOption5);
                            i6--;
                        }
                    }
                    for (int i7 = 0; i7 < arrayList6.size(); i7++) {
                        FilterOption filterOption6 = (FilterOption) arrayList6.get(i7);
                        if (!filterOption6.isChecked()) {
                            arrayList5.add(filterOption6);
                            arrayList6.remove(filterOption6);
                            i7--;
                        }
                    }
                    ArrayList appendAll = appendAll(arrayList4, appendAll(arrayList5, arrayList6));
                    arrayList5.clear();
                    arrayList4.clear();
                    for (int i8 = 0; i8 < arrayList7.size(); i8++) {
                        FilterOption filterOption7 = (FilterOption) arrayList7.get(i8);
                        if (filterOption7 != null && !filterOption7.isEnabled()) {
                            arrayList4.add(filterOption7);
                            arrayList7.remove(filterOption7);
                            i8--;
                        }
                    }
                    for (int i9 = 0; i9 < arrayList7.size(); i9++) {
                        FilterOption filterOption8 = (FilterOption) arrayList7.get(i9);
                        if (!filterOption8.isChecked()) {
                            arrayList5.add(filterOption8);
                            arrayList7.remove(filterOption8);
                            i9--;
                        }
                    }
                    ArrayList appendAll2 = appendAll(arrayList4, appendAll(arrayList5, arrayList7));
                    // arrayList's elements now sit in the rank groups, so it is emptied and reused
                    // as the destination list.
                    arrayList.clear();
                    ArrayList appendAll3 = appendAll(appendAll2, appendAll(appendAll, arrayList));
                    appendAll.clear();
                    appendAll2.clear();
                    return appendAll3;
                }
                arrayList = appendAll(arrayList4, appendAll(arrayList5, arrayList));
                arrayList5.clear();
                arrayList4.clear();
            }
        }
        return arrayList;
    }
}
