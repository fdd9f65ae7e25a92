/*
 * Pager adapter in which each element of data is the item list for one page. instantiateItem picks
 * a LinearLayout page class by SectionType, adds it to the container and returns it as the page
 * key. When the reverse-layout preference is on, the first instantiation posts a one-time task.
 * That task reverses data in place, refreshes the pager and jumps to the last page. Because
 * getItemPosition always returns POSITION_NONE, the refresh rebuilds every page in the new order.
 */
package app.navigation;

import app.filter.ProductGridView;

import ae.eltalia.shopping.parenting.application.AppController;
import ae.eltalia.shopping.parenting.fragment.SizeChartGridView;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GenericViewPagerAdapter extends PagerAdapter {
    private List data;
    private Context context;
    private String tag = "GenericViewPagerAdapter";
    private List sections;
    private ViewPager viewPager;
    /**
     * One-shot flag; the posted task clears it, so the reversal happens at most once per adapter.
     */
    private boolean shouldReverse = true;
    private SectionType type;
    private final String sectionTitle;
    private boolean loggedIn;

    public GenericViewPagerAdapter(Context context, List data, SectionType type, String sectionTitle,
                                   ViewPager mViewPager) {
        this.data = data;
        this.type = type;
        this.context = context;
        this.sectionTitle = sectionTitle;
        this.viewPager = mViewPager;
    }

    static ViewPager getViewPager(GenericViewPagerAdapter genericViewPagerAdapter) {
        return genericViewPagerAdapter.viewPager;
    }

    static void setShouldReverse(GenericViewPagerAdapter genericViewPagerAdapter, boolean shouldReverse) {
        genericViewPagerAdapter.shouldReverse = shouldReverse;
    }

    /**
     * Returns the live list itself, so reversing it also reorders the list the caller passed in.
     */
    static List getData(GenericViewPagerAdapter mHelper) {
        return mHelper.data;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Every page instantiateItem builds is a LinearLayout subclass, so the cast matches.
        container.removeView((LinearLayout) object);
    }

    @Override
    public int getCount() {
        // data must not be null; each element is one page.
        return data.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The preference is re-read on every instantiation, but the reversal still needs
        // shouldReverse to be true.
        loggedIn = AppController.appPreferences.isReverseLayout();
        if (shouldReverse && loggedIn) {
            // The post delays the reversal until after the pager's current page-creation pass.
            // Several pages built in that pass can each post a task before the first one runs.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    // Checked again because several tasks may be queued; the first one reverses
                    // and clears the flag, and the rest do nothing.
                    if (shouldReverse && getViewPager(GenericViewPagerAdapter.this) != null) {
                        Collections.reverse(getData(GenericViewPagerAdapter.this));
                        GenericViewPagerAdapter.this.notifyDataSetChanged();
                        // Example: with 3 pages, the pager jumps to index 2, which after the
                        // reversal holds what was page 0.
                        getViewPager(GenericViewPagerAdapter.this).setCurrentItem(getViewPager(GenericViewPagerAdapter.this).getAdapter().getCount() - 1);
                    }
                    // Cleared even when the pager is null, so the reversal is never retried.
                    setShouldReverse(GenericViewPagerAdapter.this, false);
                }
            });
        }
        LinearLayout layout = null;
        // Each branch casts this page's element of data to ArrayList and hands it to the page view
        // along with the pager and position.
        if (type == SectionType.YMAL || type == SectionType.FBT) {
            layout = new SizeChartGridView(context, (ArrayList) data.get(position), type, viewPager, position);
        } else if (type == SectionType.PRODUCTINTHISCOMBO) {
            layout = new ProductInThisComboView(context, (ArrayList) data.get(position), viewPager, position);
        } else if (type == SectionType.COMBOSECTION) {
            // The position is passed as ComboSectionView's mode, so only page 0 resizes the pager.
            layout = new ComboSectionView(context, (ArrayList) data.get(position), sectionTitle, position, sections, viewPager);
        } else if (type == SectionType.SCROLL_PRODUCT) {
            layout = new ProductGridView(context, (ArrayList) data.get(position), viewPager, position);
        } else if (type == SectionType.RECOMMENDED_PRODUCTS) {
            layout = new RecommendedProductsView(context, (ArrayList) data.get(position), viewPager, position);
        }
        container.addView(layout);
        return layout;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page. Without it the
        // reversed order would not appear.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Chooses which page class instantiateItem builds.
     */
    public enum SectionType {
        YMAL,
        FBT,
        COMBOSECTION,
        mScrollViewType,
        PRODUCTINTHISCOMBO,
        SCROLL_PRODUCT,
        RECOMMENDED_PRODUCTS
    }
}
