/*
 * Converts date-time strings in one of three fixed patterns to epoch milliseconds.
 * getSimpleDateFormat maps each enum constant to its pattern. The parse uses the device's default
 * locale and time zone, so month names and the resulting instant both depend on them.
 */
package app.date;

import app.log.Logger;

import java.text.SimpleDateFormat;

public abstract class DateUtils {
    private static String logTag = "DateUtils";

    public enum DateTimeFormat {DSPACE_31_Dec_2017_TCOLON_1_15_20_PM, DSLASH_31_Dec_2017_TCOLON_1_15_20_PM, DSLASH_31_12_2017_TCOLON_13_15_20}

    public static long getDateTimeMilliseconds(DateTimeFormat dateTimeFormat, String dateTime) {
        long dateTimeMili = 0;
        if (dateTimeFormat != null) {
            try {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(getSimpleDateFormat(dateTimeFormat));
                dateTimeMili = simpleDateFormat.parse(dateTime).getTime();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Logger.getInstance().logError(logTag, "getDateTimeMilliseconds >> dateTimeFormat: " + dateTimeFormat + " >> dateString: " + dateTime + " >> dateTimeMili: " + dateTimeMili);
        return dateTimeMili;
    }

    /**
     * The first two patterns use 12-hour hh with an AM/PM marker, and the third uses 24-hour HH. A
     * null or unmatched constant yields an empty pattern.
     */
    public static String getSimpleDateFormat(DateTimeFormat dateTimeFormat) {
        String format = "";
        if (dateTimeFormat == DateTimeFormat.DSPACE_31_Dec_2017_TCOLON_1_15_20_PM) {
            format = "dd MMM yyyy hh:mm:ss a";
        } else if (dateTimeFormat == DateTimeFormat.DSLASH_31_Dec_2017_TCOLON_1_15_20_PM) {
            format = "dd/MMM/yyyy hh:mm:ss a";
        } else if (dateTimeFormat == DateTimeFormat.DSLASH_31_12_2017_TCOLON_13_15_20) {
            format = "dd/MM/yyyy HH:mm:ss";
        }
        Logger.getInstance().logError(logTag, "getSimpleDateFormat >> dateTimeFormat: " + dateTimeFormat + " >> format: " + format);
        return format;
    }


}
