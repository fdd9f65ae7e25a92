/*
 * Shared standalone helpers: they tie flow collection to a lifecycle, convert units and JSON, and
 * walk Android context wrappers to reach an Activity and its locale. They also query feed
 * elements, pick a poster, and wrap callbacks so the first call behaves differently from later
 * calls. The functions do not depend on each other. The only state is the flag that each run-once
 * wrapper keeps in its own closure.
 */
package com.zendevia.common

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.util.TypedValue
import android.view.View
import android.view.accessibility.AccessibilityManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.zendevia.common.feed.FeedElement
import com.zendevia.common.feed.Livestream
import com.zendevia.common.feed.Video
import com.zendevia.common.video.VideoPoster
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

private const val ONE_SECOND_IN_MILLIS = 1000L

fun <T> Flow<T>.launchCollect(
    owner: LifecycleOwner,
    state: Lifecycle.State = Lifecycle.State.STARTED,
    context: CoroutineContext = EmptyCoroutineContext,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: suspend (T) -> Unit,
) = owner.lifecycleScope.launch(context, start) {
    // repeatOnLifecycle starts collecting each time the owner reaches the given state and cancels
    // when it drops below it, so block runs only while the owner is, for example, STARTED.
    owner.lifecycle.repeatOnLifecycle(state) {
        collect { value -> block(value) }
    }
}

/**
 * A null input counts as zero, and the fraction is truncated: 1.5 gives 1500, and 0.0009 gives 0.
 */
fun Double?.secondsToMillis(): Long = ((this ?: 0.0) * ONE_SECOND_IN_MILLIS).toLong()

/**
 * Reads each index in order, so the list keeps the array's order and has one entry for each index.
 */
fun JSONArray.toList() = mutableListOf<JSONObject>().also { list ->
    (0 until length()).forEach { index ->
        list.add(this.optJSONObject(index))
    }
}

/**
 * The flow is cold, so every collector gets the whole list again from the first element.
 */
fun <T> List<T>.toFlow(): Flow<T> = flow {
    forEach { emit(it) }
}

/**
 * The result is truncated toward zero: 1.5dp at density 3 is 4.5px, which becomes 4.
 */
internal fun Float.dpToPx(context: Context): Int = TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_DIP,
    this,
    context.resources.displayMetrics
).toInt()

internal fun Float.spToPx(context: Context): Int = TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_SP,
    this,
    context.resources.displayMetrics
).toInt()

private val Resources.currentLocale: Locale
    get() = configuration.locales[0]

val View.currentLocale: Locale?
    get() = getActivity()?.resources?.currentLocale

/**
 * Follows the baseContext chain until it finds an Activity. It returns null if the chain ends at a
 * context that is not a wrapper.
 */
fun View.getActivity(): Activity? {
    var context: Context? = this.context
    while (context is ContextWrapper) {
        if (context is Activity) {
            return context
        }
        context = context.baseContext
    }
    return null
}

internal fun FeedElement.getBadge(): String? {
    return when (this) {
        is Video -> badge.toString()
        is Livestream -> null
        else -> null
    }
}

internal fun FeedElement.hasCta(): Boolean? {
    return when (this) {
        is Video -> callToAction != null
        is Livestream -> null
        else -> null
    }
}

/**
 * Unwraps one level only. An Activity is returned as it is, even though it is itself a
 * ContextWrapper.
 */
internal fun Context?.getUnwrappedContext(): Context? {
    return when {
        this == null -> null
        this is ContextWrapper && this !is Activity -> this.baseContext
        else -> this
    }
}

internal fun Activity.openUrl(url: String) {
    // Failures here are swallowed, such as an ActivityNotFoundException when no app handles the
    // URL or a malformed URL.
    try {
        Intent(Intent.ACTION_VIEW, Uri.parse(url)).also { intent ->
            startActivity(intent)
        }
    } catch (e: Exception) {
        // ignore
    }
}

fun Context?.isTalkbackEnabled(): Boolean {
    if (this == null) return false
    val am = getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
    // Both accessibility and touch exploration must be on, so an accessibility service without
    // touch exploration gives false.
    return am.isEnabled && am.isTouchExplorationEnabled
}

/**
 * Takes the first jpg poster in list order. If there is none, it builds a poster from the
 * thumbnail URL with its other two fields null.
 */
internal fun pickPoster(videoPosters: List<VideoPoster>, thumbnailUrl: String): VideoPoster =
    videoPosters.find { it.isSupportedFormat() } ?: VideoPoster(null, null, thumbnailUrl)

private fun VideoPoster.isSupportedFormat(): Boolean = format.equals("jpg", ignoreCase = true)

fun <T, R> executeOnceWithParam(
    firstCall: (T) -> R,
    subsequentCalls: (T) -> R
): (T) -> R {
    // compareAndSet lets exactly one caller take the first branch, even when calls run at the same
    // time.
    val isFirstCall = AtomicBoolean(true)
    return { param ->
        if (isFirstCall.compareAndSet(true, false)) {
            firstCall(param)
        } else {
            subsequentCalls(param)
        }
    }
}

fun <T> executeOnce(
    firstCall: () -> T,
    subsequentCalls: () -> T
): () -> T {
    var isFirstCall = true
    return {
        if (isFirstCall) {
            // The flag is cleared before firstCall runs, so if firstCall throws, it is not
            // retried. Later calls go to subsequentCalls.
            isFirstCall = false
            firstCall()
        } else {
            subsequentCalls()
        }
    }
}

/**
 * When activity is run, it's possible that the screen shuts down while watching a video. This sets
 * the "Keep the screen alive" which prevents that.
 * */
fun Activity.toggleKeepScreenOn(shouldKeepScreenOn: Boolean) {
    val keepScreenOnFlag = android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
    // The flag belongs to this Activity's window only, so other activities are not affected.
    if (shouldKeepScreenOn) {
        window.addFlags(keepScreenOnFlag)
    } else {
        window.clearFlags(keepScreenOnFlag)
    }
}
