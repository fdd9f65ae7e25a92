/*
 * Public a forwards to private b, which returns Q_2.f applied to the argument with false, 1 and
 * null.
 */
package kotlin.reflect.jvm.internal.impl.types.checker;

import vd.Q_2;
import vd.t0_2;

public abstract class c_2 {
    public static final t0_2 a(t0_2 simpleType) {
        return c_2.b(simpleType);
    }

    private static final t0_2 b(t0_2 simpleType) {
        return Q_2.f(simpleType, false, 1, null);
    }
}
