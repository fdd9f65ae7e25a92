/*
 * Raw-typed store contract for counts and sizes, an open flag, a limit, bulk Map access,
 * timestamp-to-index lookup and ranges.
 */
package app.store;

import java.util.List;
import java.util.Map;

public interface StoreCounter {
    int getCount();
    boolean isOpen();
    void putAll(Map values);
    Map getAll();
    int indexOf(long timestamp);
    void setLimit(int limit);
    int sizeOf(List values);
    int getSize();
    List listRange(int start);
}
