/*
 * Lets a list item say whether it has children and return them.
 */
package app.recycler;

import java.util.List;

public interface Expandable {
    boolean hasChildren();
    List getChildren();
}
