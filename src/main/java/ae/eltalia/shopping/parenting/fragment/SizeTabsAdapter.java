/*
 * Supplies the size-help tip pages for SizeHelpFragment's ViewPager. The page count is fixed at
 * construction. instantiateItem picks a title and a description string resource by category and
 * position, wraps them in a SizeTabItemView and adds it to the container. That view is itself the
 * page key, which isViewFromObject and destroyItem rely on.
 */
package ae.eltalia.shopping.parenting.fragment;

import ae.eltalia.shopping.parenting.R;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

class SizeTabsAdapter extends PagerAdapter {

    /**
     * Given by the caller and returned as-is by getCount. SizeHelpFragment pairs 4 with "infant",
     * 6 with "boy" and 3 with "girl", matching the positions each branch below handles.
     */
    private final int pageCount;
    private final String category;

    Context context;

    private String tag = "TabsAdapterNew";


    public SizeTabsAdapter(int pageCount, Context context, String category) {
        this.pageCount = pageCount;
        this.context = context;
        this.category = category;

    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View v = null;

        // The category is matched ignoring case. Any value other than "infant" or "boy" falls into
        // the girl branch.
        if (category.equalsIgnoreCase("infant")) {
            switch (position) {

                case 0:
                    v = new SizeTabItemView(context, position, context.getResources().getString(R.string.fc_size_tab_title_infant1), context.getResources().getString(R.string.fc_size_tab_description_infant1));
                    break;

                case 1:
                    v = new SizeTabItemView(context, position, context.getResources().getString(R.string.fc_size_tab_title_infant2), context.getResources().getString(R.string.fc_size_tab_description_infant2));
                    break;

                case 2:
                    v = new SizeTabItemView(context, position, context.getResources().getString(R.string.fc_size_tab_title_infant3), context.getResources().getString(R.string.fc_size_tab_description_infant3));
                    break;

                case 3:
                    v = new SizeTabItemView(context, position, context.getResources().getString(R.string.fc_size_tab_title_infant4), context.getResources().getString(R.string.fc_size_tab_description_infant4));
                    break;
            }

        } else if (category.equalsIgnoreCase("boy")) {

            // Boy pages reuse the infant titles at positions 0, 1, 2 and 4, each with a
            // boy-specific description, and position 3 has its own title. Position 5 and above use
            // the default title and description, so with 6 pages the last page is the default one.
            switch (position) {

                case 0:
                    v = new SizeTabItemView(context,position, context.getResources().getString(R.string.fc_size_tab_title_infant1), context.getResources().getString(R.string.fc_size_tab_description_boy1));
                    break;

                case 1:
                    v = new SizeTabItemView(context, position, context.getResources().getString(R.string.fc_size_tab_title_infant2), context.getResources().getString(R.string.fc_size_tab_description_boy2));
                    break;

                case 2:
                    v = new SizeTabItemView(context, position, context.getResources().getString(R.string.fc_size_tab_title_infant3), context.getResources().getString(R.string.fc_size_tab_description_boy3));
                    break;

                case 3:
                    v = new SizeTabItemView(context, position, context.getResources().getString(R.string.fc_size_tab_title_boy4), context.getResources().getString(R.string.fc_size_tab_description_boy4));
                    break;

                case 4:
                    v = new SizeTabItemView(context, position, context.getResources().getString(R.string.fc_size_tab_title_infant5), context.getResources().getString(R.string.fc_size_tab_description_boy5));
                    break;

                default:
                    v = new SizeTabItemView(context, position,  context.getResources().getString(R.string.fc_size_tab_title_def), context.getResources().getString(R.string.fc_size_tab_description_def));
                    break;
            }

        } else {

            // The girl branch handles positions 0 to 2, matching its three pages; position 2 takes
            // the fourth infant title.
            switch (position) {

                case 0:
                    v = new SizeTabItemView(context, position, context.getResources().getString(R.string.fc_size_tab_title_infant1), context.getResources().getString(R.string.fc_size_tab_description_girl1));
                    break;

                case 1:
                    v = new SizeTabItemView(context, position, context.getResources().getString(R.string.fc_size_tab_title_infant2), context.getResources().getString(R.string.fc_size_tab_description_girl2));
                    break;

                case 2:
                    v = new SizeTabItemView(context, position, context.getResources().getString(R.string.fc_size_tab_title_infant4), context.getResources().getString(R.string.fc_size_tab_descriptiokn_girl3));
                    break;
            }
        }
        // The pager expects the page to be added to the container here, and the same object is
        // returned as its key.
        container.addView(v);
        return v;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the page view itself as its
        // key.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast holds because every page is a SizeTabItemView, which extends LinearLayout.
        container.removeView((LinearLayout) object);
    }


}
