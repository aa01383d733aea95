package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A bottom dialog holding a picker view under a bar with 取消, the title and 确定.
 */
public class PickerDialog {

    public interface OnButtonClickListener {
        void onCancel();

        void onConfirm();
    }

    private final Context context;
    private Dialog dialog;

    public PickerDialog(Context context) {
        this.context = context;
    }

    /**
     * Confirm closes the dialog, then reports.
     */
    public void show(View content, String title, OnButtonClickListener listener) {
        open(content, title, listener, true);
    }

    /**
     * Confirm only reports; the listener dismisses when the choice is valid.
     */
    public void showNoAutoDismiss(View content, String title, OnButtonClickListener listener) {
        open(content, title, listener, false);
    }

    private void open(View content, String title, OnButtonClickListener listener, boolean autoDismiss) {
        dismiss();
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        FrameLayout bar = new FrameLayout(context);
        TextView cancel = text("取消", Gravity.START | Gravity.CENTER_VERTICAL, 0xFF666666);
        TextView titleView = text(title, Gravity.CENTER, 0xFF1E1E1E);
        TextView confirm = text("确定", Gravity.END | Gravity.CENTER_VERTICAL, 0xFF4970E0);
        bar.addView(cancel, new FrameLayout.LayoutParams(-2, -2, Gravity.START | Gravity.CENTER_VERTICAL));
        bar.addView(titleView, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        bar.addView(confirm, new FrameLayout.LayoutParams(-2, -2, Gravity.END | Gravity.CENTER_VERTICAL));
        root.addView(bar, new LinearLayout.LayoutParams(-1, -2));
        root.addView(content, new LinearLayout.LayoutParams(-1, -2));
        final Dialog shown = new Dialog(context);
        shown.requestWindowFeature(Window.FEATURE_NO_TITLE);
        shown.setContentView(root);
        Window window = shown.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(-1, -2);
        }
        cancel.setOnClickListener(v -> {
            shown.dismiss();
            listener.onCancel();
        });
        confirm.setOnClickListener(v -> {
            if (autoDismiss) {
                shown.dismiss();
            }
            listener.onConfirm();
        });
        dialog = shown;
        shown.show();
    }

    private TextView text(String text, int gravity, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(16);
        view.setGravity(gravity);
        int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
