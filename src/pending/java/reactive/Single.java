package reactive;

import java.util.concurrent.Callable;

/**
 * 仅仅发射一次的事件流
 * 成功发射或者一次错误
 */
public abstract class Single {

    static final int bufferSize;
    static {
        // Read from the system property rx2.buffer-size with a default of 128. A value below 1 is
        // raised to 1.
        bufferSize = Math.max(1, Integer.getInteger("rx2.buffer-size", 128));
    }

    public static int bufferSize() {
        return bufferSize;
    }

    public static Single fromCallable(final Callable c) {
        Zb.b_2.c(c, "supplier is null");
        return hc.a_2.i(new cc.a_2(c));
    }

    /**
     * 产生一个不发射任何值，随后立即终止产生错误的Single
     */
    public static Single error(final Throwable throwable) {
        Zb.b_2.c(throwable, "throwable is null");
        // The throwable becomes the Callable that errorSupplier takes, so both error factories end
        // in cc.b_2.
        return errorSupplier(Zb.a_2.b(throwable));
    }

    public static Single errorSupplier(final Callable errorSupplier) {
        Zb.b_2.c(errorSupplier, "errorSupplier is null");
        return hc.a_2.i(new cc.b_2(errorSupplier));
    }

    public static Single just(final Object value){
        Zb.b_2.c(value, "item is null");
        return hc.a_2.i(new cc.c_2(value));
    }
}
