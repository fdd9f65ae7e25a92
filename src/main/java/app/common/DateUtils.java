/*
 * Date helpers that turn a dd-MMM-yyyy string into a signed count of whole months from now, format
 * a millisecond span as a short label, and compare two date strings parsed with separate patterns.
 * The methods keep no state beyond the log tag. Parse failures are reported and turned into
 * default results rather than thrown.
 */
package app.common;

import app.log.Logger;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public abstract class DateUtils {
    private static String TAG = "DateUtils";


    /**
     * An empty input returns an empty string without parsing; a null input throws on length().
     */
    public static String monthsSinceText(String pDate) {
        if (pDate.length() != 0) {
            return String.valueOf(monthsSince(pDate));
        }
        return "";
    }


    /**
     * Counts whole months by stepping the parsed date one month at a time toward now, counting
     * each step that still leaves it short of now. For a date 45 days ago, the first step leaves
     * 15 days (count 1), and the second passes now and ends the loop, giving 1. Future dates give
     * a negative count the same way.
     */
    public static int monthsSince(String pDate) {
        Logger.getInstance().logError("input ", pDate);
        SimpleDateFormat dateFormat = new SimpleDateFormat();
        dateFormat.applyPattern("dd-MMM-yyyy");
        int defaultMonths = 1;
        int diffInMonths = 0;
        try {

            Date birthDate = dateFormat.parse(pDate);
            Date now = new Date();


            Calendar calendar1 = Calendar.getInstance();
            calendar1.setTime(birthDate);

            Calendar calendar2 = Calendar.getInstance();
            calendar2.setTime(now);

            // Equal instants skip both loops and leave the count at 0.
            if (calendar2.after(calendar1)) {

                // Calculate full months
                while (calendar2.after(calendar1)) {
                    calendar1.add(Calendar.MONTH, 1);
                    if (calendar2.after(calendar1)) {
                        diffInMonths++;
                    }
                }
            } else if (calendar2.before(calendar1)) {
                while (calendar2.before(calendar1)) {
                    calendar1.add(Calendar.MONTH, -1);
                    if (calendar2.before(calendar1)) {
                        diffInMonths--;
                    }
                }
            }
        } catch (ParseException e) {
            AnalyticsTracker.trackException(e);
            e.printStackTrace();
        } catch (Exception e) {
            AnalyticsTracker.trackException(e);
            e.printStackTrace();
        }

        Logger.getInstance().logError(TAG, "diff " + diffInMonths);

        // A failed parse also leaves the count at 0, so it returns 1 as well.
        if (diffInMonths != 0) {
            return diffInMonths;
        }

        // No whole month of difference falls back to one month
        return defaultMonths;
    }


    /**
     * Takes whole days, then the hours of the remainder, then the minutes of what is left. Under a
     * day it gives hours:minutes, with zero minutes shown as 1m (5,400,000 ms gives 1h:30m). From
     * one day up, minutes are dropped (90,000,000 ms gives 1d:1h).
     */
    public static CharSequence formatDuration(long duration) {
        final TimeUnit timeUnit = TimeUnit.MILLISECONDS;
        final long days = timeUnit.toDays(duration);
        duration -= TimeUnit.DAYS.toMillis(days);
        final long hours = timeUnit.toHours(duration);

        duration -= TimeUnit.HOURS.toMillis(hours);
        // A negative input such as -5000 ms gives 0 days and 0 hours and a clamped remainder, so
        // the result is 0h:1m.
        if (duration < 0)
            duration = 0;


        final long minutes = timeUnit.toMinutes(duration);

        Logger.getInstance().logError(TAG, "!!!!!!!!!!!!!!!!!!!Miliiss" + duration + "************Minutes" + minutes);
        final StringBuilder sb = new StringBuilder(64);
        if (new Long(days).equals(new Long(0))) {
            sb.append(hours);
            sb.append("h");
            sb.append(":");
            if (new Long(minutes).equals(new Long(0))) {
                sb.append(1);
                sb.append("m");
            } else {
                sb.append(minutes);
                sb.append("m");
            }
        } else {
            sb.append(days);
            sb.append("d");
            sb.append(":");
            sb.append(hours);
            sb.append("h");
        }

        return (sb.toString());
    }

    /**
     * Parses the first string with serverFormat and the second with pattern. It returns true only
     * when the first is strictly earlier; equal dates, a later first date and a parse failure all
     * return false.
     */
    public static boolean isBefore(String serverFormat, String pattern, String strDateAndTime1, String strDateAndTime2) {
        DateFormat formatter = new SimpleDateFormat(serverFormat);
        DateFormat formatterStart = new SimpleDateFormat(pattern);
        Date date1 = null;
        Date date2 = null;
        try {
            date1 = formatter.parse(strDateAndTime1);
            date2 = formatterStart.parse(strDateAndTime2);

            Logger.getInstance().logError(TAG, "isDateAndTime1Before date1: " + date1);
            Logger.getInstance().logError(TAG, "isDateAndTime1Before date2: " + date2);

            if (date1.before(date2)) {
                return true;
            } else {
                if (date1.after(date2)) {
                    return false;
                } else {
                    return false;
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }
}
