/*
 * Shows a horizontally scrolling row of text tabs, one per title, and hands the tapped tab's title
 * to the click listener. Titles are set first, and they only appear once populateTabs builds the
 * views.
 */
package ae.eltalia.shopping.parenting.utils;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import doseFilterType.OfferActionListener;

/**
 * Scrolling row of section titles; a tap on one hands its title to the listener, which scrolls
 * to that section.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    private final LinearLayout tabsContainer;
    /**
     * Raw list. Each item is shown through String.valueOf, so any object works as a title and a
     * null item shows as "null".
     */
    private ArrayList tabTitles = new ArrayList();
    private OfferActionListener tabClickListener;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        // The row is the scroll view's single child. It wraps the tabs' width, so the strip
        // scrolls once the tabs are wider than the view.
        addView(tabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setTabTitles(ArrayList titles) {
        // Keeps the list as given and does not rebuild the tabs.
        tabTitles = titles;
    }

    public void setOnTabClickListener(OfferActionListener listener) {
        tabClickListener = listener;
    }

    /** Builds one tab per title, dropping the tabs of an earlier call. */
    public void populateTabs() {
        tabsContainer.removeAllViews();
        // 12 dp in pixels, truncated. Example: at density 2.0 this gives 24 px on each side.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        for (Object item : tabTitles) {
            final String title = String.valueOf(item);
            TextView tab = new TextView(getContext());
            tab.setText(title);
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(Color.DKGRAY);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at tap time, so a listener set after populateTabs still
                    // gets the taps. With none set, taps do nothing.
                    if (tabClickListener != null) {
                        tabClickListener.onTabClick(title);
                    }
                }
            });
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
    }
}
