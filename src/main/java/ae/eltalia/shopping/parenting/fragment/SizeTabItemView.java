/*
 * One pager page of size help: a number label and a one-line tip with a bold title. It is built
 * once in the constructor from the given position, title and description.
 */
package ae.eltalia.shopping.parenting.fragment;

import ae.eltalia.shopping.parenting.R;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import eltalia.commonlibrary.ae.app.utils.RobotoTextView;

class SizeTabItemView extends LinearLayout {
    Context context;
    String title;
    String description;
    int position;

    public SizeTabItemView(Context context, int position, String title, String description) {
        super(context);
        this.context = context;
        this.position = position;
        this.title = title;
        this.description = description;


        addView(createView());
    }


    public View createView() {
        LinearLayout view = (LinearLayout) ((LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.size_tab_item_layout, null);

        RobotoTextView indicatorNamberTextView = (RobotoTextView) view.findViewById(R.id.textView_position_indicator);
        RobotoTextView discrptionTextView = (RobotoTextView) view.findViewById(R.id.textView_tip_discription);

        // Positions are zero-based, so the label shows one more; position 0 shows "1".
        indicatorNamberTextView.setText((position + 1) + "");
        // Title and description are spliced into HTML as they are, so any markup in the strings is
        // also interpreted. For example, title "Chest" and description "Measure loosely" render as
        // a bold "Chest - " followed by the plain text.
        discrptionTextView.setText(Html.fromHtml("<b>" + title + " - " + "</b>" + description));
        return view;
    }

}
