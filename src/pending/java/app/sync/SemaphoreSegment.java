/*
 * Linked-list segment holding a fixed array of atomically updated semaphore slots, sized by
 * SemaphoreSupport.segmentSize; cancelling a waiter marks its slot and then reports it cleaned.
 */
package app.sync;

import concurrency.LinkedSegment;

import java.util.concurrent.atomic.AtomicReferenceArray;

import kotlin.coroutines.CoroutineContext;

final class SemaphoreSegment extends LinkedSegment {
    private final AtomicReferenceArray slots;

    public SemaphoreSegment(long id, SemaphoreSegment previous, int pointers) {
        super(id, previous, pointers);
        this.slots = new AtomicReferenceArray(SemaphoreSupport.segmentSize());
    }

    @Override
    public int getMaxSlots() {
        // Returns the same size used to build the array, so any index below it is valid for
        // getSlots.
        return SemaphoreSupport.segmentSize();
    }

    @Override
    public void onCancellation(int index, Throwable cause, CoroutineContext context) {
        // The slot holds the cancelled marker before onSlotCleaned runs, so whatever that call
        // triggers already sees it.
        this.getSlots().set(index, SemaphoreSupport.cancelledMarker());
        this.onSlotCleaned();
    }

    @Override
    public String toString() {
        return "SemaphoreSegment[id=" + this.id + ", hashCode=" + this.hashCode() + ']';
    }

    public final AtomicReferenceArray getSlots() {
        return this.slots;
    }
}
