/*
 * Callbacks the listing presenter calls: loading on and off, an error state, and the loaded list.
 */
package eltalia.parenting.app.face_a_day.face_a_day_listing;

import app.data.ItemListHolder;

interface DraveRenListingView {
    void showLoading();

    void hideLoading();

    void showError();

    void showData(ItemListHolder holder);
}
