/*
 * Declares lookups of contributed functions and descriptors. DefaultImpls fills in omitted
 * arguments for getContributedDescriptors and then calls the instance method.
 */
package descriptors;

import java.util.Collection;

import contributions.Contribution;
import keys.LookupKey;
import kotlin.jvm.functions.Function1;
import locations.Location;

public interface ContributedDescriptors {

    abstract class DefaultImpls {
        // Applies the default arguments selected by the bit mask, then delegates
        public static Collection getContributedDescriptors(ContributedDescriptors $this, ConfigStore configStore, Function1 function1, int i, Object obj) {
            // A non-null trailing argument marks a super call, which this helper rejects before it
            // applies any default.
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getContributedDescriptors");
            }
            // Each bit works on its own. With i = 3, both arguments are replaced. With i = 0, both
            // pass through as given.
            if ((i & 1) != 0) {
                configStore = ConfigStore.childList;
            }
            // Bit 2 swaps any filter the caller passed for the default filter.
            if ((i & 2) != 0) {
                function1 = DescriptorFilters.Defaults.filter();
            }
            return $this.getContributedDescriptors(configStore, function1);
        }
    }

    Contribution getContributedFunctions(LookupKey key, Location location);

    Collection getContributedDescriptors(ConfigStore configStore, Function1 filter);
}
