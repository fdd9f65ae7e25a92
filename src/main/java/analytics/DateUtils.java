package analytics;

import android.text.TextPaint;
import android.util.Patterns;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import eltalia.parenting.app.community.ItemSelectionListener;

/**
 * Date checks and formats of the kick counter, and the clickable links of community texts.
 */
public abstract class DateUtils {

    /**
     * A child's date as the profile stores it, "dd-MMM-yyyy" (for example "05-Jan-2024"), is valid
     * when it parses as such.
     */
    public static boolean isValidDate(String date) {
        return parse(date, "dd-MMM-yyyy") != null;
    }

    public static boolean isValidDateOfBirth(String date) {
        return isValidDate(date);
    }

    /**
     * The time of day of a session start as the server sends it ("yyyy-MM-dd HH:mm:ss"), as
     * "hh:mm a"; text that does not parse is returned as it is.
     */
    public static String formatTime(String dateTime) {
        Date parsed = parse(dateTime, "yyyy-MM-dd HH:mm:ss");
        if (parsed == null) {
            parsed = parse(dateTime, "HH:mm:ss");
        }
        if (parsed == null) {
            return dateTime == null ? "" : dateTime;
        }
        return new SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(parsed);
    }

    private static Date parse(String text, String pattern) {
        if (text == null || text.trim().length() == 0) {
            return null;
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
            format.setLenient(false);
            return format.parse(text.trim());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Turns the web links in the view's text into links drawn in linkColor, highlighted in
     * highlightColor while pressed; a tapped link goes to the listener as its text.
     */
    public static void setClickableText(TextView view, final int linkColor, int highlightColor, final ItemSelectionListener listener) {
        view.setLinkTextColor(linkColor);
        view.setHighlightColor(highlightColor);
        new PatternEditableBuilder().addPattern(Patterns.WEB_URL, new PatternEditableBuilder.SpanStyler() {
            @Override
            void applyStyle(TextPaint paint) {
                paint.setColor(linkColor);
            }
        }, new PatternEditableBuilder.SpanClickListener() {
            @Override
            public void onSpanClicked(String text, TextView textView) {
                if (listener != null) {
                    listener.onItemSelected(text);
                }
            }
        }).linkifyView(view);
    }

    public static void applyLinkStyle(TextView view, int linkColor, int highlightColor, ItemSelectionListener listener) {
        setClickableText(view, linkColor, highlightColor, listener);
    }

    public static void applyClickableText(TextView view, int linkColor, int highlightColor, ItemSelectionListener listener) {
        setClickableText(view, linkColor, highlightColor, listener);
    }
}
