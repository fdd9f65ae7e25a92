/*
 * A single predicate taking two e0_2 values and returning a boolean.
 */
package kotlin.reflect.jvm.internal.impl.types.checker;

import vd.e0_2;

public interface t_2 {
    boolean a(e0_2 first, e0_2 second);
}
