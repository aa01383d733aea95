package dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

/**
 * A prompt with one or two buttons. With one button it shows leftText and confirms; with two, the
 * left button cancels and the right one confirms.
 */
public class ConfirmDialogHelper {

    public interface ConfirmCallback {
        void onConfirm();

        default void onCancel() {
        }
    }

    private AlertDialog dialog;

    public void show(Context context, String title, String message, String cancelText, String confirmText, ConfirmCallback callback) {
        show(context, title, message, 2, cancelText, confirmText, 0, 0, callback);
    }

    public void show(Context context, String title, String message, int buttonCount, String leftText, String rightText,
                     @ColorRes int leftColor, @ColorRes int rightColor, ConfirmCallback callback) {
        dismiss();
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(false);
        DialogInterface.OnClickListener confirm = (d, w) -> {
            if (callback != null) callback.onConfirm();
        };
        if (buttonCount <= 1) {
            builder.setPositiveButton(leftText, confirm);
        } else {
            builder.setNegativeButton(leftText, (d, w) -> {
                if (callback != null) callback.onCancel();
            });
            builder.setPositiveButton(rightText, confirm);
        }
        dialog = builder.show();
        tint(context, dialog.getButton(DialogInterface.BUTTON_POSITIVE), buttonCount <= 1 ? leftColor : rightColor);
        tint(context, dialog.getButton(DialogInterface.BUTTON_NEGATIVE), leftColor);
    }

    private static void tint(Context context, Button button, @ColorRes int color) {
        if (button != null && color != 0) {
            button.setTextColor(ContextCompat.getColor(context, color));
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
