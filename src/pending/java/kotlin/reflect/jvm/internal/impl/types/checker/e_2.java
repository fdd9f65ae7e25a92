/*
 * Two E_2 pair checks b and c, a nested e0_2 pair predicate, and constant a taken from l_2.b.a().
 */
package kotlin.reflect.jvm.internal.impl.types.checker;

import vd.E_2;
import vd.e0_2;

public interface e_2 {

    public interface a_2 {
        boolean a(e0_2 first, e0_2 second);
    }

    e_2 a = l_2.b.a();

    boolean b(E_2 first, E_2 second);

    boolean c(E_2 first, E_2 second);
}
