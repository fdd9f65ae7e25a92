/*
 * Adapts a two-argument Kotlin function into a raw Comparator. Each pair is passed to
 * Comparisons.compareWith, and its result is returned unchanged.
 */
package app.functional;

import java.util.Comparator;

import kotlin.jvm.functions.Function2;

class FunctionComparator implements Comparator {

    private final Function2 function;

    public FunctionComparator(Function2 fun) { this.function = fun; }

    @Override
    public int compare(Object a, Object b) {
        return Comparisons.compareWith(function, a, b);
    }
}
