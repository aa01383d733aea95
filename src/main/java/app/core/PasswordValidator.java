/*
 * Checks that a password mixes letters and digits and uses only ASCII letters and digits: "abc123"
 * passes, while "abc" and "abc_123" fail. A null password throws NullPointerException.
 */
package app.core;

public class PasswordValidator {
    /**
     * 验证密码是否包含字母和数字
     */
    public static boolean isLetterDigitMix(String password) {
        //定义开关变量
        boolean isDigit=false; //定义一个boolean值，用来表示是否包含数字
        boolean isLetter=false; //定义一个boolean值，用来表示是否包含字母
        for(int i=0;i<password.length();i++) { //循环遍历字符串
            if(Character.isDigit(password.charAt(i))){ //用char包装类中的判断数字的方法判断每一个字符
                isDigit=true;
            }else if(Character.isLetter(password.charAt(i))) { //用char包装类中的判断字母的方法判断每一个字符
                isLetter=true;
            }
        }
        // The regex also rejects non-ASCII letters and digits that the Character checks accept.
        return isDigit && isLetter && password.matches("^[a-zA-Z0-9]+$");
    }
}
