/*
 * Builds one pager page holding a two-column product grid. The constructor saves its inputs and
 * inflates a RecyclerView. It sets up the grid, the divider decoration and the adapter, then adds
 * the RecyclerView as this layout's child. When mode is 0, a task runs one second later. It sets
 * the height of both the RecyclerView and the supplied ViewPager to the grid's full content
 * height, so the pager fits this page. GenericViewPagerAdapter passes the page position as mode,
 * so only the first page does this resize.
 */
package app.navigation;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import ae.eltalia.shopping.parenting.R;

import app.adapter.ComboSectionAdapter;

import java.util.List;

public class ComboSectionView extends LinearLayout {
    /**
     * products feeds the grid adapter; items is passed along to the adapter unchanged.
     */
    private List items, products;
    private Context context;
    private LayoutInflater inflater;
    private int mode;
    private String title;
    private ViewPager viewPager;

    public ComboSectionView(Context context, List products, String title, int mode, List items,
                            ViewPager viewPager) {
        super(context);
        this.products = products;
        this.context = context;
        this.title = title;
        this.mode = mode;
        this.items = items;
        this.viewPager = viewPager;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        addView(inflateView(inflater));
    }

    /**
     * Static accessor that the delayed runnable below uses to reach the pager.
     */
    static ViewPager getPager(ComboSectionView comboSectionView) {
        return comboSectionView.viewPager;
    }

    public View inflateView(LayoutInflater inflater) {
        // With a null root the inflated view has no layout params. addView then gives it default
        // LinearLayout.LayoutParams, which the delayed resize casts to.
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.gridview_items, null);
        setupRecyclerView(recyclerView);
        return recyclerView;
    }

    public void setupRecyclerView(final RecyclerView recyclerView) {

        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 2));
        // Orientation 0 makes onDraw draw vertical lines between items. Spacing is 120 px, and
        // spanCount 2 must match the grid's two columns.
        GridDividerDecoration itemDecoration = new GridDividerDecoration(context, 0, 120, 2);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(new ComboSectionAdapter(products, context, title, mode, items));
        // Only the first page (mode 0) resizes. The one-second delay gives the adapter time to lay
        // out items before the content height is read.
        if (mode == 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {


                        // The cast holds because addView gave the RecyclerView LinearLayout
                        // params. computeVerticalScrollRange is the total content height the
                        // layout manager reports, not just the visible part.
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
                        params.height = recyclerView.computeVerticalScrollRange();
                        recyclerView.setLayoutParams(params);


                        // The pager gets the same height as this grid. The cast only succeeds when
                        // the pager's parent is a LinearLayout.
                        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) getPager(ComboSectionView.this).getLayoutParams();
                        params2.height = recyclerView.computeVerticalScrollRange();
                        getPager(ComboSectionView.this).setLayoutParams(params2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 1000);
        }
    }


}
