/*
 * Loads icon-font typefaces from the app's assets once, and returns the cached Typeface on later
 * calls through one lazily created shared instance. Each getter builds its asset path and looks it
 * up in an LRU cache keyed by that path. On a miss it creates the typeface and stores it. Two
 * getters share one cache and the third uses its own.
 */
package app.common;

import android.content.Context;
import android.graphics.Typeface;

public class FontCache {

    /**
     * The caches below are static but are only created in the constructor, so they stay null until
     * getInstance has run once.
     */
    private static FontCache instance = null;
    private static androidx.collection.LruCache<String, Typeface> typefaceCache = null;
    private static androidx.collection.LruCache<String, Typeface> appFontCache = null;
    private static androidx.collection.LruCache<String, Typeface> iconFontCache = null;

    private FontCache() {
        typefaceCache = new androidx.collection.LruCache<String, Typeface>(12);
        appFontCache = new androidx.collection.LruCache<String, Typeface>(12);
        iconFontCache = new androidx.collection.LruCache<String, Typeface>(12);
        if (instance != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }
    }

    /**
     * The second null check inside the lock keeps two threads that both saw null from each
     * building an instance.
     */
    public static FontCache getInstance() {
        if (instance == null) {
            synchronized (FontCache.class) {
                if (instance == null) {
                    instance = new FontCache();
                }
            }
        }
        return instance;
    }

    /**
     * Every exception is caught, so when the asset cannot be loaded the still-null typeface is
     * returned. A failed load is not cached, so the next call tries again.
     */
    public Typeface getCommunityFontIcons(Context context) {
        String fontName = "";
        Typeface typeface = null;
        try {
            fontName = "fonts/community_font_icons.ttf";
            typeface = typefaceCache.get(fontName);
            if (typeface == null) {
                typeface = Typeface.createFromAsset(context.getAssets(), fontName);
                typefaceCache.put(fontName, typeface);
            }
        } catch (Exception ex) {

        }
        return typeface;
    }

    public Typeface getFcMeFontIcons(Context context) {
        String fontName = "";
        Typeface typeface = null;
        try {
            fontName = "fonts/fc-me-font-icons.ttf";
            typeface = typefaceCache.get(fontName);
            if (typeface == null) {
                typeface = Typeface.createFromAsset(context.getAssets(), fontName);
                typefaceCache.put(fontName, typeface);
            }
        } catch (Exception ex) {

        }
        return typeface;
    }


    /**
     * Uses appFontCache rather than typefaceCache, so this font takes none of the twelve slots
     * that the other two getters share.
     */
    public Typeface getFcAppFontIcons(Context context) {
        String fontName = "";
        Typeface typeface = null;
        try {
            fontName = "fonts/fc_app_font_icons.ttf";
            typeface = appFontCache.get(fontName);
            if (typeface == null) {
                typeface = Typeface.createFromAsset(context.getAssets(), fontName);
                appFontCache.put(fontName, typeface);
            }
        } catch (Exception ex) {

        }
        return typeface;
    }
}
