/*
 * Hides parts of identity numbers, phone numbers and other text for display, and extracts a file
 * suffix. Masking keeps a short prefix and suffix and replaces the middle with asterisks. Inputs
 * of unexpected length are returned unchanged.
 */
package com.frame.compiler.utils;

public class MaskUtils {

    /**
     * 身份证脱敏
     *
     * @param idNumber 原始身份证号码
     * @return 脱敏后的身份证号码
     */
    public static String maskIdCard(String idNumber) {
        try {
            // 15 characters keep the first 3 and last 3 with 9 asterisks; 18 characters keep the
            // first 3 and last 3 with 12 asterisks. Any other length is returned as is.
            if (idNumber.length() == 15) {
                return idNumber.substring(0, 3) + "*********" + idNumber.substring(12);
            } else if (idNumber.length() == 18) {
                return idNumber.substring(0, 3) + "************" + idNumber.substring(15);
            }
            return idNumber;
        } catch (Exception e) {
            // Reached for a null input; that yields "".
            return StringUtils.nullToEmpty(idNumber);
        }
    }

    /**
     * 脱敏所有字符，除了第一个字符
     *
     * @param currentStr 输入字符串
     * @return 脱敏后的字符串，除了第一个字符以外的其他字符都被替换为*
     */
    public static String maskAllButFirst(String currentStr) {
        StringBuilder sb = new StringBuilder();
        // 如果输入为空字符串，返回空字符串
        if (StringUtils.isEmpty(currentStr)) {
            // Null and "" both give "".
            return sb.toString();
        } else {
            // 获取字符串的长度
            int length = currentStr.length();

            // 遍历字符串中的每个字符
            for (int i = 0; i < length; i++) {
                // 获取当前字符
                char ch = currentStr.charAt(i);

                // 如果索引不是第一个字符，则将其替换为*
                if (i >= 1) {
                    // Each char after index 0 becomes one asterisk, e.g. "abc" → "a**".
                    sb.append("*");
                } else {
                    sb.append(ch);
                }
            }

            // 返回sb对象的字符串表示形式
            return sb.toString();
        }
    }

    /**
     * 获取手机号码脱敏
     */
    public static String maskPhone(String phone) {
        try {
            if (!StringUtils.isEmpty(phone)) {
                if (phone.length() >= 11) {
                    // Keeps indices 0–2 and everything from 7 on, e.g. "12345678901" →
                    // "123****8901". Shorter or empty input is returned unchanged.
                    phone = phone.substring(0, 3) + "****" + phone.substring(7);
                }
            }
        } catch (Exception e) {
        }
        return phone;
    }

    /**
     * 获取文件后缀
     */
    public static String getFileSuffix(String path) {
        // The result includes the dot, taken from the last dot on, e.g. "a.tar.gz" → ".gz".
        return path.substring(path.lastIndexOf("."), path.length());
    }


}
