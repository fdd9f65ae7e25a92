/*
 * TextView that sets an icon typeface from FontCache.getFcAppFontIcons when it is built outside
 * the layout editor. The fontAsset attribute value appears only in the fallback message string; it
 * does not choose the typeface. Any exception during setup is caught and printed, and the view
 * keeps its default typeface.
 */
package eltalia.commonlibrary.ae.app.utils;

import app.common.FontCache;
import app.resource.StyleableRes;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class FcIconFontFace extends AppCompatTextView {

    public FcIconFontFace(Context context) {
        this(context, null);
    }

    public FcIconFontFace(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FcIconFontFace(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if (context != null) {
            try {
                // In the layout preview this returns before FontCache is touched, so the preview
                // shows the default typeface.
                if (isInEditMode()) {
                    return;
                }

                TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableRes.IconFontFaceAttrs);
                if (typedArray != null) {
                    String fontAsset = typedArray.getString(StyleableRes.fontAssetAttr);
                    // The array is recycled right after its one string is read, before the font
                    // lookup, so it is released even if that lookup throws.
                    typedArray.recycle();
                    Typeface tf = FontCache.getInstance().getFcAppFontIcons(context);

                    if (tf != null) {
                        setTypeface(tf);
                    } else {
                        String.format("Could not create a font from asset: %s", fontAsset);
                    }
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

}
