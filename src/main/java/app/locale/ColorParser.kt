package app.locale

import android.graphics.Color

/**
 * Szöveges színmegadást alakít int színértékké.
 * A "0x"/"0X" kezdetű szöveg hexadecimális számként, minden más
 * Color.parseColor-ral kerül értelmezésre.
 */
object ColorParser {
    /**
     * Ha igaz, a "#RRGGBBAA" és a "0xRRGGBBAA" alakban az alfa az utolsó bájt,
     * ezért értelmezés előtt előre kerül.
     */
    private var alphaLast = false

    /**
     * @param s Color.parseColor által értelmezhető szöveg
     * @return a szín int értéke; alphaLast esetén a "#RRGGBBAA" alakot "#AARRGGBB"-ként értelmezi
     * @throws IllegalArgumentException
     */
    private fun parseHexColor(s: String): Int {
        // Only the 9-character "#RRGGBBAA" form is reordered. For example, "#11223344" becomes
        // "#44112233". Shorter forms are passed to Color.parseColor unchanged.
        return if (alphaLast && s.length == 9 && s.startsWith("#")) {
            android.graphics.Color.parseColor(
                (s.substring(0, 1) + s.substring(7, 9) + s.substring(
                    1,
                    7
                ))
            )
        } else android.graphics.Color.parseColor(s)
    }

    /**
     * @param s "0x" vagy "0X" kezdetű hexadecimális szöveg
     * @return a szín int értéke; alphaLast esetén a "0xRRGGBBAA" alakot "0xAARRGGBB"-ként értelmezi
     * @throws NumberFormatException
     */
    private fun parseIntColor(s: String): Int {
        // The value is decoded as a Long so that 8 hex digits above 0x7FFFFFFF still parse.
        // toInt() then keeps the low 32 bits, so 0xFF000000 gives -16777216.
        return if (alphaLast && s.length == 10) {
            java.lang.Long.decode(
                s.substring(0, 2) + s.substring(8, 10) + s.substring(
                    2,
                    8
                )
            ).toInt()
        } else java.lang.Long.decode(s).toInt()
    }

    /**
     * @param color "0x"/"0X" kezdetű hexadecimális szám vagy Color.parseColor által értelmezhető szöveg
     * @return a szín int értéke
     * @throws  IllegalArgumentException
     *
     * @throws NumberFormatException
     */
    fun parseColor(color: String): Int {
        // Any other text, including "#RRGGBB" and color names, goes to Color.parseColor.
        return if (color.startsWith("0x") || color.startsWith("0X")) {
            parseIntColor(color)
        } else {
            parseHexColor(color)
        }
    }

    /**
     *  @param alphaLast igaz, ha a színekben az alfa az utolsó bájt
     */
    fun setAlphaLast(alphaLast: Boolean) {
        // This is a single shared flag, so it changes how every later call parses.
        ColorParser.alphaLast = alphaLast
    }
}
