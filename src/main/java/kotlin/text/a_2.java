/*
 * Char helpers for decimal digit parsing, in throwing and null-returning forms, and for equality
 * with optional case folding.
 */
package kotlin.text;

class a_2 extends CharsKt__CharJVMKt {
    public static int digitToInt(char c) {
        // A negative digitOf result means c is not a decimal digit; e.g. '7' returns 7 while 'x'
        // throws.
        int a = CharsKt__CharJVMKt.digitOf(c, 10);
        if (a < 0) {
            throw new IllegalArgumentException("Char " + c + " is not a decimal digit");
        }
        return a;
    }

    /**
     * Same check as digitToInt, but returns null instead of throwing.
     */
    public static Integer digitToIntOrNull(char c) {
        Integer a = CharsKt__CharJVMKt.digitOf(c, 10);
        return a.intValue() < 0 ? null : a;
    }

    /**
     * Equal chars match at once; otherwise, only with ignoreCase, they match if their uppercase
     * forms agree or the lowercase forms of those uppercase forms agree, so 'a' and 'A' compare
     * equal.
     */
    public static final boolean equals(char lhs, char rhs, boolean ignoreCase) {
        if (lhs == rhs) {
            return true;
        }
        if (!ignoreCase) {
            return false;
        }
        char upperLhs = Character.toUpperCase(lhs);
        char upperRhs = Character.toUpperCase(rhs);
        if (upperLhs == upperRhs) {
            return true;
        }
        return Character.toLowerCase(upperLhs) == Character.toLowerCase(upperRhs);
    }

    public a_2() {
    }
}
