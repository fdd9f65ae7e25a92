/*
 * A text span that draws and measures text with a typeface loaded from the app's "fonts/" asset
 * folder. Loaded typefaces sit in a static cache shared by every span and keyed by file name, so
 * later spans with the same font skip the asset load.
 */
package app.common;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.util.LruCache;

public class CustomTypefaceSpan extends MetricAffectingSpan {
    private Typeface typeface;
    /**
     * Holds at most 12 typefaces; beyond that the least recently used one is evicted and reloaded
     * on its next use.
     */
    private static LruCache typefaceCache = new LruCache(12);
    public CustomTypefaceSpan(Context context, String typefaceName) {
        typeface = (Typeface) typefaceCache.get(typefaceName);
        if (typeface == null) {
            // Loads through the application context, and the span keeps no reference to the
            // context it was given.
            typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), String.format("fonts/%s", typefaceName));
            // Cache the loaded Typeface
            typefaceCache.put(typefaceName, typeface);
        }
    }
    @Override
    public void updateDrawState(TextPaint p) {
        p.setTypeface(typeface);
        // Drawing and measuring apply the same typeface and subpixel flag, so measured widths
        // match what is drawn.
        p.setFlags(p.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }
    @Override
    public void updateMeasureState(TextPaint p) {
        p.setTypeface(typeface);
        p.setFlags(p.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }
}
