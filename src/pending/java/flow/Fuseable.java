/*
 * Flow that can be fused with a coroutine context, a buffer capacity and an overflow policy
 * through fuseWith.
 */
package flow;

import flow.api.Flow;
import flow.channels.BufferOverflow;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

public interface Fuseable extends Flow {

    abstract class DefaultImpls {
        /**
         * Bridge for default arguments: each set bit of defaultsMask replaces one argument, 1 the
         * context with the empty one, 2 the capacity with -3, 4 the policy with SUSPEND, so mask 6
         * keeps only the given context; a non-null obj is rejected.
         */
        public static Flow fuse$default(Fuseable fuseable, CoroutineContext coroutineContext, int capacity, BufferOverflow bufferOverflow, int defaultsMask, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: fuse");
            }
            if ((defaultsMask & 1) != 0) {
                coroutineContext = EmptyCoroutineContext.INSTANCE;
            }
            if ((defaultsMask & 2) != 0) {
                capacity = -3;
            }
            if ((defaultsMask & 4) != 0) {
                bufferOverflow = BufferOverflow.SUSPEND;
            }
            return fuseable.fuseWith(coroutineContext, capacity, bufferOverflow);
        }
    }

    Flow fuseWith(CoroutineContext coroutineContext, int capacity, BufferOverflow bufferOverflow);
}
