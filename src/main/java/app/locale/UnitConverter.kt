package app.locale

import android.content.Context
import android.util.TypedValue

/** Sizes that JS gives in dp or sp, as pixels of this screen. */
object UnitConverter {
    fun convertDpToPx(dp: Number, context: Context): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics).toInt()

    fun convertSpToSpPx(sp: Number, context: Context): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp.toFloat(), context.resources.displayMetrics).toInt()
}

object SizeConverter {
    fun dpToPx(dp: Float, context: Context): Int = UnitConverter.convertDpToPx(dp, context)
}
