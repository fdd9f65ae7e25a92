/*
 * Builds players from one process-wide set of parts, each created lazily on first use and then
 * reused: a shared progress looper, an LRU cache evictor, a database provider, a SimpleCache, and
 * HTTP and cache-backed data source factories. create hands FireworkPlayerFactory a data source
 * factory: the cache-backed one when caching is on, a plain DefaultDataSource.Factory otherwise.
 * createLightPlayer uses only the shared looper. Because each part is built once, settings passed
 * on the call that builds it stay in force for later calls.
 */
package com.zendevia.player

import android.content.Context

import com.google.android.exoplayer2.database.DatabaseProvider
import com.google.android.exoplayer2.database.StandaloneDatabaseProvider
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.cache.Cache
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.upstream.cache.CacheEvictor
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import com.zendevia.player.player.LightPlayer
import com.zendevia.player.player.Player
import com.zendevia.player.player.internal.factory.FireworkPlayerFactory
import com.zendevia.player.player.internal.light.LightPlayerImpl
import com.zendevia.player.player.internal.threading.ProgressUpdateLooperImpl
import com.zendevia.player.player.layout.FwPlayerView
import com.zendevia.player.player.state.StartEventStateContainer

import java.io.File
import java.util.UUID

internal object PlayerFactory {

    /**
     * One looper instance is passed to every player built here, full and light alike.
     */
    private val progressUpdateLooper: ProgressUpdateLooperImpl = ProgressUpdateLooperImpl()

    /**
     * These fields start null, and each is filled by the matching private getter below on first
     * use; nothing resets them.
     */
    private var cacheEvictor: CacheEvictor? = null

    private var databaseProvider: DatabaseProvider? = null

    private var httpDataSource: DataSource.Factory? = null

    private var cacheEnabledDataSource: DataSource.Factory? = null

    private var simpleCache: Cache? = null

    fun createStartEventStateContainer(): StartEventStateContainer {
        return StartEventStateContainer()
    }

    fun create(
        context: Context,
        display: FwPlayerView,
        autoPlayOnComplete: Boolean,
        isCacheEnabled: Boolean,
        maxCacheSizeInBytes: Long,
        handleAudioFocus: Boolean,
        startEventStateContainer: StartEventStateContainer,
        playerConfigProvider: PlayerConfigProvider
    ): Player {
        // cache(...) is evaluated on every call, before isCacheEnabled is checked; it builds the
        // cache once and returns that same instance afterwards.
        return FireworkPlayerFactory.getExoPlayer(
            context,
            display,
            autoPlayOnComplete,
            cacheEnabledDatasourceFactory(context, isCacheEnabled, cache(context, cacheEvictor(maxCacheSizeInBytes))),
            handleAudioFocus,
            startEventStateContainer,
            progressUpdateLooper,
            playerConfigProvider
        )
    }

    fun createLightPlayer(context: Context, muteOnLaunch: Boolean): LightPlayer {
        return LightPlayerImpl(context, progressUpdateLooper, mutedOnLaunch = muteOnLaunch)
    }

    private fun cacheEnabledDatasourceFactory(
        context: Context,
        isCacheEnabled: Boolean,
        cache: Cache
    ): DataSource.Factory {
        // The cache-backed factory is built once and keeps the cache passed on that first call.
        // Misses go upstream through the shared HTTP factory, and FLAG_IGNORE_CACHE_ON_ERROR sends
        // reads to the network when the cache fails.
        if (isCacheEnabled) {
            if (cacheEnabledDataSource == null) {
                cacheEnabledDataSource = CacheDataSource.Factory().setCache(cache)
                    .setUpstreamDataSourceFactory(httpDataSourceFactory())
                    .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
            }

            return cacheEnabledDataSource!!
        } else {
            // With caching off, a new default factory is made on each call, and no cache is
            // involved.
            return DefaultDataSource.Factory(context)
        }
    }

    private fun cache(context: Context,cacheEvictor: CacheEvictor): Cache {
        simpleCache?.let { return it }
        // A random directory name is picked when the cache is first built, so the cache starts in
        // a new empty folder instead of reopening an earlier one.
        val cacheDir = File(context.cacheDir, UUID.randomUUID().toString())
        cacheDir.mkdirs()
        simpleCache = SimpleCache(cacheDir, cacheEvictor, databaseProvider(context))
        return simpleCache!!
    }

    private fun cacheEvictor(maxCacheSizeInBytes: Long): CacheEvictor {
        // The first call sets the size limit. Example: a first call with 100 MB and a later one
        // with 50 MB keep a 100 MB limit.
        if (cacheEvictor == null) {
            cacheEvictor = LeastRecentlyUsedCacheEvictor(maxCacheSizeInBytes)
        }
        return cacheEvictor!!
    }

    private fun databaseProvider(context: Context): DatabaseProvider {
        if (databaseProvider == null) {
            databaseProvider = StandaloneDatabaseProvider(context)
        }
        return databaseProvider!!
    }

    private fun httpDataSourceFactory(): DataSource.Factory {
        if (httpDataSource == null) {
            // Redirects that switch between http and https are followed.
            httpDataSource = DefaultHttpDataSource.Factory()
                .setAllowCrossProtocolRedirects(true)
        }
        return httpDataSource!!
    }
}
