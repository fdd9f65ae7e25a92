/*
 * TextView that sets the typeface returned by FontCache.getFcMeFontIcons, except in the layout
 * editor. Exceptions from reading attributes or loading the font go to an empty catch block. A
 * failure therefore leaves the default typeface and writes nothing to the log.
 */
package eltalia.commonlibrary.ae.app.utils;

import app.common.FontCache;
import app.resource.StyleableRes;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class IconFontFaceCurrency extends TextView {

    public IconFontFaceCurrency(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconFontFaceCurrency(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        try {
            if (isInEditMode()) {
                return;
            }
            TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableRes.IconFontFaceAttrs);
            if (typedArray != null) {
                String fontAsset = typedArray.getString(StyleableRes.fontAssetAttr);
                typedArray.recycle();
                // If this returns null, the view keeps the typeface it was inflated with.
                Typeface tf = FontCache.getInstance().getFcMeFontIcons(context);

                if (tf != null) {
                    setTypeface(tf);
                } else {
                    String.format("Could not create a font from asset: %s", fontAsset);
                }
            }

        } catch (Exception e) {

        }
    }

}
