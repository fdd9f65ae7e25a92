/*
 * Wraps a two-column RecyclerView inside a LinearLayout that is fully built in the constructor.
 * The grid is fed by YmlFbtAdapter with the given items and selection listener. In mode 0 it later
 * stretches both the list and the supplied ViewPager to the list's full content height, so the
 * pager can show every row without inner scrolling.
 */
package ae.eltalia.shopping.parenting.fragment;

import ae.eltalia.shopping.parenting.R;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.adapter.YmlFbtAdapter;
import app.navigation.GenericViewPagerAdapter;

import java.util.List;

public class SizeChartGridView extends LinearLayout {

    private List items;
    private LayoutInflater inflater;
    private GenericViewPagerAdapter.SectionType selectionListener;
    private ViewPager viewPager;
    private int mode = 0;
    private Context context;

    public SizeChartGridView(Context context, List items, GenericViewPagerAdapter.SectionType selectionListener, ViewPager viewPager, int mode) {
        super(context);
        this.items = items;
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.selectionListener = selectionListener;
        this.viewPager = viewPager;
        this.mode = mode;
        // The list is built before addView, so its layout params become this LinearLayout's
        // defaults. The delayed resize later casts them to LinearLayout.LayoutParams.
        addView(createRecyclerView(inflater));
    }


    public View createRecyclerView(LayoutInflater inflater) {
        // Inflated with a null parent, so layout attributes on the root element are not applied
        // and the parent's default params are used instead.
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.fbtlistview_yml, null);

        setupRecyclerView(recyclerView);
        return recyclerView;
    }

    public void setupRecyclerView(final RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new GridLayoutManager( recyclerView.getContext(),2));
        recyclerView.setAdapter(new YmlFbtAdapter(context, items, selectionListener));
        // Nested scrolling is off so that an enclosing scroll container handles scrolling of the
        // grid.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);

        // After a delay, size the list and the pager to the full content height
        if (mode == 0) {
            // The no-argument Handler binds to the calling thread's Looper, so this must run on a
            // thread that has one, normally the main thread.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
                        // computeVerticalScrollRange gives the total content height, and the
                        // one-second delay gives the grid time to lay out first. For example, 10
                        // items in 2 columns make 5 rows; with 200 px rows, the list and the pager
                        // both become 1000 px tall.
                        layoutParams.height = recyclerView.computeVerticalScrollRange();
                        recyclerView.setLayoutParams(layoutParams);
                        layoutParams = (LinearLayout.LayoutParams) viewPager.getLayoutParams();
                        layoutParams.height = recyclerView.computeVerticalScrollRange();
                        viewPager.setLayoutParams(layoutParams);
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }, 1000);
        }
    }

}
