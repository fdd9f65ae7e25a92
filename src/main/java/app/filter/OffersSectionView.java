/*
 * Builds one titled, horizontally scrolling offers section as a LinearLayout. The constructor
 * stores its inputs, and initView inflates the section layout, sets the section title and fills
 * its RecyclerView through SpecialOfferAdapter with the section's offers, the scroll title and the
 * page source.
 */
package app.filter;

import ae.eltalia.shopping.parenting.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.SpecialOfferAdapter;
import app.birthday.PageSource;
import category.OfferCategory;
import app.config3.AppController2;

public class OffersSectionView extends LinearLayout {
    private String logTag;
    private PageSource pageSource;
    private String scrollTitle;
    private OfferCategory section;
    private Context context;

    public OffersSectionView(Context context, OfferCategory offersSection, String str, PageSource pageSource) {
        super(context);
        this.logTag = "CustomViewOffers";
        // Null or blank titles become an empty string, so the adapter always receives a non-null
        // value.
        if (str == null || str.trim().length() == 0) {
            this.scrollTitle = "";
        } else {
            this.scrollTitle = str;
        }
        this.section = offersSection;
        this.context = context;
        this.pageSource = pageSource;
        initView();
    }

    private void initView() {
        // Inflated against this view for its layout params but not attached, which is done
        // explicitly by addView at the end.
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.single_section_layout, this, false);
        TextView textView = (TextView) linearLayout.findViewById(R.id.sectionTitle);
        textView.setBackgroundColor(ContextCompat.getColor(this.context, R.color.app_bg_color));
        textView.setText(this.section.getTitle());
        RecyclerView recyclerView = (RecyclerView) linearLayout.findViewById(R.id.itemsList);
        // Orientation 0 is horizontal, and the RTL flag reverses the layout so items run right to
        // left in such locales.
        recyclerView.setLayoutManager(new LinearLayoutManager(this.context, 0, AppController2.localeManager.isRtl()));
        recyclerView.setAdapter(new SpecialOfferAdapter(this.context, this.section.getOfferList(), this.scrollTitle, this.pageSource));
        addView(linearLayout);
    }
}
