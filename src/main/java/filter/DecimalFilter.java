package filter;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Number input with at most the given count of digits after the point.
 */
public class DecimalFilter implements InputFilter {
    private int decimalDigits = 2;

    public DecimalFilter setDecimalDigits(int digits) {
        decimalDigits = digits;
        return this;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString()
                + dest.subSequence(dend, dest.length());
        int point = result.indexOf('.');
        if (point == 0 || (point >= 0 && (result.indexOf('.', point + 1) >= 0
                || result.length() - point - 1 > decimalDigits))) {
            return "";
        }
        return null;
    }
}
