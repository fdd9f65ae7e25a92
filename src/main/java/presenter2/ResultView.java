/*
 * Receives a loaded category map and list, or a signal that no result came.
 */
package presenter2;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public interface ResultView {
    void onResult(LinkedHashMap categoryMap, ArrayList categories);
    void onEmpty();
}
