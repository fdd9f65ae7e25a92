/*
 * Runs start-up work at most once per loaded class. The first initialize call queues an
 * InitializationTask on SequentialExecutor. getAndSet makes simultaneous first calls race-free,
 * and later calls, even with another Context, do nothing.
 */
package app.init;

import android.content.Context;

import executor.SequentialExecutor;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AppInitializer {
    private static final AtomicBoolean initialized = new AtomicBoolean();

    // submits the initialization task only on the first call
    public static void initialize(Context context){

        if(!initialized.getAndSet(true)){
            SequentialExecutor.execute(new InitializationTask(context));
        }
    }




}
