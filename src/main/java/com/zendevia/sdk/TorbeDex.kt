/*
 * Starts the SDK and holds its process-wide state. init rejects a blank client id. It then either
 * completes at once, or first posts a hash of the app's signing certificate to the server on a
 * single background thread and completes only when that succeeds. complete, under the object's
 * lock, asks SdkStateHolder to mark the SDK initialized, stores the config, and binds the context,
 * config, HTTP client, error observable and other shared objects into GlobalDiScope. enterPip and
 * closePip act on the activity held weakly in activePlayer.
 */
package com.zendevia.sdk

import android.app.Activity
import android.app.PictureInPictureParams
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import com.zendevia.analyticsevents.HostAppAnalyticsReporter
import com.zendevia.common.SdkStateHolder
import com.zendevia.di.GlobalDiScope
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.error.FwErrorObservable
import com.zendevia.error.FwErrorReporter
import com.zendevia.error.player.PipEnterError
import com.zendevia.feed.fullscreen.FullscreenStateHolder
import com.zendevia.imageloading.ImageLoader
import com.zendevia.logger.LoggerFactory
import com.zendevia.network.http.HttpClient
import com.zendevia.network.http.HttpRequest
import com.zendevia.network.http.RequestState
import com.zendevia.player.common.GlobalAudioManager
import com.zendevia.player.common.widget.subtitle.SubtitleHelper
import com.zendevia.shopping.Shopping
import com.zendevia.shopping.shoppingFeatureModule
import com.zendevia.shopping.internal.ShoppingImpl
import java.lang.ref.WeakReference
import java.security.MessageDigest
import java.util.concurrent.Executors

/**
 * The SDK's entry point: [init] once from the Application, then feed views and the player work.
 */
object TorbeDex {

    @JvmStatic
    val analytics = HostAppAnalyticsReporter()

    internal val shoppingImpl: ShoppingImpl =
        shoppingFeatureModule.provide(createKey("", ShoppingImpl::class.java), ParametersHolder())
    private val shopping: Shopping = shoppingFeatureModule.provide(createKey("", Shopping::class.java), ParametersHolder())
    private val logger = LoggerFactory.INSTANCE.create()
    /**
     * There is a single thread, so checksum requests from overlapping init calls run one after
     * another.
     */
    private val executor = Executors.newSingleThreadExecutor()

    /**
     * Written inside complete under the lock and read from other threads; Volatile makes the
     * written value visible to later reads on those threads.
     */
    @Volatile
    internal var config: TorbeDexConfig? = null
        private set

    /**
     * The player in front of the user, the one [enterPip] and [closePip] act on.
     */
    internal var activePlayer: WeakReference<Activity>? = null

    /**
     * Sets the SDK up with [config]: binds what its views need, and, when [TorbeDexConfig.checksumRequired],
     * has the server confirm the app's signature first. [onSuccess] or [onError] is called once.
     */
    @JvmStatic
    @JvmOverloads
    fun init(
        config: TorbeDexConfig,
        onSuccess: () -> Unit = {},
        onError: (FireworkInitError) -> Unit = {},
    ) {
        // An id made only of spaces fails here, before any request or binding. The builder turns a
        // null id into an empty one, which also ends up here.
        if (config.clientId.isBlank()) {
            onError(FireworkInitError.InvalidClientId)
            return
        }
        // The same client sends the checksum request and is then bound for the rest of the SDK;
        // with caching off it gets no cache directory.
        val httpClient = HttpClient(if (config.enableCache) config.context.cacheDir else null)
        if (!config.checksumRequired) {
            complete(config, httpClient, onSuccess, onError)
            return
        }
        // From here on, onSuccess and onError run on the executor's thread, not on the caller's.
        executor.execute {
            // The request opts out of the cache, so an earlier stored answer cannot stand in for
            // the server's check.
            val request = HttpRequest.Builder("/sdk/clients/${config.clientId}/checksum")
                .method(HttpRequest.Method.POST)
                .body("{\"checksum\":\"${signatureChecksum(config.context)}\"}")
                .useCache(false)
                .build()
            // Any Error state fails init. It carries the exception's message or, when that is
            // null, the HTTP code, as in "HTTP 403".
            when (val state = httpClient.execute(request)) {
                is RequestState.Success -> complete(config, httpClient, onSuccess, onError)
                is RequestState.Error -> onError(FireworkInitError.ChecksumVerificationFailed(state.e.message ?: "HTTP ${state.code}"))
            }
        }
    }

