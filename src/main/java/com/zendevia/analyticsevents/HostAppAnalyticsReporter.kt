/*
 * Hands analytics events to host-app subscribers. register finds, once, each public
 * FwAnalyticCallable method that takes one parameter. report posts each event to the main thread
 * and there calls every stored method whose parameter type accepts the event.
 */
package com.zendevia.analyticsevents

import android.os.Handler
import android.os.Looper
import com.zendevia.bus.FwAnalyticCallable
import java.lang.reflect.Method
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Hands the SDK's analytics events to the host app: each registered subscriber's
 * [FwAnalyticCallable] methods whose parameter takes the event, on the main thread.
 */
class HostAppAnalyticsReporter {
    /**
     * Keeps the subscriber together with its methods, which are found once at registration.
     */
    private class Subscription(val subscriber: Any, val methods: List<Method>)

    private val subscriptions = CopyOnWriteArrayList<Subscription>()
    private val mainHandler = Handler(Looper.getMainLooper())

    fun register(subscriber: Any) {
        /**
         * The check is by identity, so registering the same object twice keeps one subscription.
         */
        if (subscriptions.any { it.subscriber === subscriber }) return
        /**
         * javaClass.methods lists public methods only, including inherited ones.
         */
        val methods = subscriber.javaClass.methods.filter { method ->
            method.isAnnotationPresent(FwAnalyticCallable::class.java) && method.parameterTypes.size == 1
        }
        subscriptions.add(Subscription(subscriber, methods))
    }

    fun unregister(subscriber: Any) {
        subscriptions.removeAll { it.subscriber === subscriber }
    }

    fun report(event: Any) {
        // The work is posted, so report returns at once, and subscribers always run on the main
        // thread.
        mainHandler.post {
            // The copy-on-write list lets register and unregister run during this loop. The loop
            // works on the list as it stood when it began.
            subscriptions.forEach { subscription ->
                subscription.methods
                    .filter { it.parameterTypes[0].isInstance(event) }
                    .forEach { it.invoke(subscription.subscriber, event) }
            }
        }
    }
}
