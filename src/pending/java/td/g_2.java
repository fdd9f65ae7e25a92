/*
 * Extends Hc.m_2 and B_2 with four accessors, one returning a protobuf MessageLite.
 */
package td;

import Hc.B_2;

public interface g_2 extends Hc.m_2, B_2 {
    cd.g_2 C();

    cd.c_2 G();

    f_2 I();

    kotlin.reflect.jvm.internal.impl.protobuf.MessageLite e0();
}
