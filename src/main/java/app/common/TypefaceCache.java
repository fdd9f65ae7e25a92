/*
 * Loads typefaces from the app assets by path and caches them for the life of the process in a
 * Hashtable shared by all callers. A failed load is logged and returns null without being cached,
 * so the next call tries the load again.
 */
package app.common;

import android.content.Context;
import android.graphics.Typeface;

import app.log.Logger;

import java.util.Hashtable;

public abstract class TypefaceCache {

    // List of cached Type Faces
    private static final Hashtable typefaceCache = new Hashtable();

    public static Typeface loadTypeface(Context context, String typefaceName) {
        // The lock covers both the check and the load, so two threads asking for the same font
        // load it only once.
        synchronized (typefaceCache) {

            // The name is used as the full asset path, with no folder prefix added.
            if (!typefaceCache.containsKey(typefaceName)) {
                try {
                    typefaceCache.put(typefaceName, Typeface.createFromAsset(context.getAssets(), typefaceName));
                } catch (Exception e) {
                    // The font could not be loaded from the assets
                    Logger.getInstance().logError("Typefaces", "Could not get typeface '" + typefaceName + "' because " + e.getMessage());
                    return null;
                }
            }

            return (Typeface) typefaceCache.get(typefaceName);
        }
    }
}
