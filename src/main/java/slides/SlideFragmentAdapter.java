/*
 * Pages over the shared static SlideData.slides list, making one fragment per slide that loads the
 * slide's image URL into a centred ImageView. refresh is the way to show changes to that list.
 * Because getItemPosition answers POSITION_NONE for every page, each refresh drops all current
 * pages and rebuilds them from the list as it stands.
 */
package slides;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.birthday.ImageLoadUtils;
import app.share.ShareInfo;

/**
 * One page per slide of SlideData.slides, each showing the slide's framed face. The screen also
 * registers it as the pager's page listener; the timer, not the page events, drives the show.
 */
public class SlideFragmentAdapter extends FragmentStatePagerAdapter implements ViewPager.OnPageChangeListener {

    public SlideFragmentAdapter(Context context, FragmentManager fragmentManager) {
        // With this behaviour only the visible page's fragment reaches the resumed state, and the
        // others stay at most started.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    /** Picks up SlideData.slides as it stands now. */
    public void refresh() {
        // This works together with POSITION_NONE below: the pager treats every existing page as
        // gone and calls getItem again for each position.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as no slides, so the pager shows nothing instead of failing.
        return SlideData.slides == null ? 0 : SlideData.slides.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        // Every element of the list must be a ShareInfo, or this cast throws.
        return SlideFragment.newInstance(((ShareInfo) SlideData.slides.get(position)).getUrl());
    }

    /**
     * All three page callbacks are empty, so registering the adapter as a listener changes nothing
     * about paging.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public static class SlideFragment extends Fragment {

        static SlideFragment newInstance(String imageUrl) {
            SlideFragment fragment = new SlideFragment();
            Bundle args = new Bundle();
            // The URL goes into the arguments, so a fragment that the fragment manager recreates
            // still has it.
            args.putString("image_url", imageUrl);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            ImageView imageView = new ImageView(inflater.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ImageLoadUtils.loadImageDirect(getArguments().getString("image_url"), imageView, 0, "SlideFragment");
            return imageView;
        }
    }
}
