/*
 * Kotlin no-argument function that runs ImageSuffixHelper.initialize when invoked and returns
 * null.
 */
package app.startup;

import kotlin.jvm.functions.Function0;

/**
 * Callback that initializes the ImageSuffixHelper
 */
public final class InitCallback implements Function0 {
    @Override
    public final Object invoke() {
        ImageSuffixHelper.initialize();
        return null;
    }
}
