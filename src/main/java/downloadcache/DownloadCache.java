package downloadcache;

/**
 * Remembers the downloads that stopped part way, by key, so that a later request for the same
 * file asks the server only for the bytes it still lacks.
 */
public interface DownloadCache {
    boolean isPartial(String key);

    void markPartial(String key);

    void remove(String key);
}
