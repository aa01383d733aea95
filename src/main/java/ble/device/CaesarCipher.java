/*
 * Shifts ASCII letters by an offset that grows with the position, leaving every other character
 * unchanged.
 */
package ble.device;

public class CaesarCipher {
    // Shifts each ASCII letter by an offset that also depends on its position
    public static String caesarShift(String text, int shift) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            if (ch >= 'a' && ch <= 'z') {
                // shift 1 turns 'a' at index 0 into 'b' and at index 1 into 'c'. Shift 0 takes the
                // second branch, so letters move back by i % 26.
                ch = (char) (ch + (shift > 0 ? (shift + i) % 26 : (shift - i) % 26));
                if (ch < 'a') ch += 26;
                if (ch > 'z') ch -= 26;
            } else if (ch >= 'A' && ch <= 'Z') {
                ch = (char) (ch + (shift > 0 ? (shift + i) % 26 : (shift - i) % 26));
                if (ch < 'A') ch += 26;
                if (ch > 'Z') ch -= 26;
            }
            result.append(ch);
        }
        return result.toString();
    }


}
