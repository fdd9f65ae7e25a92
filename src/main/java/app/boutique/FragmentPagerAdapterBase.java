/*
 * Keeps ViewPager pages as fragments held by a FragmentManager, each found by the tag the subclass
 * returns from getFragmentTag. Pages leaving the pager are detached rather than removed, so
 * instantiateItem finds and reattaches them later. Attach, add and detach calls share one
 * transaction, opened lazily and committed in finishUpdate. setPrimaryItem tracks the current page
 * and turns menu visibility and the user-visible hint on for it and off for the rest. No pager
 * state is saved or restored.
 */
package app.boutique;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

public abstract class FragmentPagerAdapterBase extends PagerAdapter {

    private final FragmentManager fragmentManager;
    /**
     * Null between update cycles; the first instantiateItem or destroyItem of a cycle opens it.
     */
    private FragmentTransaction currentTransaction = null;

    private Fragment currentPrimaryFragment = null;

    public FragmentPagerAdapterBase(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    //Return the Fragment associated with a specified position.
    public abstract Fragment createFragment(int item);

    //Return a unique fragment tag for a given position.
    protected abstract String getFragmentTag(int position);


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (this.currentTransaction == null) {
            this.currentTransaction = this.fragmentManager.beginTransaction();
        }
        // Detaching keeps the fragment and its tag in the manager, so coming back to the position
        // reuses it.
        this.currentTransaction.detach((Fragment) object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (this.currentTransaction != null) {
            // commitAllowingStateLoss lets the batch go through even after the host saved its
            // state. Executing pending transactions right away gives the fragments their views
            // before isViewFromObject compares them.
            this.currentTransaction.commitAllowingStateLoss();
            this.currentTransaction = null;
            this.fragmentManager.executePendingTransactions();
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        if (this.currentTransaction == null) {
            this.currentTransaction = this.fragmentManager.beginTransaction();
        }
        // Do we already have this fragment?
        long itemId = getItemId(position);
        String tag = getFragmentTag(position);
        Fragment fragment = this.fragmentManager.findFragmentByTag(tag);

        if (fragment != null) {
            // if we already have this fragment, then re-attach it to show it.
            this.currentTransaction.attach(fragment);
        } else {
            // otherwise create it, and add it as a transaction to be committed (below)
            fragment = createFragment(position);
            // The tag must be unique and stable per position, or the lookup above would return
            // another page's fragment.
            this.currentTransaction.add(container.getId(), fragment, getFragmentTag(position));
        }

        if (fragment != this.currentPrimaryFragment) {
            // New or reattached pages start hidden from the menu and marked not visible until
            // setPrimaryItem picks them.
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }


        return fragment;
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }

    @Override
    public Parcelable saveState() {
        // Nothing is kept, so restoreState has nothing to read.
        return null;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        // Only a change of page flips the flags: the old primary is switched off before the new
        // one is switched on.
        if (fragment != this.currentPrimaryFragment) {
            if (this.currentPrimaryFragment != null) {
                this.currentPrimaryFragment.setMenuVisibility(false);
                this.currentPrimaryFragment.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            this.currentPrimaryFragment = fragment;
        }
    }

    @Override
    public void startUpdate(ViewGroup container) {

    }
}
