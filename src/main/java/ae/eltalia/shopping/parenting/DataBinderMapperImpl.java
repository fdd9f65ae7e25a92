/*
 * Answers data binding lookups for a package that has no bindings of its own. Each getDataBinder
 * and convertBrIdToString call returns null, and getLayoutId returns 0. collectDependencies lists
 * one base adapters mapper for the framework to query as well.
 */
package ae.eltalia.shopping.parenting;

import android.util.SparseIntArray;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    private static final SparseIntArray emptyKeyMap = new SparseIntArray(0);
    @Override
    public List collectDependencies() {
        // Capacity 1 matches the single dependency added on the next line.
        ArrayList result = new ArrayList(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    // This package binds no layout: no layout id is known here, so lookups fall to the dependencies.

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // Every tag maps to 0 here, whatever its value.
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }
}
