/*
 * Converts between epoch-millisecond strings, date strings and formatted text, and shifts dates by
 * one day, all through SimpleDateFormat and Calendar. Each method builds its own formatter per
 * call, so no formatter state is shared between calls or threads. Parse failures mostly yield null
 * or false instead of exceptions, while formatTimestamp lets a non-numeric input throw.
 */
package com.frame.compiler.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {


    public static String formatTimestamp(String timestamp, String timeFormat) {
        // A null or empty timestamp returns "" before parsing.
        if (StringUtils.isEmpty(timestamp)) {
            return "";
        }
        // The string must hold epoch milliseconds; a non-numeric value makes Long.parseLong throw
        // NumberFormatException, which is not caught here.
        Long milliseconds = Long.parseLong(timestamp);
        // 使用指定的格式化字符串格式化毫秒数为日期
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(timeFormat, Locale.CHINA);
        Date date = new Date(milliseconds);
        return simpleDateFormat.format(date);
    }

    /**
     * 转换时间格式
     */
    public static String convertDateFormat(String date, String inputFormat, String outputFormat) {
        SimpleDateFormat inputDateFormat = new SimpleDateFormat(inputFormat);
        SimpleDateFormat outputDateFormat = new SimpleDateFormat(outputFormat);
        // Stays null when the input does not match inputFormat, so callers get null instead of an
        // exception.
        String formattedDate = null;
        try {
            // 将日期字符串解析为Date对象
            Date inputDate = inputDateFormat.parse(date);
            // 使用输出日期格式来格式化Date对象
            formattedDate = outputDateFormat.format(inputDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formattedDate;
    }


    /**
     * 日期+1天操作
     */
    public static String addOneDay(String dateStr, String inputFormat, String outputFormat) {
        try {
            // 定义日期格式
            SimpleDateFormat sdf = new SimpleDateFormat(inputFormat, Locale.getDefault());

            // 将日期字符串转换为 Date 对象
            Date date = sdf.parse(dateStr);

            // 创建一个 Calendar 实例并设置为刚才解析得到的 Date 对象
            Calendar calendar = Calendar.getInstance();
            // Calendar starts at the current time; setTime replaces it wholly with the parsed
            // instant.
            calendar.setTime(date);

            // 将日期增加一天
            calendar.add(Calendar.DATE, 1);

            // 获取增加一天后的日期，并将其转换回字符串
            String newDateStr = new SimpleDateFormat(outputFormat, Locale.getDefault()).format(calendar.getTime());

            // Input and output patterns may differ, so this also reformats the date while shifting
            // it.
            return newDateStr;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including an unparseable date, returns null.
            return null;
        }
    }

    /**
     * 日期-1天操作
     */
    public static String subtractOneDay(String dateStr, String inputFormat, String outputFormat) {
        try {
            // 定义日期格式
            SimpleDateFormat sdf = new SimpleDateFormat(inputFormat, Locale.getDefault());

            // 将日期字符串转换为 Date 对象
            Date date = sdf.parse(dateStr);

            // 创建一个 Calendar 实例并设置为刚才解析得到的 Date 对象
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);

            // 将日期减少一天
            calendar.add(Calendar.DATE, -1);

            // 获取减少一天后的日期，并将其转换回字符串
            String newDateStr = new SimpleDateFormat(outputFormat, Locale.getDefault()).format(calendar.getTime());

            return newDateStr;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 将当前时间格式化
     */
    public static String formatNow(String pattern) {
        Date now = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        // Uses the default locale and time zone of the device.
        return simpleDateFormat.format(now);
    }


    /**
     * 判断日期是否是当月1号
     */
    public static boolean isFirstDayOfMonth(String dateTimeStr, String dateFormat) {
        boolean firstDay = false;
        try {
            // 解析字符串为Date对象
            SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
            Date date = sdf.parse(dateTimeStr);

            // 获取Calendar实例并设置时间
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // 获取月份中的第几天
            int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
            // 如果是1号，返回 true
            if (dayOfMonth == 1) {
                firstDay = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            // Unparseable input counts as not the first day.
            return false;
        }
        return firstDay;
    }

}
