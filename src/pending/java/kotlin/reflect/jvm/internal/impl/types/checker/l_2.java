/*
 * Extends e_2 with a and d; nested a_2 builds one m_2 from g_2.a_2.a, null, 2 and null once, and
 * its a() always returns it.
 */
package kotlin.reflect.jvm.internal.impl.types.checker;

import hd.k_2;

public interface l_2 extends e_2 {
    final class a_2 {
        static final l_2.a_2 a = new l_2.a_2();

        private static final m_2 b = new m_2(
                g_2.a_2.a,
                null, 2, null);

        private a_2() {
        }

        public final m_2 a() {
            return b;
        }
    }

    l_2.a_2 b = l_2.a_2.a;

    k_2 a();

    g_2 d();
}
