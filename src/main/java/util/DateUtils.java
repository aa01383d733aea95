/*
 * Turns date fields into epoch milliseconds in the device's default time zone.
 */
package util;

import java.util.Calendar;

public class DateUtils {
    /**
     * Local time in milliseconds of a date a device sends; month counts from 1.
     */
    public static long buildDate(int year, int month, int day, int hour, int minute, int second) {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the milliseconds of the current time, so equal fields always give equal
        // values.
        calendar.clear();
        calendar.set(year, month - 1, day, hour, minute, second);
        return calendar.getTimeInMillis();
    }
}
