/*
 * Holds one RecyclerView row and looks up its CustomBirthdayUnitView child once, when the holder
 * is created, so binding code can reach it through the public field.
 */
package app.community.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.config.ProductListHolder;
import app.log.Logger;
import app.res.ViewIds;

import eltalia.commonlibrary.ae.app.birthdayunit.CustomBirthdayUnitView;

public class BirthdayUnitViewHolder extends RecyclerView.ViewHolder {

    private final String tag = "ViewHolderBirthdayUnit";
    public CustomBirthdayUnitView birthdayUnitView;

    public BirthdayUnitViewHolder(View itemView, Context content) {
        super(itemView);
        birthdayUnitView = itemView.findViewById(ViewIds.birthday_unit_view);
        // Runs once per holder created, not per bind, so it logs the filter value current when the
        // row was inflated.
        Logger.getInstance().logError(tag, "BDayUnitDisplay inside ViewHolderBirthdayUnit Const==>" + ProductListHolder.lastFilterJson);
    }
}
