/*
 * Abstract scheduler whose subclasses supply createWorker. scheduleDirect and
 * schedulePeriodicallyDirect each create a fresh Worker2 per call, pass the runnable through
 * hc.a_2.n and wrap it in a task that ties disposal to that worker. Worker2 holds the timing
 * logic: subclasses implement the delayed schedule, and the default schedulePeriodically builds a
 * PeriodicTask. That task reruns the runnable by rescheduling itself after each run and resets its
 * start time when the clock drifts past driftTolerance.
 */
package reactive;

import java.util.concurrent.TimeUnit;

/**
 * Scheduler本身是一个时间管理器，执行提交的task；
 *  task调用Scheduler的schedule方法，但最终返回的还是一个Disposable实例，在后续Scheduler中
 *  具体的实现对task的管理（包括执行，延时，周期或任意指定时间执行） 都是通过Worker来实现的
 */
public abstract class Scheduler {

    /**
     * Read in minutes from rx2.scheduler.drift-tolerance, default 15, and stored in nanoseconds,
     * so 15 becomes 900,000,000,000.
     */
    static final long driftTolerance;

    static{
        driftTolerance = TimeUnit.MINUTES.toNanos(Long.getLong("rx2.scheduler.drift-tolerance", 15));
    }

    /**
     * 立即执行runnable给定的task，不带延时和周期
     * @param run the task to execute 要执行的task
     */
    public Vb.b_2 scheduleDirect(Runnable run){
        return scheduleDirect(run, 0L, TimeUnit.NANOSECONDS);
    }

    /**
     *  Schedule执行runnable给定的task在一定延时后，不做周期调用
     * @param run the task to execute 要执行的task
     * @param delay 相对的时间
     * @param unit 时间单位
     */
    public Vb.b_2 scheduleDirect(Runnable run , long delay, TimeUnit unit){
        final Worker2 w = createWorker();

        final Runnable decoratedRun = hc.a_2.n(run);

        DisposeTaskRunnable task = new DisposeTaskRunnable(decoratedRun, w);

        w.schedule(task, delay, unit);

        return task;
    }

    /**
     *  周期性地执行runnable给定的task
     * @param run the task to execute
     * @param initialDelay 第一次执行delay
     * @param period 接下来的执行delay
     * @param unit 时间单位
     */
    public Vb.b_2 schedulePeriodicallyDirect(Runnable run ,
                                            long initialDelay, long period, TimeUnit unit){
        final Worker2 w = createWorker();

        final Runnable decoratedRun = hc.a_2.n(run);

        SchedulerTaskRunnable task = new SchedulerTaskRunnable(decoratedRun, w);

        final Vb.b_2 d = w.schedulePeriodically(task, initialDelay, period, unit);

        // When the worker returns Yb.c_2.INSTANCE, that object is handed back as is instead of the
        // task wrapper.
        if (d == Yb.c_2.INSTANCE){
            return d;
        }

        return task;
    }

    /**
     * 创建一个Worker实例
     */
    public abstract Worker2 createWorker();

    /**
     * 可以dispose自身的Runnable
     */
    static final class DisposeTaskRunnable implements Vb.b_2, Runnable{
        final Runnable runnable;
        final Worker2 worker;
        /**
         * Set only while run executes, so a dispose from inside the task on its own thread takes
         * the fc.f_2 branch.
         */
        Thread thread;

        DisposeTaskRunnable(Runnable runnable, Worker2 worker) {
            this.runnable = runnable;
            this.worker = worker;
        }

        @Override
        public void dispose() {
            // 在任务所在线程内且 worker 为 fc.f_2 时调用其 h()，否则直接 dispose worker
            if (thread == Thread.currentThread() && worker instanceof fc.f_2){
                ((fc.f_2) worker).h();
            }else {
                worker.dispose();
            }
        }

        @Override
        public boolean isDisposed() {
            return worker.isDisposed();
        }

        @Override
        public void run() {
            thread = Thread.currentThread();
            try {
                runnable.run();
            } finally {
                // Disposing in finally releases the worker even when the runnable throws; thread
                // is still set at this point, so the fc.f_2 branch is the one used.
                dispose();
                thread = null;
            }
        }
    }

    static class SchedulerTaskRunnable implements Vb.b_2, Runnable{
        final Runnable runnable;
        final Worker2 worker;

        /**
         * volatile so that a dispose from another thread is seen by later runs, which check it
         * before calling the runnable.
         */
        volatile boolean disposed;

        SchedulerTaskRunnable(Runnable runnable, Worker2 worker) {
            this.runnable = runnable;
            this.worker = worker;
        }

        @Override
        public void dispose() {
            disposed = true;
            worker.dispose();
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }

