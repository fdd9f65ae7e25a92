/*
 * A horizontally scrolling strip of tabs bound to a ViewPager. init places a LinearLayout inside
 * the scroll view. setViewPager then inflates one tab per adapter page, marks tab 0 selected and
 * listens for page changes. Clicking a tab notifies the hosting BoutiqueActivity and changes the
 * pager page. A page change calls selectTab, which updates selection and text colours and informs
 * the activity. Its posted runnable then scrolls to centre the tab and asks the activity to
 * refresh that page. The constructor's context must be a BoutiqueActivity, because clicks and
 * selections cast it.
 */
package ru.noties.scrollable.app;

import app.core.AppManager;
import app.log.Logger;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.boutique.BoutiqueActivity;

import android.animation.LayoutTransition;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

public class TabsLayout extends HorizontalScrollView {

    private ViewPager viewPager;
    private int defaultTabWidth = 52;
    private ViewGroup tabContainer;
    private PagerAdapter adapter;
    private int initialIndex = 0;
    private Context context;

    private LayoutInflater inflater;

    /**
     * Filled in selectTab before it posts its runnable, so the runnable uses the tab bounds
     * captured at selection time.
     */
    private final Rect hitRect = new Rect();


    /**
     * Inflated tabs in the same order as the container's children; it stays null until
     * populateTabs runs, so setViewPager must be called before setItemSelected or selectTab.
     */
    private ArrayList tabViews = null;

    public TabsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs);
    }

    /**
     * Each tab must contain a TextView with id premium_filter; the tab at desiredPosition gets
     * upper_sap_description and every other tab gets z_666666.
     */
    private void updateTabTextColors(int desiredPosition) {
        for (int i = 0; i < tabViews.size(); i++) {
            TextView tabTitle = (TextView) ((View) tabViews.get(i)).findViewById(R.id.premium_filter);
            if (i == desiredPosition) {
                tabTitle.setTextColor(getResources().getColor(R.color.upper_sap_description));
            } else {
                tabTitle.setTextColor(getResources().getColor(R.color.z_666666));
            }
        }
    }

    private LinearLayout createTabView() {
        // Not attached to the root here, so populateTabs can add the view at an explicit index.
        return (LinearLayout) this.inflater.inflate(R.layout.new_filter_tab_item, this.tabContainer, false);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        LinearLayout layout = new LinearLayout(context);
        tabContainer = layout;
        layout.setOrientation(LinearLayout.HORIZONTAL);
        tabContainer.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        // Holds 40 dp converted to pixels for this display; at density 2.0 that is 80 px.
        int dp52 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        LayoutParams tabLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, dp52);
        // Replaces the params set just above, so the container ends up wrap_content wide and 40 dp
        // tall.
        tabContainer.setLayoutParams(tabLayoutParams);

        LayoutTransition transition = new LayoutTransition();
        tabContainer.setLayoutTransition(transition);
        addView(tabContainer);
    }

    private void populateTabs() {
        tabViews = new ArrayList();
        // A null adapter gives a count of 0, so no tabs are created.
        int count = adapter != null ? adapter.getCount() : 0;
        if (count < 0) {
            return;
        }
        for (int i = 0; i < count; i++) {
            // Copied into a final local so each click listener keeps its own page index.
            final int position = i;
            final View tabView = createTabView();
            TextView tabTitle = (TextView) tabView.findViewById(R.id.premium_filter);
            tabTitle.setText(adapter.getPageTitle(i));
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((BoutiqueActivity) context).setTrackingTag(position);
                    viewPager.setCurrentItem(position);
                }
            });
            // Inserting at index i keeps child order equal to page order, which setItemSelected
            // and selectTab rely on.
            tabContainer.addView(tabView, i);
            tabViews.add(tabView);
        }
    }

    public void smoothScrollToTab(int position) {
        post(new Runnable() {
            @Override
            public void run() {
                // Reads child position - 1, so position must be at least 1 and below the child
                // count; for a previous tab ending at 300 px and a 100 px tab: 300 - 50 = 250.
                int scrollPos = tabContainer.getChildAt(position - 1).getRight() - tabContainer.getChildAt(position).getWidth() / 2;
                getResources().getDisplayMetrics();
                smoothScrollTo(scrollPos, 0);
            }
        });
    }

    public void selectTab(final int position) {

        Logger.getInstance().logError("TabsLayout", "scrollToPosition >> position: " + position);
        this.setItemSelected(position);

        ((BoutiqueActivity) context).setEventTypeFromIndex(position);
        ((BoutiqueActivity) context).hideBottomFilterBar("TabsLayout");

        // The rect is in the container's coordinates, which is also the scroll coordinate space
        // that smoothScrollTo uses.
        tabContainer.getChildAt(position).getHitRect(hitRect);
        post(new Runnable() {
            @Override
            public void run() {
                int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
                // This centres the tab against the screen width; for left 600, screen 1080 and a
                // 120 px tab: 600 - 540 + 60 = 120.
                int scrollPos = (hitRect.left - screenWidth / 2) + (tabContainer.getChildAt(position).getWidth() / 2);
                smoothScrollTo(scrollPos, 0);
                ((BoutiqueActivity) context).refreshPageAt(position, true);
            }
        });
    }

    public void setItemSelected(int index) {
        int i = 0;
        int count = this.tabContainer.getChildCount();
        while (i < count) {
            // Only the matching index is selected and every other child is cleared, so exactly one
            // tab is in the selected state when index is in range.
            this.tabContainer.getChildAt(i).setSelected(i == index);
            i++;
        }
        updateTabTextColors(index);
    }

    public void setViewPager(ViewPager viewPager) {
        // Clears the tabs of an earlier pager before building new ones; populateTabs also replaces
        // the tabViews list.
        if (this.adapter != null) {
            this.tabContainer.removeAllViews();
        }
        this.viewPager = viewPager;
        this.adapter = viewPager.getAdapter();
        populateTabs();
        // Selects tab 0 directly rather than through selectTab, so the activity is not notified
        // and no scroll happens on binding.
        setItemSelected(0);
        // setOnPageChangeListener keeps a single listener, so this replaces any listener set
        // earlier on the pager.
        this.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                Logger.getInstance().logError("$$$$$$$$$$$ ", "  onPageSelected ");
                // History is cleared before the activity is told about the new tab.
                AppManager.getInstance().clearHistory();
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }
}
