/*
 * Hands out one shared Volley request queue and one image loader built on that queue, each created
 * on its first request and reused after that. getInstance makes the single instance under a
 * class-wide lock. Both getters lock the instance, so simultaneous first calls still build only
 * one queue and one loader.
 */
package app.config3;

import android.graphics.Bitmap;
import android.util.LruCache;

import app.log.AppContextHolder;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * The app's one Volley queue, made on first use from the application context, and the image
 * loader that shares it, with a memory cache of recent bitmaps.
 */
public class VolleyManager {

    private static VolleyManager instance;
    private RequestQueue requestQueue;
    private ImageLoader imageLoader;

    private VolleyManager() {
    }

    public static synchronized VolleyManager getInstance() {
        if (instance == null) {
            instance = new VolleyManager();
        }
        return instance;
    }

    public synchronized RequestQueue getVolleyQueue() {
        if (requestQueue == null) {
            // AppContextHolder must already hold a context. Using the application context means
            // the queue keeps no activity alive.
            requestQueue = Volley.newRequestQueue(AppContextHolder.getInstance().getContext().getApplicationContext());
        }
        return requestQueue;
    }

    public synchronized ImageLoader getRequestQueue() {
        if (imageLoader == null) {
            // sizeOf is not overridden, so LruCache counts entries rather than bytes. At most 40
            // bitmaps stay in memory, and the least recently used one is evicted first.
            final LruCache<String, Bitmap> cache = new LruCache<>(40);
            // getVolleyQueue takes the same monitor the caller already holds, which Java monitors
            // allow. Image requests then go through the shared queue.
            imageLoader = new ImageLoader(getVolleyQueue(), new ImageLoader.ImageCache() {
                @Override
                public Bitmap getBitmap(String url) {
                    return cache.get(url);
                }

                @Override
                public void putBitmap(String url, Bitmap bitmap) {
                    cache.put(url, bitmap);
                }
            });
        }
        return imageLoader;
    }
}