        @Override
        public void run() {
            if (!disposed){
                try {
                    runnable.run();
                } catch (Throwable t){
                    // On failure Wb.a_2.b receives the throwable and the worker is disposed before
                    // the value of gc.a_2.a is thrown.
                    Wb.a_2.b(t);
                    worker.dispose();
                    throw gc.a_2.a(t);
                }
            }
        }
    }

    /**
     * 执行任务的Worker，本身可被dispose
     */
    public static abstract class Worker2 implements Vb.b_2{
        /**
         * 以给定单位返回当前时间，默认基于 System.currentTimeMillis()
         */
        public long now(TimeUnit unit){
            // Millisecond clock: asking for NANOSECONDS returns the millis times 1,000,000.
            return unit.convert(System.currentTimeMillis(), TimeUnit.MILLISECONDS);
        }

        public Vb.b_2 schedule(Runnable run){
            return schedule(run, 0L, TimeUnit.NANOSECONDS);
        }

        /**
         *  计划对该周期执行给定的任务。
         *  默认的非重叠实现.
         * @param run the task to execute
         * @param initialDelay 第一次延迟
         * @param period 接下来的周期性延迟
         * @param unit 时间单位
         * @return 用于dispose该任务或终止周期调度的对象
         */
        public Vb.b_2 schedulePeriodically(Runnable run, long initialDelay, long period, TimeUnit unit){
            final Yb.e_2 first = new Yb.e_2();
            // first is passed into mainTask; first gets the initial schedule result and mainTask
            // each later reschedule from PeriodicTask.
            final Yb.e_2 mainTask = new Yb.e_2(first);

            final Runnable decoratedRun = hc.a_2.n(run);

            long periodInNano = unit.toNanos(period);
            long firstNowNano = now(TimeUnit.NANOSECONDS);
            // With initialDelay 1 and period 2 in SECONDS at clock T, periodInNano is
            // 2,000,000,000 and firstStartInNano is T + 1,000,000,000.
            long firstStartInNano = firstNowNano + unit.toNanos(initialDelay);

            PeriodicTask periodicTask = new PeriodicTask(firstStartInNano, decoratedRun, firstNowNano,
                    mainTask, periodInNano);

            // 将刚封装的PeriodicTask放到定时任务里去执行
            Vb.b_2 d = schedule(periodicTask, initialDelay, unit);
            // If the first schedule returns Yb.c_2.INSTANCE it is returned directly and first
            // never gets a result.
            if (d == Yb.c_2.INSTANCE){
                return d;
            }
            // 将首次调度的结果交给 first 持有
            first.a(d);

            return mainTask;
        }

        /**
         * 具体的计划实现，基于所提供的Runnable，在时间单位中延迟。
         * @param run the Runnable to schedule
         * @param delay 延迟时间
         * @param unit 时间单位
         * @return 用于dispose该任务的对象
         */
        public abstract Vb.b_2 schedule(Runnable run, long delay, TimeUnit unit);


        final class PeriodicTask implements Runnable{
            long count;
            final Runnable runnable;
            final Yb.e_2 disposable;
            final long period;

            /**
             * lastTime starts at the creation reading, not the first start time, and later holds
             * the clock reading of the previous run.
             */
            long lastTime;
            long startTime;

            PeriodicTask(long firstStartInNano, Runnable runnable , long firstNowNano,
                         Yb.e_2 disposable,
                         long periodInNano) {
                this.runnable = runnable;
                this.disposable = disposable;
                this.period = periodInNano;

                this.lastTime = firstNowNano;
                this.startTime = firstStartInNano;
            }

            @Override
            public void run() {
                // If the runnable throws, run exits before rescheduling, so this task queues no
                // further tick.
                runnable.run();

                if (!disposable.isDisposed()){
                    Worker2 w = Worker2.this;
                    TimeUnit timeUnit = TimeUnit.NANOSECONDS;

                    long nextTick;
                    long nowNano = w.now(timeUnit);

                    // 时钟漂移超出容差时，以当前时间重新计算起点
                    if (nowNano + driftTolerance < lastTime || nowNano >= lastTime + period + driftTolerance){
                        // With a period of 1 s, a clock jump forward of 20 minutes meets the
                        // second test, so the next tick is now plus 1 s and startTime moves back
                        // count periods from it, putting later ticks on the new base.
                        nextTick =  nowNano + period;
                        startTime = nextTick - (period * (++ count));
                    } else {
                        // Normal case: with start S and period P the nth reschedule targets S +
                        // n*P, so a late run shortens the next delay instead of shifting the
                        // schedule.
                        nextTick = startTime + (++ count) * period;
                    }
                    lastTime = nowNano;

                    // The delay is the gap from this reading to nextTick, e.g. 2,000,000,000 ns
                    // when a run lands exactly on its tick with a 2 s period.
                    disposable.a(w.schedule(this, nextTick - nowNano, timeUnit));
                }
            }
        }

    }
}
