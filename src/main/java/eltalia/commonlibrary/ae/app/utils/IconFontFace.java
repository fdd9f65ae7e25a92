/*
 * TextView that sets the typeface returned by FontCache.getCommunityFontIcons, except in the
 * layout editor. Unlike the other icon views, this constructor has no try block, so an exception
 * from reading attributes or from FontCache reaches whoever inflates the view.
 */
package eltalia.commonlibrary.ae.app.utils;

import app.common.FontCache;
import app.resource.StyleableRes;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class IconFontFace extends TextView {

    public IconFontFace(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconFontFace(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if (isInEditMode()) {
            return;
        }

        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableRes.IconFontFaceAttrs);
        if (typedArray != null) {
            String fontAsset = typedArray.getString(StyleableRes.fontAssetAttr);
            // Recycling right after the single read releases the array before the font lookup.
            typedArray.recycle();
            Typeface tf = FontCache.getInstance().getCommunityFontIcons(context);

            if (tf != null) {
                setTypeface(tf);
            } else {
                String.format("Could not create a font from asset: %s", fontAsset);
            }
        }
    }

}
