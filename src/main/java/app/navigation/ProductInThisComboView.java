/*
 * Builds one pager page: a two-column grid of products backed by YmlFbtRecyclerAdapter, added as
 * this layout's only child. For position 0, a task runs one second later and sets both the
 * RecyclerView's height and the supplied ViewPager's height to the grid's full content height. The
 * pager then takes the first page's height.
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

import app.adapter.YmlFbtRecyclerAdapter;

import java.util.List;

public class ProductInThisComboView extends LinearLayout {
    private List products;
    private Context context;
    private LayoutInflater inflater;
    private String tag = "ProductInThisComboViewPagerView";
    private int position = 0;
    private ViewPager viewPager;

    /**
     * Position must be set before inflateView runs, because setupRecyclerView reads it to decide
     * whether to resize.
     */
    public ProductInThisComboView(Context context, List products, ViewPager viewPager, int position) {
        super(context);
        this.products = products;
        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.position = position;
        this.viewPager = viewPager;
        addView(inflateView(inflater));
    }

    /**
     * Static accessor that the delayed runnable uses to reach the pager.
     */
    static ViewPager getPager(ProductInThisComboView productInThisComboView) {
        return productInThisComboView.viewPager;
    }

    public View inflateView(LayoutInflater inflater) {
        // With a null root, the later addView gives the RecyclerView default
        // LinearLayout.LayoutParams, which the resize code casts to.
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.gridview_items, null);
        setupRecyclerView(recyclerView);
        return recyclerView;
    }

    public void setupRecyclerView(final RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 2));
        // Orientation 1 draws horizontal lines under items, with a 40 px gap between the two
        // columns.
        GridDividerDecoration itemDecoration = new GridDividerDecoration(context, 1, 40, 2);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(new YmlFbtRecyclerAdapter(context, products));
        // Only page 0 sizes the pager; the delay lets the adapter lay out items before the height
        // is read.
        if (position == 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {


                        // computeVerticalScrollRange gives the total content height, so the grid
                        // grows to show every row without scrolling.
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
                        params.height = recyclerView.computeVerticalScrollRange();
                        recyclerView.setLayoutParams(params);


                        // The cast succeeds only when the pager sits in a LinearLayout.
                        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) getPager(ProductInThisComboView.this).getLayoutParams();
                        params2.height = recyclerView.computeVerticalScrollRange();
                        getPager(ProductInThisComboView.this).setLayoutParams(params2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 1000);
        }
    }
}
