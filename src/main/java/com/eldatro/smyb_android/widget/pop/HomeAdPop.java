/*
 * Shows one ad image in a popup that cannot be closed by tapping outside. Tapping the image
 * dismisses the popup and passes the ad data to the click listener. The skip button dismisses it
 * and stops the timer. startCountdown runs a timer that rewrites the skip label every second and
 * dismisses the popup when the timer ends. The timer is cancelled on skip, on finish and in
 * onDestroy.
 */
package com.eldatro.smyb_android.widget.pop;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.demo.websocket.R;
import com.hjq.shape.view.ShapeTextView;
import com.eldatro.smyb_android.ui.insured.model.AdDataModel;

import razerdp.basepopup.BasePopupWindow;

import image.ImageLoader;
import android.os.CountDownTimer;

public class HomeAdPop extends BasePopupWindow {

    public ImageView adImageView;
    public ShapeTextView skipButton;
    public CountDownTimer countdownTimer;
    public AdDataModel.DataBean.AdImgListBean adData; // 保存广告数据

    // 广告点击回调接口
    public interface AdClickListener {
        void onAdClick(AdDataModel.DataBean.AdImgListBean adImgListBean);
    }

    public AdClickListener adClickListener;

    /**
     * 构造方法
     *
     * @param context       上下文
     * @param adData        广告数据
     * @param clickListener 广告点击事件监听
     */
    public HomeAdPop(Context context, AdDataModel.DataBean.AdImgListBean adData, AdClickListener clickListener) {
        super(context);
        // The ad data and listener are assigned before setContentView, so they are in place when
        // the content view is set up.
        this.adData = adData; // 接收广告数据
        this.adClickListener = clickListener; // 初始化点击监听
        setContentView(R.layout.pop_home_ad);
    }

    @Override
    public void onViewCreated(@NonNull View contentView) {
        // With outside taps disabled, the popup closes only through the image, the skip button or
        // the end of the countdown.
        setOutSideDismiss(false);
        super.onViewCreated(contentView);

        // 初始化控件
        adImageView = contentView.findViewById(R.id.iv_ad);
        skipButton = contentView.findViewById(R.id.tv_ad_skip);

        // adData is dereferenced here without a check, so it must be non-null when the view is
        // created.
        ImageLoader.load(adData.getBannerUrl(), adImageView);
        // 给图片设置点击事件
        adImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is dismissed before the listener runs, and the listener is skipped if
                // it was cleared or the ad data is null.
                dismiss();
                // 点击广告时的回调处理
                if (adClickListener != null && adData != null) {
                    adClickListener.onAdClick(adData);
                }
            }
        });

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (countdownTimer != null) {
                    countdownTimer.cancel();  // 停止计时器
                    countdownTimer = null;
                }
            }
        });
    }

    /**
     * 清除广告点击监听（避免内存泄漏）
     */
    public void clearAdClickListener() {
        if (adClickListener != null) {
            adClickListener = null;
        }
    }

    /**
     * startCountdown reads skipButton, so it needs onViewCreated to have run first. countdownTime
     * is in milliseconds.
     */
    public void startCountdown(long countdownTime) {
        // Cancelling any earlier timer keeps only one countdown driving the label and the
        // dismissal.
        if (countdownTimer != null) {
            countdownTimer.cancel();  // 取消当前计时器
            countdownTimer = null;
        }

        countdownTimer = new CountDownTimer(countdownTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // 每秒更新
                long second = millisUntilFinished / 1000;
                // Integer division truncates, so 4,999 ms left shows 4.
                skipButton.setText("直接关闭（" + second + "s）");
            }

            @Override
            public void onFinish() {
                // 倒计时结束，关闭弹窗
                if (countdownTimer != null) {
                    countdownTimer.cancel();  // 停止计时器
                    countdownTimer = null;
                }
                HomeAdPop.this.dismiss();
            }
        };

        countdownTimer.start();
    }

    /**
     * 弹窗销毁时的清理操作
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countdownTimer != null) {
            // Cancelling here stops a pending onFinish from calling dismiss on a destroyed popup.
            countdownTimer.cancel();  // 销毁计时器，避免内存泄漏
            countdownTimer = null;
        }
    }
}
