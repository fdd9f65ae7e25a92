/*
 * Single instance whose a() returns one set of two c_2 values built from kotlin.internal.NoInfer
 * and kotlin.internal.Exact, created once at class load.
 */
package kotlin.reflect.jvm.internal.impl.renderer;

import java.util.Set;

import fd.c_2;
import kotlin.collections.SetsKt;

public final class h_2 {
    public static final h_2 a = new h_2();

    private static final Set b = SetsKt.setOf(new c_2[] {
            new c_2("kotlin.internal.NoInfer"),
            new c_2("kotlin.internal.Exact"),
    });

    private h_2() {
    }

    public final Set a() {
        return b;
    }
}
