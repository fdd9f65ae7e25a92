/*
 * Holds process-wide Scheduler instances, built once when the class is initialized. Four of them
 * come from RxPlugins init calls that are each handed a Callable supplier. Each supplier returns a
 * scheduler kept in a nested holder class, so that scheduler is built only when the supplier is
 * called. The main scheduler comes directly from MainScheduler.instance(). computation() and io()
 * pass their stored scheduler to the matching RxPlugins hook and return its result on each call.
 */
package app.scheduling;

import reactive.Scheduler;

import executors.ComputationScheduler;
import executors.IoScheduler;
import executors.MainScheduler;
import executors.NewThreadScheduler;
import executors.SingleScheduler;
import plugins.RxPlugins;

import java.util.concurrent.Callable;

public abstract class Schedulers {

    static final Scheduler computationScheduler;
    static final Scheduler ioScheduler;
    static final Scheduler mainScheduler;
    static final Scheduler newThreadScheduler;
    static final Scheduler singleScheduler;

    static {
        final Callable<Scheduler> singleCallable = new SingleSupplier();
        singleScheduler = RxPlugins.initSingleScheduler(singleCallable);

        final Callable<Scheduler> ioCallable = new IoSupplier();
        ioScheduler = RxPlugins.initIoScheduler(ioCallable);

        final Callable<Scheduler> computationCallable = new ComputationSupplier();
        computationScheduler = RxPlugins.initComputationScheduler(computationCallable);

        mainScheduler = MainScheduler.instance();

        final Callable<Scheduler> newThreadCallable = new NewThreadSupplier();
        newThreadScheduler = RxPlugins.initNewThreadScheduler(newThreadCallable);
    }

    /**
     * The JVM initializes this class, and so creates the IoScheduler, on the first read of
     * scheduler. Class initialization runs once and is thread-safe, and the other holders below
     * work the same way.
     */
    abstract static class IoHolder {
        static final Scheduler scheduler = new IoScheduler();
    }

    abstract static class NewThreadHolder {
        static final Scheduler scheduler = new NewThreadScheduler();
    }

    abstract static class SingleHolder {
        static final Scheduler scheduler = new SingleScheduler();
    }

    abstract static class ComputationHolder {
        static final Scheduler scheduler = new ComputationScheduler();
    }

    /**
     * Each supplier reads its holder only inside call(), which keeps construction deferred until
     * RxPlugins invokes it.
     */
    static final class IoSupplier implements Callable<Scheduler>{
        @Override
        public Scheduler call() {
            return IoHolder.scheduler;
        }
    }

    static final class SingleSupplier implements Callable<Scheduler>{
        @Override
        public Scheduler call() {
            return SingleHolder.scheduler;
        }
    }

    static final class NewThreadSupplier implements Callable<Scheduler>{

        @Override
        public Scheduler call() {
            return NewThreadHolder.scheduler;
        }
    }

    static final class ComputationSupplier implements Callable<Scheduler>{
        @Override
        public Scheduler call() {
            return ComputationHolder.scheduler;
        }
    }

    public static Scheduler computation(){
        return RxPlugins.onComputationScheduler(computationScheduler);
    }

    public static Scheduler io(){
        return RxPlugins.onIoScheduler(ioScheduler);
    }

}
