/*
 * Iterates first, first+step and so on up to last. The progression is empty when step points away
 * from last.
 */
package app.util.progression;

import java.util.NoSuchElementException;

import kotlin.collections.IntIterator;

public final class IntProgressionIterator extends IntIterator {

    private final int finalElement;
    private boolean hasRemaining;
    private final int step;
    private int nextValue;

    /**
     * Example: (1, 5, 2) yields 1, 3, 5. last must be reachable from first in whole steps, because
     * iteration ends only when nextValue equals it.
     */
    public IntProgressionIterator(int first, int last, int step) {
        this.step = step;
        this.finalElement = last;
        boolean z = false;
        if (step > 0) {
            if (first <= last) {
                z = true;
            }
        } else if (first >= last) {
            z = true;
        }
        this.hasRemaining = z;
        this.nextValue = z ? first : last;
    }

    @Override
    public boolean hasNext() {
        return this.hasRemaining;
    }

    @Override
    public int nextInt() {
        // An empty progression starts at last with hasRemaining false, so the first call throws.
        int i = this.nextValue;
        if (i != this.finalElement) {
            this.nextValue = this.step + i;
        } else if (hasRemaining) {
            this.hasRemaining = false;
        } else {
            throw new NoSuchElementException();
        }
        return i;
    }
}
