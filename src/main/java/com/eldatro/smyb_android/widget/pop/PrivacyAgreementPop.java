/*
 * Shows the privacy agreement popup with agree and cancel buttons and links to the user agreement
 * and the privacy policy. Each tap is forwarded to one AgreementListener. Agreeing dismisses the
 * popup, stores a true flag under the key "privacyAgreemen" in KvStore and then calls onAgree.
 * Cancelling dismisses the popup and calls onCancel.
 */
package com.eldatro.smyb_android.widget.pop;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.demo.websocket.R;

import razerdp.basepopup.BasePopupWindow;

import app.core.KvStore;

/**
 * 隐私协议弹窗
 */
public class PrivacyAgreementPop extends BasePopupWindow {
    public PrivacyAgreementPop.AgreementListener listener;

    public interface AgreementListener {
        void onAgree();

        void onCancel();

        void onUserAgreementClick();

        void onPrivacyPolicyClick();
    }

    public PrivacyAgreementPop(Context context, PrivacyAgreementPop.AgreementListener listener) {
        super(context);
        // The listener is assigned before setContentView so the click handlers have it when the
        // view is built.
        this.listener = listener;
        setContentView(R.layout.pop_privacy_agreement);
    }

    @Override
    public void onViewCreated(@NonNull View contentView) {
        // Every handler below calls listener without a null check, so it must be non-null whenever
        // the popup can be tapped, including after clearListener.
        super.onViewCreated(contentView);

        TextView submitButton = contentView.findViewById(R.id.submit_button);
        TextView cancelButton = contentView.findViewById(R.id.tv_cancle);
        TextView userAgreementLink = contentView.findViewById(R.id.tv_user_agreement);
        TextView privacyPolicyLink = contentView.findViewById(R.id.tv_privacy_policy);

        // 同意按钮
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss(); // 关闭弹窗
                // The flag is written before onAgree, so code run by the listener already finds it
                // stored. Any reader must use this exact key string.
                KvStore.putBoolean("privacyAgreemen", true);
                listener.onAgree();
            }
        });

        // 取消按钮
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss(); // 关闭弹窗
                // Cancelling stores nothing, so no agreement flag is written on this path.
                listener.onCancel();
            }
        });

        // 用户协议点击
        userAgreementLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the agree and cancel buttons, the links do not call dismiss(), so the popup
                // stays as it is while the document is opened.
                listener.onUserAgreementClick();
            }
        });

        // 隐私政策点击
        privacyPolicyLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPrivacyPolicyClick();
            }
        });
    }

    /**
     * 手动释放 listener，防止内存泄漏
     */
    public void clearListener() {
        // After this the handlers have no listener to call.
        if (listener != null) {
            listener = null;
        }
    }
}
