// Stand-in for Scrollable's OnScrollChangedListener: told each time the layout's scroll changes.
package ru.noties.scrollable;

public interface OnScrollChangedListener {
    void onScrollChanged(int y, int oldY, int maxY);
}
