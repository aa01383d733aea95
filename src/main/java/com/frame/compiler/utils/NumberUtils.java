/*
 * Trims redundant trailing zeros from a decimal string without changing its digits before the
 * point.
 */
package com.frame.compiler.utils;

public class NumberUtils {

    /**
     * 将给程序传递的float类型的值去掉小数点位数过后多余的0
     *
     * @param value 浮点数字符串
     */
    public static String trimTrailingZeros(String value) {
        String str = null;
        // Only strings with a dot after the first character are trimmed, so "100" stays "100" and
        // ".50" is returned untouched.
        if (!StringUtils.isEmpty(value) && value.indexOf(".") > 0) {
            // 去掉多余的0
            str = value.replaceAll("0+?$", "");
            // 如最后一位是.则去掉
            str = str.replaceAll("[.]$", "");
            return str;
        } else {
            return value;
        }
    }


}
