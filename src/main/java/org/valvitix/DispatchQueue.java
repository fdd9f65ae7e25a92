/*
 * Declares scheduling of Kotlin blocks to run once after a delay or repeatedly at a fixed rate,
 * each call returning a DispatchWorkItem for the job.
 */
package org.valvitix;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

public interface DispatchQueue {
    @NotNull
    DispatchWorkItem queue(long delay, @NotNull TimeUnit timeUnit, @NotNull Function0<Unit> block);

    @NotNull
    DispatchWorkItem queueAtFixedRate(long initialDelay, long delay, @NotNull TimeUnit timeUnit, @NotNull Function0<Unit> block);
}
