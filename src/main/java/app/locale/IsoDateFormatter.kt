package app.locale

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object IsoDateFormatter {

    fun formatTimestamp(date: Date): String {
        // The root locale and default time zone are used, so offsets look like +0200.
        val sdf: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.ROOT)
        sdf.timeZone = TimeZone.getDefault()
        return sdf.format(date)
    }
}