    private fun complete(
        config: TorbeDexConfig,
        httpClient: HttpClient,
        onSuccess: () -> Unit,
        onError: (FireworkInitError) -> Unit,
    ) {
        // The lock keeps the markInitialized test and the bindings together, so two completes
        // running at the same time never interleave their bindings.
        synchronized(this) {
            // When markInitialized returns false, nothing is stored or bound. A second init that
            // needs a checksum gets here only after its request has been made.
            if (!SdkStateHolder.markInitialized()) {
                onError(FireworkInitError.AlreadyInitialized)
                return
            }
            this.config = config
            // One instance is bound under both FwErrorObservable and FwErrorReporter, so errors
            // reported through one reach the listeners of the other.
            val errorObservable = FwErrorObservable()
            GlobalDiScope.module(shoppingFeatureModule)
            GlobalDiScope.module {
                singleProvide(Context::class.java, "") { config.context }
                singleProvide(TorbeDexConfig::class.java, "") { config }
                singleProvide(ImageLoader::class.java, "") { config.imageLoader }
                singleProvide(HttpClient::class.java, "") { httpClient }
                singleProvide(FwErrorObservable::class.java, "") { errorObservable }
                singleProvide(FwErrorReporter::class.java, "") { errorObservable }
                singleProvide(HostAppAnalyticsReporter::class.java, "") { analytics }
                singleProvide(GlobalAudioManager::class.java, "") { GlobalAudioManager() }
                singleProvide(FullscreenStateHolder::class.java, "") { FullscreenStateHolder() }
                singleProvide(SubtitleHelper::class.java, "") { SubtitleHelper() }
            }
        }
        // Logging and onSuccess happen outside the lock, so a callback that calls into the SDK
        // again does not run while the lock is held.
        logger.i("Initialized for client ${config.clientId}")
        onSuccess()
    }

    @JvmStatic
    fun getShopping(): Shopping = shopping

    /**
     * Puts the open player into picture-in-picture.
     */
    fun enterPip(onSuccess: () -> Unit, onFailure: (PipEnterError) -> Unit) {
        val player = activePlayer?.get()
        when {
            // The checks run in this order: a missing or finishing activity, then a platform level
            // below O or no PiP feature, then the intent's opt-out. Only the first failing check
            // is reported.
            player == null || player.isFinishing -> onFailure(PipEnterError.NoPlayer)
            Build.VERSION.SDK_INT < Build.VERSION_CODES.O ||
                !player.packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE) ->
                onFailure(PipEnterError.NotSupported)
            // An intent without the extra counts as enabled.
            !player.intent.getBooleanExtra(EXTRA_PIP_ENABLED, true) -> onFailure(PipEnterError.NotEnabled)
            else -> player.runOnUiThread {
                if (player.enterPictureInPictureMode(PictureInPictureParams.Builder().build())) onSuccess()
                else onFailure(PipEnterError.NotSupported)
            }
        }
    }

    /**
     * Closes the player if it is in picture-in-picture.
     */
    fun closePip() {
        val player = activePlayer?.get() ?: return
        // isInPictureInPictureMode needs API level N. Below it, or when the activity is not in
        // PiP, nothing happens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && player.isInPictureInPictureMode) {
            player.runOnUiThread { player.finish() }
        }
    }

    /**
     * The SHA-256 of the app's first signing certificate, in hex.
     */
    @Suppress("DEPRECATION")
    private fun signatureChecksum(context: Context): String {
        val signatures = context.packageManager
            .getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES).signatures
        // Only the first signature is hashed; with none, an empty string is returned in place of a
        // hash.
        val bytes = signatures?.firstOrNull()?.toByteArray() ?: return ""
        // Each byte becomes two lowercase hex digits, so the 32-byte SHA-256 digest gives 64
        // characters. A negative byte prints as its low 8 bits, so -1 becomes ff.
        return MessageDigest.getInstance("SHA-256").digest(bytes).joinToString("") { "%02x".format(it) }
    }

    /**
     * The intent extra telling a player whether its options allow picture-in-picture.
     */
    internal const val EXTRA_PIP_ENABLED = "torbedex.pip_enabled"
}
