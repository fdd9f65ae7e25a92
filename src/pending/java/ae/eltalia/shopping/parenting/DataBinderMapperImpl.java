package ae.eltalia.shopping.parenting;

import android.util.SparseIntArray;

import androidx.databinding.DataBinderMapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Data binding mapper for this package, with no bindings of its own.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    private static final SparseIntArray emptyKeyMap = new SparseIntArray(0);
    @Override
    public List collectDependencies() {
        ArrayList result = new ArrayList(1);
        // The base adapters mapper is listed as the one dependency, so its bindings are also
        // looked up.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }
}
