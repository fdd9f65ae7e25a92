/*
 * Wraps a two-column RecyclerView grid of the given items, shown through StoreDetailsAdapter with
 * GridDividerDecoration spacing. The constructor stores its inputs, then createRecycler inflates
 * the list, configures it and adds it to this layout. When fitHeight is 0, a task posted one
 * second later sets both the list's height and the pager's height to the list's full scroll range,
 * so the grid shows at full length inside the pager.
 */
package app.filter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import ae.eltalia.shopping.parenting.R;

import app.adapter.StoreDetailsAdapter;
import app.navigation.GridDividerDecoration;

import java.util.ArrayList;

public class ProductGridView extends LinearLayout {

    private Context context;
    private ArrayList items;
    private ViewPager viewPager;
    /**
     * Zero asks for the delayed height fit; any other value skips it.
     */
    private int fitHeight = 0;

    public ProductGridView(Context context, ArrayList items, ViewPager viewPager, int fitHeight){
        super(context);

        this.context = context;
        this.viewPager = viewPager;
        this.fitHeight = fitHeight;
        this.items = items;

        createRecycler();

    }

    public void createRecycler(){
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so addView later gives it default LinearLayout.LayoutParams,
        // which the delayed cast relies on.
        RecyclerView recycler = (RecyclerView) inflater.inflate(R.layout.include_recyclerview, null);

        setupRecyclerView(recycler);

        addView(recycler);
    }

    public void setupRecyclerView(RecyclerView recyclerView ) {
        final RecyclerView recycler = recyclerView;

        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 2));
        recyclerView.addItemDecoration(new GridDividerDecoration(context, 1, 40, 2));
        recyclerView.setAdapter(new StoreDetailsAdapter(context, items));


        // stretch the list and its pager to the full content height
        if(fitHeight == 0) {
            Handler mHandler = new Handler();
            // The one-second delay lets rows lay out so computeVerticalScrollRange covers all
            // content; any exception, such as a pager not inside a LinearLayout, is printed and
            // ignored.
            mHandler.postDelayed(new Runnable() {
                public void run() {
                    try {

                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recycler.getLayoutParams();
                        layoutParams.height = recycler.computeVerticalScrollRange();
                        recycler.setLayoutParams(layoutParams);

                        layoutParams = (LinearLayout.LayoutParams) getViewPager(ProductGridView.this).getLayoutParams();
                        layoutParams.height = recycler.computeVerticalScrollRange();
                        getViewPager(ProductGridView.this).setLayoutParams(layoutParams);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 1000);
        }

    }

    /**
     * Static accessor the anonymous Runnable uses to reach the pager.
     */
    static ViewPager getViewPager(ProductGridView gridView){
        return gridView.viewPager;
    }

}
