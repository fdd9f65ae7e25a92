/*
 * Static factories that check their argument with ObjectHelper.requireNonNull, which throws a
 * NullPointerException carrying the given message. Each then wraps the argument in one of the
 * callables classes and returns that wrapper as a Single.
 */
package reactive;

import java.util.concurrent.Callable;

/**
 * 仅仅发射一次的事件流
 * 成功发射或者一次错误
 */
public abstract class Single {

    static final int bufferSize;
    static {
        // The rx2.buffer-size system property sets the value, 128 when unset; anything below 1 is
        // raised to 1, so 0 or -5 both give 1.
        bufferSize = Math.max(1, Integer.getInteger("rx2.buffer-size", 128));
    }

    public static int bufferSize() {
        return bufferSize;
    }

    public static Single fromCallable(final Callable c) {
        io.reactivex.internal.functions.ObjectHelper.requireNonNull(c, "supplier is null");
        return new callables.CallableWrapper(c);
    }

    /**
     * 产生一个不发射任何值，随后立即终止产生错误的Single
     */
    public static Single error(final Throwable throwable) {
        io.reactivex.internal.functions.ObjectHelper.requireNonNull(throwable, "throwable is null");
        // The throwable becomes the Callable that errorSupplier takes, so both error factories end
        // in DeferredCallable.
        return errorSupplier(io.reactivex.internal.functions.Functions.justCallable(throwable));
    }

    public static Single errorSupplier(final Callable errorSupplier) {
        io.reactivex.internal.functions.ObjectHelper.requireNonNull(errorSupplier, "errorSupplier is null");
        return new callables.DeferredCallable(errorSupplier);
    }

    /**
     * A null value fails the check at once, before any wrapper exists.
     */
    public static Single just(final Object value){
        io.reactivex.internal.functions.ObjectHelper.requireNonNull(value, "item is null");
        return new callables.ConstantCallable(value);
    }
}
