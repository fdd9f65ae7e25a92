/*
 * TextView that loads a Roboto or Cairo font from assets, depending on whether the cached app
 * language is Arabic. It can also cap its text at a number of lines by trimming it and appending
 * "..." plus a postfix. The XML constructor reads the font index, the postfix resource and the
 * line cap; any cap other than Integer.MAX_VALUE turns ellipsizing on. With ellipsizing on,
 * setText stores the caller's text in originalText and triggers measure. onMeasure then rewrites
 * the displayed text, and it sets ignoreTextChange so that its own setText calls go straight to
 * TextView.
 */
package eltalia.commonlibrary.ae.app.utils;

import app.common.TypefaceCache;
import app.config3.AppController2;
import app.resource.StyleableRes;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class RobotoTextView extends TextView {

	/**
	 * Both default to 1 when the attribute is missing, and fontType 1 selects the light font.
	 */
	int fontIndex = 1, fontStyle = 1;
	/**
	 * Integer.MAX_VALUE means no cap; every ellipsizing check compares against it.
	 */
	private int maxLinesForEllipsize = Integer.MAX_VALUE;
	private String postfixForEllipsize = "";
	/**
	 * Set once the postfix or ellipsis has been added to originalText, so later measure passes do
	 * not append it again. Each external setText clears it.
	 */
	private boolean postfixApplied = false;
	private String originalText;
	/**
	 * Set just before an internal setText and cleared inside that call, so it marks exactly one
	 * call as internal.
	 */
	private boolean ignoreTextChange = false;
	/**
	 * 1 when a real line cap is set and 0 otherwise; setText reads it to decide whether to defer
	 * to onMeasure.
	 */
	private int ellipsizeEnabled = 0;
	Context context;

	/**
	 * This reads the shared cache helper on every call, so each font path method reflects the
	 * current language.
	 */
	public static boolean isArabicFont() {
		return AppController2.cacheHelper.isArabicLanguage();
	}

	/**
	 * For example, in Arabic with bPrefix true this returns "fonts/Cairo-Bold.ttf"; with bPrefix
	 * false it returns only the file name.
	 */
	public static String getBoldFontPath(boolean bPrefix) {
		String fontPath = null;
		if (isArabicFont()) {
			fontPath = "Cairo-Bold.ttf";
		} else {
			fontPath = "Roboto-Bold.ttf";
		}

		if (bPrefix) {
			fontPath = "fonts/" + fontPath;
		}
		return fontPath;
	}

	public static String getRegularFontPath(boolean bPrefix) {
		String fontPath = null;
		if (isArabicFont()) {
			fontPath = "Cairo-Regular.ttf";
		} else {
			fontPath = "Roboto-Regular.ttf";
		}

		if (bPrefix) {
			fontPath = "fonts/" + fontPath;
		}
		return fontPath;
	}

	public static String getItalicFontPath(boolean bPrefix) {
		String fontPath = null;
		if (isArabicFont()) {
			fontPath = "Roboto-Italic.ttf";
		} else {
			fontPath = "Roboto-Italic.ttf";
		}

		if (bPrefix) {
			fontPath = "fonts/" + fontPath;
		}
		return fontPath;
	}

	public static String getLightFontPath(boolean bPrefix) {
		String fontPath = null;
		if (isArabicFont()) {
			fontPath = "Cairo-Light.ttf";
		} else {
			fontPath = "Roboto-Light.ttf";
		}

		if (bPrefix) {
			fontPath = "fonts/" + fontPath;
		}
		return fontPath;
	}

	public static String getMediumFontPath(boolean bPrefix) {
		String fontPath = null;
		if (isArabicFont()) {
			fontPath = "Cairo-Medium.ttf";
		} else {
			fontPath = "Roboto-Medium.ttf";
		}

		if (bPrefix) {
			fontPath = "fonts/" + fontPath;
		}
		return fontPath;
	}

	public static String getRegularFontName(boolean bPrefix) {
		String fontPath = null;
		if (isArabicFont()) {
			fontPath = "Cairo-Regular.ttf";
		} else {
			fontPath = "Roboto-Regular.ttf";
		}

		if (bPrefix) {
			fontPath = "fonts/" + fontPath;
		}
		return fontPath;
	}

	public int getMaxLinesForEllipsize() {
		return maxLinesForEllipsize;
	}

	public String getPostfixForEllipsize() {
		return postfixForEllipsize;
	}

	// Only fontType selects the typeface; fontStyle is not used
	public void applyFont(int fontType, int fontStyle) {
		Typeface typeface;
		// 1 is light, 2 regular, 4 bold, 6 medium and 7 italic; any other value falls to the
		// regular font.
		switch (fontType) {
			case 1:
				typeface = TypefaceCache.loadTypeface(context, getLightFontPath(true));
				break;
			case 2:
				typeface = TypefaceCache.loadTypeface(context, getRegularFontName(true));
				break;
			case 4:
				typeface = TypefaceCache.loadTypeface(context, getBoldFontPath(true));
				break;
			case 6:
				typeface = TypefaceCache.loadTypeface(context, getMediumFontPath(true));
				break;
			case 7:
				typeface = TypefaceCache.loadTypeface(context, getItalicFontPath(true));
				break;
			default:
				typeface = TypefaceCache.loadTypeface(context, getRegularFontPath(true));
				break;
		}
		// NORMAL is passed so no synthetic bold or italic is added on top of the loaded file.
		setTypeface(typeface, Typeface.NORMAL);
	}

	/**
	 * This constructor applies no font and leaves ellipsizing off; callers must use applyFont and
	 * setMaxLinesForEllipsize afterwards.
	 */
	public RobotoTextView(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// ALL Pre-condition Check
		if (maxLinesForEllipsize != Integer.MAX_VALUE) {

			try {
				Layout layout = getLayout();
				if (layout != null) {

					// The line count comes from the layout that super.onMeasure just built, so
					// this check has to come after it.
					if (layout.getLineCount() > maxLinesForEllipsize) {
						// Text does not fit: shorten it, append the ellipsis and postfix, and measure again
						String ellipsizeString = "..." + postfixForEllipsize;

						// Empty text, or text no longer than the suffix, is left untouched and
						// stays over the cap.
						if (!TextUtils.isEmpty(originalText) && originalText.length() > ellipsizeString.length()) {
							// Say the text has 30 chars and the postfix " more" makes an 8-char
							// suffix. Then 21 chars are kept and 29 are shown. The next pass keeps
							// 20 and shows 28, so each later pass is one character shorter.
							originalText = originalText.substring(0, originalText.length() - 1 - ellipsizeString.length());
							ignoreTextChange = true;
							postfixApplied = true;
							setText(originalText + ellipsizeString);
							originalText = originalText + ellipsizeString;
							// This re-enters onMeasure, which repeats until the lines fit or the
							// text is too short to trim.
							measure(widthMeasureSpec, heightMeasureSpec);
						}
					} else if (!postfixApplied) {

						// When the text fits on the first pass after an external setText, only the
						// postfix is appended, with no ellipsis.
						postfixApplied = true;
						ignoreTextChange = true;
						setText(originalText + postfixForEllipsize);
						originalText = originalText + postfixForEllipsize;
					} else {
						// Later passes show the stored text again unchanged.
						ignoreTextChange = true;
						setText(originalText);
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	public void setMaxLinesForEllipsize(int maxLinesForEllipsize) {
		this.maxLinesForEllipsize = maxLinesForEllipsize;
		// No layout is requested here; the cap applies on the next measure pass, using the
		// originalText that setText kept.
		if (maxLinesForEllipsize != Integer.MAX_VALUE) {
			ellipsizeEnabled = 1;
		} else {
			ellipsizeEnabled = 0;
		}

	}

	public void setPostfixForEllipsize(String postfixForEllipsize) {
		// Null becomes "" so the string joins in onMeasure never insert the word null.
		if (postfixForEllipsize != null) {
			this.postfixForEllipsize = postfixForEllipsize;
		} else {
			this.postfixForEllipsize = "";
		}
	}

	@Override
	public void setText(CharSequence text, BufferType type) {

		// With ellipsizing on, caller text is stored as originalText and displayed by onMeasure;
		// internal calls pass through because ignoreTextChange is set. Text shown while it is off
		// (such as a layout's text, set before its maxLines is read) is kept for when it is on.
		if (ellipsizeEnabled == 1 && !ignoreTextChange) {
			originalText = String.valueOf(text);
			postfixApplied = false;
			// The text is not handed to TextView here; the measure pass runs onMeasure, which
			// chooses what to display.
			measure(this.getMeasuredWidth(), this.getMeasuredHeight());
		} else {
			super.setText(text, type);
			if (!ignoreTextChange) originalText = getText().toString();
			// Resetting here limits the flag to the single internal call that set it.
			ignoreTextChange = false;
		}
	}

	public RobotoTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableRes.RobotoTextViewAttrs);

		try {
			fontIndex = a.getInteger(StyleableRes.fontIndexAttr, 1);
			fontStyle = a.getInteger(StyleableRes.fontStyleAttr, 1);
			applyFont(fontIndex, fontStyle);
			// Resource id 0 means the attribute is absent; the postfix must be a string resource,
			// not literal text.
			if (a.getResourceId(StyleableRes.postfixAttr, 0) != 0) {
				postfixForEllipsize = context.getString(a.getResourceId(StyleableRes.postfixAttr, 0));
			} else {
				postfixForEllipsize = "";
			}
			maxLinesForEllipsize = a.getInteger(StyleableRes.maxLinesAttr, Integer.MAX_VALUE);

			if (maxLinesForEllipsize != Integer.MAX_VALUE) {
				ellipsizeEnabled = 1;
			} else {
				ellipsizeEnabled = 0;
			}
		} finally {
			// finally recycles the array even if applyFont throws.
			a.recycle();
		}

	}

}
