/*
 * Builds one pager page: a two-column grid of products backed by ImageListAdapter, added as this
 * layout's only child. The layout has a 5 px side padding, and the RecyclerView has a 20 px
 * padding on every side. Horizontal divider lines and a 10 px column gap come from
 * GridDividerDecoration. Nested scrolling is turned off, so the grid does not drive an enclosing
 * nested-scroll parent.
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

import app.adapter.ImageListAdapter;

import java.util.List;

public class RecommendedProductsView extends LinearLayout {
    private List products;
    private Context context;
    private LayoutInflater inflater;
    private int position = 0;
    private ViewPager viewPager;

    /**
     * Position and pager are stored before inflateView runs.
     */
    public RecommendedProductsView(Context context, List products, ViewPager viewPager, int position) {
        super(context);
        this.products = products;
        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.position = position;
        this.viewPager = viewPager;
        setPadding(5, 0, 5, 0);
        addView(inflateView(inflater));
    }

    public View inflateView(LayoutInflater inflater) {
        // Inflated with a null root, so addView assigns it default LinearLayout.LayoutParams.
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.gridview_items, null);
        setupRecyclerView(recyclerView);
        return recyclerView;
    }

    public void setupRecyclerView(final RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 2));
        // Orientation 1 draws lines under items, with a 10 px gap between the two columns.
        GridDividerDecoration itemDecoration = new GridDividerDecoration(context, 1, 10, 2);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(new ImageListAdapter(context, products));
        recyclerView.setNestedScrollingEnabled(false);
        // Tells the RecyclerView that adapter changes do not alter its own size.
        recyclerView.setHasFixedSize(true);
        recyclerView.setPadding(20, 20, 20, 20);
        if (position == 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 1000);
        }
    }

}
