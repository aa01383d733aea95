/*
 * Formats epoch milliseconds in the default time zone, both as a readable timestamp and as the hex
 * date a device's time-set command carries.
 */
package util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    public static String format(long millis) {
        // SimpleDateFormat keeps mutable state, so a new one is made on each call instead of one
        // being shared between threads.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }

    public static String getCurrentTime() {
        return format(System.currentTimeMillis());
    }

    /**
     * The data of a device's time-set command: year - 2000, month, day, hour, minute and second,
     * one hex byte each, e.g. 2024-03-05 14:30:00 is "180305141E00".
     */
    public static String formatTime(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        // Locale.ROOT keeps the digits ASCII. A year before 2000 gives a negative int, which %X
        // prints as eight digits, and years after 2255 need three digits.
        return String.format(Locale.ROOT, "%02X%02X%02X%02X%02X%02X", calendar.get(Calendar.YEAR) - 2000,
                calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH),
                calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));
    }
}
