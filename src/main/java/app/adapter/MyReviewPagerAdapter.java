/*
 * Supplies a two-page ViewPager of ProductReviewFragment instances: page 0 is built for pending
 * posts and page 1 for posted ones.
 */
package app.adapter;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.config.AppConstants;
import app.log.Logger;
import ae.eltalia.shopping.parenting.fragment.ProductReviewFragment;

public class MyReviewPagerAdapter extends FragmentPagerAdapter {

    public MyReviewPagerAdapter(FragmentManager fm) {
        super(fm);


    }
    @Override
    public Fragment getItem(int position) {
        Logger.getInstance().logError("MyReviewPagerAdpaterFrgament","getItem==>"+position);
        switch (position) {
            case 0:
                return ProductReviewFragment.newInstance(AppConstants.PostStatus.PENDING);

            // Any position other than 0 gets the posted page; getCount limits positions to 0 and
            // 1.
            default:
                return ProductReviewFragment.newInstance(AppConstants.PostStatus.POSTED);

        }
    }

    @Override
    public int getCount() {
        return 2;
    }

    /**
     * -2 equals PagerAdapter.POSITION_NONE, which makes the pager drop and request each page again
     * whenever notifyDataSetChanged is called.
     */
    @Override
    public int getItemPosition(Object object) {
        // pages are always recreated
        return -2;
    }

}
