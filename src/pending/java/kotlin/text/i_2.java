/*
 * Regex helpers: a searches from index i, b requires the whole input to match, and both return
 * null on no match or else an h_2 over the matcher and input; c turns group i's bounds into an
 * IntRange.
 */
package kotlin.text;

import java.util.regex.Matcher;

import kotlin.ranges.IntRange;

public abstract class i_2 {
    public static final MatchResult a(Matcher matcher, int i, CharSequence charSequence) {
        return d(matcher, i, charSequence);
    }

    public static final MatchResult b(Matcher matcher, CharSequence charSequence) {
        return e(matcher, charSequence);
    }

    public static final IntRange c(java.util.regex.MatchResult matchResult, int i) {
        return f(matchResult, i);
    }

    private static final MatchResult d(Matcher matcher, int i, CharSequence charSequence) {
        // Matcher.find(int) resets the matcher first and throws IndexOutOfBoundsException when i
        // is negative or past the input length.
        return !matcher.find(i) ? null : new h_2(matcher, charSequence);
    }

    private static final MatchResult e(Matcher matcher, CharSequence charSequence) {
        return !matcher.matches() ? null : new h_2(matcher, charSequence);
    }

    private static final IntRange f(java.util.regex.MatchResult matchResult, int i) {
        // until excludes the end, so a group with start 2 and end 5 gives 2..4.
        return kotlin.ranges.RangesKt.until(matchResult.start(i), matchResult.end(i));
    }
}
