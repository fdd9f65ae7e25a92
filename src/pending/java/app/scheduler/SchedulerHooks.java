/*
 * Lets a replaceable function intercept how Scheduler instances are created and passed out,
 * falling back to the plain value while no hook is set. initScheduler either runs the Callable
 * itself or hands it to initHook; onScheduler passes a scheduler through hook. Both hooks are
 * volatile and read once into a local, so the null check and the call see the same value.
 */
package app.scheduler;

import app.util.errors.ThrowableUtils;
import app.util.functional.ValueMapper;
import reactive.Scheduler;

import java.util.concurrent.Callable;

public abstract class SchedulerHooks {
    private static volatile ValueMapper hook;
    private static volatile ValueMapper initHook;

    static Object applyHook(ValueMapper mapper, Object any) {
        try {
            return mapper.apply(any);
        } catch(Throwable ex) {
            throw ThrowableUtils.propagate(ex);
        }
    }

    static Scheduler applyCallableHook(ValueMapper function, Callable any) {
        Scheduler result = (Scheduler) applyHook(function, any);
        // A hook that returns null fails here with a NullPointerException instead of handing null
        // onward.
        if (result == null) {
            throw new NullPointerException("Scheduler Callable returned null");
        } else {
            return result;
        }
    }

    static Scheduler callDirect(Callable callable) {
        try {
            Scheduler schedulerCallable = (Scheduler) callable.call();
            // This check sits inside the try, so its NullPointerException also passes through
            // ThrowableUtils.propagate before being thrown.
            if (schedulerCallable == null) {
                throw new NullPointerException("Scheduler Callable returned null");
            } else {
                return schedulerCallable;
            }
        } catch(Throwable ex) {
            throw ThrowableUtils.propagate(ex);
        }
    }

    public static Scheduler initScheduler(Callable scheduler) {
        if (scheduler == null) {
            throw new NullPointerException("scheduler == null");
        }
        ValueMapper initHook = SchedulerHooks.initHook;
        if (initHook == null) {
            return callDirect(scheduler);
        }
        else {
            return applyCallableHook(initHook, scheduler);
        }
    }

    public static Scheduler onScheduler(Scheduler result) {
        if (result == null) {
            throw new NullPointerException("scheduler == null");
        }
        ValueMapper hook = SchedulerHooks.hook;
        if (hook == null) {
            return result;
        }
        return (Scheduler) applyHook(hook, result);
    }
}
