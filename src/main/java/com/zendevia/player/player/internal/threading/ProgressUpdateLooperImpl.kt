/*
 * Keeps one self-rescheduling tick on the main looper that runs while at least one task is added
 * and stops when the last one is removed.
 */
package com.zendevia.player.player.internal.threading

import android.os.Handler
import android.os.Looper
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Runs the players' progress updates on the main thread, every [intervalMs] while any is added.
 */
internal class ProgressUpdateLooperImpl(private val intervalMs: Long = 250L) {
    private val handler = Handler(Looper.getMainLooper())
    private val tasks = CopyOnWriteArraySet<() -> Unit>()
    private val tick = object : Runnable {
        override fun run() {
            // The copy-on-write set lets a task add or remove tasks while this loop runs without a
            // concurrent modification error.
            tasks.forEach { it() }
            if (tasks.isNotEmpty()) handler.postDelayed(this, intervalMs)
        }
    }

    fun add(task: () -> Unit) {
        // add returns false for a task already in the set, so only the step from empty to one task
        // posts the tick. Tasks compare by reference, so remove must get the same lambda instance.
        if (tasks.add(task) && tasks.size == 1) handler.postDelayed(tick, intervalMs)
    }

    fun remove(task: () -> Unit) {
        tasks.remove(task)
        if (tasks.isEmpty()) handler.removeCallbacks(tick)
    }
}
