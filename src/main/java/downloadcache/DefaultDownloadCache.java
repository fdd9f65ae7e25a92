package downloadcache;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Keeps the partial downloads in memory, for as long as the process lives.
 */
public class DefaultDownloadCache implements DownloadCache {

    private final Set<String> partial = Collections.synchronizedSet(new HashSet<String>());

    @Override
    public boolean isPartial(String key) {
        return partial.contains(key);
    }

    @Override
    public void markPartial(String key) {
        partial.add(key);
    }

    @Override
    public void remove(String key) {
        partial.remove(key);
    }
}
