/*
 * Orders FilterObjectModel entries by English name, ignoring case, and can reorder a list so
 * checked entries come before unchecked ones, each part sorted by name.
 */
package app.filter3;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class FilterObjectComparator implements Comparator {
    private ArrayList appendAll(ArrayList arrayList, ArrayList arrayList2) {
        for (int i = 0; i < arrayList.size(); i++) {
            arrayList2.add((FilterObjectModel) arrayList.get(i));
        }
        return arrayList2;
    }

    public int compareByName(FilterObjectModel filterObjectModel, FilterObjectModel filterObjectModel2) {
        return filterObjectModel.getFilterNameEn().compareToIgnoreCase(filterObjectModel2.getFilterNameEn());
    }

    /**
     * Changes the argument and returns that same list. Example: [b unchecked, a checked, c
     * checked] becomes [a, c, b].
     */
    public ArrayList sortCheckedFirst(ArrayList arrayList) {
        ArrayList arrayList2 = new ArrayList();
        for (int i = 0; i < arrayList.size(); i++) {
            FilterObjectModel filterObjectModel = (FilterObjectModel) arrayList.get(i);
            if (!filterObjectModel.isChecked()) {
                arrayList2.add(filterObjectModel);
                arrayList.remove(filterObjectModel);
                // Steps back because remove shifted the next element into index i.
                i--;
            }
        }
        Collections.sort(arrayList, this);
        Collections.sort(arrayList2, this);
        ArrayList appendAll = appendAll(arrayList2, arrayList);
        arrayList2.clear();
        return appendAll;
    }

    public int compare(Object obj, Object obj2) {
        return compareByName((FilterObjectModel) obj, (FilterObjectModel) obj2);
    }
}
