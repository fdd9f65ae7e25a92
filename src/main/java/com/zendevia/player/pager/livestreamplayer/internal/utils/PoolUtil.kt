/*
 * Keeps one lazily created pool of up to 200 reusable objects, handing out LinkedLists and taking
 * back cleared ones.
 */
package com.zendevia.player.pager.livestreamplayer.internal.utils

import androidx.core.util.Pools
import java.util.LinkedList

internal class PoolUtil private constructor(){
    var pool = Pools.SimplePool<Any>(200)

    companion object {

        private val sharedInstance: PoolUtil by lazy { PoolUtil() }

        fun getInstance() = sharedInstance

        fun <T>acquireList() : LinkedList<T> {
            // An empty pool or a pooled object that is not a LinkedList yields a new list.
            return getInstance().pool.acquire() as? LinkedList<T> ?: LinkedList()
        }

        fun <T>releaseList(list: LinkedList<T>?) {
            list?.let {
                list.clear()
                getInstance().pool.release(list)
            }
        }
    }
}
