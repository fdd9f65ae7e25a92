/*
 * Checks the price text that AppUtils builds for listings and tiles. formatPrice turns an amount
 * into a string that shows cents only when there are some, and can round to whole units.
 * formatPriceSpan returns the same text in a span builder and strikes it through on request.
 * Robolectric supplies working android.text classes for the span checks.
 */
package ae.eltalia.shopping.parenting.utils;

import static org.junit.Assert.assertEquals;

import android.text.SpannableStringBuilder;
import android.text.style.StrikethroughSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The prices that the listings and product tiles print. */
@RunWith(RobolectricTestRunner.class)
public class AppUtilsPriceTest {

    @Test
    public void pricesShowCentsOnlyWhenThereAreSomeAndRoundOnRequest() {
        // 12.5 keeps its cents as two digits, so it prints 12.50 and not 12.5.
        assertEquals("12.50", AppUtils.formatPrice(12.5, false));
        // With rounding on, 12.5 goes up to 13 and the cents are dropped.
        assertEquals("13", AppUtils.formatPrice(12.5, true));
        assertEquals("39", AppUtils.formatPrice(39.0, false));
        // 12.004 has under a cent left over, so it prints as a whole 12 and not 12.00.
        assertEquals("12", AppUtils.formatPrice(12.004, false));
        // Large whole amounts print with no grouping separator: 1250, not 1,250.
        assertEquals("1250", AppUtils.formatPrice(1250, false));
    }

    @Test
    public void theStruckOutOldPriceCoversTheWholeAmount() {
        SpannableStringBuilder old = AppUtils.formatPriceSpan(49.0, false, true);
        assertEquals("49", old.toString());
        StrikethroughSpan[] strike = old.getSpans(0, old.length(), StrikethroughSpan.class);
        assertEquals(1, strike.length);
        // The span's end minus its start equals the text length, so the line covers every
        // character of 49 and not just part of it.
        assertEquals(old.length(), old.getSpanEnd(strike[0]) - old.getSpanStart(strike[0]));
        // With the third argument false, no strikethrough span is found over the two characters.
        assertEquals(0, AppUtils.formatPriceSpan(49.0, false, false).getSpans(0, 2, StrikethroughSpan.class).length);
    }
}
