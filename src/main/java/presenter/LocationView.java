package presenter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The location picker as LocationPresenter drives it.
 */
public interface LocationView {

    /**
     * The emirates (app.filters.FilterOption), their localities (CityFilterModel) keyed by the
     * emirate's English name, and the position of the emirate to select, -1 for none.
     */
    void showLocations(ArrayList filterOptions, HashMap locationsByGroup, int defaultIndex);

    void showNoInternet();
}
