/*
 * Makes the bracketed agreement titles in a bound TextView clickable, each span passing its title
 * and page address to a listener, and release undoes this. bind reads getText once, so the text
 * must be set before bind; text set afterwards is not scanned.
 */
package agreement;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * Makes 《用户协议》 and 《隐私政策》 in a TextView clickable; a click reports the page's title
 * and URL.
 */
public class AgreementLinkHelper {

    public interface OnLinkClickListener {
        void onLinkClick(String title, String url);
    }

    /**
     * Each row holds a title, then its page address. The title is searched for with the 《》
     * brackets around it.
     */
    private static final String[][] LINKS = {
            {"用户协议", "http://insured-api.example:38858/用户协议.html"},
            {"隐私政策", "http://insured-api.example:38858/隐私政策.html"},
    };

    private TextView textView;

    public void bind(TextView view, OnLinkClickListener listener) {
        textView = view;
        String text = view.getText().toString();
        SpannableString spannable = new SpannableString(text);
        for (String[] link : LINKS) {
            // Only the first occurrence gets a link, so a title that appears twice is clickable
            // once.
            int start = text.indexOf("《" + link[0] + "》");
            if (start < 0) {
                continue;
            }
            // The span also covers both brackets. For 用户协议 that is four characters plus two
            // brackets, so the span ends at start + 6.
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (listener != null) {
                        listener.onLinkClick(link[0], link[1]);
                    }
                }
            }, start, start + link[0].length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        view.setText(spannable);
        // Without LinkMovementMethod the spans still draw, but taps never reach onClick.
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void release() {
        if (textView != null) {
            textView.setMovementMethod(null);
            // Setting a plain String drops the spans. Clearing textView lets bind be used again on
            // another view.
            textView.setText(textView.getText().toString());
            textView = null;
        }
    }
}
