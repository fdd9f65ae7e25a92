/*
 * Supplies a view pager with two IntroItemFragment pages, created with the arguments 1 and 2 when
 * the adapter is built.
 */
package eltalia.parenting.app.community;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import eltalia.parenting.app.fragment.IntroItemFragment;

import java.util.ArrayList;

class ProfilePagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

    ArrayList fragments;

    public ProfilePagerAdapter(FragmentManager fm) {
        super(fm);
        fragments = new ArrayList();
        fragments.add(IntroItemFragment.newInstance(1));
        fragments.add(IntroItemFragment.newInstance(2));
    }


    @Override
    public int getCount() {
        // The count is fixed at 2 to match the two fragments built in the constructor; adding a
        // page means changing both.
        return 2;
    }

    @Override
    public Fragment getItem(int position) {
        return (Fragment) fragments.get(position);
    }


}
