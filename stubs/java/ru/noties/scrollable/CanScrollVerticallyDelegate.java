// Stand-in for Scrollable's CanScrollVerticallyDelegate (the library is not served): tells whether
// the inner content can still scroll in a direction (negative: up).
package ru.noties.scrollable;

public interface CanScrollVerticallyDelegate {
    boolean canScrollVertically(int direction);
}
