/*
 * Callback that reports an EventModel item being selected or deselected.
 */
package app.adapter;

import app.request.EventModel;

public interface ItemSelectionListener {
    void onSelectionChanged(EventModel item, boolean isSelected);


}
