package analytics;

import app.config3.AppController2;
import app.log.Logger;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ReplacementSpan;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Constructs a SpannableStringBuilder to style, format and annotate a body of text with
 * the pattern recognizer specified in the builder.
 */
public class PatternEditableBuilder {

    /**
     * Rules run in the order added, and each makes its own pass over the text.
     */
    ArrayList<PatternSpec> spanRules = new ArrayList<PatternSpec>();

    /**
     * Add a spec for a pattern to search for
     *
     * @param pattern       the regex pattern ex. Pattern.compile("#\\w+")) for searching tags
     * @param styler        optional SpanStyler
     * @param clickListener optional SpanClickListener
     * @return this builder.
     */
    public PatternEditableBuilder addPattern(Pattern pattern,
                                             SpanStyler styler, SpanClickListener clickListener) {

        spanRules.add(new PatternSpec(pattern, styler, clickListener));

        return this;
    }

    /**
     * Constructs a SpannableStringBuilder to style all matched text
     *
     * @param raw text to construct
     * @return a SpannableStringBuilder constructed with the specified pattern
     */
    public SpannableStringBuilder
    buildLinkedText(CharSequence raw) {

        SpannableStringBuilder text = new SpannableStringBuilder(raw);

        for (PatternSpec rule : spanRules) {

            // Matching runs on the builder itself. Spans from earlier rules never change the
            // characters, so match offsets stay valid.
            Matcher matcher = rule.pattern.matcher(text);

            while (matcher.find()) {

                int spanBegin = matcher.start();
                int spanEnd = matcher.end();
                text.setSpan(new ClickableLinkSpan(rule),
                        spanBegin, spanEnd, 0);
                String s = text.toString().substring(spanBegin, spanEnd);
                // Only matches containing "/" get a shortened display span; others are shown as
                // typed.
                if (s.contains("/")) {
                    String s1 = s;
                    try {
                        if (s.contains("://")) {
                            s1 = s.split("://")[1];
                            if (s1.contains("/")) {
                                // The mobile "/m/" segment is dropped first so that it is not
                                // taken as the kept path segment.
                                if (s1.contains("www.tinyshop.example/m")) {
                                    s1 = s1.replace("www.tinyshop.example/m/", "www.tinyshop.example/");
                                    Logger.getInstance().logError("PatternEditableBuilder","s1 tinyshop.example/m:"+s1);
                                }
                                int lastIndex = s1.indexOf("/");
                                int nextIndex = s1.indexOf("/", s1.indexOf("/") + 1);
                                if (nextIndex != -1) {
                                    lastIndex = nextIndex;
                                } else if (s1.indexOf("?") != -1) {
                                    lastIndex = s1.indexOf("?");
                                }
                                Logger.getInstance().logError("PatternEditableBuilder","s1:"+s1 +"lastIndexOf:"+lastIndex);
                                s = s1.substring(0, lastIndex);
                                Logger.getInstance().logError("PatternEditableBuilder","urlShort:"+s);
                            } else
                                s = s1;
                        }

                    } catch (Exception e) {
                        // On any failure, such as nothing after "://", s is still the full matched
                        // text.
                        Logger.getInstance().logError("PatternEditableBuilder","in Exceptions:"+s);
                    }

                    // Draws s in place of the match. The underlying characters are unchanged, so a
                    // click still reports the full match.
                    text.setSpan(new UrlReplacementSpan(s),
                            spanBegin, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }

        return text;
    }

    /**
     * Linkifies the TextView with all the formatting specified by the added patterns.
     *
     * @param view to be linkified.
     */
    public void linkifyView(TextView view) {

        CharSequence text = view.getText();
        SpannableStringBuilder spanBuilder = buildLinkedText(text);
        view.setText(spanBuilder);

        // Without LinkMovementMethod, ClickableSpan.onClick never fires in a TextView.
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }

    //An abstract class that defines styling to spans
    public static abstract class SpanStyler {

        abstract void
        applyStyle(TextPaint paint);
    }

    //Interface to get single click listener callback
    public interface SpanClickListener {
        void
        onSpanClicked(String text, TextView view);
    }

    //Maintains pairs of span styler and listeners to a regex pattern
    public class PatternSpec {
        public SpanStyler styler;
        public SpanClickListener clickListener;
        public Pattern pattern;

        public PatternSpec(Pattern pattern, SpanStyler styler, SpanClickListener clickListener) {
            this.pattern = pattern;
            this.styler = styler;
            this.clickListener = clickListener;
        }
    }

    //Class enables usage for clicked ranges detection and action.
    public class ClickableLinkSpan extends ClickableSpan {

        PatternSpec spec;

        public ClickableLinkSpan(PatternSpec spec) {
            this.spec = spec;
        }

        public void
        onClick(View widget) {

            if (spec.clickListener != null) {

                TextView tv = (TextView) widget;
                Spanned text = (Spanned) tv.getText();

                // Offsets are looked up from this span at click time, so the listener gets the
                // original characters, not the shortened display text.
                int spanBegin = text.getSpanStart(this);
                int spanEnd = text.getSpanEnd(this);

                CharSequence seq = text.subSequence(spanBegin, spanEnd);

                spec.clickListener.onSpanClicked(seq.toString(), tv);
            }

            widget.invalidate();
        }

        public void
        updateDrawState(TextPaint paint) {

            // The parent runs before the styler, so any colour or underline the styler sets
            // overrides ClickableSpan's link defaults.
            super.updateDrawState(paint);

            if (spec.styler != null) {

                spec.styler.applyStyle(paint);
            }
        }
    }

    //Class replaces source hyper link with human readable text formats
    class UrlReplacementSpan extends ReplacementSpan {
        Rect bounds;
        String url;
        protected final int spacing;

        public UrlReplacementSpan(String url) {
            this.url = url;
            this.spacing = 0;
            bounds = new Rect();
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            canvas.save();

            canvas.translate(x, y);
            paint.setColor(Color.BLUE);
            Typeface font = Typeface.createFromAsset(AppController2.getInstance().getContext().getAssets(), "fonts/Roboto-Regular.ttf");
            paint.setUnderlineText(true);
            paint.setTypeface(font);


            // The field itself is shortened to 35 characters plus "...", as getSize does. A
            // 40-character url draws as 38 characters.
            if (url.length() > 35) {
                url = url.substring(0, 35) + "...";
            }
            canvas.drawText(url, 0, 0, paint);
            canvas.restore();
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            Logger.getInstance().logError("PatternEditableBuilder","mText.length():"+url.length());
            if (url.length() > 35) {
                url = url.substring(0, 35) + "...";
            }
            Paint measurePaint = new Paint(paint);
            measurePaint.setTypeface(Typeface.createFromAsset(AppController2.getInstance().getContext().getAssets(), "fonts/Roboto-Regular.ttf"));
            measurePaint.getTextBounds(url, 0, url.length(), bounds);
            // Width is the right edge of the text bounds. fm is left untouched, so the line height
            // comes from the surrounding text.
            return bounds.right;
        }
    }
}
