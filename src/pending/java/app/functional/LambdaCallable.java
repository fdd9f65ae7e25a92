/*
 * Combines Kotlin's Function0, Function1 and Function2 with further interfaces into one type, so a
 * single object can be passed wherever any of them is expected. The nested CallHelpers class gives
 * static entry points for zero to six arguments. Each entry point picks the call overload by
 * argument count and returns that call's result.
 */
package app.functional;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Raw types are used throughout, so these warnings are suppressed and every argument and result is
 * a plain Object.
 */
@SuppressWarnings({"rawtypes"})
public interface LambdaCallable extends Function0, Function1, uc.a_2, uc.b_2, uc.c_2, uc.d_2, uc.e_2, uc.f_2, uc.g_2, uc.h_2, uc.i_2, uc.j_2, Function2, uc.k_2, uc.l_2, uc.m_2, uc.n_2, uc.o_2, uc.p_2, uc.q_2, uc.r_2, uc.s_2, uc.t_2, kotlin.reflect.c_2 {


    // Each helper forwards its arguments to call().
    abstract class CallHelpers {

        /**
         * The callable is not checked for null, so passing null throws NullPointerException here.
         */
        public static Object call(LambdaCallable callable) {
            return callable.call(); }

        public static Object call(LambdaCallable callable, Object a) {
            return callable.call(a); }

        public static Object call(LambdaCallable callable, Object a, Object b) {
            return callable.call(a, b); }

        public static Object call(LambdaCallable callable, Object a, Object b, Object c) {
            return callable.call(a, b, c); }

        public static Object call(LambdaCallable callable, Object a, Object b, Object c, Object d) {
            return callable.call(a, b, c, d); }

        public static Object call(LambdaCallable callable, Object a, Object b, Object c, Object d, Object e) {
            return callable.call(a, b, c, d, e); }

        public static Object call(LambdaCallable callable, Object a, Object b, Object c, Object d, Object e, Object f) {
            return callable.call(a, b, c, d, e, f); }

    }

}
