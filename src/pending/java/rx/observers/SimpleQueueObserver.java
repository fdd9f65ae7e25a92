/*
 * Hands one value to a downstream SingleObserver and keeps its state bits in the inherited
 * integer. emit sends the value straight on, or, after requestFusion granted mode 2, also parks it
 * for poll. clear, dispose and poll each move the state so that a later emit is ignored.
 */
package rx.observers;

import reactive.SingleObserver;

public class SimpleQueueObserver<T>
        extends BaseQueueDisposable<T> {

    private static final long serialVersionUID = -5502432239815349361L;

    protected final SingleObserver<? super T> downstream;

    protected T value;

    public SimpleQueueObserver(SingleObserver<? super T> downstream) {
        this.downstream = downstream;
    }

    public final void emit(T value) {
        int state = get();
        // skip when already emitted (2), disposed (4), holding a fused value (16) or cleared (32)
        if ((state & 0x36) != 0) {
            return;
        }

        // fused mode (8): the value waits for poll()
        if (state == 8) {
            this.value = value;
            // State 16 keeps isEmpty false until poll takes the value and moves to 32.
            lazySet(16);
        } else {
            lazySet(2);
        }

        SingleObserver<? super T> downstream = this.downstream;
        downstream.onSuccess(value);

        // onComplete is skipped only when onSuccess disposed this, leaving the state at exactly 4.
        if (get() != 4) {
            downstream.onComplete();
        }
    }

    @Override
    public final void clear() {
        lazySet(32);
        value = null;
    }

    @Override
    public void dispose() {
        set(4);
        value = null;
    }

    @Override
    public final boolean isDisposed() {
        return get() == 4;
    }

    @Override
    public final boolean isEmpty() {
        return get() != 16;
    }

    @Override
    public final T poll() {
        if (get() == 16) {
            T v = value;
            value = null;
            lazySet(32);
            return v;
        }
        return null;
    }

    @Override
    public final int requestFusion(int requestedMode) {
        // Grants only mode 2. Example: a request of 3 has bit 2 set, so it returns 2 and sets
        // state 8, while a request of 1 returns 0 and leaves the state unchanged.
        if ((requestedMode & 2) != 0) {
            lazySet(8);
            return 2;
        }
        return 0;
    }
}
