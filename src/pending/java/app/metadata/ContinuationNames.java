/*
 * Holds a single FqName for the experimental coroutines Continuation class.
 */
package app.metadata;

import names.FqName;

public abstract class ContinuationNames {
    private static final FqName continuationFqName = new FqName("kotlin.coroutines.experimental.Continuation");

    public static final FqName getContinuationFqName() {
        return continuationFqName;
    }
}
