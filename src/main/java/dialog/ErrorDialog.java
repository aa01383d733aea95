package dialog;

import android.app.Activity;

/**
 * An error prompt whose left button closes and whose right button retries.
 */
public class ErrorDialog {

    public interface ButtonListener {
        void onRetry();

        void onClose();
    }

    private final ConfirmDialogHelper dialog = new ConfirmDialogHelper();

    public void show(Activity activity, String title, String message, int buttonCount, String leftText, String rightText,
                     int leftColor, int rightColor, ButtonListener listener) {
        dialog.show(activity, title, message, buttonCount, leftText, rightText, leftColor, rightColor,
                new ConfirmDialogHelper.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        listener.onRetry();
                    }

                    @Override
                    public void onCancel() {
                        listener.onClose();
                    }
                });
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
