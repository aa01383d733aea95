/*
 * Shows the update notes in a popup with confirm and cancel buttons, reporting each choice to one
 * UpdateListener. forceUpdate is read in onViewCreated to hide or show cancel and to control
 * back-press and outside-tap dismissal. It is read again on confirm to decide whether the popup
 * closes.
 */
package com.eldatro.smyb_android.widget.pop;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.demo.websocket.R;
import com.frame.compiler.utils.StringUtils;

import razerdp.basepopup.BasePopupWindow;

/**
 * 更新弹窗
 */
public class UpdatePop extends BasePopupWindow {
    public UpdateListener listener;
    public String content;
    public boolean forceUpdate;

    public interface UpdateListener {
        void onConfirm();

        void onCancel();
    }

    public UpdatePop(Context context, String content, boolean forceUpdate, UpdateListener listener) {
        super(context);
        this.listener = listener;
        this.content = content;
        this.forceUpdate = forceUpdate;
        // content, forceUpdate and listener are assigned before setContentView so the view setup
        // can read them.
        setContentView(R.layout.pop_update);
    }

    @Override
    public void onViewCreated(@NonNull View contentView) {
        super.onViewCreated(contentView);
        TextView tvContent = contentView.findViewById(R.id.content_text);
        TextView cancelButton = contentView.findViewById(R.id.cancel_button);
        TextView submitButton = contentView.findViewById(R.id.tv_confirm_update);

        // A null content shows as empty text.
        tvContent.setText(StringUtils.nullToEmpty(content));

        // A forced update hides the cancel button and turns off back-press and outside-tap dismissal.
        // An optional update shows the button and turns both on.
        if (forceUpdate) {
            cancelButton.setVisibility(View.GONE);
            setBackPressEnable(false);
            setOutSideDismiss(false);
        } else {
            cancelButton.setVisibility(View.VISIBLE);
            setBackPressEnable(true);
            setOutSideDismiss(true);
        }

        // 取消按钮
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss(); // 关闭弹窗
                // listener is called without a null check, so it must be set whenever the buttons
                // can be tapped.
                listener.onCancel();
            }
        });

        // 更新按钮
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On a forced update, dismiss() is skipped here, so the popup remains after onConfirm
                // runs.
                if (!forceUpdate) {
                    dismiss(); // 关闭弹窗
                }
                // onConfirm runs on every confirm tap, forced or not.
                listener.onConfirm();
            }
        });
    }

    /**
     * 手动释放 listener，防止内存泄漏
     */
    public void clearListener() {
        // After this, a tap on either button reaches no listener.
        if (listener != null) {
            listener = null;
        }
    }
}
